/*
 * Pages through a chat's images full screen and lets the user save the shown one. initData reads
 * image paths for the current user and the chat partner or group from the message database. It
 * keeps only files that exist on disk and opens at the index of the filePath extra. With fromHrFlg
 * it shows only filePath and hides the save button. The semi-transparent navigation bar starts
 * hidden and is passed to ViewPageAdapter; HHanler shows it on message 0 and hides it on 1. Page
 * changes track currentPosition and reset a neighbour's zoom, and saving copies the file at
 * currentPosition under a generated name.
 */
package com.oa8000.chat.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.CommToast;
import com.oa8000.base.common.FileUtil;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.chat.adapter.ViewPageAdapter;
import com.oa8000.chat.util.ChatUtil;
import com.oa8000.chat.util.MessageDB;
import com.oa8000.component.widget.photoview.ChatViewPager;
import com.oa8000.component.widget.photoview.PhotoView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** 
* @ClassName: ChatImageActivity 
* @Description: 聊天信息图片查看Activity
*  
 */
public class ChatImageActivity extends OaBaseActivity implements View.OnClickListener {

	private ViewPager mViewPager;

	// 导航栏
	private RelativeLayout relativeLayout;

	// 聊天图片本地路径列表
	private List<String> imagePathList;

	// 数据库操作类
	private MessageDB mDB;
	private ViewPageAdapter viewPageAdapter;

	private int currentPosition;
	private TextView previewText;
	// 标题显示
	private boolean isShow = false;
	// 控制导航栏显示与隐藏的消息处理
	public HHanler handler;
	private String chatPersonId = "";
	private String groupId = "";

	// 本地存储图片的路径
	private List<String> listPath;

	private String filePath;
	private boolean fromHrFlg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored state carrying "quit" returns before any layout is set, leaving the screen
		// empty.
		if (savedInstanceState != null && savedInstanceState.getString("quit") != null) {
			return;
		}
		setContentView(R.layout.fragment_chat_image_view);

		init();
		initData();
	}

	/**
	 * 初始化， 加载界面
	 * 
	 */
	private void init() {

		// 标题导航栏
		relativeLayout = (RelativeLayout) findViewById(R.id.navigation);
		// Made 60% opaque and raised above the pager so it overlays the image.
		relativeLayout.setAlpha(0.6f);
		relativeLayout.bringToFront();

		// 设置导航栏不可见
		relativeLayout.setVisibility(View.INVISIBLE);
		// 预览标题
		previewText = (TextView) findViewById(R.id.tv_navigation_second);
		// 返回
		TextView nv_leftButton = (TextView) findViewById(R.id.btn_nv_left);
		// 返回图标
		ImageView returnButton = (ImageView) findViewById(R.id.img_return);
		returnButton.setOnClickListener(this);
		previewText.setText(getResources().getString(R.string.commonPreview));
		TextView homeButton = (TextView) findViewById(R.id.btn_nv_home);
		// Also decides in initData whether the pager shows the database list or only filePath.
		fromHrFlg = this.getIntent().getBooleanExtra("fromHrFlg", false);
		if (fromHrFlg) {
			homeButton.setVisibility(View.GONE);
		} else {
			homeButton.setText(getResources().getString(R.string.commonSave));
			homeButton.setVisibility(View.VISIBLE);
		}
		// 消息逻辑类
		handler = new HHanler(this);

		// 点击返回键
		nv_leftButton.setOnClickListener(this);
		// 点击保存按钮
		homeButton.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lets the sensor rotate the screen; rotation then goes through onConfigurationChanged.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	/**
	 * Rebuilds the views, handler and adapter from the intent extras, so the pager returns to the
	 * filePath image, not the page being viewed.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		init();
		initData();
	}

	/**
	 * 数据加载
	 */
	private void initData() {
		// 取得当前浏览页面的路径
		filePath = getIntent().getStringExtra("filePath");
		// 取得当前聊天对象
		if (getIntent().getStringExtra("chatPersonId") != null) {
			chatPersonId = getIntent().getStringExtra("chatPersonId");
		}
		// 取得当前聊天组
		if (getIntent().getStringExtra("groupId") != null) {
			groupId = getIntent().getStringExtra("groupId");
		}

		// 数据库操作类
		mDB = ((App) getApplication()).getMessageDB();
		// 得到所有聊天消息文件路径
		imagePathList = mDB.getMessageImageList(App.userInfo.getAppUser().getUserId(), chatPersonId, groupId);

		// 当前图片的位置
		int position = 0;
		listPath = new ArrayList<String>();

		if (fromHrFlg) {
			listPath.add(filePath);
		} else {
			LoggerUtil.e("CHATIMAGEACTIVITY", "filePath:" + filePath);

			// 获取文件路径
			File[] tempFiles = new File(filePath.substring(0, filePath.lastIndexOf("/"))).listFiles();

			LoggerUtil.e("CHATIMAGEACTIVITY", "imagePathList:" + imagePathList.size());
			// position is an index into the filtered list, e.g. database paths [a, b(missing), c]
			// with filePath c give listPath [a, c] and position 1; if filePath is not found it
			// stays 0.
			for (int i = 0; i < imagePathList.size(); i++) {
				String toPath = imagePathList.get(i);
				File cacheFileFlag = new File(toPath);
				// 如果当前图片存在
				if (cacheFileFlag.exists()) {
					listPath.add(toPath);
					if (toPath.equals(filePath)) {
						position = listPath.size() - 1;
					}

				}
			}
		}

		mViewPager = (ChatViewPager) findViewById(R.id.div_main);
		// 创建ViewPageAdapter
		viewPageAdapter = new ViewPageAdapter(this, this);

		// 把导航栏传递
		viewPageAdapter.setRelativeLayout(relativeLayout);

		// 设置数据源
		viewPageAdapter.change(listPath);
		mViewPager.setAdapter(viewPageAdapter);

		// 监听ViewPager滚动事件
		mViewPager.setOnPageChangeListener(new ViewPageChangeListener());

		// Set here so saving works before any page change.
		currentPosition = position;
		mViewPager.setCurrentItem(position);
	}

	/**
	 * 返回
	 */
	protected void doBack() {
		finish();
	}

	public class HHanler extends Handler {
		/**
		 * Holds the activity only weakly, but handleMessage uses the outer class's relativeLayout.
		 */
		WeakReference<Activity> mActivityReference;

		public HHanler(Activity activity) {
			mActivityReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				relativeLayout.setVisibility(View.VISIBLE);
			} else if (msg.what == 1) {
				relativeLayout.setVisibility(View.INVISIBLE);
			}

		}
	}

	// 按返回键时触发
	@Override
	public void onBackPressed() {
		doBack();
	}

	// ------------内部类 start ---------------
	/**
	 * 监听ViewPager滚动事件
	 * 
	 */
	class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		// 页面切换时还原相邻图片的缩放
		@Override
		public void onPageSelected(final int position) {
			currentPosition = position;

			// Checks the left neighbour first and resets the right one only when no view is mapped
			// on the left, e.g. selecting page 3 resets page 2 if it is zoomed. Zooming to 1.0
			// uses the point (0, 0).
			if (viewPageAdapter.getViewMap().get(currentPosition - 1) != null) {
				PhotoView photoView = (PhotoView) viewPageAdapter.getViewMap().get(currentPosition - 1);
				if (photoView.getScale() != 1.0f) {
					photoView.zoomTo(1.0f, 0, 0);
				}
			} else if (viewPageAdapter.getViewMap().get(currentPosition + 1) != null) {
				PhotoView photoView = (PhotoView) viewPageAdapter.getViewMap().get(currentPosition + 1);
				if (photoView.getScale() != 1.0f) {
					photoView.zoomTo(1.0f, 0, 0);
				}
			}
		}
	}

	// ------------内部类 end ---------------

	/** 处理界面单击事件 */
	@Override
	public void onClick(View v) {
		// Ignores a click that follows too soon after the previous one.
		if (SingleClickSync.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_nv_left:
			doBack();
			break;
		case R.id.img_return:
			doBack();
			break;
		case R.id.btn_nv_home:
			// 保存图片
			String filePathStr = ChatUtil.returnSaveImagePath() + "/" + ChatUtil.gainedNo() + ".jpg";
			// Only copies when there are images; the toast reports the full target path.
			if (listPath != null && listPath.size() > 0) {
				FileUtil.copyFile(listPath.get(currentPosition), filePathStr);
				CommToast.show(ChatImageActivity.this, getResources().getString(R.string.chatSavePicturePath) + filePathStr, 1);
			}
			break;
		}
	}

	@Override
	protected void initView() {

	}
}
