/*
 * Base for pages that shows short toasts (skipped once the page is finishing) and turns
 * OaSocketTimeoutException status codes into connection messages. It also keeps at most one
 * loading dialog open and applies the app language after each setContentView. alertMsgCallback
 * lets managers hand a message string straight to alert.
 */
package com.oa8000.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.CommToast;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SystemTitleUtil;
import com.oa8000.base.exception.OaSocketTimeoutException;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.proxy.BaseActivityInterface;
import com.oa8000.component.dialog.dialog.widget.LoadingDialog;
import com.oa8000.util.Util;

/**
 * BaseActivity 在此处处理监听操作 接口请求方法名规范： get---获取信息 do---保存、更新或删除信息
 */
public abstract class OaBaseAlertActivity extends AppCompatActivity implements View.OnClickListener, BaseActivityInterface {

    protected AlertMsgManagerCallback alertMsgCallback;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMsgCallback = new AlertMsgManagerCallback();

    }

    @Override
    public void alert(int resId) {
        alert(getMessage(resId));
    }

    @Override
    public void alert(String message) {
        if (!this.isFinishing()) {
            CommToast.show(this, message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void alert(OaSocketTimeoutException e) {
        // Statuses 0 to 4 each pick a connection message; any other value falls back to the
        // generic connect-failure text, the same one used for 2.
        switch (e.status) {
            case 0:
                this.alert(R.string.commonConnectTimeout);
                break;
            case 1:
                this.alert(R.string.commonConnectServerError);
                break;
            case 2:
                this.alert(R.string.commonConnectFail);
                break;
            case 3:
                this.alert(R.string.commonFailToRequestServer);
                break;
            case 4:
                this.alert(R.string.commonConnectStoped);
                break;
            default:

                this.alert(R.string.commonConnectFail);
                break;
        }
    }

    @Override
    public void onError() {
        // Any error closes an open loading dialog.
        dismissLoadingDialog();
    }

    protected String getMessage(int resId) {
        return SystemTitleUtil.message(this, resId);
    }

    @Override
    public void showLoadingDialog(String message) {
        if (!isFinishing()) {
            // The previous dialog is closed first, so two calls in a row leave only the second
            // dialog showing.
            dismissLoadingDialog();
            // A null or empty message uses LoadingDialog's one-argument constructor.
            if (OaBaseTools.isEmpty(message)) {
                loadingDialog = new LoadingDialog(this);
            } else {
                loadingDialog = new LoadingDialog(this, message);
            }
            loadingDialog.show();
        }
    }

    @Override
    public void showLoadingDialog(int resId) {
        showLoadingDialog(getMessage(resId));
    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing when the page is finishing or no dialog is open; nulling the field makes a
        // repeat call a no-op.
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // 设置语言
        Util.setLanguage(App.LANGUAGETYPE, this);
    }

    /**
     * Passes a manager's message string to alert, so it shows as a toast.
     */
    private class AlertMsgManagerCallback implements ManagerCallback<String> {

        @Override
        public void setResult(String message) {

            alert(message);
        }
    }
}
