package com.oa8000.internalmail.service;

import android.content.Context;

import com.oa8000.base.service.BaseService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

/**
 * 内部邮件模块调用服务类
 *
 */
public class InternalMailService extends BaseService {

    /**
     * Service name passed as the first argument to every getString call in this class.
     */
    private static final String SR = "mailService";

    /**
     * 构造参数
     *
     * @param context 上下文
     */
    public InternalMailService(Context context) {
        super(context);
    }

    /**
     * 调用内部邮件模版查询方法
     *
     * @param callback 回调接口
     */
    public void getMailTemplateList(ServiceCallback callback) {
        // The only parameter sent is an empty string.
        AbSoapParams params = new AbSoapParams();
        params.addParam("");
        getString(SR, "getMailTemplateList", callback, params);
    }

    /**
     * 调用内部邮件模块查询邮件模版方法
     *
     * @param tremplateId 邮件模版ID
     * @param detailId 邮件明细ID
     * @param callback 回调接口
     */
    public void getMailTemplatInfo(String tremplateId,String detailId, ServiceCallback callback) {
        AbSoapParams params = new AbSoapParams();
        params.addParam(tremplateId);
        params.addParam("");
        getString(SR, "getMailTemplatInfo", callback, params);
    }

    /**
     * 调用内部邮件模块查询邮件详细方法
     *
     * @param mailId      内部邮件ID
     * @param isAll       是否要查询邮件的详细明细
     * @param mailType    0为收件箱，1为发件箱
     * @param callback    回调接口
     */
    public void getMailInfo(String mailId, boolean isAll, int mailType, ServiceCallback callback) {
        // mailId, isAll and mailType are sent in that order, followed by an empty string.
        AbSoapParams params = new AbSoapParams();
        params.addParam(mailId);
        params.addParam(isAll);
        params.addParam(mailType);
        params.addParam("");
        getString(SR, "getMailInfo", callback, params);
    }

    /**
     * 调用内部邮件模块查询内部邮件列表方法
     *
     * @param pageNum           当前页数
     * @param title             标题
     * @param titleOrContent    主题或正文
     * @param senderId          发件人ID
     * @param receiveId         收件人ID
     * @param attachmentName    附件名称
     * @param startTime         起始时间
     * @param endTime           终止时间
     * @param folderId          文件夹ID
     * @param mailStatus        邮件状态
     * @param name              名称
     * @param folderType        文件夹类型
     * @param order             排序
     * @param keyword           关键字
     * @param pageSize          页面大小
     * @param callback          回调接口
     */
    public void queryMailList(int pageNum, String title, String titleOrContent, String senderId, String receiveId,
                              String attachmentName, String startTime, String endTime, String folderId,
                              String mailStatus, String name, int folderType, int order, String keyword, int pageSize,ServiceCallback callback) {
        // Sorting is left empty and the page number goes through setPageNum. The other values are
        // added one by one, so their order must stay as written, ending with pageSize and an empty
        // string.
        AbSoapParams params = new AbSoapParams();
        params.setSortModel("", "");
        params.setPageNum(pageNum);
        params.addParam(title);
        params.addParam(titleOrContent);
        params.addParam(senderId);
        params.addParam(receiveId);
        params.addParam(attachmentName);
        params.addParam(startTime);
        params.addParam(endTime);
        params.addParam(folderId);
        // Sent as a String, while InternalMailListSearch holds mailStatus as an int, so callers
        // convert it before calling.
        params.addParam(mailStatus);
        params.addParam(name);
        params.addParam(folderType);
        params.addParam(order);
        params.addParam(keyword);
        params.addParam(pageSize);
        params.addParam("");
        getString(SR, "queryMailList", callback, params);
    }

    /**
     * 调用内部邮件模块发送内部邮件方法
     * @param mailId              内部邮件ID
     * @param receiver            收件人,包含员工名称和员工ID,格式如：收件人(2323)，收件人(2323)
     * @param cc                  抄送人,同receiver格式
     * @param bcc                 密送人,同receiver格式
     * @param msgTitle            标题
     * @param msgContent          内容
     * @param importantFlg        重要标记
     * @param needReply           是否回复
     * @param htmlFlg             html格式邮件
     * @param saveMailSearch      存储已发送邮件
     * @param attachment          附件
     * @param saveMail            存储草稿
     * @param delFile             要删除的文件
     * @param sendTime            定时发送时间
     * @param fileKey             编辑器对应附件
     * @param mailSign            邮件签名ID
     * @param callback          回调接口
     */
    public void saveMail(String mailId, String receiver, String cc, String bcc, String msgTitle, String msgContent,
                         int importantFlg, int needReply, int htmlFlg, int saveMailSearch, int saveMail, String attachment, boolean delFile, String sendTime, String fileKey,
                         String mailSign, ServiceCallback callback) {
        // Sixteen values are sent in signature order. The five flags go as int and delFile as
        // boolean, so changing a type or the order changes what is sent.
        AbSoapParams params = new AbSoapParams();
        params.addParam(mailId);
        params.addParam(receiver);
        params.addParam(cc);
        params.addParam(bcc);
        params.addParam(msgTitle);
        params.addParam(msgContent);
        params.addParam(importantFlg);
        params.addParam(needReply);
        params.addParam(htmlFlg);
        params.addParam(saveMailSearch);
        params.addParam(saveMail);
        params.addParam(attachment);
        params.addParam(delFile);
        params.addParam(sendTime);
        params.addParam(fileKey);
        params.addParam(mailSign);
        getString(SR, "saveMail", callback, params);
    }

    /**
     * 删除内部邮件
     *
     * @param callback  回调接口
     * @param deleteAll 是否删除该文件夹下所有数据
     * @param deleteId  要删除的邮件ID
     * @param folderId  文件夹ID
     */
    public void deleteReceiveList(ServiceCallback callback, String deleteId, boolean deleteAll, String folderId) {
        // The callback is not sent. Only deleteId, deleteAll and folderId go out, in that order,
        // which differs from the Javadoc order.
        AbSoapParams params = new AbSoapParams();
        params.addParam(deleteId);
        params.addParam(deleteAll);
        params.addParam(folderId);
        getString(SR, "deleteReceiveList", callback, params);
    }
    /**
     * 查询邮件签名接口
     *
     * @param callback  回调接口
     * @param userId    用户ID
     */
    public void getMailSignList(ServiceCallback callback, String userId) {
        // Sends only userId, with no trailing empty string as in most other calls here.
        AbSoapParams params = new AbSoapParams();
        params.addParam(userId);
        getString(SR, "getMailSignList", callback, params);
    }
}
