/*
 * Binds related-trace rows with a title, start time, originator name and department, and a
 * selection toggle that is always shown. It follows the same binding pattern as the trace list
 * without the avatar or state label. The ViewHolder is kept in the row tag, and each model's
 * chooseFlag stores the selection so it persists across reuse.
 */
package com.oa8000.trace.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.adapter.OaBaseSimpleListAdapter;
import com.oa8000.base.cache.UserCache;
import com.oa8000.base.model.UserUser;
import com.oa8000.component.widget.PopChooseView;
import com.oa8000.trace.model.TraceListModel;

import java.util.List;

public class TraceRelevanceAdapter extends OaBaseSimpleListAdapter<TraceListModel> {
    private int resourceId;
    private Context context;

    public TraceRelevanceAdapter(@NonNull Context context,int resourceId, List<TraceListModel> list) {
        super(context, resourceId,list);
        this.resourceId = resourceId;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so that the toggle callback captures this row's model.
        final TraceListModel model = getItem(position);
        ViewHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
            holder = new ViewHolder();
            holder.popChooseView = (PopChooseView) convertView.findViewById(R.id.selectView);
            holder.title = (TextView) convertView.findViewById(R.id.trace_list_title);
            holder.startTime = (TextView) convertView.findViewById(R.id.trace_list_start_time);
            holder.userName = (TextView) convertView.findViewById(R.id.trace_list_user_name);
            holder.userDeptno = (TextView) convertView.findViewById(R.id.trace_list_user_deptno);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The callback is re-registered on every bind so that a reused toggle updates the current
        // row's model rather than the previous one. Only a check triggers notifyDataSetChanged.
        holder.popChooseView.setPopChooseClick(new PopChooseView.PopChooseClickInterface() {
            @Override
            public void clickCall(PopChooseView obj) {
                if(obj.getState()){
                    model.setChooseFlag(true);
                    notifyDataSetChanged();
                }else{
                    model.setChooseFlag(false);
                }
                model.setChooseFlag(obj.getState());
            }
        });

        holder.title.setText(model.getTrace_title());
        holder.startTime.setText(model.getTrace_start_time());
        // When modelFlg is 1 the signed-in user's name and department are shown. Any other flag
        // shows the creator's name and the department looked up in UserCache.
        if(model.getModelFlg()==1){
            holder.userName.setText(holder.user.getUserName());
            holder.userDeptno.setText("["+holder.user.getDeptName()+"]");
        }else{
            holder.userName.setText(model.getCreate_user_name());
            holder.userDeptno.setText("["+ UserCache.getDeptName(model.getCreate_user_id())+"]");
        }

        // The toggle is reset from the model on every bind so that reused views do not carry stale
        // ticks.
        if(model.isChooseFlag()){
            holder.popChooseView.setState(true);
        }else{
            holder.popChooseView.setState(false);
        }
        return convertView;
    }

    /**
     * user is captured from App.userInfo when the holder is created.
     */
    class ViewHolder{
        PopChooseView popChooseView;
        TextView title;
        TextView startTime;
        TextView userName;
        TextView userDeptno;
        UserUser user = App.userInfo.getAppUser();
    }
}
