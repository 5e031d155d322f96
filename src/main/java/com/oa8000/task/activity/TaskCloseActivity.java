/*
 * Closes out a task with a reason and optional attachments. onCreate reads the task ID and
 * progress from the passed TaskDetailModel, builds the views and shows the progress. Tapping the
 * attachment row starts an upload through UploadUtil. Attachment results with request code 2 are
 * appended to a running list, which is kept as JSON and shown in the attachment view. Save sends
 * the task ID, that JSON and the reason through TaskManager, then shows the server message, sets a
 * refresh result and closes the screen.
 */
package com.oa8000.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.showAttachment.ShowAttachmentView;
import com.oa8000.component.upload.UploadUtil;
import com.oa8000.task.manager.TaskManager;
import com.oa8000.task.model.TaskAlertModel;
import com.oa8000.task.model.TaskCloseModel;
import com.oa8000.task.model.TaskDetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务结项界面
 */
public class TaskCloseActivity extends OaBaseActivity implements View.OnClickListener, NavigationDetail.OnRightPartClickInterface, TextWatcher {

    private Intent intent;//接收传入的数据
    private String taskId;//任务id
    private int percent;//任务进度百分比
    /**
     * Grows across uploads: each returned batch is appended, never replaced.
     */
    List<FileModel> attachmentfiles = new ArrayList<>();
    /**
     * JSON of attachmentfiles and the form that is actually sent; it stays the empty string until
     * a non-empty upload result arrives.
     */
    private String attachment = "";
    private TaskCloseModel closeModel = new TaskCloseModel();//结项数据

    private NavigationDetail navigationDetail;//导航条
    private ProgressBar progressBar;//当前进度条
    private TextView progressTextView;//当前进度显示
    private EditText causeEditText;//结项理由
    private ShowAttachmentView attachmentView;

    private LinearLayout attachmentLayout;

    private TextView progressTitle;
    private TextView causeTitle;
    private TextView attachmentTitle;
    /**
     * Always the empty string; passed unchanged as the last save argument.
     */
    private String otherData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_close);
        intent = getIntent();
        //从整体的任务对象中获取需要的数据
        TaskDetailModel taskDetailModel = intent.getParcelableExtra("taskDetailModel");
        taskId = taskDetailModel.getTaskListId();
        percent = taskDetailModel.getTaskProgressPercent();


        // initView must come first, because initData and editViewToleft use the views it looks up.
        initView();
        initData();
        editViewToleft();
    }

    /**
     * 初始化各个View显示
     */
    private void initData() {
        progressBar.setProgress(percent);//初始化进度
        progressTextView.setText(percent + "%");


    }

    @Override
    protected void initView() {
        //导航条
        navigationDetail = (NavigationDetail) findViewById(R.id.task_close_top);
        navigationDetail.setNavigationRrghtPartTitle(getMessage(R.string.traceSave));
        navigationDetail.showNavigationRightText();
        navigationDetail.setOnRightClickInterface(this);
        navigationDetail.showNavigationLeftPart();
        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                finish();
            }
        });
        attachmentLayout = (LinearLayout) findViewById(R.id.task_close_upload_part);
        //进度条
        progressBar = (ProgressBar) findViewById(R.id.task_close_progressbar);
        //文本显示的进度
        progressTextView = (TextView) findViewById(R.id.task_close_progress);
        //原因
        causeEditText = (EditText) findViewById(R.id.task_close_cause);
        attachmentView = (ShowAttachmentView) findViewById(R.id.task_close_upload_show_attachment_view);
        //进度文本标题
        progressTitle = (TextView) findViewById(R.id.task_close_progress_t);
        //原因标题
        causeTitle = (TextView) findViewById(R.id.task_close_cause_t);
        //附件标题
        attachmentTitle = (TextView) findViewById(R.id.task_close_upload_t);
        navigationDetail.setNavigationTitle(getMessage(R.string.taskCloseNavigation));
        progressTitle.setText(getMessage(R.string.taskDelayApplyProgress));
        causeTitle.setText(getMessage(R.string.taskCloseCause));
        causeEditText.setHint(getMessage(R.string.taskCloseCauseHint));
        attachmentTitle.setText(getMessage(R.string.taskCloseAttachment));
        attachmentLayout.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        //上传
        if (v.getId() == R.id.task_close_upload_part) {
            // Upload results come back through onActivityResult, which reads them only under
            // request code 2.
            UploadUtil.uploadLocalFuction(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || data.getExtras() == null) {
            return;
        }
        // Results without extras, or with another request code, are ignored.
        if (requestCode == 2) {
            //上传附件
            List<FileModel> showAttachments = data.getExtras().getParcelableArrayList("upload_attachments");

            // An empty or missing list leaves the earlier attachments and JSON as they were. For
            // example, uploads of 2 files and then 1 file give 3 files, and the JSON is rebuilt
            // from all 3.
            if (showAttachments != null && !showAttachments.isEmpty()) {
                attachmentfiles.addAll(showAttachments);
                attachment = OaBaseTools.toJson(attachmentfiles);
                attachmentView.setFileModelList(attachmentfiles);
                // The model also keeps the list, but the save call sends the JSON string instead.
                closeModel.setAttachment(attachmentfiles);
            }
        }

    }

    /**
     * 设置增加监听方法
     */
    protected void editViewToleft() {
        causeEditText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Multi-line reasons align left and single-line ones align right.
        if(causeEditText.getLineCount() > 1){
            causeEditText.setGravity(Gravity.LEFT);
        }else{
            causeEditText.setGravity(Gravity.RIGHT);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    //保存事件
    @Override
    public void onRightClick() {
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        saveCloseTask();
    }

    private void saveCloseTask() {
        closeModel.setTaskListId(taskId);
        // The reason is read from the editor only at save time, so later edits are not sent unless
        // save is pressed again.
        closeModel.setCloseReason(causeEditText.getText().toString());

        TaskManager taskManager = new TaskManager(this);
        taskManager.saveCloseTask(new ManagerCallback<TaskAlertModel>() {
            @Override
            public void setResult(TaskAlertModel taskAlertModel) {
                // backRrefreash sets the result before finish closes the screen.
                alert(taskAlertModel.getAlertMsg());
                backRrefreash();
                finish();
            }
        }, closeModel.getTaskListId(), attachment, closeModel.getCloseReason(),otherData);

    }

    public void backRrefreash() {
        Bundle bundle = new Bundle();
        // Result code 2 with needReflash true tells the calling screen to reload the task.
        bundle.putBoolean("needReflash", true);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(2, intent);
    }

}
