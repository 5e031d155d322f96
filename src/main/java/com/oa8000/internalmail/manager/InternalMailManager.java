/*
 * Wraps InternalMailService for the internal mail screens. Each public method forwards its
 * arguments to the matching service call, along with a ServiceCallback that converts the raw reply
 * and hands the result to the caller's ManagerCallback. List, detail and template replies are
 * parsed from their toString text with OaBaseTools.toBean or jsonToArrayList. Save and delete
 * replies are passed through unchanged. The only state is the service built in the constructor,
 * which every call shares. MAIL_RECEIVE and MAIL_SEND (0 and 1) are the tab ids, and they are the
 * same values the javadoc gives for folderType and mailType.
 */
package com.oa8000.internalmail.manager;

import android.content.Context;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.component.navigation.NavigationTitleModel;
import com.oa8000.internalmail.model.InternalMailDetailModel;
import com.oa8000.internalmail.model.InternalMailListCountModel;
import com.oa8000.internalmail.model.InternalMailSign;
import com.oa8000.internalmail.model.InternalMailTemplateModel;
import com.oa8000.internalmail.service.InternalMailService;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部邮件管理
 */
public class InternalMailManager extends OaBaseManager {

    /**
     * 收件箱
     */
    public static final int MAIL_RECEIVE = 0;

    /**
     * 已发送
     */
    public static final int MAIL_SEND = 1;

    /**
     * Created once per manager and reused by every request method, so all calls go through the
     * same service instance.
     */
    private InternalMailService service;

    public InternalMailManager(Context context) {
        super(context);
        // The service is built from the inherited mContext field, not from the context parameter
        // directly.
        service = new InternalMailService(mContext);
    }

    /**
     * 列表顶部标签：收件箱、已发送
     */
    public List<NavigationTitleModel> navigationTitleModel() {
        // Builds a fresh two-entry list on each call. The inbox comes first with id MAIL_RECEIVE
        // and flag true, then the sent box with id MAIL_SEND and flag false. Both titles are read
        // from string resources.
        List<NavigationTitleModel> list = new ArrayList<NavigationTitleModel>();
        list.add(new NavigationTitleModel(mContext.getResources().getString(R.string.mailInbox), MAIL_RECEIVE, true));
        list.add(new NavigationTitleModel(mContext.getResources().getString(R.string.mailSendBox), MAIL_SEND, false));
        return list;
    }

    /**
     * 邮件列表
     *
     * @param pageNum        页码
     * @param title          主题
     * @param senderId       发件人ID
     * @param folderId       文件夹ID
     * @param receiveId      收件人ID
     * @param name           名称
     * @param content        正文（与 titleOrContent 合并为一个查询条件）
     * @param titleOrContent 主题或正文（快速搜索）
     * @param attachmentName 附件名称
     * @param startTime      开始时间
     * @param endTime        结束时间
     * @param mailStatus     邮件状态（-1 全部）
     * @param folderType     0：收件箱 1：已发送
     * @param keyword        关键字
     * @param pageSize       每页条数（-1 为默认）
     */
    public void queryMailList(int pageNum, String title, String senderId, String folderId, String receiveId,
                              String name, String content, String titleOrContent, String attachmentName,
                              String startTime, String endTime, int mailStatus, int folderType, String keyword,
                              int pageSize, final ManagerCallback callback) {
        // 服务器没有单独的正文条件，正文并入"主题或正文"
        String searchText = OaBaseTools.isEmpty(titleOrContent) ? content : titleOrContent;
        // The service takes its arguments in a different order than this method (searchText third,
        // folderId ninth), so match by position when adding a parameter. mailStatus is sent as
        // text, so -1 becomes "-1". content reaches the server only when titleOrContent is empty:
        // titleOrContent "plan" with content "budget" searches for "plan" alone.
        service.queryMailList(pageNum, title, searchText, senderId, receiveId, attachmentName, startTime, endTime,
                folderId, String.valueOf(mailStatus), name, folderType, -1, keyword, pageSize, new ServiceCallback() {
                    @Override
                    public void setResult(Object object) {
                        LoggerUtil.e("queryMailList==>" + object);
                        // The reply's toString text is parsed into the paging model, and the
                        // caller receives whatever toBean returns.
                        InternalMailListCountModel model = OaBaseTools.toBean(object.toString(), InternalMailListCountModel.class);
                        callback.setResult(model);
                    }
                });
    }

    /**
     * 邮件详情
     *
     * @param mailDetailId 邮件ID
     * @param isAll        是否取全部信息（回复、转发时）
     * @param mailType     0：收件箱 1：已发送
     */
    public void getMailInfo(String mailDetailId, boolean isAll, int mailType, final ManagerCallback callback) {
        // isAll and mailType pass through untouched. The reply text is parsed into an
        // InternalMailDetailModel before the caller sees it.
        service.getMailInfo(mailDetailId, isAll, mailType, new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                InternalMailDetailModel model = OaBaseTools.toBean(object.toString(), InternalMailDetailModel.class);
                callback.setResult(model);
            }
        });
    }

    /**
     * 发送邮件
     *
     * @param attachment   附件JSON
     * @param msgTitle     主题（已编码）
     * @param content      正文（已编码）
     * @param receiverId   收件人
     * @param cc           抄送人
     * @param bcc          密送人
     * @param importantFlg 是否重要
     * @param needReply    是否需要回复
     * @param htmlFlg      html格式
     * @param applyFly     0：新建 1：转发 2：回复 3：回复全部
     * @param timingFlag   是否定时发送
     * @param sendTime     定时发送时间
     * @param delFile      删除文件
     * @param mailId       原邮件ID
     * @param fileKey      编辑器附件
     * @param mailSign     签名ID
     */
    public void saveMail(String attachment, String msgTitle, String content, String receiverId, String cc, String bcc,
                         int importantFlg, int needReply, int htmlFlg, int applyFly, int timingFlag, String sendTime,
                         boolean delFile, String mailId, String fileKey, String mailSign, final ManagerCallback callback) {
        // Again the service order differs from this method's: mailId moves to the front and
        // attachment goes after timingFlag, so match arguments by name. No encoding happens here;
        // msgTitle and content go out exactly as given.
        service.saveMail(mailId, receiverId, cc, bcc, msgTitle, content, importantFlg, needReply, htmlFlg, applyFly,
                timingFlag, attachment, delFile, sendTime, fileKey, mailSign, new ServiceCallback() {
                    @Override
                    public void setResult(Object object) {
                        // The service reply is handed back without parsing.
                        callback.setResult(object);
                    }
                });
    }

    /**
     * 删除或彻底删除邮件
     */
    public void deleteReceiveList(final ManagerCallback callback, String mailDetailId, boolean deleteAll, String folderId) {
        // Here the callback is the first argument on both this method and the service. The reply
        // is forwarded unparsed.
        service.deleteReceiveList(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                callback.setResult(object);
            }
        }, mailDetailId, deleteAll, folderId);
    }

    /**
     * 邮件签名列表
     */
    public void getMailSignList(final ManagerCallback callback, String userId) {
        service.getMailSignList(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                // The reply text becomes an ArrayList of InternalMailSign through jsonToArrayList.
                ArrayList<InternalMailSign> list = OaBaseTools.jsonToArrayList(object.toString(), InternalMailSign.class);
                callback.setResult(list);
            }
        }, userId);
    }

    /**
     * 邮件模板列表
     */
    public void getMailTemplateList(final ManagerCallback callback) {
        service.getMailTemplateList(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                // The template list takes no filter arguments, and each JSON array element becomes
                // one InternalMailTemplateModel.
                ArrayList<InternalMailTemplateModel> list = OaBaseTools.jsonToArrayList(object.toString(), InternalMailTemplateModel.class);
                callback.setResult(list);
            }
        });
    }

    /**
     * 邮件模板内容
     */
    public void getMailTemplatInfo(String templateId, final ManagerCallback callback) {
        service.getMailTemplatInfo(templateId, "", new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                // Yields a single template parsed with toBean, unlike getMailTemplateList, which
                // parses an array into a list.
                InternalMailTemplateModel model = OaBaseTools.toBean(object.toString(), InternalMailTemplateModel.class);
                callback.setResult(model);
            }
        });
    }
}
