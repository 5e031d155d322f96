/*
 * Screen for searching process jobs by name. onCreate copies the incoming "accomplishList" and
 * "selectFlg" extras. Every text change calls search, which clears the results for blank input, or
 * else calls ProcessJobsManager.getPostListByName and keeps the reply only if it answers the
 * latest text. Check marks on results are worked out by matching roleId against accomplishList,
 * and toggle keeps the marks and the list in step. The finish button puts the whole list back into
 * the starting intent; back finishes without setting a result.
 */
package com.oa8000.component.processjob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.processjob.manager.ProcessJobsManager;
import com.oa8000.component.processjob.model.ProcessJobsSelectModel;
import com.oa8000.component.widget.PopChooseView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 流程岗位搜索页面: 按名称查岗位, 勾选结果以 "accomplishList" 用结果码 2 返回.
 */
public class SearchJobsActivity extends OaBaseActivity {

    private EditText filterEdit;
    private LinearLayout delete;
    private ListView listView;
    private TextView accomplish;
    private ImageView back;
    /**
     * 1单选 2多选
     */
    private int selectFlg = 2;
    /**
     * Selected jobs across all searches. It starts as a copy of the caller's list, so picks made
     * under earlier queries survive a new search.
     */
    private List<ProcessJobsSelectModel> accomplishList = new ArrayList<ProcessJobsSelectModel>();
    /**
     * Current results, shared by reference with the adapter, so the list is cleared and refilled
     * rather than replaced.
     */
    private List<ProcessJobsSelectModel> searchList = new ArrayList<ProcessJobsSelectModel>();
    private SearchJobsAdapter adapter;
    /**
     * 最后一次搜索的名称, 只显示它的结果
     */
    private String searchName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_search);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra leaves the selection empty, and a missing selectFlg keeps
            // multi-select (2).
            List<ProcessJobsSelectModel> list = (List<ProcessJobsSelectModel>) bundle.getSerializable("accomplishList");
            if (list != null) {
                accomplishList.addAll(list);
            }
            selectFlg = bundle.getInt("selectFlg", 2);
        }
        initView();
    }

    @Override
    protected void initView() {
        filterEdit = (EditText) findViewById(R.id.filter_edit);
        delete = (LinearLayout) findViewById(R.id.delete);
        delete.setVisibility(View.GONE);
        // Routed to this activity's onClick, like accomplish and back below.
        delete.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.searchPersonList);
        accomplish = (TextView) findViewById(R.id.accomplish);
        accomplish.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        adapter = new SearchJobsAdapter(this, searchList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(searchList.get(position));
            }
        });
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the field has text.
                delete.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                search(s.toString());
            }
        });
    }

    /**
     * 按名称搜索岗位; 空名称清空结果
     */
    private void search(final String name) {
        // Recorded before the request, so a reply for older text can be recognised and dropped.
        searchName = name;
        // Input made only of whitespace clears the list without a request. searchName still takes
        // that text, so any reply still pending is discarded.
        if (name.trim().length() == 0) {
            searchList.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        new ProcessJobsManager(this).getPostListByName("", name, new ManagerCallback<List<ProcessJobsSelectModel>>() {
            @Override
            public void setResult(List<ProcessJobsSelectModel> result) {
                // 输入已变化时丢弃旧的结果
                if (!name.equals(searchName)) {
                    return;
                }
                searchList.clear();
                // Each result's check mark is recomputed from accomplishList by roleId, because
                // the selection is stored apart from these result objects.
                for (ProcessJobsSelectModel model : result) {
                    model.setChecked(indexOf(model) >= 0);
                    searchList.add(model);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 勾选/取消一条搜索结果
     */
    private void toggle(ProcessJobsSelectModel model) {
        // Removes every entry with the same roleId, not just the first, so no leftover copy keeps
        // the job selected.
        if (model.isChecked()) {
            model.setChecked(false);
            int index = indexOf(model);
            while (index >= 0) {
                accomplishList.remove(index);
                index = indexOf(model);
            }
        } else {
            // Single select: clears every visible check mark and the whole selection, including
            // picks from earlier searches, before adding this one.
            if (selectFlg == 1) {
                for (ProcessJobsSelectModel other : searchList) {
                    other.setChecked(false);
                }
                accomplishList.clear();
            }
            model.setChecked(true);
            // Added without a duplicate check. search marks a result as checked whenever its
            // roleId is already selected, so an unchecked model normally is not in the list yet.
            accomplishList.add(model);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear search by roleId. An entry whose roleId is null never matches, and -1 means the job
     * is not selected.
     */
    private int indexOf(ProcessJobsSelectModel model) {
        for (int i = 0; i < accomplishList.size(); i++) {
            String roleId = accomplishList.get(i).getRoleId();
            if (roleId != null && roleId.equals(model.getRoleId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        // The selection goes back in the same intent this activity was started with.
        if (id == R.id.accomplish) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("accomplishList", (Serializable) accomplishList);
            Intent intent = getIntent();
            intent.putExtras(bundle);
            setResult(2, intent);
            finish();
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.delete) {
            // Clearing the text fires afterTextChanged, which hides this button and empties the
            // results.
            filterEdit.setText("");
        }
    }

    /**
     * 搜索结果列表
     */
    private static class SearchJobsAdapter extends BaseAdapter {

        private Context context;
        private List<ProcessJobsSelectModel> list;

        SearchJobsAdapter(Context context, List<ProcessJobsSelectModel> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The unused parts of the shared user item layout are hidden once, when the row is
            // created; the name and the check state are set again on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.component_select_user_item, parent, false);
                convertView.findViewById(R.id.select_user_catalog).setVisibility(View.GONE);
                convertView.findViewById(R.id.select_user_head).setVisibility(View.GONE);
                convertView.findViewById(R.id.select_user_dept).setVisibility(View.GONE);
                // The check view ignores taps, so the row's item click handles the toggle.
                convertView.findViewById(R.id.select_user_choose).setClickable(false);
            }
            ProcessJobsSelectModel model = list.get(position);
            ((TextView) convertView.findViewById(R.id.select_user_name)).setText(model.getRoleName());
            ((PopChooseView) convertView.findViewById(R.id.select_user_choose)).setState(model.isChecked());
            return convertView;
        }
    }
}
