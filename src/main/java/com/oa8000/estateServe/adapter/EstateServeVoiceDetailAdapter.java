/*
 * List adapter for voice attachments on the repair detail screen. It mirrors the submit-side voice
 * adapter, but its row holder also caches a delete button that getView hides for every row. Rows
 * are inflated only when no recycled view exists, and their child views are cached through the
 * view tag. resetAnim and stopPlay rewind frame animations to frame 0 and stop them.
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
import com.oa8000.estateServe.activity.EstateServeDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class EstateServeVoiceDetailAdapter extends OaBaseSimpleListAdapter<FileModel> {

    /**
     * Row layout id used whenever a new row has to be inflated.
     */
    private int resourceId;
    private Context context;
    private EstateServeDetailActivity estateServeDetailActivity;
    private List<FileModel> list;
    private AnimationDrawable animationDrawable;
    /**
     * Animations collected by resetAnim so they can all be stopped together.
     */
    List<AnimationDrawable> mAnimationDrawables;
    /**
     * 是否可编辑
     */
    private boolean isEdit = false;


    /**
     * Generic constructor; the detail activity reference stays null.
     */
    public EstateServeVoiceDetailAdapter(Context context, int resource, List<FileModel> fileList) {
        super(context, resource, fileList);
        this.resourceId = resource;
        this.context = context;
        this.list = fileList;
        mAnimationDrawables = new ArrayList<AnimationDrawable>();
    }
    /**
     * Constructor for the detail activity, which is passed to the superclass as the context.
     */
    public EstateServeVoiceDetailAdapter(EstateServeDetailActivity estateServeDetailActivity, int resourceId, List<FileModel> list) {
        super(estateServeDetailActivity, resourceId, list);
        this.resourceId = resourceId;
        this.estateServeDetailActivity = estateServeDetailActivity;
        this.list = list;
        mAnimationDrawables = new ArrayList<AnimationDrawable>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileModel picture = getItem(position);
        ViewHolder viewHolder;
        // Inflation happens only for a row that is not being recycled; attach=false lets the
        // ListView add the row itself.
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.pictureDelete = (RelativeLayout) convertView.findViewById(R.id.pictureDelete);
            viewHolder.voiceClick = (RelativeLayout)convertView.findViewById(R.id.voiceClick);
            viewHolder.iea_ll_singer = (LinearLayout)convertView.findViewById(R.id.iea_ll_singer);
            convertView.setTag(viewHolder);

        } else {
            // The holder was stored on the view when it was first inflated, so recycled rows reuse
            // it.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final LinearLayout top = viewHolder.iea_ll_singer;
        // Hidden on every call, not only at inflation, so a recycled row also shows no delete
        // button.
        viewHolder.pictureDelete.setVisibility(View.GONE);

        return convertView;

    }

    /**
     * 停止所有的动画
     */
    private void resetAnim() {
        // The current animation is added once (the contains check prevents duplicates) so the loop
        // below also covers it.
        if (!mAnimationDrawables.contains(animationDrawable)) {
            mAnimationDrawables.add(animationDrawable);
        }
        for (AnimationDrawable anim : mAnimationDrawables) {
            // Frame 0 is selected before stopping so each animation rests on its first frame.
            anim.selectDrawable(0);
            anim.stop();
        }

    }
    /*
     *
     * 对外提供停止方法
     */
    public void stopPlay(){
        // Safe to call before any animation exists; it stops the animation, then rewinds it to its
        // first frame.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * Caches the row's voice container, delete button and click area after the first lookup.
     */
    class ViewHolder {
        LinearLayout iea_ll_singer;
        RelativeLayout pictureDelete;
        RelativeLayout voiceClick;
    }
}
