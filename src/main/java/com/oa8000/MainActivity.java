/*
 * Main screen that hosts the bottom menu and its fragments, forwards incoming chat messages to the
 * selected fragment, and runs an in-app update check. When the activity is created, a background
 * thread fetches the latest build info and posts a flag to DialogHandle. If the flag asks for an
 * update, the user is prompted, and on confirmation the APK downloads to external storage with a
 * progress dialog. The installer is launched only after isSameAppAndSigner confirms the downloaded
 * file has this app's package name and signatures; otherwise the file is deleted. A notification
 * extra named "action" is parsed as JSON and sent on to ModuleJumpUtil.
 */
package com.oa8000;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.activity.OaBaseMainActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.ModuleJumpUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.dialog.dialog.widget.PercentProgessDialog;
import com.oa8000.component.fragment.BottomMenuFragment;
import com.oa8000.estateServe.fragment.EstateServeFragment;
import com.oa8000.main.activity.PortalFragment;
import com.oa8000.msg.activity.MsgFragment;
import com.oa8000.util.Util;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends OaBaseMainActivity implements
        BottomMenuFragment.FragmentSwitchListener {
    /**
     * Created lazily by the first download progress callback, so it is null before any progress
     * has been reported.
     */
    private PercentProgessDialog percentProgessDialog;
    private BottomMenuFragment bottomMenuFragment;


    private PortalFragment portalFragment;

    // 传递过来的fragment，用来接收在新消息点击时的消息
    private Fragment currentFragment;

    /**
     * Written by check() on the worker thread and read later by download() on the main thread.
     */
    private String downloadURL;


    /**
     * Created in onCreate on the main thread, so messages from the worker thread are handled on
     * the UI thread.
     */
    private DialogHandle switchHandle;

    private EstateServeFragment estateServeFragment;

    /**
     * Stays true until the first progress callback builds the progress dialog.
     */
    private boolean isShowDialog = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            deleteDialog();
        }
    };

    @Override
    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        switchHandle = new DialogHandle();
        // The update request runs off the main thread, and only its int result comes back through
        // switchHandle.
        new Thread(new getDrableThread()).start();
        bottomMenuFragment = (BottomMenuFragment) getSupportFragmentManager()
                .findFragmentById(R.id.bottom_menu);


        // Only on a fresh start: after the activity is recreated, the fragment manager restores
        // its fragments, and adding them again would stack a duplicate.
        if (savedInstanceState == null) {
            // checkModule returns false when the intent carries linkType "msg". In that case the
            // messages tab is opened instead of the estate serve fragment.
            if(this.checkModule()){
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                estateServeFragment = bottomMenuFragment.getEstateServeFragment();
                // 重新替换子页面
                fragmentTransaction.add(R.id.main_framelayout, estateServeFragment);
                fragmentTransaction.commit();
            }
        }

        // 点击通知时跳到对应的module
        String retPage = getIntent().getStringExtra("action");
        // The "action" extra is the JSON payload from a tapped notification.
        if (!OaBaseTools.isEmpty(retPage)) {
            // 根据消息内容进行相应页面的跳转
            clickModule(retPage);
        }

    }


    class getDrableThread implements Runnable {

        public getDrableThread() {
            super();
        }

        @Override
        public void run() {
            // 0 means an update is available and 1 means it is not; only 0 triggers the dialog.
            int version = check();
            switchHandle.sendEmptyMessage(version);
        }
    }

    class DialogHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 shows the prompt; a result of 1 is ignored.
            switch (msg.what) {
                case 0:
                    deleteDialog();
                    break;
            }
        }
    }

    public int check() {
        // flag changes to 0 only when the response parses and the remote buildVersion is
        // numerically greater than the local versionName. Example: remote "1.3" against local
        // "1.2" gives 1.3 > 1.2, so flag becomes 0.
        int flag = 1;//表示 不需要更新
        String versionName = getVersion();//获取当前的版本
        //1. 通过蒲公英接口 提供的URL地址 进行 Post的请求
        String path = "https://www.pgyer.com/apiv2/app/check?appKey=YOUR_PGYER_APP_KEY&_api_key=YOUR_PGYER_API_KEY";
        String result = Httputils.doPost(path);
        LoggerUtil.e("ttt"+result);
        //2. 从返回部分的JSON字符串中获取 versionName 和 downLoadURL地址
        try {
            JSONObject json = new JSONObject(result);
            String str = json.getString("data");
            JSONObject json2 = new JSONObject(str);
            String buildVersion = json2.getString("buildVersion");
            // downloadURL is stored before the comparison, so it is set even when no update is
            // needed.
            downloadURL = json2.getString("downloadURL");
            if (Double.valueOf(buildVersion) > Double.valueOf(versionName)) {
                flag = 0;//表示 需要更新
            }
        } catch (JSONException e) {
            // On a JSON error the flag stays 1, so the user is not prompted.
            e.printStackTrace();
        }
        return flag;
    }

    private void deleteDialog() {
        // Cancel only closes the dialog; confirm starts download() and then closes it.
        final DeleteDialog dialog = new DeleteDialog(this);
        dialog.setMessage("app有新版本，是否进行更新");
        dialog.setCancelable(true);
        dialog.setNoOnclickListener((getMessage(R.string.myCancel)),
                new DeleteDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
        dialog.setYesOnclickListener(getMessage(R.string.commonSure),
                new DeleteDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        download();
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }


    private void updateProcess() {

    }

    private void hidenProcess() {
        // The null check covers a download that succeeds or fails before any progress callback has
        // created the dialog.
        if (percentProgessDialog != null) {
            percentProgessDialog.dismiss();
        }
    }


    public void download() {

        // The same fixed path is rebuilt in onSuccess, so the two strings must stay identical.
        String target = Environment.getExternalStorageDirectory() + "/update.apk";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(downloadURL, target, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // The first callback builds and shows the dialog with the total size; every
                // callback, including that one, then updates the current progress.
                if (isShowDialog){
                    isShowDialog=false;
                    percentProgessDialog = new PercentProgessDialog(MainActivity.this);
                    percentProgessDialog.setUploadFlag(false);
                    percentProgessDialog.setTotalSize(total);
                    percentProgessDialog.showNumber(true);
                    percentProgessDialog.show();
                }
                percentProgessDialog.setProcess(current);
                LoggerUtil.e("current:" + current + "/" + total);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                System.out.print("****" + responseInfo.toString());
                LoggerUtil.e("下载成功");
                hidenProcess();

                String path = Environment.getExternalStorageDirectory() + "/update.apk";
                File apkFile = new File(path);
                // A file that fails the package name and signature check is deleted and never
                // offered to the installer.
                if (isSameAppAndSigner(apkFile)) {
                    installAPK(apkFile);
                } else {
                    LoggerUtil.e("安装包签名不一致");
                    apkFile.delete();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                System.out.print("*1***" + e.toString());
                System.out.print("**1**" + s);
                LoggerUtil.e("下载失败");
                hidenProcess();
            }
        });
    }

    /**
     * 安装app更新
     *
     * @param apk
     */
    private void installAPK(File apk) {
        Intent intent = new Intent("android.intent.action.VIEW");
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            Uri apkUri =
                    FileProvider.getUriForFile(MainActivity.this, "com.oa8000.android_8_dlwygl.fileProvider", apk);//在AndroidManifest中的android:authorities值
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
        // The activity finishes after handing off to the installer.
        finish();
    }

    /**
     * 检查安装包的包名和签名是否与当前应用一致
     */
    private boolean isSameAppAndSigner(File apk) {
        PackageManager pm = getPackageManager();
        // Rejected when the archive cannot be parsed, declares another package, or carries no
        // signatures.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // The comparison uses sets, so order does not matter and duplicates collapse. Example:
            // archive {A} against installed {A} is true, while {A, B} against {A} is false.
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取当前应用程序的版本号
     */
    private String getVersion() {
        // Returns an empty string if the package lookup fails.
        String version = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getApplication()
                    .getPackageName(), 0);

            String appName = info.applicationInfo.loadLabel(
                    MainActivity.this.getPackageManager()).toString();
            version = info.versionName;

            LoggerUtil.e("appName:" + appName);
            LoggerUtil.e("versionName:" + version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }


    /**
     * Only msgType and linkId are kept: traceFlag and hasPhoneForm are read but their values are
     * discarded. The jump happens only when msgType is non-empty, and malformed JSON is just
     * printed.
     */
    private void clickModule(String customContentString) {
        LoggerUtil.e("HPushInterface customContentString.... : " + customContentString);
        if (customContentString != null) {
            try {
                // JSON串解析
                JSONObject jsonTotal = new JSONObject(customContentString);
                // 获取msgType
                String msgType = Util.getJasonValue(jsonTotal, "msgType", "");
                // 获取客户端业务ID
                String linkId = Util.getJasonValue(jsonTotal, "linkId", "");

                Util.getJasonValue(jsonTotal, "traceFlag", "");
                Util.getJasonValue(jsonTotal, "hasPhoneForm", "");
                LoggerUtil.e("HPushInterface linkType--->" + msgType);
                LoggerUtil.e("HPushInterface linkId--->" + linkId);

                if (!"".equals(msgType)) {
                    // 根据msgType进行页面跳转
                    ModuleJumpUtil.jumpToModule(this, msgType, linkId, 2, customContentString);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true, meaning the default fragment should be added, when there are no extras or
     * linkType is anything other than "msg".
     */
    private boolean checkModule(){
        Bundle bundle = getIntent().getExtras();
        if(null == bundle){
            return true;
        }
        String msgType = bundle.getString("linkType");
        if("msg".equals(msgType)){
            bottomMenuFragment.messageClick();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity; it sends the whole task to the background, so the
        // screen stays alive.
        quitMypage();
    }

    private void quitMypage() {
        // 返回
        moveTaskToBack(true);
    }

    @Override
    public void executeChangeMainUncheckNum(int uncheckNum) {
        // 显示或隐藏角标
        LoggerUtil.e("MainActivity:", "uncheckNum:" + uncheckNum);
        refreshMsgFragment();

    }

    private void refreshMsgFragment() {
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // PERMISSION_REQUEST_CODE is consumed with no action, and every other request code goes to
        // the superclass.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void swichFragment(Fragment fragment) {
        // Remembers the fragment chosen in the bottom menu; handlerRecieveMsg and onError route
        // based on it.
        this.currentFragment = fragment;
    }

    @Override
    public void handlerRecieveMsg(Message message) {
        // 传递到当前fragment去处理消息
        if(currentFragment instanceof MsgFragment){
            ((MsgFragment)currentFragment).handlerRecieveMsg(message);
        }else{
            // When the current fragment is not a MsgFragment, the bottom menu handles the message
            // instead.
            bottomMenuFragment.handlerRecieveMsg(message);
        }
    }

    public void reloadPortalNum(){
        // Does nothing while portalFragment is null.
        if (portalFragment != null) {
            portalFragment.reloadNum();
        }
    }

    @Override
    public void onError() {
        // 如果出错，传递消息给fragment
        if (currentFragment instanceof MsgFragment) {
            MsgFragment msgFg = (MsgFragment) currentFragment;
            // An error reaches a current MsgFragment as a message with what = 1; with any other
            // fragment it is dropped.
            Message msg = Message.obtain();
            msg.what = 1;
            msgFg.handlerRecieveMsg(msg);
        }
    }
}
