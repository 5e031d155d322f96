/*
 * Looks up display text for a string resource. When server titles are switched on, it prefers a
 * server title stored under the resource's entry name, such as "commonSure" for
 * R.string.commonSure. An empty server value or a failed name lookup falls back to the local
 * string.
 */
package com.oa8000.base.common;

import android.content.Context;
import android.content.res.Resources;

import com.oa8000.base.cache.SystemTitleListCache;

/**
 * 界面文字：服务器启用了自定义标题时优先取服务器标题（以资源名为 key），否则取本地字符串资源
 */
public class SystemTitleUtil {

    public static String message(Context context, int resId) {
        if (SystemTitleListCache.isUseServerTitleFlag()) {
            try {
                String key = context.getResources().getResourceEntryName(resId);
                String value = SystemTitleListCache.getValue(key);
                if (OaBaseTools.isNotEmpty(value)) {
                    return value;
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return context.getResources().getString(resId);
    }
}
