/*
 * Builds a paged grid of action buttons inside a given container, replacing whatever the container
 * held. The constructor does all the work: it inflates a layout with a ViewPager and a dot row,
 * and splits the button list into pages of up to eight. Each page gets a GridView whose adapter
 * shows only its slice, and one dot is added per page when there is more than one page. A tap on a
 * grid cell is debounced, checked to be a TraceDetailMoreModel and passed to the ButtonClickCall,
 * while page changes recolour the dots.
 */
package com.oa8000.trace.tracedetail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.component.widget.SolidCircleView;
import com.oa8000.trace.model.TraceDetailMoreModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多按钮
 */
public class TraceDetailMoreButton {

    //viewPager
    private ViewPager viewPager;
    //全局布局变量
    private View moreView;
    //全局上下文
    private Context mContex;
    //缩略点布局
    private LinearLayout morePageLayout;
    //设置每一页最多摆放多少个
    private int mPageSize = 8;
    //一共有多少页
    private int totalPage;
    //点击回调接口
    private ButtonClickCall buttonClickCall;
    //pager适配集合
    private List<View> viewPagerList;
    //记录上次自动滚动的位置,初始为-1
    private int lastValue = -1;
    //记录是否向左滑动，即到上一页，默认到前面一页
    private boolean isLeft = true;
    /**
     * Full button list shared by every page's adapter; it must be non-null because its size sets
     * the page count.
     */
    private List<TraceDetailMoreModel> moreButtonList;

    public TraceDetailMoreButton(Context mContex, ViewGroup viewGroup, List<TraceDetailMoreModel> moreButtonList, ButtonClickCall buttonClickCall) {
        this.moreButtonList = moreButtonList;
        this.mContex = mContex;
        this.buttonClickCall = buttonClickCall;
        moreView = LayoutInflater.from(mContex).inflate(R.layout.trace_detail_more_button_layout, null);
        // The container is emptied first, so building the buttons again replaces the previous set
        // instead of stacking onto it.
        viewGroup.removeAllViews();
        viewGroup.addView(moreView);
        //初始化控件
        initView();
        //初始化数据
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        viewPager = (ViewPager) moreView.findViewById(R.id.trace_detail_viewpager);
        morePageLayout = (LinearLayout) moreView.findViewById(R.id.more_page_layout);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // onPageScrolled stores the last pixel offset in lastValue and sets isLeft to false when
        // the offset shrinks or stays the same, and to true when it grows; a zero offset only
        // updates lastValue.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //如果处于静止状态，无需做任何动作
                if (positionOffset == 0) {

                } else {//当前view滚动
                    //如果上一个值大于现在的值。说明向前滚动
                    if (lastValue >= positionOffsetPixels) {
                        //设置向前滚动标记
                        isLeft = false;
                        //如果上一个值小于滚动的值，说明向后滚动
                    } else if (lastValue < positionOffsetPixels) {
                        //设置向后滚动
                        isLeft = true;
                    }

                }

                //设置最新的值
                lastValue = positionOffsetPixels;
            }

            @Override
            public void onPageSelected(int position) {
                // Recolours every dot, giving color_main to the one at the selected index; the
                // cast holds because only addPagerPoint adds children, and with one page there are
                // no dots, so the loop does nothing.
                for (int i = 0; i < morePageLayout.getChildCount(); i++) {

                    if (position == i) {
                        ((SolidCircleView) morePageLayout.getChildAt(i)).setCircleColor(R.color.color_main);
                    } else {
                        ((SolidCircleView) morePageLayout.getChildAt(i)).setCircleColor(R.color.color_hint);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPagerList = new ArrayList<>();

        //计算有多少页
        totalPage = (int) Math.ceil(moreButtonList.size() * 1.0 / mPageSize);

        // totalPage is the ceiling of item count over page size: 19 buttons give ceil(19 / 8) = 3
        // pages, and an empty list gives 0 pages and an empty pager.
        for (int page = 0; page < totalPage; page++) {
            final GridView gridView = (GridView) View.inflate(mContex, R.layout.trace_detail_gridview, null);
            // Each adapter gets the whole list plus its page index and works out its own slice
            // from them.
            gridView.setAdapter(new TraceDetailMoreButtonAdpter(mContex, moreButtonList, page, mPageSize));

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Taps that arrive too close together are dropped as a double click.
                    if (SingleClickSync.isFastDoubleClick()) {
                        return;
                    }

                    //获得每次点击的对象，再判断是不是对应的对象
                    Object item = gridView.getItemAtPosition(position);
                    // getItemAtPosition asks this page's adapter, which already adds the page
                    // offset, so position 2 on page 1 yields list item 2 + 1 * 8 = 10.
                    if (item == null || !(item instanceof TraceDetailMoreModel)) {
                        return;
                    }
                    //设置页面跳转
                    if (buttonClickCall != null) {
                        buttonClickCall.clickCall((TraceDetailMoreModel) item);
                    }

                }

            });

            viewPagerList.add(gridView);

        }

        viewPager.setAdapter(new TraceDetailMoreButtonViewPagerAdapter(viewPagerList));

        // A single page gets no dot row at all.
        if (totalPage > 1) {
            //添加缩略点
            addPagerPoint(totalPage);
        }

    }

    /**
     * 添加分页缩略点,有多少页就添加多少个缩略点
     *
     * @param pageSize
     */

    private void addPagerPoint(int pageSize) {
        for (int i = 0; i < pageSize; i++) {
            SolidCircleView solidCircleView = new SolidCircleView(mContex);
            LinearLayout.LayoutParams params;
            // Each dot is 6 dp square; every dot after the first also gets a 10 dp left margin,
            // and only the first starts highlighted, matching the pager's first page.
            params = new LinearLayout.LayoutParams(OaBaseTools.dip2px(mContex, 6), OaBaseTools.dip2px(mContex, 6));
            if (i == 0) {
                solidCircleView.setCircleColor(R.color.color_main);
            } else {
                solidCircleView.setCircleColor(R.color.color_hint);
                params.setMargins(OaBaseTools.dip2px(mContex, 10), 0, 0, 0);
            }
            //盒子模型内，圆形摆放在中间
            params.gravity = Gravity.CENTER_HORIZONTAL;
            //设置参数
            solidCircleView.setLayoutParams(params);
            //将缩略点添加到布局中
            morePageLayout.addView(solidCircleView);
        }

    }

    //更多按钮点击回调接口
    public interface ButtonClickCall {
        void clickCall(TraceDetailMoreModel traceDetailMoreModel);
    }

}
