/*
 * Base for the file-picking tabs: shows a list of files and folders, opens folders on tap, and
 * ticks or unticks files. onCreate reads the mode, tab type, extension limit and already selected
 * files from the arguments. onCreateView builds the list and calls the subclass's loadFiles, which
 * hands its entries to showFiles to filter them and mark the selected ones. toggle changes a
 * file's tick and reports it to the activity when that activity implements FileSelectListener;
 * otherwise it keeps selectedFiles up to date itself.
 */
package com.oa8000.component.upload.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.component.upload.model.FileSelectModel;
import com.oa8000.component.upload.uploadfile.FileListAdapter;
import com.oa8000.component.upload.uploadfile.ParentFileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择文件页签的基类: 显示文件列表, 点击文件夹打开, 点击文件勾选/取消, 并通知所在 activity (FileSelectListener).
 * 参数: "mode" 0多选 1单选, "tag" 页签类型, "fileTypeLimit" 允许的扩展名 (如 ".doc.docx"), "selectedFiles" 已选文件.
 */
public abstract class FileSelectFragment extends Fragment {

    protected int mode;
    protected int tag;
    protected String fileTypeLimit;
    /**
     * The selections known to this tab, matched to list entries by key; when the activity
     * implements the listener, toggle leaves this list to the activity.
     */
    protected List<FileSelectModel> selectedFiles = new ArrayList<FileSelectModel>();

    protected ListView listView;
    protected View pathBar;
    protected TextView pathText;
    protected TextView emptyText;
    /**
     * The same list object is handed to the adapter, so showFiles changes it in place and only
     * needs to notify the adapter.
     */
    protected List<ParentFileModel> files = new ArrayList<ParentFileModel>();
    protected FileListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments the defaults are multi-select, tab type 1, no extension limit and
            // no preselected files.
            mode = arguments.getInt("mode", 0);
            tag = arguments.getInt("tag", 1);
            fileTypeLimit = arguments.getString("fileTypeLimit");
            List<FileSelectModel> list = arguments.getParcelableArrayList("selectedFiles");
            if (list != null) {
                // Uses the list from the arguments as it is, so this tab's selection list is the
                // one read from the arguments.
                selectedFiles = list;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.component_file_select_fragment, container, false);
        pathBar = view.findViewById(R.id.file_select_path_bar);
        pathText = (TextView) view.findViewById(R.id.file_select_path);
        emptyText = (TextView) view.findViewById(R.id.file_select_empty);
        view.findViewById(R.id.file_select_path_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openParent();
            }
        });
        listView = (ListView) view.findViewById(R.id.file_select_list);
        adapter = new FileListAdapter(files, getActivity());
        adapter.setEditMode(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ParentFileModel file = files.get(position);
                if (file.isDir()) {
                    openDir(file);
                } else {
                    toggle(file);
                }
            }
        });
        // Runs each time the view is created, so the tab reloads its files whenever its view is
        // rebuilt.
        loadFiles();
        return view;
    }

    /**
     * 加载并显示本页签的文件 (用 showFiles)
     */
    protected abstract void loadFiles();

    /**
     * 打开文件夹 (可浏览目录的页签重写)
     */
    protected void openDir(ParentFileModel dir) {
    }

    /**
     * 回到上一级 (可浏览目录的页签重写)
     */
    protected void openParent() {
    }

    /**
     * 显示文件列表: 不合类型限制的文件不显示, 已选的文件打勾
     */
    protected void showFiles(List<? extends ParentFileModel> list) {
        files.clear();
        for (ParentFileModel file : list) {
            // Folders are always shown; files are shown only when their suffix passes the type
            // limit.
            if (file.isDir() || matchesLimit(file.getSuffix())) {
                // The tick is recomputed from selectedFiles by key, so a file picked earlier stays
                // ticked after the list is reloaded.
                file.setSelected(!file.isDir() && indexOfSelected(file.getKey()) >= 0);
                files.add(file);
            }
        }
        // Null checks allow showFiles to be called before the view exists, when there is no hint
        // or adapter to update.
        if (emptyText != null) {
            emptyText.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 勾选或取消一个文件并通知 activity; 单选时先取消其他文件
     */
    protected void toggle(ParentFileModel file) {
        FileSelectListener listener = getActivity() instanceof FileSelectListener ? (FileSelectListener) getActivity() : null;
        if (file.isSelected()) {
            file.setSelected(false);
            int index = indexOfSelected(file.getKey());
            // Sends the stored model when one exists, otherwise a new one built from the file, so
            // the activity can match it by key.
            FileSelectModel model = index >= 0 ? selectedFiles.get(index) : toSelectModel(file);
            if (listener != null) {
                listener.cancelSelectFile(model);
            } else if (index >= 0) {
                selectedFiles.remove(index);
            }
        } else {
            // In single-select mode every other ticked file in the current list is unticked first
            // through this same method, so the activity hears a cancel for each before the new
            // select.
            if (mode == 1) {
                for (ParentFileModel other : files) {
                    if (other.isSelected()) {
                        toggle(other);
                    }
                }
            }
            file.setSelected(true);
            FileSelectModel model = toSelectModel(file);
            if (listener != null) {
                listener.selectFile(model);
            } else {
                selectedFiles.add(model);
            }
        }
        // Refreshes the list so that the new ticks show.
        adapter.notifyDataSetChanged();
    }

    protected FileSelectModel toSelectModel(ParentFileModel file) {
        return new FileSelectModel(file.getKey(), file.getFileId(), file.getFileName(), file.getFilePath(),
                file.getFileSize(), file.isLocal(), file.getSuffix());
    }

    /**
     * A linear search by key; entries with a null key never match.
     */
    private int indexOfSelected(String key) {
        for (int i = 0; i < selectedFiles.size(); i++) {
            if (selectedFiles.get(i).getKey() != null && selectedFiles.get(i).getKey().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 扩展名是否在类型限制内 (没有限制时都可以)
     */
    protected boolean matchesLimit(String suffix) {
        // The limit is searched case-insensitively for "." plus the suffix followed by a
        // non-alphanumeric character or the end of the text. With ".doc.docx", suffix "doc"
        // matches at index 0 because a dot follows, while "do" finds ".do" twice but both times a
        // letter follows, so it fails.
        if (fileTypeLimit == null) {
            return true;
        }
        if (suffix == null) {
            return false;
        }
        String limit = fileTypeLimit.toLowerCase();
        String target = "." + suffix.toLowerCase();
        int index = limit.indexOf(target);
        while (index >= 0) {
            int end = index + target.length();
            if (end == limit.length() || !Character.isLetterOrDigit(limit.charAt(end))) {
                return true;
            }
            // Searches again from the next character, so a partial hit does not hide a later full
            // one.
            index = limit.indexOf(target, index + 1);
        }
        return false;
    }

    /**
     * 选择文件的 activity 实现: 文件被勾选或取消时回调
     */
    public interface FileSelectListener {
        void selectFile(FileSelectModel file);

        void cancelSelectFile(FileSelectModel file);
    }
}
