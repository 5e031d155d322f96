/*
 * Binds TaskListModel rows to the task list layout: title, status, performer, date range, progress
 * percent and an important mark. It reuses rows through a cached ViewHolder. The receive button
 * and sub-task icon appear only when both a listener is set and the row's model flag allows it.
 * Their row position and, for sub-tasks, title travel in view tags. Clicks on them come back to
 * onClick, which passes them to the listener.
 */
package com.oa8000.task.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.adapter.OaBaseSimpleListAdapter;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.task.model.TaskListModel;

import java.util.List;

/**
 * 任务列表适配器
 */
public class TaskListAdapter extends OaBaseSimpleListAdapter<TaskListModel> implements View.OnClickListener {

    /**
     * 行布局
     */
    private int resourceId;

    /**
     * 接收任务、查看子任务的回调，未设置时两个按钮不显示
     */
    private InnerItemOnClickListener sonOnClickListener;

    public TaskListAdapter(@NonNull Context context, int resource, List<TaskListModel> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    /**
     * 设置行内按钮的回调
     */
    public void setSonOnClickListener(InnerItemOnClickListener sonOnClickListener) {
        // Only rows bound after this call show the inner buttons, so set the listener before the
        // list is filled or refresh the list afterwards.
        this.sonOnClickListener = sonOnClickListener;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A recycled row keeps its holder in the tag, so the child views are looked up only once
        // for each inflated row.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) view.findViewById(R.id.task_list_item_title);
            viewHolder.status = (TextView) view.findViewById(R.id.task_list_item_status);
            viewHolder.performer = (TextView) view.findViewById(R.id.task_list_item_performer);
            viewHolder.date = (TextView) view.findViewById(R.id.task_list_item_date);
            viewHolder.progress = (TextView) view.findViewById(R.id.task_list_item_progress);
            viewHolder.important = (ImageView) view.findViewById(R.id.task_list_item_important);
            viewHolder.receive = (TextView) view.findViewById(R.id.task_list_item_receive);
            viewHolder.son = (ImageView) view.findViewById(R.id.task_list_item_son);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        TaskListModel model = getItem(position);
        viewHolder.title.setText(model.getTaskTitle());
        viewHolder.status.setText(model.getStatus());
        viewHolder.performer.setText(model.getTaskPerformerUserName());
        viewHolder.date.setText(model.getDuringDate());
        viewHolder.progress.setText(model.getTaskProgressPercent() + "%");
        // Only an importantFlg of exactly 1 shows the mark. Any other value hides it.
        viewHolder.important.setVisibility(model.getImportantFlg() == 1 ? View.VISIBLE : View.GONE);

        // 接收按钮：tag 为行号
        if (sonOnClickListener != null && model.isShowReceiveBtnFlg()) {
            viewHolder.receive.setVisibility(View.VISIBLE);
            // The tag is reset on every bind because a recycled row still holds the position of
            // the row it showed before.
            viewHolder.receive.setTag(position);
            viewHolder.receive.setOnClickListener(this);
        } else {
            // Hiding the button explicitly matters for recycled rows, which may still show a
            // button from an earlier item.
            viewHolder.receive.setVisibility(View.GONE);
        }

        // 子任务按钮：tag_first 为行号，tag_second 为任务名称（子任务页的标题）
        if (sonOnClickListener != null && model.isHasSubTaskFlg()) {
            viewHolder.son.setVisibility(View.VISIBLE);
            // Two keyed tags are used because the sub-task handler needs both the row position and
            // the task title.
            viewHolder.son.setTag(R.id.tag_first, position);
            viewHolder.son.setTag(R.id.tag_second, model.getTaskTitle());
            viewHolder.son.setOnClickListener(this);
        } else {
            viewHolder.son.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Drops fast repeat taps, and any tap if the listener has since been cleared.
        if (SingleClickSync.isFastDoubleClick() || sonOnClickListener == null) {
            return;
        }
        // Both buttons share this handler, so the view ID decides which listener method runs.
        if (v.getId() == R.id.task_list_item_receive) {
            sonOnClickListener.receiveTask(v);
        } else if (v.getId() == R.id.task_list_item_son) {
            sonOnClickListener.sonTaskClick(v);
        }
    }

    /**
     * Caches the row's child views in the row tag so getView does not search for them again on
     * reuse.
     */
    class ViewHolder {
        TextView title;
        TextView status;
        TextView performer;
        TextView date;
        TextView progress;
        ImageView important;
        TextView receive;
        ImageView son;
    }

    /**
     * 行内按钮点击回调
     */
    public interface InnerItemOnClickListener {
        /**
         * 接收任务，view 的 tag 为行号
         */
        void receiveTask(View view);

        /**
         * 查看子任务，view 的 tag_first 为行号，tag_second 为任务名称
         */
        void sonTaskClick(View view);
    }
}
