/*
 * A linear layout that shows a list of attachments, opens a file when its row is tapped and, when
 * deletion is allowed, lets the user remove rows. Callers feed it through setFileModelList; while
 * no rows are held, that call runs init, which inflates the layout once and builds a
 * ShowAttachmentAdapter over the same list object the view holds. The adapter's delete button
 * calls back into delAction, which removes from that shared list, refreshes, resizes the list and
 * hides the whole block once it is empty before telling the AfterDeleteListener. A delete setting
 * made before the first non-empty list is kept in a field and applied when the adapter is built.
 */
package com.oa8000.component.showAttachment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.FileUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.base.widget.OaBaseLinearLayout;
import com.oa8000.component.showAttachment.adapter.ShowAttachmentAdapter;
import com.oa8000.component.widget.InnerListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示附件控件
 */
public class ShowAttachmentView extends OaBaseLinearLayout implements
        AdapterView.OnItemClickListener {
    /**
     * Handed to the adapter when init builds it; later changes are pushed through setDeleteFlg.
     */
    private boolean isDeleteFlg = false;//是否可以删除

    private LayoutInflater inflater;

    private boolean initFlag;//是否要重新初始化

    private LinearLayout outerLay;

    private InnerListView detailList;

    /**
     * The same object the adapter reads, so a removal here changes what the adapter counts and
     * draws.
     */
    private List<FileModel> fileModelList = new ArrayList<FileModel>();

    private ShowAttachmentAdapter adapter;

    private AfterDeleteListener afterDeleteListener;//删除后接口

    /**
     * Used by init to inflate views and by onItemClick to open the tapped file.
     */
    public Context context;


    public ShowAttachmentView(Context context) {
        super(context);
        this.context = context;
    }

    public ShowAttachmentView(Context context,
                              @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 设置是否可以删除
     *
     * @param flg
     */
    public void setDeleteFlg(boolean flg) {
        this.isDeleteFlg = flg;
        // The adapter is null until init has run with a non-empty list, so the stored flag is what
        // init uses then.
        if (adapter != null) {
            adapter.setDeleteFlg(this.isDeleteFlg);
        }
    }

    /**
     * 设置要显示的附件列表
     *
     * @param list
     */
    public void setFileModelList(List<FileModel> list) {
        // Decided from the list held before this call. init inflates the layout on its first run
        // only and builds the adapter, and it runs whenever the held list is empty, including after
        // every attachment was deleted.
        initFlag = fileModelList.isEmpty();//判断是否要初始化
        // A null or empty argument keeps the list held before this call.
        if (list != null && !list.isEmpty()) {
            fileModelList = list;
        }
        if (initFlag) {//初始化
            init(context);
        } else {
            if (fileModelList == null || fileModelList.isEmpty()) {
                outerLay.setVisibility(View.GONE);
            } else {
                outerLay.setVisibility(View.VISIBLE);
            }
            // The adapter counts rows from the list it holds, so handing it the new list is what
            // makes new rows appear; the height is measured again afterwards.
            adapter.setSourseDataList(fileModelList);
            getListViewCustomHeight(detailList);
        }

    }


    private void init(Context context) {
        // outerLay is null only before the first inflate, so later init runs reuse the views and
        // only rebuild the adapter.
        if (outerLay == null) {
            inflater = LayoutInflater.from(context);
            // Passing this view as the root attaches the inflated layout inside it.
            View view = inflater.inflate(R.layout.component_show_attachment_outer, ShowAttachmentView.this);
            outerLay = view.findViewById(R.id.attachment_outer);
            detailList = view.findViewById(R.id.attachment_detail);
        }
        if (fileModelList == null || fileModelList.isEmpty()) {
            outerLay.setVisibility(View.GONE);
        } else {
            outerLay.setVisibility(View.VISIBLE);
            adapter = new ShowAttachmentAdapter(context, R.layout.component_show_attachment_item,
                    fileModelList, new AttachmentDelListener() {

                @Override
                public void delAction(int position) {
                    // position is the row index captured in the adapter's getView; the adapter
                    // reads this same list, so the notify that follows redraws without the removed
                    // row.
                    fileModelList.remove(position);
                    adapter.notifyDataSetChanged();
                    // The row count changed, so the list height is recomputed.
                    getListViewCustomHeight(detailList);
                    if (fileModelList.isEmpty()) {
                        outerLay.setVisibility(View.GONE);
                    } else {
                        outerLay.setVisibility(View.VISIBLE);
                    }
                    if (afterDeleteListener != null) {
                        afterDeleteListener.afterDeleteAction();
                    }

                }
            }, isDeleteFlg);
            detailList.setAdapter(adapter);
            detailList.setOnItemClickListener(this);
            getListViewCustomHeight(detailList);
        }
    }

    /**
     * Sets the list height to the first three rows at most plus every divider; five 60 px rows
     * with 2 px dividers give 3 × 60 + 4 × 2 = 188.
     */
    public void getListViewCustomHeight(ListView listview) {
        ListAdapter adapter = listview.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int initCount = 3;
        if (adapter.getCount() < 3) {
            initCount = adapter.getCount();
        }
        // 只测量前三项的高度
        for (int i = 0; i < initCount; i++) {
            // A null convertView makes the adapter inflate a fresh row, and measure(0, 0) asks for
            // its unconstrained natural height.
            View listItem = adapter.getView(i, null, listview);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.height = totalHeight
                + (listview.getDividerHeight() * (adapter.getCount() - 1));
        listview.setLayoutParams(params);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Ignores a tap that follows the previous one too quickly, so a double tap opens the file
        // once.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        // position indexes the list the adapter shows, so it names the tapped attachment.
        FileModel fileModel = fileModelList.get(position);
        FileUtil.viewFileAction(context, fileModel);
    }


    /**
     * Called by the adapter's delete button with the index of its row.
     */
    public interface AttachmentDelListener {
        public void delAction(int position);
    }

    public void setAfterDeleteListener(AfterDeleteListener listener) {
        this.afterDeleteListener = listener;
    }


    /**
     * Called after a row has been removed and the view updated.
     */
    public interface AfterDeleteListener {
        public void afterDeleteAction();
    }
}
