/*
 * Subclass of HorizontalListView that adds no behaviour, only the constructor used when a layout
 * inflates it.
 */
package com.oa8000.estateServe.activity;

import android.content.Context;
import android.util.AttributeSet;

import com.oa8000.component.bottomBtn.HorizontalListView;

public class MyHorListView extends HorizontalListView {
    public MyHorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
