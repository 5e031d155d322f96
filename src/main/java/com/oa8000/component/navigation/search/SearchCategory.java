/*
 * Builds a picker component for the filter panel in one of two shapes. Mode 0 pairs a category
 * LoopView with a template LoopView whose items depend on the chosen category. Modes 1 and 2 show
 * one list of SearchInitModel labels and hide the template part. A selection writes its label into
 * a TextView and stores an index; getResult later treats non-empty text as "picked" and maps the
 * stored index back to ids or values. Focus and clicks on the two TextViews show or hide their
 * LoopViews.
 */
package com.oa8000.component.navigation.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.component.widget.loopview.LoopView;
import com.oa8000.component.widget.loopview.OnItemSelectedListener;
import com.oa8000.trace.model.TraceTemplateCategoryModel;
import com.oa8000.trace.model.TraceTemplateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件-二级下拉
 */
public class SearchCategory implements SearchBaseCom, View.OnClickListener {

    //模板信息
    private List<TraceTemplateCategoryModel> categoryModelList = new ArrayList<TraceTemplateCategoryModel>();
    //部品
    private LinearLayout categoryLayout;
    private LinearLayout linearLayout;
    private TextView categoryTitle;
    private TextView categoryText;
    private LoopView categoryLoopView;
    private TextView templateTitle;
    private TextView templateText;
    private LoopView templateLoopView;
    //当前模板种类
    private List<TraceTemplateModel> templateModelList;
    /**
     * Every category's templates joined in category order; the template picker and getResult use
     * it while no category has been chosen.
     */
    private List<TraceTemplateModel> templateModelAllList = new ArrayList<TraceTemplateModel>();

    //上下文
    private Context mContext;
    //模板种类索引
    private int categoryIndex = 0;
    //模板索引
    private int position;
    //模板种类名称
    private ArrayList<String> list = new ArrayList<String>();
    /**
     * Labels now shown in the template LoopView; position indexes this list, which is built from
     * templateModelList or templateModelAllList depending on whether a category is chosen.
     */
    private ArrayList<String> templatelist = new ArrayList<String>();
    //列表展现形式
    private List<SearchInitModel> searchInitModelList = new ArrayList<SearchInitModel>();
    /**
     * 0 for the category/template pair, 1 or 2 for the single list; any other value leaves the
     * category list empty and makes getResult return an empty string.
     */
    private int typeFlg = 0;

    /**
     * Mode 0 constructor; a null list keeps the empty default, giving empty pickers.
     */
    public SearchCategory(Context context,String title, List<TraceTemplateCategoryModel> categoryModelList) {
        this.mContext = context;
        if(categoryModelList!=null){
            this.categoryModelList = categoryModelList;
        }
        initView();
        initData(title);
    }

    public SearchCategory(Context context,String title, List<SearchInitModel> searchInitModelList,int listNum) {
        this.mContext = context;
        if(searchInitModelList!=null){
            this.searchInitModelList = searchInitModelList;
        }
        // Must be set before initView, which branches on typeFlg to decide which lists to build
        // and what to hide.
        typeFlg = listNum;
        initView();
        initData(title);
    }

    /**
     * 初始化视图
     */
    protected void initView() {
        // Runs first so the all-templates list exists before initTemplateLoopView reads it.
        initTemplateModelAllList();
        categoryLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.component_filter_category, null);
        categoryTitle = (TextView) categoryLayout.findViewById(R.id.filter_category_title);
        categoryText = (TextView) categoryLayout.findViewById(R.id.filter_category_show);
        // Focusable in touch mode so a tap gives the field focus, which the focus listeners below
        // turn into showing its LoopView.
        categoryText.setFocusableInTouchMode(true);
        categoryText.setOnClickListener(this);
        categoryLoopView = (LoopView) categoryLayout.findViewById(R.id.filter_category_loopview);
        templateTitle = (TextView) categoryLayout.findViewById(R.id.filter_template_title);
        templateTitle.setText(R.string.traceTemplate);
        templateText = (TextView)categoryLayout.findViewById(R.id.filter_template_show);
        templateText.setFocusableInTouchMode(true);
        templateText.setOnClickListener(this);
        templateLoopView = (LoopView)categoryLayout.findViewById(R.id.filter_template_loopview);
        linearLayout = (LinearLayout) categoryLayout.findViewById(R.id.filter_category);
        initLoopView();
        if(typeFlg==0){
            initTemplateLoopView();
        }else if (typeFlg==1){
            // Modes 1 and 2 hide the whole template part, leaving only the first list.
            templatePart = (LinearLayout)categoryLayout.findViewById(R.id.filter_template_part);
            templatePart.setVisibility(View.GONE);
        }else if(typeFlg==2){
            templatePart = (LinearLayout)categoryLayout.findViewById(R.id.filter_template_part);
            templatePart.setVisibility(View.GONE);
        }
        setOnFocusChange();
    }

    private void setOnFocusChange(){
        categoryText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    categoryLoopView.setVisibility(View.VISIBLE);
                } else {
                    categoryLoopView.setVisibility(View.GONE);
                }
            }
        });

        templateText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // If the chosen category has no templates, the picker stays hidden and an
                    // alert appears, which needs the context to be an OaBaseActivity; a null list,
                    // as with no categories at all, still opens the empty picker.
                    if(templateModelList != null) {
                        if(templateModelList.size() != 0) {
                            templateLoopView.setVisibility(View.VISIBLE);
                        } else {
                            templateLoopView.setVisibility(View.GONE);
                            String text = ((OaBaseActivity) mContext).getResources().getString(R.string.traceNullCategory);
                            ((OaBaseActivity) mContext).alert(text);
                        }
                    } else {
                        templateLoopView.setVisibility(View.VISIBLE);
                    }
                } else {
                    templateLoopView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initTemplateModelAllList(){
        if(categoryModelList == null){
            return;
        }
        for(int i = 0;i< categoryModelList.size();i++){
            TraceTemplateCategoryModel model = categoryModelList.get(i);
            templateModelAllList.addAll(model.getTemplateModelList());
        }
    }

    /**
     * 初始化模板种类
     */
    private void initLoopView() {
        if(typeFlg ==0){
            for (int i = 0; i < categoryModelList.size(); i++) {
                TraceTemplateCategoryModel model = categoryModelList.get(i);
                list.add(model.getTraceCategoryName());
            }
        }else if(typeFlg==1||typeFlg==2){
            for (int i = 0; i < searchInitModelList.size(); i++) {
                SearchInitModel model = searchInitModelList.get(i);
                list.add(model.getShowValue());
            }
        }
        categoryLoopView.setNotLoop();
        categoryLoopView.setItems(list);
        categoryLoopView.setInitPosition(0);
        categoryLoopView.setItemsVisibleCount(7);
        categoryLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                categoryIndex = index;
                // The label is prefixed with an ideographic space (U+3000); getResult treats any
                // non-empty text as a made choice.
                categoryText.setText("\u3000" + list.get(index));
                // Clearing the template text stops getResult from pairing the old template
                // position with the new category.
                templateText.setText("");
                if(typeFlg==0){
                    initTemplateLoopView();
                }
            }
        });
    }

    /**
     * 获取当前模板种类模板列表
     */
    private void initTemplateLoopView() {

        templatelist.clear();
        // With no categories templateModelList stays null; the size check below is then not
        // reached, because the category text is only filled by a selection from a non-empty list.
        if(categoryModelList.size() > 0)
        {
            templateModelList = categoryModelList.get(categoryIndex)
                    .getTemplateModelList();
        }


        // Before a category is picked, every template is offered. For example, categories A (2
        // templates) and B (3 templates) give 5 entries, and index 3 maps to B's second template
        // in templateModelAllList.
        if(!"".equals(categoryText.getText().toString().trim())){
            if(templateModelList.size() != 0){
                for (int i = 0; i < templateModelList.size(); i++) {
                    TraceTemplateModel model = templateModelList.get(i);
                    templatelist.add(model.getTemplateTitle());
                }
            }
        }else{
            for (int i = 0; i < templateModelAllList.size(); i++) {
                TraceTemplateModel model = templateModelAllList.get(i);
                templatelist.add(model.getTemplateTitle());
            }
        }

        templateLoopView.setNotLoop();
        templateLoopView.setItems(templatelist);
        templateLoopView.setInitPosition(0);
        templateLoopView.setItemsVisibleCount(7);
        templateLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                templateText.setText("\u3000" + templatelist.get(index));
                // position only matches the list built at that moment, which is why a category
                // change clears the template text.
                position = index;
            }
        });
    }

    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Ignores a tap that SingleClickSync reports as a fast double click, so one tap cannot
        // toggle a LoopView twice.
        if(SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()){
            //点击模板种类弹出模板种类LoopView
            case R.id.filter_category_show:
                if (categoryLoopView.getVisibility() == View.GONE) {
                    categoryLoopView.setVisibility(View.VISIBLE);
                }else{
                    categoryLoopView.setVisibility(View.GONE);
                }
                break;

            //点击模板弹出模板LoopView
            case R.id.filter_template_show:
                if (templateModelList != null) {
                    if(templateModelList.size() != 0) {
                        if (templateLoopView.getVisibility() == View.GONE) {
                            templateLoopView.setVisibility(View.VISIBLE);
                        }else{
                            templateLoopView.setVisibility(View.GONE);
                        }
                    } else {
                        templateLoopView.setVisibility(View.GONE);
                        String text = ((OaBaseActivity) mContext).getResources().getString(R.string.traceNullCategory);
                        ((OaBaseActivity) mContext).alert(text);
                    }
                } else {
                    if (templateLoopView.getVisibility() == View.GONE) {
                        templateLoopView.setVisibility(View.VISIBLE);
                    }else{
                        templateLoopView.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Looked up and hidden only in modes 1 and 2; it stays null in mode 0.
     */
    private LinearLayout templatePart;
    /**
     * 设置标题
     */
    private void initData(String title) {
        categoryTitle.setText(title);
    }

    public LinearLayout getSearchView(){
        return categoryLayout;
    }

    @Override
    public String getResult() {
        // Mode 0 result is the category id, then "&&" and the template dict id, e.g. C1&&T9. A
        // category alone gives C1, a template alone gives &&T9 taken from the all-templates list,
        // and no choice gives an empty string.
        String result = "";
        if(typeFlg==0){
            if(categoryText!=null&&!"".equals(categoryText.getText().toString().trim())){
                result = result + categoryModelList.get(categoryIndex).getTraceCategoryId();
            }
            if(templateText!=null&&!"".equals(templateText.getText().toString().trim())){
                if(!"".equals(categoryText.getText().toString().trim())){
                    result = result + "&&";
                    result = result + templateModelList.get(position).getTraceTemplateDictId();
                }else{
                    result = result + "&&";
                    result = result + templateModelAllList.get(position).getTraceTemplateDictId();
                }
            }
        }else if(typeFlg==1){
            // Mode 1 returns the picked item's real value, while mode 2 below returns its shown
            // label.
            if(categoryText!=null&&!"".equals(categoryText.getText().toString().trim())){
                result = result + searchInitModelList.get(categoryIndex).getRealValue();
            }
        }else if(typeFlg==2){
            if(categoryText!=null&&!"".equals(categoryText.getText().toString().trim())){
                result = result + searchInitModelList.get(categoryIndex).getShowValue();
            }
        }
        return result;
    }

    @Override
    public void setInitValue() {

    }

}
