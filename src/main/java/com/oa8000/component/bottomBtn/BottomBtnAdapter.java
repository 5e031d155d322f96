/*
 * Supplies the bottom button rows, each an icon and a name taken from a BottomBtnModel, to a list
 * view such as BottomBtn. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.oa8000.component.bottomBtn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseAdapter;

import java.util.List;

/**
 * 底部固定回复Adapter
 */
public class BottomBtnAdapter extends OaBaseAdapter {

    /**
     * Held as given, not copied; count and items come straight from it.
     */
    private List<BottomBtnModel> mData = null;

    /**
     * 上下文
     */
    private Context mContext;

    public BottomBtnAdapter(Context context,List<BottomBtnModel> data){
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        BottomBtnModel bottomBtnModel = new BottomBtnModel();
        bottomBtnModel = mData.get(position);
        final BottomBtnModel finalBottomBtnModel = bottomBtnModel;
        if(convertView==null){
            // Inflated without a parent, so layout params on the root element of the row layout
            // are not applied.
            convertView = View.inflate(mContext, R.layout.bottom_btn, null);
            holder = new ViewHolder();
            holder.bottom_img = (ImageView) convertView.findViewById(R.id.bottom_img);
            holder.bottom_name = (TextView) convertView.findViewById(R.id.bottom_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The name and image come from the model at this position, so a recycled row has both
        // overwritten.
        holder.bottom_name.setText(finalBottomBtnModel.getBottomBtnName());
        holder.bottom_img.setImageResource(finalBottomBtnModel.getImgResource());

        return convertView;
    }

    class ViewHolder {
        public ImageView bottom_img;//类型图片
        public TextView bottom_name;//按钮名称
    }

}
