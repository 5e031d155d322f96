/*
 * Turns meeting-module service responses into typed results for the screens that call this code.
 * Each public method calls the MeetingService method of the same name with an anonymous
 * ServiceCallback. When that callback fires, it prints the raw response text, converts it with
 * OaBaseTools into a model or list, and hands the result to the caller's ManagerCallback.
 * getMeetingInfor also rewrites the remark HTML so that its first src attribute is prefixed with
 * App.BASE_DOMAIN. getMeetingTraceFlag turns a flag from the server into an Intent for the next
 * screen. The only state is the service created in the constructor.
 */
package com.oa8000.meeting.manager;

import android.content.Context;
import android.content.Intent;

import com.oa8000.App;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.meeting.activity.MeetingSendActivity;
import com.oa8000.meeting.model.CommDeptUserModel;
import com.oa8000.meeting.model.MeetingAlertModel;
import com.oa8000.meeting.model.MeetingDetailModel;
import com.oa8000.meeting.model.MeetingListCountModel;
import com.oa8000.meeting.model.MeetingReceiptDetailModel;
import com.oa8000.meeting.model.MeetingReceiptModel;
import com.oa8000.meeting.model.MeetingResourceListCountModel;
import com.oa8000.meeting.model.MeetingRoomListCountModel;
import com.oa8000.meeting.model.MeetingSaveReceiptModel;
import com.oa8000.meeting.model.MeetingSummaryListCountModel;
import com.oa8000.meeting.model.MeetingSummaryModel;
import com.oa8000.meeting.model.MeetingTypeModel;
import com.oa8000.meeting.model.MeetingUseMessageModel;
import com.oa8000.meeting.service.MeetingService;
import com.oa8000.trace.activity.TraceExternalModulesActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All methods share one MeetingService, and each returns before its result arrives, so callers
 * must read results only inside their ManagerCallback.
 */
public class MeetingManager extends OaBaseManager {
    /**
     * Built once in the constructor with the same Context as the base manager, and never replaced.
     */
    private MeetingService service;

    public MeetingManager(Context context) {
        super(context);
        service = new MeetingService(context);
    }

    /**
     * Paged meeting query: start and limit choose the page, and the other arguments go through
     * unchanged as filters. The caller receives a MeetingListCountModel.
     */
    public void queryMeetingIndexForPage(final ManagerCallback callback, int start, int limit, String keywords, int status, int scope,
                                         int reType, String fromDate, String toDate, String userId, int condition, String employeeId) {
        service.queryMeetingIndexForPage(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                System.out.println("=====" + object.toString());
                // toBean maps the whole response text onto the count model, so the response must
                // be one JSON object rather than an array.
                MeetingListCountModel listModel = OaBaseTools.toBean(object.toString(), MeetingListCountModel.class);
                callback.setResult(listModel);
            }
        }, start, limit, keywords, status, scope, reType, fromDate, toDate, userId, condition, employeeId);

    }

    /**
     * Searches meeting rooms by keywords and delivers a MeetingRoomListCountModel.
     */
    public void queryMeetingRoom(final ManagerCallback callback, String keywords) {
        service.queryMeetingRoom(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                System.out.println("会议室" + object.toString());
                MeetingRoomListCountModel listModel = OaBaseTools.toBean(object.toString(), MeetingRoomListCountModel.class);
                callback.setResult(listModel);
            }
        }, keywords);
    }

    /**
     * Fetches the bookings of one room between fromDate and toDate, and delivers them as a list
     * rather than a count model.
     */
    public void queryRoomUseList(final ManagerCallback callback, String meetingRoomId, String fromDate, String toDate) {
        LoggerUtil.e("              ====   " + meetingRoomId);
        service.queryRoomUseList(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                LoggerUtil.e("会议室" + object.toString());
                // jsonToArrayList expects a JSON array whose elements each map onto a
                // MeetingUseMessageModel.
                ArrayList<MeetingUseMessageModel> model = OaBaseTools.jsonToArrayList(object.toString(), MeetingUseMessageModel.class);
                callback.setResult(model);
            }
        }, meetingRoomId, fromDate, toDate);
    }


    /**
     * Searches the resources that can be prepared for a meeting, and delivers a
     * MeetingResourceListCountModel.
     */
    public void queryMeetingResource(final ManagerCallback callback, String keywords) {
        service.queryMeetingResource(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                System.out.println("资源准备" + object.toString());
                MeetingResourceListCountModel listModel = OaBaseTools.toBean(object.toString(), MeetingResourceListCountModel.class);
                callback.setResult(listModel);
            }
        }, keywords);
    }

    /**
     * Takes no filter arguments and delivers the meeting types as an ArrayList of
     * MeetingTypeModel.
     */
    public void fetchClassDetailList(final ManagerCallback callback) {
        service.fetchClassDetailList(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                System.out.println("会议类型" + object.toString());
                ArrayList<MeetingTypeModel> model = OaBaseTools.jsonToArrayList(object.toString(), MeetingTypeModel.class);
                callback.setResult(model);
            }
        });
    }


    /**
     * Sends every field of the meeting form to the service in the same order as declared here. The
     * caller receives a MeetingAlertModel built from the reply, so any reordering must be matched
     * in MeetingService.sendMeetingIndex.
     */
    public void sendMeetingIndex(final ManagerCallback callback, int status, String meetingName, String meetingFromDate, String meetingEndDate,
                                 String meetingAttendUserIds, String meetingAttendUserNames, String meetingAttendDeptId, String meetingAttendDeptName, String meetingHostsId,
                                 String meetingHostsName, String meetingMinutesId, String meetingMinutesName, String meetingClassify, String meetingPlace, String meetingRoomId,
                                 String meetingRemark, int open, String meetingInitiatorId, String meetingInitiatorName, boolean isRepeat, String appointments, int traceMark, int meetingId,
                                 String meetingAttachementResource, int isReminder, String isReminderTime, String isReminderSortOfTime, String isReminderIds, int isReminderSms, String personnelType) {
        // The service argument order must match the manager's parameter list one for one, because
        // many neighbouring arguments share a type and a swap would still compile.
        service.sendMeetingIndex(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                System.out.println("发送会议安排" + object.toString());
                MeetingAlertModel model = OaBaseTools.toBean(object.toString(), MeetingAlertModel.class);
                callback.setResult(model);
            }
        }, status, meetingName, meetingFromDate, meetingEndDate, meetingAttendUserIds, meetingAttendUserNames, meetingAttendDeptId, meetingAttendDeptName, meetingHostsId, meetingHostsName,
                meetingMinutesId, meetingMinutesName, meetingClassify, meetingPlace, meetingRoomId, meetingRemark, open, meetingInitiatorId, meetingInitiatorName, isRepeat, appointments, traceMark, meetingId,
                meetingAttachementResource, isReminder, isReminderTime, isReminderSortOfTime, isReminderIds, isReminderSms, personnelType);

    }

    /**
     * Loads one meeting's details. Before delivery, the HTML remark is decoded and the first src
     * attribute gets the server domain, so relative resource paths in it point at App.BASE_DOMAIN.
     */
    public void getMeetingInfor(final ManagerCallback callback, String meetingId, String toType) {
        service.getMeetingInfor(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                System.out.println("会议详细：" + object.toString());
                MeetingDetailModel model = OaBaseTools.toBean(object.toString(), MeetingDetailModel.class);
                /**
                 * 过滤
                 */
                if (model.getMeetingRemark() != null && !model.getMeetingRemark().isEmpty()) {
                    // Skipped when the remark is null or empty, in which case the model is
                    // delivered exactly as parsed.
                    String meetingRemark = model.getMeetingRemark();
                    // If decoding yields null, the remark is left as the server sent it.
                    String result = OaBaseTools.replaceSpecialDexAndDecode(meetingRemark);
                    if (result != null) {
                        StringBuilder builder = new StringBuilder(result);
                        String url = App.BASE_DOMAIN;
                        // Only the first match is changed, because find is called once. For
                        // example, with two img tags, only the first src gets the domain.
                        Pattern p = Pattern.compile("src=\"");
                        Matcher m = p.matcher(builder.toString());
                        if (m.find()) {
                            // m.start() points at the s of src=", and the token is five characters
                            // long, so start + 5 is just after the opening quote. For example,
                            // src="/a.png" becomes src=" followed by the domain and then /a.png".
                            builder.insert(m.start() + 5, url);
                        }
                        // Stored even when no src was found, so the model then carries the decoded
                        // text without any change.
                        model.setMeetingRemark(builder.toString());
                    }
                }

                callback.setResult(model);
            }
        }, meetingId, toType);
    }

    /**
     * Cancels a meeting with the given status and cancelParam, and delivers the MeetingAlertModel
     * reply.
     */
    public void cancelMeetingIndex(final ManagerCallback callback, String meetingId, int status, String cancelParam) {
        service.cancelMeetingIndex(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                System.out.println("会议信息" + object.toString());
                MeetingAlertModel model = OaBaseTools.toBean(object.toString(), MeetingAlertModel.class);
                callback.setResult(model);
            }
        }, meetingId, status, cancelParam);
    }

    /**
     * Ends a meeting and delivers the MeetingAlertModel reply.
     */
    public void finishMeetingIndex(final ManagerCallback callback, String meetingId, String finishParam) {
        service.finishMeetingIndex(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                System.out.println("结束会议" + object.toString());
                MeetingAlertModel model = OaBaseTools.toBean(object.toString(), MeetingAlertModel.class);
                callback.setResult(model);
            }
        }, meetingId, finishParam);
    }

    /**
     * Deletes a meeting and delivers the same MeetingAlertModel reply shape as cancel and finish.
     */
    public void delMeetingIndex(final ManagerCallback callback, String meetingId, String delParam) {
        service.delMeetingIndex(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                System.out.println("结束会议" + object.toString());
                MeetingAlertModel model = OaBaseTools.toBean(object.toString(), MeetingAlertModel.class);
                callback.setResult(model);
            }
        }, meetingId, delParam);
    }


    /**
     * Gets the receipt information for a meeting and delivers a MeetingReceiptModel.
     */
    public void getReceiptInfor(final ManagerCallback callback, String meetingId, String receiptParam) {
        service.getReceiptInfor(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                System.out.println("回执信息" + object.toString());
                MeetingReceiptModel model = OaBaseTools.toBean(object.toString(), MeetingReceiptModel.class);
                callback.setResult(model);
            }
        }, meetingId, receiptParam);
    }

    /**
     * Lists meeting summaries filtered by keywords, toType, isOpen and the creator, and delivers a
     * MeetingSummaryListCountModel.
     */
    public void queryMeetingSummary(final ManagerCallback callback, String keywords, String toType, int isOpen, String createUserId) {
        service.queryMeetingSummary(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                System.out.println("会议纪要列表" + object.toString());
                MeetingSummaryListCountModel model = OaBaseTools.toBean(object.toString(), MeetingSummaryListCountModel.class);
                callback.setResult(model);
            }
        }, keywords, toType, isOpen, createUserId);
    }

    /**
     * Loads one summary for a meeting and delivers a MeetingSummaryModel, with no remark
     * rewriting.
     */
    public void getMeetingSummaryInfor(final ManagerCallback callback, String meetingId, String toType) {
        service.getMeetingSummaryInfor(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                System.out.println("取得会议纪要信息" + object.toString());
                MeetingSummaryModel model = OaBaseTools.toBean(object.toString(), MeetingSummaryModel.class);
                callback.setResult(model);
            }
        }, meetingId, toType);
    }

    /**
     * Saves a meeting summary by passing every argument to the service in declaration order, and
     * delivers the MeetingAlertModel reply.
     */
    public void saveMeetingSummary(final ManagerCallback callback, String meetingtitle, boolean isOpen, String summaryId, String magazinePaper, String remark,
                                   String createUserId, int partId, String websiteInfo, String meetingTime, String executeRequirementFlag, String executeRequirement, String fromDate, String executeAppointment
            , String executeInitiate, String executeResrourceFlag) {
        service.saveMeetingSummary(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                System.out.println("会议纪要" + object.toString());
                MeetingAlertModel model = OaBaseTools.toBean(object.toString(), MeetingAlertModel.class);
                callback.setResult(model);
            }
        }, meetingtitle, isOpen, summaryId, magazinePaper, remark, createUserId, partId, websiteInfo, meetingTime, executeRequirementFlag, executeRequirement, fromDate, executeAppointment
                , executeInitiate, executeResrourceFlag);
    }

    /**
     * Saves one person's attendance reply and reminder settings, and delivers a
     * MeetingSaveReceiptModel.
     */
    public void saveReceipt(final ManagerCallback callback, String meetingId, String personalId, int isAttend, int isSms, int reminder, String reminderTime, int reminderSortOfTime,
                            int reminderIds, int type, String reminderSms, String smsId) {
        service.saveReceipt(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                System.out.println("保存会议回执信息" + object.toString());
                MeetingSaveReceiptModel model = OaBaseTools.toBean(object.toString(), MeetingSaveReceiptModel.class);
                callback.setResult(model);
            }
        }, meetingId, personalId, isAttend, isSms, reminder, reminderTime, reminderSortOfTime, reminderIds, type, reminderSms, smsId);
    }

    /**
     * Decides which screen opens when a user starts a new meeting. The caller receives an Intent
     * rather than a model.
     */
    public void getMeetingTraceFlag(final ManagerCallback callback) {
        // Kept separate from the service callback so that the flag is parsed in one place, after
        // the raw response has been logged.
        final ManagerCallback innerCallback = new ManagerCallback() {
            @Override
            public void setResult(Object object) {
                try {
                    JSONObject jsObj = new JSONObject(object.toString());
                    // Reads the meetingTraceFlag value from the top-level JSON object of the
                    // response.
                    String resultString = OaBaseTools.getJasonValue(jsObj, "meetingTraceFlag");
                    // A value of 1 routes through TraceExternalModulesActivity, with traceMark 203
                    // added as an extra.
                    if ("1".equals(resultString)) {
                        Intent intent = new Intent(mContext, TraceExternalModulesActivity.class);
                        intent.putExtra("traceMark", 203);
                        callback.setResult(intent);
                    } else if ("0".equals(resultString)) {
                        Intent intent = new Intent(mContext, MeetingSendActivity.class);
                        callback.setResult(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The empty string is the one extra argument passed to the service for this request.
        service.getMeetingTraceFlag(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                System.out.println("取得会议是否审批 " + object.toString());
                innerCallback.setResult(object);
            }
        }, "");


    }

    /**
     * Delivers the service response as a plain string, without converting it to a model.
     */
    public void gainedAllUserId(final ManagerCallback callback, String deptId, String realIds) {
        service.gainedAllUserId(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                System.out.println("取得部门人员 " + object.toString());
                callback.setResult(object.toString());
            }
        }, deptId, realIds);
    }


    /**
     * Loads the users and sub-departments under deptId. The other service arguments are fixed at
     * two empty strings, three true values and one more empty string.
     */
    public void getUserArrayAndSubByDeptId(final ManagerCallback callback, String deptId) {
        service.getUserArrayAndSubByDeptId(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                System.out.println("取得部门人员 " + object.toString());
                ArrayList<CommDeptUserModel> listDatas = OaBaseTools.jsonToArrayList(object.toString(), CommDeptUserModel.class);
                callback.setResult(listDatas);
            }
        }, deptId, "", "", true, true, true, "");

    }

    /**
     * 查看回执
     *
     * @param callback
     * @param meetingId
     * @param receiptId
     */
    public void fetchMeetingReceipt(final ManagerCallback callback, String meetingId, String receiptId) {
        // The caller receives a MeetingReceiptDetailModel. The service is called with meetingId
        // and receiptId.
        service.fetchMeetingReceipt(new ServiceCallback() {

            @Override
            public void setResult(Object object) {
                System.out.println("查看回执 " + object.toString());
                // The response must be a single JSON object for toBean to fill the
                // MeetingReceiptDetailModel.
                MeetingReceiptDetailModel model = OaBaseTools.toBean(object.toString(), MeetingReceiptDetailModel.class);
                callback.setResult(model);
            }
        }, meetingId, receiptId);

    }
}
