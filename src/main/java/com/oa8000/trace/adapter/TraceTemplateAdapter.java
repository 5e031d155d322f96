/*
 * Shows template tiles, each with an image loaded by Glide from App.BASE_DOMAIN plus the
 * template's image path, and a name. The name is the nickname, or the template title when the
 * nickname is empty. getCount limits a list of more than four templates to itemCount. addItemNum
 * changes that limit, and a refresh is needed for it to show.
 */
package com.oa8000.trace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.trace.model.TraceTemplateModel;

import java.util.List;

public class TraceTemplateAdapter extends ArrayAdapter<TraceTemplateModel> {
    private int resourceId;
    private ImageView templateImage;
    private TextView templateName;
    private List<TraceTemplateModel> list;
    /**
     * The visible limit, starting at four. It is used only when the list has more than four
     * entries.
     */
    private int itemCount=4;
    public TraceTemplateAdapter(Context context, int resourceId, List<TraceTemplateModel> list) {
        super(context, resourceId, list);
        this.list=list;
        this.resourceId = resourceId;
    }
    @Override
    public int getCount() {
        // With 7 templates and itemCount 4, four tiles show. After addItemNum(7) and a refresh,
        // seven show. With 3 templates, three show whatever itemCount is.
        if (list.size()>4){
            return itemCount;
        }else {
            return list.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TraceTemplateModel model = getItem(position);
        View view;
        // A fresh view is inflated on each call, and Glide loads the image into the new ImageView.
        view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        templateImage=(ImageView) view.findViewById(R.id.trace_template_picture);
        String urlStr=App.BASE_DOMAIN+model.getTemplateImgSrc();
        Glide.with(view.getContext())
                .load(urlStr)
                .into(templateImage);
        templateName=(TextView) view.findViewById(R.id.trace_template_name);
        // OaBaseTools.isEmpty on the nickname decides which text is shown.
        templateName.setText(OaBaseTools.isEmpty(model.getNickName())? model.getTemplateTitle() :model.getNickName());
        return view;
    }

    /**
     * Sets the tile limit used by getCount. It has no effect while the list holds four or fewer
     * templates.
     */
    public void addItemNum(int count){
        itemCount=count;
    }
}
