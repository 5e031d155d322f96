/*
 * Collects the task list's search form values as strings that default to "", plus two conversions.
 * setReceiveTime splits a single date-range value into startTime and endTime. StateToInteger turns
 * the state string into the Integer form that TaskService.fetchTabTaskList takes.
 */
package com.oa8000.task.model;

import com.oa8000.base.common.CommSearch;
import com.oa8000.base.common.OaBaseTools;

/**
 * 任务列表的查询条件（快速搜索和详细搜索的表单值）
 */
public class TaskSearchModel extends CommSearch {

    /**
     * 任务名称
     */
    private String title = "";

    /**
     * 关键字名称
     */
    private String keyword = "";

    /**
     * 任务类别ID
     */
    private String category = "";

    /**
     * 状态 "9" 全部 "1" 进行中 "3" 已完成 "4" 已终止
     */
    private String state = "";

    /**
     * 分配者ID
     */
    private String assigner = "";

    /**
     * 负责人ID
     */
    private String performer = "";

    /**
     * 开始日期 yyyy-MM-dd
     */
    private String startTime = "";

    /**
     * 结束日期 yyyy-MM-dd
     */
    private String endTime = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAssigner() {
        return assigner;
    }

    public void setAssigner(String assigner) {
        this.assigner = assigner;
    }

    public String getPerformer() {
        return performer;
    }

    public void setPerformer(String performer) {
        this.performer = performer;
    }

    /**
     * 开始日期，未设置时为""
     */
    public String getStartTime() {
        // Setters store whatever they get, including null; both date getters turn null into "" so
        // callers can pass the value straight on.
        return startTime == null ? "" : startTime;
    }

    /**
     * 结束日期，未设置时为""
     */
    public String getEndTime() {
        return endTime == null ? "" : endTime;
    }

    /**
     * 日期范围（详细搜索的"date"字段）拆成开始和结束日期
     */
    public void setReceiveTime(String receiveTime) {
        if (OaBaseTools.isEmpty(receiveTime)) {
            startTime = "";
            endTime = "";
            return;
        }
        // The range is split by the inherited getCombinedCondition. The length checks keep a
        // one-part result from throwing: a single element gives that start date and an empty
        // endTime.
        String[] dateRange = getCombinedCondition(receiveTime);
        startTime = dateRange.length > 0 ? dateRange[0] : "";
        endTime = dateRange.length > 1 ? dateRange[1] : "";
    }

    /**
     * 状态转成数字，未选择时为9（全部）
     */
    public Integer StateToInteger() {
        if (OaBaseTools.isEmpty(state)) {
            return 9;
        }
        // 多选时取第一个状态
        String first = state.split(";")[0].trim();
        // After split and trim, a value such as " ;1" leaves an empty first part and so falls back
        // to 9 rather than reading the later state, while "3;4" gives 3.
        if (first.isEmpty()) {
            return 9;
        }
        // Non-numeric text such as "abc" also maps to 9, so the result is never null.
        try {
            return Integer.valueOf(first);
        } catch (NumberFormatException e) {
            return 9;
        }
    }
}
