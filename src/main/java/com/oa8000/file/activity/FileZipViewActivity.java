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
 * 压缩文件查看：列出 zip、rar 文件里的文件（extra "fileId"）。
 */
public class FileZipViewActivity extends OaBaseActivity {

    private List<String> entryList = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_simple_list_layout);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        NavigationDetail navigationDetail = (NavigationDetail) findViewById(R.id.file_simple_list_top);
        navigationDetail.setNavigationTitle(getMessage(R.string.fileZipTitle));
        navigationDetail.showNavigationLeftPart();
        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        emptyText = (TextView) findViewById(R.id.file_simple_list_empty);
        emptyText.setText(getMessage(R.string.fileZipEmpty));
        ListView listView = (ListView) findViewById(R.id.file_simple_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entryList);
        listView.setAdapter(adapter);
    }

    private void initData() {
        new FileManager(this).fetchZipFileList(new ManagerCallback<List<String>>() {
            @Override
            public void setResult(List<String> result) {
                entryList.clear();
                entryList.addAll(result);
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(entryList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, getIntent().getStringExtra("fileId"));
    }
}
