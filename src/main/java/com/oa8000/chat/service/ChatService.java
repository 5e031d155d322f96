/*
 * Wraps the remote service named "chatService": each method packs its arguments into AbSoapParams
 * in the order given and calls the inherited getString with the remote method name, which delivers
 * the reply string to the callback. ChatManager parses the replies. Order matters because each
 * addParam call takes only a value, no name.
 */
package com.oa8000.chat.service;

import android.content.Context;

import com.oa8000.base.service.BaseService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

/**
 * 聊天service（serviceName "chatService"：第一版代码里没有写明，按团队约定取名）
 */
public class ChatService extends BaseService {

    /**
     * Every request in this class goes to this remote service name.
     */
    private static final String SERVICE_NAME = "chatService";

    public ChatService(Context context) {
        super(context);
    }

    /**
     * 我的群组列表
     */
    public void getGroupList(ServiceCallback<String> callback, String otherData) {
        AbSoapParams params = new AbSoapParams();
        // otherData is sent as given; ChatManager passes it through from its own caller.
        params.addParam(otherData);
        getString(SERVICE_NAME, "getGroupList", callback, params);
    }

    /**
     * 我的讨论组列表
     */
    public void getDiscussionGroupList(ServiceCallback<String> callback, String otherData) {
        AbSoapParams params = new AbSoapParams();
        params.addParam(otherData);
        getString(SERVICE_NAME, "getDiscussionGroupList", callback, params);
    }

    /**
     * 新建讨论组，返回讨论组id
     */
    public void addDiscussionGroup(ServiceCallback<String> callback, String groupName) {
        AbSoapParams params = new AbSoapParams();
        params.addParam(groupName);
        getString(SERVICE_NAME, "addDiscussionGroup", callback, params);
    }

    /**
     * 向讨论组添加多个人员
     *
     * @param userIdList 人员id，“u1;u2;”
     * @param groupId    讨论组id
     */
    public void addMoreUserInUserGroup(ServiceCallback<String> callback, String userIdList, String groupId) {
        AbSoapParams params = new AbSoapParams();
        // User ids go first and the group id second, as in removeGroupUser, while renameUserGroup
        // sends the group id first.
        params.addParam(userIdList);
        params.addParam(groupId);
        getString(SERVICE_NAME, "addMoreUserInUserGroup", callback, params);
    }

    /**
     * 讨论组重命名
     */
    public void renameUserGroup(ServiceCallback<String> callback, String groupId, String groupName) {
        AbSoapParams params = new AbSoapParams();
        params.addParam(groupId);
        params.addParam(groupName);
        getString(SERVICE_NAME, "renameUserGroup", callback, params);
    }

    /**
     * 人员退出讨论组
     */
    public void removeGroupUser(ServiceCallback<String> callback, String userId, String groupId) {
        AbSoapParams params = new AbSoapParams();
        params.addParam(userId);
        params.addParam(groupId);
        getString(SERVICE_NAME, "removeGroupUser", callback, params);
    }

    /**
     * 发送一条文字消息，返回保存后的消息
     *
     * @param receiver  单聊时的接收人id（群聊为空）
     * @param groupId   群组/讨论组id（单聊为空）
     * @param groupType 会话类型 0群组 1讨论组 2单聊
     * @param message   内容
     * @param clientId  客户端消息id
     */
    public void sendMessage(ServiceCallback<String> callback, String receiver, String groupId, String groupType,
                            String message, String clientId) {
        // ChatManager fills only one of receiver and groupId and sends the other as an empty
        // string.
        AbSoapParams params = new AbSoapParams();
        params.addParam(receiver);
        params.addParam(groupId);
        params.addParam(groupType);
        params.addParam(message);
        params.addParam(clientId);
        getString(SERVICE_NAME, "sendMessage", callback, params);
    }

    /**
     * 取得尚未收到的消息（服务器取出后即视为已送达）
     */
    public void fetchNewMessage(ServiceCallback<String> callback, String otherData) {
        AbSoapParams params = new AbSoapParams();
        params.addParam(otherData);
        // ChatManager's fetchNewMessage sends an empty string here and parses the reply as a JSON
        // array of messages.
        getString(SERVICE_NAME, "fetchNewMessage", callback, params);
    }
}
