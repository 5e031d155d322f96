/*
 * Persists chat messages in the per-user chat table and reads them back by conversation, page,
 * count or client id. The private conversation helper returns the WHERE clause and its arguments
 * in one array, and whereArgs strips the clause off. This lets getMsg, getMessageCount and
 * getMessageImageList share one definition of a conversation. Every read ends either in queryList,
 * which maps cursor rows to ChatDb objects, or in count, which reads a single count(*) value.
 */
package com.oa8000.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.db.model.ChatDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息（表 chat）
 */
public class ChatDao extends OaBaseDao {

    /** 每页消息条数 */
    private static final int PAGE_SIZE = 10;

    public ChatDao(Context context) {
        // The file path is fixed when the helper is built here, so this DAO keeps using the
        // database of the user current at construction.
        super(OaDbHelper.getUserHelper(context));
    }

    /**
     * Returns the new row id or -1 on failure; nothing is unique on message_id or client_id, so
     * inserting the same message twice yields two rows.
     */
    public long insert(ChatDb chatDb) {
        ContentValues values = new ContentValues();
        values.put("message_id", chatDb.getMessageId());
        values.put("sender", chatDb.getSender());
        values.put("receiver", chatDb.getReceiver());
        values.put("sender_name", chatDb.getSenderName());
        values.put("receiver_name", chatDb.getReceiverName());
        values.put("chat_time", chatDb.getChatTime());
        values.put("create_time", chatDb.getCreateTime());
        values.put("message", chatDb.getMessage());
        values.put("group_id", chatDb.getGroupId());
        values.put("img_path", chatDb.getImgPath());
        values.put("voice_path", chatDb.getVoicePath());
        values.put("voice_length", chatDb.getVoiceLength());
        values.put("client_id", chatDb.getClientId());
        values.put("receiver_state", chatDb.getReceiverState());
        values.put("read_state", chatDb.getReadState());
        values.put("download_path", chatDb.getDownLoadPath());
        values.put("html_message", chatDb.getHtmlMessage());
        values.put("type", chatDb.getType());
        values.put("reserve1", chatDb.getReserve1());
        values.put("reserve2", chatDb.getReserve2());
        values.put("reserve3", chatDb.getReserve3());
        values.put("reserve4", chatDb.getReserve4());
        values.put("reserve5", chatDb.getReserve5());
        values.put("chat_latitude", chatDb.getChatLatitude());
        values.put("group_type", chatDb.getGroupType());
        return database().insert(OaDbHelper.TABLE_CHAT, null, values);
    }

    /**
     * 修改消息的阅读状态
     */
    public int updateMsg(String messageId, String readState) {
        ContentValues values = new ContentValues();
        values.put("read_state", readState);
        // Matches by message_id, so every row sharing that id is changed; returns the number of
        // rows updated.
        return database().update(OaDbHelper.TABLE_CHAT, values, "message_id=?", new String[]{messageId});
    }

    public int deleteByMessageId(String messageId) {
        return database().delete(OaDbHelper.TABLE_CHAT, "message_id=?", new String[]{messageId});
    }

    public int deleteAll() {
        return database().delete(OaDbHelper.TABLE_CHAT, null, null);
    }

    /**
     * 一页会话消息（新的在前）：有 groupId 时为群消息，否则为 mobileId 与 userId 之间的消息
     *
     * @param page 页码，从 1 开始，每页 10 条
     */
    public List<ChatDb> getMsg(String mobileId, String userId, int page, String groupId) {
        String[] where = conversation(mobileId, userId, groupId);
        // Page numbers below 1 count as 1, and the offset is (page-1)*10: page 3 gives start 20
        // and the limit string "20,10", which is rows 21 to 30 of the newest-first list.
        int start = (Math.max(page, 1) - 1) * PAGE_SIZE;
        // create_time is a TEXT column, so newest-first holds only as far as the stored time
        // strings sort in time order.
        return queryList(null, where[0], whereArgs(where), null, null, "create_time desc", start + "," + PAGE_SIZE);
    }

    /**
     * 会话中的消息总数
     */
    public int getMessageCount(String userId, String mobileId, String groupId) {
        String[] where = conversation(mobileId, userId, groupId);
        return count(where[0], whereArgs(where));
    }

    /**
     * 发给 userId 的未读消息数
     */
    public int getMessageCountUnRead(String userId) {
        // Counts every row, private or group, whose receiver equals userId and whose read_state is
        // the text "0".
        return count("read_state=? and receiver=?", new String[]{"0", userId});
    }

    /**
     * 会话中的图片（按时间先后）
     */
    public List<String> getMessageImageList(String userId, String personId, String groupId) {
        // The ids go in as (userId, personId); the private clause matches both directions, so the
        // swapped order returns the same rows.
        String[] where = conversation(userId, personId, groupId);
        // The conversation clause is wrapped in parentheses so its OR cannot bind with the
        // appended image conditions; rows with a null or empty img_path are excluded.
        List<ChatDb> list = queryList(null, "(" + where[0] + ") and img_path is not null and img_path<>''",
                whereArgs(where), null, null, "create_time asc", null);
        List<String> images = new ArrayList<String>();
        for (ChatDb chatDb : list) {
            images.add(chatDb.getImgPath());
        }
        return images;
    }

    /**
     * @return 客户端 id 对应的消息，没有时为 null
     */
    public ChatDb queryOneByClientId(String clientId) {
        // With no ORDER BY, SQLite decides which of several rows sharing a clientId is returned.
        List<ChatDb> list = queryList(null, "client_id=?", new String[]{clientId}, null, null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Null arguments are passed straight to SQLiteDatabase.query; columns left out of a narrowed
     * projection come back as null fields through getString.
     */
    public List<ChatDb> queryList(String[] columns, String selection, String[] selectionArgs, String groupBy,
                                  String having, String orderBy, String limit) {
        List<ChatDb> list = new ArrayList<ChatDb>();
        Cursor cursor = database().query(OaDbHelper.TABLE_CHAT, columns, selection, selectionArgs, groupBy, having,
                orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                ChatDb chatDb = new ChatDb();
                chatDb.setMessageId(getString(cursor, "message_id"));
                chatDb.setSender(getString(cursor, "sender"));
                chatDb.setReceiver(getString(cursor, "receiver"));
                chatDb.setSenderName(getString(cursor, "sender_name"));
                chatDb.setReceiverName(getString(cursor, "receiver_name"));
                chatDb.setChatTime(getString(cursor, "chat_time"));
                chatDb.setCreateTime(getString(cursor, "create_time"));
                chatDb.setMessage(getString(cursor, "message"));
                chatDb.setGroupId(getString(cursor, "group_id"));
                chatDb.setImgPath(getString(cursor, "img_path"));
                chatDb.setVoicePath(getString(cursor, "voice_path"));
                chatDb.setVoiceLength(getString(cursor, "voice_length"));
                chatDb.setClientId(getString(cursor, "client_id"));
                chatDb.setReceiverState(getString(cursor, "receiver_state"));
                chatDb.setReadState(getString(cursor, "read_state"));
                chatDb.setDownLoadPath(getString(cursor, "download_path"));
                chatDb.setHtmlMessage(getString(cursor, "html_message"));
                chatDb.setType(getString(cursor, "type"));
                chatDb.setReserve1(getString(cursor, "reserve1"));
                chatDb.setReserve2(getString(cursor, "reserve2"));
                chatDb.setReserve3(getString(cursor, "reserve3"));
                chatDb.setReserve4(getString(cursor, "reserve4"));
                chatDb.setReserve5(getString(cursor, "reserve5"));
                chatDb.setChatLatitude(getString(cursor, "chat_latitude"));
                chatDb.setGroupType(getString(cursor, "group_type"));
                list.add(chatDb);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private int count(String selection, String[] args) {
        Cursor cursor = database().query(OaDbHelper.TABLE_CHAT, new String[]{"count(*)"}, selection, args, null,
                null, null);
        try {
            // count(*) always yields one row; the 0 fallback only covers an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 会话条件：[0] 为 where 子句，其余为参数
     */
    private static String[] conversation(String mobileId, String userId, String groupId) {
        // A non-empty groupId wins: the query then ignores both person ids and matches group_id
        // alone.
        if (OaBaseTools.isNotEmpty(groupId)) {
            return new String[]{"group_id=?", groupId};
        }
        // Without a group, messages in either direction between the two ids match, and rows
        // carrying any group_id are excluded: for ("m","u") the arguments become m,u,u,m.
        return new String[]{"((sender=? and receiver=?) or (sender=? and receiver=?)) and (group_id is null or group_id='')",
                mobileId, userId, userId, mobileId};
    }

    private static String[] whereArgs(String[] where) {
        // Element 0 is the clause and is skipped; null ids become "", so no bound argument is
        // null. For example, {"group_id=?", "g1"} yields {"g1"}.
        String[] args = new String[where.length - 1];
        for (int i = 1; i < where.length; i++) {
            args[i - 1] = where[i] == null ? "" : where[i];
        }
        return args;
    }
}
