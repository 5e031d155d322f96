/*
 * Stand-in for com.amap.api.col.gesture.j, an internal (obfuscated) gesture class of the AMap 3D
 * map SDK that no served 3dmap build contains. It has just the members that the project's
 * PoiTouchTask and OwnerRunTask (same package) use. Nothing creates a j here, and it knows no map
 * content: the POI lookup finds nothing and the touch/owner hooks do nothing.
 */
package com.amap.api.col.gesture;

import android.os.Handler;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Poi;

final class j {
    /** POI点击监听 */
    AMap.OnPOIClickListener B;
    /** 地图消息Handler */
    Handler i;

    private j() {
    }

    /** (x, y)处的POI；没有地图数据，所以总是null */
    static Poi access$6900(j owner, int x, int y) {
        return null;
    }

    /** 未命中POI的触摸事件 */
    static void access$7100(j owner, MotionEvent event) {
    }

    /** 延后执行的owner调用 */
    static void access$9400(j owner) {
    }
}
