/*
 * Shows the detail page for a dynamic-template trace record. The page is a web form with a top
 * navigation bar, an optional bottom menu and an attachment list. initData reads the intent extras
 * and asks TraceSDManager for the init data. ShowDataCallbackImp stores that data, then calls
 * initView and wires the navigation bar's right button. initView reads traceInitData, yesButton
 * and tracePageMark, so it must not run before the callback has set them. doTrace handles button
 * actions only after the web form has reported it loaded without error, through jsLoadFinish and
 * jsLoadError.
 */
package com.oa8000.trace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.showAttachment.ShowAttachmentView;
import com.oa8000.component.upload.UploadUtil;
import com.oa8000.component.widget.ScrollWebView;
import com.oa8000.trace.manager.TraceSDManager;
import com.oa8000.trace.model.TraceDetailMoreModel;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.proxy.TraceWebViewInterface;
import com.oa8000.trace.proxy.init.TraceInitData;
import com.oa8000.trace.tracedetail.PopDataCallback;
import com.oa8000.trace.tracedetail.TraceDetailWebViewInit;
import com.oa8000.trace.tracedetail.viewbottom.TraceDetailViewBottomMenu;

/**
 * 动态模板详细页面
 */
public class TraceSDDetailActivity extends TraceDetailActivity implements TraceWebViewInterface, PopDataCallback {

    /**
     * Template dictionary id from the "traceTemplateDictId" intent extra; it is passed both to the
     * init-data request and to the web view initializer.
     */
    private String traceTemplateDictid;
    private String initDataCode;
    //操作标记（new：新建，view:查看，update：更新）
    private String operMark;
    //画面title
    private String title;

    private LinearLayout traceDetailLayout;

    //管理类
    private final TraceSDManager traceSDManager = new TraceSDManager(this);

    /**
     * Load state of the web form. Both flags start false and are only ever set to true, by
     * jsLoadFinish and jsLoadError.
     */
    private boolean jsLoadFinishFlag;
    private boolean jsLoadErrorFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initView() {
        traceDetailLayout = (LinearLayout) findViewById(R.id.trace_detail_layout);

        //更多按钮显示标记
        if (yesButton != null) {
            //显示菜单按钮
            showRightFlag = true;
        }

        navigationDetailFragment = (NavigationDetail) findViewById(R.id.trace_detail_topPart);
        // With no "title" extra, the title comes from operMark. For example, operMark "update"
        // shows commonUpdate. Any value other than new, update or view leaves the title unset.
        if (OaBaseTools.isEmpty(title)) {
            //如果未传递标题，根据操作类型，设定titile
            switch (operMark) {
                //新建
                case "new":
                    navigationDetailFragment.setNavigationTitle(getMessage(R.string.commonNew));
                    break;
                //更新
                case "update":
                    navigationDetailFragment.setNavigationTitle(getMessage(R.string.commonUpdate));
                    break;
                //查看
                case "view":
                    navigationDetailFragment.setNavigationTitle(getMessage(R.string.commonViewContent));
                    break;
                default:
                    break;
            }
        } else {
            navigationDetailFragment.setNavigationTitle(title);
        }

        viewBottomMenu = (TraceDetailViewBottomMenu) findViewById(R.id.trace_detail_bottomPart_view_bottom_menu);

        // The manager fills the bottom menu from the init data before the menu gets its callback
        // and visibility.
        traceSDManager.getTraceViewButtomMenu(viewBottomMenu, traceInitData);
        //弹出菜单回调
        viewBottomMenu.setPopDataCallback(this);
        //底部菜单是否显示
        if (traceInitData.isExistFileEditFlg() || traceInitData.isUploadAttachmentFlg()) {
            //如果存在文件编辑按钮或者存在上传附件按钮，显示底部菜单
            viewBottomMenu.setVisibility(View.VISIBLE);
        } else {
            //如果不存在文件编辑按钮且不存在上传附件按钮，隐藏底部菜单
            viewBottomMenu.setVisibility(View.GONE);
            // Padding is cleared only on this branch. When the bottom menu is visible, the layout
            // keeps whatever padding it already has.
            traceDetailLayout.setPadding(0, 0, 0, 0);
        }
        //设定跟踪数据
        viewBottomMenu.setTraceData(traceData);
        traceWebView = (ScrollWebView) findViewById(R.id.trace_webview);
        // The web view gets the instance id, the template id, the init data code and the page
        // mark, together with the html5 flag from the init data. tracePageMark has already been
        // replaced by the value from the init data.
        webViewInit = new TraceDetailWebViewInit(this, this, traceWebView, traceInstanceIndexId, traceTemplateDictid,
                initDataCode, (ProgressBar) findViewById(R.id.navigation_progress_bar), tracePageMark, traceInitData.isHtml5Flag());
        attachmentView = (ShowAttachmentView) findViewById(R.id.show_attachment_view);
        //是否删除附件（是：附件右侧有删除按钮；否：附件右侧不带删除按钮）
        attachmentView.setDeleteFlg(traceInitData.isUploadAttachmentFlg());
        // Attachments are set only when the file list is non-null and non-empty. Otherwise the
        // attachment view is left as it is.
        if (traceInitData.getFileListJson() != null && !traceInitData.getFileListJson().isEmpty()) {
            //是否单独授权，单独授权时附件不可删除
            if (traceInitData.isUploadAloneFlg()) {
                // Under separate authorization, every file is marked non-deletable, even when the
                // view-level delete flag set just above is true.
                for (int i = 0; i < traceInitData.getFileListJson().size(); i++) {
                    ((FileModel) traceInitData.getFileListJson().get(i)).setDeleteFlg(false);
                }
            }
            attachmentView.setFileModelList(traceInitData.getFileListJson());
        }
        //设定悬浮球范围
        setFloatBallRange();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initData() {
        // requestParam, traceInstanceIndexId and tracePageMark are inherited fields. Only
        // requestParam is refreshed from the intent here.
        Intent intent = getIntent();
        traceTemplateDictid = intent.getStringExtra("traceTemplateDictId");
        initDataCode = intent.getStringExtra("initDataCode");
        title = intent.getStringExtra("title");
        operMark = intent.getStringExtra("operMark");
        requestParam = intent.getStringExtra("requestParam");
        traceSDManager.getTraceInitDataByTracePageMark(new ShowDataCallbackImp(), traceInstanceIndexId, traceTemplateDictid,
                tracePageMark, operMark, requestParam,null);
    }

    @Override
    public void doTrace(TraceData traceData) {
        // The loading check comes first. While the form has not finished, the user sees the
        // loading message even if an error was also reported.
        if (!jsLoadFinishFlag) {
            alert(R.string.traceFormLoading);
            return;
        }
        if (jsLoadErrorFlag) {
            alert(R.string.traceFormLoadError);
            return;
        }
        //判断上传附件按钮
        if ("ATTACHMENT".equals(traceData.getLinkType())) {
            UploadUtil.uploadLocalFuction(this);
            return;
        }
        //判断文件编辑按钮
        if ("EDITTEXT".equals(traceData.getLinkType())) {
            // Builds a menu model whose two text fields both hold the link type, then opens the
            // matching bottom-menu pop-up as if that item had been picked.
            TraceDetailMoreModel gotoEditButtonModel = new TraceDetailMoreModel(0, traceData.getLinkType(), traceData.getLinkType());
            viewBottomMenu.gotoPop(gotoEditButtonModel, traceData);
            return;
        }
        LoggerUtil.e("doTrace:" + traceData.getLinkType());
        traceSDManager.doTrace(managerCallback, this, traceData, traceInitData);
    }

    @Override
    public void jsLoadFinish() {
        jsLoadFinishFlag = true;
    }

    @Override
    public void jsLoadError() {
        jsLoadErrorFlag = true;
    }

    /**
     * Receives the init data from traceSDManager and drives the rest of the page setup.
     */
    class ShowDataCallbackImp implements ManagerCallback<TraceInitData> {

        @Override
        public void setResult(TraceInitData result) {
            traceInitData = result;
            if (traceInitData.isHtml5Flag()) {

                floatBall.setVisibility(View.VISIBLE);
            }
            traceInitData.setTraceListPageMark(traceListPageMark);
            LoggerUtil.e("TraceSDDetailActivity", "result:" + traceInitData.getTracePageMark());
            LoggerUtil.e("TraceSDDetailActivity", "openFileName:" + traceInitData.getOpenFileName());
            LoggerUtil.e("TraceSDDetailActivity", "fileName:" + traceInitData.getFileName());
            // tracePageMark, yesButton and traceData must be ready before initView runs. initView
            // reads yesButton for showRightFlag, hands tracePageMark to the web view, and gives
            // traceData to the bottom menu.
            tracePageMark = traceInitData.getTracePageMark();
            yesButton = traceSDManager.getYesButtonModel(traceInitData);
            setTraceDataByInit(traceData);
            //views初始化
            initView();

            if (yesButton != null) {
                navigationDetailFragment.showNavigationRightPart();
                navigationDetailFragment.setNavigationRrghtPartTitle(yesButton.getName());
                navigationDetailFragment.setOnRightClickInterface(new NavigationDetail.OnRightPartClickInterface() {
                    @Override
                    public void onRightClick() {
                        // Every click first copies the yes button's action mark into traceData.
                        // Only page mark 88 then acts, by calling confirmAndFinish. Any other mark
                        // leaves just the updated link type.
                        traceData.setLinkType(yesButton.getActionMark());
                        switch (tracePageMark) {
                            case 88:
                                confirmAndFinish();
                                break;
                        }
                    }
                });
            }
        }
    }
}
