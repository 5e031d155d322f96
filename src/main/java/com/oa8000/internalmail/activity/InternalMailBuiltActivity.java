/*
 * Hosts the mail-composing fragment under a navigation bar whose right-hand text sends the mail.
 * The source mail id, send mode and mail type come from Intent extras and are handed to the
 * fragment before the bar is set up. A tap on the right part asks the fragment to save the mail.
 */
package com.oa8000.internalmail.activity;

import android.content.Intent;
import android.os.Bundle;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.internalmail.fragment.InternalMailBuiltFragment;

/**
 * 新建站内信
 *
 */
public class InternalMailBuiltActivity extends OaBaseActivity implements NavigationDetail.OnRightPartClickInterface {

	private NavigationDetail navigationDetail;
	private InternalMailBuiltFragment internalMailBuiltFragment;
	
	/**站内信id*/
	private String mailDetailId;
	/**点击站内信发送方式*/
	private int applyFly;
	
	/**站内信类型*/
	private int mailType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.internal_mail_built);
		internalMailBuiltFragment = (InternalMailBuiltFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mail_built_fragment);
		Intent intent = getIntent();
		applyFly = intent.getIntExtra("applyFly", 0);
		mailDetailId = intent.getStringExtra("mailDetailId");
		mailType = intent.getIntExtra("mailType", 0);
		// A send mode of 0, which is also the default when the extra is absent, skips setData, so
		// the fragment gets no source mail. Any other value passes the id, mode and type on so the
		// fragment can forward or reply.
		if (applyFly != 0) {
			internalMailBuiltFragment.setData(mailDetailId, applyFly,mailType);
		}
		initView();
	}
	
	@Override
	protected void initView() {
		navigationDetail = (NavigationDetail) this.findViewById(R.id.mail_built_top);
		navigationDetail.showNavigationRightText();
		navigationDetail.showNavigationRightPart();
		navigationDetail.setNavigationTitle(getString(R.string.msgInternalMail));
		navigationDetail.setNavigationRrghtPartTitle(getMessage(R.string.chatSend));
		navigationDetail.setOnRightClickInterface(this);
		
	}

	@Override
	public void onRightClick() {
		internalMailBuiltFragment.saveMail();
	}


	
	
	
}
