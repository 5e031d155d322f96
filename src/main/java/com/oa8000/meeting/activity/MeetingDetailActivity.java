/*
 * Shows one meeting and a menu of the actions the current user may take on it. onCreate reads the
 * meeting id, msgFlg and meetingMark from the intent and starts the fetch. When a meeting comes
 * back, the callback stores it in model, fills the menu list and only then builds the view, so
 * both initView and setMenuList depend on that result. The menu button is wired only when the list
 * has entries. Picking an entry either opens another screen or calls MeetingManager to cancel,
 * finish or delete the meeting. Those three calls close this screen through finishAndRefreshList
 * when the result's closeFlg is 1.
 */
package com.oa8000.meeting.activity;

import android.content.Intent;
import android.os.Bundle;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.UserUser;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.dropdown.DropDownModel;
import com.oa8000.component.dropdown.DropDownSelectedInterface;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.popmenu.PopMenuList;
import com.oa8000.meeting.fragment.MeetingDetailFragment;
import com.oa8000.meeting.manager.MeetingManager;
import com.oa8000.meeting.model.MeetingAlertModel;
import com.oa8000.meeting.model.MeetingDetailModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 会议详情
 */
public class MeetingDetailActivity extends OaBaseActivity implements NavigationDetail.OnRightPartClickInterface{
	/**
	 * 会议室管理员维护标志
	 */
	private int roomManagerFlag = 0;
	/**
	 * 会议ID
	 */
	private String meetingId;
	/**
	 * 会议详情
	 */
	private MeetingDetailModel model;
	/**
	 * 主导航
	 */
	protected NavigationDetail navigation;
	/**
	 * 会议详情Fragment
	 */
	private MeetingDetailFragment meetingDetailFragment;
	/**
	 * 菜单List
	 */
	private List<DropDownModel> list = new ArrayList<DropDownModel>();

	/**
	 * 消息标志flg
	 */
	private int msgFlg;

	/**
	 * 会议来源标志
	 */
	private int meetingMark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_detail);
		Intent intent = getIntent();
		/*会议ID*/
		meetingId = intent.getStringExtra("meetingId");
		/*消息标志flg*/
		msgFlg = intent.getIntExtra("msgFlg", 0);
		meetingMark = intent.getIntExtra("meetingMark", 0);
		// The fetch is asynchronous. initView is not called here because it reads model, which is
		// set only inside the fetch callback.
		initData();
	}

	@Override
    protected void initView() {
		/*导航*/
		navigation = (NavigationDetail) findViewById(R.id.meeting_navigation);
		/*导航标题*/
		navigation.setNavigationTitle(getMessage(R.string.meetingDetail));
		//菜单为空时隐藏菜单按钮
		/*是否显示菜单*/
		if(model.getOrderFlag() != -1 && list.size() != 0){
			// The right button and its click handler are attached only when the list has at least
			// one entry and orderFlag is not -1. Otherwise onRightClick never fires and showPop
			// never shows an empty menu.
			navigation.showNavigationRightImg();
			navigation.setOnRightClickInterface(this);
		}
		/*会议详情Fragment*/
		meetingDetailFragment = (MeetingDetailFragment) getSupportFragmentManager().findFragmentById(R.id.meeting_detail_fragment);
		// The fragment receives the meeting id only after a meeting has been fetched successfully.
		meetingDetailFragment.setMeetingId(meetingId);
	}

	/**
	 * 设置菜单List
	 */
	private void setMenuList(){
		/*当前用户*/
		UserUser appUser = App.userInfo.getAppUser();
		/*现在时间是否在会议开始时间之前*/
		if(getNowDate().before(getStartDate()) //现在时间是否在会议开始时间之前
				&& model.getOrderFlag() != 2 //判断会议状态
				&& checkRank("FUNCMeeting0100202") //判断权限
				&& msgFlg == 0 //消息标志flg
				&& meetingMark==0){
				// Modify ("1") needs the meeting not yet started, not cancelled (flag 2), the
				// rank, msgFlg 0 and meetingMark 0. MeetingListActivity passes 0 only from its
				// "sent" tab, and 0 is also the default when the extra is missing.
				list.add(new DropDownModel(getMessage(R.string.meetingModif), "1"));
		}
		/*现在时间是否在会议开始时间之前*/
		if(getNowDate().before(getStartDate()) //现在时间是否在会议开始时间之前
				&& model.getOrderFlag() != 2 //判断会议状态 取消
				&& model.getOrderFlag() != 1 //判断会议状态 结束
				&& checkRank("FUNCMeeting0100204") //判断权限
				&& msgFlg == 0 //消息标志flg
				&& meetingMark==0){
				// Cancel ("2") has the same rules as modify and additionally excludes finished
				// meetings (flag 1).
				list.add(new DropDownModel(getMessage(R.string.meetingCancel), "2"));
		}
		/*判断现在时间是否在会议开始之后且结束之前*/
		if(getNowDate().after(getStartDate()) && getNowDate().before(getEndDate())
				&& model.getOrderFlag() == 0 //判断会议状态 未开始
				&& checkRank("FUNCMeeting0100205") //判断权限
				&& msgFlg == 0 //消息标志flg
				&& meetingMark==0){
				// Finish ("3") is offered only strictly between start and end while the meeting is
				// still unstarted (flag 0).
				list.add(new DropDownModel(getMessage(R.string.meetingFinish), "3"));
		}
		/*判断现在时间是否在会议开始之后*/
		if(getNowDate().after(getStartDate())
				&& model.getOrderFlag() != -1 //判断会议状态
				&& checkRank("FUNCMeeting0100206") //判断权限
				&& msgFlg == 0 //消息标志flg
				&& meetingMark==0){
				// Summary ("4") is offered from the start time onward, with no upper time limit.
				list.add(new DropDownModel(getMessage(R.string.meetingSummary), "4"));
		}
		/*判断现在时间是否在会议结束时间之前*/
		if(getNowDate().before(getEndDate())
				&& checkRank("FUNCMeeting0100203") //判断权限
				&& msgFlg == 0){
				// Receipt info ("5") is not limited by meetingMark, so it can also appear for
				// meetings opened from the "joined" tab.
				list.add(new DropDownModel(getMessage(R.string.meetingReceipt), "5"));
		}
		/*检测是否有删除会议的权限*/
		if(checkRank("FUNCMeeting0100207") //判断权限
				&& msgFlg == 0 //消息标志flg
				&& meetingMark==0){
			/*会议是否已结束*/
			if(model.getOrderFlag() == 1 ||
					/*会议是否已取消*/
					model.getOrderFlag() == 2
					/*判断现在时间是否在会议结束时间之后*/
					|| getNowDate().after(getEndDate())){
				// Delete ("6") needs the meeting to be finished or cancelled, or the end time to
				// be past, in addition to the rank and both flags being 0.
				list.add(new DropDownModel(getMessage(R.string.meetingDelete), "6"));
			}
		}
		boolean isReceiver =  false;
		// A user list of exactly ";;" counts every user as a receiver. Otherwise the user id
		// must equal one of the ";"-separated entries of the list text.
		if(!";;".equals(model.getUserList())){
			isReceiver =  Arrays.asList(model.getUserList().split(";")).contains(appUser.getUserId());
		}else{
			isReceiver =  true;
		}
		/*会议状态 未开始 且是会议接收人 并且现在时间是否在会议结束时间之前*/
		if(model.getOrderFlag() == 0 && isReceiver
				&& getNowDate().before(getEndDate())){
			// "My receipt" ("7") is not limited by rank, msgFlg or meetingMark. Opening the screen
			// from a message can therefore still offer it.
			list.add(new DropDownModel(getMessage(R.string.meetingReceiptX), "7"));
		}
	}

	/**
	 * 获取当前日期
	 * @return 当前日期
	 */
	private  Date getNowDate(){
		// A new Date is made on every call, so each condition in setMenuList reads the clock on
		// its own.
		return new Date();
	}
	/**
	 * 获取会议开始时间
	 * @return 会议开始时间
	 */
	private  Date getStartDate(){
		// The stored time text must match year-month-day hour:minute. On a ParseException the
		// stack trace is printed and null is returned.
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date =  null;
		try {
			date = myFmt.parse(model.getStartTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	/**
	 * 获取会议结束时间
	 * @return 会议结束时间
	 */
	private  Date getEndDate(){
		// Parses the end time with the same pattern and the same null-on-failure behaviour as
		// getStartDate.
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date =  null;
		try {
			date = myFmt.parse(model.getEndTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 展示下拉菜单
	 */
	private void showPop(){
		/*下拉菜单*/
		final PopMenuList menuList = new PopMenuList(MeetingDetailActivity.this,list);
		/*展示下拉菜单*/
		menuList.show(navigation);
		/*菜单点击事件*/
		menuList.setOnItemChooseistener(new DropDownSelectedInterface() {

			@Override
			public void selectedCall(DropDownModel dropDownModel) {
				// Ignores a second tap that lands within the fast-double-click window.
				if (SingleClickSync.isFastDoubleClick()) {
					return;
				}
				// Each case matches a value that setMenuList assigned. Cancel ("2") and delete
				// ("6") first go through a confirmation dialog, while finish ("3") calls the
				// server at once.
				switch (dropDownModel.getRealValue()) {
					/*修改*/
					case "1":
						initPopModify();
						break;
					/*取消*/
					case "2":
						deleteDialog(getMessage(R.string.meetingCancelSure),1);
						break;
					/*完成*/
					case "3":
						finishMeetingIndex();
						break;
					/*总结*/
					case "4":
						saveMeetingSummary();
						break;
					/*回执信息*/
					case "5":
						getReceiptInfor();
						break;
					/*删除*/
					case "6":
						deleteDialog(getMessage(R.string.meetingDeleteSure),2
						);
						break;
					/*我接收*/
					case "7":
						receipt();
						break;
					default:
						break;
				}
			}
		});	
	}

	/**
	 * 打开我接收的信息
	 */
	private void receipt(){
		// Passes the model's receipt id. MeetingReceiptActivity loads an existing answer only when
		// that id is non-empty.
		Intent intent = new Intent(MeetingDetailActivity.this,MeetingReceiptActivity.class);
		intent.putExtra("meetingId",meetingId);
		intent.putExtra("receiptId",model.getReceiptId());
		this.startActivity(intent);
	}

	/**
	 * 打开相应的接收信息
	 */
	private void getReceiptInfor(){
		Intent intent = new Intent(MeetingDetailActivity.this,MeetingReceiptListActivity.class);
		intent.putExtra("meetingId",meetingId);
		this.startActivity(intent);
	}
	/**
	 * 打开修改界面
	 */
	private void initPopModify(){
		/*建立Bundle*/
		Bundle bundle = new Bundle();
		/*意图*/
		Intent intentPop = new Intent(MeetingDetailActivity.this,MeetingSendActivity.class);
		//会议id传入拟稿界面
		bundle.putString("meetingId", meetingId);
		//会议详情传入拟稿界面
		bundle.putParcelable("meetingDetailModel", model);
		intentPop.putExtras(bundle);
		// This screen closes after opening the edit screen, unlike the summary path, which keeps
		// it open.
		startActivity(intentPop);
		//退出当前页面
		finish();
	}
	/**
	 * 总结会议
	 */
	private void saveMeetingSummary(){
		Bundle bundle = new Bundle();
		/*意图*/
		Intent intentPop = new Intent(MeetingDetailActivity.this,com.oa8000.meeting.activity.MeetingSummary.class);
		//会议id传入总结界面
		bundle.putString("meetingId", meetingId);
		intentPop.putExtras(bundle);
		startActivity(intentPop);
	}

	/**
	 * 取消会议
	 */
	private void cancelMeetingIndex(){
		/*会议管理类*/
		MeetingManager nanager = new MeetingManager(MeetingDetailActivity.this);
		/*网络回调*/
		nanager.cancelMeetingIndex(new ManagerCallback<MeetingAlertModel>() {
			/**
			 * 回调
			 * @param result 返回值
			 */
			@Override
			public void setResult(MeetingAlertModel result) {
				// A closeFlg of 1 shows alertMsg and closes the screen. Any other value shows
				// alertMsg1, with alertMsg2 appended when it is non-empty, and keeps the screen
				// open. roomManagerFlag is always 0 in this class.
				if (result.getCloseFlg() == 1) {
					alert(result.getAlertMsg());
					finishAndRefreshList();
				} else {
					if (OaBaseTools.isEmpty(result.getAlertMsg2())) {
						alert(result.getAlertMsg1());
					} else {
						alert(result.getAlertMsg1() + result.getAlertMsg2());
					}
				}
			}
		}, meetingId, roomManagerFlag, "");
	}
	/**
	 * 完成会议
	 */
	private void finishMeetingIndex(){
		/*会议管理类*/
		MeetingManager nanager = new MeetingManager(MeetingDetailActivity.this);
		/*网络回调*/
		nanager.finishMeetingIndex(new ManagerCallback<MeetingAlertModel>() {
			/**
			 * 回调
			 * @param result 返回值
			 */
			@Override
			public void setResult(MeetingAlertModel result) {
				// Handles the result in the same way as cancel: closeFlg 1 closes the screen,
				// otherwise the alert parts are shown.
				if (result.getCloseFlg() == 1) {
					alert(result.getAlertMsg());
					finishAndRefreshList();
				} else {
					if (OaBaseTools.isEmpty(result.getAlertMsg2())) {
						alert(result.getAlertMsg1());
					} else {
						alert(result.getAlertMsg1() + result.getAlertMsg2());
					}
				}
			}
		}, meetingId, "");
	}

	/**
	 * 删除对话框
	 */
	private DeleteDialog dialog;
	/**
	 * The dialog is kept in a field so the button listeners can dismiss it, and each call replaces
	 * it. Type 1 leads to cancel and type 2 to delete. Any other type only dismisses the dialog.
	 */
	private void deleteDialog(String message, int type){
		/*删除对话框*/
		dialog = new DeleteDialog(this);
		/*消息*/
		dialog.setMessage(message);
		/*是否可以取消*/
		dialog.setCancelable(true);
		/*取消按钮点击事件*/
		dialog.setNoOnclickListener(getMessage(R.string.myCancel), new DeleteDialog.onNoOnclickListener() {

			@Override
			public void onNoClick() {
				dialog.dismiss();
			}
		});
		/*确定按钮点击事件*/
		dialog.setYesOnclickListener(getMessage(R.string.commonSure), new DeleteDialog.onYesOnclickListener() {

			@Override
			public void onYesClick() {
				dialog.dismiss();
				//取消或删除会议
				if (type == 1) {
					cancelMeetingIndex();
				} else if (type == 2) {
					delMeetingIndex();
				}
			}
		});
		/*展示Dialog*/
		dialog.show();
	}

	/**
	 * 删除会议
	 */
	private void delMeetingIndex(){
		/*会议管理类*/
		MeetingManager nanager = new MeetingManager(MeetingDetailActivity.this);
		/*网络回调*/
		nanager.delMeetingIndex(new ManagerCallback<MeetingAlertModel>() {
			/**
			 * 回调
			 * @param result 返回值
			 */
			@Override
			public void setResult(MeetingAlertModel result) {
				// Handles the result in the same way as cancel and finish.
				if (result.getCloseFlg() == 1) {
					alert(result.getAlertMsg());
					finishAndRefreshList();
				} else {
					if (OaBaseTools.isEmpty(result.getAlertMsg2())) {
						alert(result.getAlertMsg1());
					} else {
						alert(result.getAlertMsg1() + result.getAlertMsg2());
					}
				}
			}
		}, meetingId, "");
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		/*会议管理类*/
		MeetingManager nanager = new MeetingManager(MeetingDetailActivity.this);
		/*网络回调*/
		nanager.getMeetingInfor(new ManagerCallback<MeetingDetailModel>() {
			/**
			 * 回调
			 * @param result 返回值
			 */
			@Override
			public void setResult(MeetingDetailModel result) {
				// A result with no meeting id is treated as a deleted meeting. Only an alert is
				// shown, so model, the menu and the view are never set up.
				if(OaBaseTools.isEmpty(result.getMeetingId()) || "".equals(result.getMeetingId())){
					alert(getMessage(R.string.meetingAlreadyDelete));
				}else{
					model = result;
					/*设置菜单List*/
					setMenuList();
					/*初始化View*/
					initView();
				}

			}
		},meetingId,"");
	}


	/**
	 * Called only after initView registered this handler, which happens only when the menu list is
	 * non-empty.
	 */
	@Override
	public void onRightClick() {
		/*展示下拉菜单*/
		showPop();
	}

}
