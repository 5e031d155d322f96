/*
 * Settings for one menu button, with defaults of 70 dp width, 15 sp text and white text; the
 * stored context turns dp into px and resource ids into drawables.
 */
package com.oa8000.component.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 侧滑菜单中的一个按钮
 */
public class SwipeMenuItem {

    private int id;
    private Context context;
    private String title;
    private int titleColor;
    /**
     * 文字大小 (sp)
     */
    private int titleSize;
    /**
     * Null unless one of the two background setters is called; the button then has no background.
     */
    private Drawable background;
    /**
     * 宽度 (px)
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
        // dp to px: at density 3 the default width is 210 px.
        this.width = (int) (70 * context.getResources().getDisplayMetrics().density);
        this.titleSize = 15;
        // Opaque white in ARGB.
        this.titleColor = 0xFFFFFFFF;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public Drawable getBackground() {
        return background;
    }

    /**
     * 背景图片资源
     */
    public void setBackground(int resId) {
        // Loaded at once with the context from the constructor; the item keeps only the drawable.
        this.background = ContextCompat.getDrawable(context, resId);
    }

    /**
     * 背景颜色
     */
    public void setBgColor(int color) {
        this.background = new ColorDrawable(color);
    }

    public int getWidth() {
        return width;
    }

    /**
     * Pixels, not dp; SwipeMenuLayout uses it directly as the button width.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
