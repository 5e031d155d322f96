/*
 * Screen-side operations that service code calls: alerts by text, resource id or timeout
 * exception, a loading dialog to show and dismiss, and an error hook.
 */
package com.oa8000.base.proxy;

import com.oa8000.base.exception.OaSocketTimeoutException;

/**
 * service 层与界面交互的接口（提示、加载框、错误处理）
 */
public interface BaseActivityInterface {

    void alert(String message);

    void alert(int resId);

    void alert(OaSocketTimeoutException e);

    void showLoadingDialog(String message);

    void showLoadingDialog(int resId);

    void dismissLoadingDialog();

    /**
     * 请求出错时调用
     */
    void onError();
}
