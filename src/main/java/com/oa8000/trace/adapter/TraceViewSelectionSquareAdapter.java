/*
 * Renders each list item as a block of label/value rows, one row per entry in the overall model's
 * phone field list. Each row holds a label built from the field's style and show text, and a value
 * taken from the item's show list at the same index. The row views are built once, when no
 * recycled view is passed in, and are kept in a ViewHolder. Each later bind only refills their
 * texts and the selection indicator. addView writes default padding and font size back into the
 * shared style objects, so later calls see those defaults.
 */
package com.oa8000.trace.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.adapter.OaBaseSimpleListAdapter;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.component.widget.PopChooseView;
import com.oa8000.trace.model.TraceCustomViewOverallModel;
import com.oa8000.trace.model.TraceCustomViewStripModel;

import java.util.ArrayList;
import java.util.List;

public class TraceViewSelectionSquareAdapter extends OaBaseSimpleListAdapter<TraceCustomViewStripModel>{
	
	/**
	 * Shared by every item: its phone field list supplies row count, label text and styles, and
	 * addView mutates its styles.
	 */
	private TraceCustomViewOverallModel traceCustomViewOverallModel;
	
	 public TraceViewSelectionSquareAdapter(Context context, int textViewResourceId,
			List<TraceCustomViewStripModel> objects,TraceCustomViewOverallModel traceCustomViewOverallModel) {
		super(context, textViewResourceId, objects);
		this.traceCustomViewOverallModel=traceCustomViewOverallModel;
		this.context=context;
		this.resourceId=textViewResourceId;
	}

	private Context context;
	private int resourceId;
	    private List<TextView> list=new ArrayList<TextView>();
	   
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	TraceCustomViewStripModel traceCustomViewStripModel = getItem(position);
	    	ViewHolder viewHolder=null;
	        if(convertView == null){
	            // Inflating against parent without attaching gives the root proper layout params
	            // while leaving the ListView to add it.
	            convertView= LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
	            viewHolder=new ViewHolder();
	            viewHolder.traceViewSqureMessage=(LinearLayout) convertView.findViewById(R.id.trace_view_squre_message);
	            viewHolder.popChooseView=(PopChooseView) convertView.findViewById(R.id.trace_choose);
	            // Each row gets the label at child index 0 and the value at index 1. The bind loop
	            // below reads them back by those indices. The row count is fixed here, so a
	            // recycled view keeps the field count it was built with.
	            for(int i=0;i<traceCustomViewOverallModel.getPhoneFieldList().size();i++){
            		LinearLayout traceViewsmall=new LinearLayout(context);
            		traceViewsmall.addView(addView(i,traceCustomViewStripModel,true));
            		traceViewsmall.addView(addView(i,traceCustomViewStripModel,false));
            		viewHolder.traceViewSqureMessage.addView(traceViewsmall);
                }
	            convertView.setTag(viewHolder);
	        }else{
	            viewHolder=(ViewHolder) convertView.getTag(); 
	        }
	        
	        // Loops over the rows actually built, so the item's show list needs at least that many
	        // entries; with three rows it reads indices 0, 1 and 2.
	        for(int j=0;j<viewHolder.traceViewSqureMessage.getChildCount();j++){
        		((TextView) ((LinearLayout)viewHolder.traceViewSqureMessage.
        				getChildAt(j)).getChildAt(0)).setText(traceCustomViewOverallModel.getPhoneFieldList().get(j).getShowText());
        		((TextView) ((LinearLayout)viewHolder.traceViewSqureMessage.getChildAt(j)).getChildAt(1)).
				setText(traceCustomViewStripModel.getShowList().get(j).getValue());
        		// 值的宽高自适应内容
        		ViewGroup.LayoutParams layoutParams= ((TextView) ((LinearLayout)viewHolder.traceViewSqureMessage.
        				getChildAt(j)).getChildAt(1)).getLayoutParams();
        		// The row LinearLayout assigned these params when the value view was added, so
        		// they are non-null here.
        		layoutParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
        		layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        		((TextView) ((LinearLayout)viewHolder.traceViewSqureMessage.getChildAt(j)).getChildAt(1)).
        		setLayoutParams(layoutParams);
        	}
	        // Set on every bind because a recycled view still shows the previous item's state.
	        viewHolder.popChooseView.setState(traceCustomViewStripModel.isSelectedFlg());
	        viewHolder.popChooseView.setClickable(false);
	        return convertView;
	    }
	    class ViewHolder{
	    	LinearLayout traceViewSqureMessage;
	    	PopChooseView popChooseView;
	    }
	     /**
	      * Adds 0.5 before truncating to round to the nearest pixel: 33dp at density 1.5 gives
	      * 49.5 + 0.5 = 50.
	      */
	     public static int dip2px(Context context, float dpValue) {
			    final float scale = context.getResources().getDisplayMetrics().density;
			    return (int) (dpValue * scale + 0.5f);
			}
	     /**
	      * Builds one unfilled TextView styled from field i. The label (isTv1) gets a fixed dp
	      * height and width and vertical centering. The value only gets left gravity.
	      */
	     public TextView addView(int i,TraceCustomViewStripModel modelList,boolean isTv1){
	    	TextView tv=new TextView(context);
	    	if(isTv1){
	    		// Height and width must be whole-number strings; Integer.parseInt throws
	    		// NumberFormatException on "" or "40.5".
	    		tv.setHeight(dip2px(context, Integer.parseInt((traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().getHeight()))));
	    	}
	    	if(isTv1){
	    		tv.setGravity(Gravity.CENTER_VERTICAL);
	    	}else{
	       		tv.setGravity(Gravity.LEFT);
	    	}
	    	if(isTv1){
	    		tv.setWidth(dip2px(context, Integer.parseInt(traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().getWidth())));
	    	}
	    	// An empty padding is replaced with "0" in the shared style itself so the parse below
	    	// succeeds; padding is used as raw pixels, not converted from dp.
	    	if("".equals(traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().getPaddingLeft())){
	    		traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().setPaddingLeft("0");
	    	}
	    	if("".equals(traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().getPaddingRight())){
	    		traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().setPaddingRight("0");
	    	}
	    	tv.setPadding(Integer.parseInt(traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().getPaddingLeft()),0, 
	    			Integer.parseInt(traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().getPaddingRight()),0);
	 		// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
	 		// IllegalArgumentException otherwise.
	 		tv.setTextColor(Color.parseColor(traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().getColor()));
	 		// The font size must end in a two-character unit; "12pt" becomes 12 / 3 * 4 = 16,
	 		// which setTextSize(float) treats as sp.
	 		if("".equals(traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().getFontSize())){
	 			traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().setFontSize("16pt");
	 		}
	 		// 去掉单位"pt"后按 pt 转 px 的比例换算
	 		tv.setTextSize(Float.parseFloat(traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().
	 				getFontSize().substring(0, traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().
	 						getFontSize().length()-2))/3*4);
	 		// Requires the item's show list to have index i, otherwise this throws
	 		// IndexOutOfBoundsException.
	 		LoggerUtil.e("title1+++>"+modelList.getShowList().get(i).getValue());
	 		return tv;
	    }
		
	}
