package com.oa8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.estateServe.activity.EstateServeActivity;
import com.oa8000.estateServe.activity.EstateServeDetailActivity;
import com.oa8000.estateServe.activity.EstateServeSubmitActivity;
import com.oa8000.estateServe.fragment.EstateServeFragment;
import com.oa8000.estateServe.model.EstateMenuButtonModel;
import com.oa8000.estateServe.model.EstateServeListModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The repair service (home tab): work orders from registration to return visit (E1–E11), the address picker (J56). */
@RunWith(RobolectricTestRunner.class)
public class RepairJobsTest {

    private final Server server = new Server();

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in from the launcher as loginId (lisi is the repair admin, zhangsan a maintainer) and opens the repair tab. */
    private Fragment logInToRepairs(String loginId) {
        Screens.launch();
        Activity login = Screens.follow();
        ((EditText) login.findViewById(R.id.ip_login)).setText(server.address);
        ((EditText) login.findViewById(R.id.username_login)).setText(loginId);
        ((EditText) login.findViewById(R.id.password_login)).setText("123456");
        login.findViewById(R.id.checkBox).performClick();
        Screens.settle();
        login.findViewById(R.id.btn_login).performClick();
        Screens.settle();
        Activity main = Screens.follow();
        main.findViewById(R.id.component_menu_estate).performClick();
        Screens.settle();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof EstateServeFragment && f.isVisible()) {
                return f;
            }
        }
        throw new AssertionError("no repair tab");
    }

    /** A tap as a person makes it: after the screens' double-tap guard (500 ms), then the replies. */
    private static void tap(View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
        Screens.settle();
    }

    private static void tapItem(AdapterView<?> list, int position) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        list.performItemClick(null, position, position);
        Screens.settle();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView && view.isShown() ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The menu's buttons as "name" or "name*" (the mark of a state that has orders). */
    private static String buttons(Fragment menu) {
        android.widget.Adapter grid = ((AdapterView<?>) menu.getView().findViewById(R.id.estateButtonList)).getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            EstateMenuButtonModel b = (EstateMenuButtonModel) grid.getItem(i);
            out.append(b.getName()).append(b.isHaveUnread() ? "* " : " ");
        }
        return out.toString().trim();
    }

    /** Opens the list of a menu button by its name. */
    private static EstateServeActivity openList(Fragment menu, String name) {
        AdapterView<?> grid = menu.getView().findViewById(R.id.estateButtonList);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((EstateMenuButtonModel) grid.getAdapter().getItem(i)).getName())) {
                tapItem(grid, i);
                return (EstateServeActivity) Screens.follow();
            }
        }
        throw new AssertionError("no button " + name);
    }

    /** The ids of the orders a list shows, in order. */
    private static String orders(EstateServeActivity list) {
        AdapterView<?> view = list.findViewById(R.id.comm_list_view);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (view.getAdapter().getItem(i) instanceof EstateServeListModel) {
                out.append(((EstateServeListModel) view.getAdapter().getItem(i)).getRepairWorkId()).append(' ');
            }
        }
        return out.toString().trim();
    }

    /** Opens an order of a list (the list has a header row before the orders). */
    private static EstateServeDetailActivity openOrder(EstateServeActivity list, String repairWorkId) {
        AdapterView<?> view = list.findViewById(R.id.comm_list_view);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            if (item instanceof EstateServeListModel && repairWorkId.equals(((EstateServeListModel) item).getRepairWorkId())) {
                tapItem(view, i);
                return (EstateServeDetailActivity) Screens.follow();
            }
        }
        throw new AssertionError("no order " + repairWorkId + " in " + orders(list));
    }

    /** Answers the result a screen started for result gives back to its caller, as Android delivers it. */
    private static void returnResult(Activity caller, android.content.Intent started, Activity callee) {
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        Screens.settle();
    }

    /** Takes a photo: the camera the screen asked for writes a picture where it was told, and answers RESULT_OK. */
    private static void takePhoto(Activity activity) throws Exception {
        tap(activity.findViewById(R.id.phoneClick));
        android.content.Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.BLUE);
        try (java.io.FileOutputStream file = new java.io.FileOutputStream(out.getPath())) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, file);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Screens.settle();
    }

    private static void tapRight(Activity activity) {
        tap(activity.findViewById(R.id.navigation_right_part_layout));
    }

    /** Taps a phrase chip of a LineBreakLayout by its text. */
    private static void tapChip(Activity activity, String chip) {
        ViewGroup chips = activity.findViewById(R.id.lineBreakLayout);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (chip.equals(((TextView) chips.getChildAt(i)).getText().toString())) {
                tap(chips.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no chip " + chip);
    }

    /** The row of the address picker that shows a name. */
    private static int addressRow(AdapterView<?> tree, String name) {
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            TextView row = tree.getAdapter().getView(i, null, (ViewGroup) tree).findViewById(R.id.treeText);
            if (name.equals(row.getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no address " + name);
    }

    private JSONObject stored(String repairWorkId) {
        return server.server.store.find("repairs", "repairWorkId", repairWorkId);
    }

    // ---- the jobs ----

    @Test
    public void menuShowsAdminButtonsAndMarksAndListsTheOrdersOfAState() {
        Fragment menu = logInToRepairs("lisi");
        // lisi is the repair admin: the dispatch and return-visit buttons show; R1 waits to be dispatched, R2/R6 to be accepted
        assertEquals("全部* 待派单* 待接单* 待到场* 进行中* 待回访 已完工* 代报修", buttons(menu));
        EstateServeActivity list = openList(menu, "待接单");
        assertEquals("R6 R2", orders(list));
        assertTrue(texts(list.getWindow().getDecorView()), texts(list.getWindow().getDecorView()).contains("卫生间漏水"));
    }

    @Test
    public void maintainerSeesHisOrdersAndTheirDetail() {
        Fragment menu = logInToRepairs("zhangsan");
        assertEquals("全部* 待接单* 待到场* 进行中* 已完工* 代报修*", buttons(menu));
        EstateServeDetailActivity detail = openOrder(openList(menu, "进行中"), "R4");
        assertEquals("进行中", text(detail, R.id.detailStatus));
        assertEquals("插座没电", text(detail, R.id.reason));
        assertEquals("2024-05-18 10:00", text(detail, R.id.registerTime));
        // the process log (the register step is left out) shows after a tap on its title
        tap(detail.findViewById(R.id.showDoRecordMsg));
        String log = texts(detail.findViewById(R.id.writeRecordList));
        assertTrue(log, log.contains("派单") && log.contains("接单") && log.contains("到场"));
        // the maintainer's next step
        assertEquals("完工", text(detail, R.id.bottomName));
        assertTrue(detail.findViewById(R.id.bottomClick).isShown());
    }

    @Test
    public void registerARequestWithAnAddressPickedDownToAHouse() throws Exception {
        Fragment menu = logInToRepairs("lisi");
        assertTrue(buttons(menu), buttons(menu).endsWith(" 代报修"));
        EstateServeActivity list = openList(menu, "代报修");
        assertEquals("", orders(list));
        tapRight(list);
        Activity form = Screens.follow();
        assertEquals(EstateServeSubmitActivity.class, form.getClass());

        // refused without an address, then without a category, with the screen's messages
        tapRight(form);
        assertEquals("请输入或选择地理位置", ShadowToast.getTextOfLatestToast());

        tap(form.findViewById(R.id.addAddressBtn));
        android.content.Intent pick = Screens.next();
        Activity picker = Screens.start(pick);
        AdapterView<?> tree = picker.findViewById(R.id.people_list);
        tapItem(tree, addressRow(tree, "阳光花园"));
        tapItem(tree, addressRow(tree, "1号楼"));
        tapItem(tree, addressRow(tree, "2单元"));
        assertEquals(7, tree.getAdapter().getCount()); // 2 communities, the 2 buildings of one, a unit and its 2 houses
        tree.getAdapter().getView(addressRow(tree, "阳光花园1号楼2单元102"), null, (ViewGroup) tree)
                .findViewById(R.id.selectView).performClick();
        tapRight(picker);
        returnResult(form, pick, picker);
        assertEquals("阳光花园1号楼2单元102", text(form, R.id.address));

        tapRight(form);
        assertEquals("请选择报修类别", ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.categoryLayout));
        AdapterView<?> categories = form.findViewById(R.id.login_listView);
        tapItem(categories, 1);
        assertEquals("管道维修", text(form, R.id.category));
        tapChip(form, "水管漏水");
        ((EditText) form.findViewById(R.id.tel)).setText("13900000005");
        form.findViewById(R.id.isQuickFlag).performClick();
        takePhoto(form);
        tapRight(form);
        assertTrue(form.isFinishing());

        list.onDownPullRefresh();
        Screens.settle();
        String id = orders(list);
        JSONObject order = stored(id);
        assertEquals("阳光花园1号楼2单元102 C1 H5 RT2 管道维修 水管漏水 13900000005 1 0 待派单", order.getString("address") + " "
                + order.getString("communityId") + " " + order.getString("houseId") + " " + order.getString("repairTypeId") + " "
                + order.getString("repairType") + " " + order.getString("reason").trim() + " " + order.getString("tel") + " "
                + order.getInt("priority") + " " + order.getInt("importance") + " " + order.getString("statusName"));
        String photo = order.getJSONArray("registerImages").getJSONObject(0).getString("fullPath");
        assertTrue(photo, server.server.store.files.get(photo.substring("/OAapp/upload/".length())).size() > 0);
        // the menu's marks follow the counts: lisi now has a request registered on someone's behalf
        ((EstateServeFragment) menu).getUserPermission();
        Screens.settle();
        assertTrue(buttons(menu), buttons(menu).endsWith(" 代报修*"));
    }
}
