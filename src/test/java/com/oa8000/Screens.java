package com.oa8000;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** Drives the program's screens in tests the way Android starts them. */
final class Screens {

    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lets posted work and the replies of background threads (the stand-in server) run: at least five
     * seconds of the main looper's time, then on while a worker thread (AbSoapClient's pool, the
     * server's handlers) is still running, up to 20 s.
     */
    static void settle() {
        long end = System.currentTimeMillis() + 20000;
        for (int i = 0; i < 25 || busy() && System.currentTimeMillis() < end; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static boolean busy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("pool-") && t.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** Starts the manifest's launcher activity. */
    static Activity launch() {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Starts the activity an intent names, then lets it settle. */
    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity started by name (intents to other apps are passed over), or null. */
    static Intent next() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null && intent.getComponent() == null) {
            // permission requests and the like
        }
        return intent;
    }

    /** Starts the next activity started by name and answers it. */
    static Activity follow() {
        Intent intent = next();
        // a loaded machine may answer later than one settle: give the replies a few more rounds
        for (int i = 0; intent == null && i < 3; i++) {
            settle();
            intent = next();
        }
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        return start(intent);
    }

    /** The texts a screen shows, each followed by "|". */
    static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the view and its children, each followed by "|". */
    static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The list's first row is laid out on screen, below the search row (filter_edit's row) rather than under it. */
    static void firstRowShows(Activity activity, ListView list) {
        View search = (View) activity.findViewById(R.id.filter_edit).getParent();
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertNotNull("the list lays out no row", row);
        int[] at = new int[2];
        search.getLocationOnScreen(at);
        int searchBottom = at[1] + search.getHeight();
        row.getLocationOnScreen(at);
        assertTrue("first row at " + at[1] + ", search row ends at " + searchBottom,
                at[1] >= searchBottom && at[1] < activity.getWindow().getDecorView().getHeight());
    }

    /** Opens the list's detailed filter, types text into the field labelled with the string, and confirms. */
    static void filter(Activity list, int labelId, String text) {
        list.findViewById(R.id.navigation_detail_search_layout).performClick();
        View filter = shadowOf(app()).getLatestPopupWindow().getContentView();
        ArrayList<View> fields = new ArrayList<>();
        filter.findViewsWithText(fields, list.getString(labelId), View.FIND_VIEWS_WITH_TEXT);
        ((EditText) ((View) fields.get(0).getParent()).findViewById(R.id.component_filter_edit)).setText(text);
        filter.findViewById(R.id.navigation_search_confirm_layout).performClick();
        settle();
    }
}
