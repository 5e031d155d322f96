/*
 * Resizes an activity's root content view by hand when the soft keyboard opens or closes.
 * assistActivity takes the first child of android.R.id.content, so it does nothing before
 * setContentView, and the instance stays alive only through the layout listener it registers. Each
 * layout pass compares the visible window bottom with the root height and sets the child's height
 * to the visible part, or back to the first-pass height.
 */
package com.oa8000.base.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏下 adjustResize 不生效：软键盘弹出时把内容区高度缩到可见区域，收起时恢复
 */
public class SoftHideKeyBoardUtil {

    private final View childOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;
    private int contentHeight;
    private boolean isFirst = true;

    public static void assistActivity(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        new SoftHideKeyBoardUtil(content.getChildAt(0));
    }

    private SoftHideKeyBoardUtil(View child) {
        childOfContent = child;
        frameLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isFirst) {
                    contentHeight = childOfContent.getHeight();
                    isFirst = false;
                }
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first pass always continues; after that, only a
        // change in the visible bottom triggers a new layout.
        if (usableHeightNow == usableHeightPrevious || frameLayoutParams == null) {
            return;
        }
        int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
        int heightDifference = usableHeightSansKeyboard - usableHeightNow;
        // For example, a root of 1920 px and a visible bottom of 1100 give a difference of 820,
        // more than 480, so the keyboard counts as shown and the child gets 1100. A difference of
        // 100 from a navigation bar counts as hidden.
        if (heightDifference > usableHeightSansKeyboard / 4) {
            // 软键盘弹出
            frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
        } else {
            // 软键盘收起
            frameLayoutParams.height = contentHeight > 0 ? contentHeight : FrameLayout.LayoutParams.MATCH_PARENT;
        }
        childOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
