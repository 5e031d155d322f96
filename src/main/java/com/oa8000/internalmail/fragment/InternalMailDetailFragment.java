/*
 * Shows one internal mail's detail: title, sender, receivers, optional CC, time, importance mark,
 * HTML body in a ScrollWebView and attachments. The mail can be chosen with setMailDetail before
 * or after the view exists. The stored ID and type are loaded either at the end of onCreateView or
 * right away, with a non-null titleTextView taken as the sign that the views are ready. Loading
 * goes through InternalMailManager, and showDetail draws the result only if the fragment is still
 * added.
 */
package com.oa8000.internalmail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.WebViewInit;
import com.oa8000.base.fragment.OaBaseComponentFragment;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.showAttachment.ShowAttachmentView;
import com.oa8000.component.widget.ScrollWebView;
import com.oa8000.internalmail.manager.InternalMailManager;
import com.oa8000.internalmail.model.InternalMailDetailModel;

/**
 * 内部邮件详情内容
 */
public class InternalMailDetailFragment extends OaBaseComponentFragment {

    private TextView titleTextView;
    private TextView senderTextView;
    private TextView receiverTextView;
    private LinearLayout ccPart;
    private TextView ccTextView;
    private TextView timeTextView;
    private ImageView importantImage;
    private ScrollWebView contentWebView;
    private ShowAttachmentView attachmentView;

    /**
     * 邮件ID
     */
    private String mailDetailId;

    /**
     * 0：收件箱 1：已发送
     */
    private int mailType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's onCreateView runs, but the view it returns is not used; this fragment
        // inflates and returns its own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.internal_mail_detail_fragment, container, false);
        ((TextView) view.findViewById(R.id.mail_detail_sender_t)).setText(R.string.mailSendUser);
        ((TextView) view.findViewById(R.id.mail_detail_receiver_t)).setText(R.string.informationReceivePerson);
        ((TextView) view.findViewById(R.id.mail_detail_cc_t)).setText(R.string.mailCc);
        ((TextView) view.findViewById(R.id.mail_detail_time_t)).setText(R.string.mailSendTime);
        titleTextView = (TextView) view.findViewById(R.id.mail_detail_title);
        senderTextView = (TextView) view.findViewById(R.id.mail_detail_sender);
        receiverTextView = (TextView) view.findViewById(R.id.mail_detail_receiver);
        ccPart = (LinearLayout) view.findViewById(R.id.mail_detail_cc_part);
        ccTextView = (TextView) view.findViewById(R.id.mail_detail_cc);
        timeTextView = (TextView) view.findViewById(R.id.mail_detail_time);
        importantImage = (ImageView) view.findViewById(R.id.mail_detail_important);
        contentWebView = (ScrollWebView) view.findViewById(R.id.mail_detail_content);
        attachmentView = (ShowAttachmentView) view.findViewById(R.id.mail_detail_attachment);
        // 视图建立前已经设置了邮件时，在此加载
        if (!OaBaseTools.isEmpty(mailDetailId)) {
            getMailInfo();
        }
        return view;
    }

    /**
     * 设置邮件并加载详情
     *
     * @param mailDetailId 邮件ID
     * @param mailType     0：收件箱 1：已发送
     */
    public void setMailDetail(String mailDetailId, int mailType) {
        this.mailDetailId = mailDetailId;
        this.mailType = mailType;
        // For example, calling this right after creating the fragment only stores the values,
        // while calling it once the fragment is shown starts a new load at once.
        if (titleTextView != null) {
            getMailInfo();
        }
    }

    private void getMailInfo() {
        // A new manager is created for each load with the hosting activity; the false argument and
        // mailType are passed through unchanged.
        new InternalMailManager(activity).getMailInfo(mailDetailId, false, mailType, new ManagerCallback<InternalMailDetailModel>() {
            @Override
            public void setResult(InternalMailDetailModel model) {
                // The answer may arrive after the fragment has been removed and its views can no
                // longer be shown, so such results are dropped, as are null results.
                if (model == null || !isAdded()) {
                    return;
                }
                showDetail(model);
            }
        });
    }

    /**
     * 显示邮件内容
     */
    private void showDetail(InternalMailDetailModel model) {
        String title = model.getMsgTitle();
        titleTextView.setText(OaBaseTools.isEmpty(title) ? getMessage(R.string.internalMailNoTitle) : title);
        senderTextView.setText(model.getSenderName());
        receiverTextView.setText(model.getReceiverName());
        // The CC row is set to hidden or visible on each call, so showing another mail does not
        // keep the previous mail's CC state.
        if (OaBaseTools.isEmpty(model.getCcName())) {
            ccPart.setVisibility(View.GONE);
        } else {
            ccPart.setVisibility(View.VISIBLE);
            ccTextView.setText(model.getCcName());
        }
        timeTextView.setText(model.getTime() == null ? "" : OaBaseTools.formateDate(model.getTime(), "yyyy-MM-dd HH:mm"));
        importantImage.setVisibility(model.isImportantFlg() ? View.VISIBLE : View.GONE);

        // A null body becomes "" so that the contains check and WebViewInit below receive a
        // string.
        String content = model.getMsgContent() == null ? "" : model.getMsgContent();
        WebViewInit webViewInit = new WebViewInit(activity, contentWebView, content);
        webViewInit.setInitialScale(70);
        // Text zoom depends on whether the body contains DOCTYPE: 0 for such bodies and 300 for
        // the rest. The initial scale of 70 applies to both.
        webViewInit.setTextZoom(content.contains("DOCTYPE") ? 0 : 300);
        webViewInit.initWebView();

        // The attachment view is hidden for a null or empty list. Whenever files are shown,
        // deletion is turned off, so the list is read-only here.
        if (model.getFileList() == null || model.getFileList().isEmpty()) {
            attachmentView.setVisibility(View.GONE);
        } else {
            attachmentView.setVisibility(View.VISIBLE);
            attachmentView.setFileModelList(model.getFileList());
            attachmentView.setDeleteFlg(false);
        }
    }
}
