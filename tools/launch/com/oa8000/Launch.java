package com.oa8000;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program under Robolectric as Android does: the Application named in the manifest, then
 * the manifest's launcher activity and every activity it goes on to. Prints each activity shown and
 * the texts on its screen, and saves a screenshot of the last one to target/screen.png.
 * Run: mvn -q test -Dtest=Launch
 * With -Dlogin=SERVER,ACCOUNT,PASSWORD (e.g. 127.0.0.1:8080,zhangsan,123456) it types them into the login
 * screen, ticks the agreement and presses the login button, as a person would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        for (int step = 0; intent != null && step < 10; step++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(cls, intent).setup().get();
            Screens.settle();
            System.out.println("Activity shown: " + cls.getName());
            print(shown.getWindow().getDecorView(), "  ");
            String login = System.getProperty("login", "");
            if (shown instanceof com.oa8000.login.activity.LoginActivity && !login.isEmpty()) {
                String[] typed = login.split(",", 3);
                ((TextView) shown.findViewById(R.id.ip_login)).setText(typed[0]);
                ((TextView) shown.findViewById(R.id.username_login)).setText(typed[1]);
                ((TextView) shown.findViewById(R.id.password_login)).setText(typed[2]);
                shown.findViewById(R.id.checkBox).performClick();
                Screens.settle();
                System.out.println("(typed " + typed[0] + " / " + typed[1] + ", pressed the login button)");
                shown.findViewById(R.id.btn_login).performClick();
                Screens.settle();
            }
            intent = Screens.next();
        }
        if (shown != null) {
            View root = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screen.png");
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (text != null && text.length() > 0) {
                System.out.println(indent + v.getClass().getSimpleName() + ": " + text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent);
            }
        }
    }
}
