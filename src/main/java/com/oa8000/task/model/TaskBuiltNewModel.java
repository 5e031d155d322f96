/*
 * Mutable data holder that prefills the create-or-change task form: title, HTML content, dates,
 * people as separate ID and name strings, assessment settings, flags for which people may be
 * changed, pick ranges for each role, per-role reminder switches, and a nested AwokeSetModel of
 * timed reminders. It has no logic. Every getter returns the stored value and every setter stores
 * its argument as given, with no validation or copying. Int fields start at 0 and boolean fields
 * at false until set. The awokeSetModel field is created inline, so a fresh instance already has
 * an empty reminder block to fill in.
 */
package com.oa8000.task.model;

import com.oa8000.base.model.file.FileModel;
import java.util.List;

/**
 * 新建/变更任务的初始化数据
 */
public class TaskBuiltNewModel {

    /**
     * 任务状态
     */
    private int status;

    /**
     * 任务名称
     */
    private String taskTitle;

    /**
     * 分配者ID
     */
    private String taskAssignUser;

    /**
     * 分配者名称
     */
    private String taskAssignUserName;

    /**
     * 负责人ID
     */
    private String taskPerformerUser;

    /**
     * 负责人名称
     */
    private String taskPerformerUserName;

    /**
     * 参阅人ID
     */
    private String taskReferenceUserList;

    /**
     * 参阅人名称
     */
    private String taskReferenceUserListName;

    /**
     * 是否重要 1：重要
     */
    private int importantFlg;

    /**
     * 任务内容（HTML）
     */
    private String taskContent;

    /**
     * 附件
     */
    private List<FileModel> taskAttachment;

    /**
     * 开始日期
     */
    private String startDate;

    /**
     * 结束日期
     */
    private String endDate;

    /**
     * 考核分数
     */
    private int assessmentResult;

    /**
     * 是否需要考核 1：需要
     */
    private int needAssessmentFlg;

    /**
     * 考核审批人ID
     */
    private String assessUserName;

    /**
     * 考核审批人名称
     */
    private String assessShowName;

    /**
     * 是否有监控者 0：无 1：有
     */
    private int isHasMonitor;

    /**
     * 可否修改负责人
     */
    private boolean showChangeProgramerBtnFlg;

    /**
     * 可否修改参阅人
     */
    private boolean showChangeReferenceBtnFlg;

    /**
     * 可否修改监控者
     */
    private boolean showChangeMonitorBtnFlg;

    /**
     * 可选负责人范围
     */
    private String selectPerformerRange;

    /**
     * 可选监控者范围
     */
    private String selectMonitorRange;

    /**
     * 可选参阅人范围
     */
    private String selectReferenceRange;

    /**
     * 可选审批人范围
     */
    private String selectFinalRange;

    /**
     * 分配者接收提醒 1：提醒
     */
    private int taskAssignFlg;

    /**
     * 负责人接收提醒 1：提醒
     */
    private int taskPerformerFlg;

    /**
     * 监控者接收提醒 1：提醒
     */
    private int taskMonitorFlg;

    /**
     * 参阅人接收提醒 1：提醒
     */
    private int taskReferenceUserFlg;

    /**
     * 分配者接收提醒
     */
    private boolean assignReceiveAwoke;

    /**
     * 负责人接收提醒
     */
    private boolean performerReceiveAwoke;

    /**
     * 监控者接收提醒
     */
    private boolean monitorReceiveAwoke;

    /**
     * 参阅人接收提醒
     */
    private boolean referenceReceiveAwoke;

    /**
     * 提醒设置
     */
    private AwokeSetModel awokeSetModel = new AwokeSetModel();

    /**
     * Status is a plain int with no range check, and it stays 0 until set.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The title is stored as given; null and empty strings are both accepted.
     */
    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    /**
     * The assigner ID and the value from getTaskAssignUserName form a pair, but this class does
     * not keep them in step, so callers set both together.
     */
    public String getTaskAssignUser() {
        return taskAssignUser;
    }

    public void setTaskAssignUser(String taskAssignUser) {
        this.taskAssignUser = taskAssignUser;
    }

    /**
     * The name is not derived from the ID; it is whatever was last set.
     */
    public String getTaskAssignUserName() {
        return taskAssignUserName;
    }

    public void setTaskAssignUserName(String taskAssignUserName) {
        this.taskAssignUserName = taskAssignUserName;
    }

    /**
     * The performer ID is paired with getTaskPerformerUserName, and nothing here checks it against
     * selectPerformerRange.
     */
    public String getTaskPerformerUser() {
        return taskPerformerUser;
    }

    public void setTaskPerformerUser(String taskPerformerUser) {
        this.taskPerformerUser = taskPerformerUser;
    }

    /**
     * Set independently of the performer ID, like every other name field.
     */
    public String getTaskPerformerUserName() {
        return taskPerformerUserName;
    }

    public void setTaskPerformerUserName(String taskPerformerUserName) {
        this.taskPerformerUserName = taskPerformerUserName;
    }

    /**
     * Reference users are held as a single string, not a list, and the name counterpart is set
     * separately rather than derived from it.
     */
    public String getTaskReferenceUserList() {
        return taskReferenceUserList;
    }

    public void setTaskReferenceUserList(String taskReferenceUserList) {
        this.taskReferenceUserList = taskReferenceUserList;
    }

    /**
     * Holds the names for the reference users, with nothing tying it to the ID string.
     */
    public String getTaskReferenceUserListName() {
        return taskReferenceUserListName;
    }

    public void setTaskReferenceUserListName(String taskReferenceUserListName) {
        this.taskReferenceUserListName = taskReferenceUserListName;
    }

    /**
     * Any value other than 1 is kept as is, and the default is 0.
     */
    public int getImportantFlg() {
        return importantFlg;
    }

    public void setImportantFlg(int importantFlg) {
        this.importantFlg = importantFlg;
    }

    /**
     * Content is stored verbatim; no escaping or conversion happens in this class.
     */
    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    /**
     * Returns the same list object that was set, so changes through the returned list are seen by
     * this model; it is null until set.
     */
    public List<FileModel> getTaskAttachment() {
        return taskAttachment;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setTaskAttachment(List<FileModel> taskAttachment) {
        this.taskAttachment = taskAttachment;
    }

    /**
     * Start and end dates are kept as strings; this class neither parses them nor checks that the
     * start is not after the end.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * The end date is stored independently of startDate, so the two are never compared here.
     */
    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * The assessment score is stored independently of needAssessmentFlg; setting one does not
     * change the other.
     */
    public int getAssessmentResult() {
        return assessmentResult;
    }

    public void setAssessmentResult(int assessmentResult) {
        this.assessmentResult = assessmentResult;
    }

    /**
     * The default of 0 means the flag does not read as 1 until it is set.
     */
    public int getNeedAssessmentFlg() {
        return needAssessmentFlg;
    }

    public void setNeedAssessmentFlg(int needAssessmentFlg) {
        this.needAssessmentFlg = needAssessmentFlg;
    }

    /**
     * The approver value is paired with getAssessShowName, and the two are set independently.
     */
    public String getAssessUserName() {
        return assessUserName;
    }

    public void setAssessUserName(String assessUserName) {
        this.assessUserName = assessUserName;
    }

    /**
     * The display value for the approver, unrelated in code to getAssessUserName.
     */
    public String getAssessShowName() {
        return assessShowName;
    }

    public void setAssessShowName(String assessShowName) {
        this.assessShowName = assessShowName;
    }

    /**
     * An int flag rather than a boolean; only 0 and 1 are described, and no other value is
     * rejected.
     */
    public int getIsHasMonitor() {
        return isHasMonitor;
    }

    public void setIsHasMonitor(int isHasMonitor) {
        this.isHasMonitor = isHasMonitor;
    }

    /**
     * A boolean exposed with a get prefix instead of is; it starts false until set.
     */
    public boolean getShowChangeProgramerBtnFlg() {
        return showChangeProgramerBtnFlg;
    }

    public void setShowChangeProgramerBtnFlg(boolean showChangeProgramerBtnFlg) {
        this.showChangeProgramerBtnFlg = showChangeProgramerBtnFlg;
    }

    /**
     * Defaults to false, like the other two change flags.
     */
    public boolean getShowChangeReferenceBtnFlg() {
        return showChangeReferenceBtnFlg;
    }

    public void setShowChangeReferenceBtnFlg(boolean showChangeReferenceBtnFlg) {
        this.showChangeReferenceBtnFlg = showChangeReferenceBtnFlg;
    }

    /**
     * Defaults to false until set.
     */
    public boolean getShowChangeMonitorBtnFlg() {
        return showChangeMonitorBtnFlg;
    }

    public void setShowChangeMonitorBtnFlg(boolean showChangeMonitorBtnFlg) {
        this.showChangeMonitorBtnFlg = showChangeMonitorBtnFlg;
    }

    /**
     * Range strings are passed through unparsed, and their format is not checked here.
     */
    public String getSelectPerformerRange() {
        return selectPerformerRange;
    }

    public void setSelectPerformerRange(String selectPerformerRange) {
        this.selectPerformerRange = selectPerformerRange;
    }

    /**
     * Stored as given, like the other range strings.
     */
    public String getSelectMonitorRange() {
        return selectMonitorRange;
    }

    public void setSelectMonitorRange(String selectMonitorRange) {
        this.selectMonitorRange = selectMonitorRange;
    }

    /**
     * Stored as given, with no parsing.
     */
    public String getSelectReferenceRange() {
        return selectReferenceRange;
    }

    public void setSelectReferenceRange(String selectReferenceRange) {
        this.selectReferenceRange = selectReferenceRange;
    }

    /**
     * Stored as given, with no parsing.
     */
    public String getSelectFinalRange() {
        return selectFinalRange;
    }

    public void setSelectFinalRange(String selectFinalRange) {
        this.selectFinalRange = selectFinalRange;
    }

    /**
     * The four int reminder flags mirror the four boolean ReceiveAwoke fields, but the class never
     * copies one set into the other, so each set must be filled on its own.
     */
    public int getTaskAssignFlg() {
        return taskAssignFlg;
    }

    public void setTaskAssignFlg(int taskAssignFlg) {
        this.taskAssignFlg = taskAssignFlg;
    }

    /**
     * Like taskAssignFlg, it defaults to 0.
     */
    public int getTaskPerformerFlg() {
        return taskPerformerFlg;
    }

    public void setTaskPerformerFlg(int taskPerformerFlg) {
        this.taskPerformerFlg = taskPerformerFlg;
    }

    /**
     * Defaults to 0 until set.
     */
    public int getTaskMonitorFlg() {
        return taskMonitorFlg;
    }

    public void setTaskMonitorFlg(int taskMonitorFlg) {
        this.taskMonitorFlg = taskMonitorFlg;
    }

    /**
     * Defaults to 0 until set.
     */
    public int getTaskReferenceUserFlg() {
        return taskReferenceUserFlg;
    }

    public void setTaskReferenceUserFlg(int taskReferenceUserFlg) {
        this.taskReferenceUserFlg = taskReferenceUserFlg;
    }

    /**
     * The boolean twin of taskAssignFlg; both default to off (false and 0).
     */
    public boolean isAssignReceiveAwoke() {
        return assignReceiveAwoke;
    }

    public void setAssignReceiveAwoke(boolean assignReceiveAwoke) {
        this.assignReceiveAwoke = assignReceiveAwoke;
    }

    /**
     * The boolean twin of taskPerformerFlg, set separately.
     */
    public boolean isPerformerReceiveAwoke() {
        return performerReceiveAwoke;
    }

    public void setPerformerReceiveAwoke(boolean performerReceiveAwoke) {
        this.performerReceiveAwoke = performerReceiveAwoke;
    }

    /**
     * The boolean twin of taskMonitorFlg, set separately.
     */
    public boolean isMonitorReceiveAwoke() {
        return monitorReceiveAwoke;
    }

    public void setMonitorReceiveAwoke(boolean monitorReceiveAwoke) {
        this.monitorReceiveAwoke = monitorReceiveAwoke;
    }

    /**
     * The boolean twin of taskReferenceUserFlg, set separately.
     */
    public boolean isReferenceReceiveAwoke() {
        return referenceReceiveAwoke;
    }

    public void setReferenceReceiveAwoke(boolean referenceReceiveAwoke) {
        this.referenceReceiveAwoke = referenceReceiveAwoke;
    }

    /**
     * Never null on a new instance because the field is initialised inline; it becomes null only
     * if setAwokeSetModel(null) is called.
     */
    public AwokeSetModel getAwokeSetModel() {
        return awokeSetModel;
    }

    /**
     * Replaces the whole reminder block; the old instance is dropped, not merged.
     */
    public void setAwokeSetModel(AwokeSetModel awokeSetModel) {
        this.awokeSetModel = awokeSetModel;
    }

    /**
     * 提醒设置（保存时转成JSON发送）
     */
    public static class AwokeSetModel {

        /**
         * 开始前提醒
         */
        private boolean beforeFlg;

        /**
         * 结束前提醒
         */
        private boolean endFlg;

        /**
         * 超期后提醒
         */
        private boolean beyondFlg;

        /**
         * 开始前提醒时间
         */
        private String selectedAwokeTimesliceStart;

        /**
         * 开始前提醒时间单位
         */
        private String selectedAwokeTimesliceStartType;

        /**
         * 开始前重复间隔
         */
        private String selectedAwokeTimesliceStartCount;

        /**
         * 开始前重复间隔单位
         */
        private String selectedAwokeTimesliceStartCountType;

        /**
         * 开始前提醒方式
         */
        private int selectedTypeStart;

        /**
         * 开始前重复次数
         */
        private int selectCountStart;

        /**
         * 结束前提醒时间
         */
        private String selectedAwokeTimesliceEnd;

        /**
         * 结束前提醒时间单位
         */
        private String selectedAwokeTimesliceEndType;

        /**
         * 结束前重复间隔
         */
        private String selectedAwokeTimesliceEndCount;

        /**
         * 结束前重复间隔单位
         */
        private String selectedAwokeTimesliceEndCountType;

        /**
         * 结束前提醒方式
         */
        private int selectedTypeEnd;

        /**
         * 结束前重复次数
         */
        private int selectCountEnd;

        /**
         * 超期后提醒时间
         */
        private String selectedAwokeTimesliceBeyond;

        /**
         * 超期后提醒时间单位
         */
        private String selectedAwokeTimesliceBeyondType;

        /**
         * 超期后重复间隔
         */
        private String selectedAwokeTimesliceBeyondCount;

        /**
         * 超期后重复间隔单位
         */
        private String selectedAwokeTimesliceBeyondCountType;

        /**
         * 超期后提醒方式
         */
        private int selectedTypeBeyond;

        /**
         * 超期后重复次数
         */
        private int selectCountBeyond;

        /**
         * 开始前提醒时间（保存用）
         */
        private String beforeStartTimeNum1;

        /**
         * 开始前重复间隔（保存用）
         */
        private String beforeStartTimeNum2;

        /**
         * 结束前提醒时间（保存用）
         */
        private String beforeEndTimeNum1;

        /**
         * 结束前重复间隔（保存用）
         */
        private String beforeEndTimeNum2;

        /**
         * 超期后提醒时间（保存用）
         */
        private String beyondEndTimeNum1;

        /**
         * 超期后重复间隔（保存用）
         */
        private String beyondEndTimeNum2;

        /**
         * The three reminder phases (before start, before end, after overdue) each have an on/off
         * flag and share one field layout: time, time unit, repeat interval, interval unit, method
         * and repeat count.
         */
        public boolean isBeforeFlg() {
            return beforeFlg;
        }

        public void setBeforeFlg(boolean beforeFlg) {
            this.beforeFlg = beforeFlg;
        }

        /**
         * Independent of beforeFlg and beyondFlg; any combination of the three may be on.
         */
        public boolean isEndFlg() {
            return endFlg;
        }

        public void setEndFlg(boolean endFlg) {
            this.endFlg = endFlg;
        }

        /**
         * Defaults to false, like the other phase flags.
         */
        public boolean isBeyondFlg() {
            return beyondFlg;
        }

        public void setBeyondFlg(boolean beyondFlg) {
            this.beyondFlg = beyondFlg;
        }

        /**
         * Times, units and intervals are strings, while method and count are ints; none of them
         * are parsed or range-checked here.
         */
        public String getSelectedAwokeTimesliceStart() {
            return selectedAwokeTimesliceStart;
        }

        public void setSelectedAwokeTimesliceStart(String selectedAwokeTimesliceStart) {
            this.selectedAwokeTimesliceStart = selectedAwokeTimesliceStart;
        }

        /**
         * The unit string is stored separately from its time value, so the two must be set
         * together.
         */
        public String getSelectedAwokeTimesliceStartType() {
            return selectedAwokeTimesliceStartType;
        }

        public void setSelectedAwokeTimesliceStartType(String selectedAwokeTimesliceStartType) {
            this.selectedAwokeTimesliceStartType = selectedAwokeTimesliceStartType;
        }

        /**
         * The repeat interval is a string, stored as given.
         */
        public String getSelectedAwokeTimesliceStartCount() {
            return selectedAwokeTimesliceStartCount;
        }

        public void setSelectedAwokeTimesliceStartCount(String selectedAwokeTimesliceStartCount) {
            this.selectedAwokeTimesliceStartCount = selectedAwokeTimesliceStartCount;
        }

        /**
         * The unit for the start-phase repeat interval, stored as given.
         */
        public String getSelectedAwokeTimesliceStartCountType() {
            return selectedAwokeTimesliceStartCountType;
        }

        public void setSelectedAwokeTimesliceStartCountType(String selectedAwokeTimesliceStartCountType) {
            this.selectedAwokeTimesliceStartCountType = selectedAwokeTimesliceStartCountType;
        }

        /**
         * The method code is an int defaulting to 0, and this class gives no meaning to its
         * values.
         */
        public int getSelectedTypeStart() {
            return selectedTypeStart;
        }

        public void setSelectedTypeStart(int selectedTypeStart) {
            this.selectedTypeStart = selectedTypeStart;
        }

        /**
         * The repeat count defaults to 0, and negative values are stored without complaint.
         */
        public int getSelectCountStart() {
            return selectCountStart;
        }

        public void setSelectCountStart(int selectCountStart) {
            this.selectCountStart = selectCountStart;
        }

        /**
         * The end phase uses the same layout as the start phase.
         */
        public String getSelectedAwokeTimesliceEnd() {
            return selectedAwokeTimesliceEnd;
        }

        public void setSelectedAwokeTimesliceEnd(String selectedAwokeTimesliceEnd) {
            this.selectedAwokeTimesliceEnd = selectedAwokeTimesliceEnd;
        }

        /**
         * Stored as given, with no check against the time value.
         */
        public String getSelectedAwokeTimesliceEndType() {
            return selectedAwokeTimesliceEndType;
        }

        public void setSelectedAwokeTimesliceEndType(String selectedAwokeTimesliceEndType) {
            this.selectedAwokeTimesliceEndType = selectedAwokeTimesliceEndType;
        }

        /**
         * Stored as given.
         */
        public String getSelectedAwokeTimesliceEndCount() {
            return selectedAwokeTimesliceEndCount;
        }

        public void setSelectedAwokeTimesliceEndCount(String selectedAwokeTimesliceEndCount) {
            this.selectedAwokeTimesliceEndCount = selectedAwokeTimesliceEndCount;
        }

        /**
         * Stored as given.
         */
        public String getSelectedAwokeTimesliceEndCountType() {
            return selectedAwokeTimesliceEndCountType;
        }

        public void setSelectedAwokeTimesliceEndCountType(String selectedAwokeTimesliceEndCountType) {
            this.selectedAwokeTimesliceEndCountType = selectedAwokeTimesliceEndCountType;
        }

        /**
         * Defaults to 0 until set.
         */
        public int getSelectedTypeEnd() {
            return selectedTypeEnd;
        }

        public void setSelectedTypeEnd(int selectedTypeEnd) {
            this.selectedTypeEnd = selectedTypeEnd;
        }

        /**
         * Defaults to 0 and is not range-checked.
         */
        public int getSelectCountEnd() {
            return selectCountEnd;
        }

        public void setSelectCountEnd(int selectCountEnd) {
            this.selectCountEnd = selectCountEnd;
        }

        /**
         * The overdue phase uses the same layout as the other two phases.
         */
        public String getSelectedAwokeTimesliceBeyond() {
            return selectedAwokeTimesliceBeyond;
        }

        public void setSelectedAwokeTimesliceBeyond(String selectedAwokeTimesliceBeyond) {
            this.selectedAwokeTimesliceBeyond = selectedAwokeTimesliceBeyond;
        }

        /**
         * Stored as given.
         */
        public String getSelectedAwokeTimesliceBeyondType() {
            return selectedAwokeTimesliceBeyondType;
        }

        public void setSelectedAwokeTimesliceBeyondType(String selectedAwokeTimesliceBeyondType) {
            this.selectedAwokeTimesliceBeyondType = selectedAwokeTimesliceBeyondType;
        }

        /**
         * Stored as given.
         */
        public String getSelectedAwokeTimesliceBeyondCount() {
            return selectedAwokeTimesliceBeyondCount;
        }

        public void setSelectedAwokeTimesliceBeyondCount(String selectedAwokeTimesliceBeyondCount) {
            this.selectedAwokeTimesliceBeyondCount = selectedAwokeTimesliceBeyondCount;
        }

        /**
         * Stored as given.
         */
        public String getSelectedAwokeTimesliceBeyondCountType() {
            return selectedAwokeTimesliceBeyondCountType;
        }

        public void setSelectedAwokeTimesliceBeyondCountType(String selectedAwokeTimesliceBeyondCountType) {
            this.selectedAwokeTimesliceBeyondCountType = selectedAwokeTimesliceBeyondCountType;
        }

        /**
         * Defaults to 0 until set.
         */
        public int getSelectedTypeBeyond() {
            return selectedTypeBeyond;
        }

        public void setSelectedTypeBeyond(int selectedTypeBeyond) {
            this.selectedTypeBeyond = selectedTypeBeyond;
        }

        /**
         * Defaults to 0 and is not range-checked.
         */
        public int getSelectCountBeyond() {
            return selectCountBeyond;
        }

        public void setSelectCountBeyond(int selectCountBeyond) {
            this.selectCountBeyond = selectCountBeyond;
        }

        /**
         * The Num1 and Num2 strings are separate storage for saving. Nothing in this class copies
         * the selected time or interval into them, so they must be set explicitly before the model
         * is turned into JSON.
         */
        public String getBeforeStartTimeNum1() {
            return beforeStartTimeNum1;
        }

        public void setBeforeStartTimeNum1(String beforeStartTimeNum1) {
            this.beforeStartTimeNum1 = beforeStartTimeNum1;
        }

        /**
         * Set independently of selectedAwokeTimesliceStartCount.
         */
        public String getBeforeStartTimeNum2() {
            return beforeStartTimeNum2;
        }

        public void setBeforeStartTimeNum2(String beforeStartTimeNum2) {
            this.beforeStartTimeNum2 = beforeStartTimeNum2;
        }

        /**
         * Set independently of selectedAwokeTimesliceEnd.
         */
        public String getBeforeEndTimeNum1() {
            return beforeEndTimeNum1;
        }

        public void setBeforeEndTimeNum1(String beforeEndTimeNum1) {
            this.beforeEndTimeNum1 = beforeEndTimeNum1;
        }

        /**
         * Set independently of selectedAwokeTimesliceEndCount.
         */
        public String getBeforeEndTimeNum2() {
            return beforeEndTimeNum2;
        }

        public void setBeforeEndTimeNum2(String beforeEndTimeNum2) {
            this.beforeEndTimeNum2 = beforeEndTimeNum2;
        }

        /**
         * Set independently of selectedAwokeTimesliceBeyond.
         */
        public String getBeyondEndTimeNum1() {
            return beyondEndTimeNum1;
        }

        public void setBeyondEndTimeNum1(String beyondEndTimeNum1) {
            this.beyondEndTimeNum1 = beyondEndTimeNum1;
        }

        /**
         * Set independently of selectedAwokeTimesliceBeyondCount.
         */
        public String getBeyondEndTimeNum2() {
            return beyondEndTimeNum2;
        }

        public void setBeyondEndTimeNum2(String beyondEndTimeNum2) {
            this.beyondEndTimeNum2 = beyondEndTimeNum2;
        }
    }
}
