/*
 * Base class for clients that call the server's SOAP interface and route each reply either to a
 * ServiceCallback or to the hosting screen. getString fills an AbSoapParams with service name,
 * method name and encoded user info, optionally opens a loading dialog, and passes everything to
 * commonRequest under the doClient operation. commonRequest makes the call and reads the reply
 * property. In byte mode it Base64-decodes that property; otherwise it parses it as JSON, whose
 * type field selects between a reported error, a forced logout and success. The constructor's
 * Context also serves as the UI target when it implements BaseActivityInterface; if it does not,
 * every alert, dialog and onError step is skipped.
 */
package com.oa8000.base.service;

import android.content.Context;
import android.util.Base64;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseServerInfo;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SystemTitleUtil;
import com.oa8000.base.exception.OaSocketTimeoutException;
import com.oa8000.base.proxy.BaseActivityInterface;
import com.oa8000.base.soap.AbSoapClient;
import com.oa8000.base.soap.AbSoapListener;
import com.oa8000.base.soap.AbSoapParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

/**
 * 基础服务 ，所有和webService相关的服务均由本类继承
 */
public class BaseService {

    /**
     * Passed to the SOAP client and used to resolve message strings.
     */
    protected Context mContext;
    /**
     * Stays null when the context does not implement BaseActivityInterface, because the cast in
     * the constructor throws and is caught; every UI call below checks for null first.
     */
    private BaseActivityInterface activityInterface;
    private static final String TAG = "BaseService";
    /**
     * When false, an empty or unparsable reply produces no error callback or alert.
     * Server-reported errors, transport failures and SOAP faults are still reported.
     */
    private boolean showErrorFlag = true;
    private static final String wsdlName = "WSClientInterface80";
    private static final String uploadServiceOperationName = "uploadFile";
    /**
     * Every getString request uses this single SOAP operation; the real service and method names
     * travel inside the params.
     */
    private static final String serviceOperationName = "doClient";
    protected OaBaseServerInfo sysInfo;
    protected String url;

    protected BaseService(Context context) {
        this.url = App.BASE_DOMAIN + "/OAapp/WebObjects/OAapp.woa/ws/";
        this.mContext = context;
        // Casting rather than requiring the interface lets any Context be passed; a failed cast
        // only leaves activityInterface null.
        try {
            this.activityInterface = (BaseActivityInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected BaseService(Context context, boolean showErrorFlag) {
        this.url = App.BASE_DOMAIN + "/OAapp/WebObjects/OAapp.woa/ws/";
        this.mContext = context;
        // Lets a subclass suppress error reporting for empty or unparsable replies.
        this.showErrorFlag = showErrorFlag;
        try {
            this.activityInterface = (BaseActivityInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求服务器
     *
     * @param serviceName
     * @param methodName
     * @param serviceCallback
     */
    protected void getString(String serviceName, String methodName,
            ServiceCallback serviceCallback, AbSoapParams soapParams) {

        LoggerUtil.e(BaseService.class, "userInfo:" + App.userInfo);
        
        // App.userInfo must already be set, since its user info string is taken here for the
        // request.
        getString(serviceName, methodName, App.userInfo.getUserInfoStr(), serviceCallback, soapParams);
    }

    /**
     * 请求服务器
     *
     * @param serviceName
     * @param methodName
     * @param serviceCallback
     */
    protected void getString(String serviceName, String methodName,
            String userInfoStr, ServiceCallback serviceCallback, AbSoapParams soapParams) {
        // Callers with no arguments may pass null; a fresh params object is created so the names
        // can still be set.
        if (soapParams == null) {
            soapParams = new AbSoapParams();
        }
        soapParams.setServiceName(serviceName);
        soapParams.setMethodName(methodName);
        // Encoded with replaceSpecialDexAndEncode; replies go back through the paired
        // replaceSpecialDexAndDecode in commonRequest.
        soapParams.setCheckUserInfo(OaBaseTools.replaceSpecialDexAndEncode(userInfoStr));

        // A dialog opened here is closed in onSuccess. In both onFailure handlers it is closed
        // only when the callback is not a ServiceErrorCallback.
        if (soapParams.isShowLoadingFlag() && activityInterface != null) {
            activityInterface.showLoadingDialog(soapParams.getLoadingText());
        }
        commonRequest(serviceOperationName, serviceCallback, soapParams);
    }

    /**
     * Performs one SOAP call and interprets the outcome. Subclasses also call it directly with
     * fully prepared params for operations other than doClient, such as file upload and download.
     */
    protected void commonRequest(final String operationName, final ServiceCallback serviceCallback, final AbSoapParams soapParams) {
        AbSoapClient soapClient = new AbSoapClient(mContext);
        // The namespace is App.BASE_URL itself, and the WSDL address appends wsdlName to it.
        String wsdlUrl = App.BASE_URL + wsdlName;
        String nameSpace = App.BASE_URL;
        soapClient.call(wsdlUrl, nameSpace, operationName, soapParams,
                new AbSoapListener() {
                    @Override
                    public void onSuccess(int statusCode,
                            SoapObject resObj) {

                        if (soapParams.isShowLoadingFlag() && activityInterface != null) {
                            activityInterface.dismissLoadingDialog();
                        }
                        // The result lies in a property named after the operation with Return
                        // appended; for example, doClient is answered in doClientReturn.
                        Object resObjStr = resObj.getProperty(operationName + "Return");
                        try {
                            // In byte mode the property text is Base64-decoded and the byte array
                            // is passed on. A missing property gives setResult(null) with no error
                            // report.
                            if (soapParams.isReturnByteFlag()) {
                                LoggerUtil.e("resObj:" + resObjStr);
                                if (resObjStr != null) {
                                    serviceCallback.setResult(Base64.decode(resObjStr.toString(), Base64.DEFAULT));
                                } else {
                                    serviceCallback.setResult(null);
                                }
                            } else if (resObjStr != null) {
                                String infoStr = resObjStr == null ? null : resObjStr.toString();
                                // The reply text is decoded first and must then be a JSON object;
                                // a parse failure falls through to the JSONException handler
                                // below.
                                infoStr = OaBaseTools.replaceSpecialDexAndDecode(infoStr);
                                JSONObject resInfo = new JSONObject(infoStr);
                                String type = OaBaseTools.getJasonValue(resInfo, "type", "");
                                String info = null;
                                info = OaBaseTools.getJasonValue(resInfo, "info", null);
                                // A type of "0" is a server-reported error. A ServiceErrorCallback
                                // receives the info text; otherwise the screen shows it and gets
                                // onError, and setResult is not called.
                                if ("0".equals(type)) {
                                    if (serviceCallback instanceof ServiceErrorCallback) {
                                        ((ServiceErrorCallback) serviceCallback).onError(info);
                                    } else {
                                        if (activityInterface != null) {
                                            activityInterface.alert(info);
                                            activityInterface.onError();
                                        }
                                    }
                                } else if ("-1".equals(type)) {
                                    //账号异常退出
                                    if (activityInterface != null) {
                                        // Token failure: the screen is treated as an
                                        // OaBaseActivity and kicked off with the commonTokenFailed
                                        // message, and the callback is never invoked.
                                        OaBaseActivity kickOffActivity = (OaBaseActivity) activityInterface;
                                        kickOffActivity
                                                .kickOff(getMessage(R.string.commonTokenFailed));
                                    }
                                } else {
                                    // Any type other than "0" or "-1" counts as success, and the
                                    // raw info string is what the callback receives.
                                    serviceCallback.setResult(info);
                                }
                            } else if (showErrorFlag) {
                                if (serviceCallback instanceof ServiceErrorCallback) {
                                    ((ServiceErrorCallback) serviceCallback).onError(getMessage(R.string.commonGetDataFailed));
                                } else {
                                    if (activityInterface != null) {
                                        activityInterface.alert(R.string.commonGetDataFailed);
                                        activityInterface.onError();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();// 解析异常
                            // Bad JSON is handled exactly like a missing reply, including the
                            // dependence on showErrorFlag.
                            if (showErrorFlag) {
                                if (serviceCallback instanceof ServiceErrorCallback) {
                                    ((ServiceErrorCallback) serviceCallback).onError(getMessage(R.string.commonGetDataFailed));
                                } else {
                                    if (activityInterface != null) {
                                        activityInterface.alert(R.string.commonGetDataFailed);
                                        activityInterface.onError();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                            Throwable error) {
                        LoggerUtil.e(TAG, "statusCode====>" + statusCode);
                        LoggerUtil.e(TAG, "content====>" + content);
                        LoggerUtil.e(TAG, "error====>" + error.getMessage());
                        // A ServiceErrorCallback takes over all handling here, including the
                        // generic message, and the screen is not touched.
                        if (serviceCallback instanceof ServiceErrorCallback) {
                            ((ServiceErrorCallback) serviceCallback).onError(getMessage(R.string.commonGetDataFailed));
                        } else {
                            if (activityInterface != null) {
                                activityInterface.onError();
                            }
                            if (soapParams.isShowLoadingFlag() && activityInterface != null) {
                                activityInterface.dismissLoadingDialog();
                            }

                            // Both branches alert the raw content, so status 600 and every other
                            // code are shown the same way.
                            if (statusCode == 600) {// 服务器异常
                                if (activityInterface != null) {
                                    activityInterface.alert(content);
                                }
                            } else {
                                if (activityInterface != null) {
                                    activityInterface.alert(content);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, SoapFault error) {
                        LoggerUtil.e(TAG, "statusCode====>" + statusCode);
                        LoggerUtil.e(TAG, "fault====>" + error.getMessage());
                        // Unlike transport failures, a ServiceErrorCallback receives null here
                        // instead of a message.
                        if (serviceCallback instanceof ServiceErrorCallback) {
                            ((ServiceErrorCallback) serviceCallback).onError(null);
                        } else {
                            if (activityInterface != null) {
                                activityInterface.onError();
                            }
                            if (soapParams.isShowLoadingFlag() && activityInterface != null) {
                                activityInterface.dismissLoadingDialog();
                            }

                            // A fault text beginning with "No such operation" gets the
                            // commonFailToRequestServer message. Any other fault is alerted as an
                            // OaSocketTimeoutException constructed with the argument 3.
                            if (error.getMessage().startsWith("No such operation")) {
                                // 未找到函数
                                if (activityInterface != null) {
                                    activityInterface.alert(R.string.commonFailToRequestServer);
                                }
                            } else {
                                if (activityInterface != null) {
                                    activityInterface.alert(new OaSocketTimeoutException(3));
                                }
                            }
                        }
                    }

                });
    }


    /**
     * 退出登录
     */
    public void logout() {
        // Sends one empty-string argument and ignores any result. Errors still reach the screen
        // because the callback is a plain ServiceCallback.
        AbSoapParams soapParams = new AbSoapParams();
        soapParams.addParam("");
        getString("mobileService", "logout", new ServiceCallback() {
            @Override
            public void setResult(Object object) {

            }
        }, soapParams);
    }

    /**
     * 获取文字消息
     *
     * @param resId ID
     * @return
     */
    protected String getMessage(int resId) {
        // Resolves resource text through SystemTitleUtil using the stored context.
        return SystemTitleUtil.message(mContext, resId);
    }
}
