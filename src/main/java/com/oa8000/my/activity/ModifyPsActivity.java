/*
 * Lets the user change their login password. The save action in the top bar checks the three
 * fields locally, then sends them with the login id to MyPageManager.savePassWordChange. Only
 * inside that result callback is the new password stored through SharedUtil under the key
 * "password" and the screen closed, so the local copy is never changed before the server call
 * returns.
 */
package com.oa8000.my.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.my.manager.MyPageManager;

/**
 * 修改密码：原密码、新密码、确认新密码。成功后更新本地保存的登录密码。
 */
public class ModifyPsActivity extends OaBaseActivity {

    private EditText oldEdit;
    private EditText newEdit;
    private EditText confirmEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_modify_password);
        initView();
    }

    @Override
    protected void initView() {
        NavigationDetail navigationDetail = (NavigationDetail) findViewById(R.id.my_modify_password_top);
        navigationDetail.setNavigationTitle(getMessage(R.string.myModifyPsTitle));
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
                // Ignores a second tap that comes too quickly, so one press cannot send two
                // requests.
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                save();
            }
        });
        oldEdit = (EditText) findViewById(R.id.my_modify_password_old);
        newEdit = (EditText) findViewById(R.id.my_modify_password_new);
        confirmEdit = (EditText) findViewById(R.id.my_modify_password_confirm);
    }

    private void save() {
        String oldPassword = oldEdit.getText().toString();
        // Declared final so the callback below can capture it.
        final String newPassword = newEdit.getText().toString();
        String confirmPassword = confirmEdit.getText().toString();
        // Values are not trimmed, so a field holding only spaces passes this check and spaces
        // count as part of the password.
        if (oldPassword.length() == 0 || newPassword.length() == 0 || confirmPassword.length() == 0) {
            alert(getMessage(R.string.myModifyPsEmpty));
            return;
        }
        // Example: new "abc1" with confirm "abc2" shows the mismatch alert and sends nothing.
        if (!newPassword.equals(confirmPassword)) {
            alert(getMessage(R.string.myModifyPsNotSame));
            return;
        }
        // The two empty strings and "android" are passed through unchanged; confirmPassword is
        // sent as well, though it equals newPassword by this point.
        new MyPageManager(this).savePassWordChange(userInfo.getAppUser().getLoginId(), oldPassword, newPassword,
                confirmPassword, "", "", "android", new ManagerCallback<String>() {
                    @Override
                    public void setResult(String result) {
                        // ModifyPsActivity.this is needed because a plain this inside the callback
                        // is the ManagerCallback, not a Context.
                        SharedUtil.putString(ModifyPsActivity.this, "password", newPassword);
                        alert(getMessage(R.string.myModifyPsSuccess));
                        finish();
                    }
                });
    }
}
