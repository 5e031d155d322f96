package com.oa8000.estateServe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.activity.OaBaseSimpleListActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.UserUser;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.navigation.NavigationList;
import com.oa8000.component.navigation.NavigationTitleModel;
import com.oa8000.component.navigation.search.SearchModel;
import com.oa8000.component.navigation.sort.SortModel;
import com.oa8000.component.widget.RefreshListView;
import com.oa8000.estateServe.adapter.EstateServeListAdapter;
import com.oa8000.estateServe.manager.EstateServeManager;
import com.oa8000.estateServe.model.EstateServeListCountModel;
import com.oa8000.estateServe.model.EstateServeListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists repair work orders for one state code taken from the launching intent. The code sets the
 * title, the query criteria and whether the 新建 button shows.
 */
public class EstateServeActivity extends OaBaseSimpleListActivity<EstateServeListModel> {

    private boolean agent = false;//是否代报修
    private boolean isAdmin = false;//是否维修管理员
    private String state = "0";//0代表待派单
    private NavigationList navigationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent ints = getIntent();
        setContentView(R.layout.estate_serve_list);
        // Callers must pass a "state" extra: initView switches on it, and a switch on a null
        // String throws NullPointerException.
        state = ints.getStringExtra("state");
        // Only state "6" turns on agent mode. Agent mode shows the 新建 button and is sent as
        // 'agent' in every query.
        if("6".equals(state)){
            agent = true;
        }else{
            agent = false;
        }
        // initView reads agent and state, so both must be set above first.
        initView();
        getUserPermission();
    }
    /**
     * 获取用户权限
     */
    public void getUserPermission() {
        EstateServeManager estateServeManager = new EstateServeManager(this);
        estateServeManager.getUserPermission(new ManagerCallback(){
            @Override
            public void setResult(Object result) {
                try{
                    JSONObject jsonObject = new JSONObject(result.toString());
                    isAdmin = OaBaseTools.getJasonBooleanValue(jsonObject, "isAdmin");
                    LoggerUtil.e("是否是管理员-=====>"+isAdmin);

                }catch (JSONException e){
                    e.printStackTrace();
                }
                initData();
            }
        });
    }

    private class NavigationListImp implements NavigationList.NavigationListInterface{

        @Override
        public void fastSearchCall(String fastStr) {

        }

        @Override
        public void onFilterClick(JSONObject jsonFilter) {

        }

        @Override
        public void onShowDetailSearch() {

            System.out.println("高级搜索====显示");

        }

        @Override
        public void onHideDetailSearch() {

            System.out.println("高级搜索====隐藏");

        }

        @Override
        public List<SearchModel> setSearchModelList() {
            return null;
        }

        @Override
        public void navigationClick(int position, NavigationTitleModel navgationTitleModel) {
            if(SingleClickSync.isFastDoubleClick()){
                return;
            }
        }

        @Override
        public List<SortModel> setSortModelList() {
            return null;
        }

        @Override
        public void onSortClick(int index, SortModel sortModel) {

        }

        @Override
        public void onCreateClick() {
            // NavigationListLayout has already let this tap through its double-tap guard; asking
            // the guard again within the same tap would drop it.
            Intent intent = new Intent(EstateServeActivity.this,EstateServeSubmitActivity.class);
            intent.putExtra("type","new");
            startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        navigationList = new NavigationList(this
                , (RelativeLayout) findViewById(R.id.comm_simple_list)
                , (LinearLayout) findViewById(R.id.head_navigation_layout)
                , new NavigationListImp());

        isRefreshingFlg = true;

        if(agent) {
            navigationList.showNavigationRightPartText();
            navigationList.setNavigationRrghtPartTitle("新建");
        }else{
            navigationList.hiddenNavigationRightPart();
        }

        // States 4 and 5 have no case here, and any unlisted code leaves the title unset.
        switch (state){
            case "0":
                navigationList.setNavigationTitle("待派单");
                break;
            case "1":
                navigationList.setNavigationTitle("待接单");
                break;
            case "2":
                navigationList.setNavigationTitle("进行中");
                break;
            case "3":
                navigationList.setNavigationTitle("待回访");
                break;
            case "6":
                navigationList.setNavigationTitle("代报修");
                break;
            case "7":
                navigationList.setNavigationTitle("待到场");
                break;
            case "8":
                navigationList.setNavigationTitle("已完工");
                break;
            case "9":
                navigationList.setNavigationTitle("全部工单");
                break;
            default:

                break;
        }


        //是否隐藏高级搜索
        navigationList.hiddenSearch();
        navigationList.showBack(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                if(SingleClickSync.isFastDoubleClick()){
                    return;
                }
                    finish();
            }
        });

        listView = (RefreshListView) findViewById(R.id.comm_list_view);
        adapter = new EstateServeListAdapter(this, R.layout.estate_serve_list_item, pageList);

        initListView(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(SingleClickSync.isFastDoubleClick()){
                    return;
                }
                Intent intent = new Intent(EstateServeActivity.this,EstateServeDetailActivity.class);
                // pageList is indexed at position minus one, so position 0 is never treated as a
                // data row.
                intent.putExtra("repairWorkId",pageList.get(position-1).getRepairWorkId());
                // The detail screen receives the state under the key "states".
                intent.putExtra("states",state);
                intent.putExtra("agent",agent);
                intent.putExtra("isAdmin",isAdmin);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        final UserUser appUser = App.userInfo.getAppUser();
        ManagerCallback managerCallback = new ManagerCallback<EstateServeListCountModel>() {
            @Override
            public void setResult(EstateServeListCountModel result) {
                reloadData(result);
            }
        };
        String crit = "";
        // Admin criteria carry no maintainerId except for state "6". Non-admin criteria always
        // restrict to the current user's id.
        if (isAdmin){
            if("8".equals(state)){
                List<Integer> list = new ArrayList<>();
                // State "8" asks for statuses 3, 5 and 6 together, sent as the JSON text of this
                // list inside a quoted string.
                list.add(3);
                list.add(5);
                list.add(6);
                String jsonList = OaBaseTools.toJson(list);
                crit = "{'statuses':'"+jsonList+"','agent':"+agent+"}";
            }else if("9".equals(state)){
                // Concatenating null writes the text null. Here it is quoted, giving
                // {'status':'null','agent':false}, while the non-admin branches below send it
                // unquoted.
                crit = "{'status':'"+null+"','agent':"+agent+"}";
            }else if("6".equals(state)){
                String jaonstring = "{'maintainerId':'"+appUser.getUserId()+"'" +
                        ",'status':'"+null+"'," +
                        "'agent':"+agent+"}";
                crit = jaonstring;
            }else{
                // For example, state "1" gives {'status':'1','agent':false}.
                crit = "{'status':'"+state+"','agent':"+agent+"}";
            }
        }else {
        if("8".equals(state)){
            List<Integer> list = new ArrayList<>();
            list.add(3);
            list.add(5);
            list.add(6);
            String jsonList = OaBaseTools.toJson(list);
            String jaonstring = "{'maintainerId':'"+appUser.getUserId()+"'" +
                    ",'statuses':'"+jsonList+"','agent':"+agent+"}";
            crit = jaonstring;
        }
        else if("9".equals(state)){
            String jaonstring = "{'maintainerId':'"+appUser.getUserId()+"'" +
                    ",'status':"+null+",'agent':"+agent+"}";
            crit = jaonstring;
        }else if("6".equals(state)){
            String jaonstring = "{'maintainerId':'"+appUser.getUserId()+"'" +
                    ",'status':"+null+",'agent':"+agent+"}";
            crit = jaonstring;
        }else{
            // For example, state "2" and user id u1 give
            // {'maintainerId':'u1','status':'2','agent':false}.
            String jaonstring = "{'maintainerId':'"+appUser.getUserId()+"',"+
                    "'status':'"+state+"','agent':"+agent+"}";
            crit = jaonstring;
        }

    }

    new EstateServeManager(this).fetchMyRepairWorks(pageNum,crit, managerCallback);
}
    @Override
    protected void onResume() {

        super.onResume();
        // Reloads whenever the screen comes back to the front, so changes made in the detail or
        // submit screens show up. On first open the list waits for the permission reply instead.
        if (pageListModel != null) {
            initData();
        }
    }
}
