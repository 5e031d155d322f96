/*
 * Stand-in for the ArcSoft ArcFace 1.x face recognition SDK (com.arcsoft.facerecognition.AFR_FSDKFace;
 * not served by any registry): the feature data of one face, filled by
 * AFR_FSDKEngine.AFR_FSDK_ExtractFRFeature.
 */
package com.arcsoft.facerecognition;

public class AFR_FSDKFace {
    byte[] feature = new byte[0];

    public AFR_FSDKFace() {
    }
}
