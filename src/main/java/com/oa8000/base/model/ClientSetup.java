/*
 * Wraps the push setting; any value other than 1, including the default 0, reads as not receiving
 * push.
 */
package com.oa8000.base.model;

/**
 * 客户端设置（DoLogin 返回的 clientSetup）：pushFlg 1 为接收推送
 */
public class ClientSetup {

    private int pushFlg;

    public boolean isReceivePush() {
        return pushFlg == 1;
    }

    public void setPushFlg(int pushFlg) {
        this.pushFlg = pushFlg;
    }
}
