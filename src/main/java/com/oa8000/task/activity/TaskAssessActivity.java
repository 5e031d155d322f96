/*
 * Lets the user score a task. It reads the task from the "taskDetailModel" parcelable extra, shows
 * its title and progress percent, and sends a score plus a reason when the navigation bar's save
 * text is tapped. The score must parse as an integer from 0 to 100 before the save is sent.
 * TaskManager does the saving, and TaskSavedCallback receives the result.
 */
package com.oa8000.task.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.task.manager.TaskManager;
import com.oa8000.task.model.TaskDetailModel;
import com.oa8000.task.util.TaskSavedCallback;

/**
 * 任务考核（评分）
 */
public class TaskAssessActivity extends OaBaseActivity implements NavigationDetail.OnRightPartClickInterface {

    private NavigationDetail navigationDetail;
    private EditText scoreEditText;
    private EditText reasonEditText;
    /**
     * The task list ID taken from the incoming model. It is the only task data kept for the save.
     */
    private String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_assess);
        // The extra is used without a null check, so every caller must put a "taskDetailModel"
        // parcelable.
        TaskDetailModel taskDetailModel = getIntent().getParcelableExtra("taskDetailModel");
        taskId = taskDetailModel.getTaskListId();
        initView();
        ((TextView) findViewById(R.id.task_assess_name)).setText(taskDetailModel.getTaskTitle());
        ((TextView) findViewById(R.id.task_assess_progress)).setText(taskDetailModel.getTaskProgressPercent() + "%");
    }

    @Override
    protected void initView() {
        navigationDetail = (NavigationDetail) findViewById(R.id.task_assess_top);
        // The save text on the right calls back into onRightClick through the interface registered
        // below.
        navigationDetail.setNavigationTitle(getMessage(R.string.taskShowCheckBtnFlg));
        navigationDetail.setNavigationRrghtPartTitle(getMessage(R.string.commonSave));
        navigationDetail.showNavigationRightText();
        navigationDetail.setOnRightClickInterface(this);
        navigationDetail.showNavigationLeftPart();
        navigationDetail.setBackFinish(this);
        ((TextView) findViewById(R.id.task_assess_name_t)).setText(getMessage(R.string.taskNameTitle));
        ((TextView) findViewById(R.id.task_assess_progress_t)).setText(getMessage(R.string.taskAssessProgress));
        ((TextView) findViewById(R.id.task_assess_score_t)).setText(getMessage(R.string.taskAssessScore));
        ((TextView) findViewById(R.id.task_assess_reason_t)).setText(getMessage(R.string.taskAssessReason));
        scoreEditText = (EditText) findViewById(R.id.task_assess_score);
        reasonEditText = (EditText) findViewById(R.id.task_assess_reason);
    }

    @Override
    public void onRightClick() {
        // A second tap within the double-click window is dropped, so the same score is not saved
        // twice.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        String score = scoreEditText.getText().toString().trim();
        // 分数必须是 0-100 的整数
        int num;
        try {
            // Blank, decimal or non-numeric input, such as "" or "85.5", throws here and shows the
            // range alert.
            num = Integer.parseInt(score);
        } catch (NumberFormatException e) {
            alert(getMessage(R.string.taskRightCheck));
            return;
        }
        // Both ends are inclusive: "0" and "100" pass, while "-1" and "120" show the alert.
        if (num < 0 || num > 100) {
            alert(getMessage(R.string.taskRightCheck));
            return;
        }
        // String.valueOf(num) sends the parsed value, so input like "085" goes out as "85". The
        // reason is sent untrimmed.
        new TaskManager(this).saveTaskAssessment(new TaskSavedCallback(this), taskId, String.valueOf(num), reasonEditText.getText().toString(), "");
    }
}
