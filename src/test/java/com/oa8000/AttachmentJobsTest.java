/*
 * Robolectric tests that drive the task-closing form's attachment flows end to end against a local
 * Server. They cover picking files from storage and the document centre, filtering by type,
 * showing a file list, and recording a voice clip. Each test writes its input files into external
 * storage, opens the form with openForm, and follows the screens it starts through Screens.
 * Assertions read the rows of the form's attachment list and compare bytes fetched back against
 * the files written.
 */
package com.oa8000;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.attachment.viewContentActivity;
import com.oa8000.component.showAttachment.ShowAttachmentView;
import com.oa8000.component.upload.UploadUtil;
import com.oa8000.component.viewPictrue.viewPictureActivity;
import com.oa8000.task.activity.TaskCloseActivity;
import com.oa8000.task.model.TaskDetailModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

/** Attachments of a form and voice clips, through the task-closing form that attaches files. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentJobsTest {

    /**
     * A fresh server per test instance; stopServer shuts it down.
     */
    private final Server server = new Server();

    @Before
    public void mountStorage() throws Exception {
        FileJobsTest.newDevice();
    }

    @After
    public void stopServer() {
        server.stop();
        // The audio source is static, so it is cleared to keep one test's fake microphone from
        // reaching later tests.
        ShadowAudioRecord.clearSource();
    }

    /** Logs in and opens the form that closes a task, with its attach button. */
    static Activity openForm(Server server) {
        // The form needs a logged-in session and a task, here id T1 at 80 percent, passed as the
        // taskDetailModel extra.
        Activity main = MainScreenTest.logIn(server);
        TaskDetailModel task = new TaskDetailModel();
        task.setTaskListId("T1");
        task.setTaskProgressPercent(80);
        return Screens.start(new Intent(main, TaskCloseActivity.class).putExtra("taskDetailModel", task));
    }

    /** The first list below a view. */
    static ListView listIn(View view) {
        // Depth-first search in child order. Returns the view itself when it is a list, and null
        // when nothing below it is one, including for a view that is not a ViewGroup.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void attachLocalAndDocumentCentreFilesToAFormAndViewThem() throws Exception {
        // A 40×30 PNG with one coloured pixel gives the upload real image bytes to compare against
        // later.
        File picture = new File(Environment.getExternalStorageDirectory(), "现场照片.png");
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xE0574F);
        ImageIO.write(image, "png", picture);

        Activity form = openForm(server);
        FileJobsTest.pause();
        form.findViewById(R.id.task_close_upload_part).performClick();
        // The attach button only yields an intent. The test starts the picker itself and later
        // passes its result back to the form with deliver.
        Intent pick = Screens.next();
        Activity picker = Screens.start(pick);
        FileJobsTest.clickRow((ListView) picker.findViewById(R.id.file_select_list), "现场照片.png");
        FileJobsTest.click(picker.findViewById(R.id.upload_file_tab), "文档中心");
        FileJobsTest.clickRow(listIn(picker.findViewById(R.id.file_list)), "员工手册.txt");
        // One local file and one document-centre file are selected, so the button counts two.
        assertEquals("上传(2)", ((TextView) picker.findViewById(R.id.upload_btn)).getText().toString());
        FileJobsTest.pause();
        picker.findViewById(R.id.upload_btn).performClick();
        // Upload ends by finishing the picker, and the test waits for that before delivering the
        // result.
        assertTrue(FileJobsTest.settleUntil(picker::isFinishing));
        FileJobsTest.deliver(picker, pick, form);

        ListView attached = form.findViewById(R.id.attachment_detail);
        String rows = FileJobsTest.rows(attached);
        assertTrue(rows, rows.contains("员工手册.txt") && rows.contains("现场照片.png"));

        // the picture opens in the picture viewer, from the address the server gives for the uploaded file
        FileJobsTest.clickRow(attached, "现场照片.png");
        Intent view = Screens.next();
        assertEquals(viewPictureActivity.class.getName(), view.getComponent().getClassName());
        // The viewer's URL must serve exactly the bytes of the local picture.
        try (InputStream in = new URL(view.getStringExtra("URL")).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
        Activity viewer = Screens.start(view);
        // The viewer counts as loaded once its loading indicator is gone.
        assertTrue(FileJobsTest.settleUntil(() -> viewer.findViewById(R.id.picture_loading).getVisibility() == View.GONE));

        // the document-centre text file opens as text
        FileJobsTest.clickRow(attached, "员工手册.txt");
        Activity text = Screens.follow();
        assertEquals(viewContentActivity.class, text.getClass());
        assertEquals("员工手册：上班时间 9:00-17:30。", ((TextView) text.findViewById(R.id.show_text)).getText().toString());
    }

    /** A form that takes only .docx files: its picker lists no other type, not even .doc. */
    @Test
    public void aTypeLimitedPickerListsOnlyThoseTypes() throws Exception {
        // 旧版通知.doc is not a substring of 会议通知.docx, so the row check can tell whether the .doc
        // file was listed.
        Files.write(new File(Environment.getExternalStorageDirectory(), "会议通知.docx").toPath(), "docx".getBytes("UTF-8"));
        Files.write(new File(Environment.getExternalStorageDirectory(), "旧版通知.doc").toPath(), "doc".getBytes("UTF-8"));
        Activity form = openForm(server);
        // Opens the picker with a .docx filter directly, rather than through the form's button.
        UploadUtil.uploadLocalFuction(form, null, ".docx", UploadUtil.REQUEST_ATTACHMENT, 0);
        Activity picker = Screens.start(Screens.next());
        String rows = FileJobsTest.rows((ListView) picker.findViewById(R.id.file_select_list));
        assertTrue(rows, rows.contains("会议通知.docx") && !rows.contains("旧版通知.doc"));
    }

    /** The clip the recorder wrote into the storage's root. */
    static File recording() {
        // Returns the first root file whose name starts with recording, or null if there is none
        // yet.
        for (File f : Environment.getExternalStorageDirectory().listFiles()) {
            if (f.getName().startsWith("recording")) {
                return f;
            }
        }
        return null;
    }

    /** The attachment list of a form, first given no files and then one, shows that file. */
    @Test
    public void filesGivenAfterAnEmptyListAreShown() {
        Activity form = openForm(server);
        ShowAttachmentView files = form.findViewById(R.id.task_close_upload_show_attachment_view);
        // The empty list is given first so the test covers a second call replacing it.
        files.setFileModelList(new ArrayList<FileModel>());
        FileModel file = new FileModel();
        file.setFileName("员工手册.txt");
        files.setFileModelList(new ArrayList<>(Collections.singletonList(file)));
        String shown = "";
        for (int i = 0; i < files.getChildCount(); i++) {
            View outer = files.getChildAt(i).findViewById(R.id.attachment_outer);
            ListView list = outer.findViewById(R.id.attachment_detail);
            // Only visible sections that have an adapter count, so rows from a hidden or unfilled
            // list cannot satisfy the check.
            if (outer.getVisibility() == View.VISIBLE && list.getAdapter() != null) {
                shown += FileJobsTest.rows(list);
            }
        }
        assertTrue(shown, shown.contains("员工手册.txt"));
    }

    @Test
    public void recordAVoiceClipSendItAndPlayItBack() throws Exception {
        // the microphone: a tone, delivered as fast as a real one would
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeping size × 1000 / 11025 ms paces reads at 11025 samples per second,
                    // e.g. 1024 samples take 92 ms. The samples form a sine wave of amplitude
                    // 8000.
                    Thread.sleep(size * 1000L / 11025);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (8000 * Math.sin(i / 5.0));
                }
                return size;
            }
        });
        Activity form = openForm(server);
        UploadUtil.uploadVoiceFuction(form, true); // the voice button of a form's menu
        Dialog dialog = ShadowDialog.getLatestDialog();
        View circle = dialog.findViewById(R.id.tv_progress3);
        long t = SystemClock.uptimeMillis();
        // Press and release on the record circle are 1000 ms apart in event time, with a settle
        // between them so recording runs.
        circle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Screens.settle();
        circle.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        Screens.settle();
        // One-element arrays let the lambdas store the file and the intent they find.
        File[] clip = new File[1];
        // The clip must exist and be non-empty before playback and sending.
        assertTrue("a clip was recorded", FileJobsTest.settleUntil(() -> (clip[0] = recording()) != null && clip[0].length() > 0));

        dialog.findViewById(R.id.btn_three_play).performClick();
        // Playback is judged finished by its completion toast.
        assertTrue(FileJobsTest.settleUntil(() -> "语音播放完了".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));

        dialog.findViewById(R.id.btn_three_recorder).performClick();
        assertTrue("the clip is sent", FileJobsTest.settleUntil(() -> !dialog.isShowing()));
        ListView attached = form.findViewById(R.id.attachment_detail);
        String rows = FileJobsTest.rows(attached);
        assertTrue(rows, rows.contains(clip[0].getName()));

        // the sent clip comes back from the server byte for byte, to the player
        FileJobsTest.clickRow(attached, clip[0].getName());
        Intent[] open = new Intent[1];
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                FileJobsTest.settleUntil(() -> (open[0] = FileJobsTest.opened()) != null));
        assertEquals("audio/mpeg", open[0].getType());
        // The opened intent must have type audio/mpeg, and its shared file must match the recorded
        // clip byte for byte.
        assertArrayEquals(Files.readAllBytes(clip[0].toPath()), Files.readAllBytes(FileJobsTest.shared(open[0]).toPath()));
    }
}
