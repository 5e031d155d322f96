/*
 * Parcelable task detail carrying display text, pick ranges, score and progress, flags for which
 * action buttons to show, and typed lists of attachments, subtasks, people and keywords, so the
 * whole detail can be passed between Android screens. writeToParcel writes the strings, then the
 * ints, then one byte per boolean, then each list. The Parcel constructor reads them back in that
 * same fixed order. Four helpers join a user or keyword list passed in by the caller into a
 * semicolon-separated string of names or IDs.
 */
package com.oa8000.task.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.oa8000.base.model.file.FileModel;

import java.util.List;

/**
 * 任务详情
 */
public class TaskDetailModel implements Parcelable {
    /**
     * 任务ID
     */
    private String taskListId;
    /**
     * 任务名称
     */
    private String taskTitle;
    /**
     * 任务状态（显示用）
     */
    private String status;
    /**
     * 起止时间（显示用）
     */
    private String duringDate;
    /**
     * 任务类别名称
     */
    private String taskCategory;
    /**
     * 任务类别ID
     */
    private String taskCategoryId;
    /**
     * 任务内容（HTML）
     */
    private String taskContent;
    /**
     * 可选负责人范围 ;id;id; （;;为不限）
     */
    private String selectNewPerformerRange;
    /**
     * 可选参阅人范围
     */
    private String selectReferenceRange;
    /**
     * 可选监控者范围
     */
    private String selectMonitorRange;
    /**
     * 考核分数 0为未考核
     */
    private int assessmentResult;
    /**
     * 进度百分比
     */
    private int taskProgressPercent;
    /**
     * 是否有关联任务
     */
    private boolean relatedTaskFlag;
    /**
     * 接收按钮
     */
    private boolean showReceiveBtnFlg;
    /**
     * 修改基本信息按钮
     */
    private boolean showBackControlBtnFlg;
    /**
     * 增加子任务按钮
     */
    private boolean showAddSubTaskBtnFlg;
    /**
     * 考核按钮
     */
    private boolean showCheckBtnFlg;
    /**
     * 进度回馈按钮
     */
    private boolean showProgressBtnFlg;
    /**
     * 确认完成按钮
     */
    private boolean showFinishTaskBtnFlg;
    /**
     * 需要完成按钮
     */
    private boolean needFinishFlg;
    /**
     * 结项按钮
     */
    private boolean showOverBtnFlg;
    /**
     * 更改参阅人按钮
     */
    private boolean showChangeReferenceBtnFlg;
    /**
     * 转派负责人按钮
     */
    private boolean showChangeProgramerBtnFlg;
    /**
     * 更改监控者按钮
     */
    private boolean showChangeMonitorBtnFlg;
    /**
     * 延期申请按钮
     */
    private boolean showDelayBtnFlg;
    /**
     * 延期审批按钮
     */
    private boolean showDelayCheckBtnFlg;
    /**
     * 回馈按钮
     */
    private boolean showFeedbackBtnFlg;
    /**
     * 附件
     */
    private List<FileModel> attachment;
    /**
     * 子任务
     */
    private List<TaskListModel> subTaskAry;
    /**
     * 分配者
     */
    private List<TaskUserModel> taskAssignUser;
    /**
     * 负责人
     */
    private List<TaskUserModel> taskPerformerUser;
    /**
     * 监控者
     */
    private List<TaskUserModel> taskMonitorUserList;
    /**
     * 参阅人
     */
    private List<TaskUserModel> taskReferenceUserList;
    /**
     * 关键字
     */
    private List<TaskCategoryModel> keyWord;
    public TaskDetailModel() {
    }

    /**
     * Field reads must mirror writeToParcel one for one. A missing, extra or reordered read shifts
     * every later value, so a string may be read where an int was written. Any field added to the
     * class needs a matching write and read at the same position.
     */
    protected TaskDetailModel(Parcel in) {
        taskListId = in.readString();
        taskTitle = in.readString();
        status = in.readString();
        duringDate = in.readString();
        taskCategory = in.readString();
        taskCategoryId = in.readString();
        taskContent = in.readString();
        selectNewPerformerRange = in.readString();
        selectReferenceRange = in.readString();
        selectMonitorRange = in.readString();
        assessmentResult = in.readInt();
        taskProgressPercent = in.readInt();
        // Booleans travel as one byte each, and any nonzero byte reads back as true.
        relatedTaskFlag = in.readByte() != 0;
        showReceiveBtnFlg = in.readByte() != 0;
        showBackControlBtnFlg = in.readByte() != 0;
        showAddSubTaskBtnFlg = in.readByte() != 0;
        showCheckBtnFlg = in.readByte() != 0;
        showProgressBtnFlg = in.readByte() != 0;
        showFinishTaskBtnFlg = in.readByte() != 0;
        needFinishFlg = in.readByte() != 0;
        showOverBtnFlg = in.readByte() != 0;
        showChangeReferenceBtnFlg = in.readByte() != 0;
        showChangeProgramerBtnFlg = in.readByte() != 0;
        showChangeMonitorBtnFlg = in.readByte() != 0;
        showDelayBtnFlg = in.readByte() != 0;
        showDelayCheckBtnFlg = in.readByte() != 0;
        showFeedbackBtnFlg = in.readByte() != 0;
        // createTypedArrayList returns null when the matching writeTypedList was given null, so
        // null lists come back as null rather than as empty lists. Each element type must supply
        // its own CREATOR.
        attachment = in.createTypedArrayList(FileModel.CREATOR);
        subTaskAry = in.createTypedArrayList(TaskListModel.CREATOR);
        taskAssignUser = in.createTypedArrayList(TaskUserModel.CREATOR);
        taskPerformerUser = in.createTypedArrayList(TaskUserModel.CREATOR);
        taskMonitorUserList = in.createTypedArrayList(TaskUserModel.CREATOR);
        taskReferenceUserList = in.createTypedArrayList(TaskUserModel.CREATOR);
        keyWord = in.createTypedArrayList(TaskCategoryModel.CREATOR);
    }

    /**
     * Lets Android rebuild a TaskDetailModel from a Parcel and size arrays of it.
     */
    public static final Creator<TaskDetailModel> CREATOR = new Creator<TaskDetailModel>() {
        @Override
        public TaskDetailModel createFromParcel(Parcel in) {
            return new TaskDetailModel(in);
        }

        @Override
        public TaskDetailModel[] newArray(int size) {
            return new TaskDetailModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the layout the Parcel constructor reads: ten strings, two
        // ints, fifteen flag bytes, then seven typed lists.
        dest.writeString(taskListId);
        dest.writeString(taskTitle);
        dest.writeString(status);
        dest.writeString(duringDate);
        dest.writeString(taskCategory);
        dest.writeString(taskCategoryId);
        dest.writeString(taskContent);
        dest.writeString(selectNewPerformerRange);
        dest.writeString(selectReferenceRange);
        dest.writeString(selectMonitorRange);
        dest.writeInt(assessmentResult);
        dest.writeInt(taskProgressPercent);
        // Each flag is written as a single byte, 1 for true and 0 for false, matching the
        // readByte() != 0 reads.
        dest.writeByte((byte) (relatedTaskFlag ? 1 : 0));
        dest.writeByte((byte) (showReceiveBtnFlg ? 1 : 0));
        dest.writeByte((byte) (showBackControlBtnFlg ? 1 : 0));
        dest.writeByte((byte) (showAddSubTaskBtnFlg ? 1 : 0));
        dest.writeByte((byte) (showCheckBtnFlg ? 1 : 0));
        dest.writeByte((byte) (showProgressBtnFlg ? 1 : 0));
        dest.writeByte((byte) (showFinishTaskBtnFlg ? 1 : 0));
        dest.writeByte((byte) (needFinishFlg ? 1 : 0));
        dest.writeByte((byte) (showOverBtnFlg ? 1 : 0));
        dest.writeByte((byte) (showChangeReferenceBtnFlg ? 1 : 0));
        dest.writeByte((byte) (showChangeProgramerBtnFlg ? 1 : 0));
        dest.writeByte((byte) (showChangeMonitorBtnFlg ? 1 : 0));
        dest.writeByte((byte) (showDelayBtnFlg ? 1 : 0));
        dest.writeByte((byte) (showDelayCheckBtnFlg ? 1 : 0));
        dest.writeByte((byte) (showFeedbackBtnFlg ? 1 : 0));
        // writeTypedList writes a count and then each element's own writeToParcel output; a null
        // list is written as a count of -1.
        dest.writeTypedList(attachment);
        dest.writeTypedList(subTaskAry);
        dest.writeTypedList(taskAssignUser);
        dest.writeTypedList(taskPerformerUser);
        dest.writeTypedList(taskMonitorUserList);
        dest.writeTypedList(taskReferenceUserList);
        dest.writeTypedList(keyWord);
    }

    /**
     * 人员名称，以";"连接
     */
    public String getName(List<TaskUserModel> userList) {
        // Joins user names with ';' between entries. Users named A and B give "A;B", a null or
        // empty list gives an empty string, and a null name counts as an empty string.
        StringBuilder sb = new StringBuilder();
        if (userList != null) {
            for (TaskUserModel user : userList) {
                // The separator is added only after something has been appended, so leading empty
                // names leave no ';'. Names null, B, null give "B;" rather than ";B;".
                if (sb.length() > 0) {
                    sb.append(";");
                }
                sb.append(user.getUserName() == null ? "" : user.getUserName());
            }
        }
        return sb.toString();
    }

    /**
     * 人员ID，以";"连接（与选人页面的格式相同）
     */
    public String getUserId(List<TaskUserModel> userList) {
        // Joins user IDs the same way: IDs u1 and u2 give "u1;u2", with no leading or trailing
        // ';', unlike the ;id;id; form described for selectNewPerformerRange.
        StringBuilder sb = new StringBuilder();
        if (userList != null) {
            for (TaskUserModel user : userList) {
                // Uses the same separator rule as getName, so an empty first ID leaves no leading
                // ';'.
                if (sb.length() > 0) {
                    sb.append(";");
                }
                sb.append(user.getUserId() == null ? "" : user.getUserId());
            }
        }
        return sb.toString();
    }

    /**
     * 关键字名称，以";"连接
     */
    public String getKeywordName(List<TaskCategoryModel> keyWordList) {
        // Joins the names from TaskCategoryModel.getName. It works on the list argument rather
        // than the keyWord field, so callers pass the list to join, for example getKeyWord().
        StringBuilder sb = new StringBuilder();
        if (keyWordList != null) {
            for (TaskCategoryModel keyWord : keyWordList) {
                if (sb.length() > 0) {
                    sb.append(";");
                }
                sb.append(keyWord.getName() == null ? "" : keyWord.getName());
            }
        }
        return sb.toString();
    }

    /**
     * 关键字ID，以";"连接
     */
    public String getKeywordId(List<TaskCategoryModel> keyWordList) {
        // Joins detailId values, not classTypeId values. Detail IDs k1 and k2 give "k1;k2", and
        // null IDs become empty segments under the same separator rule.
        StringBuilder sb = new StringBuilder();
        if (keyWordList != null) {
            for (TaskCategoryModel keyWord : keyWordList) {
                if (sb.length() > 0) {
                    sb.append(";");
                }
                sb.append(keyWord.getDetailId() == null ? "" : keyWord.getDetailId());
            }
        }
        return sb.toString();
    }

    public String getTaskListId() {
        return taskListId;
    }

    public void setTaskListId(String taskListId) {
        this.taskListId = taskListId;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    /**
     * Status is a display string here, unlike the int status in TaskBuiltNewModel, so it cannot be
     * compared as a numeric code.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * A single display string; this class has no separate start and end date fields.
     */
    public String getDuringDate() {
        return duringDate;
    }

    public void setDuringDate(String duringDate) {
        this.duringDate = duringDate;
    }

    public String getTaskCategory() {
        return taskCategory;
    }

    public void setTaskCategory(String taskCategory) {
        this.taskCategory = taskCategory;
    }

    public String getTaskCategoryId() {
        return taskCategoryId;
    }

    public void setTaskCategoryId(String taskCategoryId) {
        this.taskCategoryId = taskCategoryId;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    /**
     * The range string is passed through unparsed; this class does not interpret the ';;' form
     * itself.
     */
    public String getSelectNewPerformerRange() {
        return selectNewPerformerRange;
    }

    public void setSelectNewPerformerRange(String selectNewPerformerRange) {
        this.selectNewPerformerRange = selectNewPerformerRange;
    }

    public String getSelectReferenceRange() {
        return selectReferenceRange;
    }

    public void setSelectReferenceRange(String selectReferenceRange) {
        this.selectReferenceRange = selectReferenceRange;
    }

    public String getSelectMonitorRange() {
        return selectMonitorRange;
    }

    public void setSelectMonitorRange(String selectMonitorRange) {
        this.selectMonitorRange = selectMonitorRange;
    }

    /**
     * 0 is both the default and the not-assessed value, so an unset field reads as not assessed.
     */
    public int getAssessmentResult() {
        return assessmentResult;
    }

    public void setAssessmentResult(int assessmentResult) {
        this.assessmentResult = assessmentResult;
    }

    /**
     * Progress is an int with no clamp, so values outside 0 to 100 are stored as given.
     */
    public int getTaskProgressPercent() {
        return taskProgressPercent;
    }

    public void setTaskProgressPercent(int taskProgressPercent) {
        this.taskProgressPercent = taskProgressPercent;
    }

    public boolean isRelatedTaskFlag() {
        return relatedTaskFlag;
    }

    public void setRelatedTaskFlag(boolean relatedTaskFlag) {
        this.relatedTaskFlag = relatedTaskFlag;
    }

    /**
     * Each show...Flg value is stored as set and defaults to false, so an instance built with the
     * no-arg constructor reports every button hidden.
     */
    public boolean isShowReceiveBtnFlg() {
        return showReceiveBtnFlg;
    }

    public void setShowReceiveBtnFlg(boolean showReceiveBtnFlg) {
        this.showReceiveBtnFlg = showReceiveBtnFlg;
    }

    public boolean isShowBackControlBtnFlg() {
        return showBackControlBtnFlg;
    }

    public void setShowBackControlBtnFlg(boolean showBackControlBtnFlg) {
        this.showBackControlBtnFlg = showBackControlBtnFlg;
    }

    public boolean isShowAddSubTaskBtnFlg() {
        return showAddSubTaskBtnFlg;
    }

    public void setShowAddSubTaskBtnFlg(boolean showAddSubTaskBtnFlg) {
        this.showAddSubTaskBtnFlg = showAddSubTaskBtnFlg;
    }

    public boolean isShowCheckBtnFlg() {
        return showCheckBtnFlg;
    }

    public void setShowCheckBtnFlg(boolean showCheckBtnFlg) {
        this.showCheckBtnFlg = showCheckBtnFlg;
    }

    public boolean isShowProgressBtnFlg() {
        return showProgressBtnFlg;
    }

    public void setShowProgressBtnFlg(boolean showProgressBtnFlg) {
        this.showProgressBtnFlg = showProgressBtnFlg;
    }

    public boolean isShowFinishTaskBtnFlg() {
        return showFinishTaskBtnFlg;
    }

    public void setShowFinishTaskBtnFlg(boolean showFinishTaskBtnFlg) {
        this.showFinishTaskBtnFlg = showFinishTaskBtnFlg;
    }

    /**
     * needFinishFlg is separate from showFinishTaskBtnFlg, and setting one leaves the other
     * unchanged.
     */
    public boolean isNeedFinishFlg() {
        return needFinishFlg;
    }

    public void setNeedFinishFlg(boolean needFinishFlg) {
        this.needFinishFlg = needFinishFlg;
    }

    public boolean isShowOverBtnFlg() {
        return showOverBtnFlg;
    }

    public void setShowOverBtnFlg(boolean showOverBtnFlg) {
        this.showOverBtnFlg = showOverBtnFlg;
    }

    public boolean isShowChangeReferenceBtnFlg() {
        return showChangeReferenceBtnFlg;
    }

    public void setShowChangeReferenceBtnFlg(boolean showChangeReferenceBtnFlg) {
        this.showChangeReferenceBtnFlg = showChangeReferenceBtnFlg;
    }

    public boolean isShowChangeProgramerBtnFlg() {
        return showChangeProgramerBtnFlg;
    }

    public void setShowChangeProgramerBtnFlg(boolean showChangeProgramerBtnFlg) {
        this.showChangeProgramerBtnFlg = showChangeProgramerBtnFlg;
    }

    public boolean isShowChangeMonitorBtnFlg() {
        return showChangeMonitorBtnFlg;
    }

    public void setShowChangeMonitorBtnFlg(boolean showChangeMonitorBtnFlg) {
        this.showChangeMonitorBtnFlg = showChangeMonitorBtnFlg;
    }

    public boolean isShowDelayBtnFlg() {
        return showDelayBtnFlg;
    }

    public void setShowDelayBtnFlg(boolean showDelayBtnFlg) {
        this.showDelayBtnFlg = showDelayBtnFlg;
    }

    public boolean isShowDelayCheckBtnFlg() {
        return showDelayCheckBtnFlg;
    }

    public void setShowDelayCheckBtnFlg(boolean showDelayCheckBtnFlg) {
        this.showDelayCheckBtnFlg = showDelayCheckBtnFlg;
    }

    public boolean isShowFeedbackBtnFlg() {
        return showFeedbackBtnFlg;
    }

    public void setShowFeedbackBtnFlg(boolean showFeedbackBtnFlg) {
        this.showFeedbackBtnFlg = showFeedbackBtnFlg;
    }

    /**
     * The list getters return the stored list objects themselves, so changes made through them
     * alter this model and what writeToParcel writes.
     */
    public List<FileModel> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<FileModel> attachment) {
        this.attachment = attachment;
    }

    /**
     * Subtasks are TaskListModel items, parcelled with TaskListModel.CREATOR.
     */
    public List<TaskListModel> getSubTaskAry() {
        return subTaskAry;
    }

    public void setSubTaskAry(List<TaskListModel> subTaskAry) {
        this.subTaskAry = subTaskAry;
    }

    /**
     * The assigner is kept as a list like the other roles, so getName and getUserId work the same
     * way for every role.
     */
    public List<TaskUserModel> getTaskAssignUser() {
        return taskAssignUser;
    }

    public void setTaskAssignUser(List<TaskUserModel> taskAssignUser) {
        this.taskAssignUser = taskAssignUser;
    }

    public List<TaskUserModel> getTaskPerformerUser() {
        return taskPerformerUser;
    }

    public void setTaskPerformerUser(List<TaskUserModel> taskPerformerUser) {
        this.taskPerformerUser = taskPerformerUser;
    }

    public List<TaskUserModel> getTaskMonitorUserList() {
        return taskMonitorUserList;
    }

    public void setTaskMonitorUserList(List<TaskUserModel> taskMonitorUserList) {
        this.taskMonitorUserList = taskMonitorUserList;
    }

    public List<TaskUserModel> getTaskReferenceUserList() {
        return taskReferenceUserList;
    }

    public void setTaskReferenceUserList(List<TaskUserModel> taskReferenceUserList) {
        this.taskReferenceUserList = taskReferenceUserList;
    }

    /**
     * Keywords are TaskCategoryModel entries that use the detailId and name pair.
     */
    public List<TaskCategoryModel> getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(List<TaskCategoryModel> keyWord) {
        this.keyWord = keyWord;
    }
}
