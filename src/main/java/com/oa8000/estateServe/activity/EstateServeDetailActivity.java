/*
 * Shows one repair work order fetched by id and routes the user to the next step allowed by the
 * order's status and the user's role. onCreate reads the extras, initView binds views and
 * adapters, and initData fetches the order through EstateServeManager.getRepairWork. Its callback
 * refills the adapter-backed lists, stores the status in states and then calls initText, which
 * fills the texts and decides which bottom and top-right buttons appear. Button taps go through
 * toGoPage with page codes that are mapped from states. Adding images to an action runs addNewPic,
 * then UploadImageActivity, then onActivityResult, which submits the action and fetches the order
 * again. Raw PCM record and playback tasks share the isRecording and isPlaying flags and one temp
 * file, and a helper compresses a bitmap to JPEG.
 */
package com.oa8000.estateServe.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.CirclePercentView.CirclePercentView;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.dropdown.DropDownModel;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.upload.activity.UploadImageActivity;
import com.oa8000.component.viewPictrue.viewPictureActivity;
import com.oa8000.estateServe.adapter.EstateServeManagerPicAdapter;
import com.oa8000.estateServe.adapter.EstateServePicItemAdapter;
import com.oa8000.estateServe.adapter.EstateServeRecordListAdapter;
import com.oa8000.estateServe.adapter.EstateServeSatisFactionAdapter;
import com.oa8000.estateServe.adapter.EstateServeVoiceDetailAdapter;
import com.oa8000.estateServe.manager.EstateServeManager;
import com.oa8000.estateServe.model.EstateServeDetailLogListModel;
import com.oa8000.estateServe.model.EstateServeDetailModel;
import com.oa8000.estateServe.model.EstateServeReceiveSendModel;
import com.oa8000.hrwork.view.MyListView;
import com.oa8000.information.activity.MyGridView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 报事保修工单详情
 */
public class EstateServeDetailActivity extends OaBaseActivity implements NavigationDetail.OnRightThirdPartClickInterface {
    /**
     * Top bar; its third right-hand part is used as an edit button, and the screen it opens
     * depends on states.
     */
    private NavigationDetail navigationDetail;
    private MyGridView gridView;
    private EstateServePicItemAdapter estateServePicItemAdapter;
    private EstateServeManagerPicAdapter estateServeManagerPicAdapter;
    /**
     * Backing list of the picture grid: register images first, then register videos marked with
     * setVideo(true). Grid tap positions index into this list, so with 2 images and 1 video,
     * positions 0 and 1 are images and 2 is the video.
     */
    private List<FileModel> informationDigestModelList = new ArrayList<>();
    /**
     * Voice list; its click handler subtracts one from the tapped position before indexing
     * voiceList.
     */
    private EstateServeReceiveListView estateServeVoiceListView;
    private EstateServeVoiceDetailAdapter estateServeVoiceDetailAdapter;
    /**
     * At most one player is kept: a new tap releases the old one first, and onDestroy releases the
     * last one.
     */
    private MediaPlayer mediaPlayer;
    private MyListView listView;
    private EstateServeRecordListAdapter estateServeRecordListAdapter;
    private TextView detailStatus;
    private MyHorListView satisfaction;
    private TextView address;
    private TextView repairType;
    private ImageView isImportant;
    private ImageView isQuick;
    private TextView reason;
    private TextView registerTime;
    private TextView people;
    private TextView tel;
    private TextView time;
    private LinearLayout pdxxLayout;
    private TextView pdxxTel;
    private TextView repairTime;
    private TextView pdxxPersonName;
    private TextView pdxxContent;
    private LinearLayout showDoRecordMsg;
    private ImageView showDoRecordMsgImg;
    private TextView showDoRecordMsgTitle;
    private LinearLayout bottomClick;
    private TextView bottomName;
    private TextView bottomNameTwo;
    private LinearLayout needShowMsg;
    /**
     * Null until the first getRepairWork result arrives; initText and toGoPage both read it.
     */
    private EstateServeDetailModel estateServeDetailModel;
    /**
     * Taken from the launching intent and passed to every request and every screen opened from
     * here.
     */
    private String repairWorkId;
    private LinearLayout receiveLayout;
    private TextView receiveTime;
    private TextView receiveReason;
    private LinearLayout arriveLayout;
    private TextView arriveTime;
    private TextView arriveReason;
    private LinearLayout doneLayout;
    private TextView doneTime;
    private TextView doneReason;
    private LinearLayout chargeBackLayout;
    private TextView chargeBackTime;
    private TextView chargeBackReason;
    private LinearLayout managerMsg;

    /**
     * Register images, register videos and voice files of the current order; initData clears them
     * on each fetch.
     */
    private List<FileModel> picList = new ArrayList<>();
    private List<FileModel> videoList = new ArrayList<>();
    private List<FileModel> voiceList = new ArrayList<>();
    public static final int ANIMATOR_DURATION = 10;
    /**
     * Full action log of the order as returned by the server; toGoPage searches it by action type.
     */
    private List<EstateServeDetailLogListModel> estateServeDetailLogListModelList = new ArrayList<>();
    /**
     * Log entries shown in the record list: the full log without its first entry.
     */
    private List<EstateServeDetailLogListModel> estateServeDetailLogListModelListShow = new ArrayList<>();
    private int satisfactionCount = 0;
    private boolean isShowDoRecordMsg = false;
    private boolean agent = true;
    private List<FileModel> voiceModelList = new ArrayList<>();
    private boolean isVoice = false;
    private Button btn_three_recorder;
    private Button btn_three_play;
    private boolean isRecording = false;
    private MyGridView donePicList;
    private EstateServeSatisFactionAdapter estateServeSatisFactionAdapter;
    private boolean canclick = false;
    private boolean isAdmin = false;
    private List<DropDownModel> PopList = new ArrayList<>();
    private List<FileModel> picAddNewList = new ArrayList<>();
    /**
     * 底部按钮点击的工单状态值
     */
    private String states;
    /**
     * Action id of the entry last passed to addNewPic.
     */
    private String repairActionId = "";
    /**
     * Action last passed to addNewPic; onActivityResult reads its type, memo, id and createTime to
     * build the submission.
     */
    private EstateServeDetailLogListModel estateServeDetailLogListModel = new EstateServeDetailLogListModel();
    private LinearLayout voiceLayout;
    private LinearLayout voiceClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estate_serve_detail);
        Intent intent = this.getIntent();
        // The order id, the agent flag (default true) and the admin flag (default false) come from
        // the intent that started this screen.
        repairWorkId = intent.getStringExtra("repairWorkId");
        agent = intent.getBooleanExtra("agent", true);
        isAdmin = intent.getBooleanExtra("isAdmin", false);
        // initView must run before initData, because the fetch callback writes into adapters and
        // views bound there.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        navigationDetail = (NavigationDetail) findViewById(R.id.estate_detail_top);
        navigationDetail.setNavigationTitle("工单详情");
        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                finishAndRefreshList();
            }
        });

        //网格状图片选择器
        gridView = (MyGridView) findViewById(R.id.myGridView);
        // initData refills this same list object and then calls notifyDataSetChanged, so the grid
        // follows each fetch.
        estateServePicItemAdapter = new EstateServePicItemAdapter(this, informationDigestModelList, EstateServeDetailActivity.this);
        gridView.setAdapter(estateServePicItemAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A second tap within the debounce window of SingleClickSync is dropped, so the
                // viewer opens only once.
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                } else {
                    Intent intent = new Intent(EstateServeDetailActivity.this, viewPictureActivity.class);
                    // The viewer URL is App.BASE_DOMAIN followed by the item's full path; video
                    // entries get the same treatment because they share the list.
                    intent.putExtra("URL", App.BASE_DOMAIN + informationDigestModelList.get(i).getFullPath());
                    startActivity(intent);
                }
            }
        });
        //上拉下拉之语音
        estateServeVoiceListView = (EstateServeReceiveListView) findViewById(R.id.myVoidcView);
        // Both pull directions are switched off, so the voice list acts as a plain static list.
        estateServeVoiceListView.setNoDownRefreshFlg(true);
        estateServeVoiceListView.setNoUpRefreshFlg(true);
        estateServeVoiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A new MediaPlayer is made on every tap. prepareAsync() buffers off the main
                // thread and start() follows in onPrepared. An IOException from the source is only
                // printed.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(App.BASE_DOMAIN + voiceList.get(i - 1).getFullPath());
                    mediaPlayer.setOnBufferingUpdateListener(
                            new MediaPlayer.OnBufferingUpdateListener() {
                                @Override
                                public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                                    // Shows a toast on each buffering update, with the percentage
                                    // reported by the player.
                                    Toast.makeText(EstateServeDetailActivity.this, "Progress:缓存进度" + i + "%", Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Adapter over voiceList, using the estate_serve_voice_item row layout.
        estateServeVoiceDetailAdapter = new EstateServeVoiceDetailAdapter(this, R.layout.estate_serve_voice_item, voiceList);
        estateServeVoiceListView.setAdapter(estateServeVoiceDetailAdapter);

        listView = (MyListView) findViewById(R.id.writeRecordList);
        // Record list shows the trimmed log list; the adapter also gets the list view through
        // setListView.
        estateServeRecordListAdapter = new EstateServeRecordListAdapter(this, this, R.layout.estate_serve_record_list_item, estateServeDetailLogListModelListShow);
        estateServeRecordListAdapter.setListView(listView);
        listView.setAdapter(estateServeRecordListAdapter);

        //start处理过程
        //更多工单状态
        detailStatus = (TextView) findViewById(R.id.detailStatus);
        //满意程度
        satisfaction = (MyHorListView) findViewById(R.id.satisfaction);
        //地址
        address = (TextView) findViewById(R.id.address);
        //维修项目
        repairType = (TextView) findViewById(R.id.repairType);
        //是否紧急
        isImportant = (ImageView) findViewById(R.id.isImportant);
        //是否急修
        isQuick = (ImageView) findViewById(R.id.isQuick);
        //详情
        reason = (TextView) findViewById(R.id.reason);
        //保修/报事时间
        registerTime = (TextView) findViewById(R.id.registerTime);
        //业主姓名
        people = (TextView) findViewById(R.id.people);
        //业主电话拨打电话
        tel = (TextView) findViewById(R.id.tel);
        // Taps on the phone number reach this activity's onClick, which asks for confirmation
        // before dialing.
        tel.setOnClickListener(this);
        //登记时间
        time = (TextView) findViewById(skin.support.R.id.time);
        //预计上门时间
        repairTime = (TextView) findViewById(R.id.repairTime);
        //派单信息
        pdxxLayout = (LinearLayout) findViewById(R.id.pdxxLayout);
        //派单负责人电话
        pdxxTel = (TextView) findViewById(R.id.pdxxTel);
        //派单负责人姓名
        pdxxPersonName = (TextView) findViewById(R.id.pdxxPersonName);
        //派单内容
        pdxxContent = (TextView) findViewById(R.id.pdxxContent);
        // Header that toggles the needShowMsg section; its title text and arrow icon follow the
        // isShowDoRecordMsg flag.
        showDoRecordMsg = (LinearLayout) findViewById(R.id.showDoRecordMsg);
        showDoRecordMsgTitle = (TextView) findViewById(R.id.showDoRecordMsgTitle);
        showDoRecordMsgTitle.setText("点击查看工单详情处理过程");
        showDoRecordMsgImg = (ImageView) findViewById(R.id.showDoRecordMsgImg);
        showDoRecordMsg.setOnClickListener(this);
        // Bottom action bar; initText decides its visibility and labels, and onClick maps the left
        // button through states.
        bottomClick = (LinearLayout) findViewById(R.id.bottomClick);
        bottomName = (TextView) findViewById(R.id.bottomName);
        bottomName.setOnClickListener(this);
        bottomNameTwo = (TextView) findViewById(R.id.bottomNameTwo);
        bottomNameTwo.setOnClickListener(this);
        needShowMsg = (LinearLayout) findViewById(R.id.needShowMsg);
        donePicList = (MyGridView) findViewById(R.id.donePicList);


        //负责人
        managerMsg = (LinearLayout) findViewById(R.id.managerMsg);
        //维修人员接单
        receiveLayout = (LinearLayout) findViewById(R.id.receiveLayout);
        receiveTime = (TextView) findViewById(R.id.receiveTime);
        receiveReason = (TextView) findViewById(R.id.receiveReason);
        arriveLayout = (LinearLayout) findViewById(R.id.arriveLayout);
        arriveTime = (TextView) findViewById(R.id.arriveTime);
        arriveReason = (TextView) findViewById(R.id.arriveReason);
        doneLayout = (LinearLayout) findViewById(R.id.doneLayout);
        doneTime = (TextView) findViewById(R.id.doneTime);
        doneReason = (TextView) findViewById(R.id.doneReason);
        //退单
        chargeBackLayout = (LinearLayout) findViewById(R.id.chargeBackLayout);
        chargeBackTime = (TextView) findViewById(R.id.chargeBackTime);
        chargeBackReason = (TextView) findViewById(R.id.chargeBackReason);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch handles this screen's views.
        super.onClick(v);
        switch (v.getId()) {
            // The flag still holds the old state here: when it is true the section is hidden,
            // otherwise it is shown. The flag is flipped afterwards, so xuanzhuan sees the new
            // state.
            case R.id.showDoRecordMsg://隐藏显示工单详情处理过程
                if (isShowDoRecordMsg) {
                    needShowMsg.setVisibility(View.GONE);
                    showDoRecordMsg.setVisibility(View.VISIBLE);
                    showDoRecordMsgTitle.setText("点击查看工单详情处理过程");
                } else {
                    needShowMsg.setVisibility(View.VISIBLE);
                    showDoRecordMsg.setVisibility(View.VISIBLE);
                    showDoRecordMsgTitle.setText("点击隐藏工单详情处理过程");
                }
                isShowDoRecordMsg = !isShowDoRecordMsg;
                xuanzhuan();
                break;
            case R.id.tel://拨打电话
                // An empty or whitespace-only number only shows a toast; otherwise a confirmation
                // dialog opens and dials on confirm.
                if (tel.getText() == null || tel.getText().toString().trim().equals("")) {
                    Toast.makeText(EstateServeDetailActivity.this, R.string.phoneNumNull, Toast.LENGTH_SHORT).show();
                } else {
                    deleteDialog();
                }
                break;
            case R.id.bottomName:// 底部左按钮
                // states is null until the first getRepairWork result arrives, and a switch on a
                // null String throws NullPointerException. Any value not listed, such as "5", does
                // nothing here. The page codes passed on differ from the state codes: state "0"
                // opens page "0" (dispatch), "7" opens "3", "2" opens "4", "3" and "6" open "5".
                switch (states) {
                    case "0":
                        toGoPage("0", false);
                        break;
                    case "1":
                        toGoPage("1", false);
                        break;
                    case "7":
                        toGoPage("3", false);
                        break;
                    case "2":
                        toGoPage("4", false);
                        break;
                    case "3":
                    case "6":
                        toGoPage("5", false);
                        break;
                }
                break;
            // The right button always opens the chargeback screen. initText makes it visible only
            // for the maintainer while the order is dispatched (state "1").
            case R.id.bottomNameTwo:// 底部右按钮
                toGoPage("2", false);
                break;
            default:
                break;
        }
    }

    /**
     * Called after the flag flips: when the section is now hidden it shows up_record, and when
     * shown it shows down_record.
     */
    public void xuanzhuan() {
        if (!isShowDoRecordMsg) {
            showDoRecordMsgImg.setImageDrawable(getResources().getDrawable(R.drawable.up_record));
        } else {
            showDoRecordMsgImg.setImageDrawable(getResources().getDrawable(R.drawable.down_record));
        }
    }

    /**
     * Without CALL_PHONE permission this asks for it with request code 1 and returns without
     * dialing; the user has to tap again once it is granted.
     */
    private void callPhoneNum(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        startActivity(intent);
    }

    public void initText() {
        // The current user is the maintainer when their user id equals the order's maintainer id;
        // initText uses this to decide the maintainer-only buttons.
        boolean isMaintainer = App.userInfo.getAppUser().getUserId().equals(estateServeDetailModel.getMaintainerId());
        // Only the draft and finished branches explicitly hide the bottom bar. In the other
        // states, a role that matches no branch keeps whatever visibility the layout or an earlier
        // fetch left.
        if ("0".equals(states)) {//草稿
            navigationDetail.showNavigationRightThirdPart();
            navigationDetail.setNavigationRightThirdTitle("修改");
            bottomClick.setVisibility(View.GONE);
            if (isAdmin) {
                bottomName.setText("派单");
                bottomClick.setVisibility(View.VISIBLE);
            }
        } else if ("1".equals(states)) {//已派单
            if (isMaintainer) {
                bottomName.setText("接单");
                bottomNameTwo.setText("退单");
                bottomNameTwo.setVisibility(View.VISIBLE);
                bottomClick.setVisibility(View.VISIBLE);
            }
            if (isAdmin) {
                navigationDetail.showNavigationRightThirdPart();
                navigationDetail.setNavigationRightThirdTitle("修改");
            }
        } else if ("7".equals(states)) {//已接单
            if (isMaintainer) {
                bottomName.setText("到场");
                bottomNameTwo.setVisibility(View.GONE);
                navigationDetail.showNavigationRightThirdPart();
                navigationDetail.setNavigationRightThirdTitle("修改");
                bottomClick.setVisibility(View.VISIBLE);
            }
        } else if ("2".equals(states)) {//已到场
            if (isMaintainer) {
                bottomName.setText("完工");
                bottomNameTwo.setVisibility(View.GONE);
                navigationDetail.showNavigationRightThirdPart();
                navigationDetail.setNavigationRightThirdTitle("修改");
                bottomClick.setVisibility(View.VISIBLE);
            }
        } else if ("3".equals(states) || "6".equals(states)) {//已完工
            if (isAdmin) {
                bottomName.setText("回访");
                bottomNameTwo.setVisibility(View.GONE);
                bottomClick.setVisibility(View.VISIBLE);
                navigationDetail.showNavigationRightThirdPart();
                navigationDetail.setNavigationRightThirdTitle("修改");
            } else {
                bottomClick.setVisibility(View.GONE);
                navigationDetail.hiddenNavigationRighttThirdPart();
            }
        }
        // The plain right part is always hidden, and this activity is registered again on each
        // refresh as the handler for the third part.
        navigationDetail.hiddenNavigationRightPart();
        navigationDetail.setOnRightThirdClickInterface(this);
        //工单状态
        detailStatus.setText(estateServeDetailModel.getStatusName());
        //地址
        address.setText(estateServeDetailModel.getAddress());
        //维修项目
        repairType.setText(estateServeDetailModel.getRepairType());
        //是否紧急
        if (estateServeDetailModel.getImportance() == 1)
            isImportant.setVisibility(View.VISIBLE);
        else
            isImportant.setVisibility(View.GONE);
        //是否急修
        if (estateServeDetailModel.getPriority() == 1)
            isQuick.setVisibility(View.VISIBLE);
        else
            isQuick.setVisibility(View.GONE);
        //详情
        reason.setText(estateServeDetailModel.getReason());
        //业主姓名
        people.setText(estateServeDetailModel.getPeople());
        //业主电话拨打电话
        tel.setText(estateServeDetailModel.getTel());
        //登记时间
        if (estateServeDetailModel.getRegisterTime() != null && !"".equals(estateServeDetailModel.getRegisterTime())) {
            // Drops the last three characters of the time string, so "10:15:30" becomes "10:15". A
            // non-empty string shorter than three characters would make substring throw
            // StringIndexOutOfBoundsException.
            time.setText(estateServeDetailModel.getRegisterTime().substring(0, estateServeDetailModel.getRegisterTime().length() - 3));
            //保修/报事时间
            registerTime.setText(estateServeDetailModel.getRegisterTime().substring(0, estateServeDetailModel.getRegisterTime().length() - 3));
        }
        //预计上门时间
        if (estateServeDetailModel.getRepairTime() != null && !"".equals(estateServeDetailModel.getRepairTime())) {
            // Trimmed the same way as the register time; a null or empty value leaves the previous
            // text in place.
            repairTime.setText(estateServeDetailModel.getRepairTime().substring(0, estateServeDetailModel.getRepairTime().length() - 3));
        }
        //派单内容
        if (!OaBaseTools.isEmpty(estateServeDetailModel.getAssignMemo())) {
            // The dispatch section stays hidden in both branches; its texts are still filled when
            // a dispatch memo exists.
            pdxxLayout.setVisibility(View.GONE);
            pdxxContent.setText(estateServeDetailModel.getAssignMemo());
            pdxxTel.setText(estateServeDetailModel.getMaintainerTel());
            pdxxPersonName.setText(estateServeDetailModel.getMaintainerName());
        } else {
            pdxxLayout.setVisibility(View.GONE);
        }
        //退单信息或接单、到场、完工信息，为空则不显示
        if (!OaBaseTools.isEmpty(estateServeDetailModel.getRefuseTime()) && "0".equals(states)) {
            chargeBackLayout.setVisibility(View.VISIBLE);
            managerMsg.setVisibility(View.GONE);
            receiveLayout.setVisibility(View.GONE);
            arriveLayout.setVisibility(View.GONE);
            doneLayout.setVisibility(View.GONE);
            chargeBackReason.setText(estateServeDetailModel.getRefuseMemo());
            chargeBackTime.setText(estateServeDetailModel.getRefuseTime());
        } else {
            // Accept, arrive and finish blocks are each shown on their own when their time is
            // non-empty, and any one of them hides managerMsg. Only the accept branch also hides
            // the chargeback block.
            if (!OaBaseTools.isEmpty(estateServeDetailModel.getAcceptTime())) {
                chargeBackLayout.setVisibility(View.GONE);
                managerMsg.setVisibility(View.GONE);
                receiveLayout.setVisibility(View.VISIBLE);
                receiveReason.setText(estateServeDetailModel.getAcceptMemo());
                receiveTime.setText(estateServeDetailModel.getAcceptTime());
            } else {
                receiveLayout.setVisibility(View.GONE);
            }
            if (!OaBaseTools.isEmpty(estateServeDetailModel.getArriveTime())) {
                arriveLayout.setVisibility(View.VISIBLE);
                managerMsg.setVisibility(View.GONE);
                arriveReason.setText(estateServeDetailModel.getArriveMemo());
                arriveTime.setText(estateServeDetailModel.getArriveTime());
            } else {
                arriveLayout.setVisibility(View.GONE);
            }
            if (!OaBaseTools.isEmpty(estateServeDetailModel.getFinishTime())) {
                doneLayout.setVisibility(View.VISIBLE);
                managerMsg.setVisibility(View.GONE);
                doneReason.setText(estateServeDetailModel.getFinishMemo());
                doneTime.setText(estateServeDetailModel.getFinishTime());
            } else {
                doneLayout.setVisibility(View.GONE);
            }
        }
        //未退单、未接单但已到场时隐藏负责人信息
        if (OaBaseTools.isEmpty(estateServeDetailModel.getRefuseTime()) && OaBaseTools.isEmpty(estateServeDetailModel.getAcceptTime()) && !OaBaseTools.isEmpty(estateServeDetailModel.getArriveTime()) && !OaBaseTools.isEmpty(estateServeDetailModel.getArriveTime())) {
            managerMsg.setVisibility(View.GONE);
        }
    }

    public void initData() {
        EstateServeManager estateServeManager = new EstateServeManager(this);
        // A new manager is built for each fetch; setResult runs when the order arrives.
        estateServeManager.getRepairWork(repairWorkId, new ManagerCallback<EstateServeDetailModel>() {
            @Override
            public void setResult(EstateServeDetailModel result) {
                estateServeDetailModel = result;
                //处理进度
                estateServeDetailLogListModelList.clear();
                estateServeDetailLogListModelListShow.clear();
                estateServeDetailLogListModelList.addAll(estateServeDetailModel.getActionList());
                estateServeDetailLogListModelListShow.addAll(estateServeDetailLogListModelList);
                // Drops the first log entry from the shown list only. This needs at least one
                // action: on an empty list remove(0) throws IndexOutOfBoundsException.
                estateServeDetailLogListModelListShow.remove(0);
                estateServeRecordListAdapter.notifyDataSetChanged();
                App.userInfo.getAppUser();
                // states must be set before initText and before any button tap, because both read
                // it.
                states = estateServeDetailModel.getStatus();
                //图片
                picList.clear();
                videoList.clear();
                voiceList.clear();
                // Videos are appended after images, so grid positions keep images first.
                informationDigestModelList.clear();
                if (estateServeDetailModel.getRegisterImages() != null) {
                    picList.addAll(estateServeDetailModel.getRegisterImages());
                    informationDigestModelList.addAll(picList);
                }
                if (estateServeDetailModel.getRegisterVideos() != null) {
                    videoList.addAll(estateServeDetailModel.getRegisterVideos());
                }

                if (videoList.size() != 0) {
                    for (int i = 0; i < videoList.size(); i++) {
                        videoList.get(i).setVideo(true);
                        informationDigestModelList.add(videoList.get(i));
                    }
                }
                estateServePicItemAdapter.notifyDataSetChanged();
                // Runs last, because it needs both the new model and states.
                initText();
            }
        });
    }

    public void addNewPic(EstateServeDetailLogListModel estateServeDetailLogListModel) {
        // Keeps the tapped action so onActivityResult knows which action type to submit.
        // picAddNewList starts again from this action's images.
        this.estateServeDetailLogListModel = estateServeDetailLogListModel;
        picAddNewList.clear();
        picAddNewList.addAll(estateServeDetailLogListModel.images);
        repairActionId = estateServeDetailLogListModel.repairActionId;

        // Request code 15005 ties this launch to the branch in onActivityResult; singleSelectFlg
        // is passed as true to the upload screen.
        Intent intent = new Intent(this, UploadImageActivity.class);
        intent.putExtra("singleSelectFlg", true);
        startActivityForResult(intent, 15005);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //附件增加反馈
        if (data != null) {
            if (requestCode == 15005) {
                List<FileModel> fileModelList = new ArrayList<FileModel>();
                LoggerUtil.e("data====>" + data);
                Bundle bundle = data.getExtras();
                // Reads the list under the key "upload_attachments"; the loop below needs it to be
                // non-null.
                fileModelList = bundle.getParcelableArrayList("upload_attachments");
                LoggerUtil.e("fileModel--===>" + OaBaseTools.toJson(fileModelList));
                for (int i = 0; i < fileModelList.size(); i++) {
                    // Uploaded files are marked local, and their download path becomes their full
                    // path, so they display like server files.
                    fileModelList.get(i).setLocal(true);
                    fileModelList.get(i).setFullPath(fileModelList.get(i).getDownloadPath());
                }

                // New files go after the action's existing images, so the submission carries the
                // whole set: 2 existing plus 1 new sends 3.
                picAddNewList.addAll(fileModelList);
                //到场
                if (estateServeDetailLogListModel.getActionType().equals("4")) {
                    final EstateServeReceiveSendModel estateServeReceiveSendModel = new EstateServeReceiveSendModel();
                    estateServeReceiveSendModel.setMemo(estateServeDetailLogListModel.memo);
                    estateServeReceiveSendModel.setRepairWorkId(repairWorkId);
                    estateServeReceiveSendModel.setRepairActionId(estateServeDetailLogListModel.repairActionId);
                    estateServeReceiveSendModel.setPredictArriveTime(estateServeDetailLogListModel.createTime);
                    estateServeReceiveSendModel.setImages(picAddNewList);
                    String json = OaBaseTools.toJson(estateServeReceiveSendModel);
                    EstateServeManager estateServeManager = new EstateServeManager(EstateServeDetailActivity.this);
                    estateServeManager.doRepairWork(json, new ManagerCallback() {
                        @Override
                        public void setResult(Object result) {
                            // Fetches the order again after the server replies, so the new images
                            // show.
                            initData();
                        }
                    });
                } else if (estateServeDetailLogListModel.getActionType().equals("6")) {//完工
                    final EstateServeReceiveSendModel estateServeReceiveSendModel1 = new EstateServeReceiveSendModel();
                    estateServeReceiveSendModel1.setMemo(estateServeDetailLogListModel.memo);
                    estateServeReceiveSendModel1.setRepairWorkId(repairWorkId);
                    estateServeReceiveSendModel1.setRepairActionId(estateServeDetailLogListModel.repairActionId);
                    estateServeReceiveSendModel1.setPredictArriveTime(estateServeDetailLogListModel.createTime);
                    estateServeReceiveSendModel1.setImages(picAddNewList);
                    String json = OaBaseTools.toJson(estateServeReceiveSendModel1);
                    EstateServeManager estateServeManager = new EstateServeManager(EstateServeDetailActivity.this);
                    estateServeManager.finishRepairWork(json, new ManagerCallback() {
                        @Override
                        public void setResult(Object result) {
                            initData();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRightThirdClick() {
        // The top-right edit button maps states to page codes: "0" to "7" (edit submission), "1"
        // to "0", "7" to "11", "2" to "3" with the action lookup, and "3"/"6" to "4". Other states
        // do nothing.
        if ("0".equals(states)) {//草稿
            toGoPage("7", true);
        } else if ("1".equals(states)) {//已派单：修改
            toGoPage("0", true);
        } else if ("7".equals(states)) {//已接单
            toGoPage("11", true);
        } else if ("2".equals(states)) {//已到场
            toGoPage("3", true);
        } else if ("3".equals(states) || "6".equals(states)) {//已完工
            toGoPage("4", true);
        }
    }

    /**
     * Takes page codes, not states. It handles "0", "1", "2", "3", "4", "5", "7" and "11", and any
     * other code opens nothing. Every branch except "0", "2", "5" and "7" reads
     * estateServeDetailModel, so those branches need a finished fetch.
     */
    private void toGoPage(String actionType, boolean onRightThirdClick) {
        switch (actionType) {
            case "0":
                Intent intent0 = new Intent(this, EstateServeSendActivity.class);
                intent0.putExtra("repairWorkId", repairWorkId);
                startActivity(intent0);
                break;
            case "1":
                Intent intent1 = new Intent(this, EstateServeReceiveDetailActivity.class);
                intent1.putExtra("repairWorkId", repairWorkId);
                // The integer type tells EstateServeReceiveDetailActivity which form to show: 1
                // here, 2 for page "3", 3 for page "4" and 11 for page "11".
                intent1.putExtra("type", 1);
                intent1.putExtra("states", states);
                intent1.putExtra("time", estateServeDetailModel.getRepairTime());
                intent1.putExtra("arriveMemo", estateServeDetailModel.getAcceptMemo());
                Bundle bundle1 = new Bundle();
                // The assistants list is cast to Serializable; a list type that is not
                // Serializable would throw ClassCastException.
                bundle1.putSerializable("assistants", (Serializable) estateServeDetailModel.getAssistants());
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case "2":
                Intent intent2 = new Intent(this, EstateServeChargeBackActivity.class);
                intent2.putExtra("repairWorkId", repairWorkId);
                startActivity(intent2);
                break;
            case "4":
                Intent intent4 = new Intent(this, EstateServeReceiveDetailActivity.class);
                intent4.putExtra("repairWorkId", repairWorkId);
                Bundle bundle4 = new Bundle();
                bundle4.putSerializable("assistants", (Serializable) estateServeDetailModel.getAssistants());
                intent4.putExtras(bundle4);
                intent4.putExtra("repairImage", OaBaseTools.toJson(estateServeDetailModel.getFinishImages()));
                intent4.putExtra("type", 3);
                intent4.putExtra("states", states);
                startActivity(intent4);
                break;
            case "3":
                Intent intent3 = new Intent(this, EstateServeReceiveDetailActivity.class);
                // In edit mode the extras come from the log entry of type "4". When several match,
                // the last one wins, because each match overwrites the same extras. When none
                // match, only the assistants bundle is sent.
                if (onRightThirdClick) {
                    for (int i = 0; i < estateServeDetailLogListModelList.size(); i++) {
                        if (estateServeDetailLogListModelList.get(i).getActionType().equals("4")) {
                            intent3.putExtra("repairWorkId", repairWorkId);
                            intent3.putExtra("repairActionId", estateServeDetailLogListModelList.get(i).repairActionId);
                            intent3.putExtra("type", 2);
                            intent3.putExtra("states", states);
                            intent3.putExtra("repairImage", OaBaseTools.toJson(estateServeDetailLogListModelList.get(i).images));
                            intent3.putExtra("arriveMemo", estateServeDetailLogListModelList.get(i).memo);
                        }
                    }
                } else {
                    // In the forward flow the extras come from the order itself: its arrive images
                    // as JSON and its arrive memo.
                    intent3.putExtra("repairWorkId", repairWorkId);
                    intent3.putExtra("type", 2);
                    intent3.putExtra("states", states);
                    intent3.putExtra("repairImage", OaBaseTools.toJson(estateServeDetailModel.getArriveImages()));
                    intent3.putExtra("arriveMemo", estateServeDetailModel.getArriveMemo());
                }
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("assistants", (Serializable) estateServeDetailModel.getAssistants());
                intent3.putExtras(bundle3);
                startActivity(intent3);
                break;
            case "5":
                Intent intent5 = new Intent(this, EstateServeReply.class);
                intent5.putExtra("repairWorkId", repairWorkId);
                startActivity(intent5);
                break;
            case "7":
                Intent intent7 = new Intent(this, EstateServeSubmitActivity.class);
                intent7.putExtra("repairWorkId", repairWorkId);
                intent7.putExtra("type", "edit");
                startActivity(intent7);
                break;
            case "11":
                Intent intent11 = new Intent(this, EstateServeReceiveDetailActivity.class);
                // Same lookup as page "3", but for action type "2". The entry's repairTime is sent
                // as time, and the last match wins.
                for (int i = 0; i < estateServeDetailLogListModelList.size(); i++) {
                    if (estateServeDetailLogListModelList.get(i).getActionType().equals("2")) {
                        intent11.putExtra("repairWorkId", repairWorkId);
                        intent11.putExtra("repairActionId", estateServeDetailLogListModelList.get(i).repairActionId);
                        intent11.putExtra("type", 11);
                        intent11.putExtra("states", states);
                        intent11.putExtra("time", estateServeDetailLogListModelList.get(i).repairTime);
                        intent11.putExtra("arriveMemo", estateServeDetailLogListModelList.get(i).memo);
                    }
                }
                Bundle bundle11 = new Bundle();
                bundle11.putSerializable("assistants", (Serializable) estateServeDetailModel.getAssistants());
                intent11.putExtras(bundle11);
                startActivity(intent11);
                break;
        }
    }

    /**
     * Confirmation dialog for dialing: cancel only closes it, and confirm dials the number shown
     * in tel at that moment.
     */
    private void deleteDialog() {
        final DeleteDialog dialog = new DeleteDialog(this);
        dialog.setMessage("是否确定拨打联系电话");
        dialog.setCancelable(true);
        dialog.setNoOnclickListener(getMessage(R.string.myCancel), new DeleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener(getMessage(R.string.commonSure), new DeleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                callPhoneNum(tel.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on each resume, so changes made in the screens opened from here show up.
        // On first launch onCreate and onResume both fetch.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Releases the streaming player and clears the field, so no player outlives the activity.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private RecordAudio recordAudio = null;
    private PlayAudio playAudio = null;
    /**
     * 播放的状态
     */
    private boolean isPlaying = false;
    /**
     * Recording and playback share these settings: 11025 Hz, mono, 16-bit PCM from the microphone.
     */
    private int frequency = 11025;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int audiosource = MediaRecorder.AudioSource.MIC;
    private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    /**
     * Both fields point to the same temp file after recorder_Audio, so playback reads what was
     * just recorded.
     */
    private File recordingFile = null;
    private File playinfFile = null;
    private CirclePercentView mTv_progress3;

    /**
     * 设置动画进度<br>
     *
     * @param max
     * @param progress
     */
    private void setData(int max, float progress) {
        // Each call animates the view's "percentage" property from 0 to 100 * progress / max over
        // ANIMATOR_DURATION ms. With max 60 and progress 30, the target is 50.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(mTv_progress3, "percentage", 0, 100 * progress / max);
        animator.setDuration(ANIMATOR_DURATION);
        animator.start();
    }

    /**
     * Records microphone PCM into recordingFile on a worker thread until isRecording turns false.
     * It publishes one counter tick per buffer read.
     */
    private class RecordAudio extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            //将录音状态至为true
            isRecording = true;
            try {
                DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(recordingFile)));
                // bufferSize is the minimum byte size from AudioRecord, and the same number is
                // used as the count of shorts to read.
                int bufferSize = AudioRecord.getMinBufferSize(frequency, channelConfig, audioFormat);
                AudioRecord audioRecord = new AudioRecord(audiosource, frequency, channelConfig, audioFormat, bufferSize);
                short[] buffer = new short[bufferSize];
                //开认录制音频
                audioRecord.startRecording();
                //定义循环，根据isRecording的值来判断是否继续录制
                int index = 0;
                while (isRecording) {
                    //从底层录音设备读取音频数据，写入到buffer中，返回实际所读取的数据个数
                    int read = audioRecord.read(buffer, 0, bufferSize);
                    //遍历buffer，将缓冲数据写入到录音文件中
                    for (int i = 0; i < read; i++) {
                        try {
                            // DataOutputStream writes each sample as a big-endian short, and
                            // PlayAudio reads it back with readShort in the same order.
                            dos.writeShort(buffer[i]);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The counter counts buffer reads, not seconds. onProgressUpdate passes it
                    // with max 60, so tick 30 draws 50% and ticks above 60 go past 100.
                    publishProgress(new Integer(index++));
                }
                //录制完毕，释放资源
                audioRecord.stop();
                dos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(EstateServeDetailActivity.this, "正在录音", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            setData(60, values[0]);
        }
    }

    /**
     * 开始录音
     *
     * @throws IOException
     */
    public void recorder_Audio() throws IOException {
        // The temp file lives at the external storage root and is named "recording" plus a
        // generated part plus ".pcm". If creation fails, the task still starts with the previous
        // file value.
        File sampleDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        sampleDir.mkdirs();
        try {
            recordingFile = File.createTempFile("recording", ".pcm", sampleDir);
            playinfFile = recordingFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        recordAudio = new RecordAudio();
        recordAudio.execute();
    }

    /**
     * 播放录音
     */
    public void playRecorder() {
        // Clearing isRecording makes RecordAudio leave its loop after its current read; playback
        // then starts on the same file.
        isRecording = false;
        playAudio = new PlayAudio();
        playAudio.execute();
    }

    private class PlayAudio extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            //标记播放状态
            isPlaying = true;
            //得到最小缓冲区大小
            int bufferSize = AudioTrack.getMinBufferSize(frequency, channelConfig, audioFormat);
            //创建buffer
            short[] buffer = new short[bufferSize / 4];
            DataInputStream dos = null;
            try {
                //创建DataInputStream对象
                dos = new DataInputStream(new BufferedInputStream(new FileInputStream(playinfFile)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            //创建AudioTrack
            AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency, channelConfig, audioFormat, bufferSize, AudioTrack.MODE_STREAM);
            //开始播放
            audioTrack.play();

            try {
                //通过AudioTrack，往音轨写数据
                while (isPlaying && dos.available() > 0) {
                    int i = 0;
                    while (dos.available() > 0 && i < buffer.length) {
                        buffer[i] = dos.readShort();
                        i++;
                    }
                    audioTrack.write(buffer, 0, buffer.length);
                }
                //关闭流
                dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(EstateServeDetailActivity.this, "语音开始播放", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after doInBackground returns, meaning the file has been read
            // to its end or reading has stopped.
            Toast.makeText(EstateServeDetailActivity.this, "语音播放完了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the field player; the listener set in initView starts the player it receives instead.
     */
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
    }

    /**
     * First compresses at quality 75. While the output is over 500 KB (integer KB, so 500 * 1024 +
     * 1023 bytes still passes), it retries from 90 downward in steps of 10: 90, 80, 70 and so on.
     * A quality below 0 would be rejected by Bitmap.compress.
     */
    public File compressImage(Bitmap image, String imgName) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 500) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            int l = baos.toByteArray().length;
        }
        // Writes the bytes to imgName at the external storage root and returns the File even when
        // writing failed.
        File file = new File(Environment.getExternalStorageDirectory(), imgName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return file;
    }

    public void onCompletion(MediaPlayer mp) {

    }
}
