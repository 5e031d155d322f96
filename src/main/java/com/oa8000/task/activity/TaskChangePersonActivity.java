/*
 * Lets the user reassign a task's performer, reference users or monitor users, depending on the
 * integer "changeType" extra (1, 2 or 3). onCreate reads the passed TaskDetailModel, takes the
 * current people and the allowed selection range for that type, then builds the views and fills
 * them. Tapping the new-person row opens SelectUserActivity seeded with the current selection, and
 * onActivityResult writes the choice into changePersonModel. Save sends the model through
 * TaskManager. Its callback shows the server message, sets a refresh result and closes the screen.
 */
package com.oa8000.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.task.manager.TaskManager;
import com.oa8000.task.model.TaskAlertModel;
import com.oa8000.task.model.TaskChangePersonModel;
import com.oa8000.task.model.TaskDetailModel;

/**
 * 任务变更负责人界面
 */
public class TaskChangePersonActivity extends OaBaseActivity implements View.OnClickListener, NavigationDetail.OnRightPartClickInterface, TextWatcher {
    private static final String TAG = "TaskChangePersonActivit";
    /**
     * Request code for SelectUserActivity; onActivityResult only handles results that carry this
     * code.
     */
    private static final int CHOICE_CHANGE_PERSON = 1001;

    private Intent intent;//接收传入的数据
    private String taskId;//任务id
    private int percent;//任务进度百分比
    /**
     * Only 1, 2 and 3 have branches; any other value leaves personName and selectUserIdList null
     * and sets no titles. It defaults to 1 when the extra is missing, and must be set before
     * initView, which switches on it.
     */
    int changeType;//变更类型:1，执行者，2，协助，3，监控
    /**
     * Holds both the old people's display text (setPerson) and the new selection; fields for the
     * other change types stay unset and are still passed to the save call.
     */
    private TaskChangePersonModel changePersonModel = new TaskChangePersonModel();//变更负责人数据

    /**
     * Range handed to the user selector; a value of ";;" is replaced by null in onCreate.
     */
    private String selectUserIdList;//选人范围

    private String personName;//变更人名称清单
    private String personId;//变更人ID清单


    private NavigationDetail navigationDetail;//导航条
    private ProgressBar progressBar;//当前进度条
    private TextView progressTextView;//当前进度显示
    private TextView oldTextView;//之前负责人显示
    private TextView newTextView;//变更之后负责人显示
    private EditText causeEditText;//变更理由
    private RelativeLayout changePersonLayout;//新负责人布局,用于点击事件


    private TextView progressTitle;
    private TextView oldTitle;
    private TextView newTitle;
    private TextView causeTitle;

    /**
     * Always the empty string; passed unchanged as the last save argument.
     */
    private String otherData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_changeperson);
        intent = getIntent();
        //从整体的任务对象中获取需要的数据
        TaskDetailModel taskDetailModel = intent.getParcelableExtra("taskDetailModel");
        taskId = taskDetailModel.getTaskListId();
        percent = taskDetailModel.getTaskProgressPercent();
        changeType = intent.getIntExtra("changeType", 1);
        // For the performer only the name is read, so the model's performer ID stays unset until
        // the user picks someone, and the selector opens with no preselection.
        if (changeType == 1) {
            personName = taskDetailModel.getName(taskDetailModel.getTaskPerformerUser());
            selectUserIdList = taskDetailModel.getSelectNewPerformerRange();

        } else if (changeType == 2) {
            // For reference and monitor users, the current IDs and names are copied into the
            // model. The selector then opens with them selected, and saving without picking
            // resubmits the current list.
            personId = taskDetailModel.getUserId(taskDetailModel.getTaskReferenceUserList());
            changePersonModel.setTaskReferenceUserList(personId);
            personName = taskDetailModel.getName(taskDetailModel.getTaskReferenceUserList());
            changePersonModel.setTaskReferenceUserNameList(personName);
            selectUserIdList = taskDetailModel.getSelectReferenceRange();
        } else if (changeType == 3) {
            personId = taskDetailModel.getUserId(taskDetailModel.getTaskMonitorUserList());
            changePersonModel.setTaskMonitorUserList(personId);
            personName = taskDetailModel.getName(taskDetailModel.getTaskMonitorUserList());
            changePersonModel.setTaskMonitorUserNameList(personName);
            selectUserIdList = taskDetailModel.getSelectMonitorRange();
        }
        // ";;" is treated as no range, so the selector receives null instead.
        if(";;".equals(selectUserIdList)){
            selectUserIdList = null;
        }

        // initView must run first, because editViewToleft and initData use the views it finds.
        initView();
        editViewToleft();
        initData();
    }

    /**
     * 初始化各个View显示
     */
    private void initData() {
        changePersonModel.setPerson(personName);
        progressBar.setProgress(percent);//初始化进度
        progressTextView.setText(percent + "%");
        oldTextView.setText(changePersonModel.getPerson());
        // Posting defers the check until after layout; before layout getLineCount returns 0. Text
        // that wraps to two or more lines is left-aligned, and a single line is right-aligned.
        oldTextView.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "initData: 行数" + oldTextView.getLineCount());
                if (oldTextView.getLineCount() > 1) {
                    oldTextView.setGravity(Gravity.LEFT);
                } else {
                    oldTextView.setGravity(Gravity.RIGHT);
                }
            }
        });
        // For list types the new-person field starts with the current list, matching the
        // preselection; for the performer it starts empty.
        if (changeType != 1) {
            newTextView.setText(changePersonModel.getPerson());
        }
    }

    @Override
    protected void initView() {
        //导航条
        navigationDetail = (NavigationDetail) findViewById(R.id.task_changeperson_top);
        // The right-hand text acts as the save button; clicks arrive at onRightClick through
        // setOnRightClickInterface.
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
        //进度条
        progressBar = (ProgressBar) findViewById(R.id.task_changeperson_progressbar);
        //文本显示的进度
        progressTextView = (TextView) findViewById(R.id.task_changeperson_progress);
        //以前负责人
        oldTextView = (TextView) findViewById(R.id.task_changeperson_old);
        // Lets a long list of previous people scroll inside the TextView.
        oldTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        //变更成 负责人
        newTextView = (TextView) findViewById(R.id.task_changeperson_new);
        //原因
        causeEditText = (EditText) findViewById(R.id.task_changeperson_cause);
        //变更负责人布局
        changePersonLayout = (RelativeLayout) findViewById(R.id.task_changeperson_new_part);
        //进度文本标题
        progressTitle = (TextView) findViewById(R.id.task_changeperson_progress_t);
        //以前负责人标题
        oldTitle = (TextView) findViewById(R.id.task_changeperson_old_t);
        //新的负责人标题
        newTitle = (TextView) findViewById(R.id.task_changeperson_new_t);
        //原因标题
        causeTitle = (TextView) findViewById(R.id.task_changeperson_cause_t);

        progressTitle.setText(getMessage(R.string.taskDelayApplyProgress));
        newTitle.setText(getMessage(R.string.taskChangePersonTo));
        causeTitle.setText(getMessage(R.string.taskChangePersonCause));
        causeEditText.setHint(getMessage(R.string.taskChangePersonCauseHint));
        changePersonLayout.setOnClickListener(this);
        // Only the navigation title and old-people label differ by type; unmatched values leave
        // them as set by the layout.
        switch (changeType) {
            case 1:
                navigationDetail.setNavigationTitle(getMessage(R.string.taskChangePersonPerformerNavigation));
                oldTitle.setText(getMessage(R.string.taskChangePersonPerformer));
                break;
            case 2:
                navigationDetail.setNavigationTitle(getMessage(R.string.taskChangePersonReferenceUserNavigation));
                oldTitle.setText(getMessage(R.string.taskChangePersonReferenceUser));
                break;
            case 3:
                navigationDetail.setNavigationTitle(getMessage(R.string.taskChangePersonMonitorUserNavigation));
                oldTitle.setText(getMessage(R.string.taskChangePersonMonitorUser));
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Ignores a second tap arriving too quickly, so the selector is not opened twice.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.task_changeperson_new_part) {
            getChangePerson();
        }
    }


    /**
     * 获取需要变更的人
     */
    private void getChangePerson() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, SelectUserActivity.class);
        bundle.putInt("companyFlg", 0);
        bundle.putString("selectUserIdList", selectUserIdList);//设置选人的范围

        if (changeType == 1) {
            // selectFlg is 1 for the performer and 2 for both list types; selectedId and
            // selectedName pass the model's current selection.
            bundle.putInt("selectFlg", 1);
            bundle.putString("selectedId", changePersonModel.getTaskPerformer());
            bundle.putString("selectedName", changePersonModel.getTaskPerformerName());
        } else if (changeType == 2) {
            bundle.putInt("selectFlg", 2);
            bundle.putString("selectedId", changePersonModel.getTaskReferenceUserList());
            bundle.putString("selectedName", changePersonModel.getTaskReferenceUserNameList());
        } else if (changeType == 3) {
            bundle.putInt("selectFlg", 2);
            bundle.putString("selectedId", changePersonModel.getTaskMonitorUserList());
            bundle.putString("selectedName", changePersonModel.getTaskMonitorUserNameList());
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, CHOICE_CHANGE_PERSON);
        startRightToLeftAnim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector, or one that returns no extras, leaves the current selection
        // untouched.
        if (data == null || data.getExtras() == null) {
            return;
        }
        if (requestCode == CHOICE_CHANGE_PERSON) {
            String selectShowId = data.getStringExtra("selectShowId");
            String selectShowName = data.getStringExtra("selectShow");
            if(changeType==1){
                // For the performer, semicolons are stripped from the ID and the name, e.g. "u1;"
                // becomes "u1"; list types keep the separators.
                selectShowId = selectShowId.replace(";", "");
                selectShowName = selectShowName.replace(";", "");
                changePersonModel.setTaskPerformer(selectShowId);
                changePersonModel.setTaskPerformerName(selectShowName);
            }else if(changeType==2){
                changePersonModel.setTaskReferenceUserList(selectShowId);
                changePersonModel.setTaskReferenceUserNameList(selectShowName);
            }else if(changeType==3){
                changePersonModel.setTaskMonitorUserList(selectShowId);
                changePersonModel.setTaskMonitorUserNameList(selectShowName);
            }

            // Shows the raw name string the selector returned, with semicolons removed only in the
            // performer case.
            newTextView.setText(selectShowName);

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
        // The gravity rule matches the old-people field: two or more lines align left, one line
        // aligns right.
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
        // Guarded the same way as the back button, so one tap sends a single save request.
        saveChangePerson();
    }

    private void saveChangePerson() {
        // Fills in the task ID, the type and the cause text just before sending. The type is sent
        // as a string (2 becomes "2"), and all three user lists are passed whatever the type.
        changePersonModel.setTaskListId(taskId);
        changePersonModel.setChangeType(changeType);
        changePersonModel.setChangeMemo(causeEditText.getText().toString());

        TaskManager taskManager = new TaskManager(this);
        taskManager.saveChangePerson(new ManagerCallback<TaskAlertModel>() {
            @Override
            public void setResult(TaskAlertModel taskAlertModel) {
                // backRrefreash runs before finish so the refresh result is set before the screen
                // closes.
                alert(taskAlertModel.getAlertMsg());
                backRrefreash();
                finish();
            }
        }, changePersonModel.getTaskListId(),changePersonModel.getChangeType()+"" , changePersonModel.getTaskPerformer(), changePersonModel.getTaskReferenceUserList(), changePersonModel.getTaskMonitorUserList(), changePersonModel.getChangeMemo(),otherData);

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
