/*
 * Shows who has and has not returned a receipt for one meeting. onCreate reads the meeting ID from
 * the launching intent and binds the header labels and list in initView. Only then does it call
 * initData, so the views exist before the manager's callback fills them. The callback writes the
 * names of those who have not replied into a text view and builds a MeetingReceiptAdapter over the
 * page list of the returned receipt list.
 */
package com.oa8000.meeting.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.meeting.adapter.MeetingReceiptAdapter;
import com.oa8000.meeting.manager.MeetingManager;
import com.oa8000.meeting.model.MeetingReceiptDetailListModel;
import com.oa8000.meeting.model.MeetingReceiptModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议回执活动类
 *
 */
public class MeetingReceiptListActivity extends OaBaseActivity {
    /*** 导航ID*/
	protected NavigationDetail navigation;
    /*** 会议回执*/
	private TextView receiptTextView;
    /*** 未会议回执*/
	private TextView unReceiptTextView;
    /*** 未会议回执标题*/
	private TextView unreceiptTitle;
    /*** 列表*/
	 private ListView listView;
     /*** 会议回执列表适配信息*/
	 private MeetingReceiptAdapter adapter;
     /*** 列表图信息*/
	 private List<MeetingReceiptDetailListModel>		list	= new ArrayList<MeetingReceiptDetailListModel>();
     /*** 会议回执信息*/
	 private MeetingReceiptModel model;
     /*** 会议ID*/
	 private	String				meetingId;

    /**
     *
     * @param savedInstanceState 临时数据保存
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取布局文件
		setContentView(R.layout.meeting_receipt_list);
        // 接收参数：会议ID
		meetingId = getIntent().getStringExtra("meetingId");
        // 初始化页面
		initView();
        // 初始化数据
		initData();
	}
    /*** 初始化页面*/
	@Override
	protected void initView() {
        // 取回导航ID
		navigation = (NavigationDetail) findViewById(R.id.meeting_receipt_navigation);
		// 设置导航主题：会议回执
		navigation.setNavigationTitle(getMessage(R.string.meetingReceipt));
		// 取回会议回执列表上的会议回执ID
		receiptTextView = (TextView) findViewById(R.id.meeting_receipt_user_t);
		// 设置会议回执列表上的会议回执显示名
		receiptTextView.setText(R.string.meetingReceiptUser);
		// 取回会议回执列表上的未会议回执ID
		unreceiptTitle = (TextView) findViewById(R.id.meeting_unreceipt_user_t);
		// 设置会议回执列表上的未会议回执显示名
		unreceiptTitle.setText(R.string.meetingUnreceiptUser);
		// 取回会议回执列表上未会议回执ID
		unReceiptTextView = (TextView) findViewById(R.id.meeting_unreceipt_user);
		// 取回会议回执列表ID
		listView = (ListView) findViewById(R.id.meeting_receipt_listview);
		
	}
    /*** 初始化数据*/
	protected void initData() {
        // 获取回执信息
		MeetingManager mgr = new MeetingManager(this);
		// Asks the manager for this meeting's receipt data, passing the stored meeting ID and an
		// empty string as the last argument; the result arrives in setResult below rather than as
		// a return value.
		mgr.getReceiptInfor(new ManagerCallback<MeetingReceiptModel>() {

			@Override
			public void setResult(MeetingReceiptModel result) {
				// The whole result is kept in model; both the non-responder names and the page
				// list below are read from it.
				model = result;
				// 未回执人员列表显示
				unReceiptTextView.setText(model.getUnReceiptNameList());
                // 设置会议回执列表信息
				 list = model.getReceiptList().getPageList();
                // 设置回执信息标签模板
				adapter = new MeetingReceiptAdapter(MeetingReceiptListActivity.this,
						R.layout.meeting_receipt_item, list);
				// The adapter wraps the page list taken from the result, which replaces the empty
				// list the field started with; each call of setResult builds a new adapter.
				listView.setAdapter(adapter);				
			}
			
		}, meetingId, "");
	}

}
