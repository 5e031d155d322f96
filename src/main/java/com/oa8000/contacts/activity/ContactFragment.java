/*
 * Shows the contacts screen as four tabs (everyone, same department, subordinates, department
 * tree) that share one ListView, driven by the numeric searchType. Tabs 1–3 load ContactModel
 * lists through ContactManager callbacks and rebuild the list in initPersonAll; tab 4 loads a
 * DeptContactShowModel tree through treeList and initDatas. Tabs switch by tapping the headers or
 * by a horizontal fling on the list. A small list of frequent contacts (topLists) is fetched on
 * the first resume. It is also replaced from the search and detail screens through
 * onActivityResult with request code 133. setContactMsg needs onCreateView to have run first,
 * because it touches addressList.
 */
package com.oa8000.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.common.UserInfo;
import com.oa8000.base.fragment.OaBaseListFragment;
import com.oa8000.base.manager.ContactDbManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.chat.activity.ChatGroupUserActivity;
import com.oa8000.chat.activity.ChatTalkActivity;
import com.oa8000.chat.model.ChatNewItemModel;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.contacts.adapter.ContactPersonAdapter;
import com.oa8000.contacts.adapter.VariousDeptAdapter;
import com.oa8000.contacts.manager.ContactManager;
import com.oa8000.contacts.model.ContactModel;
import com.oa8000.contacts.model.DeptContactShowModel;
import com.oa8000.msg.activity.MsgContactActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

public class ContactFragment extends OaBaseListFragment {

    /**
     * Holds the inflated root only weakly, so onCreateView can reuse the same view tree while it
     * is still alive and inflate a new one once it has been collected.
     */
    protected WeakReference<View> mRootView;
    private NavigationDetail addressList;
    private TextView navigationPersonAll;
    private TextView navigationSameDept;
    private TextView navigationBranch;
    private TextView navigationVarious;
    private ImageView navigationPersonViewAll;
    private ImageView navigationViewSameDept;
    private ImageView navigationViewBranch;
    private ImageView navigationViewVarious;
    private ListView listView;
    private ListView variousListView;
    private Map<Integer, List<ContactModel>> listViewMap;
    /**
     * The rows currently bound to contactPersonAdapter; rebuilt as a new list on each
     * initPersonAll, so item positions from the adapter index into this list.
     */
    private List<ContactModel> showPersonList;
    private ContactPersonAdapter contactPersonAdapter;
    private VariousDeptAdapter variousDeptAdapter;
    private RelativeLayout contactSearch;
    protected UserInfo userInfo = App.userInfo;
    /**
     * Set when the server returned nothing for the same-department or subordinate tab; it stops
     * initPersonAll from refetching an empty tab in a loop.
     */
    private boolean noBody = false;
    /**
     * Frequent contacts shown above everyone else on tab 1; it is passed to the search, detail and
     * tree screens, which may send back a replacement.
     */
    private List<ContactModel> topLists = new ArrayList<ContactModel>();
    private List<ContactModel> topPersonLists;
    private List<ContactModel> personLists = new ArrayList<ContactModel>();
    private List<ContactModel> sameDeptLists = new ArrayList<ContactModel>();
    private List<ContactModel> branchLists = new ArrayList<ContactModel>();
    /**
     * True only between a fresh inflate and the next onResume, so the frequent-contact fetch runs
     * once per new view.
     */
    private boolean isFirstFlg = false;
    /**
     * Department tree rows as loaded; showVariousList is the copy actually bound to
     * variousDeptAdapter.
     */
    private List<DeptContactShowModel> showList = new LinkedList<DeptContactShowModel>();
    /**
     * Marks that treeList has delivered a result, so initDatas does not fetch again just because
     * the tree came back empty.
     */
    private boolean haveGetDeptManager = false;
    private List<DeptContactShowModel> showVariousList = new LinkedList<DeptContactShowModel>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Active tab: 1 everyone, 2 same department, 3 subordinates, 4 department tree; the fling
     * handler keeps it within 1 to 4.
     */
    private int searchType = 1;
    private SideBar sideBar;
    /**
     * Passed to ContactManager.contact as its first argument on each fetch; set to true before
     * refreshes and before lazy tab loads.
     */
    private boolean refreash = false;
    private String querryContent = "";
    private Boolean configNavigation;
    private myTabClickListener myTab = new myTabClickListener();
    private searchOnClickListener searchClick = new searchOnClickListener();
    private ContactDbManager contactDbManager = new ContactDbManager(getActivity());
    private GestureDetector mDetector;
    /**
     * Minimum horizontal travel, in pixels, that a fling needs before it counts as a tab swipe.
     */
    private static final int MIN_MOVE = 300;
    private MyGestureListener mgListener;
    private View chatLayout;
    private TextView groupChat;
    private TextView discussGroupChat;
    /**
     * pageFlg 0表示 是 “通讯录” ，1表示“聊天”
     */
    private int pageFlg = 0;

    /**
     * Must be called after onCreateView, since addressList is only assigned in initTab; false
     * hides the navigation bar.
     */
    public void setContactMsg(boolean configNavigation) {
        this.configNavigation = configNavigation;
        if (!configNavigation) {
            addressList.setVisibility(View.GONE);
        }

    }

    /**
     * Reuses the cached root when possible, so the tab data and list state survive the fragment's
     * view being rebuilt.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mRootView == null || mRootView.get() == null) {
            isFirstFlg = true;
            View view = inflater.inflate(R.layout.contact_main, container, false);
            mgListener = new MyGestureListener();
            mDetector = new GestureDetector(getContext(), mgListener);
            initView(view);
            mRootView = new WeakReference<View>(view);
        } else {
            // A cached view may still be attached to its former container; it is detached here
            // because Android refuses to add a view that already has a parent.
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
        }
        return mRootView.get();
    }


    /**
     * Setup is delegated to initTab; subclasses overriding this must still call it or the tabs,
     * list and side bar stay null.
     */
    protected void initView(View view) {
        initTab(view);
    }

    /**
     * Adds the group-chat and discussion-group entries as a list header; both open
     * ChatGroupUserActivity with request code 101 and differ only in the "type" extra.
     */
    private void initChat() {
        chatLayout = LayoutInflater.from(activity).inflate(R.layout.contact_chat_grout, null);
        listView.addHeaderView(chatLayout);
        groupChat = (TextView) chatLayout.findViewById(R.id.group_chat);
        discussGroupChat = (TextView) chatLayout.findViewById(R.id.discuss_group_chat);
        groupChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                /**
                 * 普通群聊
                 */
                Intent intent = new Intent(activity, ChatGroupUserActivity.class);
                intent.putExtra("type", "group");
                startActivityForResult(intent, 101);
                activity.startRightToLeftAnim();
            }
        });
        discussGroupChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                /**
                 * 讨论组
                 */
                Intent intent = new Intent(activity, ChatGroupUserActivity.class);
                intent.putExtra("type", "team");
                startActivityForResult(intent, 101);
                activity.startRightToLeftAnim();
            }
        });
    }

    /**
     * 1 makes row taps open a chat instead of the contact detail screen (see itemClick).
     */
    public void setPageFlg(int pageFlg) {
        this.pageFlg = pageFlg;
    }

    /**
     * Adds or removes the chat header only when needed, by testing whether the list currently
     * contains the header's chat_layout view; it does nothing if initChat has not run.
     */
    private void showChatLayout(boolean flg) {
        if (listView == null || chatLayout == null) {
            return;
        }
        if (flg) {
            if (listView.findViewById(R.id.chat_layout) != chatLayout.findViewById(R.id.chat_layout)) {
                listView.addHeaderView(chatLayout);
            }
        } else {
            if (listView.findViewById(R.id.chat_layout) == chatLayout.findViewById(R.id.chat_layout)) {
                listView.removeHeaderView(chatLayout);
            }
        }
    }

    /**
     * Feeds list touches to the gesture detector, so MyGestureListener can turn horizontal flings
     * into tab changes.
     */
    public boolean onTouchEvent(MotionEvent event) {

        return mDetector.onTouchEvent(event);
    }

    /**
     * 初始化表格
     *
     * @param view 本页
     */
    private void initTab(View view) {
        addressList = (NavigationDetail) view.findViewById(R.id.addressList);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh reloads the user image cache and then empties and refetches only the
        // active tab's data. The spinner is stopped by the fetch callbacks, or directly when
        // searchType is outside 1 to 4.
        swipeRefreshLayout.setOnRefreshListener(new
                                                        SwipeRefreshLayout.OnRefreshListener() {
                                                            @Override
                                                            public void onRefresh() {
                                                                noBody = false;
                                                                refreash = true;
                                                                /**
                                                                 * 用户图片下载更新缓存
                                                                 */
                                                                OaBaseManager bm = new OaBaseManager(getContext());
                                                                bm.reloadUserImgCache();
                                                                // Tab 1 refreshes through topContact, which reloads
                                                                // the frequent contacts and then chains into
                                                                // doContact for the full list.
                                                                if (searchType == 1) {
                                                                    topLists = new ArrayList<ContactModel>();
                                                                    showPersonList = new ArrayList<ContactModel>();
                                                                    personLists = new ArrayList<ContactModel>();
                                                                    topContact();
                                                                } else if (searchType == 2) {
                                                                    sameDeptLists = new ArrayList<ContactModel>();
                                                                    showPersonList = new ArrayList<ContactModel>();
                                                                    doContact();
                                                                } else if (searchType == 3) {
                                                                    branchLists = new ArrayList<ContactModel>();
                                                                    showPersonList = new ArrayList<ContactModel>();
                                                                    doContact();
                                                                } else if (searchType == 4) {
                                                                    // Fresh empty lists for tab 4 mean showList.size()
                                                                    // is 0 again, so the tree is rebuilt from the
                                                                    // treeList result alone.
                                                                    showVariousList = new ArrayList<DeptContactShowModel>();
                                                                    showList = new ArrayList<DeptContactShowModel>();
                                                                    treeList();
                                                                } else {
                                                                    swipeRefreshLayout.setRefreshing(false);
                                                                }


                                                            }
                                                        });
        addressList.showNavigationRightPart();

        addressList.showNavigationRightImg();
        addressList.setNavigationRightImg(R.drawable.white_search);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(addressList.getLayoutParams());
        int paddingTop = 0, paddingBottom = 0;
        if (Build.VERSION.SDK_INT >= 21) {
            paddingTop = 54;
            paddingBottom = 0;
            layoutParams.setMargins(0, paddingTop, 0, paddingBottom);
        } else {
            paddingTop = 0;
            paddingBottom = 0;
            layoutParams.setMargins(0, paddingTop, 0, paddingBottom);
        }

        // The search icon opens ContactSearchActivity with the current frequent contacts; its
        // result comes back under request code 133, the same as the detail screen.
        addressList.setOnRightClickInterface(new NavigationDetail.OnRightPartClickInterface() {
            @Override
            public void onRightClick() {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ContactSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("topLists", (Serializable) topLists);
                intent.putExtras(bundle);

                startActivityForResult(intent, 133);
                System.out.println("111111");
            }
        });

        addressList.setNavigationTitle(getMessage(R.string.addressList));
        addressList.hiddenNavigationLeftPart();

        navigationPersonAll = (TextView) view.findViewById(R.id.allOfPeople);
        navigationPersonAll.setText(R.string.allOfPeople);
        navigationSameDept = (TextView) view.findViewById(R.id.theSamePart);
        navigationSameDept.setText(R.string.theSamePart);
        navigationBranch = (TextView) view.findViewById(R.id.underPart);
        navigationBranch.setText(R.string.underPart);
        navigationVarious = (TextView) view.findViewById(R.id.everyPart);
        navigationVarious.setText(R.string.everyPart);
        navigationPersonViewAll = (ImageView) view.findViewById(R.id.viewAllOfPeople);
        navigationViewSameDept = (ImageView) view.findViewById(R.id.viewTheSamePart);
        navigationViewBranch = (ImageView) view.findViewById(R.id.viewUnderPart);
        navigationViewVarious = (ImageView) view.findViewById(R.id.viewEveryPart);

        navigationPersonAll.setOnClickListener(myTab);
        navigationSameDept.setOnClickListener(myTab);
        navigationBranch.setOnClickListener(myTab);
        navigationVarious.setOnClickListener(myTab);

        listView = (ListView) view.findViewById(R.id.people_list);
        // Returning false after forwarding the event leaves normal list scrolling and item clicks
        // working while flings are still detected.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent(event);
                return false;
            }
        });
        sideBar = (SideBar) view.findViewById(R.id.sideBar);


    }

    /**
     * Resets every tab to its unselected look, then marks the one whose view id matches; an
     * unknown id leaves all four unselected.
     */
    private void onFocused(int id) {
        initTabState();
        switch (id) {
            case R.id.allOfPeople:
                navigationPersonViewAll.setVisibility(View.VISIBLE);
                navigationPersonAll.setTextColor(SkinCompatResources.getInstance().getColor(R.color.color_main));
                break;
            case R.id.theSamePart:
                navigationViewSameDept.setVisibility(View.VISIBLE);
                navigationSameDept.setTextColor(SkinCompatResources.getInstance().getColor(R.color.color_main));
                break;
            case R.id.underPart:
                navigationViewBranch.setVisibility(View.VISIBLE);
                navigationBranch.setTextColor(SkinCompatResources.getInstance().getColor(R.color.color_main));
                break;
            case R.id.everyPart:
                navigationViewVarious.setVisibility(View.VISIBLE);
                navigationVarious.setTextColor(SkinCompatResources.getInstance().getColor(R.color.color_main));
                break;
        }
    }

    /**
     * Hides every tab's underline image and sets every label to plain black, giving onFocused a
     * known base state.
     */
    private void initTabState() {
        navigationPersonViewAll.setVisibility(View.INVISIBLE);
        navigationViewSameDept.setVisibility(View.INVISIBLE);
        navigationViewBranch.setVisibility(View.INVISIBLE);
        navigationViewVarious.setVisibility(View.INVISIBLE);

        navigationPersonAll.setTextColor(getResources().getColor(R.color.text_black));
        navigationSameDept.setTextColor(getResources().getColor(R.color.text_black));
        navigationBranch.setTextColor(getResources().getColor(R.color.text_black));
        navigationVarious.setTextColor(getResources().getColor(R.color.text_black));
    }

    /**
     * Rebuilds the list for tabs 1–3 from cached data and shows the side bar and chat header only
     * on tab 1. An empty tab 2 or 3 triggers doContact, whose callback calls back here once data
     * or noBody is set.
     */
    public void initPersonAll() {
        isFirstFlg = false;
        if (searchType == 1) {
            sideBar.setVisibility(View.VISIBLE);
            showChatLayout(true);
        } else {
            sideBar.setVisibility(View.GONE);
            showChatLayout(false);
        }
        // A new list is made every time, so the adapter created below never shares rows with an
        // earlier adapter.
        showPersonList = new ArrayList<ContactModel>();

        // For searchType 4 no case matches and the list stays empty; tab 4 is drawn by initDatas
        // instead.
        switch (searchType) {
            case 1:
                showPersonList.addAll(0, topLists);
                showPersonList.addAll(personLists);
                break;
            case 2:
                // Example: first visit to tab 2 gives an empty sameDeptLists and noBody false, so
                // doContact runs. If the server returns no rows, noBody becomes true and the next
                // pass through here shows the empty list instead of fetching again.
                if (sameDeptLists.size() == 0 && !noBody) {
                    refreash = true;
                    doContact();
                } else {
                    showPersonList.addAll(sameDeptLists);
                }
                break;

            case 3:
                if (branchLists.size() == 0 && !noBody) {
                    refreash = true;
                    doContact();
                } else {
                    showPersonList.addAll(branchLists);
                }
                break;
        }

        // Side-bar letters jump to the first row whose section matches that letter; -1 from the
        // adapter means no row has it, so the list does not move.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置  
                int position = contactPersonAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });

        // The adapter also receives topLists and this fragment, and is recreated on every call
        // rather than updated in place.
        contactPersonAdapter = new ContactPersonAdapter(showPersonList, getContext(), searchType, topLists, this);
        listView.setAdapter(contactPersonAdapter);
    }

    /**
     * 转向聊天界面
     *
     * @param position
     */
    private void goChat(int position) {
        ChatNewItemModel item = new ChatNewItemModel();
        // The chat id is the signed-in user's id followed directly by the contact's id, so each
        // user–contact pair maps to one conversation id.
        item.setId(userInfo.getAppUser().getUserId() + showPersonList.get(position).getId());
        item.setSenderId(showPersonList.get(position).getId());
        item.setSenderName(showPersonList.get(position).getName());
        Intent it = new Intent();
        it.setClass(getActivity(), ChatTalkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatNewItem", item);
        bundle.putString("activityType", "MsgContactActivity");
        bundle.putInt("groupType", 2);
        bundle.putBoolean("isContactSkipFlg", true);
        it.putExtra("bundle", bundle);
        ((MsgContactActivity) getActivity()).startActivityRightToLeftAnim(it);
    }

    /**
     * Tapping a header highlights it at once, but reloads only when the tab really changes; tab 4
     * goes through initDatas, the others through initPersonAll.
     */
    public class myTabClickListener implements View.OnClickListener {

        public void onClick(View v) {
            if (SingleClickSync.isFastDoubleClick()) {//快速双击判断标志
                return;
            }
            // Highlighting runs before the type check, so tapping the active tab only re-applies
            // its style.
            onFocused(v.getId());
            switch (v.getId()) {
                case R.id.allOfPeople:
                    if (searchType != 1) {
                        noBody = false;
                        searchType = 1;
                        initPersonAll();
                    }
                    break;
                case R.id.theSamePart:
                    if (searchType != 2) {
                        noBody = false;
                        searchType = 2;
                        initPersonAll();
                    }
                    break;
                case R.id.underPart:
                    if (searchType != 3) {
                        noBody = false;
                        searchType = 3;
                        initPersonAll();
                    }
                    break;
                case R.id.everyPart:
                    if (searchType != 4) {
                        noBody = false;
                        searchType = 4;
                        initDatas();
                    }
                    break;
            }
        }
    }

    /**
     * 条目点击：聊天页面转向聊天，否则跳转到联系人详情
     *
     * @param position 点击的位置
     */
    public void itemClick(int position) {
        // Chat mode (pageFlg 1) opens a chat; otherwise the detail screen opens only when
        // checkRank passes for its function code, and an alert is shown if not.
        if (SingleClickSync.isFastDoubleClick()) {//快速双击判断标志
            return;
        }
        /**
         * pageFlg 1 代表聊天页面
         */
        if (pageFlg == 1) {
            goChat(position);
        } else {

            if (activity.checkRank("FUNC2000107")) {
                // The tapped row's id and model are sent along with the frequent contacts, so the
                // detail screen can return an updated frequent list under request code 133.
                Intent intent = new Intent(getActivity(), ContactDetailActivity.class);//跳转界面
                Bundle bundle = new Bundle();
                bundle.putSerializable("topLists", (Serializable) topLists);
                bundle.putInt("deptFlg", 1);
                if (searchType == 2) {
                    bundle.putString("mId", showPersonList.get(position).getId());
                    bundle.putSerializable("contactModel", showPersonList.get(position));
                } else {
                    bundle.putString("mId", showPersonList.get(position).getId());
                    bundle.putSerializable("contactModel", showPersonList.get(position));
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 133);
            } else {
                activity.alert(getMessage(R.string.contractsNORank));
            }
        }
    }

    /**
     * 接收返回的常用联系人列表，最多保留5个并倒序存放
     *
     * @param requestCode 请求码
     * @param resultCode  回调
     * @param intent      传来的内容
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 133 with a non-null intent is handled; the returned "topLists" extra
        // replaces the frequent contacts.
        super.onActivityResult(requestCode, resultCode, intent);
        System.out.println("requestCode================---" + requestCode);
        if (intent != null) {
            if (requestCode == 133) {
                topLists = (List<ContactModel>) intent.getSerializableExtra("topLists");
                // The first five returned entries are kept and reversed, so the newest ends up
                // first: returned [A,B,C,D,E,F,G] becomes [E,D,C,B,A].
                if (topLists.size() > 5) {
                    List<ContactModel> tempList = new ArrayList<>();
                    for (int n = 0; n < 5; n++) {
                        tempList.add(0, topLists.get(n));
                    }
                    topLists = tempList;
                } else {
                    // With five or fewer entries the whole list is reversed the same way, e.g.
                    // [A,B] becomes [B,A].
                    List<ContactModel> tempList = new ArrayList<>();
                    for (int n = 0; n < topLists.size(); n++) {
                        tempList.add(0, topLists.get(n));
                    }
                    topLists = tempList;
                }
            }
        }
    }

    /**
     * 获取topList首页通讯录列表
     */
    public void topContact() {
        // Step one of the tab 1 load: the callback replaces topLists in place, puts it at the
        // front of the visible rows, and then calls doContact for the remaining contacts.
        ContactManager contactManager = new ContactManager(getActivity());
        contactManager.topContacts(new ManagerCallback<List<ContactModel>>() {
            @Override
            public void setResult(List<ContactModel> result) {
                topLists.clear();
                topLists.addAll(result);
                showPersonList.addAll(0, topLists);
                doContact();
            }
        });

    }

    /**
     * 获取其他的通讯录内容
     */
    public void doContact() {

        // Fetches the active tab's contacts using refreash, searchType and the query text; the
        // callback fills the matching cache only while it is empty, so repeated callbacks do not
        // duplicate rows.
        ContactManager contactManager = new ContactManager(getActivity());
        contactManager.contact(refreash, searchType, querryContent, new ManagerCallback<List<ContactModel>>() {
            @Override
            public void setResult(List<ContactModel> result) {
                switch (searchType) {
                    case 1:
                        // Tab 1 never sets noBody; an empty result simply leaves personLists
                        // empty.
                        if (personLists.size() == 0) {
                            personLists.addAll(result);
                            showPersonList.addAll(personLists);
                        }
                        break;
                    case 2:
                        // A null or empty result marks the tab as having nobody, which stops
                        // initPersonAll from fetching again.
                        if (result == null || result.size() == 0) {
                            noBody = true;
                        } else {
                            if (sameDeptLists.size() == 0) {
                                sameDeptLists.addAll(result);
                                showPersonList.addAll(sameDeptLists);
                                noBody = false;
                            }
                        }
                        break;

                    case 3:
                        if (result == null || result.size() == 0) {
                            noBody = true;
                        } else {
                            if (branchLists.size() == 0) {
                                branchLists.addAll(result);
                                showPersonList.addAll(branchLists);
                                noBody = false;
                            }
                        }
                        break;

                }
                // initPersonAll then builds a new list and adapter from the caches, so the appends
                // to showPersonList above matter only for the old adapter until that happens.
                contactPersonAdapter.notifyDataSetChanged();
                initPersonAll();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Has an empty click handler; the instance in searchClick is not attached to any view here.
     */
    public class searchOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * 各分部 页面设置
     */
    public void initDatas() {
        // Tab 4 hides the letter side bar and the chat header, and it swaps in the tree adapter
        // and a tree click listener on the same ListView used by tabs 1–3.
        sideBar.setVisibility(View.GONE);
        showChatLayout(false);
        showVariousList = new ArrayList<DeptContactShowModel>();
        // Fetches the tree only once: after treeList has answered, haveGetDeptManager stops
        // another request even if the tree came back empty.
        if (showList.size() == 0 && !haveGetDeptManager) {
            treeList();
        }
        // On a first call this copies an empty showList; the tree rows appear when treeList's
        // callback calls initDatas again.
        showVariousList.addAll(showList);
        variousDeptAdapter = new VariousDeptAdapter(showVariousList, getActivity());
        // The click listener is given the adapter, this fragment, the activity and topLists, so
        // taps on tree rows are handled outside this class.
        TreeViewItemClickListener treeViewItemClickListener = new TreeViewItemClickListener(variousDeptAdapter, this, getActivity(), topLists, activity);
        listView.setOnItemClickListener(treeViewItemClickListener);
        listView.setAdapter(variousDeptAdapter);
    }

    /**
     * Appends the server tree to showList, marks it loaded, and then rebuilds the tab through
     * initDatas and stops the refresh spinner.
     */
    private void treeList() {
        LoggerUtil.e("jhoosmrweopdsf");
        ContactManager contactManager = new ContactManager(getActivity());
        contactManager.treeList(new ManagerCallback<List<DeptContactShowModel>>() {
            @Override
            public void setResult(List<DeptContactShowModel> result) {
                // Appending rather than replacing is why onRefresh gives showList a fresh empty
                // list before calling here.
                showList.addAll(result);
                LoggerUtil.e("dwqsd455454635" + String.valueOf(showVariousList));
                haveGetDeptManager = true;
                showVariousList.addAll(showList);
                variousDeptAdapter.notifyDataSetChanged();
                // Because haveGetDeptManager is now true, this second initDatas call binds the
                // loaded tree without starting another fetch.
                initDatas();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Every resume redraws the active tab from its cache; only the first resume after an inflate
     * also loads frequent contacts and the tab 1 list.
     */
    public void onResume() {
        super.onResume();
        LoggerUtil.e("isfirstFlg" + isFirstFlg);
        // topContact is asynchronous, so the initPersonAll call below first shows the cached lists
        // and is run again by doContact's callback.
        if (isFirstFlg) {
            topContact();
        }
        if (searchType != 4) {
            initPersonAll();
        } else {
            // Clearing the flag lets initDatas fetch the tree again, but only if showList is still
            // empty.
            haveGetDeptManager = false;
            initDatas();
        }
    }

    /**
     * 判断网络连接是否已开
     * true 已打开 false 未打开
     */
    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network; otherwise reports
        // whether the active network is available.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 判断WIFI网络是否可用
     */
    private boolean isWifi(Context context) {
        // True only when an active network exists and is Wi-Fi; unlike the other checks, this one
        // has no null-context guard.
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 判断MOBILE网络是否可用
     */
    public boolean isMobileConnected(Context context) {
        // Looks up the mobile network directly rather than the active one, so it can return true
        // while Wi-Fi is in use.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 返回各个类型的网络的连接状况
     */
    public static int getConnectedType(Context context) {
        // Returns a ConnectivityManager type constant such as TYPE_WIFI or TYPE_MOBILE, or -1 when
        // the context is null or no usable network exists.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return networkInfo.getType();
            }
        }
        return -1;
    }

    // 监听滑动  
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Turns horizontal flings into tab moves: the vertical drift must stay under 100 pixels
         * and the horizontal travel must exceed MIN_MOVE.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean rt = false;
            List<Integer> viewIdList = new ArrayList<Integer>();
            viewIdList.add(R.id.allOfPeople);
            viewIdList.add(R.id.theSamePart);
            viewIdList.add(R.id.underPart);
            viewIdList.add(R.id.everyPart);
            // A fling can arrive without a start event, so a missing event is ignored rather than
            // measured.
            if (e1 == null || e2 == null) {
                return false;
            }

            if (e1.getY() - e2.getY() < 100 && e1.getY() - e2.getY() > -100) {
                // 得到当前坐标  
                if (e1.getX() - e2.getX() > MIN_MOVE) {//显示下一个界面  
                    // A swipe toward the left moves one tab forward. Example: on tab 2 a swipe of
                    // 350 pixels sets searchType to 3, highlights viewIdList.get(2), which is
                    // underPart, and then reloads through initPersonAll.
                    if (searchType < 4 && searchType > 0) {
                        noBody = false;
                        searchType++;
                        // viewIdList holds the four tab ids in searchType order, so index
                        // searchType - 1 is the active tab's header.
                        onFocused(viewIdList.get(searchType - 1));
                        if (searchType < 4) {
                            initPersonAll();
                        } else {
                            initDatas();
                        }
                    } else {
                        // Already on the last tab, so searchType stays at 4 and nothing reloads.
                        searchType = 4;
                    }


                } else if (e1.getX() - e2.getX() < -MIN_MOVE) {//显示上一个界面  
                    // A swipe toward the right moves one tab back; from tab 4 it lands on tab 3
                    // and goes through initPersonAll, because only tab 4 uses initDatas.
                    if (searchType < 5 && searchType > 1) {
                        noBody = false;
                        searchType--;
                        onFocused(viewIdList.get(searchType - 1));
                        if (searchType < 4) {
                            initPersonAll();
                        } else {
                            initDatas();
                        }
                    } else {

                        // Already on the first tab, so searchType stays at 1.
                        searchType = 1;
                    }
                }

                // Any fling within the vertical limit counts as handled, even one too short to
                // change the tab.
                return true;
            }

            return rt;
        }

    }
}
