/*
 * Binds MsgMainModel rows into the message list, reusing row views through a ViewHolder kept as
 * the view's tag. Each row gets a head image, title, last content, time and an unread badge. Rows
 * of type chat or userMap draw a person's head image from sender id and name, while the other rows
 * get a catalog icon picked from their class type by getPicByType.
 */
package com.oa8000.msg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseAdapter;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.msg.model.MsgMainModel;

import java.util.List;

public class MsgMainListAdapter extends OaBaseAdapter {
    private Context context;
    private List<MsgMainModel> list;

    public MsgMainListAdapter(Context context, List<MsgMainModel> list) {
        // The caller's list is kept, not copied, so later edits to it change what the adapter
        // reports.
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MsgMainModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        MsgMainModel model = getItem(position);
        // Only new rows inflate and look up their child views; recycled rows take the holder back
        // from their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.msg_list_item, null);
            holder = new ViewHolder();
            holder.headImageView = (HeadImageView) convertView.findViewById(R.id.msg_head);
            holder.senderName = (TextView) convertView.findViewById(R.id.msg_name);
            holder.lastContent = (TextView) convertView.findViewById(R.id.msg_content);
            holder.lastTime = (TextView) convertView.findViewById(R.id.msg_time);
            holder.msgNum = (TextView) convertView.findViewById(R.id.msg_num);
            holder.divideLine = (RelativeLayout) convertView.findViewById(R.id.msg_divide_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if ("chat".equals(model.getClassType())){
            holder.headImageView.showHeadImage(model.getSenderId(), model.getSenderName());
        } else if("userMap".equals(model.getClassType())){
            holder.headImageView.showHeadImage(model.getSenderId(), model.getSenderName());
        }else{
            // Other types get a catalog icon; rid 0 (empty class type) means no image is set here.
            int rid = getPicByType(model.getClassType());
            if(rid != 0){
                holder.headImageView.setImageResource(rid);
            }
        }
        holder.senderName.setText(model.getTitle());
        holder.lastContent.setText(model.getContent());
        holder.lastTime.setText(model.getCreateTime());
        // Badge by unread count: 0 or less hides it, 1 to 9 uses the single-digit background, 10
        // to 99 the double one, and 100 or more shows the msg_num_99 image with the text cleared;
        // e.g. 7, 42 and 150 take those three visible branches.
        int num = model.getUnReadNum();
        holder.msgNum.setText(String.valueOf(num));
        if (num <= 0) {
            // Each branch sets both background and visibility because a recycled row still carries
            // the previous row's badge.
            holder.msgNum.setBackgroundResource(0);
            holder.msgNum.setVisibility(View.GONE);
        }else if (num < 10) {
            holder.msgNum.setBackgroundResource(R.drawable.msg_num_single);
            holder.msgNum.setVisibility(View.VISIBLE);
        }else if (num < 100) {
            holder.msgNum.setBackgroundResource(R.drawable.msg_num_double);
            holder.msgNum.setVisibility(View.VISIBLE);
        }else {
            holder.msgNum.setBackgroundResource(R.drawable.msg_num_99);
            holder.msgNum.setText("");
            holder.msgNum.setVisibility(View.VISIBLE);
        }
        holder.divideLine.setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * Maps a class type to a drawable in two steps, name to number and number to icon; unknown
     * names become -1 and get the custom icon, and headNews and picNews share the topline icon,
     * e.g. mail gives 3 and then msg_catalog_mail.
     */
    private int getPicByType(String classType){
        // Returns 0 for an empty type, which getView treats as no icon.
        if(OaBaseTools.isEmpty(classType)){
            return 0;
        }
        int type = 0;
        switch (classType) {
            case "work":
                type = 0;
                break;
            case "message":
                type = 1;
                break;
            case "headNews":
                type = 2;
                break;
            case "mail":
                type = 3;
                break;
            case "other":
                type = 4;
                break;
            case "hrstaff":
                type = 5;
                break;
            case "news":
                type = 6;
                break;
            case "communication":
                type = 7;
                break;
            case "trace":
                type = 8;
                break;
            case "file":
                type = 9;
                break;
            case "notice":
                type = 10;
                break;
            case "administration":
                type = 11;
                break;
            case "picNews":
                type = 12;
                break;
            default:
                type = -1;
                break;
        }

        switch (type){
            case 0:
                return R.drawable.msg_catalog_work;
            case 1:
                return R.drawable.msg_catalog_infrom;
            case 2:
                return R.drawable.msg_catalog_topline;
            case 3:
                return R.drawable.msg_catalog_mail;
            case 4:
                return R.drawable.msg_catalog_other;
            case 5:
                return R.drawable.msg_catalog_hr;
            case 6:
                return R.drawable.msg_catalog_news;
            case 7:
                return R.drawable.msg_catalog_communicate;
            case 8:
                return R.drawable.msg_catalog_trace;
            case 9:
                return R.drawable.msg_catalog_papers;
            case 10:
                return R.drawable.msg_catalog_notice;
            case 11:
                return R.drawable.msg_catalog_administration;
            case 12:
                return R.drawable.msg_catalog_topline;
            default:
                return R.drawable.msg_catalog_custom;
        }

    }

    /*
    优化ListView
     */
    static class ViewHolder {
        HeadImageView headImageView;
        TextView senderName;
        TextView lastContent;
        TextView lastTime;
        TextView msgNum;
        RelativeLayout divideLine;
    }
}
