/*
 * Lets the user browse external storage one directory at a time, tick files and upload them, then
 * returns the server's file records to the caller. onCreate creates the lists and the path handler
 * before initComponent runs. initComponent shows the storage root through fill, but only when
 * external storage is usable. fill is the one place that changes mCurrentDir and rebuilds
 * mLocalFiles and the adapter; it is reached from start-up, list taps and back navigation. The
 * navigation bar's save action runs uploadMultfile, which gathers the ticked files of the current
 * directory and hands their paths to upload.
 */
package com.oa8000.component.upload.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.CommToast;
import com.oa8000.base.common.FileUtil;
import com.oa8000.base.manager.FileUploadManager;
import com.oa8000.base.manager.ManagerCallbackError;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.upload.model.AttachFileModel;
import com.oa8000.component.upload.uploadfile.FileListAdapter;
import com.oa8000.component.upload.uploadfile.LocalFileModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择本地文件页面
 */
public class UploadFileActivity extends OaBaseActivity {
    // 当前显示Mode
    public static Mode MODE = Mode.MD_MUTIPLE_SELECT;
    /**
     * Receives the message fill posts, so the path bar scrolls only after fill has set the new
     * path text.
     */
    private Handler currentPathHandler;
    private HorizontalScrollView currentPathLayoutScrollView;
    private TextView comTitleTextView;
    private ImageButton leftBackBt;
    private TextView rightSaveBt;
    private ListView mFileLv;
    private TextView mCurrentDirEdt;
    private FileListAdapter mFileListAdapter;
    /**
     * Entries of the directory on screen, in adapter order. fill rebuilds it with new models, so
     * ticks are lost when the user leaves a directory.
     */
    private List<LocalFileModel> mLocalFiles;
    private File mCurrentDir;
    private LinearLayout backLayout;
    private List<AttachFileModel> multiFiles;
    private AttachFileModel attachFileModel;
    /**
     * Files collected by the latest save, cleared at the start of each uploadMultfile.
     */
    private List<LocalFileModel> uploadFiles;
    private boolean multiFlag = true;

    /**
     * 选择文件列表显示模式
     */
    public enum Mode {
        /**
         * Each mode carries a numeric value: 0 for none, 1 for single and 2 for multiple.
         */
        MD_NON_SELECT(0), MD_SINGLE_SELECT(1), MD_MUTIPLE_SELECT(2);
        public int value;

        Mode(int value) {
            this.value = value;
        }
    }


    /**
     * 初始化页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_local_file_list);
        // Created on the main thread in onCreate, so its messages run on the UI looper after the
        // current work finishes.
        currentPathHandler = new currentPath(this);
        mLocalFiles = new ArrayList<LocalFileModel>();
        uploadFiles = new ArrayList<LocalFileModel>();
        initView();
        initComponent();
    }

    @Override
    protected void initView() {
        NavigationDetail setTitle = (NavigationDetail) findViewById(R.id.upload_local_detail_topPart);
        setTitle.setNavigationTitle(getMessage(R.string.commonUploadLocalFile));
        setTitle.showNavigationRightPart();
        setTitle.setNavigationRrghtPartTitle(getMessage(R.string.commonSave));
        setTitle.setOnRightClickInterface(new NavigationDetail.OnRightPartClickInterface() {
            @Override
            public void onRightClick() {
                //多选文件上传
                uploadMultfile();
            }
        });
    }

    /**
     * 初始化组件
     */
    private void initComponent() {
        multiFiles = new ArrayList<AttachFileModel>();
        // 获取添加传递过来的附件信息
        attachFileModel = getIntent().getParcelableExtra("file");
        mFileLv = (ListView) findViewById(R.id.file_list);
        mFileLv.setOnItemClickListener(new FileLvOnItemClickListener());
        mCurrentDirEdt = (TextView) findViewById(R.id.current_path_edt);
        // The path field only displays the path; disabling it stops the user from editing it.
        mCurrentDirEdt.setEnabled(false);
        currentPathLayoutScrollView = (HorizontalScrollView) findViewById(R.id.LinearLayout02);
        backLayout = (LinearLayout) findViewById(R.id.current_path_back);
        backLayout.setOnClickListener(this);
        //标识SD卡是否可以用
        boolean bSign = false;
        File dir = null;
        // Without usable storage a toast is shown and the list stays empty, so mCurrentDir stays
        // null and back simply closes the page.
        if (FileUtil.isCanUseSD()) {
            bSign = true;
            // 得到当前外部存储设备的目录
            dir = Environment.getExternalStorageDirectory();
        } else {
            CommToast.show(this, R.string.commonNoSdcard);
        }
        if (bSign) {
            fill(dir);
        }
    }

    /**
     * 显示SD根目录内容
     */
    private void fill(File mCurrentDir) {
        // getParentFile yields null above the filesystem root, so a null directory leaves the
        // current listing as it is.
        if (null == mCurrentDir) {
            return;
        }
        // The back row is hidden only at the storage root, which is where onBackPressed finishes
        // instead of going up a level.
        if (Environment.getExternalStorageDirectory().equals(
                mCurrentDir)) {
            backLayout.setVisibility(View.GONE);
        } else {
            backLayout.setVisibility(View.VISIBLE);

        }
        this.mCurrentDir = mCurrentDir;
        // 获取当前目录下所有文件
        mCurrentDirEdt.setText(this.mCurrentDir.getAbsolutePath());
        // The message is handled later on the looper, so currentPath scrolls once the new path
        // text is in place.
        currentPathHandler.sendEmptyMessage(1);
        File[] currentFiles = mCurrentDir.listFiles();
        mLocalFiles.clear();
        // listFiles returns null for a directory that cannot be read; the list is then left empty
        // instead of failing.
        if (currentFiles != null) {
            for (File child : currentFiles) {
                LocalFileModel localFileModel = new LocalFileModel();
                localFileModel.setFile(child);
                mLocalFiles.add(localFileModel);
            }
        }
        // 排序
        Collections.sort(mLocalFiles);
        // 判断类型
        List<String> warpList = new ArrayList<String>();
        for (LocalFileModel child : mLocalFiles) {
            if (child.getFile().isDirectory()) {
                warpList.add("[" + child.getFile().getName() + "]");
            } else {
                warpList.add(child.getFile().getName());
            }
        }
        // A new adapter is built for each directory and bound to the freshly filled mLocalFiles.
        mFileListAdapter = new FileListAdapter(mLocalFiles, UploadFileActivity.this);
        mFileLv.setAdapter(mFileListAdapter);
    }

    /**
     * 重写onBackPressed--返回键
     *
     */
    @Override
    public void onBackPressed() {
        // At the storage root back closes the page, and below it back moves up one level. When no
        // directory was ever shown, mCurrentDir is null and back closes the page as well.
        if (null == mCurrentDir || Environment.getExternalStorageDirectory().equals(mCurrentDir)) {
            finish();
        } else {
            if (null != mCurrentDir) {
                fill(mCurrentDir.getParentFile());
            }
        }
    }

    /**
     * 业务操作
     *
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.current_path_back) {
            // 返回上一级目录
            onBackPressed();
        }
    }

    /**
     * listview OnItemClick事件 实现方法
     */
    class FileLvOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mLocalFiles directly, which holds because the adapter was built on
            // that same list.
            LocalFileModel localFileModel = mLocalFiles.get(position);
            // 判断是否为文件夹
            if (localFileModel.getFile().isDirectory()) {
                fill(localFileModel.getFile());
            } else {
                // A tap only flips the flag on the model; notifyDataSetChanged redraws the rows to
                // show it.
                if (localFileModel.isSelected()) {
                    localFileModel.setSelected(false);
                } else {
                    localFileModel.setSelected(true);
                }
                mFileListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 多选文件上传
     */
    private void uploadMultfile() {
        // 清除上次保存时收集的文件，避免重复上传
        uploadFiles.clear();
        // Only the current directory's ticked files are scanned. A single zero-length ticked file
        // aborts the whole save with a toast before anything is sent, so ticking a 0-byte file and
        // a 5 KB file uploads neither.
        for (LocalFileModel child : mLocalFiles) {
            if (child.isSelected()) {
                if (child.getFile().length() == 0) {
                    CommToast.show(UploadFileActivity.this, R.string.commonPleaseSelectValidFile);
                    return;
                } else{
                    uploadFiles.add(child);
                }
            }
        }
        //上传文件
        upload();
    }

    /**
     * 上传多个文件
     */
    private void upload() {
        // Paths keep the order of uploadFiles, which follows the sorted directory list.
        String[] paths = new String[uploadFiles.size()];
        for (int i = 0; i < uploadFiles.size(); i++) {
            paths[i] = uploadFiles.get(i).getFile().getAbsolutePath();
        }
        FileUploadManager manager = new FileUploadManager(this);
        manager.uploadFile(new ManagerCallbackError<ArrayList<FileModel>, String, String, String>() {

            // On success the returned records go back under "upload_attachments" with RESULT_OK
            // and the page closes.
            @Override
            public void setResult(ArrayList<FileModel> attachFileModels) {
                Bundle bundles = new Bundle();
                bundles.putParcelableArrayList("upload_attachments", attachFileModels);
                Intent result = new Intent();
                result.putExtras(bundles);
                UploadFileActivity.this.setResult(Activity.RESULT_OK, result);
                UploadFileActivity.this.finish();
            }

            // On failure the message shows for 3000 ms and the page stays open, so the user can
            // save again.
            @Override
            public void errorCallBack(String s) {
                CommToast.show(UploadFileActivity.this, s, 3000);
            }
        }, paths);
    }

    /**
     * 当前路径
     */
    private class currentPath extends Handler {
        WeakReference<Activity> mActivityReference;

        public currentPath(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 水平滚动条滚到最后(即就是路径已经显示完全了)
            currentPathLayoutScrollView.smoothScrollTo(currentPathLayoutScrollView.getChildAt(0).getRight(), 0);
        }
    }

}
