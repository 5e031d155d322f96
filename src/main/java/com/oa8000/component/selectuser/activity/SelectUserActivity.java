/*
 * An Android screen for choosing people, departments, posts or user groups, either one or several.
 * onCreate reads the launch extras, turns any preselection into the shared accomplishList, and
 * then either returns a "select all" result at once or builds the tab header. onResume then opens
 * the tab that matches companyFlg. Each tab method loads its rows once through a SelectManager
 * callback, which fills a cached list and calls the tab method again to draw it. Every tab,
 * adapter, click listener and the search screen read or change the same accomplishList, and the
 * finish button turns it into semicolon-joined id and name strings for the caller.
 */
package com.oa8000.component.selectuser.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.WebviewDataModel;
import com.oa8000.base.widget.StateBarLayout;
import com.oa8000.component.selectuser.adapter.AccomplishAdapter;
import com.oa8000.component.selectuser.adapter.SelectDeptAdapter;
import com.oa8000.component.selectuser.adapter.SelectGroupAdapter;
import com.oa8000.component.selectuser.adapter.SelectPostAdapter;
import com.oa8000.component.selectuser.adapter.SelectUserAdapter;
import com.oa8000.component.selectuser.manager.SelectManager;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.contacts.activity.SideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选人
 *
 */
@SuppressLint("ResourceAsColor")
public class SelectUserActivity extends OaBaseActivity {
	/**
	 * 返回上一级按钮
	 */
	private RelativeLayout backFinish;
	/**
	 * 联系人搜索结构
	 */
	private RelativeLayout contactSearch;
	/**
	 * 已选中TextView
	 */
	private TextView selectOver;
	/**
	 * 人员TextView
	 */
	private TextView personAge;
	/**
	 * 部门TextView
	 */
	private TextView dept;
	/**
	 * 岗位TextView
	 */
	private TextView quarter;
	/**
	 * 用户组TextView
	 */
	private TextView group;
	/**
	 * 所有已选中
	 */
	private ImageView viewAllSelected;
	/**
	 * 人员
	 */
	private ImageView viewPersonage;
	/**
	 * 部门
	 */
	private ImageView viewDept;
	/**
	 * 岗位
	 */
	private ImageView viewQuarter;
	/**
	 * 用户组
	 */
	private ImageView viewGroup;
	/**
	 * 通讯录人员集合adapter
	 */
	private SelectUserAdapter contactPersonAdapter;
	/**
	 * 部门adapter
	 */
	private SelectDeptAdapter selectDeptAdapter;
	/**
	 * 岗位adapter
	 */
	private SelectPostAdapter postAdapter = new SelectPostAdapter();
	/**
	 * 用户组adapter
	 */
	private SelectGroupAdapter selectGroupAdapter;

	/**
	 * Adapter for the "already selected" tab; it is rebuilt on each visit so that it wraps the
	 * current accomplishList.
	 */
	private AccomplishAdapter accomplishAdapter;
	/**
	 * 字符侧边栏
	 */
	private SideBar sideBar;

	/**
	 * The single list shared by all tabs; each tab swaps in its own adapter and item click
	 * listener.
	 */
	private ListView listView;
	/**
	 * 人员列表
	 */
	private List<SelectModel> personLists = new ArrayList<SelectModel>();
	/**
	 * 人员集合
	 */
	private List<SelectModel> accomplishList = new ArrayList<SelectModel>();
	/**
	 * 显示行政结构列表
	 */
	private List<SelectModel> showList = new LinkedList<SelectModel>();
	/**
	 * 用户组列表
	 */
	private List<SelectModel> groupList = new LinkedList<SelectModel>();
	/**
	 * 部门数据
	 */
	private List<SelectModel> showVariousList = new LinkedList<SelectModel>();

	/**
	 * 显示用户组列表
	 */
	private List<SelectModel> showGroupList = new LinkedList<SelectModel>();
	/**
	 * 箭头关闭标识,初始为true
	 */
	private boolean closeFlg = true;
	/**
	 * 岗位列表
	 */
	private List<SelectModel> postList = new LinkedList<SelectModel>();
	/**
	 * 显示岗位列表
	 */
	private List<SelectModel> showPostList = new LinkedList<SelectModel>();

	/**
	 * 已完成
	 */
	private TextView accomplish;
	/**
	 * 联系人列表
	 */
	private List<SelectModel> showPersonList;
	/**
	 * 初始加载类型 1:个人联系人 2:部门 3:岗位 4:公共群组
	 */
	private int searchType = 1;
	/**
	 * 下级数据LayoutId
	 */
	private LinearLayout addressView3;

	/**
	 * Tab containers hidden by initView according to companyFlg. The fields are only assigned in
	 * initTab, so initTab must run first.
	 */
	private LinearLayout addressView4;

	private LinearLayout addressView5;

	private LinearLayout addressView6;

	/**
	 * Heading whose text initTab picks from companyFlg.
	 */
	private TextView addressList;
	/**
	 * 选人参数值。参数值：0、选人，1、选部门，2、选岗位，4、选人员组
	 */
	private int companyFlg = 1;
	/**
	 * 选择类型  1:单选 ,2:多选
	 */
	private int selectFlg = 2;
	/**
	 * 是否Activity返回 0 false 1 true
	 */
	private int unActivity = 1;
	/**
	 * 初始记录值
	 */
	private int numCount = 0;
	/**
	 * 标签Click监听器
	 */
	private myTabClickListener myTab = new myTabClickListener();
	/**
	 * 搜索Click监听器
	 */
	private searchOnClickListener searchClick = new searchOnClickListener();
	/**
	 * 用户id字符串，多个以分号隔开
	 */
	private String idListStr;
	/**
	 * 用户姓名字符串，多个以分号隔开
	 */
	private String nameListStr;
	/**
	 * 赋值选中用户id数组
	 */
	private String[] stringIdList;
	/**
	 * 赋值选中用户姓名数组
	 */
	private String[] stringNameList;
	/**
	 * 用户id字符串，多个以分号隔开
	 */
	private String selectUserIdList="";
	/**
	 * 部门id字符串，多个以分号隔开
	 */
	private String selectDeptIdList="";
	/**
	 * 用户组查找状态
	 */
	private Boolean showAllGroupFlag = true;
	/**
	 * 其他参数
	 */
	private String otherData = "";
	/**
	 * 用户信息通信接口实例
	 */
	public static  SelectUserCallInterface selectUserCallInterface;

	/**
	 * 部门ID
	 */
	private String deptId = "0";
	/**
	 * 岗位id
	 */
	private String postId = "0";
	/**
	 * group
	 */
	private String groupName = "";
	/**
	 * 级别
	 */
	private int level;

	/**
	 * Replaced in onCreate by the "webviewDataModel" parcelable extra, which is null when the
	 * caller sends none; the finish button then skips setSelectData but still puts the value into
	 * the result bundle.
	 */
	private WebviewDataModel webviewDataModel = new WebviewDataModel();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_person);
		// With no extras an empty Bundle is used, so getInt yields 0 and getString yields null; a
		// missing companyFlg therefore means people (0), not the field's default of 1.
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		//选择数据类型：0：人员，1：部门，2：岗位，3：全选,4:用户组
		companyFlg = extras.getInt("companyFlg");
		selectFlg = extras.getInt("selectFlg");
		unActivity = extras.getInt("unActivity");
		idListStr = extras.getString("selectedId");
		nameListStr = extras.getString("selectedName");
		// Parses the "selectedId" and "selectedName" extras into accomplishList before the webview
		// payload is checked.
		getResult();
		webviewDataModel = extras.getParcelable("webviewDataModel");
		// A webview payload carries its own selectedId and selectedName in JSON. The second
		// getResult call appends those entries to the list, or resets the list to empty when the
		// JSON id string is empty or ";;".
		if(webviewDataModel!=null){
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(webviewDataModel.getData());
				idListStr = OaBaseTools.getJasonValue(jsonObject, "selectedId", "");
				nameListStr = OaBaseTools.getJasonValue(jsonObject, "selectedName", "");
				getResult();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// These restriction strings are passed on to every SelectManager load and to the search
		// screen.
		selectUserIdList = extras.getString("selectUserIdList");
		selectDeptIdList = extras.getString("selectDeptIdList");
		//如果传过来的值是分号，说明不限定员工或部门
		if(";;".equals(selectUserIdList)){
			selectUserIdList = "";
		}
		if(";;".equals(selectDeptIdList)){
			selectDeptIdList = "";
		}
		LoggerUtil.e("selectUserIdList/===>" + selectUserIdList);
		// A selection passed in as a list is appended after the entries parsed from the strings.
		List<SelectModel> selectPersonList = (List<SelectModel>) extras.getSerializable("accomplishList");
		if(selectPersonList != null) {
			accomplishList.addAll(selectPersonList);
		}
		numCount = accomplishList.size();
		//状态栏透明，布局延伸到状态栏
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		// The select-all case never builds the UI. The finish() call comes before initView, and
		// onResume has no case for 3.
		if(3 == companyFlg){//如果传入的companyFlg是全选(companyFlg=3)，则直接返回全选结果";;"
			Bundle bundle = new Bundle();
			SelectModel selectModel = new SelectModel();
			selectModel.setUserId(";;");
			selectModel.setUserName(getMessage(R.string.selectAll));
			accomplishList.add(selectModel);
			bundle.putSerializable("selectPerson", (Serializable) accomplishList);
			bundle.putString("selectShow", getMessage(R.string.selectAll));
			bundle.putString("selectShowId", ";;");
			bundle.putInt("companyFlg",companyFlg);
			Intent intent = this.getIntent();
			intent.putExtras(bundle);
			// Result code 2 is the same code the finish button uses, so the caller reads both
			// results from the same keys.
			setResult(2, intent);
			this.finish();
		}else {
			initView();
		}
	}
	/**
	 * Needs a nameListStr that is not null and splits into at least as many parts as the ids.
	 * Example: ids ";a;b;" lose the trailing and then the leading semicolon to become "a;b", which
	 * gives ["a","b"]. Names ";x;y;" lose the leading semicolon to become "x;y;", and split drops
	 * the trailing empty part, giving ["x","y"].
	 */
	public void getResult() {
		if(idListStr != null && !"".equals(idListStr) && !";;".equals(idListStr)){
			boolean end = idListStr.substring(idListStr.length()-1,idListStr.length()).equals(";");
			if(end){
				SelectUserActivity.this.idListStr = idListStr.substring(0, idListStr.length() - 1);
			}
			if(idListStr.substring(0,1).equals(";")){
				SelectUserActivity.this.idListStr = idListStr.substring(1, idListStr.length());
			}
			//截取分号，赋值用户集合
			stringIdList = idListStr.split(";");
			// A leading ';' in names is removed as well, so names line up with the ids.
			if(nameListStr.startsWith(";")){
				nameListStr = nameListStr.substring(1);
			}
			stringNameList = nameListStr.split(";");
			for(int i=0;i<stringIdList.length;i++){
				SelectModel userInfo = new SelectModel();
				// companyFlg decides which id and name fields of the model are filled. Any other
				// value adds a model with none of them set.
				if(companyFlg == 0) { //人员赋值
					userInfo.setUserId(stringIdList[i]);
					userInfo.setUserName(stringNameList[i]);
				}else if (companyFlg == 1) { //部门赋值
					userInfo.setDeptId(stringIdList[i]);
					userInfo.setName(stringNameList[i]);
				}else if (companyFlg == 2) { //岗位赋值
					userInfo.setHrPostId(stringIdList[i]);
					userInfo.setPostName(stringNameList[i]);
				}else if (companyFlg == 4) { //用户组赋值
					userInfo.setUserGroupId(stringIdList[i]);
					userInfo.setGroupName(stringNameList[i]);
				}
				accomplishList.add(userInfo);
			}
			numCount = accomplishList.size();
		}else{
			// With no usable ids the list is replaced, which discards entries added by an earlier
			// call.
			accomplishList = new ArrayList<SelectModel>();
		}
	}

	/**
	 * Runs again after the search screen returns, so initTab re-finds the views and refreshes the
	 * count. For companyFlg 0 every tab stays visible; for 1, 2 and 4 three containers are hidden
	 * and the matching tab is marked.
	 */
	@Override
	protected void initView() {
		StateBarLayout stateBarLayout = (StateBarLayout)findViewById(R.id.select_person_bar);
		stateBarLayout.showWhiteBar();
		//头部初始化
		initTab();
		if (companyFlg == 1) {
			addressView3.setVisibility(View.GONE);
			addressView5.setVisibility(View.GONE);
			addressView6.setVisibility(View.GONE);
			viewDept.setVisibility(View.VISIBLE);
			dept.setTextColor(OaBaseTools.getSkinColor(R.color.color_main));
		} else if (companyFlg == 2) {
			addressView3.setVisibility(View.GONE);
			addressView4.setVisibility(View.GONE);
			addressView6.setVisibility(View.GONE);
			viewQuarter.setVisibility(View.VISIBLE);
			quarter.setTextColor(OaBaseTools.getSkinColor(R.color.color_main));
		} else if (companyFlg == 4){
			addressView3.setVisibility(View.GONE);
			addressView4.setVisibility(View.GONE);
			addressView5.setVisibility(View.GONE);
			viewGroup.setVisibility(View.VISIBLE);
			group.setTextColor(OaBaseTools.getSkinColor(R.color.color_main));
		}
		initSearch();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// onActivityResult runs before onResume, so the tab that onResume then rebuilds already
		// sees the list returned by the search screen.
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle;
		System.out.println("requestCode================---"+requestCode);
		// 10010 is the request code used by searchOnClickListener to start SearchUserActivity.
		if (requestCode == 10010) {
			if (data != null) {
				bundle = data.getExtras();
				// A new list object is created. Adapters and listeners built earlier still hold
				// the old list until onResume rebuilds them.
				accomplishList = new ArrayList<SelectModel>();
				accomplishList.addAll((List<SelectModel>)bundle.getSerializable("accomplishList"));
			}
			numCount = accomplishList.size();
			initView();
		}
	}

	/**
	 * 搜索框初始化
	 */
	private void initSearch() {
		contactSearch = (RelativeLayout)findViewById(R.id.select_search);
		contactSearch.setOnClickListener(searchClick);

	}

	/**
	 * tab控件初始化
	 */
	public void initTab(){
		// Called again after every selection change to refresh the count label; each call re-finds
		// the views, sets their texts and rebinds the listeners.
		backFinish = (RelativeLayout)findViewById(R.id.backFinish);
		backFinish.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				onBackPressed();
			}
		});
		accomplish = (TextView)findViewById(R.id.accomplish);
		// Builds the result. With multiple choice, the ids and names are joined with a trailing
		// ";". For example, people A (id 1) and B (id 2) give selectId "1;2;" and selectName
		// "A;B;". With single choice, people take entry 0, and the other types keep the values of
		// the last entry the loop visits.
		accomplish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
			if (unActivity == 1) {
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("selectPerson", (Serializable) accomplishList);
				String selectName = "";
				String selectId = "";
				for (int i = 0; i < accomplishList.size(); i++) {
					if (companyFlg == 0) { //人员赋值
						if (selectFlg == 1 ) { //单选
							selectName = accomplishList.get(0).getUserName();
							selectId = accomplishList.get(0).getUserId();
						} else { //多选
							if (selectId == "") { //第一次赋值
								selectName = accomplishList.get(i).getUserName() + ";";
								selectId = accomplishList.get(i).getUserId() + ";";
							} else { //二次赋值累计
								selectName += accomplishList.get(i).getUserName() + ";";
								selectId += accomplishList.get(i).getUserId() + ";";
							}
						}
					} else if (companyFlg == 1) { //部门赋值
						if (selectFlg == 1 ) { //单选
							selectName = accomplishList.get(i).getName();
							selectId = accomplishList.get(i).getDeptId();
						} else { //多选
							if (selectId == "") { //第一次赋值
								selectName = accomplishList.get(i).getName() + ";";
								selectId = accomplishList.get(i).getDeptId() + ";";
							} else { //二次赋值累计
								selectName += accomplishList.get(i).getName() + ";";
								selectId += accomplishList.get(i).getDeptId() + ";";
							}
						}
					} else if (companyFlg == 2) { //岗位赋值
						if (selectFlg == 1 ) { //单选
							selectName = accomplishList.get(i).getPostName();
							selectId = accomplishList.get(i).getHrPostId();
						} else { //多选
							if (selectId == "") { //第一次赋值
								selectName = accomplishList.get(i).getPostName() + ";";
								selectId = accomplishList.get(i).getHrPostId() + ";";
							} else { //二次赋值累计
								selectName += accomplishList.get(i).getPostName() + ";";
								selectId += accomplishList.get(i).getHrPostId() + ";";
							}
						}
					} else if (companyFlg == 4) { //用户组赋值
						if (selectFlg == 1 ) { //单选
							selectName = accomplishList.get(i).getGroupName();
							selectId = accomplishList.get(i).getUserGroupId();
						} else { //多选
							if (selectId == "") { //第一次赋值
								selectName = accomplishList.get(i).getGroupName() + ";";
								selectId = accomplishList.get(i).getUserGroupId() + ";";
							} else { //二次赋值累计
								selectName += accomplishList.get(i).getGroupName() + ";";
								selectId += accomplishList.get(i).getUserGroupId() + ";";
							}
						}
					}
				}
				bundle.putString("selectShow", selectName);
				LoggerUtil.e("------------selectShow------------" + selectName);
				bundle.putString("selectShowId", selectId);
				LoggerUtil.e("------------selectShowId------------" + selectId);
				bundle.putInt("companyFlg", companyFlg);
				// The same strings go into a JSON object with the keys idList and nameList, which
				// is stored on the webview model for a caller that started this screen from a web
				// page.
				JSONObject  jsonObject = new JSONObject();
				try {
					jsonObject.put("idList",selectId);
					jsonObject.put("nameList",selectName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String resultJsonStr = jsonObject.toString();
				if(webviewDataModel!=null) {
					webviewDataModel.setSelectData(resultJsonStr);
				}
				bundle.putParcelable("webviewDataModel",webviewDataModel);
				bundle.putSerializable("accomplishList", (Serializable) accomplishList);
				Intent intent = SelectUserActivity.this.getIntent();
				intent.putExtras(bundle);
				// The result is set before finish() so that it reaches the caller. The static
				// callback gets the same accomplishList.
				setResult(2, intent);
				selectUserComCall();
				SelectUserActivity.this.finish();
			}
			}

		});

		// The count is appended to the localized label and followed by ")".
		numCount = accomplishList.size();
		accomplish.setText(getMessage(R.string.accomplish) + numCount + ")");
		selectOver = (TextView)findViewById(R.id.select_over);
		selectOver.setText(R.string.alreadySelect);
		addressList = (TextView)findViewById(R.id.addressList);
		if (companyFlg == 0) {//人员
			addressList.setText(R.string.selectPerson);
		} else if (companyFlg == 1) {//部门
			addressList.setText(R.string.selectDepr);
		} else if (companyFlg == 2) {//岗位
			addressList.setText(R.string.selectPost);
		} else if (companyFlg == 4) {//用户组
			addressList.setText(R.string.selectGroup);
		}
		addressView3 = (LinearLayout)findViewById(R.id.addressView3);
		addressView4 = (LinearLayout)findViewById(R.id.addressView4);
		addressView5 = (LinearLayout)findViewById(R.id.addressView5);
		addressView6 = (LinearLayout)findViewById(R.id.addressView6);
		personAge = (TextView)findViewById(R.id.personage);
		personAge.setText(R.string.selecterUserTitle);
		dept = (TextView)findViewById(R.id.dept);
		// The department and post tabs use a different label when that type is the one being
		// selected.
		if (companyFlg == 1) {//部门
			dept.setText(R.string.selecterDeptTit);
		} else {
			dept.setText(R.string.selecterDeptTitle);
		}
		quarter = (TextView)findViewById(R.id.quarter);
		if (companyFlg == 2) {//岗位
			quarter.setText(R.string.selecterPostTit);
		} else {
			quarter.setText(R.string.selecterPostTitle);
		}
		group = (TextView)findViewById(R.id.group);
		group.setText(R.string.selecterGroupTitle);
		//底部箭头
		viewAllSelected = (ImageView)findViewById(R.id.viewAllSelected);
		viewPersonage = (ImageView)findViewById(R.id.viewPersonage);
		viewDept = (ImageView)findViewById(R.id.viewDept);
		viewQuarter = (ImageView)findViewById(R.id.viewQuarter);
		viewGroup = (ImageView)findViewById(R.id.viewGroup);
		//Tab按钮邦定
		selectOver.setOnClickListener(myTab);
		personAge.setOnClickListener(myTab);
		dept.setOnClickListener(myTab);
		quarter.setOnClickListener(myTab);
		group.setOnClickListener(myTab);
		listView = (ListView)findViewById(R.id.people_list);
		// Touches are forwarded to the activity's onTouchEvent. Returning false leaves scrolling
		// and item clicks to the list.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onTouchEvent(event);
				return false;
			}
		});
		sideBar = (SideBar)findViewById(R.id.sideBar);
	}

	/**
	 * 标签Click监听器
	 *
	 */
	public class myTabClickListener implements OnClickListener{
		/**
		 * The tab is highlighted on every tap, but its content is only reloaded when searchType
		 * changes. searchType 0 is the selected tab and 1 to 4 are people, department, post and
		 * group; the side bar shows only on the people tab.
		 */
		@Override
		public void onClick(View view) {
			onFocused(view.getId());
			switch (view.getId()) {
				case R.id.select_over:
					if (searchType != 0) {
						searchType = 0;
						//已选人员
						accomplishPerson();
						sideBar.setVisibility(View.GONE);
					}
					break;
				case R.id.personage:
					if (searchType != 1) {
						searchType = 1;
						//人员显示
						initPersonAll();
					}
					break;
				case R.id.dept:
					if (searchType != 2) {
						searchType = 2;
						//部门显示
						initDatas();
						sideBar.setVisibility(View.GONE);
					}
					break;
				case R.id.quarter:
					if (searchType != 3) {
						searchType = 3;
						//岗位显示
						initQuarter();
						sideBar.setVisibility(View.GONE);
					}
					break;
				case R.id.group:
					if (searchType != 4) {
						searchType = 4;
						//用户组显示
						initGroup();
						sideBar.setVisibility(View.GONE);
					}
					break;
			}
		}
	}

	/**
	 * 搜索Click监听器
	 *
	 */
	public class searchOnClickListener implements OnClickListener {

		/**
		 * Fast repeated taps are ignored so only one search screen starts. It receives the current
		 * selection and restrictions and returns its list through onActivityResult with 10010.
		 */
		@Override
		public void onClick(View view) {

			if (!SingleClickSync.isFastDoubleClick()) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("accomplishList", (Serializable) accomplishList);
				bundle.putInt("companyFlg", companyFlg);
				bundle.putInt("selectFlg", selectFlg);
				bundle.putString("selectUserIdList", selectUserIdList);
				Intent intent = new Intent(SelectUserActivity.this, SearchUserActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 10010);
			}
		}
	}

	/**
	 * Clears every tab's arrow and color, then marks only the tapped one.
	 */
	private void onFocused(int id){
		initTabState();
		switch (id) {
			case R.id.select_over:
				viewAllSelected.setVisibility(View.VISIBLE);
				selectOver.setTextColor(OaBaseTools.getSkinColor(R.color.color_main));
				break;
			case R.id.personage:
				viewPersonage.setVisibility(View.VISIBLE);
				personAge.setTextColor(OaBaseTools.getSkinColor(R.color.color_main));
				break;
			case R.id.dept:
				viewDept.setVisibility(View.VISIBLE);
				dept.setTextColor(OaBaseTools.getSkinColor(R.color.color_main));
				break;
			case R.id.quarter:
				viewQuarter.setVisibility(View.VISIBLE);
				quarter.setTextColor(OaBaseTools.getSkinColor(R.color.color_main));
				break;
			case R.id.group:
				viewGroup.setVisibility(View.VISIBLE);
				group.setTextColor(OaBaseTools.getSkinColor(R.color.color_main));
				break;
		}
	}

	/**
	 * tab标签下划线初始化，颜色初始化
	 *
	 */
	private void initTabState(){
		//底部箭头设置不可视
		viewAllSelected.setVisibility(View.INVISIBLE);
		// The arrows become INVISIBLE rather than GONE, so the header layout keeps its width.
		viewPersonage.setVisibility(View.INVISIBLE);
		viewDept.setVisibility(View.INVISIBLE);
		viewQuarter.setVisibility(View.INVISIBLE);
		viewGroup.setVisibility(View.INVISIBLE);
		//字体颜色重置
		selectOver.setTextColor(SelectUserActivity.this.getResources().getColor(R.color.text_black));
		personAge.setTextColor(SelectUserActivity.this.getResources().getColor(R.color.text_black));
		dept.setTextColor(SelectUserActivity.this.getResources().getColor(R.color.text_black));
		quarter.setTextColor(SelectUserActivity.this.getResources().getColor(R.color.text_black));
		group.setTextColor(SelectUserActivity.this.getResources().getColor(R.color.text_black));
	}

	/**
	 * 已选人员列表显示
	 */
	public void accomplishPerson(){
		// Tapping an entry unchecks the model and removes it from the selection. Entries added
		// from the people tab are the same objects shown there, so the check mark clears there
		// too. initTab then shows the new count.
		accomplishAdapter = new AccomplishAdapter(accomplishList,SelectUserActivity.this, SelectUserActivity.this, searchType, companyFlg, numCount);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				accomplishList.get(position).setChecked(false);
				accomplishList.remove(position);
				numCount = accomplishList.size();
				accomplishAdapter.notifyDataSetChanged();
				initTab();
			}
		});
		listView.setAdapter(accomplishAdapter);
	}

	/**
	 * 已选记录数设置
	 * @param accomplishNumber 已选记录数
	 */
	public void setAccomplish(int accomplishNumber) {
		// Only rewrites the label and leaves numCount unchanged.
		accomplish.setText(getMessage(R.string.accomplish) +
				accomplishNumber + ")");
	}

	/**
	 * 联系人初始化
	 */
	public void initPersonAll(){
		// On the first call the cache is empty, so the fetch starts and an empty list is shown.
		// The callback fills the cache and calls this method again to show the rows.
		sideBar.setVisibility(View.VISIBLE);
		showPersonList = new ArrayList<SelectModel>();
		if (personLists.size() == 0) {
			//获取人员list数据
			fetchAllUserList();
		}
		showPersonList.addAll(personLists);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				//选中人员后，对人员进行集合操作
				LoggerUtil.e("username" + showPersonList.get(position).getUserName());
				// When a checked person is tapped, every selected entry with the same userId is
				// removed, walking backwards so that removals don't shift the indexes still to be
				// checked. The object itself is then removed by identity.
				if(showPersonList.get(position).isChecked()){
					showPersonList.get(position).setChecked(false);
					for(int i=accomplishList.size()-1; i>=0; i--){
						if (accomplishList.get(i).getUserId().equals(showPersonList.get(position).getUserId())) {
							accomplishList.remove(i);
						}
					}
					accomplishList.remove(showPersonList.get(position));
					numCount = accomplishList.size();
					initTab();
				}else{
					switch (selectFlg) {
						//单选
						case 1 :
							// Single choice clears every check mark and replaces the whole
							// selection with the tapped person.
							for (int i = 0; i < showPersonList.size(); i++) {
								showPersonList.get(i).setChecked(false);
							}
							showPersonList.get(position).setChecked(true);
							accomplishList.clear();
							accomplishList.add(showPersonList.get(position));
							numCount = accomplishList.size();
							initTab();
							break;
						//多选
						case 2 :
							showPersonList.get(position).setChecked(true);
							accomplishList.add(showPersonList.get(position));
							numCount = accomplishList.size();
							initTab();
							break;

						default:
							showPersonList.get(position).setChecked(true);
							accomplishList.add(showPersonList.get(position));
							numCount = accomplishList.size();
							initTab();
							break;
					}

				}
				//刷新人员adapter
				contactPersonAdapter.notifyDataSetChanged();
			}


		});
		//sidebar滚动操作
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// getPositionForSection gives -1 when no row starts with the letter, and then the
				// list is not moved.
				int position = contactPersonAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}

			}
		});
		// Check marks are rebuilt from the selection by matching userId, so entries from the
		// search screen or from preselected ids show as checked.
		if (accomplishList == null || accomplishList.size() == 0 || showPersonList.size() == 0) {
			for (int i = 0; i < showPersonList.size(); i++) {
				showPersonList.get(i).setChecked(false);
			}
		} else {
			for (int i=0; i < showPersonList.size(); i++) {
				showPersonList.get(i).setChecked(false);
				for (int j=0; j < accomplishList.size(); j++) {
					String selectId = accomplishList.get(j).getUserId();
					if (showPersonList.get(i).getUserId().equals(selectId)) {
						showPersonList.get(i).setChecked(true);
					}

				}
			}
		}
		// The adapter gets the same accomplishList and the activity, so changes made through it
		// act on this screen's selection.
		contactPersonAdapter = new SelectUserAdapter(showPersonList, SelectUserActivity.this, searchType, accomplishList,
				SelectUserActivity.this, numCount, selectFlg);
		listView.setAdapter(contactPersonAdapter);
	}

	/**
	 * 获取人员list
	 */
	public void fetchAllUserList() {
		SelectManager peopleManager = new SelectManager(this);
		// Sends the user and department restrictions, the group flag and the extra parameter with
		// the request.
		peopleManager.fetchAllUserList(selectUserIdList,selectDeptIdList,showAllGroupFlag,otherData, new ManagerCallback<List<SelectModel>>() {
			@Override
			public void setResult(List<SelectModel> list) {
				// personLists is filled only once. A repeated callback cannot duplicate entries.
				// Re-entering initPersonAll rebuilds showPersonList and the adapter from the
				// filled list. An empty reply does not re-enter it, because with an empty list
				// initPersonAll would fetch again.
				if(personLists.size() == 0) {
					personLists.addAll(list);
					showPersonList.addAll(personLists);
				}
				if(personLists.size() > 0) {
					initPersonAll();
				}
			}
		});
	}

	/**
	 * 用户组
	 */
	public void initGroup() {
		// Uses the same cache-then-reload pattern as the people tab. An empty group name asks for
		// all groups.
		sideBar.setVisibility(View.GONE);
		showGroupList = new ArrayList<SelectModel>();
		if(groupList.size() == 0){
			getUserGroupListByName();
		}
		showGroupList.addAll(groupList);
		selectGroupAdapter = new SelectGroupAdapter(companyFlg, showGroupList,
				SelectUserActivity.this, accomplishList, SelectUserActivity.this, numCount, selectFlg);
		//设置箭头是否关闭
		selectGroupAdapter.setCloseFlg(true);
		//实例化监听类
		GroupClickListener groupClickListener = new GroupClickListener(
				accomplishList, selectFlg, selectGroupAdapter,
				SelectUserActivity.this, deptId, selectUserIdList, selectDeptIdList,
				showAllGroupFlag, otherData,companyFlg);
		//设置ListView选择事件
		listView.setOnItemClickListener(groupClickListener);
		listView.setAdapter(selectGroupAdapter);
	}

	/**
	 * 根据用户组名称得到用户组列表
	 */
	public void getUserGroupListByName(){
		// An empty or null reply leaves groupList empty, so the next initGroup fetches again.
		SelectManager selectManager = new SelectManager(this);
		selectManager.getUserGroupListByName(groupName, new ManagerCallback<List<SelectModel>>() {
			@Override
			public void setResult(List<SelectModel> list) {
				if (list == null || list.size() == 0) {
				} else {
					groupList.addAll(list);

					showGroupList.addAll(groupList);
					initGroup();
				}
			}
		});
	}

	/**
	 * 显示界面数据--部门信息
	 */
	public void initDatas() {
		// Shows nothing until treeList has done both of its loads and called back here with a
		// filled showList.
		sideBar.setVisibility(View.GONE);
		showVariousList = new ArrayList<SelectModel>();
		if(showList.size() == 0){
			//得到列表内容数据
			treeList();
		}
		showVariousList.addAll(showList);
		// Department check marks are only synced with the selection when departments are what is
		// being chosen.
		if(companyFlg == 1) { //部门选择

			if (accomplishList == null || accomplishList.size() == 0 || showVariousList.size() == 0) {
				for (int i = 0; i < showVariousList.size(); i++) {
					showVariousList.get(i).setChecked(false);
				}
			} else {
				for (int i=0; i < showVariousList.size(); i++) {
					showVariousList.get(i).setChecked(false);
					for (int j=0; j < accomplishList.size(); j++) {
						String selectId = accomplishList.get(j).getDeptId();
						if (showVariousList.get(i).getDeptId().equals(selectId)) {
							showVariousList.get(i).setChecked(true);
						}

					}
				}
			}
		}
		selectDeptAdapter = new SelectDeptAdapter(showVariousList, SelectUserActivity.this, accomplishList, companyFlg,
				SelectUserActivity.this, numCount, selectFlg);
		//设置箭头是否关闭
		selectDeptAdapter.setCloseFlg(false);
		//实例化点击事件
		DeptClickListener deptClickListener = new DeptClickListener(closeFlg,
				accomplishList, selectFlg, selectDeptAdapter,
				SelectUserActivity.this, deptId, selectUserIdList, selectDeptIdList,
				showAllGroupFlag, otherData,companyFlg);
		listView.setOnItemClickListener(deptClickListener);
		listView.setAdapter(selectDeptAdapter);
	}

	/**
	 * 部门树加载
	 */
	public void treeList(){
		// Two loads in a row. Example: the first reply for deptId "0" adds rows without drawing
		// them and sets deptId to "". The second reply appends its rows to showList and, if it
		// holds any, calls initDatas. Later loads use deptId "" and draw after a single reply.
		SelectManager selectManager = new SelectManager(this);
		selectManager.getDeptAndUserList(deptId, level, selectUserIdList,selectDeptIdList,showAllGroupFlag,
				otherData,companyFlg, new ManagerCallback<List<SelectModel>>() {
			@Override
			public void setResult(List<SelectModel> list) {
				showList.addAll(list);
				// This branch runs only on the second load, and only when the loads returned rows.
				// On the first load deptId is still "0".
				if(!"0".equals(deptId) && showList.size() > 0) {
					showVariousList.addAll(showList);
					initDatas();
				}
				//首次加载后以空部门id再次加载
				if("0".equals(deptId)){
					deptId = "";
					treeList();
				}
			}
		});
	}

	/**
	 * 显示岗位列表
	 */
	public void initQuarter() {
		// Shows nothing until treeQuarter has finished its second load.
		sideBar.setVisibility(View.GONE);
		showPostList = new ArrayList<SelectModel>();
		if(postList.size() == 0){
			//得到列表内容数据
			treeQuarter();
		}
		showPostList.addAll(postList);

		if(companyFlg == 2) {//岗位选择

			if (accomplishList == null || accomplishList.size() == 0 || showPostList.size() == 0) {
				for (int i = 0; i < showPostList.size(); i++) {
					showPostList.get(i).setChecked(false);
				}
			} else {
				for (int i=0; i < showPostList.size(); i++) {
					showPostList.get(i).setChecked(false);
					for (int j=0; j < accomplishList.size(); j++) {
						String selectId = accomplishList.get(j).getHrPostId();
						if (showPostList.get(i).getHrPostId().equals(selectId)) {
							showPostList.get(i).setChecked(true);
						}

					}
				}
			}
		}
		// The post adapter gets the same accomplishList and the activity, so changes made through
		// it act on this screen's selection.
		postAdapter = new SelectPostAdapter(selectFlg, showPostList, SelectUserActivity.this,
				accomplishList, SelectUserActivity.this, companyFlg);
		//设置箭头是否关闭
		postAdapter.setCloseFlg(false);
		//实例化点击事件
		PostClickListener postClickListener = new PostClickListener(postAdapter, SelectUserActivity.this,
				postId, selectUserIdList, selectDeptIdList, showAllGroupFlag, otherData, companyFlg, accomplishList, selectFlg);
		listView.setOnItemClickListener(postClickListener);
		listView.setAdapter(postAdapter);
	}

	/**
	 * 岗位树加载
	 */
	public void treeQuarter(){
		// First load with postId "0": the rows are kept without being drawn, and if there are any,
		// postId becomes the first row's id and the list loads again. For example, a reply of
		// [P1,P2] triggers a load for P1's id; its rows are appended after P1 and P2 and then
		// initQuarter draws. An empty first reply ends the chain with postId still "0".
		new SelectManager(this).getPostList(postId, level, selectUserIdList, selectDeptIdList,
				showAllGroupFlag, otherData, companyFlg,new ManagerCallback<List<SelectModel>>() {
			@Override
			public void setResult(List<SelectModel> list) {
				postList.addAll(list);
				if(!"0".equals(postId)) {
					showPostList.addAll(postList);
					initQuarter();
				}
				//首次加载后以第一个岗位id再次加载
				if("0".equals(postId) && postList.size() > 0){
					postId = postList.get(0).getHrPostId();
					treeQuarter();
				}
			}
		});
	}

	@Override
	public void onResume() {
		// Rebuilds the tab that matches companyFlg on every resume, including the return from the
		// search screen, so check marks match the current selection.
		super.onResume();
		switch (companyFlg){
			//选择人员
			case 0 :
				initPersonAll();
				break;
			//选择部门
			case 1 :
				initDatas();
				break;
			//选择岗位
			case 2 :
				initQuarter();
				break;
			//选择用户组
			case 4 :
				initGroup();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// The static callback is cleared when the screen is destroyed, so a caller has to set it
		// again before each launch to be notified.
		super.onDestroy();
		if (selectUserCallInterface != null) {
			selectUserCallInterface = null;
		}
	}

	/**
	 * 选择用户后回调接口
	 */
	public interface SelectUserCallInterface {
		/**
		 *
		 * @param selectUserList 选中的用户集合
		 */
		public void selectUserCall(List<SelectModel> selectUserList);
	}

	/**
	 * 通知回调接口选中的用户
	 */
	private void selectUserComCall() {
		//如果对象不为空
		if (selectUserCallInterface != null) {
			// Passes the live accomplishList, not a copy.
			selectUserCallInterface.selectUserCall(accomplishList);
		}
	}
}
