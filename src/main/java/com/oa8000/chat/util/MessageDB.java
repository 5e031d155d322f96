package com.oa8000.chat.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.oa8000.App;
import com.oa8000.base.db.OaDbHelper;
import com.oa8000.base.manager.ChatDbManager;

import java.util.List;

/**
 * 聊天数据库操作（当前用户库的 chat、chat_new 表）。App 持有一个实例，退出登录时丢弃。
 */
public class MessageDB {

    private Context context;

    public MessageDB(App app) {
        this.context = app;
    }

    /**
     * 更新一个会话
     *
     * @param setSql    set 子句，如 " uncheck_num ='0'"
     * @param messageId 会话id
     */
    public void updateChatNew(String setSql, String messageId) {
        OaDbHelper helper = OaDbHelper.getUserHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.execSQL("update chat_new set" + setSql + " where message_id = ?", new Object[]{messageId});
        } finally {
            helper.close();
        }
    }

    /**
     * 会话中所有图片的本地路径（按时间先后）
     *
     * @param userId   本人id
     * @param personId 单聊对象id
     * @param groupId  群组/讨论组id
     */
    public List<String> getMessageImageList(String userId, String personId, String groupId) {
        return new ChatDbManager(context).getMessageImageList(userId, personId, groupId);
    }
}
