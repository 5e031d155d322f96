/*
 * Shows a trace custom view as a scrolling list of selectable rows under a header row of column
 * titles. onCreate reads the view model, macro view id, webview data and, when categoryFlg is set,
 * the category-tree keys from the launching Intent. It then wires the navigation list and the
 * refreshable list and runs initView, initOther and initData in that order. initOther builds the
 * header from the model's phone field list through addView and dip2px, then attaches the roll
 * adapter. Tapping the category bar opens the category chooser for a result, and tapping a row
 * hands that row's choose widget to itemClick.
 */
package com.oa8000.trace.activity.traceview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.oa8000.trace.adapter.TraceViewSelectionRollAdapter;
import com.oa8000.trace.model.TraceCustomViewOverallModel;

/**
 * 选择列表视图
 */
public class TraceViewSelectionRollActivity extends TraceViewSelectionBaseActivity {
    // 标题布局
    private LinearLayout mTitleLayout;
    /**
     * Category bar; it is shown and made clickable only when the Intent's categoryFlg is true.
     */
    private LinearLayout traceViewCategoryLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById below, or each lookup would return
        // null.
        setContentView(R.layout.trace_view_selection_roll);
        //取出参数
        Bundle bundle = getIntent().getExtras();
        // 取出传递的视图模型
        traceCustomViewOverallModel = bundle.getParcelable("traceCustomViewOverallModel");
        traceMacroViewId = bundle.getString("traceMacroViewId");
        // 取出传递的参数
        webviewDataModel = bundle.getParcelable("webviewDataModel");
        //是否有分类菜单
        traceCategoryFlg = bundle.getBoolean("categoryFlg");
        // getBoolean gives false for an absent extra, so the three tree keys are read only for
        // views launched with a category menu.
        if(traceCategoryFlg){
            traceTreeViewId = bundle.getString("traceTreeViewId");
            viewField = bundle.getString("viewField");
            treeField = bundle.getString("treeField");
        }
        navigationList = new NavigationList(this,(RelativeLayout)findViewById(R.id.appliances),(LinearLayout)findViewById(R.id.appliances_head), new NavigationListImp());
        // The model is dereferenced here and in the log line below, so the caller must pass
        // traceCustomViewOverallModel in the extras.
        queryCondition = traceCustomViewOverallModel.getQueryCondition();
        listView = (SwipeMenuRefreshListView)findViewById(R.id.mListView);
        listView.setRefreshLayout((LinearLayout)findViewById(R.id.head_listview),(LinearLayout)findViewById(R.id.foot_listview));
        LoggerUtil.e("traceCustomViewOverallModel++++>"+traceCustomViewOverallModel.getModelName() +traceCustomViewOverallModel.getStyleMark());
        //分类菜单
        traceViewCategoryLayout = (LinearLayout)findViewById(R.id.trace_view_category_layout);
        // When the flag is false the bar keeps the visibility set in the layout, gets no click
        // listener, and traceViewCategoryText is not assigned here.
        if(traceCategoryFlg) {
            traceViewCategoryLayout.setVisibility(View.VISIBLE);
            traceViewCategoryLayout.setOnClickListener(new CategoryNavClickImp());
            traceViewCategoryText = (TextView)findViewById(R.id.trace_view_category);
        }
        // initOther uses listView found above; isStrip is set to false after initOther and before
        // initData, marking this screen as the non-strip style.
        initView();
        initOther();
        isStrip = false;
        initData();
    }
    /**
     * 初始化其它控件
     */
    public void initOther(){
        mTitleLayout = (LinearLayout) findViewById(R.id.titleLayout);

        //选择框占位
        TextView textView = new TextView(this);
        textView.setHeight(dip2px(TraceViewSelectionRollActivity.this, 40));
        textView.setWidth(dip2px(TraceViewSelectionRollActivity.this, 40));
        // INVISIBLE rather than GONE keeps the 40 by 40 dp placeholder taking room at the start of
        // the title row, so the column titles begin after it.
        textView.setVisibility(View.INVISIBLE);
        mTitleLayout.addView(textView);

        //添加标题列
        for (int viewCols = 0; viewCols < traceCustomViewOverallModel.getPhoneFieldList().size(); viewCols++) {
            // One title view per phone field, added in list order after the placeholder; an empty
            // field list leaves only the placeholder.
            mTitleLayout.addView(addView(viewCols));
        }

        listView.setOnItemClickListener(new ItemClickImp());
        // The adapter gets the same model as the title row, so rows and titles are driven by one
        // field list.
        adapter = new TraceViewSelectionRollAdapter(TraceViewSelectionRollActivity.this, R.layout.trace_view_selection_roll_item,pageList, traceCustomViewOverallModel);
        initListView(adapter);
    }

    //dip 转为 px
    public static int dip2px(Context context, float dpValue) {
        // Multiplies by the screen density and adds 0.5 before the cast truncates, which rounds
        // positive results to the nearest pixel: 40 dp at density 1.5 gives 60.5, cast to 60.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //创建控件TextView
    public TextView addView(int viewCols){
        //设置宽高
        TextView viewTitleText = new TextView(TraceViewSelectionRollActivity.this);
        // Height and width must be whole numbers of dp; Integer.parseInt throws
        // NumberFormatException on an empty or non-numeric value, which ends onCreate.
        viewTitleText.setHeight(TraceViewSelectionRollActivity.dip2px(TraceViewSelectionRollActivity.this, Integer.parseInt(traceCustomViewOverallModel.getPhoneFieldList().get(viewCols).getStyle().getHeight())));
        viewTitleText.setWidth(TraceViewSelectionRollActivity.dip2px(TraceViewSelectionRollActivity.this, Integer.parseInt(traceCustomViewOverallModel.getPhoneFieldList().get(viewCols).getStyle().getWidth())));
        //设置边距
        LoggerUtil.e("padding===>"+traceCustomViewOverallModel.getPhoneFieldList().get(viewCols).getStyle().getPaddingLeft()+"<=====>"+traceCustomViewOverallModel.getPhoneFieldList().get(viewCols).getStyle().getPaddingRight());
        // Empty padding strings are replaced with "0" inside the model itself, so later readers of
        // the same style see "0" as well.
        if("".equals(traceCustomViewOverallModel.getPhoneFieldList().get(viewCols).getStyle().getPaddingLeft())){
            traceCustomViewOverallModel.getPhoneFieldList().get(viewCols).getStyle().setPaddingLeft("0");
        }
        if("".equals(traceCustomViewOverallModel.getPhoneFieldList().get(viewCols).getStyle().getPaddingRight())){
            traceCustomViewOverallModel.getPhoneFieldList().get(viewCols).getStyle().setPaddingRight("0");
        }
        // Left and right padding are used as raw pixels, not passed through dip2px, and top and
        // bottom padding stay 0.
        viewTitleText.setPadding(Integer.parseInt(traceCustomViewOverallModel.getPhoneFieldList().get(viewCols).getStyle().getPaddingLeft()), 0, Integer.parseInt(traceCustomViewOverallModel.getPhoneFieldList().get(viewCols).getStyle().getPaddingRight()), 0);
        //设置字体颜色
        viewTitleText.setTextColor(Color.parseColor(traceCustomViewOverallModel.getPhoneFieldList().get(viewCols).getStyle().getColor()));
        //设置字体大小
        if("".equals(traceCustomViewOverallModel.getPhoneFieldList().get(viewCols).getStyle().getFontSize())){
            // An empty font size is written back into the model as "16pt".
            traceCustomViewOverallModel.getPhoneFieldList().get(viewCols).getStyle().setFontSize("16pt");
        }
        // The last two characters, the unit, are cut off and the number is scaled by 4/3 before
        // setTextSize, which reads it as sp: "12pt" becomes 12 / 3 * 4 = 16 and the default "16pt"
        // about 21.33. A size that does not end in a two-character unit fails to parse.
        viewTitleText.setTextSize(Float.parseFloat(traceCustomViewOverallModel.getPhoneFieldList().get(viewCols).getStyle().getFontSize().substring(0, traceCustomViewOverallModel.getPhoneFieldList().get(viewCols).getStyle().getFontSize().length() - 2))/ 3 * 4);
        //设置文字
        viewTitleText.setText(traceCustomViewOverallModel.getPhoneFieldList().get(viewCols).getShowText());
        return viewTitleText;
    }

    /**
     * 跳转分类树操作
     *
     */
    public class CategoryNavClickImp implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Passes the current category so the chooser can start from it.
            Intent intent = new Intent(TraceViewSelectionRollActivity.this,TraceViewCategoryChooseActivity.class);
            // Carries the tree view id and both field names read in onCreate;
            // TRACE_VIEW_CATEGORY_CODE is the request code that identifies the chooser's result.
            Bundle bundle = new Bundle();
            bundle.putString("traceTreeViewId",traceTreeViewId);
            bundle.putString("viewField",viewField);
            bundle.putString("treeField",treeField);
            bundle.putString("chooseCategory",chooseCategoryValue);
            intent.putExtras(bundle);
            startActivityForResult(intent,TRACE_VIEW_CATEGORY_CODE);
        }
    }


    public class ItemClickImp implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The choose widget is looked up inside the tapped row view, so each tap acts on that
            // row's own PopChooseView.
            PopChooseView popChooseView = (PopChooseView) view.findViewById(R.id.trace_roll_popchoose);
            // The position handed to itemClick is one more than the list position, so the first
            // row goes in as 1, while the square and strip screens pass the position unchanged.
            itemClick(popChooseView, position + 1);
        }
    }
}
