/*
 * A clock-in point that is checked either by Wi-Fi MAC address or by distance from a centre. The
 * coordinates and radius are stored as text, so any distance check must parse them into numbers
 * first.
 */
package com.oa8000.hrwork.model;

/**
 * 考勤定位中心：inUseFlag 为 "2" 时是 Wi-Fi 打卡点（macAddress 含允许的 BSSID），否则按经纬度和半径判断。
 */
public class HrWorkSignCenterModel {

    /** 类型 */
    private String inUseFlag;
    /** 允许的无线网络 MAC 地址 */
    private String macAddress;
    /** 纬度 */
    private String locateLatitude;
    /** 经度 */
    private String locateLongitude;
    /** 半径（米） */
    private String locateRadius;

    public String getInUseFlag() {
        return inUseFlag;
    }

    public void setInUseFlag(String inUseFlag) {
        this.inUseFlag = inUseFlag;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getLocateLatitude() {
        return locateLatitude;
    }

    public void setLocateLatitude(String locateLatitude) {
        this.locateLatitude = locateLatitude;
    }

    public String getLocateLongitude() {
        return locateLongitude;
    }

    public void setLocateLongitude(String locateLongitude) {
        this.locateLongitude = locateLongitude;
    }

    /**
     * The radius is a String in metres and must be parsed before it is compared with a distance.
     */
    public String getLocateRadius() {
        return locateRadius;
    }

    public void setLocateRadius(String locateRadius) {
        this.locateRadius = locateRadius;
    }
}
