/*
 * Identifies one meeting resource by id and display name; a page of these is carried by
 * MeetingResourceListCountModel.
 */
package com.oa8000.meeting.model;

/**
 * 会议资源
 */
public class MeetingResourceModel {

    /**
     * 资源ID
     */
    private String meetingResourceId;

    /**
     * 资源名称
     */
    private String name;

    public String getMeetingResourceId() {
        return meetingResourceId;
    }

    public void setMeetingResourceId(String meetingResourceId) {
        this.meetingResourceId = meetingResourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
