/*
 * Wraps the calls the "my" pages make to the remote myPageService: password change, password
 * rules, personal settings, push switch, phone login settings, QR-code web login and head image
 * upload. Each method packs its arguments into an AbSoapParams in a fixed order and passes the
 * service name, remote method name, callback and params to the inherited getString. The String
 * result reaches the caller only through the ServiceCallback. Only savePassWordChange and
 * doSavePersonalSetting ask for the loading indicator.
 */
package com.oa8000.my.service;

import android.content.Context;

import com.oa8000.base.service.BaseService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

/**
 * 我的页面service（serviceName "myPageService"：第一版代码里没有写明，按团队约定取名）
 */
public class MyPageService extends BaseService {

    /**
     * Every request in this class is sent under this name. Each method adds its own remote method
     * name.
     */
    private static final String SERVICE_NAME = "myPageService";

    public MyPageService(Context context) {
        super(context);
    }

    /**
     * 修改密码
     */
    public void savePassWordChange(String account, String oldPassword, String newPassword, String confirmPassword,
                                   String serialNum, String firmCode, String systemType, ServiceCallback<String> callback) {
        // The params carry no names, so position is all that tells them apart. Keep the order of
        // addParam calls in step with the remote method's parameters.
        AbSoapParams params = new AbSoapParams();
        params.addParam(account);
        params.addParam(oldPassword);
        params.addParam(newPassword);
        params.addParam(confirmPassword);
        params.addParam(serialNum);
        params.addParam(firmCode);
        params.addParam(systemType);
        // This write turns on the loading indicator. Most of the other calls here leave the flag
        // unset.
        params.setShowLoadingFlag(true);
        getString(SERVICE_NAME, "savePassWordChange", callback, params);
    }

    /**
     * 密码规则设置
     */
    public void fetchPassWordSetting(String query, ServiceCallback<String> callback) {
        AbSoapParams params = new AbSoapParams();
        params.addParam(query);
        getString(SERVICE_NAME, "fetchPassWordSetting", callback, params);
    }

    /**
     * 保存个人设置（query 为设置项的 JSON）
     */
    public void doSavePersonalSetting(String query, ServiceCallback<String> callback) {
        AbSoapParams params = new AbSoapParams();
        params.addParam(query);
        // Like the password change, this save turns on the loading indicator.
        params.setShowLoadingFlag(true);
        getString(SERVICE_NAME, "doSavePersonalSetting", callback, params);
    }

    /**
     * 推送开关 "1"/"0"
     */
    public void updateClientSetup(String querystr, ServiceCallback<String> callback) {
        AbSoapParams params = new AbSoapParams();
        params.addParam(querystr);
        getString(SERVICE_NAME, "updateClientSetup", callback, params);
    }

    /**
     * 指纹、手势、人脸登录设置（"1" 开，"0" 关，"" 不变）及人脸图片、手势密码
     */
    public void saveUserSettingForPhone(String loginName, String serialNum, String query, String firmCode,
                                        String projectName, String fileId, ServiceCallback<String> callback) {
        // Six positional values go out in this order. The on, off or unchanged codes travel inside
        // query.
        AbSoapParams params = new AbSoapParams();
        params.addParam(loginName);
        params.addParam(serialNum);
        params.addParam(query);
        params.addParam(firmCode);
        params.addParam(projectName);
        params.addParam(fileId);
        getString(SERVICE_NAME, "saveUserSettingForPhone", callback, params);
    }

    /**
     * 扫码登录网页版：确认二维码里的 userKey
     */
    public void getUserInfoByQrcode(String userName, String qrcode, ServiceCallback<String> callback) {
        AbSoapParams params = new AbSoapParams();
        params.addParam(userName);
        params.addParam(qrcode);
        getString(SERVICE_NAME, "getUserInfoByQrcode", callback, params);
    }

    /**
     * 上传头像（上传后的附件 JSON），返回 {tempPhotoName}
     */
    public void uploadPersonalHeaderImg(ServiceCallback<String> callback, String filesJson, String otherData) {
        // Unlike the other methods, this one takes the callback first. Its two values still go out
        // in the order filesJson, otherData.
        AbSoapParams params = new AbSoapParams();
        params.addParam(filesJson);
        params.addParam(otherData);
        getString(SERVICE_NAME, "uploadPersonalHeaderImg", callback, params);
    }
}
