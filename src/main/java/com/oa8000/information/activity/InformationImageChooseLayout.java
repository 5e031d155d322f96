/*
 * A horizontal strip of image tiles, one per digest model, each showing a local file thumbnail
 * with its caption. setData stores the list and calls notifyDataSetChanged, which clears the inner
 * container and inflates one tile per item, tagging it with its index. addImage then fills, sizes
 * and inserts each tile.
 */
package com.oa8000.information.activity;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.information.model.InformationDigestModel;

import java.util.List;

public class InformationImageChooseLayout<T extends InformationDigestModel>  extends LinearLayout {
    public String TAG = "InformationImageChooseLayout";
    private List<T> model;
    private LinearLayout mTabsContainer;
    private ImageChooseListener listener;
    private Context mContext;
    public InformationImageChooseLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public InformationImageChooseLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Tiles go into this inner LinearLayout, which uses the default horizontal orientation,
        // rather than into the view itself.
        mTabsContainer =new LinearLayout(mContext);
        addView(mTabsContainer);
    }

    public void setData(List<T> model){
        this.model = model;
        notifyDataSetChanged();
    }


    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        // model must already be set through setData; a null list throws here.
        int count = model.size();
        for(int i=0;i<count;i++){
            View tabView = View.inflate(mContext,R.layout.information_image, null);
            // The index tag lets the click handler find its item from the clicked view instead of
            // the loop variable.
            tabView.setTag(i);
            addImage(i, tabView);
        }

    }

    private void addImage(int position, final View tabView) {
        ImageView icon = (ImageView) tabView.findViewById(R.id.img_icon);
        TextView digest = (TextView) tabView.findViewById(R.id.digest);
        digest.setText(model.get(position).getPictureContent());
        InformationDigestModel m = model.get(position);
        Glide.with(mContext).load("file:///" + m.getFileLocalPath()).override(120, 120)
                .into(icon);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }

                int position = (int) v.getTag();
                InformationDigestModel model1 = model.get(position);

                setSelectState(tabView);

            }
        });

        // getContext() is cast to Activity, so this layout must be created with an Activity
        // context.
        int screenWidth = OaBaseTools.getActiveWidth((Activity) getContext(), true);
        // Three tiles across with eight 2dp gaps: at 1080px wide and 3x density, (1080 - 48) / 3
        // gives 344px square tiles.
        int imgwidth = (screenWidth - (OaBaseTools.dip2px(getContext(), 2) * 8)) / 3;
        LayoutParams params = new LayoutParams(imgwidth, imgwidth);
        // Inserting at position keeps list order, since tiles are added in index order after
        // removeAllViews.
        mTabsContainer.addView(tabView, position, params);

        setSelectState(tabView);
    }

    private void setSelectState(View tabView) {

        ImageView icon = (ImageView) tabView.findViewById(R.id.img_icon);
        TextView digest = (TextView) tabView.findViewById(R.id.digest);
    }

    public void setImageChooseListener(ImageChooseListener<InformationDigestModel> listener) {
        this.listener = listener;
    }
    public interface ImageChooseListener<T> {
        void onClick(T model);
    }


}
