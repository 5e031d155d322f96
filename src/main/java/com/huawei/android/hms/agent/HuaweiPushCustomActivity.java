/*
 * Handles a tap on a push notification by opening the matching business module. onResume reads the
 * "action" query parameter from the launching intent's data URI and passes it to clickModule,
 * which parses it as a JSON payload. The payload's type and id go to ModuleJumpUtil. When
 * App.LOGIN is false, checkDoLogin starts WelcomeActivity with the raw payload instead. The
 * activity finishes after every resume, whether or not the jump succeeded.
 */
package com.huawei.android.hms.agent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oa8000.App;
import com.oa8000.WelcomeActivity;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.ModuleJumpUtil;
import com.oa8000.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理华为推送通知点击，跳转到对应的业务模块。
 */
public class HuaweiPushCustomActivity extends OaBaseActivity {
    @Override
    protected void initView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wonderfullpush://com.wonderfull.android.push/notification?action=your parameter"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        LoggerUtil.e("hwpush", "intnetUri=" + intent.toUri(Intent.URI_INTENT_SCHEME));
        String action = "";
        try {
            // If the intent carries no data URI, the exception is caught below, so no jump happens
            // but finish() still runs.
            action = getIntent().getData().getQueryParameter("action");
            clickModule(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 清除自定义的Activity，不然点完消息会一直停留在自定义的Activity
        finish();
    }


    /**
     * Missing keys fall back to "" through Util.getJasonValue. For example,
     * {"msgType":"x","linkId":"7"} gives linkType "x" and linkId "7". Null content or malformed
     * JSON opens nothing.
     */
    private void clickModule(String customContent) {
        LoggerUtil.e("HPushInterface customContentString.... : " + customContent);

        JSONObject customContentObject = null;
        if (null != customContent) {
            try {
                customContentObject = new JSONObject(customContent);

                String linkType = Util.getJasonValue(customContentObject, "msgType", "");

                String linkId = Util.getJasonValue(customContentObject, "linkId", "");

                String traceFlag = Util.getJasonValue(customContentObject, "traceFlag", "");

                String hasPhoneFrom = Util.getJasonValue(customContentObject, "hasPhoneForm", "");

                LoggerUtil.e("HPushInterface linkType--->" + linkType);
                LoggerUtil.e("HPushInterface linkId--->" + linkId);

                // Without a msgType there is no module to route to, so the tap is ignored,
                // including the login redirect.
                if ("".equals(linkType)) {
                    return;
                }

                if (checkDoLogin(customContent, this, linkType)) {
                    return;
                }
                // The whole raw payload is passed along with the extracted type and id.
                ModuleJumpUtil.jumpToModule(this, linkType, linkId, 2, customContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 验证是否进行登陆
     * @param customContent push内容
     * @param mContext 当前界面
     * @param linkType 业务类型
     * @return 结果标识
     */
    private static boolean checkDoLogin(String customContent, Context mContext, String linkType) {
        // Returns true after redirecting, which stops clickModule before the module jump. The
        // payload is forwarded under the same "action" key that onResume reads.
        if (!App.LOGIN) {
            Intent intent = new Intent(mContext, WelcomeActivity.class);
            intent.putExtra("action", customContent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        }
        return false;
    }
}
