package com.oa8000.msg.manager;

import android.content.Context;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.OaPubDateManager;
import com.oa8000.base.db.MsgMainDao;
import com.oa8000.base.db.model.MsgMainDb;
import com.oa8000.base.manager.ChatDbManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.chat.model.ChatNewItemModel;
import com.oa8000.msg.constant.MsgConstant;
import com.oa8000.msg.model.MsgDetailSystemModel;
import com.oa8000.msg.model.MsgMainModel;
import com.oa8000.msg.service.MsgSystemMsgService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class MsgSystemMsgManager extends OaBaseManager {
    /**
     * 消息通用接口
     */
    private MsgSystemMsgService service = new MsgSystemMsgService(mContext);

    /**
     * 消息主体manager
     *
     * @param context
     */
    public MsgSystemMsgManager(Context context) {
        super(context);
    }

    /**
     * 根据模块分类获取未读的系统消息
     *
     * @param classType 模块分类标志
     * @param callback  回调
     */
    public void fetchUnreadListByType(final ManagerCallback callback,
                                      String classType) {
        service.fetchUnreadListByType(new ServiceCallback() {
            @Override
            public void setResult(Object o) {
                LoggerUtil.e("fetchUnreadListByType====>" + o.toString());
                List<MsgMainModel> list = new ArrayList<>();
                JSONObject json;
                try {
                    json = new JSONObject(o.toString());
                    Iterator iterator = json.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        JSONObject item = null;
                        try {
                            item = json.getJSONObject(key);
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        if ("customMsg".equals(key)) {
                            Iterator customIterator = item.keys();
                            while (customIterator.hasNext()) {
                                JSONObject customItem = item.getJSONObject((String) customIterator.next());

                                String createTime = OaBaseTools.getJasonValue(customItem, "createTime");
                                String createTimeFull = OaBaseTools.getJasonValue(customItem, "createTimeFull");
                                int unReadNum = OaBaseTools.getJasonIntValue(customItem, "unreadNum");

                                String className = OaBaseTools.getJasonValue(customItem, "className");
                                String msgTitle = OaBaseTools.getJasonValue(customItem, "msgTitle");
                                String classId = OaBaseTools.getJasonValue(customItem, "classId");

                                MsgMainModel model = new MsgMainModel();

                                model.setClassType(classId);
                                model.setTitle(className);
                                model.setContent(msgTitle);
                                model.setCreateTime(createTime);
                                model.setUnReadNum(unReadNum);
                                OaPubDateManager manager = new OaPubDateManager(createTimeFull);
                                model.setCreateTimeFull(manager.currentDate());
                                list.add(model);
                            }
                            continue;
                        }
                        boolean isCustomMsg = OaBaseTools.getJasonBooleanValue(item, "customMsg");
                        String title = getTitleByKey(key);
                        String content = OaBaseTools.getJasonValue(item, "msgTitle");
                        int num = OaBaseTools.getJasonIntValue(item, "unreadNum");
                        String createTime = OaBaseTools.getJasonValue(item, "createTime");
                        String createTimeFull = OaBaseTools.getJasonValue(item, "createTimeFull");
                        MsgMainModel model = new MsgMainModel();
                        model.setClassType(key);
                        model.setTitle(title);
                        model.setContent(content);
                        model.setUnReadNum(num);
                        model.setCreateTime(createTime);
                        model.setCustomMsg(isCustomMsg);

                        OaPubDateManager manager = new OaPubDateManager(createTimeFull);
                        model.setCreateTimeFull(manager.currentDate());
                        list.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                saveMsgSystemMsg(list);
                callback.setResult("");
            }
        }, classType);
    }

    /**
     * 获取所有未读的消息总数
     *
     * @param callback
     * @param userId   用户id
     */
    public void getUnreadNum(final ManagerCallback callback, String userId) {
        int num = 0;
        List<MsgMainModel> uList = this.fetchMsgMainList();
        uList.addAll(this.fetchNewChatList());
        if (null != uList && !uList.isEmpty()) {
            for (int i = 0; i < uList.size(); i++) {
                num += uList.get(i).getUnReadNum();
            }
        }
        callback.setResult(num);
    }

    /**
     * 获取系统消息根据模块分类
     *
     * @param callback  回调
     * @param userId    用户id
     * @param classType 模块分类标识
     * @param pageno    页码
     * @param pageSize  页容量
     * @param title     标题（空字符为查全部）
     */
    public void fetchMsgSystemMsgListByClassId(final ManagerCallback callback,
                                               String userId, String classType, final int pageno, final int pageSize,
                                               String title) {
        service.fetchMsgSystemMsgListByClassId(new ServiceCallback() {
            @Override
            public void setResult(Object o) {
                LoggerUtil.e("fetchMsgSystemMsgListByClassId====>" + o.toString());
                final List<Object> list = new ArrayList<>();
                final List<MsgDetailSystemModel> msgList = new ArrayList<>();
                Map<String, String> titleMap = new HashMap<>();
                JSONObject json;
                int pageCount = 1;//总页数
                try {
                    json = new JSONObject(o.toString());
                    pageCount = OaBaseTools.getJasonIntValue(json, "pageCount");
                    JSONArray jsonArray = json.getJSONArray("PageList");
                    for (int i = jsonArray.length() - 1; i >= 0; i--) {
                        MsgDetailSystemModel sysModel = new MsgDetailSystemModel();
                        JSONObject item = (JSONObject) jsonArray.get(i);
                        initModelByJson(sysModel, item);
                        titleMap.put(sysModel.getModuleType(), sysModel.getModuleName());
                        msgList.add(sysModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                list.add(msgList);
                list.add(titleMap);
                list.add(pageCount);
                callback.setResult(list);
            }
        }, userId, classType, pageno, pageSize, title);
    }

    /**
     * 删除信箱回调
     *
     * @param callback
     * @param domain   用户名
     * @param msgId    消息id
     */
    public void deleteMsgList(final ManagerCallback callback, String domain, String msgId) {
        service.deleteMsgList(new ServiceCallback() {

            @Override
            public void setResult(Object result) {
                callback.setResult(result.toString());
            }
        }, domain, msgId);
    }

    /**
     * 回收站回调
     *
     * @param callback
     * @param domain   用户名
     * @param msgId    消息id
     */
    public void deleteMsgPhy(final ManagerCallback callback, String domain, String msgId) {
        service.deleteMsgPhy(new ServiceCallback() {

            @Override
            public void setResult(Object result) {
                callback.setResult(result.toString());
            }
        }, domain, msgId);
    }

    /**
     * 根据类型获取对应的标题
     *
     * @param type 类型
     */
    public String getTitleByKey(String type) {
        if (OaBaseTools.isEmpty(type)) {
            return "";
        }
        switch (type) {
            case "news":
                return getMessage(R.string.msgCatalogNews);
            case "notice":
                return getMessage(R.string.msgCatalogNotice);
            case "message":
                return getMessage(R.string.msgCatalogInform);
            case "other":
                return getMessage(R.string.msgCatalogOther);
            case "work":
                return getMessage(R.string.msgCatalogWork);
            case "communication":
                return getMessage(R.string.msgCatalogCommunicate);
            case "administration":
                return getMessage(R.string.msgCatalogAdministration);
            case "hrstaff":
                return getMessage(R.string.msgCatalogHr);
            case "mail":
                return getMessage(R.string.msgCatalogMail);
            case "picNews":
                return getMessage(R.string.msgCatalogTabloid);
            case "headNews":
                return getMessage(R.string.msgCatalogTopLine);
            case "file":
                return getMessage(R.string.msgCatalogPapers);
            case "trace":
                return getMessage(R.string.msgCatalogTrace);
            case "chat":
                return getMessage(R.string.msgChat);
            case "customMsg":
                return getMessage(R.string.msgCatalogCustom);
            default:
                return getMessage(R.string.msgSystemMsg);
        }
    }

    /**
     * 针对部分标题不显示做处理
     *
     * @param key   标识
     * @param title 标题
     * @return boolean
     */
    private boolean getTitleFlg(String key, String title) {
        if (OaBaseTools.isEmpty(title)) {
            return true;
        }
        boolean flg = true;
        switch (key) {
            case "mail01":
                //收件箱
                flg = false;
                break;
            case "leaderBox":
                //公司领导信箱
                flg = true;
                break;
            case "traceMe":
                //我的发起
                flg = true;
                break;
            case "traceView":
                //需要我查看
                flg = true;
                break;
            case "traceWait":
                //待我处理
                flg = true;
                break;
            case "traceHandout":
                //主管派发发起
                flg = true;
                break;
            case "traceIssue":
                //督办落实
                flg = true;
                break;
            case "traceHandle":
                //我的办理
                flg = true;
                break;
            case "traceReply":
                //我的回收站
                flg = true;
                break;
            case "car":
                //车辆申请
                flg = true;
                break;
            case "meeting":
                //会议预约
                flg = false;
                break;
            case "office":
                //公文传阅
                flg = true;
                break;
            case "archive":
                //档案归档
                flg = true;
                break;
            case "book":
                //图书借阅
                flg = true;
                break;
            case "meetingSummary":
                //会议纪要
                flg = false;
                break;
            case "certificate":
                //证章申请
                flg = true;
                break;
            case "assets":
                //资产状态
                flg = true;
                break;
            case "warehouse":
                //仓库管理
                flg = true;
                break;
            case "seal":
                //用印申请
                flg = true;
                break;
            case "HR":
                //人员异动
                flg = true;
                break;
            case "hrwork":
                //加班申请
                flg = true;
                break;
            case "EXAMJOIN":
                //参加考试
                flg = true;
                break;
            case "salary":
                //年底奖金
                flg = true;
                break;
            case "train":
                //培训考试
                flg = true;
                break;
            case "KPI":
                //绩效考核
                flg = true;
                break;
            case "calendar":
                //个人日历
                flg = false;
                break;
            case "leaderSchedule":
                //领导日程
                flg = true;
                break;
            case "plan":
                //工作计划
                flg = true;
                break;
            case "task":
                //工作总结
                flg = true;
                break;
            case "project":
                //项目管理
                flg = true;
                break;
            case "file":
                //文件管理
                flg = true;
                break;
            case "reception":
                //接待详情
                flg = true;
                break;
            case "supervise":
                //督办管理
                flg = true;
                break;
            case "SURVEYJOIN":
                //参与问卷调查
                flg = true;
                break;
            case "FORUM":
                //论坛
                flg = true;
                break;
            case "photo":
                //照片内务员
                flg = true;
                break;
            case "contract1":
                //已签未归档
                flg = true;
                break;
            case "contract2":
                //应签未归档
                flg = true;
                break;
            case "CRM":
                //客户管理
                flg = true;
                break;
            default:
                flg = true;
                break;
        }
        return flg;
    }

    /**
     * 替换掉html的标签
     *
     * @param str 标签
     */
    private String deleteHtml(String str) {
        if (OaBaseTools.isEmpty(str)) {
            return "";
        }
        String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式
        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(str);
        str = m_html.replaceAll("  "); //过滤html标签
        return str;
    }


    /**
     * 添加系统消息
     *
     * @param msgs 集合
     */
    private void saveMsgSystemMsg(List<MsgMainModel> msgs) {
        if (null == msgs || msgs.isEmpty()) {
            return;
        }
        MsgMainDao dao = new MsgMainDao(mContext);
        dao.saveMsgSystemMsg(msgs);
    }


    /**
     * 删除系统消息
     *
     * @param model MsgMainModel
     */
    public void deleteSystemMsgByClassType(MsgMainModel model) {
        if ("userMap".equals(model.getClassType())) {
            ChatDbManager chatDbManager = new ChatDbManager(mContext);
            chatDbManager.deleteChatNew(model.getChatId());
        } else if ("chatGroup".equals(model.getClassType())) {
            ChatDbManager chatDbManager = new ChatDbManager(mContext);
            chatDbManager.deleteChatNew(model.getChatId());
        } else if ("chat".equals(model.getClassType())) {
            ChatDbManager chatDbManager = new ChatDbManager(mContext);
            chatDbManager.deleteChatNew(model.getChatId());
            //db删除对话消息 传参chatId
        }else {
            MsgMainDb db = getMsgMainDbByType(model.getClassType());
            if (null != db) {
                db.setIsDeleteFlag(1);
                MsgMainDao dao = new MsgMainDao(mContext);
                dao.startWritableDatabase(false);
                dao.update(db);
                dao.closeDatabase();
            }
        }
    }

    /**
     * 通过类型获取消息系统消息
     *
     * @param classType 类型
     */
    private MsgMainDb getMsgMainDbByType(String classType) {
        if (OaBaseTools.isEmpty(classType)) {
            return null;
        }
        MsgMainDao dao = new MsgMainDao(mContext);
        dao.startReadableDatabase();
        MsgMainDb db = dao.getMsgMainDbByType(classType);
        dao.closeDatabase();
        return db;
    }

    /**
     * 获取所有系统消息
     */
    public List<MsgMainModel> fetchMsgMainList() {
        MsgMainDao dao = new MsgMainDao(mContext);
        List<MsgMainDb> dbList = dao.findUndeleteMsgList();
        if (null == dbList || dbList.isEmpty()) {
            return new LinkedList<>();
        }
        List<MsgMainModel> list = new LinkedList<>();
        for (int i = 0; i < dbList.size(); i++) {
            MsgMainModel model = new MsgMainModel();
            MsgMainDb db = dbList.get(i);
            model.setUnReadNum(db.getUnReadNum());
            model.setClassType(db.getClassType());
            model.setContent(db.getContent());
            model.setTitle(db.getTitle());
            model.setCreateTimeFull(db.getCreateTime());
            model.setCreateTime(OaBaseTools.formatDate(mContext, db.getCreateTime()));
            model.setCustomMsg(db.getCustomMsg() == 1);
            list.add(model);
        }
        return list;
    }

    public List fetchNewChatList() {
        ChatDbManager manager = new ChatDbManager(mContext);
        List<ChatNewItemModel> chatNewListDb = manager.getChatNew(App.userInfo.getAppUser().getUserId(), "");
        List list = new LinkedList();
        for (int i = 0, length = chatNewListDb.size(); i < length; i++) {
            ChatNewItemModel chatNewItemModel = chatNewListDb.get(i);

            MsgMainModel msgMainModel = new MsgMainModel();
            //1条消息
            msgMainModel.setChatId(chatNewItemModel.getId());
            msgMainModel.setContent(chatNewItemModel.getContent());
            msgMainModel.setSenderId(OaBaseTools.isEmpty(chatNewItemModel.getGroupId()) ? chatNewItemModel.getSenderId() : chatNewItemModel.getGroupId());
            msgMainModel.setSenderName(OaBaseTools.isEmpty(chatNewItemModel.getGroupName()) ? chatNewItemModel.getSenderName() : chatNewItemModel.getGroupName());
            //让会话呈现用户聊天对象的名称，如果为个人则会话名称为用户名，如果是群聊（包括地图）则会话名称为群组名。
            msgMainModel.setTitle(OaBaseTools.isEmpty(chatNewItemModel.getGroupName()) ? chatNewItemModel.getSenderName() : chatNewItemModel.getGroupName());
            String createTime = OaBaseTools.isEmpty(chatNewItemModel.getUpdateTime()) ? chatNewItemModel.getCreateTime() : chatNewItemModel.getUpdateTime();
            Date date = new OaPubDateManager(createTime).currentDate();
            msgMainModel.setCreateTimeFull(date);
            msgMainModel.setCreateTime(OaBaseTools.formatDate(mContext, date));
            if (chatNewItemModel.getGroupType() != null) {
                switch (chatNewItemModel.getGroupType()) {
                    case "0":
                        msgMainModel.setClassType("chat");
                        break;
                    case "1":
                        msgMainModel.setClassType("chatGroup");
                        break;
                    case "2":
                        msgMainModel.setClassType("userMap");
                        break;
                }
            }
            //num要放到UnReadNum 里面
            int num;
            try {
                num = Integer.valueOf(chatNewItemModel.getUncheckNum());
            } catch (Exception e) {
                e.printStackTrace();
                num = 0;
            }
            msgMainModel.setUnReadNum(num);
            list.add(msgMainModel);
        }
        return list;
    }

    /**
     * 清空系统消息内容
     */
    public void deleteAllMsg() {
        MsgMainDao dao = new MsgMainDao(mContext);
        dao.startWritableDatabase(false);
        dao.deleteAllMsg();
        dao.closeDatabase();
    }

    /**
     * 根据消息id获取消息详情
     *
     * @param callback
     * @param msgId    消息id
     * @param msgClass 消息分类
     */
    public void getMsgSystemMsgById(final ManagerCallback callback, String msgId, String msgClass) {
        service.getMsgSystemMsgById(new ServiceCallback<String>() {
            @Override
            public void setResult(String jsonStr) {
                if (OaBaseTools.isEmpty(jsonStr)) {
                    callback.setResult(null);
                    return;
                }
                LoggerUtil.e("fetchMsgSystemMsgListByClassId====>" + jsonStr.toString());
                JSONObject json;
                final MsgDetailSystemModel sysModel = new MsgDetailSystemModel();
                try {
                    json = new JSONObject(jsonStr);
                    initModelByJson(sysModel, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.setResult(sysModel);
            }
        }, msgId, msgClass);
    }

    /**
     * 封装model
     */
    private void initModelByJson(MsgDetailSystemModel sysModel, JSONObject json) throws JSONException {
        final String msgId = OaBaseTools.getJasonValue(json, "msgId");
        final String msgClass = OaBaseTools.getJasonValue(json, "msgClass");
        final String msgClassName = OaBaseTools.getJasonValue(json, "msgClassName");
        final String msgTitle = deleteHtml(OaBaseTools.getJasonValue(json, "msgTitle"));
        final String msgContent = deleteHtml(OaBaseTools.getJasonValue(json, "msgContent"));
        final String createTime = OaBaseTools.getJasonValue(json, "createTime");
        final int isRead = OaBaseTools.getJasonIntValue(json, "readFlag");
        sysModel.setMsgId(msgId);
        sysModel.setModuleType(msgClass);
        sysModel.setModuleName(msgClassName);
        sysModel.setMsgTitle(msgTitle);
        sysModel.setSendTime(createTime);
        sysModel.setIsRead(isRead);
        JSONObject jsoInfo = json.getJSONObject("jsoInfo");
        final String linkId = OaBaseTools.getJasonValue(jsoInfo, "linkId");
        sysModel.setLinkId(linkId);
        if (jsoInfo.has("deleteFlag")) {
            final String deleteFlag = OaBaseTools.getJasonValue(jsoInfo, "deleteFlag");
            sysModel.setDeleteFlag(deleteFlag);
        }

        //个性化
        if ("mail01".equals(msgClass)) {
            //收件箱
            final String mailTitle = OaBaseTools.getJasonValue(jsoInfo, "title");
            final String senderName = OaBaseTools.getJasonValue(jsoInfo, "senderName");
            final String sendTime = OaBaseTools.getJasonValue(jsoInfo, "startTime");
            final int importance = OaBaseTools.getJasonIntValue(jsoInfo, "importance");
            final boolean haveAtt = OaBaseTools.getJasonBooleanValue(jsoInfo, "isHaveAttachment");
            final String detailId = OaBaseTools.getJasonValue(jsoInfo, "detailId");
            sysModel.setContentTitle(mailTitle);
            sysModel.setSenderName(senderName);
            sysModel.setStartTime(sendTime);
            sysModel.setImportance(importance);
            sysModel.setAttachFlg(haveAtt);
            sysModel.setDetailId(detailId);
        } else if ("leaderBox".equals(msgClass)) {
            //公司领导信箱
            final String boxTitle = OaBaseTools.getJasonValue(jsoInfo, "title");
            final boolean haveAtt1 = OaBaseTools.getJasonBooleanValue(jsoInfo, "isHaveAttachment");
            final String mSenderName = OaBaseTools.getJasonValue(jsoInfo, "categoryName");
            sysModel.setContentTitle(boxTitle);
            sysModel.setAttachFlg(haveAtt1);
            sysModel.setCategoryName(mSenderName);
        } else if ("meeting".equals(msgClass)) {
            final String meetStart = OaBaseTools.getJasonValue(jsoInfo, "startTime");
            final String meetEnd = OaBaseTools.getJasonValue(jsoInfo, "endTime");
            final String meetDep = OaBaseTools.getJasonValue(jsoInfo, "deptName");
            int meetStatus;
            if (jsoInfo.has("orderFlag")) {
                meetStatus = OaBaseTools.getJasonIntValue(jsoInfo, "orderFlag");
            } else {
                meetStatus = MsgConstant.ALREADY_DELETE;
            }
            final String mSenderName1 = OaBaseTools.getJasonValue(jsoInfo, "categoryName");
            sysModel.setStartTime(meetStart);
            sysModel.setEndTime(meetEnd);
            sysModel.setDepartment(meetDep);
            sysModel.setMeetingState(meetStatus);
            sysModel.setCategoryName(mSenderName1);
        }
    }


}
