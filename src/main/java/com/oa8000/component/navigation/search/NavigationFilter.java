/*
 * Shows a full-screen popup whose right-hand panel slides in and holds one filter input per
 * SearchModel, then reports the entered values as a JSON object. setSearchModelList copies the
 * models and rebuilds the panel. During the rebuild, getSearchCom turns each model's type string
 * into a component, adds the component's view, and records the component under the model's key in
 * searchComMap. Reset rebuilds the same way and so discards entered values. Confirm asks each
 * recorded component for getResult, passes the JSON to the filter callback and closes. Closing
 * from the touch area, the top strip or confirm goes through hidePop, which notifies
 * onHideDetailSearch before dismissing.
 */
package com.oa8000.component.navigation.search;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.component.navigation.sortfilter.NavigationSortFilterFragment;
import com.oa8000.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航筛选区域
 */
public class NavigationFilter extends PopupWindow implements View.OnClickListener{
    //动画用时
    private static final int ANIM_DURATION = 300;
    /**
     * Must be an Activity, because show() casts it to reach the window's decor view; it is also
     * handed to every component built in getSearchCom.
     */
    private Context mContext;
    //导航区域
    private View navigationLayout;
    //筛选内容区域
    private LinearLayout navigationFilterLayout;
    //筛选重置按钮
    private RelativeLayout navigationSearchResetLayout;
    //导航下拉确认按钮
    private RelativeLayout navigationSearchConfirmLayout;
    //下拉内容层
    private RelativeLayout navigationSearchPullDownLayout;
    //popwindow内容区域
    private LinearLayout navigationPopLayout;
    /**
     * Open/closed state of the pull-down panel, flipped only by navigationSearchClick; show() and
     * hidePop() leave it unchanged.
     */
    protected boolean isNavSearchFlg;
    /**
     * Optional receiver of the filter JSON and of the hide notice; every use is null-checked, so
     * the popup also works without one.
     */
    private NavigationSortFilterFragment.OnFilterClickInterface onFilterClickInterface;
    //筛选初始化列表
    private List<SearchModel> searchModelList = new ArrayList<SearchModel>();
    //筛选view
    private View filterLayout;
    /**
     * Holds one result component per SearchModel key. A later model with the same key replaces the
     * earlier entry, so only its result is sent on confirm, though both views are shown. A rebuild
     * clears all entries and fills them again from the current models.
     */
    private Map<String,SearchBaseCom> searchComMap = new HashMap<String,SearchBaseCom>();
    /**
     * @param context 上下文
     * @param navigationLayout 导航区域
     */
    public NavigationFilter(Context context, View navigationLayout) {
        super(context);
        this.mContext = context;
        this.navigationLayout = navigationLayout;
        // initView must run before initData, because initData attaches click listeners to the
        // views that initView finds.
        iniit(context);
    }

    /**
     * 初始化
     * @param context 上下文
     */
    private void iniit(Context context) {
        filterLayout = LayoutInflater.from(context).inflate(
                R.layout.navigation_filter_layout, null);
        initView(filterLayout);
        setPopupWindow();
        initData();
    }

    /**
     * 设置popwindow讯息
     */
    @SuppressLint("InlinedApi")
    private void setPopupWindow(){
        this.setContentView(this.filterLayout);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes input, including the back key, while it is shown.
        this.setFocusable(true);

        // Fully transparent background, so only the inflated layout's own colours show over the
        // screen.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        this.filterLayout.setOnTouchListener(new View.OnTouchListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The value read here is the pull-down panel's left edge. A finger lifted to the
                // left of it counts as a tap outside the panel; for example, x 120 with the edge
                // at 300 closes the popup.
                int height =  filterLayout.findViewById(R.id.navigation_search_pull_down_layout).getLeft();
                int x=(int) event.getX();

                //点击下拉层左侧区域时关闭
                if (event.getAction()==MotionEvent.ACTION_UP&&x<height) {
                    hidePop();
                }

                // Returns true for every touch that reaches the root, so it is not passed on
                // whether or not it closed the popup.
                return true;
            }
        });
    }

    /**
     * 初始化view
     * @param view view
     */
    private void initView(View view){
        navigationSearchResetLayout = (RelativeLayout)view.findViewById(R.id.navigation_search_reset_layout);
        navigationSearchConfirmLayout = (RelativeLayout)view.findViewById(R.id.navigation_search_confirm_layout);
        navigationFilterLayout = (LinearLayout)view.findViewById(R.id.navigation_filter_layout);
        navigationSearchPullDownLayout = (RelativeLayout)view.findViewById(R.id.navigation_search_pull_down_layout);
        navigationPopLayout = (LinearLayout)view.findViewById(R.id.navigation_filter_pop_content_layout);
    }

    /**
     * 初始化data
     */
    private void initData(){
        navigationSearchResetLayout.setOnClickListener(this);
        navigationSearchConfirmLayout.setOnClickListener(this);
        navigationPopLayout.setOnClickListener(this);
    }

    /***
     * 隐藏筛选pop
     */
    public void hidePop() {
        // Notifies the listener first, then dismisses; confirm reaches here after onFilterClick,
        // so a listener sees the result before the hide notice.
        if (onFilterClickInterface != null) {
            onFilterClickInterface.onHideDetailSearch();
        }
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.navigation_search_reset_layout:
                // Reset rebuilds every component from searchModelList, so all entered values are
                // dropped at once rather than cleared field by field.
                initSearchData();
                break;
            case R.id.navigation_search_confirm_layout:
                searchConfirmClick();
                break;
            case R.id.navigation_filter_pop_content_layout:
                // This is the top strip whose height show() sets; tapping it closes the popup.
                hidePop();
                break;
            default:
                break;
        }
    }

    /**
     * 筛选后执行接口
     * @param onFilterClickInterface
     */
    public void setOnFilterClickInterface(
            NavigationSortFilterFragment.OnFilterClickInterface onFilterClickInterface) {
        this.onFilterClickInterface = onFilterClickInterface;
    }

    /**
     * 筛选内容栏目结合
     * @param searchModelList 内容list
     */
    public void setSearchModelList(List<SearchModel> searchModelList) {
        // Copies into the internal list, so later changes to the caller's list do not change what
        // reset rebuilds; an empty list leaves the panel empty.
        this.searchModelList.clear();
        this.searchModelList.addAll(searchModelList);
        initSearchData();
    }

    /**
     * 初始化筛选数据
     */
    private void initSearchData(){
        if(navigationFilterLayout!=null){
            navigationFilterLayout.removeAllViews();
            // The map is cleared together with the views, so confirm only reads components that
            // are currently shown.
            searchComMap.clear();
            for(int i=0;i<searchModelList.size();i++){
                View view = getSearchCom(searchModelList.get(i));
                // A type that getSearchCom does not recognise yields null and is skipped, with no
                // map entry either.
                if(view!=null){
                    navigationFilterLayout.addView(view);
                }
            }
        }
    }

    /**
     * 通过类型以及标题获取对应的筛选的view
     * @param searchModel 类型
     * @return view
     */
    private View getSearchCom(SearchModel searchModel){
        LinearLayout view = null;
        System.out.println("getSearchCom====" + searchModel.getSearchType());
        // A null search type throws NullPointerException here, since a String switch hashes its
        // value; a type with no case leaves view null and records nothing.
        switch (searchModel.getSearchType()){
            case "text":
                SearchText searchText = new SearchText(mContext,searchModel.getTitle());
                view = searchText.getSearchView();
                searchComMap.put(searchModel.getKey(),searchText);
                break;
            case "date":
                SearchDate searchDate = new SearchDate(mContext, searchModel.getTitle());
                view = searchDate.getSearchView();
                searchComMap.put(searchModel.getKey(),searchDate);
                break;
            case "category":
                // "category" builds the two-level category/template picker, whose result is a
                // category id and a template id joined by "&&".
                SearchCategory searchCategory = new SearchCategory(mContext,searchModel.getTitle(),searchModel.getCategoryModelList());
                view = searchCategory.getSearchView();
                searchComMap.put(searchModel.getKey(),searchCategory);
                break;
            case "categoryMultiple":
                // The multiple variants build a single-list SearchCategory from the init models;
                // its getResult returns the picked real value in mode 1 and the shown label in
                // mode 2.
                SearchCategory searchCategoryMultiple = new SearchCategory(mContext,searchModel.getTitle(),searchModel.getInitModelList(),1);
                view = searchCategoryMultiple.getSearchView();
                searchComMap.put(searchModel.getKey(),searchCategoryMultiple);
                break;
            case "categoryMultipleName":
                SearchCategory searchCategoryMultipleName = new SearchCategory(mContext,searchModel.getTitle(),searchModel.getInitModelList(),2);
                view = searchCategoryMultipleName.getSearchView();
                searchComMap.put(searchModel.getKey(),searchCategoryMultipleName);
                break;
            case "person":
                SearchPerson searchPerson = new SearchPerson(mContext,searchModel.getTitle());
                view = searchPerson.getSearchView();
                searchComMap.put(searchModel.getKey(),searchPerson);
                break;
            case "name":
                SearchUserName searchUserName = new SearchUserName(mContext,searchModel.getTitle());
                view = searchUserName.getSearchView();
                searchComMap.put(searchModel.getKey(), searchUserName);
                break;
            case "choice":
                SearchFollow searchFollow = new SearchFollow(mContext,searchModel.getTitle());
                view = searchFollow.getSearchView();
                searchComMap.put(searchModel.getKey(), searchFollow);
                break;
            case "price":
                SearchPrice searchPrice = new SearchPrice(mContext,searchModel.getTitle());
                view = searchPrice.getSearchView();
                searchComMap.put(searchModel.getKey(), searchPrice);
                break;
            case "time":
                SearchTime searchTime = new SearchTime(mContext, searchModel.getTitle(), 2);
                view = searchTime.getSearchView();
                searchComMap.put(searchModel.getKey(), searchTime);
                break;
            case "dept":
                // The trailing number selects a variant inside SearchPerson; the same class also
                // serves "person" without it.
                SearchPerson searchPersonDept = new SearchPerson(mContext,searchModel.getTitle(),1);
                view = searchPersonDept.getSearchView();
                searchComMap.put(searchModel.getKey(), searchPersonDept);
                break;
            case "post":
                SearchPerson searchPersonPost = new SearchPerson(mContext,searchModel.getTitle(),2);
                view = searchPersonPost.getSearchView();
                searchComMap.put(searchModel.getKey(), searchPersonPost);
                break;
            case "postname":
                SearchUserName searchUserNamePost = new SearchUserName(mContext,searchModel.getTitle(),2);
                view = searchUserNamePost.getSearchView();
                searchComMap.put(searchModel.getKey(), searchUserNamePost);
                break;
            case "deptname":
                SearchUserName searchUserNameDept = new SearchUserName(mContext,searchModel.getTitle(),1);
                view = searchUserNameDept.getSearchView();
                searchComMap.put(searchModel.getKey(), searchUserNameDept);
                break;
            case "processjobs":
                SearchProcessJobs searchProcessJobs = new SearchProcessJobs(mContext,searchModel.getTitle());
                view = searchProcessJobs.getSearchView();
                searchComMap.put(searchModel.getKey(), searchProcessJobs);
                break;
        }
        return view;
    }

    /**
     * 获取对应的结合,并且返回列表
     */
    private void searchConfirmClick(){
        JSONObject searchResult = new JSONObject();
        // Adds one JSON field per map entry, keyed by the model key, e.g. {"type":"C1&&T9"} when
        // the category component stored under key type returns that string.
        for(Map.Entry<String, SearchBaseCom> entry : searchComMap.entrySet()) {
            String key = entry.getKey();
            SearchBaseCom searchBaseCom = entry.getValue();
            try {
                // A failing put is logged and that key is left out; the remaining keys are still
                // sent.
                searchResult.put(key, searchBaseCom.getResult());
            } catch (JSONException e) {
                System.out.println("搜索部品返回值异常====="+e);
                e.printStackTrace();
            }
        }
        if(onFilterClickInterface!=null){
            onFilterClickInterface.onFilterClick(searchResult);
        }
        // Closing after the callback means the listener also receives onHideDetailSearch once the
        // result has been delivered.
        hidePop();
    }

    /**
     * 导航搜索层下拉和关闭
     */
    @SuppressWarnings("deprecation")
    private void navigationSearchClick() {
        // Toggles the pull-down panel by animating its y position, flipping isNavSearchFlg on each
        // call.
        if (isNavSearchFlg == true) {
            navigationSearchPullDownLayout.animate()
                    .y(Util.dip2px(mContext, -((Activity) mContext).getWindowManager()
                            .getDefaultDisplay().getHeight()));
            isNavSearchFlg = false;
        } else {
            navigationSearchPullDownLayout.setVisibility(View.VISIBLE);
            navigationSearchPullDownLayout.animate().y(Util.dip2px(mContext, 49));
            isNavSearchFlg = true;

        }
    }

    /**
     * 显示下拉
     */
    public void show(){

        // Extra height for the top strip; it stays 0 on API 21 and later.
        int top = 0;
        if (Build.VERSION.SDK_INT < 21) {
            ViewGroup content = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
            Rect rect = new Rect();
            navigationLayout.getFocusedRect(rect);
            // Converts the navigation view's focused rect into decor-view coordinates, so rect.top
            // is its distance from the window top; e.g. 50 px gives a strip of 44 dp + 50 px.
            content.offsetDescendantRectToMyCoords(navigationLayout, rect);
            top = rect.top;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) navigationPopLayout
                .getLayoutParams();
        // Changed before showAtLocation, so the popup's first layout already uses the new strip
        // height.
        layoutParams.height = OaBaseTools.dip2px(mContext, 44) + top;
        showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                Gravity.TOP, 0, 0);

        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measured with unspecified size only to learn the panel's natural width, which is the
        // animation's start offset.
        navigationSearchPullDownLayout.measure(h, h);

        // Slides the panel in from the right: translationX runs from its measured width, e.g. 600
        // px, down to 0 over ANIM_DURATION ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                navigationSearchPullDownLayout, "translationX",
                navigationSearchPullDownLayout.getMeasuredWidth(), 0)
                .setDuration(ANIM_DURATION);
        animator.start();
    }

    public interface OnFilterClickInterface {
        void onFilterClick(JSONObject searchResult);
    }
}
