/*
 * One-method callback that hands the implementer an int index and expects nothing back.
 */
package com.oa8000.component.widget.loopview;

/**
 * 滚轮停止后回调选中项
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
