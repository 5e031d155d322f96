/*
 * Builds requests for the meeting module. Each public method packs its arguments into a fresh
 * AbSoapParams in a fixed sequence. It then hands that object to the inherited getString, together
 * with a service name, a remote method name and the caller's ServiceCallback. Most calls target
 * meetingService through viewService, while fetchClassDetailList, gainedAllUserId and
 * getUserArrayAndSubByDeptId target commService. List-style queries also set an empty sort model
 * and a page number before adding arguments. Every method is void, so results reach the caller
 * only through the callback, and the only shared state is the service name set in the constructor.
 */
package com.oa8000.meeting.service;

import android.content.Context;

import com.oa8000.base.service.OaMainService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

/**
 * 会议管理用server
 */
public class MeetingService extends  OaMainService {
    /**
     * Remote service name passed as the first argument to getString by the meeting calls, and
     * copied into the inherited serviceName field.
     */
    private static final String viewService = "meetingService";

    public MeetingService(Context context) {
        super(context);
        // Assigns the inherited serviceName field; the calls below still pass viewService
        // explicitly to getString rather than relying on that field.
        serviceName = viewService;
    }

    /**
     * 查询会议列表信息
     *
     * @param serviceCallback
     */
    public void queryMeetingIndexForPage(ServiceCallback serviceCallback, int status,
                                         int searchType, String keyword, int timeType,
                                         int roomId, int showType, String dateRange,
                                         String sortField, String classType, int pageNum,String groupId) {
        // A new parameter object per call, so arguments from one request never carry over into the
        // next.
        AbSoapParams abSoapParams = new AbSoapParams();
        // The sort model stays empty here; sortField is sent instead as an ordinary positional
        // argument further down.
        abSoapParams.setSortModel("", "");
        // Only this list query takes its page number from the caller; queryMeetingRoom,
        // queryMeetingResource, getReceiptInfor and queryMeetingSummary fix it at 1.
        abSoapParams.setPageNum(pageNum);
        // Ten values are appended in signature order, from status to groupId, skipping only
        // pageNum, which went through setPageNum; groupId, the last parameter, comes right after
        // classType.
        abSoapParams.addParam(status);
        abSoapParams.addParam(searchType);
        abSoapParams.addParam(keyword);
        abSoapParams.addParam(timeType);
        abSoapParams.addParam(roomId);
        abSoapParams.addParam(showType);
        abSoapParams.addParam(dateRange);
        abSoapParams.addParam(sortField);
        abSoapParams.addParam(classType);
        abSoapParams.addParam(groupId);
        // The remote method name must match the server operation exactly; because the method is
        // void, the response is seen only through serviceCallback.
        getString(viewService, "queryMeetingIndexForPage", serviceCallback, abSoapParams);
    }

    /**
     * 查询会议室信息
     *
     * @param serviceCallback
     */
    public void queryMeetingRoom(ServiceCallback serviceCallback, String roomId) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.setSortModel("", "");
        // Even this single-room lookup sets page 1 and an empty sort model, matching the shape of
        // the other list-style queries.
        abSoapParams.setPageNum(1);
        abSoapParams.addParam(roomId);
        getString(viewService, "queryMeetingRoom", serviceCallback, abSoapParams);
    }

    /**
     * 查询会议资源信息
     *
     * @param serviceCallback
     */
    public void queryMeetingResource(ServiceCallback serviceCallback, String resourceId) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.setSortModel("", "");
        abSoapParams.setPageNum(1);
        abSoapParams.addParam(resourceId);
        getString(viewService, "queryMeetingResource", serviceCallback, abSoapParams);
    }

    /**
     * 获取会议类型列表
     *
     * @param serviceCallback
     */
    public void fetchClassDetailList(ServiceCallback serviceCallback) {
        AbSoapParams abSoapParams = new AbSoapParams();
        // Goes to commService rather than meetingService, passing the literal "meetingType" first
        // and three empty strings to fill the remaining slots of that four-argument call.
        abSoapParams.addParam("meetingType");
        abSoapParams.addParam("");
        abSoapParams.addParam("");
        abSoapParams.addParam("");
        getString("commService", "fetchClassDetailList", serviceCallback, abSoapParams);
    }

    /**
     * 添加修改会议
     *
     * @param serviceCallback
     */
    public void sendMeetingIndex(
            ServiceCallback serviceCallback,
            int id,
            String meetingName,
            String startTime,
            String endTime,
            String hostId,
            String hostName,
            String participants,
            String participantNames,
            String recorderId,
            String recorderName,
            String location,
            String agenda,
            String remark,
            String reminder,
            String attachmentIds,
            String attachmentNames,
            int isRepeat,
            String repeatType,
            String repeatEnd,
            boolean receiptFlag,
            String receiptTime,
            int contentImgNum,
            int status,
            String meetingType,
            int extra,
            String companyId,
            String draftFlag,
            String rruleList,
            int minPeople,
            String repeatTimes
    ) {
        // Thirty values follow the signature order exactly, from id through repeatTimes, mixing
        // int, String and boolean. Since they are appended one after another, inserting a new
        // field anywhere but its matching position shifts every later value by one. No sort model
        // or page number is set for this write.
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(id);
        abSoapParams.addParam(meetingName);
        abSoapParams.addParam(startTime);
        abSoapParams.addParam(endTime);
        abSoapParams.addParam(hostId);
        abSoapParams.addParam(hostName);
        abSoapParams.addParam(participants);
        abSoapParams.addParam(participantNames);
        abSoapParams.addParam(recorderId);
        abSoapParams.addParam(recorderName);
        abSoapParams.addParam(location);
        abSoapParams.addParam(agenda);
        abSoapParams.addParam(remark);
        abSoapParams.addParam(reminder);
        abSoapParams.addParam(attachmentIds);
        abSoapParams.addParam(attachmentNames);
        abSoapParams.addParam(isRepeat);
        abSoapParams.addParam(repeatType);
        abSoapParams.addParam(repeatEnd);
        abSoapParams.addParam(receiptFlag);
        abSoapParams.addParam(receiptTime);
        abSoapParams.addParam(contentImgNum);
        abSoapParams.addParam(status);
        abSoapParams.addParam(meetingType);
        abSoapParams.addParam(extra);
        abSoapParams.addParam(companyId);
        abSoapParams.addParam(draftFlag);
        abSoapParams.addParam(rruleList );
        abSoapParams.addParam(minPeople );
        abSoapParams.addParam(repeatTimes );
        getString(viewService, "sendMeetingIndex", serviceCallback, abSoapParams);
    }

    /**
     * 获取会议信息
     *
     * @param serviceCallback
     */
    public void getMeetingInfor(ServiceCallback serviceCallback, String id, String userId) {
        // Two strings, the meeting id and then the user id, with no paging set.
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(id);
        abSoapParams.addParam(userId);
        getString(viewService, "getMeetingInfor", serviceCallback, abSoapParams);
    }

    /**
     * 获取会议室使用列表
     *
     * @param serviceCallback
     */
    public void queryRoomUseList(ServiceCallback serviceCallback, String roomId, String beginTime,
                                 String endTime) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(roomId);
        abSoapParams.addParam(beginTime);
        abSoapParams.addParam(endTime);
        // A fourth, empty string always follows the time window; callers have no way to supply
        // that slot.
        abSoapParams.addParam("");
        getString(viewService, "queryRoomUseList", serviceCallback, abSoapParams);
    }

    /**
     * 取消会议
     *
     * @param serviceCallback
     */
    public void cancelMeetingIndex(ServiceCallback serviceCallback, String id, int isStar,
                                   String operatorId) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(id);
        abSoapParams.addParam(isStar);
        abSoapParams.addParam(operatorId);
        getString(viewService, "cancelMeetingIndex", serviceCallback, abSoapParams);
    }

    /**
     * 会议完成
     *
     * @param serviceCallback
     */
    public void finishMeetingIndex(ServiceCallback serviceCallback, String id, String operatorId) {
        // Finish and delete share the same (id, operatorId) shape and differ only in the remote
        // method name string, so the types cannot catch a mix-up between them.
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(id);
        abSoapParams.addParam(operatorId);
        getString(viewService, "finishMeetingIndex", serviceCallback, abSoapParams);
    }

    /**
     * 删除会议
     *
     * @param serviceCallback
     */
    public void delMeetingIndex(ServiceCallback serviceCallback, String id, String operatorId) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(id);
        abSoapParams.addParam(operatorId);
        getString(viewService, "delMeetingIndex", serviceCallback, abSoapParams);
    }

    /**
     * 根据id获取回执信息
     *
     * @param serviceCallback
     */
    public void getReceiptInfor(ServiceCallback serviceCallback, String rprId,
                                String companyId) {
        System.out.println("meetingId:"+rprId);
        AbSoapParams abSoapParams = new AbSoapParams();
        // Unlike the other single-record lookups such as getMeetingInfor, this one sets an empty
        // sort model and page 1 before adding rprId and companyId.
        abSoapParams.setSortModel("", "");
        abSoapParams.setPageNum(1);
        abSoapParams.addParam(rprId);
        abSoapParams.addParam(companyId);
        getString(viewService, "getReceiptInfor", serviceCallback, abSoapParams);
    }

    /**
     * 保存会议记录
     *
     * @param serviceCallback
     */
    public void saveMeetingSummary(
            ServiceCallback serviceCallback,
            String id,
            boolean isFinal,
            String attendees,
            String content,
            String topic,
            String conclusion,
            int meetingDuration,
            String actionItems,
            String nextMeetingFlag,
            String nextMeetingTime,
            String nextMeetingPlace,
            String remark,
            String writerId,
            String writerName,
            String writtenDate
    ) {
        // Fifteen values in signature order from id to writtenDate; isFinal goes as a boolean and
        // meetingDuration as an int, the rest as strings.
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(id);
        abSoapParams.addParam(isFinal);
        abSoapParams.addParam(attendees);
        abSoapParams.addParam(content);
        abSoapParams.addParam(topic);
        abSoapParams.addParam(conclusion);
        abSoapParams.addParam(meetingDuration);
        abSoapParams.addParam(actionItems);
        abSoapParams.addParam(nextMeetingFlag);
        abSoapParams.addParam(nextMeetingTime);
        abSoapParams.addParam(nextMeetingPlace);
        abSoapParams.addParam(remark);
        abSoapParams.addParam(writerId);
        abSoapParams.addParam(writerName);
        abSoapParams.addParam(writtenDate);
        getString(viewService, "saveMeetingSummary", serviceCallback, abSoapParams);
    }

    /**
     * 查询会议记录信息
     *
     * @param serviceCallback
     */
    public void queryMeetingSummary(ServiceCallback serviceCallback, String sortField,
                                    String keyword, int searchType, String meetingDateRange) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.setSortModel("", "");
        // Page fixed at 1 and an empty sort model; as in queryMeetingIndexForPage, the sort field
        // travels as the first positional argument instead.
        abSoapParams.setPageNum(1);
        abSoapParams.addParam(sortField);
        abSoapParams.addParam(keyword);
        abSoapParams.addParam(searchType);
        abSoapParams.addParam(meetingDateRange);
        getString(viewService, "queryMeetingSummary", serviceCallback, abSoapParams);
    }

    /**
     * 获取会议记录信息
     *
     * @param serviceCallback
     */
    public void getMeetingSummaryInfor(ServiceCallback serviceCallback, String id, String operatorId) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(id);
        abSoapParams.addParam(operatorId);
        getString(viewService, "getMeetingSummaryInfor", serviceCallback, abSoapParams);
    }

    /**
     * 保存会议回执
     *
     * @param serviceCallback
     */
    public void saveReceipt(
            ServiceCallback serviceCallback,
            String receiptId,
            String reqId,
            int resultType,
            int rowIndex,
            int attendType,
            String comment,
            int sendType,
            int remindType,
            int replyType,
            String sendUserId,
            String sendTime
    ) {
        // Eleven values in signature order; six of them (resultType, rowIndex, attendType,
        // sendType, remindType, replyType) are ints and the rest are strings, so swapping two int
        // slots would compile silently.
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(receiptId);
        abSoapParams.addParam(reqId);
        abSoapParams.addParam(resultType);
        abSoapParams.addParam(rowIndex);
        abSoapParams.addParam(attendType);
        abSoapParams.addParam(comment);
        abSoapParams.addParam(sendType);
        abSoapParams.addParam(remindType);
        abSoapParams.addParam(replyType);
        abSoapParams.addParam(sendUserId);
        abSoapParams.addParam(sendTime);
        getString(viewService, "saveReceipt", serviceCallback, abSoapParams);
    }

    /**
     * 判断是否存在会议流程
     *
     * @param serviceCallback
     */
    public void getMeetingTraceFlag(ServiceCallback serviceCallback, String meetingId) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(meetingId);
        getString(viewService, "getMeetingTraceFlag", serviceCallback, abSoapParams);
    }

    /**
     * 根据用户id取得用户的所有权限组用户id
     *
     * @param serviceCallback
     */
    public void gainedAllUserId(ServiceCallback serviceCallback, String userId,
                                String companyId) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(userId);
        abSoapParams.addParam(companyId);
        // Sent to commService instead of meetingService, with the name given as a literal rather
        // than through viewService.
        getString("commService", "gainedAllUserId", serviceCallback, abSoapParams);
    }

    /**
     * 根据部门id 用户姓名 显示用户信息
     *
     * @param deptId
     * @param serviceCallback
     */
    public void getUserArrayAndSubByDeptId(ServiceCallback serviceCallback,
                                           String deptId,
                                           String email,
                                           String userIds,
                                           Boolean flag,
                                           Boolean isSuperManager,
                                           Boolean isEdflow,
                                           String userName) {
        AbSoapParams abSoapParams = new AbSoapParams();

        abSoapParams.addParam(deptId);
        abSoapParams.addParam("");
        abSoapParams.addParam("");
        abSoapParams.addParam(false);
        abSoapParams.addParam(false);
        abSoapParams.addParam(true);
        abSoapParams.addParam("");
        getString("commService", "getUserArrayAndSubByDeptId", serviceCallback, abSoapParams);
    }

    /**
     * 获取当前用户回执信息
     *
     * @param serviceCallback
     */
    public void fetchMeetingReceipt(ServiceCallback serviceCallback, String id,
                                    String attendeeId) {
        // id goes in the first slot and attendeeId in the second.
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(id);
        abSoapParams.addParam(attendeeId);
        getString(viewService, "fetchMeetingReceipt", serviceCallback, abSoapParams);
    }

}
