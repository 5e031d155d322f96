/*
 * Shows the selected image paths in a grid capped at four cells, each with a delete button that
 * passes its position to the HrWorkLocationSign activity. setHrWorkLocationSign has to be called
 * before any delete is tapped, because the click handler calls deleteImage on that field. Cells
 * are recycled through a ViewHondel tag that holds the image view and the delete view.
 */
package com.oa8000.hrwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.hrwork.activity.HrWorkLocationSign;

import java.util.List;

/**
 * 考勤定位所选图片的adapter
 */
public class HrWorkShowImageAdapter
        extends ArrayAdapter<String>
{
    private int resourceId;
    private HrWorkLocationSign hrWorkLocationSign;
    private List<String> list;
    private Context mContext;

    public HrWorkShowImageAdapter(Context context,int resource, List<String> objects)
    {
        super(context, resource, objects);
        this.resourceId=resource;
        // Keeps the same list reference passed to the superclass, so getCount reflects items the
        // caller adds or removes in that list.
        this.list=objects;
        this.mContext=context;
    }

    @Override
    public int getCount()
    {
        // With six paths the grid shows 4 cells; with three it shows 3.
        if(list.size()<=4)
        {
            return list.size();
        }else
        {
            return 4;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        String imagePath = getItem(position);
            System.out.println("GGGGG=="+imagePath);

        View vi=convertView;
        ViewHondel viewHondel;
        if(vi==null) {
            /**
             * 创建缓存viewHolder
             */
            vi= LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHondel=new ViewHondel();
            viewHondel.showImageView=(ImageView)vi.findViewById(R.id.hrwork_show_image_gridview_img);
            viewHondel.delete=(ImageView)vi.findViewById(R.id.hrwork_show_image_gridview_delete);
            vi.setTag(viewHondel);
        }else
        {
            viewHondel=(ViewHondel)vi.getTag();
        }
        /**
         * 加载显示图片
         */
        Glide.with(mContext).load(imagePath).override(400, 400).into(viewHondel.showImageView);

        // The listener is replaced on every call so that a recycled cell deletes its current
        // position and not the position it was first built for.
        viewHondel.delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hrWorkLocationSign.deleteImage(position);
            }
        });
        return vi;
    }

    class ViewHondel{
        private ImageView showImageView;
        private ImageView delete;
    }

    /**
     * 把考勤定位的Activity传递过来
     * @param hrWorkLocationSign
     */
    public void setHrWorkLocationSign(HrWorkLocationSign hrWorkLocationSign)
    {
        this.hrWorkLocationSign=hrWorkLocationSign;
    }
}
