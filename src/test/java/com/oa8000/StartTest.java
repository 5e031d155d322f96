/*
 * Checks under Robolectric that the application object is App and that a launch goes from
 * WelcomeActivity to LoginActivity. It then checks that the login screen has its address, user
 * name and password fields and a button labelled with the loginLogin string.
 */
package com.oa8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherWithoutSavedLoginOpensTheLoginScreen() {
        assertEquals(App.class, Screens.app().getClass());
        Activity welcome = Screens.launch();
        assertEquals(WelcomeActivity.class, welcome.getClass());

        // The welcome screen starts the login screen itself, and follow returns that started
        // activity, so no click is needed between the two steps.
        Activity login = Screens.follow();
        assertEquals(LoginActivity.class, login.getClass());
        assertNotNull((EditText) login.findViewById(R.id.ip_login));
        assertNotNull((EditText) login.findViewById(R.id.username_login));
        assertNotNull((EditText) login.findViewById(R.id.password_login));
        assertEquals(login.getString(R.string.loginLogin),
                ((Button) login.findViewById(R.id.btn_login)).getText().toString());
    }
}
