/*
 * Shows one internal mail through a detail fragment and offers an action menu from the navigation
 * bar's right-hand image. Forward, reply and reply-all store a send mode in applyFly and open the
 * compose screen with the mail id and type. Delete and permanent delete set isForeverDelete, ask
 * for confirmation in a dialog, then call the mail manager. Both the compose path and a successful
 * delete close this screen.
 */
package com.oa8000.internalmail.activity;

import android.content.Intent;
import android.os.Bundle;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.dropdown.DropDownModel;
import com.oa8000.component.dropdown.DropDownSelectedInterface;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.popmenu.PopMenuList;
import com.oa8000.internalmail.fragment.InternalMailDetailFragment;
import com.oa8000.internalmail.manager.InternalMailManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 站内信详细
 *
 */
public class InternalMailDetailActivity extends OaBaseActivity implements NavigationDetail.OnRightPartClickInterface {

	private NavigationDetail navigationDetail;
	
	/**站内信ID*/
	private String mailDetailId;
	private InternalMailDetailFragment internalMailDetailFragment;
	/**站内信类型，为0时可回复*/
	private int mailType;
	/**是否彻底删除*/
	private boolean isForeverDelete;
	/**发送方式-转发1,回复2,全部回复3*/
	private int applyFly;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.internal_mail_detail);
		Intent intent = getIntent();
		mailDetailId = intent.getStringExtra("mailDetailId");
		mailType = intent.getIntExtra("mailType",0); 
		initView();
		// The fragment reference is only assigned inside initView, so this call has to come after
		// it.
		internalMailDetailFragment.setMailDetail(mailDetailId, mailType);
	}
	
	@Override
	protected void initView() {
		navigationDetail = (NavigationDetail) this.findViewById(R.id.internalMailDetail);
		navigationDetail.setOnRightClickInterface(this);
		navigationDetail.showNavigationRightImg();
		navigationDetail.setNavigationTitle(getString(R.string.msgInternalMail));
		navigationDetail.setNavigationRightImg(R.drawable.more_black);
		internalMailDetailFragment = (InternalMailDetailFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment);
	}

	@Override
	public void onRightClick() {
		showPop();
	}
	
	private void showPop() {
		List<DropDownModel> menuList = new ArrayList<DropDownModel>();
		menuList.add(new DropDownModel(getMessage(R.string.transmit), "1"));
		// Reply and reply-all are offered only when mailType is 0, while forward, delete and
		// permanent delete are always added, so the menu has either three or five entries.
		if(mailType==0){
			menuList.add(new DropDownModel(getMessage(R.string.reply), "2"));
			menuList.add(new DropDownModel(getMessage(R.string.replyAll), "3"));
		}
		menuList.add(new DropDownModel(getMessage(R.string.delete), "4"));
		menuList.add(new DropDownModel(getMessage(R.string.mailForeverDelete), "5"));
		
		PopMenuList popList = new PopMenuList(InternalMailDetailActivity.this, menuList);
		popList.show(navigationDetail);
		popList.setOnItemChooseistener(new DropDownSelectedInterface() {
			
			@Override
			public void selectedCall(DropDownModel model) {
				// Repeated fast taps are dropped, so one menu choice cannot open the compose
				// screen or the delete dialog twice.
				if (SingleClickSync.isFastDoubleClick()) {
					return;
				}
				
				// The values "1" to "3" become the send mode read by the compose screen. "4" and
				// "5" differ only in the isForeverDelete flag that is later passed to the manager.
				switch (model.getRealValue()) {
					
				//转发
				case "1":
					applyFly = 1;
					startInternalMailBuiltActivity();
					break;
				//回复
				case "2":
					applyFly = 2;
					startInternalMailBuiltActivity();
					break;
				//全部回复
				case "3":
					applyFly = 3;
					startInternalMailBuiltActivity();
					break;
				//删除
				case "4":
					isForeverDelete = false;
					deleteDialog();
					break;
				//彻底删除
				case "5":
					isForeverDelete = true;
					deleteDialog();
					break;
				}
			
			}
		});

	}

	/**
	 * 删除站内信弹出框
	 */
	private void deleteDialog() {
		final DeleteDialog dialog = new DeleteDialog(this);
		
		dialog.setMessage(getMessage(R.string.meetingDeleteSure));
		dialog.setCancelable(true);
		
		dialog.setNoOnclickListener(getMessage(R.string.myCancel),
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
						// The dialog is closed before the request starts, and the delete itself
						// runs only from this confirm button.
						dialog.dismiss();
						deleteReceiveList();
					}
				});
		dialog.show();
		
	}

	/**
	 * 删除或彻底删除站内信
	 */
	private void deleteReceiveList() {
		InternalMailManager internalMailManager = new InternalMailManager(InternalMailDetailActivity.this);
		// The manager receives the mail id, the permanent-delete flag from the chosen menu item
		// and an empty final argument. On success the callback shows an alert and closes this
		// screen through finishAndRefreshList.
		internalMailManager.deleteReceiveList(new ManagerCallback() {
			
			@Override
			public void setResult(Object t) {
				alert(getMessage(R.string.mailSeleteSuccess));
				finishAndRefreshList();
			}
		}, mailDetailId, isForeverDelete, "");
	}

	private void startInternalMailBuiltActivity(){
		Intent intent = new Intent(this,InternalMailBuiltActivity.class);
		intent.putExtra("mailDetailId", mailDetailId);
		intent.putExtra("applyFly", applyFly);
		intent.putExtra("mailType", mailType);
		startActivity(intent);
		// Finishing here makes the compose screen replace the detail screen instead of stacking on
		// top of it.
		finish();
	}
	
}
