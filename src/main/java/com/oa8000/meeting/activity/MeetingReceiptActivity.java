/*
 * Lets the current user answer a meeting invitation with attend or not attend and a memo. When a
 * receipt id arrives in the intent, the existing answer is fetched and shown in the switch and
 * memo field. The confirm button copies the switch and memo into model and saves it together with
 * the meeting id and receipt id, then closes the screen with a list refresh.
 */
package com.oa8000.meeting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.widget.SwitchView;
import com.oa8000.meeting.manager.MeetingManager;
import com.oa8000.meeting.model.MeetingReceiptDetailModel;
import com.oa8000.meeting.model.MeetingSaveReceiptModel;

/**
 * 我接收的界面
 */
public class MeetingReceiptActivity extends OaBaseActivity implements NavigationDetail.OnRightPartClickInterface{
	/**
	 * 会议ID
	 */
	private String meetingId;
	/**
	 * 接收ID
	 */
	private String receiptId;
	/**
	 * 是否参与和备注Model
	 */
	private MeetingReceiptDetailModel model = new MeetingReceiptDetailModel();
	/**
	 * 是否参与 TextView
	 */
	private TextView joinTextView;
	/**
	 * 备注 TextView
	 */
	private TextView remarkTextView;
	/**
	 * 是否参与 SwitchView
	 */
	private SwitchView joinSwitchView;
	/**
	 * 备注
	 */
	private EditText memoEditText;
	/**
	 * 主导航
	 */
	protected NavigationDetail navigation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_receipt);
		Intent intent = getIntent();
		/*会议ID*/
		meetingId = intent.getStringExtra("meetingId");
		/*接收ID*/
		receiptId = intent.getStringExtra("receiptId");
		// Without a receipt id no fetch happens, so a save sends a default model with no receipt
		// id.
		if (!OaBaseTools.isEmpty(receiptId) && !"".equals(receiptId)) {
			/*初始化数据*/
			fetchMeetingReceipt();
		}
		// The fetch callback writes to the switch and memo views, which are looked up here.
		initView();
	}
	
	@Override
    protected void initView() {
		/*导航*/
		navigation = (NavigationDetail) findViewById(R.id.meeting_receiptx_navigation);
		/*标题*/
		navigation.setNavigationTitle(getMessage(R.string.meetingReceiptX));
		/*右侧选项文字*/
		navigation.showNavigationRightText();
		/*右侧按钮标题*/
		navigation.setNavigationRrghtPartTitle(getMessage(R.string.commonSure));
		/*右侧点击事件*/
		navigation.setOnRightClickInterface(this);
		/*是否参与*/
		joinTextView = (TextView) findViewById(R.id.meeting_receiptx_join_t);
		joinTextView.setText(R.string.meetingJoin);
		/*备注*/
		remarkTextView = (TextView) findViewById(R.id.meeting_receiptx_remark_t);
		remarkTextView.setText(R.string.meetingRemark);
		/*是否参与*/
		joinSwitchView = (SwitchView) findViewById(R.id.meeting_receiptx_join_switchview);
		/*备注*/
		memoEditText = (EditText) findViewById(R.id.meeting_receiptx_remark);
    }
	
	/**
	 * 如果有接收ID则传入接收ID查询是否参与会议信息
	 */
	private void fetchMeetingReceipt() {
		/*会议管理类*/
		MeetingManager nanager = new MeetingManager(MeetingReceiptActivity.this);
		/*网络回调*/
		nanager.fetchMeetingReceipt(new ManagerCallback<MeetingReceiptDetailModel>() {
			/**
			 * 回调
			 * @param result 返回值
			 */
            @Override
            public void setResult(MeetingReceiptDetailModel result) {
            	model = result;
            	// The fetched model is given the receipt id because saveReceipt sends
            	// getEoReceiptId.
            	model.setEoReceiptId(receiptId);
            	memoEditText.setText(model.getMemo());
            	/*是否参与*/
            	if(1 == model.getReceipt()){
            		joinSwitchView.setOpened(true);
            	}else if(model.getReceipt() == 0){
            		joinSwitchView.setOpened(false);
            	}
            }
        },receiptId, "");
	}

	@Override
	public void onRightClick() {
		saveReceipt();
	}
	
	/**
	 * 保存是否参与及备注信息
	 */
	protected void saveReceipt() {
		/*是否参与*/
		if (joinSwitchView.isOpened()) {
			// The switch is mapped back to 1 or 0. The remind, awake and notification fields are
			// sent unchanged from the model.
			model.setReceipt(1);
		}else {
			model.setReceipt(0);
		}
		/*备注*/
		model.setMemo(memoEditText.getText().toString());
		
		/*会议管理类*/
		MeetingManager nanager = new MeetingManager(MeetingReceiptActivity.this);
		/*网络回调*/
		nanager.saveReceipt(new ManagerCallback<MeetingSaveReceiptModel>() {
			/**
			 * 回调
			 * @param result 返回值
			 */
            @Override
            public void setResult(MeetingSaveReceiptModel result) {
            	// Any result shows the success message and closes the screen.
            	alert(getMessage(R.string.meetingReceiptOK));
            	finishAndRefreshList();
            }
        },meetingId,model.getEoReceiptId(),model.getReceipt(),
        		model.getRemind(),model.getAwakeNum(),model.getAwakeType(),
        		model.getSysmessageFlg(),model.getMobileFlg(),
        		model.getEmailFlg(),model.getMemo(),model.getOtherData());
	}
}
