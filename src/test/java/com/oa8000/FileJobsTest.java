package com.oa8000;

import static com.oa8000.Screens.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.FileUtil;
import com.oa8000.base.common.WebViewInit;
import com.oa8000.file.activity.FileCenterActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;

/** The document centre: browse, upload into a folder, download and open, new folder, rename, batch delete. */
@RunWith(RobolectricTestRunner.class)
public class FileJobsTest {

    private final Server server = new Server();

    @Before
    public void mountStorage() throws Exception {
        newDevice();
    }

    /**
     * Each test is a new phone: its storage is there (Robolectric reports it removed), and no folder of an earlier
     * test's storage is kept in the program's or the file provider's caches.
     */
    static void newDevice() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtil.clearDbPath();
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in and opens the document centre from the portal's "file" tile, as the page calls the app. */
    static Activity openFileCenter(Server server) throws Exception {
        Activity main = MainScreenTest.logIn(server);
        main.findViewById(R.id.component_menu_portal).performClick();
        Screens.settle();
        View web = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.portal_webview) != null) {
                web = f.getView().findViewById(R.id.portal_webview);
            }
        }
        WebViewInit bridge = (WebViewInit) shadowOf((android.webkit.WebView) web).getJavascriptInterface("android");
        pause();
        bridge.doCallApp(new JSONObject().put("operateType", "jump").put("data", "{\"module\":\"file\",\"type\":1,\"otherParamJson\":\"{}\"}")
                .put("model", "").put("selectData", "").toString());
        Screens.settle();
        Activity center = Screens.follow();
        assertEquals(FileCenterActivity.class, center.getClass());
        return center;
    }

    /** The rows of a list, one text each, as its adapter makes them. */
    static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return out.toString();
    }

    /** Clicks the row whose text contains the given text. */
    static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                pause();
                list.performItemClick(list.getChildAt(i), i, i);
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in\n" + rows(list));
    }

    /** Clicks an item of the "+" menu of the document centre. */
    static void createMenu(Activity center, int itemId) {
        center.findViewById(R.id.navigation_right_part_layout).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        Screens.settle();
    }

    /** Hands the result of a screen started for a result back to the screen that started it. */
    static void deliver(Activity from, Intent started, Activity to) {
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Screens.settle();
    }

    /** The file a content address of the app's file provider shares (its "external" root is the storage's). */
    static File shared(Intent open) {
        assertEquals("/external/", open.getData().getPath().substring(0, 10));
        return new File(Environment.getExternalStorageDirectory(), open.getData().getPath().substring(10));
    }

    /** Settles until the condition holds (chains of chunks take several rounds), at most a minute; answers the condition. */
    static boolean settleUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Screens.settle();
        }
        return true;
    }

    /** The next intent that asks another app to show a file (permission requests are passed over), or null. */
    static Intent opened() {
        Intent intent;
        while ((intent = shadowOf(Screens.app()).getNextStartedActivity()) != null && !Intent.ACTION_VIEW.equals(intent.getAction())) {
            // permission requests, screens of this app
        }
        return intent;
    }

    @Test
    public void uploadIntoAFolderListsDownloadsAndOpensTheFile() throws Exception {
        byte[] content = new byte[1300 * 1024]; // three upload chunks of 512 KB
        new Random(7).nextBytes(content);
        File local = new File(Environment.getExternalStorageDirectory(), "季度报告.pdf");
        Files.write(local.toPath(), content);

        Activity center = openFileCenter(server);
        ListView list = center.findViewById(R.id.file_list);
        String root = rows(list);
        assertTrue(root, root.contains("规章制度") && root.contains("会议纪要") && root.contains("员工手册.txt"));

        clickRow(list, "会议纪要");
        assertTrue(((TextView) center.findViewById(R.id.current_path_edt)).getText().toString().endsWith("公共文档>会议纪要>"));
        uploadLocal(center, "季度报告.pdf");
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(list), rows(list).contains("季度报告.pdf(1.3MB)"));

        clickRow(list, "季度报告.pdf");
        Intent[] open = new Intent[1];
        assertTrue("the downloaded file is opened: " + ShadowToast.getTextOfLatestToast(), settleUntil(() -> (open[0] = opened()) != null));
        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        assertEquals("application/pdf", open[0].getType());
        assertArrayEquals(content, Files.readAllBytes(shared(open[0]).toPath()));

        // a second file of the same name is not saved into the folder
        uploadLocal(center, "季度报告.pdf");
        assertEquals("文件已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(rows(list), rows(list).indexOf("季度报告.pdf"), rows(list).lastIndexOf("季度报告.pdf"));
    }

    /** Uploads a local file into the folder shown, through the "+" menu's local file picker. */
    static void uploadLocal(Activity center, String name) {
        createMenu(center, R.id.new_file);
        Intent pick = Screens.next();
        Activity picker = Screens.start(pick);
        clickRow((ListView) picker.findViewById(R.id.file_select_list), name);
        pause();
        picker.findViewById(R.id.upload_btn).performClick();
        assertTrue("the picker uploads the file and closes", settleUntil(picker::isFinishing));
        deliver(picker, pick, center);
    }

    /** Swipes a row of the document centre open and clicks its menu item with the given title. */
    static void swipeMenu(ListView list, String row, String item) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (texts(child).contains(row)) {
                float y = child.getTop() + child.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                float[] xs = {list.getWidth() - 20, list.getWidth() - 120, list.getWidth() - 300, list.getWidth() - 500};
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
                for (int k = 1; k < xs.length; k++) {
                    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, xs[k], y, 0));
                }
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
                Screens.settle();
                click(child, item);
                return;
            }
        }
        throw new AssertionError("no row " + row + " in\n" + rows(list));
    }

    /** Clicks the view below root that shows the text (or the button around it). */
    static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent(); // the row or button that holds the text
        }
        pause();
        v.performClick();
        Screens.settle();
    }

    /** Waits out the half second in which the screens take a second click for a double click (SingleClickSync). */
    static void pause() {
        SystemClock.sleep(600);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void newFolderRenameAndBatchDeleteShowInTheList() throws Exception {
        Activity center = openFileCenter(server);
        ListView list = center.findViewById(R.id.file_list);

        createMenu(center, R.id.new_folder);
        Intent create = Screens.next();
        Activity folder = Screens.start(create);
        assertTrue(texts(folder.getWindow().getDecorView()), texts(folder.getWindow().getDecorView()).contains("公共文档>"));
        ((EditText) folder.findViewById(R.id.file_new_folder_name)).setText("项目资料");
        pause();
        folder.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
        assertTrue(folder.isFinishing());
        deliver(folder, create, center);
        assertTrue(rows(list), rows(list).contains("项目资料"));

        swipeMenu(list, "项目资料", "重命名");
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.rename_dialog_text)).setText("项目文档");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertTrue(rows(list), rows(list).contains("项目文档") && !rows(list).contains("项目资料"));

        center.findViewById(R.id.navigation_right_part_edit_layout).performClick();
        Screens.settle();
        clickRow(list, "项目文档");
        clickRow(list, "员工手册.txt");
        click(center.getWindow().getDecorView(), "删除");
        Dialog confirm = ShadowDialog.getLatestDialog();
        pause();
        confirm.findViewById(R.id.component_dialog_yes).performClick();
        Screens.settle();
        String after = rows(list);
        assertFalse(after, after.contains("项目文档") || after.contains("员工手册.txt"));
        assertTrue(after, after.contains("规章制度") && after.contains("合同汇编.zip"));
    }

    @Test
    public void browseModulesSearchAndOpenZipAndLog() throws Exception {
        Activity center = openFileCenter(server);
        ListView list = center.findViewById(R.id.file_list);

        ((EditText) center.findViewById(R.id.filter_edit)).setText("手册");
        center.findViewById(R.id.navigation_search_img).performClick();
        Screens.settle();
        String found = rows(list);
        assertTrue(found, found.contains("员工手册.txt(41.0B)") && !found.contains("规章制度") && !found.contains("合同汇编.zip"));

        ((EditText) center.findViewById(R.id.filter_edit)).setText("");
        center.findViewById(R.id.navigation_search_img).performClick();
        Screens.settle();
        clickRow(list, "合同汇编.zip");
        Activity zip = Screens.follow();
        String entries = rows((ListView) zip.findViewById(R.id.file_simple_list));
        assertEquals("合同正文.txt(180.0B)|\n附件清单.txt(6.0B)|\n", entries);

        swipeMenu(list, "员工手册.txt", "日志");
        Activity log = Screens.follow();
        String lines = rows((ListView) log.findViewById(R.id.file_simple_list));
        assertTrue(lines, lines.contains("李四  上传 员工手册.txt"));

        // another module: its folders, and no "+" where the user may not add
        center.findViewById(R.id.navigation_center_layout).performClick();
        Screens.settle();
        clickRow(center.findViewById(R.id.navigation_list_view), "部门文档");
        assertTrue(rows(list), rows(list).contains("财务报表"));
        assertEquals("部门文档>", ((TextView) center.findViewById(R.id.current_path_edt)).getText().toString());
        assertEquals(View.GONE, center.findViewById(R.id.navigation_right_part_layout).getVisibility());
    }
}
