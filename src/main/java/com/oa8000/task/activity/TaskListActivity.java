/*
 * Shows a paged task list split into permission-gated tabs, and lets the user open a task's
 * subtasks and step back out again. The tab code mark is stored in shared preferences under
 * taskListMark so the last tab reopens, and initData sends it to fetchTabTaskList together with
 * the filters held in taskSearchModel. When selectFlg is set, initData instead fetches the
 * children of taskSelectId, either because the activity was started for one task or because
 * sonTaskClick opened a level. Each opened level pushes the current countModel, title and clicked
 * row onto stack and a copy of the rows onto pageInList, and onBackPressed pops both together to
 * restore the parent level. Every initData also runs three lookups in sequence that fill the
 * keyword, category and state choices offered by the detailed search form.
 */
package com.oa8000.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.activity.OaBaseSimpleListActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.navigation.NavigationList;
import com.oa8000.component.navigation.NavigationTitleModel;
import com.oa8000.component.navigation.search.SearchInitModel;
import com.oa8000.component.navigation.search.SearchModel;
import com.oa8000.component.navigation.sort.SortModel;
import com.oa8000.component.widget.RefreshListView;
import com.oa8000.task.adapter.TaskListAdapter;
import com.oa8000.task.manager.TaskManager;
import com.oa8000.task.model.TaskCategoryModel;
import com.oa8000.task.model.TaskDetailModel;
import com.oa8000.task.model.TaskListCountModel;
import com.oa8000.task.model.TaskListModel;
import com.oa8000.task.model.TaskSearchModel;
import com.oa8000.task.model.TaskSonModel;
import com.oa8000.task.model.TaskStateModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import org.json.JSONObject;

/**
 * 任务列表
 *
 */
public class TaskListActivity extends OaBaseSimpleListActivity<TaskListModel> implements AdapterView.OnItemClickListener, TaskListAdapter.InnerItemOnClickListener {
    private static final String TAG = "TaskListActivity";
    //导航列表
    private NavigationList navigationList;
    /**
     * Cleared and rebuilt by initSearchModeList each time the navigation asks for the detailed
     * search fields.
     */
    private List<SearchModel> searchList = new ArrayList<SearchModel>();
    //分类列表
    private List<NavigationTitleModel> titleList = new ArrayList<NavigationTitleModel>();
    /**
     * Set by sonTaskClick and receiveTask to the row being acted on.
     */
    private TaskListModel taskListModel = new TaskListModel();//当前操作的任务
    /**
     * Id of the task whose children are listed while selectFlg is true; it comes from the intent,
     * from the clicked row in sonTaskClick, or is restored in onBackPressed.
     */
    private String taskSelectId = "";
    private Stack<TaskSonModel> stack = new Stack<TaskSonModel>();//open子任务表进栈集合
    /**
     * Each element pairs with the stack entry at the same depth: sonTaskClick pushes one of each
     * and onBackPressed removes one of each, so their sizes stay equal.
     */
    private List<List<TaskListModel>> pageInList = new ArrayList<List<TaskListModel>>();//子任务进栈页数据集合
    private boolean selectFlg = false;//子任务部分
    /**
     * Tab code matching the modelMark values given in onCreate: 0 allOfTask, 1 performerTask, 2
     * assignTask, 3 monitorTask, 4 referenceTask.
     */
    private int mark = 1;//当前获取任务的类型
    /**
     * Replaced whole by onFilterClick, while fastSearchCall changes only its title, so a quick
     * search keeps the detailed filters last applied.
     */
    private TaskSearchModel taskSearchModel = new TaskSearchModel();//搜索内容的封装

    private String navigationTitle = "";//导航标题
    /**
     * Result of the latest fetch; each stack entry keeps a reference so the level can be shown
     * again.
     */
    private TaskListCountModel countModel;//子任务入栈的countModel
    private List<TaskCategoryModel> taskCategoryModelList = new ArrayList<TaskCategoryModel>();
    /**
     * The lookup callbacks clear and refill these same list objects rather than assigning new
     * ones.
     */
    private List<SearchInitModel> categoryModelList = new ArrayList<SearchInitModel>();
    private List<SearchInitModel> stateModelList = new ArrayList<SearchInitModel>();
    private List<SearchInitModel> selectList = new ArrayList<SearchInitModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_list_menu);
        // getTaskMark gives -1 when nothing is stored, so a first visit opens the performer tab
        // (1); -1 serves as the marker because 0 is the all-tasks tab.
        mark = getTaskMark();
        if (mark == -1) {
            mark = 1;
        }
        System.out.println("mark===============" + mark);
        Intent intent = getIntent();
        selectFlg = intent.getBooleanExtra("selectFlg", false);
        // Started for one task's subtasks: only one title, that task's name, is shown, and since
        // stack stays empty here, Back leaves the activity.
        if (selectFlg) {
            taskSelectId = intent.getStringExtra("taskId");
            navigationTitle = intent.getStringExtra("taskTitle");
            NavigationTitleModel titleModel = new NavigationTitleModel(navigationTitle, 2, true);
            titleList.add(titleModel);
        } else {
            //判断任务部分功能配置
            if (checkRank("FUNCTask0100101")) {
                // Each tab is added only when the user holds its function rank, and is marked
                // selected when it matches mark; if mark names a tab that was skipped, initView
                // falls back to the first tab.
                titleList.add(new NavigationTitleModel(getMessage(R.string.performerTask), 1, mark == 1));
            }
            if (checkRank("FUNCTask0100104")) {
                titleList.add(new NavigationTitleModel(getMessage(R.string.assignTask), 2, mark == 2));
            }
            if (checkRank("FUNCTask0100103")) {
                titleList.add(new NavigationTitleModel(getMessage(R.string.monitorTask), 3, mark == 3));
            }
            if (checkRank("FUNCTask0100102")) {
                titleList.add(new NavigationTitleModel(getMessage(R.string.referenceTask), 4, mark == 4));
            }
            if (checkRank("FUNCTask01002")) {
                titleList.add(new NavigationTitleModel(getMessage(R.string.allOfTask), 0, mark == 0));
            }
        }
        // initView must run first: it creates navigationList, which initData uses, and may change
        // mark before the first fetch.
        initView();
        initData();
    }


    @Override
    protected void initData() {
        Log.e(TAG, "initData: 数据初始化");
        if (selectFlg) {
            //隐藏右侧新建按钮
            navigationList.hiddenNavigationRightPart();
            TaskManager manager = new TaskManager(this);
            manager.getSunTask(taskSelectId, new ManagerCallback<TaskListCountModel>() {
                @Override
                public void setResult(TaskListCountModel object) {
                    countModel = object;
                    // pageList is cleared here because sonTaskClick copied it into pageInList but
                    // left it filled; the title shown is the parent task's name.
                    pageList.clear();
                    navigationList.setNavigationTitle(navigationTitle);
                    reloadData(countModel);
                }
            });

        } else {
            TaskManager manager = new TaskManager(this);
            // Sends the page number, the tab code and every filter in taskSearchModel, with the
            // state filter turned into an integer by StateToInteger.
            manager.fetchTabTaskList(
                    pageNum,
                    mark,
                    taskSearchModel.StateToInteger(),
                    taskSearchModel.getAssigner(),
                    taskSearchModel.getTitle(),
                    taskSearchModel.getCategory(),
                    taskSearchModel.getStartTime(),
                    taskSearchModel.getEndTime(),
                    taskSearchModel.getKeyword(),
                    taskSearchModel.getPerformer(),
                    new ManagerCallback<TaskListCountModel>() {
                        @Override
                        public void setResult(TaskListCountModel object) {
                            // A null page list is replaced with an empty one so reloadData still
                            // runs and shows no rows; countModel is updated only in the branch
                            // with rows.
                            if (object.getPageList() != null) {
                                countModel = object;
                                reloadData(object);
                                Log.e(TAG, "pageList:" + pageList.toString());
                            } else {
                                Log.e(TAG, "setResult:getPageList()为空 ");
                                object.setPageList(new LinkedList<TaskListModel>());
                                reloadData(object);

                            }
                        }
                    });
        }
        //初始化变量
        fetchVariableClassDataByKey();
    }

    @Override
    protected void initView() {
        navigationList = new NavigationList(
                this,
                (RelativeLayout) findViewById(R.id.task_list_menu),
                (LinearLayout) findViewById(R.id.head_navigation_layout),
                new NavigationListImp());
        navigationList.setFilterInitText(R.string.taskSearchHint);
        //设置右侧新建按钮 是否显示
        if (checkRank("FUNCTask0100106")) {
            navigationList.showNavigationRightPart();
        }
        //显示返回按钮
        navigationList.showBack(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {

            }
        });
        //默认选择第一个
        for (int i = 0; i < titleList.size(); i++) {
            // Shows the first title flagged selected. If the loop reaches the last title without
            // finding one, the first title is selected and mark is taken from it; for example,
            // with only tabs 1 and 0 allowed and a stored mark of 3, the list opens on tab 1. An
            // empty titleList skips the loop.
            NavigationTitleModel listModel = titleList.get(i);
            if (listModel.isSelectedFlg()) {
                navigationList.setNavigationTitle(listModel.getTitleName());
                break;
            } else if (i == titleList.size() - 1) {
                //如果没有选择项，直接选择第一个
                navigationList.setNavigationTitle(titleList.get(0).getTitleName());
                mark = titleList.get(0).getModelMark();
                titleList.get(0).setSelectedFlg(true);
                break;
            }
        }
        navigationList.setNavigationList(titleList);
        listView = (RefreshListView) findViewById(R.id.task_list_view);
        listView.setOnItemClickListener(this);//监听点击方法
        Log.e(TAG, "重新加载适配器" + pageList.toString());
        // The adapter is given pageList itself, the same list that initData, sonTaskClick and
        // onBackPressed clear and refill.
        adapter = new TaskListAdapter(
                this,
                R.layout.task_list_item,
                pageList);
        ((TaskListAdapter) adapter).setSonOnClickListener(this);
        initListView(adapter);

    }

    /**
     * Last lookup: turns each state into a search choice with its name shown and its id as value,
     * marking only the first as default.
     */
    private void getStateList() {
        TaskManager manager = new TaskManager(this);
        manager.getStateList(new ManagerCallback<List<TaskStateModel>>() {
            @Override
            public void setResult(List<TaskStateModel> object) {
                stateModelList.clear();
                for (int i = 0; i < object.size(); i++) {
                    SearchInitModel model = new SearchInitModel();
                    model.setDefaultValue(i == 0);
                    model.setShowValue(object.get(i).getStateName());
                    model.setRealValue(object.get(i).getStateId());
                    stateModelList.add(model);
                }
            }
        });
    }

    /**
     * 获取变量
     */
    private void fetchVariableClassDataByKey() {
        // First lookup, run by every initData: each keyword name becomes both the shown and the
        // real value; a null or empty result leaves selectList empty but still starts the category
        // lookup.
        TaskManager manager = new TaskManager(this);
        manager.fetchVariableClassDataByKey(new ManagerCallback<List<TaskCategoryModel>>() {
            @Override
            public void setResult(List<TaskCategoryModel> object) {
                selectList.clear();
                if (object != null && !object.isEmpty()) {
                    for (int i = 0; i < object.size(); i++) {
                        TaskCategoryModel model = object.get(i);
                        SearchInitModel model1 = new SearchInitModel();
                        model1.setRealValue(model.getName());
                        model1.setShowValue(model.getName());
                        selectList.add(model1);
                    }
                }
                fetchClassDictDetailToTree();
            }
        });
    }

    /**
     * 获取任务类型
     */
    private void fetchClassDictDetailToTree() {
        // Second lookup: places an all-tasks choice with an empty value first as the default, then
        // one choice per category with its type id as value, and then starts getStateList.
        TaskManager manager = new TaskManager(this);
        manager.fetchClassDictDetailToTree(new ManagerCallback<List<TaskCategoryModel>>() {
            @Override
            public void setResult(List<TaskCategoryModel> object) {
                taskCategoryModelList = object;
                SearchInitModel oneModel = new SearchInitModel();
                oneModel.setShowValue(getMessage(R.string.allOfTask));
                oneModel.setRealValue("");
                oneModel.setDefaultValue(true);
                categoryModelList.clear();
                categoryModelList.add(oneModel);
                for (int i = 0; i < taskCategoryModelList.size(); i++) {
                    SearchInitModel model = new SearchInitModel();
                    model.setRealValue(taskCategoryModelList.get(i).getClassTypeId());
                    model.setShowValue(taskCategoryModelList.get(i).getClassType());
                    categoryModelList.add(model);
                }
                getStateList();
            }
        });
    }


    /**
     * Ignores rapid repeat taps, then opens the detail screen; list positions are one ahead of
     * pageList because of the header, so position 3 maps to pageList index 2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        //第0项为列表头部，不进入
        if (position != 0) {
            Intent intent = new Intent(this, TaskDetailActivity.class);
            intent.putExtra("taskListId", pageList.get(position - 1).getTaskListId());
            startActivityRightToLeftAnim(intent, true);
        }
    }

    @Override
    public void sonTaskClick(View view) {
        // Tags set on the row's button: its index within pageList and its title, which becomes the
        // title of the child level.
        int arrPosition = (Integer) view.getTag(R.id.tag_first);//父节点
        navigationTitle = (String) view.getTag(R.id.tag_second);//父节点的名称
        //子任务入栈
        TaskSonModel sonModel = new TaskSonModel();
        // The entry describes the level being left, not the new one: its countModel, the title
        // shown now and the clicked row, used later to restore that level and scroll back to the
        // row.
        sonModel.setCountModel(countModel);//当前页面的countModel
        sonModel.setNavigationTitle(navigationList.getNavigationTitle());//导航的名称
        sonModel.setPosition(arrPosition);//点击的坐标
        stack.push(sonModel);
        // A copy is stored because pageList itself is cleared and refilled for the child level.
        List<TaskListModel> lis = new ArrayList<TaskListModel>();
        lis.addAll(pageList);//当先父节点的页面数据
        List<List<TaskListModel>> ids = new ArrayList<List<TaskListModel>>();
        ids.add(lis);
        pageInList.addAll(ids);
        //清空顶部分类导航
        navigationList.setNavigationList(new ArrayList<NavigationTitleModel>());
        //给子任务的id赋值
        taskListModel = pageList.get(arrPosition);
        taskSelectId = taskListModel.getTaskListId();
        //子任务标识
        selectFlg = true;
        //重新刷新页面
        initData();
    }

    @Override
    public void receiveTask(View view) {
        // This tag is already a pageList index, with no header offset; the local taskSelectId
        // below hides the field, so accepting leaves the subtask parent id unchanged.
        int position = (Integer) view.getTag();
        taskListModel = pageList.get(position);
        final String taskSelectId = taskListModel.getTaskListId();
        // 创建确认接收提示框
        final DeleteDialog dialog = new DeleteDialog(this);
        dialog.setMessage(getMessage(R.string.taskConfirmAndReceive));
        dialog.setCancelable(true);
        dialog.setNoOnclickListener(getMessage(R.string.myCancel),
                new DeleteDialog.onNoOnclickListener() {

                    @Override
                    public void onNoClick() {
                        dialog.dismiss();

                    }
                });
        dialog.setYesOnclickListener(getMessage(R.string.commonSure),
                new DeleteDialog.onYesOnclickListener() {

                    @Override
                    public void onYesClick() {
                        TaskManager taskManager = new TaskManager(TaskListActivity.this);
                        // Once acceptTask reports back, the list is refreshed through reloadData.
                        taskManager.acceptTask(taskSelectId, new ManagerCallback() {
                            @Override
                            public void setResult(Object object) {
                                reloadData();
                            }
                        });
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private class NavigationListImp implements NavigationList.NavigationListInterface {

        /**
         * 新建按钮点击
         */
        @Override
        public void onCreateClick() {
            // At a subtask level the builder gets the parent's id and title with addChangeFlg 1;
            // otherwise it gets addChangeFlg 0 and no parent.
            if (selectFlg) {
                Intent intent = new Intent(TaskListActivity.this, TaskBuiltActivity.class);
                TaskDetailModel taskDetailModel = new TaskDetailModel();
                taskDetailModel.setTaskListId(taskSelectId);
                taskDetailModel.setTaskTitle(navigationTitle);
                intent.putExtra("taskDetailModel", taskDetailModel);
                intent.putExtra("addChangeFlg", 1);
                startActivityRightToLeftAnim(intent, true);
            } else{
                Intent intent = new Intent(TaskListActivity.this, TaskBuiltActivity.class);
                intent.putExtra("addChangeFlg", 0);
                startActivityRightToLeftAnim(intent, true);
            }
        }

        /**
         * 顶部导航条点击事件
         */
        @Override
        public void navigationClick(int position, NavigationTitleModel model) {
            // Stores the new tab so the next launch reopens it, then clears the rows and fetches
            // again for that tab.
            mark = model.getModelMark();
            setTaskMark("" + mark);
            pageList.clear();
            initData();
        }

        /**
         * 排序字段列表
         */
        @Override
        public List<SortModel> setSortModelList() {
            // No sort fields are offered.
            List<SortModel> sortModelList = new ArrayList<SortModel>();
            return sortModelList;
        }

        /**
         * 详细单字段搜索接口，可以在这里进行扩展定制
         */
        @Override
        public List<SearchModel> setSearchModelList() {
            return initSearchModeList();
        }

        /**
         * 快速搜索
         */
        @Override
        public void fastSearchCall(String edittext) {
            // Only the title changes; other filters set earlier stay in effect.
            taskSearchModel.setTitle(edittext);
            onSearch();
        }
        @Override
        public void onHideDetailSearch() {

        }

        @Override
        public void onShowDetailSearch() {

        }

        /**
         * Rebuilds the whole filter from the form's JSON, reading receiveTime separately. Dates
         * are parsed as yyyy-MM-dd: a start later than the end shows an alert and returns without
         * searching, while a ParseException is only printed and the search still runs.
         */
        @Override
        public void onFilterClick(JSONObject jsonObject) {

            if (SingleClickSync.isFastDoubleClick()) {
                return;
            }
            taskSearchModel = OaBaseTools.toBean(jsonObject.toString(), TaskSearchModel.class);
            String info = OaBaseTools.getJasonValue(jsonObject, "receiveTime");
            taskSearchModel.setReceiveTime(info);
            Log.e(TAG, "onFilterClick: "+taskSearchModel.toString());
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dts = sf.parse(taskSearchModel.getStartTime());
                Date dte = sf.parse(taskSearchModel.getEndTime());
                if (dts.getTime() > dte.getTime()) {
                    alert(getMessage(R.string.informationTimeAlert));
                    return;
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            onSearch();

        }

        @Override
        public void onSortClick(int id, SortModel sortModel) {

        }

    }

    /**
     * Seven fields; keyword, category and state take their choices from the lists filled by the
     * lookups, which are still empty if those callbacks have not yet arrived.
     */
    private List<SearchModel> initSearchModeList() {
        searchList.clear();
        searchList.add(new SearchModel("title", getMessage(R.string.taskNameTitle), "text", new ArrayList<SearchInitModel>()));
        searchList.add(new SearchModel("keyword", getMessage(R.string.taskKeywordTitle), "categoryMultiple", selectList));
        searchList.add(new SearchModel("category", getMessage(R.string.category), "categoryMultiple", categoryModelList));
        searchList.add(new SearchModel("state", getMessage(R.string.taskDetailBaseStatus), "categoryMultiple", stateModelList));
        searchList.add(new SearchModel("assigner", getMessage(R.string.taskDetailBaseAssigner), "person", new ArrayList<SearchInitModel>()));
        searchList.add(new SearchModel("performer", getMessage(R.string.taskDetailBaseLiable), "person", new ArrayList<SearchInitModel>()));
        searchList.add(new SearchModel("receiveTime", getMessage(R.string.taskDetailBaseDate), "date", new ArrayList<SearchInitModel>()));
        return searchList;
    }

    /**
     * Pops one subtask level when one is open; otherwise leaves as usual. The popped entry
     * describes the level being returned to, and its rows come from the last pageInList element,
     * which is removed so both stacks shrink together.
     */
    @Override
    public void onBackPressed() {
        if (!stack.empty()) {
            TaskSonModel sonModel = stack.pop();
            countModel = sonModel.getCountModel();
            navigationList.setNavigationTitle(sonModel.getNavigationTitle());
            // Back at the top level: the tab bar returns, the new-task button returns if the rank
            // allows, and initData fetches tabs again.
            if (stack.empty()) {
                selectFlg = false;
                navigationList.setNavigationList(titleList);
                //右侧新建按钮
                if (checkRank("FUNCTask0100106")) {
                    navigationList.showNavigationRightPart();
                }
            }
            pageList.clear();
            countModel.setPageList(pageInList.remove(pageInList.size() - 1));//取出最后一个页数据+countModel
            // Example: after opening row 2 at the top and then row 0, one Back returns to the
            // first child level, and taskSelectId becomes the id of row 2 in the top-level rows,
            // the only pageInList element left.
            if (!stack.empty()) {
                // The parent of the restored level is the row clicked in the level above it.
                taskSelectId = pageInList.get(pageInList.size() - 1).get(stack.peek().getPosition()).getTaskListId();
                navigationTitle = sonModel.getNavigationTitle();
            }
            Log.e(TAG, "出栈时countModel.getPageList():" + countModel.getPageList());
            reloadData(countModel);
            // Scrolls to the row that was opened, one past its index because of the header.
            listView.setSelection(sonModel.getPosition() + 1);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 取出当前任务类型
     */
    private int getTaskMark() {
        // Returns the stored tab code, or -1 when none has been stored.
        String userID = SharedUtil.getString(TaskListActivity.this, "taskListMark");
        //当前状态
        userID = (userID == null) ? "-1" : userID;
        return Integer.parseInt(userID);
    }

    /**
     * 标记当前下的任务类型
     *
     * @param markID
     */
    private void setTaskMark(String markID) {
        // Written on each tab change and read back in onCreate through getTaskMark.
        SharedUtil.putString(TaskListActivity.this, "taskListMark", markID);
    }

}
