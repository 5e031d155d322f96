/*
 * Drives the form for creating or editing a meeting. On view creation it fills the host
 * department, host, contact and contact phone from the logged-in user and proposes a start and end
 * time. It also loads, asynchronously, the rooms this user may book, the resource options and the
 * meeting types. Each selectable row opens a picker activity or a drop-down, and onActivityResult
 * or the drop-down callback writes the choice into both the shared MeetingDetailModel and the
 * matching TextView; participant picks also derive a default minute-taker through
 * setMeetingSummary. sendMeetingIndex copies the typed fields into the model and posts it through
 * MeetingManager, while getEntityData gathers the same fields, validates them and returns the
 * model as JSON.
 */
package com.oa8000.meeting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.exception.OaException;
import com.oa8000.base.fragment.OaBaseComponentFragment;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.UserUser;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.dropdown.DropDownList;
import com.oa8000.component.dropdown.DropDownModel;
import com.oa8000.component.dropdown.DropDownSelectedInterface;
import com.oa8000.component.moreselect.activity.MoreSelectActivity;
import com.oa8000.component.moreselect.model.MoreSelectModel;
import com.oa8000.component.selectuser.activity.DialogActivity;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.component.showAttachment.ShowAttachmentView;
import com.oa8000.component.time.activity.DateAndTimeActivity;
import com.oa8000.component.upload.UploadUtil;
import com.oa8000.component.widget.SwitchView;
import com.oa8000.component.widget.richeditor.RichEditor;
import com.oa8000.meeting.activity.MeetingRoomMessageActivity;
import com.oa8000.meeting.manager.MeetingManager;
import com.oa8000.meeting.model.CommDeptUserModel;
import com.oa8000.meeting.model.MeetingAlertModel;
import com.oa8000.meeting.model.MeetingDetailModel;
import com.oa8000.meeting.model.MeetingResourceListCountModel;
import com.oa8000.meeting.model.MeetingResourceModel;
import com.oa8000.meeting.model.MeetingRoomListCountModel;
import com.oa8000.meeting.model.MeetingRoomModel;
import com.oa8000.meeting.model.MeetingTypeModel;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.proxy.TraceFragmentInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 发起会议界面Fragment
 */
public class MeetingSendFragment extends OaBaseComponentFragment implements View.OnClickListener,TraceFragmentInterface {

	/**
	 * Request codes handed to startActivityForResult, or to the user-selection dialog for 1401,
	 * and matched in onActivityResult to tell which picker returned. They must stay distinct from
	 * each other and from 2, which onActivityResult treats as the attachment upload result.
	 */
	public static final int CHOICE_USER_AND_DEPT = 1401;
	public static final int CHOICE_START_TIME = 1402;
	public static final int CHOICE_END_TIME = 1403;
	public static final int CHOICE_DEPT = 1404;
	public static final int CHOICE_HOST = 1405;
	public static final int RESOURCE_PREPARATION = 1406;
	public static final int CHOICE_SUMMARY_USER = 1407;
	public static final int CHOICE_CONTRACT = 1408;
	
	//根据会议id获得的会议对象
	private MeetingDetailModel model = new MeetingDetailModel();
	//参与人id用户id
	private String userId = "";
	//参与人name用户id
	private String userName = "";
	//参与人id部门id
	private String userDeId = "";
	//参与人name部门id
	private String userDeName = "";
	//会议室list
	private List<MeetingRoomModel> roomList = new ArrayList<>();
	//会议类型list
	private List<MeetingTypeModel> typeList = new ArrayList<>();
	//会议资源list
	private List<MeetingResourceModel> resourceList = new ArrayList<>();
	/**
	 * 会议资源选择类型
	 *
	 */
	private LinearLayout choiceResource;

	/**
	 * 选择主持部门
	 */
	private RelativeLayout choiceHostDept;

	/**
	 * 选择会议室
	 */
	private RelativeLayout choiceBoardroom;

	/**
	 * 选择主持人
	 */
	private RelativeLayout choiceHost;

	/**
	 * 选择会议类型
	 */
	private RelativeLayout choiceType;

	/**
	 * 选择联络人
	 */
	private RelativeLayout choiceContract;

	/**
	 * 上传文件
	 */
	private RelativeLayout uploadRelativeLayout;

	/**
	 * 外出会议地点的EditText
	 */
	private EditText goOutEditText;

	/**
	 * 会议选择参与人选择
	 */
	private RelativeLayout choiceMeetingUser;


	/**
	 * 会议选择开始时间
	 */
	private RelativeLayout choiceStartTime;
	
	/**
	 * 会议选择结束时间
	 */
	private RelativeLayout choiceEndTime;

	/**
	 * 会议选择开始时间
	 */
	private TextView startTimeTextView;

	/**
	 * 会议选择结束时间
	 */
	private TextView endTimeTextView;

	/**
	 * 会议室传入的字段，也同时用做显示
	 */
	private TextView boardroomTextView;
	
	/**
	 * 开关视图--外出会议
	 */
	private SwitchView goOutSwitchView;
	
	/**
	 * 开关视图--显示更多
	 */
	private SwitchView otherSwitchView;
	

	/**
	 * 显示的会议选参与人
	 */
	private TextView userTextView;

	/**
	 * 主持部门选择结果传入的字段，也同时用做显示
	 */
	private TextView hostDeptTextView;
	//选中主持人部门id
	private String hostDeptId;
	
	//选中主持人部门名称
	private String hostDeptName;
	/**
	 * 会议资源显示
	 */
	private TextView resourceTextView;

	/**
	 * 选择主持人结果传入的字段，也同时用做显示
	 */
	private TextView hostTextView;

	/**
	 * 联络人电话
	 */
	private EditText contactTextView;

	/**
	 * 选择会议类型结果传入的字段，也同时用做显示
	 */
	private TextView typeTextView;
	
	/**
	 * 选择联络人
	 */
	private TextView contractTextView;

	/**
	 * 外出会议
	 */
	private RelativeLayout goOutRelativeLayout;
	
	/**
	 * 更多显示隐藏
	 */
	private LinearLayout popLinearLayout;

	/**
	 * 会议资源标题
	 */
	private TextView resourceTextViewTitle;

	/**
	 * 会议室标题
	 */
	private TextView boardroomTextViewTitle;

	/**
	 * 开始时间标题
	 */
	private TextView startTimeTextViewTitle;
	/**
	 * 结束时间标题
	 */
	private TextView endTimeTextViewTitle;
	/**
	 * 会议选主持人
	 */
	private TextView hostTextViewTitle;
	/**
	 * 会议选联系人
	 */
	private TextView contractTextViewTitle;
	/**
	 * 会议选类型
	 */
	private TextView typeTextViewTitle;

	/**
	 * 会议联系人电话
	 */
	private TextView contactTextViewTitle;

	/**
	 * 会议内容
	 */
	private TextView contentTextViewTitle;

	/**
	 * 会议外出地点
	 */
	private TextView goOutTextViewTitle;
	
	
	/**
	 * 选择会议纪要人
	 */
	private RelativeLayout choiceSummaryUser;
	

	/**
	 * 更多
	 */
	private TextView otherTextViewTitle;

	/**
	 * 会议选参与人选择
	 */
	private TextView userTextViewTitle;

	/**
	 * 会议内容
	 */
	private RichEditor contentRichEditor;


	/**
	 * 会议主题标题
	 */
	private TextView themeTextViewTitle;

	/**
	 * 会议主题
	 */
	private EditText themeEditText;
	
	/**
	 * 主持部门标题
	 */
	private TextView hostDeptTextViewTitle;
	
	
	/**
	 * 会议纪要人标题
	 */
	private TextView summaryUserTextViewTitle;
	/**
	 * 会议纪要人显示
	 */
	private TextView summaryUserTextView;

	/**
	 * 上传文件
	 */
	private TextView uploadTextViewTitle;

	/**
	 * 会议资源多选列表
	 */
	private ArrayList<MoreSelectModel> moreSelecList = new ArrayList<>();

	/**
	 * Shows the attachment list and allows deletion; after a delete the listener re-serializes
	 * attachmentfiles into file and puts the list back on the model.
	 */
	private ShowAttachmentView attachmentView;

	/**
	 * Running attachment list shared by the upload result, the delete listener and
	 * showMeetingDetail; file holds its JSON form, and that JSON is what sendMeetingIndex sends.
	 */
	List<FileModel> attachmentfiles = new ArrayList<FileModel>();

	/**
	 * Logged-in user, read once when the fragment is constructed. It supplies the default
	 * department, host, contact and phone, the room permission filter and the minute-taker for
	 * selection mode 3.
	 */
	UserUser user = App.userInfo.getAppUser();

	/**
	 * 选择段传回的值
	 */
	private String selectShow = "";
	/**
	 * selectShow/selectShowId hold the individual-user pick, the Dept pair the department pick and
	 * the All pair the mode 3 pick. onActivityResult clears the pairs that do not apply, and the
	 * participant list is the concatenation of all three.
	 */
	private String selectShowId = "";
	private String selectShowDept = "";
	private String selectShowDeptId = "";
	private String selectShowAll = "";
	private String selectShowAllId = "";

	/**
	 * 是否修改
	 */
	private boolean modifyFlg;

	/**
	 * 参与人选择类型
	 */
	private int companyFlg;
	
	/**
	 * 是否手机发送短信
	 */
	private int sendMessageFlag = 1;
	
	/**
	 * 是否预定
	 */
	private int reserveFlag = 0;
	
	
	/**
	 * 跟踪的pathIdndex
	 */
	private String tracePathIndexId = "";
	
	/**
	 * 跟踪的的memo
	 */
	private String memo = "";
	
	/**
	 * 跟踪是否做跟踪
	 */
	private boolean traceFlag = true;
	
	/**
	 * 会议id
	 */
	private String meetingId = "";
	
	/**
	 * 附件json
	 */
	private String file;
	 
	/**
	 * 是否定期会议
	 */
	private int isPeriodic = 0;
	
	/**
	 * 定期会议周期类型
	 */
	private int periodicType = 0;
	
	/**
	 * 定期会议间隔
	 */
	private String periodicInterval = "";
	
	/**
	 * 定期会议重复策略
	 */
	private int periodicStrategy = 0;
	
	/**
	 * 定期开始时间
	 */
	private String periodicStart = "";
	
	/**
	 * 定期结束时间
	 */
	private String periodicEnd = "";
	
	/**
	 * 定期是否自动发布会议
	 */
	private String periodicPublish = "";
	
	/**
	 * Sent unchanged by sendMeetingIndex; nothing in this class changes it from its initial value.
	 */
	private int checkFlag = 0;
	
	/**
	 * Sent unchanged by sendMeetingIndex as the last argument; nothing in this class assigns it.
	 */
	private String otherData = "";
	
	/**
	 * 通过实体类对象来设置
	 * @param model
	 * @param meetingId
	 */
	public void setMeetingDetailModel(MeetingDetailModel model,String meetingId,boolean modifyFlg
			,boolean traceFlag){
		// Replaces the whole model, so the defaults that initView put on the previous model (host
		// department, host, contact, phone) give way to the passed meeting's values.
		this.model = model;
		this.meetingId = meetingId;
		this.modifyFlg = modifyFlg;
		this.traceFlag = traceFlag;
		
		// showMeetingDetail writes straight into the view fields, so this setter works only after
		// onCreateView has inflated the layout and run initView.
		showMeetingDetail();
	}
	
	public void setTraceFlag(boolean traceFlag) {
		this.traceFlag = traceFlag;
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.meeting_send_fragment,container,false);
		// initView runs before the loads so typeTextView already exists if the meeting-type
		// callback sets a default type.
		this.initView(view);
		// All three loads are asynchronous. Until each callback arrives, roomList, moreSelecList
		// and typeList stay empty, so an early tap on room or type shows the "none available"
		// alert and the resource picker opens with no options.
		this.queryMeetingRoom();
		this.queryMeetingResource();
		this.fetchClassDetailList();
		
		return view;
	}

	/**
	 * Required by the base class; this fragment ignores the title and builds its own titles in
	 * initView(View).
	 */
	@Override
	public void initView(String title) {
		
	}
	
	/**
	 * Binds every row, registers this fragment as the click listener for the pickers, and seeds
	 * the model with the current user's department, contact, host and phone. The form can
	 * therefore be sent without the user touching those rows.
	 */
	private void initView(View view){
		choiceMeetingUser = (RelativeLayout) view.findViewById(R.id.meeting_send_user_part);
		choiceMeetingUser.setOnClickListener(this);
		userTextView = (TextView) view.findViewById(R.id.meeting_send_user);

		themeEditText = (EditText) view.findViewById(R.id.meeting_send_theme);
		themeEditText.setHint(R.string.meetingPleaseWriteTheme);

		choiceHostDept = (RelativeLayout) view.findViewById(R.id.meeting_send_dept_part);
		choiceHostDept.setOnClickListener(this);
		hostDeptTextView = (TextView) view.findViewById(R.id.meeting_send_dept);
		//默认主持部门是当前用户的部门
		model.setDeptId(user.getDeptId());
		model.setDeptName(user.getDeptName());
		hostDeptTextView.setText(user.getDeptName());
		
		choiceSummaryUser = (RelativeLayout) view.findViewById(R.id.meeting_send_summary_user_part);
		choiceSummaryUser.setOnClickListener(this);
		
		
		choiceContract = (RelativeLayout) view.findViewById(R.id.meeting_send_contract_part);
		choiceContract.setOnClickListener(this);
		contractTextView = (TextView) view.findViewById(R.id.meeting_send_contract);
		// Contact defaults to the current user; picking another contact later also overwrites the
		// phone field with that person's mobile.
		model.setContractId(user.getUserId());
		model.setContractName(user.getUserName());
		contractTextView.setText(user.getUserName());
		summaryUserTextView = (TextView) view.findViewById(R.id.meeting_summary_user_host);

		choiceStartTime = (RelativeLayout) view.findViewById(R.id.meeting_send_starttime_part);
		choiceStartTime.setOnClickListener(this);
		
		choiceEndTime = (RelativeLayout) view.findViewById(R.id.meeting_send_endtime_part);
		choiceEndTime.setOnClickListener(this);

		choiceResource = (LinearLayout) view.findViewById(R.id.meeting_send_resource_part);
		choiceResource.setOnClickListener(this);
		resourceTextView = (TextView) view.findViewById(R.id.meeting_send_resource);

		choiceBoardroom = (RelativeLayout) view.findViewById(R.id.meeting_send_boardroom_part);
		choiceBoardroom.setOnClickListener(this);
		boardroomTextView = (TextView) view.findViewById(R.id.meeting_send_boardroom);
		
		
		otherSwitchView = (SwitchView) view.findViewById(R.id.meeting_send_other);
		// The "more" switch only shows or hides the optional section; hidden fields keep their
		// values and are still sent.
		otherSwitchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			
			@Override
			public void toggleToOn(SwitchView view) {
				otherSwitchView.setOpened(true);
				popLinearLayout.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void toggleToOff(SwitchView view) {
				otherSwitchView.setOpened(false);
				popLinearLayout.setVisibility(View.GONE);
			}
		});
		
		goOutSwitchView = (SwitchView) view.findViewById(R.id.meeting_send_choice_goout);
		// The going-out switch swaps the room row for a free-text place row. sendMeetingIndex and
		// getEntityData read isOpened() to decide which of the two supplies the room name.
		goOutSwitchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			
			@Override
			public void toggleToOn(SwitchView view) {
				goOutSwitchView.setOpened(true);
				goOutRelativeLayout.setVisibility(View.VISIBLE);
				choiceBoardroom.setVisibility(View.GONE);
			}
			
			@Override
			public void toggleToOff(SwitchView view) {
				goOutSwitchView.setOpened(false);
				goOutRelativeLayout.setVisibility(View.GONE);
				choiceBoardroom.setVisibility(View.VISIBLE);
			}
		});

		// Bound after the listeners are registered; the listeners dereference it only when
		// toggled, and by then it is set.
		goOutRelativeLayout = (RelativeLayout) view.findViewById(R.id.meeting_send_goout_part);
		goOutEditText = (EditText) view.findViewById(R.id.meeting_send_goout_edittext);
		goOutEditText.setHint(R.string.meetingPleaseWritePlace);
		
		//更多显示
		popLinearLayout = (LinearLayout) view.findViewById(R.id.meeting_send_other_pop);
		
		startTimeTextView = (TextView) view.findViewById(R.id.meeting_send_starttime);
		endTimeTextView = (TextView) view.findViewById(R.id.meeting_send_endtime);

		choiceHost = (RelativeLayout) view.findViewById(R.id.meeting_send_host_part);
		choiceHost.setOnClickListener(this);
		hostTextView = (TextView) view.findViewById(R.id.meeting_send_host);
		// Host defaults to the current user; getSelectHost sends this id and name to the picker as
		// the current choice.
		model.setCompereId(user.getUserId());
		model.setCompereName(user.getUserName());
		hostTextView.setText(user.getUserName());
		
		choiceType = (RelativeLayout) view.findViewById(R.id.meeting_send_type_part);
		choiceType.setOnClickListener(this);
		typeTextView = (TextView) view.findViewById(R.id.meeting_send_type);

		contactTextView = (EditText) view.findViewById(R.id.meeting_send_contact);
		// Phone defaults to the user's mobile; the value typed here is read back into the model at
		// send time, overriding this default.
		model.setContractTel(user.getMobilePhone());
		contactTextView.setText(user.getMobilePhone());
		contactTextView.setHint(R.string.meetingPleaseWriteTel);
		
		contentRichEditor = (RichEditor) view.findViewById(R.id.meeting_send_content);
		

		uploadRelativeLayout = (RelativeLayout) view.findViewById(R.id.meeting_send_upload_part);
		uploadRelativeLayout.setOnClickListener(this);

		attachmentView = (ShowAttachmentView) view.findViewById(R.id.meeting_send_upload_show_attachment_view);
		attachmentView.setDeleteFlg(true);
		attachmentView.setAfterDeleteListener(new ShowAttachmentView.AfterDeleteListener() {
			@Override
			public void afterDeleteAction() {
				// Keeps file and the model's attachment list in step with attachmentfiles after a
				// delete.
				file = OaBaseTools.toJson(attachmentfiles);
				model.setAttachmentList(attachmentfiles);
			}
		});	

		//标题
		userTextViewTitle = (TextView) view.findViewById(R.id.meeting_send_user_title);
		userTextViewTitle.setText(R.string.meetingUser);
		
		themeTextViewTitle = (TextView) view.findViewById(R.id.meeting_send_theme_t);
		themeTextViewTitle.setText(R.string.meetingTheme);
		
		hostDeptTextViewTitle = (TextView) view.findViewById(R.id.meeting_send_dept_t);
		hostDeptTextViewTitle.setText(R.string.meetingDept);
		
		
		summaryUserTextViewTitle = (TextView) view.findViewById(R.id.meeting_summary_user_host_t);
		summaryUserTextViewTitle.setText(R.string.meetingSummaryUser);
		
		
		resourceTextViewTitle = (TextView) view.findViewById(R.id.meeting_send_resource_t);
		resourceTextViewTitle.setText(R.string.meetingResource);
		
		boardroomTextViewTitle = (TextView) view.findViewById(R.id.meeting_send_boardroom_t);
		boardroomTextViewTitle.setText(R.string.meetingBoardroom);
		
		startTimeTextViewTitle = (TextView) view.findViewById(R.id.meeting_send_starttime_t);
		startTimeTextViewTitle.setText(R.string.meetingStartTime);
		
		
		endTimeTextViewTitle = (TextView) view.findViewById(R.id.meeting_send_endtime_t);
		endTimeTextViewTitle.setText(R.string.meetingEndTime);
		
		
		hostTextViewTitle = (TextView) view.findViewById(R.id.meeting_send_host_t);
		hostTextViewTitle.setText(R.string.meetingHost);
		
		
		typeTextViewTitle = (TextView) view.findViewById(R.id.meeting_send_type_t);
		typeTextViewTitle.setText(R.string.meetingType);
		
		contactTextViewTitle = (TextView) view.findViewById(R.id.meeting_send_contact_t);
		contactTextViewTitle.setText(R.string.meetingContact);
		
		contractTextViewTitle = (TextView) view.findViewById(R.id.meeting_send_contract_t);
		contractTextViewTitle.setText(R.string.meetingContract);
		
		goOutTextViewTitle = (TextView) view.findViewById(R.id.meeting_send_goout_t);
		goOutTextViewTitle.setText(R.string.meetingGoOut);
		
		otherTextViewTitle = (TextView) view.findViewById(R.id.meeting_send_other_t);
		otherTextViewTitle.setText(R.string.meetingOther);
		
		uploadTextViewTitle = (TextView) view.findViewById(R.id.meeting_send_upload_t);
		uploadTextViewTitle.setText(R.string.meetingUpload);
		
		contentTextViewTitle = (TextView) view.findViewById(R.id.meeting_send_content_t);
		contentTextViewTitle.setText(getMessage(R.string.meetingContent));

		// Runs last so both time TextViews are bound before it fills them.
		getNowTime();
	}

	/**
	 * 获取当前时间，开始时间取下一个半点或整点，结束时间为一小时后
	 */
	public void getNowTime(){
		// Rounds up to the next half or whole hour and sets the end one hour later. Examples:
		// 09:10 gives 09:30–10:30, 09:30 stays 09:30, 09:45 gives 10:00–11:00, and 23:50 gives
		// 00:00–01:00 on the next day.
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		int currentYear = currentTime.getYear();
		int currentMonth = currentTime.getMonth();
		int currentDate = currentTime.getDate();
		int currentHours = currentTime.getHours();
		int currentMinutes = currentTime.getMinutes();
		int newHours = 0;
		int newDate = 0;
		int minutes = 0;
		long nextMills = 0;

		if(currentMinutes<= 30){
			minutes = 30;
			newHours = currentHours;
			newDate = currentDate;
		}else{
			newHours = currentHours + 1;
			// At 23:xx the hour wraps to 0 and the day is bumped. The Date constructor normalizes
			// an out-of-range day, so day 31 + 1 in a 31-day month becomes the 1st of the next
			// month.
			if(newHours == 24){
				newHours = 0;
				newDate = currentDate + 1;
			}else{
				newDate = currentDate;
			}
			minutes = 0;
		}
		// getYear returns the year minus 1900, and this constructor expects the same offset, so
		// the year round-trips; seconds are zero.
		currentTime =  new Date(currentYear,currentMonth,newDate,newHours,minutes);
		// Adds 3,600,000 ms, so a 23:30 start gives 00:30 the next day and the end always lands
		// exactly one hour after the start.
		nextMills = currentTime.getTime() +1 * 60 *60 *1000;
		Date nextTime = new Date(nextMills);
		startTimeTextView.setText(formatter.format(currentTime));
		endTimeTextView.setText(formatter.format(nextTime));
	}


	@Override
	public void onClick(View view) {
		//防止重复点击
		if (SingleClickSync.isFastDoubleClick()){
			return;
		}
		switch (view.getId()){
			//参与人選擇
			case R.id.meeting_send_user_part:
				getSelectUser();
				break;

				//主持部門選擇
			case R.id.meeting_send_dept_part:
				getSelectHostDept();
				break;

				//会议资源选择
			case R.id.meeting_send_resource_part:
				getResourcePreparation();
				break;

				//会议室选择
			case R.id.meeting_send_boardroom_part:
				setBoardroom();
				break;

			case R.id.meeting_send_starttime_part:
				getStartTime();
				break;

			case R.id.meeting_send_endtime_part:
				getEndTime();
				break;
				
				//联络人选择
			case R.id.meeting_send_contract_part:
				getContract();
				break;

				//主持人選擇
			case R.id.meeting_send_host_part:
				getSelectHost();
				break;

				//纪要人选择
			case R.id.meeting_send_summary_user_part:
				getSelectSummaryUser();
				break;
				//会议类型选择
			case R.id.meeting_send_type_part:
				setMeetingType();
				break;

				//附件上傳
			case R.id.meeting_send_upload_part:
				// The returned upload_attachments are handled in onActivityResult under request
				// code 2 and appended to the existing attachments.
				UploadUtil.uploadLocalFuction(activity,this);
				break;
			default:
				break;
		}
	}


	private void getResourcePreparation() {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(activity,MoreSelectActivity.class);
		// Passes the current option list with its selected flags. The picker's returned list, read
		// under resourceList, replaces moreSelecList wholesale.
		bundle.putParcelableArrayList("resource",moreSelecList);
		intent.putExtras(bundle);
		startActivityForResult(intent,RESOURCE_PREPARATION);
		//切换动画
		activity.startRightToLeftAnim();
	}

	/**
	 * 获取开始时间
	 */
	private void getStartTime() {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(activity,DateAndTimeActivity.class);
		bundle.putString("date", startTimeTextView.getText().toString());
		// Both time pickers get the currently shown text as the initial value with dateType 1, and
		// the result is read from the "date" extra.
		bundle.putInt("dateType",1);
		intent.putExtras(bundle);
		startActivityForResult(intent, CHOICE_START_TIME);
		//切换动画
		activity.startRightToLeftAnim();
	}

	/**
	 * 获取结束时间
	 */
	private void getEndTime() {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(activity,DateAndTimeActivity.class);
		bundle.putString("date", endTimeTextView.getText().toString());
		bundle.putInt("dateType",1);
		intent.putExtras(bundle);
		startActivityForResult(intent, CHOICE_END_TIME);
		//切换动画
		activity.startRightToLeftAnim();
	}


	/**
	 * 参与人選擇
	 */
	private void getSelectUser() {
		// The earlier department and user picks are handed back so the dialog can show the current
		// selection; the result returns under CHOICE_USER_AND_DEPT.
		DialogActivity dlg = new DialogActivity("",null,selectShowDeptId,selectShowDept
				,selectShowId,selectShow,activity,this,CHOICE_USER_AND_DEPT);
		dlg.initDialogMenuItem(true,true,true,true);
		dlg.toSelectModule();
	}

	/**
	 * 获得主持人部门
	 */
	private void getSelectHostDept() {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(activity, SelectUserActivity.class);
		// companyFlg 1 asks for departments, single selection. The result is read from the
		// selectPerson list, not from the selectShow strings.
		bundle.putInt("companyFlg", 1);
		//1单选2多选
		bundle.putInt("selectFlg", 1);
		bundle.putString("selectedId", model.getDeptId());
		bundle.putString("selectedName",model.getDeptName());
		intent.putExtras(bundle);
		startActivityForResult(intent,CHOICE_DEPT);
		//切换动画
		activity.startRightToLeftAnim();
	}

	/**
	 * 获得主持人
	 */
	private void getSelectHost() {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(activity, SelectUserActivity.class);
		//0人员1部门
		bundle.putInt("companyFlg", 0);
		//1单选2多选
		bundle.putInt("selectFlg", 1);
		// The current host is passed as the preselected entry; the result returns as the
		// selectShow/selectShowId strings.
		bundle.putString("selectedId", model.getCompereId());
		bundle.putString("selectedName",model.getCompereName());
		intent.putExtras(bundle);
		startActivityForResult(intent,CHOICE_HOST);
		//切换动画
		activity.startRightToLeftAnim();
	}
	
	/**
	 * 获得联络人
	 */
	private void getContract() {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(activity, SelectUserActivity.class);
		//0人员1部门
		bundle.putInt("companyFlg", 0);
		//1单选2多选
		bundle.putInt("selectFlg", 1);
		// The current contact is preselected; the result is read from selectPerson, whose first
		// entry also supplies the phone.
		bundle.putString("selectedId", model.getContractId());
		bundle.putString("selectedName",model.getContractName());
		intent.putExtras(bundle);
		startActivityForResult(intent,CHOICE_CONTRACT);
		//切换动画
		activity.startRightToLeftAnim();
	}
	
	
	/**
	 * 获得会议纪要人
	 */
	private void getSelectSummaryUser() {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(activity, SelectUserActivity.class);
		//0人员1部门
		bundle.putInt("companyFlg", 0);
		//1单选2多选
		bundle.putInt("selectFlg", 2);
		//纪要人只能从参与人中选择
		if(companyFlg != 3){
			// Unless participants were chosen in mode 3, the picker is limited to participants. In
			// edit mode the ids come from the loaded model; otherwise they come from the user ids
			// plus the users expanded from the picked departments.
			if(modifyFlg){
				bundle.putString("selectUserIdList", model.getUserList());
			}else{
				bundle.putString("selectUserIdList", userId+userDeId);
			}
		}
		// The current minute-takers are sent back as the preselection, so reopening the picker
		// keeps earlier choices ticked.
		bundle.putString("selectedId", model.getSummaryUserList());
		bundle.putString("selectedName",model.getSummaryUserNameList());
		intent.putExtras(bundle);
		startActivityForResult(intent,CHOICE_SUMMARY_USER);
		//切换动画
		activity.startRightToLeftAnim();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A picker that returns no intent or no extras changes nothing on the form.
		if(data == null || data.getExtras() ==null){
			return;
		}

		if(requestCode == CHOICE_START_TIME){
			startTimeTextView.setText(data.getStringExtra("date"));
		}else if(requestCode == CHOICE_END_TIME){
			endTimeTextView.setText(data.getStringExtra("date"));
		}
		//选择人選擇
		else if(requestCode == CHOICE_USER_AND_DEPT){

			//0人员1部门
			companyFlg = data.getIntExtra("companyFlg",999);
			// companyFlg defaults to 999 when the extra is missing; that matches no branch, yet
			// the participant text and list below are still rebuilt from the stored pairs. Mode 0
			// replaces only the user pair, so an earlier department pick is kept alongside it.
			if (companyFlg ==0 ) {
				selectShowAll = "";
				selectShowAllId = "";
				selectShow = data.getStringExtra("selectShow");
				selectShowId = data.getStringExtra("selectShowId");
				//参与人id用户人员id-单独获取
				userId = selectShowId;
				//参与人name用户人员name-单独获取
				userName = selectShow;
			}else if (companyFlg ==1) {
				selectShowAll = "";
				selectShowAllId = "";
				// Department ids are expanded to their member users asynchronously. userDeId and
				// userDeName are reset first, then each department's callback appends its members.
				selectShowDept = data.getStringExtra("selectShow");
				selectShowDeptId = data.getStringExtra("selectShowId");
				//参与人id部门id-单独获取
				userDeId = "";
				//参与人name部门id-单独获取
				userDeName = "";
				// Example: "d1;d2;" splits into [d1, d2] and issues two requests. Each callback
				// appends its users as "id;" and recomputes the minute-taker, so when userId is
				// empty the first entry depends on which response arrives first.
				String[] selectShowIds = selectShowDeptId.split(";");
				System.out.println("selectShowId"+selectShowIds.length);
				// An empty selection splits to a single empty string, so no request is made and
				// the minute-taker is recomputed from the user pick alone.
				if(OaBaseTools.isEmpty(selectShowIds[0]) || "".equals(selectShowIds[0])){
					setMeetingSummary(companyFlg);
				}else{
					for (int i = 0; i < selectShowIds.length; i++) {
						MeetingManager manager = new MeetingManager(activity);
						manager.getUserArrayAndSubByDeptId(new ManagerCallback<List<CommDeptUserModel>>() {
							@Override
							public void setResult(List<CommDeptUserModel> modelList) {
								// A department with no users appends nothing and leaves the
								// minute-taker as it was.
								if(modelList != null && !modelList.isEmpty()){
									for (int i = 0; i < modelList.size(); i++) {
										CommDeptUserModel model = modelList.get(i);
										userDeId = userDeId+model.getUserId()+";";
										userDeName = userDeName+model.getUserName()+";";
									}
									setMeetingSummary(companyFlg);
								}
							}
						}, selectShowIds[i]);
					}
				}
			}else if(companyFlg == 3){
				// Mode 3 clears both other pairs, and the minute-taker becomes the current user
				// rather than the first participant.
				selectShowDept = "";
				selectShowDeptId = "";
				selectShow = "";
				selectShowId = "";
				selectShowAll = data.getStringExtra("selectShow");
				selectShowAllId = data.getStringExtra("selectShowId");
				model.setSummaryUserList(user.getUserId());
				model.setSummaryUserNameList(user.getUserName());
				summaryUserTextView.setText(user.getUserName());
			}

					// The display text and the id list are plain concatenations of all three
					// pairs; only the pairs the chosen mode did not clear contribute.
					userTextView.setText(String.valueOf(selectShow+selectShowDept+selectShowAll));
				
					// This stores the picked department ids themselves. The users expanded from
					// them in userDeId feed the minute-taker logic and the minute-taker picker
					// instead.
					model.setUserList(selectShowId+selectShowDeptId+selectShowAllId);
					// Mode 1 skips this call because its callbacks, or its empty-selection path,
					// already call setMeetingSummary.
					if(companyFlg != 1){
						setMeetingSummary(companyFlg);
					}
		}
		//主持部门選擇
		else if(requestCode == CHOICE_DEPT){
			@SuppressWarnings("unchecked")
			List<SelectModel> list = (ArrayList<SelectModel>) data.getSerializableExtra("selectPerson");
			// With single select the list holds one entry; if it held more, the last one would
			// win. The id and the name are both stored on the model here.
			for (int i = 0; i < list.size(); i++) {
				hostDeptName = list.get(i).getName();  
				hostDeptId = list.get(i).getDeptId();
			}
			// An empty result list leaves hostDeptName and hostDeptId at their previous values,
			// and those are written back unchanged.
			hostDeptTextView.setText(hostDeptName);
			model.setDeptId(hostDeptId);
			model.setDeptName(hostDeptName);
		}
		//主持人選擇
		else if(requestCode == CHOICE_HOST){
			// The host picker returns single-select strings; removing every ";" turns "u7;" into
			// "u7".
			String hostUserId = data.getStringExtra("selectShowId").replace(";", "");
			String hostUserName = data.getStringExtra("selectShow").replace(";", "");
			model.setCompereId(hostUserId);
			model.setCompereName(hostUserName);
			hostTextView.setText(hostUserName);
		}else if(requestCode == CHOICE_CONTRACT){
			@SuppressWarnings("unchecked")
			List<SelectModel> list = (ArrayList<SelectModel>) data.getSerializableExtra("selectPerson");
			// An empty result keeps the current contact and phone.
			if (list == null || list.size() == 0){
				return;
			}
			SelectModel selectModel = list.get(0);
			String contractId = selectModel.getUserId();
			String contractName = selectModel.getUserName();
			model.setContractId(contractId);
			model.setContractName(contractName);
			contractTextView.setText(contractName);
			// Picking a contact replaces the phone with that person's mobile, overwriting any
			// number typed earlier.
			model.setContractTel(selectModel.getMobile());
			contactTextView.setText(selectModel.getMobile());
			
		}else if(requestCode == CHOICE_SUMMARY_USER){
			// The minute-taker picker is multi-select, so the ids and names are stored exactly as
			// returned, still joined by the separator.
			String contractId = data.getStringExtra("selectShowId");
			String contractName = data.getStringExtra("selectShow");
			model.setSummaryUserList(contractId);
			model.setSummaryUserNameList(contractName);
			summaryUserTextView.setText(contractName);
		}
		//会议资源选择
		else if(requestCode == RESOURCE_PREPARATION){
			// Replaces the option list with the returned copy and rebuilds the key and text from
			// the ticked entries. For example, ticked k1 and k3 give key "k1;k3;"; with nothing
			// ticked, an empty key is stored.
			moreSelecList = data.getParcelableArrayListExtra("resourceList");
			String key = "";
			String text = "";
			for (int i = 0; i < moreSelecList.size(); i++) {
				MoreSelectModel model1 = moreSelecList.get(i);
				if(model1.isSelected()){
					key = key + model1.getKey()+";";
					text = text +model1.getText()+";";
				}
			}
			resourceTextView.setText(text);
			model.setResourcePreparation(key);
		}else if (requestCode == 2) {
			//附件上传返回
			List<FileModel> fileInfoModels = data.getExtras().getParcelableArrayList("upload_attachments");
			if (fileInfoModels != null && !fileInfoModels.isEmpty()) {
				// New uploads are appended to the attachments already present, so the JSON in file
				// covers both the old and the new files.
				attachmentfiles.addAll(fileInfoModels);
				file = OaBaseTools.toJson(attachmentfiles);
				attachmentView.setFileModelList(attachmentfiles);
				model.setAttachmentList(attachmentfiles);
			}
		}
	}


	/**
	 * 根据参与人设置默认会议纪要人（取第一个参与人）
	 */
	private void setMeetingSummary(int companyFlg) {
		// Mode 3 keeps the current user set in onActivityResult. Otherwise the first id of
		// userId+userDeId, paired with the first name of userName+userDeName, becomes the
		// minute-taker; e.g. "u1;u2;" + "u5;" gives u1. The id and name strings must list entries
		// in the same order for the pair to match.
		if(companyFlg != 3){
			if((userId + userDeId).isEmpty() || "".equals(userId + userDeId)){
				// With no participants the minute-taker is cleared on both the model and the
				// screen.
				model.setSummaryUserList("");
				model.setSummaryUserNameList("");
				summaryUserTextView.setText("");
			}else{
				String[] allUserId = (userId + userDeId).split(";");
				String[] allUserName = (userName + userDeName).split(";");
				model.setSummaryUserList(allUserId[0]);
				model.setSummaryUserNameList(allUserName[0]);
				summaryUserTextView.setText(allUserName[0]);
			}
		}
	}
	

	/**
	 * 会议室选择
	 */
	private void setBoardroom() {
		
		// roomList holds only the rooms this user may book and is filled by the callback in
		// queryMeetingRoom.
		if(roomList == null || roomList.size() == 0){
			activity.alert(getMessage(R.string.meetingNoRoom));
			return;
		}
		
		final DropDownList dropDownList = new DropDownList(activity);
		List<DropDownModel> roomData = new ArrayList<>();
		MeetingRoomModel model = null;
		DropDownModel roomModel = null;
		for (int i = 0; i < roomList.size(); i++) {
			model = roomList.get(i);
			roomModel = new DropDownModel();
			// Each drop-down entry carries the room id as its real value and the room name as its
			// shown value.
			roomModel.setRealValue(model.getMeetingRoomId());
			roomModel.setShowValue(model.getRoomName());
			roomData.add(roomModel);
		}
		
		dropDownList.setListData(roomData);
		dropDownList.show();
		
		dropDownList.setOnItemChooseistener(new DropDownSelectedInterface() {
			
			@Override
			public void selectedCall(DropDownModel object) {
				// Going by the getters, realValue holds the shown room name and showValue the room
				// id. The model therefore gets the id as the room id and the name as the room
				// name.
				String realValue = object.getShowValue();
				String showValue = object.getRealValue();
				MeetingSendFragment.this.model.setMeetingRoomId(showValue);
				MeetingSendFragment.this.model.setMeetingRoomName(realValue);

				// With tracing on, the user is offered a look at the chosen room's usage
				// information.
				if (traceFlag){
					confirmAndFinish();
				}

				boardroomTextView.setText(realValue);
				// The room's own resource set then replaces the current resource selection and
				// ticks.
				setResource(showValue);
			}

		});
	}


	/**
	 * 弹出确认框，确定后查看会议室使用信息
	 */
	protected void confirmAndFinish(){
		// Cancel just closes the dialog. Confirm opens MeetingRoomMessageActivity for the room id
		// on the model, so the caller must store the room id before calling this.
		final DeleteDialog dialog = new DeleteDialog(getContext());
		dialog.setMessage(getMessage(R.string.meetingUseMessageConfirm));
		dialog.setCancelable(true);
		dialog.setNoOnclickListener(getMessage(R.string.myCancel),
				new DeleteDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						dialog.dismiss();
					}
				});
		dialog.setYesOnclickListener(getMessage(R.string.commonSure),
				new DeleteDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						Intent intet = new Intent(activity, MeetingRoomMessageActivity.class);
						intet.putExtra("roomId", model.getMeetingRoomId());
						startActivity(intet);
						//关闭对话框
						dialog.dismiss();
					}
				});
		dialog.show();
	}


	/**
	 * 选择会议室信息回显
	 * @param roomId key
	 */
	private void setResource(String roomId) {
		// Finds the room by id in roomList. Its description becomes the resource text, its
		// description ids become the resource key sent with the meeting, and the options are
		// re-ticked so the resource picker opens with that room's resources selected.
		for (int i = 0; i < roomList.size(); i++) {
			MeetingRoomModel model1 = roomList.get(i);
			if(roomId.equals(model1.getMeetingRoomId())){
				String resourcePreparation = model1.getRoomDesc();
				String roomKey = model1.getRoomDescIds();
				resourceTextView.setText(resourcePreparation);
				model.setResourcePreparation(roomKey);
				// A room without resource ids unticks every option and stores the empty key as it
				// is.
				if(OaBaseTools.isEmpty(roomKey) || "".equals(roomKey)){
					for (int j = 0; j < moreSelecList.size(); j++) {
						MoreSelectModel  moreSelectModel = moreSelecList.get(j);
						moreSelectModel.setSelected(false);
					}
					return;
				}
				if(roomKey.startsWith(";")){
					roomKey.substring(1);
				}
				if(roomKey.endsWith(";")){
					roomKey.substring(0, roomKey.length());
				}
				// split drops trailing empty strings, so "k1;k3;" gives [k1, k3]. Each option is
				// unticked, then ticked again if its key appears in that array.
				String[] keys = roomKey.split(";");
				for (int j = 0; j < moreSelecList.size(); j++) {
					MoreSelectModel  moreSelectModel = moreSelecList.get(j);
					moreSelectModel.setSelected(false);
					for (int j2 = 0; j2 < keys.length; j2++) {
						if(keys[j2].equals(moreSelectModel.getKey())){
							moreSelectModel.setSelected(true);
							break;
						}
					}
				}
			}
		}
	}


	/**
	 * 会议类型选择
	 */
	private void setMeetingType() {
		
		// typeList is filled by the callback in fetchClassDetailList; until then this alert is
		// shown instead of the list.
		if(typeList == null || typeList.size() == 0){
			activity.alert(getMessage(R.string.meetingNoTemplate));
			return;
		}
		
		final DropDownList dropDownList = new DropDownList(activity);
		List<DropDownModel> typeData = new ArrayList<>();
		MeetingTypeModel model = null;
		DropDownModel roomModel = null;
		for (int i = 0; i < typeList.size(); i++) {
			model = typeList.get(i);
			roomModel = new DropDownModel();
			// Each entry carries the type detail id as its real value and the class name as its
			// shown value.
			roomModel.setRealValue(model.getDetailId());
			roomModel.setShowValue(model.getClassName());
			typeData.add(roomModel);
		}
				
		dropDownList.setListData(typeData);
		dropDownList.show();
		
		dropDownList.setOnItemChooseistener(new DropDownSelectedInterface() {
			
			@Override
			public void selectedCall(DropDownModel object) {
				// As with rooms, realValue holds the shown class name and showValue the type id.
				// Only the id goes on the model; the name goes only to the TextView.
				String realValue = object.getShowValue();
				String showValue = object.getRealValue();
				MeetingSendFragment.this.model.setMeetingTypeId(showValue);
				typeTextView.setText(realValue);
			}
		});
		
	}

	/**
	 * 查询会议会务
	 */
	private void queryMeetingResource(){
		MeetingManager manager = new MeetingManager(activity);
		manager.queryMeetingResource(new ManagerCallback<MeetingResourceListCountModel>() {

			@Override
			public void setResult(
					MeetingResourceListCountModel resourceListCountModel) {
				// Appends the loaded resources and adds one unticked option per resource, keyed by
				// the resource id and labelled with its name.
				resourceList.addAll(resourceListCountModel.getPageList());
				MeetingResourceModel resourceModel = null; 
				for (int i = 0; i < resourceList.size(); i++) {
					resourceModel = resourceList.get(i);
					moreSelecList.add(new MoreSelectModel(resourceModel.getMeetingResourceId(), resourceModel.getName(), false));
				}

			}
		}, "");
	}


	/**
	 * 查询会議室
	 */
	private void queryMeetingRoom(){
		MeetingManager manager = new MeetingManager(activity);
		manager.queryMeetingRoom(new ManagerCallback<MeetingRoomListCountModel>() {

			@Override
			public void setResult(MeetingRoomListCountModel model) {

				// Rooms with an empty allow list are skipped. ";;" opens a room to everyone;
				// otherwise the current user id must equal one of the ";"-separated entries, e.g.
				// "u1;u9;" admits u9 but not u19.
				if(model.getPageList() != null && model.getPageList().size() != 0){
					for (int i = 0; i < model.getPageList().size(); i++) {
						MeetingRoomModel roomModel = model.getPageList().get(i);
						//判断筛选绑定此会议室人穿人员id
						if(OaBaseTools.isEmpty(roomModel.getAllowUserIdList())){
							continue;
						}
						//允许所有人或当前用户在允许列表中
						if(";;".equals(roomModel.getAllowUserIdList()) || Arrays.asList(roomModel.getAllowUserIdList().split(";")).contains(user.getUserId())){
							roomList.add(model.getPageList().get(i));
						}
					}
				}
			}
		}, "");
	}


	/**
	 * 会议类型获取
	 */
	private void fetchClassDetailList(){
		MeetingManager manager = new MeetingManager(activity);
		manager.fetchClassDetailList(new ManagerCallback<List<MeetingTypeModel>>() {
			
			@Override
			public void setResult(List<MeetingTypeModel> list) {
				// The loaded types are appended before the empty check, so an empty response
				// leaves the type unset.
				typeList.addAll(list);
				if(typeList == null || typeList.size() == 0){
					return;
				}
				MeetingTypeModel typeModel = null; 
				// The default type id is read from the first element only, and the matching entry
				// supplies the displayed class name. Nothing is preselected if the first element
				// has no default, or if the meeting already has a type, which is then kept.
				if(OaBaseTools.isEmpty(typeList.get(0).getDefaultSelected()) || !OaBaseTools.isEmpty(model.getMeetingTypeId())){
					return;
				}
				String typeId = typeList.get(0).getDefaultSelected();
				model.setMeetingTypeId(typeId);
				// Each entry whose id matches the default sets the model's type name and the shown
				// text; with unique ids that is one entry.
				for (int i = 0; i < typeList.size(); i++) {
					typeModel = typeList.get(i);
					if(typeId.equals(typeModel.getDetailId())){
						model.setMeetingType(typeModel.getClassName());
						typeTextView.setText(typeModel.getClassName());
					}
				}
			}
		});
	}


	/**
	 * 发布会议
	 */
	public void sendMeetingIndex() {

        // Picker rows update the model immediately, but the typed fields do not, so they are
        // copied in here just before sending.
        model.setMeetingTopic(themeEditText.getText().toString());
        model.setStartTime(startTimeTextView.getText().toString());
        model.setEndTime(endTimeTextView.getText().toString());
        model.setContractTel(contactTextView.getText().toString());
        // The editor HTML is passed through OaBaseTools.replaceSpecialDexAndEncode; this encoded
        // form is stored on the model and sent.
        String meetingRemark = OaBaseTools.replaceSpecialDexAndEncode(contentRichEditor.getHtml());
        model.setMeetingRemark(meetingRemark);
        // Going out overrides any chosen room: the typed place becomes the room name and the room
        // id is blanked.
        if(goOutSwitchView.isOpened()){
        	model.setMeetingRoomName(goOutEditText.getText().toString().trim());
        	model.setMeetingRoomId("");
        }

        // The room name or place is checked here and nothing else; the alert names whichever one
        // the switch currently shows.
        if(OaBaseTools.isEmpty(model.getMeetingRoomName()) || "".equals(model.getMeetingRoomName())){
        	if(goOutSwitchView.isOpened()){
        		activity.alert(getMessage(R.string.meetingPleaseWritePlace));
        	}else{
        		activity.alert(getMessage(R.string.meetingPleaseChoiceRoom));
        	}
			return;
		}

		MeetingManager manager = new MeetingManager(activity);
		manager.sendMeetingIndex(new ManagerCallback<MeetingAlertModel>() {

			@Override
			public void setResult(MeetingAlertModel model) {

				// closeFlg 1 means the meeting was accepted, so the screen closes and the list
				// refreshes. Otherwise the two alert messages that are present are joined, with no
				// separator, into one alert.
				if (model.getCloseFlg() == 1) {//会议发布成功
					// 关闭当前窗口
					activity.alert(getMessage(R.string.meetingSendOK));
					activity.finishAndRefreshList();
				}else{
					String alertMsg1 = model.getAlertMsg1();
					String alertMsg2 = model.getAlertMsg2();
					String msg = "";
					if(!OaBaseTools.isEmpty(alertMsg1)){
						msg = msg + alertMsg1;
					}
					if(!OaBaseTools.isEmpty(alertMsg2)){
						msg = msg + alertMsg2;
					}
					activity.alert(msg);
				}
			}
		}, sendMessageFlag,model.getMeetingTopic(),model.getMeetingTypeId()
				,model.getStartTime(),model.getEndTime(),model.getCompereId()
				,model.getDeptId(),model.getContractId(),model.getContractTel()
				,model.getUserList(),model.getResourcePreparation()
				,model.getSummaryUserList(),model.getMeetingRoomName(),model.getMeetingRoomId()
				,file,meetingRemark,reserveFlag,tracePathIndexId,memo,traceFlag,meetingId,isPeriodic,periodicType
				,periodicInterval,periodicStrategy,periodicStart,periodicEnd,periodicPublish,checkFlag
				,otherData);
	}

	/**
	 * 会议详情回显
	 */
	private void showMeetingDetail(){
		// An empty room id marks a going-out meeting, so the place row is shown with the stored
		// name, and its visibility is also set directly here.
		if("".equals(model.getMeetingRoomId())){
			goOutSwitchView.setOpened(true);
			goOutRelativeLayout.setVisibility(View.VISIBLE);
			choiceBoardroom.setVisibility(View.GONE);
			goOutEditText.setText(model.getMeetingRoomName());
		}else{
			boardroomTextView.setText(model.getMeetingRoomName());
		}
		
		themeEditText.setText(model.getMeetingTopic());
		userTextView.setText(model.getUserNameList());
		startTimeTextView.setText(model.getStartTime());
		endTimeTextView.setText(model.getEndTime());
		hostDeptTextView.setText(model.getDeptName());
		summaryUserTextView.setText(model.getSummaryUserNameList());
		resourceTextView.setText(model.getResourceName());
		hostTextView.setText(model.getCompereName());
		typeTextView.setText(model.getMeetingType());
		contactTextView.setText(model.getContractTel());
		contractTextView.setText(model.getContractName());
		contentRichEditor.setHtml(model.getMeetingRemark());
		// file is serialized from the loaded attachments, and they are appended to
		// attachmentfiles, so later uploads and deletes act on the same list.
		file = OaBaseTools.toJson(model.getAttachmentList());
		attachmentfiles.addAll(model.getAttachmentList());
		if(attachmentfiles == null || attachmentfiles.size() == 0){
			return;
		}
		attachmentView.setFileModelList(attachmentfiles);
	}

	/**
	 * Gathers the form like sendMeetingIndex and validates it. It throws OaException with a
	 * user-facing message on the first failure, in this order: end before start, missing topic,
	 * missing room or place, no participants. On success it returns the model as JSON.
	 */
	@Override
	public String getEntityData(TraceData traceData) throws OaException {
		model.setMeetingTopic(themeEditText.getText().toString());
		model.setStartTime(startTimeTextView.getText().toString());
		model.setEndTime(endTimeTextView.getText().toString());
		if(meetingId == null){
			// A null meeting id is sent as a single space; any other id, including the empty
			// default, is passed as is.
			model.setMeetingId(" ");
		}else{
			model.setMeetingId(meetingId );
		}
		//结束时间不能早于开始时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
        	 Date startDate=sdf.parse(model.getStartTime());
        	 Date endDate = sdf.parse(model.getEndTime());
        	 // Equal times pass; only an end strictly earlier than the start fails. If either time
        	 // cannot be parsed, the ParseException is caught and this check is skipped.
        	 if(startDate.getTime() > endDate.getTime()){
        		 throw new OaException(getMessage(R.string.meetingPleaseAgainChoiceDate));
        	 }
        	 System.out.println("date:"+startDate+";"+endDate);
        } catch (ParseException e) {
        	e.printStackTrace();
        }

        model.setContractTel(contactTextView.getText().toString());
        String meetingRemark = OaBaseTools.replaceSpecialDexAndEncode(contentRichEditor.getHtml());
        model.setMeetingRemark(meetingRemark);
        if(goOutSwitchView.isOpened()){
        	model.setMeetingRoomName(goOutEditText.getText().toString().trim());
        	model.setMeetingRoomId("");
        }

        // Whitespace-only topics count as missing.
        if((model.getMeetingTopic() == null) || (model.getMeetingTopic().trim().length() == 0)){
			throw new OaException(getMessage(R.string.meetingPleaseWriteTheme));
		}
		// The message depends on the switch, matching the row the user sees: place when going out,
		// room otherwise.
		if((model.getMeetingRoomName() == null) || (model.getMeetingRoomName().trim().length() == 0)){
        	if(goOutSwitchView.isOpened()){
        		throw new OaException(getMessage(R.string.meetingPleaseWritePlace));
        	}else{
        		throw new OaException(getMessage(R.string.meetingPleaseChoiceRoom));
        	}
		}
		// The participant list comes from the participant picker or from a loaded meeting.
		// Department-only picks count, because their ids are stored in it directly.
		if((model.getUserList() == null) || (model.getUserList().trim().length() == 0)){
			throw new OaException(getMessage(R.string.meetingPleaseChoiceUser));
		}
		return model.getJsonString();
	}

}
