/*
 * Holds server-supplied table-header titles in a static map; isUseServerTitleFlag reports true
 * only when App.serverInfo exists, enables server titles and the map has entries.
 */
package com.oa8000.base.cache;

import com.oa8000.App;

import java.util.Map;

/**
 * 系统表头字段缓存
 * */
public class SystemTitleListCache {
	
	public static Map<String,String> systemTitleListCache;
	
	public static  boolean isUseServerTitleFlag(){
		if (App.serverInfo==null) {return false;}
		if(!App.serverInfo.isUseServerTitleFlag()){
			return false;
		}
		if (systemTitleListCache==null||systemTitleListCache.isEmpty()) {return false;}
		return true;
	}
	public static String getValue(String key) {
		if (systemTitleListCache==null) {
			return null;
		}
		return systemTitleListCache.get(key);
	}
	/**
	 * The first call adopts the given map itself, even null; later calls merge non-null maps in,
	 * overwriting equal keys.
	 */
	public static synchronized void reload(Map<String,String> titles) {
		if (systemTitleListCache==null) {
			systemTitleListCache = titles;
		}else {
			if(titles!=null) {
				systemTitleListCache.putAll(titles);
			}
		}
	}
}
