package com.oa8000.msg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.fragment.OaBaseListFragment;
import com.oa8000.base.manager.ActivityManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.chat.activity.ChatTalkActivity;
import com.oa8000.chat.model.ChatNewItemModel;
import com.oa8000.chat.util.MessageDB;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.dropdown.DropDownModel;
import com.oa8000.component.fragment.BottomMenuFragment;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.component.widget.ListRefreshListener;
import com.oa8000.component.widget.swipemenulistview.SwipeMenu;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuCreator;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuItem;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuRefreshListView;
import com.oa8000.information.activity.InformationMsgActivity;
import com.oa8000.msg.adapter.MsgMainListAdapter;
import com.oa8000.msg.manager.MsgSystemMsgManager;
import com.oa8000.msg.model.MsgMainModel;
import com.oa8000.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息主页面
 */
@SuppressLint("HandlerLeak")
public class MsgFragment extends OaBaseListFragment implements View.OnClickListener, ListRefreshListener, NavigationDetail.OnRightPartClickInterface {

    //导航栏
    private NavigationDetail navigationDetailFragment;
    private SwipeMenuRefreshListView listView;
    private MsgMainListAdapter adapter;
    private List<MsgMainModel> msgModelList = new ArrayList<>();
    private MsgSystemMsgManager msgSystemMsgManager;

    /**
     * Created in onCreateView. handlerRecieveMsg forwards to it, so messages must not arrive
     * before the view exists.
     */
    public HandleUpdateViewList hander;//消息刷新
    private PopMsgList popMsgList;//消息菜单


    public MessageDB mDB = null;

    private List<DropDownModel> showPoplist  = new ArrayList<DropDownModel>();  //下拉显示列表

    private String selectionNameStr; //对选择的人名用“;”连接的字符串
    private String selectionIdStr = null; //对选择的人员id用“;”连接的字符串
    private ChatNewItemModel chatNewItem = new ChatNewItemModel();


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.msg_list, container, false);
        initView(view);
        hander = new HandleUpdateViewList(this);

        // Item clicks and goChat's unread reset use mDB, so it must be set before any row can be
        // tapped.
        mDB = ((App) activity.getApplication()).getMessageDB();


        return view;
    }

    /**
     * Rebuilds the drop-down list and creates a new manager on every call. Rows refresh and the
     * pull-down indicator ends only when the unread fetch calls back.
     */
    protected void initData() {
        getShowPopList();
        msgSystemMsgManager = new MsgSystemMsgManager(activity);
        // 获取全部分类的未读消息
        msgSystemMsgManager.fetchUnreadListByType(new ManagerCallback<String>() {
            @Override
            public void setResult(String result) {
                refreshList();
                listView.loadFinish();
            }
        }, "");

    }

    private void refreshList(){
        // Cleared and refilled in place, never reassigned. The adapter was built on this same list
        // instance, and a new list would leave it showing stale rows.
        msgModelList.clear();
        msgModelList.addAll(msgSystemMsgManager.fetchMsgMainList());
        //获取未读聊天消息
        msgModelList.addAll(msgSystemMsgManager.fetchNewChatList());
        // Order comes from MsgMainModel's natural ordering, applied after system and chat entries
        // are merged.
        Collections.sort(msgModelList);
        adapter.notifyDataSetChanged();
        getUnreadTotalNum(msgModelList);
    }

    /**
     * Sums unread counts and reports them to the target fragment. For example, counts 3, 0 and 5
     * send msgNum = 8, and an empty or null list sends 0. This requires a target fragment to have
     * been set, because getTargetFragment() returns null otherwise.
     */
    private void getUnreadTotalNum(List<MsgMainModel> msgList){
        int totalNum = 0;
        if(msgList != null && !msgList.isEmpty()){
            for(int i=0; i<msgList.size(); i++){
                totalNum += msgList.get(i).getUnReadNum();
            }
        }
        LoggerUtil.e("getUnreadTotalNum",totalNum+"");
        Intent intent = new Intent();
        intent.putExtra("msgNum",totalNum);
        getTargetFragment().onActivityResult(BottomMenuFragment.FRAGMENT_REQUESTCODE, Activity.RESULT_OK, intent);
    }

    protected void initView(View view) {
        navigationDetailFragment = (NavigationDetail) view.findViewById(R.id.msg_main_top);
        navigationDetailFragment.setNavigationTitle(getMessage(R.string.msgMsg));
        navigationDetailFragment.hiddenNavigationLeftPart();
        navigationDetailFragment.hiddenNavigationRightPart();
        navigationDetailFragment.setOnRightClickInterface(this);

        listView = (SwipeMenuRefreshListView) view.findViewById(R.id.msg_list);
        //设置左滑删除
        listView.setMenuCreator(new CustomSwipeMenuCreator());
        listView.setOnMenuItemClickListener(new CustomSwipeMenuItemClickListener());
        listView.setNoUpRefreshFlg(true);
        listView.setOnRefreshListener(this);
        // The adapter holds msgModelList itself, so refreshList's in-place changes show after
        // notifyDataSetChanged.
        adapter = new MsgMainListAdapter(getActivity(), msgModelList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                if (null != msgModelList) {
                    // List positions are one ahead of model indexes, so row i maps to
                    // msgModelList.get(i - 1). For example, i = 1 is index 0. Positions past the
                    // list size are ignored.
                    if (i > msgModelList.size()) {
                        return;
                    }
                }
                MsgMainModel data = msgModelList.get(i - 1);
                final String classType = data.getClassType();
                //新闻跳转到新闻详情
                if (!"message".equals(classType)
                        && !"news".equals(classType)
                        && !"notice".equals(classType)
                        && !"picNews".equals(classType)) {
                    if ("chat".equals(classType) || "userMap".equals(classType) || "chatGroup".equals(classType)) {
                        LoggerUtil.e("MsgFragment", "classType:" + classType);
                        // The unread count is cleared in memory and in the database before
                        // navigating, so the badge is gone when the user returns.
                        data.setUnReadNum(0);
                        mDB.updateChatNew(" uncheck_num ='0'",data.getChatId());
                        adapter.notifyDataSetChanged();
                        // Group-type codes passed to goChat: userMap = "2", chat = "0", chatGroup
                        // = "1".
                        switch(classType){
                            case "userMap":
                                goChat(data.getSenderId(),data.getSenderName(),"2");
                                break;
                            case "chat":
                                goChat(data.getSenderId(),data.getSenderName(),"0");
                                break;
                            case "chatGroup":
                                goChat(data.getSenderId(),data.getSenderName(),"1");
                                break;
                        }
                        return;
                    } else {
                        //系统消息详情
                        Intent intent = new Intent(getActivity(), MsgDetailSystemActivity.class);
                        intent.putExtra("classType", classType);
                        startActivityForResult(intent, 3);
                        return;
                    }
                }
                //跳转InformationMsgActivity
                Intent intent = new Intent(getActivity(), InformationMsgActivity.class);
                intent.putExtra("classType", classType);
                startActivityForResult(intent, 2);
            }
        });
        initData();

    }

    //显示下拉菜单
    private void showPop() {
        popMsgList = new PopMsgList(activity, showPoplist, this);
        popMsgList.show(navigationDetailFragment);
    }

    /**
     * 点击聊天跳转
     * @param seduserid
     * @param seduseName
     * @param type
     */
    private void goChat(String seduserid, String seduseName,String type) {
        ChatNewItemModel chatNewItem = new ChatNewItemModel();
        // The chat item id is the current user's id concatenated with the sender id. For example,
        // "u1" and "u7" give "u1u7".
        chatNewItem.setId(App.userInfo.getAppUser().getUserId() + seduserid);
        chatNewItem.setSenderId(seduserid);
        chatNewItem.setSenderName(seduseName);
        chatNewItem.setGroupType(type);
        //非userMap类型时设置讨论组id和名称
        if (!"2".equals(type)) {
            chatNewItem.setGroupId(seduserid);
            chatNewItem.setGroupName(seduseName);
        }
        Intent intent = new Intent();
        intent.setClass(activity, ChatTalkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatNewItem", chatNewItem);
        //标记从联系人点击跳转进去
        bundle.putString("activityType", "ContactDetailActivity");
        bundle.putBoolean("isContactSkipFlg", true);
        intent.putExtra("bundle",bundle);
        //判断当前页面是否是聊天页面
        if (ChatTalkActivity.class.equals(ActivityManager.getInstance().getCurrentActivity().getClass())) {
            return;
        }
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 101 is handled specially. Every result reaches initData below and reloads
        // the list, except 101 with null data, which returns early.
        switch (requestCode) {
            case 101: //到人员选择页面
                if (data == null) {
                    activity.alert(R.string.msgNeedPerson);
                    return;
                }
                // Rebuilt from scratch on each selection. Every entry is followed by ";", so two
                // users give "A;B;".
                selectionNameStr = "";
                selectionIdStr = "";
                List<SelectModel> msgSelectList = (ArrayList)data.getSerializableExtra("selectPerson");
                if(msgSelectList != null){
                    for(int i =0;i<msgSelectList.size();i++){
                        selectionNameStr += msgSelectList.get(i).getUserName()+";";
                        selectionIdStr += msgSelectList.get(i).getUserId()+";";
                    }
                }
                // popMsgList is assigned only in showPop, so this path assumes the drop-down menu
                // was opened first.
                popMsgList.setSelectionIdStr(selectionIdStr);
                popMsgList.setSelectionNameStr(selectionNameStr);
                popMsgList.addDiscussionGroup();

                break;
        }
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    public void handlerRecieveMsg(Message msg) {
        System.out.println("chatMain handlerRecieveMsg");
        if (msg != null) {
            hander.sendMessage(msg);
        }
    }

    @Override
    public void onLoadingMore() {

    }

    @Override
    public void onDownPullRefresh() {
        initData();
    }

    /**
     * 处理更新界面的消息
     */
    public class HandleUpdateViewList extends Handler {

        WeakReference<Fragment> weakReference = null;

        public HandleUpdateViewList(Fragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // what = 0 reloads all data. what = 1 only ends the loading indicator. Any other value
            // is ignored.
            switch (msg.what) {
                case 0:
                    //新消息情况下,刷新
                    initData();
                    break;
                case 1:
                    //loding消失
                    if (listView != null) {
                        listView.loadFinish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRightClick() {
        showPop();
    }

    /**
     * 根据权限控制下拉
     */
    private void getShowPopList() {
        // A fresh list on every call. The send-mail entry (code "3") appears only when both
        // FUNCMail01 and FUNCMail0101 rights are held.
        showPoplist = new  ArrayList<DropDownModel>();
        if(activity.checkRank("FUNCMail01")&&activity.checkRank("FUNCMail0101")){
            showPoplist.add(new DropDownModel(getMessage(R.string.msgSendMail), "3", R.drawable.msg_send_internalmail));
        }

    }



    /**
     * 自定义 SwipeMenuCreator
     */
    private class CustomSwipeMenuCreator implements SwipeMenuCreator {
        @Override
        public void create(SwipeMenu menu, int viewPos) {
            // Cleared first so that each row gets exactly one delete item.
            menu.clear();

            SwipeMenuItem deleItem = new SwipeMenuItem(activity);
            // Id 1 is the value CustomSwipeMenuItemClickListener switches on.
            deleItem.setId(1);
            deleItem.setTitle(getMessage(R.string.fileDelete));
            deleItem.setBgColor(activity.getResources().getColor(R.color.sideslip_bg_yellow));
            // ARGB: opaque white.
            deleItem.setTitleColor(0xFFFFFFFF);
            deleItem.setTitleSize(15);
            // The width is given as 70 dp and converted to pixels for the current screen density.
            deleItem.setWidth(Util.dip2px(activity, 70));
            menu.addMenuItem(deleItem);

        }
    }

    private class CustomSwipeMenuItemClickListener implements SwipeMenuRefreshListView.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(int viewPos, SwipeMenu menu, int numId) {

            // Unlike the item click handler, viewPos is used as the model index directly, with no
            // minus-one offset.
            final MsgMainModel data = msgModelList.get(viewPos);

            listView.getTouchView().closeMenu();

            SwipeMenuItem item = menu.getMenuItem(numId);
            switch (item.getId()) {
                case 1:
                    //删除功能 加确认弹出框
                    deleteDialog(data);
                    break;
                default:
                    // Returning false reports any id other than 1 as not handled.
                    return false;
            }
            return true;
        }
    }

    /**
     * 删除确认弹出框
     *
     */
    private void deleteDialog(final MsgMainModel data) {
        final DeleteDialog dialog = new DeleteDialog(activity);
        dialog.setMessage(getMessage(R.string.commonSureToDelete));
        //点击屏幕外可取消该dialog
        dialog.setCancelable(true);
        dialog.setNoOnclickListener(getMessage(R.string.commonCancel),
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
                    // The entry is deleted by its class type, and initData then reloads the list
                    // from the manager.
                    MsgSystemMsgManager mancomRecord = new MsgSystemMsgManager(getActivity());
                    mancomRecord.deleteSystemMsgByClassType(data);
                    initData();
                    dialog.dismiss();
                }
            });
        dialog.show();

    }

}
