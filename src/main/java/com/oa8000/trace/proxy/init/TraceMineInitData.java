/*
 * Adds two flags for the applicant's own request page to the shared page data; both read false
 * until set, and everything else comes from the parent class.
 */
package com.oa8000.trace.proxy.init;

/**
 * 我的申请页面(1)初始化数据
 */
public class TraceMineInitData extends TraceInitData {

    private boolean doingFlg;//是否办理中（可撤销申请）
    private boolean handOutReadFlg;//是否可分发阅

    public boolean isDoingFlg() {
        return doingFlg;
    }

    public void setDoingFlg(boolean doingFlg) {
        this.doingFlg = doingFlg;
    }

    public boolean isHandOutReadFlg() {
        return handOutReadFlg;
    }

    public void setHandOutReadFlg(boolean handOutReadFlg) {
        this.handOutReadFlg = handOutReadFlg;
    }

}
