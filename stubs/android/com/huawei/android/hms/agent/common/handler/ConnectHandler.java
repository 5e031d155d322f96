/*
 * Stand-in for Huawei's HMSAgent source kit (com.huawei.android.hms.agent.common.handler.ConnectHandler;
 * no artifact exists): the result callback of HMSAgent.connect, called on the main thread.
 */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    /** @param rst 0 = 连接成功 */
    void onConnect(int rst);
}
