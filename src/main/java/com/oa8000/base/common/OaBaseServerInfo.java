/*
 * Parses the server's login-init info JSON into a settings object that callers read through
 * getters. Text that is not JSON does not throw. The failure is logged and the object keeps its
 * field defaults.
 */
package com.oa8000.base.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器信息（DoLoginInit 返回的 info）
 */
public class OaBaseServerInfo {

    /** 服务器没给每页条数时的默认值 */
    private static final int DEFAULT_PAGE_SHOW_RECORD = 10;

    private String serverVersion;
    private int pageShowRecord = DEFAULT_PAGE_SHOW_RECORD;
    private boolean useServerTitleFlag;
    private String headImgPath;

    /**
     * 由 DoLoginInit 的 info 生成服务器信息；info 不是 JSON 时各项取默认值
     */
    public static OaBaseServerInfo getInstance(String info) {
        OaBaseServerInfo serverInfo = new OaBaseServerInfo();
        try {
            JSONObject json = new JSONObject(info);
            serverInfo.serverVersion = OaBaseTools.getJasonValue(json, "systemVersion", "");
            int pageShowRecord = OaBaseTools.getJasonIntValue(json, "pageShowRecord");
            // Only a positive count replaces the default. 0, a negative number, a missing key or
            // non-numeric text keeps 10, while a string such as "20" is parsed to 20.
            if (pageShowRecord > 0) {
                serverInfo.pageShowRecord = pageShowRecord;
            }
            serverInfo.useServerTitleFlag = OaBaseTools.getJasonBooleanValue(json, "useServerTitleFlag");
            serverInfo.headImgPath = OaBaseTools.getJasonValue(json, "headImgPath", "");
        } catch (JSONException e) {
            // On this path serverVersion and headImgPath stay null rather than "", and
            // useServerTitleFlag stays false.
            LoggerUtil.e("OaBaseServerInfo", "server info not json:" + info);
        }
        return serverInfo;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public int getPageShowRecord() {
        return pageShowRecord;
    }

    public boolean isUseServerTitleFlag() {
        return useServerTitleFlag;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }
}
