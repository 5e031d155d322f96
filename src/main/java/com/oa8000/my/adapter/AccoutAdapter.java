/*
 * Binds a list of AccountDb records into list rows showing each record's name, IP and remark, with
 * a check image visible only for records whose choice flag is set. getView inflates the layout
 * given to the constructor only when no recycled view is offered, and caches the row's child views
 * in a ViewHolder stored as the view's tag, so later calls only rebind text and visibility.
 */
package com.oa8000.my.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.db.model.AccountDb;

import java.util.List;

public class AccoutAdapter extends ArrayAdapter<AccountDb> {

	private int resourceId;

	public AccoutAdapter(Context context, int textViewResourceId,
			List<AccountDb> objects) {
		super(context, textViewResourceId, objects);
		// The layout id is kept so getView can inflate it itself; that layout must contain the
		// four view ids looked up below.
		resourceId = textViewResourceId;

	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {

		AccountDb temp = getItem(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resourceId,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.my_account_name);
			viewHolder.userIp = (TextView) convertView
					.findViewById(R.id.my_account_ip);
			viewHolder.remark = (TextView) convertView
					.findViewById(R.id.my_account_remark);
			viewHolder.select = (ImageView) convertView
					.findViewById(R.id.my_switchId_ok);
			// The holder rides on the row view, so a recycled row skips the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.userName.setText(temp.getUserName());
		viewHolder.userIp.setText(temp.getUserIp());
		viewHolder.remark.setText(temp.getRemark());
		
		// Visibility is set in both branches because a recycled row keeps the previous item's
		// state; without the else a reused row could keep a stale check mark.
		if (temp.isChoiceFlg() == true) {
			viewHolder.select.setVisibility(View.VISIBLE);
		} else {
			viewHolder.select.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView userName;
		private TextView userIp;
		private TextView remark;
		private ImageView select;
	}
}
