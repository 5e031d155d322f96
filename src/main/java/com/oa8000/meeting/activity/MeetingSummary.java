/*
 * Loads one meeting, then finds and shows its summary in a scrolling web view. onCreate reads the
 * meeting ID and starts initData, whose detail callback copies the meeting's fields into this
 * activity through initParameter and then calls queryMeetingSummary. That query is filtered by
 * topic, department and publish state. An empty result shows a no-summary message; otherwise the
 * first entry's ID drives getMeetingSummaryInfor, which renders the summary text.
 * saveMeetingSummary sends the copied fields back and reports the alerts it receives.
 */
package com.oa8000.meeting.activity;

import android.os.Bundle;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.WebViewInit;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.widget.ScrollWebView;
import com.oa8000.meeting.manager.MeetingManager;
import com.oa8000.meeting.model.MeetingAlertModel;
import com.oa8000.meeting.model.MeetingDetailModel;
import com.oa8000.meeting.model.MeetingSummaryListCountModel;
import com.oa8000.meeting.model.MeetingSummaryListModel;
import com.oa8000.meeting.model.MeetingSummaryModel;

public class MeetingSummary extends OaBaseActivity implements NavigationDetail.OnRightPartClickInterface{
	protected NavigationDetail        navigation;
	private   String				   meetingId;
    private WebViewInit webViewInit;
    private ScrollWebView summaryEditText;
    // 发布状态
    private int sendFlag = 2;
    private String meetingTopic;
    private String selectedHrDept;
	//会议实体
    private MeetingDetailModel model;
    private MeetingSummaryListModel summaryListmodel;
    private MeetingSummaryModel summarymodel;
    /**
     * Empty until queryMeetingSummary finds a summary; it then holds the first entry's ID, which
     * is used to fetch that summary and is sent when saving.
     */
    private String meetingSummaryId = "";
    private boolean finishFlg = false;
    private int sendFlg = 0;
    private String meetingSummary;
    private String startTime;
    private String endTime;
    private String deptIdList;
    private String fileList;
    private String otherData = "";
    private String meetingAddress;
    private String userList;
    private String sendUserList;
    private String meetingType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_summary);
		//接收会议ID
		meetingId = getIntent().getExtras().getString("meetingId");
		//初始化数据
		initData();
		//初始化页面
		initView();
	}
	private void initData() {	
		MeetingManager mgr = new MeetingManager(this);
		// Fetches the meeting's details with the stored ID and an empty last argument; the rest of
		// the loading chain starts only from this callback.
		mgr.getMeetingInfor(new ManagerCallback<MeetingDetailModel>() {

			@Override
			public void setResult(MeetingDetailModel result) {
				//获得会议实体
				model = result;
				initParameter();
				//查询会议纪要
				queryMeetingSummary();
			}
		}, meetingId, "");
	}
	@Override
	protected void initView() {
		//取导航栏ID
		navigation = (NavigationDetail) findViewById(R.id.meeting_summary_navigation);
		//设置主题：会议纪要
		navigation.setNavigationTitle(getMessage(R.string.meetingSummaryX));
		//隐藏保存导航
		navigation.hiddenNavigationRightText();
		//会议纪要显示控件
		summaryEditText = (ScrollWebView) findViewById(R.id.meeting_summary_edittext);
	}
    /**
     * Copies from the loaded meeting the fields that the summary query and the save need;
     * deptIdList and selectedHrDept both take the department ID, one for saving and one for the
     * query filter.
     */
    private void initParameter() {

        startTime = model.getStartTime();

        endTime = model.getEndTime();

        deptIdList = model.getDeptId();
		
		meetingTopic = model.getMeetingTopic();
		

		meetingAddress = model.getMeetingRoomName();

		userList = model.getUserList();
		
		
		meetingType = model.getMeetingType();
		
		selectedHrDept = model.getDeptId();


    }
	/**
	 * Called from the detail callback after initParameter, which fills meetingTopic and
	 * selectedHrDept.
	 */
	private void queryMeetingSummary() {
		MeetingManager mgr = new MeetingManager(this);
		mgr.queryMeetingSummary(new ManagerCallback<MeetingSummaryListCountModel>() {

			@Override
			public void setResult(MeetingSummaryListCountModel result) {
				// A null or empty page list means no summary matches, so the view shows the
				// localized no-summary text at 70 percent initial scale instead of fetching
				// details.
				if(null == result.getPageList()||result.getPageList().isEmpty()){
					webViewInit = new WebViewInit(MeetingSummary.this, summaryEditText, getMessage(R.string.meetingNoSummary));
		            webViewInit.setInitialScale(70);
		            webViewInit.initWebView();
				}
				else{
					// Only the first entry is used; any further matches are ignored.
					summaryListmodel = (MeetingSummaryListModel) result.getPageList().get(0);
					meetingSummaryId = summaryListmodel.getMeetingSummaryId();
					getMeetingSummaryInfor();
                }
			}
		}, meetingTopic, selectedHrDept, sendFlag, otherData);
	}
	
	private void getMeetingSummaryInfor() {
		MeetingManager mgr = new MeetingManager(this);
		mgr.getMeetingSummaryInfor(new ManagerCallback<MeetingSummaryModel>() {

            @Override
            public void setResult(MeetingSummaryModel result) {
                summarymodel = result;
                // Renders the fetched summary text with the same 70 percent scale as the
                // no-summary case.
                webViewInit = new WebViewInit(MeetingSummary.this, summaryEditText, summarymodel.getMeetingSummary());
                webViewInit.setInitialScale(70);
                webViewInit.initWebView();
            }
        }, meetingSummaryId, otherData);
	}
	
    private void saveMeetingSummary() {
        MeetingManager mgr = new MeetingManager(this);
        mgr.saveMeetingSummary(new ManagerCallback<MeetingAlertModel>() {

            @Override
            public void setResult(MeetingAlertModel result) {
                // A close flag of 1 shows the main message and leaves the screen. Any other value
                // stays here and shows whichever of the two extra messages is not empty.
                if(result.getCloseFlg() == 1) {
                    MeetingSummary.this.alert(result.getAlertMsg());
                    onBackPressed();
                }
                else {
                    if (!OaBaseTools.isEmpty(result.getAlertMsg1())) {
                        MeetingSummary.this.alert(result.getAlertMsg1());
                    }
                    if (!OaBaseTools.isEmpty(result.getAlertMsg2())) {
                        MeetingSummary.this.alert(result.getAlertMsg2());
                    }
                }
            }
        }, meetingSummaryId, finishFlg, startTime, endTime, deptIdList, fileList, sendFlg, meetingId, meetingTopic, meetingAddress, userList, meetingSummary, sendUserList, meetingType, otherData);
    }
	
	/**
	 * Does nothing; the right-hand text is hidden in initView.
	 */
	@Override
	public void onRightClick() {
		
	}
}
