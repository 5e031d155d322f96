/*
 * Shows a trace custom view as a list of selectable strip-style rows. onCreate reads the view
 * model, macro view id, webview data and, when categoryFlg is set, the category-tree keys from the
 * launching Intent. It then wires the navigation list and list view and runs initView, initOther
 * and initData in that order, with isStrip set to true before initData. initOther attaches the
 * strip adapter and the row click listener and builds no title row. Category taps open the chooser
 * for a result, and row taps pass the row's choose widget with its unshifted position to
 * itemClick.
 */
package com.oa8000.trace.activity.traceview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.model.WebviewDataModel;
import com.oa8000.component.navigation.NavigationList;
import com.oa8000.component.widget.PopChooseView;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuRefreshListView;
import com.oa8000.trace.adapter.TraceViewSelectionStripAdapter;
import com.oa8000.trace.model.TraceCustomViewOverallModel;

public class TraceViewSelectionStripActivity extends TraceViewSelectionBaseActivity {
    private LinearLayout traceViewCategoryLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, or they would return
        // null.
        setContentView(R.layout.trace_view_selection_strip);
        //取出参数
        Bundle bundle = getIntent().getExtras();
        // 取出传递的视图模型
        traceCustomViewOverallModel = bundle.getParcelable("traceCustomViewOverallModel");
        traceMacroViewId = bundle.getString("traceMacroViewId");
        // 取出传递的参数
        webviewDataModel = bundle.getParcelable("webviewDataModel");
        //是否有分类菜单
        traceCategoryFlg = bundle.getBoolean("categoryFlg");
        // The tree keys are read only when categoryFlg is true; getBoolean gives false for an
        // absent extra.
        if(traceCategoryFlg){
            traceTreeViewId = bundle.getString("traceTreeViewId");
            viewField = bundle.getString("viewField");
            treeField = bundle.getString("treeField");
        }
        navigationList = new NavigationList(this,(RelativeLayout)findViewById(R.id.ledger_list_menu),(LinearLayout)findViewById(R.id.head_navigation_layout), new NavigationListImp());
        // The model is dereferenced here and in the log line below, so the caller must pass
        // traceCustomViewOverallModel.
        queryCondition = traceCustomViewOverallModel.getQueryCondition();
        listView = (SwipeMenuRefreshListView)findViewById(R.id.ledger_list_view);
        LoggerUtil.e("traceCustomViewOverallModel++++>"+traceCustomViewOverallModel.getModelName() +traceCustomViewOverallModel.getStyleMark());
        traceViewCategoryLayout = (LinearLayout)findViewById(R.id.trace_view_category_layout);
        // With the flag false the bar keeps its layout visibility, gets no click listener, and
        // traceViewCategoryText is not assigned here.
        if(traceCategoryFlg) {
            traceViewCategoryLayout.setVisibility(View.VISIBLE);
            traceViewCategoryLayout.setOnClickListener(new CategoryNavClickImp());
            traceViewCategoryText =(TextView)findViewById(R.id.trace_view_category);
        }

        initView();
        initOther();
        // This is the only one of the three screens that sets isStrip to true, and it does so
        // after initOther and before initData.
        isStrip = true;
        initData();
    }
    /**
     * 初始化其它控件
     */
    public void initOther(){

        listView.setOnItemClickListener(new ItemClickImp());
        // The adapter shares pageList and the view model, so rows follow the model's field list.
        adapter = new TraceViewSelectionStripAdapter(TraceViewSelectionStripActivity.this, R.layout.trace_view_selection_strip_item,pageList,traceCustomViewOverallModel);
        initListView(adapter);
    }
    /**
     * 跳转分类树操作
     *
     */
    public class CategoryNavClickImp implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(TraceViewSelectionStripActivity.this,TraceViewCategoryChooseActivity.class);
            Bundle bundle = new Bundle();
            // Carries the tree view id and both field names read in onCreate;
            // TRACE_VIEW_CATEGORY_CODE identifies the chooser's result.
            bundle.putString("traceTreeViewId",traceTreeViewId);
            bundle.putString("viewField",viewField);
            bundle.putString("treeField",treeField);
            bundle.putString("chooseCategory",chooseCategoryValue);
            intent.putExtras(bundle);
            // Passes the current category so the chooser can start from it.
            startActivityForResult(intent,TRACE_VIEW_CATEGORY_CODE);
        }
    }


    public class ItemClickImp implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PopChooseView popChooseView = (PopChooseView) view.findViewById(R.id.trace_strip_popchoose);
            // The row's own PopChooseView is passed with the list position as given, so the first
            // row goes in as 0.
            itemClick(popChooseView, position);
        }
    }
}
