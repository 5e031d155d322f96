/*
 * Builds a two-choice filter panel, all or followed only, and getResult reads the choice back as a
 * flag string. Each option is focusable in touch mode, so the first tap on it fires its focus
 * listener, which stores the flag and swaps the selected and unselected styles between the two
 * options.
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

/**
 * 流程关注状态
 */
public class SearchFollow implements SearchBaseCom, View.OnClickListener {
    /**
     * The focus listeners cast this to OaBaseActivity, so the constructor must be given an
     * OaBaseActivity.
     */
    private Context mContext;                    //跳转上下文
    private LinearLayout textLayout;             //布局容器
    private TextView textView;                   //标题

    //======查询条件项==========
    private TextView allTextView;               //全部
    private TextView alreadyFollowTextView;     //已关注

    /**
     * getResult returns this unchanged, so a caller whose user never focuses either option gets
     * the empty string.
     */
    private String focusFlg = ""; //是否关注 默认是全部 1是已关注

    /**
     * initView must run first because initData writes the title into the view that initView looks
     * up.
     */
    public SearchFollow(Context context, String title){
        this.mContext = context;
        initView();
        initData(title);
    }

    private void initView(){
        textLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.component_filter_follow, null);
        textView = (TextView) textLayout.findViewById(R.id.filter_follow_title);
        //查询条件项
        allTextView = (TextView) textLayout.findViewById(R.id.filter_follow_all);
        allTextView.setFocusableInTouchMode(true);
        allTextView.setOnClickListener(this);
        alreadyFollowTextView = (TextView) textLayout.findViewById(R.id.filter_alread_follow);
        alreadyFollowTextView.setFocusableInTouchMode(true);
        alreadyFollowTextView.setOnClickListener(this);
        setOnFocusChange();
    }

    //查询条件项加 监听
    private void setOnFocusChange(){
        //全部
        allTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus does anything. Both options are restyled each time, so the
                // focused one shows the selected look and the other the unselected look.
                if(hasFocus){
                    focusFlg = "";
                    allTextView.setTextColor(((OaBaseActivity) mContext).getResources().getColor(R.color.white_color));
                    alreadyFollowTextView.setTextColor(((OaBaseActivity) mContext).getResources().getColor(R.color.trace_search_btn));
                    allTextView.setBackgroundResource(R.drawable.corners_red_2);
                    alreadyFollowTextView.setBackgroundResource(R.drawable.corners_2);
                }
            }
        });
        //已关注
        alreadyFollowTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    focusFlg = "1";
                    allTextView.setTextColor(((OaBaseActivity) mContext).getResources().getColor(R.color.trace_search_btn));
                    alreadyFollowTextView.setTextColor(((OaBaseActivity) mContext).getResources().getColor(R.color.white_color));
                    allTextView.setBackgroundResource(R.drawable.corners_2);
                    alreadyFollowTextView.setBackgroundResource(R.drawable.corners_red_2);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that SingleClickSync judges too close to the previous one are dropped.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()){
            default:
        }
    }

    private void initData(String title){
        textView.setText(title);
    }

    //方法名：getSearchView
    //返回值：查询条件视图
    //功能描述：获取到查询条件视图
    public LinearLayout getSearchView() {
        return textLayout;
    }

    @Override
    public String getResult() {
        return focusFlg;
    }

    @Override
    public void setInitValue() {

    }
}
