/*
 * Binds trace list rows into a recycled layout, showing the title, start time, originator name,
 * department and avatar, an optional selection toggle and a coloured state label. getView keeps
 * its view lookups in a ViewHolder stored in the row tag and fills the text fields. It then uses
 * the toggle and state settings before handing off to showFormState. The originator comes from the
 * signed-in user when modelFlg is 1 and from the model's creator fields otherwise. popChooseFlg
 * decides whether toggles appear, and each model's chooseFlag keeps its selection while views are
 * reused.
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
import com.oa8000.base.common.SystemTitleUtil;
import com.oa8000.base.model.UserUser;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.component.widget.PopChooseView;
import com.oa8000.trace.model.TraceListModel;

import java.util.List;

public class TraceListAdapter extends OaBaseSimpleListAdapter<TraceListModel> {
    /**
     * Layout id inflated for each row. It must contain every view id looked up in getView.
     */
    private int resourceId;
    /**
     * When true, rows show the selection toggle. A change takes effect only on the next bind, so
     * the list has to be refreshed afterwards.
     */
    private boolean popChooseFlg;
    private Context context;

    public TraceListAdapter(@NonNull Context context,int resourceId, List<TraceListModel> list) {
        super(context, resourceId,list);
        this.resourceId = resourceId;
        this.context = context;
    }

    public boolean isPopChooseFlg() {
        return popChooseFlg;
    }

    public void setPopChooseFlg(boolean popChooseFlg) {
        this.popChooseFlg = popChooseFlg;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so that the toggle callback below captures this row's model.
        final TraceListModel model = getItem(position);
        ViewHolder holder;
        // Views are inflated and looked up only for a new row. A reused row already carries its
        // ViewHolder in the tag.
        if(convertView==null){
            convertView= LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
            holder = new ViewHolder();
            holder.popChooseView = (PopChooseView) convertView.findViewById(R.id.selectView);
            holder.title = (TextView) convertView.findViewById(R.id.trace_list_title);
            holder.showState = (TextView) convertView.findViewById(R.id.trace_list_state);
            holder.startTime = (TextView) convertView.findViewById(R.id.trace_list_start_time);
            holder.userName = (TextView) convertView.findViewById(R.id.trace_list_user_name);
            holder.userDeptno = (TextView) convertView.findViewById(R.id.trace_list_user_deptno);
            holder.headImage = (HeadImageView) convertView.findViewById(R.id.trace_user_headImg);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind. Without that, a reused view would still write to
        // the model of the row it showed before.
        holder.popChooseView.setPopChooseClick(new PopChooseView.PopChooseClickInterface() {
            @Override
            public void clickCall(PopChooseView obj) {
                // Selection is stored in the model, not the view, so it survives reuse. Only
                // checking a row triggers a refresh; unchecking just updates the flag.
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

        // For modelFlg 1 the name, department and avatar come from the signed-in user in
        // holder.user, not from the model.
        if(model.getModelFlg()==1){
            holder.userName.setText(holder.user.getUserName());
            holder.userDeptno.setText("["+holder.user.getDeptName()+"]");
            holder.headImage.showHeadImage(holder.user.getUserId(),holder.user.getUserName());
        }else{
            holder.userName.setText(model.getCreate_user_name());
            holder.userDeptno.setText("["+ UserCache.getDeptName(model.getCreate_user_id())+"]");
            String create_user_name = model.getCreate_user_name();
            // Only the avatar falls back to user_name when the creator name is null or empty. The
            // name label still shows the creator name as given.
            if (create_user_name==null||"".equals(create_user_name)){
                create_user_name=model.getUser_name();
            }
            holder.headImage.showHeadImage(model.getCreate_user_id(),create_user_name);
        }

        // The toggle state is set on every bind so that a reused view does not keep the previous
        // row's tick.
        if(isPopChooseFlg()){
            holder.popChooseView.setVisibility(View.VISIBLE);
            if(model.isChooseFlag()){
                holder.popChooseView.setState(true);
            }else{
                holder.popChooseView.setState(false);
            }
        }else{
            holder.popChooseView.setVisibility(View.GONE);
        }
        showFormState(model,holder);
        return convertView;
    }

    /**
     * The title colour is reset first because a reused view may still carry the read or unread
     * colour from a modelFlg 6 row. For modelFlg 1 or 3 the state code picks a label and colour;
     * for example, code 2 gives traceDonePass in msg_meeting_over. For modelFlg 6, flag 1 colours
     * the title trace_read and any other value colours it trace_unread. All other flags hide the
     * label.
     */
    private void showFormState(TraceListModel model,ViewHolder holder){
        int modelFlg = model.getModelFlg();
        holder.title.setTextColor(context.getResources().getColor(R.color.text_black));
        // These defaults apply when the state code matches no case: an empty label in the
        // msg_meeting_fail colour.
        String state="";
        int color=context.getResources().getColor(R.color.msg_meeting_fail);
        if(modelFlg==1||modelFlg==3){
            // map the current trace state code to its label and color
            switch (model.getCurrent_trace_state()){
                case 3:
                    state = SystemTitleUtil.message(context, R.string.traceDoneNoPass);
                    color=context.getResources().getColor(R.color.msg_meeting_fail);
                    break;
                case 2:
                    state = SystemTitleUtil.message(context, R.string.traceDonePass);
                    color=context.getResources().getColor(R.color.msg_meeting_over);
                    break;
                case 1:
                    state = SystemTitleUtil.message(context, R.string.traceDoing);
                    color=context.getResources().getColor(R.color.msg_meeting_trace);
                    break;
                case -2:
                    state = SystemTitleUtil.message(context, R.string.traceAlreadyCancel);
                    color=context.getResources().getColor(R.color.msg_meeting_no);
                    break;
                case -1:
                    state = SystemTitleUtil.message(context, R.string.traceNosend);
                    color=context.getResources().getColor(R.color.msg_meeting_no);
                    break;
                case -3:
                    state = SystemTitleUtil.message(context, R.string.traceBacktostart);
                    color=context.getResources().getColor(R.color.msg_meeting_no);
                    break;
            }
            holder.showState.setText(state);
            holder.showState.setTextColor(color);
            holder.showState.setVisibility(View.VISIBLE);
        }else if(modelFlg==6){
            if(model.getFlag()==1){
                holder.title.setTextColor(context.getResources().getColor(R.color.trace_read));
            }else{
                holder.title.setTextColor(context.getResources().getColor(R.color.trace_unread));
            }
            holder.showState.setVisibility(View.GONE);
        }else{
            holder.showState.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's views. user is read once, when the holder is created, and is reused by that
     * row on every later bind.
     */
    class ViewHolder{
        PopChooseView popChooseView;
        TextView title;
        TextView showState;
        TextView startTime;
        TextView userName;
        TextView userDeptno;
        HeadImageView headImage;
        UserUser user = App.userInfo.getAppUser();
    }
}
