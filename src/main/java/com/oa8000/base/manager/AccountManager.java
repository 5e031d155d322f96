/*
 * Keeps locally stored accounts through AccountDao, opening the database before each operation and
 * closing it afterwards. saveObjects merges a JSON array into the store: entries are matched by
 * userIp and then userId, and each one either updates the matching row or is inserted as a new
 * row. The other methods bulk insert a list, read all rows, or delete all rows.
 */
package com.oa8000.base.manager;

import android.content.Context;

import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.db.AccountDao;
import com.oa8000.base.db.model.AccountDb;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager extends OaBaseManager {

    private AccountDao dao;

    public AccountManager(Context context) {
        super(context);
        System.out.println("============qqq111>");
        dao = new AccountDao(context);
    }

    public void insertAccountDb(List<AccountDb> accountDb) {
        dao.startWritableDatabase(false);
            dao.insertList(accountDb);
        dao.closeDatabase();
    }

    /**
     * Null input returns without opening the database; an entry that fails to parse is logged and
     * skipped, so the rest of the array is still saved.
     */
    public void saveObjects(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        int count = jsonArray.length();

        dao.startWritableDatabase(false);
        AccountDb item;
        JSONObject temp;
        String userIp;
        String userId;
        for (int i = 0; i < count; i++) {
            try {
                temp = jsonArray.getJSONObject(i);
                userIp = OaBaseTools.getJasonValue(temp, "userIp", "");
                userId = OaBaseTools.getJasonValue(temp, "userId", "");
                // Entries without a userIp are skipped because the lookup below is keyed on that
                // value.
                if (OaBaseTools.isEmpty(userIp)) {
                    continue;
                }
                List<AccountDb> accountList = dao.queryOneByUserIp(userIp);
                boolean needInsert = true;
                AccountDb oldAccount = new AccountDb();
                // Several stored rows may share one userIp, and only the row with the same userId
                // is reused. Example: rows (ip1, u1) and (ip1, u2) exist; an entry (ip1, u2)
                // updates the second row, while (ip1, u3) inserts a new row.
                if (accountList == null || accountList.isEmpty() == true) {

                } else {
                    for (int j = 0; j < accountList.size(); j++) {
                        if (userId.equals(accountList.get(j).getUserId())) {
                            needInsert = false;
                            oldAccount = accountList.get(j);
                            break;
                        }
                    }
                }
                String pwd = OaBaseTools.getJasonValue(temp, "userPassword", "");
                String userName = OaBaseTools.getJasonValue(temp, "userName", "");
                String headImg = OaBaseTools.getJasonValue(temp, "headImg", "");
                // For an update, item is the loaded row object, so update receives the stored row
                // with its new values; for a new account it is the fresh AccountDb.
                item = oldAccount;
                item.setUserId(userId);
                item.setUserName(userName);
                item.setUserPassword(pwd);
                item.setUserIp(userIp);
                item.setHeadImg(headImg);
                if (needInsert) {
                    dao.insert(item);
                } else {
                    dao.update(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        dao.closeDatabase();
    }

    public List<AccountDb> fetchAccountDbList() {
        dao.startReadableDatabase();
        List<AccountDb> accountList = dao.queryList();
        dao.closeDatabase();
        return accountList;
    }

    public void deleteAll() {
        dao.startWritableDatabase(false);
        dao.deleteAll();
        dao.closeDatabase();
    }
}
