/*
 * Drives the app under Robolectric against a local test server and checks two flows after login.
 * In the first, a push message delivered through the push agent becomes a notification. Tapping it
 * goes through the custom push activity, the welcome screen and the main screen to the meeting
 * detail it names. In the second, the main screen's update check either offers a newer build and
 * downloads it with a progress dialog, or offers nothing when the served build matches. The update
 * address comes from the update.server system property, which the tests set and the After method
 * puts back.
 */
package com.oa8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.HuaweiPushCustomActivity;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.dialog.dialog.widget.PercentProgessDialog;
import com.oa8000.meeting.activity.MeetingDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URLEncoder;

/** A business item opened from a push notification and the update check. */
@RunWith(RobolectricTestRunner.class)
public class PushUpdateJobsTest {

    /**
     * Each test method gets a fresh server, because JUnit builds a new test object per method;
     * stopServer shuts it down after every test.
     */
    private final Server server = new Server();
    /**
     * This is read when the test object is built, before any test sets the property, so stopServer
     * can restore the value the run started with.
     */
    private final String updateServer = System.getProperty("update.server");

    @After
    public void stopServer() {
        System.setProperty("update.server", updateServer);
        server.stop();
    }

    @Test
    public void tappedPushNotificationOpensItsItem() throws Exception {
        MainScreenTest.logIn(server);
        // The payload names the message type and the linked item's id: msgType meeting with linkId
        // MT1 is what later leads to the meeting detail with meetingId MT1.
        String payload = new JSONObject().put("msgType", "meeting").put("linkId", "MT1")
                .put("msgTitle", "会议通知").put("sendTime", "2024-05-20 09:00").toString();
        // The notification id 7 is the id the notification manager shadow is queried with below.
        // The JSON payload rides URL-encoded in the action parameter of the custom-scheme URI.
        HMSAgent.Push.deliver(Screens.app(), 7, "会议通知", "周一例会",
                "wonderfullpush://com.wonderfull.android.push/notification?action=" + URLEncoder.encode(payload, "UTF-8"));

        NotificationManager nm = (NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(7);
        assertEquals("会议通知", shadowOf(shown).getContentTitle().toString());

        // the tap: the notification's intent resolves to the app's custom activity, which goes through the
        // start (silent login) to the main screen, which opens the item
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // Resolving through the package manager checks that the manifest routes the tap's intent
        // to the custom push activity, instead of only reading the intent's own target.
        ResolveInfo target = Screens.app().getPackageManager().resolveActivity(tap, 0);
        assertEquals(HuaweiPushCustomActivity.class.getName(), target.activityInfo.name);
        // The activity is started with the resolved class set explicitly, as the system does once
        // it has resolved the intent.
        Screens.start(new Intent(tap).setClassName(Screens.app(), target.activityInfo.name));
        // Screens.follow yields each screen in the order they start, so these two asserts fix the
        // path: first the welcome screen, then the main one.
        assertEquals(WelcomeActivity.class, Screens.follow().getClass());
        assertEquals(MainActivity.class, Screens.follow().getClass());
        // The intent the main screen starts is enough to check the target class and its meetingId
        // extra, without launching the detail.
        Intent item = Screens.next();
        assertEquals(MeetingDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("MT1", item.getStringExtra("meetingId"));
    }

    @Test
    public void newerBuildIsOfferedAndDownloadedWithProgress() {
        // The property is set before login because the update check runs when the main screen
        // opens.
        System.setProperty("update.server", "http://" + server.address);
        MainScreenTest.logIn(server);

        // The offer is shown in the confirmation dialog class, and its yes button starts the
        // download.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof DeleteDialog);
        offer.findViewById(R.id.component_dialog_yes).performClick();
        // Settling lets the whole download finish before the progress dialog is read.
        Screens.settle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof PercentProgessDialog);
        assertEquals("100%", ((TextView) progress.findViewById(R.id.component_percent_text)).getText().toString());
        // The number text reads downloaded/total size. Both sides match once the download is done,
        // and by then the dialog is no longer showing.
        assertEquals("39.1KB/39.1KB", ((TextView) progress.findViewById(R.id.component_percent_number)).getText().toString());
        assertFalse(progress.isShowing());
    }

    @Test
    public void sameBuildOffersNothing() throws Exception {
        // Setting the served build version to the app's own makes the check find nothing newer, so
        // no offer dialog appears.
        server.server.store.settings().getJSONObject("appBuild").put("buildVersion", "8.0");
        System.setProperty("update.server", "http://" + server.address);
        Activity main = MainScreenTest.logIn(server);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DeleteDialog);
        // the check was answered: the build's address is kept all the same
        Field url = MainActivity.class.getDeclaredField("downloadURL");
        url.setAccessible(true);
        // The URL itself is passed as the assertion message, so a failure shows what was stored.
        assertTrue((String) url.get(main), ((String) url.get(main)).endsWith("/OAapp/upload/app-8.1.apk"));
    }
}
