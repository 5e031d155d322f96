/*
 * A batch-selection mode for list screens. The layout itself stays hidden and instead attaches two
 * separately inflated bars to the Activity's content frame. The top bar holds cancel, the title
 * and select-all; the bottom bar holds one button per NavigationBottomButtonModel.
 * showBatchOperationLayout adds the bars, hiddenBatchOperationLayout removes them, and taps are
 * forwarded to OnBatchOperationInterface or CancelInterface. The select-all state lives in
 * allSelected, which changes only on a select-all tap or in setRestartSelectedAll.
 */
package com.oa8000.component.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表画面的批量操作模式。
 * 显示时在画面顶部盖住导航栏出现"取消 / 标题 / 全选"栏，在画面底部出现批量操作按钮栏；
 * 两个栏都加在画面的内容区（android.R.id.content）上，所以与本控件在布局中的位置无关，
 * 本控件自身不占空间。
 * 点击"全选"在全选/取消全选之间切换并回调batchOperationSelected；点击底部按钮回调batchOperationCallback；
 * 点击"取消"关闭批量模式并回调CancelInterface（由NavigationList恢复搜索栏并通知batchOperationCancel）。
 */
public class NavigationBatchOperationLayout extends LinearLayout implements View.OnClickListener {

    private final Context mContext;
    /** 上方栏 */
    private View topView;
    private TextView titleText;
    private TextView selectAllText;
    /** 下方按钮栏 */
    private View bottomView;
    private LinearLayout bottomButtonLayout;

    /**
     * Never null: it starts empty, and setBatchOperationButtonList replaces null with an empty
     * list. showBatchOperationLayout checks it to decide whether to show the bottom bar.
     */
    private List<NavigationBottomButtonModel> buttonList = new ArrayList<NavigationBottomButtonModel>();
    private OnBatchOperationInterface batchOperationInterface;
    private CancelInterface cancelInterface;
    /** 当前是否为全选状态 */
    private boolean allSelected = false;

    public NavigationBatchOperationLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NavigationBatchOperationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // The layout itself stays GONE; the visible bars live in the content frame.
        setVisibility(GONE);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent. Layout params are supplied later, when
        // showBatchOperationLayout adds the bar.
        topView = inflater.inflate(R.layout.component_batch_operation_top, null);
        // 透明状态栏时上方栏延伸到状态栏下面，与导航栏高度一致
        if (Build.VERSION.SDK_INT >= 21) {
            topView.setPadding(0, OaBaseTools.getStatusBarHeight(mContext), 0, 0);
        }
        titleText = (TextView) topView.findViewById(R.id.component_batch_title);
        selectAllText = (TextView) topView.findViewById(R.id.component_batch_select_all);
        topView.findViewById(R.id.component_batch_cancel).setOnClickListener(this);
        selectAllText.setOnClickListener(this);

        bottomView = inflater.inflate(R.layout.component_batch_operation_bottom, null);
        bottomButtonLayout = (LinearLayout) bottomView.findViewById(R.id.component_batch_bottom_buttons);
    }

    /**
     * 设置批量模式上方栏的标题
     */
    public void setNavigationTitle(String title) {
        titleText.setText(title);
    }

    /**
     * 设置底部按钮
     */
    public void setBatchOperationButtonList(List<NavigationBottomButtonModel> list) {
        // The caller's list is kept as given, not copied.
        buttonList = list == null ? new ArrayList<NavigationBottomButtonModel>() : list;
        // Old buttons are cleared first, so repeated calls replace the buttons instead of adding
        // more.
        bottomButtonLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (final NavigationBottomButtonModel model : buttonList) {
            // Inflated with the bar as parent but not attached, so the item layout's own params
            // apply when addView attaches it.
            View button = inflater.inflate(R.layout.component_batch_operation_button, bottomButtonLayout, false);
            ((ImageView) button.findViewById(R.id.component_batch_button_img)).setImageResource(model.getImgResourceId());
            ((TextView) button.findViewById(R.id.component_batch_button_name)).setText(model.getButtonName());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (batchOperationInterface != null) {
                        // model is the entry from this loop pass, so each button reports its own
                        // model.
                        batchOperationInterface.batchOperationCallback(model);
                    }
                }
            });
            bottomButtonLayout.addView(button);
        }
    }

    public void setBatchOperationInterface(OnBatchOperationInterface batchOperationInterface) {
        this.batchOperationInterface = batchOperationInterface;
    }

    public void setCancelInterface(CancelInterface cancelInterface) {
        this.cancelInterface = cancelInterface;
    }

    /**
     * 恢复为未全选状态（按钮显示"全选"）
     */
    public void setRestartSelectedAll() {
        allSelected = false;
        selectAllText.setText(R.string.componentSelectAll);
    }

    /**
     * 进入批量模式：显示上方栏和底部按钮栏
     */
    public void showBatchOperationLayout() {
        // If no content frame can be found, the call does nothing.
        ViewGroup content = findContentView();
        if (content == null) {
            return;
        }
        // A view that already has a parent cannot be added again. These parent checks make
        // repeated calls leave the bars as they are.
        if (topView.getParent() == null) {
            content.addView(topView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        // With an empty button list the bottom bar is skipped. If buttons are set later, the bar
        // is added on the next call. Its height is a fixed 50dp converted to pixels.
        if (bottomView.getParent() == null && !buttonList.isEmpty()) {
            content.addView(bottomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    OaBaseTools.dip2px(mContext, 50), Gravity.BOTTOM));
        }
    }

    /**
     * 退出批量模式：移除上方栏和底部按钮栏
     */
    public void hiddenBatchOperationLayout() {
        // A bar that is not attached is skipped inside removeFromParent.
        removeFromParent(topView);
        removeFromParent(bottomView);
    }

    private static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 画面内容区（FrameLayout）
     */
    private ViewGroup findContentView() {
        // First looks in this view's own window. If that finds nothing, it unwraps the Context
        // chain until it finds an Activity and looks there instead.
        View content = getRootView().findViewById(android.R.id.content);
        if (content == null) {
            Context context = mContext;
            // The loop stops at the first Activity or at a Context that is not a wrapper. If none
            // of them is an Activity, content stays null.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity) {
                content = ((Activity) context).findViewById(android.R.id.content);
            }
        }
        return content instanceof ViewGroup ? (ViewGroup) content : null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.component_batch_cancel) {
            // The bars are removed before the callback, so the cancel handler sees the mode
            // already closed. allSelected is not reset here; only setRestartSelectedAll resets it.
            hiddenBatchOperationLayout();
            if (cancelInterface != null) {
                cancelInterface.cancelAction();
            }
        } else if (id == R.id.component_batch_select_all) {
            // Each tap flips the state and the label. The listener receives the new value, where
            // true means all selected.
            allSelected = !allSelected;
            selectAllText.setText(allSelected ? R.string.componentCancelSelectAll : R.string.componentSelectAll);
            if (batchOperationInterface != null) {
                batchOperationInterface.batchOperationSelected(allSelected);
            }
        }
    }

    /**
     * 取消批量模式的回调（NavigationList使用）
     */
    public interface CancelInterface {
        void cancelAction();
    }

    /**
     * 批量操作回调
     */
    public interface OnBatchOperationInterface {
        /** 进入批量模式（点击编辑） */
        void batchOperationClick();

        /** 退出批量模式（点击取消） */
        void batchOperationCancel();

        /** 点击底部按钮 */
        void batchOperationCallback(NavigationBottomButtonModel model);

        /** 点击全选/取消全选，true为全选 */
        void batchOperationSelected(boolean allSelected);
    }
}
