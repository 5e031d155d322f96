package com.oa8000.estateServe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.estateServe.adapter.EstateServeSubmitCategoryAdapter;
import com.oa8000.estateServe.manager.EstateServeManager;
import com.oa8000.estateServe.model.EstateServeTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a refusal reason, from the list picker or the label layout, and submits it
 * for one repair work.
 */
public class EstateServeChargeBackActivity extends OaBaseActivity {
    private NavigationDetail navigationDetail;//顶部导航栏
    private LineBreakLayout lineBreakLayout;
    private LinearLayout bottomClick;
    private TextView bottomName;//底部退单按钮
    private RelativeLayout ipPart;//选择退单原因容器
    private ListView listView;
    private TextView reason;//退单原因
    private List<EstateServeTypeModel> list = new ArrayList<>();//原因列表
    /**
     * Starts with no class name, so submit is refused until a reason is chosen.
     */
    private EstateServeTypeModel estateServeTypeModel = new EstateServeTypeModel();//原因
    private String repairWorkId;
    private String memoText = "";
    private LineBreakLayout.SelectCallInterface labelSelectCall;//标签选中回调

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estate_serve_chargeback_detail);
        Intent intent = getIntent();
        repairWorkId = intent.getStringExtra("repairWorkId");
        initView();
        initCategory();
    }

    @Override
    protected void initView() {
        navigationDetail = (NavigationDetail) this.findViewById(R.id.detailReceiveTop);
        lineBreakLayout = (LineBreakLayout) findViewById(R.id.lineBreakLayout);
        bottomClick = (LinearLayout) findViewById(R.id.bottomClick);
        bottomName = (TextView) findViewById(R.id.bottomName);
        bottomName.setOnClickListener(this);


        navigationDetail.setNavigationTitle("退单");
        bottomName.setText("退单");

        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                if(SingleClickSync.isFastDoubleClick()){
                    return;
                }

                finish();
            }
        });

        ipPart = (RelativeLayout) findViewById(R.id.login_ip_part);//选择退单原因容器
        ipPart.setOnClickListener(this);//容器点击事件
        listView = (ListView) findViewById(R.id.login_listView);//原因列表listView
        reason = (TextView) findViewById(R.id.reason);//退单原因
        reason.setOnClickListener(new View.OnClickListener() {//退单原因 点击事件
            @Override
            public void onClick(View v) {
                if(SingleClickSync.isFastDoubleClick()){
                    return;
                }
                choiceReason();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs before the double-click check, so it sees every tap.
        if(SingleClickSync.isFastDoubleClick()){//防止重复点击
            return;
        }
        switch (v.getId()){
            case R.id.bottomName://底部 原因提交
                if (estateServeTypeModel.getClassName() == null || "".equals(estateServeTypeModel.getClassName())){
                    alert("请选择退单原因");
                }else{
                    // The reason text sent is the chosen class name. When it comes from the label
                    // layout, it is the space-joined selection.
                    new EstateServeManager(this).refuseRepairWork(repairWorkId, estateServeTypeModel.getClassName(), new ManagerCallback() {
                        @Override
                        public void setResult(Object result) {
                            finish();
                        }
                    });
                }
                break;
            case R.id.login_ip_part ://选择退单原因容器


                ipPart.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    public void initCategory(){
        new EstateServeManager(this).fetchClassDetailList("wy_rp_refuse", new ManagerCallback<List<EstateServeTypeModel>>() {
            @Override
            public void setResult(List<EstateServeTypeModel> result) {
                // The list is cleared before adding, so a repeated load does not duplicate
                // reasons. result must not be null.
                list.clear();
                list.addAll(result);
                List<String> lablesCall = new ArrayList<>();
                for (int i = 0;i<result.size();i++){
                    lablesCall.add(result.get(i).getClassName());
                }
                lineBreakLayout.setLables(lablesCall, false);
                initSelectCall();
            }
        });
    }
    private void initSelectCall(){
        // selectCallInterface is static, so this replaces any listener set earlier and only the
        // latest activity gets callbacks.
        LineBreakLayout.selectCallInterface = labelSelectCall = new LineBreakLayout.SelectCallInterface() {
            @Override
            public void selectCall(List<String> select) {
                // Rebuilt on every change, and each label gets a leading space, so ["A", "B"]
                // gives " A B". An empty selection gives "", which blocks submit.
                memoText = "";
                for (int i = 0;i<select.size();i++){
                    memoText = memoText+" "+select.get(i);

                }
                // After a pick from the list, estateServeTypeModel is that list element, so this
                // writes into it.
                estateServeTypeModel.setClassName(memoText);
            }
        };
    }

    @Override
    protected void onDestroy() {
        if (LineBreakLayout.selectCallInterface == labelSelectCall) {
            LineBreakLayout.selectCallInterface = null;
        }
        super.onDestroy();
    }
    //选择退单原因
    public void choiceReason(){

        ipPart.setVisibility(View.VISIBLE);
        EstateServeSubmitCategoryAdapter categoryAdapter = new EstateServeSubmitCategoryAdapter(
                EstateServeChargeBackActivity.this
                ,android.R.layout.simple_list_item_1
                , list);
        listView.setAdapter(categoryAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                // Both pickers write the same field, and whichever fires last decides the reason
                // sent.
                estateServeTypeModel = list.get(position);
                reason.setText(estateServeTypeModel.getClassName());
                ipPart.setVisibility(View.GONE);
            }
        });

    }
}
