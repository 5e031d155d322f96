/*
 * Stand-in for Android-skin-support (skin.support.SkinCompatManager; not served by any registry).
 * No skin packages exist here: the manager only sets up SkinCompatResources with the application,
 * which then answers from the app's own resources; loading a skin or restoring the default theme
 * leaves the resources as they are.
 */
package skin.support;

import android.app.Application;
import android.util.Log;

import skin.support.content.res.SkinCompatResources;

public class SkinCompatManager {
    private static final String TAG = "SkinCompatManager";
    private static volatile SkinCompatManager instance;

    private SkinCompatManager(Application application) {
        SkinCompatResources.init(application);
    }

    /**
     * 初始化（不对Activity做换肤处理）
     */
    public static SkinCompatManager withoutActivity(Application application) {
        if (instance == null) {
            synchronized (SkinCompatManager.class) {
                if (instance == null) {
                    instance = new SkinCompatManager(application);
                }
            }
        }
        return instance;
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        return this;
    }

    /**
     * 加载已应用的皮肤：没有皮肤包，使用应用自身的资源
     */
    public void loadSkin() {
        Log.i(TAG, "no skin package, using the app's own resources");
    }

    public void loadSkin(String skinName) {
        Log.i(TAG, "skin \"" + skinName + "\" not available, using the app's own resources");
    }

    public void restoreDefaultTheme() {
        Log.i(TAG, "default theme (the app's own resources)");
    }
}
