/*
 * Caches address-book contacts in the per-user contact table and reads them all back. insertList
 * upserts each contact through the UNIQUE user_id column. queryList maps every row, in _id order,
 * back into a ContactDb.
 */
package com.oa8000.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oa8000.base.db.model.ContactDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人（表 contact），以 userId 区分
 */
public class ContactDao extends OaBaseDao {

    public ContactDao(Context context) {
        super(OaDbHelper.getUserHelper(context));
    }

    /**
     * 保存联系人，已有的同一 userId 被替换
     */
    public void insertList(List<ContactDb> list) {
        // A null list is ignored; the database handle is fetched once and reused for every row.
        if (list == null) {
            return;
        }
        SQLiteDatabase db = database();
        for (ContactDb contact : list) {
            ContentValues values = new ContentValues();
            values.put("user_id", contact.getUserId());
            values.put("user_name", contact.getUserName());
            values.put("dept_name", contact.getDeptName());
            values.put("head_img", contact.getHeadImg());
            values.put("personnel_company", contact.getPersonnelCompany());
            values.put("sex", contact.getSex());
            values.put("business_email", contact.getBusinessEmail());
            values.put("personal_email", contact.getPersonalEmail());
            values.put("personal_address", contact.getPersonalAddress());
            values.put("business_tel", contact.getBusinessTel());
            values.put("personnel_mobile", contact.getPersonnelMobile());
            // REPLACE deletes the row holding the same user_id and inserts a new one, so a
            // replaced contact gets a fresh _id and moves to the end of queryList's order. Rows
            // with a null user_id never conflict and are always added. Unlike insert,
            // insertWithOnConflict throws on an error instead of returning -1.
            db.insertWithOnConflict(OaDbHelper.TABLE_CONTACT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public List<ContactDb> queryList() {
        List<ContactDb> list = new ArrayList<ContactDb>();
        // Ascending _id puts the earliest inserted first; after a replacement, that contact's
        // position reflects its latest save.
        Cursor cursor = database().query(OaDbHelper.TABLE_CONTACT, null, null, null, null, null, "_id asc");
        try {
            while (cursor.moveToNext()) {
                ContactDb contact = new ContactDb();
                contact.setUserId(getString(cursor, "user_id"));
                contact.setUserName(getString(cursor, "user_name"));
                contact.setDeptName(getString(cursor, "dept_name"));
                contact.setHeadImg(getString(cursor, "head_img"));
                contact.setPersonnelCompany(getString(cursor, "personnel_company"));
                contact.setSex(getString(cursor, "sex"));
                contact.setBusinessEmail(getString(cursor, "business_email"));
                contact.setPersonalEmail(getString(cursor, "personal_email"));
                contact.setPersonalAddress(getString(cursor, "personal_address"));
                contact.setBusinessTel(getString(cursor, "business_tel"));
                contact.setPersonnelMobile(getString(cursor, "personnel_mobile"));
                list.add(contact);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
