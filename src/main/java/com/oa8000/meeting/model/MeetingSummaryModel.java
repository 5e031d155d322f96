/*
 * Holds the body of one meeting summary as a single HTML string; nothing here parses or alters it.
 */
package com.oa8000.meeting.model;

/**
 * 会议纪要内容
 */
public class MeetingSummaryModel {

    /**
     * 纪要内容（HTML）
     */
    private String meetingSummary;

    public String getMeetingSummary() {
        return meetingSummary;
    }

    public void setMeetingSummary(String meetingSummary) {
        this.meetingSummary = meetingSummary;
    }
}
