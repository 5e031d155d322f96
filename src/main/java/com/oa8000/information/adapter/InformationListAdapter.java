/*
 * Adapts received notice models to rows inflated from the layout resource given to the
 * constructor, built on OaBaseSimpleListAdapter, which supplies getItem and getContext. getView
 * reuses each row through a ViewHolder tag. It shows the sender name and head image, the title and
 * a formatted time, and shows or hides the PopChooseView according to popChooseFlg. Choices made
 * in that view are written to each model's chooseFlg, so the model list holds the selection.
 */
package com.oa8000.information.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.adapter.OaBaseSimpleListAdapter;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.model.UserUser;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.component.widget.PopChooseView;
import com.oa8000.information.model.InformationReceiveModel;

import java.util.List;

/**
 * 通知公告列表适配器
 *
 */
public class InformationListAdapter extends OaBaseSimpleListAdapter<InformationReceiveModel>{

    /**
     * Layout id kept here because getView inflates rows itself.
     */
    private int resourceId;
    /**
     * Multi-select switch read each time a row is bound; visible rows change only when they are
     * bound again.
     */
    private boolean popChooseFlg;

    /**
     * 通知公告列表适配器
     *
     */
    public InformationListAdapter(@NonNull Context context, int resource, List<InformationReceiveModel> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    /**
     *  是否显示多选控件
     * @return true 显示
     */
    public boolean isPopChooseFlg() {
        return popChooseFlg;
    }

    /**
     * 设置多选控件是否显示
     * @param popChooseFlg true 显示
     */
    public void setPopChooseFlg(boolean popChooseFlg) {
        this.popChooseFlg = popChooseFlg;
    }

    /**
     * 生成列表项视图，可复用已有视图
     *
     * @param position    当前位置
     * @param convertView 可复用的视图
     * @return 返回view
     */
    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        View view;
        final InformationReceiveModel model = getItem(position);

        final ViewHolder viewHolder;
        if (convertView == null) {

            // attachToRoot is false so the row gets layout params from the parent while the list
            // adds the view itself. AdapterView does not accept children added by the inflater.
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.popChooseView = view.findViewById(R.id.selectView);

            viewHolder.title = (TextView) view.findViewById(R.id.informationTitle);

            viewHolder.startTime = (TextView) view.findViewById(R.id.time);

            viewHolder.userName = (TextView) view.findViewById(R.id.receiveName);

            viewHolder.headImage = (HeadImageView) view.findViewById(R.id.sendNameHead);

            view.setTag(viewHolder);
        } else {
            view = convertView;

            viewHolder = (ViewHolder) view.getTag();
        }
        // A fresh listener per bind captures this position's model, so a recycled view never
        // updates the item it showed before. Rapid repeat taps are ignored through
        // SingleClickSync. The view's state is then copied to the model, and a refresh is
        // requested only when the item becomes chosen.
        viewHolder.popChooseView.setPopChooseClick(new PopChooseView.PopChooseClickInterface() {
            @Override
            public void clickCall(PopChooseView v) {
                // 防止重复触发点击事件
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                if (v.getState()) {

                    model.setChooseFlg(true);
                    notifyDataSetChanged();
                }
                else {

                    model.setChooseFlg(false);
                }
                model.setChooseFlg(v.getState());
            }

        });

        viewHolder.userName.setText(model.getSenderName());
        viewHolder.headImage.showHeadImage(model.getSender(),model.getSenderName());

        System.out.println("0---------------0----------"+model.getSender()+model.getSenderName());
        viewHolder.title.setText(model.getMsgTitle());
        // Zero-pads hour and minute to two digits; hour 7 and minute 30 produce "07:30".
        String mHour = Integer.valueOf(model.getHours()).toString();
        String mMinutes = Integer.valueOf(model.getMinutes()).toString();
        if (mHour.length() < 2) {
            mHour = "0" + mHour;
        }
        if (mMinutes.length() < 2) {
            mMinutes = "0" + mMinutes;
        }


        // Check state is set from the model on each bind, since the recycled view may carry the
        // previous item's state.
        if(isPopChooseFlg()){
            viewHolder.popChooseView.setVisibility(View.VISIBLE);
            if(model.isChooseFlg()){
                viewHolder.popChooseView.setState(true);

            }else{
                viewHolder.popChooseView.setState(false);
            }
        }else {
            viewHolder.popChooseView.setVisibility(View.GONE);
        }

        // Month and day are shown unpadded, followed by two spaces and the padded time.
        viewHolder.startTime.setText(model.getYear() +
                "年" + model.getMonth() +
                "月" + model.getDate() +
                "日" + "  " + mHour +
                ":" + mMinutes);

        return view;
    }


    /**
     * Per-row cache of child views. user is read from App.userInfo when the holder is created,
     * once per inflated row, so App.userInfo must be set before the list binds its first row.
     */
    class ViewHolder {
        TextView title;
        TextView userName;
        TextView userDeptno;
        TextView startTime;
        HeadImageView headImage;
        UserUser user = App.userInfo.getAppUser();
        PopChooseView popChooseView;
    }


}
