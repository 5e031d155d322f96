/*
 * Sends a bodiless POST to a URL that carries its parameters in the query string, and returns the
 * response body as text. Any status other than 200, or any I/O failure, yields "". The connection
 * is opened, the empty request body is committed, the status is checked, and only then is the body
 * read. The connection is disconnected in the finally block whenever it was opened.
 */
package com.oa8000;

import com.oa8000.base.common.LoggerUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的 HTTP 请求（版本检查用），须在后台线程调用
 */
public class Httputils {

    /**
     * Applied separately to connecting and to each read, so a slow server can keep the call
     * running longer than ten seconds in total.
     */
    private static final int TIMEOUT_MILLIS = 10 * 1000;

    /**
     * 以 POST 请求地址（参数在地址中），返回应答正文；失败时返回 ""
     */
    public static String doPost(String path) {
        HttpURLConnection conn = null;
        try {
            // The setting "update.server" (e.g. http://127.0.0.1:8080) points the request at another server.
            String server = System.getProperty("update.server");
            if (server != null) {
                // getFile keeps the path and query of the original URL, so only the scheme, host
                // and port are replaced by the configured server.
                path = server + new URL(path).getFile();
            }
            conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Opening and closing the output stream sends an empty form body, which completes the
            // POST before getResponseCode reads the reply.
            conn.getOutputStream().close();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                LoggerUtil.e("Httputils", "HTTP " + status + " " + path);
                return "";
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // MalformedURLException is also an IOException, so a bad path or a bad server setting
            // ends here too and yields "".
            LoggerUtil.e("Httputils", "request failed: " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
