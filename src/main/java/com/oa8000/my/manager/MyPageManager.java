/*
 * Thin layer between screens and MyPageService for the "my page" features: password change,
 * personal settings, client setup, saving the face setting, QR-code user lookup and fetching
 * password settings. Every method builds a new MyPageService on the inherited mContext, forwards
 * its arguments unchanged, and relays the String the service hands back into the caller's
 * ManagerCallback. No state is kept between calls, so the methods can be used in any order, and a
 * result arrives only when the service invokes its callback.
 */
package com.oa8000.my.manager;

import android.content.Context;
import android.util.Log;

import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.my.service.MyPageService;

/**
 * 我的页面
 */
public class MyPageManager extends OaBaseManager {

	/**
	 * Log tag used by the two face-related methods.
	 */
	private static final String TAG = "MyPageManager";

	public MyPageManager(Context context) {
		super(context);
	}

	/**
	 * 修改密码
	 * 
	 * @param oldPassword
	 * @param newPassword
	 * @param confirmPassword
	 * @param managerCallback
	 */
	public void savePassWordChange(String account, String oldPassword,
			String newPassword, String confirmPassword, String serialNum,String firmCode, String systemType,
			final ManagerCallback managerCallback) {
		// Account, serial number, firm code and system type travel with the three password
		// strings; new and confirm passwords are not compared here.
		MyPageService apkVersionService = new MyPageService(mContext);
		apkVersionService.savePassWordChange(account, oldPassword, newPassword,
				confirmPassword, serialNum,firmCode, systemType, new ServiceCallback<String>() {
					@Override
					public void setResult(String data) {
						managerCallback.setResult(data);
					}
				});

	}

	/**
	 * 保存个人设置
	 * 
	 * @param query
	 * @param managerCallback
	 */
	public void doSavePersonalSetting(String query,
			final ManagerCallback managerCallback) {
		MyPageService apkVersionService = new MyPageService(mContext);
		// The query string is passed through untouched; any encoding is up to the caller.
		apkVersionService.doSavePersonalSetting(query,
				new ServiceCallback<String>() {
					@Override
					public void setResult(String data) {
						managerCallback.setResult(data);
					}
				});
	}



	/**
	 * updateClientSetup
	 * 
	 * @param managerCallback
	 */
	public void updateClientSetup(String querystr,
			final ManagerCallback managerCallback) {

		MyPageService apkVerService = new MyPageService(mContext);
		apkVerService.updateClientSetup(querystr, new ServiceCallback<String>() {
			@Override
			public void setResult(String data) {
				managerCallback.setResult(data);
			}
		});
	}
	/** ========== face ========== */

	public void saveUserSettingForPhone(String loginName, String serialNum,
										String query, String firmCode, String projectName, String fileId,
										final ManagerCallback managerCallback) {
		MyPageService mypageService = new MyPageService(mContext);
		// RegisterActivity calls this with "1" as query, the wrapped upload response as
		// projectName and empty strings for the other text arguments.
		mypageService.saveUserSettingForPhone(loginName, serialNum, query,
				firmCode, projectName, fileId, new ServiceCallback<String>() {
					@Override
					public void setResult(String data) {
						// The raw response is logged at error level before being relayed to the
						// caller.
						Log.e(TAG, "setResult: " + data);
						managerCallback.setResult(data);
					}
				});
	}

	public void getUserInfoByQrcode(String userName, String qrcode,
									final ManagerCallback managerCallback) {
		MyPageService mypageService = new MyPageService(mContext);
		// The user name and scanned QR code text are forwarded as given.
		mypageService.getUserInfoByQrcode(userName, qrcode,
				new ServiceCallback<String>() {
					@Override
					public void setResult(String data) {
						Log.e(TAG, "setResult: " + data);
						managerCallback.setResult(data);
					}
				});
	}

	public void fetchPassWordSetting(String query,
			final ManagerCallback managerCallback) {
		MyPageService myPageService = new MyPageService(mContext);
		// Like doSavePersonalSetting, only the query string is forwarded.
		myPageService.fetchPassWordSetting(query, new ServiceCallback<String>() {
			@Override
			public void setResult(String data) {
				managerCallback.setResult(data);
			}
		});
	}
}
