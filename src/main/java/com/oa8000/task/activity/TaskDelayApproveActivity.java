/*
 * Shows a pending task-extension request and lets the approver agree or disagree. fetchPostpone,
 * called with true, fills the applicant, current end date, requested date and reason. It also
 * keeps the model that later supplies the save's values. The bottom menu reports the choice and
 * the typed opinion through popActionMarkCallback, which sends them with savePostponeTask.
 */
package com.oa8000.task.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.task.manager.TaskManager;
import com.oa8000.task.model.TaskDelayModel;
import com.oa8000.task.model.TaskDetailModel;
import com.oa8000.task.util.TaskDelayBottomMenu;
import com.oa8000.task.util.TaskSavedCallback;

/**
 * 任务延期审批：查看延期申请，填写意见后同意或不同意
 */
public class TaskDelayApproveActivity extends OaBaseActivity implements TaskDelayBottomMenu.PopActionMarkCallback {

    private NavigationDetail navigationDetail;
    private TextView applyUserTextView;
    private TextView endDateTextView;
    private TextView delayDateTextView;
    private TextView reasonTextView;
    private TaskDelayBottomMenu bottomMenu;

    private String taskId;
    /**
     * Stays null until the fetch answers, and approval taps are ignored until then.
     */
    private TaskDelayModel taskDelayModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_delay_approve);
        TaskDetailModel taskDetailModel = getIntent().getParcelableExtra("taskDetailModel");
        taskId = taskDetailModel.getTaskListId();
        initView();
        ((TextView) findViewById(R.id.task_delay_approve_name)).setText(taskDetailModel.getTaskTitle());
        // Runs after initView because the callback writes into the text views that initView finds.
        initData();
    }

    @Override
    protected void initView() {
        navigationDetail = (NavigationDetail) findViewById(R.id.task_delay_approve_top);
        navigationDetail.setNavigationTitle(getMessage(R.string.taskShowDelayCheckBtnFlg));
        navigationDetail.showNavigationLeftPart();
        navigationDetail.setBackFinish(this);
        ((TextView) findViewById(R.id.task_delay_approve_name_t)).setText(getMessage(R.string.taskNameTitle));
        ((TextView) findViewById(R.id.task_delay_approve_user_t)).setText(getMessage(R.string.taskDelayApplyUser));
        ((TextView) findViewById(R.id.task_delay_approve_end_t)).setText(getMessage(R.string.taskCreattimeEndTitle));
        ((TextView) findViewById(R.id.task_delay_approve_date_t)).setText(getMessage(R.string.taskDelayDate));
        ((TextView) findViewById(R.id.task_delay_approve_reason_t)).setText(getMessage(R.string.taskDelayReason));
        applyUserTextView = (TextView) findViewById(R.id.task_delay_approve_user);
        endDateTextView = (TextView) findViewById(R.id.task_delay_approve_end);
        delayDateTextView = (TextView) findViewById(R.id.task_delay_approve_date);
        reasonTextView = (TextView) findViewById(R.id.task_delay_approve_reason);
        bottomMenu = (TaskDelayBottomMenu) findViewById(R.id.task_delay_approve_menu);
        // The bottom menu calls back into popActionMarkCallback with the key of the choice and the
        // opinion text.
        bottomMenu.setPopActionMarkCallback(this);
    }

    /**
     * 读取待审批的延期申请
     */
    private void initData() {
        // Here the flag is true, while the apply screen passes false for the same call.
        new TaskManager(this).fetchPostpone(new ManagerCallback<TaskDelayModel>() {
            @Override
            public void setResult(TaskDelayModel result) {
                taskDelayModel = result;
                applyUserTextView.setText(result.getApplyUserName());
                endDateTextView.setText(result.getEndDate());
                // The requested new date is read from getEstimateOverTime. The same value is sent
                // back when the decision is saved.
                delayDateTextView.setText(result.getEstimateOverTime());
                reasonTextView.setText(result.getReason());
            }
        }, taskId, true, "");
    }

    /**
     * 同意（YES）或不同意（NO），意见作为理由提交
     */
    @Override
    public void popActionMarkCallback(String key, String content) {
        // Guards against a tap that arrives before the request has loaded.
        if (taskDelayModel == null) {
            return;
        }
        // Only the key "YES" maps to true; "NO" or any other key sends false. The date, urgency,
        // approvers and event ID all come from the fetched request, and the opinion is sent as the
        // reason.
        new TaskManager(this).savePostponeTask(new TaskSavedCallback(this), taskId, taskDelayModel.getEstimateOverTime(), "YES".equals(key), taskDelayModel.isUrgentFlg(), content,
                App.userInfo.getAppUser().getUserId(), taskDelayModel.getWaitProcessIds(), taskDelayModel.getEventId());
    }
}
