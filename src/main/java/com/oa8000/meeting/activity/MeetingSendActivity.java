/*
 * Hosts the meeting send form fragment and sets up its navigation bar for either a new meeting or
 * an edit. onCreate picks the title and right-button text, switching both when the intent carries
 * extras, then calls initView so the bar shows the chosen texts. Tapping the right button hands
 * off to the fragment's sendMeetingIndex.
 */
package com.oa8000.meeting.activity;

import android.os.Bundle;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.meeting.fragment.MeetingSendFragment;
import com.oa8000.meeting.model.MeetingDetailModel;

/**
 * 会议对象发送活动类
 *
 */
public class MeetingSendActivity extends OaBaseActivity implements
		NavigationDetail.OnRightPartClickInterface {
    /*** 导航控制器*/
	protected NavigationDetail navigation;
    /*** 标题*/
	private String title;
    /*** 右导航按钮文字*/
	private	String		send;
    /*** 会议ID*/
	private String meetingId;
    /*** 会议对象*/
	private MeetingDetailModel model;
    /*** 会议对象发送片段信息*/
	private MeetingSendFragment meetingSendFragment;

    /**
     * 加载会议发送页面
     *
     * @param savedInstanceState 临时数据保存
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取布局文件
		setContentView(R.layout.meeting_send);
         // 区域片段
		meetingSendFragment = (MeetingSendFragment) getSupportFragmentManager().findFragmentById(
				R.id.meeting_send_fragment);
		// 标题
		title = getMessage(R.string.meeting);
		// 发送按钮文字
		send = getMessage(R.string.traceSend);
		// Any extras at all take the edit branch, which reads the meeting ID and a parcelled
		// MeetingDetailModel and passes them to the fragment along with true and false.
		Bundle bundle = getIntent().getExtras();
		// 传入了会议信息时为修改会议
		if (bundle != null) {

            // 获取会议ID
			meetingId = bundle.getString("meetingId");
            // 会议对象信息
			model = bundle.getParcelable("meetingDetailModel");
            // 设置片段显示内容
			meetingSendFragment.setMeetingDetailModel(model, meetingId, true,
					false);
			// 设置导航栏显示内容
			title = getMessage(R.string.meetingModify);
			send = getMessage(R.string.traceSave);
		} else {
			// 普通申请
			meetingSendFragment.setTraceFlag(false);
		}

		// Runs after the branch above so the title and send fields already hold their final text.
		initView();
	}
    /*** 初始化页面*/
	@Override
	protected void initView() {
		// 取回导航栏ID
		navigation = (NavigationDetail) findViewById(R.id.meeting_send_navigation);

		// 导航名称
		navigation.setNavigationTitle(title);
		// 显示左导航
		navigation.showNavigationLeftPart();
		// 显示发送
		navigation.showNavigationRightText();
		// 设置发送导航内容
		navigation.setNavigationRrghtPartTitle(send);
		// 设置发送
		navigation.setOnRightClickInterface(this);

	}

    /**
     * 发送
     */
	@Override
	public void onRightClick() {
		meetingSendFragment.sendMeetingIndex();
		
	}
}
