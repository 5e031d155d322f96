/*
 * Shows a web portal page inside a fragment and links it to native screens. initView builds the
 * page URL from the encoded user info, the status bar height and the style type, then creates the
 * WebViewInit and PortalManager after a 200 ms delay. When the page calls doCallApp, the fragment
 * either opens a screen that the manager looks up, or stores a ComponentModel and starts a picker
 * for a result. onActivityResult writes the picked name and id into that model, and sendComponent
 * sends it back to the page.
 */
package com.oa8000.main.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseFragment;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.common.WebViewInit;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.WebviewDataModel;
import com.oa8000.base.proxy.BaseWebViewInterface;
import com.oa8000.component.widget.ScrollWebView;
import com.oa8000.main.manager.PortalManager;
import com.oa8000.main.model.ComponentModel;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PortalFragment extends OaBaseFragment implements View.OnClickListener,BaseWebViewInterface {
    /**
     * Holds the root view weakly. If the view has been collected, onCreateView inflates the layout
     * again instead of reusing it.
     */
    protected WeakReference<View> mRootView;
    private ScrollWebView traceWebView;
    private WebViewInit webViewInit;
    private PortalManager manager;
    private ComponentModel componentModel;

    private WebviewDataModel webviewDataModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // 为了避免重复加载布局，这里            先判断mRootView是否为空
        if ((mRootView == null) || (mRootView.get() == null)) {
            View rootView = inflater.inflate(R.layout.portal_main, container, false);
            this.initView(rootView);
            mRootView = new WeakReference<View>(rootView);
        } else {
            // 如果mRootView不为空，则需要判断是否有parent，有的话需要先移除parent中的mRootView，
            // 否则会发生mRootView已经有parent的错误
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
        }
        // Both branches lead here, so the same root view object is returned across repeated
        // onCreateView calls while it is still alive.
        return mRootView.get();
    }


    protected void initView(final View view) {
        traceWebView = (ScrollWebView) view.findViewById(R.id.portal_webview);

        //设置沉浸式状态栏
        int statusBarHeight =0;
        // Below API 21 the height stays 0, and 0 is what goes into the stateBarHeight query
        // parameter.
        if (Build.VERSION.SDK_INT >= 21) {
            statusBarHeight = OaBaseTools.getStatusBarHeight(activity);
        }
        final String url = App.BASE_DOMAIN + "/OAapp/htapp/www/module/portal/view/h5main.jsp?userInfo=" + App.userInfo.getEncodeUserInfoStr()+"&stateBarHeight="+statusBarHeight+"&styleType="+App.STYLE_TYPE;
        // webViewInit and manager stay null until this runnable runs, 200 ms later; reloadNum
        // checks webViewInit for null to cover that window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //初始化webview
                webViewInit = new WebViewInit(activity, traceWebView, url, (ProgressBar) view.findViewById(R.id.navigation_progress_bar), PortalFragment.this);
                webViewInit.initWebView();

                manager = new PortalManager(activity);
            }
        }, 200);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void webViewLoadFinish() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode==" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            // 11111 is the request code that doCallApp passes to startActivityForResult. Any other
            // code, or a null Intent, is ignored here.
            if (requestCode == 11111) {
                int companyFlg = data.getIntExtra("companyFlg", 0);
                // All three companyFlg values copy the same extras. Any other value leaves the
                // model unchanged, but sendComponent still runs.
                if (companyFlg == 0) {
                    componentModel.setSelectedName(data.getStringExtra("selectShow"));
                    componentModel.setSelectedId(data.getStringExtra("selectShowId"));

                } else if (companyFlg == 1) {
                    componentModel.setSelectedName(data.getStringExtra("selectShow"));
                    componentModel.setSelectedId(data.getStringExtra("selectShowId"));
                } else if (companyFlg == 2) {
                    componentModel.setSelectedName(data.getStringExtra("selectShow"));
                    componentModel.setSelectedId(data.getStringExtra("selectShowId"));
                }
                sendComponent();
            }
        }
    }

    /**
     * Serialises the current componentModel to JSON and passes the string to the web view, so
     * componentModel must already have been set by doCallApp.
     */
    public void sendComponent() {
        String queryData = OaBaseTools.toJson(componentModel);
        webViewInit.sendComponent(queryData);
    }

    private void searchClick() {
    }

    public void reloadNum() {
        LoggerUtil.e("PortalFragment", "需要重置首页数量");
        if (this.webViewInit != null) {
            this.webViewInit.reLoadNum();
        }
    }

    @Override
    public void doCallApp(final WebviewDataModel webviewDataModel) {
        // Drops the call when it comes too soon after the previous one, so a double tap in the
        // page opens only one screen.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        JSONObject Data = null;
        try {
            Data = new JSONObject(webviewDataModel.getData());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reads the nested parameter string, defaulting to an empty string, and parses that string
        // again below as its own JSON object.
        String queryData = OaBaseTools.getJasonValue(Data, "otherParamJson", "");
        LoggerUtil.e("queryData===>" + queryData);

        // 解析失败时沿用外层数据
        JSONObject json = Data;
        try {
            json = new JSONObject(queryData);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String otherData = OaBaseTools.getJasonValue(json, "chooseContent");

        // An empty or missing chooseContent means plain navigation. Otherwise the call is treated
        // as a component selection that returns through onActivityResult.
        if (otherData == null || "".equals(otherData)) {
            manager.getActivityByTag(new ManagerCallback<Intent>() {
                @Override
                public void setResult(Intent intent) {
                    if (intent != null) {
                        activity.startActivityRightToLeftAnim(intent);
                    }
                }
            }, webviewDataModel.getData());
        } else {

            // The model is built from the inner JSON, or from the outer data if parsing failed. It
            // is kept in the field so onActivityResult can update it.
            componentModel = OaBaseTools.toBean(json.toString(), ComponentModel.class);

            // This local manager hides the field and is built from getContext, so this path does
            // not need the delayed field to be ready.
            PortalManager manager = new PortalManager(getContext());
            manager.getComponentByTag(new ManagerCallback<Intent>() {
                        @Override
                        public void setResult(Intent object) {

                            if (null != object) {
                                startActivityForResult(object, 11111);
                            }
                        }
                    },
                    webviewDataModel);

        }

    }

    @Override
    public void alert(String msg) {
        activity.alert(msg);
    }
}
