package com.oa8000;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The way in from the start on a phone of 360 x 740 dp: the sign-in screen, the tabs, the screens the
 * portal's tiles open and the forms and pops one touch further. Every control and every text shown is
 * more than 0 px, lies inside the screen and its parents (or a scrolling view), and a touch at its centre
 * reaches it rather than a view over it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    private final Server server = new Server();
    private final List<String> faults = new ArrayList<>();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void everyControlOnTheWayInShowsAndTakesATouch() throws Exception {
        Screens.launch();
        check("login", Screens.follow().getWindow().getDecorView());
        Activity main = MainScreenTest.logIn(server);
        int[] tabs = {R.id.component_menu_estate, R.id.component_menu_msg, R.id.component_menu_contact,
                R.id.component_menu_my, R.id.component_menu_portal};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            Screens.settle();
            check("tab " + main.getResources().getResourceEntryName(tab), main.getWindow().getDecorView());
            if (tab == R.id.component_menu_estate) {
                GridView repairMenu = main.findViewById(R.id.estateButtonList);
                repairMenu.performItemClick(repairMenu.getChildAt(0), 0, 0);
                Activity list = Screens.follow();
                check("repair list", list.getWindow().getDecorView());
                list.finish();
            }
        }
        String[] tiles = {"traceWait", "msgNotice", "mailNew", "meetingNew", "task", "calendarNew", "hrwork", "file"};
        for (String tile : tiles) {
            Activity screen = tile(main, tile);
            check(tile, screen.getWindow().getDecorView());
            if (tile.equals("msgNotice")) {
                screen.findViewById(R.id.navigation_right_part_layout).performClick();
                check(tile + " +", Screens.follow().getWindow().getDecorView());
            }
            if (tile.equals("traceWait")) {
                screen.findViewById(R.id.navigation_detail_search_layout).performClick();
                Screens.settle();
                PopupWindow pop = shadowOf(Screens.app()).getLatestPopupWindow();
                check(tile + " filter", pop.getContentView().getRootView());
                pop.dismiss();
            }
            screen.finish();
        }
        assertEquals(String.join("\n", faults), 0, faults.size());
    }

    /** Opens a portal tile, with the jump its page hands the app, and returns the screen it starts. */
    private static Activity tile(Activity main, String id) throws Exception {
        String page;
        try (InputStream in = new URL(shadowOf((WebView) main.findViewById(R.id.portal_webview)).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), "UTF-8");
        }
        Matcher tile = Pattern.compile("id=\"tile-" + id + "\" data-op=\"jump\" data-call=\"([^\"]*)\"").matcher(page);
        tile.find();
        return TraceJobsTest.portal(main, new JSONObject(
                tile.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")));
    }

    private void check(String screen, View root) {
        check(screen, root, root);
    }

    private void check(String screen, View root, View v) {
        if (v.getVisibility() != View.VISIBLE || v instanceof WebView) {
            return;
        }
        boolean control = v.hasOnClickListeners() || v instanceof EditText || v instanceof CompoundButton;
        boolean words = v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (words || control && (shows(v) || !(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0)) {
            Rect at = onScreen(v);
            String name = screen + ": " + v.getClass().getSimpleName() + " "
                    + (v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId()))
                    + (words ? " '" + ((TextView) v).getText() + "'" : "") + " " + at.toShortString();
            int place = place(root, v, at);
            if (at.isEmpty()) {
                faults.add(name + " is 0 px");
                return;
            } else if (place == OFF) {
                faults.add(name + " is off the screen");
            }
            Rect seen = seen(v);
            if (place != OFF && place != HIDDEN && !seen.isEmpty() && !related(top(root, seen.centerX(), seen.centerY()), v)) {
                faults.add(name + " is not reached by a touch");
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            check(screen, root, ((ViewGroup) v).getChildAt(i));
        }
    }

    /** Shows something: words, an image, a background, or a child that does (else code fills it later). */
    private static boolean shows(View v) {
        boolean own = draws(v) || v instanceof EditText;
        for (int i = 0; !own && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            own = ((ViewGroup) v).getChildAt(i).getVisibility() == View.VISIBLE && shows(((ViewGroup) v).getChildAt(i));
        }
        return own;
    }

    /** Draws something of its own: a background, words or an image. */
    private static boolean draws(View v) {
        return v.getBackground() != null || v instanceof TextView && ((TextView) v).length() > 0
                || v instanceof ImageView && ((ImageView) v).getDrawable() != null;
    }

    /** The part of a view on the screen that its parents' bounds and scrolling leave, or an empty rect. */
    private static Rect seen(View v) {
        Rect seen = new Rect();
        if (!v.getGlobalVisibleRect(seen)) {
            return new Rect();
        }
        Rect window = onScreen(v.getRootView());
        seen.offset(window.left, window.top);
        return seen;
    }

    private static Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    private static final int FIXED = 0;
    private static final int OFF = 1;
    private static final int SCROLLED = 2;
    private static final int HIDDEN = 3;

    /**
     * FIXED inside each parent and the window; SCROLLED inside a scrolling view, which shows the rest by
     * scrolling; HIDDEN under a parent that code hides by a negative padding (a list's pull header and
     * footer); else OFF.
     */
    private static int place(View root, View v, Rect at) {
        int place = FIXED;
        for (View p = v; p != root; ) {
            p = (View) p.getParent();
            if (p.getPaddingTop() < 0 || p.getPaddingBottom() < 0) {
                return HIDDEN;
            }
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || p.getClass().getName().matches(".*(RecyclerView|ViewPager|NestedScrollView|Swipe|Slide).*")) {
                place = place == FIXED ? SCROLLED : place;
            } else if (place == FIXED && !onScreen(p).contains(at)) {
                place = OFF;
            }
        }
        return place;
    }

    /** The view a touch at a point reaches: the last-drawn child first, down to the deepest that shows. */
    private static View top(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE || !seen(v).contains(x, y)) {
            return null;
        }
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View hit = top(((ViewGroup) v).getChildAt(i), x, y);
            if (hit != null) {
                return hit;
            }
        }
        return v.isClickable() || draws(v) ? v : null;
    }

    private static boolean related(View a, View b) {
        return within(a, b) || within(b, a);
    }

    /** The view is the other one or lies in it. */
    private static boolean within(View v, View other) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == other) {
                return true;
            }
        }
        return false;
    }
}
