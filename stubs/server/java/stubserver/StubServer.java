/*
 * Stand-in for the office-automation server that the client talks to (the real one can't be had here).
 * A small HTTP server on 127.0.0.1 that speaks the SOAP operations the client calls (doClient, uploadFile,
 * downLoad at /OAapp/WebObjects/OAapp.woa/ws/WSClientInterface80), keeps its data in memory (seeded from
 * stubs/server/seed.json) and computes every reply from that state and the request.
 * Start: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer -Dexec.args=PORT
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static final String WS_PATH = "/OAapp/WebObjects/OAapp.woa/ws/WSClientInterface80";

    /** A doClient method: gets the call, answers the reply's info or throws Fail. */
    public interface Method {
        Object call(Call call) throws Exception;
    }

    /** Ends a call with reply type "0" and the message as info. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    /** One doClient request: the decoded user info, the params and paging. */
    public static class Call {
        public final StubServer server;
        public final JSONObject request;
        public final JSONObject userInfo;
        public final JSONObject user;
        public final JSONArray params;

        Call(StubServer server, JSONObject request, JSONObject userInfo, JSONObject user) {
            this.server = server;
            this.request = request;
            this.userInfo = userInfo;
            this.user = user;
            JSONArray p = request.optJSONArray("params");
            this.params = p == null ? new JSONArray() : p;
        }

        /** Param i as text ("" when absent); the client's newline marker #@# is turned back into \n. */
        public String str(int i) {
            Object o = params.opt(i);
            return o == null || o == JSONObject.NULL ? "" : o.toString().replace("#@#", "\n");
        }

        public int integer(int i, int def) {
            try {
                return Integer.parseInt(str(i).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public boolean bool(int i) {
            String s = str(i);
            return "true".equals(s) || "1".equals(s);
        }

        public String userId() {
            return user == null ? "" : user.optString("userId");
        }

        /** pageModel of the request: {pageSize, pageNum}, a JSON string inside the request. */
        public JSONObject page() {
            try {
                return new JSONObject(request.optString("pageModel", "{}"));
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }

    public final Store store;
    private final Map<String, Method> methods = new HashMap<>();
    /** token -> userId */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> uploads = new HashMap<>();
    private HttpServer http;
    private int seq;

    public StubServer(Store store) {
        this.store = store;
        Images.seedHeadImages(store);
        CoreMethods.register(this);
        MsgMethods.register(this);
        RepairMethods.register(this);
        ChatMethods.register(this);
        InformationMethods.register(this);
        ContactMethods.register(this);
        MyMethods.register(this);
        FileMethods.register(this);
        HrworkMethods.register(this);
        CalendarMethods.register(this);
        TaskMethods.register(this);
        MeetingMethods.register(this);
        MailMethods.register(this);
        TraceMethods.register(this);
        TraceFlowMethods.register(this);
        TraceModuleMethods.register(this);
        UpdateMethods.register(this);
    }

    public void register(String service, String method, Method m) {
        methods.put(service + "." + method, m);
    }

    /** The method registered for service.method (null if none): a later registration that wraps it calls it. */
    public Method method(String service, String method) {
        return methods.get(service + "." + method);
    }

    public synchronized String newId(String prefix) {
        return prefix + System.currentTimeMillis() % 100000 + "" + (++seq);
    }

    public synchronized String openSession(String userId) {
        String token = newId("T");
        sessions.put(token, userId);
        return token;
    }

    public synchronized void closeSession(String token) {
        sessions.remove(token);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) and answers the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(WS_PATH, this::soap);
        http.createContext("/OAapp/", this::web);
        http.createContext(UpdateMethods.CHECK, ex -> UpdateMethods.check(this, ex));
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8080);
        StubServer server = new StubServer(Store.load(args.length > 1 ? args[1] : null));
        System.out.println("stand-in server on 127.0.0.1:" + server.start(port));
    }

    // ---- E / D: the client's replaceSpecialDexAndEncode / replaceSpecialDexAndDecode ----

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String text) {
        try {
            return text == null ? null : URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- SOAP ----

    private static final Pattern OPERATION = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)[^>]*>(.*)</(?:\\w+:)?\\1>", Pattern.DOTALL);
    /**
     * Request parts are found with a regular expression, not an XML parser, so a CDATA section
     * stays as literal text and a part's nested elements come back as raw markup, where an XML
     * parser would give the CDATA content and a tree of elements.
     */
    private static final Pattern PART = Pattern.compile("<(\\w+)(?:\\s[^>]*)?(?:/>|>(.*?)</\\1>)", Pattern.DOTALL);

    private void soap(HttpExchange ex) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Matcher m = OPERATION.matcher(body);
        if (!m.find()) {
            reply(ex, 500, fault("soapenv:Client", "Bad request"));
            return;
        }
        String op = m.group(1);
        Map<String, String> parts = new HashMap<>();
        Matcher pm = PART.matcher(m.group(2));
        while (pm.find()) {
            parts.put(pm.group(1), pm.group(2) == null ? "" : unescape(pm.group(2)));
        }
        try {
            String value;
            switch (op) {
                case "doClient":
                    value = encode(doClient(decode(parts.get("requestData"))).toString());
                    break;
                case "uploadFile":
                    value = encode(uploadFile(parts).toString());
                    break;
                case "downLoad":
                    value = downLoad(parts);
                    break;
                default:
                    reply(ex, 500, fault("soapenv:Client", "No such operation '" + op + "'"));
                    return;
            }
            String ret = value == null ? "<" + op + "Return xsi:nil=\"true\"/>"
                    : "<" + op + "Return>" + escape(value) + "</" + op + "Return>";
            reply(ex, 200, envelope("<ns:" + op + "Response xmlns:ns=\"urn:stub\">" + ret + "</ns:" + op + "Response>"));
        } catch (NoSuchMethod e) {
            reply(ex, 500, fault("soapenv:Client", "No such operation '" + e.getMessage() + "'"));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, fault("soapenv:Server", String.valueOf(e)));
        }
    }

    private static class NoSuchMethod extends Exception {
        NoSuchMethod(String name) {
            super(name);
        }
    }

    /** Runs one doClient request and answers {"type", "info"}. */
    JSONObject doClient(String requestData) throws Exception {
        JSONObject req = new JSONObject(requestData);
        String name = req.optString("serviceName") + "." + req.optString("methodName");
        Method method = methods.get(name);
        if (method == null) {
            throw new NoSuchMethod(name);
        }
        JSONObject userInfo = parseObject(decode(req.optString("checkUserInfo", "")));
        JSONObject user = userOf(userInfo);
        boolean open = name.startsWith("DoLoginInitService.") || name.startsWith("DoLoginService.");
        JSONObject out = new JSONObject();
        if (!open && user == null) {
            return out.put("type", "-1").put("info", "");
        }
        try {
            Object info;
            synchronized (this) {
                info = method.call(new Call(this, req, userInfo, user));
            }
            return out.put("type", "1").put("info", info == null ? "" : info.toString());
        } catch (Fail f) {
            return out.put("type", "0").put("info", f.getMessage());
        }
    }

    synchronized JSONObject userOf(JSONObject userInfo) {
        String userId = sessions.get(userInfo.optString("token"));
        return userId == null ? null : store.find("users", "userId", userId);
    }

    private JSONObject uploadFile(Map<String, String> parts) throws JSONException {
        JSONObject out = new JSONObject();
        if (userOf(parseObject(decode(parts.get("checkUserInfo")))) == null) {
            return out.put("type", "-1").put("info", "");
        }
        byte[] bytes = Base64.getMimeDecoder().decode(parts.getOrDefault("fileBytes", ""));
        int length = Math.min(bytes.length, Integer.parseInt(parts.getOrDefault("readLength", "0").trim()));
        String tempId = parts.getOrDefault("tempFileId", "");
        synchronized (this) {
            if (tempId.isEmpty() || !uploads.containsKey(tempId)) {
                tempId = newId("F");
                uploads.put(tempId, new ByteArrayOutputStream());
            }
            ByteArrayOutputStream file = uploads.get(tempId);
            file.write(bytes, 0, length);
            String fileName = parts.getOrDefault("fileName", "");
            String tempName = tempId + fileName.substring(Math.max(0, fileName.lastIndexOf('.')));
            store.files.put(tempId, file);
            store.files.put(tempName, file);
            JSONObject info = new JSONObject().put("tempFileId", tempId).put("tempFileName", tempName)
                    .put("downloadPath", "/OAapp/upload/" + tempName).put("fileSize", file.size());
            return out.put("type", "1").put("info", info.toString());
        }
    }

    /** The next chunk of a stored file as base64, or null (nil) at its end. */
    private String downLoad(Map<String, String> parts) {
        String id = parts.getOrDefault("fileStorageId", "");
        ByteArrayOutputStream file = store.files.get(id);
        if (file == null) {
            file = store.files.get(parts.getOrDefault("tempFileId", ""));
        }
        int pointer = Integer.parseInt(parts.getOrDefault("filePointer", "0").trim());
        if (file == null || pointer >= file.size()) {
            return null;
        }
        byte[] all = file.toByteArray();
        int n = Math.min(64 * 1024, all.length - pointer);
        byte[] chunk = new byte[n];
        System.arraycopy(all, pointer, chunk, 0, n);
        return Base64.getEncoder().encodeToString(chunk);
    }

    /** Plain HTTP: stored files under /OAapp/upload/ and the pages of Web.java. */
    private void web(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/OAapp/upload/")) {
            ByteArrayOutputStream file = store.files.get(path.substring("/OAapp/upload/".length()));
            if (file == null) {
                reply(ex, 404, "not found");
                return;
            }
            byte[] b = file.toByteArray();
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
            return;
        }
        String page = Web.page(this, path, ex.getRequestURI().getRawQuery());
        if (page == null) {
            reply(ex, 404, "not found");
        } else {
            ex.getResponseHeaders().set("Content-Type", Web.PORTAL_NUM.equals(path)
                    ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
            reply(ex, 200, page);
        }
    }

    // ---- helpers ----

    public static JSONObject parseObject(String text) {
        try {
            return text == null || text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** A page of rows: {PageList, pageCount, count, pageNum, pageSize} after the request's pageModel. */
    public static JSONObject page(JSONArray rows, Call call) throws JSONException {
        JSONObject pm = call.page();
        int size = pm.optInt("pageSize", 0);
        int num = Math.max(1, pm.optInt("pageNum", 1));
        return page(rows, num, size);
    }

    public static JSONObject page(JSONArray rows, int num, int size) throws JSONException {
        num = Math.max(1, num);
        if (size <= 0) {
            size = Math.max(1, rows.length());
        }
        JSONArray list = new JSONArray();
        for (int i = (num - 1) * size; i < rows.length() && i < num * size; i++) {
            list.put(rows.get(i));
        }
        int count = rows.length();
        return new JSONObject().put("PageList", list).put("pageCount", (count + size - 1) / size)
                .put("count", count).put("pageNum", num).put("pageSize", size);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
    }

    private static String fault(String code, String text) {
        return envelope("<soapenv:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(text)
                + "</faultstring></soapenv:Fault>");
    }

    private static void reply(HttpExchange ex, int status, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        if (!ex.getResponseHeaders().containsKey("Content-Type")) {
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        }
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Only the five predefined XML entities are turned back into characters; numeric character
     * references such as &#60; stay as written, where an XML parser would resolve them.
     */
    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
