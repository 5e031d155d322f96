/*
 * Shows one step of a repair work order (accept, arrive or finish) and submits it. onCreate reads
 * the work id, action id, step type, state, time, memo, helpers and any existing images from the
 * launching Intent. It copies the helpers into two index-aligned lists, one for display and one
 * for the user picker, then calls initView and initData. The time picker, user picker and camera
 * all return through onActivityResult, which updates repairTime, the helper lists or the image
 * list. The bottom button serializes everything into one JSON payload, posts it to the manager
 * call that matches the type, and closes the screen when the last callback fires.
 */
package com.oa8000.estateServe.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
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
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.dialog.dialog.InputDialog;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.component.time.activity.DateAndTimeActivity;
import com.oa8000.component.upload.UploadUtil;
import com.oa8000.component.viewPictrue.viewPictureActivity;
import com.oa8000.component.widget.swipemenulistview.SwipeMenu;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuCreator;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuItem;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuRefreshListView;
import com.oa8000.estateServe.adapter.EstateServeReceiveListAdapter;
import com.oa8000.estateServe.adapter.EstateServeReceivePicItemAdapter;
import com.oa8000.estateServe.manager.EstateServeManager;
import com.oa8000.estateServe.model.EstateServeReceivePersonModel;
import com.oa8000.estateServe.model.EstateServeReceiveSendModel;
import com.oa8000.estateServe.model.EstateServeTypeModel;
import com.oa8000.estateServe.service.EstateServeUtil;
import com.oa8000.information.activity.MyGridView;
import com.oa8000.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 物业报修接单/到场/完工详情
 *
 */
public class EstateServeReceiveDetailActivity extends OaBaseActivity {
    /**
     * 备注
     */
    private String memo;

    /**
     * 备注输入框
     */
    private EditText memoEdit;
    /**
     * 底下操作按钮文字
     */
    private TextView bottomName;
    /**
     * 工作单id
     */
    private String repairWorkId;
    /**
     * 底部确认按钮容器
     */
    private LinearLayout bottomClick;
    /**
     * 头部导航
     */
    private NavigationDetail navigationDetail;
    /**
     * 删除容器
     */
    private LinearLayout deleteLayout;
    /**
     * 时间框
     */
    private TextView time;
    /**
     * 报修时间选择容器
     */
    private RelativeLayout timeChooseLayout;
    /**
     * 进入到人员选择页面容器
     */
    private LinearLayout selectPerson;
    /**
     * 添加按钮容器
     */
    private RelativeLayout addPersonLayout;
    /**
     * 工作类型标签
     */
    private LineBreakLayout lineBreakLayout;
    /**
     * 已选人员
     */
    private List<EstateServeReceivePersonModel> list = new ArrayList<EstateServeReceivePersonModel>();
    /**
     * 操作类型。接单/到场/完工
     */
    private int type;
    /**
     * 接单人员list适配器
     */
    private EstateServeReceiveListAdapter estateServeReceiveListAdapter;
    /**
     * 接单人员列表
     */
    private EstateServeReceiveListView estateServeReceiveListView;
    /**
     * 选人的人员数据list
     */
    private List<SelectModel> accomplishList = new ArrayList<SelectModel>();
    /**
     * 时间
     */
    private String repairTime = "";
    /**
     * 工作状态
     */
    private String states;
    /**
     * 上传图片容器
     */
    private LinearLayout gridViewLayout;
    /**
     * 图片展示
     */
    private MyGridView gridView;
    /**
     * 照相容器
     */
    private LinearLayout phoneClick;
    /**
     * 图片数据绑定列表
     */
    private EstateServeReceivePicItemAdapter estateServePicItemAdapter;
    /**
     * 图片信息列表
     */
    private List<FileModel> informationDigestModelList = new ArrayList<FileModel>();

    /**
     * Holds both server images (isLocal false) and photos uploaded from this screen (isLocal
     * true); the grid click handler and the submit payload both read this list.
     */
    public List<FileModel> getInformationDigestModelList() {
        return informationDigestModelList;
    }

    public void setInformationDigestModelList(
            List<FileModel> informationDigestModelList) {
        this.informationDigestModelList = informationDigestModelList;
    }

    /**
     * True when the Intent carried an image list that is not null, empty or the text null; for
     * types 1 and 2 it makes the bottom button show a save label instead of a confirm label.
     */
    private boolean isEdit;
    /**
     * memo
     */
    private String memoText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estate_serve_receive_detail);
        Intent it = this.getIntent();
        repairWorkId = it.getStringExtra("repairWorkId");
        repairActionId = it.getStringExtra("repairActionId");
        // Type defaults to 1 when the extra is absent, so a missing type opens the accept step.
        type = it.getIntExtra("type", 1);
        states = it.getStringExtra("states");
        repairTime = it.getStringExtra("time");
        // Only steps 1, 2 and 11 preload the memo from the arriveMemo extra; for step 3 memo stays
        // null and the memo field starts empty.
        if (type == 2||type == 1||type == 11) {
            memo = it.getStringExtra("arriveMemo");
        }
        Bundle bundle = it.getExtras();// .getExtras()得到intent所附带的额外数据
        List<EstateServeReceivePersonModel> list = new ArrayList<EstateServeReceivePersonModel>();
        // The unchecked cast expects the assistants extra to be a serialized List of
        // EstateServeReceivePersonModel; a missing extra gives null, which the check below skips.
        list = (List<EstateServeReceivePersonModel>) bundle.getSerializable("assistants");
        String picList = it.getStringExtra("repairImage");
        LoggerUtil.e("picList===" + picList);
        // The literal string null counts as no images, the same as null or empty.
        if(picList==null||"null".equals(picList)||"".equals(picList)){
            isEdit = false;
        }else{
            isEdit = true;
            // Images decoded from the JSON are marked not local, so tapping one opens
            // App.BASE_DOMAIN plus its full path rather than a device path.
            List<FileModel> fileModels = OaBaseTools.jsonToArrayList(picList, FileModel.class);
            for(int i=0;i<fileModels.size();i++){
                fileModels.get(i).setLocal(false);
            }
            informationDigestModelList.addAll(fileModels);
        }
        // Each helper goes into list for the adapter and is mirrored as a SelectModel in
        // accomplishList at the same index; fetchPhone and deleCall rely on both lists keeping the
        // same order.
        if (list != null) {
            if (list.size() != 0) {
                this.list.addAll(list);
                for (int i = 0; i < list.size(); i++) {
                    SelectModel model = new SelectModel();
                    model.setUserName(list.get(i).getStaffName());
                    model.setUserId(list.get(i).getStaffId());
                    accomplishList.add(model);

                }
            }
        }

        // initView must run before initData, because initData's callback writes labels into
        // lineBreakLayout, which initView looks up.
        initView();
        initData();
    }

    /**
     * 加载数据
     */
    public void initData() {
        // Maps the step to the label category fetched from the server: 1 and 11 to accept, 2 to
        // arrived, 3 to finish. Any other type leaves categoryType at its empty initial value, and
        // the fetch is still made.
        if (type == 1||type==11) {
            categoryType = "wy_rp_accept";
        } else {
            if (type == 2) {
                categoryType = "wy_rp_arrived";
            } else {
                if (type == 3) {
                    categoryType = "wy_rp_finish";
                }
            }
        }
        // When the labels arrive, only their class names are handed to lineBreakLayout, and the
        // selection callback is registered after that, once labels exist.
        new EstateServeManager(EstateServeReceiveDetailActivity.this)
                .fetchClassDetailList(categoryType,
                        new ManagerCallback<List<EstateServeTypeModel>>() {
                            @Override
                            public void setResult(List<EstateServeTypeModel> listResult) {
                                List<String> listName = new ArrayList<String>();
                                for (int i = 0; i < listResult.size(); i++) {
                                    listName.add(listResult.get(i).getClassName());
                                }
                                lineBreakLayout.setLables(listName, false);
                                initSelectCall();
                            }
                        });
    }

    /**
     * 选中标签回调
     */
    private void initSelectCall() {
        // The callback is stored in a static field of LineBreakLayout and also in labelSelectCall,
        // so onDestroy can detach it. Each selection change rebuilds the memo from scratch, with a
        // space before every label, and overwrites whatever was typed: labels A and B give " A B".
        LineBreakLayout.selectCallInterface = labelSelectCall = new LineBreakLayout.SelectCallInterface() {
            @Override
            public void selectCall(List<String> currentSelected) {
                memoText = "";
                for (int i = 0; i < currentSelected.size(); i++) {
                    memoText = memoText + " " + currentSelected.get(i);
                }
                memoEdit.setText(memoText);
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Clears the static callback only while it is still this activity's, so a newer screen
        // that has since installed its own keeps it; leaving ours set would keep this activity
        // reachable after it is destroyed.
        if (LineBreakLayout.selectCallInterface == labelSelectCall) {
            LineBreakLayout.selectCallInterface = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        navigationDetail = (NavigationDetail) this
                .findViewById(R.id.detailReceiveTop);
        bottomClick = (LinearLayout) this.findViewById(R.id.bottomClick);
        bottomName = (TextView) this.findViewById(R.id.bottomName);
        bottomName.setOnClickListener(this);
        // Button text and title follow the type: 1 and 2 show a save label when images were
        // preloaded and a confirm label otherwise, 3 always confirms completion, and 11 always
        // saves under an accept-info title. Any other type leaves both as the layout sets them.
        if(type==1){
            if (isEdit) {
                bottomName.setText("保存");
                navigationDetail.setNavigationTitle("接单");
            } else {
                bottomName.setText("确认接单");
                navigationDetail.setNavigationTitle("接单");
            }
        }else{
            if(type==2){
                if (isEdit) {
                    bottomName.setText("保存");
                    navigationDetail.setNavigationTitle("到场");
                } else {
                    bottomName.setText("确认到场");
                    navigationDetail.setNavigationTitle("到场");
                }
            }else{
                if (type == 3){
                    bottomName.setText("确认完工");
                    navigationDetail.setNavigationTitle("完工");
                }else{
                    if(type==11){
                        bottomName.setText("保存");
                        navigationDetail.setNavigationTitle("接单信息");
                    }
                }

            }
        }
        navigationDetail
                .setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
                    @Override
                    public void onBackClick() {
                        // A fast second tap is ignored, so back finishes only once; the same guard
                        // wraps every click handler on this screen.
                        if (SingleClickSync.isFastDoubleClick()) {
                            return;
                        }
                        finish();
                    }
                });

        timeChooseLayout = (RelativeLayout) this
                .findViewById(R.id.timeChooseLayout);
        // The expected-arrival time row appears only for the accept steps 1 and 11, matching the
        // submit logic that sends repairTime only for those types.
        if (type == 1||type==11) {
            timeChooseLayout.setVisibility(View.VISIBLE);
        } else {
            timeChooseLayout.setVisibility(View.GONE);
        }
        timeChooseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                timeHandle();
            }
        });
        time = (TextView) this.findViewById(R.id.time);
        // repairTime comes from the time extra and may be null, which subSecond turns into an
        // empty label.
        time.setText(subSecond(repairTime));
        deleteLayout = (LinearLayout) this.findViewById(R.id.deleteLayout);
        deleteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                // Clears the picked time, so an accept sends none.
                repairTime = "";
                time.setText("");
            }
        });

        memoEdit = (EditText) this.findViewById(R.id.memoEdit);
        memoEdit.setText(memo);
        lineBreakLayout = (LineBreakLayout) this
                .findViewById(R.id.lineBreakLayout);
        selectPerson = (LinearLayout) this.findViewById(R.id.selectPerson);
        addPersonLayout = (RelativeLayout) this
                .findViewById(R.id.addPersonLayout);
        // The add-person row is hidden in both branches, so it is hidden for every type.
        if (type == 1||type==11) {
            addPersonLayout.setVisibility(View.GONE);
        } else {
            addPersonLayout.setVisibility(View.GONE);
        }
        selectPerson.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                // Request code 10050 is matched in onActivityResult to rebuild the helper lists;
                // select mode 2 is passed to the picker.
                toSelectPerson(10050, 2);
            }
        });
        estateServeReceiveListView = (EstateServeReceiveListView) this
                .findViewById(R.id.receivePersonList);
        // Pull-down and pull-up refresh are both off; the helper list is filled only from the
        // Intent and the user picker.
        estateServeReceiveListView.setNoDownRefreshFlg(true);
        estateServeReceiveListView.setNoUpRefreshFlg(true);
        // The adapter is bound to the same list instance that onActivityResult clears and refills,
        // so notifyDataSetChanged is enough to show changes.
        estateServeReceiveListAdapter = new EstateServeReceiveListAdapter(
                EstateServeReceiveDetailActivity.this,
                R.layout.estate_serve_receive_detail_item, list);
        estateServeReceiveListView.setAdapter(estateServeReceiveListAdapter);
        phoneClick = (LinearLayout) this.findViewById(R.id.phoneClick);
        phoneClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                takePicture();
            }
        });
        gridViewLayout = (LinearLayout) this.findViewById(R.id.gridViewLayout);
        // The photo grid and camera button appear only for the arrive and finish steps. Steps 1
        // and 11 hide them, but any preloaded images still go into the payload.
        if (type == 1||type==11) {
            gridViewLayout.setVisibility(View.GONE);
            phoneClick.setVisibility(View.GONE);
        } else {
            gridViewLayout.setVisibility(View.VISIBLE);
            phoneClick.setVisibility(View.VISIBLE);
        }

        gridView = (MyGridView) this.findViewById(R.id.myGridView);

        estateServePicItemAdapter = new EstateServeReceivePicItemAdapter(
                EstateServeReceiveDetailActivity.this, informationDigestModelList,this);
        gridView.setAdapter(estateServePicItemAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                // Server images are opened by prefixing App.BASE_DOMAIN to their full path; photos
                // taken here open from their local path.
                if(!informationDigestModelList.get(position).isLocal()){
                    Intent intent = new Intent(EstateServeReceiveDetailActivity.this, viewPictureActivity.class);
                    intent.putExtra("URL", App.BASE_DOMAIN +informationDigestModelList.get(position).getFullPath());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(EstateServeReceiveDetailActivity.this, viewPictureActivity.class);
                    intent.putExtra("URL", informationDigestModelList.get(position).getLocalPath());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 拍照
     */
    private void takePicture() {
        // On API 24 and later the VM policy is replaced with one built from a fresh builder before
        // UploadUtil starts the camera.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // onActivityResult treats request code 10002 as the camera result and reads the photo from
        // UploadUtil.photoFileName.
        UploadUtil.uploadCameraFuction(this);
    }




    /**
     * 去选择人员activity
     *
     * @param requestCode 请求码
     * @param selectFlg   选人方式
     */
    public void toSelectPerson(int requestCode, int selectFlg) {
        Intent assign = new Intent(EstateServeReceiveDetailActivity.this,
                SelectUserActivity.class); // 跳转到人员组件选人界面

        Bundle bundle = new Bundle();
        // Any selectFlg other than 1 is sent as 2.
        if (1 == selectFlg) {
            bundle.putInt("selectFlg", 1);
        } else {
            bundle.putInt("selectFlg", 2);
        }
        // The current picks are passed under the key accomplishList, and onActivityResult reads
        // the new picks back under the same key.
        bundle.putSerializable("accomplishList",
                (Serializable) accomplishList);
        assign.putExtras(bundle);
        startActivityForResult(assign, requestCode);
    }

    /**
     * 依次获取所选人员的电话号码
     */
    public void fetchPhone(final int index) {
        // Looks up the phone of accomplishList[index], stores it on list[index], then calls itself
        // for the next index, so the requests run one after another and not in parallel. With
        // three people the calls go 0, 1, 2, and only the reply for index 2 triggers
        // notifyDataSetChanged, so the list redraws once. index must be valid in both lists; the
        // only caller starts at 0, and only when at least one person is picked. If a lookup never
        // calls back, the people after it get no phone and the list is not redrawn.
        new EstateServeManager(EstateServeReceiveDetailActivity.this)
                .getDetailInfo(accomplishList.get(index).getUserId(),
                        new ManagerCallback<String>() {
                            @Override
                            public void setResult(String s) {
                                int i = index;
                                i++;
                                list.get(index).setStaffTel(s);
                                if (index >= accomplishList.size() - 1) {
                                    estateServeReceiveListAdapter.notifyDataSetChanged();
                                } else {
                                    fetchPhone(i);
                                }
                            }
                        });
    }





    /**
     * 日期框
     */
    private void timeHandle() {
        // Opens the date-time picker seeded with the current minute in yyyy-MM-dd HH:mm form and
        // dateType 1; the chosen value comes back under request code 15023.
        Bundle bundle = new Bundle();
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateOfString = simpleDateFormat.format(date);
        Intent intent = new Intent(EstateServeReceiveDetailActivity.this,
                DateAndTimeActivity.class); // 跳转到时间控件日期选择界面

        bundle.putString("date", dateOfString);
        bundle.putInt("dateType", 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, 15023);
    }

    /**
     * 转换时间去除秒
     *
     * @param date
     * @return
     */
    public String subSecond(String date) {
        // Drops the last three characters, which removes the :ss seconds part, e.g. 12:30:45
        // becomes 12:30. Null and empty give an empty string; a non-empty value shorter than three
        // characters would throw StringIndexOutOfBoundsException.
        String returnTime = "";
        if (date != null && !"".equals(date)) {
            returnTime = date.substring(0, date.length() - 3);
        }
        return returnTime;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode==" + requestCode);

        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry data, except the camera's, are dispatched by request code without
        // checking resultCode. Code 10002 always takes the else branch, with or without data, and
        // any other code that arrives without data is ignored.
        if (data != null && requestCode != 10002) {
            if (requestCode == 15023) {
                // 获取返回的时间
                repairTime = data.getStringExtra("date");
                //是否通过比较当前时间
                repairTime = OaBaseTools.compareTimeLogn(this,
                        repairTime);
                // The label shows the value returned by compareTimeLogn, with seconds cut by
                // subSecond, while repairTime keeps the full value for the payload.
                time.setText(subSecond(repairTime));
            } else if (requestCode == 10050) {
                // Both lists are cleared and rebuilt from the picker's result so they stay
                // index-aligned. Names and ids are set now, and phones are filled in later by
                // fetchPhone. An empty pick skips the lookups and just redraws the now empty list.
                accomplishList.clear();
                list.clear();
                accomplishList
                        .addAll((Collection<? extends SelectModel>) data
                                .getSerializableExtra("accomplishList"));
                for (int i = 0; i < accomplishList.size(); i++) {
                    EstateServeReceivePersonModel model = new EstateServeReceivePersonModel();
                    model.setStaffName(accomplishList.get(i).getUserName());
                    model.setStaffId(accomplishList.get(i).getUserId());
                    list.add(model);
                }
                if (accomplishList.size() > 0) {
                    fetchPhone(0);
                } else {
                    estateServeReceiveListAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // The camera result is handled here with or without an Intent. The photo is read from
            // UPLOAD_PIC_PATH plus UploadUtil.photoFileName rather than from the returned data.
            if (requestCode == 10002) {
                final String path = AppConfig.UPLOAD_PIC_PATH + "/" + UploadUtil.photoFileName;

                File photo_ = new File(path);

                // A cancelled capture deletes any file the camera left and stops; every other
                // result code goes on to decode the file.
                if (resultCode == RESULT_CANCELED) {
                    if (photo_.exists()) {
                        photo_.delete();
                    }
                    return;
                }
                //旋转图片
                String photoUrl = photo_.getName();
                // The decoded bitmap is rotated by the angle EstateServeUtil reads for the file at
                // path before it is compressed.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                int degree = EstateServeUtil.getBitmapDegree(path);
                bitmap = EstateServeUtil.rotateBitmapByDegree(bitmap, degree);
                //压缩图片
                File file = compressImage(bitmap, photoUrl);
                // If the compressed copy cannot be written, handling ends without an upload.
                if (file == null) {
                    return;
                }
                String filePath = file.getPath();
                // Uploaded results are marked local, so tapping one opens its local path, and they
                // are appended after any server images already in the list.
                UploadUtil.uploadPhoto(this, filePath, new ManagerCallback<ArrayList<FileModel>>() {
                    @Override
                    public void setResult(ArrayList<FileModel> fileModel) {
                        LoggerUtil.e("fileModel--===>" + OaBaseTools.toJson(fileModel));

                        for (int i = 0; i < fileModel.size(); i++) {
                            fileModel.get(i).setLocal(true);
                        }
                        informationDigestModelList.addAll(fileModel);
                        estateServePicItemAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        int viewId = v.getId();
        // Only the bottom button is handled here; other clicks end after the base class has
        // handled them.
        if (viewId == R.id.bottomName) {

            memo = memoEdit.getText().toString();
            if (memo == null || "".equals(memo)) {
                memo = "";
            }
            EstateServeReceiveSendModel estateServeReceiveSendModel = new EstateServeReceiveSendModel();
            // The same image list is set as both picAttachment and images, and the helper list as
            // assistants. The payload therefore reflects any grid and swipe-menu edits made up to
            // this tap.
            estateServeReceiveSendModel.setAssistants(list);
            estateServeReceiveSendModel.setMemo(memo);
            estateServeReceiveSendModel.setRepairWorkId(repairWorkId);
            estateServeReceiveSendModel.setRepairActionId(repairActionId);
            estateServeReceiveSendModel.setPicAttachment(informationDigestModelList);
            estateServeReceiveSendModel.setImages(informationDigestModelList);
            // Only accept (1, 11) shows the time row, so only an accept sends the picked time.
            if (type == 1 || type == 11) {
                estateServeReceiveSendModel.setPredictArriveTime(repairTime);
            }

            final String acceptRepairParams = OaBaseTools
                    .toJson(estateServeReceiveSendModel);
            // Routing by type: 1 and 11 accept, 2 records arrival, and every other type finishes.
            // For a finish while states is 7, arrival is posted first and finish only from its
            // callback, with the same JSON both times, so the two calls never overlap. Each path
            // finishes the activity only in its last callback.
            if (type == 1||type==11) {
                new EstateServeManager(EstateServeReceiveDetailActivity.this)
                        .acceptRepairWork(acceptRepairParams,
                                new ManagerCallback() {
                                    @Override
                                    public void setResult(Object o) {
                                        finish();
                                    }

                                });
            } else {
                if (type == 2) {
                    new EstateServeManager(EstateServeReceiveDetailActivity.this)
                            .doRepairWork(acceptRepairParams,
                                    new ManagerCallback() {
                                        @Override
                                        public void setResult(Object o) {
                                            finish();
                                        }
                                    });
                } else {
                    if ("7".equals(states)) {
                        new EstateServeManager(EstateServeReceiveDetailActivity.this)
                                .doRepairWork(acceptRepairParams,
                                        new ManagerCallback() {
                                            @Override
                                            public void setResult(Object o) {
                                                new EstateServeManager(EstateServeReceiveDetailActivity.this)
                                                        .finishRepairWork(acceptRepairParams,
                                                                new ManagerCallback() {
                                                                    @Override
                                                                    public void setResult(Object o) {
                                                                        finish();
                                                                    }
                                                                });
                                            }
                                        });
                    } else {
                        new EstateServeManager(EstateServeReceiveDetailActivity.this)
                                .finishRepairWork(acceptRepairParams,
                                        new ManagerCallback() {
                                            @Override
                                            public void setResult(Object o) {
                                                finish();
                                            }
                                        });
                    }
                }
            }
        }

    }

    /**
     * get view position
     *
     * @param pos
     * @param listView
     * @return
     */
    private View getViewByPosition(int pos, ListView listView) {
        // Returns the live row when pos is on screen, and otherwise a new view built by the
        // adapter that is not attached to the list. Example: first visible 5 with 4 children gives
        // last 8; pos 6 returns child 1, and pos 10 builds a fresh view.
        int firstListItemPosition = listView.getFirstVisiblePosition();
        int lastListItemPosition = firstListItemPosition
                + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }



    /**
     * 修改电话号码
     *
     * @param message  消息内容
     * @param position 要修改的选择项的位置
     */
    private void setMark(final String message, final int position) {
        // Edits the phone of the helper at position, prefilling the current number when it is not
        // empty. Confirming writes the typed text straight into list and redraws, with no check on
        // its form.
        final InputDialog dialog = new InputDialog(EstateServeReceiveDetailActivity.this);
        dialog.setHintMsg("请输入电话号码");

        dialog.setCancelable(true);
        if (!OaBaseTools.isEmpty(message))
            dialog.setMessage(message);

        dialog.setNoOnclickListener(getMessage(R.string.commonCancel),
                () -> {
                    if (SingleClickSync.isFastDoubleClick()) {
                        return;
                    }
                    dialog.dismiss();
                });

        dialog.setYesOnclickListener(getMessage(R.string.commonSure), (content) -> {
            if (SingleClickSync.isFastDoubleClick()) {
                return;
            }
            list.get(position).setStaffTel(content);
            estateServeReceiveListAdapter.notifyDataSetChanged();
            dialog.dismiss();

        });
        dialog.show();
    }

    /**
     * 创建侧滑菜单
     */
    private class CustomSwipeMenuCreator implements SwipeMenuCreator {

        @Override
        public void create(SwipeMenu menu, int viewTypeID) {
            // The menu is rebuilt on every call. Item id 1 is the delete action and id 2 the phone
            // edit; onMenuItemClick switches on these ids, not on the item index.
            menu.clear();
            // create "delete" item
            SwipeMenuItem openItem = new SwipeMenuItem(
                    EstateServeReceiveDetailActivity.this);
            openItem.setId(1);
            openItem.setTitle(getMessage(R.string.fileDelete));
            // set item background
            openItem.setBgColor(EstateServeReceiveDetailActivity.this.getResources().getColor(R.color.sideslip_bg_yellow));
            // set item title font color
            openItem.setTitleColor(Color.WHITE);
            // set item title fontsize
            openItem.setTitleSize(15);
            // set item width
            openItem.setWidth(Util.dip2px(EstateServeReceiveDetailActivity.this, 70));
            // add to menu
            menu.addMenuItem(openItem);

            // create "modify" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    EstateServeReceiveDetailActivity.this);
            deleteItem.setId(2);
            deleteItem.setTitle("修改");
            deleteItem.setBgColor(EstateServeReceiveDetailActivity.this.getResources().getColor(R.color.sideslip_bg_red));
            deleteItem.setTitleColor(Color.WHITE);
            deleteItem.setTitleSize(15);
            deleteItem.setWidth(Util.dip2px(EstateServeReceiveDetailActivity.this, 70));
            menu.addMenuItem(deleteItem);
        }
    }

    /**
     * 弹出菜单的item点击事件
     */
    private class CustomSwipeMenuItemClickListener implements SwipeMenuRefreshListView.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            // position indexes list directly, and the open menu is closed before any dialog
            // appears. Ids other than 1 and 2 return false, leaving the click unhandled.
            EstateServeReceivePersonModel item = list.get(position);
            estateServeReceiveListView.getTouchView().closeMenu();

            switch (menu.getMenuItem(index).getId()) {
                //删除
                case 1:
                    deleteDialog(item, position);
                    return true;
                //修改
                case 2:
                    setMark(list.get(position).getStaffTel(), position);
                    return true;
            }
            return false;
        }
    }

    /**
     * 删除所选项目
     *
     * @param item     item
     * @param position 要删除的选择项的位置
     */
    private void deleteDialog(final EstateServeReceivePersonModel item, final int position) {

        final DeleteDialog dialog = new DeleteDialog(EstateServeReceiveDetailActivity.this);

        dialog.setMessage(getMessage(R.string.commonSureToDelete));

        dialog.setCancelable(true);

        dialog.setNoOnclickListener(getMessage(R.string.commonCancel),
                () -> {
                    if (SingleClickSync.isFastDoubleClick()) {
                        return;
                    }
                    dialog.dismiss();
                });

        // Only the confirm button removes anything, and the removal runs after the dialog is
        // dismissed.
        dialog.setYesOnclickListener(getMessage(R.string.commonSure),
                () -> {

                    if (SingleClickSync.isFastDoubleClick()) {
                        return;
                    }
                    dialog.dismiss();
                    deleCall(item, position);

                });
        dialog.show();
    }

    /**
     * @param item
     * @param position
     */
    private void deleCall(EstateServeReceivePersonModel item, int position) {
        // accomplishList loses the entry at position, which relies on both lists sharing indexes.
        // list loses the entry whose JSON form equals the tapped item's, so the match is by
        // content rather than by reference.
        accomplishList.remove(position);
        for(int i=0;i<list.size();i++){
            if(OaBaseTools.toJson(item).equals(OaBaseTools.toJson(list.get(i)))){
                list.remove(item);
            }
        }
        estateServeReceiveListAdapter.notifyDataSetChanged();
    }

    public File compressImage(Bitmap bitmap, String photoUrl) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality starts at 75, but the loop restarts from 100 and steps down by 10. An oversized
        // first result is therefore re-encoded at 90, 80, 70 and so on. The size test uses integer
        // division by 1024, so it stops once the output is 513,023 bytes or less.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 500) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            int length = baos.toByteArray().length;
        }

        // The JPEG is written to the root of external storage under the photo's name. On a write
        // error the partial file is removed and null is returned.
        File myCaptureFile = new File(Environment.getExternalStorageDirectory(), photoUrl);
        try {
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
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
                myCaptureFile.delete();
                return null;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return myCaptureFile;
    }

    /**
     * 工作执行记录id
     */
    private String repairActionId = "";
    /**
     * 工作类型
     */
    private String categoryType = "";
    /**
     * 标签选中回调
     */
    private LineBreakLayout.SelectCallInterface labelSelectCall;
}
