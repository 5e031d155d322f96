/*
 * Sends SOAP calls over HttpURLConnection, using ksoap2 only for the SoapObject and SoapFault
 * result types. call builds the envelope text on the caller's thread, then a shared cached thread
 * pool runs doCall, which POSTs it and hands the body to parseReply. parseReply walks the reply
 * with a namespace-aware pull parser and turns the first response element or envelope Fault into a
 * result. Handled outcomes reach the listener through deliverSuccess, deliverFailure or
 * deliverFault, which post to the main looper. The only shared mutable state is the static
 * once-only SSL flag.
 */
package com.oa8000.base.soap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Xml;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.SystemTitleUtil;
import com.oa8000.base.service.SslRequest;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SOAP 1.1 客户端：在后台线程把 AbSoapParams 的参数 POST 到 WebService，解析应答后在主线程回调。
 * <p>
 * 请求：&lt;v:Envelope&gt;&lt;v:Body&gt;&lt;n0:操作名&gt; 每个参数一个不带命名空间的子元素（byte[] 为 Base64 文本）。
 * 应答：&lt;操作名Response&gt; 的子元素成为 SoapObject 的属性（xsi:nil 的为 null）；
 * soapenv:Fault 通过 onFailure(int, SoapFault) 回调。
 */
public class AbSoapClient {

    private static final String TAG = "AbSoapClient";

    /**
     * Used both to write the envelope prefix and to recognise a Fault in the reply; a Fault in any
     * other namespace is treated as an ordinary element.
     */
    private static final String ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    /**
     * Namespace of the nil attribute checked on each reply child; a child with nil set to true
     * becomes a null property rather than an empty string.
     */
    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

    /** 网络错误（连接失败、超时）时回调的状态码 */
    private static final int STATUS_NETWORK_ERROR = 0;
    /** 应答无法解析时回调的状态码 */
    private static final int STATUS_BAD_REPLY = 600;

    /** 连接超时（秒） */
    private static final int CONNECT_TIMEOUT_SECOND = 15;
    /** 没有设置 delaySecond 时的读取超时（秒） */
    private static final int DEFAULT_READ_TIMEOUT_SECOND = 30;

    /** 所有请求共用的后台线程池 */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** https 的证书设置只做一次 */
    private static boolean sslInitialized;

    /**
     * Used for the one-time SSL setup and for looking up failure message text.
     */
    private final Context mContext;
    /**
     * Bound to the main looper at construction, so callbacks run on the main thread whichever
     * thread created the client.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AbSoapClient(Context context) {
        this.mContext = context;
    }

    /**
     * 调用 WebService 的操作
     *
     * @param url       WebService 地址
     * @param nameSpace 命名空间
     * @param operation 操作名（doClient、uploadFile、downLoad）
     * @param params    参数
     * @param listener  回调（主线程）
     */
    public void call(final String url, final String nameSpace, final String operation, AbSoapParams params,
                     final AbSoapListener listener) {
        // The envelope is built before the task is queued, so parameter values are turned into
        // text on the calling thread, and later changes to params do not affect this request.
        final String requestXml = buildEnvelope(nameSpace, operation, params.getParamsList());
        Integer delaySecond = params.getDelaySecond();
        // A null, zero or negative delay falls back to 30 seconds; for example, delay 60 gives a
        // 60-second read timeout and delay 0 gives 30.
        final int readTimeoutSecond = delaySecond != null && delaySecond > 0 ? delaySecond : DEFAULT_READ_TIMEOUT_SECOND;
        // The cached pool reuses idle threads and creates new ones as needed, so concurrent calls
        // do not wait behind each other.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                doCall(url, nameSpace, operation, requestXml, readTimeoutSecond, listener);
            }
        });
    }

    /**
     * 后台线程中执行请求
     */
    private void doCall(String url, String nameSpace, String operation, String requestXml, int readTimeoutSecond,
                        AbSoapListener listener) {
        HttpURLConnection conn = null;
        try {
            // Only URLs starting with https, in any letter case, trigger the one-time SSL setup,
            // and it runs before the connection is opened.
            if (url.toLowerCase().startsWith("https")) {
                initSsl(url);
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_SECOND * 1000);
            conn.setReadTimeout(readTimeoutSecond * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // The namespace and operation are joined directly, so the namespace must already end
            // with whatever separator the server expects; for example, a namespace ending in a
            // slash plus doClient.
            conn.setRequestProperty("SOAPAction", nameSpace + operation);
            byte[] body = requestXml.getBytes("UTF-8");
            // Fixed-length streaming sends the exact byte count without buffering the body again;
            // the length is counted in UTF-8 bytes, not characters.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream os = conn.getOutputStream();
            try {
                os.write(body);
            } finally {
                os.close();
            }

            int status = conn.getResponseCode();
            // For status 400 and above the body comes from the error stream, which may be null; a
            // null stream is read as an empty body.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String content = in == null ? "" : readAll(in);
            // Status 500 is let through because SOAP 1.1 servers report Faults with it; any other
            // non-200 status fails at once with its own code.
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
                LoggerUtil.e(TAG, operation + " HTTP " + status + ": " + content);
                deliverFailure(listener, status, getMessage(R.string.commonConnectServerError),
                        new IOException("HTTP " + status));
                return;
            }
            // The expected element name is the operation plus Response, for example
            // doClientResponse.
            parseReply(content, operation + "Response", status, listener);
        } catch (SocketTimeoutException e) {
            deliverFailure(listener, STATUS_NETWORK_ERROR, getMessage(R.string.commonConnectTimeout), e);
        } catch (IOException e) {
            deliverFailure(listener, STATUS_NETWORK_ERROR, getMessage(R.string.commonConnectFail), e);
        } catch (XmlPullParserException e) {
            // Parse errors are reported with status 600, while connection failures and timeouts
            // use 0.
            deliverFailure(listener, STATUS_BAD_REPLY, getMessage(R.string.commonConnectServerError), e);
        } finally {
            if (conn != null) {
                // Disconnect runs on every path, including the early return for an unexpected HTTP
                // status.
                conn.disconnect();
            }
        }
    }

    /**
     * 解析应答：找到 Fault 或 &lt;responseName&gt;，回调相应的方法
     */
    private void parseReply(String content, String responseName, int status, AbSoapListener listener)
            throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // With namespace processing on, getName returns local names without prefixes and
        // getNamespace gives the URI, which the Fault check depends on.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(content));

        // At most one of result or inFault is ever set: each opening branch requires the other to
        // be unset, so the first match wins.
        SoapObject result = null;
        int resultDepth = -1;
        boolean inFault = false;
        int faultDepth = -1;
        String faultcode = null;
        String faultstring = null;
        // 正在读取的子元素
        String childName = null;
        boolean childNil = false;
        StringBuilder childText = null;

        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                int depth = parser.getDepth();
                // While a child is open, nested start tags are skipped, so a structured child
                // keeps only its text; for example, a containing b with text x becomes property a
                // with value x.
                if (childName != null) {
                    continue;
                }
                // The response element is matched by local name at any depth and in any namespace;
                // only the first one found counts.
                if (result == null && !inFault && responseName.equals(name)) {
                    result = new SoapObject(parser.getNamespace(), name);
                    resultDepth = depth;
                } else if (!inFault && result == null && "Fault".equals(name) && ENVELOPE_NS.equals(parser.getNamespace())) {
                    inFault = true;
                    faultDepth = depth;
                } else if ((result != null && depth == resultDepth + 1) || (inFault && depth == faultDepth + 1)) {
                    childName = name;
                    // A nil child still collects any text inside it, but that text is discarded
                    // when the property is stored.
                    childNil = "true".equals(parser.getAttributeValue(XSI_NS, "nil"));
                    childText = new StringBuilder();
                }
            } else if (event == XmlPullParser.TEXT) {
                // Text is gathered only while a child is open, so whitespace between elements is
                // ignored, while text from nested elements is appended to the child.
                if (childText != null) {
                    childText.append(parser.getText());
                }
            } else if (event == XmlPullParser.END_TAG) {
                int depth = parser.getDepth();
                // Comparing depth as well as name keeps a nested element of the same name from
                // closing the child early.
                if (childName != null && childName.equals(parser.getName())
                        && depth == (inFault ? faultDepth : resultDepth) + 1) {
                    if (inFault) {
                        // Fault children other than faultcode and faultstring, such as detail, are
                        // dropped.
                        if ("faultcode".equals(childName)) {
                            faultcode = childText.toString();
                        } else if ("faultstring".equals(childName)) {
                            faultstring = childText.toString();
                        }
                    } else {
                        // Each closed child is added once, in the order it appears in the reply.
                        result.addProperty(childName, childNil ? null : childText.toString());
                    }
                    // Clearing the child state lets the next sibling at the same level be
                    // captured.
                    childName = null;
                    childText = null;
                } else if (inFault && depth == faultDepth) {
                    deliverFault(listener, status, new SoapFault(faultcode, faultstring == null ? "" : faultstring));
                    return;
                } else if (result != null && depth == resultDepth) {
                    // A complete response element received with status 500 and no Fault is still
                    // reported as a failure with status 500.
                    if (status == HttpURLConnection.HTTP_OK) {
                        deliverSuccess(listener, status, result);
                    } else {
                        deliverFailure(listener, status, getMessage(R.string.commonConnectServerError),
                                new IOException("HTTP " + status));
                    }
                    return;
                }
            }
        }
        // Reaching the end means neither element was closed, for example when the reply's response
        // element has another name, so the call fails with status 600.
        LoggerUtil.e(TAG, "no " + responseName + " in reply: " + content);
        deliverFailure(listener, STATUS_BAD_REPLY, getMessage(R.string.commonConnectServerError),
                new IOException("no " + responseName + " in reply"));
    }

    /**
     * 生成请求的 SOAP 信封
     */
    private static String buildEnvelope(String nameSpace, String operation, List<ServiceDataObjectModel> paramsList) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        // The namespace is escaped because it sits in an attribute value; the operation and
        // parameter names are inserted unescaped, so they must be valid XML names.
        sb.append("<v:Envelope xmlns:v=\"").append(ENVELOPE_NS).append("\" xmlns:n0=\"")
                .append(escape(nameSpace)).append("\"><v:Body><n0:").append(operation).append('>');
        if (paramsList != null) {
            for (ServiceDataObjectModel model : paramsList) {
                String name = model.getFieldName();
                Object value = model.getFieldValue();
                String text;
                // A null value becomes an empty element rather than an xsi:nil one.
                if (value == null) {
                    text = "";
                } else if (value instanceof byte[]) {
                    // Byte arrays become one unbroken Base64 line; NO_WRAP leaves out line breaks.
                    text = Base64.encodeToString((byte[]) value, Base64.NO_WRAP);
                } else {
                    // Other values use toString, so numbers and booleans are sent in their Java
                    // text form, such as 42 or true.
                    text = value.toString();
                }
                // Parameters are unqualified elements written in list order.
                sb.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
            }
        }
        sb.append("</n0:").append(operation).append("></v:Body></v:Envelope>");
        return sb.toString();
    }

    /**
     * Text must not be null. A carriage return is written as a character reference because XML
     * parsers turn a raw one into a line feed; for example, a CR LF pair becomes the reference
     * followed by a raw line feed.
     */
    private static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\r':
                    sb.append("&#13;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Reads the whole stream and closes it even on error; the body is always decoded as UTF-8,
     * whatever charset the server declares.
     */
    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * https：使用 SslRequest 的证书设置（只做一次）
     */
    private synchronized void initSsl(String url) {
        // Runs SslRequest's setup with the first https URL seen; later https calls find the static
        // flag set and skip it.
        if (!sslInitialized) {
            SslRequest.allowAllSSL(url, mContext);
            sslInitialized = true;
        }
    }

    /**
     * Failure texts are looked up through SystemTitleUtil by resource id on the background thread,
     * before the result is posted.
     */
    private String getMessage(int resId) {
        return SystemTitleUtil.message(mContext, resId);
    }

    private void deliverSuccess(final AbSoapListener listener, final int status, final SoapObject result) {
        // The listener always runs on the main thread, even though the reply was parsed on a pool
        // thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(status, result);
            }
        });
    }

    private void deliverFailure(final AbSoapListener listener, final int status, final String content,
                                final Throwable error) {
        // Each failure is logged here on the background thread; doCall also logs the body for an
        // unexpected HTTP status.
        LoggerUtil.e(TAG, "request failed: " + status + " " + error);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(status, content, error);
            }
        });
    }

    private void deliverFault(final AbSoapListener listener, final int status, final SoapFault fault) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Faults go to the onFailure overload that takes a SoapFault, so a listener can
                // tell them from transport failures by which overload is called.
                listener.onFailure(status, fault);
            }
        });
    }
}
