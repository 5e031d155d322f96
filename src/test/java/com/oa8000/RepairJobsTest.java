/*
 * Exercises the repair work-order flow of the home tab under Robolectric, end to end against a
 * local test server. The tests read and edit the server's data store directly. Each test logs in
 * as the admin or as a maintainer and opens the repair tab fragment. It then drives the screens
 * with taps that wait out the double-tap guard, takes up started screens with Screens.follow or
 * Screens.next, and hands results back through the activity shadows. Many steps are checked on
 * both sides: what the screen shows and what the server stored. After an action on a step screen,
 * the detail is reloaded by hand before it is read.
 */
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
import com.oa8000.base.manager.FileUploadManager;
import com.oa8000.base.manager.ManagerCallbackError;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.upload.activity.UploadImageActivity;
import com.oa8000.estateServe.activity.EstateServeActivity;
import com.oa8000.estateServe.activity.EstateServeDetailActivity;
import com.oa8000.estateServe.activity.EstateServeSubmitActivity;
import com.oa8000.estateServe.activity.EstateServeVideoActivity;
import com.oa8000.estateServe.activity.EstateServeVideoPlayActivity;
import com.oa8000.estateServe.fragment.EstateServeFragment;
import com.oa8000.estateServe.manager.AudioFileFunc;
import com.oa8000.estateServe.model.EstateMenuButtonModel;
import com.oa8000.estateServe.model.EstateServeListModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** The repair service (home tab): work orders from registration to return visit, the address picker. */
@RunWith(RobolectricTestRunner.class)
public class RepairJobsTest {

    /**
     * A fresh server per test method keeps edits to its store from one test out of the next.
     */
    private final Server server = new Server();

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in from the launcher as loginId (lisi is the repair admin, zhangsan a maintainer) and opens the repair tab. */
    private Fragment logInToRepairs(String loginId) {
        // The app starts from its launcher entry, and the first screen followed is the login form,
        // whose fields get the server address, the login id and the password.
        Screens.launch();
        Activity login = Screens.follow();
        ((EditText) login.findViewById(R.id.ip_login)).setText(server.address);
        ((EditText) login.findViewById(R.id.username_login)).setText(loginId);
        ((EditText) login.findViewById(R.id.password_login)).setText("123456");
        login.findViewById(R.id.checkBox).performClick();
        // Each settle runs the pending work and replies, so the next click sees their results.
        Screens.settle();
        login.findViewById(R.id.btn_login).performClick();
        Screens.settle();
        // The screen that login starts is the main one. Its estate menu item switches to the
        // repair tab.
        Activity main = Screens.follow();
        main.findViewById(R.id.component_menu_estate).performClick();
        Screens.settle();
        // The fragment manager can hold other tabs' fragments. Only a visible repair fragment is
        // returned, and if there is none the test fails with an AssertionError.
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
            // 510 ms clears the screens' 500 ms guard. The interrupt flag is set again rather than
            // swallowed, so the interruption is not lost.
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
        // No row view is passed, and the position doubles as the item id.
        list.performItemClick(null, position, position);
        Screens.settle();
    }

    private static String texts(View view) {
        // Collects the text of visible TextViews depth-first, each followed by '|', so a row
        // holding title A and memo B gives "A|B|". Visibility is checked only on the TextView
        // itself: a hidden ViewGroup's children are still walked.
        StringBuilder out = new StringBuilder(view instanceof TextView && view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "|" : "");
        // For a view that isn't a ViewGroup, the instanceof test ends the loop at once.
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
        // The names and marks are read from the grid adapter's EstateMenuButtonModel items, not
        // from the views. For example, a marked "all" button followed by an unmarked one gives
        // "name* name".
        android.widget.Adapter grid = ((AdapterView<?>) menu.getView().findViewById(R.id.estateButtonList)).getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            EstateMenuButtonModel b = (EstateMenuButtonModel) grid.getItem(i);
            out.append(b.getName()).append(b.isHaveUnread() ? "* " : " ");
        }
        // The trim drops the space left after the last button.
        return out.toString().trim();
    }

    /** Opens the list of a menu button by its name. */
    private static EstateServeActivity openList(Fragment menu, String name) {
        // The button's adapter position is tapped, and the list screen it starts is returned. If
        // no name matches, the test fails naming the button.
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
            // Rows that aren't EstateServeListModel, such as the header, are skipped. Ids are
            // joined by single spaces, and a list with no orders gives "".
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
            // Orders are matched by repairWorkId. The tap uses the adapter position, which counts
            // the header row, not the order's index among the orders.
            if (item instanceof EstateServeListModel && repairWorkId.equals(((EstateServeListModel) item).getRepairWorkId())) {
                tapItem(view, i);
                return (EstateServeDetailActivity) Screens.follow();
            }
        }
        throw new AssertionError("no order " + repairWorkId + " in " + orders(list));
    }

    /** Answers the result a screen started for result gives back to its caller, as Android delivers it. */
    private static void returnResult(Activity caller, android.content.Intent started, Activity callee) {
        // The callee's result code and intent are given to the caller's shadow against the intent
        // the caller started, then settled, the way Android returns a result.
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        Screens.settle();
    }

    /** Takes a photo: the camera the screen asked for writes a picture where it was told, and answers RESULT_OK. */
    private static void takePhoto(Activity activity) throws Exception {
        tap(activity.findViewById(R.id.phoneClick));
        // The camera intent carries EXTRA_OUTPUT. The test writes the photo at that path itself,
        // then answers RESULT_OK with no intent, as a camera that writes to the given file
        // answers.
        android.content.Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        writePhoto(out.getPath());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Screens.settle();
    }

    /** Writes a small JPEG at a path, as a camera or the gallery leaves one. */
    private static void writePhoto(String path) throws Exception {
        // The picture is a 64x48 bitmap filled blue and saved as a quality-90 JPEG: small, but a
        // decodable image.
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.BLUE);
        // Parent directories are created first, because FileOutputStream fails when they're
        // missing.
        new java.io.File(path).getParentFile().mkdirs();
        try (java.io.FileOutputStream file = new java.io.FileOutputStream(path)) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, file);
        }
    }

    /** Opens a step screen from the detail's bottom button (left or right one). */
    private static Activity bottom(EstateServeDetailActivity detail, int button) {
        // Taps the given bottom button of the detail and returns the step screen it starts.
        tap(detail.findViewById(button));
        return Screens.follow();
    }

    /** The detail as it shows again when its step screen closes (onResume reloads it). */
    private static String reload(EstateServeDetailActivity detail) {
        // initData is called directly in place of onResume, and settle waits for the reload's
        // replies. The status text then shows the order's new state.
        detail.initData();
        Screens.settle();
        return text(detail, R.id.detailStatus);
    }

    /** The texts of the process log's steps. */
    private static String log(EstateServeDetailActivity detail) {
        AdapterView<?> steps = detail.findViewById(R.id.writeRecordList);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < steps.getAdapter().getCount(); i++) {
            // Each step row is built fresh from the adapter, and its visible texts end with '/'. A
            // log of two steps therefore reads like "a|b|/c|/".
            out.append(texts(steps.getAdapter().getView(i, null, (ViewGroup) steps))).append('/');
        }
        return out.toString();
    }

    private static void tapRight(Activity activity) {
        // These screens use the right part of the top bar for their add or submit action.
        tap(activity.findViewById(R.id.navigation_right_part_layout));
    }

    /** Taps a phrase chip of a LineBreakLayout by its text. */
    private static void tapChip(Activity activity, String chip) {
        // Every child of the chip layout is cast to TextView, and a chip is matched on its exact
        // text.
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
            // Each row is built from the adapter to read its name, so the rows need not be laid
            // out in the list.
            TextView row = tree.getAdapter().getView(i, null, (ViewGroup) tree).findViewById(R.id.treeText);
            if (name.equals(row.getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no address " + name);
    }

    private JSONObject stored(String repairWorkId) {
        // The tests put values into and remove them from the returned record to change what the
        // server answers next.
        return server.server.store.find("repairs", "repairWorkId", repairWorkId);
    }

    // ---- the jobs ----

    @Test
    public void menuShowsAdminButtonsAndMarksAndListsTheOrdersOfAState() {
        // The admin login shows the dispatch and return-visit buttons. A star marks each state
        // that has orders.
        Fragment menu = logInToRepairs("lisi");
        // lisi is the repair admin: the dispatch and return-visit buttons show; R1 waits to be dispatched, R2/R6 to be accepted
        assertEquals("全部* 待派单* 待接单* 待到场* 进行中* 待回访 已完工* 代报修", buttons(menu));
        EstateServeActivity list = openList(menu, "待接单");
        // The awaiting-acceptance list shows R6 before R2, in the order the list gives them.
        assertEquals("R6 R2", orders(list));
        assertTrue(texts(list.getWindow().getDecorView()), texts(list.getWindow().getDecorView()).contains("卫生间漏水"));
    }

    @Test
    public void maintainerSeesHisOrdersAndTheirDetail() {
        Fragment menu = logInToRepairs("zhangsan");
        // The maintainer's menu has no dispatch or return-visit buttons.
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
        // isShown is true only if the view and all its ancestors are visible, so this checks that
        // the bottom bar really shows.
        assertTrue(detail.findViewById(R.id.bottomClick).isShown());
    }

    @Test
    public void registerARequestWithAnAddressPickedDownToAHouse() throws Exception {
        Fragment menu = logInToRepairs("lisi");
        // Before anything is registered, the on-behalf button carries no star.
        assertTrue(buttons(menu), buttons(menu).endsWith(" 代报修"));
        EstateServeActivity list = openList(menu, "代报修");
        // The on-behalf list starts empty, so orders gives "".
        assertEquals("", orders(list));
        tapRight(list);
        Activity form = Screens.follow();
        assertEquals(EstateServeSubmitActivity.class, form.getClass());

        // refused without an address, then without a category, with the screen's messages
        tapRight(form);
        assertEquals("请输入或选择地理位置", ShadowToast.getTextOfLatestToast());

        tap(form.findViewById(R.id.addAddressBtn));
        // The picker intent is taken and started by hand, so returnResult can pass its answer back
        // to the form.
        android.content.Intent pick = Screens.next();
        Activity picker = Screens.start(pick);
        AdapterView<?> tree = picker.findViewById(R.id.people_list);
        // Each tap opens a tree node, adding its children below it. A community, one building and
        // one unit are opened in turn.
        tapItem(tree, addressRow(tree, "阳光花园"));
        tapItem(tree, addressRow(tree, "1号楼"));
        tapItem(tree, addressRow(tree, "2单元"));
        assertEquals(7, tree.getAdapter().getCount()); // 2 communities, the 2 buildings of one, a unit and its 2 houses
        // The house row's select view is clicked directly, without the tap delay, to mark it
        // chosen. The right button then confirms the choice.
        tree.getAdapter().getView(addressRow(tree, "阳光花园1号楼2单元102"), null, (ViewGroup) tree)
                .findViewById(R.id.selectView).performClick();
        tapRight(picker);
        returnResult(form, pick, picker);
        assertEquals("阳光花园1号楼2单元102", text(form, R.id.address));

        tapRight(form);
        assertEquals("请选择报修类别", ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.categoryLayout));
        AdapterView<?> categories = form.findViewById(R.id.login_listView);
        // Position 1 of the category list is the pipe-repair category, as the next assert checks.
        tapItem(categories, 1);
        assertEquals("管道维修", text(form, R.id.category));
        tapChip(form, "水管漏水");
        ((EditText) form.findViewById(R.id.tel)).setText("13900000005");
        form.findViewById(R.id.isQuickFlag).performClick();
        takePhoto(form);
        // a voice clip: held down on the record button, recorded through AudioRecord into a WAV file
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the device's card
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() { // the microphone, at the recording's pace
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeps size / (2 × sample rate) seconds, counting two bytes per sample.
                    // Returning size reports the whole buffer as filled.
                    Thread.sleep(size * 1000L / (2 * AudioFileFunc.AUDIO_SAMPLE_RATE));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        tap(form.findViewById(R.id.voiceClick));
        View record = form.findViewById(R.id.recordBtn);
        // The record button works by holding: the down and up events bracket a real 300 ms pause,
        // during which the recorder reads from the source above.
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(300);
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 300, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        Screens.settle();
        // a video: the recording screen answers the file it recorded and its first frame, as EstateServeVideoActivity does
        tap(form.findViewById(R.id.videoClick));
        android.content.Intent recorder = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(EstateServeVideoActivity.class.getName(), recorder.getComponent().getClassName());
        String video = Screens.app().getCacheDir() + "/repair.mp4";
        // The video file holds 2048 zero bytes. The retriever shadow registers a 32x24 frame for
        // that path at time 1, for the screen to read.
        java.nio.file.Files.write(java.nio.file.Paths.get(video), new byte[2048]);
        ShadowMediaMetadataRetriever.addFrame(video, 1, android.graphics.Bitmap.createBitmap(32, 24, android.graphics.Bitmap.Config.ARGB_8888));
        shadowOf(form).receiveResult(recorder, Activity.RESULT_OK,
                new android.content.Intent().putExtra("path", video).putExtra("imagePath", ""));
        Screens.settle();
        tapRight(form);
        assertTrue(form.isFinishing());

        // Pull-to-refresh reloads the list. The new order is its only one, so orders(list) yields
        // just its id.
        list.onDownPullRefresh();
        Screens.settle();
        String id = orders(list);
        JSONObject order = stored(id);
        // The stored fields are joined by spaces into one assert, so a mismatch shows the whole
        // record at once. The values checked are address, community, house, category id and name,
        // reason, phone, priority, importance and status.
        assertEquals("阳光花园1号楼2单元102 C1 H5 RT2 管道维修 水管漏水 13900000005 1 0 待派单", order.getString("address") + " "
                + order.getString("communityId") + " " + order.getString("houseId") + " " + order.getString("repairTypeId") + " "
                + order.getString("repairType") + " " + order.getString("reason").trim() + " " + order.getString("tel") + " "
                + order.getInt("priority") + " " + order.getInt("importance") + " " + order.getString("statusName"));
        for (String files : new String[]{"registerImages", "registerVoices", "registerVideos"}) {
            assertEquals(files, 1, order.getJSONArray(files).length());
            String path = order.getJSONArray(files).getJSONObject(0).getString("fullPath");
            // Each fullPath lies under /OAapp/upload/. The rest of the path keys the server's
            // stored bytes for that file, which must not be empty.
            assertTrue(path, server.server.store.files.get(path.substring("/OAapp/upload/".length())).size() > 0);
        }
        assertTrue(order.getJSONArray("registerVoices").getJSONObject(0).getString("fullPath").endsWith(".wav"));
        // its detail shows the photo and the video, which plays from the server
        EstateServeDetailActivity detail = openOrder(list, id);
        AdapterView<?> media = detail.findViewById(R.id.myGridView);
        // The detail's media grid has two entries, the photo and the video. The voice clip does
        // not count in it.
        assertEquals(2, media.getAdapter().getCount());
        tap(media.getAdapter().getView(1, null, (ViewGroup) media).findViewById(R.id.playImg));
        android.content.Intent play = Screens.next();
        assertEquals(EstateServeVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The play path need only end with the stored fullPath, whatever server prefix comes
        // before it.
        assertTrue(play.getStringExtra("path"), play.getStringExtra("path").endsWith(
                order.getJSONArray("registerVideos").getJSONObject(0).getString("fullPath")));
        Screens.start(play);
        // the menu's marks follow the counts: lisi now has a request registered on someone's behalf
        ((EstateServeFragment) menu).getUserPermission();
        Screens.settle();
        assertTrue(buttons(menu), buttons(menu).endsWith(" 代报修*"));
    }

    @Test
    public void theRegisterFormTakesTheCustomerOfThePickedHouse() {
        Fragment menu = logInToRepairs("lisi");
        tapRight(openList(menu, "代报修"));
        Activity form = Screens.follow();
        tap(form.findViewById(R.id.addAddressBtn));
        // the picker answers a house as SelectAddressActivity does, with its customer and phone
        shadowOf(form).receiveResult(Screens.next(), Activity.RESULT_OK, new android.content.Intent()
                .putExtra("address", "阳光花园1号楼2单元102").putExtra("communityId", "C1").putExtra("houseId", "H5")
                .putExtra("customer", "周女士").putExtra("phone", "13900000005"));
        Screens.settle();
        assertEquals("周女士 13900000005", text(form, R.id.people) + " " + text(form, R.id.tel));
    }

    @Test
    public void aPhotoTheCameraAnswersWithAnIntentIsUploadedWithTheRequest() throws Exception {
        Fragment menu = logInToRepairs("lisi");
        tapRight(openList(menu, "代报修"));
        EstateServeSubmitActivity form = (EstateServeSubmitActivity) Screens.follow();
        tap(form.findViewById(R.id.phoneClick));
        android.content.Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        writePhoto(((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new android.content.Intent()); // some cameras answer an empty Intent
        Screens.settle();
        // The photo is picked up from the file named by EXTRA_OUTPUT even though the answering
        // intent has no data.
        assertEquals(1, form.getPicModelList().size());
    }

    @Test
    public void deletingAVideoOnTheRegisterFormRemovesThatVideo() throws Exception {
        Fragment menu = logInToRepairs("lisi");
        tapRight(openList(menu, "代报修"));
        EstateServeSubmitActivity form = (EstateServeSubmitActivity) Screens.follow();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // two photos and three videos, taken on the device: the grid shows the photos, then the videos
        for (String name : new String[]{"p0", "p1", "v0", "v1", "v2"}) {
            String path = Screens.app().getCacheDir() + "/" + name;
            FileModel file = new FileModel();
            file.setLocalPath(path);
            if (name.startsWith("p")) {
                writePhoto(path);
                form.getPicModelList().add(file);
            } else {
                java.nio.file.Files.write(java.nio.file.Paths.get(path), new byte[2048]);
                ShadowMediaMetadataRetriever.addFrame(path, 1, android.graphics.Bitmap.createBitmap(32, 24, android.graphics.Bitmap.Config.ARGB_8888));
                file.setVideo(true);
                form.getVideoModelList().add(file);
            }
            form.getShowModelList().add(file);
        }
        AdapterView<?> grid = form.findViewById(R.id.myGridView);
        tap(grid.getAdapter().getView(2, null, (ViewGroup) grid).findViewById(R.id.pictureDelete)); // the first video
        StringBuilder videos = new StringBuilder();
        for (FileModel video : form.getVideoModelList()) {
            videos.append(new java.io.File(video.getLocalPath()).getName()).append(' ');
        }
        // Deleting v0 leaves v1 and v2 in the video list and four entries in the grid.
        assertEquals("v1 v2", videos.toString().trim());
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void adminEditsADraftAndDispatchesItToAMaintainer() {
        Fragment menu = logInToRepairs("lisi");
        EstateServeDetailActivity detail = openOrder(openList(menu, "待派单"), "R1");
        // the draft is changed through the register form
        tap(detail.findViewById(R.id.navigation_right_part_layout_three));
        Activity form = Screens.follow();
        assertEquals("厨房灯不亮", text(form, R.id.memoEdit));
        ((EditText) form.findViewById(R.id.memoEdit)).setText("厨房和客厅的灯不亮");
        tapRight(form);
        assertTrue(form.isFinishing());
        assertEquals("待派单", reload(detail));
        assertEquals("厨房和客厅的灯不亮", text(detail, R.id.reason));

        assertEquals("派单", text(detail, R.id.bottomName));
        Activity send = bottom(detail, R.id.bottomName);
        tap(send.findViewById(R.id.sendPersonLayout));
        android.content.Intent pick = Screens.next();
        // the people picker answers as SelectUserActivity does: names and ids ";"-joined, result code 2
        com.oa8000.component.selectuser.model.SelectModel zhangsan = new com.oa8000.component.selectuser.model.SelectModel();
        zhangsan.setUserId("U1");
        zhangsan.setUserName("张三");
        android.content.Intent picked = new android.content.Intent(pick).putExtra("selectShow", "张三;").putExtra("selectShowId", "U1;")
                .putExtra("accomplishList", new java.util.ArrayList<>(java.util.Collections.singletonList(zhangsan)));
        // The result code is 2, not RESULT_OK. The maintainer's phone is not in the answer, so the
        // send screen fills it in from the server.
        shadowOf(send).receiveResult(pick, 2, picked);
        Screens.settle();
        assertEquals("13800000001", text(send, R.id.sendPersonTelEdit));
        ((EditText) send.findViewById(R.id.contentShow)).setText("带上灯管");
        tapRight(send);
        assertTrue(send.isFinishing());

        assertEquals("待接单", reload(detail));
        assertEquals("U1 张三 13800000001", stored("R1").optString("maintainerId") + " " + stored("R1").optString("maintainerName")
                + " " + stored("R1").optString("maintainerTel"));
        // After the dispatch, the log holds the dispatch step with its memo and the named
        // maintainer.
        assertTrue(log(detail), log(detail).contains("派单") && log(detail).contains("带上灯管") && log(detail).contains("负责人:张三"));
    }

    @Test
    public void aDispatchSendsThePhoneAsEdited() {
        Fragment menu = logInToRepairs("lisi");
        Activity send = bottom(openOrder(openList(menu, "待派单"), "R1"), R.id.bottomName);
        tap(send.findViewById(R.id.sendPersonLayout));
        android.content.Intent pick = Screens.next();
        // This answer carries only the joined names and ids, with no accomplishList, and the phone
        // is still filled in.
        shadowOf(send).receiveResult(pick, 2, new android.content.Intent(pick).putExtra("selectShow", "张三;").putExtra("selectShowId", "U1;"));
        Screens.settle();
        assertEquals("13800000001", text(send, R.id.sendPersonTelEdit));
        ((EditText) send.findViewById(R.id.sendPersonTelEdit)).setText("13800000009");
        tapRight(send);
        assertTrue(send.isFinishing());
        assertEquals("13800000009", stored("R1").optString("maintainerTel"));
    }

    @Test
    public void maintainerAcceptsRecordsArrivalAndCompletionWithPhotos() throws Exception {
        Fragment menu = logInToRepairs("zhangsan");
        EstateServeDetailActivity detail = openOrder(openList(menu, "待接单"), "R2");
        // An order awaiting acceptance gives the maintainer two bottom buttons: accept and charge
        // back.
        assertEquals("接单 退单", text(detail, R.id.bottomName) + " " + text(detail, R.id.bottomNameTwo));

        Activity accept = bottom(detail, R.id.bottomName);
        tapChip(accept, "尽快上门");
        tap(accept.findViewById(R.id.timeChooseLayout)); // the visit time, from the date and time picker
        android.content.Intent picker = shadowOf(accept).getNextStartedActivityForResult().intent;
        // The time picker answers with a "yyyy-MM-dd HH:mm" string under "date". The detail later
        // shows it as the repair time.
        shadowOf(accept).receiveResult(picker, Activity.RESULT_OK, new android.content.Intent().putExtra("date", "2030-01-02 09:30"));
        // The accept screen's own bottom button submits it, and a finishing screen means the step
        // went through.
        tap(accept.findViewById(R.id.bottomName));
        assertTrue(accept.isFinishing());
        assertEquals("待到场", reload(detail));
        assertEquals("2030-01-02 09:30", text(detail, R.id.repairTime));
        assertEquals("到场", text(detail, R.id.bottomName));

        Activity arrive = bottom(detail, R.id.bottomName);
        tapChip(arrive, "已到现场");
        takePhoto(arrive);
        tap(arrive.findViewById(R.id.bottomName));
        assertTrue(arrive.isFinishing());
        assertEquals("进行中", reload(detail));

        Activity finish = bottom(detail, R.id.bottomName);
        assertEquals("确认完工", text(finish, R.id.bottomName));
        tapChip(finish, "已修好");
        takePhoto(finish);
        tap(finish.findViewById(R.id.bottomName));
        assertEquals("待回访", reload(detail));
        assertFalse(detail.findViewById(R.id.bottomClick).isShown()); // the return visit is the admin's

        JSONObject order = stored("R2");
        // The memos are trimmed before comparing. The arrival step and the finish step each stored
        // one photo.
        assertEquals("尽快上门|已到现场|已修好|1|1", order.getString("acceptMemo").trim() + "|" + order.getString("arriveMemo").trim()
                + "|" + order.getString("finishMemo").trim() + "|" + order.getJSONArray("arriveImages").length()
                + "|" + order.getJSONArray("finishImages").length());
        String log = log(detail);
        // The log, as log() joins it, must hold the dispatch, accept, arrival and finish steps in
        // that order. Each step's name sits between '|' marks with its memo after it, and the
        // pattern ends at the '/' closing the finish row.
        assertTrue(log, log.matches(".*\\|派单\\|.*/.*\\|接单\\|.*尽快上门.*/.*\\|到场\\|.*已到现场.*/.*\\|完工\\|.*已修好.*/"));
    }

    @Test
    public void anOrderWithoutARegistrationTimeIsListedAndOpens() {
        Fragment menu = logInToRepairs("zhangsan");
        // With registerTime removed from the stored record, the server answers the order without
        // it.
        stored("R2").remove("registerTime");
        EstateServeDetailActivity detail = openOrder(openList(menu, "待接单"), "R2");
        assertEquals("刘女士", text(detail, R.id.people));
    }

    @Test
    public void maintainerChargesAnOrderBackWithAReason() {
        Fragment menu = logInToRepairs("zhangsan");
        EstateServeDetailActivity detail = openOrder(openList(menu, "待接单"), "R2");
        Activity chargeBack = bottom(detail, R.id.bottomNameTwo);
        // Submitting before a reason is picked is refused with a toast, and the screen stays open.
        tap(chargeBack.findViewById(R.id.bottomName));
        assertEquals("请选择退单原因", ShadowToast.getTextOfLatestToast());
        tap(chargeBack.findViewById(R.id.reason));
        // Position 1 of the reasons list is the missing-parts reason, which the detail shows after
        // the reload.
        tapItem(chargeBack.findViewById(R.id.login_listView), 1);
        tap(chargeBack.findViewById(R.id.bottomName));
        assertTrue(chargeBack.isFinishing());

        assertEquals("待派单", reload(detail));
        assertEquals("缺少配件", text(detail, R.id.chargeBackReason));
        // The charge-back clears the maintainer. optString gives "" whether the id is missing or
        // empty.
        assertEquals("", stored("R2").optString("maintainerId"));
    }

    @Test
    public void maintainerAddsAPhotoToALoggedArrival() throws Exception {
        Fragment menu = logInToRepairs("zhangsan");
        EstateServeDetailActivity detail = openOrder(openList(menu, "进行中"), "R4");
        tap(detail.findViewById(R.id.showDoRecordMsg));
        String first = null;
        for (int added = 1; added <= 2; added++) { // a second photo is sent with the step's first one alone
            // the arrival step's photo grid ends with "+", which opens the picture picker for one picture
            AdapterView<?> steps = detail.findViewById(R.id.writeRecordList);
            // Row 2 of the log is the arrival step, since the register step is left out of the
            // log.
            View arrival = steps.getAdapter().getView(2, null, (ViewGroup) steps);
            AdapterView<?> photos = arrival.findViewById(R.id.donePicList);
            // The last item of the step's photo grid is the add button.
            tapItem(photos, photos.getAdapter().getCount() - 1);
            android.content.Intent pick = Screens.next();
            assertEquals(UploadImageActivity.class.getName(), pick.getComponent().getClassName());
            // the picker uploads the chosen picture and answers RESULT_OK with "upload_attachments", as UploadImageActivity does
            String path = Screens.app().getCacheDir() + "/step.jpg";
            writePhoto(path);
            final java.util.List<FileModel> uploaded = new java.util.ArrayList<>();
            // The upload runs through the app's FileUploadManager, so the FileModels handed back
            // carry server paths. An upload error fails the test at once.
            new FileUploadManager(detail).uploadFile(new ManagerCallbackError<java.util.ArrayList<FileModel>, String, String, String>() {
                @Override
                public void setResult(java.util.ArrayList<FileModel> files) {
                    uploaded.addAll(files);
                }

                @Override
                public void errorCallBack(String error) {
                    throw new AssertionError(error);
                }
            }, new String[]{path});
            Screens.settle();
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putParcelableArrayList("upload_attachments", new java.util.ArrayList<>(uploaded));
            shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().putExtras(bundle));
            Screens.settle();

            // Index 3 of the stored action list is the step checked here. It must have actionType
            // 4, one more image each round, and the order must stay in progress.
            JSONObject step = stored("R4").getJSONArray("actionList").getJSONObject(3);
            assertEquals("4 " + added + " 进行中", step.getString("actionType") + " " + step.getJSONArray("images").length() + " " + reload(detail));
            // first keeps the first round's download path. In round two the first image must still
            // be that one, so the new photo is added after it.
            first = first == null ? uploaded.get(0).getDownloadPath() : first;
            assertEquals(first, step.getJSONArray("images").getJSONObject(0).getString("fullPath"));
        }
    }

    @Test
    public void adminPaysAReturnVisitWithAScore() {
        Fragment menu = logInToRepairs("lisi");
        EstateServeDetailActivity detail = openOrder(openList(menu, "已完工"), "R5");
        assertEquals("回访", text(detail, R.id.bottomName));
        Activity visit = bottom(detail, R.id.bottomName);
        AdapterView<?> stars = visit.findViewById(R.id.satisfaction);
        // The star at position 3, the fourth, is clicked, and it is stored as visitScore 4.
        stars.getAdapter().getView(3, null, (ViewGroup) stars).findViewById(R.id.status).performClick();
        ((EditText) visit.findViewById(R.id.memoEdit)).setText("业主满意");
        tapRight(visit);
        assertTrue(visit.isFinishing());

        assertEquals("已回访", reload(detail));
        assertEquals("4 业主满意", stored("R5").optInt("visitScore") + " " + stored("R5").optString("visitMemo"));
    }

    @Test
    public void aStepOnAnOrderTakenBackMeanwhileIsRefusedWithTheServersMessage() throws Exception {
        Fragment menu = logInToRepairs("zhangsan");
        EstateServeDetailActivity detail = openOrder(openList(menu, "待接单"), "R2");
        Activity accept = bottom(detail, R.id.bottomName);
        // meanwhile the admin takes the order back to dispatch it again
        stored("R2").put("status", "0").put("statusName", "待派单").put("maintainerId", "");
        tap(accept.findViewById(R.id.bottomName));
        assertEquals("不是该工单的维修人员", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the accept screen open. After the reload, the maintainer has no
        // bottom button on an order awaiting dispatch.
        assertFalse(accept.isFinishing());
        assertEquals("待派单", reload(detail));
        assertFalse(detail.findViewById(R.id.bottomClick).isShown());
    }
}
