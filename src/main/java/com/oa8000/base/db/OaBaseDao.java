/*
 * Gives every DAO one lazily opened SQLiteDatabase handle over its own OaDbHelper. Methods call
 * database(), which opens a writable handle when none is open. startWritableDatabase may begin a
 * transaction, which closeDatabase later marks successful and ends before closing the helper.
 */
package com.oa8000.base.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * DAO 基类：startWritableDatabase / startReadableDatabase 打开数据库，closeDatabase 关闭；
 * 没有先打开就调用的方法会自行打开可写的库。
 */
public abstract class OaBaseDao {

    private OaDbHelper helper;
    /** 公共库的 DAO 在第一次打开时才取库（Activity 的字段在 attach 之前创建，那时 context 还不能用） */
    private Context baseContext;
    private SQLiteDatabase db;
    private boolean inTransaction;

    protected OaBaseDao(OaDbHelper helper) {
        this.helper = helper;
    }

    protected OaBaseDao(Context baseContext) {
        this.baseContext = baseContext;
    }

    private OaDbHelper helper() {
        // For a DAO built from a Context, the shared-database helper is created on first use and
        // then kept.
        if (helper == null) {
            helper = OaDbHelper.getBaseHelper(baseContext);
        }
        return helper;
    }

    /**
     * 打开可写的库
     *
     * @param transaction 是否开启事务（closeDatabase 时提交）
     */
    public void startWritableDatabase(boolean transaction) {
        db = helper().getWritableDatabase();
        if (transaction) {
            db.beginTransaction();
            inTransaction = true;
        }
    }

    /**
     * 打开只读的库
     */
    public void startReadableDatabase() {
        db = helper().getReadableDatabase();
    }

    /**
     * 提交事务（如有）并关闭数据库
     */
    public void closeDatabase() {
        // A transaction is ended only if this DAO began one; otherwise the helper is simply
        // closed.
        if (db != null && inTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();
            inTransaction = false;
        }
        helper().close();
        db = null;
    }

    protected SQLiteDatabase database() {
        // Also reopens after closeDatabase, since that method clears db.
        if (db == null || !db.isOpen()) {
            db = helper().getWritableDatabase();
        }
        return db;
    }

    protected static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    protected static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing column and a NULL value both give 0, the same as a stored 0.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    protected static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }
}
