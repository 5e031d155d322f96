/*
 * Base screen showing a list of strings for one file. onCreate builds the header, the empty-list
 * hint and a simple_list_item_1 adapter over itemList. It then calls initData, which passes a
 * FileManager, a callback and the fileId extra to the subclass's fetchList. The callback replaces
 * itemList's contents, refreshes the adapter and shows the hint only when the list is empty.
 */
package com.oa8000.file.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.file.manager.FileManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个文件的文字列表页面（extra "fileId"）：标题、空时的提示和取数据的方法由子类给出。
 */
public abstract class FileSimpleListActivity extends OaBaseActivity {

    /**
     * The adapter wraps this same list, so any change to it appears after notifyDataSetChanged.
     */
    private List<String> itemList = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView emptyText;

    /** 标题 */
    protected abstract int getTitleRes();

    /** 列表为空时的提示 */
    protected abstract int getEmptyRes();

    /** 向服务端取列表 */
    protected abstract void fetchList(FileManager fileManager, ManagerCallback<List<String>> callback, String fileId);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_simple_list_layout);
        // initView must run before initData, because the fetch callback uses adapter and
        // emptyText.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        NavigationDetail navigationDetail = (NavigationDetail) findViewById(R.id.file_simple_list_top);
        navigationDetail.setNavigationTitle(getMessage(getTitleRes()));
        navigationDetail.showNavigationLeftPart();
        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        emptyText = (TextView) findViewById(R.id.file_simple_list_empty);
        emptyText.setText(getMessage(getEmptyRes()));
        ListView listView = (ListView) findViewById(R.id.file_simple_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itemList);
        listView.setAdapter(adapter);
    }

    private void initData() {
        fetchList(new FileManager(this), new ManagerCallback<List<String>>() {
            @Override
            public void setResult(List<String> result) {
                // Clearing first means a later reply replaces the rows instead of adding to them.
                itemList.clear();
                itemList.addAll(result);
                adapter.notifyDataSetChanged();
                // The hint becomes visible only after a reply with no entries. Until a reply
                // arrives, it keeps the visibility set in the layout.
                emptyText.setVisibility(itemList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, getIntent().getStringExtra("fileId"));
    }
}
