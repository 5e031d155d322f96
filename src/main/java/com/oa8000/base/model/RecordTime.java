/*
 * Holds a server time object; currentDate builds the Date from the millisecond field alone, so
 * month, date, hours and minutes are convenience copies and are never checked against it. The
 * class offers no setters, so an instance made with new keeps every field at 0, and currentDate
 * then returns the epoch.
 */
package com.oa8000.base.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 服务器以对象形式返回的时间：{"time":毫秒,"year":年-1900,"month":0-11,"date":1-31,"hours","minutes","seconds"}
 */
public class RecordTime implements Serializable {

    private static final long serialVersionUID = 1L;

    private long time;
    private int month;
    private int date;
    private int hours;
    private int minutes;

    /**
     * @return 对应的日期
     */
    public Date currentDate() {
        return new Date(time);
    }

    public long getTime() {
        return time;
    }

    /**
     * @return 月（0-11）
     */
    public int getMonth() {
        return month;
    }

    /**
     * @return 日（1-31）
     */
    public int getDate() {
        return date;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }
}
