/*
 * Drives an Android screen that creates a task, adds a subtask under an existing one, or adjusts
 * an existing task, picked by the int extra addChangeFlg (0, 1 or 2). onCreate starts a chain of
 * three TaskManager calls: keyword dictionary, category tree, then either defaults or the task's
 * current data. The last callback stores taskBuiltNewModel and calls initView, which binds and
 * fills the widgets. Dropdowns and child activities write the user's choices into private fields,
 * routed by request codes or by the functionFlg/whichFlg pair. The right navigation button runs
 * getValue to gather the form, then saveMsg to validate, submit through saveTask, return result
 * code 2 and finish.
 */
package com.oa8000.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.dropdown.DropDownList;
import com.oa8000.component.dropdown.DropDownModel;
import com.oa8000.component.dropdown.DropDownSelectedInterface;
import com.oa8000.component.moreselect.activity.MoreSelectActivity;
import com.oa8000.component.moreselect.model.MoreSelectModel;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.showAttachment.ShowAttachmentView;
import com.oa8000.component.time.activity.DateAndTimeActivity;
import com.oa8000.component.upload.UploadUtil;
import com.oa8000.component.widget.SwitchView;
import com.oa8000.component.widget.richeditor.RichEditor;
import com.oa8000.task.manager.TaskManager;
import com.oa8000.task.model.TaskAlertModel;
import com.oa8000.task.model.TaskBuiltNewModel;
import com.oa8000.task.model.TaskCategoryModel;
import com.oa8000.task.model.TaskDetailModel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 任务新建、新增子任务及调整界面
 */
public class TaskBuiltActivity extends OaBaseActivity  implements View.OnClickListener,NavigationDetail.OnRightPartClickInterface {


    /*搜索解析相关*/
    //选择的人员
    private String selectShow = "";
    /**
     * Set together with selectShow by setText from each person-picker result. setText returns this
     * id string, and onActivityResult reads the matching display name from selectShow right after,
     * so the two fields describe the same pick.
     */
    private String selectShowId = "";
    /*搜索解析相关*/
    //部门
    private String selectShowDept = "";
    private String selectShowDeptId = "";
    /*混选*/
    private String selectShowAll = "";
    private String selectShowAllId = "";

    /*控件相关*/
    //导航栏
    private NavigationDetail navigationDetail;
    //任务界面滚动容器
    private ScrollView taskBUiltScroll;
    //任务名
    private TextView taskName;
    //任务名称
    private TextView taskNameTitle;
    //重要
    private TextView taskImportantTitle;
    //父任务
    private RelativeLayout taskFatherContent;
    private TextView taskFather;
    private TextView taskFatherTitle;

    //任务进度
    private RelativeLayout taskProgressContent;
    private EditText taskProgressName;
    private TextView taskProgressTitle;
    //重要程度
    private SwitchView taskImportant;
    //评价数值
    private RelativeLayout assess;
    private EditText assessNum;
    //任务类别
    private RelativeLayout taskCategory;
    private TextView taskCategoryWord;
    private TextView taskCategoryTitle;
    //关键字
    private RelativeLayout taskKeyword;
    private TextView taskKeywordWord;
    private TextView taskKeywordTitle;
    //任务内容
    private TextView contentTitle;

    //开始完成时间
    private RelativeLayout taskCreattimeBegin;
    private TextView taskTimeBegin;
    private TextView taskCreattimeBeginTitle;
    //结束完成时间
    private RelativeLayout taskCreattimeEnd;
    private TextView taskTimeEnd;
    private TextView taskCreattimeEndTitle;
    //任务交办人
    private RelativeLayout taskAssigner;
    private TextView taskAssignerPer;
    private TextView taskAssignerTitle;
    //主要负责人
    private RelativeLayout taskLiable;
    private ImageView taskLiableImg;
    private TextView taskLiablePer;
    private TextView taskLiableTitle;
    //监督人
    private RelativeLayout taskMonitorLayout;
    private RelativeLayout taskMonitor;
    private ImageView taskMonitorImg;
    private TextView taskMonitorPer;
    private TextView taskMonitorTitle;
    //协助人
    private RelativeLayout taskJoiner;
    private ImageView taskJoinerImg;
    private TextView taskJoinerPer;
    private TextView taskJoinerTitle;
    //高级选项
    private RelativeLayout taskAdvance;
    private TextView taskAdvanceTitle;
    //警示选择
    private LinearLayout checkboxExamine;
    private RelativeLayout taskApprovingChoose;
    private LinearLayout checkboxAssignerExamine;
    private LinearLayout checkboxLiableExamine;
    private LinearLayout checkboxMonitorExamine;
    private LinearLayout checkboxJoinerExamine;
    private LinearLayout checkboxBeginTime;
    private LinearLayout checkboxEndTime;
    private LinearLayout checkboxOutTime;

    private ImageView checkboxExamineImg;
    private ImageView checkboxAssignerExamineImg;
    private ImageView checkboxLiableExamineImg;
    private ImageView checkboxMonitorExamineImg;
    private ImageView checkboxJoinerExamineImg;
    private ImageView checkboxBeginTimeImg;
    private ImageView checkboxEndTimeImg;
    private ImageView checkboxOutTimeImg;

    private TextView examineTitle;
    private TextView assignerExamine;
    private TextView liableExamine;
    private TextView monitorExamine;
    private TextView joinerExamine;

    //预审标题
    private TextView taskApprovingTitle;
    private TextView taskApprovingPerson;
    private RelativeLayout taskApproving;
    private RelativeLayout taskAdvanceContent;
    //警示开始时间
    private TextView beginTimeDateTitle;
    private EditText beginTimeDate;
    private RelativeLayout beginTimeChoose;
    private TextView beginTime;
    private TextView beginBeginTitle;
    private EditText beginGapTime;
    private LinearLayout beginUnitGapClick;
    private TextView beginUnitGap;
    private TextView beginGapTitle;
    private LinearLayout beginTimeUnitClick;
    private LinearLayout beginRemindWay;
    private TextView beginUnit;
    private TextView beginRemingTitle;
    private TextView beginRemindWayTitle;
    private RelativeLayout beginGap;
    private RelativeLayout beginRepeat;
    private LinearLayout beginRepeatChoose;
    private TextView beginRepeatGap;
    private TextView beginRepeatWord;

    //警示结束时间
    private TextView endTimeDateTitle;
    private EditText endTimeDate;
    private RelativeLayout endTimeChoose;
    private TextView endTime;
    private TextView beginEndTitle;
    private EditText endGapTime;
    private LinearLayout endUnitGapClick;
    private TextView endUnitGap;
    private TextView endGapTitle;
    private LinearLayout endTimeUnitClick;
    private LinearLayout endRemindWay;
    private TextView endUnit;
    private TextView endRemindTitle;
    private TextView endRemindWayTitle;
    private RelativeLayout endGap;
    private RelativeLayout endRepeat;
    private LinearLayout endRepeatChoose;
    private TextView endRepeatGap;
    private TextView endRepeatWord;


    //警示超期
    private TextView outTimeDateTitle;
    private EditText outTimeDate;
    private RelativeLayout outTimeChoose;
    private TextView outBeginTitle;
    private EditText outGapTime;
    private TextView remindTitle;
    private TextView remindTimeTitle;
    private LinearLayout outUnitGapClick;
    private TextView outUnitGap;
    private TextView outGapTitle;
    private LinearLayout outTimeUnitClick;
    private LinearLayout outRemindWay;
    private TextView outUnit;
    private TextView outRemindTitle;
    private TextView outRemindWayTitle;
    private RelativeLayout outGap;
    private RelativeLayout outRepeat;
    private LinearLayout outRepeatChoose;
    private TextView outRepeatGap;

    private TextView outRepeatWord;


    //正文
    private RichEditor taskContent;

    //附件点击
    private RelativeLayout taskAttachmentClick;
    private ShowAttachmentView taskAttachmentShow;
    private TextView taskAttachmentTitle;

    /**
     * Attachments shown under the task. initDate replaces the list with the server's list, upload
     * results under request code 2 are appended, and getValue serialises it to the attachment JSON
     * that saveTask sends.
     */
    private List<FileModel> files = new ArrayList<>();

    /*传参*/
    private String taskListId = "";
    /**
     * Assigner id and display name. They default to the current user for new tasks, come from the
     * server data when adjusting, and are replaced by picker result 10052; both are handed back to
     * the picker as the current selection.
     */
    private String taskAssignUser = "";
    private String taskAssignUserName = "";
    //监督人idList
    private String monitorIdList = "";
    /**
     * Monitor ids and names as passed to and returned by the picker under request code 10053; when
     * adjusting, initDate builds them from the detail model's monitor user list.
     */
    private String monitorIdListName = "";
    //参与人idList
    private String referenceIdList = "";
    /**
     * Joiner ids and names, filled from the server data when adjusting and from picker result
     * 10054; referenceIdList is what saveTask receives.
     */
    private String referenceIdListName = "";
		/*代办的参数*/
    private Boolean isAgentFlg = false;

    /**
     * Begin and end dates as shown in the two date rows. onClick hands them to the date picker as
     * the current value, and getValue re-reads them from the TextViews before saving.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Parent task id for saveTask. onCreate sets it from the incoming detail model only in mode 1
     * (add subtask) and empties it in the other cases.
     */
    private String parentTaskListId = "";
    private String parentTaskName = "";
    private String percentNum = "";
    //任务类别id
    private String classDictDetailId = "";
    //附件表json
    private String attachment = "";
    /**
     * Progress text read from taskProgressName by getValue; saveMsg requires it to be an integer
     * from 0 to 100, but only while the progress row is visible.
     */
    private String taskProgress = "";
    private String taskTitle = "";
    /**
     * 1 when the importance switch is on and 0 otherwise; getValue recomputes it on every save.
     */
    private Integer importantFlg = 0;
    //关键字
    private String keyWord = "";
    //主要负责人ids
    private String taskPerformerUser = "";
    /**
     * Main performer id and name, sent to saveTask as taskPerformerUser; a result under request
     * code 10051 replaces them.
     */
    private String taskPerformerUserName = "";
    //正文
    private String taskContentWord = "";
    //是否要求评估
    private Integer needAssessmentFlg = 0;
    //个人助理
    private Integer awokeManagerFlg = 1;
    //负责人代办
    private Integer awokePerformerFlg = 1;
    //监督人
    private Integer awokeMonitorFlg = 1;
    //协助人
    private Integer awokeReferenceFlg = 1;
    //评估成绩
    private String checkNum = "0";
    //是否重新评估
    private Boolean reCheckFlg = false;
    //重新评估接受人员
    private String assessUserId = "";
    //全天任务
    private Integer isFullDayTask = 1;
    //警示信息数据
    private String awokeJsonStr;
    //是否展开高级选项
    private boolean advanceFlg = false;
    //是否选择需要预审
    private boolean examineFlg = true;

    /**
     * Whether the assigner receives reminders. It mirrors its checkbox image and becomes
     * awokeManagerFlg (1 or 0) in getValue; the three flags below follow the same pattern for the
     * performer, monitor and joiner.
     */
    private boolean assignerFlg = true;

    private boolean liableFlg = true;

    private boolean monitorFlg = true;

    private boolean joinerFlg = true;

    /**
     * On/off state of the before-start reminder section, and toggling it shows or hides
     * beginTimeChoose; endFlg and outFlg do the same for the end and overdue sections.
     */
    private boolean beginFlg = false;

    private boolean endFlg = false;

    private boolean outFlg = false;

    /**
     * Reminder settings per section (begin, end, out). The GapUnit and TimeUnit fields hold the
     * unit codes min, hour or day, ReNum holds a repeat count picked from 1 to 3, and Remind holds
     * the mode 1, 2 or 3. initNewDate seeds them from the awoke model, the dropdowns overwrite
     * them, and getValue writes them back.
     */
    private String beginGapUnit;

    private String endGapUnit;

    private String outGapUnit = "";

    private int beginReNum;

    private int endReNum;

    private int outReNum;

    private int beginRemind;

    private int endRemind;

    private int outRemind;

    private String beginTimeUnit;

    private String endTimeUnit;

    private String outTimeUnit;

    private TextView checkboxTime;

    /**
     * Kind of dropdown setBoardroom builds: CATEGORY, TIME_UNIT, REMIND_WAY or REPEAT. onClick
     * sets it just before the call, and the selection callback reads it again.
     */
    private String functionFlg;

    /**
     * Which begin, end or out field a TIME_UNIT, REMIND_WAY or REPEAT choice is written to;
     * CATEGORY picks ignore it.
     */
    private String whichFlg;

    /**
     * Approver id list sent to saveTask. initView seeds it from the model's assess user name,
     * picker result 10057 replaces it, and saveMsg rejects an empty value while examineFlg is on.
     */
    private String approvingIdList = "";

    private String approvingIdListName = "";

    /**
     * Request code for the keyword multi-select activity. The person and date pickers use the
     * literal codes 10051 to 10057, and upload results are read under 2.
     */
    private static final int SELECT_KEY_REQUESTCODE = 11115;

    /**
     * Values for functionFlg and whichFlg. onClick and setBoardroom use them as switch case
     * labels, so each must stay a compile-time constant.
     */
    private static final String CATEGORY = "category";

    private int companyFlg;

    private static final String BEGIN_REMIND_WAY_TITLE = "beginRemindWayTitle";

    private static final String END_REMIND_WAY_TITLE = "endRemindWayTitle";

    private static final String OUT_REMIND_WAY_TITLE = "outRemindWayTitle";

    private static final String REMIND_WAY = "remindWay";

    private static final String REPEAT = "repeat";

    private static final String BEGIN_REPEAT_GAP = "beginRepeatGap";

    private static final String END_REPEAT_GAP = "endRepeatGap";

    private static final String OUT_REPEAT_GAP = "outRepeatGap";

    private static final String TIME_UNIT = "timeUnit";

    private static final String BEGIN_UNIT = "beginUnit";

    private static final String END_UNIT = "endUnit";

    private static final String OUT_UNIT = "outUnit";

    private static final String BEGIN_UNIT_GAP = "beginUnitGap";

    private static final String END_UNIT_GAP = "endUnitGap";

    private static final String OUT_UNIT_GAP = "outUnitGap";

    private static final String KEYWORD = "keyword";


	/*接收参数*/
    //传参判断，判断是新增此列表还是变更调整
    private int addChangeFlg = 0;

    /**
     * Task the screen was opened from, replaced by the parcelable extra in modes 1 and 2. Its id,
     * title, monitors, category and keywords feed the form, and it becomes null if that extra is
     * absent.
     */
    private TaskDetailModel taskDetailModel = new TaskDetailModel();

    private String keywordContent = "";

    /**
     * Form defaults or the task's current data. getTaskInitData replaces this placeholder with the
     * server result before initView reads it, and getValue writes the edited reminder settings
     * back into its awoke model before serialising it.
     */
    private TaskBuiltNewModel taskBuiltNewModel = new TaskBuiltNewModel();

    /**
     * Category options filled by fetchClassDictDetailToTree. initNewDate takes entry 0 as the
     * default for new tasks, and the CATEGORY dropdown lists them all.
     */
    private List<TaskCategoryModel> taskCategoryModelList = new ArrayList<>();

    /**
     * Keyword choices for MoreSelectActivity. They are built unselected from the dictionary and
     * then replaced by the list the activity returns, so the selection flags carry over to the
     * next open.
     */
    private List<MoreSelectModel> selectList = new ArrayList<>();

    /**
     * Reads the mode and, for modes 1 and 2, the originating task before starting the data fetch.
     * Widgets are not bound here, because initView runs only once the fetch chain completes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.task_build);

        Intent intent = getIntent();
        if (intent != null) {
            addChangeFlg = intent.getIntExtra("addChangeFlg", 0);
            if (addChangeFlg != 0) {
                // Modes 1 and 2 need the originating task; mode 0 keeps the empty model created at
                // field initialisation.
                taskDetailModel = intent.getParcelableExtra("taskDetailModel");
            }
            // Only adding a subtask links the new task to a parent, so in mode 2 the parent id is
            // emptied.
            if (taskDetailModel != null && addChangeFlg == 1) {
                parentTaskListId = taskDetailModel.getTaskListId();
                parentTaskName = taskDetailModel.getTaskTitle();
            } else {
                parentTaskListId = "";
            }
        }
        //固定值数据字典
        fetchVariableClassDataByKey();

    }

    /**
     * Binds and labels every widget, then sets visibility, click listeners and checkbox state from
     * the mode and taskBuiltNewModel, so it must run after getTaskInitData has stored the server
     * result. The navigation title depends on the mode, and a value other than 0, 1 or 2 leaves it
     * unset. It ends by filling values through initDate in mode 2 or initNewDate otherwise.
     */
    @Override
    protected void initView() {

        // Every label text is set here through getMessage with a string resource id.
        taskNameTitle = (TextView) findViewById(R.id.task_name_title);
        taskNameTitle.setText(getMessage(R.string.taskNameTitle));
        taskImportantTitle = (TextView) findViewById(R.id.task_important_title);
        taskImportantTitle.setText(getMessage(R.string.taskImportantTitle));
        taskCategoryTitle = (TextView) findViewById(R.id.task_category_title);
        taskCategoryTitle.setText(getMessage(R.string.taskCategoryTitle));
        taskKeywordTitle = (TextView) findViewById(R.id.task_keyword_title);
        taskKeywordTitle.setText(getMessage(R.string.taskKeywordTitle));
        contentTitle = (TextView) findViewById(R.id.contentTitle);
        contentTitle.setText(getMessage(R.string.contentTitle));
        taskCreattimeBeginTitle = (TextView) findViewById(R.id.task_creattime_begin_title);
        taskCreattimeBeginTitle.setText(getMessage(R.string.taskCreattimeBeginTitle));
        taskCreattimeEndTitle = (TextView) findViewById(R.id.task_creattime_end_title);
        taskCreattimeEndTitle.setText(getMessage(R.string.taskCreattimeEndTitle));
        taskFatherTitle = (TextView) findViewById(R.id.task_father_title);
        taskFatherTitle.setText(getMessage(R.string.taskFatherTitle));
        taskProgressTitle = (TextView) findViewById(R.id.task_progress_title);
        taskProgressTitle.setText(getMessage(R.string.taskProgressTitle));

        taskLiableTitle = (TextView) findViewById(R.id.task_liable_title);
        taskLiableTitle.setText(getMessage(R.string.taskLiableTitle));
        taskAssignerTitle = (TextView) findViewById(R.id.task_assigner_title);
        taskAssignerTitle.setText(getMessage(R.string.taskAssignerTitle));
        taskMonitorTitle = (TextView) findViewById(R.id.task_monitor_title);
        taskMonitorTitle.setText(getMessage(R.string.taskMonitorTitle));
        taskJoinerTitle = (TextView) findViewById(R.id.task_joiner_title);
        taskJoinerTitle.setText(getMessage(R.string.taskJoinerTitle));
        taskAttachmentTitle = (TextView) findViewById(R.id.task_attachment_title);
        taskAttachmentTitle.setText(getMessage(R.string.taskAttachmentTitle));

        //高级选项
        taskAdvanceTitle = (TextView) findViewById(R.id.task_advance_title);
        taskAdvanceTitle.setText(getMessage(R.string.taskAdvanceTitle));
        examineTitle = (TextView) findViewById(R.id.examine_title);
        examineTitle.setText(getMessage(R.string.examineTitle));
        taskApprovingTitle = (TextView) findViewById(R.id.task_approving_title);
        taskApprovingTitle.setText(getMessage(R.string.taskApprovingTitle));
        remindTitle = (TextView) findViewById(R.id.remind_title);
        remindTitle.setText(getMessage(R.string.remindTitle));
        assignerExamine = (TextView) findViewById(R.id.assigner_examine);
        assignerExamine.setText(getMessage(R.string.assignerExamine));
        liableExamine = (TextView) findViewById(R.id.liable_examine);
        liableExamine.setText(getMessage(R.string.liableExamine));
        monitorExamine = (TextView) findViewById(R.id.monitor_examine);
        monitorExamine.setText(getMessage(R.string.monitorExamine));
        joinerExamine = (TextView) findViewById(R.id.joiner_examine);
        joinerExamine.setText(getMessage(R.string.joinerExamine));
        remindTimeTitle = (TextView) findViewById(R.id.remind_time_title);
        remindTimeTitle.setText(getMessage(R.string.remindTimeTitle));

        beginTime = (TextView) findViewById(R.id.begin_time);
        beginTime.setText(getMessage(R.string.beginTime));
        beginTimeDateTitle = (TextView) findViewById(R.id.begin_time_date_title);
        beginTimeDateTitle.setText(getMessage(R.string.beginTimeDateTitle));
        beginBeginTitle = (TextView) findViewById(R.id.begin_begin_itle);
        beginBeginTitle.setText(getMessage(R.string.beginBeginTitle));
        beginGapTitle = (TextView) findViewById(R.id.begin_gap_title);
        beginGapTitle.setText(getMessage(R.string.beginGapTitle));
        beginRemingTitle = (TextView) findViewById(R.id.begin_reming_title);
        beginRemingTitle.setText(getMessage(R.string.beginRemindTitle));
        beginRepeatWord = (TextView) findViewById(R.id.begin_repeat_word);
        beginRepeatWord.setText(getMessage(R.string.beginRepeatWord));

        endTime = (TextView) findViewById(R.id.end_time);
        endTime.setText(getMessage(R.string.endTime));
        endTimeDateTitle = (TextView) findViewById(R.id.end_time_date_title);
        endTimeDateTitle.setText(getMessage(R.string.endTimeDateTitle));
        beginEndTitle = (TextView) findViewById(R.id.begin_end_title);
        beginEndTitle.setText(getMessage(R.string.beginBeginTitle));
        endGapTitle = (TextView) findViewById(R.id.end_gap_title);
        endGapTitle.setText(getMessage(R.string.beginGapTitle));
        endRemindTitle = (TextView) findViewById(R.id.end_remind_title);
        endRemindTitle.setText(getMessage(R.string.beginRemindTitle));
        endRepeatWord = (TextView) findViewById(R.id.end_repeat_word);
        endRepeatWord.setText(getMessage(R.string.beginRepeatWord));

        checkboxTime = (TextView) findViewById(R.id.checkbox_time);
        checkboxTime.setText(getMessage(R.string.checkboxTime));
        outTimeDateTitle = (TextView) findViewById(R.id.out_time_date_title);
        outTimeDateTitle.setText(getMessage(R.string.outTimeDateTitle));
        outBeginTitle = (TextView) findViewById(R.id.out_begin_title);
        outBeginTitle.setText(getMessage(R.string.beginBeginTitle));
        outGapTitle = (TextView) findViewById(R.id.out_gap_title);
        outGapTitle.setText(getMessage(R.string.beginGapTitle));
        outRemindTitle = (TextView) findViewById(R.id.out_remind_title);
        outRemindTitle.setText(getMessage(R.string.beginRemindTitle));
        outRepeatWord = (TextView) findViewById(R.id.out_repeat_word);
        outRepeatWord.setText(getMessage(R.string.beginRepeatWord));


        //设置导航部分参数
        navigationDetail = (NavigationDetail) findViewById(R.id.task_built);
        //获取传参,判断是何开的此界面
        if (addChangeFlg == 0) {
            //任务创建
            navigationDetail.setNavigationTitle(getResources().getString(R.string.taskBuilt));
        } else if (addChangeFlg == 1) {
            //任务新增
            navigationDetail.setNavigationTitle(getResources().getString(R.string.taskAdd));
        } else if (addChangeFlg == 2) {
            //任务调整
            navigationDetail.setNavigationTitle(getResources().getString(R.string.taskMsgChange));
        }


        navigationDetail.showNavigationLeftPart();
        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                // A second tap that arrives too soon after the first is ignored, as in the other
                // click handlers here.
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                // Leaving the create screen also asks the task list to refresh; the subtask and
                // adjust modes just close.
                if (addChangeFlg == 0) {
                    finishAndRefreshList();
                } else {
                    finish();
                }

            }
        });

        navigationDetail.showNavigationRightPart();
        // The right part acts as the save button, and onRightClick handles its taps.
        navigationDetail.setNavigationRrghtPartTitle(getMessage(R.string.taskbuil));
        //右键点击事件
        navigationDetail.setOnRightClickInterface(this);

        taskBUiltScroll = (ScrollView) findViewById(R.id.task_built_scroll);
        //任务名字
        taskName = (TextView) findViewById(R.id.task_name);
        // Hides the soft keyboard when the title field loses focus.
        taskName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {//失去焦点隐藏键盘
                    goneKeyBord();
                }
            }
        });

        //父任务
        taskFatherContent = (RelativeLayout) findViewById(R.id.task_father_content);
        // The parent task row appears only in mode 1, where it shows the originating task's title.
        taskFather = (TextView) findViewById(R.id.task__father_name);
        //判断是否为新增按钮进入，决定父任务是否显示
        if (addChangeFlg == 1) {
            taskFatherContent.setVisibility(View.VISIBLE);
            findViewById(R.id.task_build_line1).setVisibility(View.VISIBLE);
            taskFather.setText(taskDetailModel.getTaskTitle());
        } else {
            taskFatherContent.setVisibility(View.GONE);
        }

        //任务进度父控件
        taskProgressContent = (RelativeLayout) findViewById(R.id.task_progress_content);
        //任务进度
        taskProgressName = (EditText) findViewById(R.id.task_progress_name);

        //调整已开始的任务时显示任务进度
        if (addChangeFlg == 2 && taskBuiltNewModel.getStatus() > 0) {

            // Progress is editable only when adjusting a task whose status is above 0. saveMsg
            // validates progress only while this row is visible, so hiding the row also skips that
            // check.
            taskProgressContent.setVisibility(View.VISIBLE);
            findViewById(R.id.task_build_line1).setVisibility(View.VISIBLE);
            taskProgressName.setText(taskDetailModel.getTaskProgressPercent()+"");
        } else {
            taskProgressContent.setVisibility(View.GONE);
        }

        //重要程度
        taskImportant = (SwitchView) findViewById(R.id.task_important);
        //任务评价
        assess = (RelativeLayout) findViewById(R.id.assess);
        //任务评分
        assessNum = (EditText) findViewById(R.id.assess_num);
        //任务类别
        taskCategory = (RelativeLayout) findViewById(R.id.task_category);
        taskCategory.setOnClickListener(this);
        taskCategoryWord = (TextView) findViewById(R.id.task_category_word);
        //关键字
        taskKeyword = (RelativeLayout) findViewById(R.id.task_keyword);
        taskKeyword.setOnClickListener(this);
        taskKeywordWord = (TextView) findViewById(R.id.task_keyword_word);
        //开始完成时间
        taskCreattimeBegin = (RelativeLayout) findViewById(R.id.task_creattime_begin);
        taskTimeBegin = (TextView) findViewById(R.id.task_time_begin);
        taskCreattimeBegin.setOnClickListener(this);
        //结束完成时间
        taskCreattimeEnd = (RelativeLayout) findViewById(R.id.task_creattime_end);
        taskTimeEnd = (TextView) findViewById(R.id.task_time_end);
        taskCreattimeEnd.setOnClickListener(this);
        //任务交办人
        taskAssigner = (RelativeLayout) findViewById(R.id.task_assigner);
        taskAssigner.setOnClickListener(this);
        taskAssignerPer = (TextView) findViewById(R.id.task_assigner_person);
        //主要负责人
        taskLiable = (RelativeLayout) findViewById(R.id.task_liable);
        taskLiableImg = (ImageView) findViewById(R.id.task_liable_person_img);
        taskLiablePer = (TextView) findViewById(R.id.task_liable_person);
        // The performer can be changed freely when creating or adding. When adjusting, it can be
        // changed only if the server's permission flag is set; otherwise the row loses its
        // listener and arrow image. The joiner and monitor rows below follow the same rule.
        if (taskBuiltNewModel.getShowChangeProgramerBtnFlg() || addChangeFlg != 2) {
            taskLiable.setOnClickListener(this);
            taskLiableImg.setVisibility(View.VISIBLE);
        } else {
            taskLiable.setOnClickListener(null);
            taskLiableImg.setVisibility(View.GONE);
        }

        //协助人
        taskJoiner = (RelativeLayout) findViewById(R.id.task_joiner);
        taskJoinerImg = (ImageView) findViewById(R.id.task_joiner_person_img);
        taskJoinerPer = (TextView) findViewById(R.id.task_joiner_person);
        if (taskBuiltNewModel.getShowChangeReferenceBtnFlg() || addChangeFlg != 2) {
            taskJoiner.setOnClickListener(this);
            taskJoinerImg.setVisibility(View.VISIBLE);
        } else {
            taskJoiner.setOnClickListener(null);
            taskJoinerImg.setVisibility(View.GONE);
        }

        //监督人
        taskMonitorLayout = (RelativeLayout) findViewById(R.id.task_monitor_layout);
        taskMonitor = (RelativeLayout) findViewById(R.id.task_monitor);
        taskMonitorImg = (ImageView) findViewById(R.id.task_monitor_person_img);
        taskMonitorPer = (TextView) findViewById(R.id.task_monitor_person);
        // isHasMonitor 0 hides the monitor row and 1 shows it; any other value leaves the layout's
        // own visibility and sets no click listener.
        if (taskBuiltNewModel.getIsHasMonitor() == 0) {
            taskMonitorLayout.setVisibility(View.GONE);
        } else if (taskBuiltNewModel.getIsHasMonitor() == 1) {
            taskMonitorLayout.setVisibility(View.VISIBLE);
            if (taskBuiltNewModel.getShowChangeMonitorBtnFlg() || addChangeFlg != 2) {
                taskMonitor.setOnClickListener(this);
                taskMonitorImg.setVisibility(View.VISIBLE);
            } else {
                taskMonitor.setOnClickListener(null);
                taskMonitorImg.setVisibility(View.GONE);
            }
        }

        //任务正文
        taskContent = (RichEditor) findViewById(R.id.task_content);

        //上传本地附件
        taskAttachmentClick = (RelativeLayout) findViewById(R.id.task_attachment_click);
        taskAttachmentClick.setOnClickListener(this);
        taskAttachmentShow = (ShowAttachmentView) findViewById(R.id.task_attachment_show);

        //高级选项
        taskAdvance = (RelativeLayout) findViewById(R.id.advance);
        taskAdvance.setOnClickListener(this);
        taskAdvanceContent = (RelativeLayout) findViewById(R.id.task_advance_content);
        //是否预审选项
        checkboxExamine = (LinearLayout) findViewById(R.id.checkbox_examine);
        checkboxExamine.setOnClickListener(this);
        checkboxExamineImg = (ImageView) findViewById(R.id.checkbox_examine_img);
        //预审人员选择父控件
        taskApprovingChoose = (RelativeLayout) findViewById(R.id.task_approving_choose);

        taskApproving = (RelativeLayout) findViewById(R.id.task_approving);
        taskApproving.setOnClickListener(this);
        taskApprovingPerson = (TextView) findViewById(R.id.task_approving_person);
        // Preset approver: the model's assess user name is kept as the id list that saveTask
        // receives, and its show name as the label passed to the picker.
        taskApprovingPerson.setText(taskBuiltNewModel.getAssessShowName());
        approvingIdList = taskBuiltNewModel.getAssessUserName();

        approvingIdListName = taskBuiltNewModel.getAssessShowName();

        // needAssessmentFlg 1 turns pre-examination on and shows the approver row, and 0 turns it
        // off. Any other value keeps examineFlg at its initial true without touching the row.
        if (taskBuiltNewModel.getNeedAssessmentFlg() == 1) {
            examineFlg = true;
            taskApprovingChoose.setVisibility(View.VISIBLE);
            changeChooseFlg(examineFlg, checkboxExamineImg);
        } else if (taskBuiltNewModel.getNeedAssessmentFlg() == 0) {
            examineFlg = false;
            taskApprovingChoose.setVisibility(View.GONE);
            changeChooseFlg(examineFlg, checkboxExamineImg);
        }

        //任务交办人提醒设置
        checkboxAssignerExamine = (LinearLayout) findViewById(R.id.checkbox_assigner_examine);
        checkboxAssignerExamine.setOnClickListener(this);
        checkboxAssignerExamineImg = (ImageView) findViewById(R.id.checkbox_assigner_examine_img);
        // Each reminder recipient checkbox starts from the server's receive flag, and
        // changeChooseFlg sets the image to match.
        if (taskBuiltNewModel.isAssignReceiveAwoke()) {
            assignerFlg = true;
            changeChooseFlg(assignerFlg, checkboxAssignerExamineImg);
        } else {
            assignerFlg = false;
            changeChooseFlg(assignerFlg, checkboxAssignerExamineImg);
        }

        //负责人提醒设置
        checkboxLiableExamine = (LinearLayout) findViewById(R.id.checkbox_liable_examine);
        checkboxLiableExamine.setOnClickListener(this);
        checkboxLiableExamineImg = (ImageView) findViewById(R.id.checkbox_liable_examine_img);
        if (taskBuiltNewModel.isPerformerReceiveAwoke()) {
            liableFlg = true;
            changeChooseFlg(liableFlg, checkboxLiableExamineImg);
        } else {
            liableFlg = false;
            changeChooseFlg(liableFlg, checkboxLiableExamineImg);
        }

        //监督人提醒设置
        checkboxMonitorExamine = (LinearLayout) findViewById(R.id.checkbox_monitor_examine);
        checkboxMonitorExamine.setOnClickListener(this);
        checkboxMonitorExamineImg = (ImageView) findViewById(R.id.checkbox_monitor_examine_img);
        if (taskBuiltNewModel.isMonitorReceiveAwoke()) {
            monitorFlg = true;
            changeChooseFlg(monitorFlg, checkboxMonitorExamineImg);
        } else {
            monitorFlg = false;
            changeChooseFlg(monitorFlg, checkboxMonitorExamineImg);
        }

        //协助人提醒设置
        checkboxJoinerExamine = (LinearLayout) findViewById(R.id.checkbox_joiner_examine);
        checkboxJoinerExamine.setOnClickListener(this);
        checkboxJoinerExamineImg = (ImageView) findViewById(R.id.checkbox_joiner_examine_img);
        if (taskBuiltNewModel.isReferenceReceiveAwoke()) {
            joinerFlg = true;
            changeChooseFlg(joinerFlg, checkboxJoinerExamineImg);
        } else {
            joinerFlg = false;
            changeChooseFlg(joinerFlg, checkboxJoinerExamineImg);
        }

        //开始时间提醒开关
        checkboxBeginTime = (LinearLayout) findViewById(R.id.checkbox_begin_time);
        checkboxBeginTime.setOnClickListener(this);
        checkboxBeginTimeImg = (ImageView) findViewById(R.id.checkbox_begin_time_img);
        beginTimeChoose = (RelativeLayout) findViewById(R.id.begin_time_choose);
        // Each reminder section (before start, before end, overdue) starts open only if its flag
        // in the awoke model is set.
        if (taskBuiltNewModel.getAwokeSetModel().isBeforeFlg()) {
            beginFlg = true;
            beginTimeChoose.setVisibility(View.VISIBLE);
            changeChooseFlg(beginFlg, checkboxBeginTimeImg);
        } else {
            beginFlg = false;
            beginTimeChoose.setVisibility(View.GONE);
            changeChooseFlg(beginFlg, checkboxBeginTimeImg);
        }

        //开始时间提醒间隔和单位
        beginGap = (RelativeLayout) findViewById(R.id.begin_gap);
        //开始重复时间间隔
        beginRepeat = (RelativeLayout) findViewById(R.id.begin_repeat);


        //结束时间提醒开关
        checkboxEndTime = (LinearLayout) findViewById(R.id.checkbox_end_time);
        checkboxEndTime.setOnClickListener(this);
        checkboxEndTimeImg = (ImageView) findViewById(R.id.checkbox_end_time_img);
        endTimeChoose = (RelativeLayout) findViewById(R.id.end_time_choose);
        if (taskBuiltNewModel.getAwokeSetModel().isEndFlg()) {
            endFlg = true;
            endTimeChoose.setVisibility(View.VISIBLE);
            changeChooseFlg(endFlg, checkboxEndTimeImg);
        } else {
            endFlg = false;
            endTimeChoose.setVisibility(View.GONE);
            changeChooseFlg(endFlg, checkboxEndTimeImg);
        }

        endGap = (RelativeLayout) findViewById(R.id.end_gap);
        endRepeat = (RelativeLayout) findViewById(R.id.end_repeat);


        //超出时间提醒开关
        checkboxOutTime = (LinearLayout) findViewById(R.id.checkbox_out_time);
        checkboxOutTime.setOnClickListener(this);
        checkboxOutTimeImg = (ImageView) findViewById(R.id.checkbox_out_time_img);
        outTimeChoose = (RelativeLayout) findViewById(R.id.out_time_choose);
        if (taskBuiltNewModel.getAwokeSetModel().isBeyondFlg()) {
            outFlg = true;
            outTimeChoose.setVisibility(View.VISIBLE);
            changeChooseFlg(outFlg, checkboxOutTimeImg);
        } else {
            outFlg = false;
            outTimeChoose.setVisibility(View.GONE);
            changeChooseFlg(outFlg, checkboxOutTimeImg);
        }

        outGap = (RelativeLayout) findViewById(R.id.out_gap);
        outRepeat = (RelativeLayout) findViewById(R.id.out_repeat);

        //三个时间选择单位
        beginTimeUnitClick = (LinearLayout) findViewById(R.id.begin_time_unit_click);
        // All six unit selectors go through onClick to setBoardroom, with functionFlg TIME_UNIT
        // and a distinct whichFlg.
        beginTimeUnitClick.setOnClickListener(this);
        beginUnitGapClick = (LinearLayout) findViewById(R.id.begin_unit_gap_click);
        beginUnitGapClick.setOnClickListener(this);
        endTimeUnitClick = (LinearLayout) findViewById(R.id.end_time_unit_click);
        endTimeUnitClick.setOnClickListener(this);
        endUnitGapClick = (LinearLayout) findViewById(R.id.end_unit_gap_click);
        endUnitGapClick.setOnClickListener(this);
        outTimeUnitClick = (LinearLayout) findViewById(R.id.out_time_unit_click);
        outTimeUnitClick.setOnClickListener(this);
        outUnitGapClick = (LinearLayout) findViewById(R.id.out_unit_gap_click);
        outUnitGapClick.setOnClickListener(this);


        //提醒点击
        beginRemindWay = (LinearLayout) findViewById(R.id.begin_remind_way);
        beginRemindWay.setOnClickListener(this);
        beginRepeatChoose = (LinearLayout) findViewById(R.id.begin_repeat_choose);
        beginRepeatChoose.setOnClickListener(this);

        endRemindWay = (LinearLayout) findViewById(R.id.end_remind_way);
        endRemindWay.setOnClickListener(this);
        endRepeatChoose = (LinearLayout) findViewById(R.id.end_repeat_choose);
        endRepeatChoose.setOnClickListener(this);

        outRemindWay = (LinearLayout) findViewById(R.id.out_remind_way);
        outRemindWay.setOnClickListener(this);
        outRepeatChoose = (LinearLayout) findViewById(R.id.out_repeat_choose);
        outRepeatChoose.setOnClickListener(this);

        //时间选择单位显示
        beginUnit = (TextView) findViewById(R.id.begin_unit);
        beginUnitGap = (TextView) findViewById(R.id.begin_unit_gap);

        endUnit = (TextView) findViewById(R.id.end_unit);
        endUnitGap = (TextView) findViewById(R.id.end_unit_gap);

        outUnit = (TextView) findViewById(R.id.out_unit);
        outUnitGap = (TextView) findViewById(R.id.out_unit_gap);

        beginRemindWayTitle = (TextView) findViewById(R.id.begin_remind_way_title);
        endRemindWayTitle = (TextView) findViewById(R.id.end_remind_way_title);
        outRemindWayTitle = (TextView) findViewById(R.id.out_remind_way_title);

        beginRepeatGap = (TextView) findViewById(R.id.begin_repeat_gap);
        endRepeatGap = (TextView) findViewById(R.id.end_repeat_gap);
        outRepeatGap = (TextView) findViewById(R.id.out_repeat_gap);


        // Number inputs for the three sections; initNewDate fills them, and getValue reads them
        // back into the awoke model.
        beginTimeDate = (EditText) findViewById(R.id.begin_time_date);
        beginGapTime = (EditText) findViewById(R.id.begin_gap_time);
        endTimeDate = (EditText) findViewById(R.id.end_time_date);
        endGapTime = (EditText) findViewById(R.id.end_gap_time);
        outTimeDate = (EditText) findViewById(R.id.out_time_date);
        outGapTime = (EditText) findViewById(R.id.out_gap_time);

		/*初始化界面参数*/
        //根据不同的参数初始化界面参数

        if(addChangeFlg == 2){
            // Adjust mode first loads the task's own values and then runs the shared
            // initialisation.
            initDate();
        } else {
            // Create and subtask modes go straight to the defaults.
            initNewDate();
        }
    }

    /**
     * Sets the dates, the defaults for new tasks and every reminder widget from
     * taskBuiltNewModel's awoke model. It is called directly in modes 0 and 1, and at the end of
     * initDate in mode 2.
     */
    public void initNewDate() {

        // The stored dates are used only when adjusting and a start date exists; otherwise begin
        // is today and end is tomorrow, from getNowTime.
        if (addChangeFlg == 2 && taskBuiltNewModel.getStartDate() != null && !"".equals(taskBuiltNewModel.getStartDate())) {
            taskTimeBegin.setText(taskBuiltNewModel.getStartDate());
            taskTimeEnd.setText(taskBuiltNewModel.getEndDate());
        } else {
            getNowTime();
        }

        // Caches the shown dates so the date picker opens on them.
        startDate = taskTimeBegin.getText().toString();
        endDate = taskTimeEnd.getText().toString();
        LoggerUtil.e("awokeSetModel===>" + OaBaseTools.toJson(taskBuiltNewModel.getAwokeSetModel()));
        //非调整时默认第一个类别，交办人和负责人为当前用户
        if (addChangeFlg != 2) {
            // Outside adjust mode the form defaults to the first category and makes the current
            // user both performer and assigner. This needs taskCategoryModelList to hold at least
            // one entry, or get(0) throws.
            taskCategoryWord.setText(taskCategoryModelList.get(0).getClassType());
            classDictDetailId = taskCategoryModelList.get(0).getClassTypeId();
            taskLiablePer.setText(userInfo.getAppUser().getUserName());
            taskPerformerUser = userInfo.getAppUser().getUserId();
            taskPerformerUserName = userInfo.getAppUser().getUserName();
            taskAssignerPer.setText(userInfo.getAppUser().getUserName());
            taskAssignUser = userInfo.getAppUser().getUserId();
            taskAssignUserName = userInfo.getAppUser().getUserName();
        }
        // Seeds the editable reminder fields from the server model; the dropdown callbacks change
        // these copies, and getValue writes them back.
        beginTimeUnit = taskBuiltNewModel.getAwokeSetModel().getSelectedAwokeTimesliceStartType();
        beginGapUnit = taskBuiltNewModel.getAwokeSetModel().getSelectedAwokeTimesliceStartCountType();
        beginRemind = taskBuiltNewModel.getAwokeSetModel().getSelectedTypeStart();
        beginReNum = taskBuiltNewModel.getAwokeSetModel().getSelectCountStart();
        endTimeUnit = taskBuiltNewModel.getAwokeSetModel().getSelectedAwokeTimesliceEndType();
        endGapUnit = taskBuiltNewModel.getAwokeSetModel().getSelectedAwokeTimesliceEndCountType();
        endRemind = taskBuiltNewModel.getAwokeSetModel().getSelectedTypeEnd();
        endReNum = taskBuiltNewModel.getAwokeSetModel().getSelectCountEnd();
        outTimeUnit = taskBuiltNewModel.getAwokeSetModel().getSelectedAwokeTimesliceBeyondType();
        outGapUnit = taskBuiltNewModel.getAwokeSetModel().getSelectedAwokeTimesliceBeyondCountType();
        outRemind = taskBuiltNewModel.getAwokeSetModel().getSelectedTypeBeyond();
        outReNum = taskBuiltNewModel.getAwokeSetModel().getSelectCountBeyond();

        // Offsets and gaps go straight into the number fields.
        beginTimeDate.setText(taskBuiltNewModel.getAwokeSetModel().getSelectedAwokeTimesliceStart());
        beginGapTime.setText(taskBuiltNewModel.getAwokeSetModel().getSelectedAwokeTimesliceStartCount());
        endTimeDate.setText(taskBuiltNewModel.getAwokeSetModel().getSelectedAwokeTimesliceEnd());
        endGapTime.setText(taskBuiltNewModel.getAwokeSetModel().getSelectedAwokeTimesliceEndCount());
        outTimeDate.setText(taskBuiltNewModel.getAwokeSetModel().getSelectedAwokeTimesliceBeyond());
        outGapTime.setText(taskBuiltNewModel.getAwokeSetModel().getSelectedAwokeTimesliceBeyondCount());

        // initTimeUnit turns each stored unit code into its label; for example "hour" shows the
        // hour string, and null or empty shows minutes.
        initTimeUnit(taskBuiltNewModel.getAwokeSetModel().getSelectedAwokeTimesliceStartType(), beginUnit);
        initTimeUnit(taskBuiltNewModel.getAwokeSetModel().getSelectedAwokeTimesliceStartCountType(), beginUnitGap);

        initTimeUnit(taskBuiltNewModel.getAwokeSetModel().getSelectedAwokeTimesliceEndType(), endUnit);
        initTimeUnit(taskBuiltNewModel.getAwokeSetModel().getSelectedAwokeTimesliceEndCountType(), endUnitGap);

        initTimeUnit(taskBuiltNewModel.getAwokeSetModel().getSelectedAwokeTimesliceBeyondType(), outUnit);
        initTimeUnit(taskBuiltNewModel.getAwokeSetModel().getSelectedAwokeTimesliceBeyondCountType(), outUnitGap);

        // Repeat counts get a c suffix so they match the count labels. A count of 2 becomes "2c"
        // and shows the twoC string, while a count outside 1 to 3 leaves the label as laid out.
        initTimeUnit(taskBuiltNewModel.getAwokeSetModel().getSelectCountStart() + "c", beginRepeatGap);
        initTimeUnit(taskBuiltNewModel.getAwokeSetModel().getSelectCountEnd() + "c", endRepeatGap);
        initTimeUnit(taskBuiltNewModel.getAwokeSetModel().getSelectCountBeyond() + "c", outRepeatGap);


        beginRemind = taskBuiltNewModel.getAwokeSetModel().getSelectedTypeStart();
        endRemind = taskBuiltNewModel.getAwokeSetModel().getSelectedTypeEnd();

        outRemind = taskBuiltNewModel.getAwokeSetModel().getSelectedTypeBeyond();

        // Last step: sets the mode labels and decides which gap and repeat rows are visible.
        remindWayChange();

    }

    /**
     * Refreshes all three sections from beginRemind, endRemind and outRemind, and is also called
     * after each REMIND_WAY choice. For example, endRemind 3 sets the beforeRemind label, shows
     * the end gap row and hides the end repeat row.
     */
    public void remindWayChange() {


        initTimeUnit(beginRemind + "", beginRemindWayTitle);
        initTimeRemindWay(beginRemind + "", beginGap, beginRepeat);
        initTimeUnit(endRemind + "", endRemindWayTitle);
        initTimeRemindWay(endRemind + "", endGap, endRepeat);

        initTimeUnit(outRemind + "", outRemindWayTitle);
        initTimeRemindWay(outRemind + "", outGap, outRepeat);

    }

    /**
     * Maps a remind mode to row visibility: 1 hides gap and repeat, 2 shows both, and 3 shows only
     * the gap. Any other string changes nothing.
     */
    public void initTimeRemindWay(String remind, RelativeLayout gap, RelativeLayout repeat) {
        switch (remind) {
            case "1":
                gap.setVisibility(View.GONE);
                repeat.setVisibility(View.GONE);
                break;
            case "2":
                gap.setVisibility(View.VISIBLE);
                repeat.setVisibility(View.VISIBLE);
                break;
            case "3":
                gap.setVisibility(View.VISIBLE);
                repeat.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Shared label lookup for three code sets: units (min, hour, day), repeat counts with a c
     * suffix (1c to 3c) and remind modes (1 to 3). Null or empty falls back to the minute label,
     * and an unmatched code leaves the TextView unchanged. Despite the parameter names, all three
     * sections call it.
     */
    public void initTimeUnit(String beginTimeUnit, TextView beginUnit) {
        if (beginTimeUnit == null || "".equals(beginTimeUnit)) {
            beginUnit.setText(getMessage(R.string.min));
        } else {
            switch (beginTimeUnit) {
                case "min":
                    beginUnit.setText(getMessage(R.string.min));
                    break;
                case "hour":
                    beginUnit.setText(getMessage(R.string.hour));
                    break;
                case "day":
                    beginUnit.setText(getMessage(R.string.day));
                    break;
                case "1c":
                    beginUnit.setText(getMessage(R.string.oneC));
                    break;
                case "2c":
                    beginUnit.setText(getMessage(R.string.twoC));
                    break;
                case "3c":
                    beginUnit.setText(getMessage(R.string.threeC));
                    break;
                case "1":
                    beginUnit.setText(getMessage(R.string.toTimeRemind));
                    break;
                case "2":
                    beginUnit.setText(getMessage(R.string.repeatRemind));
                    break;
                case "3":
                    beginUnit.setText(getMessage(R.string.beforeRemind));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adjust mode only. Copies the task's title, people, category, keywords, importance, rich-text
     * content and attachments into the form, using both taskBuiltNewModel and the detail model
     * from the caller, then hands over to initNewDate. Each person row also seeds its id and name
     * fields, so a row the user leaves alone is still submitted.
     */
    public void initDate() {
        //查询任务信息
        //name
        taskName.setText(taskBuiltNewModel.getTaskTitle());
        //taskAssignerPer
        taskAssignerPer.setText(taskBuiltNewModel.getTaskAssignUserName());
        taskAssignUserName = taskBuiltNewModel.getTaskAssignUserName();
        taskAssignUser = taskBuiltNewModel.getTaskAssignUser();

        //负责人
        taskLiablePer.setText(taskBuiltNewModel.getTaskPerformerUserName());
        taskPerformerUserName = taskBuiltNewModel.getTaskPerformerUserName();
        taskPerformerUser = taskBuiltNewModel.getTaskPerformerUser();

        //监督人
        taskMonitorPer.setText(taskDetailModel.getName(taskDetailModel.getTaskMonitorUserList()));
        // Monitor names and ids come from the detail model's user list, not from the server result
        // used for the other people.
        monitorIdListName = taskDetailModel.getName(taskDetailModel.getTaskMonitorUserList());
        monitorIdList = taskDetailModel.getUserId(taskDetailModel.getTaskMonitorUserList());


        //协助人
        taskJoinerPer.setText(taskBuiltNewModel.getTaskReferenceUserListName());
        referenceIdListName = taskBuiltNewModel.getTaskReferenceUserListName();
        referenceIdList = taskBuiltNewModel.getTaskReferenceUserList();

        //任务类别
        taskCategoryWord.setText(taskDetailModel.getTaskCategory());
        classDictDetailId = taskDetailModel.getTaskCategoryId();
        //关键字
        taskKeywordWord.setText(taskDetailModel.getKeywordName(taskDetailModel.getKeyWord()));
        // keyWord holds the ids that saveTask receives, while the row shows the names.
        keyWord = taskDetailModel.getKeywordId(taskDetailModel.getKeyWord());
        // importantFlg 1 switches importance on, and any other value switches it off.
        if (taskBuiltNewModel.getImportantFlg() == 1) {
            taskImportant.setOpened(true);
        } else {
            taskImportant.setOpened(false);
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(taskBuiltNewModel.getTaskContent());
        taskContent.setHtml(stringBuffer.toString());
        //附件
        if (taskBuiltNewModel.getTaskAttachment() != null) {
            // Server attachments become the editable list; later uploads are appended to files,
            // and deletion is enabled in the view.
            files = taskBuiltNewModel.getTaskAttachment();
            taskAttachmentShow.setVisibility(View.VISIBLE);
            taskAttachmentShow.setFileModelList(files);
            taskAttachmentShow.setDeleteFlg(true);
        }

        if (addChangeFlg == 2) {

            // The score row appears only for assessed tasks with status 5 or more. reCheckFlg then
            // makes saveMsg require a score from 0 to 100, and saveTask receives the flag.
            if (taskBuiltNewModel.getNeedAssessmentFlg() == 1 && taskBuiltNewModel.getStatus() >= 5) {
                assess.setVisibility(View.VISIBLE);
                assessNum.setText(taskBuiltNewModel.getAssessmentResult() + "");
                reCheckFlg = true;
            } else {
                reCheckFlg = false;
                assess.setVisibility(View.GONE);
            }


        }

        // The shared defaults and reminder setup run last; because the mode is 2, initNewDate
        // keeps the people and category set above.
        initNewDate();

    }

    //变量数据字典
    private void fetchVariableClassDataByKey(){
        // Turns the keyword dictionary into unselected MoreSelectModel entries, with the detail id
        // as key and the name as text; a null or empty answer leaves selectList empty. The
        // category fetch starts only from this callback, which keeps the calls in order.
        new TaskManager(this).fetchVariableClassDataByKey(new ManagerCallback<List<TaskCategoryModel>>() {
            @Override
            public void setResult(List<TaskCategoryModel> list) {
                selectList.clear();
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        TaskCategoryModel model = list.get(i);
                        MoreSelectModel selectModel = new MoreSelectModel(model.getDetailId(), model.getName(), false);
                        selectList.add(selectModel);
                    }
                }
                fetchClassDictDetailToTree();
            }
        });
    }
    //类别树化
    private void fetchClassDictDetailToTree(){
        // Stores the category tree as the dropdown source, then loads the form data; initNewDate
        // later reads entry 0 of this list.
        new TaskManager(this).fetchClassDictDetailToTree(new ManagerCallback<List<TaskCategoryModel>>() {
            @Override
            public void setResult(List<TaskCategoryModel> list) {
                taskCategoryModelList = list;
                getTaskInitData();
            }
        });
    }
    /**
     * Fills the date rows with today and the following day in yyyy-MM-dd. Rebuilding a Date from
     * the year, month and day getters drops the time of day, so the start is local midnight.
     * Adding 86,400,000 ms (24 × 60 × 60 × 1000) then reaches the next midnight, so any time on
     * day D gives D and D+1.
     */
    public void getNowTime() {

        Date date = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        int year = date.getYear();
        int month = date.getMonth();
        int day = date.getDate();
        Date dateOne = new Date(year, month, day);
        long dateTwoLong = dateOne.getTime() + 24 * 60 * 60 * 1000;
        Date dateTwo = new Date(dateTwoLong);
        taskTimeBegin.setText(sdf.format(dateOne));
        taskTimeEnd.setText(sdf.format(dateTwo));
    }

    /**
     * Mode 2 loads the task with the detail model's id for editing, and the other modes load blank
     * defaults. Either callback stores the result and only then builds the screen through
     * initView.
     */
    private void getTaskInitData() {
        if (addChangeFlg == 2) {
            new TaskManager(this).getTaskInfoForChange(taskDetailModel.getTaskListId(), new ManagerCallback<TaskBuiltNewModel>() {
                @Override
                public void setResult(TaskBuiltNewModel result) {
                    taskBuiltNewModel = result;
                    initView();
                    LoggerUtil.e("getTaskInitData==>" + taskBuiltNewModel);
                }
            });
        }else{
            new TaskManager(this).getTaskInitData(new ManagerCallback<TaskBuiltNewModel>() {
                @Override
                public void setResult(TaskBuiltNewModel result) {
                    taskBuiltNewModel = result;
                    initView();
                    LoggerUtil.e("getTaskInitData==>" + taskBuiltNewModel);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped before any picker opens.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.task_category://类别选择
                // functionFlg must be set before setBoardroom, because the selection callback
                // reads it later.
                functionFlg = CATEGORY;
                setBoardroom(taskCategoryWord);
                break;
            case R.id.task_keyword://关键字选择
                // Keyword selection opens MoreSelectActivity, and its result arrives under
                // SELECT_KEY_REQUESTCODE.
                toSelectModule();
                break;
            case R.id.task_creattime_begin://开始时间选择
                // Begin and end dates use request codes 10055 and 10056, and each opens the picker
                // on the current value.
                toSelectTime(10055, startDate);
                break;
            case R.id.task_creattime_end://结束时间选择
                toSelectTime(10056, endDate);
                break;
            case R.id.task_assigner://任务交办人选择
                // Assigner, performer and approver use select type 1, and monitor and joiner use
                // type 2. Each passes the current ids and names, and all but the assigner also
                // pass a range string from the server model.
                toSelectPerson(10052, 1, taskAssignUser, taskAssignUserName, "");
                break;
            case R.id.task_liable://主要负责人选择
                toSelectPerson(10051, 1, taskPerformerUser, taskPerformerUserName, taskBuiltNewModel.getSelectPerformerRange());
                break;
            case R.id.task_monitor://监督人选择
                toSelectPerson(10053, 2, monitorIdList, monitorIdListName, taskBuiltNewModel.getSelectMonitorRange());
                break;
            case R.id.task_joiner://协助人选择
                toSelectPerson(10054, 2, referenceIdList, referenceIdListName, taskBuiltNewModel.getSelectReferenceRange());
                break;
            case R.id.task_attachment_click:
                // Starts the local upload flow; onActivityResult appends results that carry
                // request code 2.
                UploadUtil.uploadLocalFuction(this);
                break;
            case R.id.advance://高级选项展开
                //展开高级选项
                if (advanceFlg) {
                    // Collapsing hides the advanced block and its divider line.
                    advanceFlg = false;
                    taskAdvanceContent.setVisibility(View.GONE);
                    findViewById(R.id.task_build_line2).setVisibility(View.GONE);
                } else {
                    advanceFlg = true;
                    taskAdvanceContent.setVisibility(View.VISIBLE);
                    findViewById(R.id.task_build_line2).setVisibility(View.VISIBLE);
                    // The scroll is posted rather than run at once, so it happens after the newly
                    // visible block is laid out and fullScroll can reach its bottom.
                    final Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            taskBUiltScroll.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
                break;
            case R.id.checkbox_examine:
                //展开选择预审人员
                if (examineFlg) {
                    // Turning pre-examination off hides the approver row; while it is on, saveMsg
                    // requires an approver.
                    examineFlg = false;
                    taskApprovingChoose.setVisibility(View.GONE);
                } else {
                    examineFlg = true;
                    taskApprovingChoose.setVisibility(View.VISIBLE);
                }
                changeChooseFlg(examineFlg, checkboxExamineImg);
                break;
            case R.id.task_approving:
                toSelectPerson(10057, 1, approvingIdList, approvingIdListName, taskBuiltNewModel.getSelectFinalRange());
                break;
            case R.id.checkbox_assigner_examine:

                // Recipient checkboxes only flip their flag and image, and getValue converts the
                // flags to 1 or 0.
                if (assignerFlg) {
                    assignerFlg = false;
                } else {
                    assignerFlg = true;
                }
                changeChooseFlg(assignerFlg, checkboxAssignerExamineImg);
                break;
            case R.id.checkbox_liable_examine:
                if (liableFlg) {
                    liableFlg = false;
                } else {
                    liableFlg = true;
                }
                changeChooseFlg(liableFlg, checkboxLiableExamineImg);
                break;
            case R.id.checkbox_monitor_examine:
                if (monitorFlg) {
                    monitorFlg = false;
                } else {
                    monitorFlg = true;
                }
                changeChooseFlg(monitorFlg, checkboxMonitorExamineImg);
                break;
            case R.id.checkbox_joiner_examine:
                if (joinerFlg) {
                    joinerFlg = false;
                } else {
                    joinerFlg = true;
                }
                changeChooseFlg(joinerFlg, checkboxJoinerExamineImg);
                break;
            case R.id.checkbox_begin_time:
                // Section toggles show or hide the section's inputs along with changing the image.
                if (beginFlg) {
                    beginFlg = false;
                    beginTimeChoose.setVisibility(View.GONE);
                } else {
                    beginFlg = true;
                    beginTimeChoose.setVisibility(View.VISIBLE);
                }
                changeChooseFlg(beginFlg, checkboxBeginTimeImg);
                break;
            case R.id.checkbox_end_time:
                if (endFlg) {
                    endFlg = false;
                    endTimeChoose.setVisibility(View.GONE);
                } else {
                    endFlg = true;
                    endTimeChoose.setVisibility(View.VISIBLE);
                }
                changeChooseFlg(endFlg, checkboxEndTimeImg);
                break;
            case R.id.checkbox_out_time:
                if (outFlg) {
                    outFlg = false;
                    outTimeChoose.setVisibility(View.GONE);
                } else {
                    outFlg = true;
                    outTimeChoose.setVisibility(View.VISIBLE);
                }
                changeChooseFlg(outFlg, checkboxOutTimeImg);
                break;
            case R.id.begin_time_unit_click:
                // Unit, remind-way and repeat rows set both routing fields, then open a dropdown.
                // The choice lands in the field named by whichFlg and in the tapped TextView.
                functionFlg = TIME_UNIT;
                whichFlg = BEGIN_UNIT;
                setBoardroom(beginUnit);
                break;
            case R.id.begin_unit_gap_click:
                functionFlg = TIME_UNIT;
                whichFlg = BEGIN_UNIT_GAP;
                setBoardroom(beginUnitGap);
                break;
            case R.id.end_time_unit_click:
                functionFlg = TIME_UNIT;
                whichFlg = END_UNIT;
                setBoardroom(endUnit);
                break;
            case R.id.end_unit_gap_click:
                functionFlg = TIME_UNIT;
                whichFlg = END_UNIT_GAP;
                setBoardroom(endUnitGap);
                break;
            case R.id.out_time_unit_click:
                functionFlg = TIME_UNIT;
                whichFlg = OUT_UNIT;
                setBoardroom(outUnit);
                break;
            case R.id.out_unit_gap_click:
                functionFlg = TIME_UNIT;
                whichFlg = OUT_UNIT_GAP;
                setBoardroom(outUnitGap);
                break;
            case R.id.begin_remind_way:
                functionFlg = REMIND_WAY;
                whichFlg = BEGIN_REMIND_WAY_TITLE;
                setBoardroom(beginRemindWayTitle);
                break;
            case R.id.end_remind_way:
                functionFlg = REMIND_WAY;
                whichFlg = END_REMIND_WAY_TITLE;
                setBoardroom(endRemindWayTitle);
                break;
            case R.id.out_remind_way:
                functionFlg = REMIND_WAY;
                whichFlg = OUT_REMIND_WAY_TITLE;
                setBoardroom(outRemindWayTitle);
                break;
            case R.id.begin_repeat_choose:
                functionFlg = REPEAT;
                whichFlg = BEGIN_REPEAT_GAP;
                setBoardroom(beginRepeatGap);
                break;
            case R.id.end_repeat_choose:
                functionFlg = REPEAT;
                whichFlg = END_REPEAT_GAP;
                setBoardroom(endRepeatGap);
                break;
            case R.id.out_repeat_choose:
                functionFlg = REPEAT;
                whichFlg = OUT_REPEAT_GAP;
                setBoardroom(outRepeatGap);
                break;
            default:
                break;
        }
    }

    private void toSelectModule() {

        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, MoreSelectActivity.class);
        bundle.putSerializable("resource", (Serializable) selectList);
        if (taskDetailModel.getKeywordId(taskDetailModel.getKeyWord()) != null) {
            bundle.putString("idStr", taskDetailModel.getKeywordId(taskDetailModel.getKeyWord()));
        }
        bundle.putString("selectTitle", getMessage(R.string.fileSelectKeyWord));
        intent.putExtras(bundle);
        startActivityForResult(intent, SELECT_KEY_REQUESTCODE);
        startRightToLeftAnim();
    }

    /**
     * Builds and shows a DropDownList for the current functionFlg and handles the pick in a
     * callback. Each option has a real value, which is stored, and a show value, which is
     * displayed in view. An unknown functionFlg shows an empty list.
     */
    public void setBoardroom(final TextView view) {
        final DropDownList list = new DropDownList(this);

        List<DropDownModel> allSiteList = new ArrayList<>();

        switch (functionFlg) {
            case CATEGORY:
                // Category options store the class type id and show the class type.
                for (int i = 0; i < taskCategoryModelList.size(); i++) {
                    DropDownModel dropDownModel = new DropDownModel();
                    dropDownModel.setRealValue(taskCategoryModelList.get(i).getClassTypeId());
                    LoggerUtil.e("realValue" + dropDownModel.getRealValue());
                    dropDownModel.setShowValue(taskCategoryModelList.get(i).getClassType());
                    allSiteList.add(dropDownModel);
                }
                break;
            case TIME_UNIT:
                // The unit codes match those initTimeUnit understands, so a stored choice shows
                // again with the same label.
                DropDownModel toTime = new DropDownModel();
                toTime.setRealValue("min");
                toTime.setShowValue(getMessage(R.string.min));
                allSiteList.add(toTime);
                DropDownModel forward = new DropDownModel();
                forward.setRealValue("hour");
                forward.setShowValue(getMessage(R.string.hour));
                allSiteList.add(forward);
                DropDownModel back = new DropDownModel();
                back.setRealValue("day");
                back.setShowValue(getMessage(R.string.day));
                allSiteList.add(back);
                break;
            case REMIND_WAY:
                // Remind modes 1 to 3, with the same labels initTimeUnit uses for them.
                for (int i = 1; i < 4; i++) {
                    DropDownModel toTimeRemind = new DropDownModel();
                    toTimeRemind.setRealValue(i + "");
                    if (i == 1) {
                        toTimeRemind.setShowValue(getMessage(R.string.toTimeRemind));
                    } else if (i == 2) {
                        toTimeRemind.setShowValue(getMessage(R.string.repeatRemind));
                    } else if (i == 3) {
                        toTimeRemind.setShowValue(getMessage(R.string.beforeRemind));
                    }
                    allSiteList.add(toTimeRemind);
                }

                break;
            case REPEAT:
                for (int i = 1; i < 4; i++) {
                    DropDownModel toTimeRemind = new DropDownModel();
                    toTimeRemind.setRealValue(i + "");
                    // Repeat counts 1 to 3. In CN language mode a counter character is added to
                    // the shown value, while the stored value stays the bare digit.
                    if (App.LANGUAGETYPE.equals("CN")) {
                        toTimeRemind.setShowValue(i + "次");
                    } else {
                        toTimeRemind.setShowValue(i + "");
                    }
                    allSiteList.add(toTimeRemind);
                }
                break;
            default:
                break;
        }
        list.setListData(allSiteList);
        list.show();
        // Runs when an item is picked and switches on functionFlg as it stands at that moment, so
        // the values set by onClick decide where the choice goes.
        list.setOnItemChooseistener(new DropDownSelectedInterface() {
            @Override
            public void selectedCall(DropDownModel dropDownModel) {
                switch (functionFlg) {
                    case CATEGORY:
                        // Category picks keep the class type id for saveTask and show the class
                        // type.
                        classDictDetailId = dropDownModel.getRealValue();
                        String classType = dropDownModel.getShowValue();
                        view.setText(classType);
                        break;
                    case TIME_UNIT:
                        // Unit picks store the real code in the field whichFlg names. For example,
                        // choosing hour from end_time_unit_click sets endTimeUnit to "hour".
                        String timeUnit = dropDownModel.getShowValue();
                        switch (whichFlg) {
                            case BEGIN_UNIT:
                                beginTimeUnit = dropDownModel.getRealValue();
                                break;
                            case END_UNIT:
                                endTimeUnit = dropDownModel.getRealValue();
                                break;
                            case OUT_UNIT:
                                outTimeUnit = dropDownModel.getRealValue();
                                break;
                            case BEGIN_UNIT_GAP:
                                beginGapUnit = dropDownModel.getRealValue();
                                break;
                            case END_UNIT_GAP:
                                endGapUnit = dropDownModel.getRealValue();
                                break;
                            case OUT_UNIT_GAP:
                                outGapUnit = dropDownModel.getRealValue();
                                break;
                            default:
                                break;
                        }
                        view.setText(timeUnit);
                        break;
                    case REMIND_WAY:
                        String remindWay = dropDownModel.getShowValue();
                        switch (whichFlg) {
                            case BEGIN_REMIND_WAY_TITLE:
                                // Remind modes are parsed from the option's real value, which is
                                // one of the digits 1 to 3 built above.
                                beginRemind = Integer.parseInt(dropDownModel.getRealValue());
                                break;
                            case END_REMIND_WAY_TITLE:
                                endRemind = Integer.parseInt(dropDownModel.getRealValue());
                                break;
                            case OUT_REMIND_WAY_TITLE:
                                outRemind = Integer.parseInt(dropDownModel.getRealValue());
                                break;
                            default:
                                break;
                        }
                        view.setText(remindWay);
                        // A new remind mode changes which rows are visible, so all three sections
                        // are refreshed.
                        remindWayChange();
                        break;
                    case REPEAT:
                        // Repeat picks store the count as an int; the shown text may carry the CN
                        // counter character.
                        String repeatGap = dropDownModel.getShowValue();
                        switch (whichFlg) {
                            case BEGIN_REPEAT_GAP:
                                beginReNum = Integer.parseInt(dropDownModel.getRealValue());
                                break;
                            case END_REPEAT_GAP:
                                endReNum = Integer.parseInt(dropDownModel.getRealValue());
                                break;
                            case OUT_REPEAT_GAP:
                                outReNum = Integer.parseInt(dropDownModel.getRealValue());
                                break;
                            default:
                                break;
                        }
                        view.setText(repeatGap);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows the checked or unchecked drawable for a flag; it changes only the image, never the
     * flag.
     */
    public void changeChooseFlg(boolean choose, ImageView chooseImg) {
        if (choose) {
            chooseImg.setImageResource(R.drawable.select_choosed);
        } else {
            chooseImg.setImageResource(R.drawable.select_un);
        }
    }

    /**
     * Applies results from the pickers and the upload flow by request code. Only results that
     * carry data are used, and resultCode is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode==" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // setText must run first: it returns the picked ids and leaves the matching names in
            // selectShow, which the next line stores. For example, a 10053 result fills
            // monitorIdList, monitorIdListName and the monitor label.
            if (requestCode == 10051) {
                taskPerformerUser = setText(data, taskLiablePer);
                taskPerformerUserName = selectShow;
            } else if (requestCode == 10052) {
                taskAssignUser = setText(data, taskAssignerPer);
                taskAssignUserName = selectShow;
            } else if (requestCode == 10053) {
                monitorIdList = setText(data, taskMonitorPer);
                monitorIdListName = selectShow;
            } else if (requestCode == 10054) {
                referenceIdList = setText(data, taskJoinerPer);
                referenceIdListName = selectShow;
            } else if (requestCode == 10057) {
                approvingIdList = setText(data, taskApprovingPerson);
                approvingIdListName = selectShow;
            } else if (requestCode == 10055) {
                // The date picker returns its value under the date extra.
                startDate = data.getStringExtra("date");
                taskTimeBegin.setText(startDate);
            } else if (requestCode == 10056) {
                endDate = data.getStringExtra("date");
                taskTimeEnd.setText(endDate);
            } else if (requestCode == 2) {
                // New uploads are appended to files, and the attachment view is shown with
                // deletion enabled.
                Bundle bundle = data.getExtras();
                List<FileModel> uploadAttachments = new ArrayList<>();
                uploadAttachments = bundle.getParcelableArrayList("upload_attachments");
                LoggerUtil.e("shangchuanzhengwen+++++++" + uploadAttachments);
                files.addAll(uploadAttachments);
                taskAttachmentShow.setVisibility(View.VISIBLE);
                taskAttachmentShow.setFileModelList(files);
                taskAttachmentShow.setDeleteFlg(true);
            } else if (requestCode == SELECT_KEY_REQUESTCODE) {
                // The returned list is kept so the next open starts with the same selection.
                selectList = data.getParcelableArrayListExtra("resourceList");

                String textSelect = "";
                String idSelect = "";
                // Selected keys and texts are each followed by a semicolon, so keys k1 and k2 give
                // "k1;k2;".
                for (int i = 0; i < selectList.size(); i++) {
                    MoreSelectModel selectModel = selectList.get(i);
                    if (selectModel.isSelected()) {
                        idSelect = idSelect + selectModel.getKey() + ";";
                        textSelect = textSelect + selectModel.getText() + ";";
                    }
                }
                // With nothing selected, the row shows the placeholder prompt and keyWord stays
                // empty.
                if (OaBaseTools.isEmpty(idSelect)) {
                    taskKeywordWord.setText(getMessage(R.string.fileSelectKeyWord));
                } else {
                    taskKeywordWord.setText(textSelect);
                }
                keyWord = idSelect;
            }
        }
    }

    /**
     * Opens SelectUserActivity. selectType 1 passes selectFlg 1, and any other value passes 2.
     * personState goes out as selectUserIdList, idList and nameList as the current selection, and
     * the answer comes back to onActivityResult under requestCode.
     */
    public void toSelectPerson(int requestCode, int selectType, String idList, String nameList, String personState) {
        Intent intent = new Intent(this, SelectUserActivity.class);
        Bundle bundle = new Bundle();
        if (1 == selectType) {
            bundle.putInt("selectFlg", 1);
        } else {
            bundle.putInt("selectFlg", 2);
        }
        bundle.putString("selectUserIdList", personState);
        bundle.putString("selectedId", idList);
        bundle.putString("selectedName", nameList);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens DateAndTimeActivity on selectDate with dateType 0; the chosen date comes back in the
     * date extra.
     */
    public void toSelectTime(int requestCode, String selectDate) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, DateAndTimeActivity.class);
        bundle.putString("date", selectDate);
        bundle.putInt("dateType", 0);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }


    /**
     * Reads selectShow and selectShowId from a picker result, shows the names in textView and
     * returns the ids. String.valueOf makes a missing name show as the text null.
     */
    public String setText(Intent data, TextView textView) {
        selectShow = data.getStringExtra("selectShow");
        selectShowId = data.getStringExtra("selectShowId");
        textView.setText(String.valueOf(selectShow));
        return selectShowId;
    }

    //收集界面填写的任务参数
    public void getValue() {
        // Copies the form into the fields saveTask needs, and must run before saveMsg, which
        // validates these copies. Attachments become JSON, and the content HTML goes through
        // replaceSpecialDexAndEncode.
        attachment = OaBaseTools.toJson(files);
        taskTitle = taskName.getText().toString();
        if (taskImportant.isOpened()) {
            importantFlg = 1;
        } else {
            importantFlg = 0;
        }
        taskContentWord = OaBaseTools.replaceSpecialDexAndEncode(taskContent.getHtml());
        if (addChangeFlg == 2) {
            // Only mode 2 submits the existing task's id; creates and subtasks send an empty id.
            taskListId = taskDetailModel.getTaskListId();
        } else {
            taskListId = "";
        }

        taskProgress = taskProgressName.getText().toString();
        startDate = taskTimeBegin.getText().toString();
        endDate = taskTimeEnd.getText().toString();
        //awokejson
        taskBuiltNewModel.getAwokeSetModel().setBeforeStartTimeNum1(beginTimeDate.getText().toString());
        taskBuiltNewModel.getAwokeSetModel().setSelectedAwokeTimesliceStartType(beginTimeUnit);
        taskBuiltNewModel.getAwokeSetModel().setBeforeStartTimeNum2(beginGapTime.getText().toString());
        taskBuiltNewModel.getAwokeSetModel().setSelectedAwokeTimesliceStartCountType(beginGapUnit);
        taskBuiltNewModel.getAwokeSetModel().setSelectedTypeStart(beginRemind);
        taskBuiltNewModel.getAwokeSetModel().setSelectCountStart(beginReNum);
        taskBuiltNewModel.getAwokeSetModel().setBeforeEndTimeNum1(endTimeDate.getText().toString());
        taskBuiltNewModel.getAwokeSetModel().setSelectedAwokeTimesliceEndType(endTimeUnit);
        taskBuiltNewModel.getAwokeSetModel().setBeforeEndTimeNum2(endGapTime.getText().toString());
        taskBuiltNewModel.getAwokeSetModel().setSelectedAwokeTimesliceEndCountType(endGapUnit);
        taskBuiltNewModel.getAwokeSetModel().setSelectedTypeEnd(endRemind);
        taskBuiltNewModel.getAwokeSetModel().setSelectCountEnd(endReNum);
        taskBuiltNewModel.getAwokeSetModel().setBeyondEndTimeNum1(outTimeDate.getText().toString());
        taskBuiltNewModel.getAwokeSetModel().setSelectedAwokeTimesliceBeyondType(outTimeUnit);
        taskBuiltNewModel.getAwokeSetModel().setBeyondEndTimeNum2(outGapTime.getText().toString());
        taskBuiltNewModel.getAwokeSetModel().setSelectedAwokeTimesliceBeyondCountType(outGapUnit);
        taskBuiltNewModel.getAwokeSetModel().setSelectedTypeBeyond(outRemind);
        taskBuiltNewModel.getAwokeSetModel().setSelectCountBeyond(outReNum);
        awokeJsonStr = OaBaseTools.toJson(taskBuiltNewModel.getAwokeSetModel());

        // Pre-examination and the four recipient flags become 1 or 0 for saveTask; the score text
        // is read even when its row is hidden.
        if (examineFlg) {
            needAssessmentFlg = 1;
        } else {
            needAssessmentFlg = 0;
        }
        checkNum = assessNum.getText().toString();
        awokeManagerFlg = assignerFlg ? 1 : 0;
        awokePerformerFlg = liableFlg ? 1 : 0;
        awokeMonitorFlg = monitorFlg ? 1 : 0;
        awokeReferenceFlg = joinerFlg ? 1 : 0;
        LoggerUtil.e("awokeJsonStr==>" + awokeJsonStr);
    }

    /**
     * Checks the values gathered by getValue in a fixed order: score, progress, approver, title.
     * It shows an alert and stops at the first failure, and otherwise submits everything through
     * saveTask.
     */
    public void saveMsg() {
        LoggerUtil.e("awokeJsonStr==>" + awokeJsonStr);
        //数据检查插值数据
        if (reCheckFlg) {
            // When reCheckFlg is set, the score must be non-empty, parse as an integer and lie
            // between 0 and 100 inclusive; for example, 100 passes and 101 is refused.
            if (assessNum.getText().toString().equals("")) {
                alert(getMessage(R.string.taskRightCheck));
                return;
            } else {
                int num = Integer.valueOf(assessNum.getText().toString());
                if (num > 100 || num < 0) {
                    alert(getMessage(R.string.taskRightCheck));
                    return;
                }
            }
        }

        // Progress is checked only while its row is visible, with the same 0 to 100 rule; an empty
        // value or 120 shows taskSubmitError.
        if (taskProgressContent.getVisibility() == View.VISIBLE) {
            if (taskProgress.equals("")) {
                alert(getMessage(R.string.taskSubmitError));
                return;
            } else {
                int num = Integer.valueOf(taskProgress);
                if (num > 100 || num < 0) {
                    alert(getMessage(R.string.taskSubmitError));
                    return;
                }
            }
        }

        // With pre-examination on, an approver is required.
        if (examineFlg && (approvingIdList == null || (approvingIdList.equals("")))) {
            alert(getMessage(R.string.taskApprovingNull));
            return;
        }

        // The title check trims the copy taken in getValue, so a title made only of spaces is
        // refused.
        if (taskTitle == null || (taskTitle.trim().isEmpty())) {
            alert(R.string.taskNeedTitle);
        } else {
            new TaskManager(this).saveTask(taskListId, taskAssignUser, monitorIdList, referenceIdList, isAgentFlg, startDate, endDate,
                    parentTaskListId, classDictDetailId, attachment, taskProgress, taskTitle, importantFlg, keyWord, taskPerformerUser, taskContentWord, needAssessmentFlg,
                    awokeJsonStr, awokeManagerFlg, awokePerformerFlg, awokeMonitorFlg, awokeReferenceFlg, checkNum, reCheckFlg, approvingIdList, isFullDayTask,
                    new ManagerCallback<TaskAlertModel>() {
                        @Override
                        public void setResult(TaskAlertModel taskAlertModel) {
                            // On success the server's message is shown, result code 2 is set for
                            // the caller, and the screen closes; create and subtask modes also ask
                            // the list to refresh.
                            alert(taskAlertModel.getAlertMsg());
                            backRefresh();
                            if (addChangeFlg == 0 ||addChangeFlg ==1){
                                finishAndRefreshList();
                            } else {
                                finish();
                            }
                        }
                    });
        }
    }

    //回传刷新标记，resultCode为2
    public void backRefresh() {
        // Sets result code 2 with needReflash true; saveMsg calls it before finish so the caller
        // receives it.
        Bundle bundle = new Bundle();
        bundle.putBoolean("needReflash", true);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(2, intent);
    }

    /**
     * Save button: getValue must come before saveMsg, which checks the freshly copied fields.
     */
    @Override
    public void onRightClick() {
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        getValue();
        saveMsg();
    }


    /**
     * Hides the soft keyboard for this window using the decor view's window token.
     */
    public void goneKeyBord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
    }

}
