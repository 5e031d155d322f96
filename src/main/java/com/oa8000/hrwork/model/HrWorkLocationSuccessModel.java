/*
 * Holds the time and place of a successful clock-in as plain text.
 */
package com.oa8000.hrwork.model;

/**
 * 打卡成功的结果：时间和地点。
 */
public class HrWorkLocationSuccessModel {

    /** 打卡时间 */
    private String time;
    /** 打卡地点 */
    private String location;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
