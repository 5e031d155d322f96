package com.oa8000.base.manager;

/**
 * 带错误回调的 manager 回调
 *
 * @param <T> 成功结果类型
 * @param <E> 错误信息类型
 * @param <O> 其他（进度、多路径等）结果类型
 * @param <D> 附带数据类型（other(String, D)）
 */
public abstract class ManagerCallbackError<T, E, O, D> implements ManagerCallback<T> {

    /**
     * 错误回调
     *
     * @param error 错误信息
     */
    public abstract void errorCallBack(E error);

    /**
     * 其他结果（如下载进度），默认不处理
     *
     * @param other 结果
     */
    public void other(O other) {
    }

    /**
     * 其他结果并附带数据，默认不处理
     *
     * @param info 信息
     * @param data 附带数据
     */
    public void other(String info, D data) {
    }
}
