/*
 * Lets the user pick files from two sources, local storage and the document center, and returns
 * them to the calling screen as FileModel records. The top segment tab switches between the two
 * sources. Each source builds a list of fragments, a matching array of argument maps and a row of
 * sub-tabs, and switchFragment shows one of those fragments in the file_list container. Fragments
 * report picks through selectFile and cancelSelectFile, which keep selectedFiles and the upload
 * button in step. On upload, document-center files become records directly, local files are
 * uploaded first, and back returns the combined list.
 */
package com.oa8000.component.upload.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.CommToast;
import com.oa8000.base.common.FileUtil;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.FileUploadManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.ManagerCallbackError;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.tablayout.SkinCommonTabLayout;
import com.oa8000.component.tablayout.SkinSegmentTabLayout;
import com.oa8000.component.tablayout.listener.OnTabSelectListener;
import com.oa8000.component.tablayout.utils.TabEntity;
import com.oa8000.component.upload.fragment.FileSelectFragment;
import com.oa8000.component.upload.fragment.LocalAllFileSelectFragment;
import com.oa8000.component.upload.fragment.LocalDocSelectFragment;
import com.oa8000.component.upload.fragment.LocalImageSelectFragment;
import com.oa8000.component.upload.model.FileSelectModel;
import com.oa8000.file.fragment.FileCenterSelectFragment;
import com.oa8000.file.manager.FileManager;
import com.oa8000.file.model.FileModuleModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import skin.support.content.res.SkinCompatResources;

/**
 * 上传文件主页面
 *
 */
public class UploadFileMainActivity extends OaBaseActivity implements FileSelectFragment.FileSelectListener {
    private static final String TAG = "UploadFileMainActivity";
    /**
     * Read from the intent. A value of 1 requires exactly one selected file at upload; any other
     * value allows several.
     */
    private int mode;
    private Button uploadButton;
    private SkinSegmentTabLayout uploadFileTab;
    /**
     * Shared by both sources and handed to every fragment shown, so picks made under one tab
     * survive a switch to another tab.
     */
    private ArrayList<FileSelectModel> selectedFiles = new ArrayList<>();
    /**
     * Null means any file type is allowed. Otherwise an extension must appear in this string as a
     * whole entry, so ".png" does not let "pn" or "pngx" through.
     */
    private String fileTypeLimit;
    private SkinCommonTabLayout subTab;
    private SkinCommonTabLayout subTabLocal;
    private List<Fragment> list;
    /**
     * args[i] holds the arguments for list.get(i); each source's init method rebuilds the two
     * together.
     */
    private Map[] args;
    private TextView selectFileInfo;
    private String[] topTitleAry;
    private Handler handler;
    /**
     * Last sub-tab chosen in the document-center source, restored when the user returns to it.
     */
    private int lastPosition;
    /**
     * Last sub-tab chosen in the local source, restored when the user returns to it.
     */
    private int lastLocalPosition;
    /**
     * Set after the first build of each source's sub-tabs. Tab data and listeners are therefore
     * attached only once, while fragments and arguments are rebuilt on every visit.
     */
    private boolean initFlag;
    private boolean initLocalFlag;

    /**
     * 进入页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        mode = intent.getIntExtra("mode", 0);
        fileTypeLimit = intent.getStringExtra("fileTypeLimit");
        handler = new Handler();
        setContentView(R.layout.upload_file_main);
        topTitleAry = new String[]{getMessage(R.string.commonUploadLocal), getMessage(R.string.commonUploadDoc)};
        initView();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        uploadButton = (Button) getViewById(R.id.upload_btn);
        uploadButton.setOnClickListener(this);
        uploadButton.setText(getMessage(R.string.commonUpload));
        // Stays unclickable until selectFile adds a first file.
        uploadButton.setClickable(false);
        selectFileInfo = (TextView) getViewById(R.id.select_file_info);
        LinearLayout goBack = (LinearLayout) getViewById(R.id.go_back);
        goBack.setOnClickListener(this);
        uploadFileTab = (SkinSegmentTabLayout) findViewById(R.id.upload_file_tab);

        uploadFileTab.setTabData(topTitleAry);
        uploadFileTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 1 is the document-center tab; any other position is the local tab.
                if (position == 1) {
                    subTab.setVisibility(View.VISIBLE);
                    subTabLocal.setVisibility(View.GONE);
                    initViewPageByFileCenter();
                } else {
                    subTab.setVisibility(View.GONE);
                    subTabLocal.setVisibility(View.VISIBLE);
                    initViewPageByLocalFile();
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        subTab = (SkinCommonTabLayout) findViewById(R.id.sub_tab);
        subTabLocal = (SkinCommonTabLayout) findViewById(R.id.sub_tab_local);
        subTabLocal.setVisibility(View.VISIBLE);
        // The local source is shown first when the page opens.
        initViewPageByLocalFile();
    }

    public void initViewPageByLocalFile() {
        String[] subTitleAry;
        int[] tags;
        // When the limit names .doc or .docx, only the All and Doc sub-tabs are offered; otherwise
        // there are five. Tags 1 to 5 are passed as "tag" so the fragments can tell their tab
        // apart.
        if (fileTypeLimit != null && (fileTypeLimit.contains(".doc") || fileTypeLimit.contains(".docx"))) {
            subTitleAry = new String[]{getMessage(R.string.commonAll), getMessage(R.string.commonDoc)};
            list = new ArrayList<>();
            list.add(new LocalAllFileSelectFragment());
            list.add(new LocalDocSelectFragment());
            tags = new int[]{1, 2};
        } else {
            subTitleAry = new String[]{getMessage(R.string.commonAll),
                    getMessage(R.string.commonDoc),
                    getMessage(R.string.commonImg),
                    getMessage(R.string.commonVideo), getMessage(R.string.commonOther)};
            list = new ArrayList<>();
            list.add(new LocalAllFileSelectFragment());
            list.add(new LocalDocSelectFragment());
            list.add(new LocalImageSelectFragment());
            list.add(new LocalDocSelectFragment());
            list.add(new LocalDocSelectFragment());
            tags = new int[]{1, 2, 3, 4, 5};
        }
        // Each argument map carries the tag and the type limit; switchFragment later copies them
        // into a Bundle.
        args = new Map[tags.length];
        ArrayList mTabEntities = new ArrayList<>();
        for (int i = 0; i < tags.length; i++) {
            args[i] = new HashMap<>();
            args[i].put("tag", tags[i]);
            args[i].put("fileTypeLimit", fileTypeLimit);
            mTabEntities.add(new TabEntity(subTitleAry[i], 0, 0));
        }
        if (!initLocalFlag) {
            subTabLocal.setTabData(mTabEntities);
            subTabLocal.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(final int position) {
                    lastLocalPosition = position;
                    // The switch runs 200 ms after the tap and reads lastLocalPosition at that
                    // moment, so two quick taps both land on the later tab.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switchFragment(lastLocalPosition);
                        }
                    }, 200);
                    LoggerUtil.e(TAG, "position:" + position);
                }

                @Override
                public void onTabReselect(int position) {
                    LoggerUtil.e(TAG, "position:" + position);
                }
            });
        }
        // Shows the remembered sub-tab (0 on first entry) and marks it as selected.
        switchFragment(lastLocalPosition);
        subTabLocal.setCurrentTab(lastLocalPosition);
        initLocalFlag = true;
    }

    public void initViewPageByFileCenter() {
        // The sub-tabs depend on the module list that is returned, so the whole page is built
        // inside this callback.
        ManagerCallback callBack = new ManagerCallback<List<FileModuleModel>>() {
            @Override
            public void setResult(List<FileModuleModel> fileModuleModelList) {
                // With no modules the container is replaced by an empty Fragment, so the previous
                // source's file list does not stay visible.
                if (fileModuleModelList == null || fileModuleModelList.size() == 0) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.file_list, new Fragment());
                    fragmentTransaction.commit();
                    return;
                }
                list = new LinkedList<>();
                String[] subTitleAry = new String[fileModuleModelList.size()];
                args = new Map[fileModuleModelList.size()];
                ArrayList mTabEntities = new ArrayList<>();
                for (int i = 0; i < fileModuleModelList.size(); i++) {
                    FileModuleModel fileModuleModel = fileModuleModelList.get(i);
                    subTitleAry[i] = fileModuleModel.getName();
                    list.add(new FileCenterSelectFragment());
                    args[i] = new HashMap<>();
                    // Each module's fragment receives its link, its display name and the type
                    // limit.
                    args[i].put("moduleLink", fileModuleModel.getModuleName());
                    args[i].put("moduleName", fileModuleModel.getName());
                    args[i].put("fileTypeLimit", fileTypeLimit);
                    mTabEntities.add(new TabEntity(subTitleAry[i], 0, 0));
                }
                if (!initFlag) {
                    subTab.setTabData(mTabEntities);
                    subTab.setOnTabSelectListener(new OnTabSelectListener() {
                        @Override
                        public void onTabSelect(final int position) {
                            lastPosition = position;
                            // Unlike the local tab, this delayed switch uses the position captured
                            // at tap time, so each tap switches to its own tab.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    switchFragment(position);
                                }
                            }, 200);
                            LoggerUtil.e(TAG, "position:" + position);
                        }

                        @Override
                        public void onTabReselect(int position) {
                            LoggerUtil.e(TAG, "position:" + position);
                        }
                    });
                }
                subTab.setCurrentTab(lastPosition);
                switchFragment(lastPosition);
                initFlag = true;
            }
        };
        FileManager fileManager = new FileManager(this);
        fileManager.fetchDirListForOtherSave(callBack, 1, null);
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void selectFile(FileSelectModel file) {
        // contains relies on FileSelectModel's equals, so a file reported twice is counted once.
        if (!selectedFiles.contains(file)) {
            selectedFiles.add(file);
        }
        // The total is recomputed from scratch each time; for example, files of 1024 and 2048
        // bytes give 3072 to fileSizeToString.
        long totalSize = 0L;
        for (int i = 0; i < selectedFiles.size(); i++) {
            totalSize += selectedFiles.get(i).getFileSize();
        }
        selectFileInfo.setText(getMessage(R.string.commonSelected) + FileUtil.fileSizeToString(totalSize));
        uploadButton.setText(getMessage(R.string.commonUpload) + "(" + selectedFiles.size() + ")");
        uploadButton.setClickable(selectedFiles.size() > 0);
        if (selectedFiles.size() > 0) {
            uploadButton.setBackground(SkinCompatResources.getInstance().getDrawable(R.drawable.corners_red_2));
            uploadButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.white_color));
        } else {

            uploadButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.black_color));
            uploadButton.setBackgroundResource(R.drawable.corners_grey_2);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void cancelSelectFile(FileSelectModel file) {
        long totalSize = 0L;
        for (int i = 0; i < selectedFiles.size(); i++) {
            // Matching here uses compareTo rather than equals. remove(i--) steps the index back so
            // the element that shifts into slot i is checked as well, and removed files are left
            // out of the total.
            if (selectedFiles.get(i).compareTo(file) == 0) {
                selectedFiles.remove(i--);
            } else {
                totalSize += selectedFiles.get(i).getFileSize();
            }
        }
        selectFileInfo.setText(getMessage(R.string.commonSelected) + FileUtil.fileSizeToString(totalSize));
        uploadButton.setText(getMessage(R.string.commonUpload) + "(" + selectedFiles.size() + ")");
        uploadButton.setClickable(selectedFiles.size() > 0);
        if (selectedFiles.size() > 0) {
            uploadButton.setBackground(SkinCompatResources.getInstance().getDrawable(R.drawable.corners_red_2));
            uploadButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.white_color));
        } else {

            uploadButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.black_color));
            uploadButton.setBackgroundResource(R.drawable.corners_grey_2);
        }
    }

    private void upload() {
        // In mode 1 the upload needs exactly one file; both zero and two files raise an alert and
        // stop.
        if (mode == 1 && selectedFiles.size() != 1) {
            alert(getMessage(R.string.commonOnlyOne));
            return;
        }
        // Sized for every selection. j counts local paths, and the array is trimmed to j entries
        // before upload.
        String[] localFiles = new String[selectedFiles.size()];
        final ArrayList<FileModel> fileModels = new ArrayList<>();
        int j = 0;
        for (int i = 0; i < selectedFiles.size(); i++) {
            FileSelectModel file = selectedFiles.get(i);

            String ext = file.getExt();
            // Types are checked for all files first, so one disallowed file stops the whole
            // upload. Extension "png" passes when the limit holds ".png" as a whole entry (".pngx"
            // does not let it through).
            if (fileTypeLimit != null) {
                if (ext == null) {
                    alert(getMessage(R.string.commonLimitFileType) + "(" + fileTypeLimit + ")");
                    return;
                } else {
                    // Pattern.quote keeps the extension's characters literal, and the lookahead
                    // rejects a match that is followed by a letter or digit. For example, ext
                    // "doc" against ".docx,.pdf" fails because "x" follows.
                    if (!Pattern.compile("\\." + Pattern.quote(ext) + "(?![\\p{L}\\p{Nd}])").matcher(fileTypeLimit).find()) {
                        alert(getMessage(R.string.commonLimitFileType) + "(" + fileTypeLimit + ")");
                        return;
                    }
                }
            }
            // Local files still need uploading; document-center files already have a file id and
            // become records directly.
            if (file.isLocalFlag()) {
                localFiles[j] = file.getFilePath();
                j++;
            } else {
                FileModel fileModel = new FileModel();
                fileModel.setFileName(file.getFileName());
                fileModel.setFileSize(file.getFileSize());
                fileModel.setFileId(file.getFileId());
                fileModel.setFileType(file.getExt());
                fileModels.add(fileModel);
            }
        }
        // With no local file, the records go back without an upload call.
        if (j > 0) {
            localFiles = Arrays.copyOf(localFiles, j);
            FileUploadManager manager = new FileUploadManager(this);
            manager.uploadFile(new ManagerCallbackError<ArrayList<FileModel>, String, String, String>() {

                @Override
                public void setResult(ArrayList<FileModel> attachFileModels) {
                    // Uploaded records are appended after the document-center ones.
                    fileModels.addAll(attachFileModels);
                    back(fileModels);
                }

                @Override
                public void errorCallBack(String s) {
                    // On failure nothing is returned and the page stays open.
                    CommToast.show(UploadFileMainActivity.this, s, 3000);
                }
            }, localFiles);
        } else {
            back(fileModels);
        }

    }

    private void back(ArrayList<FileModel> fileModels) {
        Bundle bundles = new Bundle();
        bundles.putParcelableArrayList("upload_attachments", fileModels);
        // The result reuses the incoming intent, so the caller also gets back the extras it sent,
        // such as mode and fileTypeLimit.
        Intent result = this.getIntent();
        result.putExtras(bundles);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        //防止两次点击
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.go_back:
                //返回方法
                this.onBackPressed();
                break;
            case R.id.upload_btn:
                //上传方法
                upload();
                break;
            default:
                break;
        }
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(int position) {
        // position must be valid for both list and args of the source currently shown.
        Fragment nf = list.get(position);
        Bundle arguments = new Bundle();
        // Fragments always receive mode 0, whatever the page's own mode is.
        arguments.putInt("mode", 0);// 0-多选 1-单选
        Map arg = args[position];
        for (Iterator it = arg.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            // Only String and Integer values are copied. A null fileTypeLimit fails both checks
            // and is left out of the Bundle.
            if (value instanceof String) {
                arguments.putString(key, (String) value);
            } else if (value instanceof Integer) {
                arguments.putInt(key, (Integer) value);
            }
        }
        arguments.putParcelableArrayList("selectedFiles", selectedFiles);
        LoggerUtil.e(TAG, "isAdded:" + nf.isAdded());
        LoggerUtil.e(TAG, "isDetached:" + nf.isDetached());
        LoggerUtil.e(TAG, "isHidden:" + nf.isHidden());
        LoggerUtil.e(TAG, "isInLayout:" + nf.isInLayout());
        LoggerUtil.e(TAG, "isRemoving:" + nf.isRemoving());
        LoggerUtil.e(TAG, "isResumed:" + nf.isResumed());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Arguments are attached only when the fragment is not both added and resumed; a fragment
        // already on screen keeps its earlier arguments.
        if (!(nf.isAdded() && nf.isResumed())) {
            nf.setArguments(arguments);
        }
        // replace removes whichever fragment the container held, from either source.
        fragmentTransaction.replace(R.id.file_list, nf);
        fragmentTransaction.commit();
    }
}
