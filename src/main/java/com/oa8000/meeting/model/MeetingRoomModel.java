/*
 * Describes one meeting room: its id and name, who may use it, and which resources it has, both as
 * display names and as ids. All list-like values are kept as the raw delimited strings; nothing
 * here splits or checks them.
 */
package com.oa8000.meeting.model;

/**
 * 会议室
 */
public class MeetingRoomModel {

    /**
     * 会议室ID
     */
    private String meetingRoomId;

    /**
     * 会议室名称
     */
    private String roomName;

    /**
     * 可使用人员 ;id;...（;;为全部）
     */
    private String allowUserIdList;

    /**
     * 会议室资源名称
     */
    private String roomDesc;

    /**
     * 会议室资源ID id;id;
     */
    private String roomDescIds;

    public String getMeetingRoomId() {
        return meetingRoomId;
    }

    public void setMeetingRoomId(String meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Returned exactly as stored, so callers must split the semicolon-separated ids and handle the
     * all-users form themselves.
     */
    public String getAllowUserIdList() {
        return allowUserIdList;
    }

    public void setAllowUserIdList(String allowUserIdList) {
        this.allowUserIdList = allowUserIdList;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public String getRoomDescIds() {
        return roomDescIds;
    }

    public void setRoomDescIds(String roomDescIds) {
        this.roomDescIds = roomDescIds;
    }
}
