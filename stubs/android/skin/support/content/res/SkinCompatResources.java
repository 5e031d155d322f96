/*
 * Stand-in for Android-skin-support (skin.support.content.res.SkinCompatResources; not served by
 * any registry). No skin is ever loaded, so colours and drawables come from the app's own
 * resources. SkinCompatManager.withoutActivity sets it up.
 */
package skin.support.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SkinCompatResources {
    private static volatile SkinCompatResources instance;

    private final Context context;

    private SkinCompatResources(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new SkinCompatResources(context.getApplicationContext());
    }

    public static SkinCompatResources getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SkinCompatManager.withoutActivity(Application) has not been called");
        }
        return instance;
    }

    public int getColor(int resId) {
        return context.getResources().getColor(resId, context.getTheme());
    }

    public Drawable getDrawable(int resId) {
        return context.getResources().getDrawable(resId, context.getTheme());
    }
}
