// Stub server standing in for the app's backend (network/API.java) and WeChat's web API
// (network/WXAPI.java), which can't be had here. Only the endpoints the app calls, with real state
// kept in memory: users and their tokens, labels, collections, reminders, feedback and alarms. The
// lines, place kinds and notices come from stubs/data/city.json; pictures are served from
// stubs/data/img. Replies use the app's envelope {code, message, data, token}; 200 is success.
package stubserver;

import com.amap.api.services.core.CityData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Backend implements HttpHandler {
    public static final String VERSION = "1.1";
    public static final String WX_NICKNAME = "微信用户";

    static class User {
        int id;
        String name;
        String headUrl;
        String openId;
        String token;
        int remindNumber = 3;
        Map<String, String> settings = new HashMap<>();
    }

    static class Label {
        int id;
        int userId;
        String name;
        int type;
        long order;
    }

    public static class Remind {
        int id;
        int userId;
        int lineId;
        public int siteId;
        public String siteName;
        int type;
        long created;
    }

    private final Gson gson = new Gson();
    private final String base;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<Label> labels = new ArrayList<>();
    /** Collections: {userId, labelId, lineId}. */
    public final List<int[]> keeps = new ArrayList<>();
    public final List<Remind> reminds = new ArrayList<>();
    public final List<String> feedback = new ArrayList<>();
    public final List<Map<String, String>> alarms = new ArrayList<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private int nextId = 1;

    Backend(String base) {
        this.base = base;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String path = ex.getRequestURI().getPath().replaceFirst("^/app/", "/");
        Object reply;
        synchronized (this) {
            if (path.startsWith("/img/")) {
                image(ex, path);
                return;
            }
            reply = path.startsWith("/sns/") ? wechat(path, p) : app(path, p, ex);
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** What the app last sent for the user with /wap/user/update, e.g. "clientId". */
    public synchronized String setting(int userId, String key) {
        User u = users.get(userId);
        return u == null ? null : u.settings.get(key);
    }

    private Object wechat(String path, Map<String, String> p) {
        Map<String, Object> r = new LinkedHashMap<>();
        if (path.equals("/sns/oauth2/access_token")) {
            String code = p.get("code");
            // Unlike WeChat, whose token endpoint also checks the appid, secret and grant_type,
            // this stub reads only the code. Any code with the code- prefix is accepted exactly
            // once, and the secret is never looked at.
            if (code == null || !code.startsWith("code-") || !usedCodes.add(code)) {
                r.put("errcode", 40029);
                r.put("errmsg", "invalid code");
                return r;
            }
            // This token never lapses, although the reply says expires_in 7200, because nothing
            // removes it from wxTokens, whereas a WeChat token expires after that many seconds.
            // The reply also carries no refresh_token, which WeChat's does.
            String token = "wxat-" + UUID.randomUUID();
            // WeChat gives each user a separate openid per app, but here the openid depends only
            // on the appid. For example, every sign-in to one app yields the same openid, so every
            // WeChat login in login() lands on the same User.
            String openId = "o" + Integer.toHexString(String.valueOf(p.get("appid")).hashCode());
            wxTokens.put(token, openId);
            r.put("access_token", token);
            r.put("expires_in", 7200);
            r.put("openid", openId);
            r.put("scope", "snsapi_userinfo");
        } else if (path.equals("/sns/userinfo") && p.get("openid") != null && p.get("openid").equals(wxTokens.get(p.get("access_token")))) {
            r.put("openid", p.get("openid"));
            r.put("nickname", WX_NICKNAME);
            r.put("headimgurl", base + "/img/head_wx.png");
        } else {
            r.put("errcode", 40001);
            r.put("errmsg", "invalid credential");
        }
        return r;
    }

    private Object app(String path, Map<String, String> p, HttpExchange ex) {
        switch (path) {
            case "/wap/version/get":
                return ok(map("version", VERSION));
            case "/wap/user/registered": {
                User u = new User();
                u.id = nextId++;
                u.name = "游客" + u.id;
                users.put(u.id, u);
                addLabel(u.id, "回家", 1);
                addLabel(u.id, "上班", 1);
                return login(u);
            }
            case "/wap/user/login":
                return login(p);
            case "/wap/advertisement/getAdvertisement":
                return ok(ads(num(p, "type")));
            case "/wap/line/findByPage":
                return ok(CityData.inCity(p.get("city")) ? LINES : new ArrayList<>());
            case "/wap/surrounding/findByPage": {
                List<Object> kinds = new ArrayList<>();
                for (JsonElement e : CityData.JSON.getAsJsonArray("kinds")) {
                    JsonArray k = e.getAsJsonArray();
                    kinds.add(map("id", k.get(0).getAsInt(), "name", k.get(1).getAsString(), "urlStr", base + "/img/" + k.get(2).getAsString() + ".png"));
                }
                return ok(kinds);
            }
            case "/wap/notice/findByPage": {
                List<Object> notices = new ArrayList<>();
                for (JsonElement e : CityData.JSON.getAsJsonArray("notices")) {
                    JsonArray n = e.getAsJsonArray();
                    notices.add(map("id", n.get(0).getAsInt(), "title", n.get(1).getAsString(), "content", n.get(2).getAsString(),
                            "adminId", n.get(3).getAsInt(), "created", n.get(4).getAsString()));
                }
                return ok(notices);
            }
            default:
                break;
        }
        User u = users.get(num(p, "header:userId"));
        if (u == null || u.token == null || !u.token.equals(p.get("header:token"))) {
            return map("code", 401, "message", "请先登录");
        }
        return user(u, path, p, ex);
    }

    private Object user(User u, String path, Map<String, String> p, HttpExchange ex) {
        switch (path) {
            case "/wap/user/get":
                return ok(userVo(u));
            case "/wap/user/update":
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (!e.getKey().startsWith("header:") && !e.getKey().equals("id")) {
                        u.settings.put(e.getKey(), e.getValue());
                    }
                }
                if (p.containsKey("remindNumber")) {
                    u.remindNumber = num(p, "remindNumber");
                }
                return ok(null);
            case "/wap/line/getStatus": {
                Map<String, Object> r = map("code", 200, "message", "success", "onCarStatus", 0, "keepStatus", 0);
                for (Remind rm : reminds) {
                    if (rm.userId == u.id && rm.lineId == num(p, "lineId") && rm.type == 1) {
                        r.put("onCarStatus", 1);
                        r.put("siteName", rm.siteName);
                    }
                }
                for (int[] k : keeps) {
                    if (k[0] == u.id && k[2] == num(p, "lineId")) r.put("keepStatus", 1);
                }
                return r;
            }
            case "/wap/remind/add": {
                removeReminds(u.id, num(p, "lineId"), num(p, "type"));
                Remind r = new Remind();
                r.id = nextId++;
                r.userId = u.id;
                r.lineId = num(p, "lineId");
                r.siteId = num(p, "siteId");
                r.siteName = p.get("siteName");
                r.type = num(p, "type");
                r.created = System.currentTimeMillis();
                reminds.add(r);
                return ok(null);
            }
            case "/wap/remind/findByPage": {
                List<Object> list = new ArrayList<>();
                for (Remind r : reminds) {
                    Map<String, Object> line = line(r.lineId);
                    if (r.userId == u.id && r.type == num(p, "type") && line != null) {
                        list.add(map("id", r.id, "userId", r.userId, "lineId", r.lineId, "lineName", line.get("name"),
                                "beginSite", line.get("beginSite"), "endSite", line.get("endSite"), "siteId", r.siteId,
                                "siteName", r.siteName, "type", r.type, "state", 1, "created", r.created));
                    }
                }
                return ok(list);
            }
            case "/wap/remind/delete":
                if (num(p, "deleteType") == 3) {
                    removeReminds(u.id, -1, num(p, "type"));
                } else {
                    removeReminds(u.id, num(p, "lineId"), num(p, "type"));
                }
                return ok(null);
            case "/wap/label/findByPage": {
                List<Object> list = new ArrayList<>();
                for (Label l : sortedLabels(u.id)) {
                    list.add(labelVo(l));
                }
                return ok(list);
            }
            case "/wap/label/add":
                if (p.get("name") == null || p.get("name").trim().isEmpty()) {
                    return map("code", 400, "message", "标签名称不能为空");
                }
                addLabel(u.id, p.get("name").trim(), 2);
                return ok(null);
            case "/wap/label/update":
            case "/wap/label/delete":
            case "/wap/label/placed": {
                Label l = label(u.id, num(p, "id"));
                if (l == null) return map("code", 404, "message", "标签不存在");
                if (path.endsWith("update")) {
                    l.name = p.get("name");
                } else if (path.endsWith("placed")) {
                    l.order = -System.nanoTime();
                } else {
                    labels.remove(l);
                    removeKeeps(u.id, l.id, -1);
                }
                return ok(null);
            }
            case "/wap/keep/add":
                if (label(u.id, num(p, "labelId")) == null || line(num(p, "lineId")) == null) {
                    return map("code", 404, "message", "标签或线路不存在");
                }
                removeKeeps(u.id, -1, num(p, "lineId"));
                keeps.add(new int[]{u.id, num(p, "labelId"), num(p, "lineId")});
                return ok(null);
            case "/wap/keep/delete":
                if (num(p, "type") == 2) {
                    removeKeeps(u.id, num(p, "labelId"), -1);
                } else {
                    removeKeeps(u.id, -1, num(p, "lineId"));
                }
                return ok(null);
            case "/wap/keep/findByPage": {
                List<Object> list = new ArrayList<>();
                for (Label l : sortedLabels(u.id)) {
                    List<Object> lines = new ArrayList<>();
                    for (int[] k : keeps) {
                        Map<String, Object> line = line(k[2]);
                        if (k[0] == u.id && k[1] == l.id) {
                            lines.add(map("lineId", k[2], "lineName", line.get("name"), "beginSite", line.get("beginSite"), "endSite", line.get("endSite")));
                        }
                    }
                    if (!lines.isEmpty()) {
                        Map<String, Object> vo = labelVo(l);
                        vo.put("keepList", lines);
                        list.add(vo);
                    }
                }
                return ok(list);
            }
            case "/wap/feedback/add":
                feedback.add(p.get("content"));
                return ok(null);
            case "/wap/callPolice/add":
                alarms.add(multipart(ex));
                return ok(null);
            default:
                return map("code", 404, "message", "no such endpoint: " + path);
        }
    }

    private Object login(Map<String, String> p) {
        User u = users.get(num(p, "id"));
        String openId = p.get("openId");
        if (openId != null) {
            if (!openId.equals(wxTokens.get(p.get("accessToken")))) {
                return map("code", 403, "message", "微信授权无效");
            }
            for (User other : users.values()) {
                if (openId.equals(other.openId)) u = other;
            }
            if (u == null) return map("code", 404, "message", "用户不存在");
            u.openId = openId;
            u.name = WX_NICKNAME;
            u.headUrl = base + "/img/head_wx.png";
        }
        return u == null ? map("code", 404, "message", "用户不存在") : login(u);
    }

    private Map<String, Object> login(User u) {
        u.token = UUID.randomUUID().toString();
        Map<String, Object> r = ok(userVo(u));
        r.put("token", u.token);
        return r;
    }

    private Map<String, Object> userVo(User u) {
        return map("id", u.id, "name", u.name, "headUrl", u.headUrl, "account", "u" + u.id, "gender", "0",
                "remindNumber", u.remindNumber, "openId", u.openId);
    }

    private List<Object> ads(int type) {
        List<Object> ads = new ArrayList<>();
        for (String name : type == 1 ? new String[]{"ad_splash"} : type == 2 ? new String[]{"ad_bottom"}
                : new String[]{"banner_1", "banner_2", "banner_3"}) {
            ads.add(map("urlStr", base + "/img/" + name + ".png"));
        }
        return ads;
    }

    /** Both directions of every line, as the app's BusLineVo. */
    static final List<Map<String, Object>> LINES = lines();

    private static List<Map<String, Object>> lines() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : CityData.JSON.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            JsonArray st = l.getAsJsonArray("stations");
            for (int back = 0; back < 2; back++) {
                String first = st.get(0).getAsJsonArray().get(0).getAsString();
                String last = st.get(st.size() - 1).getAsJsonArray().get(0).getAsString();
                out.add(map("id", l.getAsJsonArray("ids").get(back).getAsInt(), "name", l.get("name").getAsString(),
                        "beginSite", back == 0 ? first : last, "endSite", back == 0 ? last : first, "cityName", CityData.CITY,
                        "direction", back, "siteDistance", l.get("siteDistance").getAsInt()));
            }
        }
        return out;
    }

    private static Map<String, Object> line(int id) {
        for (Map<String, Object> l : LINES) {
            if (l.get("id").equals(id)) return l;
        }
        return null;
    }

    private void addLabel(int userId, String name, int type) {
        Label l = new Label();
        l.id = nextId++;
        l.userId = userId;
        l.name = name;
        l.type = type;
        l.order = l.id;
        labels.add(l);
    }

    private Label label(int userId, int id) {
        for (Label l : labels) {
            if (l.userId == userId && l.id == id) return l;
        }
        return null;
    }

    private List<Label> sortedLabels(int userId) {
        List<Label> list = new ArrayList<>();
        for (Label l : labels) {
            if (l.userId == userId) list.add(l);
        }
        list.sort((a, b) -> Long.compare(a.order, b.order));
        return list;
    }

    private Map<String, Object> labelVo(Label l) {
        return map("id", l.id, "name", l.name, "type", l.type);
    }

    private void removeReminds(int userId, int lineId, int type) {
        for (Iterator<Remind> it = reminds.iterator(); it.hasNext(); ) {
            Remind r = it.next();
            if (r.userId == userId && r.type == type && (lineId < 0 || r.lineId == lineId)) it.remove();
        }
    }

    private void removeKeeps(int userId, int labelId, int lineId) {
        for (Iterator<int[]> it = keeps.iterator(); it.hasNext(); ) {
            int[] k = it.next();
            if (k[0] == userId && (labelId < 0 || k[1] == labelId) && (lineId < 0 || k[2] == lineId)) it.remove();
        }
    }

    private void image(HttpExchange ex, String path) throws IOException {
        InputStream in = Backend.class.getResourceAsStream(path);
        if (in == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = read(in);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query and form fields, and the userId and token headers as "header:…". */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = type != null && type.startsWith("multipart/") ? "" : new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String s : new String[]{ex.getRequestURI().getRawQuery(), body}) {
            if (s == null || s.isEmpty()) continue;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        for (String h : new String[]{"userId", "token"}) {
            if (ex.getRequestHeaders().getFirst(h) != null) p.put("header:" + h, ex.getRequestHeaders().getFirst(h));
        }
        return p;
    }

    /** The text parts of a multipart body, and the size of its file part as "fileBytes". */
    private Map<String, String> multipart(HttpExchange ex) {
        Map<String, String> parts = new HashMap<>();
        try {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            String body = new String(read(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int nameAt = part.indexOf("name=\"");
                int split = part.indexOf("\r\n\r\n");
                if (nameAt < 0 || split < 0) continue;
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                parts.put(name.equals("file") ? "fileBytes" : name, name.equals("file") ? String.valueOf(value.length())
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            parts.put("error", e.toString());
        }
        return parts;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", 200, "message", "success", "data", data);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
