/*
 * Browses a tree of view nodes one level at a time and returns the chosen node to the caller.
 * loadLevel fetches the children of a parent value, replaces selectModel and refills itemList in
 * place. Tapping an item's arrow pushes its key onto parentStack and loads the next level, and
 * Back pops the stack and reloads the level above. Tapping the item itself calls onItemChosen.
 * Subclasses change the tree type, title and result through getTypeFlg, getTitleRes and
 * onItemChosen.
 */
package com.oa8000.trace.activity.traceview;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.trace.manager.TraceViewSelectionManager;
import com.oa8000.trace.model.TraceViewSelectItemModel;
import com.oa8000.trace.model.TraceViewSelectModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 视图分类树：逐层浏览树节点（箭头进入下一层，返回键回到上一层），点击节点选中该分类。
 * 返回 queryValue（节点主键值）、showCategoryValue（节点显示文字）、chooseCategory（节点主键值）
 */
public class TraceViewCategoryChooseActivity extends OaBaseActivity {

    /**
     * Tree id and field names come from the intent extras in onCreate; subclasses can read them
     * too.
     */
    protected String traceTreeViewId;
    protected String viewField;
    protected String treeField;

    private NavigationDetail navigation;
    private ListView listView;
    /**
     * Shared with the adapter and refilled in place by loadLevel.
     */
    private List<TraceViewSelectItemModel> itemList = new ArrayList<TraceViewSelectItemModel>();
    private ArrayAdapter<TraceViewSelectItemModel> adapter;
    //当前层数据
    private TraceViewSelectModel selectModel;
    //已进入的上层节点值，栈顶为当前层的父节点
    private LinkedList<String> parentStack = new LinkedList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        traceTreeViewId = bundle.getString("traceTreeViewId");
        viewField = bundle.getString("viewField");
        treeField = bundle.getString("treeField");
        setContentView(R.layout.trace_apply);
        initView();
        // "" loads the root level, and the stack is empty, so depth 0 is sent.
        loadLevel("");
    }

    @Override
    protected void initView() {
        navigation = (NavigationDetail) findViewById(R.id.trace_apply_top);
        navigation.setNavigationTitle(getMessage(getTitleRes()));
        navigation.showNavigationLeftPart();
        listView = (ListView) findViewById(R.id.trace_apply_list);
        adapter = new ArrayAdapter<TraceViewSelectItemModel>(this, R.layout.trace_view_tree_item, itemList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.trace_view_tree_item, parent, false);
                }
                final TraceViewSelectItemModel item = getItem(position);
                ((TextView) convertView.findViewById(R.id.trace_view_tree_item_title)).setText(item.getShowValue());
                View openView = convertView.findViewById(R.id.trace_view_tree_item_open);
                // The arrow is shown or hidden for the whole level at once, using the current
                // level's canOpen flag.
                openView.setVisibility(selectModel != null && selectModel.isCanOpenFlg() ? View.VISIBLE : View.GONE);
                openView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores a second tap that comes too quickly.
                        if (SingleClickSync.isFastDoubleClick()) {
                            return;
                        }
                        // The key is pushed before loading, so the depth sent is the new level:
                        // going down from the root sends 1.
                        parentStack.push(getKeyValue(item));
                        loadLevel(getKeyValue(item));
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SingleClickSync.isFastDoubleClick()) {
                            return;
                        }
                        onItemChosen(item);
                    }
                });
                return convertView;
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * 载入 parentValue 下的一层节点（"" 为根）
     */
    private void loadLevel(String parentValue) {
        // The fourth argument is the current depth, parentStack.size(), which is 0 at the root.
        new TraceViewSelectionManager(this).getTraceTreeViewSelectData(traceTreeViewId, parentValue, getTypeFlg(), parentStack.size(),
                new ManagerCallback<TraceViewSelectModel>() {
                    @Override
                    public void setResult(TraceViewSelectModel result) {
                        // Replaced before the list is redrawn, so getKeyValue and the arrow check
                        // use this level's key field and flag.
                        selectModel = result;
                        // The title changes only when the reply names the tree; otherwise the
                        // previous title stays.
                        if (OaBaseTools.isNotEmpty(result.getTreeName())) {
                            navigation.setNavigationTitle(result.getTreeName());
                        }
                        itemList.clear();
                        // A null data list leaves the level empty.
                        if (result.getTraceViewDataList() != null) {
                            itemList.addAll(result.getTraceViewDataList());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 节点主键值
     */
    protected String getKeyValue(TraceViewSelectItemModel item) {
        // Reads the current level's key field from the item's JSON model; optString gives "" when
        // that field is absent.
        return item.getModel().optString(selectModel.getKeyField());
    }

    /**
     * 树类型：1 分类树
     */
    protected int getTypeFlg() {
        // Subclasses override this to browse another kind of tree.
        return 1;
    }

    protected int getTitleRes() {
        return R.string.traceCategoryChoose;
    }

    /**
     * 选中分类，返回查询条件
     */
    protected void onItemChosen(TraceViewSelectItemModel item) {
        // Reuses the launching intent as the result, so its original extras are returned too.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("queryValue", getKeyValue(item));
        bundle.putString("showCategoryValue", item.getShowValue());
        // The same key value is returned under two names.
        bundle.putString("chooseCategory", getKeyValue(item));
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 在下层时返回上一层
     */
    @Override
    public void onBackPressed() {
        // At the root, Back closes the screen as usual.
        if (parentStack.isEmpty()) {
            super.onBackPressed();
        } else {
            // With stack [b, a] (b on top), Back pops b and reloads a's children at depth 1; the
            // next Back pops a and reloads the root.
            parentStack.pop();
            loadLevel(parentStack.isEmpty() ? "" : parentStack.peek());
        }
    }
}
