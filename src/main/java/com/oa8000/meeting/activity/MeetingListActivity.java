/*
 * Lists meetings under two tabs, "joined" and "sent", with a filter form, a quick title search,
 * sort options and a create button gated by rank. Loading goes through the base list class.
 * initData sends the current filters, flags and pageNum to MeetingManager and passes the result to
 * reloadData. Switching tabs resets the search and sets selectMeetingOfMe. The tab's mark is
 * passed to MeetingDetailActivity, where a mark of 0 enables most management actions.
 */
package com.oa8000.meeting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.navigation.NavigationList;
import com.oa8000.component.navigation.NavigationTitleModel;
import com.oa8000.component.navigation.search.SearchModel;
import com.oa8000.component.navigation.sort.SortModel;
import com.oa8000.component.widget.RefreshListView;
import com.oa8000.meeting.adapter.MeetingListAdapter;
import com.oa8000.meeting.manager.MeetingManager;
import com.oa8000.meeting.model.MeetingListCountModel;
import com.oa8000.meeting.model.MeetingListSearch;
import com.oa8000.meeting.model.MeetingModel;
import com.oa8000.trace.activity.TraceBaseListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 会议列表
 */
public class MeetingListActivity extends TraceBaseListActivity<MeetingModel>{

	/**
	 * 会议列表导航
	 */
	private NavigationList navigationList;
	/**
	 * 保存查询类
	 */
	private MeetingListSearch meetingListSearch;
	/**
	 * 会议适配器
	 */
	private MeetingListAdapter adapter;
	/**
	 * 页面标题List
	 */
	private List<NavigationTitleModel> titleList = new ArrayList<>();
	/**
	 * 高级搜索List
	 */
	private List searchList = new ArrayList();
	/**
	 * 标志为发送
	 */
	public static final int MEETINGSEND = 0;
	/**
	 * 标志为加入
	 */
	public static final int MEETINGJOIN = 1;
	
	/**
	 * 发送加入标志
	 */
	private int meetingMark = 1;
	/**
	 * -2 全部
	 0：未开始
	 1：完成
	 2：取消
	 */
	private int orderFlag = -2;
	/**
	 * 我参与的会议 1：我主持的会议 2：我参与的会议
	 */
	private int selectMeetingOfMe = 2;

	/**
	 * 是否是预约 0：非预约 1：预约
	 */
	private int reserveFlag = 0;
	/**
	 * 0：非周期型会议 1：周期型会议
	 */
	private int isPeriodic = 0;
	/**
	 * 周期类型 0：每日 1：每周 2：每月 3：每年
	 */
	private int periodicType = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_simple_list_layout);
		// The search object must exist before initData, because initData reads its title,
		// boardroom and time fields.
		meetingListSearch = new MeetingListSearch();

		// The "joined" tab comes first and is selected, which matches the defaults meetingMark 1
		// and selectMeetingOfMe 2.
		titleList.add(new NavigationTitleModel(getMessage(R.string.meetingMyJoin),MEETINGJOIN,true));// 我参与的
		titleList.add(new NavigationTitleModel(getMessage(R.string.meetingMySend),MEETINGSEND,false));// 我发送的
		initView();
		initData();
	}

	/**
	 * 初始化查询列表
	 * @return 查询列表
	 */
	private List<SearchModel> initSearchModeList() {
		// The list is cleared first so repeated calls do not add the three fields twice.
		searchList.clear();
		searchList.add(new SearchModel("title", getMessage(R.string.traceTitle), "text", new ArrayList()));
		searchList.add(new SearchModel("boardroom", getMessage(R.string.meetingBoardroom), "text",new ArrayList()));
		// The "date1" key is read back separately in onFilterClick.
		searchList.add(new SearchModel("date1", getMessage(R.string.traceDate), "date", new ArrayList()));

		return searchList;
	}
	
	@Override
    protected void initView() {
		/*会议列表导航*/
		navigationList = new NavigationList(MeetingListActivity.this, (RelativeLayout)findViewById(R.id.comm_simple_list), (LinearLayout)findViewById(R.id.head_navigation_layout), new NavigationListImp());
		/*搜索框提示*/
		navigationList.setFilterInitText(R.string.meetingPleaseWriteTheme);
		/*标题*/
		navigationList.setNavigationTitle(getMessage(R.string.meetingMyJoin));
		/*判断权限*/
		if (true == this.checkRank("FUNC2000104003")) {
			// The right part (create) is shown only when the user holds this rank.
			navigationList.showNavigationRightPart();
		}

		navigationList.showBack(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
            	onBackPressed();
            }
        });

		/*顶部导航List*/
		navigationList.setNavigationList(titleList);
		// listView and pageList come from the base class, and the adapter displays that same
		// pageList.
		listView = (RefreshListView) findViewById(R.id.comm_list_view);
		adapter = new MeetingListAdapter(this,R.layout.meeting_comm_list, pageList);
		initListView(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Fast repeated taps are ignored. The tapped position is then shifted down by one
            	// to index pageList, so position 1 opens the first meeting.
            	if(SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                //跳转到详情页
            	/*会议*/
                MeetingModel model = pageList.get(position - 1);
                /*会议ID*/
                String meetingId = model.getMeetingId();

				/*意图*/
				Intent intent;

				intent = new Intent(MeetingListActivity.this, MeetingDetailActivity.class);
				intent.putExtra("meetingId", meetingId);
				// Sends 0 from the "sent" tab and 1 from the "joined" tab. MeetingDetailActivity
				// enables modify, cancel, finish, summary and delete only for 0.
				intent.putExtra("meetingMark", meetingMark);
                MeetingListActivity.this.startActivityRightToLeftAnim(intent, true);
            }
        });
    }

	/**
	 * orderFlag (-2), reserveFlag (0), isPeriodic (0) and periodicType (-1) are never changed in
	 * this class, so every query sends these values together with the current search fields and
	 * page.
	 */
	@Override
    protected void initData() {
		/*会议管理类*/
		MeetingManager manager = new MeetingManager(MeetingListActivity.this);
		/*网络回调*/
		manager.queryMeetingIndexForPage(new ManagerCallback<MeetingListCountModel>() {
			/**
			 * 回调
			 * @param result 返回值
			 */
            @Override
            public void setResult(MeetingListCountModel result) {
                reloadData(result);
            }
        },orderFlag,selectMeetingOfMe,meetingListSearch.getTitle(),reserveFlag,isPeriodic,
				periodicType, meetingListSearch.getBoardroom(), meetingListSearch.getStartTime(),
				meetingListSearch.getEndTime(),
				pageNum,"");
    }

	private class NavigationListImp implements NavigationList.NavigationListInterface {

		@Override
		public void navigationClick(int position, NavigationTitleModel model) {
			// A tab mark of MEETINGSEND (0) queries hosted meetings (selectMeetingOfMe 1), and
			// MEETINGJOIN (1) queries joined ones (2).
			meetingMark = model.getModelMark();
			// Switching tabs drops any filter or quick search and clears the filter text before
			// refreshing.
			meetingListSearch = new MeetingListSearch();
			if (model.getModelMark() == MEETINGSEND) {
				selectMeetingOfMe = 1;
			} else if (MEETINGJOIN == model.getModelMark()) {
				selectMeetingOfMe = 2;
			}
			navigationList.setFilterText("");
			onRefresh(model.getModelMark());
		}

		@Override
		public List<SortModel> setSortModelList() {
			List<SortModel> list = new ArrayList<SortModel>();
			/*默认选中 按开始日期降序排序*/
			list.add(new SortModel("trace_start_time", "desc", getMessage(R.string.traceTimeDesc), true));
			/*按开始日期升序排序*/
			list.add(new SortModel("trace_start_time", "asc", getMessage(R.string.traceTimeAsc), false));
			/*排序升序 按主题进行排序*/
			list.add(new SortModel("trace_title", "asc", getMessage(R.string.traceTitleAsc), false));
			/*排序降序 按主题进行排序*/
			list.add(new SortModel("trace_title", "desc", getMessage(R.string.traceTitleDese), false));
			return list;
		}

		@Override
		public void onSortClick(int position, SortModel model) {

		}

		@Override
		public void onShowDetailSearch() {

		}

		@Override
		public void onHideDetailSearch() {

		}

		@Override
		public void onCreateClick() {
			// Asks the server whether a meeting may be created. The callback starts whatever
			// Intent comes back.
			getMeetingTraceFlag();
		}

		@Override
		public void onFilterClick(JSONObject result) {
			// The filter JSON is mapped onto a new search bean, which replaces any earlier
			// quick-search title. date1 is copied over separately.
			meetingListSearch = OaBaseTools.toBean(result.toString(),MeetingListSearch.class);
			String postSend = OaBaseTools.getJasonValue(result, "date1");
			meetingListSearch.setDate1(postSend);
			if (!OaBaseTools.isEmpty(meetingListSearch.getStartTime())&&!OaBaseTools.isEmpty(meetingListSearch.getEndTime())) {
				// The times are compared as strings, which follows time order only when both use
				// the same fixed-width format. If start is later than end, an alert is shown and
				// no search runs.
				if (meetingListSearch.getStartTime().compareTo(meetingListSearch.getEndTime()) > 0) {
					alert(getMessage(R.string.tracePleaseWriteRightTime));
					return;
				}
			}
			onSearch();
		}

		@Override
		public List<SearchModel> setSearchModelList() {
			return initSearchModeList();
		}

		@Override
		public void fastSearchCall(String result) {
			// Quick search changes only the title and keeps the other current filter fields.
			meetingListSearch.setTitle(result);
			onSearch();
		}
	}

	/**
	 * 是否有新建会议的权限
	 */
	private void getMeetingTraceFlag() {
		/*会议管理类*/
		MeetingManager meetingManager = new MeetingManager(MeetingListActivity.this);
		/*网络回调*/
		meetingManager.getMeetingTraceFlag(new ManagerCallback<Intent>() {
			/**
			 * 回调
			 * @param result 返回值
			 */
			@Override
			public void setResult(Intent result) {
				startActivityRightToLeftAnim(result, true);
			}
		});
	}
}
