/*
 * A WebView that, once the flag is set, claims every touch gesture from its parent so the page
 * scrolls first. When the page hits its top or bottom edge, onOverScrolled releases the claim so
 * the parent can scroll instead. With the flag off, which is the default, touches behave like a
 * plain WebView.
 */
package com.oa8000.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

/**
 * 可放在 ScrollView 中的 WebView. 开启后触摸时先由网页自己滚动, 网页滚到顶部或底部后再交给外层滚动.
 */
public class ScrollWebView extends WebView {

    private boolean webViewCanScrollInScrollViewFlg;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param webViewCanScrollInScrollViewFlg 为真时网页内容优先滚动
     */
    public void setWebViewCanScrollInScrollViewFlg(boolean webViewCanScrollInScrollViewFlg) {
        this.webViewCanScrollInScrollViewFlg = webViewCanScrollInScrollViewFlg;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (webViewCanScrollInScrollViewFlg) {
            ViewParent parent = getParent();
            if (parent != null) {
                int action = event.getActionMasked();
                // The claim is renewed on every event except up and cancel. It is released when
                // the gesture ends, so the next gesture starts with the parent free to intercept.
                parent.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // 网页已到边缘, 外层可以继续滚动
        if (webViewCanScrollInScrollViewFlg && clampedY && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }
}
