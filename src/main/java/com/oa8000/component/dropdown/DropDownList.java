package com.oa8000.component.dropdown;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的单选下拉列表。每项显示DropDownModel的显示值，当前选中项打勾；
 * 点击某项时回调DropDownSelectedInterface并关闭。
 */
public class DropDownList extends Dialog {

    private List<DropDownModel> listData = new ArrayList<DropDownModel>();
    /** 当前选中项，-1为没有 */
    private int selectedIndex = -1;
    private DropDownSelectedInterface selectedInterface;
    private DropDownAdapter adapter;

    public DropDownList(Context context) {
        super(context, R.style.DeleteDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.component_action_sheet_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
        findViewById(R.id.component_sheet_title).setVisibility(View.GONE);
        findViewById(R.id.component_sheet_title_line).setVisibility(View.GONE);

        ListView listView = (ListView) findViewById(R.id.component_sheet_list);
        adapter = new DropDownAdapter();
        listView.setAdapter(adapter);
        if (selectedIndex >= 0) {
            listView.setSelection(selectedIndex);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                dismiss();
                if (selectedInterface != null) {
                    selectedInterface.selectedCall(listData.get(position));
                }
            }
        });
        findViewById(R.id.component_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置列表数据（没有选中项）
     */
    public void setListData(List<DropDownModel> list) {
        setListData(list, -1);
    }

    /**
     * 设置列表数据和选中项的下标
     */
    public void setListData(List<DropDownModel> list, int selectedIndex) {
        listData.clear();
        if (list != null) {
            listData.addAll(list);
        }
        this.selectedIndex = selectedIndex;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置选择回调（show之后设置也有效）
     */
    public void setOnItemChooseistener(DropDownSelectedInterface selectedInterface) {
        this.selectedInterface = selectedInterface;
    }

    private class DropDownAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.component_list_text_item, null);
            }
            TextView text = (TextView) convertView.findViewById(R.id.component_item_text);
            TextView check = (TextView) convertView.findViewById(R.id.component_item_check);
            text.setText(listData.get(position).getShowValue());
            boolean selected = position == selectedIndex;
            check.setVisibility(selected ? View.VISIBLE : View.GONE);
            convertView.setBackgroundColor(selected
                    ? getContext().getResources().getColor(R.color.component_selected_bg) : Color.TRANSPARENT);
            return convertView;
        }
    }
}
