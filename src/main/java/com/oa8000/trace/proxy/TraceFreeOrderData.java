/*
 * Holds the ordered handler id string built by the process setting page and the flag that decides
 * whether saving also sends.
 */
package com.oa8000.trace.proxy;

/**
 * 自由流转流程设置(SAVEPROCESS / SAVEPROCESSANDSEND)提交的参数
 */
public class TraceFreeOrderData extends TraceData {

    private String nextTraceUserList;//按顺序排列的办理人 "id;id;"
    /**
     * Defaults to false, which means save only unless it is set.
     */
    private boolean goonFlag;//保存后是否继续发送

    public TraceFreeOrderData(TraceData traceData) {
        super(traceData);
    }

    public String getNextTraceUserList() {
        return nextTraceUserList;
    }

    public void setNextTraceUserList(String nextTraceUserList) {
        this.nextTraceUserList = nextTraceUserList;
    }

    public boolean isGoonFlag() {
        return goonFlag;
    }

    public void setGoonFlag(boolean goonFlag) {
        this.goonFlag = goonFlag;
    }
}
