/*
 * One row of the meeting-summary list, carrying only the summary's id, paged by
 * MeetingSummaryListCountModel.
 */
package com.oa8000.meeting.model;

/**
 * 会议纪要列表的一行
 */
public class MeetingSummaryListModel {

    /**
     * 会议纪要ID
     */
    private String meetingSummaryId;

    public String getMeetingSummaryId() {
        return meetingSummaryId;
    }

    public void setMeetingSummaryId(String meetingSummaryId) {
        this.meetingSummaryId = meetingSummaryId;
    }
}
