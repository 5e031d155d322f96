/*
 * Sits between the message screens and InformationService. Each data method calls the matching
 * service method with a ServiceCallback that turns the raw reply into a model, list or map and
 * passes it to the caller's ManagerCallback. Some converters replace a missing parse result with
 * an empty model or empty page list so screens can skip null checks; others, such as getMsgInfo
 * and getMsgPictureDetail, pass a null result on. It also builds UI data that needs no server
 * call: the received and sent tab titles, the batch delete button, and default titles filled from
 * a template.
 */
package com.oa8000.information.manager;

import android.content.Context;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.component.navigation.NavigationBottomButtonModel;
import com.oa8000.component.navigation.NavigationTitleModel;
import com.oa8000.information.model.InformationCategoryModel;
import com.oa8000.information.model.InformationConfigModel;
import com.oa8000.information.model.InformationDefaultTitleModel;
import com.oa8000.information.model.InformationDetailModel;
import com.oa8000.information.model.InformationListCountModel;
import com.oa8000.information.model.InformationPictureListCountModel;
import com.oa8000.information.model.InformationPictureNewsModel;
import com.oa8000.information.model.InformationSendModel;
import com.oa8000.information.service.InformationService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息（通知、公告、新闻、图片新闻）管理
 */
public class InformationManager extends OaBaseManager {

    /**
     * 已收
     */
    public static final int PAGE_RECEIVE = 1;

    /**
     * 已发
     */
    public static final int PAGE_SEND = 2;

    /**
     * One service per manager instance; every remote method below goes through it.
     */
    private InformationService service;

    public InformationManager(Context context) {
        super(context);
        // Created after super(context) returns, so it exists before any method of this manager is
        // used.
        service = new InformationService(mContext);
    }

    /**
     * 列表顶部标签：已收、已发
     *
     * @param msgType    消息类型
     * @param moduleName 模块名称
     */
    public List<NavigationTitleModel> navigationTitleModel(int msgType, String moduleName) {
        // A null moduleName would otherwise be appended as the text "null". With moduleName "News"
        // the two tabs read the received label + "News" and the sent label + "News".
        String name = moduleName == null ? "" : moduleName;
        List<NavigationTitleModel> list = new ArrayList<NavigationTitleModel>();
        // The received tab is created selected (true) and the sent tab unselected, marked
        // PAGE_RECEIVE and PAGE_SEND.
        list.add(new NavigationTitleModel(getMessage(R.string.informationReceived) + name, PAGE_RECEIVE, true));
        list.add(new NavigationTitleModel(getMessage(R.string.informationSent) + name, PAGE_SEND, false));
        return list;
    }

    /**
     * 批量操作按钮（删除）
     *
     * @param pageMark 1：已收 2：已发
     */
    public List<NavigationBottomButtonModel> addBatchList(int pageMark) {
        List<NavigationBottomButtonModel> list = new ArrayList<NavigationBottomButtonModel>();
        // A one-item list: the delete button, keyed "delete".
        list.add(new NavigationBottomButtonModel(getMessage(R.string.delete), "delete", R.drawable.file_delete));
        return list;
    }

    /**
     * 模块配置
     */
    public void getMsgConfigList(int msgType, final ManagerCallback callback) {
        service.getMsgConfigList(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                InformationConfigModel model = OaBaseTools.toBean(object.toString(), InformationConfigModel.class);
                // A null parse result is swapped for a fresh InformationConfigModel, whose int
                // flags are 0 and strings null, so the caller never gets null.
                callback.setResult(model == null ? new InformationConfigModel() : model);
            }
        }, msgType);
    }

    /**
     * 本人可用的消息模块：消息类型 → 模块名称
     */
    public void fetchMsgModuleListForMy(final ManagerCallback callback) {
        service.fetchMsgModuleListForMy(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                // LinkedHashMap keeps modules in reply order; a repeated msgType keeps its first
                // position but takes the last name seen.
                Map<Integer, String> map = new LinkedHashMap<Integer, String>();
                try {
                    JSONArray array = new JSONArray(object.toString());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        map.put(OaBaseTools.getJasonIntValue(json, "msgType"),
                                OaBaseTools.getJasonValue(json, "msgModularName", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.setResult(map);
            }
        });
    }

    /**
     * 消息列表
     *
     * @param pageNum        页码
     * @param mark           1：已收 2：已发
     * @param msgType        消息类型
     * @param title          主题
     * @param content        正文
     * @param attachmentName 附件名称
     * @param startTime      开始日期
     * @param endTime        结束日期
     * @param category       类别
     * @param state          阅读状态 -1：全部 0：未读
     * @param senderName     发送人
     * @param receiveName    接收人
     */
    public void fetchMsgList(final ManagerCallback callback, int pageNum, int mark, int msgType, String title,
                             String content, String attachmentName, String startTime, String endTime,
                             String category, Integer state, String senderName, String receiveName) {
        service.fetchMsgList(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                LoggerUtil.e("fetchMsgList==>" + object);
                InformationListCountModel model = OaBaseTools.toBean(object.toString(), InformationListCountModel.class);
                // Both a null model and a null page list are replaced, so the caller can read
                // getPageList() without null checks even when the reply is unusable.
                if (model == null) {
                    model = new InformationListCountModel();
                }
                if (model.getPageList() == null) {
                    model.setPageList(new ArrayList());
                }
                callback.setResult(model);
            }
        }, pageNum, mark, msgType, title, content, attachmentName, startTime, endTime, category, state,
                senderName, receiveName);
    }

    /**
     * 更新消息状态（operation 5 为删除）
     *
     * @param ids       消息ID，多个以;连接
     * @param pageMark  1：已收 2：已发
     * @param operation 操作
     */
    public void updateMsgList(String ids, int pageMark, int operation, String otherData, final ManagerCallback callback) {
        service.updateMsgList(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                // Passes the raw reply through unparsed; the caller decides what counts as
                // success.
                callback.setResult(object);
            }
        }, ids, pageMark, operation, otherData);
    }

    /**
     * 撤回消息
     */
    public void revokeMsg(String msgId, final ManagerCallback callback) {
        service.revokeMsg(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                callback.setResult(object);
            }
        }, msgId);
    }

    /**
     * 消息详情
     */
    public void getMsgInfo(final ManagerCallback callback, String msgId, int pageMark) {
        service.getMsgInfo(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                InformationDetailModel model = OaBaseTools.toBean(object.toString(), InformationDetailModel.class);
                // A null model is passed on as null. Only a non-null model with null msgContent is
                // normalized to "", so the body text can be read without a null check.
                if (model != null && model.getMsgContent() == null) {
                    model.setMsgContent("");
                }
                callback.setResult(model);
            }
        }, msgId, pageMark);
    }

    /**
     * 图片新闻列表
     *
     * @param readFlg "" 全部 "0" 未读
     */
    public void fetchMsgPictureList(int pageNum, String readFlg, final ManagerCallback callback) {
        service.fetchMsgPictureList(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                InformationPictureListCountModel model = OaBaseTools.toBean(object.toString(), InformationPictureListCountModel.class);
                // Same normalization as fetchMsgList: never a null model, never a null page list.
                if (model == null) {
                    model = new InformationPictureListCountModel();
                }
                if (model.getPageList() == null) {
                    model.setPageList(new ArrayList());
                }
                callback.setResult(model);
            }
        }, pageNum, readFlg);
    }

    /**
     * 图片新闻详情
     */
    public void getMsgPictureDetail(String msgPictureId, final ManagerCallback callback) {
        service.getMsgPictureDetail(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                InformationPictureNewsModel model = OaBaseTools.toBean(object.toString(), InformationPictureNewsModel.class);
                // Passed on as parsed, which may be null.
                callback.setResult(model);
            }
        }, msgPictureId);
    }

    /**
     * 发布图片新闻
     *
     * @param msgTitle    主题
     * @param pictureJson 图片列表 [{图片文件（上传结果）, pictureContent}]
     */
    public void saveMsgPicture(String msgTitle, String pictureJson, final ManagerCallback callback) {
        service.saveMsgPicture(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                // The raw reply is passed through unparsed.
                callback.setResult(object);
            }
        }, msgTitle, pictureJson);
    }

    /**
     * 消息类别
     */
    public void getMsgCategoryList(int msgType, final ManagerCallback callback) {
        service.getMsgCategoryList(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                // The converted list is passed on as is, with no fallback for an unparsable reply.
                ArrayList<InformationCategoryModel> list = OaBaseTools.jsonToArrayList(object.toString(), InformationCategoryModel.class);
                callback.setResult(list);
            }
        }, msgType);
    }

    /**
     * 默认主题的数据（当前日期、用户、部门）
     */
    public void fetchDefaultTitle(final ManagerCallback callback) {
        service.fetchDefaultTitle(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                InformationDefaultTitleModel model = OaBaseTools.toBean(object.toString(), InformationDefaultTitleModel.class);
                // A null result becomes an empty model; defaultTitle then fills every placeholder
                // with "".
                callback.setResult(model == null ? new InformationDefaultTitleModel() : model);
            }
        });
    }

    /**
     * 按模板生成默认主题：模板中的 nowDate、userName、deptName
     * （可写成 ${x}、{x} 或 x）替换为对应的值
     */
    public String defaultTitle(String template, InformationDefaultTitleModel model) {
        // A null template gives "", and a null model returns the template untouched; otherwise the
        // three fields are filled in turn.
        if (template == null) {
            return "";
        }
        if (model == null) {
            return template;
        }
        String result = template;
        result = replaceField(result, "nowDate", model.getNowDate());
        result = replaceField(result, "userName", model.getUserName());
        result = replaceField(result, "deptName", model.getDeptName());
        return result;
    }

    private String replaceField(String text, String name, String value) {
        // Null values become "". Braced forms are replaced before the bare name. For template
        // "Notice {userName}" with value "U", the first replace finds nothing and the second gives
        // "Notice U". If the bare name went first, "{userName}" would become "{U}" and the braces
        // would remain. The bare replace also hits the name anywhere else in the text.
        String v = value == null ? "" : value;
        return text.replace("${" + name + "}", v).replace("{" + name + "}", v).replace(name, v);
    }

    /**
     * Word正文转换成HTML，结果中 msgContent 为HTML内容，htmlFilePath 为HTML文件路径
     */
    public void getFilePreviewPath(String fileStorageId, String fileId, final ManagerCallback callback) {
        service.getFilePreviewPath(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                InformationSendModel model = OaBaseTools.toBean(object.toString(), InformationSendModel.class);
                // The reply is parsed into an InformationSendModel and passed on even if null.
                callback.setResult(model);
            }
        }, fileStorageId, fileId);
    }

    /**
     * 发布消息
     *
     * @param applyFly 0：新建 1：回复 2：转发 3：回复全部（按回复发送）
     */
    public void saveMsg(int msgType, String attachment, String msgTitle, String msgContent, String receiver,
                        int importantFlg, int needReplyFlg, int allowCommentFlg, Integer applyFly, int delaySendFlg,
                        String sendDate, int sendFlg, String msgId, String categoryId, String folderId,
                        boolean traceFlag, String submitType, String traceParamJsonStr, String coverPicture,
                        boolean sendMessageFlag, String htmlFilePath, final ManagerCallback callback) {
        // A null applyFly is sent as 0, and 3 is sent as 1, so reply-all reaches the server as a
        // plain reply; for example applyFly 3 gives apply 1, while 0, 1 and 2 pass through
        // unchanged.
        int apply = applyFly == null ? 0 : applyFly;
        if (apply == 3) {
            apply = 1;
        }
        // Arguments are forwarded positionally in this order, with the adjusted apply in place of
        // applyFly.
        service.saveMsg(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                callback.setResult(object);
            }
        }, msgType, attachment, msgTitle, msgContent, receiver, importantFlg, needReplyFlg, allowCommentFlg, apply,
                delaySendFlg, sendDate, sendFlg, msgId, categoryId, folderId, traceFlag, submitType,
                traceParamJsonStr, coverPicture, sendMessageFlag, htmlFilePath);
    }
}
