/*
 * Reads and writes single string, int and boolean values in one private SharedPreferences file.
 * Every accessor goes through getShared, which opens the file once from the application context
 * and reuses it, so the Context passed only matters on the first call.
 */
package com.oa8000.base.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写（应用内统一一个文件）
 */
public class SharedUtil {

    private static final String SHARED_NAME = "oa8000_shared";

    /** Kept from the first call (App.onCreate), so that field initialisers of activities, whose
     *  context is not attached yet, can read it too. */
    private static SharedPreferences shared;

    /**
     * Synchronized so that two first calls on different threads open the file once; only the first
     * caller's context is used.
     */
    private static synchronized SharedPreferences getShared(Context context) {
        if (shared == null) {
            shared = context.getApplicationContext().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        }
        return shared;
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background; missing
        // keys read back as null, 0 or the given default.
        getShared(context).edit().putString(key, value).apply();
    }

    /**
     * @return 保存的值，没有时为 null
     */
    public static String getString(Context context, String key) {
        return getShared(context).getString(key, null);
    }

    public static void putInt(Context context, String key, int value) {
        getShared(context).edit().putInt(key, value).apply();
    }

    /**
     * @return 保存的值，没有时为 0
     */
    public static int getInt(Context context, String key) {
        return getShared(context).getInt(key, 0);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getShared(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getShared(context).getBoolean(key, defValue);
    }
}
