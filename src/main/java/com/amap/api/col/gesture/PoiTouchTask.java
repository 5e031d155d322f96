/*
 * Looks up a Poi at a touch event's position; when owner.B is set and a Poi is found, it sends the
 * Poi as message 20 through owner.i, and otherwise it passes the event to j.access$7100.
 */
package com.amap.api.col.gesture;

import android.os.Message;
import android.view.MotionEvent;

import com.amap.api.maps.model.Poi;

final class PoiTouchTask implements Runnable {
    final MotionEvent event;
    final j owner;

    PoiTouchTask(j owner, MotionEvent ev) {
        this.owner = owner;
        this.event = ev;
    }

    @Override
    public final void run() {
        try {
            Message msg = Message.obtain();
            // Casting truncates the coordinates, so an x of 12.8 becomes 12.
            Poi poi = j.access$6900(this.owner, (int) event.getX(), (int) event.getY());
            if (this.owner.B != null) {
                if (poi != null) {
                    msg.what = 20;
                    msg.obj = poi;
                    this.owner.i.sendMessage(msg);
                    return;
                }
                j.access$7100(this.owner, event);
                return;
            }
            j.access$7100(this.owner, event);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
