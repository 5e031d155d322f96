/*
 * Reports this layout's height changes to two optional listeners, reading a shrink as the soft
 * keyboard opening and growth as it closing. The size-change listener hears both directions, while
 * the height listener is told only about shrinks, with the distance lost and isOpen always true.
 * Neither listener is required; each call is skipped when unset.
 */
package com.oa8000.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLinearLayout extends LinearLayout {

	private onSizeChangedListener mChangedListener;

	private OnSizeHightChangeListener onSizeHightChangeListener;

	private Context context;

	public interface onSizeChangedListener {
		public void onChanged(boolean isChange);
	}

	public interface OnSizeHightChangeListener {
		public void onChangedHight(int hight, boolean isOpen);
	}

	public ResizeLinearLayout(Context context) {
		super(context);
		this.context = context;
	}

	public ResizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setOnSizeChangedListener(onSizeChangedListener listener) {
		mChangedListener = listener;
	}

	public void setOnSizeChangeHightListener(
			OnSizeHightChangeListener onSizeHightChangeListener) {
		this.onSizeHightChangeListener = onSizeHightChangeListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Any growth, including the first layout from height 0, counts as the keyboard closing. An
		// equal height reports nothing.
		if (h > oldh) { // 键盘收回

			if (mChangedListener != null) {
				mChangedListener.onChanged(false);
			}
		} else if (h < oldh) { // 键盘打开

			if (mChangedListener != null) {
				mChangedListener.onChanged(true);
			}

			if (onSizeHightChangeListener != null) {
				// Example: shrinking from 1800 to 1100 reports a distance of 700; a grow reports
				// nothing here.
				int distance = oldh - h;
				onSizeHightChangeListener.onChangedHight(distance, true);
			}

		}
	}

	/**
	 * onLayout and onMeasure only pass through to LinearLayout, adding no behaviour.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
