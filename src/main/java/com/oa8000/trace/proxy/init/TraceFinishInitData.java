/*
 * Init data for the finished page; it adds two flags for whether withdrawal and handing out for
 * reading are offered, both false until set.
 */
package com.oa8000.trace.proxy.init;

/**
 * 已办页面(3)初始化数据
 */
public class TraceFinishInitData extends TraceInitData {

    private boolean showBackTraceFlg;//是否可撤销
    private boolean newHandoutFlg;//是否可分发阅

    public boolean isShowBackTraceFlg() {
        return showBackTraceFlg;
    }

    public void setShowBackTraceFlg(boolean showBackTraceFlg) {
        this.showBackTraceFlg = showBackTraceFlg;
    }

    public boolean isNewHandoutFlg() {
        return newHandoutFlg;
    }

    public void setNewHandoutFlg(boolean newHandoutFlg) {
        this.newHandoutFlg = newHandoutFlg;
    }

}
