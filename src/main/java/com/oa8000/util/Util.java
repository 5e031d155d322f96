/*
 * Static helpers: most pass straight through to OaBaseTools, and setLanguage picks a Locale from a
 * language code and applies it to the given context's resources.
 */
package com.oa8000.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.LocaleManager;

import org.json.JSONObject;

import java.util.Locale;

/**
 * 通用工具
 */
public class Util {

    public static String getJasonValue(JSONObject json, String key, String defaultValue) {
        return OaBaseTools.getJasonValue(json, key, defaultValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return OaBaseTools.dip2px(context, dpValue);
    }

    public static int dp2px(Context context, int dpValue) {
        // Takes an int but calls the same float conversion as dip2px, so both give equal results
        // for whole dp values.
        return OaBaseTools.dip2px(context, dpValue);
    }

    public static int getActiveHeight(Activity activity, boolean withStatusBar) {
        return OaBaseTools.getActiveHeight(activity, withStatusBar);
    }

    public static int getActiveWidth(Activity activity, boolean withStatusBar) {
        return OaBaseTools.getActiveWidth(activity, withStatusBar);
    }

    /**
     * 按语言类型（CN、EN、TW、JP、KN）设置界面语言，其他值按中文
     */
    public static void setLanguage(String languageType, Context context) {
        if (context == null) {
            return;
        }
        Locale locale;
        // Each constant is on the left of equals, so a null languageType matches none of them and
        // falls through to simplified Chinese.
        if (LocaleManager.EN.equals(languageType)) {
            locale = Locale.US;
        } else if (LocaleManager.TW.equals(languageType)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (LocaleManager.JP.equals(languageType)) {
            locale = Locale.JAPAN;
        } else if (LocaleManager.KN.equals(languageType)) {
            locale = Locale.KOREA;
        } else {
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Changes the Configuration object held by the resources and then pushes it back with the
        // display metrics, so resources loaded from this context afterwards use the new locale.
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, dm);
    }
}
