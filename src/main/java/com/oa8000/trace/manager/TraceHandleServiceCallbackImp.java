/*
 * Reads a server reply for a trace operation and calls the matching method of
 * TraceHandleManagerCallbackImp. When traceData is present, two link types skip JSON parsing:
 * SAVEPROCESS checks for an empty object, and BACKBEFORE forwards the raw reply. Other replies are
 * parsed as a JSON object and checked in a fixed order: closeFlg, errorFlg, KEY, then alertMsg. A
 * reply that is not a JSON object is reported through errorCallBack with its raw text.
 */
package com.oa8000.trace.manager;

import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.trace.constant.TraceLinkType;
import com.oa8000.trace.proxy.TraceData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流程操作 service回调
 *
 */
public class TraceHandleServiceCallbackImp implements ServiceCallback<String>
{
    /** 流程操作 manager回调 */
    private TraceHandleManagerCallbackImp callback;
    /** 流程操作数据 */
    private TraceData traceData;

    /**
     * @param callback 流程操作 事件停止, 事件继续manager
     */
    public TraceHandleServiceCallbackImp(ManagerCallback callback)
    {
        // The cast requires a TraceHandleManagerCallbackImp, or construction throws
        // ClassCastException; with this constructor traceData stays null, so every reply takes the
        // JSON branch.
        this.callback = (TraceHandleManagerCallbackImp)callback;
    }

    /**
     * @param callback 流程操作 事件停止, 事件继续manager
     * @param traceData 流程操作数据
     */
    public TraceHandleServiceCallbackImp(ManagerCallback callback, TraceData traceData)
    {
        this.callback = (TraceHandleManagerCallbackImp)callback;
        // traceData supplies the link type checked below and is handed on to other and to the
        // two-argument errorCallBack.
        this.traceData = traceData;
    }

    @Override
    public void setResult(String result)
    {
        LoggerUtil.e("TraceHandleServiceCallback", "result:" + result);

        try
        {
            if (traceData != null && TraceLinkType.SAVEPROCESS.equals(traceData.getLinkType())) {
                LoggerUtil.e("SAVEPROCESS:");
                // For SAVEPROCESS only an empty JSON object "{}" reaches other; any other reply
                // goes to errorCallBack.
                if("{}".equals(result)){
                    callback.other(result, traceData);
                } else {
                    callback.errorCallBack(result);
                }
            } else if (traceData != null && TraceLinkType.BACKBEFORE.equals(traceData.getLinkType())) {
                // The raw reply goes to other unparsed, where it is read as the list of retreat
                // nodes.
                callback.other(result, traceData);
            } else {

                // 生成JSON对象
                JSONObject json = new JSONObject(result);
                String closeFlag = OaBaseTools.getJasonValue(json, "closeFlg");
                String errorFlg = OaBaseTools.getJasonValue(json, "errorFlg");
                String alertMsg = OaBaseTools.getJasonValue(json, "alertMsg");
                String key = OaBaseTools.getJasonValue(json, "KEY");
                LoggerUtil.e("TraceHandleServiceCallback", "closeFlag:" + closeFlag);
                LoggerUtil.e("TraceHandleServiceCallback", "errorFlg:" + errorFlg);
                LoggerUtil.e("TraceHandleServiceCallback", "key:" + key);

                // closeFlg is checked before errorFlg, so
                // {"closeFlg":"1","errorFlg":"1","alertMsg":"x"} calls setResult("x").
                if ("1".equals(closeFlag)) {
                    // 流程走向end节点。调用setResult
                    callback.setResult(alertMsg);
                } else if ("1".equals(errorFlg)) {
                    // 后台抛出异常，调用errorCallBack
                    callback.errorCallBack(alertMsg);
                } else if (!OaBaseTools.isEmpty(key)) {
                    // The whole reply is forwarded so the manager can read KEY and its companion
                    // fields itself.
                    callback.other(result, traceData);
                } else {
                    // With no flag and no key, an alertMsg leads to alert plus pop-back with the
                    // data; with no alertMsg the raw reply is shown instead.
                    if (OaBaseTools.isNotEmpty(alertMsg)) {
                        // 调用errorCallBack
                        callback.errorCallBack(alertMsg, traceData);
                    } else {
                        callback.errorCallBack(result);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            // Only the JSONObject constructor throws here, so this means the reply was not a JSON
            // object.
            e.printStackTrace();
            // 调用errorCallBack
            callback.errorCallBack(result);
        }
    }
}
