/*
 * Searches templates by name as the user types and lists the matches. After every text change
 * whose trimmed text is non-empty, a new query goes to TraceManager. Each result replaces the list
 * adapter. Tapping a match opens TraceTemplateSearchResultActivity with the template title and the
 * agentUserId read from the launching intent.
 */
package com.oa8000.trace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.trace.adapter.TraceSelectListAdapter;
import com.oa8000.trace.manager.TraceManager;
import com.oa8000.trace.model.TraceTemplateModel;

import java.util.List;

/**
 * 手机跟踪模板查询界面
 */
public class TraceTemplateSearchActivity extends TraceBaseActivity {

    /**
     * 返回按钮
     */
    private TextView goBack;

    private EditText editText;

    private ListView listView;

    /**
     * 首边沿
     */
    private LinearLayout sitgLinearLayout;

    /**
     * 适配器
     */
    private TraceSelectListAdapter adapter;

    /**
     * Read from the "agentUserId" extra. It is null when the launching intent sets none, and is
     * forwarded unchanged.
     */
    private String agentUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        agentUserId = intent.getStringExtra("agentUserId");
        // The layout must be set before initView, which looks up views by id.
        setContentView(R.layout.trace_select_layout);
        //设定绘画项目
        initView();
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        sitgLinearLayout = (LinearLayout) findViewById(R.id.trace_select_layout_sitg);
        LinearLayout.LayoutParams sitgParams = (LinearLayout.LayoutParams) sitgLinearLayout.getLayoutParams();
        // Sizes the spacer view to the status bar height.
        sitgParams.height = OaBaseTools.getStatusBarHeight(this);
        sitgLinearLayout.setLayoutParams(sitgParams);

        goBack = (TextView) findViewById(R.id.trace_select_layout_goback);
        goBack.setOnClickListener(this);

        editText = (EditText) findViewById(R.id.trace_select_layout_edit);
        editText.addTextChangedListener(textWatcher);
        listView = (ListView) findViewById(R.id.trace_select_layout_list);
    }

    /**
     * 输入内容监听事件
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String name = editText.getText().toString().trim();
            // Text that is empty after trimming sends no query, and the list keeps the previous
            // results. For example, "  " becomes "" and nothing is requested.
            if (name.length() != 0) {
                initData(name);
            }
        }
    };

    /**
     * 按名称查询模板列表
     */
    protected void initData(String name) {
        //自己管理
        TraceManager manager = new TraceManager(this);
        // Queries by name with the inherited traceMark and an empty last argument.
        manager.getTemplateList(new ManagerCallback<List<TraceTemplateModel>>() {
            @Override
            public void setResult(final List<TraceTemplateModel> tmpList) {
                // Each result builds a new adapter. tmpList is final, so a click always reads from
                // the list that filled the adapter it belongs to.
                adapter = new TraceSelectListAdapter(TraceTemplateSearchActivity.this, R.layout.trace_select_list, tmpList);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (SingleClickSync.isFastDoubleClick()) {
                            return;
                        }
                        Intent intent = new Intent(TraceTemplateSearchActivity.this, TraceTemplateSearchResultActivity.class);
                        // Only the template title is forwarded; the result page searches again by
                        // that title.
                        intent.putExtra("templateName", tmpList.get(position).getTemplateTitle());
                        intent.putExtra("agentUserId", agentUserId);
                        TraceTemplateSearchActivity.this.startActivity(intent);
                    }
                });
            }
        }, name, traceMark, "");
    }


    @Override
    public void onClick(View v) {
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.trace_select_layout_goback:
                onBackPressed();
                break;
            default:
                break;
        }
    }

}
