/*
 * Fills a chat contact list from the contact model cached in UserCache, either grouped by
 * department or sorted by pinyin with a side index bar. The constructor stores its references and
 * calls init, which binds the widgets, adds a floating letter TextView to the WindowManager,
 * attaches the scroll and search listeners, and starts ShortUITask. refreshDivideList clears the
 * search, switches the mode and runs a fresh task. The task's onPostExecute rebuilds contactlist
 * and the adapter. The shared array backs the sticky header shown while scrolling, and search
 * swaps only the adapter's data. removeView detaches the overlay added in init.
 */
package com.oa8000.chat.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.cache.UserCache;
import com.oa8000.chat.activity.ChatMainActivity;
import com.oa8000.chat.adapter.ChatUserAdapter;
import com.oa8000.contacts.manager.ContactManager;
import com.oa8000.contacts.model.ContactModel;
import com.oa8000.util.PinyinComparator;
import com.oa8000.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChatUserListView extends ChatUserListViewParent {

    /**
     * 部门和组织父布局
     */
    private LinearLayout contentLayoutUser;
    /**
     * 展示用户列表
     */
    public ListView listView;

    private ChatMainActivity chatMain;
    private TextView title;
    /**
     * 中间的联系人侧边栏显示
     */
    public SideBar indexBar;
    private TextView mDialogText;
    private LinearLayout titleLayout;
    /**
     * 搜索文字框
     */
    public EditText edtSearch;

    private WindowManager mWindowManager;
    /**
     * 是否是部门
     */
    private boolean isDeptFlg;

    private boolean isSearchFlg;

    /**
     * activity
     */
    private Activity activity = null;

    /**
     * The full contact list that search filters. It is replaced only when UserCache holds a model,
     * and in pinyin mode it is sorted in place, so later filtering sees pinyin order.
     */
    private LinkedList<ContactModel> contactlist = new LinkedList<ContactModel>();

    /**
     * Passed unchanged to every adapter created here.
     */
    public int currentPosition = -1;

    /**
     * 联系人
     */
    private ContactModel[] array;
    private ChatUserAdapter chatUserAdapter;

    /**
     * 潜入到外层的布局（progressBar）
     */
    private LinearLayout progressBarLayout;


    private String mCurrentName = "";

    /**
     * A new task is created for each run because an AsyncTask instance can execute only once.
     */
    private ShortUITask msgTask = null;


    /**
     * 构造函数
     * @param activity          Activity
     * @param isDeptFlg         boolean
     */
    public ChatUserListView(LinearLayout contentLayoutUser,ChatMainActivity chatMain,
                            Activity activity, boolean isDeptFlg) {
        this.contentLayoutUser = contentLayoutUser;
        this.chatMain = chatMain;
        this.activity = activity;
        this.isDeptFlg = isDeptFlg;
        // Must be set before init runs, because init adds the overlay view through it.
        mWindowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        init();
    }

    @Override
    public void refreshDivideList(boolean isDeptFlg, LinearLayout progressBarLayout) {
        //至该界面进行刷新初始化
        this.progressBarLayout = progressBarLayout;

        // If the field held text, clearing it fires SearchTextWatcher, so search() runs with the
        // previous isDeptFlg before the task rebuilds the list in the new mode.
        edtSearch.setText("");
        this.isDeptFlg = isDeptFlg;
        if(isDeptFlg){
            indexBar.setVisibility(View.GONE);
        }else{
            indexBar.setVisibility(View.VISIBLE);
        }

        msgTask = new ShortUITask();
        msgTask.execute();
    }

    /**
     * 初始化
     */
    public void init() {
        titleLayout = (LinearLayout) contentLayoutUser.findViewById(R.id.title_layout);
        title = (TextView) contentLayoutUser.findViewById(R.id.title);

        listView = (ListView) contentLayoutUser.findViewById(R.id.chat_user_listView);
        listView.setOnScrollListener(new ChatListViewOnScrollListener());

        indexBar = (SideBar) contentLayoutUser.findViewById(R.id.sideBar);
        // The index bar is sized from the active height. For a height of 1080, scale is 40 and the
        // item height is 1080 minus dip2px(185).
        int scale = Util.getActiveHeight(activity, true) / 27;
        int bottomMargins = Util.getActiveHeight(activity, true) - Util.dip2px(activity, 145+scale);
        indexBar.setItemHeight(bottomMargins);
        indexBar.setListView(listView);
        indexBar.setScale(Util.getActiveHeight(activity, true));

        mDialogText = (TextView)LayoutInflater.from(activity).
                inflate(R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);

        // A wrap-content application window that cannot be touched or focused, so touches pass
        // through to the list beneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Stays attached until removeView runs, and each init call adds it once.
        mWindowManager.addView(mDialogText, lp);
        indexBar.setTextView(mDialogText);
        indexBar.postInvalidate();

        edtSearch = (EditText) contentLayoutUser.findViewById(R.id.searchInput);
        edtSearch.setVisibility(View.VISIBLE);
        edtSearch.addTextChangedListener(new SearchTextWatcher());

        if(isDeptFlg){
            indexBar.setVisibility(View.GONE);
        }else{
            indexBar.setVisibility(View.VISIBLE);
        }

        // No adapter is set on the list until this task's onPostExecute runs.
        msgTask = new ShortUITask();
        msgTask.execute();
    }

    /**
     * 往通讯录列表添加2个初始化对象，群组和讨论组
     */
    private void addInitListDate(){
        //加入群组
        ContactModel contactModel1 = new ContactModel();
        contactModel1.setId("group_chat");
        contactModel1.setName(activity.getResources().getString(R.string.chatGroup));
        contactModel1.setDeptId("group_chat");
        //加入讨论组
        ContactModel contactModel2 = new ContactModel();
        contactModel2.setId("discuss_group_chat");
        contactModel2.setName(activity.getResources().getString(R.string.chatDiscussionGroup));
        contactModel2.setDeptId("discuss_group_chat");
        // contains depends on ContactModel.equals, so the two entries are skipped only when equals
        // matches an existing entry.
        if(!contactlist.contains(contactModel1)){
            contactlist.add(contactModel1);
        }
        if(!contactlist.contains(contactModel2)){
            contactlist.add(contactModel2);
        }
    }

    /**
     * 按部门分组排列联系人
     */
    private void sortByDept(){
        // LinkedHashMap keeps departments in the order first seen, and contacts keep their order
        // within each department. For departments A, B, A the result is A, A, B. A null department
        // is a valid key.
        LinkedHashMap<String,List<ContactModel>> deptMap = new LinkedHashMap<String, List<ContactModel>>();

        for(ContactModel contact:contactlist){
            List<ContactModel> contactList = deptMap.get(contact.getDep());

            if(contactList==null){
                contactList = new ArrayList<ContactModel>();
                deptMap.put(contact.getDep(),contactList);
            }
            contactList.add(contact);
        }

        List<ContactModel> sortList = new ArrayList<ContactModel>();
        for(Map.Entry<String,List<ContactModel>> entry:deptMap.entrySet()){
            sortList.addAll(entry.getValue());
        }
        // toArray fills the presized array, and array then holds the department order used by the
        // scroll header.
        array = new ContactModel[sortList.size()];
        array = sortList.toArray(array);
    }


    private class ShortUITask extends AsyncTask<String, String, String>{

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // The people are those of the contact list that the login cached.
            if(UserCache.getContactModel() != null){
                contactlist.clear();
                contactlist.addAll(new ContactManager(activity).contactHandle(UserCache.getContactModel()));
            }

            if(isDeptFlg){
                getDeptList();
            }else{
                Collections.sort(contactlist,new PinyinComparator());
                array = new ContactModel[contactlist.size()];
                array = contactlist.toArray(array);
                // A new adapter replaces the old one on each run, and chatMain receives its
                // callbacks.
                chatUserAdapter = new ChatUserAdapter(activity,chatMain,
                        array,currentPosition,isDeptFlg);
                listView.setAdapter(chatUserAdapter);
                chatUserAdapter.setChatUserAdapterInterface(chatMain);
                chatUserAdapter.notifyDataSetChanged();
                //进度条去除
                if(progressBarLayout != null){
                    progressBarLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 删除Windows管理中的view
     */
    @Override
    public void removeView(){
        if(mWindowManager != null){
            mWindowManager.removeView(mDialogText);
        }
    }

    /**
     * 按输入搜索条件显示对应的搜索结果。
     */
    private void search() {
        // Whitespace-only input counts as empty and restores the full list.
        if (edtSearch.getText().toString().trim().length() == 0) {
            isSearchFlg = false;
            if(isDeptFlg){
                // Department mode rebuilds array and a new adapter. The pinyin branch keeps the
                // existing adapter and only resets its data.
                getDeptList();
            }else{

                Collections.sort(contactlist,new PinyinComparator());

                ContactModel[] mContactAll = new ContactModel[contactlist.size()];
                mContactAll = contactlist.toArray(mContactAll);

                // The adapter is null if text changes before the first task has finished.
                if(chatUserAdapter != null){
                    chatUserAdapter.setDataList(mContactAll);
                    chatUserAdapter.setShowClass(true);
                    chatUserAdapter.notifyDataSetChanged();
                }
            }

        } else {
            // Setting this stops the scroll header, because the filtered rows no longer line up
            // with array.
            isSearchFlg = true;
            ContactModel[] mContactSearch;
            List<ContactModel> contactCur = new ArrayList<ContactModel>();
            for(int i=0;i<contactlist.size();i++){
                // A case-sensitive substring match on the trimmed query. For example, "Li" matches
                // "Lily" and "Oliver" but not "lily".
                if(contactlist.get(i).getName().contains(edtSearch.getText().toString().trim())){
                    contactCur.add(contactlist.get(i));
                }
            }
            Collections.sort(contactCur,new PinyinComparator());
            mContactSearch = contactCur.toArray(new ContactModel[contactCur.size()]);
            // Results use setShowClass(false), and the empty-query path sets it back to true.
            chatUserAdapter.setShowClass(false);
            chatUserAdapter.setDataList(mContactSearch);
            chatUserAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 按部门显示列表
     */
    private void getDeptList(){

        // Refreshes array before the adapter is built from it.
        sortByDept();

        chatUserAdapter = new ChatUserAdapter(activity,chatMain,
                array,currentPosition,isDeptFlg);
        listView.setAdapter(chatUserAdapter);
        chatUserAdapter.setChatUserAdapterInterface(chatMain);
        chatUserAdapter.setShowClass(true);
        chatUserAdapter.notifyDataSetChanged();
        //进度条去除
        if(progressBarLayout != null){
            progressBarLayout.setVisibility(View.GONE);
        }
    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
            // Runs a full search on every text change, including changes made by setText.
            search();
        }
    }

    /**
     * listView滑动对应方法
     */
    private class ChatListViewOnScrollListener implements AbsListView.OnScrollListener {
        // 上一次第一个可见的item position
        private int lastFirstVisibleItem = -1;


        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // array is null until the first task completes, and the header stays hidden while it
            // is null or empty.
            if (array != null && array.length != 0) {

                // At the top of the list (positions 0 and 1) the header is hidden.
                if (firstVisibleItem == 0 || firstVisibleItem == 1) {
                    titleLayout.setVisibility(View.GONE);
                }

                // 获得第一个可见的item position
                if (firstVisibleItem != 0 && firstVisibleItem != 1) {
                    // 与上一个item position不同时(通过第一个可见的item position来判断是否变化)
                    if (firstVisibleItem != lastFirstVisibleItem && !isSearchFlg) {

                        // Assumes list positions index array directly, which holds only outside
                        // search mode.
                        ContactModel contactModel = array[firstVisibleItem];
                        ViewGroup.MarginLayoutParams topMargins = (ViewGroup.MarginLayoutParams) titleLayout
                                .getLayoutParams();
                        topMargins.topMargin = 0;

                        // 可见
                        titleLayout.setVisibility(View.VISIBLE);

                        titleLayout.setLayoutParams(topMargins);

                        // Department mode shows the department name; otherwise the header shows
                        // the contact's pinyin value.
                        if(isDeptFlg){

                            if(contactModel.getDep() == null){
                                title.setText("");
                            }else{
                                title.setText(contactModel.getDep()+"");
                            }

                        }else{
                            if(contactModel.getmPy() == null){
                                title.setText("");
                            }else{
                                title.setText(contactModel.getmPy()+"");
                            }
                        }

                    }
                }

            } else {
                // 若无数据，则隐藏标题
                titleLayout.setVisibility(View.GONE);
            }

            // Updated on every call, even when there is no data, so the next change is detected
            // against the latest position.
            lastFirstVisibleItem = firstVisibleItem;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    }

}
