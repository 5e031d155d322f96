/*
 * Hosts a trace (workflow) page in a web view and runs a two-way bridge between the page and the
 * native screen. The constructors build the page URL from the flow id and page number, install the
 * chrome client, and load the page. Native code pushes opinion text, signature, audio, selections
 * and init data into the page by running javascript: URLs. The page answers with alert messages
 * that the chrome client turns into calls on traceWebViewInterface, and with calls to the
 * @JavascriptInterface methods doTrace and doCallApp. A submit must go through submitButton first,
 * because doTrace reads the traceData that submitButton stores.
 */
package com.oa8000.trace.tracedetail;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.base.common.SystemTitleUtil;
import com.oa8000.base.common.WebViewInit;
import com.oa8000.base.manager.ActivityManager;
import com.oa8000.base.model.WebviewDataModel;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.widget.ScrollWebView;
import com.oa8000.trace.activity.TraceDetailActivity;
import com.oa8000.trace.manager.TraceFlowManager;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.proxy.TraceWebViewInterface;
import com.oa8000.util.VersionControl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 流程相关wevbiew处理类
 */
public class TraceDetailWebViewInit extends WebViewInit {
    /**
     * 接口
     */
    private TraceWebViewInterface traceWebViewInterface;
    /**
     * 要提交的流程数据
     */
    private TraceData traceData;
    /**
     * 页面h5标识
     */
    private boolean h5Flag;

    /**
     * @param context
     * @param traceWebViewInterface
     * @param webView
     * @param flowIndexId
     * @param progressBar
     * @param page
     * @param html5Flag 页面h5标识
     */
    public TraceDetailWebViewInit(Context context, TraceWebViewInterface traceWebViewInterface, ScrollWebView webView, String flowIndexId, ProgressBar progressBar, int page, boolean html5Flag, TraceDetailActivity.ClickNoRepeatCallback noRepeatCallback) {
        super(context, webView, progressBar);
        this.traceWebViewInterface = traceWebViewInterface;
        this.noRepeatCallback = noRepeatCallback;

        // The H5 form is used only when the caller asks for it and the saved "html5Flag"
        // preference is also true, which defaults to false.
        h5Flag = html5Flag && SharedUtil.getBoolean(mContext, "html5Flag", false);

        TraceFlowManager traceFlowManager = new TraceFlowManager(context);
        // The URL depends on h5Flag, so h5Flag has to be computed first.
        webViewUrl = traceFlowManager.getTraceUrlByPage(flowIndexId, page, h5Flag);

        webChromeClient = new TraceWebChromeClient();
        LoggerUtil.e("webViewUrl=========" + webViewUrl);
        // Runs last, after webViewUrl and webChromeClient have both been assigned.
        initWebView();
    }

    public TraceDetailWebViewInit(Context context, TraceWebViewInterface traceWebViewInterface, ScrollWebView webView, String flowIndexId, String userIndexId,
                                  String flowName, ProgressBar progressBar, int page, boolean html5Flag) {
        super(context, webView, progressBar);
        this.traceWebViewInterface = traceWebViewInterface;

        h5Flag = html5Flag && SharedUtil.getBoolean(mContext, "html5Flag", false);

        TraceFlowManager traceFlowManager = new TraceFlowManager(context);
        // Same as the first constructor, except that the URL also carries the user id and flow
        // name.
        webViewUrl = traceFlowManager.getTraceUrlByPage(flowIndexId, userIndexId, flowName, page, h5Flag);

        webChromeClient = new TraceWebChromeClient();
        LoggerUtil.e("webViewUrl=========" + webViewUrl);
        initWebView();
    }

    /**
     * 按钮释放可点击回调
     */
    protected void noRepeatCallback() {
        // The callback is optional, so a null one is skipped; it re-enables the screen's buttons
        // once the page has answered.
        if (noRepeatCallback != null) {
            noRepeatCallback.canClick();
        }
    }

    /**
     * 将意见、签名、语音写入页面
     *
     * @param traceData
     */
    public void writeTraceForPhone(TraceData traceData) {
        LoggerUtil.e("-------------------writeTraceForPhone start----------------");
        LoggerUtil.e("remark===>" + traceData.getRemark());
        LoggerUtil.e("defaultMind===>" + traceData.getDefaultMind());
        LoggerUtil.e("isWriteMindFlag===>" + traceData.isWriteMindFlag());
        LoggerUtil.e("signImg===>" + traceData.getSignImg());
        LoggerUtil.e("audioUrl===>" + traceData.getAudioUrl());
        LoggerUtil.e("getLinkType===>" + traceData.getLinkType());
        LoggerUtil.e("-------------------writeTraceForPhone start----------------");


        // Writes at most once per TraceData: the written flag is set before any script runs, so a
        // second call, for example from a repeated submitButton, changes nothing.
        if (traceData.isWriteMindFlag() && !traceData.isWritedMindFlag()) {

            // The text comes from the first non-empty source in this order: remark, then detail
            // remark for save, then default mind, then "". For example, an empty remark and detail
            // remark with a default mind of "Agree" gives "Agree".
            String remark = (OaBaseTools.isEmpty(traceData.getRemark()) ? traceData.getDetailRemarkForSave() : traceData.getRemark());
            String defaultMind = OaBaseTools.isEmpty(remark) ? (OaBaseTools.isEmpty(traceData.getDefaultMind()) ? "" : traceData.getDefaultMind()) : remark;

            String signImg = traceData.getSignImg() == null ? "" : traceData.getSignImg();
            String audioUrl = traceData.getAudioUrl() == null ? "" : traceData.getAudioUrl();

            traceData.setWritedMindFlag(true);

            // 意见文本放入js单引号字符串中，需转义反斜杠和单引号
            defaultMind = escapeJsString(defaultMind);

            //回车在8.0.9版本页面需要传递其他转义字符处理而后页面
            if (VersionControl.get809VersionRank()) {
                // Runs after escaping, so only raw line breaks are replaced; an escaped backslash
                // never turns into the marker.
                defaultMind = defaultMind.replaceAll("\n", "#@#");
            }

            // The page's existing signature is cleared before the new opinion, signature and audio
            // are written.
            webView.loadUrl("javascript:deleteSignForTrace();");
            webView.loadUrl("javascript:writeTraceForPhone('" + defaultMind + "', '" + escapeJsString(signImg) + "', '" + escapeJsString(audioUrl) + "', '" + escapeJsString(traceData.getLinkType()) + "');");
        }

    }

    /**
     * 转义放入js单引号字符串中的文本
     *
     * @param value 原始文本
     * @return 转义后的文本
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first; otherwise the backslashes added before quotes would be
        // doubled again. For example, a'b\c becomes a\'b\\c. A percent sign becomes the JS hex
        // escape \x25, so the javascript: URL carries no literal % character.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25");
    }

    /**
     * 提交流程，与其他操作
     *
     * @param linkType  操作类型
     * @param traceData 需要提交的数据
     */
    public void submitButton(String linkType, TraceData traceData) {
        LoggerUtil.e("TraceDetailWebViewInit", "submitButton");
        LoggerUtil.e("TraceDetailWebViewInit", "linkType:" + linkType);
        traceData.setLinkType(linkType);
        // Kept so that doTrace, which the page calls later once its own save reports SUCCESSED,
        // can fill in the commit code and hand this same object on.
        this.traceData = traceData;
        writeTraceForPhone(traceData);
        // The opinion is written into the page before the page's submit is triggered.
        webView.loadUrl("javascript:submitButton('" + escapeJsString(linkType) + "');");
    }

    /**
     * 将选择结果传递给页面
     *
     * @param model 流程中显示的数据
     */
    public void setElementValue(final WebviewDataModel model) {
        LoggerUtil.e("123456+++++++++setElementValue+++++++++++++");
        LoggerUtil.e("WebviewDataModel+javascript:setElementValue('" + model.getModel() + "', '" + model.getOperateType() + "', '" + model.getSelectData() + " );");
        // Posted so that loadUrl runs on the web view's UI thread, whichever thread calls this
        // method.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:setElementValue('" + escapeJsString(model.getModel()) + "','" + escapeJsString(model.getOperateType()) + "','" + escapeJsString(model.getSelectData()) + "');");
            }
        });
    }

    /***
     * 处理流程提交
     *
     * @param commitCode
     */
    @JavascriptInterface
    public void doTrace(String commitCode) {
        LoggerUtil.e("commitCode");
        // Runs on the JavaScript bridge thread with the traceData stored by submitButton. The page
        // reaches it through the SUCCESSED alert, which reads the hidden commitCode element.
        traceData.setCommitCode(commitCode);
        traceWebViewInterface.doTrace(traceData);
    }

    /**
     * 打开下一个选择页面
     *
     * @param data
     */
    @JavascriptInterface
    @Override
    public void doCallApp(String data) {
        LoggerUtil.e("------------doFormEdit commit msg start--------------");
        LoggerUtil.e("data:" + data);
        LoggerUtil.e("------------doFormEdit commit msg start--------------");
        try {
            // The JSON comes from the page's callData element. Its "model" entry is itself a JSON
            // string, which is parsed a second time only to read mulChoiceFlag.
            JSONObject json = new JSONObject(data);
            WebviewDataModel model = new WebviewDataModel();
            model.setOperateType(OaBaseTools.getJasonValue(json, "operateType"));
            LoggerUtil.e("operateType" + model.getOperateType());
            model.setData(OaBaseTools.getJasonValue(json, "data"));
            if (json.has("model")) {
                model.setModel(OaBaseTools.getJasonValue(json, "model"));
                JSONObject modelData = new JSONObject(model.getModel());
                model.setMulChoiceFlag(OaBaseTools.getJasonValue(modelData, "mulChoiceFlag"));
                LoggerUtil.e("model.setMulChoiceFlag" + model.getMulChoiceFlag());
            }
            traceWebViewInterface.doCallApp(model);
        } catch (JSONException e) {
            e.printStackTrace();
            ActivityManager.getInstance().getCurrentActivity().alert(e.getMessage());
        }

    }


    /**
     * 切换表单显示方式
     */
    public void switchFormShow() {
        LoggerUtil.e("switchFormShow run");
        // Saves the opposite of the current mode, so the next page built with html5Flag true opens
        // in the other mode. This instance's h5Flag stays the same.
        SharedUtil.putBoolean(mContext, "html5Flag", !h5Flag);
        webView.loadUrl("javascript:switchFormShow();");
    }

    /**
     * 处理数据初始化
     *
     * @param initDataStr
     */
    public void initTraceDataByInitDataStr(String initDataStr) {
        LoggerUtil.e("TraceDetailWebViewInit", "initTraceDataByInitDataStr run");
        LoggerUtil.e("TraceDetailWebViewInit", "data:" + initDataStr);
        // Null or empty data is not sent to the page.
        if (OaBaseTools.isNotEmpty(initDataStr)) {
            webView.loadUrl("javascript:initTraceDataByInitDataStr('" + escapeJsString(initDataStr) + "');");
        }

    }

    /**
     * 业务数据相关方法类
     */
    protected class TraceWebChromeClient extends OaWebChromeClient {

        /**
         * 该消息会在我页面上所需要执行的处理做出响应，
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String msg,
                                 final JsResult result) {

            LoggerUtil.e("------------webView commit msg start--------------");
            LoggerUtil.e("msg:" + msg);
            LoggerUtil.e("url:" + url);
            LoggerUtil.e("result:" + result);
            LoggerUtil.e("------------webView commit msg start--------------");
            // CALLAPP asks the page to pass its callData value back through the "android"
            // interface into doCallApp.
            if ("CALLAPP".equals(msg)) {//处理js回调java
                webView.loadUrl("javascript:window.android.doCallApp(document.getElementById('callData').value);");
                noRepeatCallback();
                result.confirm();
            } else if ("SUCCESSED".equals(msg)) {//判断数据提交是否成功，进行提交流程
                webView.loadUrl("javascript:window.android.doTrace(document.getElementById('commitCode').value);");
                result.confirm();
            } else if ("LOADFINISH".equals(msg)) {//页面加载完成
                traceWebViewInterface.jsLoadFinish();
                noRepeatCallback();
                result.confirm();
            } else if ("LOADERROR".equals(msg)) {//页面加载错误
                traceWebViewInterface.jsLoadError();
                noRepeatCallback();
                result.confirm();
            } else {

                // The JsResult is confirmed only when the user taps the confirm button, so the
                // page's alert() stays blocked until then. Every branch returns true, so the web
                // view never shows its own alert dialog.
                noRepeatCallback();
                final DeleteDialog dialog = new DeleteDialog(mContext);
                dialog.setMessage(msg);
                dialog.setNoCancelBtn(false);
                dialog.setYesOnclickListener(
                        SystemTitleUtil.message(mContext, R.string.commonSure),
                        new DeleteDialog.onYesOnclickListener() {

                            @Override
                            public void onYesClick() {
                                result.confirm();
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                return true;
            }

            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LoggerUtil.e("progress:" + newProgress);
            // Native load completion is reported separately from the page's own LOADFINISH alert.
            if (newProgress == 100) {
                traceWebViewInterface.webViewLoadFinish();
            }
        }
    }

}
