/*
 * Lists the user's chat groups or discussion groups, depending on the "type" intent extra, and
 * opens the tapped entry in ChatTalkActivity. In discussion mode, the navigation image opens a
 * name dialog. Confirming stores the name in discussGroupName and starts SelectUserActivity with
 * request code 101. Its result drives addDiscussionGroup and then AddMoreUserInUserGroup, which
 * receives the semicolon-joined user ids. Swipe menus offer rename and exit; both first store the
 * row's groupId in a field that the later dialog callbacks read. Each successful server callback
 * reloads the list through refreshDisGroupList.
 */
package com.oa8000.chat.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.PromptOkCancel;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.chat.adapter.ChatGroupUserItemAdapter;
import com.oa8000.chat.manager.ChatManager;
import com.oa8000.chat.model.ChatNewItemModel;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.component.widget.swipemenulistview.SwipeMenu;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuCreator;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuItem;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuListView;
import com.oa8000.util.Util;

import java.util.ArrayList;
import java.util.List;

/** 
* @ClassName: ChatGroupUserActivity 
* @Description: 个人的聊天组和讨论组
*  
 */
public class ChatGroupUserActivity extends OaBaseActivity implements View.OnClickListener {
	/**
	 * Created with the activity; getChatManager recreates it lazily if it is ever null, but the
	 * methods below use the field directly.
	 */
	private ChatManager chatManager = new ChatManager(this);

	/**
	 * Backs the adapter and is indexed by list position in the click and swipe listeners, so it
	 * must stay in step with what the adapter shows.
	 */
	private List<ChatNewItemModel> listGroupData = new ArrayList<ChatNewItemModel>();

	// 聊天组数据适配器
	private ChatGroupUserItemAdapter chatGroupUserItemAdapter;

	// 聊天组列表
	private SwipeMenuListView chatGroupList;

	/**
	 * Points at the input of the most recently built dialog; the positive-button listeners and
	 * DeleteRenameTitle read it when pressed.
	 */
	private EditText createNameEditText;

	/**
	 * Holds the typed name across the trip to SelectUserActivity so onActivityResult can create
	 * the group with it.
	 */
	private String discussGroupName;

	private NavigationDetail navigationDetail;

	/**
	 * 0 loads the chat group list and 1 the discussion group list; the same value is passed to
	 * ChatTalkActivity as groupType.
	 */
	private int recordType;

	private String selectionNameStr;

	/**
	 * Set by the swipe-menu click; removeGroupUser and renameUserGroup act on whatever row was
	 * swiped last.
	 */
	private String groupId;

	private String newGroupId;

	/**
	 * Stays null until a selection result arrives; addDiscussionGroup's callback uses null to skip
	 * the add-members call.
	 */
	private String selectionIdStr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_group_layout);

		// All view setup happens in initData, because initView is left empty.
		initData();
	}

	@Override
	protected void initView() {

	}

	private void initData() {
		// A String local that shadows the int field of the same name; the field is assigned inside
		// the branches below.
		String recordType = getIntent().getStringExtra("type");

		navigationDetail = (NavigationDetail) this.findViewById(R.id.navigation_detail_topPart);
		navigationDetail.showNavigationRightPart();
		navigationDetail.showNavigationRightImg();
		navigationDetail.hiddenNavigationRightText();
		chatGroupUserItemAdapter = new ChatGroupUserItemAdapter(this, this.listGroupData);
		chatGroupList = (SwipeMenuListView) this.findViewById(R.id.group_user_list);
		chatGroupList.setAdapter(chatGroupUserItemAdapter);
		// 聊天组列表点击事件
		chatGroupList.setOnItemClickListener(new ChatGroupOnItemClickListener());
		// "group" sets recordType 0 and hides the create image; "team" sets 1 and adds the create
		// action and swipe menu; any other value loads nothing.
		if ("group".equals(recordType)) {
			navigationDetail.hiddenNavigationRightImg();
			navigationDetail.setNavigationTitle(this.getResources().getString(R.string.chatGroup));
			this.recordType = 0;
			initListGroupData();
		} else if ("team".equals(recordType)) {
			navigationDetail.setOnRightClickInterface(new NavigationDetail.OnRightPartClickInterface() {
				@Override
				public void onRightClick() {
					// Starts with an empty name; the sure listener then goes on to user selection.
					createOrModifyDiscussGroup(ChatGroupUserActivity.this.getResources().getString(R.string.chatCreateDiscussGroup), new ChatCreateDisGroupSureOnClickListener(), "");
				}
			});
			navigationDetail.showNavigationRightImg();
			navigationDetail.setNavigationTitle(this.getResources().getString(R.string.chatDiscussionGroup));
			// The swipe menu is installed only for discussion groups, so chat groups cannot be
			// renamed or exited here.
			this.chatGroupList.setMenuCreator(new CustomSwipeMenuCreator());
			this.chatGroupList.setOnMenuItemClickListener(new ChatDisGroupOnMenuItemClickListener());

			refreshDisGroupList();
		}
	}

	// 刷新页面
	private void refreshDisGroupList() {
		// Sets the mode before loading so initListGroupData calls the discussion-group endpoint.
		recordType = 1;

		initListGroupData();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
	}

	// 创建或重命名讨论组的输入对话框
	private void createOrModifyDiscussGroup(String title, DialogInterface.OnClickListener onClickListener, String groupName) {
		// Builds a fresh layout on each call and repoints createNameEditText at its field.
		RelativeLayout relativelayout = (RelativeLayout) View.inflate(this, R.layout.rename_dialog, null);
		createNameEditText = (EditText) relativelayout.findViewById(R.id.rename_dialog_text);
		createNameEditText.setText(groupName);
		TextView deleteText = (TextView) relativelayout.findViewById(R.id.deleteText);
		deleteText.setOnClickListener(new DeleteRenameTitle());

		// show() is needed before getButton, since AlertDialog creates its buttons only once
		// shown; that is why the styling comes after.
		AlertDialog ad = new AlertDialog.Builder(this).setTitle(title).setView(relativelayout).setPositiveButton(this.getResources().getString(R.string.commonSure), onClickListener).setNegativeButton(this.getResources().getString(R.string.commonCancel), new ChatCreateDisGroupCancelOnClickListener()).show();
		// 取消按钮
		Button nbutton = ad.getButton(DialogInterface.BUTTON_NEGATIVE);
		// 设置按钮
		final Button pbutton = ad.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextAppearance(pbutton.getContext(), R.style.MyCustomTabTextAppearance);
		nbutton.setTextAppearance(nbutton.getContext(), R.style.MyCustomTabTextAppearance);
		// 输入框焦点改变事件
		createNameEditText.setOnFocusChangeListener(new InputOnFocusChangeListener(ad));
	}

	// 删除重命名输入框内容
	private class DeleteRenameTitle implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			createNameEditText.setText("");
		}
	}

	// 输入框焦点改变事件
	private class InputOnFocusChangeListener implements View.OnFocusChangeListener {
		private AlertDialog ad;

		public InputOnFocusChangeListener(AlertDialog ad) {
			this.ad = ad;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				ad.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		}
	}

	/**
	 * Shows a PromptOkCancel titled with commonAlert and the given message; confirming runs
	 * removeGroupUser through CustomExitPromptOkCancel.onOk.
	 */
	private void chatPromptAlert(String title, String message, DialogInterface.OnClickListener listener) {
		new CustomExitPromptOkCancel(this).show(R.string.commonAlert, message);
	}

	class CustomExitPromptOkCancel extends PromptOkCancel {
		int state;

		public CustomExitPromptOkCancel(Context context) {
			super(context);
		}

		@Override
		protected void onOk() {
			ChatGroupUserActivity.this.removeGroupUser();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 101 is the request code from ChatCreateDisGroupSureOnClickListener. With no data the
		// group is still created, and selectionIdStr keeps whatever it held before.
		if (101 == requestCode) {
			if (data == null) {
				addDiscussionGroup(discussGroupName);
			} else {
				// Reset to "" so this result replaces any earlier one; each pick appends value
				// plus ";", e.g. ids u1 and u2 give "u1;u2;".
				selectionNameStr = "";
				selectionIdStr = "";
				List<SelectModel> selectInfoLst = (ArrayList<SelectModel>) data.getSerializableExtra("selectPerson");
				if (selectInfoLst != null) {
					for (int i = 0; i < selectInfoLst.size(); i++) {
						selectionNameStr += selectInfoLst.get(i).getUserName() + ";";
						selectionIdStr += selectInfoLst.get(i).getUserId() + ";";
					}
				}

				// 调用userName后台保存并得到groupid再调用MoreUser
				addDiscussionGroup(discussGroupName);
			}
		}
	}

	/**
	 * Lazily rebuilds the manager when the field is null; synchronized so concurrent callers share
	 * one instance.
	 */
	public synchronized ChatManager getChatManager() {
		if (null == chatManager) {
			chatManager = new ChatManager(this);
		}
		return chatManager;
	}

	/**
	 * Adds two items per row: index 0 renames (grey) and index 1 exits (red). This order must
	 * match the switch in ChatDisGroupOnMenuItemClickListener. The title size is 17 unless
	 * App.FONT_SIZE is 1, then 15, and each item is 70dp wide.
	 */
	private class CustomSwipeMenuCreator implements SwipeMenuCreator {
		@Override
		public void create(SwipeMenu swipeMenu, int position) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(ChatGroupUserActivity.this);
			deleteItem.setTitle(ChatGroupUserActivity.this.getResources().getString(R.string.chatRenameGroup));
			deleteItem.setBgColor(ChatGroupUserActivity.this.getResources().getColor(R.color.sideslip_bg_grey));
			deleteItem.setTitleColor(-1);
			if (App.FONT_SIZE != 1) {
				deleteItem.setTitleSize(17);
			} else {
				deleteItem.setTitleSize(15);
			}
			deleteItem.setWidth(Util.dp2px(ChatGroupUserActivity.this, 70));
			swipeMenu.addMenuItem(deleteItem);

			SwipeMenuItem openItem = new SwipeMenuItem(ChatGroupUserActivity.this);

			openItem.setBackground(R.drawable.chat_back);

			openItem.setTitle(ChatGroupUserActivity.this.getResources().getString(R.string.chatExitGroup));
			openItem.setBgColor(ChatGroupUserActivity.this.getResources().getColor(R.color.sideslip_bg_red));
			openItem.setTitleColor(-1);
			if (App.FONT_SIZE != 1) {
				openItem.setTitleSize(17);
			} else {
				openItem.setTitleSize(15);
			}
			openItem.setWidth(Util.dp2px(ChatGroupUserActivity.this, 70));
			swipeMenu.addMenuItem(openItem);
		}
	}

	// 得到聊天数据列表
	private void initListGroupData() {
		// Replaces listGroupData with the server list and hands the same list to the adapter;
		// param must be non-null, since addAll throws on null.
		ManagerCallback<List<ChatNewItemModel>> cb = new ManagerCallback<List<ChatNewItemModel>>() {
			@Override
			public void setResult(List<ChatNewItemModel> param) {
				listGroupData.clear();
				listGroupData.addAll(param);

				chatGroupUserItemAdapter.setData(param);
				chatGroupUserItemAdapter.notifyDataSetChanged();
			}
		};
		if (recordType == 0) {
			chatManager.getGroupList(cb, "");
		} else {
			chatManager.getDiscussionGroupList(cb, "");
		}
	}

	// 跳转到聊天界面
	private void openChatTalkFragment(ChatNewItemModel chatNewItem, int groupType) {
		// Clears the unread count in both the model and the message database before opening the
		// chat.
		chatNewItem.setUncheckNum("0");
		((App) this.getApplication()).getMessageDB().updateChatNew(" uncheck_num ='0'", chatNewItem.getId());
		App.isMultilevelChat = false;

		// 打开聊天对话页面
		Intent intent = new Intent();
		intent.setClass(ChatGroupUserActivity.this, ChatTalkActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("chatNewItem", chatNewItem);
		bundle.putInt("groupType", groupType);
		bundle.putBoolean("isDeptStateFlg", false);
		intent.putExtra("bundle", bundle);
		// The result for request code 102 is not handled in onActivityResult.
		startActivityForResult(intent, 102);
		startRightToLeftAnim();
	}

	/**
	 * 聊天列表Item点击事件
	 */
	private class ChatGroupOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			// When the list reports a touched view and clickFlg is false, this tap only sets
			// clickFlg and opens nothing.
			if (chatGroupList.getTouchView() != null && !chatGroupList.clickFlg) {
				chatGroupList.clickFlg = true;
			} else {
				// 打开聊天对话页面
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("chatNewItem", listGroupData.get(position));
				bundle.putInt("groupType", recordType);
				intent.putExtra("bundle", bundle);
				ChatNewItemModel model = listGroupData.get(position);
				int i = recordType;
				openChatTalkFragment(model, i);
			}
		}
	}

	/**
	 * 创建讨论组
	 */
	private class ChatCreateDisGroupSureOnClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The name is read before the dialog is dismissed and kept in a field, because the
			// user selection result comes back later.
			discussGroupName = createNameEditText.getText().toString();
			// 跳转到人员选择页面
			Intent intent = new Intent();
			intent.setClass(ChatGroupUserActivity.this, SelectUserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("companyFlg", 0);
			intent.putExtras(bundle);
			startActivityForResult(intent, 101);
			dialog.dismiss();
		}
	}

	/**
	 * 取消创建讨论组
	 */
	private class ChatCreateDisGroupCancelOnClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * 讨论组侧滑菜单点击事件（重命名、退出）
	 */
	private class ChatDisGroupOnMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
		@Override
		public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
			// Stored before either action, since both confirm paths read groupId later instead of
			// taking it as an argument.
			groupId = listGroupData.get(position).getGroupId();
			switch (index) {
			case 0:
				// 重命名讨论组
				createOrModifyDiscussGroup(ChatGroupUserActivity.this.getResources().getString(R.string.chatCreateDiscussGroup), new ChatModifyDisGroupSureOnClickListener(), listGroupData.get(position).getGroupName());
				return true;
			case 1:
				// 退出讨论组
				chatPromptAlert(ChatGroupUserActivity.this.getResources().getString(R.string.commonAlert), ChatGroupUserActivity.this.getResources().getString(R.string.chatExitDisGroup), new ChatExitDisGroupOnClickListener());
				return true;
			default:
				return false;
			}
		}
	}

	/**
	 * 确认重命名讨论组
	 */
	private class ChatModifyDisGroupSureOnClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The text is sent as typed, with no trimming or empty check.
			discussGroupName = createNameEditText.getText().toString();
			renameUserGroup(discussGroupName);
		}
	}

	/**
	 * 确认退出讨论组
	 */
	private class ChatExitDisGroupOnClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			removeGroupUser();
			dialog.dismiss();
		}
	}

	/**
	 * 退出讨论组
	 */
	private void removeGroupUser() {
		// 退出讨论组
		ManagerCallback<String> cb = new ManagerCallback<String>() {
			@Override
			public void setResult(String param) {
				refreshDisGroupList();
			}
		};
		// Removes the signed-in user, from userInfo, from the group recorded by the last swipe.
		chatManager.removeGroupUser(cb, userInfo.getAppUser().getUserId(), groupId);
	}

	// 重命名讨论组
	private void renameUserGroup(String selectedItemText) {
		ManagerCallback cb = new ManagerCallback() {
			@Override
			public void setResult(Object data) {
				refreshDisGroupList();
			}
		};
		chatManager.renameUserGroup(cb, groupId, selectedItemText);
	}

	// 创建讨论组
	private void addDiscussionGroup(String groupName) {
		ManagerCallback<String> cb = new ManagerCallback<String>() {
			@Override
			public void setResult(String param) {
				// A null id means no group was created; the callback then stops with no message
				// and no refresh.
				if (null == param) {
					return;
				}
				// With a selection, the success alert and refresh are deferred to
				// AddMoreUserInUserGroup's callback; without one, they happen here.
				if (null != selectionIdStr) {
					AddMoreUserInUserGroup(param, selectionIdStr);
				} else {
					alert(R.string.chatCreateDiscussSuccess);
					refreshDisGroupList();
				}
			}
		};
		chatManager.addDiscussionGroup(cb, groupName);
	}

	// 添加多个选人到讨论组方法
	private void AddMoreUserInUserGroup(String groupId, String userIdList) {
		ManagerCallback<String> cb = new ManagerCallback<String>() {
			@Override
			public void setResult(String param) {
				alert(R.string.chatCreateDiscussSuccess);
				refreshDisGroupList();
			}
		};
		// Note the argument order: the id list comes before the group id.
		chatManager.addMoreUserInUserGroup(cb, userIdList, groupId);
	}
}
