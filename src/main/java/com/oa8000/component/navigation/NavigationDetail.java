/*
 * A detail-screen title bar that extends NavigationLayout and adds click handling to its left,
 * right, second-right and third-right button layouts. Each constructor stores the Context and
 * calls initClick, so every layout the parent provides routes to onClick. onClick dispatches by
 * reference to the back handling or to the matching right-side interface. Back prefers a
 * registered OnBackClickInterface and otherwise falls back to the Activity's own back behaviour. A
 * right-side tap with no interface set does nothing.
 */
package com.oa8000.component.navigation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;

/**
 * 详细画面的标题栏：左侧返回、中间标题、右侧按钮（图片或文字）、右侧第二和第三按钮。
 * 各部分的显示/隐藏由NavigationLayout提供；这里处理点击：
 * 返回按钮设置了OnBackClickInterface时只调用它（由调用方决定是否关闭画面），
 * 否则按返回键处理；右侧各按钮调用对应的接口。
 */
public class NavigationDetail extends NavigationLayout implements View.OnClickListener {

    /**
     * Used by the back fallback. It must be the Activity itself, not a wrapper, for that fallback
     * to do anything.
     */
    private Context mContext;

    private OnBackClickInterface onBackClickInterface;
    private OnRightPartClickInterface onRightPartClickInterface;
    private OnRightSecondPartClickInterface onRightSecondPartClickInterface;
    private OnRightThirdPartClickInterface onRightThirdPartClickInterface;

    public NavigationDetail(Context context) {
        super(context);
        mContext = context;
        initClick();
    }

    public NavigationDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initClick();
    }

    public NavigationDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initClick();
    }

    private void initClick() {
        // A getter that returns null is skipped by setClick, so that button gets no handler.
        setClick(getLeftButtonLayout());
        setClick(getRightButtonLayout());
        setClick(getRightSecondButtonLayout());
        setClick(getRightThirdButtonLayout());
    }

    private void setClick(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Compares by reference against the same getters used in initClick, so only those four
        // views are handled.
        if (v == getLeftButtonLayout()) {
            backClick();
        } else if (v == getRightButtonLayout()) {
            if (onRightPartClickInterface != null) {
                onRightPartClickInterface.onRightClick();
            }
        } else if (v == getRightSecondButtonLayout()) {
            if (onRightSecondPartClickInterface != null) {
                onRightSecondPartClickInterface.onRightSecondClick();
            }
        } else if (v == getRightThirdButtonLayout()) {
            if (onRightThirdPartClickInterface != null) {
                onRightThirdPartClickInterface.onRightThirdClick();
            }
        }
    }

    /**
     * 返回：有回调时交给回调，否则按返回键处理（OaBaseActivity带返回动画）
     */
    private void backClick() {
        // The order is fixed. A registered callback wins, and the screen stays open unless the
        // callback closes it. Otherwise an OaBaseActivity runs doBackAnim, and any other Activity
        // gets onBackPressed. Any other Context makes the tap do nothing.
        if (onBackClickInterface != null) {
            onBackClickInterface.onBackClick();
        } else if (mContext instanceof OaBaseActivity) {
            ((OaBaseActivity) mContext).doBackAnim();
        } else if (mContext instanceof Activity) {
            ((Activity) mContext).onBackPressed();
        }
    }

    /**
     * 设置右侧文字按钮的文字并显示文字（右侧部分本身由showNavigationRightPart显示）
     */
    public void setNavigationRrghtPartTitle(String title) {
        // Does nothing if the parent layout has no right text view.
        if (getNavigationRightPartText() != null) {
            getNavigationRightPartText().setText(title);
            getNavigationRightPartText().setVisibility(VISIBLE);
        }
    }

    /**
     * 设置右侧第三按钮的文字（显示需调用showNavigationRightThirdPart）
     */
    public void setNavigationRightThirdTitle(String title) {
        if (getRightThirdButtonText() != null) {
            getRightThirdButtonText().setText(title);
        }
    }

    public void setOnBackClickInterface(OnBackClickInterface onBackClickInterface) {
        this.onBackClickInterface = onBackClickInterface;
    }

    /**
     * 返回按钮只关闭画面（防连点，不带返回动画）
     */
    public void setBackFinish(final Activity activity) {
        // Replaces any back callback set earlier. A second tap that isFastDoubleClick reports as a
        // fast repeat is dropped, so finish is not called twice.
        setOnBackClickInterface(new OnBackClickInterface() {
            @Override
            public void onBackClick() {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                activity.finish();
            }
        });
    }

    public void setOnRightClickInterface(OnRightPartClickInterface onRightPartClickInterface) {
        this.onRightPartClickInterface = onRightPartClickInterface;
    }

    public void setOnRightSecondClickInterface(OnRightSecondPartClickInterface onRightSecondPartClickInterface) {
        this.onRightSecondPartClickInterface = onRightSecondPartClickInterface;
    }

    public void setOnRightThirdClickInterface(OnRightThirdPartClickInterface onRightThirdPartClickInterface) {
        this.onRightThirdPartClickInterface = onRightThirdPartClickInterface;
    }

    /**
     * 返回按钮点击回调
     */
    public interface OnBackClickInterface {
        void onBackClick();
    }

    /**
     * 右侧按钮点击回调
     */
    public interface OnRightPartClickInterface {
        void onRightClick();
    }

    /**
     * 右侧第二按钮点击回调
     */
    public interface OnRightSecondPartClickInterface {
        void onRightSecondClick();
    }

    /**
     * 右侧第三按钮点击回调
     */
    public interface OnRightThirdPartClickInterface {
        void onRightThirdClick();
    }
}
