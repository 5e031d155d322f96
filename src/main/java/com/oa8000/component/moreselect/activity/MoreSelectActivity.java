/*
 * A multi-select list screen. onCreate reads the intent extras into selectList, then builds the
 * title bar and a ListView over that same list. Tapping an item flips that model's selected flag
 * in place. The confirm button in the title bar returns the whole list; when a form element model
 * was passed in, it also returns an id and name summary of the selected items. selectList is the
 * single shared state, read by the adapter, the click handler and the result builder.
 */
package com.oa8000.component.moreselect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.model.WebviewDataModel;
import com.oa8000.component.moreselect.model.MoreSelectModel;
import com.oa8000.component.navigation.NavigationDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多选画面。
 * 入参（extras）：
 * <ul>
 * <li>"resource"：MoreSelectModel列表（Serializable或ParcelableArrayList均可）</li>
 * <li>"idStr"：初始选中的key，以";"分隔（可选）</li>
 * <li>"selectTitle"：标题（可选）</li>
 * <li>"webviewDataModel"：流程表单的复选元素，data为[{key,text,selected}]的JSON数组（可选，代替resource）</li>
 * </ul>
 * 点右上角"确定"后以RESULT_OK返回："resourceList"为带选中状态的MoreSelectModel列表；
 * 表单复选时返回"webviewDataModel"，其selectData为{"idList":"k1;k2;","nameList":"t1;t2;"}。
 */
public class MoreSelectActivity extends OaBaseActivity {

    /**
     * This is the adapter's backing list. It is filled only in readExtras; after that, only each
     * model's selected flag changes, so list positions always match row positions.
     */
    private final ArrayList<MoreSelectModel> selectList = new ArrayList<MoreSelectModel>();
    private WebviewDataModel webviewDataModel;
    private String selectTitle;
    private SelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_more_select);
        readExtras();
        initView();
    }

    @SuppressWarnings("unchecked")
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the list stays empty and the title falls back to the default text.
        if (bundle == null) {
            return;
        }
        selectTitle = bundle.getString("selectTitle");
        webviewDataModel = bundle.getParcelable("webviewDataModel");
        Object resource = bundle.get("resource");
        // Elements of any other type are skipped, so a list of mixed types still yields its
        // MoreSelectModel entries.
        if (resource instanceof List) {
            for (Object item : (List<Object>) resource) {
                if (item instanceof MoreSelectModel) {
                    selectList.add((MoreSelectModel) item);
                }
            }
        }
        // Form items are appended after any resource items, so if both extras are given the list
        // holds both sets.
        if (webviewDataModel != null && OaBaseTools.isNotEmpty(webviewDataModel.getData())) {
            try {
                JSONArray array = new JSONArray(webviewDataModel.getData());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    selectList.add(new MoreSelectModel(OaBaseTools.getJasonValue(json, "key", ""),
                            OaBaseTools.getJasonValue(json, "text", ""),
                            OaBaseTools.getJasonBooleanValue(json, "selected")));
                }
            } catch (JSONException e) {
                // On a malformed array, the items parsed before the error stay in the list and the
                // rest are dropped.
                e.printStackTrace();
            }
        }
        String idStr = bundle.getString("idStr");
        // When idStr is given, it decides the state of every item and overrides the flags from the
        // resource or the JSON. Example: "k1;k3;" gives the set {k1, k3}, because split drops the
        // trailing empty part. Items k1 and k3 end up selected and k2 ends up unselected.
        if (OaBaseTools.isNotEmpty(idStr)) {
            Set<String> ids = new HashSet<String>(Arrays.asList(idStr.split(";")));
            for (MoreSelectModel model : selectList) {
                model.setSelected(ids.contains(model.getKey()));
            }
        }
    }

    @Override
    protected void initView() {
        NavigationDetail navigation = (NavigationDetail) findViewById(R.id.component_more_select_navigation);
        navigation.setNavigationTitle(OaBaseTools.isNotEmpty(selectTitle) ? selectTitle : getMessage(R.string.commonPleaseSelect));
        navigation.showNavigationLeftPart();
        navigation.setNavigationRrghtPartTitle(getMessage(R.string.commonSure));
        navigation.showNavigationRightText();
        navigation.hiddenNavigationRightImg();
        // Only this button calls finishWithResult, so only this path sets RESULT_OK with the
        // selection.
        navigation.setOnRightClickInterface(new NavigationDetail.OnRightPartClickInterface() {
            @Override
            public void onRightClick() {
                finishWithResult();
            }
        });

        ListView listView = (ListView) findViewById(R.id.component_more_select_list);
        adapter = new SelectAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes selectList directly because the adapter maps rows one to one
                // onto it. notifyDataSetChanged then redraws the check icons.
                MoreSelectModel model = selectList.get(position);
                model.setSelected(!model.isSelected());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 返回选择结果
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        // The full list is returned with each item's state, not just the selected items.
        intent.putParcelableArrayListExtra("resourceList", selectList);
        if (webviewDataModel != null) {
            // The keys and texts of selected items are each joined with a trailing ";". Example:
            // with k1 and k3 selected, idList is "k1;k3;". With nothing selected, both strings are
            // empty.
            StringBuilder idList = new StringBuilder();
            StringBuilder nameList = new StringBuilder();
            for (MoreSelectModel model : selectList) {
                if (model.isSelected()) {
                    idList.append(model.getKey()).append(";");
                    nameList.append(model.getText()).append(";");
                }
            }
            JSONObject json = new JSONObject();
            try {
                json.put("idList", idList.toString());
                json.put("nameList", nameList.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The summary is written into the same model object that came in, and that object is
            // sent back.
            webviewDataModel.setSelectData(json.toString());
            intent.putExtra("webviewDataModel", webviewDataModel);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private class SelectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return selectList.size();
        }

        @Override
        public Object getItem(int position) {
            return selectList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so the text and icon are set on every call; otherwise a
                // recycled row would keep the previous item's state.
                convertView = View.inflate(MoreSelectActivity.this, R.layout.component_more_select_item, null);
            }
            MoreSelectModel model = selectList.get(position);
            ((TextView) convertView.findViewById(R.id.component_more_select_text)).setText(model.getText());
            ((ImageView) convertView.findViewById(R.id.component_more_select_check))
                    .setImageResource(model.isSelected() ? R.drawable.common_select : R.drawable.common_unselect);
            return convertView;
        }
    }
}
