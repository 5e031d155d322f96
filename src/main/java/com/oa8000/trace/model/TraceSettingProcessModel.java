/*
 * Holds one handler in the trace setting list, or the add tile when flg is true.
 */
package com.oa8000.trace.model;

/**
 * 流程设置中的一个办理人；flg为true时表示“添加”格
 */
public class TraceSettingProcessModel {

    private String userId;//人员ID
    private String userName;//人员姓名
    /**
     * True marks the add tile; such an entry carries no real user.
     */
    private boolean flg;//添加格标识

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isFlg() {
        return flg;
    }

    public void setFlg(boolean flg) {
        this.flg = flg;
    }

}
