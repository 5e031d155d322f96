/*
 * Runs the scan loop across two threads: this handler on the main looper and a decode handler on
 * its own HandlerThread. Each cycle asks CameraManager for one preview frame addressed to the
 * decode handler, decodes it there, and posts DECODE_SUCCEEDED or DECODE_FAILED back here. A
 * failure requests the next frame; a success hands the result to the activity and stops asking.
 * state guards the loop, and DONE, set by quitSynchronously, makes late results be dropped.
 */
package com.oa8000.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.oa8000.my.activity.QRcodeActivity;
import com.oa8000.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码页面的消息处理：开始预览后逐帧取预览数据，在解码线程中用QRCodeReader识别二维码，
 * 识别成功后交给QRcodeActivity.handleDecode，失败则取下一帧。
 */
public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final QRcodeActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    /**
     * @param decodeFormats 条码格式（只识别二维码；为null时即二维码）
     * @param characterSet  二维码内容的字符集，null时自动判断
     */
    public CaptureActivityHandler(QRcodeActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        // The only hint set is the character set, and only when one is given.
        final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new HandlerThread("QRcodeDecode");
        decodeThread.start();
        // The reader lives inside the decode handler, so it is used only on the decode thread.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            private final QRCodeReader reader = new QRCodeReader();

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2, reader, hints);
                }
            }
        };
        // Starting in SUCCESS lets restartPreviewAndDecode pass its check and request the first
        // frame.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    /**
     * 在解码线程中识别一帧NV21预览数据
     */
    private void decode(byte[] data, int width, int height, QRCodeReader reader, Map<DecodeHintType, Object> hints) {
        // The whole frame is read with no crop. obtainMessage here targets the outer handler, so
        // results arrive on the main thread.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            Bitmap thumbnail = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                    source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            obtainMessage(DECODE_SUCCEEDED, new Object[]{result, thumbnail}).sendToTarget();
        } catch (ReaderException e) {
            obtainMessage(DECODE_FAILED).sendToTarget();
        } finally {
            // reset runs after both success and failure so the next frame starts clean.
            reader.reset();
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_SUCCEEDED:
                // A result that arrives after quitSynchronously is ignored.
                if (state == State.DONE) {
                    return;
                }
                state = State.SUCCESS;
                Object[] decoded = (Object[]) message.obj;
                activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
                break;
            case DECODE_FAILED:
                if (state == State.DONE) {
                    return;
                }
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                break;
        }
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            activity.drawViewfinder();
        }
    }

    /**
     * 停止预览和解码线程，丢弃未处理的结果
     */
    public void quitSynchronously() {
        // DONE is set first so any message handled afterwards is dropped. The join waits at most
        // 500 ms and restores the interrupt flag if interrupted, and then queued results are
        // removed.
        state = State.DONE;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
