/*
 * Joins a trace's applicant section with its list of handling steps to make one trace history.
 */
package com.oa8000.trace.model;

import java.util.List;

/**
 * 流转记录：申请人信息加按路径分组的各环节
 */
public class TraceViewHistoryModel {

    private TraceViewHistoryApplyerModel applyerModel;//申请人
    private List<TraceViewHistoryStepModel> stepList;//环节列表

    /**
     * Both parts are set only here and have no setters.
     */
    public TraceViewHistoryModel(TraceViewHistoryApplyerModel applyerModel, List<TraceViewHistoryStepModel> stepList) {
        this.applyerModel = applyerModel;
        this.stepList = stepList;
    }

    public TraceViewHistoryApplyerModel getApplyerModel() {
        return applyerModel;
    }

    public List<TraceViewHistoryStepModel> getStepList() {
        return stepList;
    }
}
