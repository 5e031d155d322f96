/*
 * Holds the key identifiers of one workflow instance, such as the instance, handout and document
 * ids, title, mark and state, as a plain bean with no behaviour beyond getters and setters.
 * TraceListModel.getSimpleModel builds one from a list row. That method never sets htmlFileName or
 * cooFlag, so those stay null and 0 unless set elsewhere.
 */
package com.oa8000.trace.model;

public class TraceInstanceIndexSimpleModel {
    //流程id
    private String traceInstanceIndexId;
    //任务交办id
    private String traceHandoutViewListId;
    //文档id
    private String externalModulesId;
    //标题
    private String traceTitle;
    //标题关键字
    private String traceTitleText;
    //HTML文件名称
    private String htmlFileName;
    //流程标识[-1:扫描,1:单位工作,2:其他流程]
    private int traceMark = 0;
    //是否协办流程(0-协办[发起人或者主办人],1-协办)
    private int cooFlag = 0;
    //流程状态表示[0:未启动, 1:运行中, 2:完成, 3:暂停, 4:异常停止, 5:人工停止]
    private Integer currentTraceState;

    public String getTraceInstanceIndexId() {
        return traceInstanceIndexId;
    }

    public void setTraceInstanceIndexId(String traceInstanceIndexId) {
        this.traceInstanceIndexId = traceInstanceIndexId;
    }

    public String getTraceHandoutViewListId() {
        return traceHandoutViewListId;
    }

    public void setTraceHandoutViewListId(String traceHandoutViewListId) {
        this.traceHandoutViewListId = traceHandoutViewListId;
    }

    public String getExternalModulesId() {
        return externalModulesId;
    }

    public void setExternalModulesId(String externalModulesId) {
        this.externalModulesId = externalModulesId;
    }

    public String getTraceTitle() {
        return traceTitle;
    }

    public void setTraceTitle(String traceTitle) {
        this.traceTitle = traceTitle;
    }

    public String getTraceTitleText() {
        return traceTitleText;
    }

    public void setTraceTitleText(String traceTitleText) {
        this.traceTitleText = traceTitleText;
    }

    public String getHtmlFileName() {
        return htmlFileName;
    }

    public void setHtmlFileName(String htmlFileName) {
        this.htmlFileName = htmlFileName;
    }

    /**
     * traceMark and cooFlag are primitives that start at 0 and cannot express "unknown". The
     * default 0 for traceMark is not one of the values listed in its field comment.
     */
    public int getTraceMark() {
        return traceMark;
    }

    public void setTraceMark(int traceMark) {
        this.traceMark = traceMark;
    }

    public int getCooFlag() {
        return cooFlag;
    }

    public void setCooFlag(int cooFlag) {
        this.cooFlag = cooFlag;
    }

    /**
     * Kept as Integer, so null means the state was never supplied; callers must check for null
     * before unboxing into an int.
     */
    public Integer getCurrentTraceState() {
        return currentTraceState;
    }

    public void setCurrentTraceState(Integer currentTraceState) {
        this.currentTraceState = currentTraceState;
    }
}
