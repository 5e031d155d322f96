/*
 * One ActionSheetDialog entry: the text shown in its row and an int id that callers branch on.
 */
package com.oa8000.component.dialog.dialog.entity;

/**
 * ActionSheetDialog的一项：显示文字和区分用的id（调用方按mResId分支）
 */
public class DialogMenuItem {
    /** 显示文字 */
    public String mOperName;
    /** 项目id */
    public int mResId;

    public DialogMenuItem(String operName, int resId) {
        mOperName = operName;
        mResId = resId;
    }
}
