/*
 * Client for remote service calls: each method packs its arguments into an AbSoapParams and hands
 * them to the inherited getString along with a service name and an operation name, and the reply
 * comes back through the given ServiceCallback. Most methods forward a caller-built parameter
 * string unchanged; refuseRepairWork alone builds its own quoted object text, escaping the values
 * first. Paged calls set an empty sort model and a page size of 15. The class keeps no fields of
 * its own between calls.
 */
package com.oa8000.estateServe.service;

import android.content.Context;

import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.service.BaseService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

public class EstateServeService extends BaseService {
    public EstateServeService(Context mContext) {
        super(mContext);
    }

    /**
     * Requests one page of repairs: currentpage picks the page, the size is fixed at 15, and parm
     * is sent as the only added parameter. The parameter text is also written to the error log.
     */
    public void fetchMyRepairWorks(int currentpage,String parm, ServiceCallback callback) {
        LoggerUtil.e("列表参数-=====>" + parm);
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.setSortModel("", "");
        abSoapParams.setPageNum(currentpage, 15);
        abSoapParams.addParam(parm);
        getString("repairService", "fetchStaffRepairs2", callback, abSoapParams);
    }

    public void getRepairWork(String parm, ServiceCallback callback) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(parm);
        getString("repairService", "getRepairWork2", callback, abSoapParams);
    }

    public void acceptRepairWork(String parm, ServiceCallback callback) {
        LoggerUtil.e("派发参数-=====>" + parm);
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(parm);
        getString("repairService", "saveRepair2Accept", callback, abSoapParams);
    }

    public void doRepairWork(String parm, ServiceCallback callback) {
        LoggerUtil.e("到场参数-=====>" + parm);
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(parm);
        getString("repairService", "saveRepair2Arrive", callback, abSoapParams);
    }

    public void finishRepairWork(String parm, ServiceCallback callback) {
        LoggerUtil.e("完工参数-=====>" + parm);
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(parm);
        getString("repairService", "saveRepair2Finish", callback, abSoapParams);
    }

    public void submitRepairWorkVisit(String parm, ServiceCallback callback) {
        // Uses the same log label as acceptRepairWork, so the log line alone does not tell the two
        // calls apart.
        LoggerUtil.e("派发参数-=====>" + parm);
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(parm);
        getString("repairService", "submitRepairWorkVisit", callback, abSoapParams);
    }

    public void refuseRepairWork(String repairWorkId,String memo,ServiceCallback callback){
        // Builds a single-quoted object literal by hand; escaping each value keeps a quote or
        // backslash inside it from ending the string early. Example: a memo of it's is written as
        // it\'s between the quotes. A null value passes through escapeValue as null, and the
        // concatenation then writes the four letters null between the quotes.
        String param = "{'repairWorkId':'"+escapeValue(repairWorkId)+"','memo':'"+escapeValue(memo)+"'}";
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(param);
        getString("repairService","saveRepair2Refuse",callback,abSoapParams);
    }

    /**
     * 转义单引号字符串中的反斜杠和单引号
     */
    private static String escapeValue(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped; in the other order the backslash just
        // added before a quote would itself be doubled. Example: it's becomes it\'s here, but
        // reversing the steps would give it\\'s, leaving the quote unescaped.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    public void assignRepairWork(String parm, ServiceCallback callback) {
        LoggerUtil.e("派发-=====>" + parm);
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(parm);
        getString("repairService", "assignRepairWork", callback, abSoapParams);
    }

    public void getUserPermission (ServiceCallback callback){
        AbSoapParams abSoapParams = new AbSoapParams();
        // Sends a single empty-string parameter rather than none.
        abSoapParams.addParam("");
        getString("repairService", "getUserPermission", callback, abSoapParams);
    }

    public void fetchALLRepairStatusCount (ServiceCallback callback){
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam("");
        getString("repairService", "fetchALLRepairStatusCount", callback, abSoapParams);
    }

    public void submitRepairWork(String parm, ServiceCallback callback) {
        LoggerUtil.e("带报修-=====>" + parm);
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(parm);
        getString("repairService", "saveRepair2Register", callback, abSoapParams);
    }

    public void fetchClassDetailList(String parm, ServiceCallback callback) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(parm);
        // Three empty strings follow parm, so four parameters are sent in this order.
        abSoapParams.addParam("");
        abSoapParams.addParam("");
        abSoapParams.addParam("");
        getString("commService", "fetchClassDetailList", callback, abSoapParams);
    }

    public void fetchUserUser(String parm, ServiceCallback callback) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.setSortModel("", "");
        // Always requests page 1 with 15 rows, whatever parm is.
        abSoapParams.setPageNum(1, 15);
        // The integer 1 goes first and parm sits fourth among six parameters; the other four are
        // empty strings.
        abSoapParams.addParam(1);
        abSoapParams.addParam("");
        abSoapParams.addParam("");
        abSoapParams.addParam(parm);
        abSoapParams.addParam("");
        abSoapParams.addParam("");
        getString("systemSettingService", "fetchUserUser", callback, abSoapParams);
    }

    public void getDetailInfo(String parm, ServiceCallback callback) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(parm);
        abSoapParams.addParam("");
        // Goes to the address service's getAddressInfo operation, not a repair operation, with
        // parm followed by one empty string.
        getString("addressService", "getAddressInfo", callback, abSoapParams);
    }
}
