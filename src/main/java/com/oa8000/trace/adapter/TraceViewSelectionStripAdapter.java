/*
 * Renders each list item as two rows of values sized from the overall model. The first row holds
 * up to two fields from the phone field list, and the second up to three from the second field
 * list. Widths are a percentage of the screen width. Values come from the item's show list by
 * position: indices 0 and 1 for the first row, and 2 to 4 for the second. Views are built once
 * when no recycled view is passed in and cached in a ViewHolder. Each bind then refreshes their
 * texts and the selection state. addView writes default padding and font size back into the shared
 * style objects.
 */
package com.oa8000.trace.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class TraceViewSelectionStripAdapter extends OaBaseSimpleListAdapter<TraceCustomViewStripModel>{
	 public TraceViewSelectionStripAdapter(Context context, int textViewResourceId,
			List<TraceCustomViewStripModel> objects,TraceCustomViewOverallModel traceCustomViewOverallModel) {
		super(context, textViewResourceId, objects);
		// Calls size() on objects, so a null list throws here.
		LoggerUtil.e("page;listsize===>"+objects.size());
		this.resourceId=textViewResourceId;
		this.context=context;
		this.traceCustomViewOverallModel=traceCustomViewOverallModel;
	}

	private Context context;
	private int resourceId;
	    private List<TextView> list=new ArrayList<TextView>();
	    private List<TextView>   list2=new ArrayList<TextView>();
	    /**
	     * The passed-in model replaces this default in the constructor, because field initializers
	     * run right after super() and before the constructor body.
	     */
	    private TraceCustomViewOverallModel traceCustomViewOverallModel=new TraceCustomViewOverallModel();
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	TraceCustomViewStripModel traceCustomViewStripModel = getItem(position);
	    	ViewHolder viewHolder=null;
	    	// Read on every bind; caps how many children are built and refilled, so both field
	    	// lists must be non-null.
	    	int fieldSize=traceCustomViewOverallModel.getPhoneFieldList().size();
	    	int fieldSizeSecond= traceCustomViewOverallModel.getPhoneFieldListSecond().size();
	        if(convertView == null){
	            convertView= LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
	            viewHolder=new ViewHolder();
	            viewHolder.second_line=(LinearLayout) convertView.findViewById(R.id.second_line);
	            viewHolder.trace_strip_firstline=(LinearLayout) convertView.findViewById(R.id.trace_strip_firstline);
	            viewHolder.popChooseView=(PopChooseView) convertView.findViewById(R.id.trace_strip_popchoose);
	            // 第一行
	            if(fieldSize>0) {
					viewHolder.trace_strip_firstline.addView(addView(0, true, traceCustomViewStripModel));
	            }
				if(fieldSize>1) {
					viewHolder.trace_strip_firstline.addView(addView(1, true, traceCustomViewStripModel));
				}
	            // 第二行
	            if(fieldSizeSecond>0) {
	            	// Second-row views read the show list from index 2 onward, however many
	            	// first-row fields exist.
	            	viewHolder.second_line.addView(addView(0, false, traceCustomViewStripModel));
	            }
				if(fieldSizeSecond>1) {
					viewHolder.second_line.addView(addView(1, false, traceCustomViewStripModel));
				}
				if(fieldSizeSecond>2) {
					viewHolder.second_line.addView(addView(2, false, traceCustomViewStripModel));
				}

				convertView.setTag(viewHolder);
	        }else{

	            viewHolder=(ViewHolder) convertView.getTag(); 
	        }

	        //第一行
			if(fieldSize>0) {
				((TextView) viewHolder.trace_strip_firstline.
						getChildAt(0)).
						setText(traceCustomViewStripModel
								.getShowList()
								.get(0)
								.getValue());
			}

			if(fieldSize>1) {
				((TextView) viewHolder.trace_strip_firstline.
						getChildAt(1)).
						setText(traceCustomViewStripModel
								.getShowList()
								.get(1)
								.getValue());
			}
			//第二行
			if(fieldSizeSecond>0) {
				((TextView) viewHolder.second_line.
						getChildAt(0)).setText(traceCustomViewStripModel
						.getShowList()
						.get(2)
						.getValue());

			}
			// The show list index is the second-row field index plus 2, so a fourth field would
			// read index 3.
			if(fieldSizeSecond>1) {
				((TextView) viewHolder.second_line.
						getChildAt(1)).setText(traceCustomViewStripModel
						.getShowList()
						.get(3)
						.getValue());
			}
			if(fieldSizeSecond>2) {
				((TextView) viewHolder.second_line.
						getChildAt(2)).setText(traceCustomViewStripModel
						.getShowList()
						.get(4)
						.getValue());
			}
	        // Reapplied each bind since recycled views keep the previous item's state.
	        viewHolder.popChooseView.setState(traceCustomViewStripModel.isSelectedFlg());
	        viewHolder.popChooseView.setClickable(false);
	        return convertView;
	    }
	    class ViewHolder{
	    	LinearLayout second_line;
	    	LinearLayout trace_strip_firstline;
	    	PopChooseView popChooseView;
	    }
	     /**
	      * Rounds to the nearest pixel by adding 0.5 before truncation: 40dp at density 1.5 gives
	      * 60.5, which becomes 60.
	      */
	     public static int dip2px(Context context, float dpValue) {
			    final float scale = context.getResources().getDisplayMetrics().density;
			    return (int) (dpValue * scale + 0.5f);
			}
	     /**
	      * Builds a TextView for field i of the first list (isTv1) or the second list, applying
	      * size, padding, color and font size, and sets its id and initial text.
	      */
	     public TextView addView(int i,boolean isTv1,TraceCustomViewStripModel modelList){
	    	 TextView tv=null;
	    	 int widthPixels=context.getResources().getDisplayMetrics().widthPixels;
	    	 if(isTv1){
	    		 tv=new TextView(context);
	    		 // 宽度为屏幕宽度的百分比
				 double w=widthPixels*Float.parseFloat(traceCustomViewOverallModel.getPhoneFieldList().get(i).
		    			 getStyle().getWidth())/100;
	    		 // Height is a whole-number dp string parsed by Integer.parseInt, while width is
	    		 // parsed as a float percentage.
	    		 tv.setHeight(dip2px(context, Integer.parseInt(traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().getHeight())));
				 // With width "30" on a 1080-pixel screen, w is 324.0. That value autoboxes to a
				 // Double, and getIntValue truncates it to 324 pixels.
				 tv.setWidth(getIntValue(w));
				 // Empty paddings become "0" in the shared style so parsing succeeds; paddings are
				 // raw pixels.
				 if("".equals(traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().getPaddingLeft())){
		    		 traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().setPaddingLeft("0");
		    	 }
				 if("".equals(traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().getPaddingRight())){
		    		 traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().setPaddingRight("0");
		    	 }
				 tv.setPadding(Integer.parseInt(traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().getPaddingLeft()),0,
		        		Integer.parseInt(traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().getPaddingRight()), 0);
				 tv.setTextColor(Color.parseColor(traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().getColor()));
				 // The "16pt" default is stored back into the style, so every later view of this
				 // field reuses it.
				 if("".equals(traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().getFontSize())){
			 			traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().setFontSize("16pt");
			 		}
		 		 // Drops the last two characters as the unit: "12pt" gives 12 / 3 * 4 = 16 sp.
		 		 tv.setTextSize(Float.parseFloat(traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().getFontSize().substring(0, traceCustomViewOverallModel.getPhoneFieldList().get(i).getStyle().getFontSize().length()-2))/3*4);
				 // The id equals the show list index this view displays: 0–1 on the first row and
				 // 2–4 on the second.
				 tv.setId(i);
		 		 LoggerUtil.e("title1+++>"+modelList.getShowList().get(i).getValue());
		    	 tv.setText(modelList.getShowList().get(i).getValue());
	    	 }else{
	    		 tv=new TextView(context);
   			 // Same styling steps as the first row, read from the second field list.
   			 double w=widthPixels*Float.parseFloat(traceCustomViewOverallModel.getPhoneFieldListSecond().get(i).
   	    			 getStyle().getWidth())/100;
   		 tv.setHeight(dip2px(context, Integer.parseInt(traceCustomViewOverallModel.getPhoneFieldListSecond().get(i).getStyle().getHeight())));
   		 tv.setWidth(getIntValue(w));
   		 if("".equals(traceCustomViewOverallModel.getPhoneFieldListSecond().get(i).getStyle().getPaddingLeft())){
	    		 traceCustomViewOverallModel.getPhoneFieldListSecond().get(i).getStyle().setPaddingLeft("0");
	    	 }
   		 if("".equals(traceCustomViewOverallModel.getPhoneFieldListSecond().get(i).getStyle().getPaddingRight())){
	    		 traceCustomViewOverallModel.getPhoneFieldListSecond().get(i).getStyle().setPaddingRight("0");
	    	 }
   		 tv.setPadding(Integer.parseInt(traceCustomViewOverallModel.getPhoneFieldListSecond().get(i).getStyle().getPaddingLeft()),0,
   				Integer.parseInt(traceCustomViewOverallModel.getPhoneFieldListSecond().get(i).getStyle().getPaddingRight()), 0);
   		 tv.setTextColor(Color.parseColor(traceCustomViewOverallModel.getPhoneFieldListSecond().get(i).getStyle().getColor()));
   		 if("".equals(traceCustomViewOverallModel.getPhoneFieldListSecond().get(i).getStyle().getFontSize())){
 			traceCustomViewOverallModel.getPhoneFieldListSecond().get(i).getStyle().setFontSize("16pt");
 		 }
   		 tv.setTextSize(Float.parseFloat(traceCustomViewOverallModel.getPhoneFieldListSecond().get(i).getStyle().getFontSize().substring(0, traceCustomViewOverallModel.getPhoneFieldListSecond().get(i).getStyle().getFontSize().length()-2))/3*4);
   		 // 第二行的值排在第一行两个值之后
   		 tv.setId(i+2);
   		 // Requires the show list to reach index i + 2, otherwise this throws
   		 // IndexOutOfBoundsException.
   		 LoggerUtil.e("title2+++>"+modelList.getShowList().get(i+2).getValue());
   		 tv.setText(modelList.getShowList().get(i+2).getValue());
	    	
    	 }
		return tv;
	    }
	/**
	 * Returns intValue of any Number, truncating toward zero (324.9 gives 324), and -1 for
	 * anything else including null.
	 */
	public static int getIntValue(Object value) {
	    return value instanceof Number ?
	        ((Number) value).intValue() :
	        -1;
	}

		
	}
