/*
 * Stores one summary row per system-message category in the per-user msg_main table, keyed by the
 * UNIQUE class_type column. saveMsgSystemMsg merges a server list inside one transaction:
 * startWritableDatabase opens it, and closeDatabase commits it and closes the file. Each existing
 * row is read through getMsgMainDbByType on the same handle. Times are stored as epoch
 * milliseconds; 0 stands for no time and is read back as a null Date.
 */
package com.oa8000.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oa8000.base.db.model.MsgMainDb;
import com.oa8000.msg.model.MsgMainModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息中心的系统消息分类（表 msg_main），每个分类（classType）一行
 */
public class MsgMainDao extends OaBaseDao {

    public MsgMainDao(Context context) {
        super(OaDbHelper.getUserHelper(context));
    }

    /**
     * 保存服务器返回的各分类摘要：已有的分类更新；有了新消息（时间变化）的分类重新显示
     */
    public void saveMsgSystemMsg(List<MsgMainModel> msgs) {
        // The transaction covers the whole loop, so all categories are committed together when
        // closeDatabase runs in finally.
        startWritableDatabase(true);
        try {
            SQLiteDatabase db = database();
            for (MsgMainModel model : msgs) {
                // Runs on the handle already opened above, since database() only reopens when db
                // is null or closed.
                MsgMainDb old = getMsgMainDbByType(model.getClassType());
                long createTime = model.getCreateTimeFull() == null ? 0 : model.getCreateTimeFull().getTime();
                ContentValues values = new ContentValues();
                values.put("class_type", model.getClassType());
                values.put("title", model.getTitle());
                values.put("content", model.getContent());
                values.put("create_time", createTime);
                values.put("un_read_num", model.getUnReadNum());
                values.put("custom_msg", model.isCustomMsg() ? 1 : 0);
                if (old == null) {
                    values.put("is_delete_flag", 0);
                    db.insert(OaDbHelper.TABLE_MSG_MAIN, null, values);
                } else {
                    long oldTime = old.getCreateTime() == null ? 0 : old.getCreateTime().getTime();
                    // The hidden flag survives only while the category's time is unchanged: a
                    // stored time of 1000 with flag 1 and an incoming 1000 keeps 1, while an
                    // incoming 2000 resets the flag to 0 so the category shows again.
                    values.put("is_delete_flag", oldTime == createTime ? old.getIsDeleteFlag() : 0);
                    db.update(OaDbHelper.TABLE_MSG_MAIN, values, "class_type=?", new String[]{model.getClassType()});
                }
            }
        } finally {
            closeDatabase();
        }
    }

    /**
     * 没有被删除的分类，新的在前
     */
    public List<MsgMainDb> findUndeleteMsgList() {
        // Rows written without the flag also match, because the column defaults to 0.
        return query("is_delete_flag=0", null);
    }

    /**
     * @return 分类的记录，没有时为 null
     */
    public MsgMainDb getMsgMainDbByType(String classType) {
        List<MsgMainDb> list = query("class_type=?", new String[]{classType});
        // class_type is UNIQUE, so at most one row can match.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 按分类更新
     */
    public int update(MsgMainDb msgMainDb) {
        // Unlike saveMsgSystemMsg, this writes is_delete_flag exactly as given; returns 0 when no
        // row has the classType.
        ContentValues values = new ContentValues();
        values.put("title", msgMainDb.getTitle());
        values.put("content", msgMainDb.getContent());
        values.put("create_time", msgMainDb.getCreateTime() == null ? 0 : msgMainDb.getCreateTime().getTime());
        values.put("un_read_num", msgMainDb.getUnReadNum());
        values.put("custom_msg", msgMainDb.getCustomMsg());
        values.put("is_delete_flag", msgMainDb.getIsDeleteFlag());
        return database().update(OaDbHelper.TABLE_MSG_MAIN, values, "class_type=?",
                new String[]{msgMainDb.getClassType()});
    }

    public int deleteAllMsg() {
        return database().delete(OaDbHelper.TABLE_MSG_MAIN, null, null);
    }

    private List<MsgMainDb> query(String selection, String[] args) {
        List<MsgMainDb> list = new ArrayList<MsgMainDb>();
        // create_time is an INTEGER column here, so newest-first is numeric order and rows stored
        // with time 0 come last.
        Cursor cursor = database().query(OaDbHelper.TABLE_MSG_MAIN, null, selection, args, null, null,
                "create_time desc");
        try {
            while (cursor.moveToNext()) {
                MsgMainDb db = new MsgMainDb();
                db.setClassType(getString(cursor, "class_type"));
                db.setTitle(getString(cursor, "title"));
                db.setContent(getString(cursor, "content"));
                long time = getLong(cursor, "create_time");
                db.setCreateTime(time == 0 ? null : new Date(time));
                db.setUnReadNum(getInt(cursor, "un_read_num"));
                db.setCustomMsg(getInt(cursor, "custom_msg"));
                db.setIsDeleteFlag(getInt(cursor, "is_delete_flag"));
                list.add(db);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
