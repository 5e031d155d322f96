/*
 * Shared holder for actions that pick people. The picked ids go into userIdList, while the allowed
 * ids and the multi-select flag shape the picker before that.
 */
package com.oa8000.trace.proxy;

/**
 * 需要选择人员的操作（下步办理人、转发、分发、转秘书、闭签等）提交的参数
 */
public class TraceUserSelectData extends TraceData {

    private String userIdList;//选中的人员ID "id;id;"
    private String selectUserIdList;//服务端限定的可选人员ID "id;id;"，空为不限
    private boolean freePathOrder;//是否自由流转
    /**
     * False by default, which the next-handler page treats as single select.
     */
    private boolean selectUserFlg;//是否可多选

    public TraceUserSelectData(TraceData traceData) {
        super(traceData);
    }

    public String getUserIdList() {
        return userIdList;
    }

    public void setUserIdList(String userIdList) {
        this.userIdList = userIdList;
    }

    public String getSelectUserIdList() {
        return selectUserIdList;
    }

    public void setSelectUserIdList(String selectUserIdList) {
        this.selectUserIdList = selectUserIdList;
    }

    public boolean isFreePathOrder() {
        return freePathOrder;
    }

    public void setFreePathOrder(boolean freePathOrder) {
        this.freePathOrder = freePathOrder;
    }

    public boolean isSelectUserFlg() {
        return selectUserFlg;
    }

    public void setSelectUserFlg(boolean selectUserFlg) {
        this.selectUserFlg = selectUserFlg;
    }
}
