/*
 * Stand-in for Huawei's HMSAgent source kit (com.huawei.android.hms.agent.push.handler.GetTokenHandler;
 * no artifact exists): the result callback of HMSAgent.Push.getToken, called on the main thread.
 */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    /** @param rtnCode 0 = 成功 */
    void onResult(int rtnCode);
}
