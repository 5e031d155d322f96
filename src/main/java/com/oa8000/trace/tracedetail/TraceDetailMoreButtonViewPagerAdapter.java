/*
 * Pager adapter over pages built in advance: it adds and removes the same view objects instead of
 * creating them. A view stands for its own page, so isViewFromObject is an identity check.
 */
package com.oa8000.trace.tracedetail;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * viewPager的适配器
 */
public class TraceDetailMoreButtonViewPagerAdapter extends PagerAdapter {

    //视图集合
    private List<View> viewList;

    public TraceDetailMoreButtonViewPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }


    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return viewList != null ? viewList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
