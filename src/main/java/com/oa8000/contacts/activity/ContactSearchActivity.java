/*
 * Searches contacts as the user types, and shows saved search history while the search box is
 * empty. onCreate reads the pinned contacts from the intent and loads the history from shared
 * preferences, then initView finds the views and calls search(). search() installs the text,
 * editor and item listeners and builds the adapter, which holds the same personLists and
 * historyLists objects as this activity. Every finished text edit, and the keyboard's search key,
 * runs doContact. doContact numbers each request with searchSeq, so only the newest reply fills
 * personLists. Tapping a result saves its name to history and opens the detail screen; the top
 * list that screen returns is passed back as this activity's result.
 */
package com.oa8000.contacts.activity;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.contacts.adapter.ContactSearchAdapter;
import com.oa8000.contacts.manager.ContactManager;
import com.oa8000.contacts.model.ContactModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索
 *
 */
public class ContactSearchActivity extends OaBaseActivity {
    /**
     * Result rows, held by reference by the adapter; they are cleared in place rather than
     * reassigned, so the adapter keeps showing this same list.
     */
    private List<ContactModel> personLists;
    private EditText filterEdit;
    private TextView cancel;
    private ListView listView;
    private LinearLayout searchListLayout, delete;
    private String searchString;
    private ContactSearchAdapter contactSearchAdapter;
    //顶置
    private List<ContactModel> topLists = new ArrayList<ContactModel>();
    /**
     * History entries, also held by the adapter; entries are appended without a duplicate check.
     */
    private List<String> historyLists = new ArrayList<String>();
    /**
     * Passed unchanged as the search type to every ContactManager.contact request.
     */
    private int searchType = 1;
    private TextView historyTitle;
    /**
     * Decides whether a list position indexes historyLists (true) or personLists (false).
     */
    private boolean showHistory = true;//是否显示历史
    /**
     * Counts search requests; a reply whose number is no longer the latest is dropped in
     * doContact.
     */
    private int searchSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_search);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                //状态栏颜色透明
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            //顶置联系人
            topLists = (ArrayList<ContactModel>) getIntent().getSerializableExtra("topLists");
            //获取历史记录
            searchListLayout = (LinearLayout) findViewById(R.id.searchListLayout);
        // History is loaded before initView so that search() hands the adapter a historyLists that
        // is already filled.
        getHistoryLists(false, historyLists);
        //界面初始化
        initView();
    }


    @Override
    protected void initView() {
        //搜索框
        filterEdit = (EditText) findViewById(R.id.filter_edit);
        filterEdit.setHint(R.string.filterEdit);
        listView = (ListView) findViewById(R.id.searchPersonList);
        historyTitle = (TextView) findViewById(R.id.historyTitle);
        // The box starts empty, so the history heading starts visible.
        historyTitle.setVisibility(View.VISIBLE);
        delete = (LinearLayout) findViewById(R.id.delete);
        searchListLayout = (LinearLayout) findViewById(R.id.searchListLayout);
        //开始搜索
        search();
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setText(R.string.cancel);
        // The activity is the click listener; onClick acts only on the cancel view's id.
        cancel.setOnClickListener(this);

    }

    /**
     * 搜索数据
     */
    public void search() {
        // A new list is created here because the adapter built at the end of this method must
        // share it; the watchers below use contactSearchAdapter, so it has to exist before any
        // text change.
        personLists = new ArrayList<ContactModel>();
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit first switches to results mode; afterTextChanged switches back to
                // history if the box ends up empty.
                searchString = filterEdit.getText().toString();
                personLists.clear();
                showHistory = false;
                contactSearchAdapter.setShowHistory(false);
                historyTitle.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

                showHistory = false;
                contactSearchAdapter.setShowHistory(false);
                historyTitle.setVisibility(View.GONE);
                // An empty box hides the clear button and shows history again, but doContact still
                // runs below with the empty string.
                if (s.length() == 0) {
                    delete.setVisibility(View.GONE);
                    showHistory = true;
                    contactSearchAdapter.setShowHistory(true);
                    historyTitle.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                    personLists.clear();
                    showHistory = false;
                    contactSearchAdapter.setShowHistory(false);
                    historyTitle.setVisibility(View.GONE);
                    //所搜框删除
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignores a second tap that follows too quickly.
                            if (SingleClickSync.isFastDoubleClick()) {
                                return;
                            }
                            // Setting empty text fires this watcher again, which takes the empty
                            // branch and restores the history view.
                            filterEdit.setText("");
                        }
                    });
                }

                // Results are cleared before each request because the callback appends to
                // personLists rather than replacing it.
                personLists.clear();
                searchString = filterEdit.getText().toString();
                doContact();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                searchString = filterEdit.getText().toString();
                personLists.clear();
                personLists.clear();
                showHistory = false;
                contactSearchAdapter.setShowHistory(false);
                historyTitle.setVisibility(View.GONE);
            }
        });

        filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false lets other actions
                // keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘

                    InputMethodManager imm = (InputMethodManager) filterEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Closes the keyboard using the token of whichever view has focus.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                    //清空搜索结果
                    personLists.clear();

                    searchString = filterEdit.getText().toString();
                    // The current text is always recorded, even when empty or already present, and
                    // the whole list is saved right away.
                    historyLists.add(searchString);
                    getHistoryLists(true, historyLists);
                    //开始查询
                    doContact();
                    return true;
                }
                return false;
            }
        });
        // Built after the listeners, with the same list objects, so notifyDataSetChanged shows
        // whatever the callbacks put into them.
        contactSearchAdapter = new ContactSearchAdapter(personLists, this, this, historyLists);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }

                // In results mode the position indexes personLists; in history mode it indexes
                // historyLists.
                if (!showHistory) {
                    // Opening a contact needs this permission code; without it an alert is shown
                    // instead.
                    if (checkRank("FUNC2000107")) {
                        // The tapped contact's name becomes a history entry and is saved before
                        // the detail screen opens.
                        historyLists.add(personLists.get(position).getName());
                        getHistoryLists(true, historyLists);
                        Intent intent = new Intent(ContactSearchActivity.this, ContactDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("mId", personLists.get(position).getId());
                        bundle.putInt("deptFlg", 1);
                        LoggerUtil.e("changyonglianxiren" + personLists.get(position).getDep());
                        bundle.putSerializable("contactModel", (Serializable) personLists.get(position));
                        bundle.putSerializable("topLists", (Serializable) topLists);
                        intent.putExtras(bundle);
                        // Request code 133 is the one onActivityResult looks for.
                        startActivityForResult(intent, 133);
                    } else {
                        alert(getMessage(R.string.contractsNORank));
                    }
                } else {
                    //历史记录点击
                    String history = historyLists.get(position);
                    // Putting the entry into the box fires the text watcher, which searches for
                    // that entry.
                    filterEdit.setText(history);
                }
            }
        });
        listView.setAdapter(contactSearchAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode================---" + requestCode);
        // For 133 the returned top list replaces topLists and is set as this activity's result
        // with code 1, so the caller gets it even if the user then presses cancel.
        switch (requestCode) {
            case 133:
                topLists = (List<ContactModel>) data.getSerializableExtra("topLists");
                Bundle bundle = new Bundle();
                bundle.putSerializable("topLists", (Serializable) topLists);
                Intent mIntent = new Intent();
                mIntent.putExtras(bundle);
                //设置返回数据

                ContactSearchActivity.this.setResult(1, mIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 联系人搜索
     */
    public void doContact() {
        ContactManager contactManager = new ContactManager(this);
        // Example: typing "a" then "ab" sends request 1 then request 2; if request 1 answers last,
        // its seq 1 differs from searchSeq 2 and its data is ignored.
        final int seq = ++searchSeq;
        contactManager.contact(true, searchType, searchString, new ManagerCallback<List<ContactModel>>() {
            @Override
            public void setResult(List<ContactModel> data) {
                if (seq != searchSeq) {
                    return;
                }
                personLists.addAll(data);
                contactSearchAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 获取历史的搜索人
     */
    public void getHistoryLists(boolean flag, List<String> list) {
        // true saves the list's toString form, such as "[Li, Wang]", under "historySearchPerson";
        // false parses that form into the historyLists field, and the list argument is used only
        // when saving.
        if (flag) {
            String historyString = list.toString();
            LoggerUtil.e("historySraejkfjiassd++++" + historyString);
            SharedUtil.putString(this, "historySearchPerson", historyString);
        } else {
            String historyListsString = SharedUtil.getString(this, "historySearchPerson");
            // Parsing strips brackets and every space, then splits on commas: "[Li, Wang Fang]"
            // becomes "Li,WangFang", giving "Li" and "WangFang", so spaces inside entries are
            // lost.
            if (historyListsString != null && !"[]".equals(historyListsString)) {
                historyListsString = historyListsString.replace("[", "");
                historyListsString = historyListsString.replace("]", "");
                //去除空格
                historyListsString = historyListsString.replace(" ", "");

                LoggerUtil.e("historySraejkfjiassd+++" + historyListsString);
                String[] elems = historyListsString.split(",");
                for (int i = 0; i < elems.length; i++) {
                    historyLists.add(elems[i]);
                }
            } else {
                // Nothing stored, or an empty list stored, leaves history as a new empty list.
                historyLists = new ArrayList<String>();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Guards against a quick second tap, as elsewhere in this screen.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.cancel) {
            cancel();
        }
    }

    /*****
     * 退出事件
     *****/
    public void cancel() {
        // Finishing keeps any result set earlier in onActivityResult.
        this.finish();
    }
}
