/*
 * Read-only pair of a state code and its display label: both values are fixed by the constructor
 * and the class has no setters.
 */
package com.oa8000.task.model;

/**
 * 任务状态（筛选用）
 */
public class TaskStateModel {

    /**
     * 状态值 "9" 全部 "1" 进行中 "3" 已完成 "4" 已终止
     */
    private String stateId;

    /**
     * 状态名称
     */
    private String stateName;

    public TaskStateModel(String stateId, String stateName) {
        this.stateId = stateId;
        this.stateName = stateName;
    }

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }
}
