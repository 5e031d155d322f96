/*
 * Wraps the remote message service's calls for system messages. Each method packs its arguments
 * into an AbSoapParams in a fixed order, then passes the service name, remote method name,
 * callback and parameters to BaseService.getString, and the result reaches the caller through that
 * callback. Parameters are added by value with no names, so their order must match what the remote
 * method reads.
 */
package com.oa8000.msg.service;

import android.content.Context;

import com.oa8000.base.service.BaseService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

/**
 * 系统消息service（serviceName "msgService"：第一版代码里没有写明，按团队约定取名）
 */
public class MsgSystemMsgService extends BaseService {

    private static final String SERVICE_NAME = "msgService";

    public MsgSystemMsgService(Context context) {
        super(context);
    }

    /**
     * 按分类取得未读消息汇总
     *
     * @param classType 分类（""为全部）
     */
    public void fetchUnreadListByType(ServiceCallback callback, String classType) {
        AbSoapParams params = new AbSoapParams();
        params.addParam(classType);
        getString(SERVICE_NAME, "fetchUnreadListByType", callback, params);
    }

    /**
     * 按分类取得系统消息列表
     *
     * @param userId    分类标识
     * @param classType 模块过滤（""为全部）
     * @param pageno    页码
     * @param pageSize  已读过滤 -1全部 0未读 1已读
     * @param title     标题
     */
    public void fetchMsgSystemMsgListByClassId(ServiceCallback callback, String userId, String classType,
                                               int pageno, int pageSize, String title) {
        // Five values go out in this order: userId, classType, pageno, pageSize, title; the two
        // ints are added as numbers, not text.
        AbSoapParams params = new AbSoapParams();
        params.addParam(userId);
        params.addParam(classType);
        params.addParam(pageno);
        params.addParam(pageSize);
        params.addParam(title);
        getString(SERVICE_NAME, "fetchMsgSystemMsgListByClassId", callback, params);
    }

    /**
     * 设为已读（服务器端方法名为 deleteMsgList）
     */
    public void deleteMsgList(ServiceCallback callback, String domain, String msgId) {
        // deleteMsgList and deleteMsgPhy send the same two values, domain then msgId, and differ
        // only in the remote method they name.
        AbSoapParams params = new AbSoapParams();
        params.addParam(domain);
        params.addParam(msgId);
        getString(SERVICE_NAME, "deleteMsgList", callback, params);
    }

    /**
     * 删除消息，多个id用“;”连接
     */
    public void deleteMsgPhy(ServiceCallback callback, String domain, String msgId) {
        AbSoapParams params = new AbSoapParams();
        params.addParam(domain);
        params.addParam(msgId);
        getString(SERVICE_NAME, "deleteMsgPhy", callback, params);
    }

    /**
     * 根据消息id取得一条消息
     */
    public void getMsgSystemMsgById(ServiceCallback<String> callback, String msgId, String msgClass) {
        // Unlike the other calls, this one sends no domain: msgId first, then msgClass.
        AbSoapParams params = new AbSoapParams();
        params.addParam(msgId);
        params.addParam(msgClass);
        getString(SERVICE_NAME, "getMsgSystemMsgById", callback, params);
    }
}
