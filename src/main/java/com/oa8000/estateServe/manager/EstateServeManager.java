/*
 * Repair-order façade over EstateServeService, plus a lookup through ContactService. Each method
 * creates a new service with mContext and passes it a callback that usually logs the raw response,
 * then hands a result to the caller's ManagerCallback. Depending on the method, that result is the
 * raw string, a bean parsed with OaBaseTools.toBean, a list from jsonToArrayList, or a single
 * field pulled from JSON. Calls share no state, and results arrive only through the callbacks.
 */
package com.oa8000.estateServe.manager;

import android.content.Context;

import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.contacts.service.ContactService;
import com.oa8000.estateServe.model.EstateServeDetailModel;
import com.oa8000.estateServe.model.EstateServeListCountModel;
import com.oa8000.estateServe.model.EstateServeTypeModel;
import com.oa8000.estateServe.service.EstateServeService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EstateServeManager extends OaBaseManager {

    public EstateServeManager(Context context) {
        super(context);
    }

    /**
     * 我的报修工单列表
     *
     * @param page
     * @param state
     * @param managerCallback
     */
    public void fetchMyRepairWorks(int page, String state, final ManagerCallback managerCallback) {
        // A new service per call, so concurrent requests share no service object.
        EstateServeService estateServeService = new EstateServeService(mContext);
        estateServeService.fetchMyRepairWorks(page, state, new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("列表-=====>" + result);
                // The whole list response is parsed into one EstateServeListCountModel before it
                // is handed on.
                EstateServeListCountModel estateServeCountModel = OaBaseTools.toBean(result.toString(), EstateServeListCountModel.class);
                managerCallback.setResult(estateServeCountModel);
            }
        });
    }

    /**
     * 工单详情
     *
     * @param workId
     * @param managerCallback
     */
    public void getRepairWork(String workId, final ManagerCallback managerCallback) {
        EstateServeService estateServeService = new EstateServeService(mContext);
        estateServeService.getRepairWork(workId, new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("工单详情-=====>" + result);
                // The detail response becomes an EstateServeDetailModel, which is what callers
                // receive.
                EstateServeDetailModel estateServeCountModel = OaBaseTools.toBean(result.toString(), EstateServeDetailModel.class);
                managerCallback.setResult(estateServeCountModel);
            }
        });
    }

    /**
     * 工单派发
     *
     * @param json
     * @param managerCallback
     */
    public void acceptRepairWork(String json, final ManagerCallback managerCallback) {
        EstateServeService estateServeService = new EstateServeService(mContext);
        estateServeService.acceptRepairWork(json, new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("派发-=====>" + result);
                // The raw response string is forwarded; callers parse it themselves.
                managerCallback.setResult(result);
            }
        });
    }

    /**
     * 获取当前登录人权限
     *
     * @param managerCallback
     */
    public void getUserPermission(final ManagerCallback managerCallback) {
        EstateServeService estateServeService = new EstateServeService(mContext);
        estateServeService.getUserPermission(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                // Forwarded without logging; EstateServeFragment reads "isAdmin" from this string.
                managerCallback.setResult(result);
            }
        });
    }
    /**
     * Forwards the raw per-status count JSON, which EstateServeFragment turns into
     * EstateServeCountMenuModel items.
     */
    public void fetchALLRepairStatusCount(final ManagerCallback managerCallback) {
        EstateServeService estateServeService = new EstateServeService(mContext);
        estateServeService.fetchALLRepairStatusCount(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("获取个类别数量-=====>" + result);
                managerCallback.setResult(result);
            }
        });
    }

    /**
     * 到场
     *
     * @param json
     * @param managerCallback
     */
    public void doRepairWork(String json, final ManagerCallback managerCallback) {
        EstateServeService estateServeService = new EstateServeService(mContext);
        estateServeService.doRepairWork(json, new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("到场-=====>" + result);
                managerCallback.setResult(result);
            }
        });
    }

    /**
     * 回访
     *
     * @param json
     * @param managerCallback
     */
    public void submitRepairWorkVisit(String json, final ManagerCallback managerCallback) {
        EstateServeService estateServeService = new EstateServeService(mContext);
        estateServeService.submitRepairWorkVisit(json, new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("完工-=====>" + result);
                managerCallback.setResult(result);
            }
        });
    }

    /**
     * 完工
     *
     * @param json
     * @param managerCallback
     */
    public void finishRepairWork(String json, final ManagerCallback managerCallback) {
        EstateServeService estateServeService = new EstateServeService(mContext);
        estateServeService.finishRepairWork(json, new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("完工-=====>" + result);
                managerCallback.setResult(result);
            }
        });
    }

    /**
     * Sends the prepared JSON to the assign request and forwards the raw reply.
     */
    public void assignRepairWork(String json, final ManagerCallback managerCallback) {
        EstateServeService estateServeService = new EstateServeService(mContext);
        estateServeService.assignRepairWork(json, new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("派发-=====>" + result);
                managerCallback.setResult(result);
            }
        });
    }

    /**
     * Unlike the JSON-based actions, refusal passes the order id and reason as separate arguments.
     */
    public void refuseRepairWork(String orderId, String reason, final ManagerCallback managerCallback) {
        EstateServeService estateServeService = new EstateServeService(mContext);
        estateServeService.refuseRepairWork(orderId, reason, new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("完工-=====>" + result);
                managerCallback.setResult(result);
            }
        });
    }

    /**
     * Submits a repair order from the prepared JSON and forwards the raw reply.
     */
    public void submitRepairWork(String json, final ManagerCallback managerCallback) {
        EstateServeService estateServeService = new EstateServeService(mContext);
        estateServeService.submitRepairWork(json, new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("带报修-=====>" + result);
                managerCallback.setResult(result);
            }
        });
    }

    /**
     * Uses an untyped ServiceCallback, so the result is converted with toString before it is
     * parsed into a list of EstateServeTypeModel.
     */
    public void fetchClassDetailList(String id, final ManagerCallback managerCallback) {
        EstateServeService estateServeService = new EstateServeService(mContext);
        estateServeService.fetchClassDetailList(id, new ServiceCallback() {
            @Override
            public void setResult(Object result) {
                LoggerUtil.e("查询类型" + result.toString());
                ArrayList list = OaBaseTools.jsonToArrayList(result.toString(), EstateServeTypeModel.class);
                managerCallback.setResult(list);
            }
        });
    }

    /**
     * Looks up a person through ContactService and returns only their mobile number as a string.
     */
    public void getDetailInfo(String userId, final ManagerCallback managerCallback)
    {
        ContactService contactService = new ContactService(mContext, true);
        contactService.getDetailInfo(userId, new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                // Starts as "" so the callback still gets a string when parsing fails or
                // "personnelMobile" is absent, since getJasonValue is given "" as its default.
                String mobile = "";
                try
                {
                    JSONObject jsob = new JSONObject(result);
                    mobile = OaBaseTools.getJasonValue(jsob, "personnelMobile", "");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // Runs after the try block, so the caller is answered whether or not parsing
                // succeeded.
                managerCallback.setResult(mobile);
            }
        });
    }
}
