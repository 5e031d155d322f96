/*
 * Binds each attachment to a row showing its name and a type icon, reusing recycled rows through a
 * holder kept in the view tag.
 */
package com.oa8000.component.attachment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.FileUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.model.file.FileModel;

import java.util.List;

/**
 * 自定义附件显示
 */

public class AttachmentAdapter extends ArrayAdapter<FileModel> {

    private Context context;
    private int resourceId;
    /**
     * The same list passed to the superclass; count and items are read from it directly.
     */
    private List<FileModel> list;

    public AttachmentAdapter(Context context, int resourceId, List<FileModel> objects) {
        super(context, resourceId, objects);
        this.list = objects;
        this.context = context;
        this.resourceId = resourceId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FileModel getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FileModel data = getItem(i);//这个数据要绑定
        ViewHolder viewHolder;
        if (view == null) {
            // Passing the parent with attachToRoot false lets the row take layout params from the
            // list without being added to it yet.
            view = LayoutInflater.from(getContext()).inflate(resourceId, viewGroup, false);//初始化布局
            viewHolder = new ViewHolder();
            viewHolder.fileName =  (TextView) view.findViewById(R.id.attachment_name);
            viewHolder.fileIcon = (ImageView) view.findViewById(R.id.attachment_icon);
            // Storing the holder as the tag spares later calls the view lookups when this row is
            // recycled.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The actual file name is shown when it is not empty; otherwise the stored file name is
        // used.
        String name = OaBaseTools.isNotEmpty(data.getActualFileName()) ? data.getActualFileName() : data.getFileName();
        viewHolder.fileName.setText(name);
        // The icon resource is chosen from the file type by FileUtil.
        viewHolder.fileIcon.setBackgroundResource(FileUtil.getAttachIcon(data.getFileType()));
        return view;
    }

    class ViewHolder {
        TextView fileName;
        ImageView fileIcon;
    }
}
