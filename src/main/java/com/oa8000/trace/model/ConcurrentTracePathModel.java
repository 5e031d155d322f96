/*
 * Holds one parallel or countersign branch: the branch's path-detail ID, its title and a mutable
 * choice flag.
 */
package com.oa8000.trace.model;

/**
 * 并行/会签路由分支（服务端 pathDetailAry 的一项）
 */
public class ConcurrentTracePathModel {

    private String tracePathDetailId;//分支路径明细ID
    private String pathTitle;//分支标题
    /**
     * Plain mutable flag; nothing here keeps it exclusive across branches.
     */
    private boolean choiceFlg;//是否选中

    public String getTracePathDetailId() {
        return tracePathDetailId;
    }

    public void setTracePathDetailId(String tracePathDetailId) {
        this.tracePathDetailId = tracePathDetailId;
    }

    public String getPathTitle() {
        return pathTitle;
    }

    public void setPathTitle(String pathTitle) {
        this.pathTitle = pathTitle;
    }

    public boolean isChoiceFlg() {
        return choiceFlg;
    }

    public void setChoiceFlg(boolean choiceFlg) {
        this.choiceFlg = choiceFlg;
    }

}
