/*
 * List adapter that turns FileModel voice entries into rows for the repair submit screen. getView
 * inflates the row layout only when no recycled view is supplied, and caches the row's child views
 * in a ViewHolder stored as the view's tag. The two animation fields support resetAnim and
 * stopPlay, which rewind frame animations to their first frame and stop them.
 */
package com.oa8000.estateServe.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.adapter.OaBaseSimpleListAdapter;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.estateServe.activity.EstateServeSubmitActivity;

import java.util.ArrayList;
import java.util.List;

public class EstateServeVoiceAdapter extends OaBaseSimpleListAdapter<FileModel> {

    /**
     * Layout resource inflated for every new row; the superclass receives the same id.
     */
    private int resourceId;
    private Context context;
    private EstateServeSubmitActivity estateServeSubmitActivity;
    private List<FileModel> list;
    /**
     * 操作模式，订单编辑还是查看
     */
    private String isEdit = "new";
    private AnimationDrawable animationDrawable;
     /**
      * Animations that resetAnim has collected so far; it stops and rewinds them as a group.
      */
     List<AnimationDrawable> mAnimationDrawables;


    /**
     * Generic constructor: the activity field stays null and isEdit keeps its default "new".
     */
    public EstateServeVoiceAdapter(Context context, int resource, List<FileModel> fileList) {
        super(context, resource, fileList);
        this.resourceId = resource;
        this.context = context;
        this.list = fileList;
        mAnimationDrawables = new ArrayList<AnimationDrawable>();
    }
    /**
     * Constructor for the submit activity, which also serves as the adapter's context and supplies
     * the edit mode.
     */
    public EstateServeVoiceAdapter(EstateServeSubmitActivity estateServeSubmitActivity, int resourceId, String isEdit, List<FileModel> list) {
        super(estateServeSubmitActivity, resourceId, list);
        this.resourceId = resourceId;
        this.estateServeSubmitActivity = estateServeSubmitActivity;
        this.list = list;
        this.isEdit = isEdit;
        mAnimationDrawables = new ArrayList<AnimationDrawable>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileModel picture = getItem(position);
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated. Passing
        // the parent with attach=false gives correct layout params without adding the row to the
        // list yet.
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.voiceClick = (RelativeLayout) convertView.findViewById(R.id.voiceClick);
            viewHolder.iea_ll_singer = (LinearLayout)convertView.findViewById(R.id.iea_ll_singer);
            convertView.setTag(viewHolder);

        } else {
            // A recycled row already carries the holder stored by setTag when it was first
            // inflated, so findViewById is not repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LinearLayout top = viewHolder.iea_ll_singer;

        return convertView;

    }

    /**
     * 停止所有的动画
     */
    private void resetAnim() {
        // The current animation is registered before the loop so that it is stopped along with the
        // others. The contains check keeps repeated calls from adding the same object twice.
        if (!mAnimationDrawables.contains(animationDrawable)) {
            mAnimationDrawables.add(animationDrawable);
        }
        for (AnimationDrawable anim : mAnimationDrawables) {
            // Selecting frame 0 before stopping leaves each animation showing its first frame
            // rather than wherever it stopped.
            anim.selectDrawable(0);
            anim.stop();
        }

    }
    /*
     *
     * 对外提供停止方法
     */
    public void stopPlay(){
        // The null check lets callers invoke stopPlay before any animation has been set.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * Holds row child views looked up once per inflated row, so recycled rows skip findViewById.
     */
    class ViewHolder {
        RelativeLayout voiceClick;
        LinearLayout iea_ll_singer;

    }
}
