/*
 * Binds repair and visitor work orders to list rows using a row layout chosen by the caller. The
 * base adapter holds the item list, and getView reads each EstateServeListModel from it. Rows show
 * the repair category, the reason, a shortened registration time and the status in parentheses,
 * with quick and important flags driven by numeric fields. Child views are cached in a ViewHolder
 * kept in the row's tag.
 */
package com.oa8000.estateServe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.adapter.OaBaseSimpleListAdapter;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.estateServe.model.EstateServeListModel;

import java.util.List;

/**
 * 报修,访客列表适配器
 */
public class EstateServeListAdapter extends OaBaseSimpleListAdapter<EstateServeListModel> {
    private Context context;
    /**
     * Layout resource passed to the constructor and inflated for every new row.
     */
    private int resourceId;

    /**
     * 报修,访客列表适配器
     *
     * @param context
     * @param resource
     * @param objects
     */
    public EstateServeListAdapter(Context context, int resource, List<EstateServeListModel> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EstateServeListModel mailListModel = getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the row's XML layout parameters without
            // adding the view to the list.
            convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.repairTime = (TextView) convertView.findViewById(R.id.repairTime);
            viewHolder.repairCategory = (TextView) convertView.findViewById(R.id.repairCategory);
            viewHolder.repairReason = (TextView) convertView.findViewById(R.id.repairReason);
            viewHolder.registerTime = (TextView) convertView.findViewById(R.id.registerTime);
            viewHolder.repairState = (TextView) convertView.findViewById(R.id.repairState);

            viewHolder.isImportantFlag = (ImageView) convertView.findViewById(R.id.isImportant);
            viewHolder.isQuickFlag = (ImageView) convertView.findViewById(R.id.isQuick);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only a priority of exactly 1 shows the quick flag, and any other value hides it. The
        // else branch resets visibility that a recycled row kept from an earlier item.
        if (mailListModel.getPriority() == 1) {
            viewHolder.isQuickFlag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isQuickFlag.setVisibility(View.GONE);
        }

        // The important flag follows the same rule: it is shown only when importance equals 1.
        if (mailListModel.getImportance() == 1) {
            viewHolder.isImportantFlag.setVisibility(View.VISIBLE);

        } else {
            viewHolder.isImportantFlag.setVisibility(View.GONE);
        }

        viewHolder.repairCategory.setText(mailListModel.getRepairType());
        viewHolder.repairReason.setText(mailListModel.getReason());
        // Drops the last three characters, so "08:30:45" is shown as "08:30". An order without a
        // registration time shows none.
        viewHolder.registerTime.setText(OaBaseTools.isEmpty(mailListModel.getRegisterTime()) ? "" : mailListModel.getRegisterTime().substring(0, mailListModel.getRegisterTime().length() - 3));
        // A status name "Done" is shown as "(Done)".
        viewHolder.repairState.setText("(" + mailListModel.getStatusName() + ")");

        return convertView;

    }

    class ViewHolder {

        TextView repairTime;
        TextView repairCategory;
        TextView repairReason;
        TextView registerTime;
        TextView repairState;
        ImageView isImportantFlag;
        ImageView isQuickFlag;

    }
}
