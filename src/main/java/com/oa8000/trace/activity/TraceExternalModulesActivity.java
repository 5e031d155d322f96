/*
 * Hosts an external-module fragment inside the trace detail screen and runs the trace flow for it.
 * onCreate places the fragment chosen by traceMark and externalModulesId into the container, then
 * initData loads init data: create-mode data when there is no instance id, otherwise data for the
 * page mark. When the data arrives, initByTraceInitData takes the page mark from it, resolves the
 * yes button, fills traceData and runs initView, so the base menus are built only after loading.
 * Entity data comes from the fragment as a string and is attached to traceData before doTrace
 * hands it to the flow manager.
 */
package com.oa8000.trace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.exception.OaException;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.trace.proxy.TraceActivityInterface;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.proxy.TraceFragmentInterface;
import com.oa8000.trace.proxy.init.TraceCreateInitData;
import com.oa8000.trace.proxy.init.TraceInitData;
import com.oa8000.trace.tracedetail.PopDataCallback;

/**
 * 第三方模组
 */
public class TraceExternalModulesActivity extends TraceDetailBase implements TraceActivityInterface, PopDataCallback {

    private LinearLayout detailLayout;

    private String externalModulesId;
    /**
     * Stays null when the Intent has no msgType extra, and is passed on as is when fetching an
     * instance id.
     */
    private Integer msgType;

    private TraceFragmentInterface traceInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the fragment is placed and before initView looks up its
        // views.
        setContentView(R.layout.trace_detail);

        Intent intent = getIntent();
        externalModulesId = intent.getStringExtra("externalModulesId");
        if (intent.hasExtra("msgType")) {
            msgType = intent.getIntExtra("msgType", -1);
        }


        //获取fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // The returned fragment must implement TraceFragmentInterface, or this cast throws.
        Fragment fragment = traceFlowManager.getFragmentByTraceMark(traceMark,externalModulesId);
        traceInterface = (TraceFragmentInterface) fragment;
        traceInterface.initView(externalModulesId);
        fragmentTransaction.replace(R.id.external_module_fragment_container, fragment);

        fragmentTransaction.commit();

        initData();
    }

    private void initData() {
        traceInterface.initView(externalModulesId);

        // With no instance id the screen is in create mode. The loaded data gets page mark 0 and
        // this screen's traceMark, so initView builds the detail menu.
        if (OaBaseTools.isEmpty(traceInstanceIndexId)) {

            traceInitData = new TraceCreateInitData();

            traceFlowManager.getInitDataForMoreTraceUserRoleForPlugCreate(new ManagerCallback<TraceCreateInitData>() {
                @Override
                public void setResult(TraceCreateInitData result) {
                    traceInitData = result;
                    traceInitData.setTracePageMark(0);
                    traceInitData.setTraceMark(traceMark);
                    initByTraceInitData();
                }
            }, "");

        } else {
            // Under mark 6, a handout list id, if present, is used to load the data in place of
            // the instance id.
            String realTraceInstanceIndexId = traceInstanceIndexId;
            if (tracePageMark == 6 && !OaBaseTools.isEmpty(traceHandoutViewListId)) {
                realTraceInstanceIndexId = traceHandoutViewListId;
            }
            traceFlowManager.getTraceInitDataByTracePageMark(new ManagerCallback<TraceInitData>() {

                @Override
                public void setResult(TraceInitData result) {
                    traceInitData = result;
                    initByTraceInitData();
                }
            }, realTraceInstanceIndexId, tracePageMark, null);
        }

    }

    @Override
    protected void initView() {
        // After the base builds the menus, create mode hides the detail menu and removes its
        // bottom padding.
        super.initView();

        detailLayout = (LinearLayout) getViewById(R.id.trace_detail_layout);

        if (OaBaseTools.isEmpty(traceInstanceIndexId)) {
            hiddenBottom();
        }
    }

    private void initByTraceInitData() {
        traceInitData.setTraceListPageMark(traceListPageMark);

        LoggerUtil.e("result:" + traceInitData.getTracePageMark());
        // The loaded page mark replaces the Intent's value before initView, so both the menu
        // choice and the right-button switch use it.
        tracePageMark = traceInitData.getTracePageMark();

        // Must be resolved before setTraceDataByInit and initView, because both read yesButton.
        yesButton = traceFlowManager.getYesButtonModel(traceInitData);

        setTraceDataByInit(traceData);
        initView();

        if (yesButton != null) {
            navigationDetailFragment.showNavigationRightPart();
            navigationDetailFragment.setNavigationRrghtPartTitle(yesButton.getName());
            navigationDetailFragment.setOnRightClickInterface(new NavigationDetail.OnRightPartClickInterface() {
                @Override
                public void onRightClick() {
                    // The link type is set before the switch; marks 0 to 4 then call doTrace, and
                    // any other mark does nothing more.
                    traceData.setLinkType(yesButton.getActionMark());
                    switch (tracePageMark) {
                        case 0:
                            traceData.setLinkType(yesButton.getActionMark());
                            doTrace(traceData);
                            break;
                        case 1:
                            doTrace(traceData);
                            break;
                        case 2:
                            doTrace(traceData);
                            break;
                        case 3:
                            doTrace(traceData);
                            break;
                        case 4:
                            doTrace(traceData);
                            break;
                    }

                }
            });

        }
    }

    private void showBottom() {
        // 50dp of bottom padding, converted to pixels, keeps the detail layout clear of the
        // visible menu.
        detailLayout.setPadding(0, 0, 0, OaBaseTools.dip2px(this, 50.0F));
        bottomMenu.setVisibility(View.VISIBLE);
    }

    private void hiddenBottom() {
        detailLayout.setPadding(0, 0, 0, 0);
        bottomMenu.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode================---" + requestCode);
        // A 11007 result carrying an instance id is adopted by the screen and by traceData, and
        // the trace resumes.
        if (requestCode == 11007 && data != null && data.getExtras() != null) {
            traceInstanceIndexId = data.getExtras()
                    .getString("traceInstanceIndexId");
            traceData.setTraceInstanceIndexId(traceInstanceIndexId);
            doTrace(traceData);
        }

    }


    @Override
    public void gotoPop(String linkType, TraceData traceData) {
        // GETINDEXID fetches an instance id for traceMark and msgType, then continues with the
        // screen's own traceData rather than the passed one; the bottom menu is not shown in this
        // case.
        if ("GETINDEXID".equals(linkType)) {
            traceFlowManager.getTraceInstanceIndexIdByTraceMark(new ManagerCallback<String>() {
                @Override
                public void setResult(String result) {
                    TraceExternalModulesActivity.this.traceData.setTraceInstanceIndexId(result);
                    doTrace(TraceExternalModulesActivity.this.traceData);
                }
            }, traceMark, msgType, "");
            return;
        }

        // Other links show the menu and its padding before the base opens the pop.
        showBottom();
        super.gotoPop(linkType,traceData);
    }



    @Override
    public void doTrace(TraceData traceData) {
        LoggerUtil.e("doTrace:" + traceData.getLinkType());
        traceFlowManager.doTrace(managerCallback, this, traceData, traceInitData);
    }


    @Override
    public void writeMind(TraceData traceData) {
        // Runs the same flow manager call as doTrace.
        traceFlowManager.doTrace(managerCallback, this, traceData, traceInitData);
    }

    @Override
    public void getEntityData(TraceData traceData) {
        String result;
        try {
            // A fragment error is shown as an alert and stops here; a null result alerts that
            // there is no data; otherwise the string is stored on traceData and the trace
            // continues.
            result = traceInterface.getEntityData(traceData);
        } catch (OaException e) {
            alert(e.message());
            return;
        }

        if (result == null) {
            alert(getMessage(R.string.traceNoData));
            return;
        }

        traceData.setExternalModulesDataJsonStr(result);

        doTrace(traceData);
    }

}
