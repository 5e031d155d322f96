/*
 * Stand-in for the ArcSoft ArcFace 1.x face tracking SDK (com.arcsoft.facetracking.AFT_FSDKVersion;
 * not served by any registry): the engine version that AFT_FSDKEngine.AFT_FSDK_GetVersion fills in.
 */
package com.arcsoft.facetracking;

public class AFT_FSDKVersion {
    String version = "";

    @Override
    public String toString() {
        return version;
    }
}
