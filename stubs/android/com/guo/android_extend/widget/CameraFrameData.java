/*
 * Stand-in for the android_extend library (com.guo.android_extend.widget.CameraFrameData; not
 * served by any registry): one preview frame of CameraSurfaceView, with what the listener's
 * onPreview returned for it.
 */
package com.guo.android_extend.widget;

public class CameraFrameData {
    private final int width;
    private final int height;
    private final int format;
    private final byte[] data;
    private final long timestamp;
    private final Object params;

    CameraFrameData(int width, int height, int format, byte[] data, long timestamp, Object params) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.data = data;
        this.timestamp = timestamp;
        this.params = params;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFormat() {
        return format;
    }

    public byte[] getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** onPreview的返回值 */
    public Object getParams() {
        return params;
    }
}
