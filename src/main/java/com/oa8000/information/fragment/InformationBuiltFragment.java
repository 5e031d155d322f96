/*
 * Builds and submits an information message form for new, reply, reply-all and forward cases. All
 * message state lives in one InformationSendModel, which is seeded from the launching intent in
 * onCreateView or from setInformationSendMsg. The model is then edited through click handlers, a
 * subject watcher and onActivityResult results from the date, receiver, attachment and document
 * pickers. initText fills receivers, subject, attachments and body according to applyFly and
 * starts asynchronous InformationManager requests for configuration, categories and the default
 * title; the configuration callback re-runs initText once so the fetched visibility flags are
 * applied. getValue copies the form into the model; getEntityData calls it itself, while saveMsg
 * reads the model as it stands.
 */
package com.oa8000.information.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.common.SystemTitleUtil;
import com.oa8000.base.common.WebViewInit;
import com.oa8000.base.exception.OaException;
import com.oa8000.base.fragment.OaBaseComponentFragment;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.dropdown.DropDownList;
import com.oa8000.component.dropdown.DropDownModel;
import com.oa8000.component.dropdown.DropDownSelectedInterface;
import com.oa8000.component.selectuser.activity.DialogActivity;
import com.oa8000.component.showAttachment.ShowAttachmentView;
import com.oa8000.component.time.activity.DateAndTimeActivity;
import com.oa8000.component.upload.UploadUtil;
import com.oa8000.component.widget.ScrollWebView;
import com.oa8000.component.widget.SwitchView;
import com.oa8000.component.widget.richeditor.RichEditor;
import com.oa8000.information.manager.InformationManager;
import com.oa8000.information.model.InformationCategoryModel;
import com.oa8000.information.model.InformationConfigModel;
import com.oa8000.information.model.InformationDefaultTitleModel;
import com.oa8000.information.model.InformationSendModel;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.proxy.TraceFragmentInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Several unnumbered fields drive the flow. applyFly selects the mode: 0 new, 2 forward, 1 and 3
 * reply, with 3 also adding the original sender to the receivers. config makes the next initText
 * fetch configuration first. files collects attachments shown and sent. filesText holds an
 * uploaded document whose converted HTML replaces the rich-editor body. The mark fields mirror
 * configuration flags, where 1 shows the matching row, and an attachmentUploadMark of 1 makes at
 * least one attachment mandatory.
 */
public class InformationBuiltFragment extends OaBaseComponentFragment implements View.OnClickListener, View.OnTouchListener, TraceFragmentInterface {
    /**
     * Root of the inflated layout; every findViewById in initDate searches it, so it must be set
     * before initDate runs.
     */
    private View view;

    /**
     * Scrolled to the bottom by getNowTime so the revealed send-time row becomes visible.
     */
    private ScrollView scrollView;
    //模块类型
    private int msgType = 2;
    //是否配置
    private boolean config = false;
    //是否从轨迹执行转发操作
    private boolean fromTrace = false;
    //bean类传值
    private InformationSendModel informationSendModel = new InformationSendModel();
    //信息处理类
    private WebViewInit webViewInit;
    //区别新建、回复、转发和全部回复
    private Integer applyFly = 0;
    // 信息类别多选框
    private TextView categoryMessage;
    //信息类别list
    private List<InformationCategoryModel> categoryList = new ArrayList<InformationCategoryModel>();
    //开关按钮
    private SwitchView isTime;
    /**
     * The click handler for each switch in onClick copies its open state into importantFlg,
     * allowCommentFlg or sendMessageFlg, which getValue then writes to the model.
     */
    private SwitchView isImportant;
    private SwitchView isDiscuss;
    private SwitchView isPhoneMessage;
    //信息配置byean类
    private InformationConfigModel informationConfigModel = new InformationConfigModel();
    //附件
    private ShowAttachmentView attachmentView;
    /**
     * Attachment row container; getConfigHandle shows it only when attachmentViewMark is 1.
     */
    private RelativeLayout attachment;
    //正文
    private ScrollWebView contentInformation;
    /**
     * Holds the web view that previews an uploaded document or Word-format content; it and
     * contentMessageReply are toggled so only one body view is visible at a time.
     */
    private RelativeLayout contentWeb;
    //清空正文
    private TextView deleteText;
    //富文本正文
    private RichEditor contentMessageReply;
    // 收入人
    private TextView receivePerson;
    /**
     * text, important, discuss and phoneMessage stay hidden unless their configuration flag is 1,
     * and timeShow appears only while the delayed-send switch is open or its row is clicked.
     */
    private RelativeLayout text;
    private RelativeLayout important;
    private RelativeLayout receiveClick;
    private RelativeLayout time;
    private RelativeLayout remind;
    private RelativeLayout timeShow;
    private RelativeLayout discuss;
    private RelativeLayout phoneMessage;
    //主题输入框
    private EditText subjectContent;
    /**
     * Request code for the receiver picker, passed to DialogActivity and matched in
     * onActivityResult to rebuild the receiver names and ids.
     */
    private static final int REQUEST_RECEIVER = 15002;
    //附件的标题
    private TextView attachmentTitle;
    //标题
    private TextView timeShowTitle;
    private TextView discussTitle;
    private TextView importantTitle;
    private TextView phoneMessageTitle;
    private TextView timeTitle;
    /**
     * Displays the chosen send time; written by getNowTime and by a picker result that is not in
     * the past.
     */
    private TextView isTimeShow;
    private TextView subjectWord;
    private TextView textTitle;
    private TextView contentTitle;
    private TextView informationReceivePerson;
    private TextView categoryTitle;
    //附件
    private List<FileModel> files = new ArrayList<FileModel>();
    //清空正文的路径
    private List<FileModel> filesText = new ArrayList<FileModel>();
    //附件可见标志列设置表字段
    private int attachmentViewMark = 0;
    //短信标志列设置表字段
    private int bysms = 0;
    //正文可见标志列设置表字段
    private int allowUploadText = 0;
    //点评可见标志列设置表字段
    private int commentaryMark = 0;
    //重要等级可见标志列设置表字段
    private int importanceMark = 0;
    //附件必输标志列设置表字段
    private int attachmentUploadMark = 0;
    //分类id
    private String selectrUndertakeId = "";
    //类别
    private RelativeLayout categoryClick;
    /**
     * Request code handled in onActivityResult by appending the returned files to the attachment
     * list.
     */
    private static final int REQUEST_ATTACHMENT = 2;
    private RelativeLayout attachmentClick;
    /**
     * Request code for the body-document upload, limited to .doc and .docx; its result replaces
     * the body with a converted HTML preview.
     */
    private static final int REQUEST_TEXT = 1221;
    private RelativeLayout textClick;
    /**
     * Type of the last receiver-picker selection: 0 updates the selectShow pair, 1 the dept pair
     * and 3 the all pair, with other pairs cleared as onActivityResult shows.
     */
    private int companyFlg;

    /**
     * Title copied to the model by getValue; set from the subject field or the default-title
     * template, and when empty getValue falls back to a file name or the default title string.
     */
    private String subject = "";
    /**
     * Send time as yyyy-MM-dd HH:mm; empty until the delayed-send switch or the picker sets it,
     * and copied to the model as the send date whatever the switch state.
     */
    private String date = "";

    /**
     * 1 allows comments and 0 forbids them; follows the isDiscuss switch.
     */
    private int allowCommentFlg = 1;//评论开关

    /**
     * Follows the isPhoneMessage switch and is sent as the model's send-message flag.
     */
    private boolean sendMessageFlg = true;//短信接口


    /**
     * 1 while the isImportant switch is open, otherwise 0.
     */
    private int importantFlg = 0;
    /**
     * Replaced by the fetchDefaultTitle response; the subject watcher builds a fallback title from
     * its date, user and department values when the field is cleared.
     */
    private InformationDefaultTitleModel informationDefaultTitleModel = new InformationDefaultTitleModel();
    /**
     * Receiver selections kept as display-text and id pairs for three groups; REQUEST_RECEIVER
     * results overwrite them, and the picker is reopened with the current dept and selectShow
     * pairs.
     */
    private String selectShow = "";
    private String selectShowId = "";
    private String selectShowDept = "";
    private String selectShowDeptId = "";
    private String selectShowAll = "";
    private String selectShowAllId = "";


    /**
     * Reconfigures an existing form from a caller. It replaces the model, appends the model's
     * attachments to files without clearing earlier ones, and re-runs initText. initText touches
     * views, so initDate must already have run. A true isConfig makes initText fetch configuration
     * before applying it.
     */
    public void setInformationSendMsg(boolean isConfig, InformationSendModel informationSendModel, int msgType, Integer applyFly) {
        this.informationSendModel = informationSendModel;

        if (informationSendModel.getAttachment() != null && !"".equals(informationSendModel.getAttachment())) {
            files.addAll(informationSendModel.getAttachment());

        }
        this.msgType = msgType;
        config = isConfig;
        this.applyFly = applyFly;
        // Stored on the model so its serialized form carries the type.
        informationSendModel.setMsgType(msgType);
        initText();

    }

    /**
     * Runs the initialization that initDate skips when fromTrace is false, using whatever model
     * and mode onCreateView read.
     */
    public void forwardFromTrace() {
        initText();
    }

    /**
     * Reads msgType, fromTrace (true when absent), the model and applyFly from the hosting
     * activity's intent; a missing model becomes an empty one so later getters do not run on null.
     * config is forced true so the first initText fetches configuration.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.information_built, container, false);

        Intent intent = activity.getIntent();
        msgType = intent.getIntExtra("msgType", 0);
        fromTrace = intent.getBooleanExtra("fromTrace", true);
        informationSendModel = intent.getParcelableExtra("informationSendModel");

        if (informationSendModel != null) {
            if (informationSendModel.getAttachment() != null && !"".equals(informationSendModel.getAttachment())) {
                files.addAll(informationSendModel.getAttachment());
            }
        } else {
            informationSendModel = new InformationSendModel();
        }

        applyFly = intent.getIntExtra("applyFly", 0);
        config = true;
        initDate();
        return view;
    }

    /**
     * Looks up views, sets their labels and wires listeners; the subject watcher keeps subject in
     * step with the field.
     */
    private void initDate() {
        scrollView = (ScrollView) view.findViewById(skin.support.R.id.scrollView);
        contentTitle = (TextView) view.findViewById(R.id.contentTitle);
        contentTitle.setText(R.string.content);
        informationReceivePerson = (TextView) view.findViewById(R.id.informationReceivePerson);
        informationReceivePerson.setText(R.string.informationReceivePerson);
        subjectWord = (TextView) view.findViewById(R.id.subject);
        subjectWord.setText(R.string.subjectWord);
        attachmentTitle = (TextView) view.findViewById(R.id.attachmentTitle);
        attachmentTitle.setText(R.string.attachmentTitle);
        textTitle = (TextView) view.findViewById(R.id.textTitle);
        textTitle.setText(R.string.upLoadingText);
        categoryTitle = (TextView) view.findViewById(R.id.categoryTitle);
        categoryTitle.setText(R.string.categoryTitle);
        importantTitle = (TextView) view.findViewById(R.id.importantTitle);
        importantTitle.setText(R.string.importantTitle);
        discussTitle = (TextView) view.findViewById(R.id.discussTitle);
        discussTitle.setText(R.string.discussTitle);
        phoneMessageTitle = (TextView) view.findViewById(R.id.phoneMessageTitle);
        phoneMessageTitle.setText(R.string.phoneMessageTitle);
        timeTitle = (TextView) view.findViewById(R.id.timeTitle);
        timeTitle.setText(R.string.timeTitle);
        timeShowTitle = (TextView) view.findViewById(R.id.timeShowTitle);
        timeShowTitle.setText(R.string.timeShowTitle);
        receiveClick = (RelativeLayout) view.findViewById(R.id.receiveClick);
        receiveClick.setOnClickListener(this);
        receivePerson = (TextView) view.findViewById(R.id.receivePerson);
        contentWeb = (RelativeLayout) view.findViewById(R.id.contentWeb);
        contentInformation = (ScrollWebView) view.findViewById(R.id.contentInformation);
        contentInformation.setWebViewCanScrollInScrollViewFlg(true);
        subjectContent = (EditText) view.findViewById(R.id.subjectContent);
        subjectContent.setHint(getResources().getString(R.string.subjectHintWord));

        subjectContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field falls back to the current date, user name and department name
                // from informationDefaultTitleModel, joined without separators; any other text
                // becomes the subject as typed.
                if (s.length() == 0) {
                    subject = informationDefaultTitleModel.getNowDate()
                            +informationDefaultTitleModel.getUserName()
                            +informationDefaultTitleModel.getDeptName();
                } else {
                    subject = subjectContent.getText().toString();
                }
            }
        });

        categoryClick = (RelativeLayout) view.findViewById(R.id.categoryClick);
        categoryClick.setOnClickListener(this);
        categoryMessage = (TextView) view.findViewById(R.id.categoryMessage);
        time = (RelativeLayout) view.findViewById(skin.support.R.id.time);
        isTime = (SwitchView) view.findViewById(R.id.isTime);
        isTime.setOnClickListener(this);
        timeShow = (RelativeLayout) view.findViewById(R.id.timeShow);
        timeShow.setOnClickListener(this);
        isTimeShow = (TextView) view.findViewById(R.id.isTimeShow);
        contentMessageReply = (RichEditor) view.findViewById(R.id.contentMessageReply);
        attachmentClick = (RelativeLayout) view.findViewById(R.id.attachmentClick);
        attachmentClick.setOnClickListener(this);
        attachment = (RelativeLayout) view.findViewById(R.id.attachment);
        attachmentView = (ShowAttachmentView) view.findViewById(R.id.attachmentShow);
        deleteText = (TextView) view.findViewById(R.id.deleteText);
        deleteText.setText(R.string.deleteTextTitle);
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteText();
            }
        });
        textClick = (RelativeLayout) view.findViewById(R.id.textClick);
        textClick.setOnClickListener(this);
        text = (RelativeLayout) view.findViewById(skin.support.R.id.text);
        isImportant = (SwitchView) view.findViewById(R.id.isImportant);
        isImportant.setOnClickListener(this);
        important = (RelativeLayout) view.findViewById(R.id.important);
        isDiscuss = (SwitchView) view.findViewById(R.id.isDiscuss);
        isDiscuss.setOnClickListener(this);
        discuss = (RelativeLayout) view.findViewById(R.id.discuss);
        isPhoneMessage = (SwitchView) view.findViewById(R.id.isPhoneMessage);
        isPhoneMessage.setOnClickListener(this);
        phoneMessage = (RelativeLayout) view.findViewById(R.id.phoneMessage);
        // Only a trace launch fills the form here; otherwise the form stays unfilled until
        // initText is reached through forwardFromTrace or setInformationSendMsg.
        if (fromTrace)
            initText();

    }

    /**
     * Drops the uploaded body document so getValue takes the body from the rich editor again. It
     * then restores the upload label, hides the preview and the clear button, and shows an empty
     * editor.
     */
    private void deleteText() {
        filesText = new ArrayList<FileModel>();
        if (filesText == null || filesText.size() == 0) {
            textTitle.setText(R.string.upLoadingText);
            contentWeb.setVisibility(View.GONE);
            contentMessageReply.setVisibility(View.VISIBLE);
            contentMessageReply.setHtml("");
            deleteText.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the form from the model for the current mode. It normally runs twice: the first pass
     * starts the configuration request and applies the default InformationConfigModel, then the
     * configuration callback clears config and re-runs it with the fetched flags. Every step here
     * therefore has to tolerate repetition. Categories and, for new messages, the default title
     * are requested again on each pass.
     */
    @SuppressLint("LongLogTag")
    private void initText() {
        if (config) {
            getMsgConfigList();
        }

        getCategory();
        if (applyFly == 1) {
            receivePerson.setText(informationSendModel.getReceiverName());
        } else if (applyFly == 3) {
            // For reply-all, unless the original sender name equals the select-all text, the
            // sender is appended to both names and ids. The endsWith check keeps the second pass
            // from appending twice: receiver a;b and sender c give a;b;c, and the next pass sees
            // the trailing ;c and leaves it.
            if (!informationSendModel.getSenderName().equals(getMessage(R.string.selectAll))) {
                receivePerson.setText(informationSendModel.getReceiverName() + ";" + informationSendModel.getSenderName());
                if (!String.valueOf(informationSendModel.getReceiver()).endsWith(";" + informationSendModel.getSender())) {
                    informationSendModel.setReceiver(informationSendModel.getReceiver() + ";" + informationSendModel.getSender());
                }
            } else {
                // When the sender is the select-all entry, it replaces the receivers outright.
                receivePerson.setText(informationSendModel.getSenderName());
                informationSendModel.setReceiver(informationSendModel.getSender());
            }
        } else {
            // New and forwarded messages start with no receivers.
            receivePerson.setText("");
            informationSendModel.setReceiver("");
        }
        // The subject gets Fw: or Re: plus the original title; configuration flags are applied in
        // every mode from whichever InformationConfigModel is current.
        if (applyFly == 2) {
            subjectContent.setText("Fw:" + informationSendModel.getMsgTitle());
            getConfigHandle(informationConfigModel);
        } else if (applyFly == 1 || applyFly == 3) {
            subjectContent.setText("Re:" + informationSendModel.getMsgTitle());
            getConfigHandle(informationConfigModel);
        } else if (applyFly == 0) {
            // Only new messages ask for the default title, whose callback may set the hint and the
            // subject.
            fetchDefaultTitle();
            getConfigHandle(informationConfigModel);
        }
        // Attachments inherited from the model are shown without delete buttons; files picked
        // later in onActivityResult switch deletion on.
        if (files == null || files.size() == 0) {
            attachmentView.setVisibility(View.GONE);
        } else {
            attachmentView.setVisibility(View.VISIBLE);
            attachmentView.setFileModelList(files);
            attachmentView.setDeleteFlg(false);
        }

        StringBuffer buffer = new StringBuffer();
        // For Word-format content, a reply shows only a quoted header in the rich editor, while
        // other modes render the original content in the web view at initial scale 200.
        if (informationSendModel.isWordFlg()) {
            if (applyFly == 1) {
                contentWeb.setVisibility(View.GONE);
                contentMessageReply.setVisibility(View.VISIBLE);
                // The header holds the reply title, two name lines, the send time and the subject,
                // separated by blank lines; names and subject pass through htmlText so their
                // characters cannot become markup.
                buffer.append("<br>").append(SystemTitleUtil.message(activity, R.string.replytitle)).append("<br>").append(SystemTitleUtil.message(activity, R.string.senderNameDetail)).append(htmlText(informationSendModel.getReceiverName())).append("<br>").append("<br>").append(SystemTitleUtil.message(activity, R.string.receiveNameDetail)).append(htmlText(informationSendModel.getSenderName())).append("<br>").append("<br>").append(SystemTitleUtil.message(activity, R.string.sendDateDetail)).append(informationSendModel.getTime(activity)).append("<br>").append("<br>").append(SystemTitleUtil.message(activity, R.string.subjectDetail)).append(htmlText(informationSendModel.getMsgTitle())).append("<br>").append("<br>");
                contentMessageReply.setHtml(buffer.toString());
            } else {
                contentWeb.setVisibility(View.VISIBLE);
                contentMessageReply.setVisibility(View.GONE);

                webViewInit = new WebViewInit(activity, contentInformation, informationSendModel.getMsgContent());
                webViewInit.setInitialScale(200);
                webViewInit.initWebView();
            }

        } else {
            contentWeb.setVisibility(View.GONE);
            contentMessageReply.setVisibility(View.VISIBLE);
            // Plain messages in any non-new mode get the same quoted header, then the original
            // content is appended; a new message shows the model content alone.
            if (applyFly != 0) {

                buffer.append("<br>");
                buffer.append(SystemTitleUtil.message(activity, R.string.replytitle));
                buffer.append("<br>");
                buffer.append(SystemTitleUtil.message(activity, R.string.senderNameDetail));
                buffer.append(htmlText(informationSendModel.getReceiverName()));
                buffer.append("<br>");
                buffer.append("<br>");
                buffer.append(SystemTitleUtil.message(activity, R.string.receiveNameDetail));
                buffer.append(htmlText(informationSendModel.getSenderName()));
                buffer.append("<br>");
                buffer.append("<br>");
                buffer.append(SystemTitleUtil.message(activity, R.string.sendDateDetail));
                buffer.append(informationSendModel.getTime(activity));
                buffer.append("<br>");
                buffer.append("<br>");
                buffer.append(SystemTitleUtil.message(activity, R.string.subjectDetail));
                buffer.append(htmlText(informationSendModel.getMsgTitle()));
                buffer.append("<br>");
                buffer.append("<br>");
            }
            buffer.append(informationSendModel.getMsgContent());
            contentMessageReply.setHtml(buffer.toString());
        }
    }

    /**
     * Escapes HTML special characters and passes null through unchanged; for example A<B> becomes
     * A&lt;B&gt;.
     */
    private static String htmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Copies the configuration flags into fields and sets row visibility from them, with 1 showing
     * a row and any other value hiding it. attachmentUploadMark changes no view and is only
     * checked when saving or building trace data.
     */
    public void getConfigHandle(InformationConfigModel model) {
        attachmentViewMark = model.getAttachmentViewMark();
        attachmentUploadMark = model.getAttachmentUploadMark();
        allowUploadText = model.getAllowUploadText();
        commentaryMark = model.getCommentaryMark();
        importanceMark = model.getImportanceMark();
        bysms = model.getBysms();
        if (attachmentViewMark == 1) {//附件可见

            attachment.setVisibility(View.VISIBLE);
        } else {
            attachment.setVisibility(View.GONE);
        }
        if (allowUploadText == 1) {//正文可见

            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }
        if (importanceMark == 1) {//重要等级可见

            important.setVisibility(View.VISIBLE);
        } else {
            important.setVisibility(View.GONE);
        }
        if (commentaryMark == 1) {//点评可见

            discuss.setVisibility(View.VISIBLE);
        } else {
            discuss.setVisibility(View.GONE);
        }
        if (bysms == 1) {//短信可见

            phoneMessage.setVisibility(View.VISIBLE);
        } else {
            phoneMessage.setVisibility(View.GONE);
        }
        if (bysms == 1) {//短信可见

            phoneMessage.setVisibility(View.VISIBLE);
        } else {
            phoneMessage.setVisibility(View.GONE);
        }
    }

    /*
         * 时间控件
         */
    private void timeHandle() {
        // Opens the date and time picker seeded with the current minute and date type 1, under
        // request code 15001, whose result onActivityResult checks against the current time.
        Bundle bundle = new Bundle();
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date1 = dateFormat.format(date);

        Intent intent = new Intent(getActivity(), DateAndTimeActivity.class);

        bundle.putString("date", date1);
        bundle.putInt("dateType", 1);

        intent.putExtras(bundle);
        startActivityForResult(intent, 15001);

    }

    /**
     * Proposes a send time by rounding now up to the next half hour and shows it. The scroll is
     * posted so it runs after the newly visible time row has been laid out.
     */
    public void getNowTime() {
        new Handler().post(new Runnable() {
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        int year = date.getYear();
        int month = date.getMonth();
        int day = date.getDate();
        int hour = date.getHours();
        int minute = date.getMinutes();
        // Minutes up to 30 move to :30 of the same hour and later minutes to :00 of the next. So
        // 14:10 gives 14:30, 14:30 stays, 14:45 gives 15:00, and 23:50 gives 00:00 of the next
        // day. The deprecated Date constructor takes the same 1900-based year that getYear returns
        // and is lenient, so day+1 past a month's end rolls over.
        if (minute <= 30) {
            minute = 30;
        } else {
            hour += 1;
            minute = 0;
            if (hour == 24) {
                day += 1;
                hour = 0;
                minute = 0;
            }
        }
        Date date1 = new Date(year, month, day, hour, minute);
        long date2 = date1.getTime() + 60 * 60 * 1000;
        Date date3 = new Date(date2);
        String date4 = dateFormat.format(date1);
        this.date = date4;
        isTimeShow.setText(date4);
    }

    /**
     * Ignores clicks that SingleClickSync reports as a fast double click, then dispatches by view
     * id.
     */
    @Override
    public void onClick(View v) {
        if (SingleClickSync.isFastDoubleClick())
            return;
        switch (v.getId()) {
            case R.id.categoryClick:
                OaBaseTools.closeKeybord(activity);
                // If the category list is still empty, because the request has not returned or
                // returned nothing, the user is alerted and the category is cleared instead of the
                // dropdown opening.
                if (categoryList.size() > 0) {
                    setBoardroom();
                } else {
                    activity.alert(R.string.informationNullCategory);
                    categoryMessage.setText(R.string.noneCategory);
                    informationSendModel.setCategoryId("");
                }
                break;
            case R.id.receiveClick: {
                // The local variable shadows the activity field, hence this.activity for the host;
                // the current dept and selectShow pairs, this fragment and REQUEST_RECEIVER go to
                // the picker.
                DialogActivity activity = new DialogActivity("", null, selectShowDeptId, selectShowDept, selectShowId, selectShow, this.activity, this, REQUEST_RECEIVER);
                activity.initDialogMenuItem(true, true, true, true);
                activity.toSelectModule();

                break;
            }
            case R.id.attachmentClick:
                UploadUtil.uploadLocalFuction(activity, this);
                break;
            case R.id.textClick:
                UploadUtil.uploadLocalFuction(activity, this, ".doc.docx", REQUEST_TEXT, 0);

                break;

            case R.id.isTime:
                // Opening the switch marks the message as delayed and proposes a rounded time;
                // closing it clears the flag and hides the row but leaves date unchanged.
                if (isTime.isOpened()) {
                    timeShow.setVisibility(View.VISIBLE);
                    informationSendModel.setDelaySendFlg(1);
                    getNowTime();
                } else {
                    informationSendModel.setDelaySendFlg(0);
                    timeShow.setVisibility(android.view.View.GONE);
                }
                break;
            case R.id.timeShow:
                OaBaseTools.closeKeybord(activity);
                timeShow.setVisibility(View.VISIBLE);
                timeHandle();
                break;
            case R.id.isImportant:
                if (isImportant.isOpened()) {
                    importantFlg = 1;
                } else {
                    importantFlg = 0;
                }
                break;
            case R.id.isDiscuss:
                if (isDiscuss.isOpened()) {
                    allowCommentFlg = 1;
                } else {
                    allowCommentFlg = 0;
                }
                break;
            case R.id.isPhoneMessage:
                if (isPhoneMessage.isOpened()) {
                    sendMessageFlg = true;
                } else {
                    sendMessageFlg = false;
                }
                break;

            default:
                break;
        }
    }

    //处理时间、附件、正文和收信人的选择结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is ignored in every case.
        System.out.println("requestCode=="+requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 15001:
                    String pickedDate = data.getStringExtra("date");

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
                    Date date2 = new Date();// new Date()为获取当前系统时间
                    try {
                        Date date1 = df.parse(pickedDate);
                        // A time earlier than now is rejected with an alert and the previous date
                        // is kept; an unparsable string only prints the stack trace.
                        if (date1.getTime() < date2.getTime()) {
                            activity.alert(R.string.informationTimeAlert);
                            return;
                        } else {
                            date = pickedDate;
                            isTimeShow.setText(date);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_ATTACHMENT:
                    Bundle bundle = data.getExtras();
                    List<FileModel> fileList = new ArrayList<FileModel>();
                    fileList = bundle.getParcelableArrayList("upload_attachments");
                    LoggerUtil.e("shangchuanzhengwen+++++++" + fileList);
                    // New files are appended, so attachments inherited from the model stay, and
                    // the shown list becomes deletable.
                    files.addAll(fileList);
                    attachmentView.setVisibility(View.VISIBLE);
                    attachmentView.setFileModelList(files);
                    attachmentView.setDeleteFlg(true);
                    break;
                case REQUEST_TEXT:
                    Bundle bundle1 = data.getExtras();
                    filesText = bundle1.getParcelableArrayList("upload_attachments");
                    LoggerUtil.e("shangchuanzhengwen+++++++" + filesText);
                    // Only the first returned file is used; its file id is preferred, and the
                    // temporary file name is the fallback key for the preview request.
                    String fileId = filesText.get(0).getFileId();
                    if (fileId != null && !"".equals(fileId)) {
                        getFilePreviewPath(fileId);
                    } else {
                        getFilePreviewPath(filesText.get(0).getTempFileName());
                    }
                    // The clear button and re-upload label appear at once, before the preview
                    // request returns.
                    deleteText.setVisibility(View.VISIBLE);
                    textTitle.setText(R.string.upLoadingTextAgain);

                    break;
                case REQUEST_RECEIVER:
                    Bundle bundle2 = new Bundle();
                    companyFlg = data.getIntExtra("companyFlg", 0);
                    // Person (0) and dept (1) picks keep each other and clear the all selection,
                    // while an all pick (3) clears both others.
                    if (companyFlg == 0) {
                        selectShowAll = "";
                        selectShowAllId = "";
                        selectShow = data.getStringExtra("selectShow");
                        selectShowId = data.getStringExtra("selectShowId");
                    } else if (companyFlg == 1) {
                        selectShowAll = "";
                        selectShowAllId = "";
                        selectShowDept = data.getStringExtra("selectShow");
                        selectShowDeptId = data.getStringExtra("selectShowId");
                    } else if (companyFlg == 3) {
                        selectShowDept = "";
                        selectShowDeptId = "";
                        selectShow = "";
                        selectShowId = "";
                        selectShowAll = data.getStringExtra("selectShow");
                        selectShowAllId = data.getStringExtra("selectShowId");
                    }

                    // The text and the ids are each plain concatenations of the three pairs with
                    // no separator added here; selectShow A with selectShowDept B shows AB.
                    receivePerson.setText(selectShow + selectShowDept + selectShowAll);
                    informationSendModel.setReceiver(selectShowId + selectShowDeptId + selectShowAllId);
                    break;
            }
        }


    }


    /**
     * Requests the default-title data. If the configuration current when the response arrives has
     * a title template, the callback formats the template with that data into both the hint and
     * the subject.
     */
    public void fetchDefaultTitle() {
        InformationManager manager1 = new InformationManager(getContext());
        manager1.fetchDefaultTitle(new ManagerCallback<InformationDefaultTitleModel>() {
            @Override
            public void setResult(InformationDefaultTitleModel output) {
                informationDefaultTitleModel = output;
                if (informationConfigModel.getDeflutTitle() != null && !"".equals(informationConfigModel.getDeflutTitle())){
                    subjectContent.setHint(new InformationManager(getContext()).defaultTitle(informationConfigModel.getDeflutTitle(),informationDefaultTitleModel));
                    subject = new InformationManager(getContext()).defaultTitle(informationConfigModel.getDeflutTitle(),informationDefaultTitleModel);
                }
            }
        });
    }


    //获取清空正文html的路径
    public void getFilePreviewPath(String fileId) {
        // Asks InformationManager for the converted HTML of the uploaded document. On a non-null
        // result, the HTML is previewed in the web view and stored with its file path in the
        // model, which getValue keeps while filesText is non-empty.
        InformationManager manager = new InformationManager(getContext());
        manager.getFilePreviewPath("", fileId, new ManagerCallback<InformationSendModel>() {
            @Override
            public void setResult(InformationSendModel downloadModel) {
                if (downloadModel != null) {
                    contentWeb.setVisibility(View.VISIBLE);
                    contentMessageReply.setVisibility(View.GONE);
                    webViewInit = new WebViewInit(activity, contentInformation, downloadModel.getMsgContent());
                    System.out.println("/------------------" + downloadModel.getMsgContent());
                    webViewInit.setInitialScale(200);
                    webViewInit.initWebView();
                    informationSendModel.setMsgContent(downloadModel.getMsgContent());
                    informationSendModel.setHtmlFilePath(downloadModel.getHtmlFilePath());
                }
            }
        });
    }

    //获取分类列表
    private void getCategory() {
        // Loads categories for msgType. For a new message the last default-flagged category wins,
        // because the loop does not stop at the first; [X, Y default, Z default] selects Z. The
        // first category is used only when none is flagged and the model has no category yet.
        // Other modes just show the model's category name.
        InformationManager manager = new InformationManager(getContext());
        manager.getMsgCategoryList(msgType, new ManagerCallback<List<InformationCategoryModel>>() {
            @Override
            public void setResult(List<InformationCategoryModel> output) {
                categoryList = output;
                if (applyFly == 0) {//新建消息
                    if (categoryList.size() == 0 || categoryList == null) {
                    } else {

                        for (int i = 0; i < categoryList.size(); i++) {
                            if (categoryList.get(i).isDefaultFlg()) {
                                categoryMessage.setText(categoryList.get(i).getClassName());
                                informationSendModel.setCategoryId(categoryList.get(i).getClassDictDetailId());
                            }
                        }
                        if (informationSendModel.getCategoryId() == null || "".equals(informationSendModel.getCategoryId())) {
                            categoryMessage.setText(categoryList.get(0).getClassName());
                            informationSendModel.setCategoryId(categoryList.get(0).getClassDictDetailId());
                        }
                    }

                } else {//转发、回复、全部回复
                    categoryMessage.setText(informationSendModel.getCategoryName());
                }
            }
        });
    }

    //类别下拉选择
    public void setBoardroom() {
        // Builds dropdown entries with the category id as real value and the name as shown value;
        // a choice updates the label and selectrUndertakeId, which reaches the model only in
        // getValue.
        DropDownList dropDownList = new DropDownList(getContext());
        List<DropDownModel> dropDownModels = new ArrayList<DropDownModel>();
        for (int i = 0; i < categoryList.size(); i++) {
            InformationCategoryModel model = categoryList.get(i);
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setRealValue(model.getClassDictDetailId());
            LoggerUtil.e("realValue" + dropDownModel.getRealValue());
            dropDownModel.setShowValue(model.getClassName());
            dropDownModels.add(dropDownModel);
        }
        dropDownList.setListData(dropDownModels);
        dropDownList.show();
        dropDownList.setOnItemChooseistener(new DropDownSelectedInterface() {
            @Override
            public void selectedCall(DropDownModel chooseModel) {
                selectrUndertakeId = "";
                String showValue = chooseModel.getShowValue();
                selectrUndertakeId = chooseModel.getRealValue();
                categoryMessage.setText(showValue);


            }
        });
    }

    //信息配置接口
    public void getMsgConfigList() {
        // Fetches the configuration for msgType, then clears config before re-running initText,
        // which stops the re-run from requesting configuration again.
        InformationManager manager = new InformationManager(getContext());
        manager.getMsgConfigList(msgType, new ManagerCallback<InformationConfigModel>() {
            @Override
            public void setResult(InformationConfigModel output) {
                informationConfigModel = output;

                config = false;
                initText();
            }
        });
    }

    /**
     * Reports whether the edit text can scroll vertically. With content 500 px tall in a 300 px
     * area the difference is 200, so any scrollY gives true. With no overflow the difference is 0
     * and the result is false, and shorter content gives a negative difference that yields false
     * at scrollY 0.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }


    /**
     * Returning false leaves touch events unconsumed so the views handle them normally.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Copies the form into the model. The body comes from the model content set by
     * getFilePreviewPath while a document is uploaded, otherwise from the rich editor, and
     * OaBaseTools encodes it in both cases.
     */
    public void getValue() {


        informationSendModel.setMsgType(msgType);
        if (filesText.size() != 0 && !filesText.isEmpty()) {
            informationSendModel.setMsgContent(OaBaseTools.replaceSpecialDexAndEncode(informationSendModel.getMsgContent()));
        } else {
            informationSendModel.setMsgContent(OaBaseTools.replaceSpecialDexAndEncode(contentMessageReply.getHtml()));
        }
        // An empty subject falls back to the uploaded document's name, then the first attachment's
        // name, then the defaultTitle string.
        if ("".equals(subject) || subject == null) {
            if (filesText != null && filesText.size() != 0 && !"".equals(filesText.get(0).getActualFileName()) && filesText.get(0).getActualFileName() != null) {
                subject = filesText.get(0).getActualFileName();
            } else if (files != null && files.size() != 0 && !"".equals(files.get(0).getActualFileName()) && files.get(0).getActualFileName() != null) {
                subject = files.get(0).getActualFileName();
            } else {
                subject = getMessage(R.string.defaultTitle);
            }
        }
        informationSendModel.setMsgTitle(subject);
        informationSendModel.setAttachment(files);
        LoggerUtil.e("<------------------->" + informationSendModel.getHtmlFilePath());
        informationSendModel.setSendDate(date);
        informationSendModel.setImportantFlg(importantFlg);
        informationSendModel.setAllowCommentFlg(allowCommentFlg);
        informationSendModel.setSendMessageFlag(sendMessageFlg);
        // Receivers already in the model, such as those initText set, are kept; only an empty
        // value is rebuilt from the picker pairs.
        if (informationSendModel.getReceiver() == null || "".equals(informationSendModel.getReceiver())) {
            informationSendModel.setReceiver(selectShowId + selectShowDeptId + selectShowAllId);
        }
        // A dropdown choice overrides the category; otherwise a null category becomes empty.
        if (!"".equals(selectrUndertakeId)) {
            informationSendModel.setCategoryId(selectrUndertakeId);
        } else if (informationSendModel.getCategoryId() == null) {
            informationSendModel.setCategoryId("");
        }
    }

    //保存页面暂存
    public void saveMsg() {
        // Reply-all is sent with reply mode 1. The model is read as it stands, so getValue has to
        // be called first for current form values. Missing attachments when they are required, or
        // an empty receiver, stop with an alert. Success alerts, then finishes the activity with a
        // list refresh.
        if (applyFly == 3) {
            applyFly = 1;
        }
        //附件不能为空
        if (attachmentUploadMark == 1 && informationSendModel.getAttachment().size() == 0) {
            activity.alert(getMessage(R.string.attachmentNull));
        } else if (informationSendModel.getReceiver() != null && !"".equals(informationSendModel.getReceiver())) {
            new InformationManager(getContext()).saveMsg(msgType, OaBaseTools.toJson(informationSendModel.getAttachment()), informationSendModel.getMsgTitle(), informationSendModel.getMsgContent(), informationSendModel.getReceiver(), informationSendModel.getImportantFlg(), informationSendModel.getNeedReplyFlg(), informationSendModel.getAllowCommentFlg(), applyFly, informationSendModel.getDelaySendFlg(), informationSendModel.getSendDate(), informationSendModel.getSendFlg(), informationSendModel.getMsgId(), informationSendModel.getCategoryId(), informationSendModel.getFolderId(), informationSendModel.getTraceFlag(), informationSendModel.getSubmitType(), informationSendModel.getTraceParamJsonStr(), informationSendModel.getCoverPicture(), informationSendModel.getSendMessageFlag(), informationSendModel.getHtmlFilePath(), new ManagerCallback() {
                @Override
                public void setResult(Object output) {
                    activity.alert(getMessage(R.string.sendSucceed));
                    activity.finishAndRefreshList();
                }
            });
        } else {
            activity.alert(getMessage(R.string.nameNull));
        }
    }


    /**
     * Prepares the trace payload: runs getValue, throws OaException for a blank receiver or title
     * or for missing required attachments, and otherwise returns the model's JSON.
     */
    @Override
    public String getEntityData(TraceData data) throws OaException {
        getValue();
        if (informationSendModel.getReceiver() == null || informationSendModel.getReceiver().trim().length() == 0)
            throw new OaException("请选择接收人");
        if (informationSendModel.getMsgTitle() == null || informationSendModel.getMsgTitle().trim().length() == 0)
            throw new OaException("请输入主题");
        LoggerUtil.e("attachment++=============>" + attachmentUploadMark);
        if (attachmentUploadMark == 1 && informationSendModel.getAttachment().size() == 0) {
            throw new OaException(getMessage(R.string.attachmentNull));
        }

        LoggerUtil.e("inforsendModel========》" + informationSendModel.getJsonString());
        return informationSendModel.getJsonString();
    }


    /**
     * Required by TraceFragmentInterface; msgId is not used.
     */
    @Override
    public void initView(String msgId) {

    }
}
