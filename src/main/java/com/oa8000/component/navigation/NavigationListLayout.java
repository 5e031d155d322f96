/*
 * A navigation bar view that adds a quick-search row and a drop-down list of titles below the bar
 * it inherits. Construction inflates the search row and the list layout into the inherited lower
 * container, then wires click listeners and an adapter over the shared navigationList. Every click
 * goes through one onClick switch, which drops fast double clicks and forwards each action to
 * optional callbacks that the host sets. The isNavFlg flag tracks whether the drop-down is open:
 * navigationListClick toggles it by sliding the list between -250dp and 0 and rotating the
 * pull-down arrow, and tapping an item closes it. Detail search creates a NavigationFilter lazily
 * and passes it the search model list only when that list has changed since it was last passed.
 */
package com.oa8000.component.navigation;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.component.navigation.search.NavigationFilter;
import com.oa8000.component.navigation.search.SearchModel;
import com.oa8000.component.navigation.sortfilter.NavigationSortFilterFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:有标题的导航
 */
public class NavigationListLayout extends NavigationLayout implements android.view.View.OnClickListener {
    /** 导航View */
    private View navigationListLayout = null;
    /** 导航列表数据 */
    private List<NavigationTitleModel> navigationList = new ArrayList<NavigationTitleModel>();
    /** 导航ListView */
    private ListView navigationListView = null;
    /** 导航列表是否展开标志 */
    protected boolean isNavFlg;
    /** 适配器 */
    protected NavigationListAdapter navigationListAdapter = null;
    /** 搜索导航中隐藏按钮及内容的部分 */
    private LinearLayout navigationDetailSearchLayout;
    /** filterEdit内容 */
    private EditText filterEdit;
    /** 搜索导航按钮 */
    private LinearLayout searchButton;
    /** 上下文 */
    private Context mContext;
    /** 搜索导航View */
    private View navigationSearchLayoutView;
    /** 详细搜索 */
    private NavigationFilter navigationFilter;
    /** 搜索需要显示对象列表 */
    private List<SearchModel> searchModelList = new ArrayList<SearchModel>();
    /** 搜索列表信息是否发生改变标志位 */
    private boolean navigationFilterFlg = false;

    /**
     * Each constructor stores the context before calling init(), because initView inflates its
     * layouts through mContext.
     */
    public NavigationListLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NavigationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public NavigationListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * initView must run first, because initData attaches the item listener and adapter to
     * navigationListView, which initView looks up.
     */
    private void init() {
        initView();
        initData();
    }

    /** 创建按钮点击回调 */
    private OnCreateClickInterface onCreateClickInterface;

    /**
     * 创建按钮点击回调接口
     */
    public static interface OnCreateClickInterface {
        /** 创建按钮点击 */
        void onCreateClick();
    }

    /**
     * 创建按钮点击回调监听
     */
    public void setOnCreateClickInterface(OnCreateClickInterface onCreateClickInterface) {
        // Passing null removes the callback; onClick checks each callback for null before calling
        // it.
        this.onCreateClickInterface = onCreateClickInterface;
    }

    /** 导航列表点击回调 */
    private OnNavigationClickInterface onNavigationClickInterface;

    /**
     * 导航列表点击回调接口
     */
    public static interface OnNavigationClickInterface {
        /**
         * 导航列表点击
         *
         * @param ct 点击的第几条
         * @param mo 点击项信息
         */
        void navigationClick(int ct, NavigationTitleModel mo);
    }

    /**
     * 导航列表点击回调监听
     */
    public void setOnNavigationClickInterface(OnNavigationClickInterface onNavigationClickInterface) {
        this.onNavigationClickInterface = onNavigationClickInterface;
    }

    /** 快速搜索回调接口 */
    private OnFastSearchInterface onFastSearchInterface;

    /**
     * 快速搜索回调接口
     */
    public static interface OnFastSearchInterface {
        /**
         * 快速搜索
         *
         * @param searchStr 搜索内容
         */
        void fastSearch(String searchStr);
    }

    /**
     * 快速搜索回调接口监听设置
     */
    public void setOnFastSearchInterface(OnFastSearchInterface onFastSearchInterface) {
        this.onFastSearchInterface = onFastSearchInterface;
    }

    /** 详细搜索点击回调接口 */
    private NavigationSortFilterFragment.OnFilterClickInterface onFilterClickInterface;

    /**
     * 详细搜索点击回调监听
     */
    public void setOnFilterClickInterface(NavigationSortFilterFragment.OnFilterClickInterface onFilterClickInterface) {
        this.onFilterClickInterface = onFilterClickInterface;
    }

    /** 编辑按钮点击回调接口 */
    private OnBatchButtonInterface batchButtonInterface;

    /**
     * 编辑按钮点击回调接口
     */

    public static interface OnBatchButtonInterface {
        /** 编辑按钮点击 */
        void editButtonClick();
    }

    /**
     * 编辑按钮点击回调监听
     */
    public void setBatchButtonClickInterface(OnBatchButtonInterface batchButtonInterface) {
        this.batchButtonInterface = batchButtonInterface;
    }

    /** 左上角退出按钮点击回调(用于关闭 页面) */
    private NavigationDetail.OnBackClickInterface onBackClickInterface;

    public void setOnBackClickInterface(NavigationDetail.OnBackClickInterface onBackClickInterface) {
        this.onBackClickInterface = onBackClickInterface;
    }

    /**
     * 设置标题
     */
    @Override
    public void setNavigationTitle(String titleName) {
        getNavigationTitle().setText(titleName);
    }

    /**
     * 获取导航的高度
     */
    public int getNavigationHeight() {
        // The height is the 44dp bar plus 48.5dp when the search row is visible, each converted to
        // px separately; for example, with search shown this is dip2px(44) + dip2px(48.5), and
        // with search hidden it is dip2px(44) alone.
        int navHeight = OaBaseTools.dip2px(mContext, 44) +
                (navigationSearchLayoutView.getVisibility() == View.VISIBLE ? OaBaseTools.dip2px(mContext, 48.5f) : 0);
        // On API 21 and later the status bar height is added as well.
        if (Build.VERSION.SDK_INT >= 21) {
            navHeight = navHeight + OaBaseTools.getStatusBarHeight(mContext);
        }
        return navHeight;
    }

    /**
     * 设置搜索列表信息
     *
     * @param searchModelList 搜索列表信息
     */
    public void setSearchModelList(List<SearchModel> searchModelList) {
        // Only the reference is stored, and the list is marked as changed; the NavigationFilter
        // receives it the next time detail search opens, not now.
        this.searchModelList = searchModelList;
        navigationFilterFlg = true;
    }

    /**
     * 初始化搜索布局
     */
    private void initView() {
        // Inflated with no parent and then added by hand to the lower container, ahead of the list
        // layout, so the search row comes first in that container.
        navigationSearchLayoutView = LayoutInflater.from(mContext).inflate(R.layout.navigation_search_title, null);
        getNavigationOutLayoutdetailBelowLayout().addView(navigationSearchLayoutView);

        //搜索按钮
        searchButton = (LinearLayout) navigationSearchLayoutView.findViewById(R.id.navigation_search_img);
        searchButton.setOnClickListener(this);
        filterEdit = (EditText) navigationSearchLayoutView.findViewById(R.id.filter_edit);
        // Any editor action starts a quick search, whatever its actionId or key event; returning
        // true marks the action as consumed.
        filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                fastSearchAction();
                return true;
            }
        });
        //搜索导航中隐藏按钮及内容的Layout
        navigationDetailSearchLayout = (LinearLayout) navigationSearchLayoutView.findViewById(R.id.navigation_detail_search_layout);
        navigationDetailSearchLayout.setOnClickListener(this);
        TextView commNavigationDetailSearchTitle = (TextView) navigationSearchLayoutView.findViewById(R.id.comm_navigation_detail_search_title);
        commNavigationDetailSearchTitle.setText(getMessage(R.string.commNavigationDetailSearchTitle));

        //导航ListView
        View navigationListLayoutView = LayoutInflater.from(mContext).inflate(R.layout.navigation_listview, null);
        navigationListLayout = navigationListLayoutView.findViewById(R.id.navigation_list_view_layout);
        // The list starts shifted 250dp up, which is the closed position; navigationListClick
        // animates it back to y = 0 to open it.
        navigationListLayout.setY(OaBaseTools.dip2px(mContext, -250));
        getNavigationOutLayoutdetailBelowLayout().addView(navigationListLayoutView);
        //导航ListView
        navigationListView = (ListView) navigationListLayout.findViewById(R.id.navigation_list_view);
    }

    /**
     * 初始化横向导航的按钮Layout
     */
    private void initData() {
        //导航中间及下拉按钮都起到下拉列表显示作用
        getNavigationCenterLayout().setOnClickListener(this);
        //点击隐藏导航列表用布局
        getNavigationBg().setOnClickListener(this);
        //导航右侧按钮
        getRightButtonLayout().setOnClickListener(this);
        //导航左侧按钮（退出、返回）
        getLeftButtonLayout().setOnClickListener(this);
        //导航右侧编辑按钮
        getNavigationEditLayout().setOnClickListener(this);

        // Item taps are handled by NavListOnItemClickListner, which closes the list, updates the
        // title and notifies the host.
        navigationListView.setOnItemClickListener(new NavListOnItemClickListner());

        // The adapter holds the same list instance that setNavigationList refills in place, so
        // calling notifyDataSetChanged is enough to show new entries.
        navigationListAdapter = new NavigationListAdapter(mContext, navigationList);
        navigationListView.setAdapter(navigationListAdapter);
        navigationListAdapter.notifyDataSetChanged();
    }

    /**
     * setNavigationList（设置导航列表）
     *
     * @param navigationList - 导航列表
     */
    public void setNavigationList(List<NavigationTitleModel> navigationList) {
        // The list is cleared and refilled rather than replaced, so the adapter keeps a valid
        // reference to it.
        this.navigationList.clear();
        this.navigationList.addAll(navigationList);

        // The pull-down arrow is shown only for two or more entries; a single entry hides it,
        // since there is nothing to switch to.
        if (navigationList != null && navigationList.size() > 1) {
            showNavigationTitlePullDown();
        } else {
            hiddenNavigationTitlePullDown();
        }

        navigationListAdapter.notifyDataSetChanged();
    }

    /**
     * 不能点击
     */
    public void setNavigationUnclick() {
        // Hides the arrow and detaches item handling, so taps on the entries of an open list then
        // do nothing.
        getNavigationPullDown().setVisibility(View.GONE);
        navigationListView.setOnItemClickListener(null);
    }

    /**
     * 设置快速搜索默认文字
     *
     * @param id
     */
    public void setFilterInitText(int id) {
        // Sets only the hint, which shows while the box is empty; setFilterText sets the actual
        // query text.
        filterEdit.setHint(id);
    }

    /**
     * 设置快速搜索默认文字
     *
     * @param str
     */
    public void setFilterInitText(String str) {
        filterEdit.setHint(str);
    }

    /**
     * (如果快速搜索框有数据)设置快速搜索默认展示文字
     *
     * @param str
     */
    public void setFilterText(String str) {
        filterEdit.setText(str);
    }

    @Override
    public void onClick(View v) {
        // Taps that SingleClickSync reports as a fast double click are dropped before any
        // dispatch.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        // Dispatches on view id; these ids belong to the views that initView and initData register
        // with this listener.
        switch (v.getId()) {
            case R.id.navigation_right_part_layout:
                if (onCreateClickInterface != null) {
                    onCreateClickInterface.onCreateClick();
                }
                break;
            case R.id.navigation_center_layout:
                // The list opens only when there are two or more entries, and the search box loses
                // focus in either case.
                if (navigationList != null && navigationList.size() > 1) {
                    navigationListClick();
                }
                clearFilterEditFocus();
                break;
            case R.id.navigation_bg:
                bgClick();
                break;
            case R.id.navigation_left_part_layout:
                doBack();
                break;
            case R.id.navigation_right_part_edit_layout:
                batchOperationAction();
                break;
            case R.id.navigation_search_img:
                fastSearchAction();
                break;
            case R.id.navigation_detail_search_layout:
                detailSearchAction();
                break;
            default:
                break;
        }
    }

    /**
     * 点击空白处
     */
    private void bgClick() {
        // Hides the background and then toggles the list; when the list is open, this closes it.
        hiddenNavigationBg();
        navigationListClick();
    }

    /**
     * 后退键功能回调(退出页面)
     */
    private void doBack() {
        // The host callback runs first; after that, if the context is an OaBaseActivity, its back
        // animation starts.
        if (onBackClickInterface != null) {
            onBackClickInterface.onBackClick();
        }
        if (mContext instanceof OaBaseActivity) {
            ((OaBaseActivity) mContext).doBackAnim();
        }
    }

    /**
     * 按钮编辑块(编辑，取消编辑，点击)
     */
    private void batchOperationAction() {
        // An open list with two or more entries is closed before the edit callback fires.
        if (isNavFlg) {
            if (navigationList != null && navigationList.size() > 1) {
                navigationListClick();
            }
        }
        if (batchButtonInterface != null) {
            batchButtonInterface.editButtonClick();
        }
    }

    /**
     * 详细搜索块
     */
    private void detailSearchAction() {
        System.out.println("detailSearchAction-------------------");
        // The filter is created once and reused; its callback is reassigned on every opening, so a
        // listener set later still takes effect.
        if (navigationFilter == null) {
            navigationFilter = new NavigationFilter(mContext, getNavigationLayout());
        }
        navigationFilter.setOnFilterClickInterface(onFilterClickInterface);
        if (onFilterClickInterface != null) {
            onFilterClickInterface.onShowDetailSearch();
        }
        // The model list is passed only if setSearchModelList ran since the last opening, and the
        // flag is then cleared.
        if (navigationFilterFlg) {
            navigationFilter.setSearchModelList(searchModelList);
            navigationFilterFlg = false;
        }
        navigationFilter.show();
    }

    /**
     * 快速搜索操作
     */
    private void fastSearchAction() {
        // Without a quick-search listener nothing is searched, but focus is still cleared below;
        // when a listener is set, the box text is sent and the keyboard is closed afterwards.
        if (onFastSearchInterface != null) {
            String searchStr = filterEdit.getText().toString();
            //搜索框为空时传入空字符串
            onFastSearchInterface.fastSearch(searchStr == null ? "" : searchStr);
            //关闭软键盘
            OaBaseTools.closeKeybord(mContext);
        }
        clearFilterEditFocus();
    }

    /**
     * 清除输入框焦点
     */
    private void clearFilterEditFocus() {
        if (filterEdit != null) {
            filterEdit.clearFocus();
        }
    }

    /**
     * 导航ListView展现与隐藏 点击事件
     */
    private void navigationListClick() {
        // When isNavFlg is true the list is open: closing slides it to -250dp, resets the arrow to
        // 0° and hides the background, while opening slides it to 0, turns the arrow to 180° and
        // shows the background.
        if (isNavFlg) {
            navigationListLayout.animate().y(OaBaseTools.dip2px(mContext, -250));
            getNavigationPullDown().animate().rotation(0);
            isNavFlg = false;
            hiddenNavigationBg();
        } else {
            System.out.println("navigationListLayout-----" + navigationListLayout.getHeight());
            navigationListLayout.animate().y(OaBaseTools.dip2px(mContext, 0));
            getNavigationPullDown().animate().rotation(180);
            isNavFlg = true;
            showNavigationBg();
        }
    }

    /**
     * 导航列表项点击事件监听类
     *
     */
    public class NavListOnItemClickListner implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // All entries are unselected first, so that exactly the tapped entry ends up selected.
            for (int ct = 0; ct < navigationList.size(); ct++) {
                //导航列表取消选中
                navigationList.get(ct).setSelectedFlg(false);
            }
            //隐藏导航栏中ListView展示部分
            navigationListLayout.animate().y(OaBaseTools.dip2px(mContext, -251));
            // Closes the list directly rather than through navigationListClick, which is why the
            // arrow and isNavFlg are reset here by hand.
            getNavigationPullDown().animate().rotation(0);
            isNavFlg = false;
            //将点击的导航标题设置为Title;
            NavigationTitleModel mo = navigationList.get(position);
            // Shows the tapped entry as the title and refreshes the adapter so the selection mark
            // updates, then passes the position and model to the host.
            getNavigationTitle().setText(mo.getTitleName());
            mo.setSelectedFlg(true);
            navigationListAdapter.notifyDataSetChanged();
            if (onNavigationClickInterface != null) {
                onNavigationClickInterface.navigationClick(position, mo);
            }
            hiddenNavigationBg();
        }
    }

    /**
     * 显示搜索布局
     */
    public void showSearchLayoutView() {
        // The visibility set here changes the value that getNavigationHeight returns, by 48.5dp.
        navigationSearchLayoutView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏搜索布局
     */
    public void hiddenSearchLayoutView() {
        navigationSearchLayoutView.setVisibility(View.GONE);
    }

    /**
     * 获取搜索View
     */
    public View getNavigationSearchLayoutView() {
        return navigationSearchLayoutView;
    }
}
