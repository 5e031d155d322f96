/*
 * Success handler for a manager call that ends the current screen. It keeps only the activity it
 * was built with, and every action in setResult goes through that activity.
 */
package com.oa8000.task.util;

import android.content.Intent;

import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.task.model.TaskAlertModel;

/**
 * 任务操作保存成功后：提示服务端返回的消息，回传刷新标记（结果码 2，"needReflash"）并关闭页面
 */
public class TaskSavedCallback implements ManagerCallback<TaskAlertModel> {

    private final OaBaseActivity activity;

    public TaskSavedCallback(OaBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setResult(TaskAlertModel taskAlertModel) {
        activity.alert(taskAlertModel.getAlertMsg());
        Intent intent = new Intent();
        intent.putExtra("needReflash", true);
        activity.setResult(2, intent);
        // Runs after setResult so the caller receives the refresh flag when this screen closes.
        activity.finish();
    }
}
