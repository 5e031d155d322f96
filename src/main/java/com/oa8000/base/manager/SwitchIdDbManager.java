/*
 * Reads and clears the legacy switch_id table through the shared base database helper.
 * fetchSwitchIdDbList copies every row into a new list ordered by _id, and deleteAll removes every
 * row in one statement. The two calls are independent, so a caller must finish saving what it read
 * before calling deleteAll.
 */
package com.oa8000.base.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oa8000.base.db.OaDbHelper;
import com.oa8000.base.db.model.SwitchIdDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版切换身份记录（表 switch_id），登录时迁移到帐号记录后删除
 */
public class SwitchIdDbManager extends OaBaseManager {

    private static final String TABLE = "switch_id";

    public SwitchIdDbManager(Context context) {
        super(context);
    }

    public List<SwitchIdDb> fetchSwitchIdDbList() {
        List<SwitchIdDb> list = new ArrayList<SwitchIdDb>();
        // Each method gets the helper and closes it in its own finally block, so no open helper is
        // held between calls.
        OaDbHelper helper = OaDbHelper.getBaseHelper(mContext);
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // Null columns and selection return every column of every row, sorted by ascending
            // _id.
            Cursor cursor = db.query(TABLE, null, null, null, null, null, "_id asc");
            try {
                while (cursor.moveToNext()) {
                    SwitchIdDb item = new SwitchIdDb();
                    // getColumnIndex gives -1 for a missing column and reading index -1 fails, so
                    // the table must have all seven columns.
                    item.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    item.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    item.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
                    item.setUserPassword(cursor.getString(cursor.getColumnIndex("user_password")));
                    item.setUserIp(cursor.getString(cursor.getColumnIndex("user_ip")));
                    item.setHeadImg(cursor.getString(cursor.getColumnIndex("head_img")));
                    item.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    list.add(item);
                }
            } finally {
                // The nested finally blocks close the cursor first and the helper second, even
                // when a getter throws.
                cursor.close();
            }
        } finally {
            helper.close();
        }
        return list;
    }

    public void deleteAll() {
        OaDbHelper helper = OaDbHelper.getBaseHelper(mContext);
        try {
            // A null where clause deletes every row; on an empty table it simply deletes nothing.
            helper.getWritableDatabase().delete(TABLE, null, null);
        } finally {
            helper.close();
        }
    }
}
