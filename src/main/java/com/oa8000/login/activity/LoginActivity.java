/*
 * Runs the login screen. It collects a server address, user ID, password and HTTPS switch, sends
 * them through LoginManager and opens MainActivity on success. The login button stays hidden until
 * the agreement consent flag "isChooseYinsi" is stored as 1. Login runs in two steps:
 * setServerInfo sets the App base URL and runs the server init, then its callback picks a push ID
 * and calls LoginManager.login. Saved credentials, consent, language and HTTPS state live in
 * SharedUtil preferences and App static fields, so they carry over when the activity restarts for
 * a language change or a later launch. On creation it also requests missing runtime permissions,
 * and once storage is granted it moves switch-identity records into account records.
 */
package com.oa8000.login.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.oa8000.App;
import com.oa8000.MainActivity;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseAlertActivity;
import com.oa8000.base.common.AppUtil;
import com.oa8000.base.common.CommToast;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.db.model.AccountDb;
import com.oa8000.base.db.model.SwitchIdDb;
import com.oa8000.base.manager.AccountManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.SwitchIdDbManager;
import com.oa8000.component.widget.SwitchView;
import com.oa8000.login.adapter.LoginIpAdapter;
import com.oa8000.login.manager.LoginManager;
import com.oa8000.login.recognition.fingerprint.FingerActivity;
import com.oa8000.login.recognition.gesture.GestureLoginActivity;
import com.oa8000.login.recognition.model.RecognizeModel;
import com.oa8000.util.VersionControl;
import com.oa8000.util.recognition.face.PermissionActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends OaBaseAlertActivity {
    private TextView versonText;
    private EditText loginIp, username, psword;
    private Button login;
    private Button btnLoginNo;
    private SwitchView https;
    private ListView listView;
    private TextView id_face_text, id_finger_text, id_gesture_text;

    private RelativeLayout choiceIp, ipPart;

    private boolean automaticLoginFlg = SharedUtil.getBoolean(LoginActivity.this, "automaticLoginFlg", true);

    private LinearLayout showLanguageButton;// 显示语言选择
    private TextView showLanguageView;
    private LinearLayout cnLanguageLayout;
    private LinearLayout enLanguageLayout;
    private LinearLayout chooseLanguageView;// 选择语言视图
    private TextView cnLanguageButton;
    private TextView enLanguageButton;
    private ImageView languaneFlag;// 显示当前语言图标
    private String appLanguageType;// 文本显示语言选择

    /**
     * Taken from the launching intent's "action" extra (it can be null). After a successful login
     * it is passed to MainActivity only when it is non-empty.
     */
    private String action = "";// 消息体
    private boolean isShowLanguageChoose = false;//是否显示语言选择

    /**
     * A Parcelable from the launching intent. When it is null, none of the password-free buttons
     * is wired. It is passed on unchanged to the face, gesture and finger activities and to the
     * restarted LoginActivity after a language change.
     */
    private RecognizeModel model;// 免密码登陆对象
    private LinearLayout faceBtn;
    private LinearLayout gestureBtn;
    private LinearLayout fingerBtn;
    private TextView tv_xieyi, tv_yinsi;//协议隐私
    private CheckBox checkBox;
    private TextView agreeWord;
    private LinearLayout yinsiLayout;


    /**
     * Limits the wait for a vendor push ID to one retry. It starts at 1. On the first login with
     * an empty vendor ID it is bumped to 2 and the attempt stops with a tip. On the next attempt
     * the check `<= 1` fails, so login goes ahead with whatever ID is present, even an empty one.
     */
    private int getTokenFailCount = 1;

    /**
     * 登陆
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The full-screen flag is set before setContentView so the layout is laid out without the
        // status bar. judgePermission runs before any view is looked up, because permission
        // dialogs do not depend on the layout.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.login);
        judgePermission();
        // 华为设备连接HMS并获取推送Token
        if ("HUAWEI".equals(Build.MANUFACTURER)) {
            HMSAgent.connect(this, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    LoggerUtil.e("HMS connect end:" + rst);
                }
            });
            // The token request is sent right after connect without waiting for onConnect. Both
            // handlers only log their result codes.
            getToken();
        }
        Intent intent = getIntent();
        action = intent.getStringExtra("action");

        // The model must be read before initView, because initView decides from it which
        // recognition buttons to wire.
        model = intent.getParcelableExtra("recognizeModel");
        initView();


        // This runs after initView, whose getPassword call fills the fields from preferences.
        // Extras passed by the caller therefore replace the saved values, but only when a "userIp"
        // extra is present.
        if (intent.getStringExtra("userIp") != null) {
            loginIp.setText(intent.getStringExtra("userIp"));
            username.setText(intent.getStringExtra("userId"));
            psword.setText(intent.getStringExtra("userPs"));

        }
    }

    /**
     * 获取Token
     */
    private void getToken() {
        LoggerUtil.e("get token: begin");
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
                LoggerUtil.e("get token: end" + rtnCode);
            }
        });
    }

    /**
     * Reads the whole stream as UTF-8, line by line, and appends "\n" after each line. A two-line
     * file with or without a final line break comes back as "a\nb\n". An empty stream gives "".
     * Read errors are printed and the text gathered so far is returned.
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Returns true as soon as one character matches the class: CJK ideographs U+4E00–U+9FA5 or one
     * of the listed full-width punctuation marks. Inside the brackets each "|" is a literal
     * member, so a string containing a plain "|" also returns true. Example: "abc" gives false,
     * "a，b" gives true.
     */
    public static boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5|\\！|\\，|\\。|\\（|\\）|\\《|\\》|\\“|\\”|\\？|\\：|\\；|\\【|\\】]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * Loads a text asset through getString. It returns null when the asset cannot be opened or
     * read, and that null is shown as the dialog body by yinsiClick.
     */
    public String initAssets(String file) {
        String string = null;
        try {
            InputStream inputStream = getAssets().open(file);
            string = getString(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Shows an asset text in a custom dialog. When isLogin is 0 the dialog acts as the consent
     * prompt with agree and disagree buttons. Any other value shows a plain viewer with only the
     * bottom bar. initView passes the stored consent value, and the policy links pass 2.
     */
    public void yinsiClick(String file, String title, final int isLogin) {
        String string = initAssets(file);

        View dialogView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.dialog_xieyi_yinsi_style, null);
        TextView title1 = (TextView) dialogView.findViewById(R.id.tv_title);
        LinearLayout agreeLayout = (LinearLayout) dialogView.findViewById(R.id.agreeLayout);
        LinearLayout ll_btn_bottom = (LinearLayout) dialogView.findViewById(R.id.ll_btn_bottom);
        title1.setText(title);
        TextView title2 = (TextView) dialogView.findViewById(R.id.tv_content);
        title2.setText(string);
        // The window size and transparent background are applied further down, after show(). Width
        // and height are fixed pixel values, not dp, so the dialog's on-screen share differs
        // between screen densities.
        final Dialog dialog = new AlertDialog.Builder(LoginActivity.this).setView(dialogView).show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        if (isLogin == 0) {
            agreeLayout.setVisibility(View.VISIBLE);
            ll_btn_bottom.setVisibility(View.GONE);
            Button agree = (Button) dialogView.findViewById(R.id.agreeBtn);
            // Agreeing stores consent as 1 and swaps the disabled placeholder button for the real
            // login button. initView applies the same swap on later launches when it reads the
            // stored 1.
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnLoginNo.setVisibility(View.GONE);
                    login.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.GONE);
                    agreeWord.setVisibility(View.GONE);
                    SharedUtil.putInt(LoginActivity.this, "isChooseYinsi", 1);

                    dialog.dismiss();
                }
            });
            Button disAgree = (Button) dialogView.findViewById(R.id.disAgreeBtn);
            disAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Disagreeing only stores 0 and closes the dialog. The placeholder button
                    // stays visible, so login remains blocked until the checkbox is ticked.
                    SharedUtil.putInt(LoginActivity.this, "isChooseYinsi", 0);
                    dialog.dismiss();
                }
            });
        } else {
            agreeLayout.setVisibility(View.GONE);
            ll_btn_bottom.setVisibility(View.VISIBLE);
        }

        // The cancel button is wired in both modes. In consent mode, closing the dialog this way
        // leaves the stored flag unchanged.
        Button dialCancle = (Button) dialogView.findViewById(R.id.tv_cancle);
        dialCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        params.width = 800;//自定义宽度
        params.height = 1200;//自定义高度
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 初始控件
     */
    protected void initView() {
        // Looks up every view and wires the click handlers to this activity's onClick. The order
        // matters at the end: getPassword writes to the HTTPS switch and the username and password
        // fields, so it runs only after they are found.
        loginIp = (EditText) findViewById(R.id.ip_login);
        loginIp.setText("oa.example");
        username = (EditText) findViewById(R.id.username_login);
        username.setHint(R.string.loginPleaseInputUser);
        psword = (EditText) findViewById(R.id.password_login);
        psword.setHint(R.string.loginPleaseInputPs);
        login = (Button) findViewById(R.id.btn_login);
        login.setText(getResources().getString(R.string.loginLogin));
        login.setOnClickListener(this);
        btnLoginNo = (Button) findViewById(R.id.btn_login_none);
        id_face_text = (TextView) findViewById(R.id.id_face_text);
        id_face_text.setText(getResources().getString(R.string.myFace));
        id_finger_text = (TextView) findViewById(R.id.id_finger_text);
        id_finger_text.setText(getResources().getString(R.string.myFinger));
        id_gesture_text = (TextView) findViewById(R.id.id_gesture_text);
        id_gesture_text.setText(getResources().getString(R.string.myGesture));
        choiceIp = (RelativeLayout) findViewById(R.id.choiceip_login);
        choiceIp.setOnClickListener(this);
        https = (SwitchView) findViewById(R.id.login_https_btn);
        ipPart = (RelativeLayout) findViewById(R.id.login_ip_part);
        ipPart.setOnClickListener(this);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(this);
        tv_yinsi = (TextView) findViewById(R.id.tv_yinsi);
        tv_yinsi.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        agreeWord = (TextView) findViewById(R.id.agreeWord);
        checkBox.setOnClickListener(this);
        yinsiLayout = (LinearLayout) findViewById(R.id.yinsiLayout);
        // The consent gate. A stored 1 shows the real login button and hides the checkbox. Any
        // other value shows the placeholder button and the checkbox and opens the consent dialog
        // right away.
        int isChooseYinsi = SharedUtil.getInt(LoginActivity.this, "isChooseYinsi");
        if (isChooseYinsi == 1) {
            btnLoginNo.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            agreeWord.setVisibility(View.GONE);
        } else {
            btnLoginNo.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            agreeWord.setVisibility(View.VISIBLE);
            yinsiClick("yhxyandyszc.txt", "用户协议与隐私政策", isChooseYinsi);
        }

        listView = (ListView) findViewById(R.id.login_listView);
        versonText = (TextView) findViewById(R.id.verson);

        String versionName = getVersionName();
        // The version name is appended to whatever text the layout already puts in the view. If
        // the package lookup fails, an empty string is appended.
        versonText.setText((versonText.getText().toString()) + versionName);

        // Each recognition button is looked up and shown only when its flag is the string "1".
        // Otherwise its field stays null and the view keeps its layout visibility.
        if (model != null) {

            if ("1".equals(model.getIsFace())) {
                faceBtn = (LinearLayout) findViewById(R.id.pass_face_btn);
                faceBtn.setOnClickListener(this);
                faceBtn.setVisibility(View.VISIBLE);
            }
            if ("1".equals(model.getIsGesture())) {
                gestureBtn = (LinearLayout) findViewById(R.id.pass_gesture_btn);
                gestureBtn.setOnClickListener(this);
                gestureBtn.setVisibility(View.VISIBLE);
            }
            if ("1".equals(model.getIsFinger())) {
                fingerBtn = (LinearLayout) findViewById(R.id.pass_finger_btn);
                fingerBtn.setOnClickListener(this);
                fingerBtn.setVisibility(View.VISIBLE);
            }
        }


        // 选择语言列表
        showLanguageButton = (LinearLayout) findViewById(R.id.showLanguageButton);
        showLanguageButton.setOnClickListener(this);
        // 显示语言选择
        chooseLanguageView = (LinearLayout) findViewById(R.id.chooseLanguageView);
        // 中文
        cnLanguageButton = (TextView) findViewById(R.id.cnLanguageButton);
        cnLanguageLayout = (LinearLayout) findViewById(R.id.cnLanguageLayout);
        cnLanguageLayout.setOnClickListener(this);
        // english
        enLanguageButton = (TextView) findViewById(R.id.enLanguageButton);
        enLanguageLayout = (LinearLayout) findViewById(R.id.enLanguageLayout);
        enLanguageLayout.setOnClickListener(this);
        // 显示当前语言
        languaneFlag = (ImageView) findViewById(R.id.languane_flag);
        // The flag icon follows the device locale's country, while the label text below follows
        // the saved app language. The two can differ, for example a CN device with "EN" saved.
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            languaneFlag.setImageResource(R.drawable.cn_flag);

        } else {
            languaneFlag.setImageResource(R.drawable.englang_flag);

        }
        showLanguageView = (TextView) findViewById(R.id.showLanguageView);

        // App.LANGUAGETYPE is reloaded from preferences on every creation. This is how a restart
        // from changeAppLanguage picks up the newly chosen language.
        App.LANGUAGETYPE = SharedUtil.getString(this,
                "loginLanguageType");

        if (App.LANGUAGETYPE == null)// 无设置，默认中文
        {
            App.LANGUAGETYPE = "CN";
        }

        // 设置中英文提示
        if ("EN".equals(App.LANGUAGETYPE)) {
            appLanguageType = "EN";
            showLanguageView.setText("English");
        } else {
            appLanguageType = "CN";
            showLanguageView.setText("简体中文");
        }

        getPassword();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    // 获取密码
    public void getPassword()
    {
        // Fills the form from the values rememberPassword saved after the last successful login.
        // The server address field is not touched here and keeps the text set in initView.
        String loginId = SharedUtil.getString(LoginActivity.this, "loginId");
        String password = SharedUtil.getString(LoginActivity.this, "password");
        boolean httpsIsOpened = SharedUtil.getBoolean(LoginActivity.this, "httpsIsOpened",
                false);
        //设置Https开关显示
        https.setOpened(httpsIsOpened);
        username.setText(loginId);
        psword.setText(password);

    }

    /**
     * Every click is first checked against SingleClickSync, so a second tap within its window is
     * dropped, whatever view it came from.
     */
    @Override
    public void onClick(View v) {

        if (SingleClickSync.isFastDoubleClick()) {
            return;
        } //双击判断
        switch (v.getId()) {
            case R.id.btn_login:

                // Only emptiness is checked. A username of only spaces passes here but becomes ""
                // after the trim in doLogin.
                if (username.getText().length() == 0) {
                    CommToast.show(LoginActivity.this, R.string.loginPleaseInputUser, Toast.LENGTH_SHORT);
                    return;
                }
                if (psword.getText().length() == 0) {
                    CommToast.show(LoginActivity.this, R.string.loginPleaseInputPs, Toast.LENGTH_SHORT);
                    return;
                }
                doLogin();
                break;
            case R.id.tv_yinsi:
                yinsiClick("yszc.txt", "隐私政策", 2);
                break;
            case R.id.tv_xieyi:
                yinsiClick("yhsyxy.txt", "用户使用协议", 2);
                break;
            case R.id.login_ip_part:
                // Tapping the overlay that holds the saved-address list closes it without choosing
                // an account.
                ipPart.setVisibility(View.GONE);
                break;
            case R.id.checkBox:
                // The checkbox changes only the stored consent and which login button is shown. It
                // does not open the agreement dialog.
                if (checkBox.isChecked()) {
                    checkBox.setVisibility(View.VISIBLE);
                    agreeWord.setVisibility(View.VISIBLE);
                    btnLoginNo.setVisibility(View.GONE);
                    login.setVisibility(View.VISIBLE);
                    SharedUtil.putInt(LoginActivity.this, "isChooseYinsi", 1);

                } else {
                    btnLoginNo.setVisibility(View.VISIBLE);
                    login.setVisibility(View.GONE);
                    SharedUtil.putInt(LoginActivity.this, "isChooseYinsi", 0);

                }
                break;
            case R.id.choiceip_login:
                choiceIp();
                break;
            case R.id.pass_face_btn:
                // Each password-free route hands the model to its activity and finishes this one,
                // so going back from there does not return to the form.
                Intent faceIntent = new Intent(this, PermissionActivity.class);
                faceIntent.putExtra("recognizeModel", model);
                faceIntent.putExtra("faceType", true);// 判断人脸识别类型
                startActivity(faceIntent);
                finish();
                break;
            case R.id.pass_gesture_btn:
                Intent gestureIntent = new Intent(this,
                        GestureLoginActivity.class);
                gestureIntent.putExtra("recognizeModel", model);
                startActivity(gestureIntent);
                finish();
                break;
            case R.id.pass_finger_btn:
                Intent fingerIntent = new Intent(this, FingerActivity.class);
                fingerIntent.putExtra("recognizeModel", model);
                startActivity(fingerIntent);
                finish();
                break;
            case R.id.showLanguageButton:
                // Toggles the language picker open and closed. isShowLanguageChoose mirrors the
                // picker's visibility, so the next tap knows which way to go.
                if (isShowLanguageChoose) {
                    chooseLanguageView.setVisibility(View.GONE);
                    isShowLanguageChoose = false;
                } else {
                    chooseLanguageView.setVisibility(View.VISIBLE);
                    isShowLanguageChoose = true;
                }

                break;
            case R.id.cnLanguageLayout:
                chooseLanguageView.setVisibility(View.GONE);
                isShowLanguageChoose = false;
                showLanguageView.setText("简体中文");
                // appLanguageType must be set before changeAppLanguage, because that method saves
                // the field, not its Locale argument.
                appLanguageType = "CN";
                changeAppLanguage(Locale.SIMPLIFIED_CHINESE);
                break;
            case R.id.enLanguageLayout:
                chooseLanguageView.setVisibility(View.GONE);
                isShowLanguageChoose = false;
                showLanguageView.setText("English");
                appLanguageType = "EN";
                changeAppLanguage(Locale.UK);
                break;
            default:
                break;
        }
    }

    // 选择语言
    public void changeAppLanguage(Locale locale) {
        // Saves appLanguageType to preferences and to App.LANGUAGETYPE, then restarts
        // LoginActivity in a cleared new task. The new instance's initView reads the saved value
        // back, and the model is re-attached so the recognition buttons stay available.
        SharedUtil.putString(this, "loginLanguageType",
                appLanguageType);
        // 设置设置页面全局中英文
        App.LANGUAGETYPE = appLanguageType;
        // 页面跳转
        Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
        intent.putExtra("recognizeModel", model);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 登录
     */
    private void doLogin() {

        // The server address is taken untrimmed and the user ID trimmed. The device ID comes from
        // AppUtil.getMacAddress and is sent as the login's device identifier.
        final String loginip = loginIp.getText().toString();
        final String loginId = username.getText().toString().trim();
        final String password = psword.getText().toString();
        final String deviceUUID = AppUtil.getMacAddress();

        // The JPush registration ID is fetched only when App.JPUSH_ID is empty, so later logins
        // reuse the cached value.
        if (App.JPUSH_ID == null || "".equals(App.JPUSH_ID)) {
            App.JPUSH_ID = JPushInterface
                    .getRegistrationID(LoginActivity.this);
        }

        /**
         * 登录初始化
         */
        setServerInfo(loginip, null, new ManagerCallback() {
            @Override
            public void setResult(Object obj) {
                // pushID defaults to "" and is replaced by the vendor ID or the JPush ID below.
                // The vendor branches are taken only when the upper-cased manufacturer matches and
                // VersionControl.get804VersionRank() is true.
                String pushID = "";
                LoggerUtil.e("XIAOMI", "==================设备>" + Build.MANUFACTURER + VersionControl.get804VersionRank());
                if ("HUAWEI".equals(Build.MANUFACTURER.toUpperCase()) && VersionControl.get804VersionRank()) {
                    LoggerUtil.e("XIAOMI", "==================HUAWEI>" + App.HPUSH_ID);

                    // An empty vendor ID on the first try stops this attempt with a tip, giving
                    // the token request time to finish. See getTokenFailCount for how the second
                    // try goes ahead.
                    if (OaBaseTools.isEmpty(App.HPUSH_ID) && getTokenFailCount <= 1) {
                        getTokenFailCount++;
                        CommToast.show(LoginActivity.this, R.string.loginWaitHuaWeiTip, Toast.LENGTH_SHORT);
                        return;
                    } else {
                        pushID = App.HPUSH_ID;
                    }

                } else if ("XIAOMI".equals(Build.MANUFACTURER.toUpperCase()) && VersionControl.get804VersionRank()) {
                    LoggerUtil.e("XIAOMI", "==================小米>" + App.XPUSH_ID);

                    if (OaBaseTools.isEmpty(App.XPUSH_ID) && getTokenFailCount <= 1) {
                        getTokenFailCount++;
                        CommToast.show(LoginActivity.this, R.string.loginWaitHuaWeiTip, Toast.LENGTH_SHORT);
                        return;
                    } else {
                        pushID = App.XPUSH_ID;
                    }

                } else {
                    pushID = App.JPUSH_ID;

                }

                // With an empty address no login request is sent and no message is shown, although
                // the server init has already run with that empty address.
                if (!"".equals(loginip)) {
                    LoginManager manager = new LoginManager(LoginActivity.this);

                    manager.login(loginId, password, deviceUUID,
                            appLanguageType,
                            pushID, true, new ManagerCallback<String>() {

                                @Override
                                public void setResult(String result) {
                                    // A null result is treated as a failed request. Nothing is
                                    // saved and the form stays as it is.
                                    if (result == null) {
                                        alert(R.string.commonGetDataFailed);
                                        return;
                                    }
                                    // Settings are saved before navigating, so the next
                                    // LoginActivity or MainActivity reads the new credentials.
                                    SharedUtil.putBoolean(LoginActivity.this, "automaticLoginFlg", true);
                                    rememberPassword(loginId, password,
                                            loginip, result);

                                    // Chinese always goes to MainActivity. English goes there only
                                    // when VersionControl.get808VersionRank() is true; otherwise
                                    // the user gets the noSupportEn alert and stays on this
                                    // screen.
                                    if (appLanguageType.equals("CN")) {
                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);

                                        if (!OaBaseTools.isEmpty(action)) {
                                            intent.putExtra("action", action);
                                        }

                                        SharedUtil.putInt(LoginActivity.this, "lastLoginType", 0);
                                        startActivity(intent);
                                        finish();
                                    } else {

                                        if (VersionControl.get808VersionRank()) {
                                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);

                                            if (!OaBaseTools.isEmpty(action)) {
                                                intent.putExtra("action", action);
                                            }

                                            SharedUtil.putInt(LoginActivity.this, "lastLoginType", 0);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            alert(getMessage(R.string.noSupportEn));
                                        }


                                    }
                                }

                            });
                }
            }
        });

    }

    /**
     * 记住密码
     */
    public void rememberPassword(String userId, String userPassword, String userIp, String result) {

        // Builds a one-element JSON array with user ID, server name, password, address and head
        // image and hands it to AccountManager.saveObjects. userName and headImg fall back to ""
        // when the result lacks them.
        try {
            JSONObject obj = new JSONObject(result);

            String userName = OaBaseTools.getJasonValue(obj, "userName", "");
            String headImg = OaBaseTools.getJasonValue(obj, "headImg", "");

            JSONObject userObj = new JSONObject();
            userObj.put("userId", userId);
            userObj.put("userName", userName);
            userObj.put("userPassword", userPassword);
            userObj.put("userIp", userIp);
            userObj.put("headImg", headImg);

            JSONArray objList = new JSONArray();
            objList.put(userObj);

            AccountManager manager = new AccountManager(this);
            manager.saveObjects(objList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These preference writes sit outside the try block. A result that is not a JSON object
        // skips only the account record, and the form values are still saved.
        SharedUtil.putString(LoginActivity.this, "loginip", userIp);
        SharedUtil.putString(LoginActivity.this, "loginId", userId);
        SharedUtil.putString(LoginActivity.this, "password", userPassword);
        // The HTTPS switch is saved from its state at this moment, which is the state that built
        // the base URL for this login.
        SharedUtil.putBoolean(LoginActivity.this, "httpsIsOpened", https.isOpened());
    }

    /**
     * 选择服务器地址
     */
    public void choiceIp() {

        // Fills the address list from saved accounts. The overlay is shown only when at least one
        // account exists, but the adapter and click handler are set either way.
        AccountManager manager = new AccountManager(this);
        final List<AccountDb> accountList = manager.fetchAccountDbList();
        if (accountList != null && accountList.size() != 0) {
            ipPart.setVisibility(View.VISIBLE);
        }

        LoginIpAdapter adapter = new LoginIpAdapter(this, android.R.layout.simple_list_item_1, accountList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (SingleClickSync.isFastDoubleClick()) return;
                AccountDb accountDb = accountList.get(position);
                // Picking an account fills the address, user ID and password and closes the
                // overlay. The HTTPS switch is not changed.
                loginIp.setText(accountDb.getUserIp());
                username.setText(accountDb.getUserId());
                psword.setText(accountDb.getUserPassword());
                ipPart.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 登录初始化
     */
    protected void setServerInfo(String ip, String projectNo,
                                 ManagerCallback callback) {

        String httpHead = "http://";
        if (https.isOpened()) {
            httpHead = "https://";
        }

        App.setBaseUrl(httpHead, ip);
        // setAppBaseKey reads App.BASE_IP, so it must run after App.setBaseUrl. The init request
        // goes out only after both static values are set, and doLogin's callback runs once it
        // completes.
        setAppBaseKey();
        LoginManager manager = new LoginManager(this);
        manager.doLoginInit(callback);
    }

    /**
     * 由服务器地址生成标识（去掉"."和":"）
     */
    private void setAppBaseKey() {

        App.BASE_KEY = App.BASE_IP.toLowerCase()
                .replace(".", "")
                .replace(":", "");
    }

    /**
     * [判断权限]
     */

    private void judgePermission() {
        // Checks six runtime permissions and requests only the ones not yet granted, all in one
        // call with request code 1. When all six are granted, no request is made and
        // onRequestPermissionsResult is not called from here.
        String[] per = {Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        List<String> persmless = new ArrayList<>();
        persmless.clear();
        for (int i = 0; i < per.length; i++) {
            // 收集未授予的权限
            int hasCallPhone = ContextCompat.checkSelfPermission(this, per[i]);
            if (hasCallPhone != PackageManager.PERMISSION_GRANTED) {
                persmless.add(per[i]);
            }
        }
        if (!persmless.isEmpty()) {
            ActivityCompat.requestPermissions(this, persmless.toArray(new String[persmless.size()]), 1);
        }


    }

    /**
     * [判断返回权限结果]
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only request code 1. permissions and grantResults are index-aligned, so each
        // grant is matched to its permission by position.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            boolean requestAgain = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                    // Switch-identity records are moved into account records once storage is
                    // granted. They are converted through a JSON round trip into AccountDb
                    // objects, inserted, and then all deleted, so a later grant finds the list
                    // empty and does nothing.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // 将切换身份记录迁移到账户记录
                        AccountManager accountManager = new AccountManager(this);
                        SwitchIdDbManager switchIdDbManager = new SwitchIdDbManager(this);

                        List<SwitchIdDb> switchIdDbList = switchIdDbManager.fetchSwitchIdDbList();
                        if (switchIdDbList != null && !switchIdDbList.isEmpty()) {
                            List<AccountDb> accountDbList = OaBaseTools.jsonToArrayList(OaBaseTools.toJson(switchIdDbList), AccountDb.class);
                            accountManager.insertAccountDb(accountDbList);
                            switchIdDbManager.deleteAll();
                        }
                    }
                }
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                    // A re-request is queued only when the system still allows a rationale for a
                    // denied permission. Denials with "don't ask again" give false and are not
                    // retried.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        requestAgain = true;
                    }

                }

            }
            // judgePermission checks all six again and asks only for those still missing. The
            // request can repeat for as long as the user keeps denying without blocking it.
            if (requestAgain) {
                judgePermission();
            }

        }

    }

    /**
     * [获得版本名称]
     */
    private String getVersionName() {

        // Returns the installed package's versionName, or "" when the package lookup throws
        // NameNotFoundException.
        String versionName = "";
        // 获取package manager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
