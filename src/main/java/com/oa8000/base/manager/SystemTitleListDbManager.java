/*
 * Loads every row of the server title table into memory, ordered by _id, through the shared base
 * database helper, which is opened and closed within the one call. The class only reads; it offers
 * no insert, update or delete.
 */
package com.oa8000.base.manager;

import android.content.Context;
import android.database.Cursor;

import com.oa8000.base.db.OaDbHelper;
import com.oa8000.base.db.model.SystemTitleListDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器自定义标题（表 system_title_list）
 */
public class SystemTitleListDbManager extends OaBaseManager {

    private static final String TABLE = "system_title_list";

    public SystemTitleListDbManager(Context context) {
        super(context);
    }

    public List<SystemTitleListDb> fetchSystemTitleList() {
        List<SystemTitleListDb> list = new ArrayList<SystemTitleListDb>();
        OaDbHelper helper = OaDbHelper.getBaseHelper(mContext);
        try {
            // _id is used only for ordering and is not copied into the model.
            Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "_id asc");
            try {
                while (cursor.moveToNext()) {
                    SystemTitleListDb item = new SystemTitleListDb();
                    // Each column is looked up by name on every row; a missing column gives -1 and
                    // the read then fails.
                    item.setItemName(cursor.getString(cursor.getColumnIndex("item_name")));
                    item.setItemValueCn(cursor.getString(cursor.getColumnIndex("item_value_cn")));
                    item.setItemValueEn(cursor.getString(cursor.getColumnIndex("item_value_en")));
                    item.setItemValueJp(cursor.getString(cursor.getColumnIndex("item_value_jp")));
                    item.setItemValueKn(cursor.getString(cursor.getColumnIndex("item_value_kn")));
                    item.setItemValueTw(cursor.getString(cursor.getColumnIndex("item_value_tw")));
                    list.add(item);
                }
            } finally {
                cursor.close();
            }
        } finally {
            // Closing the helper in finally runs even when the query or a getter throws, after the
            // cursor's own finally.
            helper.close();
        }
        // An empty table yields an empty list, never null.
        return list;
    }
}
