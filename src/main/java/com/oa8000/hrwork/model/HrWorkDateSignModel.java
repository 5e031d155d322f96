/*
 * One day of attendance, holding each time both as text and as a Date: the work day, the sign-in
 * time (field stratDateTime) and the sign-out time. Each of sign-in and sign-out also has a
 * display status and a status value. The status values are Strings, so they are compared with
 * string equality rather than as numbers.
 */
package com.oa8000.hrwork.model;

import java.util.Date;

/**
 * 出勤日报的一天：签到、签退时间和状态。没有签到/签退时 startTime/endTime 为 null。
 */
public class HrWorkDateSignModel {

    /** 工作日 yyyy-MM-dd */
    private String workDate;
    /** 工作日 */
    private Date workDateTime;
    /** 签到时间 HH:mm */
    private String startTime;
    /** 签到时间 */
    private Date stratDateTime;
    /** 签退时间 HH:mm */
    private String endTime;
    /** 签退时间 */
    private Date endDateTime;
    /** 签到状态 */
    private String checkinStatus;
    /** 签到状态值 "0"正常 */
    private String checkinStatusInt;
    /** 签退状态 */
    private String checkoutStatus;
    /** 签退状态值 "0"正常 */
    private String checkoutStatusInt;

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public Date getWorkDateTime() {
        return workDateTime;
    }

    public void setWorkDateTime(Date workDateTime) {
        this.workDateTime = workDateTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * The getter and setter keep the field's own spelling, stratDateTime, so any code or mapping
     * using this property must use that name.
     */
    public Date getStratDateTime() {
        return stratDateTime;
    }

    public void setStratDateTime(Date stratDateTime) {
        this.stratDateTime = stratDateTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getCheckinStatus() {
        return checkinStatus;
    }

    public void setCheckinStatus(String checkinStatus) {
        this.checkinStatus = checkinStatus;
    }

    /**
     * The value is a String, so the normal state is checked with "0".equals(...), not by comparing
     * numbers.
     */
    public String getCheckinStatusInt() {
        return checkinStatusInt;
    }

    public void setCheckinStatusInt(String checkinStatusInt) {
        this.checkinStatusInt = checkinStatusInt;
    }

    public String getCheckoutStatus() {
        return checkoutStatus;
    }

    public void setCheckoutStatus(String checkoutStatus) {
        this.checkoutStatus = checkoutStatus;
    }

    /**
     * Same rule as getCheckinStatusInt: a String value checked against "0".
     */
    public String getCheckoutStatusInt() {
        return checkoutStatusInt;
    }

    public void setCheckoutStatusInt(String checkoutStatusInt) {
        this.checkoutStatusInt = checkoutStatusInt;
    }
}
