/*
 * An ArrayAdapter that draws one row per attachment: its name followed by its size text, an icon
 * for its type and a delete button. getCount and getItem read the list field rather than the
 * ArrayAdapter's own storage, so setSourseDataList can swap in another list. A press on the delete
 * button passes the row index to the listener given at construction. The button is shown only when
 * the adapter-wide flag and the model's own flag are both set.
 */
package com.oa8000.component.showAttachment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.FileUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.showAttachment.ShowAttachmentView;

import java.util.List;

/**
 * 显示附件adapter
 */
public class ShowAttachmentAdapter extends ArrayAdapter<FileModel> {

    private List<FileModel> list;
    private  ShowAttachmentView.AttachmentDelListener delListener;
    private Context context;
    private int resourceId;
    /**
     * The constructor always overwrites this default with the flag it is given.
     */
    private boolean isDeleteFlg = true;
    public ShowAttachmentAdapter(Context context, int textViewResourceId, List<FileModel> list,
                                 ShowAttachmentView.AttachmentDelListener listener, boolean deleteFlg) {
        super(context, textViewResourceId, list);
        this.list = list;
        this.context = context;
        this.resourceId = textViewResourceId;
        this.delListener = listener;
        this.isDeleteFlg = deleteFlg;
    }

    /**
     * Because getCount and getItem read this field, replacing it and notifying redraws with the
     * new rows.
     */
    public void setSourseDataList(List<FileModel> list){
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Notifying rebinds every row, so delete buttons show or hide at once.
     */
    public void setDeleteFlg(boolean flg) {
        this.isDeleteFlg = flg;

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FileModel getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts when an earlier row is removed.
        return position;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        final FileModel model = getItem(index);
        View view;
        ViewHolder viewHolder;
        // A new row gets its views looked up once and stored in its tag; a recycled row reuses
        // them.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.fileName = view.findViewById(R.id.attachment_name);
            viewHolder.fileIcon = view.findViewById(R.id.attachment_icon);
            viewHolder.deleteIcon = view.findViewById(R.id.attachment_delete);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        String fileNameStr;
        // The actual file name wins when it is not empty; the size text is appended directly, with
        // no separator.
        if (OaBaseTools.isNotEmpty(model.getActualFileName())) {
            fileNameStr = model.getActualFileName();
        } else {
            fileNameStr = model.getFileName();
        }
        String fileSizeStr = FileUtil.fileSizeToString(model.getFileSize());
        String fileName = fileNameStr + fileSizeStr;
        viewHolder.fileName.setText(fileName);
        int icon = FileUtil.getAttachIcon(model.getFileType());
        viewHolder.fileIcon.setBackgroundResource(icon);
        // Set again on each bind because a recycled row would otherwise keep the listener, and the
        // index, of the row it showed before.
        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delListener != null) {
                    delListener.delAction(index);
                }
            }
        });
        // Both flags must be set; a row whose model says false stays hidden even when the adapter
        // allows deletion.
        if (isDeleteFlg) {
            if (model.isDeleteFlg()) {
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteIcon.setVisibility(View.GONE);
            }
        } else {
            viewHolder.deleteIcon.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        TextView fileName;
        ImageView fileIcon;
        RelativeLayout deleteIcon;//delete button
    }


}
