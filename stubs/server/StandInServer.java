// Stand-in for the app's backend, which cannot be had: a small server on this machine
// (127.0.0.1) that keeps everything in memory and answers from what the app sent it. The HTTP
// side (com.sun.net.httpserver) serves every ServerUrls base under one host, one path root per
// base (/im/, /reg/, /storage/, /members/, /mod/, /audit/, /cdn/, /icp/ ...), plus /files/ for
// stored bytes; the socket side (ImServer) speaks the app's IM protocol. Tests and the start
// command start it in-process with start(httpPort, socketPort); main runs it alone.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvelix.utils.Rc4Cipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StandInServer implements HttpHandler {
    public final Store store = new Store();
    final ImServer im;
    final HttpServer http;
    final ComponentRoutes components;
    final java.util.concurrent.ExecutorService executor = Executors.newCachedThreadPool();
    /** jid -> favourite GIFs by md5, and theme name -> theme. */
    final Map<String, Map<String, JsonObject>> gifs = new LinkedHashMap<String, Map<String, JsonObject>>();
    final Map<String, Map<String, JsonObject>> themes = new LinkedHashMap<String, Map<String, JsonObject>>();
    /** jid -> avatar history and status; "jid/target" -> chat background. */
    final Map<String, JsonArray> avatars = new LinkedHashMap<String, JsonArray>();
    final Map<String, JsonObject> status = new LinkedHashMap<String, JsonObject>();
    final Map<String, String> chatBgs = new LinkedHashMap<String, String>();
    final List<JsonObject> reports = new ArrayList<JsonObject>();
    /**
     * The invite-card templates (QRcode/template/) as the back office puts them up (PUT), a plain
     * card to start with: its background picture among the files, the QR code and a line of text.
     */
    JsonArray qrTemplates = new JsonArray();
    /** The terms and privacy pages (app/terms.html, app/privacy.html), as the back office puts them up (PUT). */
    final Map<String, String> pages = new LinkedHashMap<String, String>();

    /** Starts both sides on 127.0.0.1; a port of 0 takes any free one. */
    public static StandInServer start(int httpPort, int socketPort) throws IOException {
        return new StandInServer(httpPort, socketPort);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
                args.length > 1 ? Integer.parseInt(args[1]) : 18081);
        System.out.println("stand-in server: http://127.0.0.1:" + s.httpPort() + "/ , im socket 127.0.0.1:" + s.socketPort());
    }

    private StandInServer(int httpPort, int socketPort) throws IOException {
        im = new ImServer(store, socketPort);
        components = new ComponentRoutes(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
        http.createContext("/", this);
        http.setExecutor(executor);
        http.start();
        im.downloadUrl = baseUrl() + "cdn/lorvelix.apk";
        pages.put("terms.html", "<html><body><h3>服务条款</h3><p>使用本应用即表示你同意本条款。</p></body></html>");
        pages.put("privacy.html", "<html><body><h3>隐私政策</h3><p>你的资料只用于本应用的服务。</p></body></html>");
        store.files.put("qrcard.png", plainPicture(720, 1280, 0xfff2f2f2));
        qrTemplates.add(parse(Store.utf8("{\"background\":{\"url\":" + ImServer.quote(fileUrl("qrcard.png"))
                + ",\"width\":720,\"height\":1280},\"layer\":[{\"type\":\"qrcode\",\"coordinate\":[180,300],"
                + "\"width\":360,\"height\":360,\"alpha\":1},{\"type\":\"text\",\"text\":\"扫一扫，加我为好友\","
                + "\"coordinate\":[60,760],\"width\":600,\"height\":80,\"alpha\":1,"
                + "\"font\":{\"color\":\"3355443\",\"size\":40,\"maxlen\":20}}]}")));
    }

    /** A PNG of one colour (ARGB). */
    static byte[] plainPicture(int w, int h, int argb) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) image.setRGB(x, y, argb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
        im.stop();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int socketPort() {
        return im.port();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + httpPort() + "/";
    }

    /**
     * The back office's system notice to a user (message type 30, a JSON body such as
     * {"text":"..."}), kept in the user's inbox and pushed like any message.
     */
    public void notice(String jid, String json) {
        im.deliver("10000", jid, null, 30, Store.utf8(json), null);
    }

    /** One HTTP call: the base root (first path segment), the rest of the path and the query. */
    static class Call {
        HttpExchange ex;
        String method, root, path;
        final Map<String, String> query = new LinkedHashMap<String, String>();
        byte[] body;
        String jid;
        /** The RC4 key that opened the body, used again for the reply. */
        String key;

        boolean has(String q) {
            return query.containsKey(q);
        }

        String q(String name) {
            return query.get(name);
        }

        JsonObject json() {
            JsonObject o = parse(body);
            return o == null ? new JsonObject() : o;
        }
    }

    static JsonObject parse(byte[] data) {
        String s = data == null ? "" : new String(data, Store.UTF_8).trim();
        if (!s.startsWith("{") || !s.endsWith("}")) return null;
        try {
            return JsonParser.parseString(s).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void handle(HttpExchange ex) throws IOException {
        try {
            Call c = new Call();
            c.ex = ex;
            c.method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            int slash = path.indexOf('/', 1);
            c.root = slash < 0 ? path.substring(1) : path.substring(1, slash);
            c.path = slash < 0 ? "" : URLDecoder.decode(path.substring(slash + 1), "UTF-8");
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String part : rawQuery.split("&")) {
                    if (part.length() == 0) continue;
                    int eq = part.indexOf('=');
                    c.query.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
                }
            }
            c.body = readAll(ex.getRequestBody());
            c.jid = ex.getRequestHeaders().getFirst("X-Qudian-Jid");
            route(c);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "{\"ret\":\"fail\",\"code\":500,\"message\":\"server error\"}");
        } finally {
            ex.close();
        }
    }

    private void route(Call c) throws IOException {
        String p = c.path;
        if (c.root.equals("files")) {
            files(c);
        } else if (c.root.equals("cdn") && p.equals("lorvelix.apk")) {
            byte[] pkg = store.latestPackage;
            send(c.ex, pkg == null ? 404 : 200, pkg == null ? new byte[0] : pkg, "application/vnd.android.package-archive");
        } else if (p.startsWith("im/")) {
            imRoute(c);
        } else if (p.startsWith("reg/")) {
            regRoute(c);
        } else if (p.contains("box/uploads") || p.contains("box/downloads")) {
            boxRoute(c);
        } else if (p.startsWith("QRcode/template")) {
            qrTemplate(c);
        } else if (p.startsWith("QRcode/")) {
            qrPage(c);
        } else if (p.startsWith("resetpwd/")) {
            resetPassword(c);
        } else if (c.root.equals("map") && p.startsWith("geocoder/")) {
            geocode(c);
        } else if (c.root.equals("app") && pages.containsKey(p)) {
            if (c.method.equals("PUT")) pages.put(p, new String(c.body, Store.UTF_8));
            send(c.ex, 200, pages.get(p).getBytes(Store.UTF_8), "text/html; charset=utf-8");
        } else if (c.root.equals("server") && p.equals("feedback.html")) {
            advice(c);
        } else if (p.startsWith("api/censor/")) {
            send(c.ex, 200, "{\"censor\":\"0\"}");
        } else if (c.root.equals("members")) {
            membersRoute(c);
        } else {
            components.route(c);
        }
    }

    // ---- helpers

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, body.getBytes(Store.UTF_8), "application/json; charset=utf-8");
    }

    /**
     * Each connection serves one exchange: the client asks for "Connection: close" but keeps the
     * socket for its next request unless the reply says so too.
     */
    static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Connection", "close");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Connection", "close");
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
    }

    /** Core (non-component) reply: "result":"ok" added, RC4 with the key that opened the request. */
    static void ok(Call c, JsonObject o) throws IOException {
        o.addProperty("result", "ok");
        reply(c, o);
    }

    static void fail(Call c, int code, String reason) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("result", "error");
        o.addProperty("code", code);
        o.addProperty("reason", reason);
        reply(c, o);
    }

    static void reply(Call c, JsonObject o) throws IOException {
        byte[] data = o.toString().getBytes(Store.UTF_8);
        send(c.ex, 200, c.key == null ? data : Rc4Cipher.encrypt(data, c.key), "application/json");
    }

    /** Opens an RC4 body with the first key that yields a JSON object. */
    static JsonObject open(Call c, Iterable<String> keys) {
        for (String k : keys) {
            JsonObject o = k == null || k.length() == 0 ? null : parse(Rc4Cipher.decrypt(c.body, k));
            if (o != null) {
                c.key = k;
                return o;
            }
        }
        c.key = ImServer.KEY;
        return new JsonObject();
    }

    static List<String> keys(String... first) {
        List<String> list = new ArrayList<String>();
        for (String k : first) list.add(k);
        return list;
    }

    String fileUrl(String key) {
        return baseUrl() + "files/" + key;
    }

    // ---- im/

    private void imRoute(Call c) throws IOException {
        JsonObject in = open(c, keys(ImServer.KEY));
        String p = c.path;
        JsonObject out = new JsonObject();
        if (p.equals("im/d")) {
            JsonArray routers = new JsonArray();
            JsonObject m = new JsonObject();
            m.addProperty("m1", "127.0.0.1");
            m.addProperty("m2", socketPort());
            routers.add(m);
            out.add("msgrouter", routers);
            JsonObject cv = new JsonObject();
            cv.addProperty("lv", store.latestVersion);
            cv.addProperty("url", im.downloadUrl);
            out.add("cv", cv);
        } else if (p.equals("im/sy")) {
            // buddies near: the other users that reported a location, nearest first
            Store.Account me = store.account(str(in, "jid"));
            JsonObject loc = in.has("loc") ? in.getAsJsonObject("loc") : new JsonObject();
            final double lo = loc.has("lo") ? loc.get("lo").getAsDouble() : 0, la = loc.has("la") ? loc.get("la").getAsDouble() : 0;
            if (me != null) {
                me.lng = lo;
                me.lat = la;
            }
            List<Store.Account> near = new ArrayList<Store.Account>();
            synchronized (store) {
                for (Store.Account a : store.accounts.values()) {
                    if (a != me && (a.lng != 0 || a.lat != 0)) near.add(a);
                }
            }
            java.util.Collections.sort(near, new java.util.Comparator<Store.Account>() {
                public int compare(Store.Account x, Store.Account y) {
                    return Double.compare(dist(x, lo, la), dist(y, lo, la));
                }
            });
            JsonArray nb = new JsonArray();
            for (Store.Account a : near) {
                JsonObject u = new JsonObject();
                u.addProperty("jid", a.jid);
                u.addProperty("nk", a.nickname());
                u.addProperty("ar", attr(a, "avatar"));
                u.addProperty("gd", attr(a, "gender"));
                u.addProperty("di", (int) (dist(a, lo, la) * 1000));
                nb.add(u);
            }
            out.add("nb", nb);
        } else if (p.equals("im/cp")) {
            synchronized (reports) {
                reports.add(in);
            }
        } else if (p.equals("im/gif")) {
            if (!gifRoute(c, in, out)) {
                fail(c, 1, "bad request");
                return;
            }
        }
        // im/tj, im/fn, im/pay: acknowledged
        ok(c, out);
    }

    static double dist(Store.Account a, double lo, double la) {
        return Math.hypot(a.lng - lo, a.lat - la);
    }

    static String attr(Store.Account a, String key) {
        byte[] v = a.attrs.get(key);
        return v == null ? "" : new String(v, Store.UTF_8);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private synchronized boolean gifRoute(Call c, JsonObject in, JsonObject out) {
        Store.Account a = store.account(str(in, "ujid"));
        if (a == null) return false;
        if (in.has("cryp")) {
            in = parse(Rc4Cipher.decrypt(java.util.Base64.getDecoder().decode(str(in, "cryp")), a.pwd));
            if (in == null) return false;
        }
        Map<String, JsonObject> mine = gifs.get(a.jid), myThemes = themes.get(a.jid);
        if (mine == null) gifs.put(a.jid, mine = new LinkedHashMap<String, JsonObject>());
        if (myThemes == null) themes.put(a.jid, myThemes = new LinkedHashMap<String, JsonObject>());
        int op = in.get("op").getAsInt();
        JsonArray list = in.has("gifs") ? in.getAsJsonArray("gifs") : in.has("themes") ? in.getAsJsonArray("themes") : new JsonArray();
        JsonArray added = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (op == 20001 || op == 20003) {
                if (!o.has("id") || o.get("id").getAsLong() < 0) o.addProperty("id", mine.size() + 1);
                mine.put(str(o, "md5"), o);
                added.add(o);
            } else if (op == 20002) {
                mine.remove(str(o, "md5"));
            } else if (op == 20006) {
                myThemes.put(str(o, "name"), o);
            } else if (op == 20007) {
                myThemes.remove(str(o, "name"));
            }
        }
        if (op == 20001) {
            // the added GIFs with the ids they got
            out.add("gifs", added);
        } else if (op == 20004) {
            out.add("gifs", array(mine.values()));
        } else if (op == 20008) {
            out.add("themes", array(myThemes.values()));
        } else if (op == 20009) {
            String theme = in.has("theme") ? str(in.getAsJsonObject("theme"), "name") : null;
            JsonArray found = new JsonArray();
            for (JsonObject g : mine.values()) {
                if (g.has("themes") && g.get("themes").toString().contains("\"name\":" + ImServer.quote(theme))) found.add(g);
            }
            // one page: limit gifs from offset on
            int offset = in.has("offset") ? in.get("offset").getAsInt() : 0, limit = in.has("limit") ? in.get("limit").getAsInt() : found.size();
            JsonArray page = new JsonArray();
            for (int k = offset; k < found.size() && page.size() < limit; k++) page.add(found.get(k));
            found = page;
            out.add("gifs", found);
        }
        return true;
    }

    static JsonArray array(Iterable<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    // ---- reg/

    private void regRoute(Call c) throws IOException {
        String p = c.path;
        if (p.endsWith("/sms-vouchers")) {
            JsonObject in = open(c, keys(ImServer.KEY));
            String mobile = Store.normalizeMobile(str(in, "mobile"));
            if (mobile.length() == 0) {
                fail(c, 400, "mobile missing");
                return;
            }
            String code = Store.randomDigits(6);
            synchronized (store) {
                store.smsCodes.put(mobile, code);
            }
            System.out.println("stand-in server: SMS to " + mobile + ": code " + code);
            ok(c, new JsonObject());
        } else if (p.endsWith("/vouchers")) {
            JsonObject in = open(c, keys(ImServer.KEY));
            String mobile = Store.normalizeMobile(str(in, "mobile"));
            String code = str(in, "sms-voucher");
            synchronized (store) {
                if (code == null || !code.equals(store.smsCodes.get(mobile))) {
                    fail(c, 403, "invalid_sms_voucher");
                    return;
                }
                store.smsCodes.remove(mobile);
                String voucher = Store.randomDigits(16);
                store.vouchers.put(voucher, mobile);
                JsonObject out = new JsonObject();
                out.addProperty("voucher", voucher);
                ok(c, out);
            }
        } else if (p.endsWith("/mobiles")) {
            Store.Account a;
            synchronized (store) {
                JsonObject in = open(c, new ArrayList<String>(store.vouchers.keySet()));
                String mobile = store.vouchers.get(c.key);
                String pwd = str(in, "password");
                if (mobile == null || pwd == null || pwd.length() == 0) {
                    fail(c, 403, "invalid_voucher");
                    return;
                }
                a = store.register(mobile, pwd);
            }
            JsonObject out = new JsonObject();
            out.addProperty("jid", a.jid);
            ok(c, out);
        } else {
            // vcards, gvcards (keyed by a voucher or a password), invite/user: acknowledged
            List<String> keys = keys(ImServer.KEY);
            synchronized (store) {
                keys.addAll(store.vouchers.keySet());
                for (Store.Account a : store.accounts.values()) keys.add(a.pwd);
            }
            open(c, keys);
            ok(c, new JsonObject());
        }
    }

    // ---- auth/resetpwd: the web pages of a password reset by SMS code

    /** The query and a posted web form's fields. */
    static Map<String, String> form(Call c) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>(c.query);
        for (String part : new String(c.body, Store.UTF_8).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private void resetPassword(Call c) throws IOException {
        Map<String, String> form = form(c);
        String mobile = form.get("mobile"), redirect = form.get("redirect_url");
        String hidden = "<input type=hidden name=redirect_url value=\"" + esc(redirect) + "\">";
        String page;
        if (c.method.equals("POST") && c.path.endsWith("step2")) {
            synchronized (store) {
                String code = store.smsCodes.get(Store.normalizeMobile(mobile));
                String pwd = form.get("password");
                if (code != null && code.equals(form.get("code")) && pwd != null && pwd.length() > 0) {
                    store.smsCodes.remove(Store.normalizeMobile(mobile));
                    store.register(mobile, pwd);
                    redirect(c.ex, redirect == null ? baseUrl() : redirect);
                    return;
                }
            }
            page = "Wrong code.";
        } else if (c.method.equals("POST") && store.accountByMobile(mobile) != null) {
            String code = Store.randomDigits(6);
            synchronized (store) {
                store.smsCodes.put(Store.normalizeMobile(mobile), code);
            }
            System.out.println("stand-in server: SMS to " + Store.normalizeMobile(mobile) + ": code " + code);
            page = "<form method=post action=step2>" + hidden + "<input type=hidden name=mobile value=\"" + esc(mobile)
                    + "\">Code <input name=code> New password <input type=password name=password><input type=submit></form>";
        } else {
            page = (c.method.equals("POST") ? "No account with this number. " : "")
                    + "<form method=post action=step1>" + hidden + "Mobile <input name=mobile><input type=submit></form>";
        }
        send(c.ex, 200, ("<html><body>" + page + "</body></html>").getBytes(Store.UTF_8), "text/html; charset=utf-8");
    }

    // ---- map/geocoder: Baidu's reverse geocoder, app/*.html: the terms pages, server/feedback.html: advice

    /**
     * The city of the point ("location=lat,lng"): the one that the phone nearest to it (within half a degree)
     * named for its own location; status 1 when no phone near it named one.
     */
    private void geocode(Call c) throws IOException {
        String[] at = String.valueOf(c.q("location")).split(",");
        double la = Double.parseDouble(at[0]), lo = Double.parseDouble(at[1]);
        Store.Account nearest = null;
        synchronized (store) {
            for (Store.Account a : store.accounts.values()) {
                if (a.city != null && dist(a, lo, la) < 0.5 && (nearest == null || dist(a, lo, la) < dist(nearest, lo, la))) nearest = a;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", nearest == null ? 1 : 0);
        if (nearest != null) {
            JsonObject place = new JsonObject();
            place.addProperty("city", nearest.city);
            JsonObject result = new JsonObject();
            result.add("addressComponent", place);
            out.add("result", result);
        }
        send(c.ex, 200, out.toString());
    }

    /** The advice page: a form; what is posted is kept, and the page thanks for it. */
    private void advice(Call c) throws IOException {
        String text = form(c).get("advice");
        String page = "<form method=post action=feedback.html>意见 <textarea name=advice></textarea><input type=submit value=提交></form>";
        if (c.method.equals("POST") && text != null && text.trim().length() > 0) {
            synchronized (store) {
                store.advice.add(text);
            }
            page = "谢谢你的意见：" + esc(text);
        }
        send(c.ex, 200, ("<html><body>" + page + "</body></html>").getBytes(Store.UTF_8), "text/html; charset=utf-8");
    }

    /** The invite-card templates: {"list":[...]}, as TempClass reads it; a PUT of such a list replaces them. */
    private synchronized void qrTemplate(Call c) throws IOException {
        if (c.method.equals("PUT") && c.json().has("list")) qrTemplates = c.json().getAsJsonArray("list");
        JsonObject out = new JsonObject();
        out.add("list", qrTemplates);
        send(c.ex, 200, out.toString());
    }

    /** The web page a scanned code opens: the user, the group or the scanned text. */
    private void qrPage(Call c) throws IOException {
        String[] seg = c.path.split("/");
        String text = seg.length > 2 ? seg[2] : "";
        synchronized (store) {
            if (seg[1].equals("user") && store.account(text) != null) {
                text = store.account(text).nickname() + " (" + text + ")";
            } else if (seg[1].equals("privategroup") && im.parseGroup(text) != null) {
                text = new String(im.parseGroup(text).set.get("name"), Store.UTF_8);
            }
        }
        send(c.ex, 200, ("<html><body>" + esc(text) + "</body></html>").getBytes(Store.UTF_8), "text/html; charset=utf-8");
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    // ---- storage box and files

    private void boxRoute(Call c) throws IOException {
        String p = c.path;
        if (p.contains("box/downloads/")) {
            String key = p.substring(p.indexOf("box/downloads/") + "box/downloads/".length());
            if (key.indexOf('@') >= 0) key = key.substring(0, key.indexOf('@'));
            synchronized (store) {
                if (!store.files.containsKey(key)) {
                    send(c.ex, 404, "{\"result\":\"error\",\"reason\":\"no such file\"}");
                    return;
                }
            }
            redirect(c.ex, fileUrl(key));
        } else if (p.contains("box/uploads/")) {
            // resumable upload: the client PUTs the bytes to the upload_url
            String key = p.substring(p.indexOf("box/uploads/") + "box/uploads/".length());
            send(c.ex, 200, "{\"result\":\"ok\",\"upload_url\":" + ImServer.quote(fileUrl(key)) + "}");
        } else {
            // direct upload: the server names the file
            String key = "u" + Store.randomDigits(12);
            synchronized (store) {
                store.files.put(key, c.body);
            }
            JsonObject out = new JsonObject();
            out.addProperty("key", key);
            String type = c.q("file_type");
            if ("message".equals(type) || "album".equals(type)) c.key = ImServer.KEY;
            ok(c, out);
        }
    }

    private void files(Call c) throws IOException {
        String key = c.path;
        if (c.method.equals("PUT") || c.method.equals("POST")) {
            synchronized (store) {
                store.files.put(key, c.body);
            }
            send(c.ex, 200, "{\"ret\":\"succ\"}");
            return;
        }
        byte[] data;
        synchronized (store) {
            data = store.files.get(key);
        }
        if (data == null) {
            send(c.ex, 404, "{\"ret\":\"fail\",\"code\":404,\"message\":\"no such file\"}");
        } else {
            send(c.ex, 200, data, "application/octet-stream");
        }
    }

    // ---- members/

    private void membersRoute(Call c) throws IOException {
        String p = c.path;
        JsonObject out = new JsonObject();
        out.addProperty("ret", "succ");
        synchronized (this) {
            if (p.startsWith("api/user/property")) {
                JsonObject in = c.json();
                if (in.has("avatar")) {
                    JsonArray list = avatars.get(c.jid);
                    if (list == null) avatars.put(c.jid, list = new JsonArray());
                    JsonObject a = in.getAsJsonObject("avatar");
                    a.addProperty("avatar_id", list.size() + 1);
                    a.addProperty("ctime", ImServer.now());
                    list.add(a);
                }
                if (in.has("status")) {
                    JsonObject s = new JsonObject();
                    s.addProperty("jid", c.jid);
                    s.addProperty("status", str(in, "status"));
                    s.addProperty("mtime", ImServer.now());
                    s.addProperty("mtime2", ImServer.now());
                    s.addProperty("ver", 1);
                    status.put(c.jid, s);
                    // and with the user's info, as get_user sends it
                    synchronized (store) {
                        Store.Account a = store.account(c.jid);
                        if (a != null) {
                            a.attrs.put("status", Store.utf8(str(in, "status")));
                            a.attrs.put("status_time", Store.i32(ImServer.now()));
                        }
                    }
                }
            } else if (p.startsWith("api/avatar")) {
                JsonArray list = avatars.get(c.has("jid") ? c.q("jid") : c.jid);
                if (c.method.equals("DELETE") && list != null) {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i).getAsJsonObject().get("avatar_id").getAsString().equals(c.q("avatar_id"))) list.remove(i);
                    }
                }
                // the last 10 avatars, the current one first
                JsonArray newest = new JsonArray();
                for (int i = list == null ? -1 : list.size() - 1; i >= 0 && newest.size() < 10; i--) newest.add(list.get(i));
                out.add("list", newest);
            } else if (p.startsWith("api/bg")) {
                if (c.method.equals("POST")) {
                    JsonObject in = c.json();
                    String to = in.has("to_jid") ? str(in, "to_jid") : str(in, "to_groupid");
                    chatBgs.put(c.jid + "/" + to, str(in, "bg"));
                } else {
                    String to = c.has("to_jid") ? c.q("to_jid") : c.q("to_groupid");
                    if (c.method.equals("DELETE")) {
                        chatBgs.remove(c.jid + "/" + to);
                    } else {
                        JsonArray list = new JsonArray();
                        String[][] pairs = {{c.jid, c.jid + "/" + to}, {to, to + "/" + c.jid}};
                        for (String[] pair : pairs) {
                            String bg = chatBgs.get(pair[1]);
                            if (bg == null) continue;
                            JsonObject o = new JsonObject();
                            o.addProperty("jid", pair[0]);
                            o.addProperty("bg", bg);
                            o.addProperty("is_using", pair[0].equals(c.jid) ? 1 : 0);
                            o.addProperty("is_default", 0);
                            list.add(o);
                        }
                        if (list.size() == 0 && (to == null || to.equals("0"))) {
                            // "0" is the user's own background for every chat: the default one until a picture is set
                            JsonObject o = new JsonObject();
                            o.addProperty("jid", c.jid);
                            o.addProperty("bg", "");
                            o.addProperty("is_using", 1);
                            o.addProperty("is_default", 1);
                            list.add(o);
                        }
                        for (JsonElement e : list) {
                            // whose background it is, as the background screen shows them (scores stay 0, as api/score says)
                            Store.Account who = store.account(str(e.getAsJsonObject(), "jid"));
                            JsonObject u = new JsonObject();
                            u.addProperty("jid", str(e.getAsJsonObject(), "jid"));
                            u.addProperty("nickname", who == null ? "" : who.nickname());
                            u.addProperty("avatar", who == null ? "" : attr(who, "avatar"));
                            u.addProperty("gender", who == null ? "" : attr(who, "gender"));
                            u.addProperty("score", 0);
                            e.getAsJsonObject().add("userinfo", u);
                        }
                        out.add("list", list);
                    }
                }
            } else if (p.startsWith("api/school")) {
                // the schools that users have set in their profiles
                Map<Integer, JsonObject> schools = new LinkedHashMap<Integer, JsonObject>();
                synchronized (store) {
                    for (Store.Account a : store.accounts.values()) {
                        if (!a.attrs.containsKey("school_id") || !a.attrs.containsKey("school")) continue;
                        JsonObject o = new JsonObject();
                        o.addProperty("school_id", Store.toInt(a.attrs.get("school_id")));
                        o.addProperty("cname", new String(a.attrs.get("school"), Store.UTF_8));
                        o.addProperty("alias", new String(a.attrs.get("school"), Store.UTF_8));
                        schools.put(Store.toInt(a.attrs.get("school_id")), o);
                    }
                }
                out.add("list", array(schools.values()));
            } else if (p.startsWith("api/status")) {
                out.add("list", array(friendsOf(c.jid, status)));
            } else if (p.startsWith("api/score")) {
                out.addProperty("user_score", 0);
                out.addProperty("user_percent", "0");
                out.add("list", new JsonArray());
            } else {
                out.add("list", new JsonArray());
            }
        }
        send(c.ex, 200, out.toString());
    }

    /** The values of a per-jid map for the buddies of a user. */
    private List<JsonObject> friendsOf(String jid, Map<String, JsonObject> byJid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        synchronized (store) {
            Store.Account me = store.account(jid);
            if (me == null) return list;
            for (String b : me.buddies.keySet()) {
                if (byJid.containsKey(b)) list.add(byJid.get(b));
            }
        }
        return list;
    }
}
