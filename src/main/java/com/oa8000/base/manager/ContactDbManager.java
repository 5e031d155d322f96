/*
 * Stores contacts through ContactDao and turns server JSON into ContactDb objects. saveObjects
 * only parses: it builds and returns a list without writing it. insertContactDb writes such a list
 * in one open, insert and close sequence, and fetchContactDbList reads all stored contacts.
 */
package com.oa8000.base.manager;

import android.content.Context;

import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.db.ContactDao;
import com.oa8000.base.db.model.ContactDb;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactDbManager extends OaBaseManager {

    private ContactDao dao;

    public ContactDbManager(Context context) {
        super(context);
        dao = new ContactDao(context);
    }

    public void insertContactDb(List<ContactDb> contactDbs) {
        dao.startWritableDatabase(false);
        dao.insertList(contactDbs);
        dao.closeDatabase();
    }

    /**
     * Returns null for null input and otherwise a raw List of ContactDb. Entries without a userId
     * are skipped, and an entry that fails to parse is logged and skipped, so the result can be
     * shorter than the array.
     */
    public List saveObjects(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        int count = jsonArray.length();
        List<ContactDb> contactList = new LinkedList<ContactDb>();;
        ContactDb item;
        JSONObject temp;
        String userId;
        for (int i = 0; i < count; i++) {
            try {
                temp = jsonArray.getJSONObject(i);
                userId = OaBaseTools.getJasonValue(temp, "userId", "");
                if (OaBaseTools.isEmpty(userId)) {
                    continue;
                }
                item = new ContactDb();
                // The JSON names differ from the model: personnelName fills userName,
                // businessEmail and personalEmail fill the email fields, personnelMobile fills the
                // mobile field, and headerImg fills headImg. Each read passes "" as its default.
                String userName = OaBaseTools.getJasonValue(temp, "personnelName", "");
                String deptName = OaBaseTools.getJasonValue(temp, "deptName", "");
                String personnelCompany = OaBaseTools.getJasonValue(temp, "personnelCompany", "");
                String officialEmail = OaBaseTools.getJasonValue(temp, "businessEmail", "");
                String privateEmail = OaBaseTools.getJasonValue(temp, "personalEmail", "");
                String privateAddress = OaBaseTools.getJasonValue(temp, "personalAddress", "");
                String businessMobile = OaBaseTools.getJasonValue(temp, "personnelMobile", "");
                String businessTel = OaBaseTools.getJasonValue(temp, "businessTel", "");
                String headImg = OaBaseTools.getJasonValue(temp, "headerImg", "");
                item.setUserId(userId);
                item.setUserName(userName);
                item.setDeptName(deptName);
                item.setPersonnelCompany(personnelCompany);
                // Sex is not read from the JSON and is set to an empty string.
                item.setSex("");
                item.setBusinessEmail(officialEmail);
                item.setPersonalEmail(privateEmail);
                item.setPersonalAddress(privateAddress);
                item.setBusinessTel(businessTel);
                item.setPersonnelMobile(businessMobile);
                item.setHeadImg(headImg);
                contactList.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contactList;
    }

    public List<ContactDb> fetchContactDbList() {
        dao.startReadableDatabase();
        List<ContactDb> contactList = dao.queryList();
        dao.closeDatabase();
        return contactList;
    }

}
