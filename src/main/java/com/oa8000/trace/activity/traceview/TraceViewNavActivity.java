/*
 * Uses the tree browser for a navigation tree and returns the chosen node to the caller's form. It
 * changes only the tree type, the title and what happens on choose. The form data model comes in
 * through the intent and goes back, filled, under the same extra.
 */
package com.oa8000.trace.activity.traceview;

import android.content.Intent;
import android.os.Bundle;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.model.WebviewDataModel;
import com.oa8000.trace.model.TraceViewSelectItemModel;

import org.json.JSONArray;

/**
 * 视图导航树(typeFlg 2)：逐层浏览，点击节点把该节点数据以 json 数组写入 webviewDataModel 返回给表单
 */
public class TraceViewNavActivity extends TraceViewCategoryChooseActivity {

    private WebviewDataModel webviewDataModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The caller must pass "webviewDataModel"; onItemChosen writes into it.
        webviewDataModel = getIntent().getExtras().getParcelable("webviewDataModel");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getTypeFlg() {
        // Tree type 2, where the base class uses 1.
        return 2;
    }

    @Override
    protected int getTitleRes() {
        return R.string.traceViewNav;
    }

    @Override
    protected void onItemChosen(TraceViewSelectItemModel item) {
        JSONArray resultList = new JSONArray();
        // The item's whole JSON model is sent as a one-element array.
        resultList.put(item.getModel());
        webviewDataModel.setSelectData(resultList.toString());
        Bundle bundle = new Bundle();
        bundle.putParcelable("webviewDataModel", webviewDataModel);
        Intent intent = getIntent();
        intent.putExtras(bundle);
        // Finishes with result code 2 rather than RESULT_OK as the base class does.
        setResult(2, intent);
        finish();
    }
}
