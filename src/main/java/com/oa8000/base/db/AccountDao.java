/*
 * Stores and reads saved login accounts in the account table of the shared, user-independent
 * database. The Context constructor leaves OaBaseDao to create the helper on the first database()
 * call, and every method then works on that writable handle. Writes build their columns through
 * toValues. Both reads go through one private query that maps each cursor row back into an
 * AccountDb in ascending _id order.
 */
package com.oa8000.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.oa8000.base.db.model.AccountDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存的登录帐号（表 account）
 */
public class AccountDao extends OaBaseDao {

    public AccountDao(Context context) {
        super(context);
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the row; _id is never written, so the
     * table assigns it.
     */
    public long insert(AccountDb accountDb) {
        return database().insert(OaDbHelper.TABLE_ACCOUNT, null, toValues(accountDb));
    }

    /**
     * A null list is ignored; each element is inserted as its own statement, with no transaction
     * around the batch.
     */
    public void insertList(List<AccountDb> list) {
        if (list == null) {
            return;
        }
        for (AccountDb accountDb : list) {
            insert(accountDb);
        }
    }

    /**
     * 按 _id 更新
     */
    public int update(AccountDb accountDb) {
        // Every column from toValues is overwritten, so a null field on the model clears that
        // column; returns the number of changed rows, 0 when no row has that _id.
        return database().update(OaDbHelper.TABLE_ACCOUNT, toValues(accountDb), "_id=?",
                new String[]{String.valueOf(accountDb.get_id())});
    }

    public int delete(int id) {
        return database().delete(OaDbHelper.TABLE_ACCOUNT, "_id=?", new String[]{String.valueOf(id)});
    }

    public int deleteAll() {
        return database().delete(OaDbHelper.TABLE_ACCOUNT, null, null);
    }

    public List<AccountDb> queryList() {
        return query(null, null);
    }

    /**
     * 某个服务器地址下保存的帐号
     */
    public List<AccountDb> queryOneByUserIp(String userIp) {
        return query("user_ip=?", new String[]{userIp});
    }

    private List<AccountDb> query(String selection, String[] args) {
        List<AccountDb> list = new ArrayList<AccountDb>();
        Cursor cursor = database().query(OaDbHelper.TABLE_ACCOUNT, null, selection, args, null, null, "_id asc");
        try {
            while (cursor.moveToNext()) {
                AccountDb db = new AccountDb();
                db.set_id(getInt(cursor, "_id"));
                db.setUserId(getString(cursor, "user_id"));
                db.setUserName(getString(cursor, "user_name"));
                db.setUserPassword(getString(cursor, "user_password"));
                db.setUserIp(getString(cursor, "user_ip"));
                db.setHeadImg(getString(cursor, "head_img"));
                db.setRemark(getString(cursor, "remark"));
                list.add(db);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static ContentValues toValues(AccountDb accountDb) {
        ContentValues values = new ContentValues();
        values.put("user_id", accountDb.getUserId());
        values.put("user_name", accountDb.getUserName());
        values.put("user_password", accountDb.getUserPassword());
        values.put("user_ip", accountDb.getUserIp());
        values.put("head_img", accountDb.getHeadImg());
        values.put("remark", accountDb.getRemark());
        return values;
    }
}
