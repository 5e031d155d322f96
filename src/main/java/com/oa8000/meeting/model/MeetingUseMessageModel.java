/*
 * Holds the topic, host id and start and end RecordTime of a meeting that is already booked, and
 * getTime formats the two times as one display string. The time span comes only from the two
 * RecordTime fields; topic and host id are plain stored values.
 */
package com.oa8000.meeting.model;

import com.oa8000.base.model.RecordTime;

/**
 * 已预订会议的简单信息
 */
public class MeetingUseMessageModel {

    private String meetingTopic;
    private String compereId;
    private RecordTime startTime;
    private RecordTime endTime;

    /**
     * Returns null unless both times are set. getMonth() is increased by 1, and month, date and
     * minutes are zero-padded but hours are not. For example, start month 0, date 5, 9:03 and end
     * month 0, date 5, 10:30 give "01-05 9:03 -- 01-05 10:30".
     */
    public String getTime() {
        String time = null;
        if (startTime != null && endTime != null) {
            String startMinutes = startTime.getMinutes() + "";
            String startMonth = startTime.getMonth() + 1 + "";
            String startDate = startTime.getDate() + "";
            String endMinutes = endTime.getMinutes() + "";
            String endMonth = endTime.getMonth() + 1 + "";
            String endDate = endTime.getDate() + "";
            time = addZero(startMonth) + "-" + addZero(startDate) + " " + startTime.getHours() + ":" + addZero(startMinutes) + " -- " + addZero(endMonth) + "-"
                    + addZero(endDate) + " " + endTime.getHours() + ":" + addZero(endMinutes);
        }

        return time;
    }

    /**
     * Prefixes "0" only when the string is shorter than two characters, so "7" becomes "07" and
     * "12" is unchanged. In getTime it only receives strings built by concatenation, which are
     * never null.
     */
    public String addZero(String data) {
        if (data.length() < 2) {
            data = "0" + data;
        }
        return data;
    }

    public String getCompereId() {
        return compereId;
    }

    public void setCompereId(String compereId) {
        this.compereId = compereId;
    }

    public String getMeetingTopic() {
        return meetingTopic;
    }

    public void setMeetingTopic(String meetingTopic) {
        this.meetingTopic = meetingTopic;
    }

    public RecordTime getStartTime() {
        return startTime;
    }

    public void setStartTime(RecordTime startTime) {
        this.startTime = startTime;
    }

    public RecordTime getEndTime() {
        return endTime;
    }

    public void setEndTime(RecordTime endTime) {
        this.endTime = endTime;
    }

}
