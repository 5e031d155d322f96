/*
 * Lets the user dispatch one repair work item by choosing a maintainer, confirming a phone number
 * and writing a memo. One EstateServeSendModel lives as long as the activity and is filled in
 * steps: the work id from the launching intent, the maintainer id after the person picker returns,
 * and the phone and memo when the navigation bar's right action is tapped. After a pick,
 * EstateServeManager looks up that person's phone to prefill the field. Dispatch serializes the
 * model to JSON, sends it with assignRepairWork, and closes the screen from the callback.
 */
package com.oa8000.estateServe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.estateServe.manager.EstateServeManager;
import com.oa8000.estateServe.model.EstateServeSendModel;

/**
 * 物业维修服务
 * 派单Activity
 */
public class EstateServeSendActivity extends OaBaseActivity implements NavigationDetail.OnRightPartClickInterface{

    /**
     * Last picker result; both are passed back to the picker on the next open, and selectId also
     * keys the phone lookup.
     */
    private String selectName;
    private String selectId;

    private NavigationDetail navigationDetail;
    private RelativeLayout sendPersonLayout;
    private TextView sendPersonName;
    private EditText sendPersonTelEdit;
    private EditText contentShow;
    private EstateServeSendModel estateServeSendModel = new EstateServeSendModel();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estate_serve_send);
        Intent intent = getIntent();
        // A missing extra leaves the work id null, and it is sent that way.
        estateServeSendModel.setRepairWorkId(intent.getStringExtra("repairWorkId"));
        initView();
    }

    @Override
    protected void initView() {
        navigationDetail = (NavigationDetail) findViewById(R.id.estate_send_top);
        // The right-hand text is shown and this activity is registered as its handler, so tapping
        // it runs onRightClick.
        navigationDetail.showNavigationRightText();
        navigationDetail.setNavigationRrghtPartTitle("派单");
        navigationDetail.setOnRightClickInterface(this);
        navigationDetail.setNavigationTitle("派单详细");
        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {

            @Override
            public void onBackClick() {
                finishAndRefreshList();
            }
        });
        sendPersonLayout = (RelativeLayout) findViewById(R.id.sendPersonLayout);
        // Taps on the layout reach onClick below.
        sendPersonLayout.setOnClickListener(this);
        sendPersonName = (TextView) findViewById(R.id.sendPersonName);
        sendPersonTelEdit = (EditText) findViewById(R.id.sendPersonTelEdit);
        contentShow = (EditText) findViewById(R.id.contentShow);
    }

    @Override
    public void onRightClick() {//派单
        // The memo and phone are read here. Maintainer id comes from the earlier person
        // selection and stays unset if none was made.
        estateServeSendModel.setAssignMemo(contentShow.getText().toString());
        estateServeSendModel.setMaintainerTel(sendPersonTelEdit.getText().toString());
        // The whole model is serialized, including any field that was never set.
        String assignRepairWork = OaBaseTools.toJson(estateServeSendModel);
        EstateServeManager estateServeManager = new EstateServeManager(this);
        // The callback closes the screen without inspecting the response.
        estateServeManager.assignRepairWork(assignRepairWork, new ManagerCallback() {
            @Override
            public void setResult(Object response) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The repeat-tap guard comes after super.onClick, so base handling still runs for fast
        // repeat taps.
        if (SingleClickSync.isFastDoubleClick()) {  // 防止重复提交
            return;
        }
        switch (v.getId()) {
            case R.id.sendPersonLayout:
                // 发送人
                Intent intentSelectPerson = new Intent(this, SelectUserActivity.class);
                Bundle bundleSelectPerson = new Bundle();
                bundleSelectPerson.putInt("selectFlg", 1);
                bundleSelectPerson.putString("selectedId", selectId);
                bundleSelectPerson.putString("selectedName", selectName);
                intentSelectPerson.putExtras(bundleSelectPerson);
                // This request code must match the case in onActivityResult.
                startActivityForResult(intentSelectPerson, 15003);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. Only the presence of data decides whether the selection
        // changes, and a return without data keeps the previous pick.
        switch (requestCode) {
            case 15003:
                // 发送人选择完成之后
                if (data != null) {
                    selectName = data.getStringExtra("selectShow");
                    sendPersonName.setText(selectName);
                    selectId = data.getStringExtra("selectShowId");
                    estateServeSendModel.setMaintainerId(selectId);
                    // Runs after selectId is assigned, because fetchPhone reads that field for the
                    // lookup.
                    fetchPhone();
                }
                break;
        }


    }
    public void fetchPhone(){
        final EstateServeManager estateServeManager = new EstateServeManager(this);
        estateServeManager.getDetailInfo(selectId, new ManagerCallback<String>() {
            @Override
            public void setResult(String phone) {
                // The fetched phone fills this field; the field's text at dispatch time is what
                // is sent.
                sendPersonTelEdit.setText(phone);
                estateServeSendModel.setMaintainerTel(phone);
            }
        });
    }
}
