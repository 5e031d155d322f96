/*
 * Adapter that forwards every data query and observer to the wrapped adapter and changes only
 * getView. There each caller row is wrapped in a SwipeMenuLayout and given a menu built fresh by
 * the helper's creator.
 */
package com.oa8000.component.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * 包装调用方的 adapter: 每一行放进 SwipeMenuLayout, 并按行创建侧滑菜单
 */
class SwipeMenuAdapter implements WrapperListAdapter {

    private ListAdapter adapter;
    private Context context;
    private SwipeMenuTouchHelper touchHelper;

    SwipeMenuAdapter(Context context, ListAdapter adapter, SwipeMenuTouchHelper touchHelper) {
        this.context = context;
        this.adapter = adapter;
        this.touchHelper = touchHelper;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
        // The inner content view is passed as convertView, so the wrapped adapter can reuse its
        // own row.
        View contentView = adapter.getView(position, layout == null ? null : layout.getContentView(), parent);
        // A new wrapper is needed when nothing was recycled or the adapter returned a different
        // view from the one inside.
        if (layout == null || layout.getContentView() != contentView) {
            // A view may have only one parent, so it is detached before the new wrapper adds it.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            layout = new SwipeMenuLayout(context, contentView, touchHelper);
        }
        // Clears the helper's open-row reference if this row was it, since the row now shows other
        // data.
        touchHelper.onRowRebound(layout);
        SwipeMenu menu = new SwipeMenu(context);
        // Without a creator the menu stays empty, its width is 0, and the row cannot be swiped.
        if (touchHelper.getMenuCreator() != null) {
            touchHelper.getMenuCreator().create(menu, position);
        }
        layout.bind(menu, position);
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers go to the wrapped adapter, so its notifyDataSetChanged reaches the list
        // directly.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
