/*
 * One meeting row as a plain bean: id, topic, start and end time, room, host id and name, and a
 * numeric state, each with a getter and setter. MeetingListAdapter shows the topic, times, room
 * and host name, plus a label chosen from orderFlag.
 */
package com.oa8000.meeting.model;

/**
 * 会议列表的一行
 */
public class MeetingModel {

    /**
     * 会议ID
     */
    private String meetingId;

    /**
     * 会议主题
     */
    private String meetingTopic;

    /**
     * 开始时间 yyyy-MM-dd HH:mm
     */
    private String startTime;

    /**
     * 结束时间 yyyy-MM-dd HH:mm
     */
    private String endTime;

    /**
     * 会议室/地点
     */
    private String meetingRoomName;

    /**
     * 主持人ID
     */
    private String compereId;

    /**
     * 主持人名称
     */
    private String compereName;

    /**
     * 状态 0：未开始 1：完成 2：取消
     */
    private int orderFlag;

    /**
     * MeetingListAdapter does not display the meeting id.
     */
    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getMeetingTopic() {
        return meetingTopic;
    }

    public void setMeetingTopic(String meetingTopic) {
        this.meetingTopic = meetingTopic;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMeetingRoomName() {
        return meetingRoomName;
    }

    public void setMeetingRoomName(String meetingRoomName) {
        this.meetingRoomName = meetingRoomName;
    }

    /**
     * compereId is likewise not displayed by MeetingListAdapter.
     */
    public String getCompereId() {
        return compereId;
    }

    public void setCompereId(String compereId) {
        this.compereId = compereId;
    }

    public String getCompereName() {
        return compereName;
    }

    public void setCompereName(String compereName) {
        this.compereName = compereName;
    }

    /**
     * If never set, the int is 0, which MeetingListAdapter shows as not started. The adapter also
     * maps any unknown value to that label.
     */
    public int getOrderFlag() {
        return orderFlag;
    }

    public void setOrderFlag(int orderFlag) {
        this.orderFlag = orderFlag;
    }
}
