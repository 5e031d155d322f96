/*
 * Builds the personal settings screen as a list fragment. onCreateView inflates the layout, wires
 * every row and switch in initView, and fills the font-size menu. Row taps go through onClick,
 * which drops fast repeat taps and then either opens another screen or acts in place, such as
 * clearing the cache or quitting. The fingerprint, gesture and face switches are loaded from the
 * server by fetchUserSettingForPhone. They turn on only after a confirming step: the fingerprint
 * dialog, or a result that comes back to onActivityResult under ISGESTURE or SWITCH_FACE. Turning
 * one off saves "0" in that switch's own argument slot of saveUserSettingForPhone.
 */
package com.oa8000.my.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oa8000.App;
import com.oa8000.MainActivity;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.FileUtil;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.fragment.OaBaseListFragment;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.UserUser;
import com.oa8000.component.dialog.dialog.entity.DialogMenuItem;
import com.oa8000.component.dialog.dialog.listener.OnOperItemClickL;
import com.oa8000.component.dialog.dialog.widget.ActionSheetDialog;
import com.oa8000.component.viewPictrue.viewPictureActivity;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.component.widget.SwitchView;
import com.oa8000.login.manager.LoginManager;
import com.oa8000.login.recognition.model.RecognizeModel;
import com.oa8000.my.manager.MyPageManager;
import com.oa8000.my.recognition.fingerprint.FingerDialog;
import com.oa8000.my.recognition.gesture.CreateGestureActivity;
import com.oa8000.util.VersionControl;
import com.oa8000.util.recognition.face.PermissionActivity;
import com.oa8000.util.recognition.fingerprint.Finger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class MyActivity extends OaBaseListFragment implements View.OnClickListener {
    private static final String TAG = "MyActivity";
    private RelativeLayout personalSettings, switchskip, qrCode;
    private LinearLayout modifPassword, modifFontSize, safeLayout, about, chatSetting, wipeCache, quit;
    private ImageView switchId;
    private TextView pushTitle, modifFontSizeTitle, modifPasswordTitle, quitTitle, wipeCacheTitle, chatSettingTitle;
    private SwitchView pushBtn, nocturnalPushBtn;
    /**
     * Request code for the skin screen; onActivityResult finishes the host activity when that
     * screen returns extras.
     */
    public static final int SWITCH_PEELER = 14322;
    private LinearLayout my_layoutmessagepush;
    private TextView nocturnalPushTitle;

    private TextView versonName;

    private TextView username, deptname, userphone;
    private HeadImageView img_round;

    private ActionSheetDialog dialog;
    /**
     * Entries for the font-size action sheet, filled by initDialogMenuItem; toSelectModule maps a
     * tapped position back to an entry by index.
     */
    private ArrayList<DialogMenuItem> selectList = new ArrayList<DialogMenuItem>();

    /**
     * 点击标志，收到消息后重置
     */
    private boolean finClkFlg = true;

    /**
     * Any message delivered here sets finClkFlg back to true; the message content is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finClkFlg = true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        App.setFontSize(getActivity());
        View layView = inflater.inflate(R.layout.my, container, false);
        initView(layView);
        initDialogMenuItem();
        return layView;
    }

    /**
     * Reads the whole stream as UTF-8, one line at a time, and appends a newline after every line,
     * so "a\r\nb" comes back as "a\nb\n" and an empty stream gives "". On a read error the stack
     * trace is printed and the text read so far is returned. The stream is not closed here; the
     * caller closes it.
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
     * Opens an asset by path, turns it into text with getString and closes the stream. Returns
     * null if the asset cannot be opened.
     */
    public String initAssets(String path) {
        String msg = null;
        try {
            InputStream inss = getContext().getAssets().open(path);
            msg = getString(inss);
            inss.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return msg;

    }

    /**
     * Shows an asset's text in a custom dialog with the given title. type 0 shows the
     * agree/disagree row and hides the bottom button row; any other type does the reverse. Agree
     * stores 1 and disagree stores 0 under the shared key isChooseYinsi, and both then close the
     * dialog.
     */
    public void yinsiClick(String path, String title, int type) {
        String msg = initAssets(path);
        View myView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_xieyi_yinsi_style, null);
        TextView tv_title = (TextView) myView.findViewById(R.id.tv_title);
        LinearLayout agreeLayout = (LinearLayout) myView.findViewById(R.id.agreeLayout);
        LinearLayout btnLayout = (LinearLayout) myView.findViewById(R.id.ll_btn_bottom);
        tv_title.setText(title);
        TextView setcontent = (TextView) myView.findViewById(R.id.tv_content);
        setcontent.setText(msg);
        // show() runs before the window attributes are read and changed, so the size set below is
        // applied to a dialog that is already visible.
        final Dialog dialog = new AlertDialog.Builder(getContext()).setView(myView).show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值

        if(type==0){
            agreeLayout.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
            Button agreeBtn =  myView.findViewById(R.id.agreeBtn);
            Button disAgreeBtn = myView.findViewById(R.id.disAgreeBtn);
            agreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedUtil.putInt(getContext(), "isChooseYinsi", 1);
                    dialog.dismiss();
                }
            });

            disAgreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedUtil.putInt(getContext(), "isChooseYinsi", 0);
                    dialog.dismiss();
                }
            });
        }else{
            agreeLayout.setVisibility(View.GONE);
            btnLayout.setVisibility(View.VISIBLE);
        }
        // The cancel button only dismisses the dialog and writes no choice.
        Button btnCancle = (Button)myView.findViewById(R.id.tv_cancle);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });



        // These sizes are raw pixels, not scaled by density, so the dialog's physical size differs
        // between screens.
        p.width = 800;
        p.height = 1200;
        dialog.getWindow().setAttributes(p);
        // A transparent window background lets only the custom layout's own background show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Looks up each view, sets titles and attaches listeners. It also calls showUserinfo and
     * fetchUserSettingForPhone from inside, so most state is in place once it returns.
     */
    protected void initView(View view) {
        pushTitle = (TextView) view.findViewById(R.id.my_messagepush_title);//用户协议与隐私政策
        // This title and the one below are both set to the user agreement and privacy policy text,
        // whatever the layout held.
        pushTitle.setText("用户使用协议与隐私政策");
        my_layoutmessagepush = (LinearLayout) view.findViewById(R.id.my_layoutmessagepush);
        nocturnalPushTitle = (TextView) view.findViewById(R.id.my_nocturnalpush_title);
        nocturnalPushTitle.setText("用户使用协议与隐私政策");
        my_layoutmessagepush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type 1 opens the text read-only, with the bottom buttons and no agree/disagree
                // choice.
                yinsiClick("yhxyandyszc.txt","用户协议与隐私政策",1);
            }
        });
        chatSettingTitle = (TextView) view.findViewById(R.id.chat_setting_title);

        modifPasswordTitle = (TextView) view.findViewById(R.id.my_laymodifps_title);
        modifPasswordTitle.setText(this.getMessage(R.string.myModifPassword));

        modifFontSizeTitle = (TextView) view.findViewById(R.id.my_part_fontSize_title);
        modifFontSizeTitle.setText(this.getMessage(R.string.myFontSize));

        wipeCacheTitle = (TextView) view.findViewById(R.id.my_layempty_title);
        wipeCacheTitle.setText(this.getMessage(R.string.myEmptyCache));

        quitTitle = (TextView) view.findViewById(R.id.my_quit_title);
        quitTitle.setText(this.getMessage(R.string.myQuit));
        fingerTitle = (TextView) view.findViewById(R.id.my_finger_title);
        fingerTitle.setText(this.getMessage(R.string.myFinger));

        gestureTitle = (TextView) view.findViewById(R.id.my_gesture_title);
        gestureTitle.setText(this.getMessage(R.string.myGesture));

        faceTitle = (TextView) view.findViewById(R.id.my_face_title);
        faceTitle.setText(this.getMessage(R.string.myFace));

        versonName = (TextView) view.findViewById(R.id.versonName);

        // If the package lookup fails, the version label keeps its layout text.
        try {
            String pkName = getContext().getPackageName();
            String versionName = getContext().getPackageManager().getPackageInfo(
                    pkName, 0).versionName;

            versonName.setText("测试版本： " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        switchId = (ImageView) view.findViewById(R.id.my_switchId);
        switchId.setOnClickListener(this);

        switchskip = (RelativeLayout) view.findViewById(R.id.my_switch_skip);
        switchskip.setOnClickListener(this);

        modifFontSize = (LinearLayout) view.findViewById(R.id.my_part_fontSize);
        modifFontSize.setOnClickListener(this);

        modifPassword = (LinearLayout) view.findViewById(R.id.my_laymodifps);
        modifPassword.setOnClickListener(this);

        qrCode = (RelativeLayout) view.findViewById(R.id.my_qrcode_click);
        qrCode.setOnClickListener(this);

        personalSettings = (RelativeLayout) view.findViewById(R.id.my_setting);
        personalSettings.setOnClickListener(this);

        chatSetting = (LinearLayout) view.findViewById(R.id.chat_setting_layout);
        chatSetting.setOnClickListener(this);

        wipeCache = (LinearLayout) view.findViewById(R.id.my_empty_part);
        wipeCache.setOnClickListener(this);

        quit = (LinearLayout) view.findViewById(R.id.my_quit);
        quit.setOnClickListener(this);

        //推送控制
        pushBtn = (SwitchView) view.findViewById(R.id.my_messagepush_btn);
        // The switch starts from the push flag held in App.userInfo.clientSetup.
        pushBtn.setOpened(App.userInfo.clientSetup.isReceivePush());
        pushBtn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {

                pushBtn.setOpened(true);
                // The server is told through isReceivePush, and the in-memory flag changes at
                // once. The server reply is ignored, so the local state changes even if the
                // request fails.
                isReceivePush("1");
                App.userInfo.clientSetup.setPushFlg(1);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                pushBtn.setOpened(false);
                isReceivePush("0");
                App.userInfo.clientSetup.setPushFlg(0);
            }
        });


        nocturnalPushBtn = (SwitchView) view.findViewById(R.id.my_nocturnalpush_btn);
        /*-------信息-------*/
        username = (TextView) view.findViewById(R.id.my_username);
        deptname = (TextView) view.findViewById(R.id.my_deptno);
        userphone = (TextView) view.findViewById(R.id.my_phone);

        img_round = (HeadImageView) view.findViewById(R.id.img_round);
        img_round.setOnClickListener(this);
        showUserinfo();

        //指纹等设置
        safeLayout = (LinearLayout) view.findViewById(R.id.my_safe_part);
        // Hides the security section but still wires its switches and fetches their states.
        if (VersionControl.get805VersionRank()) {
            safeLayout.setVisibility(View.GONE);
        }
        // This request is made before the three switches below are looked up, and its callback
        // sets them. It must therefore arrive after initView finishes.
        fetchUserSettingForPhone();

        fingerBtn = (SwitchView) view.findViewById(R.id.my_finger_btn);
        fingerBtn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {

                LoggerUtil.e(TAG, "toggleToOn");
                // The switch snaps back to off at once. It shows on only after the fingerprint
                // dialog reports success and the server save callback runs.
                fingerBtn.setOpened(false);
                Finger finger = new Finger(getActivity());

                // When canStart() is false nothing more happens, and the switch stays off.
                if (finger.canStart()) {
                    fingerDialog = new FingerDialog(getActivity());
                    fingerDialog.setResultCallback(new FingerDialog.onFingerResultCallback() {
                        @Override
                        public void onFingerResult(boolean success) {
                            if (success) {
                                MyPageManager myPageManager = new MyPageManager(getActivity());
                                // The first argument carries the fingerprint flag; the gesture and
                                // face handlers use the second and third. Empty strings fill the
                                // rest.
                                myPageManager.saveUserSettingForPhone("1", "", "", "", "", "", new ManagerCallback() {
                                    @Override
                                    public void setResult(Object resultObject) {
                                        fingerBtn.setOpened(true);
                                    }
                                });
                            }
                        }
                    });
                    fingerDialog.show();
                }
            }

            @Override
            public void toggleToOff(SwitchView switchView) {

                MyPageManager myPageManager = new MyPageManager(getActivity());
                // Turning off saves "0" and shows the switch off only once the save callback runs.
                myPageManager.saveUserSettingForPhone("0", "", "", "", "", "", new ManagerCallback() {
                    @Override
                    public void setResult(Object resultObject) {
                        fingerBtn.setOpened(false);
                    }
                });
            }
        });


        //手势设置
        gestureBtn = (SwitchView) view.findViewById(R.id.my_gesture_btn);
        gestureBtn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                //添加手势
                gestureBtn.setOpened(false);
                // The switch stays off until CreateGestureActivity returns an isGesture extra
                // under ISGESTURE.
                Intent setIntent = new Intent(MyActivity.this.getActivity(), CreateGestureActivity.class);

                startActivityForResult(setIntent, ISGESTURE);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                MyPageManager myPageManager = new MyPageManager(getActivity());
                myPageManager.saveUserSettingForPhone("", "0", "", "", "", "", new ManagerCallback() {
                    @Override
                    public void setResult(Object resultObject) {
                        gestureBtn.setOpened(false);
                    }
                });
            }
        });

        //人脸设置
        faceBtn = (SwitchView) view.findViewById(R.id.my_face_btn);
        faceBtn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                faceBtn.setOpened(false);
                // faceType false is passed to PermissionActivity. Only resultCode 1 under
                // SWITCH_FACE turns this switch on.
                Intent setIntent = new Intent(MyActivity.this.getActivity(), PermissionActivity.class);
                setIntent.putExtra("faceType", false);

                startActivityForResult(setIntent, SWITCH_FACE);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                MyPageManager myPageManager = new MyPageManager(getActivity());
                myPageManager.saveUserSettingForPhone("", "", "0", "", "", "", new ManagerCallback() {
                    @Override
                    public void setResult(Object resultObject) {
                        faceBtn.setOpened(false);
                    }
                });
            }
        });

    }

    private boolean fingerSwitch;
    private boolean faceSwitch;
    /**
     * Holds the last gesture result read in onActivityResult.
     */
    private boolean isGesture = false;
    private SwitchView fingerBtn;
    private SwitchView gestureBtn;
    private SwitchView faceBtn;
    /**
     * Kept as a field so onStop can dismiss a dialog that is still open.
     */
    private FingerDialog fingerDialog;

    private TextView fingerTitle, gestureTitle, faceTitle;


    /**
     * 显示用户信息
     */
    private void showUserinfo() {
        // Fills the header from App.userInfo. The head image URL is a plain join of BASE_DOMAIN,
        // the server's head image path and the file name, with no separators added, so each part
        // must carry its own slashes. With no file name, a generated avatar is drawn from the user
        // id and name.
        UserUser userUser = App.userInfo.getAppUser();
        username.setText(userUser.getUserName());
        deptname.setText(userUser.getDeptName());
        userphone.setText(userUser.getMobilePhone());
        if (userUser.getHeadImg() != null && !userUser.getHeadImg().isEmpty()) {
            String url = App.BASE_DOMAIN + App.serverInfo.getHeadImgPath() + userUser.getHeadImg();
            Glide.with(this).load(url).into(img_round);
        } else {
            img_round.showHeadImage(userUser.getUserId(), userUser.getUserName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads App.userInfo again on each resume, so changes made while away appear on return.
        showUserinfo();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes a fingerprint dialog that is still showing when the fragment stops.
        if (fingerDialog != null && fingerDialog.isShowing()) {
            fingerDialog.dismiss();
        }
    }

    /**
     * 获取指纹、人脸、手势开关的状态
     */
    private void fetchUserSettingForPhone() {
        LoginManager loginManager = new LoginManager(getActivity());
        // Each switch opens only when its field equals "1". Any other value, null included, closes
        // it.
        loginManager.fetchUserSettingForPhone("", new ManagerCallback<RecognizeModel>() {
            @Override
            public void setResult(RecognizeModel obj) {
                if ("1".equals(obj.getIsFinger())) {
                    fingerBtn.setOpened(true);
                } else {
                    fingerBtn.setOpened(false);
                }
                if ("1".equals(obj.getIsFace())) {
                    faceBtn.setOpened(true);
                } else {
                    faceBtn.setOpened(false);
                }
                if ("1".equals(obj.getIsGesture())) {
                    gestureBtn.setOpened(true);
                } else {
                    gestureBtn.setOpened(false);
                }
            }

        });
    }


    @Override
    public void onClick(View view) {
        // Repeat taps that come too fast are dropped before any action runs.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.my_switchId:    //账号切换
                switchId();
                break;
            case R.id.my_switch_skip://我的皮肤
                switchPeeler();
                break;
            case R.id.my_part_fontSize://字体
                toSelectModule();
                break;
            case R.id.chat_setting_layout:
                // The chat setting row opens VersionListActivity.
                startActivity(new Intent(getActivity(), VersionListActivity.class));
                break;
            case R.id.my_laymodifps://修改密码
                modifPassword();
                break;

            case R.id.my_qrcode_click://二维码
                qrCode();
                break;
            case R.id.my_setting://个人设置
                personalSettings();
                break;
            case R.id.my_empty_part://清理缓存
                // Clears the cache first, then shows the confirmation through the host activity.
                FileUtil.clear(activity);
                activity.alert(R.string.commonClearFinish);
                break;
            case R.id.my_quit://退出
                activity.quit();
                break;
            case R.id.img_round://头像
                seeBigImage();
                break;
            default:
                break;
        }
    }


    /**
     * 初始化Dialog中List
     */
    private void initDialogMenuItem() {
        // Refills the field list on every call. The ids here must match the cases in
        // toSelectModule.
        selectList.clear();
        selectList.add(new DialogMenuItem(this.getMessage(R.string.myFontNormal), 1001));
        selectList.add(new DialogMenuItem(this.getMessage(R.string.myFontMiddle), 1002));
        selectList.add(new DialogMenuItem(this.getMessage(R.string.myFontBig), 1003));
    }

    /**
     * Builds a new sheet over selectList each time it opens. The item listener is attached after
     * show(), and it picks the entry by position.
     */
    private void toSelectModule() {
        dialog = new ActionSheetDialog(getActivity(), selectList, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {

            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogMenuItem dialogMenuItem = selectList.get(position);
                // An id outside 1001–1003 matches no case, so nothing changes and the sheet stays
                // open.
                switch (dialogMenuItem.mResId) {
                    case 1001:
                        App.FONT_SIZE = 1;
                        setFontSize();
                        break;
                    case 1002:
                        App.FONT_SIZE = 2;
                        setFontSize();
                        break;
                    case 1003:
                        App.FONT_SIZE = 3;
                        setFontSize();
                        break;
                }
            }
        });
    }

    /**
     * Closes the sheet, then finishes the host activity and starts MainActivity again, so the
     * screens are rebuilt after App.FONT_SIZE changes.
     */
    private void setFontSize() {
        dialog.dismiss();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        getActivity().finish();
        startActivity(intent);
    }

    /**
     * onActivityResult tells results apart by request code, so these must stay different from each
     * other and from SWITCH_PEELER.
     */
    public static final int ISGESTURE = 15879;
    public static final int SWITCH_FACE = 10001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SWITCH_PEELER) { //换肤
            // Only a result that carries extras finishes the host activity; a return with no data
            // leaves it open.
            if (data != null && !data.getExtras().isEmpty()) {
                getActivity().finish();
            }
        }else if(requestCode == SWITCH_FACE){
            //人脸识别开启
            if(resultCode == 1){
                faceBtn.setOpened(true);
            }
        } else if (data != null && requestCode == ISGESTURE) {
            // The switch follows the isGesture extra and is off when the extra is missing; a null
            // data leaves it as it was.
            isGesture = data.getBooleanExtra("isGesture", false);
            gestureBtn.setOpened(isGesture);
        }
    }

    /**
     * 换肤
     */
    private void switchPeeler() {
        startActivityForResult(new Intent(getActivity(), SwitchSkipActivity.class), SWITCH_PEELER);
    }

    /**
     * 账号切换
     */
    private void switchId() {
        startActivity(new Intent(getActivity(), SwitchIdActivity.class));
    }

    /**
     * 修改密码
     */
    private void modifPassword() {
        startActivity(new Intent(getActivity(), ModifyPsActivity.class));
    }

    /**
     * 二维码功能
     */
    private void qrCode() {
        startActivity(new Intent(getActivity(), QRcodeActivity.class));
    }

    /**
     * 个人设置
     */
    private void personalSettings() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        // If SettingActivity is already in the task, the activities above it are closed before it
        // is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 跳 关于我们
     */
    private void jumpAbout() {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    //查看大图
    private void seeBigImage() {
        startActivity(new Intent(getActivity(), viewPictureActivity.class));
    }

    /**
     * 推送开关
     */
    public void isReceivePush(String flag) {
        // Sends the push flag to the server. The callback is empty, so success and failure are
        // both ignored.
        MyPageManager myPageManager = new MyPageManager(activity);
        myPageManager.updateClientSetup(flag, new ManagerCallback<String>() {
            @Override
            public void setResult(String resultObject) {

            }
        });
    }
}
