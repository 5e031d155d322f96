/*
 * Renders one clock-in record per row: its timestamp, its address, an optional memo and up to four
 * attachment thumbnails that Glide loads from the app's base domain plus each file's path. Every
 * call inflates a fresh row and ignores convertView, so the view fields are overwritten each time
 * and refer to the row built most recently. A record with no memo hides the memo block, and a
 * record with no attachments hides both image rows.
 */
package com.oa8000.hrwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.hrwork.model.HrWorkRawDataModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 打卡记录Adapter
 */
public class HrWorkRawDataAdapter
        extends ArrayAdapter<HrWorkRawDataModel>
{

    private Context context;
    private int resourceId;
    private DateFormat dFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * These view fields are shared by all calls rather than kept per row; each getView reassigns
     * them before using them, so they are only valid for the row being built.
     */
    private TextView timeTextView;
    private TextView locationTextView;
    private TextView remarkTextView;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private LinearLayout remarkPart;
    private LinearLayout imageRow1;
    private LinearLayout imageRow2;
    /**
     * Holds the attachment list of the record rendered last.
     */
    private List<FileModel> list;

    public HrWorkRawDataAdapter(Context context,int resource, List<HrWorkRawDataModel> objects)
    {
        super(context, resource, objects);
        this.context=context;
        this.resourceId=resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        HrWorkRawDataModel hrWorkRawDataModel=getItem(position);
        View vi=convertView;
        // A null item returns convertView as it came in, which may itself be null.
        if(hrWorkRawDataModel==null){
            return vi;
        }

            // Because the row is always newly inflated, every view starts with its layout
            // visibility, so rows hidden for one record never carry over to the next.
            vi= LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            timeTextView=(TextView) vi.findViewById(R.id.hrwork_historical_pop_item_two_time);
            locationTextView=(TextView)vi.findViewById(R.id.hrwork_historical_pop_item_two_location);
            remarkTextView=(TextView)vi.findViewById(R.id.hrwork_historical_pop_item_two_remark);
            imageView1=(ImageView)vi.findViewById(R.id.hrwork_historical_pop_item_two_img_1);
            imageView2=(ImageView)vi.findViewById(R.id.hrwork_historical_pop_item_two_img_2);
            imageView3=(ImageView)vi.findViewById(R.id.hrwork_historical_pop_item_two_img_3);
            imageView4=(ImageView)vi.findViewById(R.id.hrwork_historical_pop_item_two_img_4);
            remarkPart=(LinearLayout)vi.findViewById(R.id.hrwork_historical_pop_item_two_remark_part);
            imageRow1=(LinearLayout)vi.findViewById(R.id.hrwork_historical_pop_item_two_img_row1);
            imageRow2=(LinearLayout)vi.findViewById(R.id.hrwork_historical_pop_item_two_img_row2);

            timeTextView.setText(dFormat.format(hrWorkRawDataModel.getRecordTimeDate()));
            locationTextView.setText(hrWorkRawDataModel.getRecordAddress());
            // A null or empty memo hides the whole remark section instead of showing blank text.
            if(hrWorkRawDataModel.getRecordMemo()==null||hrWorkRawDataModel.getRecordMemo().isEmpty())
            {
                remarkPart.setVisibility(View.GONE);
            }
            else
            {
                remarkTextView.setText(hrWorkRawDataModel.getRecordMemo());
            }
            list= hrWorkRawDataModel.getAttachmentJsa();
            // A null or empty attachment list hides both image rows.
            if(list==null||list.size()==0)
            {
                imageRow1.setVisibility(View.GONE);
                imageRow2.setVisibility(View.GONE);
            }
            else
            {
                //有图片
                if(list.size()==1)
                {
                    // With one or two attachments the second image row is hidden; with three or
                    // four both rows stay visible. More than four attachments match none of the
                    // size branches, so no image is loaded and both rows stay visible.
                    imageRow2.setVisibility(View.GONE);
                    // The image URL is App.BASE_DOMAIN followed directly by the attachment's full
                    // path, with nothing inserted between them.
                    String temp=App.BASE_DOMAIN+hrWorkRawDataModel.getAttachmentJsa().get(0).getFullPath();
                    System.out.println("图片路径：" + temp);
                    Glide.with(context).load(temp).into(imageView1);
                }
                else if(list.size()==2)
                {
                    imageRow2.setVisibility(View.GONE);

                    String temp=App.BASE_DOMAIN+hrWorkRawDataModel.getAttachmentJsa().get(0).getFullPath();
                    Glide.with(context).load(temp).into(imageView1);
                    String temp1=App.BASE_DOMAIN+hrWorkRawDataModel.getAttachmentJsa().get(1).getFullPath();
                    Glide.with(context).load(temp1).into(imageView2);
                }
                else if(list.size()==3)
                {

                    String temp=App.BASE_DOMAIN+hrWorkRawDataModel.getAttachmentJsa().get(0).getFullPath();
                    Glide.with(context).load(temp).into(imageView1);
                    String temp1=App.BASE_DOMAIN+hrWorkRawDataModel.getAttachmentJsa().get(1).getFullPath();
                    Glide.with(context).load(temp1).into(imageView2);
                    String temp2=App.BASE_DOMAIN+hrWorkRawDataModel.getAttachmentJsa().get(2).getFullPath();
                    Glide.with(context).load(temp2).into(imageView3);
                }
                else if(list.size()==4)
                {

                    // Four attachments fill imageView1 to imageView4 in list order.
                    String temp=App.BASE_DOMAIN+hrWorkRawDataModel.getAttachmentJsa().get(0).getFullPath();
                    Glide.with(context).load(temp).into(imageView1);
                    String temp1=App.BASE_DOMAIN+hrWorkRawDataModel.getAttachmentJsa().get(1).getFullPath();
                    Glide.with(context).load(temp1).into(imageView2);
                    String temp2=App.BASE_DOMAIN+hrWorkRawDataModel.getAttachmentJsa().get(2).getFullPath();
                    Glide.with(context).load(temp2).into(imageView3);
                    String temp3=App.BASE_DOMAIN+hrWorkRawDataModel.getAttachmentJsa().get(3).getFullPath();
                    Glide.with(context).load(temp3).into(imageView4);
                }
            }

        return vi;
    }
}
