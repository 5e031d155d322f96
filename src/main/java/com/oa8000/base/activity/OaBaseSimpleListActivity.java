/*
 * Base for paged list screens: a refresh, sort, search or pull-down resets to page 1 and calls the
 * subclass's initData, while load-more increments pageNum and calls initData again. The subclass
 * is expected to fetch the page for pageNum and hand the result to reloadData(OaBasePageModel),
 * which either replaces or appends to pageList and updates the list view's last-page and loading
 * state. listView must be assigned before initListView or any refresh runs, since every path here
 * dereferences it.
 */
package com.oa8000.base.activity;

import android.os.Bundle;

import com.oa8000.base.adapter.OaBaseSimpleListAdapter;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.model.OaBasePageModel;
import com.oa8000.component.widget.ListRefreshListener;
import com.oa8000.component.widget.RefreshListView;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>OA基础简单的列表显示界面</p>
 */
public abstract class OaBaseSimpleListActivity<T> extends
		OaBaseListActivity implements ListRefreshListener {
	/**
	 * 分页数据
	 */
	protected List<T> pageList = new LinkedList<T>();
	/**
	 * 分页model 数据
	 */
	protected OaBasePageModel pageListModel;
	/**
	 * 列表界面
	 */
	protected RefreshListView listView;
	/**
	 * 适配器
	 */
	protected OaBaseSimpleListAdapter adapter;
	/**
	 * 刷新标记(用于切换类型时)
	 */
	protected int pageMark;
	/**
	 * 第几页
	 */
	protected int pageNum;
	/**
	 * 是否刷新 用true
	 */
	protected boolean isRefreshingFlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paging starts at 1, so the first initData call requests the first page.
		pageNum = 1;
	}

	/**
	 * 
	 * <p>初始化列表界面<br/>
	 * @param adapter  列表适配器
	 */
	protected void initListView(OaBaseSimpleListAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		// Registering this activity routes pull-down and load-more gestures to onDownPullRefresh
		// and onLoadingMore below.
		listView.setOnRefreshListener(this);
	}
	
	/** 重载数据*/
	@Override
	public void reloadData() {
		LoggerUtil.e("BASE SIMPLElISTACTIVITY", "reloadData==>pageMark==>" + pageMark);
		// Reruns a full refresh for the current pageMark, restarting from page 1.
		onRefresh(pageMark);
	}
	
	/**
	 * 
	 * <p>重新装载数据<br/>
	 * @param pageListModel
	 */
	protected void reloadData(OaBasePageModel pageListModel) {
		this.pageListModel = pageListModel;
		// A refresh replaces the list, while load-more appends, so page 2 rows follow page 1 rows.
		if(isRefreshingFlg) {
			pageList.clear();
		}
		pageList.addAll(pageListModel.getPageList());
		adapter.notifyDataSetChanged();
		// Marks the last page when pageNum reaches pageCount; with pageNum 3 and pageCount 3,
		// further load-more is disabled.
		listView.setLastPage((this.pageNum >= this.pageListModel.getPageCount()));
		listView.loadFinish();
	}
	/**
	 * 
	 * <p>初始化数据<br/>
	 */
	protected abstract void initData();
	
	public void onSort() {
		onRefresh(pageMark);
	}
	
	public void onSearch() {
		onRefresh(pageMark);
	}

	public void onRefresh(int pageMark) {
		// Storing the mark first lets later reloadData, onSort and onSearch calls repeat the same
		// mark.
		this.pageMark = pageMark;
		this.isRefreshingFlg = true;
		this.pageNum = 1;
		listView.showLoading(this.getPageMark());
		this.initData();
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onDownPullRefresh() {
		this.isRefreshingFlg = true;
		this.pageNum = 1;
		listView.showLoading(this.getPageMark());
		this.initData();
	}
	/**
	 * 上拉下载下一页
	 */
	@Override
	public void onLoadingMore() {
		this.isRefreshingFlg = false;
		// The flag stays false, so reloadData appends; pageNum goes 1 to 2 on the first load-more.
		this.pageNum ++;
		this.initData();
	}

	private String getPageMark() {
		// Loading key is pageName followed by the mark, so mark 2 gives pageName plus "2".
		return pageName + pageMark;
	}

	@Override
	public void onError() {
		listView.loadFinish();
	}
}
