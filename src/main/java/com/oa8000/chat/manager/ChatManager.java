/*
 * Sits between the chat screens and ChatService: each public method calls the matching service
 * method and turns its string reply into models for a ManagerCallback. Group and discussion lists
 * are parsed into session rows. Sent and fetched messages are converted by jsonToMessage and
 * written through saveMessage, which inserts the message row and creates or updates the session
 * row keyed by the current user's id followed by the partner's or group's id. The current user
 * comes from App.userInfo, and the session on screen comes from App.chatTalkAct.
 */
package com.oa8000.chat.manager;

import android.content.Context;

import com.oa8000.App;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ChatDbManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.service.ServiceErrorCallback;
import com.oa8000.chat.activity.ChatTalkActivity;
import com.oa8000.chat.model.ChatMessageItemModel;
import com.oa8000.chat.model.ChatNewItemModel;
import com.oa8000.chat.service.ChatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天：群组、讨论组的维护，消息的发送与接收（接收到的消息存入本地聊天表和会话表）。
 */
public class ChatManager extends OaBaseManager {

    private static final String TAG = "ChatManager";

    private ChatService service;

    public ChatManager(Context context) {
        super(context);
        service = new ChatService(context);
    }

    /**
     * 我的群组
     */
    public void getGroupList(final ManagerCallback<List<ChatNewItemModel>> callback, String otherData) {
        service.getGroupList(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                // Group rows that lack a groupType field get "0".
                callback.setResult(parseGroupList(result, "0"));
            }
        }, otherData);
    }

    /**
     * 我的讨论组
     */
    public void getDiscussionGroupList(final ManagerCallback<List<ChatNewItemModel>> callback, String otherData) {
        service.getDiscussionGroupList(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                // Discussion rows that lack a groupType field get "1".
                callback.setResult(parseGroupList(result, "1"));
            }
        }, otherData);
    }

    /**
     * 新建讨论组，回调得到讨论组id，失败时为 null
     */
    public void addDiscussionGroup(final ManagerCallback<String> callback, String groupName) {
        service.addDiscussionGroup(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                // An empty reply is passed on as null; any other reply is taken as the new group
                // id.
                callback.setResult(OaBaseTools.isEmpty(result) ? null : result);
            }
        }, groupName);
    }

    /**
     * 向讨论组添加人员
     */
    public void addMoreUserInUserGroup(final ManagerCallback<String> callback, String userIdList, String groupId) {
        service.addMoreUserInUserGroup(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                // The raw service reply is passed through unchanged.
                callback.setResult(result);
            }
        }, userIdList, groupId);
    }

    /**
     * 讨论组重命名
     */
    public void renameUserGroup(final ManagerCallback callback, String groupId, String groupName) {
        service.renameUserGroup(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                callback.setResult(result);
            }
        }, groupId, groupName);
    }

    /**
     * 退出讨论组
     */
    public void removeGroupUser(final ManagerCallback<String> callback, String userId, String groupId) {
        service.removeGroupUser(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                callback.setResult(result);
            }
        }, userId, groupId);
    }

    /**
     * 发送文字消息；成功后存入本地聊天记录并更新会话，回调得到保存的消息
     *
     * @param chat    当前会话
     * @param message 内容
     */
    public void sendMessage(final ManagerCallback<ChatMessageItemModel> callback, final ChatNewItemModel chat,
                            String message) {
        // A chat counts as one-to-one when its type is "2" or it has no group id; then the
        // partner's id is sent as receiver and the group id is blank, otherwise the reverse.
        final boolean single = "2".equals(chat.getGroupType()) || OaBaseTools.isEmpty(chat.getGroupId());
        String receiver = single ? chat.getSenderId() : "";
        String groupId = single ? "" : chat.getGroupId();
        // A missing type is sent as "2", one-to-one.
        String groupType = OaBaseTools.isEmpty(chat.getGroupType()) ? "2" : chat.getGroupType();
        // The client id is the user's id, an underscore and the current time in milliseconds;
        // fetchNewMessage later skips any fetched message whose client id is already stored.
        String clientId = App.userInfo.getAppUser().getUserId() + "_" + System.currentTimeMillis();
        service.sendMessage(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                ChatMessageItemModel item = null;
                try {
                    JSONObject json = new JSONObject(result);
                    // The echoed message is stored as read ("1"), and its session is titled with
                    // the partner's name for one-to-one chats or the group name otherwise.
                    item = jsonToMessage(json, "1");
                    saveMessage(item, chat.getId(), single ? chat.getSenderName() : chat.getGroupName(), false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.setResult(item);
            }
        }, receiver, groupId, groupType, message, clientId);
    }

    /**
     * 取得新消息并存入本地（后台线程调用，出错时不提示）；回调得到本次新存入的消息
     */
    public void fetchNewMessage(final ManagerCallback<List<ChatMessageItemModel>> callback) {
        service.fetchNewMessage(new ServiceErrorCallback<String>() {
            @Override
            public void setResult(String result) {
                List<ChatMessageItemModel> list = new ArrayList<ChatMessageItemModel>();
                // An empty reply or a null App.userInfo gives an empty list and stores nothing.
                if (OaBaseTools.isEmpty(result) || App.userInfo == null) {
                    callback.setResult(list);
                    return;
                }
                String myId = App.userInfo.getAppUser().getUserId();
                // Used only for the duplicate check; saveMessage opens its own ChatDbManager.
                ChatDbManager dbManager = new ChatDbManager(mContext);
                try {
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        ChatMessageItemModel item = jsonToMessage(json, "0");
                        // A message whose client id is already in the chat table is skipped, so
                        // one saved by sendMessage is not stored twice; messages without a client
                        // id are always stored.
                        if (OaBaseTools.isNotEmpty(item.getClientId()) && dbManager.hasChatMessage(item.getClientId())) {
                            continue;
                        }
                        boolean single = OaBaseTools.isEmpty(item.getGroupId());
                        boolean mine = myId.equals(item.getSender());
                        // The session id is the user's id followed by the other party: the
                        // receiver when the user sent it, the sender otherwise, or the group id;
                        // for user "u1" receiving from "u2" it is "u1u2".
                        String chatId = myId + (single ? (mine ? item.getReceiver() : item.getSender()) : item.getGroupId());
                        String title = single ? (mine ? OaBaseTools.getJasonValue(json, "receiverName", "") : item.getSenderName())
                                : OaBaseTools.getJasonValue(json, "groupName", "");
                        // Counted as unread only when someone else sent it and its session is not
                        // the one open in ChatTalkActivity.
                        saveMessage(item, chatId, title, !mine && !isShowing(chatId));
                        list.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.setResult(list);
            }

            @Override
            public void onError(String errorMsg) {
                // On error the callback is not called; only a log line is written.
                LoggerUtil.e(TAG, "fetchNewMessage:" + errorMsg);
            }
        }, "");
    }

    /**
     * 会话是否正显示在聊天界面上
     */
    private boolean isShowing(String chatId) {
        // False unless App.chatTalkAct is a ChatTalkActivity whose chat id equals this one.
        return App.chatTalkAct instanceof ChatTalkActivity
                && chatId.equals(((ChatTalkActivity) App.chatTalkAct).getChatId());
    }

    /**
     * 存入聊天记录，并新建或更新会话
     *
     * @param unread 是否计为未读
     */
    private void saveMessage(ChatMessageItemModel item, String chatId, String title, boolean unread) {
        ChatDbManager dbManager = new ChatDbManager(mContext);
        dbManager.insertChatDb(item);
        String myId = App.userInfo.getAppUser().getUserId();
        boolean single = OaBaseTools.isEmpty(item.getGroupId());
        // An existing session takes the new message as its content and the message's creation time
        // as send and update time; its unread count grows by one only when unread is true.
        if (dbManager.hasChatNew(chatId)) {
            ChatNewItemModel chat = dbManager.getMainUncheckChatNewById(chatId);
            chat.setContent(item.getMessage());
            chat.setSendTime(item.getCreateTime());
            chat.setUpdateTime(item.getCreateTime());
            if (unread) {
                int num = 0;
                try {
                    // A count that is not a number, such as "" or null, is read as 0, so "3"
                    // becomes "4" and "" becomes "1".
                    num = Integer.parseInt(chat.getUncheckNum());
                } catch (Exception e) {
                    num = 0;
                }
                chat.setUncheckNum(String.valueOf(num + 1));
            }
            dbManager.updateChatNew(chat);
        } else {
            // A new session picks its other id by the same rule as its session id, puts the title
            // in the sender name for one-to-one chats or the group name for groups, and starts the
            // unread count at "1" or "0".
            String otherId = single ? (myId.equals(item.getSender()) ? item.getReceiver() : item.getSender()) : item.getGroupId();
            ChatNewItemModel chat = new ChatNewItemModel(chatId, otherId, single ? title : "", "",
                    single ? "" : item.getGroupId(), single ? "" : title, item.getMessage(), item.getCreateTime(),
                    item.getCreateTime(), item.getCreateTime(), unread ? "1" : "0", myId, item.getGroupType());
            dbManager.insertChatNewDb(chat);
        }
    }

    /**
     * 服务器消息 JSON 转为消息对象
     */
    private ChatMessageItemModel jsonToMessage(JSONObject json, String readState) {
        String createTime = OaBaseTools.getJasonValue(json, "createTime", "");
        String chatTime = createTime;
        try {
            // Server time in "yyyy-MM-dd HH:mm:ss" is reformatted to "MM-dd HH:mm" for display; if
            // parsing fails, chatTime keeps the raw text and the failure is logged.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(createTime);
            chatTime = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        } catch (Exception e) {
            LoggerUtil.e(TAG, "createTime:" + createTime);
        }
        String groupId = OaBaseTools.getJasonValue(json, "groupId", "");
        // Without a groupType field the type becomes "2" for a message with no group id and "1"
        // otherwise.
        String groupType = OaBaseTools.getJasonValue(json, "groupType", OaBaseTools.isEmpty(groupId) ? "2" : "1");
        // Arguments follow the constructor's order; image, voice, download and rich-text fields
        // stay empty, receiverState is "1" and type is "0".
        return new ChatMessageItemModel(
                OaBaseTools.getJasonValue(json, "messageId", ""),
                OaBaseTools.getJasonValue(json, "sender", ""),
                OaBaseTools.getJasonValue(json, "receiver", ""),
                OaBaseTools.getJasonValue(json, "senderName", ""),
                OaBaseTools.getJasonValue(json, "receiverName", ""),
                chatTime,
                createTime,
                OaBaseTools.getJasonValue(json, "message", ""),
                groupId,
                "",
                "",
                "",
                OaBaseTools.getJasonValue(json, "clientId", ""),
                "1",
                readState,
                "",
                "",
                "0",
                "",
                "",
                groupType);
    }

    /**
     * 群组/讨论组列表 JSON 转为会话列表
     */
    private List<ChatNewItemModel> parseGroupList(String result, String defaultGroupType) {
        List<ChatNewItemModel> list = new ArrayList<ChatNewItemModel>();
        if (OaBaseTools.isEmpty(result)) {
            return list;
        }
        String myId = App.userInfo.getAppUser().getUserId();
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                String groupId = OaBaseTools.getJasonValue(json, "groupId", "");
                // The session id is the user's id followed by the group id, and the group id also
                // fills the other-party slot; createTime fills both send and creation time, and a
                // missing unread count reads as "0".
                ChatNewItemModel item = new ChatNewItemModel(
                        myId + groupId,
                        groupId,
                        OaBaseTools.getJasonValue(json, "senderName", ""),
                        "",
                        groupId,
                        OaBaseTools.getJasonValue(json, "groupName", ""),
                        OaBaseTools.getJasonValue(json, "content", ""),
                        OaBaseTools.getJasonValue(json, "createTime", ""),
                        OaBaseTools.getJasonValue(json, "createTime", ""),
                        OaBaseTools.getJasonValue(json, "updateTime", ""),
                        OaBaseTools.getJasonValue(json, "uncheckNum", "0"),
                        myId,
                        OaBaseTools.getJasonValue(json, "groupType", defaultGroupType));
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
