/*
 * Renders SkipModel items as rows with an icon, a name and a choice mark that is visible only when
 * the item's flag is set. getView inflates a new row on every call without consulting convertView,
 * and stores the looked-up child views in fields that are overwritten for each position.
 */
package com.oa8000.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.my.model.SkipModel;

import java.util.List;

public class SkipAdapter extends ArrayAdapter<SkipModel> {

	private int resourceId;

	private ImageView skipImage;

	private TextView skipname;

	private ImageView select;

	public SkipAdapter(Context context, int textViewResourceId,
			List<SkipModel> objects) {
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SkipModel temp = getItem(position);

		View view = LayoutInflater.from(getContext()).inflate(resourceId,
				parent, false);
		// These fields hold only the views of the row most recently built; nothing else in this
		// class reads them.
		skipImage = (ImageView) view.findViewById(R.id.my_switchskip_image);
		skipname = (TextView) view.findViewById(R.id.my_switchskip_name);
		select = (ImageView) view.findViewById(R.id.my_switchskip_choice);
		skipImage.setImageResource(temp.getImageId());
		skipname.setText(temp.getName());
		// GONE removes the mark's space from the row rather than just hiding it.
		if (temp.isChoiceFlg() == true) {
			select.setVisibility(View.VISIBLE);
		} else {
			select.setVisibility(View.GONE);
		}
		return view;
	}
}
