package com.oa8000.base.manager;

/**
 * manager 层回调接口，结果通过 setResult 返回调用方
 */
public interface ManagerCallback<T> {

    /**
     * 返回结果
     *
     * @param result 结果
     */
    void setResult(T result);
}
