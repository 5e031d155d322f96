/*
 * Binds a list of received notice models to rows of the information_receive layout. getView reuses
 * each row through a ViewHolder kept in the row's tag. It builds a coloured title, shows the
 * category, attachment icon and unread dot, and formats the send time. The popChooseFlg field, set
 * by the owner, decides whether each row's PopChooseView is shown. The view's tap listener writes
 * the choice back onto the model, so the selection is held in the shared data list, not in the
 * recycled views.
 */
package com.oa8000.information.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.component.widget.PopChooseView;
import com.oa8000.information.model.InformationReceiveModel;

import java.util.ArrayList;

public class InformationAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference as passed in, so rows reflect changes the caller makes to this list once
     * the adapter is notified.
     */
    private ArrayList<InformationReceiveModel> mData = null;
    /**
     * Multi-select mode switch read on every bind; changing it affects visible rows only after
     * they are bound again, for example through notifyDataSetChanged.
     */
    private boolean popChooseFlg;

    public InformationAdapter(Context context, ArrayList<InformationReceiveModel> data) {

        mContext = context;
        mData = data;
    }

    public boolean isPopChooseFlg() {
        return popChooseFlg;
    }

    public void setPopChooseFlg(boolean popChooseFlg) {
        this.popChooseFlg = popChooseFlg;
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
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    /**
     * Caches the child views found once per inflated row, so a recycled row is bound without
     * repeating findViewById.
     */
    class ViewHolder {
        TextView name;
        TextView time;
        PopChooseView selectView;
        ImageView accessory;
        TextView categoryName;
        HeadImageView headImageView;
        TextView importantLevel;
        ImageView newsPicture;
        TextView titleName;
        ImageView informationUnread;
        RelativeLayout content;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        int type = getItemViewType(position);
        final InformationReceiveModel informationModel = mData.get(position);
        LoggerUtil.e("informationModel"+mData.get(position).getSenderName()+mData.get(position).getMsgTypeMark());
        // A null convertView means no row is available for reuse, so a row is inflated and its
        // views cached. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.information_receive, null);
            viewHolder.name = convertView.findViewById(R.id.name);
            viewHolder.time = convertView.findViewById(R.id.time);
            viewHolder.selectView = convertView.findViewById(R.id.selectView);
            viewHolder.accessory = convertView.findViewById(R.id.accessory);
            viewHolder.categoryName = convertView.findViewById(R.id.categoryName);
            viewHolder.importantLevel = convertView.findViewById(R.id.importantLevel);
            viewHolder.newsPicture = convertView.findViewById(R.id.newsPicture);
            viewHolder.titleName = convertView.findViewById(R.id.titleName);
            viewHolder.content = convertView.findViewById(R.id.content);
            viewHolder.headImageView = convertView.findViewById(R.id.head);
            viewHolder.informationUnread = convertView.findViewById(R.id.informationUnread);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Stays empty unless the item is important; its length marks where the coloured prefix
        // ends within the title.
        String temp = "";

        if (informationModel.isImportantFlg()) {
            temp = convertView.getResources().getString(R.string.importantFlg);

        }
        String title = temp + informationModel.getMsgTitle();

        // Two spans split the title: the prefix in the importantLevel colour, the rest in black.
        // If the importantFlg string were 2 characters and the message title "Meeting", the title
        // has length 9, coloured over 0–2 and 2–9. For a non-important item temp is empty, so the
        // first span covers no characters.
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        builder.setSpan(new ForegroundColorSpan(convertView.getResources().getColor(R.color.importantLevel)), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(convertView.getResources().getColor(R.color.black_color)),
                temp.length(), title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Only the exact empty string gets the noneCategory text; a null name takes the first
        // branch. Both branches set VISIBLE, so no row stays hidden.
        if (!"".equals(informationModel.getCategoryName())) {
            viewHolder.categoryName.setVisibility(View.VISIBLE);
            viewHolder.categoryName.setText(informationModel.getCategoryName());
        } else {
            viewHolder.categoryName.setVisibility(View.VISIBLE);
            viewHolder.categoryName.setText(R.string.noneCategory);
        }


        // A new listener is attached on every bind so it captures this row's current model rather
        // than the item the recycled view showed before. Taps inside SingleClickSync's
        // fast-double-click window are dropped. Otherwise the PopChooseView's state is stored on
        // the model, and a refresh is requested only when the item becomes chosen.
        viewHolder.selectView.setPopChooseClick(new PopChooseView.PopChooseClickInterface() {
            @Override
            public void clickCall(PopChooseView v) {
                // 防止重复触发点击事件
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                if (v.getState()) {

                    informationModel.setChooseFlg(true);
                    notifyDataSetChanged();
                }
                else {

                    informationModel.setChooseFlg(false);
                }
                informationModel.setChooseFlg(v.getState());
            }

        });

        // Visibility is set in both branches so a recycled row never keeps the previous item's
        // attachment icon; the unread dot below follows the same rule.
        if (informationModel.isAttachmentFlg()) {
            viewHolder.accessory.setVisibility(View.VISIBLE);
        } else {
            viewHolder.accessory.setVisibility(View.GONE);
        }
        if (informationModel.isReadFlg()) {
            viewHolder.informationUnread.setVisibility(View.GONE);
        } else {
            viewHolder.informationUnread.setVisibility(View.VISIBLE);
        }






        // The check state is restored from the model on each bind, because a recycled
        // PopChooseView may still show another item's state.
        if(isPopChooseFlg()){
            viewHolder.selectView.setVisibility(View.VISIBLE);
            if(informationModel.isChooseFlg()){
                viewHolder.selectView.setState(true);

            }else{
                viewHolder.selectView.setState(false);
            }
        }else {
            viewHolder.selectView.setVisibility(View.GONE);
        }
        viewHolder.name.setText(informationModel.getSenderName());
        viewHolder.titleName.setText(builder);
        viewHolder.headImageView.showHeadImage(informationModel.getSender(),informationModel.getSenderName());

        // 分钟进行拼接
        String mHour = Integer.valueOf(informationModel.getHours()).toString();
        String mMinutes = Integer.valueOf(informationModel.getMinutes()).toString();
        if (mHour.length() < 2) {
            mHour = "0" + mHour;
        }
        if (mMinutes.length() < 2) {
            mMinutes = "0" + mMinutes;
        }
        viewHolder.time.setText(informationModel.getYear() + "年" + informationModel.getMonth() + "月" + informationModel.getDate() + "日" + "  " + mHour + ":" + mMinutes);
        return convertView;
    }

    public  void  setVisiable(){
        ViewHolder viewHolder;
        viewHolder = new ViewHolder();
        viewHolder.informationUnread.setVisibility(View.GONE);
    }



}
