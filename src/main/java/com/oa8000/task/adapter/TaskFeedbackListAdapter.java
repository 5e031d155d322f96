/*
 * Binds feedback and change-log entries to list rows. Each row shows a head image, the user name,
 * a display time and the content. It uses the view holder pattern: a row layout is inflated only
 * when no view is recycled, and its four child views are cached in the row's tag.
 */
package com.oa8000.task.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.adapter.OaBaseSimpleListAdapter;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.task.model.TaskFeedbackListModel;

import java.util.List;

/**
 * 任务回馈/变更日志列表适配器
 */
public class TaskFeedbackListAdapter extends OaBaseSimpleListAdapter<TaskFeedbackListModel> {

    /**
     * The row layout to inflate. It is the same resource passed to the base adapter.
     */
    private int resourceId;

    public TaskFeedbackListAdapter(@NonNull Context context, int resource, List<TaskFeedbackListModel> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A new row is inflated and its child lookups are cached once. Recycled rows reuse the
        // cached holder from the tag, so convertView must come from this adapter's own layout.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.headImage = (HeadImageView) view.findViewById(R.id.task_feedback_head);
            viewHolder.userName = (TextView) view.findViewById(R.id.task_feedback_user);
            viewHolder.time = (TextView) view.findViewById(R.id.task_feedback_time);
            viewHolder.content = (TextView) view.findViewById(R.id.task_feedback_content);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        TaskFeedbackListModel model = getItem(position);
        // The head image is drawn from the entry's user and user name.
        viewHolder.headImage.showHeadImage(model.getFeedbackUser(), model.getFeedbackUserName());
        viewHolder.userName.setText(model.getFeedbackUserName());
        viewHolder.time.setText(model.getShowTime());
        viewHolder.content.setText(model.getFeedbackContent());
        return view;
    }

    class ViewHolder {
        HeadImageView headImage;
        TextView userName;
        TextView time;
        TextView content;
    }
}
