/*
 * A linear layout that holds one opinion view, built in code, and passes the agree/disagree
 * callback through to it. Both constructors run the same init, so the view gets its opinion child
 * whether it is created in code or inflated from XML. The interface below is the contract the
 * opinion view reports through; this class keeps no other state.
 */
package com.oa8000.task.util;

import android.content.Context;
import android.util.AttributeSet;

import com.oa8000.base.widget.OaBaseLinearLayout;
import com.oa8000.task.fragment.TaskOpinionFragment;

/**
 * 任务延期审批的底部意见菜单：意见输入框 + 同意/不同意
 */
public class TaskDelayBottomMenu extends OaBaseLinearLayout {

    /**
     * 意见控件
     */
    private TaskOpinionFragment opinionView;

    public TaskDelayBottomMenu(Context context) {
        super(context);
        // Runs after super so the layout exists before its only child is added.
        init(context);
    }

    public TaskDelayBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Built in code rather than inflated, so this layout always has exactly this one child.
        opinionView = new TaskOpinionFragment(context);
        addView(opinionView);
        // initView 必须在 initListView 之前
        opinionView.setApproveContent(null);
        opinionView.initListView();
    }

    /**
     * 设置同意/不同意的回调
     */
    public void setPopActionMarkCallback(PopActionMarkCallback callback) {
        // Only hands the callback on; opinionView is set in init by every constructor, so it is
        // never null here.
        opinionView.setPopActionMarkCallback(callback);
    }

    /**
     * 同意/不同意回调
     */
    public interface PopActionMarkCallback {
        /**
         * @param key     "YES" 同意 "NO" 不同意
         * @param content 意见内容
         */
        void popActionMarkCallback(String key, String content);
    }
}
