/*
 * Binds related-form rows showing the form title, with a delete icon that is shown or hidden by a
 * shared flag. Tapping the icon reports the row position to the FormClickListener that the owning
 * view passed in. Counting and lookups use the list set by the constructor or by
 * setSourseDataList, which replaces that list and refreshes the rows.
 */
package com.oa8000.trace.tracedetail.viewRelatedForm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.trace.model.TraceOtherViewModel;

import java.util.List;

public class RelatedFormAdapter extends ArrayAdapter<TraceOtherViewModel> {

    private int resourceId;

    private List<TraceOtherViewModel> list;

    private Context context;

    private boolean deleteFlg = false;

    /**
     * Changes only the field. The caller must refresh the adapter for rows already on screen to
     * show the change.
     */
    public void setDeleteFlg(boolean deleteFlg) {
        this.deleteFlg = deleteFlg;
    }

    private RelatedFormView.FormClickListener clickListener;


    public RelatedFormAdapter(Context context, int textViewResourceId, List<TraceOtherViewModel> objects, RelatedFormView.FormClickListener clickListener) {
        super(context, textViewResourceId, objects);
        this.list = objects;
        this.context = context;
        this.resourceId = textViewResourceId;
        this.clickListener = clickListener;
    }

    public void setSourseDataList(List<TraceOtherViewModel> list) {
        // Count and item lookups read this reference, so after the swap the list given to the
        // ArrayAdapter super constructor is no longer used for them.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public TraceOtherViewModel getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycled rows reuse the ViewHolder kept in the view tag, so findViewById runs only when a
     * row is first inflated.
     */
    @Override
    public View getView(final int index, View view, ViewGroup parent) {
        final TraceOtherViewModel model = getItem(index);
        ViewHolder viewHolder = null;
        if (null == view) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.formName = (TextView) view.findViewById(R.id.form_name);
            viewHolder.formIcon = (ImageView) view.findViewById(R.id.form_icon);
            viewHolder.deleteIcon = (ImageView) view.findViewById(R.id.form_delete);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Set on every bind, so a recycled row follows the current delete flag.
        if (deleteFlg) {
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteIcon.setVisibility(View.GONE);
        }

        viewHolder.formName.setText(model.getTraceTitle());

        // A new listener is set on each bind and captures this bind's index, so a recycled row
        // reports its current position.
        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.clickAction(index);
                }
            }
        });

        return view;
    }

    private static class ViewHolder {
        TextView formName;
        ImageView formIcon;
        ImageView deleteIcon;
    }
}
