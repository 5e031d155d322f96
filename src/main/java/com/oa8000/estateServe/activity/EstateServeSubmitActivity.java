/*
 * Collects a repair request on one screen and submits it as JSON through
 * EstateServeManager.submitRepairWork. The request holds an address, a category, a reporter name
 * and phone, reason text, an optional time, priority and importance switches, photos, videos and
 * voice clips. Each media item is uploaded as soon as it is captured, and the FileModel results
 * are kept in lists that the grid and voice adapters display. When the intent's "type" extra is
 * "edit", an existing work item is loaded by repairWorkId to pre-fill the fields. Press-and-hold
 * recording runs record(), then a one-second UIThread ticker, then stop(), whose delayed CMD_STOP
 * message in UIHandler uploads the WAV file.
 */
package com.oa8000.estateServe.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.AppConfig;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.exception.OaException;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.selectAddress.activity.SelectAddressActivity;
import com.oa8000.component.time.activity.DateAndTimeActivity;
import com.oa8000.component.upload.UploadUtil;
import com.oa8000.component.viewPictrue.viewPictureActivity;
import com.oa8000.component.widget.SwitchView;
import com.oa8000.estateServe.adapter.EstateServeSubmitCategoryAdapter;
import com.oa8000.estateServe.adapter.EstateServeSubmitPicAdapter;
import com.oa8000.estateServe.adapter.EstateServeVoiceAdapter;
import com.oa8000.estateServe.manager.AudioFileFunc;
import com.oa8000.estateServe.manager.AudioRecordFunc;
import com.oa8000.estateServe.manager.ErrorCode;
import com.oa8000.estateServe.manager.EstateServeManager;
import com.oa8000.estateServe.model.EstateServeDetailModel;
import com.oa8000.estateServe.model.EstateServeTypeModel;
import com.oa8000.estateServe.service.EstateServeUtil;
import com.oa8000.information.activity.MyGridView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 提交维修内容
 *
 */
public class EstateServeSubmitActivity extends OaBaseActivity implements NavigationDetail.OnRightPartClickInterface, MediaPlayer.OnCompletionListener ,MediaPlayer.OnPreparedListener {
    public static final int ANIMATOR_DURATION = 10;

    private NavigationDetail navigationDetail;
    private TextView category;
    private RelativeLayout categoryLayout;
    private RelativeLayout timeChooseLayout;
    private TextView time;
    private LinearLayout deleteLayout;
    private EditText memoEdit;
    private EditText address;
    private EditText people;
    private EditText tel;
    private LinearLayout addAddress;


    private RelativeLayout ipPart;
    private ListView listView;

    /**
     * Filled by initCategory and shown by choiceCategory; it is empty until the "repairType" fetch
     * returns, so the picker opens blank before then.
     */
    private List<EstateServeTypeModel> typeList = new ArrayList<EstateServeTypeModel>();
    /**
     * The chosen category, whose detail id onRightClick copies into repairTypeId. choiceCategory
     * replaces the whole object; in edit mode initText only sets its detail id.
     */
    private EstateServeTypeModel estateServeTypeModel = new EstateServeTypeModel();

    private LineBreakLayout lineBreakLayout;

    /**
     * Built up across the whole screen: the switches set priority and importance, the address
     * picker or the loaded record sets the community and house ids, and onRightClick fills in the
     * rest before serializing it.
     */
    private EstateServeDetailModel estateServeSubmitSendModel = new EstateServeDetailModel();

    private SwitchView isQuickFlag;
    private SwitchView isImportantFlag;

    private LinearLayout phoneClick;
    private LinearLayout videoClick;

    private MyGridView gridView;

    private EstateServeSubmitPicAdapter estateServeSubmitPicAdapter;

    private EstateServeVoiceAdapter estateServeVoiceAdapter;

    private LinearLayout voiceClick;

    private LinearLayout gridViewLayout;

    /**
     * Stays null until the initData callback runs; initText and the edit branch of onRightClick
     * read it, so both depend on that fetch having finished.
     */
    private EstateServeDetailModel estateServeDetailModel;

    private String repairWorkId;
    /**
     * Stays empty for new submissions; only initData replaces it, with the first action's id.
     */
    private String repairActionId = "";
    private String isEdit;
    private String date = "";

    private List<String> list = new ArrayList<String>();

    /**
     * Uploaded photos. showModelList is always rebuilt as these followed by videoModelList, so
     * grid positions index photos first and then videos.
     */
    private List<FileModel> picModelList = new ArrayList<FileModel>();

    private List<FileModel> showModelList = new ArrayList<FileModel>();

    private List<FileModel> videoModelList = new ArrayList<FileModel>();

    /**
     * Uploaded voice clips, shown by estateServeVoiceAdapter and sent in onRightClick.
     */
    private List<FileModel> voiceModelList = new ArrayList<FileModel>();

    /**
     * Flipped by each voice-button tap, and it decides whether voiceLayout is shown.
     */
    private boolean isVoice = false;

    private EstateServeReceiveListView estateServeVoiceListView;
    private LinearLayout voiceLayout;
    private Chronometer voiceTime;
    private TextView recordBtn;

    private File playinfFile = null;

    public List<FileModel> getShowModelList() {
        return showModelList;
    }

    public void setShowModelList(List<FileModel> showModelList) {
        this.showModelList = showModelList;
    }

    public List<FileModel> getPicModelList() {
        return picModelList;
    }

    public void setPicModelList(List<FileModel> picModelList) {
        this.picModelList = picModelList;
    }

    public List<FileModel> getVideoModelList() {
        return videoModelList;
    }

    public void setVideoModelList(List<FileModel> videoModelList) {
        this.videoModelList = videoModelList;
    }

    /**
     * initView must run before getLink, initData and initCategory, because their callbacks write
     * into the views and adapters it creates. The soft keyboard starts hidden, and the window pans
     * instead of resizing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.estate_serve_submit_detail);

        Intent intent = getIntent();
        repairWorkId = intent.getStringExtra("repairWorkId");
        // Only the exact value "edit" turns on edit mode; a missing or different value means a new
        // submission.
        isEdit = intent.getStringExtra("type");
        initView();
        getLink();
        if ("edit".equals(isEdit)) {
            initData();
        }

        mac();

        initCategory();

    }

    /**
     * Fetches the "wy_rp_reason" class list, turns it into the class names shown as labels, and
     * only then installs the label callback so selections can fill memoEdit.
     */
    public void getLink() {
        new EstateServeManager(this).fetchClassDetailList("wy_rp_reason", new ManagerCallback<List<EstateServeTypeModel>>() {
            @Override
            public void setResult(List<EstateServeTypeModel> model) {
                List<String> textList = new ArrayList<String>();
                for (int i = 0; i < model.size(); i++) {
                    textList.add(model.get(i).getClassName());
                }
                lineBreakLayout.setLables(textList, false);
                initSelectCall();
            }
        });

    }

    //常用语填充
    private String memoText = "";
    //常用语选中回调
    private LineBreakLayout.SelectCallInterface labelSelectCall;

    /**
     * Stores the callback both in LineBreakLayout's static field and in labelSelectCall, so that
     * onDestroy can tell whether the static slot still holds this activity's callback. Each
     * selection rebuilds the text from scratch and replaces whatever memoEdit held: ids ["a","b"]
     * give " a b", with a leading space.
     */
    private void initSelectCall() {
        LineBreakLayout.selectCallInterface = labelSelectCall = new LineBreakLayout.SelectCallInterface() {
            @Override
            public void selectCall(List<String> idList) {
                memoText = "";
                for (int i = 0; i < idList.size(); i++) {
                    memoText += " " + idList.get(i);
                }
                memoEdit.setText(memoText);
            }
        };
    }

    /**
     * Checks the RECORD_AUDIO permission and, if it is not granted, requests it with request code
     * 1. It then logs an OaException stack trace inside the method and returns, so callers
     * continue without waiting for the user's answer.
     */
    public void mac() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            //申请RECORD_AUDIO权限
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.RECORD_AUDIO}, 1);
            try {
                throw new OaException("\u672a\u5f00\u542f\u5f55\u97f3");
            } catch (OaException e) {
                e.printStackTrace();
            }
        }
    }

    //填充数据
    public void initData() {
        // Loads the existing work item. The callback takes repairActionId from the first entry of
        // the action list, so that list must be non-empty, and clears all four media lists first
        // so a repeated load does not duplicate entries.
        new EstateServeManager(this).getRepairWork(repairWorkId, new ManagerCallback<EstateServeDetailModel>() {
            @Override
            public void setResult(EstateServeDetailModel model) {
                estateServeDetailModel = model;
                App.userInfo.getAppUser();
                repairActionId = estateServeDetailModel.getActionList().get(0).repairActionId;
                picModelList.clear();
                voiceModelList.clear();
                videoModelList.clear();
                showModelList.clear();
                if (estateServeDetailModel.getRegisterImages() != null) {
                    // Photos go into showModelList first and videos after, the same order
                    // onActivityResult keeps when it rebuilds the list.
                    picModelList.addAll(estateServeDetailModel.getRegisterImages());
                    showModelList.addAll(picModelList);
                }

                if (estateServeDetailModel.getRegisterVideos() != null) {
                    videoModelList.addAll(estateServeDetailModel.getRegisterVideos());
                }
                if (videoModelList.size() != 0) {
                    for (int i = 0; i < videoModelList.size(); i++) {
                        // Loaded videos get the same setVideo(true) flag that newly uploaded
                        // videos receive in the 10037 branch of onActivityResult.
                        videoModelList.get(i).setVideo(true);
                        showModelList.add(videoModelList.get(i));
                    }
                }
                estateServeSubmitPicAdapter.notifyDataSetChanged();
                // Copying these ids means an edit that never opens the address picker still sends
                // the original community and house.
                estateServeSubmitSendModel.setCommunityId(estateServeDetailModel.getCommunityId());
                estateServeSubmitSendModel.setHouseId(estateServeDetailModel.getHouseId());

                initText();
            }
        });
    }

    /**
     * Binds the views and routes taps on the category, time, delete, overlay, address and switch
     * views to onClick. The photo, video and voice buttons and the list and grid items get their
     * own listeners.
     */
    @Override
    protected void initView() {
        navigationDetail = (NavigationDetail) findViewById(R.id.estate_detail_top);
        navigationDetail.setNavigationTitle("\u4ee3\u7406\u62a5\u4fee");
        navigationDetail.showNavigationRightText();
        navigationDetail.setNavigationRrghtPartTitle("\u4e0a\u62a5");

        navigationDetail.setOnRightClickInterface(this);
        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                // SingleClickSync.isFastDoubleClick drops rapid repeat taps here and in most other
                // handlers, so one tap does not start the same action twice.
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                finish();
            }
        });

        category = (TextView) findViewById(R.id.category);

        categoryLayout = (RelativeLayout) findViewById(R.id.categoryLayout);
        categoryLayout.setOnClickListener(this);
        timeChooseLayout = (RelativeLayout) findViewById(R.id.timeChooseLayout);
        timeChooseLayout.setOnClickListener(this);
        time = (TextView) findViewById(R.id.time);
        deleteLayout = (LinearLayout) findViewById(R.id.deleteLayout);
        deleteLayout.setOnClickListener(this);
        memoEdit = (EditText) findViewById(R.id.memoEdit);
        address = (EditText) findViewById(R.id.address);
        addAddress = (LinearLayout) findViewById(R.id.addAddressBtn);
        addAddress.setOnClickListener(this);
        people = (EditText) findViewById(R.id.people);
        tel = (EditText) findViewById(R.id.tel);
        // Pre-fills the reporter with the logged-in user. initText overwrites these in edit mode,
        // and the address picker overwrites them when it returns a non-empty customer name.
        tel.setText(userInfo.getAppUser().getMobilePhone());
        people.setText(userInfo.getAppUser().getUserName());

        ipPart = (RelativeLayout) findViewById(R.id.login_ip_part);
        ipPart.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.login_listView);


        lineBreakLayout = (LineBreakLayout) findViewById(R.id.lineBreakLayout);

        isQuickFlag = (SwitchView) findViewById(R.id.isQuickFlag);
        isQuickFlag.setOnClickListener(this);
        isImportantFlag = (SwitchView) findViewById(R.id.isImportantFlag);
        isImportantFlag.setOnClickListener(this);
        phoneClick = (LinearLayout) findViewById(R.id.phoneClick);
        phoneClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        videoClick = (LinearLayout) findViewById(R.id.videoClick);
        videoClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeVideo();
            }
        });

        voiceClick = (LinearLayout) findViewById(R.id.voiceClick);
        voiceLayout = (LinearLayout) findViewById(R.id.voiceLayout);

        // Each tap re-runs the permission check and then toggles the recording panel: the first
        // tap shows voiceLayout and the second hides it.
        voiceClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                mac();
                isVoice = !isVoice;
                if (isVoice) {
                    voiceLayout.setVisibility(View.VISIBLE);
                } else {
                    voiceLayout.setVisibility(View.GONE);
                }
            }
        });

        estateServeVoiceListView = (EstateServeReceiveListView) findViewById(R.id.myVoidcView);
        // Both refresh directions are switched off, so this list view is used only to show voice
        // clips.
        estateServeVoiceListView.setNoDownRefreshFlg(true);
        estateServeVoiceListView.setNoUpRefreshFlg(true);

        // Releases any previous player and builds a new one for the tapped clip. The row position
        // is reduced by one to index voiceModelList, so position 1 plays element 0. Edit mode
        // streams from App.BASE_DOMAIN plus the full path; a new submission plays the local file.
        // An IOException is only logged.
        estateServeVoiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //播放录音功能
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                try {
                    if ("edit".equals(isEdit)) {//编辑数据
                        mediaPlayer.setDataSource(App.BASE_DOMAIN + voiceModelList.get(position - 1).getFullPath());
                    } else {//提交新数据
                        mediaPlayer.setDataSource(voiceModelList.get(position - 1).getLocalPath());
                    }
                    mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        }
                    });


                    mediaPlayer.prepare();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            player.start();
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });


        estateServeVoiceAdapter = new EstateServeVoiceAdapter(this, R.layout.estate_serve_voice_item, isEdit, voiceModelList);
        estateServeVoiceListView.setAdapter(estateServeVoiceAdapter);


        gridView = (MyGridView) findViewById(R.id.myGridView);
        // The grid adapter is given the display list, both source lists, the edit flag and this
        // activity, and it renders showModelList.
        estateServeSubmitPicAdapter = new EstateServeSubmitPicAdapter(this, showModelList, isEdit, picModelList, videoModelList, this);
        gridView.setAdapter(estateServeSubmitPicAdapter);

        // Opens the viewer with the tapped showModelList entry. Edit mode builds a server URL from
        // BASE_DOMAIN, otherwise the local path is used, and videos, which sit after the photos,
        // go to the same viewer.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(EstateServeSubmitActivity.this, viewPictureActivity.class);
                if ("edit".equals(isEdit)) {
                    //添加服务器地址
                    intent.putExtra("URL", App.BASE_DOMAIN + showModelList.get(position).getFullPath());
                    startActivity(intent);
                } else {
                    intent.putExtra("URL", showModelList.get(position).getLocalPath());
                    startActivity(intent);
                }
            }
        });

        voiceTime = (Chronometer) findViewById(R.id.voiceTime);
        recordBtn = (TextView) findViewById(R.id.recordBtn);
        // This first player has the activity as its completion and prepared listener. A voice-item
        // click replaces it with a fresh player that lacks those listeners, and onDestroy releases
        // whichever one is current.
        mediaPlayer = new MediaPlayer();// 创建媒体播放器对象
        mediaPlayer.setOnCompletionListener(this);//播放完毕时回调onCompletion()
        mediaPlayer.setOnPreparedListener(this);
        recordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Pressing starts the timer and a WAV recording, and releasing (or a cancelled
                    // gesture) stops both.
                    // Returning true keeps the ACTION_UP events coming to this listener.
                    case MotionEvent.ACTION_DOWN:
                        voiceTime.setBase(SystemClock.elapsedRealtime());
                        // Computed right after setBase, so the difference is about 0 ms: 0 / 1000
                        // / 60 = 0, the format becomes "00:%s", and an elapsed 05:12 shows as
                        // "00:05:12".
                        int hour = (int) ((SystemClock.elapsedRealtime() - voiceTime.getBase()) / 1000 / 60);
                        voiceTime.setFormat("0" + String.valueOf(hour) + ":%s");
                        voiceTime.start();
                        // 0 is FLAG_WAV, the only type record() actually starts.
                        record(0);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        voiceTime.stop();
                        canclick = true;
                        // Resetting the flags and calling stop() on both UP and CANCEL makes sure
                        // a gesture interrupted by the system still ends the recording.
                        isRecording = false;
                        stop();
                        break;
                }
                return true;
            }
        });
    }


    private MediaPlayer mediaPlayer;
    private boolean canclick = false;

    /**
     * Starts the mediaPlayer field rather than the player passed in; only the player created in
     * initView is registered with this listener.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        mediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * The static callback is cleared only when it is still this instance's, so a callback
     * registered by a newer instance survives. The player is released and nulled so that later
     * code does not reuse a released player.
     */
    @Override
    protected void onDestroy() {
        if (LineBreakLayout.selectCallInterface == labelSelectCall) {
            LineBreakLayout.selectCallInterface = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Fills the form from the loaded record. The stored time loses its last three characters, so
     * "10:30:00" shows as "10:30", and onRightClick appends ":00" back before sending.
     */
    public void initText() {
        address.setText(estateServeDetailModel.getAddress());
        memoEdit.setText(estateServeDetailModel.getReason());
        people.setText(estateServeDetailModel.getPeople());
        tel.setText(estateServeDetailModel.getTel());
        if (estateServeDetailModel.getRepairTime() != null && !"".equals(estateServeDetailModel.getRepairTime())) {
            time.setText(estateServeDetailModel.getRepairTime().substring(0, estateServeDetailModel.getRepairTime().length() - 3));
        }
        category.setText(estateServeDetailModel.getRepairType());
        estateServeTypeModel.setDetailId(estateServeDetailModel.getRepairTypeId());


        // The loaded flags are copied into the send model, so a switch the user never touches is
        // resubmitted with its loaded value.
        estateServeSubmitSendModel.setImportance(estateServeDetailModel.getImportance());
        estateServeSubmitSendModel.setPriority(estateServeDetailModel.getPriority());
        // Only the value 1 shows the switch as on; any other value shows it off.
        if (estateServeDetailModel.getImportance() == 1) {
            isImportantFlag.setOpened(true);
        } else {
            isImportantFlag.setOpened(false);
        }
        if (estateServeDetailModel.getPriority() == 1) {
            isQuickFlag.setOpened(true);
        } else {
            isQuickFlag.setOpened(false);
        }
    }

    /**
     * super.onClick runs before the double-click guard; the guard then stops repeated taps from
     * reaching the switch below.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.categoryLayout:
                choiceCategory();
                break;
            case R.id.timeChooseLayout://选择时间
                timeHandle();
                break;
            case R.id.deleteLayout://删除时间
                time.setText("");
                break;
            case R.id.login_ip_part:
                // Tapping the category overlay itself closes it without changing the selection.
                ipPart.setVisibility(View.GONE);
                break;
            case R.id.isQuickFlag://是否紧急 0：否 1：是

                // Copies the switch state after the tap into the send model: opened gives 1,
                // closed gives 0. The importance case below works the same way.
                if (isQuickFlag.isOpened()) {
                    estateServeSubmitSendModel.setPriority(1);
                } else {
                    estateServeSubmitSendModel.setPriority(0);

                }
                break;
            case R.id.isImportantFlag://是否重要 0：否 1：是
                //是否重要设置
                if (isImportantFlag.isOpened()) {
                    estateServeSubmitSendModel.setImportance(1);
                } else {
                    estateServeSubmitSendModel.setImportance(0);

                }
                break;
            case R.id.addAddressBtn:
                Intent intent = new Intent(this, SelectAddressActivity.class);
                // 19053 ties this request to the address branch of onActivityResult.
                startActivityForResult(intent, 19053);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the date-time picker seeded with the current time in "yyyy-MM-dd HH:mm" form and
     * dateType 1; the answer returns under request code 15023.
     */
    private void timeHandle() {
        Bundle b = new Bundle();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        String currentDate = sdf.format(date);
        Intent intent = new Intent(this, DateAndTimeActivity.class);
        b.putString("date", currentDate);
        b.putInt("dateType", 1);
        intent.putExtras(b);
        startActivityForResult(intent, 15023);
    }

    /**
     * Results that carry data, other than 10002, are routed by request code; 10002 is handled in
     * the else branch whether or not data is null. Any other request code that arrives with null
     * data is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode==" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode != 10002) {
            if (requestCode == 15023) {
                date = data.getStringExtra("date");
                // The picked value passes through compareTimeLogn, and its last three characters
                // are then cut for display, so "10:30:00" becomes "10:30". The string must be at
                // least three characters long.
                date = OaBaseTools.compareTimeLogn(EstateServeSubmitActivity.this, date);
                time.setText(date.substring(0, date.length() - 3));
            } else if (requestCode == 10037) {
                String path = data.getStringExtra("path");
                String photoImgPath = data.getStringExtra("imagePath");

                // Uploads the recorded video. The first returned entry is flagged as a video, and
                // the display list is rebuilt as photos then videos so the grid order stays fixed.
                UploadUtil.uploadPhoto(this, path, new ManagerCallback<ArrayList<FileModel>>() {
                    @Override
                    public void setResult(ArrayList<FileModel> fileModel) {
                        LoggerUtil.e("fileModel--===>" + OaBaseTools.toJson(fileModel));
                        fileModel.get(0).setVideo(true);
                        videoModelList.addAll(fileModel);
                        showModelList.clear();
                        showModelList.addAll(picModelList);
                        showModelList.addAll(videoModelList);
                        estateServeSubmitPicAdapter.notifyDataSetChanged();
                    }
                });
            } else if (requestCode == 19053) {
                String addressStr = data.getStringExtra("address");
                String communityId = data.getStringExtra("communityId");
                String houseId = data.getStringExtra("houseId");
                String customerName = data.getStringExtra("customer");
                String customerPhone = data.getStringExtra("phone");

                // The picker's ids, name and phone go straight into the send model. The text
                // fields change only when a customer name came back, and onRightClick later
                // re-reads people and tel from those fields, so the fields decide what is sent.
                estateServeSubmitSendModel.setCommunityId(communityId);
                estateServeSubmitSendModel.setHouseId(houseId);
                estateServeSubmitSendModel.setPeople(customerName);
                estateServeSubmitSendModel.setTel(customerPhone);
                if (customerName != null && !"".equals(customerName)) {
                    people.setText(customerName);
                    tel.setText(customerPhone);
                }

                address.setText(addressStr);

            }
        } else {
            // The camera result may arrive with or without an Intent, so it is always handled here
            // and not alongside the other request codes. The captured file sits at UPLOAD_PIC_PATH plus
            // UploadUtil.photoFileName.
            if (requestCode == 10002) { // 拍照返回
                String path = AppConfig.UPLOAD_PIC_PATH + "/"
                        + UploadUtil.photoFileName;
                File file = new File(path);
                // A resultCode of 0 is Activity.RESULT_CANCELED, so the captured file is deleted
                // and nothing is uploaded.
                if (resultCode == 0) {
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    // The captured bitmap is rotated by the degree EstateServeUtil reports for the
                    // file, then compressed into a new file. A null from compressImage ends the
                    // handling without an upload.
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    int degree = EstateServeUtil.getBitmapDegree(path);
                    bm = EstateServeUtil.rotateBitmapByDegree(bm, degree);
                    String fileName = file.getName();

                    File f = compressImage(bm, fileName);
                    if (f == null) {
                        return;
                    }
                    UploadUtil.uploadPhoto(this, f.getPath(), new ManagerCallback<ArrayList<FileModel>>() {
                        @Override
                        public void setResult(ArrayList<FileModel> fileModel) {
                            LoggerUtil.e("fileModel--===>" + OaBaseTools.toJson(fileModel));
                            // New photos are appended, and the display list is rebuilt with all
                            // photos before all videos.
                            picModelList.addAll(fileModel);
                            showModelList.clear();
                            showModelList.addAll(picModelList);
                            showModelList.addAll(videoModelList);
                            estateServeSubmitPicAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the category overlay over the current typeList with a new adapter on each call. A
     * tapped row becomes estateServeTypeModel, its name is shown, and the overlay closes.
     */
    public void choiceCategory() {
        ipPart.setVisibility(View.VISIBLE);

        EstateServeSubmitCategoryAdapter adapter = new EstateServeSubmitCategoryAdapter(this, android.R.layout.simple_list_item_1, typeList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                estateServeTypeModel = typeList.get(position);
                category.setText(estateServeTypeModel.getClassName());

                ipPart.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the "repairType" classes into typeList, replacing any earlier contents.
     */
    public void initCategory() {
        new EstateServeManager(this).fetchClassDetailList("repairType", new ManagerCallback<List<EstateServeTypeModel>>() {
            @Override
            public void setResult(List<EstateServeTypeModel> model) {
                typeList.clear();
                typeList.addAll(model);
            }
        });
    }

    private void takePicture() {
        // From Android N onward a fresh VmPolicy is installed before UploadUtil launches the
        // camera.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        UploadUtil.uploadCameraFuction(this);
    }


    /**
     * Checks the fields in a fixed order (address, category, reporter name, phone, phone format,
     * reason) and stops at the first one that fails, so the user sees one message at a time. On
     * success it serializes the send model and finishes once the server call returns.
     */
    @Override
    public void onRightClick() {
        estateServeSubmitSendModel.setAddress(address.getText().toString());
        if (estateServeSubmitSendModel.getAddress() == null || "".equals(estateServeSubmitSendModel.getAddress())) {
            alert("\u8bf7\u8f93\u5165\u6216\u9009\u62e9\u5730\u7406\u4f4d\u7f6e");
            return;
        }

        estateServeSubmitSendModel.setRepairTypeId(estateServeTypeModel.getDetailId());
        if (estateServeSubmitSendModel.getRepairTypeId() == null || "".equals(estateServeSubmitSendModel.getRepairTypeId())) {
            alert("\u8bf7\u9009\u62e9\u62a5\u4fee\u7c7b\u522b");
            return;
        }

        estateServeSubmitSendModel.setPeople(people.getText().toString());
        if (estateServeSubmitSendModel.getPeople() == null || "".equals(estateServeSubmitSendModel.getPeople())) {
            alert("\u8bf7\u8f93\u5165\u62a5\u4fee\u4eba\u59d3\u540d");
            return;
        }

        estateServeSubmitSendModel.setTel(tel.getText().toString());
        if (estateServeSubmitSendModel.getTel() == null || "".equals(estateServeSubmitSendModel.getTel())) {
            alert("\u8bf7\u8f93\u5165\u62a5\u4fee\u4eba\u8054\u7cfb\u65b9\u5f0f");
            return;
        }
        // isTelPhoneNum gets this activity as context; when it returns false, submission stops
        // here without a local alert.
        if (!OaBaseTools.isTelPhoneNum(estateServeSubmitSendModel.getTel(), this)) {
            return;
        }


        estateServeSubmitSendModel.setReason(memoEdit.getText().toString());
        if (estateServeSubmitSendModel.getReason() == null || "".equals(estateServeSubmitSendModel.getReason())) {
            alert("\u8bf7\u586b\u5199\u62a5\u4fee\u5185\u5bb9");
            return;
        }

        // An empty time is sent as ""; otherwise seconds are appended, so "10:30" is sent as
        // "10:30:00", the reverse of the trimming in initText.
        if ("".equals(time.getText().toString())) {
            estateServeSubmitSendModel.setRepairTime("");
        } else {
            estateServeSubmitSendModel.setRepairTime(time.getText().toString() + ":00");
        }

        // The live media lists are attached just before serialization, so every upload finished up
        // to this point is included.
        estateServeSubmitSendModel.setImages(picModelList);
        estateServeSubmitSendModel.setVideos(videoModelList);
        estateServeSubmitSendModel.setVoices(voiceModelList);

        estateServeSubmitSendModel.setRepairActionId(repairActionId);
        // Only edit mode sends the loaded work id; a new submission sends "" together with the
        // empty repairActionId.
        if ("edit".equals(isEdit)) {//编辑需要传id
            estateServeSubmitSendModel.setRepairWorkId(estateServeDetailModel.getRepairWorkId());
        } else {
            estateServeSubmitSendModel.setRepairWorkId("");
        }

        String json = OaBaseTools.toJson(estateServeSubmitSendModel);

        new EstateServeManager(this).submitRepairWork(json, new ManagerCallback() {
            @Override
            public void setResult(Object model) {
                finishAndRefreshList();
            }
        });

    }

    /**
     * 图片压缩
     *
     * @param bitmap
     * @param fileName
     * @return
     */
    public File compressImage(Bitmap bitmap, String fileName) {
        // Compresses to JPEG at quality 75 first. While the integer size in KB exceeds 500, it
        // retries at 90, then 80, and so on, 10 lower each time. For example, 512,999 bytes is 500
        // KB by integer division and stops the loop.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);

        int options = 100;
        while (baos.toByteArray().length / 1024 > 500) { //循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            int size = baos.toByteArray().length;
        }
        // The compressed image goes to the root of external storage under the capture's own file
        // name. On a write error the partial file is removed and null is returned.
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
                file.delete();
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Checks the audio permission before opening the video screen, whose result returns under
     * request code 10037.
     */
    private void takeVideo() {
        mac();
        Intent intent = new Intent(this, EstateServeVideoActivity.class);
        startActivityForResult(intent, 10037);
    }

    //录音
    private UIThread uiThread;
    private static final int FLAG_WAV = 0;
    private static final int FLAG_AMR = 1;
    private static final int CMD_RECORDING_TIME = 2000;
    private static final int CMD_RECORDFAIL = 2001;
    private static final int CMD_STOP = 2002;
    /**
     * Holds the recording type while a recording runs, or -1 when idle; record() refuses to start
     * a new recording unless it is -1.
     */
    private int mState = -1;// 当前录音类型，-1 表示未在录音
    private boolean isRecording = false;
    private UIHandler uiHandler = new UIHandler();

    /**
     * When a recording is already active, this posts CMD_RECORDFAIL with 1002 and returns. Only
     * FLAG_WAV calls the recorder; any other type keeps ret at -1 and reports that value as the
     * failure. Only a return of 1000 starts the ticker thread and records the type.
     */
    private void record(int type) {
        if (mState != -1) {
            Message msg = new Message();
            Bundle b = new Bundle();// 存放数据
            b.putInt("cmd", CMD_RECORDFAIL);
            b.putInt("msg", 1002);
            msg.setData(b);
            uiHandler.sendMessage(msg); // 向Handler发送消息,更新UI
            return;
        }
        int ret = -1;
        if (type == FLAG_WAV) {
            ret = AudioRecordFunc.getInstance().startRecordAndFile();
        }
        if (ret == 1000) {
            uiThread = new UIThread();
            new Thread(uiThread).start();
            mState = type;
        } else {
            Message msg = new Message();
            Bundle b = new Bundle();//存放数据
            b.putInt("cmd", CMD_RECORDFAIL);
            b.putInt("msg", ret);
            msg.setData(b);
            uiHandler.sendMessage(msg); // 向Handler发送消息,更新UI
        }
    }

    /**
     * Does nothing when idle. Otherwise it stops the WAV recorder and the ticker and queues
     * CMD_STOP carrying the type 1000 ms later. mState returns to -1 at once, so a new press can
     * start recording before that upload message is handled.
     */
    private void stop() {
        if (mState != -1) {
            if (mState == FLAG_WAV) {
                AudioRecordFunc.getInstance().stopRecordAndFile();
            }
            if (uiThread != null) {
                uiThread.stopThread();
            }
            if (uiHandler != null) {
                uiHandler.removeCallbacks(uiThread);
            }
            Message msg = new Message();
            Bundle b = new Bundle();// 存放数据
            b.putInt("cmd", CMD_STOP);
            b.putInt("msg", mState);
            msg.setData(b);
            uiHandler.sendMessageDelayed(msg, 1000); // 向Handler发送消息,更新UI
            mState = -1;
        }
    }

    /**
     * Counts seconds: it sleeps 1000 ms, increments, and posts CMD_RECORDING_TIME. After
     * stopThread the loop ends only once the current sleep finishes, so one last tick can still
     * arrive. An interrupted sleep is logged and counting goes on.
     */
    class UIThread implements Runnable {
        int mTimeMill = 0;
        boolean vRun = true;

        public void stopThread() {
            vRun = false;
        }

        public void run() {
            while (vRun) {
                try {
                    Thread.sleep(1000); // 线程暂停1000ms
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mTimeMill++;
                Log.d("thread", "mThread........" + mTimeMill);
                Message msg = new Message();
                Bundle b = new Bundle();// 存放数据
                b.putInt("cmd", CMD_RECORDING_TIME);
                b.putInt("msg", mTimeMill);
                msg.setData(b);
                uiHandler.sendMessage(msg); // 向Handler发送消息,更新UI
            }
        }
    }

    /**
     * Created at field initialization with the no-argument constructor, so it is bound to the
     * looper of the thread that builds the activity. It dispatches the three commands by the "cmd"
     * key, with the value in "msg".
     */
    class UIHandler extends Handler {

        public UIHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            Log.d("MyHandler", "handleMessage......");
            super.handleMessage(msg);
            Bundle b = msg.getData();
            int vCmd = b.getInt("cmd");
            switch (vCmd) {
                case CMD_RECORDING_TIME:
                    // The tick value is read but not used to update any view.
                    int vTime = b.getInt("msg");
                    break;
                case CMD_RECORDFAIL:
                    int vErrorCode = b.getInt("msg");
                    // Passes the numeric code, such as 1002 or the recorder's return value, to
                    // ErrorCode for display.
                    ErrorCode.getErrorInfo(EstateServeSubmitActivity.this, vErrorCode);
                    break;
                case CMD_STOP:
                    int flag = b.getInt("msg");
                    // After a WAV recording stops, the file at AudioFileFunc.getWavFilePath() is
                    // uploaded. The returned entries are appended to the voice list, the list is
                    // refreshed, and the recording panel is hidden.
                    if (flag == FLAG_WAV) {
                        AudioRecordFunc.getInstance().getRecordFileSize();
                        UploadUtil.uploadPhoto(EstateServeSubmitActivity.this, AudioFileFunc.getWavFilePath(), new ManagerCallback<ArrayList<FileModel>>() {
                            @Override
                            public void setResult(ArrayList<FileModel> fileModel) {
                                LoggerUtil.e("fileModel--===>" + OaBaseTools.toJson(fileModel));
                                voiceModelList.addAll(fileModel);
                                estateServeVoiceAdapter.notifyDataSetChanged();
                                voiceLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep it alive; its
     * handleMessage does nothing.
     */
    private static class MyHandler extends android.os.Handler {
        private final WeakReference<EstateServeSubmitActivity> mActivity;

        private MyHandler(EstateServeSubmitActivity activity) {
            mActivity = new WeakReference<EstateServeSubmitActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }

    /**
     * Formats the current clock time as "HH:mm:ss" using Locale.CHINA.
     */
    private static String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        return format.format(new Date());
    }


    private final MyHandler mHandler = new MyHandler(this);
    private MyRunnable mRunnable;


    /**
     * Each run writes the current clock time into voiceTime and re-posts itself on mHandler 1000
     * ms later, so it repeats until its callbacks are removed.
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            voiceTime.setText(getTime());
            mHandler.postDelayed(this, 1000);
        }
    }


}
