/*
 * Drives the client side of a workflow item: it builds the form page URL, loads per-page init
 * data, decides which menu buttons appear, and turns a button tap into one of many service calls.
 * A tap enters doTrace with a TraceData whose link type names the action. getTraceActionButton
 * maps that type to a TraceActionButton whose flags gate the call, and any unmet precondition
 * hands control back to the activity through gotoPop or getEntityData. Once every gate passes, the
 * single-callback doTrace either shows a confirmation dialog or calls a private sender that
 * invokes an overload of TraceHandleService.doWork. Every service call is asynchronous, with
 * results relayed from a ServiceCallback to a ManagerCallback, often after JSON parsing, and the
 * navigation helpers chain a login check, an index lookup and a state check before handing an
 * Intent to the caller.
 */
package com.oa8000.trace.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.OaPubDateManager;
import com.oa8000.base.manager.ActivityManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.ManagerCallbackError;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.dialog.dialog.listener.OnBtnClickL;
import com.oa8000.component.dialog.dialog.widget.ActionSheetDialog;
import com.oa8000.component.dialog.dialog.widget.NormalInputDialog;
import com.oa8000.component.widget.ScrollWebView;
import com.oa8000.information.fragment.InformationBuiltFragment;
import com.oa8000.information.fragment.InformationDetailFragment;
import com.oa8000.meeting.fragment.MeetingDetailFragment;
import com.oa8000.meeting.fragment.MeetingSendFragment;
import com.oa8000.trace.activity.TraceDetailActivity;
import com.oa8000.trace.activity.TraceExternalModulesActivity;
import com.oa8000.trace.adapter.TraceMorePathChoiceAdapter;
import com.oa8000.trace.model.CreatTraceInstanceIndexDataModel;
import com.oa8000.trace.model.TraceDetailMoreModel;
import com.oa8000.trace.model.TraceForwardingModel;
import com.oa8000.trace.model.TraceInstanceIndexSimpleModel;
import com.oa8000.trace.model.TraceParentForwardModel;
import com.oa8000.trace.model.TraceParentUndertakeAlreadyReadViewHistoryModel;
import com.oa8000.trace.model.TracePathIndexModel;
import com.oa8000.trace.model.TraceTemplateDictPathListModel;
import com.oa8000.trace.model.TraceViewHistoryApplyerModel;
import com.oa8000.trace.model.TraceViewHistoryModel;
import com.oa8000.trace.model.TraceViewHistoryStepModel;
import com.oa8000.trace.model.TraceViewHistoryStepUserModel;
import com.oa8000.trace.proxy.TraceActivityInterface;
import com.oa8000.trace.proxy.TraceAddData;
import com.oa8000.trace.proxy.TraceBackData;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.proxy.TraceFreeData;
import com.oa8000.trace.proxy.TraceFreeOrderData;
import com.oa8000.trace.proxy.TraceHandleData;
import com.oa8000.trace.proxy.TraceStepSelectedData;
import com.oa8000.trace.proxy.TraceUserSelectData;
import com.oa8000.trace.proxy.actiondict.TraceActionButton;
import com.oa8000.trace.proxy.init.TraceActionInterface;
import com.oa8000.trace.proxy.init.TraceCreateInitData;
import com.oa8000.trace.proxy.init.TraceFinishInitData;
import com.oa8000.trace.proxy.init.TraceHandleInitData;
import com.oa8000.trace.proxy.init.TraceInitData;
import com.oa8000.trace.proxy.init.TraceMineInitData;
import com.oa8000.trace.proxy.init.TraceReadInitData;
import com.oa8000.trace.proxy.init.TraceViewOnlyInitData;
import com.oa8000.trace.proxy.init.TraceWaitInitData;
import com.oa8000.trace.service.TraceHandleService;
import com.oa8000.trace.service.TraceService;
import com.oa8000.trace.tracedetail.TraceDetailBottomMenu;
import com.oa8000.trace.tracedetail.viewbottom.TraceDetailViewBottomMenu;
import com.oa8000.util.VersionControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the optional web view, instances keep no per-action state: each flow method receives
 * the TraceData it works on, so one manager can serve successive taps. Navigation titles and the
 * forward-button rank checks also read the static TraceGlobalInfo.traceMark, so those results
 * depend on whatever value is stored there when they run.
 */
public class TraceFlowManager extends OaBaseManager implements TraceActionInterface {
    /**
     * 事务处理服务层
     */
    private TraceHandleService handleService;

    /**
     * 事务处理服务层
     */
    private TraceService traceService;

    /**
     * 事务处理页面 ScrollWebView
     */
    protected ScrollWebView traceWebView;

    public TraceFlowManager(Context context) {
        super(context);
        // Both services are built from the inherited mContext. handleService serves almost every
        // request here, while traceService is used only by doHandOut and doBatchRead.
        handleService = new TraceHandleService(mContext);
        traceService = new TraceService(mContext);
    }

    /**
     * 设置事务处理 WebView
     *
     * @param traceWebView WebView
     */
    public void setTraceWebView(ScrollWebView traceWebView) {
        // Only the cancel branch of the submit confirmation dialog reads this web view. If it was
        // never set, cancelling skips both the JS signature reset and the clearing of the mind
        // flag and commit code.
        this.traceWebView = traceWebView;
    }

    /**
     * 依据tracePageMark取得事务处理页面的URL
     *
     * @param traceInstanceIndexId Id
     * @param tracePageMark        页面类型
     * @return String
     */
    public String getTraceUrlByPage(String traceInstanceIndexId, int tracePageMark, boolean html5Flag) {
        // Builds the form page URL without a template id, concatenating each value as given, and
        // html5Flag adds &html5Flag=true only when true. Example: id abc, mark 2 and flag false
        // give BASE_DOMAIN +
        // /OAapp/jsp/trace/httraceformshow.jsp?traceInstanceIndexId=abc&checkUserInfo=<encoded
        // user>&tracePageMark=2.
        return new StringBuffer(App.BASE_DOMAIN).append("/OAapp/jsp/trace/httraceformshow.jsp?")
                .append("traceInstanceIndexId=").append(traceInstanceIndexId)
                .append("&checkUserInfo=").append(App.userInfo.getEncodeUserInfoStr())
                .append("&tracePageMark=").append(tracePageMark)
                .append(html5Flag ? "&html5Flag=true" : "").toString();
    }

    public String getTraceUrlByPage(String traceInstanceIndexId, String traceTemplateDictId, String initDataCode, int tracePageMark, boolean html5Flag) {
        // Keeps the same fixed parameter order as the shorter overload, with traceTemplateDictId
        // inserted after the instance id, so the two URLs differ only by the added pairs.
        StringBuffer buffer = new StringBuffer(App.BASE_DOMAIN);
        buffer.append("/OAapp/jsp/trace/httraceformshow.jsp?");
        buffer.append("traceInstanceIndexId=");
        buffer.append(traceInstanceIndexId);
        buffer.append("&traceTemplateDictId=");
        buffer.append(traceTemplateDictId);
        buffer.append("&checkUserInfo=");
        buffer.append(App.userInfo.getEncodeUserInfoStr());
        buffer.append("&tracePageMark=");
        buffer.append(tracePageMark);
        buffer.append(html5Flag ? "&html5Flag=true" : "");

        // initDataCode is the only optional pair: OaBaseTools.isNotEmpty keeps a null or empty
        // code out of the URL entirely instead of appending an empty value.
        if (OaBaseTools.isNotEmpty(initDataCode)) {
            buffer.append("&initDataCode=" + initDataCode);
        }

        return buffer.toString();
    }

    /**
     * 取得办理记录 list
     *
     * @param traceInstanceIndexId
     */
    public void getTraceTranspondViewHistoryList(String traceInstanceIndexId, final ManagerCallback callback) {

        // The seven empty strings leave the service's remaining arguments blank. The response is
        // parsed as a list of TraceParentForwardModel, and only the page list of its first element
        // is handed on.
        handleService.getTraceTranspondViewHistoryList(traceInstanceIndexId, "", "", "", "", "", "", "", new ServiceCallback() {
            @Override
            public void setResult(Object result) {
                List<TraceParentForwardModel> forwardList = null;
                List<TraceForwardingModel> pageList = null;
                LoggerUtil.e("result123456789" + result);
                forwardList = OaBaseTools.jsonToArrayList(result.toString(), TraceParentForwardModel.class);
                for (int i = 0; forwardList != null && i < forwardList.size(); i++) {
                    LoggerUtil.e("forwardList.get(i);" + forwardList.get(i));
                    LoggerUtil.e("forwardList.get(i)+++;" + forwardList.get(i).getPageList());
                }
                // A null or empty parsed list, or a first element without a page list, falls
                // through to a new empty LinkedList, so the callback always receives a non-null
                // list.
                if (forwardList != null && !forwardList.isEmpty()) {
                    pageList = forwardList.get(0).getPageList();
                }
                if (pageList == null) {
                    pageList = new LinkedList<TraceForwardingModel>();
                }

                //设置事务划转数据到页面
                callback.setResult(pageList);
            }
        });
    }

    /**
     * 取前事务划转
     *
     * @param traceInstanceIndexId
     */
    public void doTraceTranspondWithdraw(String traceInstanceIndexId, final ManagerCallback callback) {
        // Passes the raw service result straight through. The second argument is always an empty
        // string here.
        handleService.doTraceTranspondWithdraw(traceInstanceIndexId, "", new ServiceCallback() {
            @Override
            public void setResult(Object result) {
                callback.setResult(result);
            }
        });
    }

    /**
     * 依据事务个性化模板字典获取可用的路径列表
     *
     * @param callback
     * @param traceTemplateDictId
     */
    public void getTraceTemplateDictPathList(final ManagerCallbackError callback, final String traceTemplateDictId, final int traceMark, final String agentUserId, final String otherData) {
        // Chooses the key sent to the path-list service. Trace marks from 100 to 199 replace the
        // template dictionary id with the mark's decimal text, so traceMark 150 sends "150", while
        // any other mark, such as 203, sends traceTemplateDictId unchanged. The original
        // traceTemplateDictId is still the one used later when an instance is created.
        String dictIdForService = traceTemplateDictId;
        if (traceMark >= 100 && traceMark < 200) {
            //信息模块使用trace_mark代替模板字典Id
            dictIdForService = String.valueOf(traceMark);
        }
        handleService.getTraceTemplateDictPathList(new ServiceCallback() {
            @Override
            public void setResult(Object result) {
                LoggerUtil.e("=====>>>" + result.toString());
                TraceTemplateDictPathListModel traceTemplateDictPathListModel = OaBaseTools.toBean(result.toString(), TraceTemplateDictPathListModel.class);
                // The callback contract is three-way: zero paths reports the no-path message
                // through errorCallBack; exactly one path creates the instance at once and reports
                // its id through setResult; two or more paths hand the raw path array to other so
                // the caller can let the user choose.
                if (traceTemplateDictPathListModel.getPathCount() == 0) {
                    callback.errorCallBack(getMessage(R.string.traceNoPathRemind));
                } else if (traceTemplateDictPathListModel.getPathCount() == 1) {
                    // The first element is cast to TracePathIndexModel, so getPathJsonAry must
                    // hold that type. Its path id feeds doCreatTraceInstanceIndexData together
                    // with the original template id, the agent user and the extra data.
                    TracePathIndexModel tracePathIndexModel = (TracePathIndexModel) traceTemplateDictPathListModel.getPathJsonAry().get(0);
                    final String pathIndexId = tracePathIndexModel.getTracePathIndexId();
                    doCreatTraceInstanceIndexData(new ManagerCallback<String>() {
                        @Override
                        public void setResult(String traceInstanceIndexId) {
                            LoggerUtil.e("traceInstanceIndexId=====>>>" + traceInstanceIndexId);
                            callback.setResult(traceInstanceIndexId);
                        }
                    }, traceTemplateDictId, pathIndexId, agentUserId, otherData);
                } else {
                    callback.other(traceTemplateDictPathListModel.getPathJsonAry());
                }
            }
        }, dictIdForService, "", "");
    }

    /**
     * 依据PathId创建事务实例索引
     *
     * @param traceTemplateDictId
     * @param pathIndexId
     */
    public void doCreatTraceInstanceIndexData(final ManagerCallback callback, String traceTemplateDictId, String pathIndexId, final String agentUserId, final String otherData) {
        handleService.getCreatTraceInstanceIndexData(new ServiceCallback() {
            @Override
            public void setResult(Object result) {
                System.out.println("=====>>>" + result.toString());

                // Maps the service JSON to CreatTraceInstanceIndexDataModel and reports only its
                // traceInstanceIndexId string; the rest of the model is discarded.
                CreatTraceInstanceIndexDataModel traceInstanceIndexDataModel = OaBaseTools.toBean(result.toString(), CreatTraceInstanceIndexDataModel.class);
                String traceInstanceIndexId = traceInstanceIndexDataModel.getTraceInstanceIndexId();
                callback.setResult(traceInstanceIndexId);

            }
        }, traceTemplateDictId, pathIndexId, agentUserId, otherData);
    }

    /**
     * 依据tracePageMark取得事务进行相关初始化操作
     *
     * @param callback
     */
    public void getTraceInitDataByTracePageMark(final ManagerCallback callback, final String traceInstanceIndexId, final int tracePageMark, String userId) {
        // Picks a service call by page mark and shares one response handler among all of them. A
        // page mark outside 0–4, 6 and 8 makes no request, so the callback is never invoked for
        // it.
        LoggerUtil.e("init tracePageMark:" + tracePageMark);
        ServiceCallback serviceCallback = new ServiceCallback<String>() {
            @Override
            public void setResult(String obj) {
                LoggerUtil.e("init result:" + obj);
                TraceInitData traceInitData = null;
                String jasonValue = null;
                String fileName = null;
                try {
                    // The response is parsed once here to check errorFlg and to pull file names.
                    // When errorFlg is 1, the current activity shows alertMsg and the handler
                    // returns without calling the callback.
                    JSONObject jsonObjectObj = new JSONObject(obj);
                    //判断是否取得业务数据错误
                    int errorFlg = OaBaseTools.getJasonIntValue(jsonObjectObj, "errorFlg");
                    if (errorFlg == 1) {
                        OaBaseActivity currentActivity = ActivityManager.getInstance().getCurrentActivity();
                        currentActivity.alert(OaBaseTools.getJasonValue(jsonObjectObj, "alertMsg"));
                        return;
                    }
                    String officeJso = OaBaseTools.getJasonValue(jsonObjectObj, "officeJso");
                    // officeJso is passed through replaceSpecialDexAndDecode before it is parsed;
                    // openFileName and fileName are read from the result and are later copied onto
                    // the init data.
                    String replaceJason = OaBaseTools.replaceSpecialDexAndDecode(officeJso);
                    JSONObject officeJsoObj = new JSONObject(replaceJason);
                    jasonValue = OaBaseTools.getJasonValue(officeJsoObj, "openFileName");
                    fileName = OaBaseTools.getJasonValue(officeJsoObj, "fileName");
                    //移除模板及表单相关的字段
                    if (jsonObjectObj.opt("traceTemplateHtml") != null) {
                        jsonObjectObj.remove("traceTemplateHtml");
                    }
                    if (jsonObjectObj.opt("contentMemo") != null) {
                        jsonObjectObj.remove("contentMemo");
                    }
                    if (jsonObjectObj.opt("contentMemoAfter") != null) {
                        jsonObjectObj.remove("contentMemoAfter");
                    }
                    if (jsonObjectObj.opt("formData") != null) {
                        jsonObjectObj.remove("formData");
                    }
                    if (jsonObjectObj.opt("fieldDefine") != null) {
                        jsonObjectObj.remove("fieldDefine");
                    }
                    // Rewriting obj without the template, content and form fields means the bean
                    // mapping below works on the reduced JSON. If a JSONException is thrown
                    // anywhere in this block, obj keeps the unmodified response and any file name
                    // not yet read stays null.
                    obj = jsonObjectObj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Maps the trimmed JSON onto the init-data subclass for the page. Marks 0 to 3
                // record the page mark on the bean, while 4, 6 and 8 leave whatever the bean
                // mapping produced.
                switch (tracePageMark) {
                    case 0:
                        //初始化 创建页面初始化数据
                        traceInitData = OaBaseTools.toBean(obj, TraceCreateInitData.class);
                        traceInitData.setTracePageMark(tracePageMark);
                        try {
                            JSONObject object = new JSONObject(obj);
                            boolean mustWriteMindFlg = OaBaseTools.getJasonBooleanValue(object, "mustWriteMindFlg");
                            // getJSONObject throws when rankInfo is absent, which skips both
                            // setters below. The write-mind flag is true only when
                            // rankInfo.writeMindStr is non-empty, while mustWriteMindFlg comes
                            // straight from the top-level field. The wait page repeats this exact
                            // logic.
                            JSONObject rankInfoJson = object.getJSONObject("rankInfo");
                            boolean writeMind = OaBaseTools.isNotEmpty(OaBaseTools.getJasonValue(rankInfoJson, "writeMindStr"));
                            traceInitData.setWriteMindFlag(writeMind);
                            traceInitData.setMustWriteMindFlag(mustWriteMindFlg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        //我的界面初始化 我的页面初始化数据
                        traceInitData = OaBaseTools.toBean(obj, TraceMineInitData.class);
                        traceInitData.setTracePageMark(tracePageMark);
                        break;
                    case 2:
                        //待办件页面初始化 待办件页面初始化数据
                        traceInitData = OaBaseTools.toBean(obj, TraceWaitInitData.class);
                        traceInitData.setTracePageMark(tracePageMark);
                        //是否必须填写办理意见
                        try {
                            JSONObject object = new JSONObject(obj);
                            boolean mustWriteMindFlg = OaBaseTools.getJasonBooleanValue(object, "mustWriteMindFlg");
                            JSONObject rankInfoJson = object.getJSONObject("rankInfo");
                            boolean writeMind = OaBaseTools.isNotEmpty(OaBaseTools.getJasonValue(rankInfoJson, "writeMindStr"));
                            traceInitData.setWriteMindFlag(writeMind);
                            traceInitData.setMustWriteMindFlag(mustWriteMindFlg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        // 已办件页面初始化 已办件页面初始化数据
                        traceInitData = OaBaseTools.toBean(obj, TraceFinishInitData.class);
                        traceInitData.setTracePageMark(tracePageMark);
                        break;
                    case 4:
                        //办理界面初始化 事务处理页面初始化数据
                        traceInitData = OaBaseTools.toBean(obj, TraceHandleInitData.class);
                        break;
                    case 6:
                        //阅读页面初始化数据
                        traceInitData = OaBaseTools.toBean(obj, TraceReadInitData.class);
                        break;
                    case 8:
                        //查看页面 初始化只读数据
                        traceInitData = OaBaseTools.toBean(obj, TraceViewOnlyInitData.class);
                        break;
                }

                // 设置初始化数据
                if (traceInitData != null) {
                    // File names are applied after the switch so every page type gets them. When
                    // no init data was built, nothing is delivered.
                    traceInitData.setOpenFileName(jasonValue);
                    traceInitData.setFileName(fileName);
                    callback.setResult(traceInitData);
                }
            }
        };
        switch (tracePageMark) {
            case 0:
                //初始化 创建页面初始化数据
                handleService.getTraceInitDataForCreat(serviceCallback, traceInstanceIndexId, userId);
                break;
            case 1:
                //我的界面初始化 我的页面初始化数据
                handleService.getTraceInitDataForMe(serviceCallback, traceInstanceIndexId, userId);
                break;
            case 2:
                //待办件页面初始化 待办件页面初始化数据
                handleService.getTraceInitDataForWait(serviceCallback, traceInstanceIndexId, userId);
                break;
            case 3:
                // 已办件页面初始化 已办件页面初始化数据
                handleService.getTraceInitDataForFinish(serviceCallback, traceInstanceIndexId, userId);
                break;
            case 4:
                //办理界面初始化 事务处理页面初始化数据
                handleService.getTraceInitDataForHandle(serviceCallback, traceInstanceIndexId, userId);
                break;
            case 6:
                //阅读页面初始化数据
                handleService.getTraceInitDataForRead(serviceCallback, traceInstanceIndexId, userId);
                break;
            case 8:
                //查看页面 初始化只读数据
                handleService.getTraceInitDataForViewOnly(serviceCallback, traceInstanceIndexId, userId);
                break;
        }
    }

    /**
     * 事务具体处理判断
     *
     * @param callbackImp 回调
     * @param activity    事务处理Activity
     * @param traceData   事务处理所需数据
     */
    public void doTrace(TraceHandleManagerCallbackImp callbackImp, TraceActivityInterface activity, TraceData traceData, TraceInitData traceInitData) {
        // Gatekeeper for a tapped action. Checks run in a fixed order, and each failing one hands
        // control to the activity and returns: missing button config, login check, role choice,
        // process setup, required opinion, extra popup data, form or external data, and instance
        // index. The action is dispatched only when all of them pass. Because the state, role and
        // write-mind values are written onto traceData as the checks proceed, a later call with
        // the same object already carries them.
        LoggerUtil.e("------------------FlowManager traceData start-------------------");
        LoggerUtil.e("getCommitCode===>" + traceData.getCommitCode());
        LoggerUtil.e("getLinkType===>" + traceData.getLinkType());
        LoggerUtil.e("isReadyForServiceFlag===>" + traceData.isReadyForServiceFlag());
        LoggerUtil.e("getTracePageMark===>" + traceData.getTracePageMark());
        LoggerUtil.e("getDetailRemarkForSave===>" + traceData.getDetailRemarkForSave());
        LoggerUtil.e("getExternalModulesDataJsonStr===>" + traceData.getExternalModulesDataJsonStr());
        LoggerUtil.e("getFileListJson===>" + traceData.getFileListJson());
        LoggerUtil.e("getOlderUpdateTime===>" + traceData.getOlderUpdateTime());
        LoggerUtil.e("getOtherData===>" + traceData.getOtherData());
        LoggerUtil.e("getOtherInstanceView===>" + traceData.getOtherInstanceView());
        LoggerUtil.e("getRealUserRole===>" + traceData.getRealUserRole());
        LoggerUtil.e("getRemark===>" + traceData.getRemark());
        LoggerUtil.e("getTraceInstanceIndexId===>" + traceData.getTraceInstanceIndexId());
        LoggerUtil.e("getState===>" + traceData.getState());
        LoggerUtil.e("getDetailMark===>" + traceData.getDetailMark());

        LoggerUtil.e("fileList===>" + OaBaseTools.toJson(traceInitData.getFileListJson()));
        LoggerUtil.e("isSetPathFlag===>" + traceData.isSetPathFlag());


        //设置用户使用新的文件列表
        //只传带删除标识的附件
        List<FileModel> fileModels = new ArrayList<>();

        // Only attachments marked for deletion are forwarded. fileModels collects each FileModel
        // whose isDeleteFlg is true and is then serialised into traceData, replacing the file list
        // it held. When there are no init files, or none is flagged, an empty list is serialised.
        if (traceInitData.getFileListJson() != null && !traceInitData.getFileListJson().isEmpty()) {
            fileModels.clear();
            for (int i = 0; i < traceInitData.getFileListJson().size(); i++) {
                FileModel fileModel = traceInitData.getFileListJson().get(i);
                if (fileModel.isDeleteFlg()) {
                    fileModels.add(fileModel);
                }
            }
        }


        traceData.setFileListJson(OaBaseTools.toJson(fileModels));

        // 根据 LinkType 获取 TraceActionButton
        TraceActionButton button = getTraceActionButton(traceData, traceInitData);
        // A null button means the link type has no config in getTraceActionButton, for example
        // UNDERTAKEREADING from getYesButtonModel, or UNDERTAKE outside the wait page. The
        // activity then receives the link type itself as the popup tag.
        if (button == null) {
            //没有对应按钮配置时跳转弹出页面
            activity.gotoPop(traceData.getLinkType(), traceData);
            return;
        }
        //需要检查登陆状态并且未登陆的情况
        if (button.isCheckLogInFlag() && !traceData.isCheckedLoginFlag()) {
            // The login gate is passed once traceData.isCheckedLoginFlag is true.
            // getTraceActionButton raises the button's check flag for wait-page actions when the
            // init data's isCheckLogIn is true.
            activity.gotoPop("CHECKLOGIN", traceData);
            return;
        }

        LoggerUtil.e("isWriteMindFlag===>" + button.isWriteMindFlag());
        LoggerUtil.e("------------------FlowManager traceData end-------------------");

        // 状态设置
        traceData.setState(button.getState());


        // 角色选择判断
        if (traceData.getTraceUserRoleList() != null && !traceData.getTraceUserRoleList().isEmpty()) {
            // A single role wins outright and overwrites any earlier realUserRole. With several
            // roles and none chosen, the button decides between asking the user and falling back
            // to selectRoleId, then defaultRoleId. Example: roles [A, B], realUserRole null, no
            // selection required and selectRoleId null, so defaultRoleId is used.
            if (traceData.getTraceUserRoleList().size() == 1) {
                //如果有且只有一个角色.直接设置角色Id
                traceData.setRealUserRole(traceData.getTraceUserRoleList().get(0).getRoleId());
            } else if (traceData.getRealUserRole() == null) {
                //角色列表里有多个角色，但用户没有选择时
                if (button.isNeedSelectRoleFlag() == true) {
                    //并且需要用户选择的情况
                    activity.gotoPop("SELECTROLE", traceData);
                    return;
                } else {
                    //使用选中角色，没有选中时使用默认角色Id
                    traceData.setRealUserRole(traceData.getSelectRoleId() != null ? traceData.getSelectRoleId() : traceData.getDefaultRoleId());
                }
            }
        }

        // 设置流程判断
        if (button.isSetPathFlag() == true && traceData.isSetPathFlag() != true) {
            // 如果点击按钮时需要设置流程但未设置流程
            activity.alert(R.string.tracePleaseSetProcess);
            // The popup receives a TraceFreeOrderData wrapping traceData rather than traceData
            // itself, so the process-setup screen works on the free-order subtype.
            activity.gotoPop("SETPROCESS", new TraceFreeOrderData(traceData));
            return;
        }

        // 办理意见填入判断
        if (button.isMustWriteMindFlag() == true && OaBaseTools.isEmpty(traceData.getRemark())) {
            // An opinion counts as missing when OaBaseTools.isEmpty(remark) is true. The alert is
            // shown before the MIND popup opens.
            activity.alert(R.string.tracePleaseWritOpinion);
            activity.gotoPop("MIND", traceData);
            return;
        }

        // 所有特殊数据是否存在判断
        if (button.isNeedGoToPopFlag() == true && !traceData.isReadyForServiceFlag()) {
            // isReadyForServiceFlag tells whether the popup tied to this link type has already
            // supplied its data; while it is false, the popup for the link type is opened again
            // and nothing is sent.
            activity.gotoPop(traceData.getLinkType(), traceData);
            return;
        }

        // 是否显示办理意见
        traceData.setWriteMindFlag(button.isWriteMindFlag());


        // Marks 0–3 test commitCode and the HTML flag, while other marks test
        // externalModulesDataJsonStr. In both cases, only buttons with the commit-data flag ask
        // the activity for entity data, and the call stops there.
        if (traceInitData.getTraceMark() == 0 || traceInitData.getTraceMark() == 1
                || traceInitData.getTraceMark() == 2 || traceInitData.getTraceMark() == 3) {
            //803之后是否由html处理外部数据 默认是 true
            boolean isHtmlFlag = true;
            // When get803VersionRank is false the HTML flag stays true. Otherwise it comes from
            // the init data, and a false value skips the entity-data request for marks 0–3
            // entirely.
            if (VersionControl.get803VersionRank()) {
                isHtmlFlag = traceInitData.isHtmlFlg();
            }
            //打印日志
            System.out.println("=============isHtmlFlg>" + isHtmlFlag);
            System.out.println("=============traceData.getCommitCode()>" + traceData.getCommitCode());
            System.out.println("=============button.isCommitDataFlag()>" + button.isCommitDataFlag());
            System.out.println("=============traceData.getExternalModulesDataJsonStr()>" + traceData.getExternalModulesDataJsonStr());

            // 是否已提交表单数据
            if (isHtmlFlag && traceData.getCommitCode() == null && button.isCommitDataFlag()) {
                // 是否提交数据
                activity.getEntityData(traceData);
                return;
            }
        } else {
            // 是否已取得外部模块数据
            if (button.isCommitDataFlag() && traceData.getExternalModulesDataJsonStr() == null) {
                // 是否提交数据
                activity.getEntityData(traceData);
                return;
            }
        }

        // 是否取得事务实例数据索引
        if (traceData.getTraceInstanceIndexId() == null) {
            // Checked last, after any entity data has been requested, so the GETINDEXID popup
            // opens only when every other requirement is met.
            activity.gotoPop("GETINDEXID", traceData);
            return;
        }

        // 可以处理事务
        doTrace(callbackImp, traceData);
    }

    //防重复点击
    public void doTrace(TraceHandleManagerCallbackImp callbackImp, TraceActivityInterface activity, TraceData traceData, TraceInitData traceInitData, final TraceDetailActivity.ClickNoRepeatCallback callback) {
        // Runs the same checks as the four-argument doTrace, plus a ClickNoRepeatCallback whose
        // canClick re-enables the tapped button. canClick runs before every gotoPop return and
        // before the final dispatch; the two getEntityData returns do not call it.
        LoggerUtil.e("------------------FlowManager traceData start-------------------");
        LoggerUtil.e("getCommitCode===>" + traceData.getCommitCode());
        LoggerUtil.e("getLinkType===>" + traceData.getLinkType());
        LoggerUtil.e("isReadyForServiceFlag===>" + traceData.isReadyForServiceFlag());
        LoggerUtil.e("getTracePageMark===>" + traceData.getTracePageMark());
        LoggerUtil.e("getDetailRemarkForSave===>" + traceData.getDetailRemarkForSave());
        LoggerUtil.e("getExternalModulesDataJsonStr===>" + traceData.getExternalModulesDataJsonStr());
        LoggerUtil.e("getFileListJson===>" + traceData.getFileListJson());
        LoggerUtil.e("getOlderUpdateTime===>" + traceData.getOlderUpdateTime());
        LoggerUtil.e("getOtherData===>" + traceData.getOtherData());
        LoggerUtil.e("getOtherInstanceView===>" + traceData.getOtherInstanceView());
        LoggerUtil.e("getRealUserRole===>" + traceData.getRealUserRole());
        LoggerUtil.e("getRemark===>" + traceData.getRemark());
        LoggerUtil.e("getTraceInstanceIndexId===>" + traceData.getTraceInstanceIndexId());
        LoggerUtil.e("getState===>" + traceData.getState());
        LoggerUtil.e("getDetailMark===>" + traceData.getDetailMark());

        LoggerUtil.e("fileList===>" + OaBaseTools.toJson(traceInitData.getFileListJson()));
        LoggerUtil.e("isSetPathFlag===>" + traceData.isSetPathFlag());


        //设置用户使用新的文件列表
        //只传带删除标识的附件
        List<FileModel> fileModels = new ArrayList<>();

        if (traceInitData.getFileListJson() != null && !traceInitData.getFileListJson().isEmpty()) {
            fileModels.clear();
            for (int i = 0; i < traceInitData.getFileListJson().size(); i++) {
                FileModel fileModel = traceInitData.getFileListJson().get(i);
                if (fileModel.isDeleteFlg()) {
                    fileModels.add(fileModel);
                }
            }
        }


        traceData.setFileListJson(OaBaseTools.toJson(fileModels));

        // 根据 LinkType 获取 TraceActionButton
        TraceActionButton button = getTraceActionButton(traceData, traceInitData);
        if (button == null) {
            //没有对应按钮配置时跳转弹出页面
            //重置按钮事件
            callback.canClick();
            activity.gotoPop(traceData.getLinkType(), traceData);
            return;
        }
        //需要检查登陆状态并且未登陆的情况
        if (button.isCheckLogInFlag() && !traceData.isCheckedLoginFlag()) {
            //重置按钮事件
            callback.canClick();
            activity.gotoPop("CHECKLOGIN", traceData);
            return;
        }

        LoggerUtil.e("isWriteMindFlag===>" + button.isWriteMindFlag());
        LoggerUtil.e("------------------FlowManager traceData end-------------------");

        // 状态设置
        traceData.setState(button.getState());


        // 角色选择判断
        if (traceData.getTraceUserRoleList() != null && !traceData.getTraceUserRoleList().isEmpty()) {
            if (traceData.getTraceUserRoleList().size() == 1) {
                //如果有且只有一个角色.直接设置角色Id
                traceData.setRealUserRole(traceData.getTraceUserRoleList().get(0).getRoleId());
            } else if (traceData.getRealUserRole() == null) {
                //角色列表里有多个角色，但用户没有选择时
                if (button.isNeedSelectRoleFlag() == true) {
                    //重置按钮事件
                    callback.canClick();
                    //并且需要用户选择的情况
                    activity.gotoPop("SELECTROLE", traceData);
                    return;
                } else {
                    //使用选中角色，没有选中时使用默认角色Id
                    traceData.setRealUserRole(traceData.getSelectRoleId() != null ? traceData.getSelectRoleId() : traceData.getDefaultRoleId());
                }
            }
        }

        // 设置流程判断
        if (button.isSetPathFlag() == true && traceData.isSetPathFlag() != true) {
            // 如果点击按钮时需要设置流程但未设置流程
            activity.alert(R.string.tracePleaseSetProcess);
            TraceFreeOrderData traceFreeOrderData = new TraceFreeOrderData(traceData);
            //重置按钮事件
            callback.canClick();
            activity.gotoPop("SETPROCESS", traceFreeOrderData);
            return;
        }

        // 办理意见填入判断
        if (button.isMustWriteMindFlag() == true && OaBaseTools.isEmpty(traceData.getRemark())) {
            //重置按钮事件
            callback.canClick();
            activity.alert(R.string.tracePleaseWritOpinion);
            activity.gotoPop("MIND", traceData);
            return;
        }

        // 所有特殊数据是否存在判断
        if (button.isNeedGoToPopFlag() == true && !traceData.isReadyForServiceFlag()) {
            //重置按钮事件
            callback.canClick();
            activity.gotoPop(traceData.getLinkType(), traceData);
            return;
        }

        // 是否显示办理意见
        traceData.setWriteMindFlag(button.isWriteMindFlag());


        if (traceInitData.getTraceMark() == 0 || traceInitData.getTraceMark() == 1
                || traceInitData.getTraceMark() == 2 || traceInitData.getTraceMark() == 3) {
            //803之后是否由html处理外部数据 默认是 true
            boolean isHtmlFlag = true;
            if (VersionControl.get803VersionRank()) {
                isHtmlFlag = traceInitData.isHtmlFlg();
            }
            //打印日志
            System.out.println("=============isHtmlFlg>" + isHtmlFlag);
            System.out.println("=============traceData.getCommitCode()>" + traceData.getCommitCode());
            System.out.println("=============button.isCommitDataFlag()>" + button.isCommitDataFlag());
            System.out.println("=============traceData.getExternalModulesDataJsonStr()>" + traceData.getExternalModulesDataJsonStr());

            // 是否已提交表单数据
            if (isHtmlFlag && traceData.getCommitCode() == null && button.isCommitDataFlag()) {
                // 是否提交数据
                activity.getEntityData(traceData);
                return;
            }
        } else {
            // 是否已取得外部模块数据
            if (button.isCommitDataFlag() && traceData.getExternalModulesDataJsonStr() == null) {
                // 是否提交数据
                activity.getEntityData(traceData);
                return;
            }
        }

        // 是否取得事务实例数据索引
        if (traceData.getTraceInstanceIndexId() == null) {
            //重置按钮事件
            callback.canClick();
            activity.gotoPop("GETINDEXID", traceData);
            return;
        }

        // 可以处理事务
        //重置按钮事件
        callback.canClick();

        // canClick runs just before dispatch, so the button is already enabled again while the
        // confirmation dialog or the service request that follows is pending.
        doTrace(callbackImp, traceData);
    }

    /**
     * Asks the user to confirm a submitting action before any request is made. Yes dispatches on
     * the link type to the matching sender. No, when a web view is set, calls deleteSignForTrace
     * in the page and clears writedMindFlag and commitCode, so a retried tap for marks 0–3
     * requests form data again through getEntityData.
     */
    private void confirmAndFinish(final ManagerCallback callback, final TraceData traceData) {
        System.out.println("============traceData.getLinkType()>" + traceData.getLinkType());
        final DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.setMessage(getMessage(R.string.traceSubmitConfirm));
        deleteDialog.setCancelable(true);
        deleteDialog.setNoOnclickListener(getMessage(R.string.myCancel), new DeleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                if (traceWebView != null) {
                    // post runs the JS call and the flag reset on the web view's thread, so the
                    // flags on traceData are cleared when the runnable runs, not at the moment the
                    // button is pressed.
                    traceWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            traceWebView.loadUrl("javascript:deleteSignForTrace();");
                            traceData.setWritedMindFlag(false);
                            traceData.setCommitCode(null);
                        }
                    });
                }
            }
        });
        deleteDialog.setYesOnclickListener(getMessage(R.string.commonSure), new DeleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Only the fourteen types from doTrace's confirmation group reach here. The seven
                // wait-page approval types share one sender, chosen by isFreeOrderPathFlg, while
                // the others map one to one.
                switch (traceData.getLinkType()) {
                    case "SEND":
                        doCreatSendTrace(callback, traceData);
                        break;
                    case "FREETRACESEND":
                        doCreateSendFreeOrderTrace(callback, traceData);
                        break;
                    case "YES":
                    case "NO":
                    case "READ":
                    case "CHECKOVER":
                    case "ADDPATHIDEA":
                    case "ADDPATHIDEAAFTER":
                    case "YESNOSIGNTRACE":
                        if (traceData.isFreeOrderPathFlg()) {
                            doWaitingSendTraceForFreeOrderTrace(callback, traceData);
                        } else {
                            doWaitingSendTrace(callback, traceData);
                        }
                        break;
                    case "FINISH":
                        doWaitingFinishFreePath(callback, traceData);
                        break;
                    case "YESFORUNDERTAKE":
                    case "YESFORUNDERTAKENOTTRACE":
                        doWaitingHandleGoOnNextStep(callback, traceData);
                        break;
                    case "CANCELAPPLY":
                        doMeCancelMyTrace(callback, traceData);
                        break;
                    case "REVOKE":
                        doFinishBackTrace(callback, traceData);
                        break;
                    default:
                        break;
                }
            }
        });
        deleteDialog.show();
    }

    /**
     * 事务具体处理
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    @Override
    public void doTrace(ManagerCallback callback, TraceData traceData) {
        // Dispatcher reached once all checks in the four- or five-argument doTrace pass, or
        // directly through the interface. Fourteen submitting types go through confirmAndFinish,
        // and the rest call their sender at once. Several senders cast traceData to a subtype
        // (TraceFreeData, TraceUserSelectData, TraceStepSelectedData, TraceAddData,
        // TraceHandleData or TraceFreeOrderData), so those link types need that subtype. Unlisted
        // types, including YESFORFREEFLG, SETPROCESS and MODIFYPROCESS, do nothing.
        LoggerUtil.e("linkedType:" + traceData.getLinkType());
        switch (traceData.getLinkType()) {
            case "SEND":
            case "FREETRACESEND":
            case "YES":
            case "NO":
            case "READ":
            case "CHECKOVER":
            case "ADDPATHIDEA":
            case "ADDPATHIDEAAFTER":
            case "YESNOSIGNTRACE":
            case "FINISH":
            case "YESFORUNDERTAKE":
            case "YESFORUNDERTAKENOTTRACE":
            case "CANCELAPPLY":
            case "REVOKE":
                System.out.println("===============???>");
                // 弹出是否提交确认页面
                confirmAndFinish(callback, traceData);
                break;
            case "NEXTTRACEMAN":
                // 选择指定的下步办理人
                doCreatAndWaitingSendSelectUser(callback, traceData);
                break;
            case "CONCURRENT":
                // 选择并行路径
                doCreatAndWaitingSelectStep(callback, traceData);
                break;
            // 保存
            case "SAVE":
                doCreatSaveTrace(callback, traceData);
                break;
            case "FREEORDERSAVE":
                // 保存自由流
                doCreateSaveFreeOrderTrace(callback, traceData);
                break;
            case "BACKBEFORE":
                // 取得退回路径信息
                getTracePathMessageForPhone(callback, traceData);
                break;
            case "BACK":
                // 回退到指定节点
                doWaitingBackToSelectStep(callback, traceData);
                break;
            case "BackToLast":
                // 退回上一环节
                doWaitingBackToLastStep(callback, traceData);
                break;
            case "YESFORFREE":
                // 办理并且发送自由流程
                doCreatAndWaitingSendFreePath(callback, traceData);
                break;
            case "ADD":
                // 加签
                doWaitingAddPath(callback, traceData);
                break;
            case "ADDTRACE":
                // 闭签
                doWaitingAddBQPath(callback, traceData);
                break;
            case "SENDTO":
            case "SENDTOBYREAD":
                // 转秘书
                doWaitingSecretary(callback, traceData);
                break;
            case "FORWARD":
                // 事务转发
                doTranspond(callback, traceData);
                break;
            case "HANDOUT":
                // 分发
                doWaitingHandout(callback, traceData);
                break;
            case "UNDERTAKE":
            case "UNDERTAKEFORNOTTRACE":
                // 事务办理
                doWaitingHandleSendToUser(callback, traceData);
                break;
            case "HANDOUTBYREAD":
                // 完成阅处理
                doHandOut(callback, traceData);
                break;
            case "SAVEFORWAITREAD":
                // 保存至待阅
                doReadHandout(callback, traceData);
                break;
            case "SAVEPROCESSANDSEND":
            case "SAVEPROCESS":
                // 保存自由流转路径
                saveTracePathForFreeOrderPath(callback, traceData);
                break;
            default:
                break;
        }
    }

    /**
     * 新建发送-保存
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doCreatSaveTrace(ManagerCallback callback, TraceData traceData) {
        // Sends the id, commit code, external data, role, filtered file list, other-instance view
        // and other data. doCreatSendTrace and doCreateSendFreeOrderTrace pass this identical
        // argument list to the same doWork overload.
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        handleService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(), traceData.getCommitCode(),
                traceData.getExternalModulesDataJsonStr(), traceData.getRealUserRole(),
                traceData.getFileListJson(), traceData.getOtherInstanceView(), traceData.getOtherData());
    }

    /**
     * 新建发送-标准流完成事务提交
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doCreatSendTrace(ManagerCallback callback, TraceData traceData) {
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        handleService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(), traceData.getCommitCode(),
                traceData.getExternalModulesDataJsonStr(), traceData.getRealUserRole(),
                traceData.getFileListJson(), traceData.getOtherInstanceView(), traceData.getOtherData());
    }

    /**
     * 自由流-保存
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doCreateSaveFreeOrderTrace(ManagerCallback callback, TraceData traceData) {
        // Unlike the other create-page senders, this one passes no real user role, so it calls a
        // shorter doWork overload.
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        handleService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(), traceData.getCommitCode(),
                traceData.getExternalModulesDataJsonStr(), traceData.getFileListJson(),
                traceData.getOtherInstanceView(), traceData.getOtherData());
    }

    /**
     * 自由流发送-自由流完成事务提交
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doCreateSendFreeOrderTrace(ManagerCallback callback, TraceData traceData) {
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        handleService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(), traceData.getCommitCode(),
                traceData.getExternalModulesDataJsonStr(), traceData.getRealUserRole(),
                traceData.getFileListJson(), traceData.getOtherInstanceView(), traceData.getOtherData());
    }

    /**
     * 自由流-办理并且发送自由流程
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doCreatAndWaitingSendFreePath(ManagerCallback callback, TraceData traceData) {
        // Requires a TraceFreeData. The boolean argument is true only when the page mark is 0, so
        // the request tells whether it comes from the create page. The next user, the selected
        // action dict id and the and/or type follow the remark.
        TraceFreeData traceFreeData = (TraceFreeData) traceData;
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceFreeData);
        handleService.doWork(serviceCallback, traceFreeData.getTraceInstanceIndexId(), traceFreeData.getCommitCode(),
                traceFreeData.getExternalModulesDataJsonStr(), traceFreeData.getRealUserRole(),
                traceFreeData.getFileListJson(), traceFreeData.getOtherInstanceView(), traceFreeData.getOlderUpdateTime(),
                traceFreeData.getDetailRemarkForSave(), traceFreeData.getRemark(), traceFreeData.getNextUserId(),
                traceFreeData.getSelectedTraceActionDictId(), traceFreeData.getAndOrType(),
                traceFreeData.getTracePageMark() == 0, traceFreeData.getDetailId(), traceFreeData.getOtherData());
    }

    /**
     * 等待主件-办理
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doWaitingSendTrace(ManagerCallback callback, TraceData traceData) {
        // Sends the standard wait-page argument list, ending with the state that doTrace copied
        // from the button before the other data.
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        handleService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(), traceData.getCommitCode(), traceData.getExternalModulesDataJsonStr(),
                traceData.getRealUserRole(), traceData.getFileListJson(), traceData.getOtherInstanceView(),
                traceData.getOlderUpdateTime(), traceData.getDetailRemarkForSave(),
                traceData.getRemark(), traceData.getState(), traceData.getOtherData());
    }

    /**
     * 自由流-等待主件办理
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doWaitingSendTraceForFreeOrderTrace(ManagerCallback callback, TraceData traceData) {
        // Chosen when traceData.isFreeOrderPathFlg is true. Its request is identical to the one
        // doWaitingSendTrace sends.
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        handleService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(), traceData.getCommitCode(), traceData.getExternalModulesDataJsonStr(),
                traceData.getRealUserRole(), traceData.getFileListJson(), traceData.getOtherInstanceView(),
                traceData.getOlderUpdateTime(), traceData.getDetailRemarkForSave(),
                traceData.getRemark(), traceData.getState(), traceData.getOtherData());
    }

    /**
     * 取得退回路径信息
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void getTracePathMessageForPhone(ManagerCallback callback, TraceData traceData) {
        TraceBackData backData;
        // Ensures the callback implementation receives a TraceBackData, reusing an existing one or
        // wrapping any other TraceData. Only the instance id and the other data are sent.
        if (traceData instanceof TraceBackData) {
            backData = (TraceBackData) traceData;
        } else {
            backData = new TraceBackData(traceData);
        }
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, backData);
        handleService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(), traceData.getOtherData());
    }

    /**
     * 回退到指定节点
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doWaitingBackToSelectStep(ManagerCallback callback, TraceData traceData) {
        // Reads the target step id from a TraceBackData, wrapping plain TraceData when needed, and
        // sends it after the remark in the otherwise standard wait-page argument list.
        TraceBackData backData;
        if (traceData instanceof TraceBackData) {
            backData = (TraceBackData) traceData;
        } else {
            backData = new TraceBackData(traceData);
        }
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        handleService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(), traceData.getCommitCode(), traceData.getExternalModulesDataJsonStr(),
                traceData.getRealUserRole(), traceData.getFileListJson(), traceData.getOtherInstanceView(),
                traceData.getOlderUpdateTime(), traceData.getDetailRemarkForSave(),
                traceData.getRemark(), backData.getBackToStepId(), traceData.getOtherData());
    }

    /**
     * 退回上一环节
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doWaitingBackToLastStep(ManagerCallback callback, TraceData traceData) {
        // Same arguments as the select-step variant but without a target step, so no subtype is
        // required.
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        handleService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(), traceData.getCommitCode(), traceData.getExternalModulesDataJsonStr(),
                traceData.getRealUserRole(), traceData.getFileListJson(), traceData.getOtherInstanceView(),
                traceData.getOlderUpdateTime(), traceData.getDetailRemarkForSave(),
                traceData.getRemark(), traceData.getOtherData());
    }

    /**
     * 新建-选择指定的下步办理人
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doCreatAndWaitingSendSelectUser(ManagerCallback callback, TraceData traceData) {
        // Requires TraceUserSelectData. Its user id list and a create-page flag (page mark 0)
        // follow the remark.
        TraceUserSelectData selectData = (TraceUserSelectData) traceData;
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, selectData);
        handleService.doWork(serviceCallback, selectData.getTraceInstanceIndexId(), selectData.getCommitCode(),
                selectData.getExternalModulesDataJsonStr(), selectData.getRealUserRole(),
                selectData.getFileListJson(), selectData.getOtherInstanceView(),
                selectData.getOlderUpdateTime(), selectData.getDetailRemarkForSave(),
                selectData.getRemark(), selectData.getUserIdList(), selectData.getTracePageMark() == 0,
                selectData.getOtherData());
    }

    /**
     * 新建-选择并行路径
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doCreatAndWaitingSelectStep(ManagerCallback callback, TraceData traceData) {
        // Requires TraceStepSelectedData. The chosen parallel path details go as one
        // pre-serialised string from getSelectedTracePathDetailAryStr.
        TraceStepSelectedData selectData = (TraceStepSelectedData) traceData;
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, selectData);
        handleService.doWork(serviceCallback, selectData.getTraceInstanceIndexId(), selectData.getCommitCode(),
                selectData.getExternalModulesDataJsonStr(), selectData.getRealUserRole(),
                selectData.getFileListJson(), selectData.getOtherInstanceView(),
                selectData.getOlderUpdateTime(), selectData.getDetailRemarkForSave(),
                selectData.getRemark(), selectData.getSelectedTracePathDetailAryStr(),
                selectData.getTracePageMark() == 0, selectData.getOtherData());
    }

    /**
     * 等待主件-加签
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doWaitingAddPath(ManagerCallback callback, TraceData traceData) {
        // Requires TraceAddData. After the remark it sends the add memo, the user list, and then
        // jqCategory and jqOrder, in that order, with no detail remark.
        TraceAddData addData = (TraceAddData) traceData;
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, addData);
        handleService.doWork(serviceCallback, addData.getTraceInstanceIndexId(), addData.getCommitCode(),
                addData.getExternalModulesDataJsonStr(), addData.getRealUserRole(),
                addData.getFileListJson(), addData.getOtherInstanceView(),
                addData.getOlderUpdateTime(), addData.getRemark(),
                addData.getAddMemo(), addData.getUserList(),
                addData.getJqCategory(), addData.getJqOrder(), addData.getOtherData());
    }

    /**
     * 等待主件-闭签
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doWaitingAddBQPath(ManagerCallback callback, TraceData traceData) {
        TraceUserSelectData userSelectData = (TraceUserSelectData) traceData;
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, userSelectData);
        // The last argument is a JSON object holding only commitCode, such as {"commitCode":"x"}.
        // A null commit code yields {} because JSONObject.put removes the key for a null value.
        JSONObject object = new JSONObject();
        try {
            object.put("commitCode", userSelectData.getCommitCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("otherData===" + userSelectData.getOtherData());
        // This overload receives the role, the older update time, an empty fourth argument and the
        // user id list. The commit code travels only inside the JSON, and otherData is logged but
        // not sent.
        handleService.doWork(serviceCallback, userSelectData.getTraceInstanceIndexId(), userSelectData.getRealUserRole(),
                userSelectData.getOlderUpdateTime(), "", userSelectData.getUserIdList(), object.toString());
    }

    /**
     * 结束自由流
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doWaitingFinishFreePath(ManagerCallback callback, TraceData traceData) {
        // Every FINISH tap lands here through confirmAndFinish, whichever of the two finish
        // buttons produced it. The create-page flag is passed as the last boolean.
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        handleService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(), traceData.getCommitCode(), traceData.getExternalModulesDataJsonStr(),
                traceData.getRealUserRole(), traceData.getFileListJson(), traceData.getOtherInstanceView(),
                traceData.getOlderUpdateTime(), traceData.getDetailRemarkForSave(),
                traceData.getRemark(), traceData.getTracePageMark() == 0, traceData.getOtherData());
    }

    /**
     * 事务转秘书
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doWaitingSecretary(ManagerCallback callback, TraceData traceData) {
        // Both SENDTO and SENDTOBYREAD arrive here with the same fixed flag. TraceUserSelectData
        // is required for the user id list that follows it.
        TraceUserSelectData userSelectData = (TraceUserSelectData) traceData;
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        //是否为转秘书标识 默认为01
        String secretaryFlags = "01";
        handleService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(), traceData.getCommitCode(), traceData.getExternalModulesDataJsonStr(),
                traceData.getRealUserRole(), traceData.getFileListJson(), traceData.getOtherInstanceView(),
                traceData.getOlderUpdateTime(), traceData.getDetailRemarkForSave(),
                traceData.getRemark(), secretaryFlags, userSelectData.getUserIdList(), traceData.getOtherData());
    }

    /**
     * 事务转发
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doTranspond(ManagerCallback callback, TraceData traceData) {
        // Forwarding sends only the instance id, the selected user ids, the remark and the other
        // data; no form, file or role data is involved.
        TraceUserSelectData userSelectData = (TraceUserSelectData) traceData;
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        handleService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(), userSelectData.getUserIdList(), userSelectData.getRemark(), traceData.getOtherData());
    }

    /**
     * 分发
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doWaitingHandout(ManagerCallback callback, TraceData traceData) {
        // Sends the standard wait-page arguments followed by the selected user ids, so
        // TraceUserSelectData is required.
        TraceUserSelectData userSelectData = (TraceUserSelectData) traceData;
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        handleService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(), traceData.getCommitCode(), traceData.getExternalModulesDataJsonStr(),
                traceData.getRealUserRole(), traceData.getFileListJson(), traceData.getOtherInstanceView(),
                traceData.getOlderUpdateTime(), traceData.getDetailRemarkForSave(),
                traceData.getRemark(), userSelectData.getUserIdList(), traceData.getOtherData());
    }

    /**
     * 事务办理
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doWaitingHandleSendToUser(ManagerCallback callback, TraceData traceData) {
        // Requires TraceHandleData. After the remark come the detail mark, the undertake remark,
        // and then the detail and view user lists.
        TraceHandleData handleData = (TraceHandleData) traceData;
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        handleService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(), traceData.getCommitCode(), traceData.getExternalModulesDataJsonStr(),
                traceData.getRealUserRole(), traceData.getFileListJson(), traceData.getOtherInstanceView(),
                traceData.getOlderUpdateTime(), traceData.getDetailRemarkForSave(),
                traceData.getRemark(), handleData.getDetailMark(), handleData.getUndertakeRemark(),
                handleData.getDetailUserList(), handleData.getViewUserList(), traceData.getOtherData());
    }

    /**
     * 继续办理
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doWaitingHandleGoOnNextStep(ManagerCallback callback, TraceData traceData) {
        // Accepts any TraceData, wrapping it in TraceHandleData when needed to read the detail
        // mark and the undertake remark.
        TraceHandleData handleData;
        if (traceData instanceof TraceHandleData) {
            handleData = (TraceHandleData) traceData;
        } else {
            handleData = new TraceHandleData(traceData);
        }

        // The link type becomes a key with an empty value, such as {"YESFORUNDERTAKE":""}. This
        // JSON takes the final slot where other senders put otherData.
        JSONObject object = new JSONObject();
        try {
            object.put(traceData.getLinkType(), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        handleService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(), traceData.getCommitCode(), traceData.getExternalModulesDataJsonStr(),
                traceData.getRealUserRole(), traceData.getFileListJson(), traceData.getOtherInstanceView(),
                traceData.getOlderUpdateTime(), traceData.getDetailRemarkForSave(),
                traceData.getRemark(), handleData.getDetailMark(), handleData.getUndertakeRemark(), object.toString());
    }

    /**
     * 我的界面撤销自己的事务
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doMeCancelMyTrace(ManagerCallback callback, TraceData traceData) {
        // Cancel-apply sends the id, commit code, external data and other data. doFinishBackTrace
        // below sends only the id and the other data.
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        handleService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(), traceData.getCommitCode(), traceData.getExternalModulesDataJsonStr(), traceData.getOtherData());

    }

    /**
     * 已完成事物撤销
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doFinishBackTrace(ManagerCallback callback, TraceData traceData) {
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        handleService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(), traceData.getOtherData());

    }

    /**
     * 完成阅
     *
     * @param callback  回调
     * @param traceData 事务处理所需数据
     */
    private void doHandOut(ManagerCallback callback, TraceData traceData) {
        // Uses traceService rather than handleService. getSelectUserIdList is only logged, while
        // getUserIdList is what is sent.
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        TraceUserSelectData userSelectData = (TraceUserSelectData) traceData;
        LoggerUtil.e("------------doHandOut start------------");
        LoggerUtil.e("selectUserIdList:" + userSelectData.getSelectUserIdList());
        traceService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(),
                userSelectData.getUserIdList(), traceData.getOtherData());
    }

    /**
     * 阅处理
     */
    private void doReadHandout(ManagerCallback callback, TraceData traceData) {
        ServiceCallback serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        // Prefers the handout view list id. When that id is null or empty, the instance id is sent
        // in its place.
        String traceHandoutViewListId = OaBaseTools.isEmpty(traceData.getTraceHandOutViewListId()) ?
                traceData.getTraceInstanceIndexId() : traceData.getTraceHandOutViewListId();
        handleService.doWork(serviceCallback, traceHandoutViewListId, traceData.getRemark(), traceData.getOtherData());
    }

    /**
     * 保存流程
     */
    private void saveTracePathForFreeOrderPath(final ManagerCallback callback, final TraceData traceData) {
        ServiceCallback serviceCallback;
        TraceFreeOrderData freeOrderData = (TraceFreeOrderData) traceData;
        // With the go-on flag, the save result is discarded and doCreateSendFreeOrderTrace sends
        // at once, bypassing confirmAndFinish. Without it, the save result goes through the usual
        // callback implementation.
        if (freeOrderData.isGoonFlag()) {
            //保存后继续发送
            serviceCallback = new ServiceCallback() {
                @Override
                public void setResult(Object result) {
                    doCreateSendFreeOrderTrace(callback, traceData);
                }
            };
        } else {
            serviceCallback = new TraceHandleServiceCallbackImp(callback, traceData);
        }
        // Sends the next user list and the current step id from the TraceFreeOrderData, so both
        // SAVEPROCESS and SAVEPROCESSANDSEND require that subtype.
        handleService.doWork(serviceCallback, traceData.getTraceInstanceIndexId(), freeOrderData.getNextTraceUserList(),
                freeOrderData.getCurrentStepId(), traceData.getOtherData());
    }

    /**
     * 事务处理页面底部菜单显示
     *
     * @param menu
     * @param traceInitData
     */
    public TraceDetailBottomMenu getTraceButtomMenu(TraceDetailBottomMenu menu, TraceInitData traceInitData) {
        // Fills two lists on the given menu: the more list of extra tools and the detail list of
        // action buttons, each entry holding an icon, a label and a tag string. Page mark 2 is
        // cast to TraceWaitInitData, and getYesButtonModel casts page 0 to TraceCreateInitData, so
        // the init data must match its page mark.
        List<TraceDetailMoreModel> aButtonList = new ArrayList<>();
        // 添加所有需要添加到更多中的按钮
        // 全文批注
        if (traceInitData.getTracePageMark() == 2) {
            // Annotation needs the word-to-PDF flag, handwriting and voice need the write-mind
            // flag, and all three appear only on the wait page.
            TraceWaitInitData tempData = (TraceWaitInitData) traceInitData;
            if (tempData.isShowWordToPdfFlag()) {
                aButtonList.add(new TraceDetailMoreModel(R.drawable.trace_all_comment, getMessage(R.string.traceFullTextAnnotate), "FULLTEXTANNOTATE"));
            }
            if (traceInitData.isWriteMindFlag()) {
                aButtonList.add(new TraceDetailMoreModel(R.drawable.trace_hand_mark, getMessage(R.string.traceHandWriteSign), "HANDWRITESIGN"));
                aButtonList.add(new TraceDetailMoreModel(R.drawable.trace_voice, getMessage(R.string.traceVoice), "VOICE"));
            }
        }
        // 上传附件
        if (traceInitData.isUploadAttachmentFlg()) {
            // 相册
            TraceDetailMoreModel aButtonAlbum = new TraceDetailMoreModel(R.drawable.trace_album, getMessage(R.string.traceAlbum), "ALBUM");
            // 拍照
            TraceDetailMoreModel aButtonPhotograph = new TraceDetailMoreModel(R.drawable.trace_photograph, getMessage(R.string.tracePhotograph), "PHOTOGRAPH");
            // 上传
            TraceDetailMoreModel aButtonUpload = new TraceDetailMoreModel(R.drawable.trace_uploads, getMessage(R.string.traceUpload), "ATTACHMENT");

            // Album, photograph and upload are added together whenever uploads are allowed, on any
            // page. Relevance is added as well, but only on the create page.
            aButtonList.add(aButtonAlbum);
            aButtonList.add(aButtonPhotograph);
            aButtonList.add(aButtonUpload);
            //新建页面添加关联
            if (traceInitData.getTracePageMark() == 0) {
                aButtonList.add(new TraceDetailMoreModel(R.drawable.trace_relevance, getMessage(R.string.traceRelevance), "RELEVANCE"));
            }
        }

        // Extra tools appear only for trace marks 0–3. Any other mark gets an empty list, so those
        // pages never show the tools even when uploads are allowed.
        if (traceInitData.getTraceMark() == 0 || traceInitData.getTraceMark() == 1
                || traceInitData.getTraceMark() == 2 || traceInitData.getTraceMark() == 3) {
            menu.setMoreList(aButtonList);
        } else {
            menu.setMoreList(new LinkedList<TraceDetailMoreModel>());
        }

        // 是否显示文件编辑
        boolean showFileEdit = traceInitData.isExistFileEditFlg() ||
                (traceInitData.getTraceMark() == 2 && traceInitData.getReceiveFileListJson() != null && !traceInitData.getReceiveFileListJson().isEmpty());
        // showFileEdit above is true when the init data allows file editing, or when trace mark 2
        // has a non-empty received file list. It adds EDITTEXT on pages 2 and 4.
        List<TraceDetailMoreModel> aButtonListTwo = new ArrayList<>();
        //显示按钮-同意
        TraceDetailMoreModel yesModel = getYesButtonModel(traceInitData);
        //待办件页面 和 新建页面
        if (traceInitData.getTracePageMark() == 2 || traceInitData.getTracePageMark() == 0) {
            // Free-order flow puts a process button first: MODIFYPROCESS on the wait page and
            // SETPROCESS on the create page, both built from the same action config in
            // getTraceActionButton.
            if (traceInitData.isFreeOrderPathFlg()) {
                //自由流才显示按钮-流程设置/修改流程
                String title;
                String tempMark;
                if (traceInitData.getTracePageMark() == 2) {
                    //待办件才显示修改流程按钮
                    title = getMessage(R.string.traceModifyProcess);
                    tempMark = "MODIFYPROCESS";
                } else {
                    //新建
                    title = getMessage(R.string.traceSetProcess);
                    tempMark = "SETPROCESS";
                }
                TraceDetailMoreModel buttonProcessSet = new TraceDetailMoreModel(R.drawable.trace_procedure_setting, title, tempMark);
                aButtonListTwo.add(buttonProcessSet);
            }

            //添加同意按钮
            if (yesModel != null) {
                aButtonListTwo.add(yesModel);
            }

            //显示按钮-保存
            if (traceInitData.getTracePageMark() == 0) {
                //新建页面才显示
                if (traceInitData.isFreeOrderPathFlg()) {
                    //自由流显示 自由流 保存
                    aButtonListTwo.add(new TraceDetailMoreModel(R.drawable.trace_save, getMessage(R.string.traceSave), "FREEORDERSAVE"));
                } else {
                    //普通流显示 普通 保存
                    aButtonListTwo.add(new TraceDetailMoreModel(R.drawable.trace_save, getMessage(R.string.traceSave), "SAVE"));
                }
                // On the create page the record buttons follow save. For page 0,
                // setTraceRecordButton adds no FORWARD, because its forward checks cover page
                // marks 1 to 3 only.
                setTraceRecordButton(traceInitData, aButtonListTwo, false);
            }

            if (traceInitData.getTracePageMark() == 2) {
                // Wait-page buttons follow in a fixed order: free-path finish, undertake,
                // secretary, disagree, save, edit text, record buttons, back, back to last,
                // no-sign approval, add, and series finish.
                TraceWaitInitData traceWaitInitData = (TraceWaitInitData) traceInitData;
                if (traceWaitInitData.isFreePathFlg()) {
                    //结束自由流，只有自由流页面才显示
                    TraceDetailMoreModel buttonFinish = new TraceDetailMoreModel(R.drawable.trace_done, getMessage(R.string.traceAccomplish), "FINISH");
                    aButtonListTwo.add(buttonFinish);
                }

                // Undertake shows when the handler-select flag is set or detailMark is the string
                // "1". The same test in getYesButtonModel turns the main button into
                // UNDERTAKEREADING.
                if (traceWaitInitData.isHanderSelectFlg() || "1".equals(traceWaitInitData.getDetailMark())) {
                    //办理状态处理框
                    TraceDetailMoreModel buttonDealSuccess = new TraceDetailMoreModel(R.drawable.trace_handle_done, getMessage(R.string.traceUnderTakeOff), "YESFORUNDERTAKE");
                    aButtonListTwo.add(buttonDealSuccess);
                }

                if (traceWaitInitData.isSecretaryFlg() && traceWaitInitData.isSecretaryGoonFlg()) {
                    //转秘书
                    TraceDetailMoreModel buttonSendTo = new TraceDetailMoreModel(R.drawable.trace_instructions, getMessage(R.string.traceSendTo), "SENDTO");
                    aButtonListTwo.add(buttonSendTo);
                }

                if (traceWaitInitData.isNoFlg()) {
                    //需要不同意按钮
                    TraceDetailMoreModel noModel = new TraceDetailMoreModel(R.drawable.trace_disagree, getMessage(R.string.traceNoAgree), "NO");
                    aButtonListTwo.add(noModel);
                }

                if (traceInitData.isFreeOrderPathFlg()) {
                    //待办件页面自由流显示 自由流 保存
                    aButtonListTwo.add(new TraceDetailMoreModel(R.drawable.trace_save, getMessage(R.string.traceSave), "FREEORDERSAVE"));
                } else {
                    // Plain SAVE is hidden whenever any add, free, free-order or secretary flag is
                    // set on the wait data.
                    if (!traceWaitInitData.isAddFlg() &&
                            !traceWaitInitData.isFreeOrderPathFlg() &&
                            !traceWaitInitData.isFreePathFlg() &&
                            !traceWaitInitData.isSecretaryFlg() &&
                            !traceWaitInitData.isSecretaryReaderFlg() &&
                            !traceWaitInitData.isSecretaryGoonFlg()) {
                        //非加签、自由流、秘书流转时显示 普通 保存
                        aButtonListTwo.add(new TraceDetailMoreModel(R.drawable.trace_save, getMessage(R.string.traceSave), "SAVE"));
                    }
                }

                if (showFileEdit) {
                    //新增文件文档编辑
                    TraceDetailMoreModel fildEditMode = new TraceDetailMoreModel(R.drawable.trace_view_text, getMessage(R.string.traceEditText), "EDITTEXT");
                    aButtonListTwo.add(fildEditMode);
                }
                setTraceRecordButton(traceInitData, aButtonListTwo, false);

                // Back uses BACKBEFORE, whose sender first fetches the return path info, while
                // back-to-last sends BackToLast with no path choice.
                if (traceWaitInitData.isBackFlg()) {
                    //退回选中
                    TraceDetailMoreModel buttonBack = new TraceDetailMoreModel(R.drawable.trace_retreat, getMessage(R.string.traceRetreat), "BACKBEFORE");
                    aButtonListTwo.add(buttonBack);
                }
                if (traceWaitInitData.isBackToLast()) {
                    //退到上一环节
                    TraceDetailMoreModel buttonBackLast = new TraceDetailMoreModel(R.drawable.trace_retreat_last, getMessage(R.string.traceBackToLast), "BackToLast");
                    aButtonListTwo.add(buttonBackLast);
                }

                if (traceWaitInitData.isNoSignTrace()) {
                    //不用盖原件 允许同意
                    TraceDetailMoreModel yesNoSignTrade = new TraceDetailMoreModel(R.drawable.trace_agree, getMessage(R.string.noSignTrace), "YESNOSIGNTRACE");
                    aButtonListTwo.add(yesNoSignTrade);
                }


                if (traceWaitInitData.isAddTraceShowFlg() || traceWaitInitData.isAddPathFlg()) {
                    //加签/闭签
                    TraceDetailMoreModel buttonAdd = new TraceDetailMoreModel(R.drawable.trace_sign, getMessage(R.string.traceSign), "ADD");
                    aButtonListTwo.add(buttonAdd);
                }


                // Series finish needs !isFreePathFlg and isOverFlg, while the earlier FINISH needs
                // isFreePathFlg, so at most one FINISH appears.
                if (!traceWaitInitData.isFreePathFlg() && traceWaitInitData.isOverFlg()) {
                    //非自由流和符合完成条件的 才显示
                    TraceDetailMoreModel seriesFinish = new TraceDetailMoreModel(R.drawable.trace_end_trace, getMessage(R.string.traceFinishProcess), "FINISH");
                    aButtonListTwo.add(seriesFinish);
                }
            }
        }

        // The handle page (mark 4) always shows YESFORUNDERTAKENOTTRACE, placed after the main
        // button that getYesButtonModel supplies as UNDERTAKEREADING.
        if (traceInitData.getTracePageMark() == 4) {
            //添加同意按钮
            if (yesModel != null) {
                aButtonListTwo.add(yesModel);
            }
            //办理状态处理框
            TraceDetailMoreModel buttonDealSuccess = new TraceDetailMoreModel(R.drawable.trace_handle_done, getMessage(R.string.traceUnderTakeOff), "YESFORUNDERTAKENOTTRACE");
            aButtonListTwo.add(buttonDealSuccess);

            if (showFileEdit) {
                TraceDetailMoreModel fildEditMode = new TraceDetailMoreModel(R.drawable.trace_view_text, getMessage(R.string.traceEditText), "EDITTEXT");
                aButtonListTwo.add(fildEditMode);
            }

            setTraceRecordButton(traceInitData, aButtonListTwo, false);
        }


        menu.setDetailList(aButtonListTwo);
        return menu;
    }

    /**
     * 事务处理页面底部菜单显示
     *
     * @param menu
     * @param traceInitData
     */
    public void getTraceViewButtomMenu(TraceDetailViewBottomMenu menu, TraceInitData traceInitData) {
        // Fills the bottom bar of read-only pages. Page mark 1 is cast to TraceMineInitData and
        // page 3 to TraceFinishInitData, so the init data must match. Any other page mark gets
        // only edit text and the record buttons.
        List<TraceDetailMoreModel> aButtonList = new ArrayList<>();
        // 添加所有需要添加到更多中的按钮
        if (traceInitData.getTracePageMark() == 1) {
            //1 撤销申请按钮(办理中事务显示) 2 分发阅按钮
            TraceMineInitData traceMineInitData = (TraceMineInitData) traceInitData;
            // Cancel appears only while isDoingFlg is true. Both the mine and the finish pages can
            // offer HANDOUTBYREAD, each under its own flag.
            if (traceMineInitData.isDoingFlg()) {
                TraceDetailMoreModel deleteTrade = new TraceDetailMoreModel(R.drawable.trace_revoke_bottom,
                        getMessage(R.string.traceCancelApply), "CANCELAPPLY");
                aButtonList.add(deleteTrade);
            }

            if (traceMineInitData.isHandOutReadFlg()) {
                TraceDetailMoreModel noarmlHandOut = new TraceDetailMoreModel(R.drawable.trace_distribute_bottom,
                        getMessage(R.string.traceHandOut), "HANDOUTBYREAD");
                aButtonList.add(noarmlHandOut);
            }
        }

        if (traceInitData.getTracePageMark() == 3) {
            TraceFinishInitData traceFinishInitData = (TraceFinishInitData) traceInitData;
            //撤销跟踪
            if (traceFinishInitData.isShowBackTraceFlg()) {
                TraceDetailMoreModel unNormalHandOut = new TraceDetailMoreModel(R.drawable.trace_revoke_bottom,
                        getMessage(R.string.traceRevoke), "REVOKE");
                aButtonList.add(unNormalHandOut);
            }
            //分发阅
            if (traceFinishInitData.isNewHandoutFlg()) {
                TraceDetailMoreModel unNormalHandOut = new TraceDetailMoreModel(R.drawable.trace_distribute_bottom,
                        getMessage(R.string.traceHandOut), "HANDOUTBYREAD");
                aButtonList.add(unNormalHandOut);
            }
        }

        // Uses the same edit-text rule as the detail menu, but with the bottom-bar icon.
        boolean showFileEdit = traceInitData.isExistFileEditFlg() ||
                (traceInitData.getTraceMark() == 2 && traceInitData.getReceiveFileListJson() != null && !traceInitData.getReceiveFileListJson().isEmpty());
        //新增文件文档编辑
        if (showFileEdit) {
            TraceDetailMoreModel fildEditMode = new TraceDetailMoreModel(R.drawable.trace_view_text_bottom,
                    getMessage(R.string.traceEditText), "EDITTEXT");
            aButtonList.add(fildEditMode);
        }


        // Passing isBottom as true switches every record and forward button to its bottom-bar
        // icon.
        setTraceRecordButton(traceInitData, aButtonList, true);
        menu.setViewBottomButtonList(aButtonList);
    }

    private void setTraceRecordButton(TraceInitData traceInitData, List buttonList, boolean isBottom) {
        // Always appends APPLYPROCESS and MARKRECORD. On page marks 1, 2 and 3 it then adds
        // FORWARD when checkRank passes for the rank code paired with the page and
        // TraceGlobalInfo.traceMark, and FORWARDRECORD follows whenever FORWARD was added.
        // Example: page 2, traceMark 2 and rank granted give APPLYPROCESS, MARKRECORD, FORWARD,
        // FORWARDRECORD; page 1 has no case for traceMark 2, so it gets only the first two.
        TraceDetailMoreModel noarmProcess = new TraceDetailMoreModel(isBottom ? R.drawable.trace_procedure_bottom : R.drawable.trace_procedure,
                getMessage(R.string.traceApplyProcess), "APPLYPROCESS");
        buttonList.add(noarmProcess);
        TraceDetailMoreModel circulationRecord = new TraceDetailMoreModel(isBottom ? R.drawable.trace_circulation_record_bottom : R.drawable.trace_circulation_record,
                getMessage(R.string.traceViewHistory), "MARKRECORD");
        buttonList.add(circulationRecord);


        int traceMark = TraceGlobalInfo.traceMark;
        // creatFlag starts false and can be set by at most one page block below, since the page
        // mark matches only one of them.
        boolean creatFlag = false;
        if (traceInitData.getTracePageMark() == 1) {
            //使用FUNC200010300201,FUNCTrace040202
            if ((traceMark == 0 && checkRank("FUNC200010300201")) ||
                    (traceMark == 1 && checkRank("FUNCTrace040202"))) {
                creatFlag = true;
            }

            if (creatFlag) {
                TraceDetailMoreModel circulationRecord1 = new TraceDetailMoreModel(isBottom ? R.drawable.trace_forword_bottom : R.drawable.trace_forword,
                        getMessage(R.string.traceTranspond), "FORWARD");
                buttonList.add(circulationRecord1);
            }
        }

        if (traceInitData.getTracePageMark() == 2) {
            //使用FUNC200010300301,FUNCTrace040302,FUNCTrace030202
            if ((traceMark == 0 && checkRank("FUNC200010300301")) ||
                    (traceMark == 1 && checkRank("FUNCTrace040302")) ||
                    (traceMark == 2 && checkRank("FUNCTrace030202"))) {
                creatFlag = true;
            }

            if (creatFlag) {
                TraceDetailMoreModel circulationRecord1 = new TraceDetailMoreModel(isBottom ? R.drawable.trace_forword_bottom : R.drawable.trace_forword,
                        getMessage(R.string.traceTranspond), "FORWARD");
                buttonList.add(circulationRecord1);
            }
        }

        if (traceInitData.getTracePageMark() == 3) {
            //使用FUNC200010300401,FUNCTrace040602,FUNCTrace030402
            if ((traceMark == 0 && checkRank("FUNC200010300401")) ||
                    (traceMark == 1 && checkRank("FUNCTrace040602")) ||
                    (traceMark == 2 && checkRank("FUNCTrace030402"))) {
                creatFlag = true;
            }

            if (creatFlag) {
                TraceDetailMoreModel circulationRecord1 = new TraceDetailMoreModel(isBottom ? R.drawable.trace_forword_bottom : R.drawable.trace_forword,
                        getMessage(R.string.traceTranspond), "FORWARD");
                buttonList.add(circulationRecord1);
            }
        }
        // 可转发时也可查看转发记录并撤回
        if (creatFlag) {
            buttonList.add(new TraceDetailMoreModel(isBottom ? R.drawable.trace_forword_bottom : R.drawable.trace_forword,
                    getMessage(R.string.traceForwardRecord), "FORWARDRECORD"));
        }
    }

    /**
     * Chooses the main action button for a page from its init data. It returns null when no link
     * type or label was chosen, which includes every page mark other than 0, 2 and 4. The icon
     * defaults to the send icon, and some cases swap in the submit icon.
     */
    public TraceDetailMoreModel getYesButtonModel(TraceInitData traceInitData) {
        //提交图标
        int submitIcon = R.drawable.trace_sumbit_next;
        //发送图标
        int sendIcon = R.drawable.trace_send_out;


        String buttonLang = null;
        String buttonLinkType = null;
        switch (traceInitData.getTracePageMark()) {
            case 0:
                TraceCreateInitData tempData = (TraceCreateInitData) traceInitData;
                // On the create page, free-order gives FREETRACESEND; otherwise a free path gives
                // YESFORFREE with the submit icon; otherwise plain SEND. All three use the submit
                // label.
                if (tempData.isFreeOrderPathFlg()) {
                    // 自由流发送
                    buttonLinkType = "FREETRACESEND";
                } else if (tempData.isFreePathFlg()) {
                    //标准流- 完成当前步骤 进入自由路径
                    buttonLinkType = "YESFORFREE";
                    //提交 改为 普通流程流转的Icon 不用发 送 的Icon
                    sendIcon = submitIcon;
                } else {
                    //普通流创建提交
                    buttonLinkType = "SEND";
                }
                buttonLang = getMessage(R.string.traceSubmit);
                break;
            case 2:
                TraceWaitInitData tempWaitData = (TraceWaitInitData) traceInitData;
                // Wait-page precedence runs add, handout, check, read, free-order, free path,
                // undertake, and finally plain YES. Example: add and after flags both true give
                // ADDPATHIDEAAFTER with the done icon and the finish-sign label.
                if (tempWaitData.isAddFlg()) {
                    if (tempWaitData.isAddAfterFlg()) {
                        //闭签
                        buttonLinkType = "ADDPATHIDEAAFTER";
                    } else {
                        //加签
                        buttonLinkType = "ADDPATHIDEA";
                    }
                    sendIcon = R.drawable.trace_done;
                    buttonLang = getMessage(R.string.traceFinishSign);
                } else if (tempWaitData.isHandOutFlg()) {
                    sendIcon = R.drawable.trace_distribute;
                    buttonLinkType = "HANDOUT";
                } else if (tempWaitData.isCheckFlg()) {
                    buttonLinkType = "CHECKOVER";
                } else if (tempWaitData.isReadFlg()) {
                    buttonLinkType = "READ";
                } else {
                    if (tempWaitData.isFreeOrderPathFlg()) {
                        //自由流
                        buttonLinkType = "YES";
                    } else {
                        if (tempWaitData.isFreePathFlg()) {
                            //普通流程中，当办理人为自由路径节点办理人时
                            buttonLinkType = "YES";
                            buttonLang = getMessage(R.string.traceGoNext);
                            sendIcon = submitIcon;
                        } else {
                            // The undertake case yields UNDERTAKEREADING, which has no config in
                            // getTraceActionButton, so doTrace sends it to a popup tagged
                            // UNDERTAKEREADING.
                            if (tempWaitData.isHanderSelectFlg() || "1".equals(tempWaitData.getDetailMark())) {
                                //办理状态处理框
                                buttonLinkType = "UNDERTAKEREADING";
                                buttonLang = getMessage(R.string.traceSendHandle);
                                sendIcon = submitIcon;
                            } else {
                                buttonLinkType = "YES";
                                sendIcon = R.drawable.trace_agree;
                            }
                        }
                    }
                }

                //兼容语言包
                if (buttonLang == null) {
                    // Cases that left the label null take the server's yesLang when it is
                    // non-empty, and otherwise the default agree text. The add, free-path and
                    // undertake cases keep their own labels.
                    if (OaBaseTools.isEmpty(tempWaitData.getYesLang())) {
                        buttonLang = getMessage(R.string.traceAgree);
                    } else {
                        buttonLang = tempWaitData.getYesLang();
                    }
                }
                break;
            case 4:
                // The handle page always gets UNDERTAKEREADING with the undertake-information
                // icon.
                sendIcon = R.drawable.trace_undertake_information;
                buttonLinkType = "UNDERTAKEREADING";
                buttonLang = getMessage(R.string.traceHandling);
                break;
            default:
                break;
        }
        //兼容没有判断的情况
        if (buttonLinkType == null || buttonLang == null) {
            return null;
        }
        TraceDetailMoreModel yesModel = new TraceDetailMoreModel(sendIcon, buttonLang, buttonLinkType);
        return yesModel;
    }

    /**
     * 获取事务处理历史环节记录 list
     *
     * @param callback
     * @param traceData
     */
    public void getCirculationRecordList(final ManagerCallback callback, TraceData traceData) {
        // Groups flat history rows into an applicant record and ordered steps. A row with order_id
        // 0 and a hiTraceInstanceIndex object fills the applicant, and every other row is grouped
        // by trace_instance_path_id, with each new id creating a step numbered by first
        // appearance. Example: rows for paths P, P, Q give step 1 (P, two users) and step 2 (Q,
        // one user). Any exception, including a response that is not an array, is caught, and the
        // callback is then not invoked.
        handleService.getTraceCirculationRecordList(new ServiceCallback<String>() {
            @Override
            public void setResult(String obj) {
                LoggerUtil.e("RecordResult===>" + obj);
                try {
                    JSONArray jsonArray = new JSONArray(obj);
                    int length = jsonArray.length();

                    TraceViewHistoryApplyerModel originalData = new TraceViewHistoryApplyerModel();
                    List<TraceViewHistoryStepModel> stepList = new LinkedList<>();
                    TraceViewHistoryModel historyModel = new TraceViewHistoryModel(originalData,stepList);


                    JSONObject jsonObject;
                    Map<String, TraceViewHistoryStepModel> stepModelMap = new HashMap<>();
                    int stepIndex = 1;
                    for (int i = 0; i < length; i++) {
                        jsonObject = jsonArray.getJSONObject(i);

                        //步骤编号
                        int orderId = OaBaseTools.getJasonIntValue(jsonObject, "order_id");
                        //用户名
                        String userName = OaBaseTools.getJasonValue(jsonObject, "user_name");
                        //开始时间 yyyy-MM-dd HH:mm
                        String startTime = OaBaseTools.getJasonValue(jsonObject, "start_time");
                        //结束时间 yyyy-MM-dd HH:mm
                        String endTime = OaBaseTools.getJasonValue(jsonObject, "end_time");

                        LoggerUtil.e("orderId===>" + orderId);
                        LoggerUtil.e("userName===>" + userName);
                        LoggerUtil.e("startTime===>" + startTime);
                        LoggerUtil.e("endTime===>" + endTime);

                        // The applicant record takes its start time and user from the row itself,
                        // and its title, remark and current state from the nested
                        // hiTraceInstanceIndex. Attachments are optional.
                        if (orderId == 0 && jsonObject.has("hiTraceInstanceIndex")) {
                            originalData.setStartTime(startTime);
                            originalData.setUserName(userName);
                            JSONObject hiTraceInstanceIndex = jsonObject.getJSONObject("hiTraceInstanceIndex");
                            //事务标题
                            originalData.setTraceTitle(OaBaseTools.getJasonValue(hiTraceInstanceIndex, "traceTitle"));
                            //事务备注
                            originalData.setTraceRemark(OaBaseTools.getJasonValue(hiTraceInstanceIndex, "traceRemark"));
                            //事务当前状态
                            originalData.setTraceState(OaBaseTools.getJasonValue(hiTraceInstanceIndex, "currentTraceState"));
                            //attachments 附件列表
                            if (jsonObject.has("attachments")) {
                                originalData.setAttachmentList(OaBaseTools.jsonToArrayList(jsonObject.get("attachments").toString(), FileModel.class));
                            }
                        } else {
                            // Rows with order_id 0 but no hiTraceInstanceIndex are treated as step
                            // rows too. Each step keeps the orderId and path title of its first
                            // row only.
                            String tempPathId = OaBaseTools.getJasonValue(jsonObject, "trace_instance_path_id");

                            TraceViewHistoryStepModel stepModel;
                            if (stepModelMap.containsKey(tempPathId)) {
                                stepModel = stepModelMap.get(tempPathId);
                            } else {
                                stepModel = new TraceViewHistoryStepModel();
                                stepModelMap.put(tempPathId, stepModel);

                                stepModel.setStepId(stepIndex);
                                stepModel.setOrderId(orderId);
                                //设置流程标题 path_title
                                stepModel.setPathTitle(OaBaseTools.getJasonValue(jsonObject, "path_title"));
                                stepList.add(stepModel);

                                stepIndex++;
                            }

                            TraceViewHistoryStepUserModel stepUserModel = new TraceViewHistoryStepUserModel();

                            //设置环节人名 user_name
                            stepUserModel.setUserName(userName);

                            //日期格式化
                            String s1 = OaBaseTools.formateDate(OaPubDateManager.stringToDate(startTime, "yyyy-MM-dd HH:mm"), "MM/dd HH:mm");
                            // Start and end times are read with the yyyy-MM-dd HH:mm pattern and
                            // shown as MM/dd HH:mm, which drops the year.
                            String s2 = OaBaseTools.formateDate(OaPubDateManager.stringToDate(endTime, "yyyy-MM-dd HH:mm"), "MM/dd HH:mm");
                            stepUserModel.setStartTime(s1);
                            stepUserModel.setEndTime(s2);
                            //remark_state_value
                            stepUserModel.setRemarkStateValue(OaBaseTools.getJasonIntValue(jsonObject, "remark_state_value"));
                            //trace_mind
                            stepUserModel.setTraceMind(OaBaseTools.getJasonValue(jsonObject, "trace_mind"));
                            //detail_remark
                            stepUserModel.setDetailRemark(OaBaseTools.getJasonValue(jsonObject, "detail_remark"));
                            //attachments 附件列表
                            if (jsonObject.has("attachments")) {
                                String _attachments = jsonObject.get("attachments").toString();
                                LoggerUtil.e("_attachments1===>" + _attachments);
                                stepUserModel.setAttachmentList(OaBaseTools.jsonToArrayList(_attachments, FileModel.class));
                            }

                            // Each step's user list is created on its first user, so every step
                            // that exists holds at least one user.
                            List<TraceViewHistoryStepUserModel> tempModelList = stepModel.getUserModelList();
                            if (tempModelList == null) {
                                tempModelList = new LinkedList<>();
                                stepModel.setUserModelList(tempModelList);
                            }
                            tempModelList.add(stepUserModel);
                        }
                    }
                    callback.setResult(historyModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, traceData.getTraceInstanceIndexId(), traceData.getTracePageMark(), traceData.getOtherData());
    }

    /**
     * 获取事务处理互阅菜单已经阅读列表
     *
     * @param traceInstanceIndexId 事务Id
     * @param callback             回调
     */
    public void getTraceUndertakeAlreadyReadViewHistoryList(String traceInstanceIndexId, final ManagerCallback callback) {

        // Uses the same first-element extraction as the transpond history, but with
        // TraceParentUndertakeAlreadyReadViewHistoryModel. pageList starts as an empty ArrayList,
        // so a null or empty parsed list still yields an empty list.
        handleService.getTraceUndertakeAlreadyReadViewHistoryList(new ServiceCallback() {
            @Override
            public void setResult(Object result) {
                System.out.println("====>" + result.toString());
                List<TraceParentUndertakeAlreadyReadViewHistoryModel> forwardList = null;
                List pageList = new ArrayList<>();
                forwardList = OaBaseTools.jsonToArrayList(result.toString(), TraceParentUndertakeAlreadyReadViewHistoryModel.class);

                if (forwardList != null && !forwardList.isEmpty()) {
                    pageList = forwardList.get(0).getPageList();
                }
                //设置已阅读列表数据到页面
                callback.setResult(pageList);
            }
        }, traceInstanceIndexId, "", "", "", "", "", "", "");
    }

    /**
     * 跳转事务处理页面
     *
     * @param managerCallback
     * @param traceModel
     * @param tracePageMark
     */
    public void getTraceDetailPage(final ManagerCallback managerCallback, TraceInstanceIndexSimpleModel traceModel, int tracePageMark) {
        // Picks the detail screen by trace mark: 0–3 open TraceDetailActivity, while 203 and
        // 100–199 open TraceExternalModulesActivity. Any other mark returns null to the callback
        // without building extras.
        final Intent intent;
        if (traceModel.getTraceMark() == 0 || traceModel.getTraceMark() == 1
                || traceModel.getTraceMark() == 2 || traceModel.getTraceMark() == 3) {
            //事务详情
            intent = new Intent(mContext, TraceDetailActivity.class);
        } else if (traceModel.getTraceMark() == 203 || (traceModel.getTraceMark() >= 100 && traceModel.getTraceMark() < 200)) {
            //外部模块详情
            intent = new Intent(mContext, TraceExternalModulesActivity.class);
        } else {
            //其他事务详情不处理
            managerCallback.setResult(null);
            return;
        }

        // traceListPageMark keeps the list's own page mark, while tracePageMark may be rewritten
        // below to the page the detail screen should use.
        intent.putExtra("traceMark", traceModel.getTraceMark());
        //事务列表
        intent.putExtra("traceListPageMark", tracePageMark);

        intent.putExtra("tracePageMark", tracePageMark);
        //设置标题
        intent.putExtra("traceDetailTitle", traceModel.getTraceTitle());

        //外部数据id
        if (traceModel.getExternalModulesId() != null) {
            intent.putExtra("externalModulesId", traceModel.getExternalModulesId());
        }
        //我的页面页码转事务处理详情页面 页码转换
        if (tracePageMark == 1) {
            // From the mine list (1), states -3, -2, -1 and 3 reopen the item as a create page
            // (0). Example: list 1 with state -2 gives tracePageMark 0 and traceListPageMark 1.
            // From list 9 the extra becomes 8.
            if (traceModel.getCurrentTraceState() != null && (traceModel.getCurrentTraceState() == -3 ||
                    traceModel.getCurrentTraceState() == -2 || traceModel.getCurrentTraceState() == -1 || traceModel.getCurrentTraceState() == 3)) {
                //设置pagemark 0
                intent.putExtra("tracePageMark", 0);
            }
        } else if (tracePageMark == 9) {
            //查看传8
            intent.putExtra("tracePageMark", 8);
        }

        //设置事务processId
        intent.putExtra("traceInstanceIndexId", traceModel.getTraceInstanceIndexId());

        //添加考虑分发阅情况
        if (traceModel.getTraceHandoutViewListId() != null) {
            intent.putExtra("traceHandoutViewListId", traceModel.getTraceHandoutViewListId());
        }

        //待办件需要验证traceState
        if (tracePageMark == 2) {
            // Wait-list items are revalidated first. The Intent is delivered only if
            // checkStateChangeOrNot reports success; otherwise the user sees its message and the
            // list reloads.
            checkStateChangeOrNot(new ManagerCallback() {
                @Override
                public void setResult(Object result) {
                    managerCallback.setResult(intent);
                }
            }, traceModel.getTraceInstanceIndexId(), "");
        } else {
            managerCallback.setResult(intent);
        }
    }

    /**
     * 验证待办件状态变化情况,并且返回错误原因
     * 1:成功 其它失败
     *
     * @param managerCallback
     * @param traceInstanceIndexId
     * @param userId
     */
    private void checkStateChangeOrNot(final ManagerCallback managerCallback, String traceInstanceIndexId, String userId) {
        // Success is type 1, and the raw response is then passed on. Any other type alerts info on
        // the current activity and calls reloadData without invoking the callback.
        ServiceCallback callback = new ServiceCallback<String>() {
            @Override
            public void setResult(String obj) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(obj);
                    int type = OaBaseTools.getJasonIntValue(jsonObject, "type");
                    if (type == 1) {
                        managerCallback.setResult(obj);
                    } else {
                        OaBaseActivity currentActivity = ActivityManager.getInstance().getCurrentActivity();
                        currentActivity.alert(OaBaseTools.getJasonValue(jsonObject, "info"));
                        //重新加载列表数据
                        currentActivity.reloadData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handleService.doWork(callback, traceInstanceIndexId, userId);
    }

    /**
     * 根据其它模块的类型取得事务详情页面的Intent
     *
     * @param managerCallback
     * @param moduleType
     * @param linkId
     */
    public void getIntentForOtherModule(final ManagerCallback managerCallback, String moduleType, String linkId) {
        // Maps a module type name to a page mark (traceMe 1, traceWait 2, traceHandle 4,
        // traceHandout 6; traceIssue, traceReply and traceView 8; anything else 0) and resolves
        // the Intent through getIntentForTrace. Example: traceReply opens page 8.
        LoggerUtil.e("TraceFlowManager", "linkId:" + linkId);
        LoggerUtil.e("TraceFlowManager", "moduleType:" + moduleType);
        int tracePageMark;
        switch (moduleType) {
            case "traceMe":
                tracePageMark = 1;
                break;
            case "traceWait":
                tracePageMark = 2;
                break;
            case "traceHandle":
                tracePageMark = 4;
                break;
            case "traceHandout":
                tracePageMark = 6;
                break;
            case "traceIssue":
            case "traceReply":
            case "traceView":
                tracePageMark = 8;
                break;
            default:
                tracePageMark = 0;
                break;
        }
        getIntentForTrace(new ManagerCallback<Intent>() {
            @Override
            public void setResult(Intent intent) {
                managerCallback.setResult(intent);
            }
        }, tracePageMark, linkId);
    }

    public void getIntentForTrace(final ManagerCallback managerCallback, final int tracePageMark, final String linkId) {
        // Resolves an Intent from an instance id alone: login check first, then the instance index
        // lookup, then getTraceDetailPage with the fetched model. Each stage continues only from
        // its success callback, so a wrong password, an errorFlg response or a failed wait-state
        // check ends the chain without a result.
        LoggerUtil.e("TraceFlowManager", "getIntentForTrace--linkId:" + linkId);
        LoggerUtil.e("TraceFlowManager", "getIntentForTrace--tracePageMark:" + tracePageMark);
        final ManagerCallback callback = new ManagerCallback<TraceInstanceIndexSimpleModel>() {
            @Override
            public void setResult(TraceInstanceIndexSimpleModel obj) {
                LoggerUtil.e("TraceFlowManager", "getIntentForTrace--result:" + OaBaseTools.toJson(obj));
                getTraceDetailPage(new ManagerCallback<Intent>() {
                    @Override
                    public void setResult(Intent intent) {
                        managerCallback.setResult(intent);
                    }
                }, obj, tracePageMark);

            }
        };
        checkNeedLoginCheck(new ManagerCallback() {
            @Override
            public void setResult(Object result) {
                getTraceInstanceIndexById(callback, linkId, "");
            }
        }, linkId, "");
    }

    public void getIntentForTrace(final ManagerCallback managerCallback, final TraceInstanceIndexSimpleModel traceModel, final int tracePageMark) {
        // Variant for a model already in hand. The index is fetched only to copy currentTraceState
        // onto the caller's model, which is then used with its other fields to build the Intent.
        final ManagerCallback callback = new ManagerCallback<TraceInstanceIndexSimpleModel>() {
            @Override
            public void setResult(TraceInstanceIndexSimpleModel obj) {
                traceModel.setCurrentTraceState(obj.getCurrentTraceState());
                getTraceDetailPage(new ManagerCallback<Intent>() {
                    @Override
                    public void setResult(Intent intent) {
                        managerCallback.setResult(intent);
                    }
                }, traceModel, tracePageMark);
            }
        };
        checkNeedLoginCheck(new ManagerCallback() {
            @Override
            public void setResult(Object result) {
                getTraceInstanceIndexById(callback, traceModel.getTraceInstanceIndexId(), "");
            }
        }, traceModel.getTraceInstanceIndexId(), "");
    }

    public void checkNeedLoginCheck(final ManagerCallback callback, final String hiTraceInstanceIndexId, String userId) {
        // When the service reports checkLogin 1, the password dialog is shown, and the callback
        // fires with null only after a correct password; each wrong password is alerted while the
        // dialog stays open. Any other checkLogin value continues at once, and a JSON parse
        // failure ends without a callback.
        ServiceCallback serviceCallback = new ServiceCallback<String>() {
            @Override
            public void setResult(String obj) {
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    int checkLogin = OaBaseTools.getJasonIntValue(jsonObject, "checkLogin");
                    if (checkLogin == 1) {
                        checkLogin(new ManagerCallback<String>() {
                            @Override
                            public void setResult(String obj) {
                                if (OaBaseTools.isEmpty(obj)) {
                                    callback.setResult(null);
                                } else {
                                    ActivityManager.getInstance().getCurrentActivity().alert(obj);
                                }
                            }
                        }, hiTraceInstanceIndexId);
                    } else {
                        callback.setResult(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        handleService.doWork(serviceCallback, hiTraceInstanceIndexId, userId);
    }

    public void getTraceInstanceIndexById(final ManagerCallback callback, String traceInstanceIndexId, String userId) {
        // errorFlg 1 alerts alertMsg and reloads the current activity's data instead of calling
        // back. Otherwise the whole response is mapped onto TraceInstanceIndexSimpleModel.
        ServiceCallback serviceCallback = new ServiceCallback<String>() {
            @Override
            public void setResult(String obj) {
                LoggerUtil.e("TraceFlowManager", "getTraceInstanceIndexById--result:" + obj);
                TraceInstanceIndexSimpleModel traceInstanceIndex;
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    //判断是否取得业务数据错误
                    int errorFlg = OaBaseTools.getJasonIntValue(jsonObject, "errorFlg");
                    if (errorFlg == 1) {
                        OaBaseActivity currentActivity = ActivityManager.getInstance().getCurrentActivity();
                        currentActivity.alert(OaBaseTools.getJasonValue(jsonObject, "alertMsg"));
                        //重新加载列表数据
                        currentActivity.reloadData();
                    } else {
                        traceInstanceIndex = OaBaseTools.toBean(obj, TraceInstanceIndexSimpleModel.class);
                        callback.setResult(traceInstanceIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handleService.doWork(serviceCallback, traceInstanceIndexId, userId);
    }

    public void getTraceHandoutViewListById(final ManagerCallback callback, String traceHandoutViewListId, String userId) {
        ServiceCallback serviceCallback = new ServiceCallback<String>() {
            @Override
            public void setResult(String obj) {
                // Maps the handout view list record onto TraceInstanceIndexSimpleModel without the
                // errorFlg check that getTraceInstanceIndexById performs.
                TraceInstanceIndexSimpleModel traceInstanceIndex = OaBaseTools.toBean(obj, TraceInstanceIndexSimpleModel.class);
                callback.setResult(traceInstanceIndex);
            }
        };
        handleService.doWork(serviceCallback, traceHandoutViewListId, userId);
    }

    /**
     * 创建多角色, 查询角色列表,获取推荐角色
     *
     * @param callback
     * @param traceInstanceIndexId
     */
    public void getInitDataForMoreTraceUserRoleForPlugCreate(final ManagerCallback callback, String traceInstanceIndexId) {
        ServiceCallback serviceCallback = new ServiceCallback<String>() {
            @Override
            public void setResult(String obj) {
                // Returns the whole TraceCreateInitData parsed from the response; only the
                // instance id is sent to the service.
                TraceCreateInitData createInitData = OaBaseTools.toBean(obj, TraceCreateInitData.class);
                callback.setResult(createInitData);
            }
        };
        handleService.doWork(serviceCallback, traceInstanceIndexId);
    }


    /**
     * Translates a link type into the TraceActionButton whose flags drive doTrace's checks. The
     * first switch maps the string to an internal number, and the second builds the config from
     * it. Many configs copy write-mind and must-write-mind from the init data, while others fix
     * them. Unknown types, and the undertake types outside the wait page, yield null.
     */
    private TraceActionButton getTraceActionButton(TraceData traceData, TraceInitData traceInitData) {
        int typeInt;
        switch (traceData.getLinkType()) {
            case "SAVE":
                typeInt = 0;
                break;
            case "SEND":
                typeInt = 1;
                break;
            case "FREETRACESEND":
                typeInt = 3;
                break;
            case "FREEORDERSAVE":
                typeInt = 2;
                break;
            case "YES":
                typeInt = 4;
                break;
            case "NO":
                typeInt = 5;
                break;
            case "BACKBEFORE":
                typeInt = 6;
                break;
            case "BACK":
                typeInt = 7;
                break;
            case "BackToLast":
                typeInt = 8;
                break;
            case "CHECKOVER":
                typeInt = 10;
                break;
            case "READ":
                typeInt = 9;
                break;
            case "ADD":
                typeInt = 15;
                break;
            case "ADDPATHIDEA":
                typeInt = 11;
                break;
            case "ADDPATHIDEAAFTER":
                typeInt = 12;
                break;
            case "YESNOSIGNTRACE":
                typeInt = 13;
                break;
            case "FINISH":
                typeInt = 14;
                break;
            case "YESFORFREE":
                typeInt = 27;
                break;
            case "YESFORFREEFLG":
                typeInt = 28;
                break;
            case "CANCELAPPLY":
                typeInt = 29;
                break;
            case "HANDOUTBYREAD":
                typeInt = 31;
                break;
            case "REVOKE":
                typeInt = 30;
                break;
            case "NEXTTRACEMAN":
                typeInt = 26;
                break;
            case "SAVEFORWAITREAD":
                typeInt = 32;
                break;

            case "FORWARD":
                typeInt = 24;
                break;
            case "UNDERTAKE":
                typeInt = 20;
                break;
            case "UNDERTAKEFORNOTTRACE":
                typeInt = 22;
                break;

            case "YESFORUNDERTAKE":
                typeInt = 21;
                break;
            case "YESFORUNDERTAKENOTTRACE":
                typeInt = 23;
                break;
            case "CONCURRENT":
                typeInt = 25;
                break;
            case "SENDTOBYREAD":
                typeInt = 17;
                break;
            case "SENDTO":
                typeInt = 16;
                break;
            case "HANDOUT":
                typeInt = 19;
                break;
            case "ADDTRACE":
                typeInt = 18;
                break;
            case "SAVEPROCESS":
                typeInt = 35;
                break;
            case "SAVEPROCESSANDSEND":
                typeInt = 36;
                break;
            case "MODIFYPROCESS":
                typeInt = 34;
                break;
            case "SETPROCESS":
                typeInt = 33;
                break;
            default:
                typeInt = -1;
                break;
        }


        TraceActionButton button;
        // The configs that read wait-page flags (NO, BACK, BackToLast, ADD, and the two wait-page
        // undertake types) cast to TraceWaitInitData, so they require wait-page init data.
        switch (typeInt) {
            case 0:
                //保存
                button = new TraceActionButton(0, false, false, false, false, true);
                break;
            case 1:
                //新建提交
                button = new TraceActionButton(0, false, true, traceInitData.isWriteMindFlag(), traceInitData.isMustWriteMindFlag(), true);
                break;
            case 3:
                //自由流发送
                button = new TraceActionButton(0, false, false, traceInitData.isWriteMindFlag(), traceInitData.isMustWriteMindFlag(), true, true);
                break;
            case 2:
                //自由流保存
                button = new TraceActionButton(0, false, false, false, false, true);
                break;
            case 4:
                //待办件 同意
                button = new TraceActionButton(0, false, true, traceInitData.isWriteMindFlag(), traceInitData.isMustWriteMindFlag(), true);
                break;
            case 5: {
                //待办件 不同意
                boolean writeMindFlag = ((TraceWaitInitData) traceInitData).isDisAgreeFlg() && traceInitData.isWriteMindFlag();
                LoggerUtil.e("TraceFlowManager", "NO:writeMindFlag==>" + writeMindFlag);
                button = new TraceActionButton(1, false, true, writeMindFlag, traceInitData.isMustWriteMindFlag(), true);
                break;
            }
            case 6:
                //退回前取得路径
                button = new TraceActionButton(0, false, false, traceInitData.isWriteMindFlag(), traceInitData.isMustWriteMindFlag(), false);
                break;
            case 7: {
                //待办件 退回
                boolean writeMindFlag = ((TraceWaitInitData) traceInitData).isBackShowSignFlg() && traceInitData.isWriteMindFlag();
                LoggerUtil.e("TraceFlowManager", "BACK:writeMindFlag==>" + writeMindFlag);
                button = new TraceActionButton(1, false, false, writeMindFlag, writeMindFlag && traceInitData.isMustWriteMindFlag(), true);
                break;
            }
            case 8: {
                //待办件 退回上一环节
                boolean backWriteMindStr = ((TraceWaitInitData) traceInitData).isBackShowSignFlg() && traceInitData.isWriteMindFlag();
                button = new TraceActionButton(1, false, false, backWriteMindStr, backWriteMindStr && traceInitData.isMustWriteMindFlag(), true);
                break;
            }
            case 9:
                //待办件 阅
                button = new TraceActionButton(2, false, true, traceInitData.isWriteMindFlag(), traceInitData.isMustWriteMindFlag(), true);
                break;
            case 10:
                //阅核件
                button = new TraceActionButton(3, false, true, traceInitData.isWriteMindFlag(), traceInitData.isMustWriteMindFlag(), true);
                break;
            case 15: {
                //加签
                TraceWaitInitData waitInitData = (TraceWaitInitData) traceInitData;
                button = new TraceActionButton(0, true, true, waitInitData.isWriteMindFlag(), false, true);
                break;
            }
            case 14:
                //结束流程
                button = new TraceActionButton(0, false, false, true, false, true);
                break;
            case 27:
                //通过并进入自由流程
                button = new TraceActionButton(0, false, false, traceInitData.isWriteMindFlag(), traceInitData.isMustWriteMindFlag(), true);
                break;
            case 28:
                button = new TraceActionButton(0, true, false, false, false, false);
                break;
            case 13:
                //不用盖原件，允许同意
                button = new TraceActionButton(0, false, true, false, false, true);
                break;
            case 29:
                //撤销申请
                button = new TraceActionButton(0, false, false, false, false, true);
                break;
            case 30:
                //已完成事务撤销
                button = new TraceActionButton(0, false, false, false, false, false);
                break;
            case 11:
                //完成加签
                button = new TraceActionButton(7, false, false, traceInitData.isWriteMindFlag(), false, true);
                break;
            case 12:
                //完成闭签
                button = new TraceActionButton(8, false, false, traceInitData.isWriteMindFlag(), false, true);
                break;
            case 20:
                //办理分发，仅待办件页面
                if (traceData.getTracePageMark() == 2) {
                    // On the wait page the opinion box shows when writing is allowed or the
                    // handler-select flag is off, and it becomes mandatory only with
                    // handler-select on and must-write set. Example: handler-select false and
                    // write-mind false give a box that is shown but not mandatory. YESFORUNDERTAKE
                    // below follows the same rules.
                    TraceWaitInitData waitInitData = (TraceWaitInitData) traceInitData;
                    boolean mustWriteMindFlag = waitInitData.isHanderSelectFlg() && traceInitData.isMustWriteMindFlag();
                    boolean writeMindFlag = traceInitData.isWriteMindFlag() || !waitInitData.isHanderSelectFlg();
                    button = new TraceActionButton(0, true, waitInitData.isHanderSelectFlg(), writeMindFlag, mustWriteMindFlag, true);
                    break;
                }
                // Outside the wait page UNDERTAKE has no config, so doTrace opens the UNDERTAKE
                // popup instead of sending.
                button = null;
                break;
            case 22:
                //办理页面的分发
                button = new TraceActionButton(0, true, false, true, false, true);
                break;
            case 21:
                //办理完成，仅待办件页面
                if (traceData.getTracePageMark() == 2) {
                    TraceWaitInitData waitInitData = (TraceWaitInitData) traceInitData;
                    boolean mustWriteMindFlag = waitInitData.isHanderSelectFlg() && traceInitData.isMustWriteMindFlag();
                    boolean writeMindFlag = traceInitData.isWriteMindFlag() || !waitInitData.isHanderSelectFlg();
                    button = new TraceActionButton(0, false, waitInitData.isHanderSelectFlg(), writeMindFlag, mustWriteMindFlag, true);
                    break;
                }
                button = null;
                break;
            case 23:
                //办理页面的办理完成
                button = new TraceActionButton(0, false, false, true, false, true);
                break;
            case 25:
                //选择并行路径
                button = new TraceActionButton(0, true, false, false, false, false);
                break;
            case 26:
                //选择下步办理人
                button = new TraceActionButton(0, true, false, false, false, false);
                break;
            case 24:
                //转发
                button = new TraceActionButton(0, true, false, false, false, true);
                break;
            case 31:
                //完成阅
                button = new TraceActionButton(0, true, false, false, false, false);
                break;
            case 19: {
                //待办件分发
                boolean writeMindFlag = traceData.getTracePageMark() == 2 && traceInitData.isWriteMindFlag();
                button = new TraceActionButton(0, true, true, writeMindFlag, writeMindFlag && traceInitData.isMustWriteMindFlag(), true);
                break;
            }
            case 32:
                //保存至待阅
                button = new TraceActionButton(0, false, false, false, false, false);
                break;
            case 17:
                //转其他人阅
                button = new TraceActionButton(0, true, false, true, false, true);
                break;
            case 16:
                //转秘书
                button = new TraceActionButton(0, true, false, true, false, true);
                break;
            case 18:
                //闭签处理
                button = new TraceActionButton(0, true, false, true, false, true);
                break;
            case 35:
                //保存流程
                button = new TraceActionButton(0, false, false, false, false, false);
                break;
            case 36:
                //保存流程并发送
                button = new TraceActionButton(0, false, false, true, false, true);
                break;
            case 33:
            case 34:
                //设置流程/修改流程
                button = new TraceActionButton(0, true, false, false, false, false);
                break;
            default:
                button = null;
                break;
        }


        //待办件页面的办理按钮需要时检查登陆
        if (button != null) {
            // Eight wait-page actions gain the login check when the wait-page init data asks for
            // it. The page mark tested here comes from the init data, not from traceData.
            if ("YES".equals(traceData.getLinkType())
                    || "NO".equals(traceData.getLinkType())
                    || "CHECKOVER".equals(traceData.getLinkType())
                    || "READ".equals(traceData.getLinkType())
                    || "ADD".equals(traceData.getLinkType())
                    || "ADDPATHIDEA".equals(traceData.getLinkType())
                    || "ADDPATHIDEAAFTER".equals(traceData.getLinkType())
                    || "FINISH".equals(traceData.getLinkType())) {
                if (traceInitData.getTracePageMark() == 2) {
                    if (((TraceWaitInitData) traceInitData).isCheckLogIn()) {
                        button.setCheckLogInFlag(true);
                    }
                }
            }
        }


        return button;
    }

    /**
     * 获取模版片段
     *
     * @param traceMark
     * @return
     */
    public Fragment getFragmentByTraceMark(int traceMark, String attachId) {
        // Marks 100–199 use the information fragments and 203 the meeting fragments. An empty
        // attachId picks the create fragment and a non-empty one the detail fragment; any other
        // mark returns null. Example: mark 203 with an empty attachId gives MeetingSendFragment.
        if (traceMark >= 100 && traceMark < 200) {
            if (OaBaseTools.isEmpty(attachId)) {
                return new InformationBuiltFragment();
            } else {
                return new InformationDetailFragment();
            }
        } else if (traceMark == 203) {
            if (OaBaseTools.isEmpty(attachId)) {
                return new MeetingSendFragment();
            } else {
                return new MeetingDetailFragment();
            }
        }
        return null;

    }

    //=============================================================
    //根据模版Id和traceMark创建事务
    //=============================================================

    /**
     * getTraceInstanceIndexIdByTemplate: 根据模版创建事务
     *
     * @param callback              instanceId
     * @param traceTemplateDictId   创建事务模版Id
     * @param traceMark             创建事务的trace
     * @param agentUserId           点开创建页面是的proxyId
     * @param dialogToChoicePathFlg 是否弹出路径选择框
     */

    public void getTraceInstanceIndexIdByTemplate(final ManagerCallback callback
            , final String traceTemplateDictId, final int traceMark
            , final String agentUserId, boolean dialogToChoicePathFlg) {

        // Wraps getTraceTemplateDictPathList. Errors are alerted by casting mContext to
        // OaBaseActivity, so this manager must be built with such a context. One path yields an id
        // directly, while several paths open an action sheet whose selection dismisses it and
        // creates the instance with empty other data.
        getTraceTemplateDictPathList(new ManagerCallbackError<String, String, List<TracePathIndexModel>, Object>() {
            @Override
            public void errorCallBack(String errorString) {
                //错误提醒
                ((OaBaseActivity) mContext).alert(errorString);
            }

            @Override
            public void setResult(String instanceId) {
                callback.setResult(instanceId);
            }

            @Override
            public void other(List<TracePathIndexModel> pathJsonAry) {
                final TraceMorePathChoiceAdapter traceMorePathChoiceAdapter = new TraceMorePathChoiceAdapter(mContext, R.layout.trace_more_path_choice_item, pathJsonAry);
                final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext, traceMorePathChoiceAdapter, null);

                traceMorePathChoiceAdapter.setSelectPathListener(new TraceMorePathChoiceAdapter.SelectPathListener() {
                    @Override
                    public void selectPath(TracePathIndexModel model) {
                        actionSheetDialog.superDismiss();

                        doCreatTraceInstanceIndexData(new ManagerCallback<String>() {
                            @Override
                            public void setResult(String instanceId) {
                                LoggerUtil.e("traceInstanceIndexId" + instanceId);
                                callback.setResult(instanceId);
                            }
                        }, traceTemplateDictId, model.getTracePathIndexId(), agentUserId, "");
                    }
                });

                actionSheetDialog.isTitleShow(false).show();
            }
        }, traceTemplateDictId, traceMark, agentUserId, "");
    }

    /**
     * getTraceTemplateDictIdByTraceMark： 根据traceMark获取模版Id
     *
     * @param managerCallback
     * @param traceMark
     * @param userId
     */
    public void getTraceTemplateDictIdByTraceMark(final ManagerCallback managerCallback, final int traceMark, String userId) {
        ServiceCallback serviceCallback = new ServiceCallback<String>() {
            @Override
            public void setResult(String obj) {
                // The raw response string is used as the template dictionary id by
                // getTraceInstanceIndexIdByTraceMark.
                managerCallback.setResult(obj);
            }
        };

        handleService.doWork(serviceCallback, traceMark, userId);
    }

    /**
     * getTraceInstanceIndexIdByTraceMark: 直接传递TraceMark，获取事务的InstanceId
     *
     * @param callback
     * @param traceMark
     * @param extraBase
     * @param userId
     */
    public void getTraceInstanceIndexIdByTraceMark(final ManagerCallback callback, int traceMark, final Integer extraBase, String userId) {
        final int finalTraceMark;
        // extraBase shifts only the mark used for path listing and instance creation; the template
        // lookup still uses the original mark. Example: traceMark 100 and extraBase 5 look up the
        // template with 100, then request paths with the key "105", because 105 lies in 100–199.
        if (extraBase != null) {
            finalTraceMark = traceMark + extraBase;
        } else {
            finalTraceMark = traceMark;
        }
        getTraceTemplateDictIdByTraceMark(new ManagerCallback<String>() {
            @Override
            public void setResult(String obj) {
                getTraceInstanceIndexIdByTemplate(callback, obj, finalTraceMark, "", true);
            }
        }, traceMark, userId);
    }

    public String getNavigationTitleByPageMark(int pageMark) {
        String title = "";
        // The title depends on the page mark and the global trace mark: marks 1 and 2 select the
        // send and receive variants where they exist, and any other mark the plain title. Page 4
        // has only a receive variant, page 8 ignores the mark, and unknown page marks fall back to
        // the apply title. Example: page 4 with traceMark 1 gives traceHandle.
        int traceMark = TraceGlobalInfo.traceMark;
        switch (pageMark) {
            case 0:
                if (traceMark == 1) {
                    title = getMessage(R.string.traceApplySend);
                } else {
                    title = getMessage(R.string.traceApply);
                }
                break;
            case 1:
                if (traceMark == 1) {
                    title = getMessage(R.string.traceMineApplySend);
                } else if (traceMark == 2) {
                    title = getMessage(R.string.traceMineApplyReceive);
                } else {
                    title = getMessage(R.string.traceMineApply);
                }
                break;
            case 2:
                if (traceMark == 1) {
                    title = getMessage(R.string.traceWaitSend);
                } else if (traceMark == 2) {
                    title = getMessage(R.string.traceWaitReceive);
                } else {
                    title = getMessage(R.string.traceWait);
                }
                break;
            case 3:
                if (traceMark == 1) {
                    title = getMessage(R.string.traceFinishSend);
                } else if (traceMark == 2) {
                    title = getMessage(R.string.traceFinishReceive);
                } else {
                    title = getMessage(R.string.traceFinish);
                }
                break;
            case 4:
                if (traceMark == 2) {
                    title = getMessage(R.string.traceHandleReceive);
                } else {
                    title = getMessage(R.string.traceHandle);
                }
                break;
            case 6:
                if (traceMark == 1) {
                    title = getMessage(R.string.traceReadSend);
                } else if (traceMark == 2) {
                    title = getMessage(R.string.traceReadReceive);
                } else {
                    title = getMessage(R.string.traceRead);
                }
                break;
            case 8:
                title = getMessage(R.string.traceView);
                break;
            case 9:
                if (traceMark == 1) {
                    title = getMessage(R.string.traceMarkSend);
                } else if (traceMark == 2) {
                    title = getMessage(R.string.traceMarkReceive);
                } else {
                    title = getMessage(R.string.traceMark);
                }
                break;
            default:
                title = getMessage(R.string.traceApply);
                break;
        }

        return title;
    }

    public void saveAttachmentFile(final ManagerCallback callback, String traceInstanceIndexId, String fileId, String attachmentName) {
        ServiceCallback serviceCallback = new ServiceCallback<String>() {
            @Override
            public void setResult(String obj) {
                // Passes the service's raw response string to the callback unchanged.
                callback.setResult(obj);
            }
        };
        handleService.saveAttachmentFile(serviceCallback, traceInstanceIndexId, fileId, attachmentName);
    }

    /**
     * 我的界面撤销自己的事务
     *
     * @param callback
     * @param traceInstanceIndexId
     * @param userId
     */

    public void doMeDeleteMyTrace(final ManagerCallback callback, final String traceInstanceIndexId, final String userId) {
        handleService.doMeDeleteMyTrace(new ServiceCallback<String>() {
            @Override
            public void setResult(String obj) {
                JSONObject jsonObject = null;
                String alertMsg = "";
                try {
                    jsonObject = new JSONObject(obj);
                    // Delivers alertMsg when the response JSON has it, and otherwise the raw
                    // response. If the response is not JSON at all, the callback receives an empty
                    // string.
                    alertMsg = jsonObject.has("alertMsg") ? OaBaseTools.getJasonValue(jsonObject, "alertMsg") : obj;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.setResult(alertMsg);
            }
        }, traceInstanceIndexId, userId);
    }

    public void doBatchRead(String traceInstanceIndexId, String userId) {
        ServiceCallback serviceCallback = new ServiceCallback() {
            @Override
            public void setResult(Object result) {
            }
        };
        // Fire-and-forget: the service result is ignored, and the caller is offered no callback.
        traceService.doWork(serviceCallback, traceInstanceIndexId, userId);
    }

    //////////////验证相关

    /**
     * 执行验证方法
     *
     * @param callback
     * @param traceInstanceIndexId
     * @param checkPassword
     */
    public void doWaitingCheckLogin(final ManagerCallback callback, String traceInstanceIndexId, String checkPassword, String userId) {
        ServiceCallback serviceCallback = new ServiceCallback<String>() {
            @Override
            public void setResult(String obj) {
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    // Only the alertMsg "OK" counts as success and yields null; any other value
                    // yields the localized wrong-password text. A non-JSON response is caught
                    // without calling back, which leaves the dialog in checkLogin open.
                    String alertMsg = OaBaseTools.getJasonValue(jsonObject, "alertMsg");
                    String errorMsg = null;
                    if ("OK".equals(alertMsg)) {
                        errorMsg = null;
                    } else {
                        errorMsg = getMessage(R.string.traceInputPsdError);
                    }
                    callback.setResult(errorMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        handleService.doWork(serviceCallback, traceInstanceIndexId, checkPassword, userId);
    }

    /**
     * 自定义对话框并且验证,输入后台验证密码
     */
    public void checkLogin(final ManagerCallback callback, final String traceInstanceIndexId) {
        // Shows a password dialog with confirm and cancel. Confirm sends the typed value for
        // checking and reports null on success or the error text otherwise; cancel only dismisses,
        // so the caller's callback never fires in that case.
        final NormalInputDialog dialog = new NormalInputDialog(mContext);
        dialog.title(getMessage(R.string.tracePleaseInputPsd))
                .content(getMessage(R.string.traceCheckLoginRemind))
                .titleTextSize(23)
                .btnText(getMessage(R.string.commonSure), getMessage(R.string.commonCancel))
                .show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                //先执行验证
                doWaitingCheckLogin(new ManagerCallback<String>() {
                    @Override
                    public void setResult(String obj) {
                        //没有错误信息即验证通过
                        if (OaBaseTools.isEmpty(obj)) {
                            //验证通过，关闭对话框
                            dialog.dismiss();
                        }
                        // The callback runs on every confirm result, so callers see each failure
                        // as well as the final success.
                        callback.setResult(obj);
                    }
                }, traceInstanceIndexId, dialog.getInputValue(), "");
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                //点击取消，关闭对话框
                dialog.dismiss();
            }
        });
    }


}
