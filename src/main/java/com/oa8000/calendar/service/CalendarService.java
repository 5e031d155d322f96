/*
 * Sends calendar requests to the server. Each public method passes its arguments, in the order
 * written, to call, which packs them into an AbSoapParams and hands them to the inherited
 * getString together with a method name and the ServiceCallback. The constructor sets the
 * inherited serviceName to the same constant that every call passes, so both name one service.
 * Nothing here checks or converts arguments: a null String or Integer goes to addParam as is.
 */
package com.oa8000.calendar.service;

import android.content.Context;

import com.oa8000.base.service.OaMainService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

/**
 * 日程用server
 * serviceName 在第一版代码中未出现，这里定为 "calendarService"
 */
public class CalendarService extends OaMainService {

    private static final String viewService = "calendarService";

    public CalendarService(Context context) {
        super(context);
        serviceName = viewService;
    }

    /**
     * 参数按调用顺序依次放入
     */
    private void call(String methodName, ServiceCallback serviceCallback, Object... args) {
        AbSoapParams abSoapParams = new AbSoapParams();
        // Parameters are positional: swapping two arguments of the same type, such as startDate
        // and endDate, still compiles and sends the wrong values; primitives are autoboxed.
        for (Object arg : args) {
            abSoapParams.addParam(arg);
        }
        getString(viewService, methodName, serviceCallback, abSoapParams);
    }

    /**
     * 一个月中每天是否有日程
     */
    public void fetchCalendarListForMonth(ServiceCallback serviceCallback, String startDate, String endDate,
                                          Integer calendarView, String ownUserId) {
        // calendarView is an Integer, so it may be sent as null.
        call("fetchCalendarListForMonth", serviceCallback, startDate, endDate, calendarView, ownUserId);
    }

    /**
     * 一天的日程
     */
    public void fetchCalendarListForDay(ServiceCallback serviceCallback, String calendarDate, Integer calendarView,
                                        String ownUserId) {
        call("fetchCalendarListForDay", serviceCallback, calendarDate, calendarView, ownUserId);
    }

    /**
     * 日程详情
     */
    public void getCalendarDetailInfo(ServiceCallback serviceCallback, String calendarDetailId, String ownUserId) {
        call("getCalendarDetailInfo", serviceCallback, calendarDetailId, ownUserId);
    }

    /**
     * 保存日程（23个参数，按位置发送）
     */
    public void saveCalendar(ServiceCallback serviceCallback, boolean saveFlag, String calendarDetailId, String memo,
                             int important, int forWhom, String otherUserList, int circleType, int isFullDayCalendar,
                             String startTime, String overTime, int circleDetail, String timeSlice, int awokeTimeslice,
                             int timeType, boolean messageAwoke, boolean sendByMsg, boolean sendBySms,
                             boolean sendByMail, boolean beforeFlg, boolean endFlg, boolean beyondFlg,
                             String awokeConfig, String ownUserId) {
        // The call sends twenty-three positional values, seven of them adjacent booleans from
        // messageAwoke to beyondFlg, so the compiler cannot catch a swapped flag; timeSlice goes
        // as a String while awokeTimeslice goes as an int.
        call("saveCalendar", serviceCallback, saveFlag, calendarDetailId, memo, important, forWhom, otherUserList,
                circleType, isFullDayCalendar, startTime, overTime, circleDetail, timeSlice, awokeTimeslice, timeType,
                messageAwoke, sendByMsg, sendBySms, sendByMail, beforeFlg, endFlg, beyondFlg, awokeConfig, ownUserId);
    }

    /**
     * 结束循环日程
     */
    public void finishCycleCalendar(ServiceCallback serviceCallback, String calendarDetailId, String ownUserId) {
        call("finishCycleCalendar", serviceCallback, calendarDetailId, ownUserId);
    }

    /**
     * 删除日程
     */
    public void deleteCalendar(ServiceCallback serviceCallback, String calendarDetailId, String ownUserId) {
        call("deleteCalendar", serviceCallback, calendarDetailId, ownUserId);
    }

    /**
     * 完成日程
     */
    public void accomplishCalendar(ServiceCallback serviceCallback, String calendarDetailId, String ownUserId) {
        call("accomplishCalendar", serviceCallback, calendarDetailId, ownUserId);
    }

    /**
     * 下属（可指派的人员）
     */
    public void getSubordinate(ServiceCallback serviceCallback, String userId) {
        // Unlike the other calls, this takes no ownUserId, only the user whose subordinates are
        // requested.
        call("getSubordinate", serviceCallback, userId);
    }
}
