/*
 * Lets the user pick positions (roles) and hands the picks back to the caller. onCreate builds
 * accomplishList, the current selection, from the "selectedId"/"selectedName" extras, or from JSON
 * inside a WebviewDataModel, plus a serialized "accomplishList" extra. onResume then fills the one
 * shared ListView with either the position list or the selected list, depending on searchType (3
 * or 0), and the tabs switch between the two. The search bar opens SearchJobsActivity for request
 * code 10010 and takes its result as the new selection. When unActivity is not 1, the finish
 * button returns the selection as semicolon-joined ids and names with result code 2, calls the
 * static callback, and finishes.
 */
package com.oa8000.component.processjob.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.WebviewDataModel;
import com.oa8000.base.widget.StateBarLayout;
import com.oa8000.component.processjob.adapter.ProcessJobsAccomplishAdapter;
import com.oa8000.component.processjob.adapter.ProcessJobsAdapter;
import com.oa8000.component.processjob.manager.ProcessJobsManager;
import com.oa8000.component.processjob.model.ProcessJobsSelectModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流程人员选择activity
 *
 */
public class ProcessJobsActivity extends OaBaseActivity {

    /**
     * 层级
     */
    private int level;
    /**
     * 搜索栏
     */
    private RelativeLayout contactSearch;
    /**
     * 完成按钮
     */
    private TextView accomplish;
    /**
     * 已选择选项卡
     */
    private TextView selectOver;
    /**
     * 选择职位标题
     */
    private TextView addressList;
    /**
     * 职位选项卡
     */
    private TextView quarter;
    /**
     * 已选数量
     */
    private int numCount=0;
    /**
     * 适配器
     */
    private ProcessJobsAccomplishAdapter accomplishAdapter;
    /**
     * 已选择
     */
    private List<ProcessJobsSelectModel> accomplishList = new ArrayList<ProcessJobsSelectModel>();
    /**
     * 适配器
     */
    private ProcessJobsAdapter postAdapter = new ProcessJobsAdapter();
    /**
     * 职位
     */
    private List<ProcessJobsSelectModel> postList = new LinkedList<ProcessJobsSelectModel>();
    /**
     * 职位
     */
    private List<ProcessJobsSelectModel> showPostList = new LinkedList<ProcessJobsSelectModel>();
    /**
     * 切换通讯录类型 1 默认 全部通讯录;0 已选择纯列表;3 职务选择
     */
    private int searchType=1;
    /**
     * 公司所处范围 1公司内部，2公司范围
     */
    private int companyFlg=1;
    /**
     * 选择 人员 1 选择单人,2,多人选择
     */
    private int selectFlg=2;

    /**
     * 为1时完成按钮不返回结果
     */
    private int unActivity=1;

    /**
     * One instance of each listener is reused every time initTab and initSearch rebind the views.
     */
    private myTabClickListener myTab = new myTabClickListener();
    private searchOnClickListener searchClick = new searchOnClickListener();
    /**
     * 公司职务 显示本部门下公司职务
     */
    private Boolean showAllGroupFlag = true;
    /**
     * 公司职务 其他数据
     */
    private String otherData = "";
    /**
     * 部门Id
     */
    private String deptId = "0";

    /**
     * 职位id
     */
    private String postId = "ROOT";

    /**
     * 已选择listView
     */
    private ListView listView;

    /**
     * 已选择选项卡指示
     */
    private ImageView viewAllSelected;
    /**
     * 职位选项卡指示
     */
    private ImageView viewQuarter;
    /**
     * 返回返回键
     */
    private RelativeLayout backFinish;

    private LinearLayout processJobs;

    /**
     * Raw semicolon-separated ids and names of the initial selection; getResult splits them into
     * the arrays below.
     */
    private String idListStr;
    private String[] stringIdList;
    private String nameListStr;
    private String[] stringNameList;
    /**
     * onCreate replaces this default with the "webviewDataModel" extra, which is null when that
     * extra is absent.
     */
    private WebviewDataModel webviewDataModel = new WebviewDataModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.process_jobs);
        // With no extras, an empty bundle lets every getInt default below apply.
        Bundle bundle =getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        selectFlg=bundle.getInt("selectFlg", 2);
        unActivity=bundle.getInt("unActivity", 1);
        idListStr = bundle.getString("selectedId");
        nameListStr = bundle.getString("selectedName");
        // Builds the selection from the plain extras first; web data, if present, replaces it
        // below.
        getResult();
        webviewDataModel=bundle.getParcelable("webviewDataModel");
        if (webviewDataModel!=null){//从web页面数据中读取已选项
            try {
                JSONObject jb=new JSONObject(webviewDataModel.getData());
                idListStr=OaBaseTools.getJasonValue(jb,"selectedId","");
                nameListStr=OaBaseTools.getJasonValue(jb,"selectedName","");
                // Resetting the list first makes the web data replace the selection from the
                // extras instead of adding to it.
                accomplishList = new ArrayList<ProcessJobsSelectModel>();
                getResult();
            }catch (JSONException e){
                // If the data string can't be parsed as JSON, the error is only printed and the
                // selection from the extras stays.
                e.printStackTrace();
            }
        }

        // Entries from this extra are appended after those parsed from ids, so both sources
        // combine.
        List<ProcessJobsSelectModel> list =(List<ProcessJobsSelectModel>)bundle.getSerializable("accomplishList");
        if(list != null){
            accomplishList.addAll(list);
        }

        numCount=accomplishList.size();

        //沉浸式状态栏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        initView();
    }

    /**
     * Pairs ids and names by index and appends one model per id to accomplishList. For example ids
     * ";a;b;" and names ";A;B;" trim to "a;b" and "A;B;", and split gives ["a","b"] and ["A","B"],
     * because split drops the trailing empty string. It needs a non-null name string with at least
     * as many parts as there are ids whenever ids are non-empty.
     */
    public void getResult(){
        if (idListStr==null||"".equals(idListStr)){
            accomplishList= new ArrayList<ProcessJobsSelectModel>();
        }else {
            // Only one semicolon is removed from each end; ";;a" would still give an empty first
            // id.
            if (idListStr.substring(idListStr.length() - 1, idListStr.length()).equals(";")) {//去掉末尾的分号
                idListStr = idListStr.substring(0, idListStr.length() - 1);
            }
            if (idListStr.substring(0, 1).equals(";")) {//去掉开头的分号
                idListStr = idListStr.substring(1, idListStr.length());
            }

            stringIdList = idListStr.split(";");
            if (nameListStr.startsWith(";")) {//去掉名称开头的分号
                nameListStr = nameListStr.substring(1);
            }
            stringNameList = nameListStr.split(";");
            for (int i = 0; i < stringIdList.length; i++) {
                ProcessJobsSelectModel personModl = new ProcessJobsSelectModel();
                personModl.setRoleId(stringIdList[i]);
                personModl.setRoleName(stringNameList[i]);
                accomplishList.add(personModl);
            }
            // Keeps the count shown on the finish button in step with the parsed selection.
            numCount = accomplishList.size();
        }
    }

    /**
     * initView
     */
    @Override
    protected void initView() {
        StateBarLayout stateBarLayout = (StateBarLayout) findViewById(R.id.select_person_bar);
        stateBarLayout.showWhiteBar();
        // initTab must run first because it looks up quarter, which the next line uses.
        initTab();
        quarter.setTextColor(OaBaseTools.getSkinColor(R.color.color_main));
        initSearch();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode================---" + requestCode);
        switch (requestCode) {
            // 10010 is the request code used by searchOnClickListener.
            case 10010:
                if (data!=null){
                    Bundle bundle =data.getExtras();
                    // The returned list replaces the selection wholesale; with null data the old
                    // selection and count stay.
                    accomplishList = new ArrayList<ProcessJobsSelectModel>();
                    accomplishList.addAll((List<ProcessJobsSelectModel>) bundle.getSerializable("accomplishList"));
				}
                numCount = accomplishList.size();
                // Rebinds the tabs and updates the count; onResume runs after this and rebuilds
                // the visible list.
                initView();
                break;
        }
    }

    private void initSearch(){
        contactSearch = (RelativeLayout) findViewById(R.id.select_search);
        contactSearch.setOnClickListener(searchClick);
    }

    /**
     * 选项卡初始化
     */
    public void initTab() {
        backFinish = (RelativeLayout) findViewById(R.id.backFinish);
        backFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        accomplish = (TextView) findViewById(R.id.accomplish);

        accomplish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With the default unActivity of 1, the finish button does nothing.
                if (unActivity != 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("selectPerson", (Serializable) accomplishList);
                    //格式化成页面需要的人员Name和Id出参
                    String selectName = "";
                    String selectId = "";
                    for (int i = 0; i < accomplishList.size(); i++) {
                        // In single-select mode each pass overwrites the strings, so only the last
                        // entry is returned, without a trailing semicolon.
                        if (selectFlg == 1) {
                            selectName = accomplishList.get(i).getRoleName();
                            selectId = accomplishList.get(i).getRoleId();
                        } else {
                            // In multi-select mode each id and name is followed by ";", e.g. ids
                            // r1 and r2 give "r1;r2;".
                            if (selectId == "") {
                                selectName = accomplishList.get(i).getRoleName() + ";";
                                selectId = accomplishList.get(i).getRoleId() + ";";
                            } else {
                                selectName = selectName + accomplishList.get(i).getRoleName() + ";";
                                selectId = selectId + accomplishList.get(i).getRoleId() + ";";
                            }
                        }

                    }
                    //出参传递
                    bundle.putString("selectShow", selectName);
                    LoggerUtil.e("------------selectShow------------" + selectName);
                    bundle.putString("selectShowId", selectId);
                    LoggerUtil.e("------------selectShowId------------" + selectId);
                    // The same id and name strings are also stored as JSON in the web data model
                    // for the web page that asked.
                    JSONObject jb = new JSONObject();
                    try {
                        jb.put("idList", selectId);
                        jb.put("nameList", selectName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String data = jb.toString();
                    if (webviewDataModel != null) {
                        webviewDataModel.setSelectData(data);
                    }
                    // The web model may be null here when the screen was opened without one.
                    bundle.putParcelable("webviewDataModel", webviewDataModel);

                    // Reusing the launching intent sends its original extras back together with
                    // the new ones.
                    Intent intent = getIntent();
                    intent.putExtras(bundle);
                    setResult(2, intent);
                    // The static callback is notified before the screen closes.
                    selectUserComCall();
                    finish();
                }
            }
        });

        numCount=accomplishList.size();
        // The current count and a closing parenthesis are appended to the string resource.
        accomplish.setText(getMessage(R.string.accomplish) + numCount + ")");

        selectOver = (TextView) findViewById(R.id.select_over);
        selectOver.setText(R.string.alreadySelect);

        addressList = (TextView) findViewById(R.id.addressList);
        addressList.setText(R.string.selectPost);

        quarter = (TextView) findViewById(R.id.quarter);
        // companyFlg is initialized to 1 and never reassigned in this class, so the else title is
        // the one set.
        if (companyFlg == 2) {
            quarter.setText(R.string.selecterPostTit);
        } else {
            quarter.setText(R.string.selecterPostTitle);
        }

        viewAllSelected = (ImageView) findViewById(R.id.viewAllSelected); // 已选择checkbox
        viewQuarter = (ImageView) findViewById(R.id.viewQuarter);

        selectOver.setOnClickListener(myTab);//已选择
        quarter.setOnClickListener(myTab);// 职位

        listView = (ListView) findViewById(R.id.processJobsList);

        // 列表触摸事件交给activity处理
        listView.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent(event);
                return false;
            }
        });

    }

    /**
     *
     * @param mId checkbox的id
     */
    private void onFocused(int mId) {

        // All tabs are reset to unfocused before the tapped one is highlighted.
        initTabState();// 初始化tab 状态

        switch (mId) {
            case R.id.quarter:
                viewQuarter.setVisibility(View.VISIBLE);
                quarter.setTextColor(OaBaseTools.getSkinColor(R.color.color_main));
                break;
            case R.id.select_over:
                viewAllSelected.setVisibility(View.VISIBLE);
                selectOver.setTextColor(OaBaseTools.getSkinColor(R.color.color_main));
                break;
            default:
                break;
        }
    }

    /**
     * onTabFocusChangeListener
     *
     */
    public class myTabClickListener implements  View.OnClickListener {

        @Override
        public void onClick(View v) {

            onFocused(v.getId());

            switch (v.getId()) {

                case R.id.quarter:
                    // 显示职位
                    if (searchType != 3) {
                        searchType = 3;
                        initQuarter();
                    }

                    break;
                case R.id.select_over:
                    // 显示已选择
                    if (searchType != 0) {
                        searchType=0;
                        accomplishPerson();
                    }

                    break;
                default:
                    break;
            }
        }
    }
    /**
     * onSearchClickListener
     *
     */
    public class searchOnClickListener implements  View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Drops rapid repeat taps so the search screen isn't opened twice.
            if (SingleClickSync.isFastDoubleClick()) {
                return;
            }
            Bundle bundle = new Bundle();
            // The search screen receives the current selection and returns its edited copy under
            // request code 10010.
            bundle.putSerializable("accomplishList", (Serializable) accomplishList);
            bundle.putInt("selectFlg",selectFlg);
            Intent intent = new Intent(ProcessJobsActivity.this, SearchJobsActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 10010);
        }
    }

    /**
     * 初始化tab 状态
     */
    private void initTabState() {

        viewAllSelected.setVisibility(View.INVISIBLE);// 已选择
        viewQuarter.setVisibility(View.INVISIBLE);

        // bar颜色
        selectOver.setTextColor(getResources().getColor(R.color.text_black));
        quarter.setTextColor(getResources().getColor(R.color.text_black));

    }
    /**
     * accomplishPerson
     */
    public void accomplishPerson(){

        // A new adapter is built on each call from the current list and count.
        accomplishAdapter = new ProcessJobsAccomplishAdapter(accomplishList,this,this,searchType,companyFlg,numCount);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping a selected entry unchecks and removes it; with 3 entries, tapping
                // position 1 leaves 2, and initTab refreshes the button to show 2.
                accomplishList.get(position).setChecked(false);
                accomplishList.remove(position);
                numCount = accomplishList.size();
                accomplishAdapter.notifyDataSetChanged();
                initTab();
            }
        });
        listView.setAdapter(accomplishAdapter);
    }

    /**
     * accomplish
     * @param accomplishNumber 人数
     */
    public void setAccomplish(int accomplishNumber){
        // This sets a fixed label rather than the string resource that initTab uses.
        accomplish.setText("完成("+accomplishNumber+")");
    }

    /**
     * initQuarter
     */
    public void initQuarter(){
        // A fresh list is made on each call, so earlier display lists are not modified.
        showPostList = new ArrayList<ProcessJobsSelectModel>();
        // Loading starts only while nothing is loaded; the list bound below holds whatever
        // postList contains at this point.
        if(postList.size() == 0){
            treeQuarter();
        }

        showPostList.addAll(postList);

        if (companyFlg == 2) {
            if (accomplishList == null || accomplishList.size() == 0 || showPostList.size() == 0) {
                for (int i = 0; i < showPostList.size(); i++) {
                    showPostList.get(i).setChecked(false);
                }

            } else {
                // Marks as checked each position whose roleId matches the roleId of any selected
                // entry, after clearing old marks.
                for (int i = 0; i < showPostList.size(); i++) {
                    showPostList.get(i).setChecked(false);
                    for (int j = 0; j < accomplishList.size(); j++) {
                        String roleId = accomplishList.get(j).getRoleId();
                        if (showPostList.get(i).getRoleId().equals(roleId)) {
                            showPostList.get(i).setChecked(true);
                        }
                    }
                }
            }
        }

        postAdapter = new ProcessJobsAdapter(selectFlg, showPostList, this, accomplishList, this,companyFlg);
        postAdapter.setCloseFlg(false);
        // Item clicks get the same accomplishList object, so picks made in the position list
        // change the selection this screen returns.
        ProcessJobClickListener listener = new ProcessJobClickListener(postAdapter,this,postId,showAllGroupFlag,otherData,companyFlg,accomplishList,selectFlg);
        listView.setOnItemClickListener(listener);
        listView.setAdapter(postAdapter);
    }

    /**
     * treeQuarter
     */
    public void treeQuarter(){
        // The first call, with postId "ROOT", loads the top level. If that result is non-empty,
        // postId becomes the first entry's roleId and a second call loads its children. That
        // result is non-ROOT, so it is appended to postList and initQuarter redraws the list.
        // postList then holds both levels.
        ProcessJobsManager processJobsManager = new ProcessJobsManager(this);
        processJobsManager.getPostList(postId,level,showAllGroupFlag,otherData,companyFlg,
        new ManagerCallback<List<ProcessJobsSelectModel>>() {
            @Override
            public void setResult(List<ProcessJobsSelectModel> result) {
                postList.addAll(result);
                if(!"ROOT".equals(postId)){
                    showPostList.addAll(postList);
                    initQuarter();
                }
                if("ROOT".equals(postId) && !postList.isEmpty()){
                    postId = postList.get(0).getRoleId();
                    // After postId leaves "ROOT", this branch never runs again, so the chain stops
                    // after two loads.
                    treeQuarter();
                }
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // onResume follows onCreate, so the first position list is built here, and the current
        // tab's list is rebuilt on every return to this screen.
        if (searchType == 0) {
            accomplishPerson();
        } else {
            initQuarter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static callback stops it from holding the caller after this screen is gone;
        // a later screen needs it set again.
        selectUserCallInterface = null;
    }



	/**
     * 选择人员接收回调函数
     */
    public static SelectUserCallInterface selectUserCallInterface;

    /**
     * 回调interface
     */
    public interface SelectUserCallInterface {
        /**
         * 回调方法
         * @param accomplishList list
         *
         */
        public void selectUserCall(List<ProcessJobsSelectModel> accomplishList);
    }

    /**
     * Passes the same list object that is also returned in the result bundle.
     */
    private void selectUserComCall(){
        if (selectUserCallInterface != null) {
            selectUserCallInterface.selectUserCall(accomplishList);
        }
    }


}
