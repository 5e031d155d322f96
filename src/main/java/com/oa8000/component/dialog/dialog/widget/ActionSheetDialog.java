/*
 * Shows a list of choices docked full width at the bottom of the screen, with a title row and a
 * cancel button. The list comes from DialogMenuItem entries wrapped in MenuItemAdapter or from the
 * caller's own adapter, and onCreate attaches it. Row clicks go only to the OnOperItemClickL
 * callback, which is read at click time, so it can be set after show(). A row click never
 * dismisses; the cancel button and a touch outside do. isTitleShow is read only in onCreate, so it
 * must be called before the first show().
 */
package com.oa8000.component.dialog.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.component.dialog.dialog.entity.DialogMenuItem;
import com.oa8000.component.dialog.dialog.listener.OnOperItemClickL;

import java.util.ArrayList;

/**
 * 从屏幕底部弹出的选项列表（带取消按钮）。
 * 列表内容为DialogMenuItem列表，或者调用方自己的适配器。点击某项时回调OnOperItemClickL，
 * 对话框是否关闭由调用方决定（回调里调用dismiss）。
 */
public class ActionSheetDialog extends Dialog {

    private BaseAdapter adapter;
    /**
     * Read only in onCreate, so changes after the dialog is created have no effect.
     */
    private boolean titleShow = true;
    /**
     * When null, row clicks do nothing.
     */
    private OnOperItemClickL onOperItemClickL;

    /**
     * @param context    上下文
     * @param baseItems  选项
     * @param animateView 弹出动画的起点视图（调用方都传null，按默认从底部弹出）
     */
    public ActionSheetDialog(Context context, ArrayList<DialogMenuItem> baseItems, View animateView) {
        super(context, R.style.DeleteDialog);
        // MenuItemAdapter turns a null list into an empty one, so the sheet then shows only its
        // title row and cancel button.
        adapter = new MenuItemAdapter(context, baseItems);
    }

    /**
     * @param context    上下文
     * @param adapter    调用方的列表适配器
     * @param animateView 弹出动画的起点视图（调用方都传null，按默认从底部弹出）
     */
    public ActionSheetDialog(Context context, BaseAdapter adapter, View animateView) {
        super(context, R.style.DeleteDialog);
        // The caller's adapter is used as given, so its positions and ids reach the callback
        // unchanged.
        this.adapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.component_action_sheet_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Bottom gravity with MATCH_PARENT width docks the sheet to the bottom edge across the
            // full width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Touching the dimmed area outside cancels the sheet.
        setCanceledOnTouchOutside(true);

        // The title and its divider hide together.
        findViewById(R.id.component_sheet_title).setVisibility(titleShow ? View.VISIBLE : View.GONE);
        findViewById(R.id.component_sheet_title_line).setVisibility(titleShow ? View.VISIBLE : View.GONE);

        ListView listView = (ListView) findViewById(R.id.component_sheet_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read at click time, so a callback set after show() still gets clicks.
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        findViewById(R.id.component_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the item callback is not called.
                dismiss();
            }
        });
    }

    /**
     * 是否显示标题行，返回自身以便链式调用
     */
    public ActionSheetDialog isTitleShow(boolean isTitleShow) {
        this.titleShow = isTitleShow;
        // Returns this for chaining, e.g. new ActionSheetDialog(...).isTitleShow(false).show().
        return this;
    }

    /**
     * 设置选项点击回调（show之后设置也有效）
     */
    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    /**
     * 直接关闭（不做收起动画）
     */
    public void superDismiss() {
        // Calls Dialog.dismiss directly; this class does not override dismiss, so it closes the
        // same way dismiss() does.
        super.dismiss();
    }

    /**
     * DialogMenuItem列表的适配器：每行显示mOperName
     */
    private static class MenuItemAdapter extends BaseAdapter {
        private final Context context;
        private final ArrayList<DialogMenuItem> items;

        MenuItemAdapter(Context context, ArrayList<DialogMenuItem> items) {
            this.context = context;
            // A null list becomes empty, so getCount returns 0 instead of throwing.
            this.items = items == null ? new ArrayList<DialogMenuItem>() : items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so the id passed to OnOperItemClickL equals the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row that ListView recycles and inflates only when none is offered; the
            // text is always reset for the new position.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.component_list_text_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.component_item_text);
            textView.setText(items.get(position).mOperName);
            return convertView;
        }
    }
}
