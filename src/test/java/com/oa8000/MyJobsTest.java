/*
 * Robolectric tests that drive the "my" tab of a logged-in main screen against an in-process
 * Server, then check both what the screens show and what the server's store holds. Each test logs
 * in through MainScreenTest.logIn, opens the tab with myTab, and acts through clicks, drawn
 * patterns, fake camera frames or fingerprint callbacks, calling Screens.settle after each action
 * before asserting. logOut and logOutAndIn carry a session into the next login, so settings the
 * server keeps can be checked when the program starts again. Each test has its own server, which
 * is stopped after it.
 */
package com.oa8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.App;
import com.oa8000.base.common.FileUtil;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.component.viewPictrue.viewPictureActivity;
import com.oa8000.component.widget.SwitchView;
import com.oa8000.login.activity.LoginActivity;
import com.oa8000.login.recognition.fingerprint.FingerActivity;
import com.oa8000.login.recognition.gesture.GestureLoginActivity;
import com.oa8000.my.activity.ModifyPsActivity;
import com.oa8000.my.activity.VersionListActivity;
import com.oa8000.my.recognition.gesture.CreateGestureActivity;
import com.oa8000.scan.activity.QRCodeUtil;
import com.oa8000.scan.activity.QRcodeDetailActivity;
import com.oa8000.zxing.camera.CameraManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.Security;

import keystore.AndroidKeyStoreProvider;

/** My page: change my password, gesture login, my QR card and the scanner, skin and font size,
 * mobile number and push, fingerprint login, avatar, versions, cache, a new avatar. */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts from a fresh Server
     * and store.
     */
    private final Server server = new Server();

    /**
     * Runs after every test, failed ones included, so one test's server is stopped before the next
     * one starts.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the "my" tab of the main screen. */
    private static void myTab(Activity main) {
        main.findViewById(R.id.component_menu_my).performClick();
        Screens.settle();
    }

    /** Logs out from the my tab (with its confirmation) and answers the screen the program goes on to. */
    private static Activity logOut(Activity main) {
        // The quit button lives on the my tab, so the tab is opened first even when it is already
        // showing.
        myTab(main);
        main.findViewById(R.id.my_quit).performClick();
        Screens.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.component_dialog_yes).performClick();
        Screens.settle();
        // The screen answered depends on the saved way in: the password login, the gesture screen
        // or the fingerprint screen, as the tests below show.
        return Screens.follow();
    }

    /** Draws a pattern through the cells (0..8, row by row) with the finger, as a person would. */
    private static void draw(View pattern, int... cells) {
        // A 900 by 900 layout gives each cell of the 3 by 3 grid 300 pixels. Cell c has its centre
        // at (150 + 300 * (c % 3), 150 + 300 * (c / 3)); for example, cell 5 gives x = 750 and y =
        // 450.
        pattern.layout(0, 0, 900, 900);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = 150 + 300 * (cells[i] % 3);
            float y = 150 + 300 * (cells[i] / 3);
            // Only the first cell is a DOWN; the rest are MOVEs with times t + i that rise, so the
            // view reads one stroke passing through the cells in order.
            pattern.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP closes the stroke after the last MOVE. Its position (0, 0) is the centre of no
        // cell.
        pattern.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP, 0, 0, 0));
        Screens.settle();
    }

    private static void save(Activity a, int navigationId) {
        // Screens repeat the navigation ids, so the bar is looked up by navigationId first. Its
        // right part is the screen's save button.
        a.findViewById(navigationId).findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
    }

    @Test
    public void changedPasswordWorksAtTheNextLoginAndTheOldIsRefused() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        myTab(main);
        main.findViewById(R.id.my_laymodifps).performClick();
        Activity modify = Screens.follow();
        assertEquals(ModifyPsActivity.class, modify.getClass());
        ((EditText) modify.findViewById(R.id.my_modify_password_old)).setText("123456");
        ((EditText) modify.findViewById(R.id.my_modify_password_new)).setText("abc789");
        ((EditText) modify.findViewById(R.id.my_modify_password_confirm)).setText("abc789");
        // The old password must match the login's "123456", and the new one is typed twice.
        save(modify, R.id.my_modify_password_top);
        assertEquals(modify.getString(R.string.myModifyPsSuccess), ShadowToast.getTextOfLatestToast());

        Activity login = logOut(main);
        assertEquals(LoginActivity.class, login.getClass());
        // After the change, the old password is refused with the server's error text, and only the
        // new one reaches MainActivity.
        LoginJobsTest.type(login, server.address, "zhangsan", "123456");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        LoginJobsTest.type(login, server.address, "zhangsan", "abc789");
        assertEquals(MainActivity.class, Screens.follow().getClass());
    }

    @Test
    public void gestureSetOnMyPageIsAskedForAtTheNextLogin() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        myTab(main);
        main.findViewById(R.id.my_gesture_btn).performClick();
        Activity create = Screens.follow();
        assertEquals(CreateGestureActivity.class, create.getClass());
        // Gives the gesture screen main as its caller, as though main had started it for a result.
        shadowOf(create).setCallingActivity(new ComponentName(main, MainActivity.class));
        View pad = create.findViewById(R.id.my_create_gesture_pattern);
        // The same pattern is drawn twice, once to set it and once to repeat it, and only after
        // both does the server hold isGesture "1".
        draw(pad, 0, 1, 2, 5, 8);
        draw(pad, 0, 1, 2, 5, 8);
        JSONObject setting = server.server.store.find("userSettings", "userId", "U1");
        assertEquals("1", setting.getString("isGesture"));

        // the login screen offers the gesture; a gesture login makes it the way in from then on
        Activity login = logOut(main);
        login.findViewById(R.id.pass_gesture_btn).performClick();
        Activity gesture = Screens.follow();
        assertEquals(GestureLoginActivity.class, gesture.getClass());
        draw(gesture.findViewById(R.id.lockPatternView), 0, 1, 2, 5, 8);
        main = Screens.follow();
        assertEquals(MainActivity.class, main.getClass());

        gesture = logOut(main);
        assertEquals(GestureLoginActivity.class, gesture.getClass());
        // A different pattern (left column, then bottom row) shows the error text and keeps the
        // screen open; the right pattern then leads to MainActivity.
        draw(gesture.findViewById(R.id.lockPatternView), 0, 3, 6, 7, 8);
        assertEquals(gesture.getString(R.string.commonGestureError),
                ((TextView) gesture.findViewById(R.id.messageTv)).getText().toString());
        assertTrue(!gesture.isFinishing());
        draw(gesture.findViewById(R.id.lockPatternView), 0, 1, 2, 5, 8);
        assertEquals(MainActivity.class, Screens.follow().getClass());
    }

    @Test
    public void myQrCardIsDecodedBackByTheScanner() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back-facing camera under id 0 so the scanner has a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        // An empty media info for every source lets the scan beep play without an error.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the beep plays
        Activity main = MainScreenTest.logIn(server);
        myTab(main);
        main.findViewById(R.id.my_qrcode_click).performClick();
        Activity qr = Screens.follow();
        Bitmap card = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.my_qrcode_img)).getDrawable()).getBitmap();

        // the camera shows the card to the scanner
        shadowOf(Screens.app()).checkActivities(true); // as on a device: no other app views a plain text
        SurfaceView preview = qr.findViewById(R.id.preview_view);
        // The fake surface holder never creates a surface by itself, so each registered callback
        // is called by hand and the scanner opens the camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // Reflection reads the private camera field of the CameraManager singleton to reach the
        // Camera the scanner opened, whose preview size sets the frame's size.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21(card, size.width, size.height));
        Screens.settle();

        Activity detail = Screens.follow();
        assertEquals(QRcodeDetailActivity.class, detail.getClass());
        // The card decodes back to the user's name, "张三".
        assertEquals("张三", detail.getIntent().getStringExtra("result"));

        // a web page's login code: confirmed, the server lets that page in
        Screens.settle();
        main.findViewById(R.id.my_qrcode_click).performClick();
        qr = Screens.follow();
        preview = qr.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The second scan screen opens the camera anew, so the Camera is read again; the preview
        // size of the first one is reused.
        camera = (Camera) field.get(CameraManager.get());
        Bitmap web = QRCodeUtil.Create2DCode("{\"scanType\":\"webLogin\",\"userKey\":\"K42\"}", 480, 480);
        shadowOf(camera).invokePreviewCallback(nv21(web, size.width, size.height));
        Screens.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("U1", server.server.store.find("qrLogins", "userKey", "K42").getString("userId"));
    }

    /** A camera frame (NV21) of the picture, centred on a white ground. */
    private static byte[] nv21(Bitmap picture, int width, int height) {
        // An NV21 frame is a full-size luma plane of width * height bytes, followed by interleaved
        // chroma at a quarter of that size, each. For example, 640 by 480 gives 307200 + 153600 =
        // 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        // Luma 255 makes the ground white, and chroma 128 carries no colour, so the frame is
        // greyscale.
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        // The drawn square is no larger than the frame's shorter side or the picture's width. For
        // example, a 480 by 480 picture in a 640 by 480 frame gives side 480, left 80 and top 0.
        int side = Math.min(Math.min(width, height), picture.getWidth());
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Samples the picture with nearest-pixel scaling, so a picture larger or smaller
                // than side is stretched to fit.
                int c = picture.getPixel(x * picture.getWidth() / side, y * picture.getHeight() / side);
                // Luma uses the 299/587/114 weights over 1000, so black gives 0 and white gives
                // 255. Only the luma plane is written.
                frame[(top + y) * width + left + x] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
            }
        }
        return frame;
    }

    @Test
    public void chosenSkinAndFontSizeShowAfterTheRestart() {
        Activity main = MainScreenTest.logIn(server);
        myTab(main);
        main.findViewById(R.id.my_switch_skip).performClick();
        Activity skins = Screens.follow();
        ListView list = skins.findViewById(R.id.my_switchskip_list);
        // Position 1 of the skin list is blue; the row view is passed as null.
        list.performItemClick(null, 1, 1); // blue
        save(skins, R.id.my_switchskip_top);
        // Saving the skin restarts the main screen, so the new activity is followed.
        main = Screens.follow();
        main.findViewById(R.id.component_menu_portal).performClick();
        Screens.settle();
        String url = shadowOf((WebView) main.findViewById(R.id.portal_webview)).getLastLoadedUrl();
        // The portal page gets the skin as the styleType parameter at the end of its address.
        assertTrue(url, url.endsWith("&styleType=BLUE"));
        assertEquals("BLUE", SharedUtil.getString(main, "styleType")); // what the next start reads

        myTab(main);
        // The dimensions are read in pixels to compare exactly with TextView.getTextSize.
        float small = main.getResources().getDimension(R.dimen.font_size_small);
        float big = main.getResources().getDimension(R.dimen.font_size_big);
        main.findViewById(R.id.my_part_fontSize).performClick();
        ListView sizes = ShadowDialog.getLatestDialog().findViewById(R.id.component_sheet_list);
        // The last entry of the size sheet is the big size.
        sizes.performItemClick(null, sizes.getCount() - 1, 0); // big
        // Counts the small texts on the page before the restart that the size change causes.
        int smallBefore = countTexts(main.findViewById(R.id.main_framelayout), small);
        main = Screens.follow();
        myTab(main);
        View page = main.findViewById(R.id.main_framelayout);
        // After the restart there must have been small texts before, and at least as many texts
        // now in the big size.
        assertTrue(countTexts(page, big) >= smallBefore && smallBefore > 0);
    }

    /** How many texts below the view are shown in the size given. */
    private static int countTexts(View view, float size) {
        // Counts the view itself and then every descendant, whether shown or not, and compares
        // sizes with exact float equality.
        int n = view instanceof TextView && ((TextView) view).getTextSize() == size ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += countTexts(((ViewGroup) view).getChildAt(i), size);
        }
        return n;
    }

    @Test
    public void mobileNumberAndPushSwitchAreKeptByTheServer() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        myTab(main);
        main.findViewById(R.id.my_setting).performClick();
        Activity settings = Screens.follow();
        settings.findViewById(R.id.my_phone_part).performClick();
        Activity tel = Screens.follow();
        ((EditText) tel.findViewById(R.id.my_modify_tel_edit)).setText("13912345678");
        save(tel, R.id.my_modify_tel_top);
        // The number is saved straight to the server's user row.
        assertEquals("13912345678", server.server.store.find("users", "userId", "U1").getString("mobilePhone"));

        View push = main.findViewById(R.id.my_messagepush_btn);
        // The login turned push on, so one tap turns it off, and the server then stores pushFlg 0.
        push.performClick(); // on, as the login said: off now
        Screens.settle();
        assertEquals(0, server.server.store.find("users", "userId", "U1").getInt("pushFlg"));
        main = logOutAndIn(main);
        myTab(main);
        // After a new login the switch shows off again, so its state comes from the server and not
        // from the old screen.
        assertTrue(!((SwitchView) main.findViewById(R.id.my_messagepush_btn)).isOpened());
    }

    private Activity logOutAndIn(Activity main) {
        // Only works where logOut leads to the password screen, since the password is typed into
        // it.
        Activity login = logOut(main);
        LoginJobsTest.type(login, server.address, "zhangsan", "123456");
        return Screens.follow();
    }

    @Test
    public void safetySwitchesShowTheServerStateOnAServerBefore805() throws Exception {
        // A server older than 8.0.4 is set before the login, and the gesture setting is written
        // straight into the store, so the switches can only show the server's state.
        server.server.store.settings().put("systemVersion", "8.0.4");
        server.server.store.table("userSettings").put(new JSONObject().put("userId", "U1").put("isGesture", "1"));
        Activity main = MainScreenTest.logIn(server);
        myTab(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_safe_part).getVisibility());
        assertTrue(((SwitchView) main.findViewById(R.id.my_gesture_btn)).isOpened());
    }

    @Test
    public void fingerprintEnabledOnMyPageLogsIn() throws Exception {
        // the device: a sensor with an enrolled finger, and its keystore
        Security.addProvider(new AndroidKeyStoreProvider());
        // The shadow of the system fingerprint service reports a sensor with one enrolled finger;
        // the package manager's feature flag makes the device claim fingerprint support as well.
        ShadowFingerprintManager sensor = Shadow.extract(Screens.app().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(Screens.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        Activity main = MainScreenTest.logIn(server);
        myTab(main);
        main.findViewById(R.id.my_finger_btn).performClick();
        Screens.settle();
        // A matching finger completes the enabling, and the server then holds isFinger "1".
        sensor.authenticationSucceeds();
        Screens.settle();
        assertEquals("1", server.server.store.find("userSettings", "userId", "U1").getString("isFinger"));

        Activity login = logOut(main);
        login.findViewById(R.id.pass_finger_btn).performClick();
        assertEquals(FingerActivity.class, Screens.follow().getClass());
        Screens.settle();
        sensor.authenticationSucceeds();
        Screens.settle();
        main = Screens.follow();
        assertEquals(MainActivity.class, main.getClass());

        Activity finger = logOut(main); // from now on the fingerprint is the way in
        assertEquals(FingerActivity.class, finger.getClass());
        // A failed match leaves the fingerprint screen open; a later match leads to MainActivity.
        sensor.authenticationFails();
        Screens.settle();
        assertTrue(!finger.isFinishing());
        sensor.authenticationSucceeds();
        Screens.settle();
        assertEquals(MainActivity.class, Screens.follow().getClass());
    }

    @Test
    public void myPageRowsOpenAvatarVersionsAndClearTheCache() throws Exception {
        // Mounted external storage lets the program use its download cache directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
        Activity main = MainScreenTest.logIn(server);
        myTab(main);
        main.findViewById(R.id.img_round).performClick(); // the avatar full size
        assertEquals(viewPictureActivity.class.getName(), Screens.next().getComponent().getClassName());
        Screens.settle(); // a person's second tap
        main.findViewById(R.id.chat_setting_layout).performClick(); // version information
        assertEquals(VersionListActivity.class, Screens.follow().getClass());

        File cached = new File(FileUtil.getCacheDownloadDir(main), "old.jpg"); // the cache
        // createNewFile answers true only if the file did not exist already, so the cache held it
        // before clearing.
        assertTrue(cached.createNewFile());
        Screens.settle();
        main.findViewById(R.id.my_empty_part).performClick();
        assertEquals(main.getString(R.string.commonClearFinish), ShadowToast.getTextOfLatestToast());
        // The clear-cache row deletes the file and shows the finish toast.
        assertTrue(!cached.exists());
    }

    @Test
    public void newAvatarFromTheCameraBecomesMyHeadImage() throws Exception {
        // Mounted external storage gives the camera's output file a place to go.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
        Activity main = MainScreenTest.logIn(server);
        myTab(main);
        main.findViewById(R.id.my_setting).performClick();
        Activity settings = Screens.follow();
        settings.findViewById(R.id.my_setting_headImage_part).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.component_sheet_list);
        // Position 0 of the head-image sheet is the camera.
        choices.performItemClick(null, 0, 0); // the camera

        // the camera writes its picture where it was told to
        ShadowActivity.IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
        // The file path the program passed to the camera in EXTRA_OUTPUT.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // Writes a 64 by 64 blue JPEG at quality 90 where the camera was told to, before the
            // result comes back.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result intent is empty because the picture is already in the file.
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Screens.settle();

        String headImg = server.server.store.find("users", "userId", "U1").getString("headImg");
        // The new name ends in .jpg and differs from the seeded head_U1.png, so a new file was
        // uploaded.
        assertTrue(headImg, headImg.endsWith(".jpg") && !"head_U1.png".equals(headImg));
        assertEquals(headImg, App.userInfo.getAppUser().getHeadImg());
        // The stored upload has exactly as many bytes as the file the camera wrote.
        assertEquals(new File(output.getPath()).length(), server.server.store.files.get(headImg).size());
    }
}
