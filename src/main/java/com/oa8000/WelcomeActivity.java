/*
 * Startup screen that decides, from stored settings, whether to sign the user in silently or send
 * them to a login or recognition screen. onCreate sets the language. On Huawei devices it connects
 * to HMS push and waits for a token, at most about five seconds, before calling doLogin; other
 * devices call doLogin at once. doLogin points App at the saved server through setServerInfo and
 * asks LoginManager to initialise. It then picks a push id by manufacturer and version and logs in
 * with the stored credentials. A successful login ends in MainActivity with the chosen locale, or
 * in a face, fingerprint, gesture or plain login screen; the failure branches open LoginActivity
 * and finish this activity.
 */
package com.oa8000;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNormalMsgHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetPushStateHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.android.hms.agent.push.handler.QueryAgreementHandler;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseAlertActivity;
import com.oa8000.base.common.AppUtil;
import com.oa8000.base.common.CommToast;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.login.activity.LoginActivity;
import com.oa8000.login.manager.LoginManager;
import com.oa8000.login.recognition.fingerprint.FingerActivity;
import com.oa8000.login.recognition.gesture.GestureLoginActivity;
import com.oa8000.login.recognition.model.RecognizeModel;
import com.oa8000.util.VersionControl;
import com.oa8000.util.recognition.face.PermissionActivity;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页面
 */
public class WelcomeActivity extends OaBaseAlertActivity {

    // 背景
    private RelativeLayout welcomeLayout;
    // 页面切换动作
    private String action = "";
    // 语言类型
    private String appLanguageType;

    /**
     * Set in the server-init callback from VersionControl.get805VersionRank(); when false and
     * automatic login is off, the stored credentials are not used and the login screen opens.
     */
    boolean isVer805;
    /**
     * Makes huaWeiTokenCall run doLogin only once, although both the post-token timer and the
     * fallback timer call it.
     */
    boolean huaWeiTokenHadedFlg=false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // When a launch only brings an existing task to the front, this new instance finishes at
        // once so the startup login is not repeated over the running app.
        int intentFlg=getIntent().getFlags();
        if((intentFlg & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) !=0){
        	finish();
        	return;
        }

        // 设置语种
        appLanguageType = SharedUtil.getString(WelcomeActivity.this, "loginLanguageType");
        // App.LANGUAGETYPE, shared app-wide, takes the saved login language or "CN" when none was
        // saved; appLanguageType is then copied from it, so a null read on the line above is
        // overwritten.
        App.LANGUAGETYPE = SharedUtil.getString(WelcomeActivity.this, "loginLanguageType");
        if (App.LANGUAGETYPE == null) {
            App.LANGUAGETYPE = "CN";
        }
        appLanguageType = App.LANGUAGETYPE;
        setContentView(R.layout.welcome_layout);
        // 获取页面切换动作信息
        action = getIntent().getStringExtra("action");

        // 初始化界面上控件
        initView();

        // Compared exactly as reported, whereas doLogin upper-cases Build.MANUFACTURER before its
        // own Huawei check.
        if ("HUAWEI".equals(Build.MANUFACTURER)) {
			// 华为接口
			HMSAgent.connect(this, new ConnectHandler() {
                @Override
                public void onConnect(int i) {
                    LoggerUtil.e("HMS connect end:" + i);
                }
            });

			// These three HMS calls do not wait on each other; only getToken leads on to doLogin.
			getToken();
			getPushStatus();
			setReceiveNotifyMsg(true);
        }else{
        	doLogin();
        }
    }


	/**
	 * Requests an HMS push token and schedules doLogin two seconds after the token callback, or
	 * five seconds after this call if that comes first. The result code is only logged;
	 * App.HPUSH_ID, which doLogin reads, is not assigned in this method.
	 */
	private void getToken() {
		LoggerUtil.e("iiiiooo", "getToken");
		HMSAgent.Push.getToken(new GetTokenHandler() {
		    @Override
		    public void onResult(int rtnCode) {
		        LoggerUtil.e("get token: end" + rtnCode);
		        LoggerUtil.e("iiiiooo", "doLogin");
				// Example: a callback at 1 s runs doLogin at 3 s, and the 5 s fallback then finds
				// the flag set and does nothing; with no callback, doLogin runs at 5 s.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						huaWeiTokenCall();
					}
				}, 2000);
		    }
		});
		
		// 5秒内未处理完成时，也继续登录
		new Handler().postDelayed(new Runnable() {
			public void run() {
				huaWeiTokenCall();
			}
		}, 5000);
	}

	/**
	 * The first timer to fire sets the flag and calls doLogin; later calls return without effect.
	 */
	private void huaWeiTokenCall() {
		if(!huaWeiTokenHadedFlg){
			huaWeiTokenHadedFlg=true;
			
			doLogin();
		}
	}

	private void getPushStatus() {
		LoggerUtil.e("getPushState:begin");
		HMSAgent.Push.getPushState(new GetPushStateHandler() {
			@Override
			public void onResult(int rtnCode) {
				LoggerUtil.e("getPushState:end" + " code=" + rtnCode);
			}
		});
	}
    private void setReceiveNormalMsg(boolean switchFlg) {
        LoggerUtil.e("enableReceiveNormalMsg:begin");
        HMSAgent.Push.enableReceiveNormalMsg(switchFlg, new EnableReceiveNormalMsgHandler() {
            @Override
            public void onResult(int rtnCode) {
                LoggerUtil.e("enableReceiveNormalMsg:end" + " code=" + rtnCode);
            }
        });
    }

    /**
     * onCreate calls this with true on Huawei devices; the outcome is only logged.
     */
    private void setReceiveNotifyMsg(boolean switchFlg) {
        LoggerUtil.e("enableReceiveNotifyMsg:begin");
        HMSAgent.Push.enableReceiveNotifyMsg(switchFlg, new EnableReceiveNotifyMsgHandler() {
            @Override
            public void onResult(int rtnCode) {
                LoggerUtil.e("enableReceiveNotifyMsg:end" + " code=" + rtnCode);
            }
        });
    }

    private void showAgreement() {
        LoggerUtil.e("queryAgreement:begin");
        HMSAgent.Push.queryAgreement(new QueryAgreementHandler() {
            @Override
            public void onResult(int rtnCode) {
                LoggerUtil.e("queryAgreement:end" + " code=" + rtnCode);
            }
        });
    }
    
    
    
    /**
     * Empty: the welcome screen reacts to no clicks.
     */
    @Override
    public void onClick(View v) {
        
    }

    /**
     * 初始化界面上控件
     */
    protected void initView() {
        // 背景
        welcomeLayout = (RelativeLayout) findViewById(R.id.welcome_bg);
    }

    /**
     * 根据不同语言设置 App 语言
     */
    public void changeAppLanguage(Locale locale) {
        // Applies the locale to this activity's Resources before starting MainActivity: on API 17
        // and above through setLocale, below that by assigning the locale field.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Configuration config = getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= 17) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        getResources().updateConfiguration(config, dm);

        // Any non-empty "action" extra received at launch is passed on to MainActivity unchanged.
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        if (!OaBaseTools.isEmpty(action)) {
            intent.putExtra("action", action);
        }
        // NEW_TASK with CLEAR_TASK replaces the whole task with MainActivity, so Back cannot
        // return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 根据基础key,取得地址信息，如果异常，跳出登录页面
     */

    private void doLogin() {
        final String loginId = SharedUtil.getString(WelcomeActivity.this, "loginId");
        final String password = SharedUtil.getString(WelcomeActivity.this, "password");
        final String loginip = SharedUtil.getString(WelcomeActivity.this, "loginip");
        final String deviceUUID = AppUtil.getMacAddress();
		// The JPush registration id is fetched only when App holds none yet; it is the push id
		// used unless the Huawei or Xiaomi branch applies.
		if(App.JPUSH_ID== null || "".equals(App.JPUSH_ID)){
			//获取机器码(极光消息推送的标示)
			App.JPUSH_ID = JPushInterface.getRegistrationID(WelcomeActivity.this);
		}
        // If setServerInfo finishes this activity because no server address is stored, doLoginInit
        // is not called and this callback never runs.
        this.setServerInfo(loginip, null, new ManagerCallback() {
            @Override
            public void setResult(Object result) {
            	//全版本是否处于8.0.5以上
            	isVer805=VersionControl.get805VersionRank();
            	//如果全版本都未处于8.0.5以上，并且自动登录无效，则跳转登陆页面
            	if(!isVer805&&!SharedUtil.getBoolean(WelcomeActivity.this, "automaticLoginFlg", false)){
            		goLoginActivity();
            		return;
            	}
            	
                // The init result must be a Boolean: true lets the stored login proceed, false
                // opens the login screen; a null result would throw on unboxing.
                boolean b = (Boolean) result;
                String jPushId = "";
                
                LoggerUtil.e("XIAOMI","=================="+"设备>"+Build.MANUFACTURER+VersionControl.get804VersionRank());
                //华为判断
                if ("HUAWEI".equals(Build.MANUFACTURER.toUpperCase())&&VersionControl.get804VersionRank()) {
                	LoggerUtil.e("XIAOMI","=================="+"HUAWEI>"+App.HPUSH_ID);
                	if(OaBaseTools.isEmpty(App.HPUSH_ID)){
                		CommToast.show(WelcomeActivity.this, R.string.loginWaitHuaWeiTip, Toast.LENGTH_SHORT);
                		goLoginActivity();
                		return;
                    } else {
                    	jPushId = App.HPUSH_ID;
                    }
				}else
    			if ("XIAOMI".equals(Build.MANUFACTURER.toUpperCase()) && VersionControl.get804VersionRank()) {//小米判断 此条件 = 当前是小米手机   且   版本处于8.0.4以上
    				LoggerUtil.e("XIAOMI","=================="+"小米>"+App.XPUSH_ID);
                    if(OaBaseTools.isEmpty(App.XPUSH_ID)){
                    	LoggerUtil.e("XIAOMI","=========="+"ID为空>"+App.XPUSH_ID);
                    	CommToast.show(WelcomeActivity.this, R.string.loginWaitHuaWeiTip, Toast.LENGTH_SHORT);
                    	goLoginActivity();
                		return;
                    } else {
                    	jPushId = App.XPUSH_ID;
                    }
    			}else{
					jPushId = App.JPUSH_ID;
				}
                
                
                if (b) {
                    if (!"".equals(loginip)) {
                        LoginManager loginManager = new LoginManager(WelcomeActivity.this);
                        // Logs in with the saved id and password plus the chosen push id; the
                        // reply is read as JSON with a userName field.
                        loginManager.login(loginId, password, deviceUUID, appLanguageType, jPushId,false,new ManagerCallback<String>() { // 调用登录服务
                            @Override
                            public void setResult(String result) {
                                LoggerUtil.e("error---------------" + result);
                                // A null reply counts as a failed login.
                                if (result == null) {
                                    goLoginActivity();
                                    return;
                                }
                                String userName = "";
                                try {
                                    JSONObject json = new JSONObject(result);
                                    // A reply without userName throws JSONException and falls back
                                    // to the login screen, the same as malformed JSON.
                                    userName = json.getString("userName");
                                    fetchUserSettingForPhone(loginId, userName);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    goLoginActivity();
                                }

                            }
                        });
                    }
                } else {
					goLoginActivity();
				}

            }
        });
    }

    /**
     * 获取登录验证信息
     */
    private void fetchUserSettingForPhone(final String loginId, final String userName) {
        // With automatic login on, the user goes straight to MainActivity in Simplified Chinese
        // for "CN" and UK English for any other code; otherwise the server's recognition settings
        // choose the next screen.
        boolean automaticLoginFlg = SharedUtil.getBoolean(WelcomeActivity.this, "automaticLoginFlg", false);
        if (automaticLoginFlg) {
            if ("CN".equals(appLanguageType)) {// 如果选取中文，设置语种中文
                changeAppLanguage(Locale.SIMPLIFIED_CHINESE);
            } else {// 否则设置语种英文
                changeAppLanguage(Locale.UK);
            }
        } else {
            LoginManager loginManager = new LoginManager(WelcomeActivity.this);
            // A recognition screen opens only when the server enables that method ("1") and the
            // stored lastLoginType matches: 1 face, 2 fingerprint, 3 gesture. For example,
            // isFinger "1" and isFace "0" with lastLoginType 1 falls through to the plain login
            // screen.
            loginManager.fetchUserSettingForPhone("", new ManagerCallback<RecognizeModel>() {

                @Override
                public void setResult(RecognizeModel result) {
                    result.setLoginId(loginId);
                    result.setUserName(userName);
                    if ("1".equals(result.getIsFace()) && SharedUtil.getInt(WelcomeActivity.this, "lastLoginType") == 1) {
                        Intent i_recognition = new Intent(WelcomeActivity.this, PermissionActivity.class);// 人像识别
                        i_recognition.putExtra("recognizeModel", result);
                        i_recognition.putExtra("faceType", true);
                        startActivity(i_recognition);
                    } else if ("1".equals(result.getIsFinger()) && SharedUtil.getInt(WelcomeActivity.this, "lastLoginType") == 2) {
                        //跳转到指纹页面
                        Intent i_recognition = new Intent(WelcomeActivity.this, FingerActivity.class);// 指纹识别
                        i_recognition.putExtra("recognizeModel", result);
                        startActivity(i_recognition);
                    } else if ("1".equals(result.getIsGesture()) && SharedUtil.getInt(WelcomeActivity.this, "lastLoginType") == 3) {
                        Intent i_recognition = new Intent(WelcomeActivity.this, GestureLoginActivity.class);// 手势识别
                        i_recognition.putExtra("recognizeModel", result);
                        startActivity(i_recognition);
                    } else {
                        Intent i_recognition = new Intent(WelcomeActivity.this, LoginActivity.class);// 普通登录
                        i_recognition.putExtra("recognizeModel", result);
                        startActivity(i_recognition);
                    }
                    // Finishes after whichever screen was started, so this one does not stay in
                    // the back stack.
                    WelcomeActivity.this.finish();
                }
            });
        }
    }


    /**
     * Errors reported through the base class send the user to the login screen.
     */
    @Override
    public void onError() {
        super.onError();
        goLoginActivity();
        finish();
    }

    private void goLoginActivity() {
        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * 设置服器地址
     *
     * @param baseIP   访问IP
     */
    protected void setServerInfo(String baseIP, String baseName, ManagerCallback mc) {
    	boolean httpsFlg = SharedUtil.getBoolean(WelcomeActivity.this, "httpsIsOpened", false);
        String httpStr="http://";
        if(httpsFlg){
        	httpStr="https://";
        }
        App.setBaseUrl(httpStr , baseIP);

        // Must run after App.setBaseUrl and before doLoginInit. With no BASE_IP it starts
        // LoginActivity and finishes, and the isFinishing check below then skips the init request.
        setAppBaseKey();
        // 没有服务器地址时已转到登录页面
        if (isFinishing()) {
            return;
        }

        LoginManager loginManager = new LoginManager(WelcomeActivity.this);
        loginManager.doLoginInit(mc);
    }
    /**
     * 生成APP 登录插件地址
     */
    private void setAppBaseKey() {
        // 生成KEY

        if (App.BASE_IP != null && !("").equals(App.BASE_IP)) {
            App.BASE_KEY = App.BASE_IP.toLowerCase().replace(".", "").replace(":", "");
        }
        else {
            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
            startActivity(intent);
            this.finish();
        }

    }
}
