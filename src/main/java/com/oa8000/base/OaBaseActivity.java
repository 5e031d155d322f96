/*
 * Base screen for the app's pages. On creation it records the page class, applies font size and
 * the status bar, and registers with the shared ActivityManager. It also starts watching home,
 * lock and call events, and makes sure the one static chat thread exists. That thread restarts in
 * onResume and pauses on any HomeWatcher event, so polling runs only while a page is in front.
 * Navigation helpers pair startActivity with slide animations, and finish keeps the
 * ActivityManager stack in step. Logout, kick-off and account switch wipe the global session, then
 * open the login screen or, with the 805 rank, replay stored credentials.
 */
package com.oa8000.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.oa8000.App;
import com.oa8000.MainActivity;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.activity.OaBaseListActivity;
import com.oa8000.base.common.AppUtil;
import com.oa8000.base.common.CommToast;
import com.oa8000.base.common.FileUtil;
import com.oa8000.base.common.HomeWatcher;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.common.SoftHideKeyBoardUtil;
import com.oa8000.base.common.SystemTitleUtil;
import com.oa8000.base.common.UserInfo;
import com.oa8000.base.db.model.AccountDb;
import com.oa8000.base.manager.ActivityManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.chat.util.ChatGetMessageThread;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.dialog.dialog.listener.OnBtnClickL;
import com.oa8000.component.dialog.dialog.widget.NormalDialog;
import com.oa8000.login.activity.LoginActivity;
import com.oa8000.login.manager.LoginManager;
import com.oa8000.login.recognition.fingerprint.FingerActivity;
import com.oa8000.login.recognition.gesture.GestureLoginActivity;
import com.oa8000.login.recognition.model.RecognizeModel;
import com.oa8000.util.VersionControl;
import com.oa8000.util.recognition.face.PermissionActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseActivity
 * 在此处处理监听操作
 * 接口请求方法名规范：
 * get---获取信息
 * do---保存、更新或删除信息
 */
public abstract class OaBaseActivity extends OaBaseAlertActivity implements HomeWatcher.OnHomePressedListener {

    /**
     * Static, so one message thread is shared by every page; it is created lazily by
     * getChatGetMessageThread and set to null whenever the session is cleared.
     */
    public static ChatGetMessageThread chatGetMessageThread;

    protected String pageName;
    /**
     * Takes the App.userInfo reference when the page is constructed, so this field still holds
     * that object after clearField later nulls App.userInfo.
     */
    protected UserInfo userInfo = App.userInfo;

    private OaBaseManager manager;
    private HomeWatcher homeWatcher;
    private ActivityManager activityManager = ActivityManager.getInstance();
    private static final String TAG = "OaBaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stack frame 1 is the caller of this onCreate, which is the subclass's onCreate when it
        // calls super, so pageName holds the concrete page's class name.
        pageName = new Throwable().getStackTrace()[1].getClassName();
        LoggerUtil.e(OaBaseListActivity.class, "pageName==>" + pageName);
        App.setFontSize(this);
        // Registration here pairs with removeActivity in finish and onBackRemoveActivity in
        // onBackPressed.
        activityManager.addActivity(this);
        homeWatcher = new HomeWatcher(this);
        homeWatcher.startWatch();
        // Every callback from the watcher (home, long home, lock, incoming call) ends in
        // executeOnPause.
        homeWatcher.setOnHomePressedListener(this);
        manager = new OaBaseManager(this);
        // Makes sure the static thread exists before onResume calls restart on it.
        getChatGetMessageThread();
        if (Build.VERSION.SDK_INT >= 21) {
            App.setTransparentStateBar(this, false);
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super.setContentView, which in OaBaseAlertActivity also applies the language
        // setting.
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    /**
     * 1、消息接收线程实例化 2、存在就不再创建
     *
     * @return chatGetMessageThread 消息接收线程
     */
    public synchronized ChatGetMessageThread getChatGetMessageThread() {
        // The first page to call this creates the thread; later pages reuse the same instance.
        if (chatGetMessageThread == null) {
            chatGetMessageThread = new ChatGetMessageThread();
        }
        return chatGetMessageThread;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each page that comes to the front becomes App.baseAct and clears the kicked-off flag.
        App.baseAct = this;
        App.isKickOff = false;
        // Resumes the polling that executeOnPause stopped.
        chatGetMessageThread.restart();
    }

    private void executeOnPause() {
        // 停止线程消息推送
        System.out.println("进入到暂停。。");
        chatGetMessageThread.pause();
    }

    @Override
    protected String getMessage(int resId) {
        return SystemTitleUtil.message(this, resId);

    }

    /**
     * 被踢后获取消息
     */
    public void kickOff() {
        // Uses the standard cannot-receive-chat text as the dialog message.
        kickOff(this.getMessage(R.string.commonChatCanNotReceive));
    }

    /**
     * 被踢后获取消息
     */
    public void kickOff(final String msg) {
        // Posts the dialog to the main thread, whichever thread calls.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                final DeleteDialog dialog = new DeleteDialog(OaBaseActivity.this);
                dialog.setMessage(msg);
                dialog.setNoCancelBtn(false);
                dialog.setYesOnclickListener(OaBaseActivity.this.getMessage(R.string.commonSure), new DeleteDialog.onYesOnclickListener() {

                    @Override
                    public void onYesClick() {
                        // Confirming runs the full quit flow, including a possible automatic
                        // relogin, before the dialog closes.
                        quitAndFinishAll();//点击确定退出
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the watcher started in onCreate.
        homeWatcher.stopWatch();
        System.out.println("activity ====== onDestory called");
    }

    // ------------------------------------------------------------
    @Override
    public void onHomePressed() {
        executeOnPause();
    }

    @Override
    public void onHomeLongPressed() {
        executeOnPause();
    }

    @Override
    public void onLockPressed() {
        executeOnPause();
    }

    @Override
    public void onTellPhoneCallIn() {
        executeOnPause();
    }

    // ------------------------------------------------------------

    // 通用方法处理
    public void startActivityAnim(Intent intent) {
        startActivity(intent);
        // Must follow startActivity so the slide replaces the default transition for that launch.
        startRightToLeftAnim();
    }

    /**
     * 从右到左动画
     */
    public void startRightToLeftAnim() {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void startActivityRightToLeftAnim(Intent intent) {
        LoggerUtil.e(TAG, "startActivityRightToLeftAnim==>");
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        // Delegates with refreshFlag false, so this path never marks the page for refresh.
        startActivityRightToLeftAnim(intent, false);
    }

    public void startActivityRightToLeftAnim(Intent intent, boolean refreshFlag) {
        LoggerUtil.e(TAG, "refreshFlag1==>" + refreshFlag);
        // The two-argument form always passes needRefresh true.
        startActivityRightToLeftAnim(intent, refreshFlag, true);
    }
    public void startActivityRightToLeftAnim(Intent intent, boolean refreshFlag, boolean needRefresh) {
        LoggerUtil.e(TAG, "refreshFlag2==>" + refreshFlag);
        // With refreshFlag set, this page is marked in ActivityManager before the new page opens;
        // e.g. (intent, true) marks it with true, and (intent, true, false) marks it with false.
        if (refreshFlag) {
            ActivityManager.getInstance().setNeedRefreshActivity(this, needRefresh);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onBackPressed() {
        //防止双击
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        // The return animation is set before super.onBackPressed closes the page.
        overridePendingTransition(R.anim.return_back_in, R.anim.return_back_out);
        super.onBackPressed();

        // After the page closes, ActivityManager drops its entry for the page just left.
        ActivityManager.getInstance().onBackRemoveActivity();
    }

    public void doBackAnim() {
        onBackPressed();
    }

    @Override
    public void finish() {
        // Every plain finish() also removes this page from the ActivityManager stack.
        finish(true);

    }

    /**
     * 1、重载finish方法 2、removeActivity 为false时，不移除activity堆栈
     *
     * @param removeActivity 是否需要移除堆栈
     */
    public void finish(boolean removeActivity) {
        super.finish();

        if (removeActivity) {
            ActivityManager.getInstance().removeActivity(this);
        }

        // After any finish, the main screen, if still registered, reloads its portal counts.
        MainActivity mainActivity = ActivityManager.getInstance().getMainActivity();
        if (mainActivity != null) {
            mainActivity.reloadPortalNum();
        }
    }

    /**
     * finish，并刷新列表
     */
    public void finishAndRefreshList() {
        // finish(false) skips the plain removal so that removeActivity(this, true) below removes
        // the page exactly once, with the extra flag set.
        finish(false);
        ActivityManager.getInstance().removeActivity(this, true);
    }

    /**
     * 权限校验
     *
     * @param Action 权限标识
     * @return 权限
     */
    public boolean checkRank(String Action) {
        // The permission check for the given action key is done by OaBaseManager.
        return manager.checkRank(Action);
    }

    public void openNet() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.title(this.getMessage(R.string.commonAlert)).content(this.getMessage(R.string.commonSetNet)).btnText(this.getMessage(R.string.commonCancel), this.getMessage(R.string.commonSure)).style(1).titleTextSize(23);

        dialog.show();
        dialog.setOnBtnClickL(new OnBtnClickL() {// left button
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {// right button:sure
            @Override
            public void onBtnClick() {
                // Opens the system wireless settings so the user can turn networking on.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                dialog.dismiss();
            }
        });
    }

    /**
     * 替换findViewById，避免强制转化
     *
     * @param id
     * @param <T>
     * @return
     */
    public <T extends View> T getViewById(int id) {
        // Unchecked cast: T is inferred from the assignment, so a view of a different type throws
        // ClassCastException at the caller.
        return (T) (super.findViewById(id));
    }

    /**
     * 退出系统
     */
    public void quit() {
        final DeleteDialog dialog = new DeleteDialog(OaBaseActivity.this);
        dialog.setMessage(getMessage(R.string.mySureQuit));
        dialog.setNoCancelBtn(true);
        dialog.setYesOnclickListener(getMessage(R.string.commonSure), new DeleteDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                dialog.dismiss();
                // Logout is requested before quitAndFinishAll clears the user, server info and
                // chat thread.
                manager.logout();
                quitAndFinishAll();
            }
        });
        dialog.setNoOnclickListener(getMessage(R.string.commonCancel), new DeleteDialog.onNoOnclickListener() {

            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Stops and drops the shared chat thread, clears server and user info, the database and its
     * path, but leaves open pages registered. clearGlobalField below does the same and then also
     * clears the ActivityManager stack.
     */
    private void clearField() {
        chatGetMessageThread.pause();
        chatGetMessageThread = null;
        App.serverInfo = null;
        App.userInfo = null;

        App.clearDb();
        FileUtil.clearDbPath();
    }

    /**
     * 退出时，清除全局变量
     */
    private void clearGlobalField() {
        chatGetMessageThread.pause();
        chatGetMessageThread = null;
        App.serverInfo = null;
        App.userInfo = null;

        App.clearDb();
        FileUtil.clearDbPath();

        ActivityManager.getInstance().clearActivity();
    }

    /**
     * 设置ip 地址
     *
     * @param serverIPAdress 要设入的服务器 ip 地址
     * @param name           用户账号
     * @param managerCallback 接口引用类
     */
    protected void setServerInfo(String serverIPAdress, String name, ManagerCallback managerCallback) {

        String url;
        //是否开启https
        boolean httpIsOpened = SharedUtil.getBoolean(this, "httpsIsOpened", false);
        if (httpIsOpened) {
            url = "https://";
        } else {
            url = "http://";
        }
        App.setBaseUrl(url, serverIPAdress);
        LoginManager loginManager = new LoginManager(this);
        // Login initialisation runs against the base URL just set, and its result goes to
        // managerCallback.
        loginManager.doLoginInit(managerCallback);
    }

    /**
     * 点击按钮，结束activity(含login)
     */
    private void quitAndFinishAll() {
        // Automatic login is switched off before the session is wiped, in both branches below.
        SharedUtil.putBoolean(this, "automaticLoginFlg", false);
        boolean checkRank805 = VersionControl.get805VersionRank();
        clearField();
        // Without the 805 rank the user simply lands on the login screen. With it, the stored
        // loginId, password and server are replayed to log in again.
        if(!checkRank805) {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            ActivityManager.getInstance().clearActivity();
        }else{
            final String loginId = SharedUtil.getString(this, "loginId");
            final String password = SharedUtil.getString(this, "password");
            final String loginip = SharedUtil.getString(this, "loginip");
            final String deviceUUID = AppUtil.getMacAddress();
            // The JPush registration id is fetched only when it is missing or empty; it is the
            // default push id sent with the login.
            if (App.JPUSH_ID == null || "".equals(App.JPUSH_ID)) {
                App.JPUSH_ID = JPushInterface.getRegistrationID(this);
            }

            setServerInfo(loginip, null, new ManagerCallback() {
                @Override
                public void setResult(Object object) {
                    // The callback receives a Boolean from doLoginInit; false leads to the login
                    // screen in the final else branch.
                    Boolean result = (Boolean) object;

                    LoggerUtil.e("XIAOMI", "==================设备>" + Build.MANUFACTURER + VersionControl.get804VersionRank());

                    String gettuisongId;

                    //8.0.4版本用的是华为
                    if(("HUAWEI").equals(Build.MANUFACTURER.toUpperCase()) && VersionControl.get804VersionRank()){//华为

                        LoggerUtil.e("XIAOMI", "==================HUAWEI>" + App.HPUSH_ID);
                        if(OaBaseTools.isEmpty(App.HPUSH_ID)){

                            CommToast.show(OaBaseActivity.this,R.string.loginWaitHuaWeiTip,Toast.LENGTH_SHORT);
                            //进入登录界面
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);

                            //结束登录前屏蔽的界面
                            ActivityManager.getInstance().clearActivity();

                            return;
                        }

                        gettuisongId = App.HPUSH_ID;

                    }else if("XIAOMI".equals( Build.MANUFACTURER.toUpperCase() ) && VersionControl.get804VersionRank() ){//小米

                        LoggerUtil.e("XIAOMI", "==================小米>" + App.XPUSH_ID);
                        if(OaBaseTools.isEmpty(App.XPUSH_ID)){

                            LoggerUtil.e("XIAOMI", "==========ID为空>" + App.XPUSH_ID);

                            CommToast.show(OaBaseActivity.this,R.string.loginWaitHuaWeiTip,Toast.LENGTH_SHORT);
                            //进入登录界面
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);

                            //结束登录前屏蔽的界面
                            ActivityManager.getInstance().clearActivity();

                            return;
                        }
                        gettuisongId = App.XPUSH_ID;
                    }else{
                        // Every other device sends the JPush id.
                        gettuisongId = App.JPUSH_ID;
                    }

                    if (result) {
                        // Login is tried only when a server address was stored; with an empty one,
                        // no screen is started here.
                        if (!"".equals(loginip)) {
                            //登陆
                            LoginManager manager = new LoginManager(OaBaseActivity.this);
                            manager.login(loginId, password, deviceUUID, "CN", gettuisongId, false, new ManagerCallback<String>() {
                                @Override
                                public void setResult(String result) {
                                    String error = result;
                                    LoggerUtil.e("error---------------" + error);
                                    // A null result sends the user back to the login screen, with
                                    // the old stack cleared.
                                    if (result == null) {
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                        ActivityManager.getInstance().clearActivity();
                                        return;
                                    }
                                    String loginName = "";
                                    try {
                                        // The login result must be JSON containing "userName". A
                                        // parse failure is printed and the login screen is
                                        // opened.
                                        JSONObject json = new JSONObject(result);
                                        loginName = json.getString("userName");

                                        // On success, the user's recognition settings are fetched
                                        // next, and they choose the screen that follows.
                                        fetchUserSettingForPhone(loginId, loginName);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                        ActivityManager.getInstance().clearActivity();
                                    }
                                }
                            });
                        }
                    }else{
                        //进入登录界面
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 获取设置
     * @param loginId id
     * @param loginName 用户名
     */
    private void fetchUserSettingForPhone(final String loginId,final String loginName) {
        LoginManager loginManager = new LoginManager(this);
        loginManager.fetchUserSettingForPhone("", new ManagerCallback<RecognizeModel>() {
            @Override
            public void setResult(RecognizeModel object) {
                RecognizeModel model = object;
                model.setLoginId(loginId);
                model.setUserName(loginName);
                // Each recognition screen needs both its server flag set to "1" and a matching
                // lastLoginType: 1 for face, 2 for finger, 3 for gesture. E.g. isFinger "1" with
                // lastLoginType 1 falls through to LoginActivity.
                if("1".equals(model.getIsFace()) && SharedUtil.getInt(OaBaseActivity.this, "lastLoginType") == 1){
                    Intent intent = new Intent(OaBaseActivity.this,PermissionActivity.class);
                    intent.putExtra("recognizeModel",model);
                    intent.putExtra("faceType",true);
                    startActivity(intent);
                }else if("1".equals(model.getIsFinger()) && SharedUtil.getInt(OaBaseActivity.this, "lastLoginType") == 2){

                    Intent intent = new Intent(OaBaseActivity.this,FingerActivity.class);
                    intent.putExtra("recognizeModel",model);
                    startActivity(intent);
                }else if("1".equals(model.getIsGesture()) && SharedUtil.getInt(OaBaseActivity.this, "lastLoginType") == 3){//弹出手势登录界面
                    Intent intent = new Intent(OaBaseActivity.this,GestureLoginActivity.class);
                    intent.putExtra("recognizeModel",model);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(OaBaseActivity.this,LoginActivity.class);
                    intent.putExtra("recognizeModel",model);
                    startActivity(intent);
                }

                // The next screen is started before the old stack is cleared, so the new page is
                // already launching when the others close.
                ActivityManager.getInstance().clearActivity();
            }
        });
    }

    /**
     * 1、用户切换处理 2、调用登出接口 3、跳转登录页面
     *
     * @param accountDb 账号信息
     */
    protected void quitAndSwitch(AccountDb accountDb) {
        // Logout is sent before clearGlobalField wipes the session and finishes every registered
        // page.
        manager.logout();
        clearGlobalField();

        SharedUtil.putBoolean(this, "automaticLoginFlg", false);
        final String userIp = accountDb.getUserIp();
        final String userId = accountDb.getUserId();
        final String userPs = accountDb.getUserPassword();

        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        // The chosen account's ip, id and password are passed as extras to the login screen.
        intent.putExtra("userIp", userIp);
        intent.putExtra("userId", userId);
        intent.putExtra("userPs", userPs);
        SharedUtil.putBoolean(this, "automaticLoginFlg", false);
        startActivity(intent);
        finish();
    }

    /**
     * 直接进入到查看文件页面
     *
     * @param fileModel 文件模型
     */

    public void viewFileAction(FileModel fileModel) {
        // A null model is ignored; otherwise FileUtil opens the file viewer.
        if (fileModel == null) {
            return;
        }
        FileUtil.viewFileAction(OaBaseActivity.this, fileModel);
    }

    @Override
    public void onClick(View v) {

    }

    public void reloadData() {

    }

    /**
     * 初始化试图的抽象方法
     */
    protected abstract void initView();

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration cfg = res.getConfiguration();

        // Every call re-applies the current configuration and display metrics to the resources
        // before returning them.
        res.updateConfiguration(cfg, dm);
        return res;
    }

    /**
     * Hides the keyboard when a touch falls outside the focused EditText. Exceptions are printed
     * and swallowed, and views of other types are ignored.
     */
    public static void hideKeyboard(MotionEvent ev, View v, Activity activity) {

        try {
            if (v != null) {

                if (v instanceof EditText) {

                    int[] leftTop = {0, 0};
                    //获取输入框当前的location位置
                    v.getLocationInWindow(leftTop);
                    int left = leftTop[0];
                    int top = leftTop[1];
                    int bottom = top + v.getHeight();
                    int right = left + v.getWidth();
                    // E.g. an input at left 100, top 200, size 300x80 has bounds 100..400 by
                    // 200..280; a touch at (50, 250) is outside, so the keyboard hides, while one
                    // at (150, 250) keeps it open.
                    if (ev.getRawX() < left || ev.getRawX() > right || ev.getRawY() < top || ev.getRawY() > bottom) {

                        // 点击的是输入框以外的区域
                        IBinder token = v.getWindowToken();
                        //隐藏键盘
                        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
