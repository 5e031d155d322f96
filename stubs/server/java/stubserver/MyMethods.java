/*
 * Stand-in server: my page (myPageService; the client's MyPageService names it so).
 * Changes the caller's row of "users" (password, mobilePhone, pushFlg, headImg) and of "userSettings" (isFinger,
 * isGesture, isFace as "1"/"0", guestureStr = the gesture pattern, attachmentList = the registered face frame),
 * which DoLogin and fetchUserSettingForPhone read back. Table "qrLogins": web logins confirmed by scanning.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MyMethods {

    private MyMethods() {
    }

    static void register(StubServer s) {
        s.register("myPageService", "savePassWordChange", MyMethods::changePassword);
        s.register("myPageService", "doSavePersonalSetting", c -> {
            JSONObject query = new JSONObject(c.str(0));
            if (query.has("mobilePhone")) {
                c.user.put("mobilePhone", query.getString("mobilePhone"));
            }
            return "";
        });
        s.register("myPageService", "updateClientSetup", c -> c.user.put("pushFlg", c.integer(0, 1)).optInt("pushFlg"));
        s.register("myPageService", "saveUserSettingForPhone", MyMethods::saveSetting);
        s.register("myPageService", "uploadPersonalHeaderImg", MyMethods::headImage);
        s.register("myPageService", "getUserInfoByQrcode", c -> c.server.store.add("qrLogins",
                new JSONObject().put("userKey", c.str(0)).put("userId", c.userId())).optString("userKey"));
    }

    /** params [account, oldPassword, newPassword, confirmPassword, serialNum, firmCode, systemType]. */
    private static Object changePassword(StubServer.Call c) throws JSONException {
        if (!c.user.optString("password").equals(c.str(1))) {
            throw new StubServer.Fail("原密码不正确");
        }
        if (c.str(2).isEmpty() || !c.str(2).equals(c.str(3))) {
            throw new StubServer.Fail("两次输入的新密码不一致");
        }
        c.user.put("password", c.str(2));
        return "";
    }

    /** params [finger, gesture, face, pattern, faceFileJson, ""]: each flag "1"/"0", "" leaves it as it is. */
    private static Object saveSetting(StubServer.Call c) throws JSONException {
        Store st = c.server.store;
        JSONObject set = st.find("userSettings", "userId", c.userId());
        if (set == null) {
            set = st.add("userSettings", new JSONObject().put("userId", c.userId()));
        }
        String[] flags = {"isFinger", "isGesture", "isFace"};
        for (int i = 0; i < flags.length; i++) {
            if (!c.str(i).isEmpty()) {
                set.put(flags[i], c.str(i));
            }
        }
        if ("1".equals(c.str(1))) {
            set.put("guestureStr", c.str(3));
        }
        if ("1".equals(c.str(2))) {
            JSONArray files = new JSONArray(c.str(4));
            JSONArray faces = new JSONArray();
            for (int i = 0; i < files.length(); i++) {
                JSONObject f = files.getJSONObject(i);
                faces.put(new JSONObject().put("fileId", f.optString("tempFileId")).put("fileName", f.optString("tempFileName"))
                        .put("fileSize", f.optLong("fileSize")));
            }
            set.put("attachmentList", faces);
        }
        return "";
    }

    /** params [filesJson (the uploaded photo), ""]: the photo becomes the head image. */
    private static Object headImage(StubServer.Call c) throws JSONException {
        JSONArray files = new JSONArray(c.str(0));
        if (files.length() == 0) {
            throw new StubServer.Fail("请选择头像");
        }
        String name = files.getJSONObject(0).optString("tempFileName");
        c.user.put("headImg", name);
        return new JSONObject().put("tempPhotoName", name);
    }
}
