/*
 * Binds a list of files and folders, of any ParentFileModel type, to rows showing an icon, a name,
 * a selection tick and an arrow. editMode decides which controls appear. In mode 2 files and
 * folders both get a tick and no arrow; in mode 0 only files get a tick. In any other mode no tick
 * appears, and outside mode 2 the arrow is always shown. The list is held by reference, so the
 * caller's changes appear after notifyDataSetChanged.
 */
package com.oa8000.component.upload.uploadfile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.FileUtil;
import com.oa8000.component.widget.PopChooseView;

import java.util.List;

public class FileListAdapter extends BaseAdapter {

    /**
     * This is the same list object the caller passed in; the adapter never copies it.
     */
    private List<? extends ParentFileModel> mAttachments;
    private Context mContext;
    /**
     * Defaults to 0. The bind logic tells apart 2, 0 and every other value.
     */
    private int editMode = 0;

    public FileListAdapter(List<? extends ParentFileModel> attachFileArr, Context context) {
        mAttachments = attachFileArr;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mAttachments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the model. The model is read from the list by
        // index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.upload_local_file,
                    null);
            holder.ivFile = (ImageView) convertView.findViewById(R.id.iv_dli);
            holder.tvFileName = (TextView) convertView
                    .findViewById(R.id.tv_dli);
            holder.selectDoc = (PopChooseView) convertView.findViewById(R.id.select_doc);
            holder.fileImg = (ImageView) convertView.findViewById(R.id.iv_dli_file);
            holder.arrow = (ImageView) convertView.findViewById(R.id.operate_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // First resets the recycled row's tick to off, non-interactive and hidden. This way a row
        // reused from another item never keeps that item's tick state.
        holder.selectDoc.setState(false);
        holder.selectDoc.setClickable(false);
        holder.selectDoc.setPressed(false);
        holder.selectDoc.setEnabled(false);
        holder.selectDoc.setVisibility(View.GONE);
        ParentFileModel attachFile = mAttachments.get(position);
        if (attachFile.isDir()) {
            if (editMode == 2) {
                holder.selectDoc.setVisibility(View.VISIBLE);
            } else {
                holder.selectDoc.setVisibility(View.GONE);
            }
            holder.ivFile.setVisibility(View.VISIBLE);
            holder.fileImg.setVisibility(View.GONE);
            holder.ivFile.setBackgroundResource(R.drawable.file_suffix_folder);
            holder.tvFileName.setText(attachFile.getFileName());
        } else {
            // For a file, mode 0 also shows the tick, while a folder shows it only in mode 2.
            if (editMode == 2 || editMode == 0) {
                holder.selectDoc.setVisibility(View.VISIBLE);
            } else {
                holder.selectDoc.setVisibility(View.GONE);
            }
            holder.ivFile.setVisibility(View.GONE);
            holder.fileImg.setVisibility(View.VISIBLE);
            holder.fileImg.setImageResource(FileUtil.getFileIcon(attachFile.getSuffix()));
            // The size text from FileUtil is appended directly to the name, with no separator
            // added here.
            holder.tvFileName.setText(attachFile.getFileName() + FileUtil.fileSizeToString(attachFile.getFileSize()));
        }
        if (editMode == 2) {
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
        }
        // The tick is only ever turned on here. Turning it off relies on the reset at the top of
        // getView.
        if (attachFile.isSelected())
            holder.selectDoc.setState(true);


        return convertView;
    }

    /**
     * Takes effect only when rows are next bound, for example after notifyDataSetChanged.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    private class ViewHolder {

        public ImageView ivFile;
        public TextView tvFileName;
        public ImageView fileImg;
        public PopChooseView selectDoc; // 是否选中的勾
        public ImageView arrow;

    }

}
