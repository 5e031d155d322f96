/*
 * Init data for the create page; it adds only whether the path is free, which defaults to false.
 */
package com.oa8000.trace.proxy.init;

/**
 * 新建页面(0)初始化数据
 */
public class TraceCreateInitData extends TraceInitData {

    private boolean freePathFlg;//是否自由路径

    public boolean isFreePathFlg() {
        return freePathFlg;
    }

    public void setFreePathFlg(boolean freePathFlg) {
        this.freePathFlg = freePathFlg;
    }

}
