/*
 * Shows a full-screen popup menu built from DropDownModel entries and runs the chosen entry: start
 * a discussion group, open the contact screen, or open a new internal mail. Creating a group runs
 * in steps across callers. The dialog's confirm button stores the typed name and has the fragment
 * start user selection with request code 101. The chosen ids and names must then be set through
 * the setters before addDiscussionGroup is called. That method creates the group through
 * ChatManager, adds the chosen users, and opens the chat screen with request code 102, with the
 * name, selection strings and chatNewItem kept as shared instance state between steps.
 */
package com.oa8000.msg.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.chat.activity.ChatTalkActivity;
import com.oa8000.chat.manager.ChatManager;
import com.oa8000.chat.model.ChatNewItemModel;
import com.oa8000.component.dropdown.DropDownModel;
import com.oa8000.component.dropdown.DropDownSelectedInterface;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.internalmail.activity.InternalMailBuiltActivity;
import com.oa8000.msg.adapter.PopMsgAdapter;

import java.util.List;

public class PopMsgList extends PopupWindow {
    private OaBaseActivity activity;
    private ListView listView;
    /**
     * Menu entries backing both the adapter and the click handler, so a clicked position always
     * maps to the same entry the adapter drew.
     */
    private List<DropDownModel> list;
    private DropDownSelectedInterface selectedCall;
    private View mPopView;
    private PopMsgAdapter adapter = null;

    private MsgFragment fragment;

    public PopMsgList(OaBaseActivity activity, List<DropDownModel> list,
                         MsgFragment fragment) {
        super(activity);
        this.activity = activity;
        this.list = list;
        this.fragment = fragment;
        // One confirm listener is created here and reused for every create-group dialog this popup
        // opens; it must exist before the click handler can show a dialog.
        listener = new ChatCreateDisGroupSureOnClickListener();
        // init must run before setPopupWindow, which uses the inflated view and list view.
        init(activity);

        setPopupWindow();
    }

    public String getSelectionIdStr() {
        return selectionIdStr;
    }

    /**
     * Must be set before addDiscussionGroup runs; while it stays null the group is still created,
     * but no users are added and no chat screen opens.
     */
    public void setSelectionIdStr(String selectionIdStr) {
        this.selectionIdStr = selectionIdStr;
    }

    public String getSelectionNameStr() {
        return selectionNameStr;
    }

    /**
     * Names paired with selectionIdStr; copied into chatNewItem as the sender name.
     */
    public void setSelectionNameStr(String selectionNameStr) {
        this.selectionNameStr = selectionNameStr;
    }

    private String selectionIdStr = null;

    private String selectionNameStr;

    private DialogInterface.OnClickListener listener;

    /**
     * 初始化
     */
    private void init(Context context) {
        // 加载View，也就是根布局对象
        mPopView = LayoutInflater.from(context).inflate(
                R.layout.msg_pop_menu, null);
        listView = (ListView) mPopView
                .findViewById(R.id.pop_menu_listview);
    }

    @SuppressLint("InlinedApi")
    private void setPopupWindow() {
        // 重写父类Popup的方法
        setContentView(mPopView);
        // Focusable so the popup takes input focus, including the back key.
        setFocusable(true);
        // A fully transparent color keeps the popup from drawing a background of its own over the
        // window.
        setBackgroundDrawable(new ColorDrawable(0));
        // The popup fills the window, so taps beside the list are handled by the touch listener
        // below.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        mPopView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                View w = mPopView.findViewById(R.id.pop_menu_listview);
                int top = w.getTop();
                int y = (int) event.getY();
                // On finger lift, a point below the list's top edge closes the popup; e.g. with
                // the list top at 120 px, a release at y 300 dismisses and one at y 50 does not.
                // Every event is consumed either way.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > top) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        adapter = new PopMsgAdapter(activity,
                R.layout.msg_pop_menu_item, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The entry's real value, not its position, picks the action, so reordering
                // entries does not change behaviour; unknown values only close the popup.
                String selectedValue = list.get(position).getRealValue();
                switch (selectedValue) {
                    case "1":
                        RelativeLayout renameView = (RelativeLayout) View
                                .inflate(activity, R.layout.rename_dialog,
                                        null);
                        // Kept in a field because the confirm listener and the clear button read
                        // it after this handler returns; each new dialog replaces it.
                        createNameEditText = (EditText) renameView
                                .findViewById(R.id.rename_dialog_text);
                        createNameEditText.setText("");
                        TextView deleteText = (TextView) renameView
                                .findViewById(R.id.deleteText);
                        deleteText.setOnClickListener(new DeleteRenameTitle());

                        AlertDialog dialog = new AlertDialog.Builder(
                                activity).setTitle(
                                activity.getResources().getString(
                                        R.string.chatCreateDiscussGroup))
                                .setView(renameView).setPositiveButton(
                                        activity.getResources().getString(
                                                R.string.commonSure),
                                        listener).setNegativeButton(
                                        activity.getResources().getString(
                                                R.string.commonCancel),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                            }
                                        }).show();
                        // -2 and -1 are AlertDialog's negative and positive button ids; the
                        // buttons exist only after show(), so styling has to follow it.
                        Button cancelButton = dialog.getButton(-2);
                        Button sureButton = dialog.getButton(-1);
                        sureButton.setTextAppearance(sureButton.getContext(),
                                R.style.MyCustomTabTextAppearance);
                        cancelButton.setTextAppearance(cancelButton.getContext(),
                                R.style.MyCustomTabTextAppearance);
                        // Makes the soft keyboard show once the name field gains focus in this
                        // dialog.
                        createNameEditText
                                .setOnFocusChangeListener(new InputOnFocusChangeListener(
                                        dialog));
                        // The popup closes while the dialog stays open and carries the rest of the
                        // flow.
                        dismiss();
                        break;
                    case "2":
                        Intent contactIntent = new Intent(activity,
                                MsgContactActivity.class);
                        activity.startActivityRightToLeftAnim(
                                contactIntent, true);
                        dismiss();
                        break;
                    case "3":
                        Intent builtIntent = new Intent(activity, InternalMailBuiltActivity.class);
                        builtIntent.putExtra("applyFlg", 0);
                        activity.startActivityRightToLeftAnim(builtIntent, true);
                        dismiss();
                        break;
                    default:
                        dismiss();
                        break;
                }
            }
        });
    }

    /**
     * 重命名对话框输入框
     */
    private EditText createNameEditText;

    /**
     * 清除按钮(右边"X")
     */
    private class DeleteRenameTitle implements View.OnClickListener {
        public void onClick(View v) {
            createNameEditText.setText("");
        }
    }

    /**
     * 输入框焦点变化监听
     */
    private class InputOnFocusChangeListener implements
            android.view.View.OnFocusChangeListener {
        private AlertDialog alertDialog;

        public InputOnFocusChangeListener(AlertDialog alertDialog) {
            this.alertDialog = alertDialog;
        }

        public void onFocusChange(View v, boolean hasFocus) {
            // 当输入框获得焦点后键盘由隐藏变为显示
            if (hasFocus) {
                alertDialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }

    /**
     * 建立讨论组
     */
    public void addDiscussionGroup() {
        ChatManager chatManager = new ChatManager(activity);
        chatManager.addDiscussionGroup(new ManagerCallback<String>() {
            @Override
            public void setResult(String result) {
                // A null result means the group was not created and nothing further happens;
                // otherwise the returned value becomes the group id in chatNewItem and the target
                // for adding the chosen users.
                if (result == null) {
                    return;
                }
                if (selectionIdStr != null) {
                    chatNewItem.setGroupId(result);
                    chatNewItem.setGroupName(discussGroupName);
                    chatNewItem.setSenderId(selectionIdStr);
                    chatNewItem.setSenderName(selectionNameStr);
                    AddMoreUserInUserGroup(result, selectionIdStr);
                }
            }
        }, discussGroupName);
    }

    /**
     * Adds the chosen users to the new group, then reports success and opens the chat; the
     * callback's result string is not examined.
     */
    private void AddMoreUserInUserGroup(String groupId, String checkUser) {
        ChatManager chatManager = new ChatManager(activity);
        chatManager.addMoreUserInUserGroup(
                new ManagerCallback<String>() {
                    @Override
                    public void setResult(String result) {

                        activity.alert(R.string.chatCreateDiscussSuccess);
                        openChatTalkFragment(chatNewItem, 1);

                    }
                }, checkUser, groupId);
    }

    /**
     * Set from the dialog text when confirm is pressed; sent to ChatManager as the group name and
     * stored in chatNewItem.
     */
    private String discussGroupName;

    /**
     * A single model reused for every group this popup creates; each creation overwrites its
     * fields before it is handed to the chat screen.
     */
    private ChatNewItemModel chatNewItem = new ChatNewItemModel();

    /**
     * 打开聊天会话窗口
     * @param groupType 1为讨论组
     */
    private void openChatTalkFragment(ChatNewItemModel chatNewItem,
                                      int groupType) {
        // Clears the unread count both in memory and in the message database so the opened chat
        // starts as read.
        chatNewItem.setUncheckNum("0");
        App app = (App) activity.getApplicationContext();
        app.getMessageDB().updateChatNew(" uncheck_num ='0'", chatNewItem.getId());
        // Static flag read elsewhere; reset so the chat opens as a single-level chat.
        App.isMultilevelChat = false;
        Intent intent = new Intent();
        intent.setClass(
                activity,
                ChatTalkActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("chatNewItem", chatNewItem);
        bundle.putInt("groupType", groupType);
        bundle.putBoolean("isDeptStateFlg", false);
        intent.putExtra("bundle", bundle);
        // Started from the activity with 102, while user selection goes through the fragment with
        // 101, so the two results arrive in different onActivityResult callbacks.
        activity.startActivityForResult(intent, 102);
        activity.startRightToLeftAnim();
    }

    /**
     * 聊天目录创建讨论组对话框确定按钮监听
     */
    private class ChatCreateDisGroupSureOnClickListener implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Takes the text as typed; an empty name is passed on unchanged.
            discussGroupName = createNameEditText.getText().toString();

            Intent intent = new Intent();
            // Started from the fragment so request 101 returns to the fragment; companyFlg 0 is
            // passed to the user picker.
            intent.setClass(fragment.getContext(),
                    SelectUserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("companyFlg", 0);
            intent.putExtras(bundle);
            fragment.startActivityForResult(intent, 101);
            // 关闭对话框
            dialog.dismiss();
        }
    }

    // 设置所在窗口背景透明度
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, e.g. 0.5f to dim it behind the popup and
        // 1f to restore it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }



    public void show(View view){
        // The showAsDropDown overload taking a gravity exists from KITKAT on; END lines the popup
        // up with the anchor's end edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            showAsDropDown(view, 0, 0, Gravity.END);
        } else {
            // Older versions place it by hand: height is the active screen height minus the anchor
            // height and the y offset is the anchor height, so with a 150 px anchor the popup
            // starts at y 150.
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(OaBaseTools.getActiveHeight(activity, true)
                    - view.getHeight());
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            showAtLocation(view, Gravity.NO_GRAVITY, location[0], view
                    .getHeight());
        }
    }

    /**
     * Shows a fixed-size box, sized in dp, directly above the anchor: y is the anchor's screen top
     * minus the popup height, so a height converting to 200 px over an anchor at y 800 spans 600
     * to 800.
     */
    public void showUp(View view, int width, int height){
        setWidth(OaBaseTools.dip2px(activity, width));
        setHeight(OaBaseTools.dip2px(activity, height));
        // The white skin color gives this small box a visible background, unlike the transparent
        // full-screen mode.
        mPopView.setBackgroundColor(OaBaseTools
                .getSkinColor(R.color.white_color));
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        showAtLocation(view, Gravity.NO_GRAVITY, location[0],
                location[1] - OaBaseTools.dip2px(activity, height));
    }
}
