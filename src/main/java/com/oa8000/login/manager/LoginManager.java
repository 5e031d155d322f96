/*
 * Wraps LoginService calls so each login step reports back through a ManagerCallback once the
 * service answers. doLoginInit passes the service result through unchanged, and
 * fetchUserSettingForPhone first converts the returned JSON string into a RecognizeModel. login
 * parses the service's JSON reply and fills shared application state (App.userInfo, the server
 * version, chat and client setup, AppConfig.singleFileSize and the menu rank) before it hands the
 * raw reply to the caller and reloads the avatar cache. Each call creates a new LoginService bound
 * to the manager's context.
 */
package com.oa8000.login.manager;

import android.content.Context;

import com.oa8000.App;
import com.oa8000.base.common.AppConfig;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.UserInfo;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.model.ChatSetup;
import com.oa8000.base.model.ClientSetup;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.login.recognition.model.RecognizeModel;
import com.oa8000.login.service.LoginService;
import com.oa8000.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager extends OaBaseManager {

    public LoginManager(Context context) {
        super(context);
    }

    public void doLoginInit(final ManagerCallback callback) {
        new LoginService(mContext).doLoginInit(new ServiceCallback() {
            @Override
            public void setResult(Object o) {
                callback.setResult(o);
            }
        });
    }

    /**
     * On success the callback receives the raw JSON string. If any parsing step throws
     * JSONException, the callback receives null, and the global fields after the failing step keep
     * their old values.
     */
    public void login(final String username, String password, String deviceId, String languageType, String registrationId, boolean rememberMe, final ManagerCallback callback) {
        new LoginService(mContext).doLogin(username, password, deviceId, languageType, registrationId, rememberMe, new ServiceCallback<String>() {
            public void setResult(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    //parse User information
                    System.out.println("result====>" + result);
                    LoggerUtil.e("=====11>" + result);
                    // App.userInfo is replaced here, before the optional chatSetup and clientSetup
                    // assignments below. Those lines write into this new object, so they must stay
                    // after this line.
                    App.userInfo = UserInfo.login(jsonObject, username, deviceId, languageType, registrationId);
                    LoggerUtil.e("=====22>" + OaBaseTools.toJson(App.userInfo));
                    //服务器版本
                    App.serverInfo.setServerVersion(Util.getJasonValue(jsonObject, "systemVersion", ""));

                    // When a key is absent, the field keeps whatever UserInfo.login put there for
                    // the new user.
                    if (jsonObject.has("chatSetup")) {
                        App.userInfo.chatSetup = OaBaseTools.toBean(OaBaseTools.getJasonValue(jsonObject, "chatSetup"), ChatSetup.class);
                    }
                    if (jsonObject.has("clientSetup")) {
                        App.userInfo.clientSetup = OaBaseTools.toBean(OaBaseTools.getJasonValue(jsonObject, "clientSetup"), ClientSetup.class);
                    }

                    // A process-wide setting that each successful login overwrites.
                    AppConfig.singleFileSize = OaBaseTools.getJasonIntValue(jsonObject, "singleFileSize");

                    //用户权限
                    loadUserMenuRankForPhone(OaBaseTools.getJasonValue(jsonObject, "rankInfo"));
                    // The caller is notified before the avatar cache reload starts, so anything it
                    // does right away runs against the old avatar cache.
                    callback.setResult(result);
                    //用户头像
                    reloadUserImgCache();

                } catch (JSONException je) {
                    je.printStackTrace();
                    // A null result is the only failure signal the caller gets from login.
                    callback.setResult(null);
                }


            }
        });
    }

    public void fetchUserSettingForPhone(String userId, final ManagerCallback callback) {
        new LoginService(mContext).fetchUserSettingForPhone(userId, new ServiceCallback() {
            @Override
            public void setResult(Object o) {
                LoggerUtil.e("fetchUserSettingForPhone===>" + o);
                // The service result is cast to String, so the service must deliver a JSON string
                // for this conversion to work.
                RecognizeModel recognizeModel = (RecognizeModel) OaBaseTools.toBean((String) o, RecognizeModel.class);

                callback.setResult(recognizeModel);
            }
        });

    }
}
