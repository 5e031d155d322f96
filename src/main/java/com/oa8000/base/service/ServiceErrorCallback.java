package com.oa8000.base.service;

/**
 * 自行处理错误的 service 回调：服务器返回错误或请求失败时调用 onError，不再弹出提示
 */
public interface ServiceErrorCallback<T> extends ServiceCallback<T> {

    /**
     * 错误回调
     *
     * @param errorMsg 错误信息（SOAP 故障时为 null）
     */
    void onError(String errorMsg);
}
