/*
 * Lets the user search for people, departments or posts by text, pick from the results and hand
 * the picks back to the calling activity. The caller's extras set the starting selection, the kind
 * of search (companyFlg) and single or multiple choice (selectFlg). Each edit of the search box,
 * and the keyboard's search key, builds searchString and calls doContact, which sends a query
 * through SelectManager. Only the newest reply is appended to personLists; searchList then builds
 * a new adapter and checks results already in accomplishList. The accomplish button returns
 * accomplishList with result code 2, and back finishes without setting a result.
 */
package com.oa8000.component.selectuser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.selectuser.adapter.SearchUserAdapter;
import com.oa8000.component.selectuser.manager.SelectManager;
import com.oa8000.component.selectuser.model.SelectModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索联系人页面
 */
public class SearchUserActivity extends OaBaseActivity {
    private EditText filterEdit;
    /**
     * Results of the latest search: created once in search(), then cleared before each query and
     * handed to every new adapter.
     */
    private List<SelectModel> personLists;
    private ListView listView;
    private TextView accomplish;
    private ImageView back;
    private LinearLayout searchListLayout;
    /**
     * Selection returned to the caller, seeded from its extras; it stays an ArrayList, so the cast
     * to Serializable in accomplish holds.
     */
    private List<SelectModel> accomplishList = new ArrayList<SelectModel>();
    private LinearLayout delete;
    /**
     * onCreate replaces this with null when the caller sends no selectUserIdList; selectDeptIdList
     * is never read from the extras, so each query sends an empty string for it.
     */
    private String selectUserIdList = "";
    private String selectDeptIdList = "";
    //搜索结果adapter
    private SearchUserAdapter searchUserAdapter;
    private int searchType = 1;
    //选择规则标识
    private int selectFlg = 1;
    //接收传参过来的变量
    private int companyFlg = 1;
    //获取搜索值
    private String searchString;
    // Sequence number of the latest search request
    private int searchSeq;


    /**
     * oncreat and get parent activity date
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no extras an empty Bundle is used, so the reads below fall back to their defaults
        // instead of failing on null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_search);

        // From API 21 on, content is laid out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        //获取Activity传过来的值
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Entries go into this activity's own list; a missing key leaves the selection empty.
        List<SelectModel> list = (List<SelectModel>) bundle.getSerializable("accomplishList");
        if (list != null) {
            accomplishList.addAll(list);
        }
        // getInt yields 0 for a missing key, which replaces the field defaults of 1. companyFlg 0
        // means the contact search, and selectFlg 0 falls to the default branch of the item click,
        // which appends like multiple choice.
        companyFlg = bundle.getInt("companyFlg");
        //选择规则标识
        selectFlg = bundle.getInt("selectFlg");

        selectUserIdList = bundle.getString("selectUserIdList");

        searchListLayout = (LinearLayout) findViewById(R.id.searchListLayout);
        initView();
    }

    /**
     * find control and do listener
     */
    @Override
    protected void initView() {
        // search() runs after filterEdit and delete are found, since its listeners use both.
        filterEdit = (EditText) findViewById(R.id.filter_edit);

        listView = (ListView) findViewById(R.id.searchPersonList);
        delete = (LinearLayout) findViewById(R.id.delete);
        searchListLayout = (LinearLayout) findViewById(R.id.searchListLayout);

        search();
        accomplish = (TextView) findViewById(R.id.accomplish);
        accomplish.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

    }

    /**
     * Incremental search
     */
    public void search() {
        // Registers both ways a query starts, text changes and the search key; personLists is
        // created here once and only cleared and refilled afterwards.
        personLists = new ArrayList<SelectModel>();

        //接收editext里的值
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                personLists.clear();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                personLists.clear();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text. Clearing the text runs this
                // method again with empty input, which hides the button and still sends a query
                // for the empty string.
                if (s.length() == 0) {
                    delete.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //优化双击
                            if (SingleClickSync.isFastDoubleClick()) {
                                return;
                            }
                            filterEdit.setText("");
                        }
                    });
                }
                // Old rows vanish as soon as the text changes; the adapter is null until the first
                // reply reaches searchList, hence the check.
                personLists.clear();
                if (searchUserAdapter != null) {
                    searchUserAdapter.notifyDataSetChanged();
                }
                String modelValue1 = filterEdit.getText().toString();
                // companyFlg 0 wraps the text in a one-element JSON array for the contact query; 1
                // and 2 send the raw text; any other value keeps the previous searchString.
                switch (companyFlg) {
                    case 0:
                    //如果是联系人选择
                    JSONObject companyJSONObject = new JSONObject();
                    try {
                        companyJSONObject.put("modelValue", modelValue1);
                        companyJSONObject.put("encodeFlg", 0);
                        companyJSONObject.put("dbName", "pinYinOrUserName");
                        companyJSONObject.put("modelType", "String");
                        companyJSONObject.put("searchMode", "like");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray companyJSONArray = new JSONArray();
                    companyJSONArray.put(companyJSONObject);
                    searchString = companyJSONArray.toString();
                    break;
                    case 1:
                        searchString = modelValue1;
                        break;
                    case 2:
                        searchString = modelValue1;
                        break;
                    default:
                        break;
                }
                // Every text change sends a request; only the response to the latest request is
                // added to personLists.
                doContact();
            }
        });

        filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key sends the contact JSON query for companyFlg 0, otherwise the raw text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    ((InputMethodManager) filterEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus()
                                            .getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    // Any companyFlg other than 0 sends the raw text here, including values that
                    // afterTextChanged leaves unchanged.
                    personLists.clear();
                    if (searchUserAdapter != null) {
                        searchUserAdapter.notifyDataSetChanged();
                    }
                    String modelValue1 = filterEdit.getText().toString();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("modelValue", modelValue1);
                        jsonObject.put("encodeFlg", 0);
                        jsonObject.put("dbName", "pinYinOrUserName");
                        jsonObject.put("modelType", "String");
                        jsonObject.put("searchMode", "like");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(jsonObject);
                    searchString = companyFlg == 0 ? jsonArray.toString() : modelValue1;
                    doContact();
                    // Returning true marks the search action as handled; other actions return
                    // false and keep their default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * add listener
     */
    public void searchList() {
        //listview点击事件监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Set again after every reply, this handler toggles the tapped result. Unchecking
            // removes each accomplishList entry with the same user id, stepping k back after a
            // removal so the next entry is not skipped: for [A(u1), B(u2), C(u1)], a tap on u1
            // leaves [B]. The remove(Object) call then drops the tapped model itself by equals.
            // Checking in single choice (1) unchecks all results and makes the tapped row the only
            // selection; 2 and any other value append it.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                LoggerUtil.e("username" + personLists.get(position).getUserName());

                int k;
                if (personLists.get(position).isChecked()) {
                    personLists.get(position).setChecked(false);
                    for (k = 0; k < accomplishList.size(); k++) {
                        if (accomplishList.get(k).getUserId()
                                .equals(personLists.get(position).getUserId())) {
                            accomplishList.remove(k--);
                        }
                    }
                    accomplishList.remove(personLists.get(position));
                } else {
                    switch (selectFlg) {
                        case 1:
                            for (int i = 0; i < personLists.size(); i++) {
                                personLists.get(i).setChecked(false);
                            }
                            personLists.get(position).setChecked(true);
                            accomplishList.clear();
                            accomplishList.add(personLists.get(position));
                            break;
                        case 2:
                            personLists.get(position).setChecked(true);
                            accomplishList.add(personLists.get(position));
                            break;
                        default:
                            personLists.get(position).setChecked(true);
                            accomplishList.add(personLists.get(position));
                    }
                }

                searchUserAdapter.notifyDataSetChanged();
            }
        });
        //判断弹框之前是否显示
        int j;
        // Results already selected are checked by matching user id, so a person picked earlier
        // shows as checked in new results; with an empty selection every result is unchecked.
        if (accomplishList != null && accomplishList.size() != 0) {
            if (personLists.size() != 0) {
                for (int i = 0; i < accomplishList.size(); i++)
                    for (j = 0; j < personLists.size(); j++) {
                        String userId = accomplishList.get(i).getUserId();
                        if (personLists.get(j).getUserId()
                                .equals(userId)) {
                            personLists.get(j).setChecked(true);
                        }
                    }
            }
        } else {
            for (int i = 0; i < personLists.size(); i++) {
                personLists.get(i).setChecked(false);
            }
        }

        // A new adapter is built on every reply, over the same personLists and accomplishList
        // instances.
        searchUserAdapter = new SearchUserAdapter(personLists,
                SearchUserActivity.this, accomplishList, selectFlg);
        listView.setAdapter(searchUserAdapter);
    }

    /**
     * 对相关数据进行模糊查询，结果通过setResult返回
     */
    public void doContact() {
        // Each call takes a new sequence number that its callback keeps, and a reply whose number
        // is no longer the latest is dropped. Example: typing "a" then "ab" sends requests 1 and
        // 2, and a late reply to request 1 adds nothing. A companyFlg outside 0 to 2 sends no
        // request but still raises the number, so replies still pending are discarded.
        final int seq = ++searchSeq;
        // The branches differ only in the SelectManager query: users by search model for 0,
        // departments by name for 1, posts by name for 2.
        switch (companyFlg) {
            case 0:
                SelectManager contactSearchManager = new SelectManager(SearchUserActivity.this);
                contactSearchManager.getUserListBySearchModel(searchString, selectUserIdList, selectDeptIdList, "", new ManagerCallback<List<SelectModel>>() {
                    @Override
                    public void setResult(List<SelectModel> result) {
                        if (seq != searchSeq) {
                            return;
                        }
                        // Results are appended to the list the text change has just cleared, so
                        // only this reply's rows are shown.
                        personLists.addAll(result);
                        //模糊搜索方法
                        searchList();
                    }
                });
                break;
            case 1:
                SelectManager departmentSearchManager = new SelectManager(SearchUserActivity.this);
                departmentSearchManager.getDeptListByName(searchString, selectDeptIdList, "", new ManagerCallback<List<SelectModel>>() {
                    @Override
                    public void setResult(List<SelectModel> result) {
                        if (seq != searchSeq) {
                            return;
                        }
                        personLists.addAll(result);
                        //模糊搜索方法
                        searchList();
                    }
                });
                break;
            case 2:
                SelectManager postSearchManager = new SelectManager(SearchUserActivity.this);
                postSearchManager.getPostListByName(searchString, "", new ManagerCallback<List<SelectModel>>() {
                    @Override
                    public void setResult(List<SelectModel> result) {
                        if (seq != searchSeq) {
                            return;
                        }
                        personLists.addAll(result);
                        //模糊搜索方法
                        searchList();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 实现view.OnClickListener中的onClick方法
     *
     * @param view 按钮点击时的view对象
     */
    @Override
    public void onClick(View view) {
        //优化双击
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        //当点击的按钮为返回键时，则关闭当前intent
        int id = view.getId();
        // Fast repeat taps are ignored before the view is identified; only the accomplish and back
        // ids are acted on.
        if (id == R.id.accomplish) {
            accomplish();
        } else if (id == R.id.back) {
            cancel();
        }

    }

    /**
     * 点击图标或者内容关闭activity
     */
    public void cancel() {
        // Finishing without setResult gives the caller RESULT_CANCELED and no extras from this
        // screen.
        finish();
    }

    /**
     * Puts the current selection into the launching intent under the key onCreate read from,
     * returns it with result code 2, and closes.
     */
    public void accomplish() {

        Bundle bundle = new Bundle();
        bundle.putSerializable("accomplishList", (Serializable) accomplishList);
        Intent intent = getIntent();
        intent.putExtras(bundle);
        SearchUserActivity.this.setResult(2, intent);
        finish();
    }
}
