/*
 * Lists the tasks linked to the current task by keyword. The keyword IDs and title come from the
 * "taskDetailModel" extra, and TaskManager fetches one page at a time. The list, adapter, page
 * list and page number belong to the base OaBaseSimpleListActivity. initView must create the
 * adapter before initData's callback hands the page to reloadData. Tapping a row opens
 * TaskDetailActivity for that task.
 */
package com.oa8000.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.activity.OaBaseSimpleListActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.widget.RefreshListView;
import com.oa8000.task.adapter.TaskListAdapter;
import com.oa8000.task.manager.TaskManager;
import com.oa8000.task.model.TaskAssociatedListModel;
import com.oa8000.task.model.TaskDetailModel;
import com.oa8000.task.model.TaskListModel;

import java.util.LinkedList;

/**
 * 关联任务（关键字相同的任务）列表
 */
public class TaskAssociatedActivity extends OaBaseSimpleListActivity<TaskListModel> implements AdapterView.OnItemClickListener {

    private NavigationDetail navigationDetail;

    /**
     * 关键字ID
     */
    private String keywordIds;

    /**
     * 当前任务名称
     */
    private String taskTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_associated);
        TaskDetailModel taskDetailModel = getIntent().getParcelableExtra("taskDetailModel");
        // The IDs are worked out by the model from its own keyword text. These IDs, not the
        // keyword itself, are what the query sends.
        keywordIds = taskDetailModel.getKeywordId(taskDetailModel.getKeyWord());
        taskTitle = taskDetailModel.getTaskTitle();
        // The adapter and list are wired up first, so they already exist when the fetch callback
        // reloads the data.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        navigationDetail = (NavigationDetail) findViewById(R.id.task_associated_top);
        navigationDetail.setNavigationTitle(getMessage(R.string.taskAssociatedNavigation));
        navigationDetail.showNavigationLeftPart();
        navigationDetail.setBackFinish(this);
        listView = (RefreshListView) findViewById(R.id.task_associated_list);
        listView.setOnItemClickListener(this);
        // No inner-button listener is set on this adapter, so its receive and sub-task buttons
        // stay hidden in this list.
        adapter = new TaskListAdapter(this, R.layout.task_list_item, pageList);
        initListView(adapter);
    }

    @Override
    protected void initData() {
        // This is called here for the first page. The base list class may call it again, using its
        // pageNum, when the list refreshes or loads more.
        new TaskManager(this).getKeyWordTaskList(new ManagerCallback<TaskAssociatedListModel>() {
            @Override
            public void setResult(TaskAssociatedListModel result) {
                // A null page list is swapped for an empty one, so reloadData always gets a list,
                // even when nothing matches.
                if (result.getPageList() == null) {
                    result.setPageList(new LinkedList<TaskListModel>());
                }
                reloadData(result);
            }
        }, pageNum, String.valueOf(App.serverInfo.getPageShowRecord()), keywordIds, taskTitle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        // 第0项为列表头部
        if (position != 0) {
            Intent intent = new Intent(this, TaskDetailActivity.class);
            intent.putExtra("taskListId", pageList.get(position - 1).getTaskListId());
            startActivityRightToLeftAnim(intent);
        }
    }
}
