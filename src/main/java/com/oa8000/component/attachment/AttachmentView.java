/*
 * Shows a list of file attachments under a header that gives the count in parentheses, or hides
 * the whole block when the list is null or empty. setFileModelList inflates the layout on its
 * first call, binds an AttachmentAdapter over the files, then sets the inner list to a fixed
 * height computed by measuring its rows.
 */
package com.oa8000.component.attachment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.base.widget.OaBaseLinearLayout;
import com.oa8000.component.attachment.adapter.AttachmentAdapter;
import com.oa8000.component.widget.InnerListView;

import java.util.List;

/**
 * 附件显示
 */

public class AttachmentView extends OaBaseLinearLayout {
    public  Context context;
    private LayoutInflater inflater;
    /**
     * Null until the first list is set; init treats a non-null value as the sign that the layout
     * is already inflated.
     */
    LinearLayout outerLay;
    InnerListView detailList;
    TextView numTextView;
    List<FileModel> fileModelList;

    public AttachmentView(Context context) {
        super(context);
        this.context = context;
    }

    public AttachmentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Nothing is inflated until a list is set. The first call inflates the outer layout into this
     * view, and later calls show the new list in it.
     */
    public void setFileModelList(List<FileModel> fileModels) {
        this.fileModelList = fileModels;
        init(context);
    }

    private void init(Context context) {
        if (outerLay == null) {
            inflater = LayoutInflater.from(context);
            // Inflating with this as root attaches the layout to this view and returns this view,
            // so the lookups below search the new children.
            View view = inflater.inflate(R.layout.component_attachment_outer, this);
            outerLay = (LinearLayout) view.findViewById(R.id.attachment_outer);
            numTextView = (TextView) outerLay.findViewById(R.id.attachment_no);
            detailList = (InnerListView) view.findViewById(R.id.attachment_detail);
        }
        //判斷是否有数据
        if (fileModelList != null && !fileModelList.isEmpty()) {
            outerLay.setVisibility(VISIBLE);
            // For example, four files give the label (4).
            String no = "(" + String.valueOf(fileModelList.size()) + ")";
            numTextView.setText(no);
            AttachmentAdapter adapter = new AttachmentAdapter(context, R.layout.component_attachment_item, fileModelList);
            detailList.setAdapter(adapter);
            //初始化设置高度
            getListViewCustomHeight(detailList);
        } else {
            outerLay.setVisibility(GONE);
        }
    }

    /**
     * Sets the list height to the measured height of its first rows, at most three, plus divider
     * height; with no adapter it leaves the height unchanged.
     */
    public void getListViewCustomHeight(ListView listView) {
        // 获取listview对应属性的adapter
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = 3; //默认显示3条附件
        if (adapter.getCount() < 3) {
            len = adapter.getCount();
        }
        for (int i = 0; i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, two rows of 40 px with a 1 px divider give 80 + 1 = 81 px.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
