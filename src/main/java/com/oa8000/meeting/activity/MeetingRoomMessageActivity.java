/*
 * Lists how one meeting room is booked over a window of dates. onCreate reads the room ID and
 * calls initData, which formats a start date and an end date and asks the manager for the room's
 * use records. The page is built only inside the result callback. Because initView runs from that
 * callback, the navigation bar, back handler and list adapter are set up once the records are in
 * hand, and the adapter gets the list the callback stored.
 */
package com.oa8000.meeting.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.activity.OaBaseSimpleListActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.meeting.adapter.MeetingUseMessageAdapter;
import com.oa8000.meeting.manager.MeetingManager;
import com.oa8000.meeting.model.MeetingUseMessageModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 会议室详情活动类
 *
 */
public class MeetingRoomMessageActivity extends OaBaseSimpleListActivity {
    /*** 导航ID*/
	private NavigationDetail navigationDetailFragment;
    /** 使用会议信息列表*/
	private List<MeetingUseMessageModel> meetingUseList;
    /*** 会议列表*/
	private ListView meetingMessageListView;
    /*** 标题*/
	private String title = "";
    /*** 房间ID*/
	private String roomId="";

    /**
     *
     * @param savedInstanceState 临时数据保存
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取布局文件
		setContentView(R.layout.meeting_use_message_list);
        // 接收参数：房间ID
		roomId=this.getIntent().getStringExtra("roomId");
        // 初始化数据
		initData();
	}
    /*** 初始化数据*/
	@Override
	protected void initData() {

        // 当前时间
		Calendar today = Calendar.getInstance();
		Calendar lastday = Calendar.getInstance();
		// The window starts the day before today and ends ten days after today. If today is day
		// 20, nowTime is day 19 and lastTime is day 30, which is twelve calendar days counting
		// both ends; Calendar.add rolls over month and year ends.
		lastday.add(Calendar.DATE, -1);// 日期减1
        // 格式化前一天的日期
		String nowTime = new SimpleDateFormat("yyyy-MM-dd").format(
				lastday.getTime()).toString();
		// 10天后的日期
		today.add(Calendar.DATE, 10);
        // 格式化10天后的日期
		String lastTime = new SimpleDateFormat("yyyy-MM-dd").format(
				today.getTime()).toString();
        // 获取会议室使用情况
		MeetingManager mgr = new MeetingManager(this);
		mgr.queryRoomUseList(new ManagerCallback<List<MeetingUseMessageModel>>() {
			@Override
			public void setResult(List<MeetingUseMessageModel> result) {
				meetingUseList = result;
                // 初始化页面
				initView();
			}
		}, roomId, nowTime, lastTime);

	}
    /*** 初始化页面*/
	@Override
	protected void initView() {

		navigationDetailFragment = (NavigationDetail) findViewById(R.id.newsMeeting);
		// 获得导航控制器并给标题赋值
		navigationDetailFragment.setNavigationTitle("会议室使用情况");

		// 左导航点击事件
		navigationDetailFragment
				.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {

					@Override
					public void onBackClick() {
						// Ignores a second tap that comes too soon after the previous one, so a
						// rapid double tap on back does not finish the activity twice.
						if (SingleClickSync.isFastDoubleClick()) {
							return;
						}
						MeetingRoomMessageActivity.this.finish();
					}
				});
         // 设置会议列表ID
		meetingMessageListView = (ListView) findViewById(R.id.meetingMessageListView);
        // 设置会议适配模板信息
		MeetingUseMessageAdapter adapter = new MeetingUseMessageAdapter(this,
				R.layout.meeting_use_message_item, meetingUseList);
		meetingMessageListView.setAdapter(adapter);

	}
}
