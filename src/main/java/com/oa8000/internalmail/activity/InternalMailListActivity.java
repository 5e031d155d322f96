/*
 * Lists internal mails for one folder mark, with folder tabs, quick search, an advanced filter and
 * a create button, all driven by the inner NavigationListImp callbacks. The folder mark comes from
 * the "type" extra and is kept in internalMailPageMark. initData sends that mark, the current page
 * number and the fields of internalMailListSearch to the manager, and reloadData fills the list
 * from the result. Filter, quick-search and tab changes edit or reset internalMailListSearch
 * before starting a new search or refresh. Tapping a row opens the detail screen with the mail id,
 * passing the folder mark as its mail type.
 */
package com.oa8000.internalmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.activity.OaBaseSimpleListActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.navigation.NavigationList;
import com.oa8000.component.navigation.NavigationTitleModel;
import com.oa8000.component.navigation.search.SearchModel;
import com.oa8000.component.navigation.sort.SortModel;
import com.oa8000.component.widget.RefreshListView;
import com.oa8000.internalmail.adapter.InternalMailListAdapter;
import com.oa8000.internalmail.manager.InternalMailManager;
import com.oa8000.internalmail.model.InternalMailListCountModel;
import com.oa8000.internalmail.model.InternalMailListSearch;
import com.oa8000.internalmail.model.InternalMailModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 站内信列表
 *
 */
public class InternalMailListActivity extends OaBaseSimpleListActivity<InternalMailModel> {
	
	private NavigationList navigationList;
	private List<SearchModel> searchList = new ArrayList<>();
	
	private InternalMailManager internalMailManager;
	private InternalMailListSearch internalMailListSearch = new InternalMailListSearch();
	private NavigationTitleModel model;
	private int internalMailPageMark;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The mark is stored both in the local field and in the inherited pageMark field, and 0 is
		// used when the extra is missing.
		internalMailPageMark = getIntent().getIntExtra("type", 0);
		pageMark = internalMailPageMark;
		setContentView(R.layout.comm_simple_list_layout);
		// The manager must exist before initView runs, because initView asks it for the folder
		// tabs.
		internalMailManager = new InternalMailManager(this);
		initView();
		initData();
	}
	
	@Override
	protected void initView() {
		navigationList = new NavigationList(this,
				(RelativeLayout) findViewById(R.id.comm_simple_list),
				(LinearLayout) findViewById(R.id.head_navigation_layout),
				new NavigationListImp());
		navigationList.showBack(new NavigationDetail.OnBackClickInterface() {
			@Override
			public void onBackClick() {
				finish();
			}
		});
		
		List<NavigationTitleModel> navigationList1 = internalMailManager.navigationTitleModel();
		navigationList.setNavigationList(navigationList1);
		// The first tab is unselected first. The loop then selects the first tab whose mark equals
		// the folder mark and shows its title. If no tab matches, model stays unset and the title
		// is not changed.
		navigationList1.get(0).setSelectedFlg(false);
		for (int i = 0; i < navigationList1.size(); i++) {
			NavigationTitleModel model = navigationList1.get(i);
			if(model.getModelMark()==internalMailPageMark){
				this.model = model;
				navigationList.setNavigationTitle(this.model.getTitleName());
				model.setSelectedFlg(true);
				break;
			}
		}
		navigationList.showNavigationRightPart();
		listView = (RefreshListView) findViewById(R.id.comm_list_view);
		adapter = new InternalMailListAdapter(this, R.layout.internalmail_list_item, pageList);

		initListView(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (SingleClickSync.isFastDoubleClick()) {
					return;
				}
				// The click position is shifted down by one before indexing pageList, so position
				// 1 maps to pageList.get(0).
				String mailDetailId = pageList.get(position-1).getMailDetailId();
				Intent intent = new Intent(InternalMailListActivity.this,InternalMailDetailActivity.class);
				intent.putExtra("mailDetailId", mailDetailId);
				// The folder mark is passed as mailType, which the detail screen uses to decide
				// whether to show reply options.
				intent.putExtra("mailType", internalMailPageMark);
				startActivityRightToLeftAnim(intent,true);
			}
		});

	}
	

	@Override
	protected void initData() {

		// The callback hands the result to reloadData. The query sends pageNum, the folder mark
		// and the search bean's fields, with empty strings and -1 filling the positions not taken
		// from the bean.
		ManagerCallback callBack = new ManagerCallback<InternalMailListCountModel>() {
			@Override
			public void setResult(InternalMailListCountModel internalMailListCountModel) {
				reloadData(internalMailListCountModel);
			}
		};

		// 获取数据
		internalMailManager.queryMailList(pageNum,
				internalMailListSearch.getTitle(), internalMailListSearch.getSenderId(),
				"", internalMailListSearch.getReceiveId(), "", internalMailListSearch.getContent(),
				internalMailListSearch.getTitleOrContent(), internalMailListSearch.getAttachmentName(),
				internalMailListSearch.getStartTime(), internalMailListSearch.getEndTime(), -1, 
				internalMailPageMark, "", -1, callBack);
	}
	
	
	private class NavigationListImp implements NavigationList.NavigationListInterface {

		
		@Override
		public List<SearchModel> setSearchModelList() {
			// The list is cleared first so that repeated calls keep exactly six fields. The third
			// argument of each field chooses a text, person or date input.
			searchList.clear();
			//主题
			searchList.add(new SearchModel("title", getMessage(R.string.subject), "text", new ArrayList()));
			//内容
			searchList.add(new SearchModel("content", getMessage(R.string.text), "text", new ArrayList()));
			//附件名称
			searchList.add(new SearchModel("attachmentName", getMessage(R.string.mailAttachmentName), "text", new ArrayList()));
			//发件人
			searchList.add(new SearchModel("senderId", getMessage(R.string.mailSendUser), "person", new ArrayList()));
			//收件人 
			searchList.add(new SearchModel("receiveId", getMessage(R.string.informationReceivePerson), "person", new ArrayList()));
			//时间
			searchList.add(new SearchModel("date1", getMessage(R.string.receiveTime), "date", new ArrayList()));
			return searchList;
		}

		@Override
		public List<SortModel> setSortModelList() {
			// 此处不需要排序筛选
			return null;
		}


		@Override
		public void onSortClick(int group, SortModel sortModel) {
	
			
		}

		@Override
		public void onFilterClick(JSONObject filterJson) {
			
			// The filter JSON is turned into a new search bean that replaces the previous one, and
			// date1 is copied across separately.
			internalMailListSearch = OaBaseTools.toBean(filterJson.toString(), InternalMailListSearch.class);
			internalMailListSearch.setDate1(OaBaseTools.getJasonValue(filterJson, "date1"));
			// The range is checked only when both ends are set. Because start and end are compared
			// as strings, a start that sorts after the end shows an alert and no search runs.
			if (!OaBaseTools.isEmpty(internalMailListSearch.getStartTime()) && !OaBaseTools.isEmpty(internalMailListSearch.getEndTime())) {
				if (internalMailListSearch.getStartTime().compareTo(internalMailListSearch.getEndTime()) > 0) {
					alert(getMessage(R.string.tracePleaseWriteRightTime));
					return;
				}
			} 
			onSearch();
			
		}

		@Override
		public void fastSearchCall(String text) {
			// Quick search changes only titleOrContent, so any filters already applied stay in
			// effect.
			internalMailListSearch.setTitleOrContent(text);
			onSearch();
		}

		@Override
		public void onCreateClick() {
			OaBaseTools.closeKeybord(InternalMailListActivity.this);
			Intent intent = new Intent(InternalMailListActivity.this,InternalMailBuiltActivity.class);
			intent.putExtra("applyFlg", 0);
			startActivityRightToLeftAnim(intent, true);
		}

		@Override
		public void navigationClick(int position, NavigationTitleModel navigationTitleModel) {
			model = navigationTitleModel;
			internalMailPageMark = model.getModelMark();
			// Switching folders drops all filters and clears the filter text before refreshing
			// with the new mark.
			internalMailListSearch = new InternalMailListSearch();
			navigationList.setFilterText("");
			onRefresh(model.getModelMark());
			
		}

		@Override
		public void onHideDetailSearch() {
			System.out.println("高级搜索====隐藏");
		}

		@Override
		public void onShowDetailSearch() {
			System.out.println("高级搜索====显示");
		}

		
	}
	
	

}
