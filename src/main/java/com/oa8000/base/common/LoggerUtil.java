/*
 * Wraps Android error logging with a fixed tag prefix. The tag, Throwable and Class overloads
 * return early unless DEBUG_MODE is set, and it is always true here.
 */
package com.oa8000.base.common;

import android.util.Log;

public class LoggerUtil {
	private final static boolean DEBUG_MODE = true;
	private final static String DEBUG_TAG = "HTOA DEBUG TAG:";

	/**
	 * Logs under the bare prefix tag and does not check DEBUG_MODE.
	 */
	public static void e(String msg) {
		Log.e(DEBUG_TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (!DEBUG_MODE)
			return;
		String new_tag = tag == null ? DEBUG_TAG : DEBUG_TAG + tag;
		Log.e(new_tag, msg);
	}
	
	public static void e(String tag, String msg, Throwable throwable) {
		if (!DEBUG_MODE)
			return;
		String new_tag = tag == null ? DEBUG_TAG : DEBUG_TAG + tag;
		Log.e(new_tag, msg, throwable);
	}

	@SuppressWarnings("rawtypes")
	public static void e(Class cla, String msg) {
		if (!DEBUG_MODE)
			return;
		 String tag = cla == null ? DEBUG_TAG : DEBUG_TAG + cla.getName();
		Log.e(tag, msg);
	}
}
