/*
 * Keeps a static map from user id to SimpleUserUser, filled by reload and read for head image and
 * department name, plus a separately stored contact module string. Lookups return null or ""
 * before any reload or for unknown ids.
 */
package com.oa8000.base.cache;

import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.model.SimpleUserUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户在通讯录或头像的缓存
 * */
public class UserCache {
	
	private static Map<String,SimpleUserUser> userImgCache;
	private static boolean loadingFlag;
	/**联系人模块*/
	private static String contactModel;

	public static synchronized String getUserImg(String userId) {
		if (userImgCache==null) {return null;}
		SimpleUserUser user = userImgCache.get(userId);
		String headImg = null;
		if (user!=null) {
			headImg = user.getHeadImg();
		}
		return headImg;
	}
	
	public static synchronized String getDeptName(String userId) {
		// Unlike getUserImg, missing data yields "" rather than null.
		if (userImgCache==null) {return "";}
		SimpleUserUser user = userImgCache.get(userId);
		return user==null?"":user.getDeptName();
	}
	
	/**
	 * Only updates a user already cached; an unknown id is ignored, though an empty map is created
	 * first if none exists.
	 */
	public static synchronized void reloadOne(String userId, String img) {
		if (userImgCache==null) {
			userImgCache = new HashMap<String,SimpleUserUser>();
		}
		SimpleUserUser user = userImgCache.get(userId);
		if (user==null) {return ;}
		user.setHeadImg(img);
	}
	
	/**
	 * Adds or replaces entries by user id and never removes users missing from the list; null
	 * input leaves the cache as it was.
	 */
	public static synchronized void reload(List<? extends SimpleUserUser> users) {
		// loadingFlag is true only while this synchronized method runs.
		loadingFlag = true;
		if (userImgCache==null) {
			userImgCache = new HashMap<String,SimpleUserUser>();
		}
		if (users!=null) {
			for (SimpleUserUser user: users) {
				//缓存中保存用户的副本
				userImgCache.put(user.getUserId(), new SimpleUserUser(user));
			}
		}
		LoggerUtil.e("userImgCache:"+userImgCache);
		loadingFlag = false;
	}
	/**
	 * 获取联系人模块
	 * @return contactModel
	 */
	public static String getContactModel() {
		return contactModel;
	}
	/**
	 * 设置联系人模块
	 * @param contactModel 要设置的 contactModel
	 */
	public static void setContactModel(String contactModel) {
		UserCache.contactModel = contactModel;
	}
}
