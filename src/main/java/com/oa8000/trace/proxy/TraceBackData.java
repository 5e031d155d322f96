/*
 * Carries, on top of the common trace data, the list of steps the item can be sent back to and the
 * id of the chosen one.
 */
package com.oa8000.trace.proxy;

import com.oa8000.trace.model.TraceRetreatModel;

import java.util.ArrayList;

/**
 * 退回到指定环节提交的参数
 */
public class TraceBackData extends TraceData {

    private String backToStepId;//退回到的环节ID
    /**
     * Set separately from backToStepId; nothing in this class links the two.
     */
    private ArrayList<TraceRetreatModel> retreatList;//可退回的环节

    public TraceBackData(TraceData traceData) {
        super(traceData);
    }

    public String getBackToStepId() {
        return backToStepId;
    }

    public void setBackToStepId(String backToStepId) {
        this.backToStepId = backToStepId;
    }

    public ArrayList<TraceRetreatModel> getRetreatList() {
        return retreatList;
    }

    public void setRetreatList(ArrayList<TraceRetreatModel> retreatList) {
        this.retreatList = retreatList;
    }
}
