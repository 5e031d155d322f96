/*
 * Shows one task, identified by the "taskListId" intent extra. The title buttons switch between a
 * scrolling detail view and a paged list of feedback or change-log entries. onResume calls
 * fetchTaskById while needReflash is true. fetchTaskById stores the returned model, shows or hides
 * the associated-task and subtask sections, fills the fields through valuation, requests the
 * bottom buttons and then calls initData for the current tab. Bottom and right-navigation buttons
 * open follow-up screens with request code 10111, and onActivityResult copies their "needReflash"
 * extra back into the flag. The touch listener lets multi-line text fields scroll inside the outer
 * ScrollView.
 */
package com.oa8000.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.activity.OaBaseSimpleListActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.common.WebViewInit;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.bottomBtn.BottomBtn;
import com.oa8000.component.bottomBtn.BottomBtnModel;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.showAttachment.ShowAttachmentView;
import com.oa8000.component.titleBtn.TitleBtn;
import com.oa8000.component.titleBtn.TitleBtnModel;
import com.oa8000.component.widget.RefreshListView;
import com.oa8000.component.widget.ScrollWebView;
import com.oa8000.task.adapter.TaskFeedbackListAdapter;
import com.oa8000.task.manager.TaskManager;
import com.oa8000.task.model.TaskAlertModel;
import com.oa8000.task.model.TaskDetailModel;
import com.oa8000.task.model.TaskFeedbackListCountModel;
import com.oa8000.task.model.TaskFeedbackListModel;

import java.util.List;

/**
 * 任务详情页面
 * */
public class TaskDetailActivity extends OaBaseSimpleListActivity<TaskFeedbackListModel> implements AdapterView.OnItemClickListener, NavigationDetail.OnRightPartClickInterface, View.OnTouchListener{

    /**
     * 标签
     */
    private static final String TAG = "TaskDetailActivity";

    /**
     * 任务相关展示数据
     */
    private TaskDetailModel taskDetailModel = new TaskDetailModel();

    /**
     * 顶部按钮对象
     */
    private TitleBtn taskTitleBtn;

    /**
     * 顶部按钮Flg
     */
    private String titleBtnFlg = "taskDetailMsg";

    /**
     * 任务详情标签
     */
    private static final String TASK_DETAIL_LIST = "taskDetailMsg";

    /**
     * 任务回馈标签
     */
    private static final String TASK_FEEDBACK_LIST = "taskRetroactionList";

    /**
     * 任务修改日志标签
     */
    private static final String TASK_LOG_LIST = "taskLog";

    /**
     * 包含导航条
     */
    private NavigationDetail navigationDetail;

    /**
     * 获取任务详情需要的任务主键ID
     */
    private String taskListId;

    /**
     * 底部按钮对象
     */
    private BottomBtn taskBottomBtn;

    /**
     * 全文整体内容
     */
    private ScrollView taskDetailScroll;

    /**
     * 任务名称
     */
    private TextView taskName;

    /**
     * 任务状态
     */
    private TextView taskStatus;

    /**
     * 任务分配者
     */
    private TextView taskAssigner;

    /**
     * 任务负责人
     */
    private TextView taskLiable;

    /**
     * 任务监控者
     */
    private TextView taskMonitor;

    /**
     * 任务参与者
     */
    private TextView taskJoiner;

    /**
     * 任务时间
     */
    private TextView taskDate;

    /**
     * 任务进度
     */
    private com.oa8000.component.progressbar.ProgressBar taskProgressbar;

    /**
     * 任务进度百分比
     */
    private TextView taskProgressNum;

    /**
     * 任务类型
     */
    private TextView taskType;

    /**
     * 任务关键字
     */
    private TextView taskKeyword;

    /**
     * 任务内容
     */
    private ScrollWebView taskContent;

    /**
     * 网页控制类
     */
    private WebViewInit webViewInit;

    /**
     * 进度条
     */
    private ProgressBar progressBar;

    /**
     * 任务附件
     */
    private ShowAttachmentView taskAttachment;

    /**
     * 任务管理类
     */
    private TaskManager taskManager = new TaskManager(this);

    /**
     * 操作类型，展示详情内容使用
     */
    private String operateType = "";



    /**
     * 是否需要刷新
     * */
    private boolean needReflash = true;

    /**
     * 提交参数
     * */
    private String otherData = "";

    /**
     * 是否需要刷新的getter方法
     * */
    public boolean isNeedReflash() {
        // needReflash starts true, so the first onResume always fetches the task; it goes false
        // when a list page loads or a bottom-button screen is launched.
        return needReflash;
    }


    /**
     * 是否需要刷新的setter方法
     * */
    public void setNeedReflash(boolean needReflash) {
        // Setting this to true before the activity resumes makes onResume call fetchTaskById
        // again.
        this.needReflash = needReflash;
    }

    /**
     * Clickable row for associated tasks; onClick handles it and opens TaskAssociatedActivity.
     */
    private RelativeLayout taskAssociatedLayout;

    /**
     * Wrapper around the associated-task row; fetchTaskById hides it, with its two divider lines,
     * when the model's related-task flag is false.
     */
    private LinearLayout taskAssociatedOutLayout;

    /**
     * Clickable row for subtasks; onClick handles it and opens TaskListActivity filtered to this
     * task.
     */
    private RelativeLayout taskSonLayout;

    /**
     * Wrapper around the subtask row; fetchTaskById hides it, with its divider lines, when the
     * subtask list is null or empty.
     */
    private LinearLayout taskSonOutLayout;


    /**
     * Each of these title labels gets its text from getMessage in initView rather than from the
     * layout.
     */
    private TextView taskNameTitle;

    private TextView taskStatusTitle;

    private TextView taskAssignerTitle;

    private TextView taskLiableTitle;

    private TextView taskMonitorTitle;

    private TextView taskJoinerTitle;

    private TextView taskDateTitle;

    private TextView taskProgressTitle;

    private TextView taskTypeTitle;

   private TextView taskKeywordTitle;

    private TextView taskContentTitle;

    private TextView taskAssociatedTitle;

    private TextView taskSonTitle;

    /**
     * Shows the assessment score in parentheses after the status, or nothing when the score is 0.
     */
    private TextView taskCheckNum;

    /**
     * Reads the task id and builds the views only; the task itself is loaded by onResume, which
     * runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because every findViewById call there
        // searches this layout.
        setContentView(R.layout.task_detail);
        // 获取任务主键ID
        taskListId = getIntent().getStringExtra("taskListId");
        // 初始化页面控件
        initView();
    }

    /**
     * Loads page pageNum of the list for the active tab: feedback when titleBtnFlg is the feedback
     * tag, change logs when it is the log tag. The detail tab loads nothing here. Both callbacks
     * pass the result to the base class's reloadData and clear needReflash.
     */
    @Override
    protected void initData() {
        // 任务回馈
        if (TASK_FEEDBACK_LIST.equals(titleBtnFlg)){
            TaskManager taskManager = new TaskManager(this);
            taskManager.fetchTaskFeedback(pageNum, taskListId, new ManagerCallback<TaskFeedbackListCountModel>() {
                @Override
                public void setResult(TaskFeedbackListCountModel taskFeedbackListCountModel) {
                    isRefreshingFlg = true;
                    reloadData(taskFeedbackListCountModel);
                    // Clearing the flag here stops the next onResume from fetching the whole task
                    // again after a list page loads.
                    needReflash = false;
                }
            });

        }else if (TASK_LOG_LIST.equals(titleBtnFlg)){
            TaskManager taskManager = new TaskManager(this);
            // Unlike the feedback call, this also passes operateType, which this class keeps as an
            // empty string.
            taskManager.fetchTaskChange(pageNum, taskListId, operateType, new ManagerCallback<TaskFeedbackListCountModel>() {
                @Override
                public void setResult(TaskFeedbackListCountModel taskFeedbackListCountModel) {
                    isRefreshingFlg = true;
                    reloadData(taskFeedbackListCountModel);
                    needReflash = false;
                }
            });
        }
    }

    /**
     * Wires the navigation bar, title tabs, list, bottom buttons and every detail field, and sets
     * the localized labels. It fetches no task data; only the title-button list is requested here.
     */
    @Override
    protected void initView() {
        // 顶部设置
        navigationDetail = (NavigationDetail) findViewById(R.id.task_detail);
        navigationDetail.setNavigationTitle(getResources().getString(R.string.taskDetail));
        navigationDetail.showNavigationLeftPart();
        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                // Ignores a rapid second tap so the back action does not run twice.
                if(SingleClickSync.isFastDoubleClick()){
                    return;
                }
                finishAndRefreshList();
            }
        });

        // 按钮
        taskTitleBtn = (TitleBtn) findViewById(R.id.task_title_btn);

        // list
        listView = (RefreshListView) findViewById(R.id.task_detail_list);
        // The adapter is built over the pageList field, which it shares with the base list
        // activity; initListView then attaches it to listView.
        adapter = new TaskFeedbackListAdapter(this,R.layout.task_detail_feedback_list,pageList);
        initListView(adapter);

        taskAssociatedLayout = (RelativeLayout)findViewById(R.id.task_associated_part);
        // Passing this routes the click to onClick, which tells the two rows apart by view id.
        taskAssociatedLayout.setOnClickListener(this);
        taskAssociatedOutLayout = (LinearLayout)findViewById(R.id.task_associated_out_part);

        taskSonLayout = (RelativeLayout)findViewById(R.id.task_son_part);
        taskSonLayout.setOnClickListener(this);
        taskSonOutLayout = (LinearLayout)findViewById(R.id.task_son_out_part);
        // 获取顶部按钮
        taskManager.getTitleBtn(new ManagerCallback<List<TitleBtnModel>>() {
            @Override
            public void setResult(List<TitleBtnModel> titleBtnModels) {
                // The title tabs are built only when the asynchronous request returns, so no tab
                // can be clicked before then.
                taskTitleBtn.init(TaskDetailActivity.this,titleBtnModels);
            }
        });

        // 顶部按钮回调事件
        taskTitleBtn.setTitleCallInterface(new TitleBtn.TitleCallInterface() {
            @Override
            public void TitleClickCall(String titleBtnFlg) {
                // The outer field is written first so that initData, called below, knows which
                // list to fetch.
                TaskDetailActivity.this.titleBtnFlg = titleBtnFlg;
                switch (titleBtnFlg){
                    case TASK_FEEDBACK_LIST:
                        taskDetailScroll.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // For a list tab, the detail scroll is hidden and the list shown before
                        // the first page is requested.
                        initData();
                        break;
                    case TASK_LOG_LIST:
                        taskDetailScroll.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        initData();
                        break;
                    case TASK_DETAIL_LIST:
                        taskDetailScroll.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        // Returning to the detail tab fetches the whole task again. That chain
                        // ends in initData, which does nothing because titleBtnFlg is now the
                        // detail tag.
                        fetchTaskById(taskListId);
                        break;
                    default:
                        // An unknown tag shows the detail view without fetching anything.
                        taskDetailScroll.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // 底部按钮
        taskBottomBtn = (BottomBtn) findViewById(R.id.task_bottom_btn);
        taskBottomBtn.setCallInterface(new BottomBtn.BottomBtnCallInterface() {
            @Override
            public void BottomBtnClickCall(String bottomBtnFlg) {
                // The flags come from the BottomBtnModel list returned by getBottomBtn. Each case
                // either confirms an action in a dialog or opens a follow-up screen with the
                // current model.
                switch (bottomBtnFlg) {
                    case "showReceiveBtn":
                        // 显示接收任务按钮
                        receive();
                        break;
                    case "taskShowFinishTaskBtnFlg":
                        // 显示完成任务按钮
                        confirmAndFinish();
                        break;
                    case "taskShowProgressBtnFlg":
                        // 显示进度回馈按钮
                        needReflash=false;
                        // needReflash is cleared before the launch, so returning with no result
                        // data does not trigger a fetch; onActivityResult restores it from the
                        // child's reply.
                        Intent intent = new Intent(TaskDetailActivity.this, TaskSubmitActivity.class);
                        intent.putExtra("taskDetailModel",taskDetailModel);
                        intent.putExtra("processFlg",true);
                        // Every follow-up screen uses request code 10111, which is the only code
                        // onActivityResult acts on.
                        startActivityForResult(intent,10111);
                        break;
                    case "taskShowCheckBtnFlg":
                        // 显示评估按鈕“taskAssess”
                        needReflash=false;
                        Intent taskAssessIntent = new Intent(TaskDetailActivity.this, TaskAssessActivity.class);
                        taskAssessIntent.putExtra("taskDetailModel",taskDetailModel);
                        startActivityForResult(taskAssessIntent,10111);
                        break;
                    // This flag matches but triggers no action.
                    case "taskNeedFinishFlg":
                        // 显示时间完成按钮
                        break;
                    case "taskAdd":
                        // 增加子任务
                        needReflash=false;
                        Intent addIntent = new Intent(TaskDetailActivity.this, TaskBuiltActivity.class);
                        addIntent.putExtra("taskDetailModel",taskDetailModel);
                        // TaskBuiltActivity is opened with addChangeFlg 1 here for a new subtask,
                        // and with 2 in the next case for editing the task's basic information.
                        addIntent.putExtra("addChangeFlg",1);
                        startActivityForResult(addIntent,10111);
                        break;
                    case "taskMsgChange":
                        // 修改基本信息
                        needReflash=false;
                        Intent addChangeIntent = new Intent(TaskDetailActivity.this, TaskBuiltActivity.class);
                        addChangeIntent.putExtra("taskDetailModel",taskDetailModel);
                        addChangeIntent.putExtra("addChangeFlg",2);
                        startActivityForResult(addChangeIntent,10111);
                        break;
                    case "taskLiable":
                        // 修改负责人
                        needReflash=false;
                        Intent taskChangeLiableIntent = new Intent(TaskDetailActivity.this, TaskChangePersonActivity.class);
                        taskChangeLiableIntent.putExtra("taskDetailModel",taskDetailModel);
                        // TaskChangePersonActivity gets changeType 1 for the liable person, 2 for
                        // joiners and 3 for monitors, per the three cases here.
                        taskChangeLiableIntent.putExtra("changeType",1);
                        startActivityForResult(taskChangeLiableIntent,10111);
                        break;
                    case "taskJoiner":
                        // 修改参与者
                        needReflash=false;
                        Intent taskChangeJoinerIntent = new Intent(TaskDetailActivity.this, TaskChangePersonActivity.class);
                        taskChangeJoinerIntent.putExtra("taskDetailModel",taskDetailModel);
                        taskChangeJoinerIntent.putExtra("changeType",2);
                        startActivityForResult(taskChangeJoinerIntent,10111);
                        break;
                    case "taskMonitor":
                        // 修改监控者
                        needReflash=false;
                        Intent taskChangeMonitorIntent = new Intent(TaskDetailActivity.this, TaskChangePersonActivity.class);
                        taskChangeMonitorIntent.putExtra("taskDetailModel",taskDetailModel);
                        taskChangeMonitorIntent.putExtra("changeType",3);
                        startActivityForResult(taskChangeMonitorIntent,10111);
                        break;
                    case "taskPostpone":
                        // 延期申请
                        needReflash=false;
                        Intent taskPostponeIntent = new Intent(TaskDetailActivity.this, TaskDelayApplyActivity.class);
                        taskPostponeIntent.putExtra("taskDetailModel",taskDetailModel);
                        startActivityForResult(taskPostponeIntent,10111);
                        break;
                    case "taskShowDelayCheckBtnFlg":
                        //延期审批
                        needReflash=false;
                        Intent taskShowDelayCheckIntent = new Intent(TaskDetailActivity.this, TaskDelayApproveActivity.class);
                        taskShowDelayCheckIntent.putExtra("taskDetailModel",taskDetailModel);
                        startActivityForResult(taskShowDelayCheckIntent,10111);
                        break;
                    case "taskEnd":
                        // 终止任务
                        needReflash=false;
                        Intent taskCloseIntent = new Intent(TaskDetailActivity.this, TaskCloseActivity.class);
                        taskCloseIntent.putExtra("taskDetailModel",taskDetailModel);
                        startActivityForResult(taskCloseIntent,10111);
                        break;
                    default:
                        // An unrecognized flag returns without touching needReflash.
                        return;
                }
            }
        });

        taskDetailScroll = (ScrollView) findViewById(R.id.task_detail_scroll);

        taskName = (TextView) findViewById(R.id.task_name);

        taskStatus = (TextView) findViewById(R.id.task_status);

        taskAssigner = (TextView) findViewById(R.id.task_assigner);

        taskLiable = (TextView) findViewById(R.id.task_liable);

        taskMonitor = (TextView) findViewById(R.id.task_monitor);
        // ScrollingMovementMethod lets the text scroll inside its own bounds. The touch listener
        // (onTouch) stops the outer ScrollView from taking those drags while the text can still
        // scroll.
        taskMonitor.setMovementMethod(ScrollingMovementMethod.getInstance());
        taskMonitor.setOnTouchListener(this);

        taskJoiner = (TextView) findViewById(R.id.task_joiner);
        // Same setup as the monitor field, since joiner lists can also run to several lines.
        taskJoiner.setMovementMethod(ScrollingMovementMethod.getInstance());
        taskJoiner.setOnTouchListener(this);

        taskDate = (TextView) findViewById(R.id.task_date);

        taskProgressbar = (com.oa8000.component.progressbar.ProgressBar) findViewById(R.id.task_progressbar);

        taskProgressNum = (TextView) findViewById(R.id.task_progress_num);

        taskType = (TextView) findViewById(R.id.task_type);

        taskKeyword = (TextView) findViewById(R.id.task_keyword);
        // The keyword text uses the same in-place scrolling and touch handling as the monitor and
        // joiner fields.
        taskKeyword.setMovementMethod(ScrollingMovementMethod.getInstance());
        taskKeyword.setOnTouchListener(this);

        taskContent = (ScrollWebView) findViewById(R.id.task_content);
        taskContent.setWebViewCanScrollInScrollViewFlg(true);

        progressBar = (ProgressBar)findViewById(R.id.navigation_progress_bar);

        taskAttachment = (ShowAttachmentView) findViewById(R.id.task_attachment);

        taskCheckNum = (TextView)findViewById(R.id.task_check_num);



        taskNameTitle = (TextView)findViewById(R.id.task_name_title);
        // Labels take their text from getMessage with string resource ids; the same pattern
        // repeats for every title below.
        taskNameTitle.setText(getMessage(R.string.taskNameTitle));

        taskStatusTitle = (TextView)findViewById(R.id.task_status_title);
        taskStatusTitle.setText(getMessage(R.string.taskDetailBaseStatus));

        taskAssignerTitle = (TextView)findViewById(R.id.task_assigner_title);
        taskAssignerTitle.setText(getMessage(R.string.taskAssignerTitle));

        taskLiableTitle = (TextView)findViewById(R.id.task_liable_title);
        taskLiableTitle.setText(getMessage(R.string.taskLiableTitle));

        taskMonitorTitle = (TextView)findViewById(R.id.task_monitor_title);
        taskMonitorTitle.setText(getMessage(R.string.taskMonitorTitle));

        taskJoinerTitle = (TextView)findViewById(R.id.task_joiner_title);
        taskJoinerTitle.setText(getMessage(R.string.taskJoinerTitle));

        taskDateTitle = (TextView)findViewById(R.id.task_date_title);
        taskDateTitle.setText(getMessage(R.string.taskDetailBaseDate));

        taskProgressTitle = (TextView)findViewById(R.id.task_progress_title);
        taskProgressTitle.setText(getMessage(R.string.taskAssessProgress));

        taskTypeTitle = (TextView)findViewById(R.id.task_type_title);
        taskTypeTitle.setText(getMessage(R.string.taskCategoryTitle));

        taskKeywordTitle = (TextView)findViewById(R.id.task_keyword_title);
        taskKeywordTitle.setText(getMessage(R.string.taskKeywordTitle));

        taskContentTitle = (TextView)findViewById(R.id.task_content_title);
        taskContentTitle.setText(getMessage(R.string.taskDetailBaseContent));

        taskAssociatedTitle = (TextView)findViewById(R.id.task_associated_t);
        taskAssociatedTitle.setText(getMessage(R.string.taskAssociatedNavigation));

        taskSonTitle = (TextView)findViewById(R.id.task_son_t);
        taskSonTitle.setText(getMessage(R.string.taskSon));
    }

    /**
     * 接收任务
     * */
    private void receive(){
        // 创建对话框
        final DeleteDialog dialog = new DeleteDialog(this);
        // 设置提示信息
        dialog.setMessage(getMessage(R.string.taskConfirmAndReceive));
        // A cancelable dialog can also be dismissed with the back key, which sends nothing.
        dialog.setCancelable(true);
        // 取消
        dialog.setNoOnclickListener(getMessage(R.string.myCancel), new DeleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // 窗口消失
                dialog.dismiss();
            }
        });
        // On confirm, acceptTask is sent and the dialog closes straight away. The task is fetched
        // again only when the accept callback fires, so the new status shows after the server
        // replies.
        dialog.setYesOnclickListener(getMessage(R.string.commonSure), new DeleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // 信息发送
                TaskManager taskManager = new TaskManager(TaskDetailActivity.this);
                taskManager.acceptTask(taskListId, new ManagerCallback() {
                    @Override
                    public void setResult(Object o) {
                        fetchTaskById(taskListId);
                    }
                });
                // 窗口消失
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 完成任务
     */
    private void confirmAndFinish() {
        // 创建对话框
        final DeleteDialog dialog = new DeleteDialog(this);
        // 设置提示信息
        dialog.setMessage(getMessage(R.string.taskConfirmAndFinish));
        dialog.setCancelable(true);
        // 取消
        dialog.setNoOnclickListener(getMessage(R.string.myCancel), new DeleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // 窗口消失
                dialog.dismiss();
            }
        });
        // Confirming closes the dialog at once; actFinishConfirmBtn then sends the request and
        // refreshes in its own callback.
        dialog.setYesOnclickListener(getMessage(R.string.commonSure), new DeleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // 信息发送

                actFinishConfirmBtn();
                // 窗口消失
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the finish request with the task id and otherData, which this class keeps as an empty
     * string. The callback first shows the returned alert text, then fetches the task so the
     * status and buttons update.
     */
    private void actFinishConfirmBtn(){
        TaskManager taskManager = new TaskManager(this);
        taskManager.actFinishConfirmBtn(new ManagerCallback<TaskAlertModel>() {
            @Override
            public void setResult(TaskAlertModel taskAlertModel) {
                alert(taskAlertModel.getAlertMsg());
                fetchTaskById(taskListId);
            }
        },taskListId,otherData);
    }

    /**
     * 设置任务底部按钮
     */
    public void setTaskBottomBtn(){
        // The buttons depend on the current model, so this runs after each fetch. An empty or null
        // result hides the bottom bar.
        taskManager.getBottomBtn(taskDetailModel, new ManagerCallback<List<BottomBtnModel>>() {
            @Override
            public void setResult(List<BottomBtnModel> bottomBtnModels) {
                if (bottomBtnModels == null || bottomBtnModels.size() == 0){
                    taskBottomBtn.setVisibility(View.GONE);
                }else {
                    taskBottomBtn.init(TaskDetailActivity.this,bottomBtnModels);
                }
            }
        });
    }

    /**
     * 赋值方法
     * */
    public void valuation(){
        // 有回馈权限时显示回馈按钮
        if (taskDetailModel.isShowFeedbackBtnFlg()){
            // The right-hand "feedback" entry appears only when the model grants feedback rights;
            // its click arrives in onRightClick.
            navigationDetail.showNavigationRightPart();
            navigationDetail.setNavigationRrghtPartTitle(getMessage(R.string.taskFeedBack));
            navigationDetail.setOnRightClickInterface(TaskDetailActivity.this);
        }else {
            navigationDetail.hiddenNavigationRightPart();
        }
        //任务名称
        taskName.setText(taskDetailModel.getTaskTitle());
        // 任务状态
        taskStatus.setText(taskDetailModel.getStatus());

        // A score of 0 is treated as unassessed and left blank. For example, a score of 85
        // displays as "(85分)".
        if (taskDetailModel.getAssessmentResult() != 0){
            taskCheckNum.setText("("+taskDetailModel.getAssessmentResult()+"分"+")");
        } else {
            taskCheckNum.setText("");
        }
        // 任务分配者
        taskAssigner.setText(taskDetailModel.getName(taskDetailModel.getTaskAssignUser()));
        // 任务执行者
        taskLiable.setText(taskDetailModel.getName(taskDetailModel.getTaskPerformerUser()));
        // 任务监控者
        taskMonitor.setText(taskDetailModel.getName(taskDetailModel.getTaskMonitorUserList()));

        // 任务参与者
        taskJoiner.setText(taskDetailModel.getName(taskDetailModel.getTaskReferenceUserList()));

        // The Runnable is queued on the view so it runs after layout, when getLineCount reflects
        // the wrapped text. A field that wraps is left-aligned, and a single line stays
        // right-aligned.
        taskJoiner.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "initData: 行数"+taskMonitor.getLineCount() );
                if (taskMonitor.getLineCount() > 1){
                    taskMonitor.setGravity(Gravity.LEFT);
                }else {
                    taskMonitor.setGravity(Gravity.RIGHT);
                }
                if (taskJoiner.getLineCount() > 1){
                    taskJoiner.setGravity(Gravity.LEFT);
                }else {
                    taskJoiner.setGravity(Gravity.RIGHT);
                }
            }
        });


        // 开始时间和结束时间
        taskDate.setText(taskDetailModel.getDuringDate());
        // 任务类型
        taskType.setText(taskDetailModel.getTaskCategory());
        // 任务关键字
        taskKeyword.setText(taskDetailModel.getKeywordName(taskDetailModel.getKeyWord()));
        // Same alignment rule for keywords: left-aligned if the text wraps past one line,
        // otherwise right-aligned.
        taskKeyword.post(new Runnable() {
            @Override
            public void run() {
                if (taskKeyword.getLineCount() > 1){
                    taskKeyword.setGravity(Gravity.LEFT);
                }else {
                    taskKeyword.setGravity(Gravity.RIGHT);
                }
            }
        });
        // 任务内容
        webViewInit = new WebViewInit(TaskDetailActivity.this,taskContent,taskDetailModel.getTaskContent());
        // A new WebViewInit is built on each valuation call with the current content; the initial
        // scale is set before initWebView runs.
        webViewInit.setInitialScale(200);
        webViewInit.initWebView();
        // 任务进度条
        taskProgressbar.init(taskDetailModel.getTaskProgressPercent());
        // 任务进度条百分比
        taskProgressNum.setText(taskDetailModel.getTaskProgressPercent() + "%");

        // 任务附件 为空不显示
        if (taskDetailModel.getAttachment() == null || taskDetailModel.getAttachment().size() == 0) {
            // With no attachments, the attachment view is hidden completely.
            taskAttachment.setVisibility(View.GONE);
        } else {
            // 有附件时显示，且不可删除
            taskAttachment.setFileModelList(taskDetailModel.getAttachment());
            taskAttachment.setVisibility(View.VISIBLE);
            // Attachments are view-only on this screen, so deletion is turned off.
            taskAttachment.setDeleteFlg(false);
        }

    }

    /**
     * Handles the associated-task and subtask rows registered in initView, after the shared guard
     * against rapid repeat taps.
     */
    @Override
    public void onClick(View v){

        //多次点击校验
        if(SingleClickSync.isFastDoubleClick()){
            return;
        }

        switch (v.getId()){
            /**
             * 任务关联查看点击
             * */
            case R.id.task_associated_part:
                // 跳转到TaskAssociatedActivity
                Intent taskAssociatedIntent = new Intent(this,TaskAssociatedActivity.class);
                taskAssociatedIntent.putExtra("taskDetailModel",taskDetailModel);
                // Started without a request code, so returning from this screen leaves needReflash
                // unchanged.
                startActivity(taskAssociatedIntent);
                break;
            case R.id.task_son_part:
                // Opens the task list in select mode, limited to this task's subtasks by its id
                // and title.
                Intent intent = new Intent(TaskDetailActivity.this, TaskListActivity.class);
                intent.putExtra("selectFlg",true);
                intent.putExtra("taskId",taskListId);
                intent.putExtra("taskTitle",taskDetailModel.getTaskTitle());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 暂时不编写
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode=="+requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to code 10111 that carry data change the flag. A reply without the
        // "needReflash" extra sets it to false, so no fetch follows.
        if(data != null && requestCode == 10111){
            needReflash = data.getBooleanExtra("needReflash",false);
        }
    }

    /**
     * 当执行onResume时执行
     * */
    @Override
    public void onResume(){
        Log.e(TAG, "onResume: 执行");
        super.onResume();

        // Refetches whenever the flag is still set, including the first resume after onCreate.
        if(needReflash){
            fetchTaskById(taskListId);
        }
    }

    /**
     * 根据Id获取任务，重新加载数据
     * */
    private void fetchTaskById(String taskId){
        TaskManager taskManager = new TaskManager(this);
        // The callback runs in a fixed order: store the model, toggle the associated and subtask
        // sections, fill the fields, request bottom buttons, then load the active tab's list. Each
        // later step reads the model stored first.
        taskManager.fetchTaskById(taskId, new ManagerCallback<TaskDetailModel>() {
            @Override
            public void setResult(TaskDetailModel taskDetailModel) {
                //获取Model
                TaskDetailActivity.this.taskDetailModel = taskDetailModel;

                // When the model has no related-task flag, the associated row and both of its
                // divider lines are hidden; otherwise all three are shown.
                if(!taskDetailModel.isRelatedTaskFlag()){
                    taskAssociatedOutLayout.setVisibility(View.GONE);
                    findViewById(R.id.task_detail_associated_line1).setVisibility(View.GONE);
                    findViewById(R.id.task_detail_associated_line2).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.task_detail_associated_line1).setVisibility(View.VISIBLE);
                    findViewById(R.id.task_detail_associated_line2).setVisibility(View.VISIBLE);
                    taskAssociatedOutLayout.setVisibility(View.VISIBLE);
                }

                // The subtask row and its dividers follow the same rule: hidden for a null or
                // empty subtask list, shown otherwise.
                if(taskDetailModel.getSubTaskAry() == null ||taskDetailModel.getSubTaskAry().size() == 0 ){
                    taskSonOutLayout.setVisibility(View.GONE);
                    findViewById(R.id.task_detail_son_line1).setVisibility(View.GONE);
                    findViewById(R.id.task_detail_son_line2).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.task_detail_son_line1).setVisibility(View.VISIBLE);
                    findViewById(R.id.task_detail_son_line2).setVisibility(View.VISIBLE);
                    taskSonOutLayout.setVisibility(View.VISIBLE);
                }
                //赋值
                valuation();

                //设置底部按钮
                setTaskBottomBtn();

                //加载列表数据
                initData();
            }
        });
    }

    /**
     * Opens the submit screen with processFlg false; the bottom "progress" button opens it with
     * true. This path does not clear needReflash before the launch.
     */
    @Override
    public void onRightClick() {
        // 回馈按钮点击，跳转到提交页面
        Intent intent = new Intent(TaskDetailActivity.this, TaskSubmitActivity.class);
        intent.putExtra("taskDetailModel",taskDetailModel);
        intent.putExtra("processFlg",false);
        startActivityForResult(intent,10111);
    }

    /**
     * Registered only on the monitor, joiner and keyword TextViews, which makes the cast below
     * valid.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LoggerUtil.e("触摸事件启动");
        // While the text can scroll, the parent is told not to intercept, so vertical drags move
        // the text and not the outer ScrollView.
        if(canVerticalScroll((TextView)v)){

            //    设置不能响应父控件的触摸事件
            v.getParent().requestDisallowInterceptTouchEvent(true);

            //手动抬起后设置  让父类可以重新获取触摸事件
            if(event.getAction() == MotionEvent.ACTION_UP){
                // On finger lift, interception is allowed again so the page can scroll on the next
                // gesture.
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event unconsumed, so the TextView's own scrolling still
        // handles it.
        return false;
    }


    /**
     * 是否可以垂直滚动
     */
    private boolean canVerticalScroll(TextView textView) {
        //滚动的距离
        int scrollY = textView.getScrollY();
        //控件内容的总高度
        int scrollRange = textView.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = textView.getHeight() - textView.getCompoundPaddingTop() - textView.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // A difference of 0 means the content exactly fits, so there is nothing to scroll.
        if(scrollDifference == 0) {
            return false;
        }

        // Content 300px tall in a 100px view gives a difference of 200; at scrollY 0 the test 0 <
        // 199 is true, and at scrollY 200 the test 200 > 0 is true. Content shorter than the view
        // gives a negative difference, so scrollY 0 returns false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
