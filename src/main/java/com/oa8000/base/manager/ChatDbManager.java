/*
 * Converts between chat UI models and two local tables: ChatDao stores individual messages, and
 * ChatNewDao stores entries carrying sender, group, content and uncheckNum. Public methods open
 * the relevant database in writable mode, even for reads, run their DAO calls and close it again
 * before converting rows, so no connection stays open between calls. Private converters map ChatDb
 * to ChatMessageItemModel and map in both directions between ChatNewDb and ChatNewItemModel. Reads
 * return newly built model lists or maps, and lookups by id return null or false when no row is
 * found.
 */
package com.oa8000.base.manager;

import android.content.Context;

import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.db.ChatDao;
import com.oa8000.base.db.ChatNewDao;
import com.oa8000.base.db.model.ChatDb;
import com.oa8000.base.db.model.ChatNewDb;
import com.oa8000.chat.model.ChatMessageItemModel;
import com.oa8000.chat.model.ChatNewItemModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChatDbManager extends OaBaseManager {

    private ChatDao dao;
    private ChatNewDao newDao;
    public ChatDbManager(Context context) {
        super(context);
        dao = new ChatDao(context);
        newDao = new ChatNewDao(context);
    }

    /**
     * Copies the message into a new ChatDb row, including reserve3 to reserve5 and chatLatitude,
     * which chatDbToModel does not read back.
     */
    public void insertChatDb(ChatMessageItemModel message){
        ChatDb chatDb = new ChatDb();
        chatDb.setMessageId(message.getMessageId());
        chatDb.setSender(message.getSender());
        chatDb.setReceiver(message.getReceiver());
        chatDb.setSenderName(message.getSenderName());
        chatDb.setReceiverName(message.getReceiverName());
        chatDb.setChatTime(message.getChatTime());
        chatDb.setCreateTime(message.getCreateTime());
        chatDb.setMessage(message.getMessage());
        chatDb.setGroupId(message.getGroupId());
        chatDb.setImgPath(message.getImgPath());
        chatDb.setVoicePath(message.getVoicePath());
        chatDb.setVoiceLength(message.getVoiceLength());
        chatDb.setClientId(message.getClientId());
        chatDb.setReceiverState(message.getReceiverState());
        chatDb.setReadState(message.getReadState());
        chatDb.setDownLoadPath(message.getDownLoadPath());
        chatDb.setHtmlMessage(message.getHtmlMessage());
        chatDb.setType(message.getType());
        chatDb.setReserve1(message.getReserve1());
        chatDb.setReserve2(message.getReserve2());
        chatDb.setReserve3(message.getReserve3());
        chatDb.setReserve4(message.getReserve4());
        chatDb.setReserve5(message.getReserve5());
        chatDb.setChatLatitude(message.getChatLatitude());
        chatDb.setGroupType(message.getGroupType());

        dao.startWritableDatabase(false);
        dao.insert(chatDb);
        dao.closeDatabase();
    }

    /**
     * Always builds a fresh row because null is passed as the existing row, and the id is not
     * checked against stored entries; hasChatNew tells whether one is already present.
     */
    public void insertChatNewDb(ChatNewItemModel chatNewItemModel){
        newDao.startWritableDatabase(false);
        newDao.insert(modelToChatNewDb(chatNewItemModel, null));
        newDao.closeDatabase();
    }

    /**
     * @param chatNewItemModel
     *            调用此方法时 chatNewItemModel的消息id必须存在
     * @return
     */
    public int updateChatNew(ChatNewItemModel chatNewItemModel) {
        newDao.startWritableDatabase(false);
        // Loads the stored row by id and overwrites the mapped fields from the model, so any other
        // columns keep their stored values. If queryOneById finds nothing, modelToChatNewDb fills
        // a new ChatNewDb and that object is passed to update. The DAO's return value is passed
        // straight back to the caller.
        int result = newDao.update(modelToChatNewDb(chatNewItemModel, newDao.queryOneById(chatNewItemModel.getId())));
        newDao.closeDatabase();
        return result;
    }

    public void updateMsg(String messageId , String state){
        dao.startWritableDatabase(false);
        dao.updateMsg(messageId,state);
        dao.closeDatabase();
    }
    /**
     * Unlike the model overload, this passes only the message id and unCheckNum to the DAO and
     * does not load the row first.
     */
    public void updateChatNew(String messageId, String unCheckNum) {
        newDao.startWritableDatabase(false);
        newDao.updateMsg(messageId, unCheckNum);
        newDao.closeDatabase();
    }
    public void deleteChat(String messageId) {
        dao.startWritableDatabase(false);
        dao.deleteByMessageId(messageId);
        dao.closeDatabase();
    }
    public void deleteChatNew(String messageId) {
        newDao.startWritableDatabase(false);
        newDao.deleteByMessageId(messageId);
        newDao.closeDatabase();
    }

    public void deleteAllChat() {
        dao.startWritableDatabase(false);
        dao.deleteAll();
        dao.closeDatabase();
    }
    public void deleteAllChatNew() {
        newDao.startWritableDatabase(false);
        newDao.deleteAll();
        newDao.closeDatabase();
    }


    /**
     * The DAO returns one page of messages for the user, mobileId and groupId, and that page is
     * reversed before it is returned. Example: DAO rows m3, m2, m1 come back as m1, m2, m3.
     */
    public List<ChatMessageItemModel> getMsg(String mobileId , String userId,int page,String groupId){
        List<ChatMessageItemModel> result = new LinkedList<ChatMessageItemModel>();
        dao.startWritableDatabase(false);
        List<ChatDb> chatDbList = dao.getMsg(mobileId, userId, page, groupId);
        dao.closeDatabase();
        for(int i = 0 ; i < chatDbList.size(); i++){
            result.add(chatDbToModel(chatDbList.get(i)));
        }
        Collections.reverse(result);
        return result;
    }

    public List<ChatMessageItemModel> getMsgForUnRead(String userId, int page) {
        List<ChatMessageItemModel> result = new LinkedList<ChatMessageItemModel>();
        // Pages are 1-based with 10 rows each: page 1 gives start 0 and page 3 gives start 20,
        // which builds the limit "20,10" (offset, then count).
        int start = (page - 1) * 10;
        // An empty userId returns an empty list without opening the database.
        if (OaBaseTools.isEmpty(userId)) {
            return result;
        }
        // Selects messages with read_state 0 addressed to userId, newest create_time first; unlike
        // getMsg, this order is not reversed.
        String whereClause = "(read_state=? and  receiver=?)";
        String[] whereArgs = { "0", userId };
        String limit = start + "," + 10;
        dao.startWritableDatabase(false);
        List<ChatDb> chatDbList = dao.queryList(
                null,
                whereClause,
                whereArgs,
                null,
                null,
                "create_time desc" ,
                limit);
        dao.closeDatabase();
        for (int i = 0; i < chatDbList.size(); i++) {
            result.add(chatDbToModel(chatDbList.get(i)));
        }
        return result;
    }

    /**
     * 从数据库获取消息列表
     *
     * @return 消息列表
     */
    public List<ChatNewItemModel> getChatNew(String userId ,String mobileId ) {
        // Converts each entry that findList returns for userId and mobileId, keeping the DAO's
        // order.
        List<ChatNewItemModel> chatNewItemModelList = new LinkedList<ChatNewItemModel>();
        newDao.startWritableDatabase(false);
        List<ChatNewDb> chatNewDbList = newDao.findList(userId,mobileId);
        newDao.closeDatabase();
        for(int i = 0 ; i < chatNewDbList.size(); i++){
            chatNewItemModelList.add(chatNewDbToModel(chatNewDbList.get(i)));
        }
        return chatNewItemModelList;

    }

    /**
     * 从数据库获取未读消息列表
     *
     * @return 消息列表
     */
    public List<ChatNewItemModel> getChatNewUnRead(String userId) {
        // Uses the same conversion as getChatNew, applied to the rows findChatNewUnRead returns
        // for userId.
        List<ChatNewItemModel> chatNewItemModelList = new LinkedList<ChatNewItemModel>();
        newDao.startWritableDatabase(false);
        List<ChatNewDb> chatNewDbList = newDao.findChatNewUnRead(userId);
        newDao.closeDatabase();
        for (int i = 0; i < chatNewDbList.size(); i++) {
            chatNewItemModelList.add(chatNewDbToModel(chatNewDbList.get(i)));
        }
        return chatNewItemModelList;
    }


    /**
     * 从数据库获取消息列表
     *
     * @return 消息列表
     */
    public Map<String, ChatNewItemModel> getChatNewMap(String userId, String mobileId) {
        // Reads the same rows as getChatNew but keys each one by conversation for lookup.
        Map<String, ChatNewItemModel> chatNewItemMap = new HashMap<String, ChatNewItemModel>();
        newDao.startWritableDatabase(false);
        List<ChatNewDb> chatNewDbList = newDao.findList(userId, mobileId);
        newDao.closeDatabase();
        for (int i = 0; i < chatNewDbList.size(); i++) {
            ChatNewDb chatNewDb = chatNewDbList.get(i);
            String groupId = chatNewDb.getGroupId();
            String typeFlg = chatNewDb.getTypeFlg();
            String groupName = chatNewDb.getGroupName();
            String sender = chatNewDb.getSender();
            String key;
            // Group entries are keyed as userId:groupId:typeFlg:groupName and direct entries as
            // userId:sender:typeFlg. Example: user u1 with group g7, typeFlg 2 and name Team gives
            // u1:g7:2:Team, while sender s4 with no group gives u1:s4:2. A later row with the same
            // key replaces an earlier one.
            if (groupId != null && !"".equals(groupId)) {
                key = userId + ":" + groupId + ":" + typeFlg + ":" + groupName;
            } else {
                key = userId + ":" + sender + ":" + typeFlg;
            }
            chatNewItemMap.put(key, chatNewDbToModel(chatNewDb));
        }
        return chatNewItemMap;
    }

    /**
     * 查询新消息未读消息数
     *
     * @return
     */
    public int getMessageCountUnRead(String userId) {
        dao.startWritableDatabase(false);
        int messageCountUnRead = dao.getMessageCountUnRead(userId);
        dao.closeDatabase();
        return messageCountUnRead;
    }

    /**
     * 查询消息总数
     *
     * @return
     */
    public int getMessageCount(String userId, String mobileId, String groupId) {
        dao.startWritableDatabase(false);
        int messageCount = dao.getMessageCount(userId, mobileId, groupId);
        dao.closeDatabase();
        return messageCount;
    }

    /**
     * 查询是否存在这条消息
     * @return
     */
    public boolean hasChatMessage(String clientId){
        // Existence is tested by clientId, not by messageId.
        dao.startWritableDatabase(false);
        ChatDb chatDb = dao.queryOneByClientId(clientId);
        dao.closeDatabase();
        return chatDb!=null;
    }
    /**
     * Tests existence by messageId through queryOneById.
     */
    public boolean hasChatNew(String messageId){
        newDao.startWritableDatabase(false);
        ChatNewDb chatNewDb = newDao.queryOneById(messageId);
        newDao.closeDatabase();
        return chatNewDb!=null;
    }

    /**
     * 查询需要推到消息中心的信息
     * @return
     */
    public ChatNewItemModel getMainUncheckChatNewById(String messageId) {
        // Returns null when no entry has this id, because chatNewDbToModel passes a null row
        // through.
        newDao.startWritableDatabase(false);
        ChatNewDb chatNewDb = newDao.queryOneById(messageId);
        newDao.closeDatabase();
        return chatNewDbToModel(chatNewDb);
    }


    public List<String> getMessageImageList(String userId,String personId,String groupId) {
        dao.startWritableDatabase(false);
        List<String> list = dao.getMessageImageList(userId, personId, groupId);
        dao.closeDatabase();
        return list;
    }

    /**
     * chatDb must not be null; callers pass elements of DAO result lists. Only the fields the
     * model constructor takes are read, so reserve3 to reserve5 and chatLatitude are dropped.
     */
    private ChatMessageItemModel chatDbToModel(ChatDb chatDb){
        String messageId = chatDb.getMessageId();
        String sender = chatDb.getSender();
        String receiver = chatDb.getReceiver();
        String senderName = chatDb.getSenderName();
        String receiverName = chatDb.getReceiverName();
        String chat_time = chatDb.getChatTime();
        String message = chatDb.getMessage();
        String create_time = chatDb.getCreateTime();
        String groupId = chatDb.getGroupId();
        String imgPath = chatDb.getImgPath();
        String voicePath = chatDb.getVoicePath();
        String voiceLength = chatDb.getVoiceLength();
        String clientId = chatDb.getClientId();
        String receiverState = chatDb.getReceiverState();
        String read_state = chatDb.getReadState();
        String downLoadPath = chatDb.getDownLoadPath();
        String html_message = chatDb.getHtmlMessage();
        String type = chatDb.getType();
        String reserve1 = chatDb.getReserve1();
        String reserve2 = chatDb.getReserve2();
        String groupType = chatDb.getGroupType();
        // The arguments follow the constructor order, which puts create_time after chat_time and
        // before message.
        ChatMessageItemModel result = new ChatMessageItemModel(
                messageId,
                sender,
                receiver,
                senderName,
                receiverName,
                chat_time,
                create_time,
                message,
                groupId,
                imgPath,
                voicePath,
                voiceLength,
                clientId,
                receiverState,
                read_state,
                downLoadPath,
                html_message,
                type,
                reserve1,
                reserve2,
                groupType);
        return result;
    }

    private ChatNewItemModel chatNewDbToModel(ChatNewDb chatNewDb){
        // A null row is passed through so that lookups by id can report a missing entry as null.
        if(chatNewDb == null){
            return null;
        }
        String id = chatNewDb.getMessageId();
        String senderId = chatNewDb.getSender();
        String senderName = chatNewDb.getSenderName();
        String typeFlg = chatNewDb.getTypeFlg();
        String createTime = chatNewDb.getCreateTime();
        String groupId = chatNewDb.getGroupId();
        String groupName = chatNewDb.getGroupName();
        String content = chatNewDb.getContent();
        String sendTime = chatNewDb.getSendTime();
        String updateTime = chatNewDb.getUpdateTime();
        String uncheckNum = chatNewDb.getUncheckNum();
        String userId = chatNewDb.getUserId();
        String groupType = chatNewDb.getGroupType();

        // The constructor order puts sendTime before createTime, and the row's messageId becomes
        // the model id.
        ChatNewItemModel chatNewItemModel = new ChatNewItemModel(
                id,
                senderId,
                senderName,
                typeFlg,
                groupId,
                groupName,
                content,
                sendTime,
                createTime,
                updateTime,
                uncheckNum,
                userId,
                groupType);
        return  chatNewItemModel;
    }



    /**
     * Fills chatNewDb when one is given, or a new ChatNewDb when it is null, so the same mapping
     * serves both insert and update. When a row is passed in, that same object is returned.
     * imagePath is written here but chatNewDbToModel does not read it back.
     */
    private ChatNewDb modelToChatNewDb(ChatNewItemModel model,ChatNewDb chatNewDb) {
        ChatNewDb chatNewDb1 ;
        if(chatNewDb == null){
            chatNewDb1 = new ChatNewDb();
        }else{
            chatNewDb1 =  chatNewDb;
        }
        // The model id is stored as messageId, the reverse of the mapping in chatNewDbToModel.
        chatNewDb1.setMessageId(model.getId());
        chatNewDb1.setSender(model.getSenderId());
        chatNewDb1.setSenderName(model.getSenderName());
        chatNewDb1.setTypeFlg(model.getTypeFlg());
        chatNewDb1.setGroupId(model.getGroupId());
        chatNewDb1.setGroupName(model.getGroupName());
        chatNewDb1.setCreateTime(model.getCreateTime());
        chatNewDb1.setContent(model.getContent());
        chatNewDb1.setSendTime(model.getSendTime());
        chatNewDb1.setCreateTime(model.getCreateTime());
        chatNewDb1.setUpdateTime(model.getUpdateTime());
        chatNewDb1.setUncheckNum(model.getUncheckNum());
        chatNewDb1.setUserId(model.getUserId());
        chatNewDb1.setImagePath(model.getImagePath());
        chatNewDb1.setGroupType(model.getGroupType());
        return chatNewDb1;
    }
}
