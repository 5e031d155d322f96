/*
 * Stand-in for xUtils 2 (com.lidroid.xutils.http.callback.RequestCallBack; not served by any
 * registry): the callbacks of a request, all called on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /**
     * 进度：total为总字节数（未知时为-1），current为已传输的字节数
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
