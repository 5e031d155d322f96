/*
 * Receives ActionSheetDialog row clicks with the same arguments as
 * AdapterView.OnItemClickListener.
 */
package com.oa8000.component.dialog.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * ActionSheetDialog列表项点击回调
 */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
