/*
 * Sort and filter bar. The sort button toggles an inline ListView backed by sortModelList; tapping
 * a row marks only that entry as selected, hides the list and reports the entry through
 * OnSortClickInterface. The filter button hides the sort list, builds a NavigationFilter over the
 * root view on the first tap, gives it the filter items and the listener, calls onShowDetailSearch
 * and then shows it. Both setters copy into fields that the adapter and the filter read later, so
 * they work before or after onCreateView.
 */
package com.oa8000.component.navigation.sortfilter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.fragment.OaBaseComponentFragment;
import com.oa8000.component.navigation.search.NavigationFilter;
import com.oa8000.component.navigation.search.SearchModel;
import com.oa8000.component.navigation.sort.SortModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 列表导航下方的"排序 / 筛选"栏。
 * 排序：展开排序列表，点击某项后设为选中并回调OnSortClickInterface。
 * 筛选：打开NavigationFilter（右侧滑出的详细筛选），结果经OnFilterClickInterface返回。
 */
public class NavigationSortFilterFragment extends OaBaseComponentFragment implements View.OnClickListener {

    private View rootView;
    private ListView sortListView;
    private SortAdapter sortAdapter;
    private NavigationFilter navigationFilter;

    /**
     * Contents are replaced rather than the reference, because SortAdapter reads this field
     * directly. The SortModel objects themselves belong to the caller as well, so selection
     * changes are visible to it.
     */
    private final List<SortModel> sortModelList = new ArrayList<SortModel>();
    /**
     * Copy of the caller's filter items, handed to NavigationFilter whenever one exists.
     */
    private final List<SearchModel> searchModelList = new ArrayList<SearchModel>();
    private OnSortClickInterface onSortClickInterface;
    private OnFilterClickInterface onFilterClickInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.component_sort_filter_fragment, container, false);
        rootView.findViewById(R.id.component_sort_button).setOnClickListener(this);
        rootView.findViewById(R.id.component_filter_button).setOnClickListener(this);
        sortListView = (ListView) rootView.findViewById(R.id.component_sort_list);
        sortAdapter = new SortAdapter();
        sortListView.setAdapter(sortAdapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selects the tapped row and clears every other row, so exactly one entry shows
                // the check mark.
                for (int i = 0; i < sortModelList.size(); i++) {
                    sortModelList.get(i).setSelected(i == position);
                }
                sortAdapter.notifyDataSetChanged();
                // The list is hidden before the callback runs, so the listener sees the bar
                // already collapsed.
                sortListView.setVisibility(View.GONE);
                if (onSortClickInterface != null) {
                    onSortClickInterface.onSortClick(position, sortModelList.get(position));
                }
            }
        });
        return rootView;
    }

    /**
     * 设置排序项
     */
    public void setSortModelList(List<SortModel> list) {
        // A null list clears the options. sortAdapter is null before onCreateView; the ListView
        // picks up the items once the adapter is created.
        sortModelList.clear();
        if (list != null) {
            sortModelList.addAll(list);
        }
        if (sortAdapter != null) {
            sortAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置筛选项
     */
    public void setSearchModelList(List<SearchModel> list) {
        // A null list clears the items. Until the first filter tap navigationFilter is null, and
        // onClick passes these items when it builds the filter.
        searchModelList.clear();
        if (list != null) {
            searchModelList.addAll(list);
        }
        if (navigationFilter != null) {
            navigationFilter.setSearchModelList(searchModelList);
        }
    }

    public void setOnSortClickInterface(OnSortClickInterface onSortClickInterface) {
        this.onSortClickInterface = onSortClickInterface;
    }

    public void setOnFilterClickInterface(OnFilterClickInterface onFilterClickInterface) {
        this.onFilterClickInterface = onFilterClickInterface;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.component_sort_button) {
            // The sort list toggles open and closed with each tap.
            sortListView.setVisibility(sortListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.component_filter_button) {
            sortListView.setVisibility(View.GONE);
            // Built on the first filter tap and reused afterwards. It needs getActivity(), so it
            // is not created earlier.
            if (navigationFilter == null) {
                navigationFilter = new NavigationFilter(getActivity(), rootView);
                navigationFilter.setSearchModelList(searchModelList);
            }
            // Set on every tap, so a listener registered after the first opening still reaches the
            // filter.
            navigationFilter.setOnFilterClickInterface(onFilterClickInterface);
            if (onFilterClickInterface != null) {
                // Notified before show() runs.
                onFilterClickInterface.onShowDetailSearch();
            }
            navigationFilter.show();
        }
    }

    /**
     * 排序项点击回调
     */
    public interface OnSortClickInterface {
        void onSortClick(int position, SortModel sortModel);
    }

    /**
     * 详细筛选回调：在NavigationFilter的确认回调之外，加上筛选层显示/关闭的通知
     */
    public interface OnFilterClickInterface extends NavigationFilter.OnFilterClickInterface {
        /**
         * Redeclared from NavigationFilter.OnFilterClickInterface; the same object is handed to
         * the filter, which calls this method directly.
         */
        @Override
        void onFilterClick(JSONObject searchResult);

        /** 筛选层关闭 */
        void onHideDetailSearch();

        /** 筛选层打开 */
        void onShowDetailSearch();
    }

    /**
     * Reads sortModelList directly, so notifyDataSetChanged is enough after the list or its
     * selection changes.
     */
    private class SortAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sortModelList.size();
        }

        @Override
        public Object getItem(int position) {
            return sortModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // No holder is kept; the text and the check visibility are both set again for
                // every position, so a recycled row shows only its new item.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_list_text_item, parent, false);
            }
            SortModel model = sortModelList.get(position);
            ((TextView) convertView.findViewById(R.id.component_item_text)).setText(model.getSortTitle());
            convertView.findViewById(R.id.component_item_check).setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);
            // The background is reset on every bind, so a reused row starts transparent.
            convertView.setBackgroundColor(Color.TRANSPARENT);
            return convertView;
        }
    }
}
