/*
 * Stand-in for Huawei's HMSAgent source kit (com.huawei.android.hms.agent.push.handler.EnableReceiveNormalMsgHandler;
 * no artifact exists): the result callback of HMSAgent.Push.enableReceiveNormalMsg, called on the main thread.
 */
package com.huawei.android.hms.agent.push.handler;

public interface EnableReceiveNormalMsgHandler {
    /** @param rtnCode 0 = 成功 */
    void onResult(int rtnCode);
}
