/*
 * Stand-in for the ArcSoft ArcFace 1.x face recognition SDK (com.arcsoft.facerecognition.AFR_FSDKMatching;
 * not served by any registry): the similarity (0..1) that AFR_FSDKEngine.AFR_FSDK_FacePairMatching fills in.
 */
package com.arcsoft.facerecognition;

public class AFR_FSDKMatching {
    float score;

    public AFR_FSDKMatching() {
    }

    public float getScore() {
        return score;
    }
}
