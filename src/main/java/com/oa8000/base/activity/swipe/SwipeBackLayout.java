/*
 * Gives an activity an iOS-style swipe-back: attachToActivity moves the window's content into this
 * layout, rightward drags are intercepted and scroll the content, and release either animates the
 * content off screen and finishes the activity or springs it back. Views tagged "TOUCH" are
 * collected on layout and block swipes that start on them, except a ViewPager showing its first
 * item. setSubViewFocus makes the next intercepted event pass through once. A shadow drawable is
 * painted beside the content's left edge.
 */
package com.oa8000.base.activity.swipe;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.util.Util;

import java.util.LinkedList;
import java.util.List;

/**
 * 仿IOS 滑动退出效果
 */
public class SwipeBackLayout extends FrameLayout {

    private static final String TAG = SwipeBackLayout.class.getSimpleName();
    private Scroller mScroller;
    private Drawable mShadowDrawable;
    private int mTouchSlop;
    /**
     * downX and downY hold the press point; tempX holds the previous move's x for per-event
     * deltas.
     */
    private int downX;
    private int downY;
    private int tempX;
    /**
     * Set on release so computeScroll finishes the activity once the slide-out animation ends.
     */
    private boolean isFinish;
    private int viewWidth;
    private boolean isSilding;
    private Activity mActivity;
    private View mContentView;
    private List<ViewPager> mViewPagers = new LinkedList<ViewPager>();
    private List<View> touchViewList = new LinkedList<View>();
    private boolean subViewFlg; //子界面是否聚焦
    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Minimum movement in pixels before a drag counts as a swipe.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
        mShadowDrawable = getResources().getDrawable(R.drawable.shadow_left);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setSubViewFocus(boolean focus) {
    	this.subViewFlg = focus;
    }
    
    /**
     * Swaps this layout in between the decor view and its first child; the child takes the theme's
     * windowBackground so the moved content is painted.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.windowBackground});
        // Yields 0 when the theme defines no window background.
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        addView(decorChild);
        setContentView(decorChild);
        decor.addView(this);
    }

    private void setContentView(View view) {
        // Called after addView, so the parent is this layout itself; scrolling it shifts all of
        // its children together.
        mContentView = (View) view.getParent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //判断当前点击位置是否在带TOUCH标记的视图中
    	View currentTouchView = getTouchView(touchViewList, ev);
        Log.i(TAG, "mViewPager = " + currentTouchView);
        if (null != currentTouchView) {
        	/*
        	 * ViewPager上时，需要判断首屏显示
        	 */
        	if( currentTouchView instanceof ViewPager) {
        		ViewPager touchPager = (ViewPager)currentTouchView;
        		if (touchPager.getCurrentItem() != 0) {//首屏显示
        			return super.onInterceptTouchEvent(ev);//无法滑动
        		}
        	} else {	//其他视图，不用滑动
        		return super.onInterceptTouchEvent(ev);
        	}
        }
        //判断子界面事件
        if(subViewFlg) {
        	// The flag is cleared here, so it blocks just one event.
        	subViewFlg = false;
        	return super.onInterceptTouchEvent(ev);
        }
        
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = tempX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int nowX = (int) ev.getRawX();
                int nowY = (int) ev.getRawY();
                int diffX = nowX - downX;
                // Intercepts once the finger moves right past the slop with vertical drift under
                // it; with slop 16, dx 20 and dy 5 intercept, dx 20 and dy 20 do not.
                if (diffX > mTouchSlop && Math.abs(nowY - downY) < mTouchSlop) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int nowX = (int) event.getRawX();
                // Moving right makes deltaX negative, and scrollBy with a negative x shifts the
                // content to the right.
                int deltaX = tempX - nowX;
                tempX = nowX;
                int nowY = (int) event.getRawY();
                if ((nowX - downX) > mTouchSlop && Math.abs(nowY - downY) < mTouchSlop) {
                    isSilding = true;
                }
                // Content moves only while the finger stays right of the press point.
                if (nowX - downX >= 0 && isSilding) {
                    mContentView.scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                isSilding = false;
                //中间位置
                if (mContentView.getScrollX() <= -viewWidth * 2 / 5) {
                    isFinish = true;
                    scrollRight();
                } else {
                	scrollOrigin();
                	isFinish = false;
                }
                break;
        }
        // Always consumes, so this layout keeps the gesture after intercepting it.
        return true;
    }

    /**
     * 获取视图下所有Tag括TOUCH的View
     */
    private void getAllTagView(List<View> subViewList, ViewGroup currentView) {
    	int childNum = currentView.getChildCount();
    	for(int i = 0; i < childNum; i++) {
    		View subView = currentView.getChildAt(i);
    		if(null != subView.getTag() && subView.getTag().equals("TOUCH") ) {
    			subViewList.add(subView);
    		}
    		if(subView instanceof ViewGroup) {
    			getAllTagView(subViewList, (ViewGroup)subView);
    		}
    	}
    }
    
    /**
     * 获取点击处的Tag含TOUCH的视图
     */
    private View getTouchView(List<View> subViewList, MotionEvent ev) {
    	// Returns the first listed view whose on-screen bounds contain the event point.
    	if( null == subViewList || 0 == subViewList.size()) {
    		return null;
    	} else {
    		for(View subView : subViewList) {
    			int[] location = {0, 0};
    			subView.getLocationOnScreen(location);
    			int x = location[0];
                int y = location[1];
                int endx = x + subView.getWidth();
                int endy = y + subView.getHeight();
                if (((int) ev.getX() >= x)
                        && ((int) ev.getX() <= endx)
                        && ((int) ev.getY() >= y)
                        && ((int) ev.getY() <= endy)) {
                	return subView;
                }
    		}
    		return null;
    	}
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	// A failure in child layout is printed and swallowed so the width and tag scan still run.
    	try {
    		super.onLayout(changed, l, t, r, b);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    	if (changed) {
        	// viewWidth is the distance used by the finish threshold and the slide-out animation.
        	viewWidth = this.getWidth();
        	
        	getAllTagView(touchViewList, this);
        	Log.i(TAG, "ViewPager size = " + mViewPagers.size());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShadowDrawable != null && mContentView != null) {
            // Shadow spans from half of Util.getActiveWidth left of the content's left edge up to
            // that edge, over the content's full height.
            int left = mContentView.getLeft() - Util.getActiveWidth(mActivity, true)/ 2;
            int right = mContentView.getLeft();
            int top = mContentView.getTop();
            int bottom = mContentView.getBottom();
            mShadowDrawable.setBounds(left, top, right, bottom);
            mShadowDrawable.draw(canvas);
        }
    }

    private void scrollRight() {
        // With width 1000 and scrollX -450, delta is 550, so the scroll moves by -549 to -999 over
        // 550 ms.
        final int delta = (viewWidth + mContentView.getScrollX());
        // 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
        mScroller.startScroll(mContentView.getScrollX(), 0, -delta + 1, 0,
                Math.abs(delta));
        postInvalidate();
    }

    /**
     * 视图复位
     */
    private void scrollOrigin() {
    	// With scrollX -300, the scroll moves by 300 back to 0 over 300 ms.
    	final int delta = mContentView.getScrollX();
    	// 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
        mScroller.startScroll(mContentView.getScrollX(), 0, -delta, 0,
                Math.abs(delta));
        postInvalidate();
    }
    @Override
    public void computeScroll() {
        // Runs during drawing; each step applies the scroller position and posts another redraw
        // until the animation ends.
        if (mScroller.computeScrollOffset()) {
            mContentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();

            // The callback, when set, runs before the activity finishes, and only after a
            // slide-out has fully completed.
            if (mScroller.isFinished() && isFinish) {
                if (backToLastActivityInterface != null) {
                    backToLastActivityInterface.backToLastActivity();
                }
                mActivity.finish();
            }
        }
    }

    public void setBackToLastActivityInterface(BackToLastActivityInterface backToLastActivityInterface) {
        this.backToLastActivityInterface = backToLastActivityInterface;
    }

    public interface BackToLastActivityInterface {
        void backToLastActivity();
    }

    private BackToLastActivityInterface backToLastActivityInterface;
}
