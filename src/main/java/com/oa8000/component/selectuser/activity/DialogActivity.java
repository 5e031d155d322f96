/*
 * A plain class, not an Activity subclass, that shows an action sheet of picker modes and starts
 * SelectUserActivity for a result in the chosen mode. initDialogMenuItem must run before
 * toSelectModule, because it fills selectList, which the sheet displays and the click handler
 * indexes. Each menu item carries a code (1001 users, 1002 departments, 1003 all people, 1004
 * posts) that decides the companyFlg extra and which earlier selection is passed in. The result
 * goes to the fragment if one was given; otherwise the context must be an OaBaseActivity, and
 * requestCode identifies the reply.
 */
package com.oa8000.component.selectuser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.component.dialog.dialog.entity.DialogMenuItem;
import com.oa8000.component.dialog.dialog.listener.OnOperItemClickL;
import com.oa8000.component.dialog.dialog.widget.ActionSheetDialog;
import com.oa8000.component.selectuser.model.SelectModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DialogActivity {

	private Context context;
	private Fragment fragment;
	/**
	 * The earlier user selection. The user, all-people and post modes send it as "selectedId" and
	 * "selectedName".
	 */
	private String idListStr;
	private String nameListStr;
	private String selectUserIdList = "";
	private List<SelectModel> accomplishList = new ArrayList<SelectModel>();
	private ArrayList<DialogMenuItem> selectList = new ArrayList<DialogMenuItem>();
	private ActionSheetDialog dialog;
	private int requestCode;
	/**
	 * The earlier department selection. Only the nine-argument constructor sets it, so with the
	 * other constructors department mode sends null for both extras.
	 */
	private String idDeptListStr;
	private String nameDeptListStr;

	/**
	 * This constructor takes no fragment, so the context must be an OaBaseActivity, or the cast
	 * fails when a menu item is tapped.
	 */
	public DialogActivity(String selectUserIdList,
			List<SelectModel> accomplishList, String idListStr,
			String nameListStr, Context context, int requestCode) {
		this.selectUserIdList = selectUserIdList;
		this.accomplishList = accomplishList;
		this.idListStr = idListStr;
		this.nameListStr = nameListStr;
		this.context = context;
		this.requestCode = requestCode;
	}

	public DialogActivity(String selectUserIdList,
			List<SelectModel> accomplishList, String idListStr,
			String nameListStr, Context context, Fragment fragment,
			int requestCode) {
		this.selectUserIdList = selectUserIdList;
		this.accomplishList = accomplishList;
		this.idListStr = idListStr;
		this.nameListStr = nameListStr;
		this.fragment = fragment;
		this.context = context;
		this.requestCode = requestCode;
	}

	public DialogActivity(String selectUserIdList,
						  List<SelectModel> accomplishList, String idDeptListStr,
						  String nameDeptListStr, String idListStr,
						  String nameListStr, Context context, Fragment fragment,
						  int requestCode) {
		this.selectUserIdList = selectUserIdList;
		this.accomplishList = accomplishList;
		this.idListStr = idListStr;
		this.nameListStr = nameListStr;
		this.fragment = fragment;
		this.context = context;
		this.requestCode = requestCode;
		this.idDeptListStr = idDeptListStr;
		this.nameDeptListStr = nameDeptListStr;
	}

	/**
	 * 说明：进入选择组织架构模块
	 */
	public void toSelectModule() {
		dialog = new ActionSheetDialog(context, selectList, null);
		// Turns off the title before showing, so the sheet contains only the mode items.
		dialog.isTitleShow(false).show();
		dialog.setOnOperItemClickL(new OnOperItemClickL() {

			// 调用的选择模块的不同公用接口
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps that SingleClickSync reports as fast double clicks are dropped, so one
				// choice cannot start the picker twice.
				if (SingleClickSync.isFastDoubleClick()) {
					return;
				}
				// The switch uses the item's code, not its position, because the list order
				// depends on which flags were passed in. For example, initDialogMenuItem(false,
				// true, false, true) puts 1002 at position 0 and 1003 at position 1.
				switch (selectList.get(position).mResId) {
				case 1001: // 部门用户

					Intent intent1 = new Intent(context, SelectUserActivity.class);
					Bundle bundle1 = new Bundle();
					// companyFlg 0 is user mode. It is the only mode that passes accomplishList,
					// so the picker can restore earlier picks. The list must be Serializable at
					// runtime, or the cast throws.
					bundle1.putInt("companyFlg", 0);
					// 选中接收人的id
					bundle1.putString("selectedId", idListStr);
					// 选中接收人的姓名
					bundle1.putString("selectedName", nameListStr);
					// 保存已选人员的信息
					bundle1.putSerializable("accomplishList",
							(Serializable) accomplishList);
					intent1.putExtras(bundle1);
					// A fragment is preferred, so that onActivityResult is delivered to it rather
					// than to its host activity.
					if(fragment!=null){
						fragment.startActivityForResult(intent1, requestCode);
					}else{
						((OaBaseActivity)context).startActivityForResult(intent1, requestCode);
					}
					// The sheet is closed only after the picker has been started.
					dialog.dismiss();
					break;
				case 1002: // 部门

					Intent intent2 = new Intent(context,
							SelectUserActivity.class);
					Bundle bundle2 = new Bundle();
					// 选中部门的id
					bundle2.putString("selectedId", idDeptListStr);
					// 选中部门的名称
					bundle2.putString("selectedName", nameDeptListStr);
					// companyFlg 1 is department mode, and it is seeded with the department
					// selection instead of the user selection.
					bundle2.putInt("companyFlg", 1);
					intent2.putExtras(bundle2);
					if(fragment!=null){
						fragment.startActivityForResult(intent2, requestCode);
					}else{
						((OaBaseActivity)context).startActivityForResult(intent2, requestCode);
					}
					dialog.dismiss();
					break;
				case 1003:// 所有人员

					Intent intent3 = new Intent(context,
							SelectUserActivity.class);
					Bundle bundle3 = new Bundle();
					// 选中接收人的id
					bundle3.putString("selectedId", idListStr);
					// 选中接收人的姓名
					bundle3.putString("selectedName", nameListStr);
					// companyFlg 3 is all-people mode.
					bundle3.putInt("companyFlg", 3);
					intent3.putExtras(bundle3);
					if(fragment!=null){
						fragment.startActivityForResult(intent3, requestCode);
					}else{
						((OaBaseActivity)context).startActivityForResult(intent3, requestCode);
					}
					dialog.dismiss();
					break;
				case 1004:// 岗位

					Intent intent4 = new Intent(context,
							SelectUserActivity.class);
					Bundle bundle4 = new Bundle();
					// 选中接收人的id
					bundle4.putString("selectedId", idListStr);
					// 选中接收人的姓名
					bundle4.putString("selectedName", nameListStr);
					// companyFlg 2 is post mode.
					bundle4.putInt("companyFlg", 2);
					intent4.putExtras(bundle4);
					if(fragment!=null){
						fragment.startActivityForResult(intent4, requestCode);
					}else{
						((OaBaseActivity)context).startActivityForResult(intent4, requestCode);
					}
					dialog.dismiss();
					break;
				
				// Unknown codes do nothing and leave the sheet open.
				default:
					break;
				}
			}
		});

	}

	/**
	 * 说明：初始化选择组织架构的所有类型
	 */
	public void initDialogMenuItem(boolean isUser, boolean isDept, boolean isPost,boolean isAll) {
		// Clearing first means repeated calls rebuild the menu rather than adding duplicate items.
		selectList.clear();
		DialogMenuItem dialogMenuItem1 = new DialogMenuItem(context
				.getResources().getString(R.string.selecterUser),
				1001);
		DialogMenuItem dialogMenuItem2 = new DialogMenuItem(context
				.getResources().getString(R.string.selecterDept),
				1002);
		DialogMenuItem dialogMenuItem4 = new DialogMenuItem(context
				.getResources().getString(R.string.selecterPost),
				1004);
		DialogMenuItem dialogMenuItem3 = new DialogMenuItem(context
				.getResources().getString(R.string.selectAll),
				1003);

		// The order of the adds sets the menu order: users, departments, posts, then all. Posts
		// come before all even though the post code is 1004.
		if (isUser) {
			selectList.add(dialogMenuItem1);
		}

		if (isDept) {
			selectList.add(dialogMenuItem2);
		}
		
		if (isPost) {
			selectList.add(dialogMenuItem4);
		}

		if (isAll) {
			selectList.add(dialogMenuItem3);
		}
	}
}
