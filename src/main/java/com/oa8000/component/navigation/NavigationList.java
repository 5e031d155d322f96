/*
 * Builds a list-screen header and forwards its events to one caller-supplied
 * NavigationListInterface. It inflates a layout holding a NavigationListLayout (the title bar with
 * search and filter) and a NavigationBatchOperationLayout, then adds it to the root view. Whenever
 * the bar's height may change (construction, hiding or showing search, entering or leaving batch
 * mode), setNavigationHeight copies that height onto the outer navigationLayout container.
 * setBatchOperationButtonList wires the edit button to batchOperationAction, which shows the batch
 * bar, hides search and gives the list view a 50dp bottom margin. The cancel callback reverses
 * this. hiddenSearchLayoutViewFlg records whether the caller hid search, so that cancel does not
 * bring it back.
 */
package com.oa8000.component.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.component.navigation.search.SearchModel;
import com.oa8000.component.navigation.sort.SortModel;
import com.oa8000.component.navigation.sortfilter.NavigationSortFilterFragment;

import java.util.List;

import org.json.JSONObject;

/**
 * 类描述：列表navigation的统一封装
 */
public class NavigationList {

    private Context mContext;
    private RelativeLayout listNavigation;
    private NavigationListLayout navigationFragement;
    private NavigationSortFilterFragment navigationSortFragement;
    private NavigationBatchOperationLayout navigationBatchOperationLayout;
    //父view
    private RelativeLayout parentView;
    //父父view
    private ViewGroup navigationLayout;

    /**
     * Set by hiddenSearch and showSearch, and read only in the batch cancel callback.
     */
    private boolean hiddenSearchLayoutViewFlg = false;

    /**
     * The set* methods act as getters: the wrapper calls them to pull sort and search data from
     * the caller. The remaining methods receive forwarded events.
     */
    public interface NavigationListInterface{
        //设置排序列表
        List<SortModel> setSortModelList();
        //设置搜索列表
        List<SearchModel> setSearchModelList();
        //快速搜索调用
        void fastSearchCall(String fastSearchText);
        //更多筛选跳转
        void onFilterClick(JSONObject jsonObject);
        //创建按钮点击事件
        void onCreateClick();
        //排序点击后事件
        void onSortClick(int position, SortModel sortModel);
        //导航点击后事件
        void navigationClick(int position, NavigationTitleModel navigationTitleModel);
        /**
         * These two are forwarded from the filter listener when the detailed search panel opens or
         * closes.
         */
        void onShowDetailSearch();
        void onHideDetailSearch();
    }

    /**
     * 构造函数
     *
     * @param context           上下文
     * @param rootView
     * @param navigationLayout
     * @param navigationListCall
     */
    public NavigationList(Context context, RelativeLayout rootView, ViewGroup navigationLayout, NavigationListInterface navigationListCall) {
        // Fields are assigned before initView and initData, because initData uses
        // navigationFragement and calls setNavigationHeight, which reads navigationLayout.
        mContext = context;
        this.navigationLayout = navigationLayout;
        parentView = rootView;
        initView(rootView);
        initData(navigationListCall);
    }

    /**
     * 初始化页面控件
     */
    private void initView(RelativeLayout rootView){
        // Inflated without a parent and attached to rootView at the end of initView, so the bar
        // overlays the root RelativeLayout.
        listNavigation = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.component_list_navigation, null);

        navigationFragement = (NavigationListLayout) listNavigation.findViewById(R.id.navigation_fragement);
        navigationBatchOperationLayout = (NavigationBatchOperationLayout) listNavigation.findViewById(R.id.navigation_batch_operation);

        rootView.addView(listNavigation);
    }

    /**
     * 设置页面数据
     */
    public void initData(final NavigationListInterface navigationListCall) {

        // With a null callback no listeners are installed, but the height is still synced below.
        if (navigationListCall != null) {

            navigationFragement.setOnCreateClickInterface(new NavigationListLayout.OnCreateClickInterface() {
                @Override
                public void onCreateClick() {
                    navigationListCall.onCreateClick();
                }
            });

            navigationFragement.setOnNavigationClickInterface(new NavigationListLayout.OnNavigationClickInterface() {
                @Override
                public void navigationClick(int position, NavigationTitleModel navigationTitleModel) {
                    navigationListCall.navigationClick(position, navigationTitleModel);
                    // After the caller handles a navigation click, the search list is fetched
                    // again, so the search options match the newly selected item.
                    navigationFragement.setSearchModelList(navigationListCall.setSearchModelList());
                }
            });

            // Initial search options, taken from the caller once during setup.
            navigationFragement.setSearchModelList(navigationListCall.setSearchModelList());

            navigationFragement.setOnFastSearchInterface(new NavigationListLayout.OnFastSearchInterface() {
                @Override
                public void fastSearch(String fastSearch) {
                    navigationListCall.fastSearchCall(fastSearch);
                }
            });

            navigationFragement.setOnFilterClickInterface(new NavigationSortFilterFragment.OnFilterClickInterface() {
                @Override
                public void onFilterClick(JSONObject jsonObject) {
                    navigationListCall.onFilterClick(jsonObject);
                }

                @Override
                public void onHideDetailSearch() {

                    navigationListCall.onHideDetailSearch();

                }

                @Override
                public void onShowDetailSearch() {

                    navigationListCall.onShowDetailSearch();
                }
            });
        }


        // Runs whether or not a callback was given, so the outer container starts at the bar's
        // height.
        setNavigationHeight();
    }

    /**
     * 设置导航外层布局高度
     */
    public void setNavigationHeight() {
        if (navigationLayout != null) {
            // navigationLayout must already have layout params, for example from being inflated
            // inside a parent; the height is written into them.
            ViewGroup.LayoutParams layoutParams = navigationLayout.getLayoutParams();
            // Read fresh on each call, so it reflects whether search or the batch bar is currently
            // shown.
            layoutParams.height = navigationFragement.getNavigationHeight();
            navigationLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置导航不可点击
     */
    public void setNavigationUnclick() {
        navigationFragement.setNavigationUnclick();
    }

    /**
     * 设置导航标题
     *
     * @param titleStr
     */
    public void setNavigationTitle(String titleStr) {
        navigationFragement.setNavigationTitle(titleStr);
    }

    /**
     * 设置导航数据
     *
     * @param titleModels
     */
    public void setNavigationList(List<NavigationTitleModel> titleModels) {
        navigationFragement.setNavigationList(titleModels);
    }

    public void setFilterInitText(int textId) {
        navigationFragement.setFilterInitText(textId);
    }

    public void setFilterInitText(String text) {
        navigationFragement.setFilterInitText(text);
    }

    public void setFilterText(String filterText) {
        navigationFragement.setFilterText(filterText);
    }

    /**
     * 隐藏导航栏右侧按钮
     */
    public void hiddenNavigationRightPart() {
        // Hides the container and the image separately, so the image stays hidden even if the
        // container is shown again later.
        navigationFragement.hiddenNavigationRightPart();
        navigationFragement.hiddenNavigationRightImg();
    }

    /**
     * 显示导航栏文字标题按钮
     */
    public void showNavigationRightPartText() {
        navigationFragement.showNavigationRightPart();
        navigationFragement.showNavigationRightText();
    }

    /**
     * 显示导航栏图标按钮
     */
    public void showNavigationRightPart() {
        navigationFragement.showNavigationRightPart();
        navigationFragement.showNavigationRightImg();
    }

    /**
     * 设置导航栏右侧文字内容
     */
    public void setNavigationRrghtPartTitle(String title) {
        // Writes straight to the right text view, which must exist in the layout.
        navigationFragement.getNavigationRightPartText().setText(title);
    }

    public void setNavigationRightImg(int imgId) {
        navigationFragement.setNavigationRightImg(imgId);
    }

    /**
     * 隐藏快速搜索
     */
    public void hiddenSearch() {
        // The flag is set before hiding, so a later batch cancel keeps search hidden.
        hiddenSearchLayoutViewFlg = true;
        navigationFragement.hiddenSearchLayoutView();
        setNavigationHeight();
    }

    /**
     * 获取导航标题
     * @return
     */
    public String getNavigationTitle() {
        // The title is read back from the TextView, so it returns whatever was last set there.
        return navigationFragement.getNavigationTitle().getText().toString();
    }

    /**
     * 显示快速搜索
     */
    public void showSearch() {
        // Clears the flag, so a later batch cancel will restore search again.
        hiddenSearchLayoutViewFlg = false;
        navigationFragement.showSearchLayoutView();
        setNavigationHeight();
    }

    /**
     * 显示编辑按钮
     */
    public void showNavigationEditLayout() {
        navigationFragement.showNavigationEditLayout();
    }

    /**
     * 隐藏编辑按钮
     */
    public void hiddenNavigationEditLayout() {
        navigationFragement.hiddenNavigationEditLayout();
    }

    /**
     * 批量操作栏数据
     * 设置批量操作按钮数据
     *
     * @param batchOperationList
     */
    public void setBatchOperationButtonList(List<NavigationBottomButtonModel> batchOperationList, final View listView, final NavigationBatchOperationLayout.OnBatchOperationInterface batchOperationInterface) {
        // A null or empty list hides the edit button; otherwise the button is shown. Either way
        // the list is still handed to the batch layout.
        if (batchOperationList != null && batchOperationList.size() > 0) {
            navigationFragement.showNavigationEditLayout();
        } else {
            navigationFragement.hiddenNavigationEditLayout();
        }
        navigationBatchOperationLayout.setBatchOperationButtonList(batchOperationList);
        navigationBatchOperationLayout.setBatchOperationInterface(batchOperationInterface);
        navigationBatchOperationLayout.setCancelInterface(new NavigationBatchOperationLayout.CancelInterface() {
            @Override
            public void cancelAction() {
                // With no batch interface, cancel only restores the height and list margin; search
                // is not re-shown and no cancel event is sent.
                if (batchOperationInterface != null) {
                    // Search comes back only if the caller had not hidden it through hiddenSearch.
                    if(!hiddenSearchLayoutViewFlg){

                        navigationFragement.showSearchLayoutView();
                    }

                    batchOperationInterface.batchOperationCancel();
                }
                // Runs after search visibility changes, so the recomputed height includes the
                // restored search bar. The list margin then drops back to 0.
                setNavigationHeight();
                setListViewMarBom(listView, 0);
            }
        });

        // The edit button enters batch mode with the same list view and interface given here.
        navigationFragement.setBatchButtonClickInterface(new NavigationListLayout.OnBatchButtonInterface() {
            @Override
            public void editButtonClick() {
                batchOperationAction(listView, batchOperationInterface);
            }
        });

    }

    /**
     * 确定listview的底部布局
     *
     * @param listView
     * @param height
     */
    private void setListViewMarBom(View listView, int height) {
        // A fresh params object copies only the width and height. The top margin equals the bar
        // height so the list starts below it, and the bottom margin is given in dp. For example,
        // 50 at density 3 gives 150px, which clears the batch bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(listView.getLayoutParams());
        layoutParams.setMargins(0, navigationFragement.getNavigationHeight(), 0, OaBaseTools.dip2px(mContext, height));
        listView.setLayoutParams(layoutParams);
    }

    /**
     * 左侧按钮显示
     */
    public void showBack(NavigationDetail.OnBackClickInterface onBackClickInterface) {
        // Shows the left button and routes its click to the given back listener.
        navigationFragement.showNavigationLeftPart();
        navigationFragement.setOnBackClickInterface(onBackClickInterface);
    }

    /**
     * 隐藏批量操作按钮
     */
    public void hiddenBatchOperationLayout(){
        // Hides only the batch bar; search visibility and the list margin are left unchanged.
        navigationBatchOperationLayout.hiddenBatchOperationLayout();
    }

    /**
     * 左侧按钮隐藏
     */
    public void hiddenBack(){
        navigationFragement.hiddenNavigationLeftPart();
    }

    /**
     * 批量操作按钮触发
     *
     * @param listView
     */
    public void batchOperationAction(View listView, final NavigationBatchOperationLayout.OnBatchOperationInterface batchOperationInterface) {
        // The caller is told first, then the batch bar takes the current title and is shown with
        // its selection state reset.
        if (batchOperationInterface != null) {
            batchOperationInterface.batchOperationClick();
        }
        navigationBatchOperationLayout.setNavigationTitle(navigationFragement.getNavigationTitle().getText().toString());
        navigationBatchOperationLayout.showBatchOperationLayout();
        navigationBatchOperationLayout.setRestartSelectedAll();
        // Search is hidden before the height is recomputed, so the outer container and the list's
        // top margin match the smaller bar.
        navigationFragement.hiddenSearchLayoutView();
        setNavigationHeight();
        setListViewMarBom(listView, 50);
    }


}
