/*
 * Stand-in for the ArcSoft ArcFace 1.x face recognition SDK (com.arcsoft.facerecognition.AFR_FSDKVersion;
 * not served by any registry): the engine version that AFR_FSDKEngine.AFR_FSDK_GetVersion fills in.
 */
package com.arcsoft.facerecognition;

public class AFR_FSDKVersion {
    String version = "";

    @Override
    public String toString() {
        return version;
    }
}
