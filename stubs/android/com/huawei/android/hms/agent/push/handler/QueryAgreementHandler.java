/*
 * Stand-in for Huawei's HMSAgent source kit (com.huawei.android.hms.agent.push.handler.QueryAgreementHandler;
 * no artifact exists): the result callback of HMSAgent.Push.queryAgreement, called on the main thread.
 */
package com.huawei.android.hms.agent.push.handler;

public interface QueryAgreementHandler {
    /** @param rtnCode 0 = 成功 */
    void onResult(int rtnCode);
}
