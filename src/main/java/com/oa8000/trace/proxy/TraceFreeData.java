/*
 * Plain holder for the values sent when switching into free flow: next handler ids, the and/or
 * mode, a selected action dictionary id and a detail id, alongside the base trace data.
 */
package com.oa8000.trace.proxy;

/**
 * 进入自由流程(YESFORFREE)提交的参数
 */
public class TraceFreeData extends TraceData {

    private String nextUserId;//下步办理人 "id;id;"
    /**
     * A boxed Integer, so it stays null until set, unlike an int that would default to 0, meaning
     * all handle.
     */
    private Integer andOrType;//0 全部办理 1 单人办理
    private String selectedTraceActionDictId;//选中的动作字典ID
    private String detailId;//明细ID

    public TraceFreeData(TraceData traceData) {
        super(traceData);
    }

    public String getNextUserId() {
        return nextUserId;
    }

    public void setNextUserId(String nextUserId) {
        this.nextUserId = nextUserId;
    }

    public Integer getAndOrType() {
        return andOrType;
    }

    public void setAndOrType(Integer andOrType) {
        this.andOrType = andOrType;
    }

    public String getSelectedTraceActionDictId() {
        return selectedTraceActionDictId;
    }

    public void setSelectedTraceActionDictId(String selectedTraceActionDictId) {
        this.selectedTraceActionDictId = selectedTraceActionDictId;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
}
