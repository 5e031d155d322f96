/*
 * Robolectric tests of the attendance screen: each test logs in against the fake server, opens the
 * sign-in screen in a chosen mode, fakes the device's address and GPS position, presses the
 * attendance button, then checks the toast and the server's stored "punches" rows. With locateFlg
 * 0 the screen checks the position against the configured places before storing a sign-in; with
 * locateFlg 1 it stores a location report whatever the position. The first test also follows the
 * stored punch into the history pop-up and the month's record screen.
 */
package com.oa8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.hrwork.activity.HrWorkLocationSign;
import com.oa8000.hrwork.activity.HrWorkSignRecord;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

/** Attendance: sign in at a place, report my location, my punch records and month. */
@RunWith(RobolectricTestRunner.class)
public class HrworkJobsTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own server and store, and
     * stopServer shuts it down afterwards.
     */
    private final Server server = new Server();

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the sign-in screen as the portal's tile does and lets the device report where it is. */
    private static Activity signScreen(Activity main, int locateFlg, double latitude, double longitude) {
        // The parts set here are what the stored address is built from: the first test expects
        // them joined with no separators, as "北京市东城区东长安街1号".
        Address address = new Address(Locale.CHINA);
        address.setLocality("北京市");
        address.setSubLocality("东城区");
        address.setThoroughfare("东长安街");
        address.setSubThoroughfare("1号");
        // Granted before the screen starts, so the screen can ask for the position as soon as it
        // opens.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HrWorkLocationSign sign = (HrWorkLocationSign) Screens.start(new Intent(main, HrWorkLocationSign.class).putExtra("locateFlg", locateFlg));
        // The geocoder sits in a private field of the screen's location client, so it is reached
        // by reflection; a missing field fails the test instead of silently leaving the address
        // empty.
        try { // the device's geocoder, which the location client asks for the address
            Field geocoder = AMapLocationClient.class.getDeclaredField("geocoder");
            geocoder.setAccessible(true);
            shadowOf((Geocoder) geocoder.get(sign.mLocationClient)).setFromLocation(Collections.singletonList(address));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The fix goes to the shadow location manager, which hands it to the registered listeners;
        // settle then runs the work this triggers, so the screen has its position before punch is
        // called.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Screens.settle();
        return sign;
    }

    /**
     * Types the memo and presses the attendance button; the server request and its toast finish
     * during settle.
     */
    private static void punch(Activity sign, String memo) {
        ((TextView) sign.findViewById(R.id.hrwork_remark)).setText(memo);
        sign.findViewById(R.id.hrwork_attendance).performClick();
        Screens.settle();
    }

    /**
     * Reads the rows the server stored, so the tests check what was saved and not only what the
     * screen shows.
     */
    private static JSONArray punches(Server server) {
        return server.server.store.table("punches");
    }

    @Test
    public void signingInsideThePlaceIsStoredAndShownInTheRecords() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity sign = signScreen(main, 0, 39.9090, 116.3978); // about 40 m from the seeded place
        punch(sign, "早班");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("签到成功："));
        JSONObject row = punches(server).getJSONObject(0);
        // The test expects -2 for a sign-in here and -1 for a location report in the last test.
        assertEquals(-2, row.getInt("flg"));
        assertEquals("北京市东城区东长安街1号", row.getString("recordAddress"));

        // the history pop-up lists it under its day
        sign.findViewById(R.id.hrwork_top).findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
        ListView days = shadowOf(Screens.app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.hrwork_historical_pop_listview);
        // One punch on one day gives exactly one day row.
        assertEquals(1, days.getAdapter().getCount());

        // the month's record shows the day signed in
        sign.findViewById(R.id.hrwork_top).findViewById(R.id.navigation_right_part_layout_two).performClick();
        Activity record = Screens.follow();
        assertEquals(HrWorkSignRecord.class, record.getClass());
        ListView list = record.findViewById(R.id.sign_record_listview);
        assertEquals(1, list.getAdapter().getCount());
        View item = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) item.findViewById(R.id.sign_record_item_starttime_type)).getText().toString().startsWith("签到:"));
    }

    @Test
    public void signingOutsideThePlaceIsRefused() {
        Activity main = MainScreenTest.logIn(server);
        Activity sign = signScreen(main, 0, 39.9200, 116.3975); // about 1.3 km away
        punch(sign, "");
        assertEquals("不在签到范围内", ShadowToast.getTextOfLatestToast());
        // A refused sign-in must store nothing.
        assertEquals(0, punches(server).length());
    }

    @Test
    public void aWifiPlaceListedFirstDoesNotRefuseSigningInsideALaterPlace() throws Exception {
        // The seeded place is copied to index 1 and index 0 is replaced by a Wi-Fi-only place, so
        // the position check has to go past the first entry to reach the place that matches.
        JSONArray centers = server.server.store.table("signCenters");
        centers.put(1, centers.getJSONObject(0));
        centers.put(0, new JSONObject().put("inUseFlag", "2").put("macAddress", "a0:b1:c2:d3:e4:f5"));
        Activity main = MainScreenTest.logIn(server);
        Activity sign = signScreen(main, 0, 39.9090, 116.3978); // off Wi-Fi, about 40 m from the seeded place
        punch(sign, "");
        assertEquals(1, punches(server).length());
    }

    @Test
    public void locationReportIsStoredWithoutThePlaceCheck() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        // The same far-away point that is refused in sign-in mode; in report mode it must still be
        // stored.
        Activity report = signScreen(main, 1, 39.9200, 116.3975);
        punch(report, "拜访客户");
        JSONObject row = punches(server).getJSONObject(0);
        assertEquals(-1, row.getInt("flg"));
        assertEquals("拜访客户", row.getString("recordMemo"));
    }
}
