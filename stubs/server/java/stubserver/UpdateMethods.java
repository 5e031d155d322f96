/*
 * Stand-in server: the app-update check (an outside service in the code; the setting update.server points the
 * client's request here). POST /apiv2/app/check answers {"code":0,"data":{buildVersion, downloadURL}} from the
 * seed's "appBuild" {buildVersion, fileName, fileSize}; the build file (placeholder bytes of that size, not a
 * signed package) is served under /OAapp/upload/fileName.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class UpdateMethods {

    static final String CHECK = "/apiv2/app/check";

    private UpdateMethods() {
    }

    static void register(StubServer s) {
        JSONObject build = s.store.settings().optJSONObject("appBuild");
        if (build != null) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (int i = 0; i < build.optInt("fileSize"); i++) {
                file.write(i % 251);
            }
            s.store.files.put(build.optString("fileName"), file);
        }
    }

    /** Answers the check with the build the server holds now. */
    static void check(StubServer s, HttpExchange ex) throws IOException {
        JSONObject build = s.store.settings().optJSONObject("appBuild");
        byte[] b;
        try {
            JSONObject data = new JSONObject().put("buildVersion", build.optString("buildVersion"))
                    .put("downloadURL", "http://" + ex.getRequestHeaders().getFirst("Host") + "/OAapp/upload/" + build.optString("fileName"));
            b = new JSONObject().put("code", 0).put("data", data).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
