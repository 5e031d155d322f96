/*
 * Composes and sends one message of the type passed in msgType. onCreate reads the msgType and
 * applyFly extras, starts the config request and picks up an optional InformationSendModel from
 * the intent. The config callback stores the config and calls initView, which sets up the send
 * button, fetches the module names to title the screen, and hands the send model to the embedded
 * InformationBuiltFragment. Tapping send asks that fragment to read its fields and save the
 * message.
 */
package com.oa8000.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.information.fragment.InformationBuiltFragment;
import com.oa8000.information.manager.InformationManager;
import com.oa8000.information.model.InformationConfigModel;
import com.oa8000.information.model.InformationSendModel;

import java.util.Map;

/**
 * 消息新建
 */
public class InformationBuiltActivity extends OaBaseActivity implements NavigationDetail.OnRightPartClickInterface {

    private NavigationDetail navigationDetail;

    private InformationBuiltFragment informationBuiltFragment;

    private InformationConfigModel informationConfigModel = new InformationConfigModel();
    private InformationSendModel informationSendModel = new InformationSendModel();
    private int msgType = 2;
    //引用类型
    private int applyFly = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.information_detail_send);

        Bundle extras = getIntent().getExtras();
        msgType = extras.getInt("msgType");
        applyFly = extras.getInt("applyFly");

        getMsgConfigList();

        // If the extra is missing or of another type, the empty default model is kept. initView
        // later passes this model to the fragment.
        Parcelable parcelabler = getIntent().getParcelableExtra("informationSendModel");
        if (parcelabler instanceof InformationSendModel) {
            informationSendModel = (InformationSendModel) parcelabler;
        }

    }

    @Override
    protected void initView() {
        navigationDetail = (NavigationDetail) findViewById(R.id.informationSend);

        navigationDetail.showNavigationRightText();
        navigationDetail.showNavigationRightPart();
        navigationDetail.setNavigationRrghtPartTitle(getMessage(R.string.chatSend));
        navigationDetail.setOnRightClickInterface(this);

        InformationManager informationManager = new InformationManager(this);
        informationManager.fetchMsgModuleListForMy(new ManagerCallback<Map<Integer, String>>() {
            @Override
            public void setResult(Map<Integer, String> result) {
                // The title is the module name stored under msgType; a type missing from the map
                // yields null.
                navigationDetail.setNavigationTitle(result.get(msgType));
            }
        });

        informationBuiltFragment = (InformationBuiltFragment) getSupportFragmentManager().findFragmentById(R.id.informationSendFragment);
        informationBuiltFragment.setInformationSendMsg(true, informationSendModel, msgType, applyFly);
    }

    @Override
    public void onRightClick() {
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        // getValue is called on the fragment before saveMsg, in the same tap.
        informationBuiltFragment.getValue();
        informationBuiltFragment.saveMsg();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result is only logged; nothing else is done with it here.
        System.out.println("requestCode==onActivityResult===" + requestCode);

    }


    /**
     * initView is called from this callback, so the navigation and fragment are set up only after
     * the config response arrives.
     */
    public void getMsgConfigList() {
        InformationManager informationManager = new InformationManager(this);
        informationManager.getMsgConfigList(msgType, new ManagerCallback<InformationConfigModel>() {
            @Override
            public void setResult(InformationConfigModel r) {
                informationConfigModel = r;
                initView();
            }
        });
    }

}
