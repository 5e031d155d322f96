/*
 * Runs fingerprint authentication through FingerprintManagerCompat, tied to an AES key in the
 * Android keystore. With a callback, the constructor first calls canStart, which shows a reminder
 * dialog when there is no sensor or no enrolled fingerprint. If both are present, initFinger
 * creates the key, prepares an encrypting Cipher with it and calls startFinger. startFinger hands
 * the cipher, the shared cancellation signal and the callback to authenticate, and results reach
 * the caller only through that callback.
 */
package com.oa8000.util.recognition.fingerprint;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat.AuthenticationCallback;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat.CryptoObject;
import android.support.v4.os.CancellationSignal;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.SystemTitleUtil;
import com.oa8000.component.dialog.NoSupportDialog;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class Finger {
    private String defaultKeyName = "finger";
    private CancellationSignal cancellationSignal = new CancellationSignal();

    private FingerprintManagerCompat manager;
    private Cipher defaultCipher;
    private AuthenticationCallback callBack;
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private Context context;

    /**
     * Only obtains the manager: no key or cipher is built and detection does not start.
     */
    public Finger(Context context) {
        this.context = context;
        this.manager = getFingerprintManager(context);
    }

    public Finger(Context context, AuthenticationCallback callBack) {
        this.context = context;
        this.callBack = callBack;
        this.manager = getFingerprintManager(context);
        if (canStart())
            initFinger();
    }


    /**
     * 检测指纹硬件
     *
     * @return 是否可以开始指纹识别
     */
    public boolean canStart() {// 检测硬件设备
        // Returns true only when hardware is detected and at least one fingerprint is enrolled;
        // each failing case shows its own dialog and falls through to false.
        if (!manager.isHardwareDetected()) {
            NoSupportDialog dialog = new NoSupportDialog(context);
            dialog.setMessageTime(SystemTitleUtil.message(context, R.string.commonRemindTitle));
            dialog.setMessage(SystemTitleUtil.message(context, R.string.commonNoSensorMessage));
            dialog.show();

        } else {
            if (manager.hasEnrolledFingerprints())
                return true;
            NoSupportDialog dialog = new NoSupportDialog(context);
            dialog.setMessageTime(SystemTitleUtil.message(context, R.string.commonRemindTitle));
            dialog.setMessage(SystemTitleUtil.message(context, R.string.commonNoFingerprintEnrolledMessage));
            dialog.show();
        }
        return false;
    }

    /**
     * 初始化密钥和Cipher，并开始检测
     */
    private void initFinger() {
        try {
            // Failures to get the keystore, the generator or the cipher are rethrown unchecked,
            // which ends construction.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new RuntimeException(
                    "Failed to get an instance of KeyStore", e);
        }
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
        }
        try {
            // Loading with null is needed before the AndroidKeyStore can be used.
            keyStore.load(null);
            KeyGenParameterSpec.Builder keyBuilder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The key can encrypt and decrypt with CBC and PKCS7 padding and requires user
                // authentication, so cryptographic use of it depends on the fingerprint check.
                keyBuilder = new KeyGenParameterSpec.Builder(defaultKeyName,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_PKCS7);
            }
            // From Android N the key becomes invalid once a new fingerprint is enrolled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                keyBuilder.setInvalidatedByBiometricEnrollment(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyGenerator.init(keyBuilder.build());
            }
            // Generating under the same alias replaces any earlier key with that name; errors here
            // are only printed, so initialisation goes on to the cipher steps.
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
            e.printStackTrace();
        }
        try {
            defaultCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("创建Cipher对象失败", e);
        }
        try {
            keyStore.load(null);
            // The key is read back by its alias with no password and puts the cipher in encrypt
            // mode, the state the CryptoObject carries into authenticate.
            SecretKey key = (SecretKey) keyStore.getKey(defaultKeyName, null);
            defaultCipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (IOException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException | KeyStoreException | InvalidKeyException e) {
            throw new RuntimeException("初始化 cipher 失败", e);
        }
        startFinger();
    }

    /***
     * 开始检测
     */
    public void startFinger() {
        // Below Android M nothing is started and the callback never fires; flags 0 and a null
        // handler are passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.authenticate(new CryptoObject(defaultCipher), 0, cancellationSignal, callBack, null);
        }
    }

    public CancellationSignal getCancellationSignal() {
        return cancellationSignal;
    }

    /**
     * startFinger passes whatever signal this field holds, so a new one can be set here before
     * authenticating again.
     */
    public void setCancellationSignal(CancellationSignal cancellationSignal) {
        this.cancellationSignal = cancellationSignal;
    }

    /**
     * 用于判断是否 有这个类
     */
    public static FingerprintManagerCompat getFingerprintManager(Context context) {
        // Logs and returns null if FingerprintManagerCompat.from throws anything, including errors
        // from a missing class.
        FingerprintManagerCompat manager = null;
        try {
            manager = FingerprintManagerCompat.from(context);
        } catch (Throwable e) {
            LoggerUtil.e("have not class FingerprintManager");
        }
        return manager;
    }
}
