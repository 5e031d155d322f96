/*
 * Drives the screen for writing an internal mail, either new or built from an existing mail
 * according to applyFly: 0 new, 1 forward, 2 reply, 3 reply all. onCreateView builds the views,
 * then asks InternalMailManager for signatures and templates, and their callbacks fill the rich
 * editor or hide the template link. setData fetches the source mail, and setDetailData turns it
 * into a quoted body, subject, recipients and attachments. Recipient, time and attachment pickers
 * report back through onActivityResult by request code and write into the shared model, date,
 * attachmentfiles and file fields. saveMail checks the receiver and timing, encodes title and
 * body, and sends.
 */
package com.oa8000.internalmail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SystemTitleUtil;
import com.oa8000.base.fragment.OaBaseComponentFragment;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.UserUser;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.dropdown.DropDownList;
import com.oa8000.component.dropdown.DropDownModel;
import com.oa8000.component.dropdown.DropDownSelectedInterface;
import com.oa8000.component.selectuser.activity.DialogActivity;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.component.showAttachment.ShowAttachmentView;
import com.oa8000.component.time.activity.DateAndTimeActivity;
import com.oa8000.component.upload.UploadUtil;
import com.oa8000.component.widget.SwitchView;
import com.oa8000.component.widget.richeditor.RichEditor;
import com.oa8000.internalmail.manager.InternalMailManager;
import com.oa8000.internalmail.model.InternalMailDetailModel;
import com.oa8000.internalmail.model.InternalMailSign;
import com.oa8000.internalmail.model.InternalMailTemplateModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 页面 内部邮件编写
 */
public class InternalMailBuiltFragment extends OaBaseComponentFragment implements View.OnClickListener {

    // [START 编辑框]
    private ScrollView scrollView;
    // 邮件编写接收人part
    private LinearLayout receiveClick;
    // 邮件编写接收人名称
    private TextView receivePerson;
    // 表头
    private TextView subjectTitle;
    // 接收人
    private TextView receiveTitle;
    // 发送人
    private TextView sendPersonTitle;
    // 抄送人
    private TextView ccTitle;
    // 密送人
    private TextView bccTitle;
    // 表头
    private TextView contentTitle;
    // 表头
    private TextView uploadTitle;
    //重要性
    private TextView importentTitle;
    //回执
    private TextView receiptTitle;
    // 定时
    private TextView timingTitle;
    // 定时日期
    private TextView sendTimeTitle;
    // 主题
    private EditText subjectContent;
    // 发送人part
    private LinearLayout internalMailSendPerson;
    // 发送人名称
    private TextView sendPerson;
    // 抄送密送part
    private LinearLayout ccAndBccPart;
    // 抄送人part
    private LinearLayout ccShowLayout;
    // 抄送人
    private TextView isCcShow;
    // 密送人part
    private LinearLayout bccShowLayout;
    // 密送人
    private TextView isBccShow;
    // 重要性开关
    private SwitchView isImportant;
    // 定时开关
    private SwitchView isTime;
    // 定时part
    private RelativeLayout timeShow;
    // 定时日期
    private TextView isTimeShow;
    // 正文
    private RichEditor richEditor;
    //内容预设
    private TextView template;
    // 附件View
    private ShowAttachmentView attachmentView;
    //上传附件点击事件
    private RelativeLayout attachmentClick;
    // [END 编辑框]

    private String mailDetailId;

    //模版
    private String mailTemplateId;
    //模版list
    private List<InternalMailTemplateModel> categoryList;

    /**
     * Chosen send time as a "yyyy-MM-dd HH:mm" string. initView sets it to the current minute, the
     * time picker replaces it, and saveMail parses it back with the same pattern.
     */
    private String date;
    /**
     * Passed unchanged to getMailInfo in initData.
     */
    private int mailType;

    // 点击发送人part特效
    private boolean isOpen;

    // 邮件编辑中间保存的信息
    private InternalMailDetailModel model;

    //复用，前进，回复
    private int applyFly;
    /**
     * Attachments shown in attachmentView. Uploads append to it, and reply modes clear it. file is
     * rebuilt from it after each change so the two stay in step.
     */
    private List<FileModel> attachmentfiles;
    /**
     * JSON of attachmentfiles sent as the first argument of saveMail. It stays null until an
     * upload, a delete or a loaded source mail sets it, and reply modes set it to "".
     */
    private String file;
    //签名
    private List<InternalMailSign> mailSignList;

    //当前用户
    private UserUser user;

    /**
     * Sets the starting state of a new mail: applyFly 0, an empty model, and empty template,
     * attachment and signature lists.
     */
    public InternalMailBuiltFragment() {
        categoryList = new ArrayList<InternalMailTemplateModel>();

        //是否点击发送人part特效
        isOpen = false;
        //实例化详情和编辑
        model = new InternalMailDetailModel();

        //复用，前进，回复
        applyFly = 0;

        //上传附件实例化
        attachmentfiles = new ArrayList<FileModel>();
        mailSignList = new ArrayList<InternalMailSign>();

        // The current user is read once, here. initView shows its name as the sender, and
        // replyAllUserSetting removes its name and id from the recipients.
        user = App.userInfo.getAppUser();
    }


    /**
     * 初始化method
     *
     * @param mailId
     */
    public void setData(String mailId, int applyFly, int mailType) {
        // setData reaches setDetailData, which writes into richEditor, subjectContent and the
        // other views, so it has to run after onCreateView has built them.
        mailDetailId = mailId;
        this.applyFly = applyFly;
        this.mailType = mailType;
        // Asynchronous, so the model is replaced only when the callback returns, not when setData
        // returns.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.internal_mail_built_fragment, container,
                false);
        // Views are bound before the two fetches start, because their callbacks write into
        // richEditor and template.
        initView(view);
        //取得签名
        getMailSignList();
        //取得模板List
        getMailTemplateList();
        return view;
    }

    /**
     * 初始化画面
     *
     * @param view
     */
    private void initView(View view) {
        // 取得滚动区域
        scrollView = (ScrollView) view.findViewById(R.id.mail_built_fragment_scrollview);
        // 封装接收人
        receiveClick = (LinearLayout) view.findViewById(R.id.mail_built_fragment_receiveClick);
        receiveClick.setOnClickListener(this);
        // 取得邮件编写接收人名称
        receivePerson = (TextView) view.findViewById(R.id.receivePerson);
        // 封装接收人,判断是新建邮件，还是转发
        receivePerson.setText(model.getReceiverName());

        // [START 取得控件并封装 主题]
        subjectContent = (EditText) view.findViewById(R.id.mail_built_fragment_msg_title);
        // The same resource becomes the subject in saveMail when the field is left blank.
        subjectContent.setHint(getMessage(R.string.internalMailNoTitle));
        // [END 取得控件并封装 主题]
        // [START 取得控件并封装 发送人]
        // 取得发送人part
        internalMailSendPerson = (LinearLayout) view.findViewById(R.id.mail_built_fragment_sendPerson_part);
        internalMailSendPerson.setOnClickListener(this);
        // 取得发送人名称
        sendPerson = (TextView) view.findViewById(R.id.mail_built_fragment_sendPerson);
        // The sender is always the logged-in user and is never edited on this screen.
        sendPerson.setText(user.getUserName());
        // [END 取得控件并封装 发送人]

        // [START 取得控件并封装 抄送密送]
        // 取得抄送密送part
        ccAndBccPart = (LinearLayout) view.findViewById(R.id.mail_built_fragment_ccandbcc_part);
        // 取得抄送人part
        ccShowLayout = (LinearLayout) view.findViewById(R.id.mail_built_fragment_ccpart);
        ccShowLayout.setOnClickListener(this);
        // 取得抄送人名称
        isCcShow = (TextView) view.findViewById(R.id.isCcShow);

        // 取得密送人part
        bccShowLayout = (LinearLayout) view.findViewById(R.id.mail_built_fragment_bccpart);
        bccShowLayout.setOnClickListener(this);
        // 取得密送人名称
        isBccShow = (TextView) view.findViewById(R.id.isBccShow);
        // [END 取得控件并封装 抄送密送]

        // [START 取得控件并封装 重要性]
        isImportant = (SwitchView) view.findViewById(R.id.isImportant);
        // [END 取得控件并封装 重要性]

        // [START 取得控件并封装 定时]
        isTime = (SwitchView) view.findViewById(R.id.isTime);
        // Clicks on the switch are handled in onClick, which shows or hides timeShow to match the
        // switch state.
        isTime.setOnClickListener(this);
        // [END 取得控件并封装 定时]

        // [START 取得控件并封装 定时时间]
        timeShow = (RelativeLayout) view.findViewById(R.id.mail_built_fragment_timeShow_part);
        timeShow.setOnClickListener(this);
        isTimeShow = (TextView) view.findViewById(R.id.mail_built_fragment_isTimeShow);
        Date datetime = new Date();
        // Must stay the same pattern as in timeHandle's result handling and saveMail, because
        // saveMail parses this string back into a Date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        date = simpleDateFormat.format(datetime);
        // Gives the model a timing value even if the picker is never opened. saveMail clears it
        // again when the timing switch is off.
        model.setTimingSend(date);
        isTimeShow.setText(date);
        // [END 取得并封装 定时时间]

        // [START 取得控件并封装 正文]
        richEditor = (RichEditor) view.findViewById(R.id.mail_built_fragment_contentMessageReply);
        template = (TextView) view.findViewById(R.id.mail_built_fragment_template);
        template.setText(getMessage(R.string.template));
        template.setOnClickListener(this);
        // [END 取得控件并封装 正文]


        // [Start 取得控件并封装 上传附件]
        // 上传附件点击事件
        attachmentClick = (RelativeLayout) view.findViewById(R.id.mail_built_fragment_upload_part);
        attachmentClick.setOnClickListener(this);

        // 取得分件view
        attachmentView = (ShowAttachmentView) view.findViewById(R.id.mail_built_fragment_upload_show_attachment_view);
        // 设置删除flg
        attachmentView.setDeleteFlg(true);
        // 删除附件后，重新将fileList转为json
        attachmentView.setAfterDeleteListener(new ShowAttachmentView.AfterDeleteListener() {
            @Override
            public void afterDeleteAction() {
                // The JSON reflects a removal only when the list the view removed from is
                // attachmentfiles itself, which is the list handed to it in onActivityResult and
                // setDetailData.
                file = OaBaseTools.toJson(attachmentfiles);
            }
        });
        // [End 取得控件并封装 上传附件]

        // [START 取得控件并封装文本 主题]
        subjectTitle = (TextView) view.findViewById(R.id.mail_built_fragment_subject);
        subjectTitle.setText(getMessage(R.string.subject));
        // [END 取得控件并封装文本 主题]
        // [START 取得控件并封装文本 接受人]
        receiveTitle = (TextView) view.findViewById(R.id.mail_built_fragment_receive_t);
        receiveTitle.setText(getMessage(R.string.receiveName));
        // [END 取得控件并封装文本 接受人]
        // [START 取得控件并封装文本 发送人]
        sendPersonTitle = (TextView) view.findViewById(R.id.mail_built_fragment_sendPerson_t);
        sendPersonTitle.setText(getMessage(R.string.internalMailShrinkTitle));
        // [END 取得控件并封装文本 发送人]
        // [START 取得控件并封装文本 抄送人]
        ccTitle = (TextView) view.findViewById(R.id.mail_built_fragment_cc_t);
        ccTitle.setText(getMessage(R.string.ccShow));
        // [END 取得控件并封装文本 抄送人]
        // [START 取得控件并封装文本 密送人]
        bccTitle = (TextView) view.findViewById(R.id.mail_built_fragment_bcc_t);
        bccTitle.setText(getMessage(R.string.bccShow));
        // [END 取得控件并封装文本 密送人]
        // [START 取得控件并封装文本 内容]
        contentTitle = (TextView) view.findViewById(R.id.mail_built_fragment_content_t);
        contentTitle.setText(getMessage(R.string.content));
        // [END 取得控件并封装文本 内容]
        // [START 取得控件并封装文本 文件上传]
        uploadTitle = (TextView) view.findViewById(R.id.mail_built_fragment_upload_t);
        uploadTitle.setText(getMessage(R.string.upLoadingAttachment));
        // [END 取得控件并封装文本 文件上传]
        // [START 取得控件并封装文本 重要性]
        importentTitle = (TextView) view.findViewById(R.id.mail_built_fragment_important_t);
        importentTitle.setText(getMessage(R.string.important));
        // [END 取得控件并封装文本 重要性]
        // [START 取得控件并封装文本 回执]
        receiptTitle = (TextView) view.findViewById(R.id.mail_built_fragment_receipt_t);
        receiptTitle.setText(getMessage(R.string.needReceipt));
        // [END 取得控件并封装文本 回执]
        // [START 取得控件并封装文本 定时]
        timingTitle = (TextView) view.findViewById(R.id.mail_built_fragment_timing_t);
        timingTitle.setText(getMessage(R.string.time));
        // [END 取得控件并封装文本 定时]
        // [START 取得控件并封装文本 定时时间]
        sendTimeTitle = (TextView) view.findViewById(R.id.mail_built_fragment_sendtime_t);
        sendTimeTitle.setText(getMessage(R.string.sendDate));
        // [END 取得控件并封装文本 定时时间]

    }

    /**
     * 时间选择
     */
    private void timeHandle() {
        // Opens the date-and-time picker preset to the current choice, with dateType 1. The answer
        // comes back under request code 15001.
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), DateAndTimeActivity.class);
        // 当前日期
        bundle.putString("date", this.date);
        bundle.putInt("dateType", 1);
        intent.putExtras(bundle);
        // 15001 selects the timing branch in onActivityResult. 15002 to 15004 are used the same
        // way for receiver, cc and bcc.
        startActivityForResult(intent, 15001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker usually returns no data, so the previous selection, time or
        // attachment list stays as it was.
        if (data == null || data.getExtras() == null) {
            return;
        }

        if (requestCode == 15001) {
            // The field, the model and the label are all updated together so that saveMail and the
            // screen agree.
            date = data.getStringExtra("date");
            model.setTimingSend(date);
            isTimeShow.setText(date);
        } else if (requestCode == 2) {
            // 上传本地附件相关
            List<FileModel> list = data.getExtras().getParcelableArrayList("upload_attachments");
            // New uploads are added to the files already attached, so repeated uploads add up.
            // Nothing is checked for duplicates.
            if (list != null && !list.isEmpty()) {
                attachmentfiles.addAll(list);
            }
            // The JSON is rebuilt even when nothing new arrived, so file always matches the list
            // after this branch.
            file = OaBaseTools.toJson(attachmentfiles);
            attachmentView.setFileModelList(attachmentfiles);
        } else if (requestCode == 15002) {
            String selectShow = data.getStringExtra("selectShow");
            String selectValue = data.getStringExtra("selectShowId");
            // Ids and display names are kept as the strings the dialog returns. saveMail sends
            // only the id, and it refuses to send while the id is empty.
            model.setReceiverId(selectValue);
            model.setReceiverName(selectShow);
            receivePerson.setText(selectShow);
        } else if (requestCode == 15003) {
            String selectShow = data.getStringExtra("selectShow");
            String selectValue = data.getStringExtra("selectShowId");
            // The cc names are shown, and the ids and names are stored for saveMail and for
            // preselection the next time the picker opens.
            isCcShow.setText(selectShow);
            model.setCc(selectValue);
            model.setCcName(selectShow);
        } else if (requestCode == 15004) {
            String selectShow = data.getStringExtra("selectShow");
            String selectValue = data.getStringExtra("selectShowId");
            // The same as the cc branch, but for blind copies.
            isBccShow.setText(selectShow);
            model.setBcc(selectValue);
            model.setBccName(selectShow);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mail_built_fragment_sendPerson_part:
                // isOpen tracks whether the cc/bcc area is expanded. Each click flips it and
                // changes the sender label to match.
                if (!isOpen) {
                    isOpen = true;
                    ccAndBccPart.setVisibility(View.VISIBLE);
                    sendPersonTitle.setText(R.string.senderName);
                } else {
                    isOpen = false;
                    ccAndBccPart.setVisibility(View.GONE);
                    sendPersonTitle.setText(R.string.internalMailShrinkTitle);
                }
                break;
            case R.id.mail_built_fragment_upload_part:
                // 上传本地附件
                UploadUtil.uploadLocalFuction(activity, this);
                break;
            case R.id.mail_built_fragment_timeShow_part:
                timeHandle();
                break;
            case R.id.mail_built_fragment_receiveClick:
                // 判断是新建邮件，还是转发
                if (applyFly == 1 && TextUtils.isEmpty(receivePerson.getText())) {
                    model.setReceiverId("");
                    model.setReceiverName("");
                }

                // The current ids and names are passed in as the preselection. Request code 15002
                // routes the result to the receiver branch of onActivityResult.
                DialogActivity dialogActivity = new DialogActivity(
                        "", new ArrayList<SelectModel>(), model.getReceiverId(),
                        model.getReceiverName(), activity, this, 15002
                );

                dialogActivity.initDialogMenuItem(true, true, true, true);
                dialogActivity.toSelectModule();
                break;
            case R.id.mail_built_fragment_ccpart:
                // The cc picker is built like the receiver picker but returns under 15003.
                DialogActivity ccdialogActivity = new DialogActivity(
                        "", new ArrayList<SelectModel>(), model.getCc(),
                        model.getCcName(), activity, this, 15003
                );

                ccdialogActivity.initDialogMenuItem(true, true, true, true);
                ccdialogActivity.toSelectModule();
                break;
            case R.id.mail_built_fragment_bccpart:
                // The bcc picker returns under 15004.
                DialogActivity bccdialogActivity = new DialogActivity(
                        "", new ArrayList<SelectModel>(), model.getBcc(),
                        model.getBccName(), activity, this, 15004
                );

                bccdialogActivity.initDialogMenuItem(true, true, true, true);
                bccdialogActivity.toSelectModule();
                break;
            case R.id.mail_built_fragment_template:
                // Reached only while the template link is visible. getMailTemplateList hides the
                // link when no templates are available.
                setBoardroom();
                break;
            case R.id.isTime:
                if (isTime.isOpened()) {
                    timeShow.setVisibility(View.VISIBLE);
                    // 控制timeShow可见时自动向下滚动
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else {
                    timeShow.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查询邮件模板List
     */
    private void getMailTemplateList() {
        // 开始执行service
        new InternalMailManager(getContext()).getMailTemplateList(
                new ManagerCallback<List<InternalMailTemplateModel>>() {
                    @Override
                    public void setResult(
                            List<InternalMailTemplateModel> categoryList) {
                        // The list the manager returns replaces the one from the constructor and
                        // may be null. Hiding the link in that case keeps setBoardroom from
                        // iterating a null or empty list.
                        InternalMailBuiltFragment.this.categoryList = categoryList;
                        if (InternalMailBuiltFragment.this.categoryList == null || InternalMailBuiltFragment.this.categoryList.isEmpty()) {
                            template.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 查询签名
     */
    private void getMailSignList() {
        // 开始执行service
        new InternalMailManager(getContext()).getMailSignList(
                new ManagerCallback<List<InternalMailSign>>() {
                    @Override
                    public void setResult(List<InternalMailSign> list) {
                        // Only the first signature is ever used, here and in the other body
                        // builders.
                        InternalMailBuiltFragment.this.mailSignList = list;
                        //新建
                        if (applyFly == 0) {
                            StringBuffer content = new StringBuffer();

                            // The body is three blank lines, a divider, the decoded signature and
                            // a trailing break. With no signature, the editor is set to an empty
                            // body.
                            if (InternalMailBuiltFragment.this.mailSignList.size() != 0) {
                                String signcontent = InternalMailBuiltFragment.this.mailSignList.get(0).getContent();
                                content.append("<br>");
                                content.append("<br>");
                                content.append("<br>");
                                content.append(SystemTitleUtil.message(activity, R.string.mailSegmentingLine));
                                content.append("<br>");
                                content.append(OaBaseTools.replaceSpecialDexAndDecode(signcontent));
                                content.append("<br>");
                            }

                            // 封装信息
                            richEditor.setHtml(content.toString());
                        }
                    }
                }, "");
    }

    /**
     * 选择模板
     */
    private void getMailTemplatInfo(String templateId) {
        // 开始执行service
        new InternalMailManager(getContext()).getMailTemplatInfo(templateId,
                new ManagerCallback<InternalMailTemplateModel>() {
                    @Override
                    public void setResult(InternalMailTemplateModel templatModel) {
                        // The decoded template content becomes the start of the body, followed by
                        // the same signature block used for a new mail.
                        StringBuffer content = new StringBuffer();
                        String template = OaBaseTools.replaceSpecialDexAndDecode(templatModel.getTemplateContent());
                        content.append(template);
                        if (InternalMailBuiltFragment.this.mailSignList.size() != 0) {
                            String signcontent = InternalMailBuiltFragment.this.mailSignList.get(0).getContent();
                            content.append("<br>");
                            content.append("<br>");
                            content.append("<br>");
                            content.append(SystemTitleUtil.message(activity, R.string.mailSegmentingLine));
                            content.append("<br>");
                            content.append(OaBaseTools.replaceSpecialDexAndDecode(signcontent));
                            content.append("<br>");
                        }

                        // 封装信息
                        richEditor.setHtml(content.toString());
                    }
                }
        );
    }

    /**
     * 选择模板
     */
    public void setBoardroom() {
        // This local model is the dropdown and hides the mail model field inside this method.
        DropDownList model = new DropDownList(getContext());
        List<DropDownModel> dropDownModelList = new ArrayList<DropDownModel>();
        for (int i = 0; i < categoryList.size(); i++) {
            InternalMailTemplateModel templatModel = categoryList.get(i);
            DropDownModel drop = new DropDownModel();
            // Each entry shows the template name and carries its id, which selectedCall passes to
            // getMailTemplatInfo.
            drop.setRealValue(templatModel.getMailTemplateId());
            drop.setShowValue(templatModel.getTemplateName());
            dropDownModelList.add(drop);
        }
        model.setListData(dropDownModelList);
        model.show();
        model.setOnItemChooseistener(new DropDownSelectedInterface() {
            @Override
            public void selectedCall(DropDownModel model) {
                mailTemplateId = "";
                model.getShowValue();
                // Stores the chosen template's id and loads its content into the editor.
                mailTemplateId = model.getRealValue();
                getMailTemplatInfo(mailTemplateId);
            }
        });
    }

    /**
     * 发送邮件
     */
    public void saveMail() {
        // Nothing is sent without a receiver id. A null or empty id shows an alert and returns.
        if (model.getReceiverId() == null || model.getReceiverId().isEmpty()) {
            activity.alert(getMessage(R.string.mailPleaseChoiceReceive));
            return;
        }

        // The switches become 0/1 flags in the send call.
        int importantFlag = 0;
        if (isImportant.isOpened()) {
            importantFlag = 1;
        }

        int timingFlag = 0;
        if (isTime.isOpened()) {
            timingFlag = 1;
            Date datetime = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            try {
                // this.date is parsed at minute precision, so the current minute is rejected. For
                // example, if 10:30 is chosen and the clock reads 10:30:45, the parsed 10:30:00 is
                // earlier than now and the send stops with an alert.
                Date date = simpleDateFormat.parse(this.date);
                if (datetime.getTime() > date.getTime()) {
                    activity.alert(R.string.mailTimeAlreadyLoss);
                    return;
                }
                System.out.println("date:" + date + ";" + datetime);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Without this, the default time written in initView would be sent with an untimed
            // mail.
            model.setTimingSend("");
        }
        // 判断非空 如果主题为空主题+(无主题)
        String title = subjectContent.getText().toString().trim();
        // The subject is trimmed first, so a subject of only spaces also falls back to the
        // no-title text.
        if ("".equals(title) || title.isEmpty()) {
            title = getMessage(R.string.internalMailNoTitle);
        }
        // Title and body are encoded with replaceSpecialDexAndEncode before sending. The template
        // and signature texts pass through replaceSpecialDexAndDecode when they are loaded into
        // the editor.
        model.setMsgTitle(OaBaseTools.replaceSpecialDexAndEncode(title));
        String content = OaBaseTools.replaceSpecialDexAndEncode(richEditor.getHtml());
        // 开始执行service
        InternalMailManager internalMailManager = new InternalMailManager(activity);
        // applyFly tells the server which mode produced the mail, and the model's mailId goes
        // along with it. Reply all clears mailId in setDetailData. On success the user is alerted,
        // and the activity finishes and refreshes its list.
        internalMailManager.saveMail(file, model.getMsgTitle(), content, model.getReceiverId(), model.getCc(), model.getBcc(), importantFlag, 0, 0, applyFly, timingFlag, model.getTimingSend(), true, model.getMailId(), "", "", new ManagerCallback() {
            @Override
            public void setResult(Object object) {
                activity.alert(getMessage(R.string.mailSendSuccess));
                activity.finishAndRefreshList();
            }
        });
    }

    /**
     * 联网取得画面信息
     */
    private void initData() {
        // 开始执行service
        new InternalMailManager(getContext()).getMailInfo(mailDetailId,
                true, mailType,
                new ManagerCallback<InternalMailDetailModel>() {
                    @Override
                    public void setResult(InternalMailDetailModel detailModel) {
                        // The fetched model replaces the current one entirely, so values written
                        // into the old model, such as the initial timing value or earlier picks,
                        // do not carry over.
                        model = detailModel;
                        setDetailData();
                    }
                });
    }

    /**
     * 详细画面内容封装
     */
    private void setDetailData() {
        // The source mail's attachments become the starting attachment set. Reply modes clear it
        // again further down.
        file = OaBaseTools.toJson(model.getFileList());
        attachmentfiles.addAll(model.getFileList());

        StringBuffer content = new StringBuffer();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // The quoted header has a title line, then sender, receivers, send time and subject. Each
        // is a label followed by the HTML-escaped value, with blank lines between them.
        content.append("<br>");
        content.append(SystemTitleUtil.message(activity, R.string.replytitle));
        content.append("<br>");
        content.append(SystemTitleUtil.message(activity, R.string.senderNameDetail));
        content.append(htmlText(model.getSenderName()));
        content.append("<br>");
        content.append("<br>");
        content.append(SystemTitleUtil.message(activity, R.string.receiveNameDetail));
        content.append(htmlText(model.getReceiverName()));
        content.append("<br>");
        content.append("<br>");
        content.append(SystemTitleUtil.message(activity, R.string.sendDateDetail));
        // The send time uses the same minute pattern as the timing field.
        content.append(simpleDateFormat.format(model.getTime()));
        content.append("<br>");
        content.append("<br>");
        content.append(SystemTitleUtil.message(activity, R.string.subjectDetail));
        content.append(htmlText(model.getMsgTitle()));
        content.append("<br>");
        // The source body is added without escaping, because it is already HTML.
        content.append(model.getMsgContent());

        // The signature follows the quote only if getMailSignList's callback has already run.
        // Otherwise mailSignList is still the empty list from the constructor.
        if (mailSignList.size() != 0) {
            String signcontent = mailSignList.get(0).getContent();
            content.append("<br>");
            content.append("<br>");
            content.append("<br>");
            content.append(SystemTitleUtil.message(activity, R.string.mailSegmentingLine));
            content.append("<br>");
            content.append(OaBaseTools.replaceSpecialDexAndDecode(signcontent));
            content.append("<br>");
        }

        // 封装信息
        richEditor.setHtml(content.toString());

        // 1 转发 || 2 回复 || 3 回复全部
        if (applyFly == 1) {
            // Forwarding keeps and shows the attachments and clears cc and bcc. The source
            // receivers stay in the model but are not shown, which is what the receiver click
            // handler checks.
            subjectContent.setText("Fw:" + model.getMsgTitle());
            if (attachmentfiles != null && attachmentfiles.size() != 0) {
                attachmentView.setFileModelList(attachmentfiles);
            }

            model.setCc("");
            model.setBcc("");
        } else if (applyFly == 2) {
            // Replying addresses only the source sender and drops all attachments, cc and bcc.
            subjectContent.setText("Re:" + model.getMsgTitle());
            receivePerson.setText(model.getSenderName());
            model.setReceiverId(model.getSender());
            model.setReceiverName(model.getSenderName());

            model.setCc("");
            model.setBcc("");
            file = "";
            attachmentfiles.clear();
        } else if (applyFly == 3) {
            // Reply all drops attachments and bcc, shows the source cc, and clears mailId before
            // the send call uses it.
            subjectContent.setText("Re:" + model.getMsgTitle());
            file = "";
            attachmentfiles.clear();
            // 回复全部时清空密送人
            model.setBcc("");
            // 显示抄送人
            if (model.getCcName() != null) {
                isCcShow.setText(model.getCcName());
            }

            //点击回复全部如果收到的是一人邮件不做任何处理，如果是群发做以下处理
            //收到的邮件收件id都是用户id,名称就获取邮件详情里的receiverName
            model.setMailId("");
            // A receiver id of exactly ";;" shows the stored name unchanged. Any other value is
            // rebuilt by replyAllUserSetting.
            if (";;".equals(model.getReceiverId())) {
                receivePerson.setText(model.getReceiverName());
            } else {
                // 收到的邮件发件人和收件多人点击回复全部对收件人id和名称重新封装
                replyAllUserSetting();
            }
        }
    }

    /**
     * 纯文本转为HTML文本
     */
    private static String htmlText(String text) {
        // A null value is written as the text "null". Otherwise characters such as <, > and & are
        // escaped so the names and subject display as plain text in the HTML body.
        return text == null ? "null" : TextUtils.htmlEncode(text);
    }

    /**
     * 收件人点击回复全部时重新封装
     */
    private void replyAllUserSetting() {
        // Builds the reply-all recipients as the source recipients, minus the current user, plus
        // the source sender. Names and ids are handled the same way but separately.
        StringBuilder name = new StringBuilder();

        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before the
        // remove.
        List<String> nameList = Arrays.asList(model.getReceiverName().split(";"));
        if (nameList.contains(user.getUserName())) {
            List<String> newList = new ArrayList<String>(nameList);
            // remove(Object) drops only the first match. For example, names "A;B" with user "B"
            // and sender "C" become "A;C". Without a match, "A;B" becomes "A;B;C".
            newList.remove(user.getUserName());

            for (String str : newList) {
                name.append(str + ";");
            }

            model.setReceiverName(name.append(model.getSenderName()).toString());
        } else {
            model.setReceiverName(model.getReceiverName() + ";" + model.getSenderName());
        }

        receivePerson.setText(model.getReceiverName());

        // A separate builder is used so the ids are rebuilt independently of the names.
        StringBuilder Id = new StringBuilder();
        // 收件人ID同样去掉当前用户并加入发件人
        List<String> idList = Arrays.asList(model.getReceiverId().split(";"));

        // split drops trailing empty parts, so "u1;u2;" with user "u2" and sender "u9" becomes
        // "u1;u9".
        if (idList.contains(user.getUserId())) {
            List<String> newList = new ArrayList<String>(idList);
            newList.remove(user.getUserId());

            for (String str : newList) {
                Id.append(str + ";");
            }

            model.setReceiverId(Id.append(model.getSender()).toString());
        } else {
            model.setReceiverId(model.getReceiverId() + model.getSender());
        }

    }


}
