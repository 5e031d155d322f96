/*
 * Lets the user browse one document-center module and pick files to attach to an upload. Each call
 * to fill() shows the current path, asks FileManager for the current folder's contents, drops
 * files whose suffix fails fileTypeLimit, and marks files already in selectedFiles. Tapping a
 * folder makes it currentDir and refills the list; tapping the path header moves to its parent.
 * currentDir, together with the parentDirModel links set in fill(), acts as the navigation stack,
 * while selectedFiles keeps choices made in any folder. Every select or unselect is reported at
 * once to the host Activity.
 */
package com.oa8000.file.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.upload.fragment.FileSelectFragment;
import com.oa8000.component.upload.model.FileSelectModel;
import com.oa8000.component.upload.uploadfile.FileListAdapter;
import com.oa8000.file.manager.FileManager;
import com.oa8000.file.model.FileDirModel;
import com.oa8000.file.model.FileParentModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 上传附件时从文稿中心的一个模块里选文件：可进入文件夹、返回上级，点文件选中或取消。
 * 参数：mode（0多选 1单选）、moduleLink、moduleName、fileTypeLimit（可为空）、selectedFiles。
 * 选择结果交给所在 Activity（FileSelectFragment.FileSelectListener）。
 */
public class FileCenterSelectFragment extends Fragment {

    private int mode;
    private int moduleLink;
    private String moduleName;
    private String fileTypeLimit;
    /**
     * Files chosen in any folder, matched by key; it is replaced by the "selectedFiles" argument
     * list when one is given.
     */
    private ArrayList<FileSelectModel> selectedFiles = new ArrayList<FileSelectModel>();

    /**
     * The adapter holds this same list object, so fill() clears and refills it in place instead of
     * assigning a new list.
     */
    private List<FileParentModel> dataList = new LinkedList<FileParentModel>();
    private FileListAdapter adapter;
    private TextView pathText;
    /** 当前文件夹，模块根目录时为 null */
    private FileDirModel currentDir;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments fall back to multi-select (mode 0), moduleLink 1, an empty module name
        // and no type limit.
        Bundle args = getArguments();
        if (args != null) {
            mode = args.getInt("mode", 0);
            moduleLink = args.getInt("moduleLink", 1);
            moduleName = args.getString("moduleName", "");
            fileTypeLimit = args.getString("fileTypeLimit");
            ArrayList<FileSelectModel> selected = args.getParcelableArrayList("selectedFiles");
            if (selected != null) {
                selectedFiles = selected;
            }
        }
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        pathText = new TextView(getActivity());
        // Converts 12dp to pixels, so on a screen with density 2.0 the padding is 24 px on each
        // side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        pathText.setPadding(padding, padding, padding, padding);
        pathText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the module root the header does nothing; inside a folder it moves up one
                // level, and a null parent returns to the root.
                if (currentDir != null) {
                    currentDir = currentDir.getParentDirModel();
                    fill();
                }
            }
        });
        root.addView(pathText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(getActivity());
        adapter = new FileListAdapter(dataList, getActivity());
        adapter.setEditMode(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(dataList.get(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // currentDir starts null, so the first load lists the module root.
        fill();
        return root;
    }

    /**
     * 读取当前文件夹的内容
     */
    private void fill() {
        showPath();
        // Exactly one of dirId and moduleId is non-null: at the root the module is sent, and
        // inside a folder the folder id is sent.
        String dirId = currentDir == null ? null : currentDir.getId();
        Integer moduleId = currentDir == null ? Integer.valueOf(moduleLink) : null;
        new FileManager(getActivity()).fetchDirAndFileList(new ManagerCallback<List<FileParentModel>>() {
            @Override
            public void setResult(List<FileParentModel> result) {
                // The reply is asynchronous and may arrive after the fragment is detached, when
                // the list and adapter belong to a view that is no longer shown.
                if (!isAdded()) {
                    return;
                }
                dataList.clear();
                for (FileParentModel model : result) {
                    // Folders are always listed; a file is listed only when its suffix passes
                    // typeAllowed.
                    if (!model.isDir() && !typeAllowed(model.getSuffix())) {
                        continue;
                    }
                    // Records the folder each row was loaded from, so a folder opened later can
                    // walk back up through these links.
                    model.setParentDirModel(currentDir);
                    // Restores the check mark for files chosen earlier, so returning to a folder
                    // shows earlier picks; folders are never marked.
                    model.setSelected(!model.isDir() && isSelected(model.getKey()));
                    dataList.add(model);
                }
                adapter.notifyDataSetChanged();
            }
        }, dirId, moduleId, null, null, null, null, null, null, null, null, null);
    }

    /**
     * 当前位置：模块名>文件夹>…
     */
    private void showPath() {
        StringBuilder sb = new StringBuilder();
        // Walks from currentDir up to the root, inserting each name at the front so the text reads
        // root first: folder B inside A in module "Docs" gives "< Docs>A>B".
        for (FileDirModel dir = currentDir; dir != null; dir = dir.getParentDirModel()) {
            sb.insert(0, ">" + dir.getName());
        }
        pathText.setText((currentDir != null ? "< " : "") + moduleName + sb.toString());
    }

    /**
     * Matches the suffix against fileTypeLimit, ignoring case. An empty or null limit allows
     * everything, and with a limit set, a file with no suffix is rejected. For the limit
     * ".doc;.docx", suffix "doc" matches at 0 because ';' follows, while "do" is found at 0 and at
     * 5 but is followed by 'c' both times, so it fails.
     */
    private boolean typeAllowed(String suffix) {
        if (fileTypeLimit == null || fileTypeLimit.length() == 0) {
            return true;
        }
        if (suffix == null || suffix.length() == 0) {
            return false;
        }
        String limit = fileTypeLimit.toLowerCase();
        String ext = "." + suffix.toLowerCase();
        int from = limit.indexOf(ext);
        while (from >= 0) {
            int end = from + ext.length();
            // The match must end the limit string or be followed by a non-letter, non-digit
            // character, so ".doc" is not accepted just because ".docx" appears.
            if (end == limit.length() || !Character.isLetterOrDigit(limit.charAt(end))) {
                return true;
            }
            from = limit.indexOf(ext, from + 1);
        }
        return false;
    }

    private void removeSelected(String key) {
        // Iterates backwards so that removing an entry does not shift the next one out of the
        // loop; every entry with the key is removed, and a null key removes nothing.
        for (int i = selectedFiles.size() - 1; i >= 0; i--) {
            if (key != null && key.equals(selectedFiles.get(i).getKey())) {
                selectedFiles.remove(i);
            }
        }
    }

    private boolean isSelected(String key) {
        for (FileSelectModel file : selectedFiles) {
            if (key != null && key.equals(file.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A folder tap navigates into that folder; a file tap toggles the file's selection and tells
     * the host Activity.
     */
    private void itemClick(FileParentModel model) {
        if (model.isDir()) {
            currentDir = (FileDirModel) model;
            fill();
            return;
        }
        // The host Activity must implement FileSelectFragment.FileSelectListener, or this cast
        // throws ClassCastException.
        FileSelectFragment.FileSelectListener listener = (FileSelectFragment.FileSelectListener) getActivity();
        FileSelectModel file = new FileSelectModel(model.getKey(), model.getFileId(), model.getFileName(), "",
                model.getFileSize(), false, model.getSuffix());
        if (model.isSelected()) {
            model.setSelected(false);
            removeSelected(model.getKey());
            listener.cancelSelectFile(file);
        } else {
            // In single-select mode, each selected row of the current listing is unselected,
            // removed from selectedFiles and reported as cancelled before the new file is chosen.
            if (mode == 1) {
                for (FileParentModel other : dataList) {
                    if (other.isSelected()) {
                        other.setSelected(false);
                        removeSelected(other.getKey());
                        listener.cancelSelectFile(new FileSelectModel(other.getKey(), other.getFileId(),
                                other.getFileName(), "", other.getFileSize(), false, other.getSuffix()));
                    }
                }
            }
            model.setSelected(true);
            selectedFiles.add(file);
            listener.selectFile(file);
        }
        // Redraws the list so the changed check marks appear.
        adapter.notifyDataSetChanged();
    }
}
