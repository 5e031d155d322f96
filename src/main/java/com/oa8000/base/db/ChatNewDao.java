/*
 * Keeps one summary row per conversation in the per-user chat_new table, holding its latest
 * content, times and unread count. Updates, deletes and lookups address a row by message_id.
 * Inserts and full updates share toValues. Every read goes through one private query that sorts
 * rows by update_time descending, and queryOneById takes the first of them.
 */
package com.oa8000.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.db.model.ChatNewDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天会话（表 chat_new）：每个会话一行，保存最后一条消息与未读数
 */
public class ChatNewDao extends OaBaseDao {

    public ChatNewDao(Context context) {
        super(OaDbHelper.getUserHelper(context));
    }

    public long insert(ChatNewDb chatNewDb) {
        // Returns the new row id or -1; message_id has no unique constraint, so a second insert
        // with the same id adds another row instead of replacing the first.
        return database().insert(OaDbHelper.TABLE_CHAT_NEW, null, toValues(chatNewDb));
    }

    /**
     * 按消息 id 更新
     */
    public int update(ChatNewDb chatNewDb) {
        // Writes every column, so null fields on the model clear the stored values.
        return database().update(OaDbHelper.TABLE_CHAT_NEW, toValues(chatNewDb), "message_id=?",
                new String[]{chatNewDb.getMessageId()});
    }

    /**
     * 修改会话的未读数
     */
    public int updateMsg(String messageId, String uncheckNum) {
        ContentValues values = new ContentValues();
        // uncheck_num is a TEXT column, so the count is stored as the string passed in.
        values.put("uncheck_num", uncheckNum);
        return database().update(OaDbHelper.TABLE_CHAT_NEW, values, "message_id=?", new String[]{messageId});
    }

    public int deleteByMessageId(String messageId) {
        return database().delete(OaDbHelper.TABLE_CHAT_NEW, "message_id=?", new String[]{messageId});
    }

    public int deleteAll() {
        return database().delete(OaDbHelper.TABLE_CHAT_NEW, null, null);
    }

    /**
     * @return 消息 id 对应的会话，没有时为 null
     */
    public ChatNewDb queryOneById(String messageId) {
        List<ChatNewDb> list = query("message_id=?", new String[]{messageId});
        // If several rows share the id, the one with the greatest update_time is returned, because
        // query sorts descending.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 用户的会话（最近的在前）；mobileId 不为空时只取与其（人或群）的会话
     */
    public List<ChatNewDb> findList(String userId, String mobileId) {
        // An empty mobileId lists every conversation of userId.
        if (OaBaseTools.isEmpty(mobileId)) {
            return query("user_id=?", new String[]{userId});
        }
        // mobileId is matched against both sender and group_id, so one id returns the private
        // conversation with that person and any group whose id equals it.
        return query("user_id=? and (sender=? or group_id=?)", new String[]{userId, mobileId, mobileId});
    }

    /**
     * 用户有未读消息的会话
     */
    public List<ChatNewDb> findChatNewUnRead(String userId) {
        // The cast turns the stored text into a number; text without a leading number becomes 0
        // and NULL stays NULL, so neither counts as unread.
        return query("user_id=? and cast(uncheck_num as integer)>0", new String[]{userId});
    }

    private List<ChatNewDb> query(String selection, String[] args) {
        List<ChatNewDb> list = new ArrayList<ChatNewDb>();
        // update_time is TEXT, so ordering is a string comparison of the stored values.
        Cursor cursor = database().query(OaDbHelper.TABLE_CHAT_NEW, null, selection, args, null, null,
                "update_time desc");
        try {
            while (cursor.moveToNext()) {
                ChatNewDb db = new ChatNewDb();
                db.setMessageId(getString(cursor, "message_id"));
                db.setSender(getString(cursor, "sender"));
                db.setSenderName(getString(cursor, "sender_name"));
                db.setTypeFlg(getString(cursor, "type_flg"));
                db.setGroupId(getString(cursor, "group_id"));
                db.setGroupName(getString(cursor, "group_name"));
                db.setCreateTime(getString(cursor, "create_time"));
                db.setContent(getString(cursor, "content"));
                db.setSendTime(getString(cursor, "send_time"));
                db.setUpdateTime(getString(cursor, "update_time"));
                db.setUncheckNum(getString(cursor, "uncheck_num"));
                db.setUserId(getString(cursor, "user_id"));
                db.setImagePath(getString(cursor, "image_path"));
                db.setGroupType(getString(cursor, "group_type"));
                list.add(db);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static ContentValues toValues(ChatNewDb chatNewDb) {
        ContentValues values = new ContentValues();
        values.put("message_id", chatNewDb.getMessageId());
        values.put("sender", chatNewDb.getSender());
        values.put("sender_name", chatNewDb.getSenderName());
        values.put("type_flg", chatNewDb.getTypeFlg());
        values.put("group_id", chatNewDb.getGroupId());
        values.put("group_name", chatNewDb.getGroupName());
        values.put("create_time", chatNewDb.getCreateTime());
        values.put("content", chatNewDb.getContent());
        values.put("send_time", chatNewDb.getSendTime());
        values.put("update_time", chatNewDb.getUpdateTime());
        values.put("uncheck_num", chatNewDb.getUncheckNum());
        values.put("user_id", chatNewDb.getUserId());
        values.put("image_path", chatNewDb.getImagePath());
        values.put("group_type", chatNewDb.getGroupType());
        return values;
    }
}
