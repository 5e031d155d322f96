/*
 * Android progress bar whose init applies the app's own progress drawable and then sets the
 * current value; the constructors only pass through to the platform class.
 */
package com.oa8000.component.progressbar;

import android.content.Context;
import android.util.AttributeSet;

import com.oa8000.android_8_dlwygl.R;

/**
 * 
 * @package com.oa8000.component.progressbar
 * @className ProgressBar.java
 */
public class ProgressBar extends android.widget.ProgressBar{
	
	public ProgressBar(Context context) {
		super(context);
	}

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化
     * @param percentage 百分比
     */
    public void init(int percentage){
		// The drawable is set before the value so the value is drawn with it; percentage is read
		// against the bar's max, which is 100 unless changed.
		setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_sort));
		setProgress(percentage);
	}
}
