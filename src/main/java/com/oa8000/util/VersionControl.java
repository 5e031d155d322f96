/*
 * Answers whether the server is at or above a given version by keeping only the digits of the
 * reported version and comparing them as a number; each public method checks one fixed threshold.
 */
package com.oa8000.util;

import com.oa8000.App;

/**
 * 服务器版本控制：版本号如 "8.0.8"，只比较其中的数字（808）
 */
public class VersionControl {

    /**
     * 服务器版本是否不低于 rank（如 805）；还没有服务器信息时为 false
     */
    private static boolean isVersionAtLeast(int rank) {
        if (App.serverInfo == null) {
            return false;
        }
        String version = App.serverInfo.getServerVersion();
        if (version == null) {
            return false;
        }
        // For example "8.0.8" becomes "808", which passes the 805 check but fails the 809 check.
        String digits = version.replaceAll("\\D", "");
        if (digits.length() == 0) {
            return false;
        }
        try {
            return Long.parseLong(digits) >= rank;
        } catch (NumberFormatException e) {
            // A digit string too long for a long lands here and counts as below the threshold.
            return false;
        }
    }

    public static boolean get803VersionRank() {
        return isVersionAtLeast(803);
    }

    public static boolean get804VersionRank() {
        return isVersionAtLeast(804);
    }

    public static boolean get805VersionRank() {
        return isVersionAtLeast(805);
    }

    public static boolean get808VersionRank() {
        return isVersionAtLeast(808);
    }

    public static boolean get809VersionRank() {
        return isVersionAtLeast(809);
    }
}
