/*
 * Login service calls built on BaseService.getString. Each call names a service and a method and
 * passes a parameter string, a callback and an AbSoapParams that controls error and loading
 * display. doLoginInit loads server data into App.serverInfo, doLogin sends credentials and device
 * data, and fetchUserSettingForPhone requests user settings after login.
 */
package com.oa8000.login.service;

import android.content.Context;
import android.os.Build;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseServerInfo;
import com.oa8000.base.proxy.BaseActivityInterface;
import com.oa8000.base.service.BaseService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.service.ServiceErrorCallback;
import com.oa8000.base.soap.AbSoapParams;
import com.oa8000.util.Util;
import com.oa8000.util.VersionControl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能描述:登陆service
 */
public class LoginService extends BaseService {

	protected Context mContext;

	private BaseActivityInterface activityInterface;

	/**
	 * 构造方法
	 * @param context 上下文信息
	 */
	public LoginService(Context context) {
		super(context);
		mContext = context;
		try {
			// When the context does not implement BaseActivityInterface, the cast fails, the
			// exception is only printed and activityInterface stays null. doLoginInit's error path
			// alerts through this field.
			activityInterface = (BaseActivityInterface) context;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能描述: 登陆时获取基础数据
	 */
	public void doLoginInit(ServiceCallback serviceCallback) {
		AbSoapParams soapParams = new AbSoapParams();
		soapParams.setShowError(true);
		this.getString("DoLoginInitService","DoLoginInit","{}", new ServiceErrorCallback<String>() {
			@Override
			public void setResult(String result) {
				LoggerUtil.e("doLoginInit", "===========result>" + result.toString());
				//Server相关信息保存
				App.serverInfo = OaBaseServerInfo.getInstance(result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					App.serverInfo.setServerVersion(Util.getJasonValue(jsonObject,"systemVersion",""));
				} catch (JSONException e) {
					// A parse failure is only printed, and the callback below still receives true.
					e.printStackTrace();
				}
				serviceCallback.setResult(true);

			}
			@Override
			public void onError(String msg) {
				activityInterface.alert(msg);
				serviceCallback.setResult(false);
			}
		},soapParams);
	}

	/**
	 * 功能描述: 执行登陆
	 *
	 * @param loginId       登陆id
	 * @param password      密码
	 * @param deviceUUId    设备id
	 * @param languageType  语言
	 * @param deviceToken   机器码
	 * @param showDialog    是否需要弹出提示框
	 * @param serviceStrResult 回调函数
	 */
	public void doLogin(String loginId, String password, String deviceUUId, String languageType, String deviceToken, boolean showDialog, ServiceCallback serviceStrResult) {

		JSONObject param = new JSONObject();
		try {
			param.put("loginId", loginId);
			param.put("password", password);
			param.put("languageType", languageType);
			param.put("deviceUUID", deviceUUId);
			param.put("deviceToken", deviceToken);
			// loginType, version and loginEquipment are fixed values. Only the manufacturer field
			// depends on the 804 version check, and it is sent in upper case.
			param.put("loginType", 0);
			param.put("version","8.0");
			param.put("loginEquipment","phone");
			if(VersionControl.get804VersionRank()){
				param.put("mobielFirm",Build.MANUFACTURER.toUpperCase());
				LoggerUtil.e("XIAOMI","============mobielFirm>"+ Build.MANUFACTURER.toUpperCase());
			}
		} catch (JSONException e) {
			// A JSONException is only printed, so the fields put before it remain and the request
			// is still sent.
			e.printStackTrace();
		}
		AbSoapParams foundWaitSetting = new AbSoapParams();
		// The loading flag starts true and is turned off when showDialog is false, so the wait
		// text appears only when showDialog is true.
		foundWaitSetting.setShowLoadingFlag(true);
		if(showDialog) {
			foundWaitSetting.setLoadingText(getMessage(R.string.loginWaitTip));
		} else {
			foundWaitSetting.setShowLoadingFlag(false);
		}
		this.getString("DoLoginService","DoLogin", param.toString(), serviceStrResult, foundWaitSetting);
	}

	/**
	 * 功能描述: 登录后获取用户设置
	 * @param loginId  登陆id，为空时不传入服务参数
	 */
	public void fetchUserSettingForPhone(String loginId,ServiceCallback serviceStrResult) {

		AbSoapParams params = new AbSoapParams();
		params.addParam("");
		// An empty loginId selects the overload without a loginId argument. A null loginId takes
		// the other branch, because "".equals(null) is false.
		if ("".equals(loginId)) {
			this.getString("hrService", "fetchUserSettingForPhone", serviceStrResult,params);
		} else {
			this.getString("hrService", "fetchUserSettingForPhone", loginId, serviceStrResult,params);
		}
	}
}
