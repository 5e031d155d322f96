/*
 * Non-cancellable dialog that asks for a fingerprint and reports the outcome through
 * onFingerResultCallback. onCreate builds the views and then creates a Finger helper with an
 * authentication callback: success shows a toast, dismisses and reports true, while a failed match
 * changes the prompt and shakes the icon. The overridden dismiss cancels the helper's
 * CancellationSignal first, so listening stops whenever the dialog closes. setResultCallback must
 * be called before a result can arrive, because resultCallback is used without a null check.
 */
package com.oa8000.my.recognition.fingerprint;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.SystemTitleUtil;
import com.oa8000.util.recognition.fingerprint.Finger;

public class FingerDialog extends Dialog {

    private onFingerResultCallback resultCallback;

    // 抖动控件
    private ImageView shakeImage;

    private TextView cancelBtn;

    private TextView tryText;

    private TranslateAnimation mAnimation;

    private int mCount = 5;

    /**
     * Any message delivered here dismisses the dialog and reports failure to the callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismiss();
            resultCallback.onFingerResult(false);
        }
    };

    /**
     * Kept for toasts, the Finger helper and string lookups.
     */
    private Context contextFin;

    public FingerDialog(@NonNull Context context) {
        // The one-argument constructor applies the DeleteDialog style.
        super(context, R.style.DeleteDialog);
        contextFin = context;
    }

    public FingerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        contextFin = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finger_dialog);
        // Both are turned off so only the cancel button or an authentication result closes the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initFinger();
    }

    @Override
    public void show() {
        super.show();
    }

    protected void initView() {

        cancelBtn = (TextView) findViewById(R.id.finger_dialog_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling dismisses without calling resultCallback, so the caller receives no
                // result at all.
                dismiss();
            }
        });

        tryText = (TextView) findViewById(R.id.finger_dialog_text);
        tryText.setText(getMessage(R.string.fingerInput));

        shakeImage = (ImageView) findViewById(R.id.finger_dialog_img);


        // Moves the icon 5 px along x; CycleInterpolator(8) repeats the motion eight times within
        // 800 ms, which gives the shake.
        mAnimation = new TranslateAnimation(0, 5, 0, 0);
        mAnimation.setDuration(800);
        mAnimation.setInterpolator(new CycleInterpolator(8));

    }

    private Finger finger;

    private void initFinger() {
        FingerprintManagerCompat.AuthenticationCallback authenticationCallback = new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                Toast.makeText(contextFin, "识别成功", Toast.LENGTH_SHORT).show();
                // Dismissing first cancels listening before the caller reacts to the success.
                dismiss();
                resultCallback.onFingerResult(true);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                // A failed match keeps the dialog open so the user can try again.
                tryText.setText(getMessage(R.string.fingerFail));
                shakeImage.startAnimation(mAnimation);

            }
        };
        // The Finger helper receives the callback; its CancellationSignal is what stopListening
        // cancels.
        finger = new Finger(contextFin, authenticationCallback);
    }

    public void setResultCallback(onFingerResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public interface onFingerResultCallback {
        void onFingerResult(boolean isSuccess);
    }

    protected String getMessage(int resId) {
        return SystemTitleUtil.message(contextFin, resId);
    }

    public void stopListening() {
        // The signal is set to null after cancelling, so a second call (for example a repeated
        // dismiss) does nothing.
        if (finger.getCancellationSignal() != null) {
            finger.getCancellationSignal().cancel();
            finger.setCancellationSignal(null);
        }
    }

    @Override
    public void dismiss() {
        // Every closing path, whether cancel, success or handler, passes through here, so
        // listening always stops first.
        stopListening();
        super.dismiss();
    }
}
