/*
 * Supplies a device identifier and the app's own package info. The identifier prefers the wlan0
 * hardware address. Otherwise it derives a name-based UUID from build properties, so the same
 * device gives the same value on every call.
 */
package com.oa8000.base.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 应用 / 设备信息
 */
public class AppUtil {

    /** Android 6.0 起系统对应用隐藏 MAC 时返回的值 */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    /**
     * 设备标识：无线网卡 MAC 地址；取不到（或被系统隐藏）时用由设备信息生成的固定 UUID
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    // An interface named wlan0 without an address ends the search and goes
                    // straight to the UUID fallback.
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits plus a colon, e.g. bytes 0x0A,
                    // 0xFF give "0A:FF:". The trailing colon is removed below.
                    sb.append(String.format("%02X:", b));
                }
                sb.deleteCharAt(sb.length() - 1);
                String mac = sb.toString();
                if (!HIDDEN_MAC.equals(mac)) {
                    return mac;
                }
            }
        } catch (Exception e) {
            // Any failure while enumerating interfaces is only printed, and the UUID fallback is
            // used.
            e.printStackTrace();
        }
        String devInfo = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        // nameUUIDFromBytes builds an MD5-based version 3 UUID, so identical build properties
        // yield the identical string.
        return UUID.nameUUIDFromBytes(devInfo.getBytes()).toString();
    }

    /**
     * 本应用的包信息
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the running app's own package, so the checked exception is
            // rethrown unchecked instead of making callers handle it.
            throw new IllegalStateException(e);
        }
    }
}
