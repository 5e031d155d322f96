/*
 * One screen serves two modes, chosen by the "processFlg" boolean extra. In progress mode, a 0 to
 * 100 SeekBar starting at the task's current percent lets the user change progress, and the
 * opinion is optional. In feedback mode, the SeekBar row is hidden, the opinion is required, and
 * the original percent is sent unchanged. Both modes save through TaskManager.saveSubmitProgress
 * with a TaskSavedCallback.
 */
package com.oa8000.task.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.task.manager.TaskManager;
import com.oa8000.task.model.TaskDetailModel;
import com.oa8000.task.util.TaskSavedCallback;

/**
 * 提交进度 / 任务回馈
 * processFlg 为 true 时提交进度（可调整进度），false 时只提交回馈内容
 */
public class TaskSubmitActivity extends OaBaseActivity implements NavigationDetail.OnRightPartClickInterface, SeekBar.OnSeekBarChangeListener {

    private NavigationDetail navigationDetail;
    private LinearLayout progressPart;
    private SeekBar progressSeekBar;
    private TextView progressTextView;
    private EditText opinionEditText;

    private String taskId;
    /**
     * The task's progress when the screen opened. Feedback mode sends it back unchanged.
     */
    private int percent;
    private boolean processFlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_submit);
        TaskDetailModel taskDetailModel = getIntent().getParcelableExtra("taskDetailModel");
        taskId = taskDetailModel.getTaskListId();
        percent = taskDetailModel.getTaskProgressPercent();
        // A missing extra means false, which is feedback mode.
        processFlg = getIntent().getBooleanExtra("processFlg", false);
        initView();
    }

    @Override
    protected void initView() {
        navigationDetail = (NavigationDetail) findViewById(R.id.task_submit_top);
        navigationDetail.setNavigationTitle(getMessage(processFlg ? R.string.taskShowProgressBtnFlg : R.string.taskFeedBack));
        navigationDetail.setNavigationRrghtPartTitle(getMessage(R.string.commonSave));
        navigationDetail.showNavigationRightText();
        navigationDetail.setOnRightClickInterface(this);
        navigationDetail.showNavigationLeftPart();
        navigationDetail.setBackFinish(this);
        progressPart = (LinearLayout) findViewById(R.id.task_submit_progress_part);
        progressSeekBar = (SeekBar) findViewById(R.id.task_submit_seekbar);
        progressTextView = (TextView) findViewById(R.id.task_submit_progress);
        opinionEditText = (EditText) findViewById(R.id.task_submit_opinion);
        ((TextView) findViewById(R.id.task_submit_progress_t)).setText(getMessage(R.string.taskAssessProgress));
        ((TextView) findViewById(R.id.task_submit_opinion_t)).setText(getMessage(R.string.taskSubmitOpinion));

        // With a maximum of 100, the bar position equals the percent.
        progressSeekBar.setMax(100);
        // The start value and label are set before the listener is attached, so this initial
        // setProgress does not reach onProgressChanged.
        progressSeekBar.setProgress(percent);
        progressTextView.setText(percent + "%");
        progressSeekBar.setOnSeekBarChangeListener(this);
        // 回馈时不修改进度
        progressPart.setVisibility(processFlg ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and code changes alike. For example, moving the bar to 40 shows
        // "40%".
        progressTextView.setText(progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onRightClick() {
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        String opinion = opinionEditText.getText().toString();
        // 回馈内容必填
        if (!processFlg && opinion.trim().isEmpty()) {
            alert(getMessage(R.string.taskSubmitOpinionNull));
            return;
        }
        // If a task was at 30% and feedback is sent, 30 is sent no matter where the hidden bar is.
        int progress = processFlg ? progressSeekBar.getProgress() : percent;
        // The last five arguments are fixed values and are the same in both modes.
        new TaskManager(this).saveSubmitProgress(new TaskSavedCallback(this), taskId, progress, opinion, "", false, "", "");
    }
}
