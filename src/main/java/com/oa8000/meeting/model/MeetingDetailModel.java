/*
 * Holds the details of one meeting: mostly string fields that start as empty strings, int flags,
 * one boolean and a list of FileModel attachments. Android passes it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed sequence, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence. getJsonString builds the JSON
 * text of the meeting: it renames several fields to other keys, turns nulls into empty strings or
 * an empty array, and adds constant fields. The getters and setters store and return values
 * unchanged.
 */
package com.oa8000.meeting.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.model.file.FileModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议详情Model
 */
public class MeetingDetailModel implements Parcelable {

    /**
     * 会议Id
     */
    private String meetingId = "";

    /**
     * 召集部门Id
     */
    private String deptId = "";

    /**
     * 会议类型id
     */
    private String meetingTypeId = "";

    /**
     * 会议类型
     */
    private String meetingType = "";

    /**
     * 召集部门名称
     */
    private String deptName = "";

    /**
     * 会议主题
     */
    private String meetingTopic = "";

    /**
     * 主持人Id
     */
    private String compereId = "";

    /**
     * 主持人名称
     */
    private String compereName = "";

    /**
     * 联系人Id
     */
    private String contractId = "";

    /**
     * 联系人名称
     */
    private String contractName = "";

    /**
     * 联系电话
     */
    private String contractTel = "";

    /**
     * 会议人Id组
     */
    private String userList = "";

    /**
     * 会议人名称拼接
     */
    private String userNameList = "";

    /**
     * 纪要分发人Id
     */
    private String summaryUserList = "";

    /**
     * 纪要分发人拼接
     */
    private String summaryUserNameList = "";

    /**
     * 会议室Id
     */
    private String meetingRoomId = "";

    /**
     * 会议室名称
     */
    private String meetingRoomName = "";

    /**
     * 会议开始时间
     */
    private String startTime = "";

    /**
     * 会议结束时间
     */
    private String endTime = "";

    /**
     * 会议备注
     */
    private String meetingRemark = "";

    /**
     * 会议所需资源预备
     */
    private String resourcePreparation = "";

    /**
     * 会议所需资源名称
     */
    private String resourceName = "";


    /**
     * 周期性会议 周期间隔
     */
    private String periodicInterval = "";

    /**
     * 周期开始
     */
    private String periodicStart = "";

    /**
     * 周期结束
     */
    private String periodicEnd = "";

    /**
     * 周期会议，定期到星期几发布
     */
    private String periodicPublish = "";


    /**
     * 收据ID
     */
    private String receiptId = "";


    /**
     * 是否查看收据ID
     */
    private boolean viewReceiptId;

    /**
     * 附件列表
     */
    private List<FileModel> attachmentList;


    /**
     * 是否预览【０：否；１：是】
     */
    private int orderFlag;

    /**
     * 是否周期性会议【０：否；１：是】
     */
    private int isPeriodic;

    /**
     * 周期性会议类型
     */
    private int periodicType;

    /**
     * 周期性会议规则
     */
    private int periodicStrategy;

    /**
     * 是否冲突【０：否；１：是】
     */
    private int reserveFlag;

    /**
     * Leaves every string field empty, every int 0, viewReceiptId false and attachmentList null.
     */
    public MeetingDetailModel() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which is not the declaration
     * order: attachmentList and the int flags come before the periodic strings, and resourceName
     * and resourcePreparation come last. A new field must be read and written at the same position
     * in both methods, or every value after it shifts into the wrong field.
     */
    protected MeetingDetailModel(Parcel in) {
        meetingId = in.readString();
        deptId = in.readString();
        meetingTypeId = in.readString();
        meetingType = in.readString();
        deptName = in.readString();
        meetingTopic = in.readString();
        compereId = in.readString();
        compereName = in.readString();
        contractId = in.readString();
        contractName = in.readString();
        contractTel = in.readString();
        userList = in.readString();
        userNameList = in.readString();
        summaryUserList = in.readString();
        summaryUserNameList = in.readString();
        meetingRoomId = in.readString();
        meetingRoomName = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        meetingRemark = in.readString();
        // A list that writeTypedList wrote as null comes back as null here, not as an empty list.
        attachmentList = in.createTypedArrayList(FileModel.CREATOR);
        orderFlag = in.readInt();
        isPeriodic = in.readInt();
        periodicType = in.readInt();
        periodicInterval = in.readString();
        periodicStrategy = in.readInt();
        periodicStart = in.readString();
        periodicEnd = in.readString();
        periodicPublish = in.readString();
        reserveFlag = in.readInt();
        receiptId = in.readString();
        // The boolean is carried as one byte, and any nonzero byte reads as true.
        viewReceiptId = in.readByte() != 0;
        resourceName = in.readString();
        resourcePreparation = in.readString();
    }

    public String getResourcePreparation() {
        return resourcePreparation;
    }

    public void setResourcePreparation(String resourcePreparation) {
        this.resourcePreparation = resourcePreparation;
    }

    public String getMeetingTypeId() {
        return meetingTypeId;
    }

    public void setMeetingTypeId(String meetingTypeId) {
        this.meetingTypeId = meetingTypeId;
    }

    public String getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getMeetingTopic() {
        return meetingTopic;
    }

    public void setMeetingTopic(String meetingTopic) {
        this.meetingTopic = meetingTopic;
    }

    public String getCompereId() {
        return compereId;
    }

    public void setCompereId(String compereId) {
        this.compereId = compereId;
    }

    public String getCompereName() {
        return compereName;
    }

    public void setCompereName(String compereName) {
        this.compereName = compereName;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getContractTel() {
        return contractTel;
    }

    public void setContractTel(String contractTel) {
        this.contractTel = contractTel;
    }

    public String getUserList() {
        return userList;
    }

    public void setUserList(String userList) {
        this.userList = userList;
    }

    public String getUserNameList() {
        return userNameList;
    }

    public void setUserNameList(String userNameList) {
        this.userNameList = userNameList;
    }

    public String getSummaryUserList() {
        return summaryUserList;
    }

    public void setSummaryUserList(String summaryUserList) {
        this.summaryUserList = summaryUserList;
    }

    public String getSummaryUserNameList() {
        return summaryUserNameList;
    }

    public void setSummaryUserNameList(String summaryUserNameList) {
        this.summaryUserNameList = summaryUserNameList;
    }

    public String getMeetingRoomId() {
        return meetingRoomId;
    }

    public void setMeetingRoomId(String meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public String getMeetingRoomName() {
        return meetingRoomName;
    }

    public void setMeetingRoomName(String meetingRoomName) {
        this.meetingRoomName = meetingRoomName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Both branches return the field itself, so a null remark comes back as null and an empty
     * remark as empty.
     */
    public String getMeetingRemark() {
        if (meetingRemark == null) {
            return null;
        } else {
            return meetingRemark;
        }
    }

    public void setMeetingRemark(String meetingRemark) {
        this.meetingRemark = meetingRemark;
    }

    public List<FileModel> getAttachmentList() {
        return attachmentList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up in
     * later parcel and JSON output.
     */
    public void setAttachmentList(List<FileModel> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public int getOrderFlag() {
        return orderFlag;
    }

    public void setOrderFlag(int orderFlag) {
        this.orderFlag = orderFlag;
    }

    public int getIsPeriodic() {
        return isPeriodic;
    }

    public void setIsPeriodic(int isPeriodic) {
        this.isPeriodic = isPeriodic;
    }

    public int getPeriodicType() {
        return periodicType;
    }

    public void setPeriodicType(int periodicType) {
        this.periodicType = periodicType;
    }

    public String getPeriodicInterval() {
        return periodicInterval;
    }

    public void setPeriodicInterval(String periodicInterval) {
        this.periodicInterval = periodicInterval;
    }

    public int getPeriodicStrategy() {
        return periodicStrategy;
    }

    public void setPeriodicStrategy(int periodicStrategy) {
        this.periodicStrategy = periodicStrategy;
    }

    public String getPeriodicStart() {
        return periodicStart;
    }

    public void setPeriodicStart(String periodicStart) {
        this.periodicStart = periodicStart;
    }

    public String getPeriodicEnd() {
        return periodicEnd;
    }

    public void setPeriodicEnd(String periodicEnd) {
        this.periodicEnd = periodicEnd;
    }

    public String getPeriodicPublish() {
        return periodicPublish;
    }

    public void setPeriodicPublish(String periodicPublish) {
        this.periodicPublish = periodicPublish;
    }

    public int getReserveFlag() {
        return reserveFlag;
    }

    public void setReserveFlag(int reserveFlag) {
        this.reserveFlag = reserveFlag;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public boolean isViewReceiptId() {
        return viewReceiptId;
    }

    public void setViewReceiptId(boolean viewReceiptId) {
        this.viewReceiptId = viewReceiptId;
    }


    /**
     * Android uses this to rebuild instances from a Parcel; createFromParcel delegates to the
     * protected constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<MeetingDetailModel> CREATOR = new Creator<MeetingDetailModel>() {
        @Override
        public MeetingDetailModel createFromParcel(Parcel in) {
            return new MeetingDetailModel(in);
        }

        @Override
        public MeetingDetailModel[] newArray(int size) {
            return new MeetingDetailModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(meetingId);
        dest.writeString(deptId);
        dest.writeString(meetingTypeId);
        dest.writeString(meetingType);
        dest.writeString(deptName);
        dest.writeString(meetingTopic);

        dest.writeString(compereId);
        dest.writeString(compereName);
        dest.writeString(contractId);
        dest.writeString(contractName);
        dest.writeString(contractTel);
        dest.writeString(userList);
        dest.writeString(userNameList);
        dest.writeString(summaryUserList);
        dest.writeString(summaryUserNameList);
        dest.writeString(meetingRoomId);
        dest.writeString(meetingRoomName);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(meetingRemark);
        // Writes the element count and then each FileModel through that type's own parceling. A
        // null list is written as a negative count, which the constructor reads back as null.
        dest.writeTypedList(attachmentList);
        dest.writeInt(orderFlag);
        dest.writeInt(isPeriodic);
        dest.writeInt(periodicType);
        dest.writeString(periodicInterval);
        dest.writeInt(periodicStrategy);
        dest.writeString(periodicStart);
        dest.writeString(periodicEnd);
        dest.writeString(periodicPublish);
        dest.writeInt(reserveFlag);
        dest.writeString(receiptId);
        // Writes true as 1 and false as 0.
        dest.writeByte((byte) (viewReceiptId ? 1 : 0));
        dest.writeString(resourceName);
        dest.writeString(resourcePreparation);
    }

    /**
     * Builds a flat JSON object from the model and returns its text, or null if a put fails, so
     * callers must check for null. Every string field sent is null-guarded to "". The display
     * names are not sent: meetingType, deptName, compereName, contractName, userNameList,
     * summaryUserNameList, resourceName, receiptId, viewReceiptId and orderFlag never appear in
     * the output.
     */
    public String getJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("meetingId", meetingId == null ? "" : meetingId);
            jsonObject.put("meetingTopic", meetingTopic == null ? "" : meetingTopic);
            // The key differs from the field. meetingTypeId, not meetingType, goes out under
            // "meetingName", so an id of "t1" appears as "meetingName":"t1".
            jsonObject.put("meetingName", meetingTypeId == null ? "" : meetingTypeId);
            // compereId goes out under "compere" and deptId under "deptDict" on the next line; the
            // names are left out.
            jsonObject.put("compere", compereId == null ? "" : compereId);
            jsonObject.put("deptDict", deptId == null ? "" : deptId);
            jsonObject.put("contractId", contractId == null ? "" : contractId);
            jsonObject.put("contractTel", contractTel == null ? "" : contractTel);
            jsonObject.put("userList", userList == null ? "" : userList);
            jsonObject.put("resourcePreparation", resourcePreparation == null ? "" : resourcePreparation);
            // The key is singular, but the value is the whole summaryUserList string, passed
            // through unsplit.
            jsonObject.put("summaryUserId", summaryUserList == null ? "" : summaryUserList);

            jsonObject.put("meetingRoomName", meetingRoomName == null ? "" : meetingRoomName);
            jsonObject.put("meetingRoomId", meetingRoomId == null ? "" : meetingRoomId);
            // A null list becomes an empty JSONArray. Otherwise the value is whatever
            // OaBaseTools.toJson returns for the list.
            jsonObject.put("file", attachmentList == null ? new JSONArray() : OaBaseTools.toJson(attachmentList));
            jsonObject.put("meetingRemark", meetingRemark == null ? "" : meetingRemark);
            // The int flags here and below are put as JSON numbers, with no check of their range.
            jsonObject.put("reserveFlag", reserveFlag);
            // The next lines are constants that do not depend on the model. tracePathIndexId is
            // always "", sendMessageFlag is always 0, checkFlag is always 1 and memo is always "".
            // The remark travels only under "meetingRemark".
            jsonObject.put("tracePathIndexId", "");
            // startTime and endTime are sent as their stored strings under "startStr" and
            // "endStr", with no parsing or reformatting.
            jsonObject.put("startStr", startTime == null ? "" : startTime);
            jsonObject.put("endStr", endTime == null ? "" : endTime);
            jsonObject.put("sendMessageFlag", 0);
            jsonObject.put("checkFlag", 1);
            jsonObject.put("memo", "");
            jsonObject.put("isPeriodic", isPeriodic);
            jsonObject.put("periodicType", periodicType);
            jsonObject.put("periodicInterval", periodicInterval == null ? "" : periodicInterval);
            jsonObject.put("periodicStrategy", periodicStrategy);
            jsonObject.put("periodicStart", periodicStart == null ? "" : periodicStart);
            jsonObject.put("periodicEnd", periodicEnd == null ? "" : periodicEnd);
            jsonObject.put("periodicPublish", periodicPublish == null ? "" : periodicPublish);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }

}
