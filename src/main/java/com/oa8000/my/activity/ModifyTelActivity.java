/*
 * Edits the current user's mobile number. The field is prefilled from App.userInfo; on save the
 * trimmed text must pass OaBaseTools.isTelPhoneNum, is wrapped in a JSON object and sent through
 * MyPageManager.doSavePersonalSetting. Only in that callback is App.userInfo updated and the
 * screen closed, so the shared in-memory user keeps the old number until the call returns a
 * result.
 */
package com.oa8000.my.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.my.manager.MyPageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号：保存个人设置 {"mobilePhone": …}，成功后更新当前用户的手机号。
 */
public class ModifyTelActivity extends OaBaseActivity {

    private EditText telEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_modify_tel);
        initView();
    }

    @Override
    protected void initView() {
        NavigationDetail navigationDetail = (NavigationDetail) findViewById(R.id.my_modify_tel_top);
        navigationDetail.setNavigationTitle(getMessage(R.string.myModifyTelTitle));
        navigationDetail.showNavigationLeftPart();
        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        navigationDetail.showNavigationRightPart();
        navigationDetail.showNavigationRightText();
        navigationDetail.setNavigationRrghtPartTitle(getMessage(R.string.myModifySave));
        navigationDetail.setOnRightClickInterface(new NavigationDetail.OnRightPartClickInterface() {
            @Override
            public void onRightClick() {
                // Drops a second tap that comes too quickly, so the setting is not saved twice.
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                save();
            }
        });
        telEdit = (EditText) findViewById(R.id.my_modify_tel_edit);
        telEdit.setText(App.userInfo.getAppUser().getMobilePhone());
    }

    private void save() {
        // Leading and trailing spaces are removed before the check, and this trimmed value is what
        // App.userInfo later receives.
        final String tel = telEdit.getText().toString().trim();
        // The check is given this activity as its context; on a false result the method returns
        // without sending anything.
        if (!OaBaseTools.isTelPhoneNum(tel, this)) {
            return;
        }
        JSONObject query = new JSONObject();
        try {
            // The catch only prints the stack trace, and the request is still sent with whatever
            // query holds.
            query.put("mobilePhone", tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new MyPageManager(this).doSavePersonalSetting(query.toString(), new ManagerCallback<String>() {
            @Override
            public void setResult(String result) {
                App.userInfo.getAppUser().setMobilePhone(tel);
                finish();
            }
        });
    }
}
