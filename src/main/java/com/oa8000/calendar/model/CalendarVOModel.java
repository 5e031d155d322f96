/*
 * Carries one calendar entry as a serializable bean: numeric codes for importance, assignment,
 * repeat type, full-day flag, action menu and state, a millisecond start and end, a repeat length
 * in minutes, an optional repeat day, and reminder settings kept as a raw JSON string. Each
 * accessor reads or writes its field unchanged, with no validation. Because the int fields default
 * to zero, a newly constructed instance reads as not important, creator-only, one-time, not
 * full-day and showing the full menu until those setters are called.
 */
package com.oa8000.calendar.model;

import java.io.Serializable;

/**
 * 日程
 */
public class CalendarVOModel implements Serializable {

    /**
     * The fixed serialization version lets Java serialization accept streams from builds whose
     * fields differ; fields missing from a stream read back at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 日程ID（新建为""）
     */
    private String calendarDetailId;

    /**
     * 日程内容
     */
    private String memo;

    /**
     * 是否重要 1：重要
     */
    private int important;

    /**
     * 是否指派 0：本人 1：他人 2：本人和他人
     */
    private int myOwnFlag;

    /**
     * 相关人ID
     */
    private String otherUserList;

    /**
     * 相关人名称
     */
    private String otherUserListName;

    /**
     * 创建人ID
     */
    private String userId;

    /**
     * 创建人名称
     */
    private String userName;

    /**
     * 周期类型 0：一次性 1：按天 2：按周 3：按月
     */
    private int calendarCircleType;

    /**
     * 一次性日程是否全天 1：全天
     */
    private int isFullDayCalendar;

    /**
     * 开始时间（毫秒）
     */
    private long startTimeMil;

    /**
     * 结束时间（毫秒）
     */
    private long endTimeMil;

    /**
     * 周期时长（分钟）
     */
    private int awokeTimeslice;

    /**
     * 周期明细：每周第几天(1-7)或每月第几天
     */
    private Integer calendarCircleDetail;

    /**
     * 提醒配置（JSON）
     */
    private String awokeConfig;

    /**
     * 详情菜单类型 0：全部 1：保存+完成+删除 2：结束+删除 3：删除
     */
    private int btnType;

    /**
     * 日程状态
     */
    private int state;

    /**
     * 来源页面（"calendar"可编辑）
     */
    private String pageId;

    /**
     * 链接类型
     */
    private String linkType;

    /**
     * 链接ID
     */
    private String linkId;

    /**
     * Null until set: a new entry has the empty-string id only if a caller assigns it explicitly.
     */
    public String getCalendarDetailId() {
        return calendarDetailId;
    }

    public void setCalendarDetailId(String calendarDetailId) {
        this.calendarDetailId = calendarDetailId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getImportant() {
        return important;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    /**
     * The default 0 means the creator only; codes 1 and 2 bring in the users held in
     * otherUserList.
     */
    public int getMyOwnFlag() {
        return myOwnFlag;
    }

    public void setMyOwnFlag(int myOwnFlag) {
        this.myOwnFlag = myOwnFlag;
    }

    public String getOtherUserList() {
        return otherUserList;
    }

    public void setOtherUserList(String otherUserList) {
        this.otherUserList = otherUserList;
    }

    public String getOtherUserListName() {
        return otherUserListName;
    }

    public void setOtherUserListName(String otherUserListName) {
        this.otherUserListName = otherUserListName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The default 0 is a one-time entry; calendarCircleDetail then carries the weekday (1-7) for
     * code 2 and the day of the month for code 3.
     */
    public int getCalendarCircleType() {
        return calendarCircleType;
    }

    public void setCalendarCircleType(int calendarCircleType) {
        this.calendarCircleType = calendarCircleType;
    }

    public int getIsFullDayCalendar() {
        return isFullDayCalendar;
    }

    public void setIsFullDayCalendar(int isFullDayCalendar) {
        this.isFullDayCalendar = isFullDayCalendar;
    }

    public long getStartTimeMil() {
        return startTimeMil;
    }

    /**
     * There is no check against endTimeMil, so a caller that sets both must keep the start before
     * the end itself.
     */
    public void setStartTimeMil(long startTimeMil) {
        this.startTimeMil = startTimeMil;
    }

    public long getEndTimeMil() {
        return endTimeMil;
    }

    public void setEndTimeMil(long endTimeMil) {
        this.endTimeMil = endTimeMil;
    }

    public int getAwokeTimeslice() {
        return awokeTimeslice;
    }

    public void setAwokeTimeslice(int awokeTimeslice) {
        this.awokeTimeslice = awokeTimeslice;
    }

    /**
     * This is boxed, so it can be null when no repeat day applies; unboxing a null result into an
     * int throws NullPointerException.
     */
    public Integer getCalendarCircleDetail() {
        return calendarCircleDetail;
    }

    public void setCalendarCircleDetail(Integer calendarCircleDetail) {
        this.calendarCircleDetail = calendarCircleDetail;
    }

    /**
     * The JSON is stored as an unparsed string, and nothing here checks that it is valid.
     */
    public String getAwokeConfig() {
        return awokeConfig;
    }

    public void setAwokeConfig(String awokeConfig) {
        this.awokeConfig = awokeConfig;
    }

    /**
     * The default 0 selects the full action menu.
     */
    public int getBtnType() {
        return btnType;
    }

    public void setBtnType(int btnType) {
        this.btnType = btnType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }
}
