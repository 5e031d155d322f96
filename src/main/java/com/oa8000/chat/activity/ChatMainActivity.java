/*
 * Lists users for starting a chat and opens a one-to-one conversation for the user tapped. The
 * list view is built in a runnable posted to the content layout and gets this activity as its
 * click handler; onDestroy asks it to remove its views if it was ever built. The chosen contact is
 * packed into a ChatNewItemModel and passed to ChatTalkActivity in a bundle.
 */
package com.oa8000.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.chat.adapter.ChatUserAdapter;
import com.oa8000.chat.model.ChatNewItemModel;
import com.oa8000.chat.view.ChatUserListView;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.contacts.model.ContactModel;

/**
 * 发起聊天：按拼音列出人员（可搜索、字母索引），点击人员进入单聊。
 */
public class ChatMainActivity extends OaBaseActivity implements ChatUserAdapter.ChatUserAdapterInterface {

    private ChatUserListView chatUserListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_main_layout);
        initView();
    }

    @Override
    protected void initView() {
        NavigationDetail navigationDetail = (NavigationDetail) findViewById(R.id.chat_main_top);
        navigationDetail.setNavigationTitle(getMessage(R.string.chatMainTitle));
        navigationDetail.showNavigationLeftPart();
        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        final LinearLayout content = (LinearLayout) findViewById(R.id.chat_main_content);
        final LinearLayout progress = (LinearLayout) findViewById(R.id.chat_main_progress);
        // 列表会向窗口添加字母提示框，窗口就绪后再创建
        content.post(new Runnable() {
            @Override
            public void run() {
                // The posted task can run after the activity has started finishing, and then the
                // list is not built.
                if (isFinishing()) {
                    return;
                }
                chatUserListView = new ChatUserListView(content, ChatMainActivity.this, ChatMainActivity.this, false);
                chatUserListView.refreshDivideList(false, progress);
            }
        });
    }

    /**
     * 点击人员：打开与该人员的单聊
     */
    @Override
    public void chatUserClick(ContactModel contactModel) {
        ChatNewItemModel item = new ChatNewItemModel();
        // The conversation id is the own user id followed by the contact id, e.g. "u1" + "u7"
        // gives "u1u7"; ChatTalkActivity uses it to find and clear the unread count.
        item.setId(App.userInfo.getAppUser().getUserId() + contactModel.getId());
        item.setSenderId(contactModel.getId());
        item.setSenderName(contactModel.getName());
        // Type "2" makes ChatTalkActivity treat this as a single chat, titled with the sender
        // name.
        item.setGroupType("2");
        Intent intent = new Intent(this, ChatTalkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatNewItem", item);
        bundle.putString("activityType", "ChatMainActivity");
        bundle.putInt("groupType", 2);
        intent.putExtra("bundle", bundle);
        startActivityRightToLeftAnim(intent);
    }

    @Override
    protected void onDestroy() {
        // chatUserListView is null if the activity is destroyed before the posted task ran, or if
        // that task returned early.
        if (chatUserListView != null) {
            chatUserListView.removeView();
        }
        super.onDestroy();
    }
}
