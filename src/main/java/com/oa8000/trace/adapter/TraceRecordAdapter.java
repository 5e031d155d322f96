/*
 * Turns trace records into list rows and draws them. Screens build RecordRow values either
 * themselves or through fromForwardingList, then give the list to this adapter. getView fills four
 * text fields, hides empty ones, and adds one tappable line per attachment.
 */
package com.oa8000.trace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.FileUtil;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.trace.model.TraceForwardingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程记录（转发、阅读、承办、流转记录）的行：名称、状态、时间、备注，流转记录另有该环节的附件
 */
public class TraceRecordAdapter extends ArrayAdapter<TraceRecordAdapter.RecordRow> {

    public TraceRecordAdapter(Context context, List<RecordRow> list) {
        // The layout id passed to the super constructor matches the one getView inflates.
        super(context, R.layout.trace_record_item, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.trace_record_item, parent, false);
        }
        RecordRow row = getItem(position);
        setText(convertView, R.id.trace_record_item_name, row.name);
        setText(convertView, R.id.trace_record_item_state, row.state);
        setText(convertView, R.id.trace_record_item_time, row.time);
        setText(convertView, R.id.trace_record_item_remark, row.remark);
        // 该环节上传的附件：点击查看
        LinearLayout files = (LinearLayout) convertView.findViewById(R.id.trace_record_item_files);
        // Rows are recycled, so old attachment lines must be removed or they would stack up under
        // the new row.
        files.removeAllViews();
        // files is never null; RecordRow turns null into an empty list.
        for (final FileModel file : row.files) {
            TextView name = new TextView(getContext());
            name.setText(file.getFileName());
            name.setTextColor(0xff2b7cf6);
            name.setPadding(0, 8, 0, 0);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a name opens that attachment through FileUtil.
                    FileUtil.viewFileAction(getContext(), file);
                }
            });
            files.addView(name);
        }
        return convertView;
    }

    /**
     * 转发/阅读/承办记录转为行：接收人、已阅/未阅、发送时间与阅读时间、附言
     */
    public static List<RecordRow> fromForwardingList(Context context, List<TraceForwardingModel> list) {
        List<RecordRow> rows = new ArrayList<RecordRow>();
        for (TraceForwardingModel model : list) {
            // Only readFlag 1 counts as read; any other value shows as unread.
            String state = context.getString(model.getReadFlag() == 1 ? R.string.traceAlreadyRead : R.string.traceUnread);
            String time = model.getSendTime() == null ? "" : model.getSendTime();
            // The read time is appended only if present: "09:00" and "10:30" give "09:00 / 10:30";
            // a null send time becomes "".
            if (model.getReadTime() != null && !model.getReadTime().isEmpty()) {
                time = time + " / " + model.getReadTime();
            }
            // Forwarding rows use the four-argument constructor, so they have no attachments.
            rows.add(new RecordRow(model.getUserName(), state, time, model.getRemark()));
        }
        return rows;
    }

    /**
     * 空内容时隐藏该行文字
     */
    private static void setText(View view, int id, String text) {
        TextView textView = (TextView) view.findViewById(id);
        textView.setText(text);
        // null or "" hides the field, so rows without a remark take no space.
        textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 一行记录
     */
    public static class RecordRow {
        final String name;
        final String state;
        final String time;
        final String remark;
        final List<FileModel> files;

        /**
         * For rows without attachments; files becomes an empty list.
         */
        public RecordRow(String name, String state, String time, String remark) {
            this(name, state, time, remark, null);
        }

        public RecordRow(String name, String state, String time, String remark, List<FileModel> files) {
            this.name = name;
            this.state = state;
            this.time = time;
            this.remark = remark;
            // Replacing null with an empty list lets getView loop without a null check.
            this.files = files == null ? new ArrayList<FileModel>() : files;
        }
    }
}
