/*
 * Draws the ordered user list used when setting up a process, one cell per
 * TraceSettingProcessModel. A model with flg false is a chosen user, shown with avatar, name and
 * arrow. A model with flg true is the add slot, shown with the add_blue drawable only. Taps go to
 * the TraceSettingProcessFragment: the add slot calls getSelectUser and a user cell calls
 * deleteUser with its position. The fragment has to be set before any cell is tapped.
 */
package com.oa8000.trace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.adapter.OaBaseListAdapter;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.trace.model.TraceSettingProcessModel;
import com.oa8000.trace.pop.TraceSettingProcessFragment;

import java.util.ArrayList;
import java.util.List;

public class TraceSettingProcessAdapter extends OaBaseListAdapter {
    private Context context;
    private List<TraceSettingProcessModel> list = new ArrayList<>();
    /**
     * These views belong to the most recently bound cell only; every getView call overwrites them.
     */
    HeadImageView headImageView;
    TextView userName;
    ImageView arrowImageView;
    private TraceSettingProcessFragment fragment;

    public TraceSettingProcessAdapter(Context context, List<TraceSettingProcessModel> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * The count is the full list size, the add slot included if it is in the list.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TraceSettingProcessModel model = list.get(position);
        // A new view is inflated on every call without a parent, and convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.trace_setting_process_item, null);
        headImageView = (HeadImageView) view.findViewById(R.id.trace_free_select_headImg);
        userName = (TextView) view.findViewById(R.id.trace_free_select_name);
        arrowImageView = (ImageView) view.findViewById(R.id.trace_free_select_arrow);
        // A user cell shows the avatar, name and arrow. The add slot hides the name and arrow and
        // uses the add drawable as the background.
        if (!model.isFlg()) {
            headImageView.showHeadImage(model.getUserId(), model.getUserName());
            userName.setVisibility(View.VISIBLE);
            userName.setText(model.getUserName());
            arrowImageView.setVisibility(View.VISIBLE);
        } else {
            headImageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.add_blue));
            arrowImageView.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
        }
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps are ignored so that one tap cannot add or delete twice.
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                if (model.isFlg()) {
                    fragment.getSelectUser();
                } else {
                    // position is the list index of the tapped user, and the fragment removes that
                    // entry.
                    fragment.deleteUser(position);
                }
            }
        });
        return view;
    }

    /**
     * Sets the fragment that receives the add and delete taps.
     */
    public void setTraceFreeOrderSelectUserActivity(TraceSettingProcessFragment fragment) {
        this.fragment = fragment;
    }
}
