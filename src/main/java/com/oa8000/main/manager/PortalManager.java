/*
 * Turns a JSON jump descriptor from the home portal into an Android Intent and hands it to the
 * caller through ManagerCallback.setResult. getActivityByTag reads the descriptor's module and
 * dispatches to one private builder per module. Each builder re-reads the same descriptor string
 * for its own keys, picks the target activity and its extras, and reports the Intent.
 * getComponentByTag does the same for user and department selection pages requested from WebView
 * data. Some branches ask TraceFlowManager or MeetingManager first, so the callback can fire
 * later. When no case matches or parsing fails, the callback is not called at all.
 */
package com.oa8000.main.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.model.WebviewDataModel;
import com.oa8000.calendar.activity.CalendarCreateActivity;
import com.oa8000.component.processjob.activity.ProcessJobsActivity;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.file.activity.FileCenterActivity;
import com.oa8000.hrwork.activity.HrWorkLocationSign;
import com.oa8000.information.activity.InformationActivity;
import com.oa8000.information.activity.InformationPictureNewsActivity;
import com.oa8000.internalmail.activity.InternalMailBuiltActivity;
import com.oa8000.internalmail.activity.InternalMailListActivity;
import com.oa8000.main.model.ComponentModel;
import com.oa8000.main.model.JumpToActivityModel;
import com.oa8000.meeting.activity.MeetingListActivity;
import com.oa8000.meeting.manager.MeetingManager;
import com.oa8000.report.activity.ReportCenterActivity;
import com.oa8000.task.activity.TaskListActivity;
import com.oa8000.trace.activity.TraceDetailActivity;
import com.oa8000.trace.activity.TraceListActivity;
import com.oa8000.trace.activity.TraceSDDetailActivity;
import com.oa8000.trace.activity.TraceTemplateSelectActivity;
import com.oa8000.trace.manager.TraceFlowManager;
import com.oa8000.trace.manager.TraceGlobalInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页信息管理（流程，会议，文件，报表模块）.
 */
public class PortalManager extends OaBaseManager {

    public PortalManager(Context con) {
        super(con);
    }

    /**
     * 根据标记位获取对应的action.
     *
     * @param callback 回调
     * @param tag      标记位
     */
    public void getActivityByTag(final ManagerCallback callback, String tag) {
        // tag is the raw JSON descriptor, for example
        // {"module":"trace","type":"wait","traceMark":1}. Its module picks the builder, and the
        // remaining keys are read by that builder.
        LoggerUtil.e("PortalManager","jumpInfo:"+tag);
        JumpToActivityModel model = OaBaseTools.toBean(tag, JumpToActivityModel.class);
        ComponentModel componentModel=new ComponentModel();
        LoggerUtil.e("PortalManager","jumpInfo1:"+tag);
        // The whole descriptor replaces otherParamJson, so every builder parses the full tag and
        // finds keys such as type at its top level. With the example above, getTraceActivity sees
        // type "wait" and returns a TraceListActivity Intent with tracePageMark 2.
        model.otherParamJson = tag;
        String module = model.module;
        componentModel= OaBaseTools.toBean(model.otherParamJson, ComponentModel.class);
        LoggerUtil.e("PortalManager", "model.module:" + model.module);
        // A module missing from the descriptor makes the String switch throw NullPointerException.
        // An unrecognised module matches no case, so the callback is never invoked.
        switch (model.module) {
            case "trace":
                getTraceActivity(callback, model);
                break;
            case "meeting":
                getMeetingActivity(callback, model);
                break;
            case "hrwork":
                getWorkActivity(callback, model);
                break;
            case "msg":
                getInformationActivity(callback, model);
                break;
            case "pictureNews":
                getPictureNewsActivity(callback, model);
                break;
            case "file":
                getFileActivity(callback, model);
                break;
            case "mail":
                getMailActivity(callback, model);
                break;
            case "calendar":
                getCalendar(callback,model);
                break;
            case "traceDefine":
                getTraceDefineActivity(callback,model);
                break;
            case "task":
                getTask(callback, model);
                break;
            case "report":
                getReport(callback, model);
                break;
            case "hrwork_location":
                getWorkLocationActivity(callback, model);
                break;

        }


    }

    /**
     * H5component.
     * @param callback 回调
     * @param tag 标记位
     */
    public void getComponentByTag(ManagerCallback callback, WebviewDataModel tag) {
        // Only delegates. The parsing and the Intent setup are done in getComponent.
        getComponent(callback, tag);
    }


    private void getReport(ManagerCallback callback, JumpToActivityModel model){
        // The descriptor is not inspected. Any report jump opens the report centre with no extras.
        Intent intent = new Intent(mContext, ReportCenterActivity.class);
        callback.setResult(intent);
    }

    private void getComponent(ManagerCallback callback, WebviewDataModel model){
        JumpToActivityModel jumpModel=OaBaseTools.toBean(model.getData(), JumpToActivityModel.class);
        ComponentModel componentModel=new ComponentModel();
        // Unlike getActivityByTag, the component settings come from the nested otherParamJson
        // field of the page data; the whole string only when that field is missing or not JSON.
        componentModel= OaBaseTools.toBean(jumpModel.otherParamJson, ComponentModel.class);
        // A null result means the nested field gave no model. The top-level page data is then read
        // as the component settings.
        if (componentModel == null) {
            componentModel = OaBaseTools.toBean(model.getData(), ComponentModel.class);
        }
        Intent intent;
        // Only the exact value "processJobs" opens ProcessJobsActivity. Any other value, null
        // included, opens SelectUserActivity.
        if("processJobs".equals(componentModel.getChooseContent())){
             intent = new Intent(mContext, ProcessJobsActivity.class);
        }else {
             intent = new Intent(mContext, SelectUserActivity.class);
        }
        Bundle bundle=new Bundle();
        // selectFlg is 2 for multi-select and 1 for single-select.
        if (componentModel.isMoreSelect()){
            bundle.putInt("selectFlg",2);
        }else
        {
            bundle.putInt("selectFlg",1);
        }
        // The preselected ids, names and id lists are passed through unchanged, so the target page
        // receives whatever the WebView sent, null included.
        bundle.putString("selectedId",componentModel.getSelectedId());
        bundle.putString("selectedName",componentModel.getSelectedName());
        bundle.putString("selectUserIdList",componentModel.getSelectedUserIdList());
        bundle.putString("selectDeptIdList",componentModel.getSelectedDeptIdList());
        // companyFlg gives the selection scope: dept is 1, hrpost is 2 and person is 0. Any other
        // value, such as processJobs, adds no companyFlg. A null chooseContent throws
        // NullPointerException here, even though the check above accepted it.
        switch (componentModel.getChooseContent()){
            case "dept":
                bundle.putInt("companyFlg",1);
                break;
            case "hrpost":
                bundle.putInt("companyFlg",2);
                break;
            case "person":
                bundle.putInt("companyFlg",0);
                break;
        }
        intent.putExtras(bundle);
        callback.setResult(intent);
    }

    /**
     * 获取自定义流程页面.
     *
     * @param callback 回调接口
     * @param model    标识符
     */
    private void getTraceDefineActivity(final ManagerCallback callback, JumpToActivityModel model) {
        // The descriptor carries a nested otherParamJson string that holds the real parameters.
        // The Base64-decoded copy made next is only logged; the parsing below works on the
        // undecoded descriptor.
        LoggerUtil.e("PortalManager", "otherParamJson:" + model.otherParamJson);
        String paramData = OaBaseTools.decodeBase64String(model.otherParamJson);
        try {
            LoggerUtil.e("PortalManager", "paramData:" + paramData);
            JSONObject json = new JSONObject(model.otherParamJson);
            // The parsing has two levels. The nested value is decoded with
            // replaceSpecialDexAndDecode and parsed again as JSON, and its keys (operMark, ids,
            // noPathFlag, title, data) drive the rest of the method.
            String otherParam = OaBaseTools.replaceSpecialDexAndDecode(OaBaseTools.getJasonValue(json, "otherParamJson"));
            LoggerUtil.e("PortalManager", "otherParam:" + otherParam);
            JSONObject otherJson = new JSONObject(otherParam);
            String operMark = OaBaseTools.getJasonValue(otherJson, "operMark");
            String traceInstanceIndexId = OaBaseTools.getJasonValue(otherJson, "traceInstanceIndexId");
            String traceTemplateDictId = OaBaseTools.getJasonValue(otherJson, "traceTemplateDictId");
            boolean noPathFlag = OaBaseTools.getJasonBooleanValue(otherJson, "noPathFlag");
            String title = OaBaseTools.getJasonValue(otherJson, "title");
            String requestParam = OaBaseTools.getJasonValue(otherJson, "data");
            // With no instance id at the nested level, the id is taken from the data JSON. In that
            // case data must be valid JSON, or the JSONException ends the method without a
            // callback.
            if (OaBaseTools.isEmpty(traceInstanceIndexId)) {
                traceInstanceIndexId = OaBaseTools.getJasonValue(new JSONObject(requestParam), "traceInstanceIndexId");
            }
            // Without a process path, every operMark opens the same detail page with traceMark 3.
            // The full request data and title are forwarded so that page can render the form
            // itself.
            if (noPathFlag) {//无流程
                Intent intent = new Intent(mContext, TraceSDDetailActivity.class);
                intent.putExtra("traceMark", 3);
                intent.putExtra("traceInstanceIndexId", traceInstanceIndexId);
                intent.putExtra("traceTemplateDictId", traceTemplateDictId);
                intent.putExtra("requestParam", requestParam);
                intent.putExtra("title", title);
                intent.putExtra("operMark", operMark);
                // Both new and update map to tracePageMark 88 and view maps to 99. Any other
                // operMark adds no page mark, and a null operMark throws NullPointerException.
                switch (operMark) {
                    case "new":
                        intent.putExtra("tracePageMark", 88);
                        break;
                    case "update":
                        intent.putExtra("tracePageMark", 88);
                        break;
                    case "view":
                        intent.putExtra("tracePageMark", 99);
                        break;
                }
                callback.setResult(intent);
            } else {
                // With a process path, the operMark decides the flow, and only new and update go
                // through TraceFlowManager first.
                switch (operMark) {
                    case "new":
                        // The template dict id is turned into a fresh instance id. Only when that
                        // result arrives is TraceDetailActivity opened with tracePageMark 0, so
                        // the caller's callback fires asynchronously.
                        new TraceFlowManager(mContext).getTraceInstanceIndexIdByTemplate(new ManagerCallback<String>() {
                            @Override
                            public void setResult(String result) {
                                Intent intent = new Intent(mContext, TraceDetailActivity.class);
                                intent.putExtra("traceInstanceIndexId", result);
                                intent.putExtra("tracePageMark", 0);
                                callback.setResult(intent);
                            }
                        }, traceTemplateDictId, TraceGlobalInfo.traceMark, "", false);
                        break;
                    case "update":
                        // Mode 8 and the instance id go to TraceFlowManager. Whatever object it
                        // returns is passed on to the caller unchanged.
                        new TraceFlowManager(mContext).getIntentForTrace(new ManagerCallback() {
                            @Override
                            public void setResult(Object result) {
                                callback.setResult(result);
                            }
                        }, 8, traceInstanceIndexId);
                        break;
                    case "view":
                        // This view uses tracePageMark 88, while the no-path view uses 99.
                        Intent intent = new Intent(mContext, TraceSDDetailActivity.class);
                        intent.putExtra("traceMark", 3);
                        intent.putExtra("traceInstanceIndexId", traceInstanceIndexId);
                        intent.putExtra("traceTemplateDictId", traceTemplateDictId);
                        intent.putExtra("requestParam", requestParam);
                        intent.putExtra("tracePageMark", 88);
                        intent.putExtra("title", title);
                        intent.putExtra("operMark", operMark);
                        callback.setResult(intent);
                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getCalendar(ManagerCallback callback, JumpToActivityModel model) {
        try {
            JSONObject json = new JSONObject(model.otherParamJson);
            String type = OaBaseTools.getJasonValue(json, "type");
            // Only type "new" leads anywhere, to calendar creation. Other types produce no
            // callback.
            if ("new".equals(type)) {
                Intent intent = new Intent(mContext, CalendarCreateActivity.class);
                callback.setResult(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void getTask(ManagerCallback callback, JumpToActivityModel model) {
        try {
            // The JSON is parsed only to check it. A malformed descriptor gives no Intent, while a
            // valid one always opens the task list.
            JSONObject json = new JSONObject(model.otherParamJson);
            Intent intent = new Intent(mContext, TaskListActivity.class);
            callback.setResult(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取流程action.
     *
     * @param callback 回调接口
     * @param model    标识符
     */
    private void getTraceActivity(ManagerCallback callback, JumpToActivityModel model) {
        try {
            // traceMark is copied into every list or template Intent, and type selects the page.
            // wait is 2, mine is 1, handle is 4, finish is 3, read is 6, transfer is 8 and focus
            // is 9.
            JSONObject json = new JSONObject(model.otherParamJson);
            String type = OaBaseTools.getJasonValue(json, "type");
            int traceMark = OaBaseTools.getJasonIntValue(json, "traceMark");
            // A null type throws NullPointerException. An unknown type reaches no case, so no
            // callback is made.
            switch (type) {
                case "wait":
                    Intent intent = new Intent(mContext, TraceListActivity.class);
                    intent.putExtra("traceMark", traceMark);
                    intent.putExtra("tracePageMark", 2);
                    callback.setResult(intent);
                    break;
                case "mine":
                    Intent intent1 = new Intent(mContext, TraceListActivity.class);
                    intent1.putExtra("traceMark", traceMark);
                    intent1.putExtra("tracePageMark", 1);
                    callback.setResult(intent1);
                    break;
                case "handle":
                    Intent intent2 = new Intent(mContext, TraceListActivity.class);
                    intent2.putExtra("traceMark", traceMark);
                    intent2.putExtra("tracePageMark", 4);
                    callback.setResult(intent2);
                    break;
                case "transfer":
                    Intent intent3 = new Intent(mContext, TraceListActivity.class);
                    intent3.putExtra("traceMark", traceMark);
                    intent3.putExtra("tracePageMark", 8);
                    callback.setResult(intent3);
                    break;
                case "finish":
                    Intent intent4 = new Intent(mContext, TraceListActivity.class);
                    intent4.putExtra("traceMark", traceMark);
                    intent4.putExtra("tracePageMark", 3);
                    callback.setResult(intent4);
                    break;
                case "create":
                    Intent intent5 = new Intent(mContext, TraceTemplateSelectActivity.class);
                    intent5.putExtra("traceMark", traceMark);
                    callback.setResult(intent5);
                    break;
                case "focus":
                    Intent intent6 = new Intent(mContext, TraceListActivity.class);
                    intent6.putExtra("traceMark", traceMark);
                    intent6.putExtra("tracePageMark", 9);
                    callback.setResult(intent6);
                    break;
                case "read":
                    Intent intent7 = new Intent(mContext, TraceListActivity.class);
                    intent7.putExtra("traceMark", traceMark);
                    intent7.putExtra("tracePageMark", 6);
                    callback.setResult(intent7);
                    break;
                case "draft":
                    // functionId serves as the template id for a new draft instance. The detail
                    // page opens with tracePageMark 0 once TraceFlowManager returns the instance
                    // id.
                    String functionId = OaBaseTools.getJasonValue(json, "functionId");
                    new TraceFlowManager(mContext).getTraceInstanceIndexIdByTemplate(new ManagerCallback<String>() {
                        @Override
                        public void setResult(String result) {
                            Intent intent = new Intent(mContext, TraceDetailActivity.class);
                            intent.putExtra("traceInstanceIndexId", result);
                            intent.putExtra("tracePageMark", 0);
                            callback.setResult(intent);
                        }
                    }, functionId, TraceGlobalInfo.traceMark, "", false);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取会议action.
     *
     * @param callback 回调接口
     * @param model    标识符
     */
    private void getMeetingActivity(ManagerCallback callback, JumpToActivityModel model) {
        try {
            JSONObject json = new JSONObject(model.otherParamJson);
            String type = OaBaseTools.getJasonValue(json, "type");
            // Each branch needs both its type and its permission code to pass checkRank. If either
            // fails, nothing is reported.
            if ("mine".equals(type) && checkRank("FUNC2000104001")) {
                Intent intent = new Intent(mContext, MeetingListActivity.class);
                callback.setResult(intent);
            } else if ("new".equals(type) && checkRank("FUNC2000104003")) {
                // The caller's callback goes straight to MeetingManager, so the result it receives
                // is chosen there.
                new MeetingManager(mContext).getMeetingTraceFlag(callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取邮件action.
     *
     * @param callback 回调接口
     * @param model    标识符
     */
    private void getMailActivity(ManagerCallback callback, JumpToActivityModel model) {
        try {
            JSONObject json = new JSONObject(model.otherParamJson);
            String type = OaBaseTools.getJasonValue(json, "type");
            System.out.println("邮件信息" + type);
            // Without a type, the mail list opens with no type extra. Its default view is left to
            // the list page.
            if (OaBaseTools.isEmpty(type)) {
                callback.setResult(new Intent(mContext, InternalMailListActivity.class));
                return;
            }
            // receive gives type 0 and send gives type 1 on the same list activity, while new
            // opens the compose page.
            switch (type) {
                case "receive":
                    Intent intent = new Intent(mContext, InternalMailListActivity.class);
                    intent.putExtra("type", 0);
                    callback.setResult(intent);
                    break;
                case "send":
                    Intent intent1 = new Intent(mContext, InternalMailListActivity.class);
                    intent1.putExtra("type", 1);
                    callback.setResult(intent1);

                    break;
                case "new":
                    callback.setResult(new Intent(mContext, InternalMailBuiltActivity.class));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取信息action.
     *
     * @param callback 回调接口
     * @param model    标识符
     */
    private void getInformationActivity(ManagerCallback callback, JumpToActivityModel model) {
        try {
            JSONObject json = new JSONObject(model.otherParamJson);
            Intent intent = new Intent(mContext, InformationActivity.class);
            // The descriptor's type is read as an int and forwarded as msgType to select the
            // information category.
            intent.putExtra("msgType", OaBaseTools.getJasonIntValue(json, "type"));
            callback.setResult(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文件action.
     *
     * @param callback 回调接口
     * @param model    标识符
     */
    private void getFileActivity(ManagerCallback callback, JumpToActivityModel model) {
        try {
            JSONObject json = new JSONObject(model.otherParamJson);
            Intent intent = new Intent(mContext, FileCenterActivity.class);
            // Here type is read as an int and passed as moduleId, which selects the file-centre
            // module.
            intent.putExtra("moduleId", OaBaseTools.getJasonIntValue(json, "type"));
            callback.setResult(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取图片信息Activity.
     *
     * @param callback 回调
     * @param model    标签
     */
    private void getPictureNewsActivity(ManagerCallback callback, JumpToActivityModel model) {
        try {
            // Parsing only checks the descriptor. No value from it reaches the picture-news
            // Intent.
            JSONObject json = new JSONObject(model.otherParamJson);
            Intent intent = new Intent(mContext, InformationPictureNewsActivity.class);
            callback.setResult(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取办公。
     *
     * @param callback 回调
     * @param model    标签
     */
    private void getWorkActivity(ManagerCallback callback, JumpToActivityModel model) {
        Intent intent = new Intent(mContext, HrWorkLocationSign.class);
        // hrwork opens the location sign page with locateFlg 0, while hrwork_location uses the
        // same page with locateFlg 1.
        intent.putExtra("locateFlg", 0);
        callback.setResult(intent);
    }


    /**
     * 获取办公地点定位。
     *
     * @param callback 回调
     * @param model    标签
     */
    private void getWorkLocationActivity(ManagerCallback callback, JumpToActivityModel model) {
        Intent intent = new Intent(mContext, HrWorkLocationSign.class);
        // locateFlg 1 is the only difference from the plain hrwork jump.
        intent.putExtra("locateFlg", 1);
        callback.setResult(intent);
    }
}
