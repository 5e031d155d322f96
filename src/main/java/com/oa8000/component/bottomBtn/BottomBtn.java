/*
 * A horizontal strip of buttons that reports the flag of a tapped button to a registered callback.
 * init must be called with the button list before the strip shows anything; it builds a
 * BottomBtnAdapter over that list and maps each click position back to the list entry's flag.
 */
package com.oa8000.component.bottomBtn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public  class BottomBtn extends HorizontalListView {

    private TextView bottomBtn;

    private ImageView bottomImg;

    /**
     * Replaced by the list passed to init; the adapter and the click handler both read this same
     * list.
     */
    private List<BottomBtnModel> bottomBtnList = new ArrayList<BottomBtnModel>();



    private View mView;

    private int position;

    private BottomBtnCallInterface bottomBtnCallInterface;

    private Context context;

    public BottomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context,List<BottomBtnModel> list) {
        //初始化底部固定回复按钮集合
        this.bottomBtnList = list;
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        final BottomBtnAdapter adapter = new BottomBtnAdapter(context,bottomBtnList);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes bottomBtnList, which is the list the adapter
                // displays, so positions line up.
                titleClick(view,bottomBtnList.get(position).getBottomBtnFlg());
            }
        });
    }

    private void titleClick(View view,String bottomBtnFlg) {
        //设置点击按钮回调函数
        if (bottomBtnCallInterface != null) {
            bottomBtnCallInterface.BottomBtnClickCall(bottomBtnFlg);
        }
    }

    public void setCallInterface(BottomBtnCallInterface callInterface){
        this.bottomBtnCallInterface = callInterface;
    }

    /**
     * 点击按钮回调接口
     */
    public  interface BottomBtnCallInterface {
        void BottomBtnClickCall(String bottomBtnFlg);
    }

}
