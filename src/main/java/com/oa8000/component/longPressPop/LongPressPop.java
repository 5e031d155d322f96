/*
 * A popup menu with two buttons, delete and batch, shown horizontally centred above a given view.
 * The constructor inflates the layout and routes both buttons to onClick. showUp measures the
 * content to work out where to place it. A tap closes the menu and then passes BUTTON_DELETE or
 * BUTTON_BATCH to the listener set by setButtonClickListener.
 */
package com.oa8000.component.longPressPop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;

/**
 * 列表项长按时在该项上方弹出的小菜单："删除"(0)、"批量操作"(1)。
 * 点击后先关闭菜单，再把按钮下标交给buttonClickListener。
 */
public class LongPressPop extends PopupWindow implements View.OnClickListener {

    /** 删除 */
    public static final int BUTTON_DELETE = 0;
    /** 批量操作 */
    public static final int BUTTON_BATCH = 1;

    private final Context mContext;
    private final View popView;
    private buttonClickListener clickListener;
    /** 菜单与长按项之间的间距(dp) */
    private float relativeHeight = 0;

    public LongPressPop(Context context) {
        super(context);
        mContext = context;
        // The layout is inflated without a parent. Width and height are both WRAP_CONTENT, so the
        // popup takes its size from this content.
        popView = LayoutInflater.from(context).inflate(R.layout.component_long_press_pop, null);
        popView.findViewById(R.id.component_long_press_delete).setOnClickListener(this);
        popView.findViewById(R.id.component_long_press_batch).setOnClickListener(this);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because the popup is focusable and outside-touchable, a touch outside it or the back key
        // dismisses it. The transparent ColorDrawable(0) background leaves only the inflated
        // layout visible.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 设置按钮点击回调
     */
    public void setButtonClickListener(buttonClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 设置菜单底边与长按项顶边之间的间距(dp)
     */
    public void setRelativeHeight(float relativeHeight) {
        this.relativeHeight = relativeHeight;
    }

    /**
     * 在view上方水平居中显示
     */
    public void showUp(View view) {
        // The popup is not on screen yet, so its size is unknown; measuring with UNSPECIFIED gives
        // its natural width and height. Example: a view at screen x 100 with width 300 and a popup
        // width of 120 gives x = 100 + 90 = 190. A view top of 500, popup height of 80 and spacing
        // of 0 gives y = 420.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popView.measure(spec, spec);
        int popWidth = popView.getMeasuredWidth();
        int popHeight = popView.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0] + (view.getWidth() - popWidth) / 2;
        int y = location[1] - popHeight - OaBaseTools.dip2px(mContext, relativeHeight);
        // Both coordinates are clamped to 0. A view near the top or left edge therefore gets the
        // menu at the screen edge, where it may overlap the view.
        showAtLocation(view, Gravity.NO_GRAVITY, Math.max(x, 0), Math.max(y, 0));
    }

    @Override
    public void onClick(View v) {
        // Any view other than the delete button maps to BUTTON_BATCH.
        int index = v.getId() == R.id.component_long_press_delete ? BUTTON_DELETE : BUTTON_BATCH;
        // The menu is closed before the listener runs. With no listener set, the tap only closes
        // the menu.
        dismiss();
        if (clickListener != null) {
            clickListener.clickAction(index);
        }
    }

    /**
     * 按钮点击回调接口，参数为按钮下标：0删除，1批量操作
     */
    public interface buttonClickListener {
        void clickAction(int index);
    }
}
