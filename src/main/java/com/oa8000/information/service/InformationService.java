/*
 * Exposes the message module's remote operations. Each public method sends one request, named the
 * same as the method, through the private call helper. call copies its arguments into an
 * AbSoapParams in the order given and hands them, with the service name and callback, to the
 * inherited getString. The public methods return nothing, so results can come back only through
 * the ServiceCallback. Parameters are positional: their order in each call must match what the
 * server method expects, and no method checks or renames them.
 */
package com.oa8000.information.service;

import android.content.Context;

import com.oa8000.base.service.OaMainService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

/**
 * 消息（通知、公告、新闻、图片新闻）用server
 * serviceName 在第一版代码中未出现，这里定为 "informationService"
 */
public class InformationService extends OaMainService {

    /**
     * The constructor stores this same name in the inherited serviceName, and call also passes it
     * directly to getString on each request.
     */
    private static final String viewService = "informationService";

    public InformationService(Context context) {
        super(context);
        serviceName = viewService;
    }

    /**
     * 参数按调用顺序依次放入
     */
    private void call(String methodName, ServiceCallback serviceCallback, Object... args) {
        // A fresh AbSoapParams per request keeps one call's parameters out of the next. With no
        // arguments it stays empty, as in fetchMsgModuleListForMy and fetchDefaultTitle.
        AbSoapParams abSoapParams = new AbSoapParams();
        for (Object arg : args) {
            abSoapParams.addParam(arg);
        }
        getString(viewService, methodName, serviceCallback, abSoapParams);
    }

    /**
     * 模块配置
     */
    public void getMsgConfigList(ServiceCallback serviceCallback, int msgType) {
        call("getMsgConfigList", serviceCallback, msgType);
    }

    /**
     * 本人可用的消息模块
     */
    public void fetchMsgModuleListForMy(ServiceCallback serviceCallback) {
        call("fetchMsgModuleListForMy", serviceCallback);
    }

    /**
     * 消息列表
     */
    public void fetchMsgList(ServiceCallback serviceCallback, int pageNum, int mark, int msgType, String title,
                             String content, String attachmentName, String startTime, String endTime,
                             String category, Integer state, String senderName, String receiveName) {
        // The twelve filters follow the callback in exactly this order. state is an Integer, so a
        // caller may pass null for it, unlike the int parameters, which always carry a number.
        call("fetchMsgList", serviceCallback, pageNum, mark, msgType, title, content, attachmentName,
                startTime, endTime, category, state, senderName, receiveName);
    }

    /**
     * 更新（删除）消息
     */
    public void updateMsgList(ServiceCallback serviceCallback, String ids, int pageMark, int operation, String otherData) {
        call("updateMsgList", serviceCallback, ids, pageMark, operation, otherData);
    }

    /**
     * 撤回消息
     */
    public void revokeMsg(ServiceCallback serviceCallback, String msgId) {
        call("revokeMsg", serviceCallback, msgId);
    }

    /**
     * 消息详情
     */
    public void getMsgInfo(ServiceCallback serviceCallback, String msgId, int pageMark) {
        call("getMsgInfo", serviceCallback, msgId, pageMark);
    }

    /**
     * 图片新闻列表
     */
    public void fetchMsgPictureList(ServiceCallback serviceCallback, int pageNum, String readFlg) {
        // readFlg is sent as a String here, while InformationPictureNewsModel keeps its readFlg as
        // an int.
        call("fetchMsgPictureList", serviceCallback, pageNum, readFlg);
    }

    /**
     * 图片新闻详情
     */
    public void getMsgPictureDetail(ServiceCallback serviceCallback, String msgPictureId) {
        call("getMsgPictureDetail", serviceCallback, msgPictureId);
    }

    /**
     * 发布图片新闻
     */
    public void saveMsgPicture(ServiceCallback serviceCallback, String msgTitle, String pictureJson) {
        call("saveMsgPicture", serviceCallback, msgTitle, pictureJson);
    }

    /**
     * 消息类别
     */
    public void getMsgCategoryList(ServiceCallback serviceCallback, int msgType) {
        call("getMsgCategoryList", serviceCallback, msgType);
    }

    /**
     * 默认主题的数据
     */
    public void fetchDefaultTitle(ServiceCallback serviceCallback) {
        call("fetchDefaultTitle", serviceCallback);
    }

    /**
     * Word正文转换成HTML
     */
    public void getFilePreviewPath(ServiceCallback serviceCallback, String fileStorageId, String fileId) {
        call("getFilePreviewPath", serviceCallback, fileStorageId, fileId);
    }

    /**
     * 发布消息（21个参数，按位置发送）
     */
    public void saveMsg(ServiceCallback serviceCallback, int msgType, String attachment, String msgTitle,
                        String msgContent, String receiver, int importantFlg, int needReplyFlg, int allowCommentFlg,
                        int applyFly, int delaySendFlg, String sendDate, int sendFlg, String msgId, String categoryId,
                        String folderId, boolean traceFlag, String submitType, String traceParamJsonStr,
                        String coverPicture, boolean sendMessageFlag, String htmlFilePath) {
        // This argument order is the order the server receives, so inserting or swapping a
        // parameter shifts every value after it. The booleans traceFlag and sendMessageFlag go
        // through addParam like the rest.
        call("saveMsg", serviceCallback, msgType, attachment, msgTitle, msgContent, receiver, importantFlg,
                needReplyFlg, allowCommentFlg, applyFly, delaySendFlg, sendDate, sendFlg, msgId, categoryId,
                folderId, traceFlag, submitType, traceParamJsonStr, coverPicture, sendMessageFlag, htmlFilePath);
    }
}
