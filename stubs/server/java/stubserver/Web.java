/*
 * Stand-in server: the plain web pages the client opens (the portal page).
 * The portal (h5main.jsp?userInfo=E(userInfoStr)&stateBarHeight=px&styleType=RED|BLUE|...) shows one tile per
 * row of table "portalTiles" (tileId, group, label, data = the jump JSON PortalManager reads, count = module keys
 * of the unread system messages shown as the tile's number). A tile calls the app through the JS object that
 * WebViewInit adds: window.android.doCallApp('{"operateType","data":"<jump JSON text>","model","selectData"}').
 * The app calls back the page's reLoadNum() (numbers again, from h5num.jsp) and sendComponent('json') (picker result).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Web {

    static final String PORTAL = "/OAapp/htapp/www/module/portal/view/h5main.jsp";
    /** The portal's numbers as JSON {tileId: n}, for the page's reLoadNum(). */
    static final String PORTAL_NUM = "/OAapp/htapp/www/module/portal/view/h5num.jsp";

    private static final Map<String, String> STYLE_COLORS = new HashMap<>();

    static {
        STYLE_COLORS.put("RED", "#d9363e");
        STYLE_COLORS.put("BLUE", "#2f7be0");
        STYLE_COLORS.put("ORANGE", "#f08a24");
        STYLE_COLORS.put("VIOLET", "#8a55d6");
        STYLE_COLORS.put("PINK", "#e8558f");
        STYLE_COLORS.put("GREEN", "#2fa86b");
    }

    private Web() {
    }

    /** The page at path, or null when there is none. */
    static String page(StubServer server, String path, String query) {
        Map<String, String> q = query(query);
        try {
            synchronized (server) {
                JSONObject user = server.userOf(StubServer.parseObject(q.get("userInfo")));
                if (PORTAL.equals(path)) {
                    return portal(server.store, user, q);
                }
                if (PORTAL_NUM.equals(path)) {
                    return user == null ? "{}" : numbers(server.store, user).toString();
                }
                if (TraceMethods.FORM_PAGE.equals(path)) {
                    return TraceMethods.formPage(server, q);
                }
                if (path.startsWith(TraceFlowMethods.CHART_PAGES)) {
                    return TraceFlowMethods.chartPage(server, user, path, q);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static String portal(Store st, JSONObject user, Map<String, String> q) throws JSONException {
        String color = STYLE_COLORS.getOrDefault(q.getOrDefault("styleType", ""), STYLE_COLORS.get("RED"));
        int barHeight;
        try {
            barHeight = Integer.parseInt(q.getOrDefault("stateBarHeight", "0").trim());
        } catch (NumberFormatException e) {
            barHeight = 0;
        }
        StringBuilder body = new StringBuilder();
        if (user == null) {
            body.append("<div class=\"head\" id=\"head\"><div class=\"name\">工作台</div></div>")
                    .append("<p class=\"note\">登录信息已失效，请重新登录。</p>");
        } else {
            JSONObject dept = st.find("depts", "hrDeptId", user.optString("deptId"));
            body.append("<div class=\"head\" id=\"head\"><div class=\"name\">").append(StubServer.escape(user.optString("userName")))
                    .append("</div><div class=\"dept\">").append(StubServer.escape(dept == null ? "" : dept.optString("deptName")))
                    .append("</div></div>");
            JSONObject numbers = numbers(st, user);
            Map<String, StringBuilder> groups = new LinkedHashMap<>();
            JSONArray tiles = st.table("portalTiles");
            for (int i = 0; i < tiles.length(); i++) {
                JSONObject tile = tiles.getJSONObject(i);
                StringBuilder g = groups.computeIfAbsent(tile.optString("group"), k -> new StringBuilder());
                String id = tile.getString("tileId");
                JSONObject data = jumpData(tile);
                JSONObject other = tile.getJSONObject("data").optJSONObject("otherParamJson");
                boolean component = other != null && other.has("chooseContent");
                int n = numbers.optInt(id, 0);
                g.append("<a class=\"tile\" href=\"javascript:void(0)\" id=\"tile-").append(StubServer.escape(id))
                        .append("\" data-op=\"").append(component ? "component" : "jump")
                        .append("\" data-call=\"").append(StubServer.escape(data.toString()))
                        .append("\" onclick=\"callApp(this)\"><span class=\"label\">").append(StubServer.escape(tile.optString("label")))
                        .append("</span><span class=\"num\" id=\"num-").append(StubServer.escape(id)).append("\"")
                        .append(n > 0 ? "" : " style=\"display:none\"").append(">").append(n > 99 ? "99+" : String.valueOf(n))
                        .append("</span>").append(component ? "<span class=\"sel\"></span>" : "").append("</a>");
            }
            for (Map.Entry<String, StringBuilder> g : groups.entrySet()) {
                body.append("<div class=\"group\"><div class=\"title\">").append(StubServer.escape(g.getKey()))
                        .append("</div><div class=\"tiles\">").append(g.getValue()).append("</div></div>");
            }
        }
        String numUrl = PORTAL_NUM + "?userInfo=" + StubServer.encode(q.getOrDefault("userInfo", ""));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\"><title>工作台</title>"
                + "<style>body{margin:0;font-family:sans-serif;background:#f3f4f6;color:#333}"
                + ".head{background:" + color + ";color:#fff;padding:16px}.head .name{font-size:20px}.head .dept{font-size:13px;opacity:.85}"
                + ".group{background:#fff;margin:10px 0;padding:8px 12px}.group .title{font-size:14px;color:#888;margin-bottom:6px}"
                + ".tiles{display:flex;flex-wrap:wrap}.tile{position:relative;width:25%;box-sizing:border-box;padding:12px 4px;"
                + "text-align:center;text-decoration:none;color:#333;font-size:14px}"
                + ".num{position:absolute;top:4px;right:10%;background:" + color + ";color:#fff;border-radius:9px;"
                + "font-size:11px;min-width:18px;line-height:18px;padding:0 4px}.sel{display:block;font-size:11px;color:#888}"
                + ".note{padding:16px;color:#888}</style></head><body>"
                + body
                + "<input type=\"hidden\" id=\"callData\" value=\"\"><script>"
                + "var NUM_URL='" + numUrl + "';var lastComponent=null;"
                + "document.getElementById('head').style.paddingTop=(16+" + barHeight + "/(window.devicePixelRatio||1))+'px';"
                // a tile calls the app: WebViewInit's JS object window.android, method doCallApp(json text)
                + "function callApp(tile){if(tile.getAttribute('data-op')=='component'){lastComponent=tile;}"
                + "var call=JSON.stringify({operateType:tile.getAttribute('data-op'),data:tile.getAttribute('data-call'),model:'',selectData:''});"
                + "document.getElementById('callData').value=call;"
                + "if(window.android&&window.android.doCallApp){window.android.doCallApp(call);}}"
                // the app's picker result (ComponentModel JSON): kept as the tile's selection and shown under it
                + "function sendComponent(json){var m=JSON.parse(json);var tile=lastComponent;if(!tile){return;}"
                + "var data=JSON.parse(tile.getAttribute('data-call'));var other=JSON.parse(data.otherParamJson);"
                + "other.selectedId=m.selectedId||'';other.selectedName=m.selectedName||'';"
                + "data.otherParamJson=JSON.stringify(other);tile.setAttribute('data-call',JSON.stringify(data));"
                + "var sel=tile.getElementsByClassName('sel')[0];if(sel){sel.textContent=other.selectedName;}}"
                // the app asks for the numbers again
                + "function reLoadNum(){var x=new XMLHttpRequest();x.open('GET',NUM_URL,true);"
                + "x.onreadystatechange=function(){if(x.readyState!=4||x.status!=200){return;}var n=JSON.parse(x.responseText);"
                + "var spans=document.getElementsByClassName('num');for(var i=0;i<spans.length;i++){"
                + "var v=n[spans[i].id.substring(4)]||0;spans[i].textContent=v>99?'99+':v;spans[i].style.display=v>0?'':'none';}};x.send();}"
                + "</script></body></html>";
    }

    /**
     * The jump JSON of a tile as PortalManager reads it; otherParamJson always goes, as text (E-encoded for traceDefine;
     * "{}" when the tile has none: PortalFragment.doCallApp parses it before it looks at the module).
     */
    static JSONObject jumpData(JSONObject tile) throws JSONException {
        JSONObject data = new JSONObject(tile.getJSONObject("data").toString());
        Object other = data.opt("otherParamJson");
        if (other == null) {
            data.put("otherParamJson", "{}");
        } else if (other instanceof JSONObject) {
            data.put("otherParamJson", "traceDefine".equals(data.optString("module"))
                    ? StubServer.encode(other.toString()) : other.toString());
        }
        return data;
    }

    /** {tileId: unread count} for the tiles that show a number. */
    static JSONObject numbers(Store st, JSONObject user) throws JSONException {
        JSONObject out = new JSONObject();
        JSONArray tiles = st.table("portalTiles");
        for (int i = 0; i < tiles.length(); i++) {
            JSONObject tile = tiles.getJSONObject(i);
            JSONArray classes = tile.optJSONArray("count");
            if (classes != null) {
                out.put(tile.getString("tileId"), MsgMethods.unread(st, user.optString("userId"), classes));
            }
        }
        return out;
    }

    private static Map<String, String> query(String query) {
        Map<String, String> out = new HashMap<>();
        if (query == null) {
            return out;
        }
        for (String pair : query.split("&")) {
            int at = pair.indexOf('=');
            String key = at < 0 ? pair : pair.substring(0, at);
            try {
                out.put(key, at < 0 ? "" : URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                out.put(key, "");
            }
        }
        return out;
    }
}
