/*
 * Lets the user apply for a task deadline extension. The task comes from the "taskDetailModel"
 * extra. fetchPostpone then loads the current end date and the IDs of the pending approvers into
 * taskDelayModel. Tapping the date row opens DateAndTimeActivity, and the chosen date comes back
 * through onActivityResult. The save on the navigation bar requires a date, then sends it with the
 * urgent flag, the reason, the current user's ID and the approver IDs from the fetched model.
 */
package com.oa8000.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.time.activity.DateAndTimeActivity;
import com.oa8000.task.manager.TaskManager;
import com.oa8000.task.model.TaskDelayModel;
import com.oa8000.task.model.TaskDetailModel;
import com.oa8000.task.util.TaskSavedCallback;

/**
 * 任务延期申请
 */
public class TaskDelayApplyActivity extends OaBaseActivity implements NavigationDetail.OnRightPartClickInterface {

    /**
     * 选择延期日期的请求码
     */
    private static final int REQUEST_DATE = 1;

    private NavigationDetail navigationDetail;
    private TextView endDateTextView;
    private TextView delayDateTextView;
    private LinearLayout delayDatePart;
    private CheckBox urgentCheckBox;
    private EditText reasonEditText;

    private String taskId;
    /**
     * Starts as an empty model so the end-date and approver getters can be called even if the
     * fetch returns null or has not answered yet.
     */
    private TaskDelayModel taskDelayModel = new TaskDelayModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_delay_apply);
        TaskDetailModel taskDetailModel = getIntent().getParcelableExtra("taskDetailModel");
        taskId = taskDetailModel.getTaskListId();
        initView();
        ((TextView) findViewById(R.id.task_delay_apply_name)).setText(taskDetailModel.getTaskTitle());
        ((TextView) findViewById(R.id.task_delay_apply_progress)).setText(taskDetailModel.getTaskProgressPercent() + "%");
        // Runs after initView because the callback writes to endDateTextView.
        initData();
    }

    @Override
    protected void initView() {
        navigationDetail = (NavigationDetail) findViewById(R.id.task_delay_apply_top);
        navigationDetail.setNavigationTitle(getMessage(R.string.taskPostpone));
        navigationDetail.setNavigationRrghtPartTitle(getMessage(R.string.commonSave));
        navigationDetail.showNavigationRightText();
        navigationDetail.setOnRightClickInterface(this);
        navigationDetail.showNavigationLeftPart();
        navigationDetail.setBackFinish(this);
        ((TextView) findViewById(R.id.task_delay_apply_name_t)).setText(getMessage(R.string.taskNameTitle));
        ((TextView) findViewById(R.id.task_delay_apply_progress_t)).setText(getMessage(R.string.taskDelayApplyProgress));
        ((TextView) findViewById(R.id.task_delay_apply_end_t)).setText(getMessage(R.string.taskCreattimeEndTitle));
        ((TextView) findViewById(R.id.task_delay_apply_date_t)).setText(getMessage(R.string.taskDelayDate));
        ((TextView) findViewById(R.id.task_delay_apply_reason_t)).setText(getMessage(R.string.taskDelayReason));
        endDateTextView = (TextView) findViewById(R.id.task_delay_apply_end);
        delayDateTextView = (TextView) findViewById(R.id.task_delay_apply_date);
        delayDatePart = (LinearLayout) findViewById(R.id.task_delay_apply_date_part);
        // Only the date row is clickable. Clicks go to this activity's onClick.
        delayDatePart.setOnClickListener(this);
        urgentCheckBox = (CheckBox) findViewById(R.id.task_delay_apply_urgent);
        urgentCheckBox.setText(getMessage(R.string.taskDelayUrgent));
        reasonEditText = (EditText) findViewById(R.id.task_delay_apply_reason);
    }

    /**
     * 申请页面的初始数据（当前结束日期、审批人）
     */
    private void initData() {
        // Here the flag argument is false. The approve screen calls the same fetch with true.
        new TaskManager(this).fetchPostpone(new ManagerCallback<TaskDelayModel>() {
            @Override
            public void setResult(TaskDelayModel result) {
                // A null result keeps the empty default model, so the end-date line shows whatever
                // that default returns.
                if (result != null) {
                    taskDelayModel = result;
                }
                endDateTextView.setText(taskDelayModel.getEndDate());
            }
        }, taskId, false, "");
    }

    @Override
    public void onClick(View v) {
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.task_delay_apply_date_part) {
            Intent intent = new Intent(this, DateAndTimeActivity.class);
            Bundle bundle = new Bundle();
            String date = delayDateTextView.getText().toString();
            // The picker opens on the date already chosen. If none is chosen yet, it opens on the
            // task's current end date.
            bundle.putString("date", OaBaseTools.isEmpty(date) ? taskDelayModel.getEndDate() : date);
            // dateType is passed as 0 to the picker.
            bundle.putInt("dateType", 0);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_DATE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent for this request that carries a "date" extra fills the field. Other
        // request codes and intents without a date change nothing.
        if (data != null && requestCode == REQUEST_DATE && data.getStringExtra("date") != null) {
            delayDateTextView.setText(data.getStringExtra("date"));
        }
    }

    @Override
    public void onRightClick() {
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        String delayDate = delayDateTextView.getText().toString();
        // The extension date is the only required field. The reason and the urgent box may be left
        // empty.
        if (OaBaseTools.isEmpty(delayDate)) {
            alert(getMessage(R.string.taskDelayDateNull));
            return;
        }
        // The fourth argument is fixed to true for an application. The approver IDs come from the
        // fetched model, so they are empty if the fetch gave nothing. The event ID is sent as "".
        new TaskManager(this).savePostponeTask(new TaskSavedCallback(this), taskId, delayDate, true, urgentCheckBox.isChecked(), reasonEditText.getText().toString(),
                App.userInfo.getAppUser().getUserId(), taskDelayModel.getWaitProcessIds(), "");
    }
}
