/*
 * Shows one picture circular in a detail fragment. onCreate reads "msgPictureId" from the intent
 * and asks InformationManager for the detail. When the callback delivers the model, initView finds
 * the fragment, hands it the model and sets the navigation title. The view setup therefore waits
 * until the fetch has finished.
 */
package com.oa8000.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.information.fragment.InformationPictureDetailFragment;
import com.oa8000.information.manager.InformationManager;
import com.oa8000.information.model.InformationPictureNewsModel;

/**
 * @ClassName: InformationPictureDetailActivity
 * @Description: 传阅详情
 */
public class InformationPictureDetailActivity extends OaBaseActivity {
    /**
     * 传阅详情页面
     */
    private InformationPictureDetailFragment informationPictureDetailFragment;

    /**
     * 传阅详情对象
     */
    private InformationPictureNewsModel informationPictureNewsModel;

    /**
     * 详细页面
     */
    private NavigationDetail navigationDetail;
    /**
     * 图片传阅id
     */
    private String msgPictureId;

    /**
     * 主布局
     */
    private View view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_picture_detail);
        Bundle savedInstanceStates = new Bundle();
        Intent intent = getIntent();
        savedInstanceStates = intent.getExtras();
        // The launching intent must carry extras with msgPictureId; InformationMsgActivity puts it
        // there.
        msgPictureId = savedInstanceStates.getString("msgPictureId");
        getMsgPictureDetail();
    }


    @Override
    protected void initView() {
        // Called from the fetch callback, so the fragment receives the model that was just loaded.
        informationPictureDetailFragment = (InformationPictureDetailFragment) getSupportFragmentManager().findFragmentById(R.id.informationPictureDetailFragment);
        informationPictureDetailFragment.setInformationPictureNewsModel(informationPictureNewsModel);
        navigationDetail = (NavigationDetail) findViewById(R.id.informationPictureDetail);
        navigationDetail.setNavigationTitle(getMessage(R.string.informationoPrint));
        navigationDetail.showNavigationLeftPart();
    }

    public void getMsgPictureDetail() {
        InformationManager informationManager = new InformationManager(this);
        informationManager.getMsgPictureDetail(msgPictureId, new ManagerCallback<InformationPictureNewsModel>() {
            @Override
            public void setResult(InformationPictureNewsModel informationPictureNewsModels) {
                informationPictureNewsModel = informationPictureNewsModels;
                initView();
            }
        });
    }
}
