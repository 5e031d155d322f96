/*
 * Holds the logged-in session and turns it into the JSON credential sent with requests. login
 * builds an instance from the login response plus the device details given by the caller;
 * getUserInfoStr, getEncodeUserInfoStr and toString all derive from the same fields.
 */
package com.oa8000.base.common;

import com.oa8000.base.model.ChatSetup;
import com.oa8000.base.model.ClientSetup;
import com.oa8000.base.model.UserUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录信息：登录用户、令牌与设备信息。每次请求以 getUserInfoStr 的 JSON 作为用户校验信息。
 */
public class UserInfo {

    private String userId;
    private String loginId;
    private String token;
    private String deviceUUID;
    private String languageType;
    private String deviceToken;
    private UserUser appUser;

    /** 聊天设置 */
    public ChatSetup chatSetup;
    /** 客户端设置 */
    public ClientSetup clientSetup;

    /**
     * 由 DoLogin 返回的 info 生成登录信息
     *
     * @param info         DoLogin 返回的 info
     * @param loginId      登录帐号
     * @param deviceUUID   设备标识
     * @param languageType 语言
     * @param deviceToken  推送 id
     */
    public static UserInfo login(JSONObject info, String loginId, String deviceUUID, String languageType,
                                 String deviceToken) {
        UserInfo userInfo = new UserInfo();
        // The whole info object is mapped onto UserUser; the token is then read from the same
        // object separately.
        UserUser user = OaBaseTools.toBean(info.toString(), UserUser.class);
        // If the response carries no login id, the account typed by the user is stored on the user
        // bean; the loginId field always takes the typed account.
        if (OaBaseTools.isEmpty(user.getLoginId())) {
            user.setLoginId(loginId);
        }
        userInfo.appUser = user;
        userInfo.userId = user.getUserId();
        userInfo.loginId = loginId;
        userInfo.token = OaBaseTools.getJasonValue(info, "token", "");
        userInfo.deviceUUID = deviceUUID;
        userInfo.languageType = languageType;
        userInfo.deviceToken = deviceToken;
        // clientSetup starts as a new default object; chatSetup is not set here.
        userInfo.clientSetup = new ClientSetup();
        return userInfo;
    }

    /**
     * 用户校验信息（JSON 文本）
     */
    public String getUserInfoStr() {
        JSONObject json = new JSONObject();
        try {
            // Null fields are written as empty strings so every key is present; loginEquipment is
            // fixed to "phone".
            json.put("userId", userId == null ? "" : userId);
            json.put("loginId", loginId == null ? "" : loginId);
            json.put("token", token == null ? "" : token);
            json.put("deviceUUID", deviceUUID == null ? "" : deviceUUID);
            json.put("languageType", languageType == null ? "" : languageType);
            json.put("deviceToken", deviceToken == null ? "" : deviceToken);
            json.put("loginEquipment", "phone");
        } catch (JSONException e) {
            // org.json only throws here for a null name or a non-finite number, neither possible
            // with these constant keys and string values.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /**
     * 编码后的用户校验信息（上传下载及网页地址中使用）
     */
    public String getEncodeUserInfoStr() {
        return OaBaseTools.replaceSpecialDexAndEncode(getUserInfoStr());
    }

    public UserUser getAppUser() {
        return appUser;
    }

    public String getLoginId() {
        return loginId;
    }

    @Override
    public String toString() {
        return getUserInfoStr();
    }
}
