/*
 * Client wrappers for the attendance remote service. Each public method packs its arguments into
 * an AbSoapParams in a fixed order. It then passes them to the inherited getString, together with
 * the shared service name, a method name equal to its own and the caller's ServiceCallback. The
 * methods share no state besides SERVICE_NAME and the context given to the base class, so they can
 * be called in any order. Every method is void, so results come back only through the callback.
 */
package com.oa8000.hrwork.service;

import android.content.Context;

import com.oa8000.base.service.BaseService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

/**
 * 考勤service（serviceName "hrworkService"：第一版代码里没有写明，按团队约定取名）
 */
public class HrworkService extends BaseService {

    /**
     * Sent as the service name on all six requests in this class, so every call here targets this
     * one endpoint name.
     */
    private static final String SERVICE_NAME = "hrworkService";

    public HrworkService(Context context) {
        super(context);
    }

    /**
     * 定位打卡
     *
     * @param status    -2 考勤打卡，-1 位置上报
     * @param loginName 地址
     * @param ip        经度
     * @param longitude 纬度
     * @param latitude  备注
     * @param address   照片（上传后的附件 JSON）
     * @param time      其他数据
     */
    public void setPhoneLocationOnlineTime(ServiceCallback callback, int status, String loginName, String ip,
                                           String longitude, String latitude, String address, String time) {
        // Parameters are positional: the order of addParam calls is the order the remote method
        // receives them. Reordering these lines silently changes which value lands in which remote
        // argument, even though the Java signature stays the same.
        AbSoapParams params = new AbSoapParams();
        // status goes out as an int, not a string, unlike every other value in this request.
        params.addParam(status);
        params.addParam(loginName);
        params.addParam(ip);
        params.addParam(longitude);
        params.addParam(latitude);
        params.addParam(address);
        params.addParam(time);
        // The method name string must match the remote method exactly; the reply is handed to
        // callback rather than returned from here.
        getString(SERVICE_NAME, "setPhoneLocationOnlineTime", callback, params);
    }

    /**
     * 根据登录ip判断能否在线打卡
     */
    public void isHaveOnlineAttendanceFlag(ServiceCallback callback, String ip) {
        // A single value, the ip, is the whole request.
        AbSoapParams params = new AbSoapParams();
        params.addParam(ip);
        getString(SERVICE_NAME, "isHaveOnlineAttendanceFlag", callback, params);
    }

    /**
     * 打卡记录列表（参数按调用顺序发送）
     */
    public void fetchHrWorkRawDataList(ServiceCallback callback, String userId, String startDate, String endDate,
                                       String lang, String sortDescription, String sortType, int pageIndex,
                                       int pageNumber, String sortFiled, String sortOrder) {
        // Ten values in this exact order; pageIndex and pageNumber are sent as ints and all the
        // others as strings.
        AbSoapParams params = new AbSoapParams();
        params.addParam(userId);
        params.addParam(startDate);
        params.addParam(endDate);
        params.addParam(lang);
        params.addParam(sortDescription);
        params.addParam(sortType);
        params.addParam(pageIndex);
        params.addParam(pageNumber);
        params.addParam(sortFiled);
        params.addParam(sortOrder);
        getString(SERVICE_NAME, "fetchHrWorkRawDataList", callback, params);
    }

    /**
     * 出勤记录日报（参数按调用顺序发送）
     */
    public void fetchHrWorkAttendRecordList(ServiceCallback callback, String userId, String startDate, String endDate,
                                            String lang, String sortDescription, String sortType, int pageIndex,
                                            int pageNumber, boolean isDay, String sortFiled, String sortOrder) {
        // Same leading eight values as fetchHrWorkRawDataList, in the same order.
        AbSoapParams params = new AbSoapParams();
        params.addParam(userId);
        params.addParam(startDate);
        params.addParam(endDate);
        params.addParam(lang);
        params.addParam(sortDescription);
        params.addParam(sortType);
        params.addParam(pageIndex);
        params.addParam(pageNumber);
        // isDay is the only boolean sent and sits between pageNumber and sortFiled, so the two
        // sort values sit one position later than in the raw-data request.
        params.addParam(isDay);
        params.addParam(sortFiled);
        params.addParam(sortOrder);
        getString(SERVICE_NAME, "fetchHrWorkAttendRecordList", callback, params);
    }

    /**
     * 考勤月的起止日期
     *
     * @param userId   考勤月 yyyy-MM
     * @param workDate 其他数据
     */
    public void getHrWorkMonthDate(ServiceCallback callback, String userId, String workDate) {
        // Two values only, userId first and workDate second.
        AbSoapParams params = new AbSoapParams();
        params.addParam(userId);
        params.addParam(workDate);
        getString(SERVICE_NAME, "getHrWorkMonthDate", callback, params);
    }

    /**
     * 考勤定位中心列表
     */
    public void fetchHrWorkLocateList(ServiceCallback callback, String userId, String startDate, int pageIndex,
                                      String sortDescription) {
        // Four values, with pageIndex as the only int; there is no end date or page size as in the
        // record lists.
        AbSoapParams params = new AbSoapParams();
        params.addParam(userId);
        params.addParam(startDate);
        params.addParam(pageIndex);
        params.addParam(sortDescription);
        getString(SERVICE_NAME, "fetchHrWorkLocateList", callback, params);
    }
}
