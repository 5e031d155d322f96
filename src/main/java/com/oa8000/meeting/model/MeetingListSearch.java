/*
 * Search conditions for the meeting list, extending CommSearch. Every field starts as an empty
 * string, not null.
 */
package com.oa8000.meeting.model;

import com.oa8000.base.common.CommSearch;
import com.oa8000.base.common.OaBaseTools;

/**
 * 会议列表查询条件
 */
public class MeetingListSearch extends CommSearch {

    /**
     * 会议主题
     */
    private String title = "";

    /**
     * 会议室名称
     */
    private String boardroom = "";

    private String startTime = "";

    private String endTime = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBoardroom() {
        return boardroom;
    }

    public void setBoardroom(String boardroom) {
        this.boardroom = boardroom;
    }

    /**
     * 日期范围拆成开始和结束日期
     */
    public void setDate1(String date1) {
        // An empty range clears both dates, so an earlier range does not linger.
        if (OaBaseTools.isEmpty(date1)) {
            startTime = "";
            endTime = "";
            return;
        }
        // getCombinedCondition from CommSearch splits the range. A single part sets only the start
        // time, and no parts leave both times empty.
        String[] dateRange = getCombinedCondition(date1);
        startTime = dateRange.length > 0 ? dateRange[0] : "";
        endTime = dateRange.length > 1 ? dateRange[1] : "";
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
