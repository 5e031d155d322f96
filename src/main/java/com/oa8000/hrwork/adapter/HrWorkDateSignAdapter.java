/*
 * Renders one row per attendance day in a list: the work date, the sign-in and sign-out times (or
 * an absent label when a time is missing) and a sign-in and a sign-out status line, each colored
 * black or red. getView inflates a row only when no recycled view is given, and caches the row's
 * five text views in a ViewHolder tag so recycled rows skip the lookups. The two date formats are
 * fields shared by every row the adapter builds.
 */
package com.oa8000.hrwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.hrwork.model.HrWorkDateSignModel;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 考勤记录列表adapter
 */
public class HrWorkDateSignAdapter
        extends ArrayAdapter<HrWorkDateSignModel>
{

    private int resourceId;
    private Context context;
    /**
     * Gives the work date as year-month-day joined by dashes; sf2 gives hour and minute on a
     * 24-hour clock for the sign times.
     */
    private SimpleDateFormat sf1=new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sf2=new SimpleDateFormat("HH:mm");

    public HrWorkDateSignAdapter(Context context,int resource, List<HrWorkDateSignModel> objects)
    {
        super(context, resource, objects);
        this.context=context;
        this.resourceId=resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HrWorkDateSignModel hrWorkDateSignModel=getItem(position);
        View vi=convertView;
        ViewHolder holder;

        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is stored as the tag; otherwise the tag set here earlier is read back.
        if(convertView==null){
            vi= LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            holder=new ViewHolder();
            holder.workDate=(TextView)vi.findViewById(R.id.sign_record_item_workdate);
            holder.stratDate=(TextView)vi.findViewById(R.id.sign_record_item_starttime);
            holder.endDate=(TextView)vi.findViewById(R.id.sign_record_item_endtime);
            holder.startType=(TextView)vi.findViewById(R.id.sign_record_item_starttime_type);
            holder.endType=(TextView)vi.findViewById(R.id.sign_record_item_endtime_type);
            vi.setTag(holder);
        }
        else{
            holder=(ViewHolder)vi.getTag();
        }
        holder.workDate.setText(sf1.format(hrWorkDateSignModel.getWorkDateTime()));
        // The absent label is chosen from getStartTime being null, while the shown value comes
        // from getStratDateTime, formatted as hours:minutes followed by the sign-in label in
        // parentheses.
        if(hrWorkDateSignModel.getStartTime()==null)
        {
            holder.stratDate.setText(R.string.hrworkAbsent);//缺勤
        }
        else
        {
            holder.stratDate.setText(sf2.format(hrWorkDateSignModel.getStratDateTime())+"("+vi.getResources().getString(R.string.hrworkSignIn)+")");
        }
        if(hrWorkDateSignModel.getEndTime()==null)
        {
            holder.endDate.setText(R.string.hrworkAbsent);
        }
        else
        {
            holder.endDate.setText(sf2.format(hrWorkDateSignModel.getEndDateTime())+"("+vi.getResources().getString(R.string.hrworkSignOut)+")");
        }
        // Only the status string "0" gives black text; any other value, including null, gives red.
        // The color is set on every call because a recycled holder keeps the color of the row it
        // showed before.
        if("0".equals(hrWorkDateSignModel.getCheckinStatusInt()))
        {
            holder.startType.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        else
        {
            holder.startType.setTextColor(context.getResources().getColor(R.color.text_red));
        }
        if("0".equals(hrWorkDateSignModel.getCheckoutStatusInt()))
        {
            holder.endType.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        else
        {
            holder.endType.setTextColor(context.getResources().getColor(R.color.text_red));
        }
        holder.startType.setText(vi.getResources().getString(R.string.hrworkSignIn)+":"+hrWorkDateSignModel.getCheckinStatus());
        holder.endType.setText(vi.getResources().getString(R.string.hrworkSignOut)+":"+hrWorkDateSignModel.getCheckoutStatus());
        return vi;
    }

    /**
     * Holds the text views found once per inflated row: stratDate and endDate show the times,
     * startType and endType show the status lines.
     */
    class ViewHolder{
        TextView workDate;
        TextView stratDate;
        TextView endDate;
        TextView startType;
        TextView endType;
    }
}
