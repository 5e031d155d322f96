/*
 * Displays a workflow form inside a web view and connects the form's scripted elements to native
 * pickers, attachments, signatures and chat. onCreate places the floating buttons and calls
 * initData, which fetches TraceInitData asynchronously and only then runs initView and wires the
 * navigation bar's right button, so every view that reads traceInitData is built after it arrives.
 * The web page reports back through doCallApp, jsLoadFinish, jsLoadError and webViewLoadFinish.
 * doCallApp starts picker screens with request codes, and onActivityResult turns each returned
 * result into setElementValue, which hands it to TraceDetailWebViewInit to write into the form.
 * Submission goes through either webViewInit.submitButton or doTrace, guarded by
 * rightButtomClickFlg and the script load flags, and traceData collects the signature, linked-form
 * and action values passed to both.
 */
package com.oa8000.trace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.AppConfig;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.WebviewDataModel;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.chat.activity.ChatTalkActivity;
import com.oa8000.chat.model.ChatNewItemModel;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.dropdown.DropDownList;
import com.oa8000.component.dropdown.DropDownModel;
import com.oa8000.component.dropdown.DropDownSelectedInterface;
import com.oa8000.component.moreselect.activity.MoreSelectActivity;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.showAttachment.ShowAttachmentView;
import com.oa8000.component.subject.activity.SubjectChooseActivity;
import com.oa8000.component.time.activity.DateAndTimeActivity;
import com.oa8000.component.upload.UploadUtil;
import com.oa8000.component.viewPictrue.viewManyPictureActivity;
import com.oa8000.component.widget.FloatBallForActivity;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.component.widget.ScrollWebView;
import com.oa8000.msg.activity.MsgContactActivity;
import com.oa8000.trace.activity.traceview.TraceViewNavActivity;
import com.oa8000.trace.activity.traceview.TraceViewSelectionRollActivity;
import com.oa8000.trace.activity.traceview.TraceViewSelectionSqureActivity;
import com.oa8000.trace.activity.traceview.TraceViewSelectionStripActivity;
import com.oa8000.trace.manager.TraceFlowManager;
import com.oa8000.trace.manager.TraceManager;
import com.oa8000.trace.manager.TraceViewSelectionManager;
import com.oa8000.trace.model.TraceCustomViewOverallModel;
import com.oa8000.trace.model.TraceOtherViewModel;
import com.oa8000.trace.model.TraceViewInfoModel;
import com.oa8000.trace.proxy.TraceActivityInterface;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.proxy.TraceWebViewInterface;
import com.oa8000.trace.proxy.init.TraceInitData;
import com.oa8000.trace.tracedetail.PopDataCallback;
import com.oa8000.trace.tracedetail.TraceDetailWebViewInit;
import com.oa8000.trace.tracedetail.viewRelatedForm.RelatedFormView;
import com.oa8000.util.VersionControl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * tracePageMark, traceData, traceInitData, traceFlowManager, yesButton and the navigation fragment
 * are not declared here and are inherited from TraceDetailBase; this class fills and reads them
 * across the web-view, activity and pop-data callbacks it implements.
 */
public class TraceDetailActivity extends TraceDetailBase implements TraceWebViewInterface, TraceActivityInterface, PopDataCallback {
    /**
     * Becomes true once webViewLoadFinish has pushed requestParam into the form, so later
     * page-finished callbacks do not run that initialisation again.
     */
    protected boolean intDataFlg = false;
    protected ScrollWebView traceWebView;
    protected ShowAttachmentView attachmentView;

    /**
     * Raw initialisation string, read from the launching intent's "requestParam" extra each time
     * webViewLoadFinish runs.
     */
    protected String requestParam;

    /**
     * Button that asks webViewInit to switch the form display; it starts hidden and becomes
     * visible only when the init data reports HTML5 mode.
     */
    protected FloatBallForActivity floatBall;

    /**
     * Second floating button, created only when the page mark is 2 at onCreate, which opens the
     * chat bottom sheet; it stays null for any other mark.
     */
    protected FloatBallForActivity chatFloatBall;
    private HeadImageView creatorHeadImage;
    private HeadImageView othersHeadImage;
    private TextView creatorName;
    private LinearLayout creatorLayout;
    private LinearLayout othersLayout;
    /**
     * Built anew each time the chat button is tapped; the creator and contacts handlers dismiss it
     * after starting their screens.
     */
    private BottomSheetDialog bottomSheet;
    /**
     * Creator id and name are read again from the intent extras whenever the sheet opens, then
     * reused by goChat.
     */
    private String createId = "";
    private String createName = "";

    private RelatedFormView relatedFormView;

    /**
     * Created in initView, so it is null until initData's callback has run; every form read or
     * write in this class goes through it.
     */
    protected TraceDetailWebViewInit webViewInit;

    /**
     * The form element behind the last searchForm, uploadAttachment or uploadImg event, kept so
     * selection screens and asynchronous uploads can later write their result back into that same
     * element.
     */
    private WebviewDataModel webviewDataModel;
    // 选择表单时的字段长度，传给视图选择页面作为numFlag
    private int chooseSingleFlg;

    //加载标记
    private boolean jsLoadFinishFlag;
    //加载失败标记
    private boolean jsLoadErrorFlag;

    //防重复点击标记
    private boolean rightButtomClickFlg;

    /**
     * Handed to webViewInit and to traceFlowManager.doTrace; calling canClick sets
     * rightButtomClickFlg back to true so the right button can fire again.
     */
    private ClickNoRepeatCallback noRepeatCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trace_form_detail);

        // This loading dialog stays up until webViewLoadFinish dismisses it.
        showLoadingDialog(getMessage(R.string.commLoading));

        // The switch ball is placed at the right edge, its left margin being the usable width
        // minus the ball's width, with its top 25 units above half the usable height; for example
        // a usable width of 1080 and a ball width of 120 give a left margin of 960.
        floatBall = (FloatBallForActivity) findViewById(R.id.id_text);
        floatBall.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = OaBaseTools.getActiveWidth(this, true) - floatBall.width;
        lp.topMargin = OaBaseTools.getActiveHeight(this, true) / 2 - 25;
        floatBall.setLayoutParams(lp);
        floatBall.setOnClickListener(this);
        // Only page mark 2 shows the chat ball, placed one ball height below mid-height so it sits
        // beneath the switch ball.
        if (tracePageMark == 2) {
            chatFloatBall = (FloatBallForActivity) findViewById(R.id.id_chat);
            chatFloatBall.setVisibility(View.VISIBLE);
            chatFloatBall.setBitmap(R.drawable.trace_chat);
            RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            clp.leftMargin = OaBaseTools.getActiveWidth(this, true) - chatFloatBall.width;
            clp.topMargin = OaBaseTools.getActiveHeight(this, true) / 2 + chatFloatBall.height;
            chatFloatBall.setLayoutParams(clp);
            chatFloatBall.setOnClickListener(this);
        }
        // initData is asynchronous; view setup happens in its callback, not here.
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        /**
         * 防重复点击回调
         */
        noRepeatCallback = new ClickNoRepeatCallback() {
            @Override
            public void canClick() {
                rightButtomClickFlg = true;
            }
        };
        // Starts enabled so the first press on the right button is accepted.
        rightButtomClickFlg = true;
        traceWebView = (ScrollWebView) findViewById(R.id.trace_webview);
        if (null != traceFlowManager)
            traceFlowManager.setTraceWebView(traceWebView);
        // Must be built after traceInitData exists because it is given the HTML5 flag read from
        // it, together with the web view, instance index id, progress bar, page mark and the
        // repeat-click callback.
        webViewInit = new TraceDetailWebViewInit(this, this, traceWebView, traceInstanceIndexId, (ProgressBar) findViewById(R.id.navigation_progress_bar), tracePageMark, traceInitData.isHtml5Flag(),noRepeatCallback);

        attachmentView = (ShowAttachmentView) findViewById(R.id.show_attachment_view);

        // Attachments can be deleted from the view only when the init data allows uploading.
        attachmentView.setDeleteFlg(traceInitData.isUploadAttachmentFlg());
        if (traceInitData.getFileListJson() != null && !traceInitData.getFileListJson().isEmpty()) {
            // When isUploadAloneFlg is set, each preloaded file has its own delete flag cleared
            // before the list is shown.
            if (traceInitData.isUploadAloneFlg()) {
                for (int i = 0; i < traceInitData.getFileListJson().size(); i++) {
                    traceInitData.getFileListJson().get(i).setDeleteFlg(false);
                }
            }

            attachmentView.setFileModelList(traceInitData.getFileListJson());
        }

        relatedFormView = (RelatedFormView) findViewById(R.id.show_related_form);

        // Only page mark 0 lets linked forms be removed; the listener stores the shortened list
        // and rebuilds the id string.
        if (tracePageMark == 0) {
            relatedFormView.setDeleteFlg(true);
            relatedFormView.setDeleteClickListener(new RelatedFormView.DeleteClickListener() {
                @Override
                public void delete(List<TraceOtherViewModel> list) {
                    traceInitData.setOtherInstanceView(list);
                    // otherInstanceViewArrToStr leaves traceData untouched for an empty list, so
                    // the empty string is written here to drop the last removed id.
                    if (list == null || list.size() == 0) {
                        traceData.setOtherInstanceView("");
                    }
                    otherInstanceViewArrToStr();
                }
            });
        }

        relatedFormView.setRelatedFormList(traceInitData.getOtherInstanceView());
        // Limits the floating buttons' movement to the web view's current on-screen bounds.
        setFloatBallRange();
    }

    protected void initData() {
        String indexId = traceInstanceIndexId;
        // For page mark 6 the handout view list id, when present, is requested instead of the
        // instance index id.
        if (tracePageMark == 6 &&
                !OaBaseTools.isEmpty(traceHandoutViewListId))
            indexId = traceHandoutViewListId;
        traceFlowManager.getTraceInitDataByTracePageMark(new ManagerCallback<TraceInitData>() {

            @Override
            public void setResult(TraceInitData result) {
                // Stored first because setTraceDataByInit, the yes-button lookup and initView all
                // read traceInitData.
                traceInitData = result;

                if (traceInitData.isHtml5Flag()) {
                    floatBall.setVisibility(View.VISIBLE);
                }
                traceInitData.setTraceListPageMark(traceListPageMark);
                LoggerUtil.e("TraceDetailActivity","result:"+result.getTracePageMark());
                LoggerUtil.e("TraceDetailActivity","openFileName:"+result.getOpenFileName());
                LoggerUtil.e("TraceDetailActivity","fileName:"+result.getFileName());
                // The page mark from the result replaces the one the activity started with, so the
                // later switches on tracePageMark (right button, confirm dialog, linked-form
                // deletion, ball range) use the returned value.
                tracePageMark = result.getTracePageMark();
                // A null yes button means no right-side action is shown at all.
                yesButton = traceFlowManager.getYesButtonModel(traceInitData);
                setTraceDataByInit(traceData);

                initView();
                // Builds the linked-form id string from the list loaded with the init data.
                otherInstanceViewArrToStr();
                if (yesButton != null) {
                    navigationDetailFragment.showNavigationRightPart();
                    navigationDetailFragment.setNavigationRrghtPartTitle(yesButton.getName());
                    navigationDetailFragment.setOnRightClickInterface(new NavigationDetail.OnRightPartClickInterface() {

                        @Override
                        public void onRightClick() {
                            // linkType takes the button's action mark before either submission
                            // path runs.
                            traceData.setLinkType(yesButton.getActionMark());
                            // Page marks 0 and 2 clear rightButtomClickFlg before submitting, so
                            // further taps are ignored until canClick or an early return in
                            // doTrace sets it back; page mark 4 calls doTrace without that flag,
                            // and any other mark does nothing.
                            switch (tracePageMark) {
                                case 0:
                                    if (rightButtomClickFlg) {
                                        rightButtomClickFlg = false;
                                        // Page mark 0 submits through the web form, while page
                                        // mark 2 goes straight to the flow manager through
                                        // doTrace.
                                        webViewInit.submitButton(yesButton.getActionMark(), traceData);
                                    }
                                    break;
                                case 2:
                                    if (rightButtomClickFlg) {
                                        rightButtomClickFlg = false;
                                        doTrace(traceData);
                                    }
                                    break;
                                case 4:
                                    doTrace(traceData);
                                    break;
                            }
                        }
                    });
                }
            }
        }, indexId, tracePageMark, null);
    }

    /**
     * Asks for confirmation before submitting; choosing cancel removes the signature instead of
     * submitting.
     */
    protected void confirmAndFinish() {
        final DeleteDialog dialog = new DeleteDialog(TraceDetailActivity.this);
        dialog.setMessage(getMessage(R.string.traceSubmitConfirm));
        dialog.setCancelable(true);
        dialog.setNoOnclickListener(getMessage(R.string.myCancel),
                new DeleteDialog.onNoOnclickListener() {

                    @Override
                    public void onNoClick() {
                        // Cancel posts the page's deleteSignForTrace script to the web view, then
                        // clears the written-mind flag and commit code so the next attempt starts
                        // without a signature.
                        if (traceWebView != null) {
                            traceWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    traceWebView.loadUrl("javascript:deleteSignForTrace();");
                                    traceData.setWritedMindFlag(false);
                                    traceData.setCommitCode(null);
                                }
                            });
                        }
                        dialog.dismiss();
                    }
                });


        dialog.setYesOnclickListener(getMessage(R.string.commonSure),
                new DeleteDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Confirm follows the same split as the right button: page mark 0 submits
                        // through the form, and any other mark goes through doTrace.
                        if (tracePageMark == 0) {
                            webViewInit.submitButton(yesButton.getActionMark(), traceData);
                        } else {
                            doTrace(traceData);
                        }
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Taps that SingleClickSync reports as a fast double click are dropped, whichever of the
        // four targets was hit.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.id_text:
                LoggerUtil.e("click swichBtn");
                // A loading dialog is shown while webViewInit switches the form display.
                showLoadingDialog(getMessage(R.string.traceSwitchForm));
                webViewInit.switchFormShow();
                break;
            case R.id.id_chat:
                LoggerUtil.e("click chatBtn");
                showBottomSheetDialog();
                break;
            case R.id.trace_chat_creator_layout:
                goChat();
                break;
            case R.id.trace_chat_others_layout:
                // The others entry opens the contacts screen and closes the sheet.
                startActivityRightToLeftAnim(new Intent(TraceDetailActivity.this, MsgContactActivity.class), true);
                bottomSheet.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the creator id and name from the intent, builds the sheet from trace_bottom_chat and
     * routes both entries back to onClick; the others entry shows a head image built from an empty
     * id and a fixed label.
     */
    private void showBottomSheetDialog() {
        Intent intent = getIntent();
        createId = intent.getStringExtra("createId");
        createName = intent.getStringExtra("createName");
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setCancelable(true);
        bottomSheet.setContentView(R.layout.trace_bottom_chat);
        creatorLayout = (LinearLayout) bottomSheet.getDelegate().findViewById(R.id.trace_chat_creator_layout);
        creatorLayout.setOnClickListener(this);
        othersLayout = (LinearLayout) bottomSheet.getDelegate().findViewById(R.id.trace_chat_others_layout);
        othersLayout.setOnClickListener(this);
        creatorHeadImage = (HeadImageView) bottomSheet.getDelegate().findViewById(R.id.creator_head_img);
        creatorHeadImage.showHeadImage(createId, createName);
        creatorName = (TextView) bottomSheet.getDelegate().findViewById(R.id.trace_chat_creator);
        creatorName.setText(createName);
        othersHeadImage = (HeadImageView) bottomSheet.getDelegate().findViewById(R.id.other_head_img);
        othersHeadImage.showHeadImage("", getMessage(R.string.traceChatOthers));
        bottomSheet.show();
    }

    /**
     * 跳转聊天界面
     */
    private void goChat() {
        // 创建聊天信息实体类
        ChatNewItemModel chatNewItemModel = new ChatNewItemModel();
        //设置聊天Id
        chatNewItemModel.setId(userInfo.getAppUser().getUserId() + createId);
        //设置聊天发送人Id和姓名
        chatNewItemModel.setSenderId(createId);
        chatNewItemModel.setSenderName(createName);

        // The chat screen receives the model in a nested bundle under "bundle", tagged with this
        // activity's name, group type 2 and the contact-skip flag; the chat id set above is the
        // current user's id followed by the creator's id, so user "u1" and creator "u9" give
        // "u1u9".
        Intent intent = new Intent();
        intent.setClass(this, ChatTalkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatNewItem", chatNewItemModel);
        bundle.putString("activityType", "TraceDetailActivity");
        bundle.putInt("groupType", 2);
        bundle.putBoolean("isContactSkipFlg", true);
        intent.putExtra("bundle", bundle);
        startActivityRightToLeftAnim(intent);
        bottomSheet.dismiss();
    }

    @Override
    public void doTrace(TraceData traceData) {
        // Refuses to submit while the form script has not finished loading or has reported an
        // error; both early returns re-enable the right button so the user can try again, and only
        // otherwise does the flow manager run the action.
        if (!jsLoadFinishFlag) {
            rightButtomClickFlg = true;
            alert(R.string.traceFormLoading);
            return;
        }

        if (jsLoadErrorFlag) {
            rightButtomClickFlg = true;
            alert(R.string.traceFormLoadError);
            return;
        }

        LoggerUtil.e("doTrace:" + traceData.getLinkType());
        traceFlowManager.doTrace(managerCallback, this, traceData, traceInitData,noRepeatCallback);
    }

    /**
     * Both script flags are private and are only ever set to true in this class, so once an error
     * is reported doTrace refuses every later submission for the life of this activity.
     */
    @Override
    public void jsLoadFinish() {
        jsLoadFinishFlag = true;
    }

    @Override
    public void jsLoadError() {
        jsLoadErrorFlag = true;
    }

    @Override
    public void doCallApp(final WebviewDataModel webviewDataModel) {
        // Events arriving in quick succession are dropped, using the same guard as onClick.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        LoggerUtil.e("------------doFormEdit1 commit msg start--------------");
        LoggerUtil.e("model.getOperateType():" + OaBaseTools.toJson(webviewDataModel));
        LoggerUtil.e("------------doFormEdit1 commit msg start--------------");

        /**
         * 操作不同的元素
         */
        switch (webviewDataModel.getOperateType()) {
            //点击了关键字元素
            case "keyWord":
                // keyWord opens the subject chooser with subjectFlg 0; its result comes back as
                // request 11001 and is written back unchanged through setElementValue.
                Intent intent1 = new Intent(TraceDetailActivity.this, SubjectChooseActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("subjectFlg", 0);
                bundle1.putParcelable("webviewDataModel", webviewDataModel);
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, 11001);

                break;
            //点击表单中的下拉框
            case "select-one":
                // The element data is a JSON array of options with key, text and selected; each
                // option becomes a DropDownModel with key as its real value and text as its shown
                // value.
                DropDownList dl = new DropDownList(TraceDetailActivity.this);

                try {
                    List<DropDownModel> selectList = new ArrayList<DropDownModel>();
                    JSONArray selectArray = new JSONArray(webviewDataModel.getData());

                    int selectIndex = 0;
                    boolean selectedFlag = false;
                    //把选择项放进DropDownModel中
                    for (int index = 0; index < selectArray.length(); index++) {
                        JSONObject jsonObject = selectArray.getJSONObject(index);
                        DropDownModel dropDownModel = new DropDownModel();
                        dropDownModel.setRealValue(OaBaseTools.getJasonValue(jsonObject,"key",""));
                        LoggerUtil.e("realValue"+dropDownModel.getRealValue());
                        dropDownModel.setShowValue(OaBaseTools.getJasonValue(jsonObject, "text", ""));

                        //如果选中则选中项的下标为index
                        if (OaBaseTools.getJasonBooleanValue(jsonObject, "selected")) {
                            // If several options are marked selected the last one wins, since each
                            // of them overwrites selectIndex.
                            selectedFlag = true;
                            selectIndex = index;
                        }
                        selectList.add(dropDownModel);
                    }

                    // An empty array still shows one placeholder option whose real value is empty.
                    if (selectList.isEmpty()) {
                        DropDownModel dropDownModel = new DropDownModel();
                        dropDownModel.setRealValue("");
                        dropDownModel.setShowValue(getMessage(R.string.commonPleaseSelect));
                        selectList.add(dropDownModel);
                    }

                    if (selectedFlag) {
                        dl.setListData(selectList, selectIndex);
                    } else {
                        dl.setListData(selectList);
                    }
                } catch (JSONException e) {
                    // On malformed data no list is set, but the drop-down below is still shown.
                    e.printStackTrace();
                }

                dl.show();
                dl.setOnItemChooseistener(new DropDownSelectedInterface() {
                    @Override
                    public void selectedCall(DropDownModel dropDownModel) {
                        // The choice goes back as a JSON object in selectData, so key "3" with
                        // text "Done" gives {"idList":"3","nameList":"Done"}.
                        String showValue = dropDownModel.getShowValue();
                        String realValue = dropDownModel.getRealValue();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("idList", realValue);
                            jsonObject.put("nameList", showValue);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String selectStrJson = jsonObject.toString();
                        webviewDataModel.setSelectData(selectStrJson);
                        setElementValue(webviewDataModel);
                    }
                });
                break;

            //点击了选人元素
            case "selectedUser":
                // Users, departments and members share SelectUserActivity and request 11003 and
                // differ only in companyFlg 0, 1 and 2; selectFlg is 1 only when mulChoiceFlag is
                // exactly "false", so null or any other value gives 2.
                Intent selectUserIntent = new Intent(TraceDetailActivity.this, SelectUserActivity.class);
                Bundle selectUserBundle = new Bundle();
                selectUserBundle.putInt("companyFlg", 0);
                LoggerUtil.e("model.setMulChoiceFlag" + webviewDataModel.getMulChoiceFlag());
                if ("false".equals(webviewDataModel.getMulChoiceFlag())) {// datamodel中是否多选标志：false:单选,true:多选
                    selectUserBundle.putInt("selectFlg", 1);
                } else {
                    selectUserBundle.putInt("selectFlg", 2);
                }
                selectUserBundle.putParcelable("webviewDataModel", webviewDataModel);
                selectUserIntent.putExtras(selectUserBundle);
                startActivityForResult(selectUserIntent, 11003);
                break;
            //点击了选部门元素
            case "selectedDept":
                Intent selectDeptIntent = new Intent(TraceDetailActivity.this, SelectUserActivity.class);
                Bundle selectDeptBundle = new Bundle();
                selectDeptBundle.putInt("companyFlg", 1);
                if ("false".equals(webviewDataModel.getMulChoiceFlag())) {// datamodel中是否多选标志：false:单选,true:多选
                    selectDeptBundle.putInt("selectFlg", 1);
                } else {
                    selectDeptBundle.putInt("selectFlg", 2);
                }
                selectDeptBundle.putParcelable("webviewDataModel", webviewDataModel);
                selectDeptIntent.putExtras(selectDeptBundle);
                startActivityForResult(selectDeptIntent, 11003);
                break;

            //点击了选成员元素
            case "selectedHr":
                Intent selectHrIntent = new Intent(TraceDetailActivity.this, SelectUserActivity.class);
                Bundle selectHrBundle = new Bundle();
                selectHrBundle.putInt("companyFlg", 2);
                if ("false".equals(webviewDataModel.getMulChoiceFlag())) {// datamodel中是否多选标志：false:单选,true:多选
                    selectHrBundle.putInt("selectFlg", 1);
                } else {
                    selectHrBundle.putInt("selectFlg", 2);
                }
                selectHrBundle.putParcelable("webviewDataModel", webviewDataModel);
                selectHrIntent.putExtras(selectHrBundle);
                startActivityForResult(selectHrIntent, 11003);
                break;

            //点击了选时间元素
            case "dateOrTime":
                // Date and time picks come back as request 11002.
                Intent selectTimeIntent = new Intent(TraceDetailActivity.this, DateAndTimeActivity.class);
                Bundle selectTimeBundle = new Bundle();
                selectTimeBundle.putParcelable("webviewDataModel", webviewDataModel);
                selectTimeIntent.putExtras(selectTimeBundle);
                startActivityForResult(selectTimeIntent, 11002);
                break;
            //点击了选择表单元素
            case "searchForm":
                // Stored in the field because goTraceView and goTraceViewNav pass the field, not
                // this parameter, to the selection screens.
                this.webviewDataModel = webviewDataModel;
                // When VersionControl.get805VersionRank is false only an alert is shown; otherwise
                // templateId and fieldLength are read, and get808VersionRank chooses between the
                // tree-info lookup and a plain goTraceView.
                if (VersionControl.get805VersionRank()) {
                    String templateId = "";
                    try {
                        JSONObject jsonObject = new JSONObject(webviewDataModel.getData());
                        templateId = OaBaseTools.getJasonValue(jsonObject, "templateId");
                        // fieldLength is kept in chooseSingleFlg, and only the square-style
                        // selection screen receives it, as numFlag.
                        chooseSingleFlg = OaBaseTools.getJasonIntValue(jsonObject, "fieldLength");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (VersionControl.get808VersionRank()) {
                        goToTraceViewByInfo(templateId);
                    } else {
                        goTraceView(templateId, false, "", "", "");
                    }
                } else {
                    alert(R.string.notSupport);
                }
                break;
            //点击了相关表单元素
            case "formBtn":
                // Reads templateId and formBondStr from the element data, asks TraceManager for
                // the matching trace index and opens another TraceDetailActivity with page mark 8
                // only when the reply's size is exactly 1; a size of 0 or 2 shows the
                // traceChooseRight alert.
                String templateId1 = "";
                String formBondStr = "";
                try {
                    JSONObject jsonObject = new JSONObject(webviewDataModel.getData());
                    templateId1 = OaBaseTools.getJasonValue(jsonObject, "templateId");
                    formBondStr = OaBaseTools.getJasonValue(jsonObject, "formBondStr");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new TraceManager(TraceDetailActivity.this).getTraceIndexForFormBtn(formBondStr, templateId1, new ManagerCallback() {
                    @Override
                    public void setResult(Object result) {
                        String traceIndexId = "";
                        // num stays 0 when the reply cannot be parsed, which leads to the alert.
                        int num = 0;
                        try {
                            JSONObject resultObject = new JSONObject(result.toString());
                            traceIndexId = OaBaseTools.getJasonValue(resultObject, "traceIndex");
                            num = OaBaseTools.getJasonIntValue(resultObject, "size");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (1 == num) {
                            Intent intent = new Intent(TraceDetailActivity.this, TraceDetailActivity.class);
                            intent.putExtra("traceInstanceIndexId", traceIndexId);
                            intent.putExtra("tracePageMark", 8);
                            TraceDetailActivity.this.startActivity(intent);
                        } else {
                            alert(getMessage(R.string.traceChooseRight));
                        }
                    }
                });
                break;
            case "multiple-choice":
                // Multiple-choice elements use MoreSelectActivity and come back as request 11005.
                Intent intent = new Intent(TraceDetailActivity.this, MoreSelectActivity.class);
                Bundle moreBundle = new Bundle();
                moreBundle.putParcelable("webviewDataModel", webviewDataModel);
                intent.putExtras(moreBundle);
                startActivityForResult(intent, 11005);
                break;

            //上传附件
            case "uploadAttachment":
                // Without a fileTypes key the filter stays the empty string; "*.*" becomes null;
                // any other list has its commas removed, so ".doc,.pdf" becomes ".doc.pdf", the
                // same dotted form the image upload below passes directly.
                String fileType = "";
                try {
                    JSONObject jsonObject = new JSONObject(webviewDataModel.getModel());
                    if (jsonObject.has("fileTypes")) {
                        fileType = OaBaseTools.getJasonValue(jsonObject, "fileTypes");
                        if ("*.*".equals(fileType)) {
                            fileType = null;
                        } else {
                            fileType = fileType.replaceAll(",", "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UploadUtil.uploadLocalFuction(this, null, fileType, 11008, 0);
                // Kept so the 11008 branch of onActivityResult can write the saved attachment into
                // this element.
                this.webviewDataModel = webviewDataModel;
                break;
            //点击查看附件
            case "COMMAttachment":
                //查看附件
                FileModel fileModel = OaBaseTools.toBean(webviewDataModel.getData(),FileModel.class);
                // The element data is converted straight into a FileModel and opened by
                // viewFileAction.
                viewFileAction(fileModel);
            break;
            //查看图片
            case "COMMImages":
                LoggerUtil.e("COMMImages===", webviewDataModel.getData());
                // Each array entry maps fieldId to the file id, fullPath to the full path and
                // fieldName to the file name; entries parsed before a JSON error are kept.
                List<FileModel> imgList = new ArrayList<FileModel>();
                try {
                    JSONArray jsonArray = new JSONArray(webviewDataModel.getData());
                    for (int i = 0;i<jsonArray.length();i++) {
                        FileModel img = new FileModel();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String fullPath = OaBaseTools.getJasonValue(jsonObject, "fieldId");
                        String fileName = OaBaseTools.getJasonValue(jsonObject, "fullPath");
                        String imgName = OaBaseTools.getJasonValue(jsonObject, "fieldName");
                        img.setFileId(fullPath);
                        img.setFullPath(fileName);
                        img.setFileName(imgName);
                        imgList.add(img);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The picture viewer opens only when at least one image was parsed.
                if (!imgList.isEmpty()) {
                    Intent intentViewPic = new Intent(this,viewManyPictureActivity.class);
                    intentViewPic.putParcelableArrayListExtra("picList", (ArrayList<? extends Parcelable>) imgList);
                    startActivityAnim(intentViewPic);
                }

                break;
            case "uploadImg":
                //拍照片或在相册中选择一张照片
                UploadUtil.uploadLocalFuction(this, null, ".png.jpg.bmp.gif", 11009, 1);
                // Kept for the 11009 branch, which accepts exactly one picture.
                this.webviewDataModel = webviewDataModel;
                break;
        }

        // Runs after every operation type, including unknown ones, to refresh the floating balls'
        // movement bounds.
        setFloatBallRange();
    }

    /**
     * Fetches the phone display settings for the template and opens the selection screen that
     * matches styleMark: 1 opens the strip screen (11011), 2 the roll screen (11012), 3 the square
     * screen (11013), and any other value opens nothing. Each screen receives the settings, the
     * stored webviewDataModel field and the template id as traceMacroViewId, and the tree-view
     * fields are added only when categoryFlg is true.
     */
    public void goTraceView(String templateId, boolean categoryFlg, String traceTreeViewId, String viewField, String treeField) {
        final String finalTraceMacroViewId = templateId;
        TraceViewSelectionManager traceViewSelectionManager = new TraceViewSelectionManager(TraceDetailActivity.this);
        traceViewSelectionManager.getPhoneSet(templateId, new ManagerCallback<TraceCustomViewOverallModel>() {

            @Override
            public void setResult(TraceCustomViewOverallModel result) {
                LoggerUtil.e("styleMark==>" + result.getStyleMark());
                LoggerUtil.e("TraceCustomViewOverallModel==>" + result.getQueryCondition());
                switch (result.getStyleMark()) {
                    case 1:
                        Intent intent1 = new Intent(TraceDetailActivity.this, TraceViewSelectionStripActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putParcelable("traceCustomViewOverallModel", result);
                        bundle1.putParcelable("webviewDataModel", webviewDataModel);
                        bundle1.putString("traceMacroViewId", finalTraceMacroViewId);
                        if (categoryFlg) {
                            bundle1.putBoolean("categoryFlg",categoryFlg);
                            bundle1.putString("traceTreeViewId",traceTreeViewId);
                            bundle1.putString("viewField",viewField);
                            bundle1.putString("treeField",treeField);
                        }
                        intent1.putExtras(bundle1);
                        startActivityForResult(intent1, 11011);
                        break;
                    case 2:
                        Intent intent2 = new Intent(TraceDetailActivity.this, TraceViewSelectionRollActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putParcelable("traceCustomViewOverallModel", result);
                        bundle2.putParcelable("webviewDataModel", webviewDataModel);
                        bundle2.putString("traceMacroViewId", finalTraceMacroViewId);
                        if (categoryFlg) {
                            bundle2.putBoolean("categoryFlg",categoryFlg);
                            bundle2.putString("traceTreeViewId",traceTreeViewId);
                            bundle2.putString("viewField",viewField);
                            bundle2.putString("treeField",treeField);
                        }
                        intent2.putExtras(bundle2);
                        startActivityForResult(intent2, 11012);
                        break;
                    case 3:
                        Intent intent3 = new Intent(TraceDetailActivity.this, TraceViewSelectionSqureActivity.class);
                        Bundle bundle3 = new Bundle();
                        bundle3.putParcelable("traceCustomViewOverallModel", result);
                        bundle3.putParcelable("webviewDataModel", webviewDataModel);
                        bundle3.putString("traceMacroViewId", finalTraceMacroViewId);
                        // Only the square screen gets queryFlag and numFlag, the latter being
                        // chooseSingleFlg from the last searchForm event.
                        bundle3.putBoolean("queryFlag", true);
                        bundle3.putInt("numFlag", chooseSingleFlg);
                        if (categoryFlg) {
                            bundle3.putBoolean("categoryFlg",categoryFlg);
                            bundle3.putString("traceTreeViewId",traceTreeViewId);
                            bundle3.putString("viewField",viewField);
                            bundle3.putString("treeField",treeField);
                        }
                        intent3.putExtras(bundle3);
                        startActivityForResult(intent3, 11013);
                        break;
                }
            }
        });
    }

    /**
     * Asks for tree view info first: typeFlg 1 opens a selection screen with the tree fields, 2
     * opens the navigation screen, and any other value falls back to a plain selection screen
     * without tree fields.
     */
    public void goToTraceViewByInfo(final String templateId) {
        TraceViewSelectionManager traceViewSelectionManager = new TraceViewSelectionManager(TraceDetailActivity.this);
        traceViewSelectionManager.getTreeViewInfo(templateId, new ManagerCallback<TraceViewInfoModel>() {
            @Override
            public void setResult(TraceViewInfoModel result) {
                String traceTreeViewId = result.getTraceTreeViewId();
                String viewField = result.getViewField();
                String treeField = result.getTreeField();
                int typeFlg = result.getTypeFlg();
                if (typeFlg == 1) {
                    goTraceView(templateId, true, traceTreeViewId, viewField, treeField);
                } else if (typeFlg == 2) {
                    goTraceViewNav(traceTreeViewId, viewField, treeField);
                } else {
                    goTraceView(templateId, false, "", "", "");
                }
            }
        });
    }

    /**
     * Shares request code 11011 with the strip screen, so onActivityResult handles both results
     * the same way.
     */
    public void goTraceViewNav(String traceTreeViewId, String viewField, String treeField) {
        Intent intent = new Intent(TraceDetailActivity.this, TraceViewNavActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("traceTreeViewId", traceTreeViewId);
        bundle.putString("viewField", viewField);
        bundle.putString("treeField", treeField);
        bundle.putParcelable("webviewDataModel", webviewDataModel);
        intent.putExtras(bundle);
        startActivityForResult(intent, 11011);
    }


    @Override
    public void webViewLoadFinish() {
        // Runs each time the page finishes loading; only the first run pushes requestParam into
        // the form, guarded by intDataFlg, while the loading dialog is dismissed every time.
        requestParam = getIntent().getStringExtra("requestParam");
        if (!intDataFlg) {//该处可以拿到参数再执行
            intDataFlg = true;
            webViewInit.initTraceDataByInitDataStr(requestParam);
        }
        dismissLoadingDialog();
    }

    /**
     * writeMind and getEntityData just hand traceData to webViewInit; getEntityData submits with
     * traceData's own link type.
     */
    @Override
    public void writeMind(TraceData traceData) {
        webViewInit.writeTraceForPhone(traceData);
    }

    /**
     * Single entry point used by every picker result to write a value into its form element.
     */
    public void setElementValue(WebviewDataModel webviewDataModel) {
        webViewInit.setElementValue(webviewDataModel);
    }

    @Override
    public void getEntityData(TraceData traceData) {
        webViewInit.submitButton(traceData.getLinkType(), traceData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode================---" + requestCode);
        // Request 2 appends the returned upload_attachments to the preloaded file list and shows
        // the whole list again.
        if (requestCode == 2) {//增加附件
            if (data == null || data.getExtras() == null) {
                return;
            }
            List<FileModel> files = data.getExtras().getParcelableArrayList("upload_attachments");
            System.out.println("files================" + files);
            traceInitData.getFileListJson().addAll(files);
            attachmentView.setFileModelList(traceInitData.getFileListJson());
        } else if (requestCode == UploadUtil.REQUEST_CAMERA) {//拍照追加附件
            String picPath = AppConfig.UPLOAD_PIC_PATH + "/" + UploadUtil.photoFileName;
            File file = new File(picPath);

            if (resultCode == 0) {
                if (file.exists()) file.delete();
                return;
            }
            UploadUtil.uploadPhoto(this, picPath, new ManagerCallback<ArrayList<FileModel>>() {

                @Override
                public void setResult(ArrayList<FileModel> result) {
                    System.out.println("result----------======" + result);
                    traceInitData.getFileListJson().addAll(result);
                    attachmentView.setFileModelList(traceInitData.getFileListJson());
                }
            });
        } else if (requestCode == 10003) {//页面追加签名Audio
            // Audio and image signatures (10003 and 11004) go through the helpers below, which ask
            // before replacing the other kind of signature.
            if (data == null) return;
            getTraceSignAudio(data.getStringExtra("audioUrl"));
        } else if (requestCode == 11001) {//选择关键字
            if (data == null) {
                return;
            }
            // Picker results return the edited webviewDataModel extra, which is written back as
            // is; a null intent ends the branch without touching the form.
            WebviewDataModel webviewDataModel = data.getParcelableExtra("webviewDataModel");
            setElementValue(webviewDataModel);
        } else if (requestCode == 11003) {//选人元素
            if (data == null) {
                return;
            }
            WebviewDataModel webviewDataModel = data.getParcelableExtra("webviewDataModel");
            setElementValue(webviewDataModel);
        } else if (requestCode == 11002) {//选时间元素
            if (data == null) {
                return;
            }
            WebviewDataModel webviewDataModel = data.getParcelableExtra("webviewDataModel");
            setElementValue(webviewDataModel);
        } else if (requestCode == 11004) {//页面追加签名图片
            if (data == null) return;
            getTraceSignImage(data.getStringExtra("traceSignImg"));
        } else if (requestCode == 11005) {//复选选择
            if (data == null) return;
            WebviewDataModel webviewDataModel = data.getParcelableExtra("webviewDataModel");
            setElementValue(webviewDataModel);
        } else if (requestCode == 11006) {
            if (data == null) return;
            WebviewDataModel webviewDataModel = data.getParcelableExtra("webviewDataModel");
            LoggerUtil.e("++webviewDataModel++" + webviewDataModel);
            setElementValue(webviewDataModel);
        } else if (requestCode == 11011) {
            // Requests 11011, 11012 and 11013 come from the strip, roll, square and navigation
            // selection screens and are all written back the same way.
            if (data == null) return;
            WebviewDataModel webviewDataModel = data.getParcelableExtra("webviewDataModel");
            LoggerUtil.e("++webviewDataModel++" + webviewDataModel);
            setElementValue(webviewDataModel);
        } else if (requestCode == 11012) {
            if (data == null) return;
            WebviewDataModel webviewDataModel = data.getParcelableExtra("webviewDataModel");
            LoggerUtil.e("++webviewDataModel++" + webviewDataModel);
            setElementValue(webviewDataModel);
        } else if (requestCode == 11013) {
            if (data == null) return;
            WebviewDataModel webviewDataModel = data.getParcelableExtra("webviewDataModel");
            LoggerUtil.e("++webviewDataModel++" + webviewDataModel);
            setElementValue(webviewDataModel);
        } else if (requestCode == 11008) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            // The uploaded files are serialized to JSON and saved through a new TraceFlowManager;
            // the reply string becomes selectData of the element stored by the uploadAttachment
            // event, and nothing is written if no element was stored.
            List<FileModel> attachmentArrayList = data.getExtras().getParcelableArrayList("upload_attachments");
            String attachmentJson = OaBaseTools.toJson(attachmentArrayList);

            new TraceFlowManager(this).saveAttachmentFile(new ManagerCallback<String>() {
                @Override
                public void setResult(String result) {
                    LoggerUtil.e("attachmentResult", result);
                    if (webviewDataModel != null) {

                        WebviewDataModel model = webviewDataModel;
                        model.setSelectData(result);
                        setElementValue(model);
                    }
                }
            }, null, attachmentJson, null);

        } else if (requestCode == 11009) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            List<FileModel> attachmentArrayList = data.getExtras().getParcelableArrayList("upload_attachments");

            // Image elements take exactly one picture; none or several shows the commonOnlyOnePic
            // alert and saves nothing.
            if (attachmentArrayList == null || attachmentArrayList.size() != 1) {
                alert(getMessage(R.string.commonOnlyOnePic));
                return;
            }

            String attachmentJson = OaBaseTools.toJson(attachmentArrayList);

            new TraceFlowManager(this).saveAttachmentFile(new ManagerCallback<String>() {
                @Override
                public void setResult(String result) {
                    LoggerUtil.e("attachmentResult", result);
                    WebviewDataModel model = webviewDataModel;
                    // Without a stored element the save reply is ignored.
                    if (webviewDataModel != null) {
                        String setSelectData = "";
                        String fullPath = "";
                        String fileId ="";
                        String fileName = "";
                        try {
                            // The first attachmentList entry supplies fullPath, fileId and
                            // fileName, and the element's own data supplies imgWidth and
                            // imgHeight, giving for example
                            // {"imgWidth":"200","imgHeight":"100","imgPath":...,"imgFileId":...,"fileName":...};
                            // a JSON error leaves selectData empty, and that empty value is still
                            // written.
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.has("attachmentList")) {
                                JSONObject attachmentData = jsonObject.getJSONArray("attachmentList").getJSONObject(0);
                                fullPath = OaBaseTools.getJasonValue(attachmentData, "fullPath");
                                fileId = OaBaseTools.getJasonValue(attachmentData,"fileId");
                                fileName = OaBaseTools.getJasonValue(attachmentData, "fileName");
                            }

                            JSONObject videoData = new JSONObject(model.getData());
                            LoggerUtil.e("setSelectData==object", videoData.toString());
                            JSONObject videoJsonData = new JSONObject();
                            videoJsonData.put("imgWidth", OaBaseTools.getJasonValue(videoData, "imgWidth"));
                            videoJsonData.put("imgHeight", OaBaseTools.getJasonValue(videoData, "imgHeight"));
                            videoJsonData.put("imgPath", fullPath);
                            videoJsonData.put("imgFileId", fileId);
                            videoJsonData.put("fileName", fileName);
                            setSelectData = videoJsonData.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LoggerUtil.e("setSelectData", setSelectData);
                        model.setSelectData(setSelectData);
                        setElementValue(model);
                    }
                }
            }, null, attachmentJson, null);

        } else if (requestCode == 10004) {//追加表单
            // Request 10004 merges the returned linked forms into the current list, skipping
            // instance ids that are already present.
            if (data == null || data.getExtras() == null) {
                return;
            }
            List<TraceOtherViewModel> relevanceFormModels
                    = data.getExtras().getParcelableArrayList("relevanceFormModel");

            if (relevanceFormModels != null) {

                if (traceInitData.getOtherInstanceView().size() != 0) {
                    // For each returned form the inner loop stops on a matching id; reaching the
                    // last index without a match appends the form, which grows the list so the
                    // next pass compares the form with itself and breaks. With existing A and B
                    // and returned B and C, B stops at j=1, and C is appended at j=1 and then
                    // stops at j=2.
                    for (int i = 0; i < relevanceFormModels.size(); i++) {
                        for (int j = 0; j < traceInitData.getOtherInstanceView().size(); j++) {
                            if (traceInitData.getOtherInstanceView().get(j).getTraceInstanceIndexId().equals(relevanceFormModels.get(i).getTraceInstanceIndexId())) {
                                break;
                            }
                            if (j == traceInitData.getOtherInstanceView().size() - 1) {
                                traceInitData.getOtherInstanceView().add(relevanceFormModels.get(i));
                            }
                        }
                    }
                } else {
                    // An empty current list takes every returned form as is, including duplicates
                    // among them.
                    traceInitData.getOtherInstanceView().addAll(relevanceFormModels);
                }

                // Rebuilds the id string and the displayed list after merging.
                otherInstanceViewArrToStr();
                relatedFormView.setRelatedFormList(traceInitData.getOtherInstanceView());
            }
        }
    }

    /**
     * Joins every linked form's instance index id with a trailing semicolon into traceData, so ids
     * "a" and "b" give "a;b;"; a null or empty list leaves traceData's previous value in place,
     * which is why the delete listener clears it itself.
     */
    private void otherInstanceViewArrToStr() {
        if (traceInitData.getOtherInstanceView() == null || traceInitData.getOtherInstanceView().size() == 0) {
        } else {
            List<TraceOtherViewModel> arrOther = traceInitData.getOtherInstanceView();
            String otherInstances = "";
            for (int i = 0; i < arrOther.size(); i++) {
                otherInstances += arrOther.get(i).getTraceInstanceIndexId() + ";";
            }
            traceData.setOtherInstanceView(otherInstances);
        }
    }

    /**
     * An image signature replaces an existing audio signature only after the user confirms, and
     * confirming clears the audio url; with no audio the image is applied at once. Either way
     * writedMindFlag is reset to false before webViewInit writes the signature into the form.
     */
    private void getTraceSignImage(final String traceSignImg) {
        if (traceData.getAudioUrl() != null) {
            final DeleteDialog deleteDialog = new DeleteDialog(this);
            deleteDialog.setYesOnclickListener(getMessage(R.string.commonSure), new DeleteDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    traceData.setSignImg(traceSignImg);
                    traceData.setAudioUrl(null);
                    traceData.setWritedMindFlag(false);
                    webViewInit.writeTraceForPhone(traceData);
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setNoOnclickListener(getMessage(R.string.commonCancel), new DeleteDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setMessage(getMessage(R.string.traceConformCoverAudio));
            deleteDialog.show();
        } else {
            traceData.setSignImg(traceSignImg);
            traceData.setWritedMindFlag(false);
            webViewInit.writeTraceForPhone(traceData);
        }
    }

    /**
     * Mirrors the image helper: audio replaces an existing image signature only after
     * confirmation, which clears the image, while cancelling leaves both unchanged.
     */
    private void getTraceSignAudio(final String traceSignAudio) {
        if (traceData.getSignImg() != null) {
            final DeleteDialog deleteDialog = new DeleteDialog(this);
            deleteDialog.setYesOnclickListener(getMessage(R.string.commonSure), new DeleteDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    traceData.setAudioUrl(traceSignAudio);
                    traceData.setSignImg(null);
                    traceData.setWritedMindFlag(false);
                    webViewInit.writeTraceForPhone(traceData);
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setNoOnclickListener(getMessage(R.string.commonCancel), new DeleteDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setMessage(getMessage(R.string.traceConformCoverSign));
            deleteDialog.show();
        } else {
            traceData.setAudioUrl(traceSignAudio);
            traceData.setWritedMindFlag(false);
            webViewInit.writeTraceForPhone(traceData);
        }
    }

    /**
     * Reads the web view's top on screen and adds its height to get the bottom, then restricts the
     * balls' vertical movement to that band; a view at top 200 with height 1000 gives the range
     * 200 to 1200.
     */
    public void setFloatBallRange() {
        int[] localion = new int[2];
        traceWebView.getLocationOnScreen(localion);
        int top = localion[1];//表单距离上方位置
        int bottom = top + traceWebView.getHeight(); //表单距离下方位置
        LoggerUtil.e("top===>" + top);
        LoggerUtil.e("bottom===>" + bottom);
        floatBall.setMoveRange(0, top, 0, bottom);
        // The chat ball is only adjusted for page mark 2, and only when onCreate created it.
        if (tracePageMark == 2 && chatFloatBall != null) {
            chatFloatBall.setMoveRange(0, top, 0, bottom);
        }
    }

    /**
     * Implemented inline in initView, where canClick re-enables the right navigation button.
     */
    public interface ClickNoRepeatCallback {
        void canClick();
    }
}
