/*
 * Shows a trace's related forms as a list capped at three rows in height, hidden entirely when
 * there are no forms. setRelatedFormList hands a list to the adapter, so the adapter and this view
 * then work on the same list object. Deleting a row removes it from that shared list, resizes and
 * maybe hides the block, then passes the remaining list to the DeleteClickListener. Tapping a row
 * asks TraceFlowManager for an intent to open that trace and starts it.
 */
package com.oa8000.trace.tracedetail.viewRelatedForm;

import android.content.Context;
import android.content.Intent;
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
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.widget.OaBaseLinearLayout;
import com.oa8000.component.widget.InnerListView;
import com.oa8000.trace.manager.TraceFlowManager;
import com.oa8000.trace.model.TraceOtherViewModel;

import java.util.ArrayList;
import java.util.List;

public class RelatedFormView extends OaBaseLinearLayout implements AdapterView.OnItemClickListener {

    private Context context;

    private LayoutInflater inflater;

    private LinearLayout outerLay;

    private InnerListView listView;

    private List<TraceOtherViewModel> dataList = new ArrayList<>();
    private RelatedFormAdapter adapter;

    /**
     * Called without a null check after every delete, so it must be set before a delete icon can
     * be tapped.
     */
    private DeleteClickListener deleteClickListener;

    //是否显示删除按钮
    private boolean deleteFlg;

    public RelatedFormView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RelatedFormView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setDeleteClickListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void setRelatedFormList(List<TraceOtherViewModel> list) {
        // A null list keeps the current data, and the visibility and height are still recomputed.
        if (list != null) {
            this.dataList = list;
        }
        initData();
    }


    public void setDeleteFlg(boolean deleteFlg) {
        this.deleteFlg = deleteFlg;
        // Refreshes at once so that rows already on screen show or hide their delete icon.
        adapter.setDeleteFlg(deleteFlg);
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        inflater = LayoutInflater.from(context);

        View rootView = inflater.inflate(R.layout.trace_related_form, this);

        outerLay = (LinearLayout) rootView.findViewById(R.id.form_outer);
        listView = (InnerListView) rootView.findViewById(R.id.form_list);

        // At first the adapter holds the empty default list. Once setRelatedFormList is called, it
        // and dataList are the same object, so the removal below also changes what the adapter
        // shows.
        adapter = new RelatedFormAdapter(context, R.layout.trace_related_form_item, dataList, new FormClickListener() {
            @Override
            public void clickAction(int index) {

                dataList.remove(index);
                adapter.notifyDataSetChanged();
                // The height is recomputed after each removal, so the list shrinks as it drops
                // below three rows.
                getListViewCustomHeight(listView);

                if (dataList.isEmpty()) {
                    outerLay.setVisibility(GONE);
                } else {
                    outerLay.setVisibility(VISIBLE);
                }

                deleteClickListener.delete(dataList);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    private void initData() {
        if (dataList != null && !dataList.isEmpty()) {
            outerLay.setVisibility(VISIBLE);
            // The list is handed to the adapter before the height is measured, because the height
            // is built from the adapter's rows.
            adapter.setSourseDataList(dataList);
            getListViewCustomHeight(listView);
        } else {
            outerLay.setVisibility(GONE);
        }
    }


    /**
     * Height covers at most the first three rows plus the dividers between them. For example, 5 rows
     * of 60px with a 2px divider give 180 + 2×2 = 184.
     */
    public void getListViewCustomHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (null == adapter) {
            return;
        }
        int totalHeight = 0;
        int max = 3;
        if (adapter.getCount() < 3) {
            max = adapter.getCount();
        }
        for (int i = 0; i < max; i++) {
            View listItem = adapter.getView(i, null, listView);
            // Both measure specs are 0, which is UNSPECIFIED, so each row reports its natural
            // height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计前几项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = (totalHeight + (listView.getDividerHeight() * (max - 1)));
        listView.setLayoutParams(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A second tap close behind the first is ignored, so the same trace does not open twice.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }

        final TraceOtherViewModel mode = dataList.get(position);

        // The intent arrives through a callback, and the activity starts only once the manager
        // returns it.
        new TraceFlowManager(context).getIntentForOtherModule(new ManagerCallback<Intent>() {
            @Override
            public void setResult(Intent intent) {
                context.startActivity(intent);
            }
        }, "traceView", mode.getTraceInstanceIndexId());


    }

    /**
     * Used by the adapter to report which row's delete icon was tapped.
     */
    public interface FormClickListener {
        void clickAction(int positon);
    }

    /**
     * Receives the list that remains after a row has been removed.
     */
    public interface DeleteClickListener {
        void delete(List<TraceOtherViewModel> list);
    }


}
