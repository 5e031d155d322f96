package com.oa8000.base.service;

/**
 * service 层回调接口，服务器返回的 info 通过 setResult 返回
 */
public interface ServiceCallback<T> {

    /**
     * 返回结果
     *
     * @param result 结果
     */
    void setResult(T result);
}
