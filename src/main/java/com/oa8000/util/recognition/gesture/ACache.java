/*
 * Keeps one instance per cache folder path in a static map, creating the folder on first use; get
 * always resolves the ACache folder under the app's cache directory.
 */
package com.oa8000.util.recognition.gesture;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用的文件缓存（应用缓存目录下的 ACache 文件夹），每个文件夹一个实例
 */
public class ACache {

    private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();

    /** 缓存文件夹 */
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * 应用的缓存（第一次取得时创建缓存文件夹）
     */
    public static synchronized ACache get(Context context) {
        // Synchronized on the class so two threads cannot both create and store an instance for
        // the same path.
        File dir = new File(context.getCacheDir(), "ACache");
        ACache cache = INSTANCES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }
}
