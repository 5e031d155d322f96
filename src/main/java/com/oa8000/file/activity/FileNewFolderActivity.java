/*
 * Screen for naming a new folder. onCreate reads parentId and moduleLink from the intent, then
 * builds the header with back and save actions, the location line and the name field. Saving trims
 * the name, rejects an empty one with an alert, and asks FileManager to create the folder. On
 * success the callback sets result code FOLDER_CREATE and closes the screen; back closes it
 * without setting a result.
 */
package com.oa8000.file.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.file.manager.FileManager;

/**
 * 新建文件夹：extra fileRoute（位置文字）、parentId（上级文件夹）、moduleLink（模块）。
 * 保存成功后以 FileCenterActivity.FOLDER_CREATE 为结果码返回。
 */
public class FileNewFolderActivity extends OaBaseActivity {

    private EditText nameEdit;
    private String parentId;
    private int moduleLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_new_folder_layout);
        // parentId is null if the extra is absent and is passed to createFolder as it is.
        parentId = getIntent().getStringExtra("parentId");
        // moduleLink falls back to 1 when the extra is absent.
        moduleLink = getIntent().getIntExtra("moduleLink", 1);
        initView();
    }

    @Override
    protected void initView() {
        NavigationDetail navigationDetail = (NavigationDetail) findViewById(R.id.file_new_folder_top);
        navigationDetail.setNavigationTitle(getMessage(R.string.fileNewFolderTitle));
        navigationDetail.showNavigationLeftPart();
        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        navigationDetail.showNavigationRightPart();
        navigationDetail.showNavigationRightText();
        navigationDetail.setNavigationRrghtPartTitle(getMessage(R.string.fileNewFolderSave));
        navigationDetail.setOnRightClickInterface(new NavigationDetail.OnRightPartClickInterface() {
            @Override
            public void onRightClick() {
                // Ignores a quick second tap on save, so one press does not request the folder
                // twice.
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                save();
            }
        });
        TextView routeText = (TextView) findViewById(R.id.file_new_folder_route);
        String route = getIntent().getStringExtra("fileRoute");
        // A missing fileRoute shows just the label rather than the text "null".
        routeText.setText(getMessage(R.string.fileNewFolderPath) + (route == null ? "" : route));
        nameEdit = (EditText) findViewById(R.id.file_new_folder_name);
    }

    /**
     * 保存文件夹
     */
    private void save() {
        String name = nameEdit.getText().toString().trim();
        // A name made only of spaces trims to empty and is rejected here.
        if (name.length() == 0) {
            alert(getMessage(R.string.fileNameNotNull));
            return;
        }
        new FileManager(this).createFolder(new ManagerCallback<String>() {
            @Override
            public void setResult(String result) {
                // Qualified with the activity because an unqualified setResult inside the callback
                // would resolve to the callback's own setResult(String). The int code tells the
                // calling screen that a folder was created.
                FileNewFolderActivity.this.setResult(FileCenterActivity.FOLDER_CREATE);
                finish();
            }
        }, parentId, name, moduleLink);
    }
}
