/*
 * Holds the millisecond start and end of one group or column in the day view; the setters accept
 * any pair, so nothing here keeps the end after the start.
 */
package com.oa8000.calendar.model;

/**
 * 日视图中一组/一列日程的时间范围
 */
public class CalendarTimeRecord {

    /**
     * 开始时间（毫秒）
     */
    private long startTime;

    /**
     * 结束时间（毫秒）
     */
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
