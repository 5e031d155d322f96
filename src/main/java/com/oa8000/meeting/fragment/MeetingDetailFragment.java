/*
 * Loads a meeting by id through MeetingManager and writes its fields into labelled TextViews, a
 * web view for the remark and an attachment view. The id can arrive before or after the view
 * exists. setMeetingId loads at once only when views are bound, and onCreateView loads when an id
 * was set earlier, so whichever happens second starts the request. The latest loaded model is kept
 * and also serves getEntityData as JSON. Before any load finishes, that model is an empty
 * MeetingDetailModel. initView simply routes to setMeetingId.
 */
package com.oa8000.meeting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.WebViewInit;
import com.oa8000.base.exception.OaException;
import com.oa8000.base.fragment.OaBaseComponentFragment;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.showAttachment.ShowAttachmentView;
import com.oa8000.component.widget.ScrollWebView;
import com.oa8000.meeting.manager.MeetingManager;
import com.oa8000.meeting.model.MeetingDetailModel;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.proxy.TraceFragmentInterface;

/**
 * 会议详情内容（会议详情页面和审批流程中共用）
 */
public class MeetingDetailFragment extends OaBaseComponentFragment implements TraceFragmentInterface {

    /**
     * Filled in initPage. topicTextView also acts as the marker that views are bound.
     */
    private TextView topicTextView;
    private TextView timeTextView;
    private TextView roomTextView;
    private TextView typeTextView;
    private TextView deptTextView;
    private TextView compereTextView;
    private TextView contractTextView;
    private TextView userTextView;
    private TextView summaryUserTextView;
    private TextView resourceTextView;
    /**
     * Renders the meeting remark through WebViewInit.
     */
    private ScrollWebView remarkWebView;
    private ShowAttachmentView attachmentView;

    /**
     * 会议ID
     */
    private String meetingId;

    /**
     * 当前显示的会议
     */
    private MeetingDetailModel model = new MeetingDetailModel();

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public MeetingDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's returned view is ignored; this fragment inflates and returns its own
        // layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.meeting_detail_fragment, container, false);
        // Views must be bound before any load, because showModel writes straight into these
        // fields.
        initPage(view);
        // 视图建立前已经设置了会议ID时，在此加载
        if (!OaBaseTools.isEmpty(meetingId)) {
            getMeetingInfor();
        }
        return view;
    }

    /**
     * Sets the fixed caption of each row, then keeps references to the value views and to the
     * remark and attachment views.
     */
    private void initPage(View view) {
        ((TextView) view.findViewById(R.id.meeting_detail_topic_t)).setText(R.string.meetingDetailTopic);
        ((TextView) view.findViewById(R.id.meeting_detail_time_t)).setText(R.string.meetingDetailTime);
        ((TextView) view.findViewById(R.id.meeting_detail_room_t)).setText(R.string.meetingBoardroom);
        ((TextView) view.findViewById(R.id.meeting_detail_type_t)).setText(R.string.meetingDetailType);
        ((TextView) view.findViewById(R.id.meeting_detail_dept_t)).setText(R.string.meetingDetailDept);
        ((TextView) view.findViewById(R.id.meeting_detail_compere_t)).setText(R.string.meetingDetailCompere);
        ((TextView) view.findViewById(R.id.meeting_detail_contract_t)).setText(R.string.meetingDetailContract);
        ((TextView) view.findViewById(R.id.meeting_detail_user_t)).setText(R.string.meetingDetailUser);
        ((TextView) view.findViewById(R.id.meeting_detail_summary_user_t)).setText(R.string.meetingDetailSummaryUser);
        ((TextView) view.findViewById(R.id.meeting_detail_resource_t)).setText(R.string.meetingResource);
        topicTextView = (TextView) view.findViewById(R.id.meeting_detail_topic);
        timeTextView = (TextView) view.findViewById(R.id.meeting_detail_time);
        roomTextView = (TextView) view.findViewById(R.id.meeting_detail_room);
        typeTextView = (TextView) view.findViewById(R.id.meeting_detail_type);
        deptTextView = (TextView) view.findViewById(R.id.meeting_detail_dept);
        compereTextView = (TextView) view.findViewById(R.id.meeting_detail_compere);
        contractTextView = (TextView) view.findViewById(R.id.meeting_detail_contract);
        userTextView = (TextView) view.findViewById(R.id.meeting_detail_user);
        summaryUserTextView = (TextView) view.findViewById(R.id.meeting_detail_summary_user);
        resourceTextView = (TextView) view.findViewById(R.id.meeting_detail_resource);
        remarkWebView = (ScrollWebView) view.findViewById(R.id.meeting_detail_remark);
        attachmentView = (ShowAttachmentView) view.findViewById(R.id.meeting_detail_attachment);
    }

    /**
     * 设置会议ID并加载会议详情
     */
    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
        // Loads only when views exist; otherwise onCreateView loads later. Each call starts a new
        // request, so calling twice requests twice.
        if (topicTextView != null) {
            getMeetingInfor();
        }
    }

    /**
     * 读取会议详情
     */
    private void getMeetingInfor() {
        // A new MeetingManager is created for every request, using the host activity field.
        new MeetingManager(activity).getMeetingInfor(new ManagerCallback<MeetingDetailModel>() {
            @Override
            public void setResult(MeetingDetailModel result) {
                // A null reply, or a fragment no longer attached, leaves the model and views
                // unchanged. This keeps views from being touched after the fragment leaves its
                // activity.
                if (result == null || !isAdded()) {
                    return;
                }
                model = result;
                showModel();
            }
        }, meetingId, "");
    }

    /**
     * 显示会议内容
     */
    private void showModel() {
        topicTextView.setText(model.getMeetingTopic());
        timeTextView.setText(model.getStartTime() + " -- " + model.getEndTime());
        roomTextView.setText(model.getMeetingRoomName());
        typeTextView.setText(model.getMeetingType());
        deptTextView.setText(model.getDeptName());
        compereTextView.setText(model.getCompereName());
        // The phone is appended after a space only when present: name X with tel 5551234 shows "X
        // 5551234", and with no tel just "X".
        String contract = model.getContractName();
        if (!OaBaseTools.isEmpty(model.getContractTel())) {
            contract = contract + " " + model.getContractTel();
        }
        contractTextView.setText(contract);
        userTextView.setText(model.getUserNameList());
        summaryUserTextView.setText(model.getSummaryUserNameList());
        resourceTextView.setText(model.getResourceName());

        // Built anew on every showModel, so each reload renders the remark again.
        WebViewInit webViewInit = new WebViewInit(activity, remarkWebView, model.getMeetingRemark());
        webViewInit.setInitialScale(200);
        webViewInit.initWebView();

        // 附件为空不显示，详情中不可删除
        if (model.getAttachmentList() == null || model.getAttachmentList().isEmpty()) {
            attachmentView.setVisibility(View.GONE);
        } else {
            attachmentView.setVisibility(View.VISIBLE);
            attachmentView.setFileModelList(model.getAttachmentList());
            attachmentView.setDeleteFlg(false);
        }
    }

    @Override
    public String getEntityData(TraceData traceData) throws OaException {
        // Returns the latest loaded meeting as JSON. Before a load completes, this is the empty
        // default model's JSON.
        return model.getJsonString();
    }

    @Override
    public void initView(String externalModulesId) {
        // The external module id is used directly as the meeting id.
        setMeetingId(externalModulesId);
    }
}
