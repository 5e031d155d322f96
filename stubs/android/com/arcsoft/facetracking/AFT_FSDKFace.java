/*
 * Stand-in for the ArcSoft ArcFace 1.x face tracking SDK (com.arcsoft.facetracking.AFT_FSDKFace;
 * not served by any registry): one detected face, its rectangle in the frame and its orientation.
 */
package com.arcsoft.facetracking;

import android.graphics.Rect;

public class AFT_FSDKFace {
    private final Rect rect;
    private final int degree;

    AFT_FSDKFace(Rect rect, int degree) {
        this.rect = rect;
        this.degree = degree;
    }

    public Rect getRect() {
        return rect;
    }

    public int getDegree() {
        return degree;
    }

    @Override
    public AFT_FSDKFace clone() {
        return new AFT_FSDKFace(new Rect(rect), degree);
    }

    @Override
    public String toString() {
        return rect.toString() + ",degree=" + degree;
    }
}
