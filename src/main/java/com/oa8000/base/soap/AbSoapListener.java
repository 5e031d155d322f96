package com.oa8000.base.soap;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

/**
 * AbSoapClient 的回调，均在主线程调用
 */
public interface AbSoapListener {

    /**
     * 请求成功
     *
     * @param statusCode HTTP 状态码
     * @param resObj     &lt;操作名Response&gt; 的子元素组成的对象
     */
    void onSuccess(int statusCode, SoapObject resObj);

    /**
     * 请求失败（网络错误、HTTP 错误或无法解析的应答）
     *
     * @param statusCode HTTP 状态码；网络错误为 0，应答无法解析为 600
     * @param content    提示信息
     * @param error      异常
     */
    void onFailure(int statusCode, String content, Throwable error);

    /**
     * 服务器返回 SOAP Fault
     *
     * @param statusCode HTTP 状态码
     * @param error      Fault
     */
    void onFailure(int statusCode, SoapFault error);
}
