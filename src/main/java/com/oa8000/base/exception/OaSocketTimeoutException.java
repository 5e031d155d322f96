/*
 * Checked exception that reports why a network request failed through an integer status, intended
 * to be one of the STATUS_ constants below.
 */
package com.oa8000.base.exception;

/**
 * SocketTimeOutException
 * <p/>
 * 网络请求超时类
 */
public class OaSocketTimeoutException extends Exception {
    /**
     * 服务器请求超时
     */
    public final static int STATUS_REQUEST_TIME_OUT = 0;
    /**
     * 服务器异常
     */
    public final static int STATUS_SERVER_ERROR = 1;
    public final static int STATUS_CONNECTION_FAIL = 2;
    /**
     * 服务器故障
     */
    public final static int STATUS_SERVER_FAULT = 3;
    /**
     * 没有连接能力
     */
    public final static int STATUS_STOP_CONNECTION = 4;

    public OaSocketTimeoutException(int _status) {
        status = _status;
    }

    /**
     * Public and not final, so handlers can read or overwrite it; the constructor accepts any int
     * without checking it against the constants.
     */
    public int status;
}
