package com.oa8000.estateServe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.time.activity.DateAndTimeActivity;
import com.oa8000.estateServe.adapter.EstateServeReplyAdapter;
import com.oa8000.estateServe.manager.EstateServeManager;
import com.oa8000.estateServe.model.EstateServeReplyModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records a return visit for one repair work: a memo, a chosen time and a satisfaction score, sent
 * as JSON.
 */
public class EstateServeReply extends OaBaseActivity implements NavigationDetail.OnRightPartClickInterface{

    private MyHorListView satisfaction;//满意度
    private NavigationDetail navigationDetail;//顶部导航栏
    private TextView time;
    private RelativeLayout timeChooseLayout;//选择时间
    private LinearLayout deleteLayout;
    private EditText memoEdit;
    private String repairWorkId;
    private EstateServeReplyAdapter estateServeReplyAdapter;

    private String repairTime = "";
    /**
     * Sent as the score on submit, and stays 0 unless setSatisfactionCount is called. The adapter
     * receives only its value at creation.
     */
    private int satisfactionCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estate_serve_reply);
        Intent intent = getIntent();
        repairWorkId = intent.getStringExtra("repairWorkId");
        intent.getExtras();
        initView();
    }

    public int getSatisfactionCount() {
        return satisfactionCount;
    }

    public void setSatisfactionCount(int satisfactionCount) {
        this.satisfactionCount = satisfactionCount;
    }

    @Override
    protected void initView() {
        navigationDetail = (NavigationDetail) this.findViewById(R.id.detailReceiveTop);
        navigationDetail.setNavigationTitle("回访");
        navigationDetail.showNavigationRightText();
        navigationDetail.setNavigationRrghtPartTitle("回访");
        navigationDetail.setOnRightClickInterface(this);

        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                if(SingleClickSync.isFastDoubleClick()){
                    return;
                }
                finish();
            }
        });

        timeChooseLayout = (RelativeLayout) findViewById(R.id.timeChooseLayout);
        timeChooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SingleClickSync.isFastDoubleClick()){
                    return;
                }
                timeHandle();
            }
        });
        time = (TextView) findViewById(R.id.time);
        // repairTime starts empty, so the label is blank until a time is picked.
        time.setText(repairTime);
        deleteLayout = (LinearLayout) findViewById(R.id.deleteLayout);//删除时间
        // The tap clears the chosen time.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repairTime = "";
                time.setText(repairTime);
            }
        });

        memoEdit = (EditText) findViewById(R.id.memoEdit);//编辑框
        satisfaction = (MyHorListView) findViewById(R.id.satisfaction);//满意度
        estateServeReplyAdapter = new EstateServeReplyAdapter(EstateServeReply.this,
                R.layout.estate_serve_satisfaction_list_item,satisfactionCount);
        satisfaction.setAdapter(estateServeReplyAdapter);
    }
    private void timeHandle(){
        /**
         * 组装时间控件
         */
        Bundle bundle = new Bundle();
        String data = null;
        Date d = new Date();
        SimpleDateFormat sdf1;
        // The picker opens at the current time, to the minute.
        sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        data = sdf1.format(d);
        Intent mIntent = new Intent(EstateServeReply.this, DateAndTimeActivity.class);
        bundle.putString("date", data);
        bundle.putInt("dateType", 1);
        mIntent.putExtras(bundle);
        // 15023 must match the case in onActivityResult.
        startActivityForResult(mIntent, 15023);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 解析时间控件返回参数
         */
        System.out.println("requestCode=="+requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // No data, e.g. the picker closed without a choice, leaves repairTime unchanged.
        if (data != null)
            switch (requestCode) {
                case 15023:
                    repairTime = data.getStringExtra("date");
                    time.setText(repairTime);
                    break;
            }
    }

    @Override
    public void onRightClick() {
        String res = memoEdit.getText().toString();
        if (res == null || "".equals(res)){
            res = "";
        }
        EstateServeReplyModel estateServeReplyModel = new EstateServeReplyModel();
        estateServeReplyModel.setMemo(res);
        estateServeReplyModel.setRepairWorkId(repairWorkId);
        estateServeReplyModel.setTime(repairTime);
        // Time may still be "" and score 0 if the user never set them. They are sent as they are.
        estateServeReplyModel.setScore(satisfactionCount);
        String reply = OaBaseTools.toJson(estateServeReplyModel);
        new EstateServeManager(this).submitRepairWorkVisit(reply, new ManagerCallback() {
            @Override
            public void setResult(Object result) {
                // The screen closes only after the callback fires.
                finish();
            }
        });
    }
}
