package com.oa8000.estateServe.activity;

import android.content.Context;
import android.util.AttributeSet;

import com.oa8000.component.widget.swipemenulistview.SwipeMenuRefreshListView;

public class EstateServeReceiveListView extends SwipeMenuRefreshListView{

  public EstateServeReceiveListView(Context context,AttributeSet attributeSet) {
      super(context,attributeSet);
    }

  // 以最大高度测量，使列表完整展开
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Shifted right by two because MeasureSpec keeps its mode in the top two bits; the size must
    // fit in the other 30.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
  }
}
