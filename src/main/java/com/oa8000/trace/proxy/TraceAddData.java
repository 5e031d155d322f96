/*
 * Adds the memo, category and order used when adding signers to the user-select parameters; the
 * chosen people stay in the inherited userIdList.
 */
package com.oa8000.trace.proxy;

/**
 * 加签/闭签提交的参数。选中的人员沿用 TraceUserSelectData 的 userIdList，因此闭签(ADDTRACE)可直接按 TraceUserSelectData 处理
 */
public class TraceAddData extends TraceUserSelectData {

    private String addMemo;//加签说明
    private String jqCategory;//加签类别 "0" 前加签 "1" 后加签
    private String jqOrder;//加签顺序 "0" 并行 "1" 串行

    public TraceAddData(TraceData traceData) {
        super(traceData);
    }

    /**
     * 加签人员 "id;id;"
     */
    public String getUserList() {
        // Returns the inherited userIdList, so whatever setUserIdList stored is what this reports.
        return getUserIdList();
    }

    public String getAddMemo() {
        return addMemo;
    }

    public void setAddMemo(String addMemo) {
        this.addMemo = addMemo;
    }

    public String getJqCategory() {
        return jqCategory;
    }

    public void setJqCategory(String jqCategory) {
        this.jqCategory = jqCategory;
    }

    public String getJqOrder() {
        return jqOrder;
    }

    public void setJqOrder(String jqOrder) {
        this.jqOrder = jqOrder;
    }
}
