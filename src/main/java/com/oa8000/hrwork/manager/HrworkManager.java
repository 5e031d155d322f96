/*
 * Wraps HrworkService calls for the attendance module: each public method passes its arguments to
 * the matching service method along with an anonymous ServiceCallback. That callback prints the
 * raw response, turns it into a model, a list or a string pair, and hands the result to the
 * caller's ManagerCallback. The methods return void, so results reach the caller only through that
 * callback. JSON text is turned into model objects with OaBaseTools.toBean.
 */
package com.oa8000.hrwork.manager;

import android.content.Context;

import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.OaPubDateManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.hrwork.model.HrWorkDateSignListCountModel;
import com.oa8000.hrwork.model.HrWorkLocationSuccessModel;
import com.oa8000.hrwork.model.HrWorkRawDataListCountModel;
import com.oa8000.hrwork.model.HrWorkRawDataModel;
import com.oa8000.hrwork.model.HrWorkSignCenterListCountModel;
import com.oa8000.hrwork.service.HrworkService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager：考勤的Manager
 */
public class HrworkManager
        extends OaBaseManager
{
    private HrworkService service;

    public HrworkManager(Context context)
    {
        super(context);
        // The service is built from the inherited mContext, which has to be read after the base
        // constructor has run.
        service=new HrworkService(mContext);
    }

    /**
     * 设置APP端在线时长
     * @param callback
     * @param status
     * @param loginName
     * @param ip
     * @param longitude
     * @param latitude
     * @param address
     * @param time
     */
    public void setPhoneLocationOnlineTime(final ManagerCallback callback,int status, String loginName,String ip,String longitude,String latitude,String address, String time){
        service.setPhoneLocationOnlineTime(new ServiceCallback()
        {
            @Override
            public void setResult(Object obj)
            {
                System.out.println("取得定位考勤信息"+obj);
                // The response text is parsed into an HrWorkLocationSuccessModel; a null obj
                // throws here before the caller's callback is reached.
                HrWorkLocationSuccessModel hrWorkLocationSuccessModel= OaBaseTools.toBean(obj.toString(), HrWorkLocationSuccessModel.class);
                callback.setResult(hrWorkLocationSuccessModel);
            }
        },status,loginName,ip,longitude,latitude,address,time);
    }

    /**
     * 根据用户登录的ip获取用户是否可以在线打卡
     * @param callback
     * @param ip
     */
    public void isHaveOnlineAttendanceFlag(final ManagerCallback callback,String ip){
        service.isHaveOnlineAttendanceFlag(new ServiceCallback()
        {
            @Override
            public void setResult(Object obj)
            {
                System.out.println("根据用户登录的ip获取用户是否可以在线打卡"+obj.toString());
                // The raw response object is passed on unchanged, so the caller has to interpret
                // it.
                callback.setResult(obj);
            }
        },ip);
    }

    /**
     * 查询打卡记录列表
     * @param callback
     * @param userId
     * @param startDate
     * @param endDate
     * @param lang
     * @param sortDescription
     * @param sortType
     * @param pageIndex
     * @param pageNumber
     * @param sortFiled
     * @param sortOrder
     */
    public void fetchHrWorkRawDataList(final ManagerCallback callback, String userId, String startDate, String endDate, String lang, String sortDescription, String sortType, int pageIndex, int pageNumber, String sortFiled, String sortOrder) {
        service.fetchHrWorkRawDataList(new ServiceCallback() {
            @Override
            public void setResult(Object obj) {
                System.out.println("获取打卡记录列表"+obj.toString());
                HrWorkRawDataListCountModel hrWorkRawDataListCountModel=OaBaseTools.toBean(obj.toString(),HrWorkRawDataListCountModel.class);
                // A model that fails to parse is still forwarded as null, and a null or empty page
                // list skips the conversion loop.
                if(hrWorkRawDataListCountModel!=null){
                    List<HrWorkRawDataModel> list =hrWorkRawDataListCountModel.getPageList();
                    if(list!=null&&!list.isEmpty()){
                        for(int i=0;i<list.size();i++){
                            HrWorkRawDataModel recordModel =list.get(i);
                            // Each record's getRecordTime is turned into milliseconds; a null time
                            // becomes 0, which skips the conversion, so that record's
                            // recordTimeDate stays unset.
                            long temp;
                            if(recordModel.getRecordTime()!=null){
                                 temp=recordModel.getRecordTime().getTime();
                            }
                            else{
                                   temp=0;
                            }
                            if(temp!=0){
                                OaPubDateManager oaPubDateTime=new OaPubDateManager(temp);
                                // recordTimeDate is set only when OaPubDateManager accepts the
                                // milliseconds; HrWorkRawDataAdapter formats this field as the row
                                // timestamp.
                                if(oaPubDateTime.isCorrectDate())
                                {
                                    recordModel.setRecordTimeDate(oaPubDateTime.currentDate());
                                }
                            }
                        }
                    }
                }
                // Unlike the other list fetches, this one passes the whole list-count model to the
                // caller, not just its page list.
                callback.setResult(hrWorkRawDataListCountModel);
            }
        },userId, startDate, endDate, lang, sortDescription, sortType, pageIndex, pageNumber, sortFiled, sortOrder);
    }

    /**
     * 查询出勤记录日报
     * @param callback
     * @param userId
     * @param startDate
     * @param endDate
     * @param lang
     * @param sortDescription
     * @param sortType
     * @param pageIndex
     * @param pageNumber
     * @param isDay
     * @param sortFiled
     * @param sortOrder
     */
    public void fetchHrWorkAttendRecordList(final ManagerCallback callback, String userId, String startDate, String endDate, String lang, String sortDescription, String sortType, int pageIndex, int pageNumber, boolean isDay, String sortFiled, String sortOrder) {
        service.fetchHrWorkAttendRecordList(new ServiceCallback() {
            @Override
            public void setResult(Object obj) {
                System.out.println("查询出勤记录日报" + obj.toString());
                HrWorkDateSignListCountModel model = OaBaseTools.toBean(obj.toString(), HrWorkDateSignListCountModel.class);
                // Only the page list reaches the caller; if toBean returns null, getPageList
                // throws before the callback runs.
                callback.setResult(model.getPageList());
            }
        },userId, startDate, endDate, lang, sortDescription, sortType, pageIndex, pageNumber, isDay, sortFiled, sortOrder);
    }


    /**
     * 获得指定考勤月的起止日期
     * @param callback
     * @param userId
     * @param workDate
     */
    public void getHrWorkMonthDate(final ManagerCallback callback, String userId, String workDate) {
        service.getHrWorkMonthDate(new ServiceCallback() {
            @Override
            public void setResult(Object obj) {
                System.out.println("获得指定考勤月的起止日期" + obj.toString());
                // Index 0 receives monthStartDate and index 1 receives monthEndDate; if the
                // response is not valid JSON, the exception is printed and the array is still sent
                // with its entries left null.
                String[] temp=new String[2];
                try {
                    JSONObject jsonObject=new JSONObject(obj.toString());
                    temp[0]=OaBaseTools.getJasonValue(jsonObject,"monthStartDate");
                    temp[1]=OaBaseTools.getJasonValue(jsonObject,"monthEndDate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.setResult(temp);
            }
        },userId, workDate);
    }


    /**
     * 查询考勤定位中心列表
     * @param callback
     * @param userId
     * @param startDate
     * @param pageIndex
     * @param sortDescription
     */
    public void fetchHrWorkLocateList(final ManagerCallback callback, String userId, String startDate, int pageIndex, String sortDescription) {
        service.fetchHrWorkLocateList(new ServiceCallback() {
            @Override
            public void setResult(Object obj) {
                System.out.println("查询考勤定位中心列表"+obj.toString());
                HrWorkSignCenterListCountModel model = OaBaseTools.toBean(obj.toString(), HrWorkSignCenterListCountModel.class);
                // As with the attendance report, only the page list is passed on, and a null model
                // throws at getPageList.
                callback.setResult(model.getPageList());
            }
        },userId, startDate, pageIndex, sortDescription);
    }
}
