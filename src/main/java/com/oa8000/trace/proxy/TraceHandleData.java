/*
 * Plain holder filled in one go by the undertake pop page right before submit. Each field stays
 * null until its setter runs, so an object that was never submitted reports null rather than empty
 * strings.
 */
package com.oa8000.trace.proxy;

/**
 * 承办(UNDERTAKE / UNDERTAKEFORNOTTRACE)提交的参数；detailMark 沿用 TraceData
 */
public class TraceHandleData extends TraceData {

    private String undertakeRemark;//承办说明
    private String detailUserList;//承办人 "id;id;"
    private String viewUserList;//阅知人 "id;id;"

    public TraceHandleData(TraceData traceData) {
        super(traceData);
    }

    public String getUndertakeRemark() {
        return undertakeRemark;
    }

    public void setUndertakeRemark(String undertakeRemark) {
        this.undertakeRemark = undertakeRemark;
    }

    public String getDetailUserList() {
        return detailUserList;
    }

    public void setDetailUserList(String detailUserList) {
        this.detailUserList = detailUserList;
    }

    public String getViewUserList() {
        return viewUserList;
    }

    public void setViewUserList(String viewUserList) {
        this.viewUserList = viewUserList;
    }
}
