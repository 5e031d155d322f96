/*
 * Registers itself in App.chatTalkAct as the open conversation, then loads that conversation's
 * messages from local storage through ChatDbManager and shows them, with the user's own messages
 * right-aligned. Sending goes through ChatManager, and on success the list is reloaded from
 * storage rather than having the result appended. Navigation back and system back both clear the
 * unread count and set RESULT_OK. onDestroy unregisters only if the static field still points
 * here.
 */
package com.oa8000.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ChatDbManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.chat.manager.ChatManager;
import com.oa8000.chat.model.ChatMessageItemModel;
import com.oa8000.chat.model.ChatNewItemModel;
import com.oa8000.component.navigation.NavigationDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天会话：显示本地聊天记录，发送文字消息；后台线程收到新消息时刷新。
 * 启动参数在 extra "bundle" 中：chatNewItem（会话），可选 groupType（0群组 1讨论组 2单聊）。
 */
public class ChatTalkActivity extends OaBaseActivity implements View.OnClickListener {

    private ChatNewItemModel chatNewItem;
    private List<ChatMessageItemModel> messageList = new ArrayList<ChatMessageItemModel>();
    private MessageAdapter adapter;
    private ListView listView;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_talk_layout);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            chatNewItem = (ChatNewItemModel) bundle.getSerializable("chatNewItem");
            // The int groupType extra only fills a missing type; a type already set on the model
            // wins.
            if (chatNewItem != null && OaBaseTools.isEmpty(chatNewItem.getGroupType()) && bundle.containsKey("groupType")) {
                chatNewItem.setGroupType(String.valueOf(bundle.getInt("groupType")));
            }
        }
        if (chatNewItem == null) {
            chatNewItem = new ChatNewItemModel();
        }
        // Falls back to a single chat when neither the model nor the extra gave a type, including
        // when no bundle was passed at all.
        if (OaBaseTools.isEmpty(chatNewItem.getGroupType())) {
            chatNewItem.setGroupType("2");
        }
        App.chatTalkAct = this;
        initView();
        // initView must run first, because refreshMessage uses adapter and listView, which would
        // otherwise still be null.
        refreshMessage();
    }

    @Override
    protected void initView() {
        NavigationDetail navigationDetail = (NavigationDetail) findViewById(R.id.chat_talk_top);
        navigationDetail.setNavigationTitle(isSingle() ? chatNewItem.getSenderName() : chatNewItem.getGroupName());
        navigationDetail.showNavigationLeftPart();
        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                chatTalkDoBack();
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.chat_talk_list);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        input = (EditText) findViewById(R.id.chat_talk_input);
        Button send = (Button) findViewById(R.id.chat_talk_send);
        send.setOnClickListener(this);
    }

    /**
     * 单聊（没有组id）
     */
    private boolean isSingle() {
        // A group or discussion type with an empty groupId also counts as single, so the title and
        // the message query then use the sender instead of the group.
        return "2".equals(chatNewItem.getGroupType()) || OaBaseTools.isEmpty(chatNewItem.getGroupId());
    }

    /**
     * 当前会话id
     */
    public String getChatId() {
        return chatNewItem == null ? null : chatNewItem.getId();
    }

    /**
     * 从本地聊天记录重新读取，并把会话的未读数清零
     */
    public void refreshMessage() {
        if (App.userInfo == null) {
            return;
        }
        String myId = App.userInfo.getAppUser().getUserId();
        ChatDbManager dbManager = new ChatDbManager(this);
        // The list is cleared and refilled rather than replaced, because the adapter reads this
        // same list object.
        messageList.clear();
        // Single chats query by the other user's id with an empty group id, and group chats do the
        // reverse.
        messageList.addAll(dbManager.getMsg(myId, isSingle() ? chatNewItem.getSenderId() : "", 1,
                isSingle() ? "" : chatNewItem.getGroupId()));
        // The unread count is reset only when a conversation row exists for this id.
        if (OaBaseTools.isNotEmpty(getChatId()) && dbManager.hasChatNew(getChatId())) {
            dbManager.updateChatNew(getChatId(), "0");
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(messageList.size() - 1);
    }

    @Override
    public void onClick(View v) {
        // A second tap in quick succession is dropped, so one click cannot send the same text
        // twice.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.chat_talk_send) {
            send();
        }
    }

    /**
     * 发送输入的文字
     */
    private void send() {
        final String text = input.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected with an alert, without calling
        // ChatManager.
        if (text.length() == 0) {
            alert(getMessage(R.string.chatTalkEmpty));
            return;
        }
        new ChatManager(this).sendMessage(new ManagerCallback<ChatMessageItemModel>() {
            @Override
            public void setResult(ChatMessageItemModel result) {
                // A null result means the send failed; the input text stays so the user can retry.
                if (result == null) {
                    alert(getMessage(R.string.chatTalkSendFail));
                    return;
                }
                input.setText("");
                // The list is reloaded from storage instead of adding result to it, so the new
                // message appears only if it was stored locally.
                refreshMessage();
            }
        }, chatNewItem, text);
    }

    /**
     * 离开会话：未读数清零并返回结果
     */
    public void chatTalkDoBack() {
        if (App.userInfo != null && OaBaseTools.isNotEmpty(getChatId())) {
            ChatDbManager dbManager = new ChatDbManager(this);
            if (dbManager.hasChatNew(getChatId())) {
                dbManager.updateChatNew(getChatId(), "0");
            }
        }
        // This is set in both the navigation back and system back paths before the activity
        // finishes.
        setResult(Activity.RESULT_OK);
    }

    /**
     * 不再作为当前聊天界面接收新消息
     */
    public void removeRegister() {
        // The field is cleared only if it still points here, so a newer chat screen that
        // registered afterwards stays registered.
        if (App.chatTalkAct == this) {
            App.chatTalkAct = null;
        }
    }

    @Override
    public void onBackPressed() {
        // This runs before super, which finishes the activity, so the result is set in time.
        chatTalkDoBack();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        removeRegister();
        super.onDestroy();
    }

    /**
     * 消息列表：自己发的靠右，别人发的靠左
     */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public ChatMessageItemModel getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Uses the platform two-line item: text1 holds the sender and time, and text2
                // holds the message.
                convertView = LayoutInflater.from(ChatTalkActivity.this)
                        .inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            ChatMessageItemModel item = getItem(position);
            TextView head = (TextView) convertView.findViewById(android.R.id.text1);
            TextView body = (TextView) convertView.findViewById(android.R.id.text2);
            // A message is the user's own when its sender equals the logged-in user id; with no
            // user, every row is left-aligned.
            boolean mine = App.userInfo != null && App.userInfo.getAppUser().getUserId().equals(item.getSender());
            int gravity = mine ? Gravity.RIGHT : Gravity.LEFT;
            head.setGravity(gravity);
            body.setGravity(gravity);
            head.setText(item.getSenderName() + "  " + item.getChatTime());
            body.setText(item.getMessage());
            return convertView;
        }
    }
}
