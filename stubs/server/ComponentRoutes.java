// Stand-in for the app's backend (see StandInServer): the components' HTTP routes (story, app,
// network/bbs, photo, radar2, adrift, tv, red, intra/authorize). Everything they list is what
// the clients published through them, held in memory; likes and comments change the counts and
// send the owner a notice over the IM socket, in the inbox of that component.
// Replies are plain JSON with "ret":"succ" in the shape each caller's Gson class reads.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

class ComponentRoutes {
    final StandInServer server;
    final Store store;
    private int nextId = 1;

    final List<JsonObject> stories = new ArrayList<JsonObject>();
    /** The story tab's banners, as the back office publishes them (PUT api/story/banner). */
    final JsonArray banners = new JsonArray();
    /** The editor's sticker sections, as the back office publishes them (PUT api/story/res?icon). */
    final JsonArray icons = new JsonArray();
    /** Story channels as the back office names them (PUT api/story/channel): channel_id -> title, intro, pictures. */
    final Map<String, JsonObject> channelInfos = new LinkedHashMap<String, JsonObject>();
    /** The camera's filter categories, as the back office publishes them (PUT api/app/v2/resource). */
    final JsonArray filters = new JsonArray();
    /** target ("a/b/c" of api/app/comment and api/app/good) -> comments, and -> jids that like it. */
    final Map<String, List<JsonObject>> comments = new LinkedHashMap<String, List<JsonObject>>();
    final Map<String, Set<String>> goods = new LinkedHashMap<String, Set<String>>();
    final Map<String, Set<String>> storyVisitors = new LinkedHashMap<String, Set<String>>();
    /** "story_id/jid" -> when that user first viewed the story. */
    final Map<String, String> visitTimes = new LinkedHashMap<String, String>();
    final List<JsonObject> orgs = new ArrayList<JsonObject>();
    final List<JsonObject> depts = new ArrayList<JsonObject>();
    /** jid -> {org_id, dept_id, user_stat} of the user's forum membership. */
    final Map<String, int[]> members = new LinkedHashMap<String, int[]>();
    /** org_id -> its secret-code questions; jids that chose to join without one (?havetoken). */
    final Map<String, List<JsonObject>> tokens = new LinkedHashMap<String, List<JsonObject>>();
    final Set<String> noToken = new LinkedHashSet<String>();
    /** Members a new school needs before it opens, its founder counted. */
    static final int OPEN_COUNT = 2;
    final List<JsonObject> posts = new ArrayList<JsonObject>();
    final List<JsonObject> replies = new ArrayList<JsonObject>();
    final Map<String, Set<String>> votes = new LinkedHashMap<String, Set<String>>();
    /** "bbs/id" or "reply/id" of a forum post or reply -> jid -> that user's vote on it: 1 like, -1 dislike. */
    final Map<String, Map<String, Integer>> heads = new LinkedHashMap<String, Map<String, Integer>>();
    final List<JsonObject> photos = new ArrayList<JsonObject>();
    final List<JsonObject> boxes = new ArrayList<JsonObject>();
    /** jid -> box ids already handed to that user. */
    final Map<String, Set<String>> picked = new LinkedHashMap<String, Set<String>>();
    final List<JsonObject> clips = new ArrayList<JsonObject>();
    /** jid -> jids blocked in a component (photo, drift, app). */
    final Map<String, Set<String>> blacklists = new LinkedHashMap<String, Set<String>>();
    /** "jid/jid" (sorted) -> chance match; the jid waiting for a match, if any. */
    final Map<String, JsonObject> matches = new LinkedHashMap<String, JsonObject>();
    String waiting;
    final Map<String, JsonObject> shares = new LinkedHashMap<String, JsonObject>();

    ComponentRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    // ---- helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v != null) o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    static JsonObject succ(Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("ret", "succ");
        return o;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key) {
        try {
            String v = s(o, key);
            return v == null ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(JsonObject o, String key) {
        try {
            String v = s(o, key);
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int num(String v, int dflt) {
        try {
            return v == null || v.length() == 0 ? dflt : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static void bump(JsonObject o, String key, int by) {
        o.addProperty(key, String.valueOf(Math.max(0, i(o, key) + by)));
    }

    static String now() {
        return String.valueOf(ImServer.now());
    }

    /** Epoch seconds as the drift, radar and story clients parse them ("yyyy-MM-dd HH:mm:ss"; sorts as it reads). */
    static String time(long secs) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(1000L * secs));
    }

    JsonObject user(String jid) {
        Store.Account a = store.account(jid);
        JsonObject u = obj("jid", jid);
        if (a != null) {
            u.addProperty("nickname", a.nickname());
            u.addProperty("avatar", StandInServer.attr(a, "avatar"));
            u.addProperty("gender", StandInServer.attr(a, "gender"));
            u.addProperty("birthday", StandInServer.attr(a, "birthday"));
        }
        int[] m = members.get(jid);
        if (m != null) {
            u.addProperty("dept_id", m[1]);
            JsonObject dept = find(depts, "dept_id", String.valueOf(m[1]));
            if (dept != null) u.addProperty("dept_cname", s(dept, "dept_cname"));
        }
        return u;
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (value != null && value.equals(s(o, key))) return o;
        }
        return null;
    }

    static JsonArray newestFirst(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (int k = list.size() - 1; k >= 0; k--) a.add(list.get(k));
        return a;
    }

    static <T> Set<T> set(Map<String, Set<T>> map, String key) {
        Set<T> s = map.get(key);
        if (s == null) map.put(key, s = new LinkedHashSet<T>());
        return s;
    }

    /** Items with an id below the cursor (0 or none: from the newest), newest first, at most limit. */
    static JsonArray page(List<JsonObject> list, String idKey, int before, int limit) {
        JsonArray a = new JsonArray();
        for (int k = list.size() - 1; k >= 0 && a.size() < limit; k--) {
            if (before <= 0 || i(list.get(k), idKey) < before) a.add(list.get(k));
        }
        return a;
    }

    /** A notice to the owner of what a user commented, liked, replied to or voted on (none to oneself). */
    void notice(String from, String to, String serviceId, int type, JsonObject body) {
        if (to != null && !to.equals(from)) server.im.deliver(from, to, serviceId, type, Store.utf8(body.toString()), null);
    }

    void send(StandInServer.Call c, JsonObject o) throws IOException {
        StandInServer.send(c.ex, 200, o.toString());
    }

    // ---- routing

    void route(StandInServer.Call c) throws IOException {
        String p = c.path;
        if (c.has("sign")) {
            // upload slot: bbs res/<bucket>/<md5>, drift box/<md5>; others get a fresh key
            String[] parts = p.split("/");
            String key = p.contains("res/") && parts.length > 4 || p.contains("box/") && !p.endsWith("/")
                    ? parts[parts.length - 1] : "c" + Store.randomDigits(12);
            send(c, succ("verb", "PUT", "upload_url", server.fileUrl(key), "res_path", key, "headers", new JsonObject()));
            return;
        }
        if (c.has("download") || c.has("thumbnail")) {
            String key = c.q("res_path");
            if (key == null || key.length() == 0) key = p.substring(p.lastIndexOf('/') + 1);
            StandInServer.redirect(c.ex, server.fileUrl(key));
            return;
        }
        if (p.startsWith("intra/authorize")) {
            authorize(c);
            return;
        }
        JsonObject out;
        synchronized (this) {
            if (p.startsWith("api/story/")) out = story(c, p.substring(10));
            else if (p.startsWith("api/app/")) out = app(c, p.substring(8));
            else if (p.startsWith("api/interface/redirect")) out = redirect(c);
            else if (p.startsWith("api/network/")) out = bbs(c, p.substring(12));
            else if (p.startsWith("api/photo/")) out = photo(c, p.substring(10));
            else if (p.startsWith("api/radar2/v2/")) out = chance(c, p.substring(14));
            else if (p.startsWith("api/adrift/")) out = drift(c, p.substring(11));
            else if (p.startsWith("api/tv/")) out = tv(c, p.substring(7));
            else if (p.startsWith("api/red/msg")) out = red(c);
            else out = null;
        }
        if (out == null) {
            StandInServer.send(c.ex, 404, "{\"ret\":\"fail\",\"code\":404,\"message\":\"no such route\"}");
        } else if (out.has("Location")) {
            StandInServer.redirect(c.ex, s(out, "Location"));
        } else {
            send(c, out);
        }
    }

    /** An H5 app's consent page (the client renders it as HTML): its link goes to the app's redirect URI with a code. */
    private void authorize(StandInServer.Call c) throws IOException {
        String uri = c.q("redirect_uri") == null ? "" : c.q("redirect_uri");
        String link = uri + (uri.contains("?") ? "&" : "?") + "code=" + Store.randomDigits(16);
        String page = "<html><body><p>" + html(c.q("client_id")) + " asks to use your account.</p><a href=\"" + html(link)
                + "\">Allow</a></body></html>";
        StandInServer.send(c.ex, 200, page.getBytes(Store.UTF_8), "text/html; charset=utf-8");
    }

    static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- story

    private JsonObject story(StandInServer.Call c, String p) {
        String[] seg = p.split("/");
        if (p.startsWith("res") && c.has("publish")) {
            JsonObject in = c.json();
            JsonObject st = obj("story_id", String.valueOf(nextId++), "jid", c.jid, "res", s(in, "res"),
                    "thumbnail", s(in, "thumbnail"), "type", i(in, "type"), "ext_type", s(in, "ext_type"),
                    "goodnum", 0, "commentnum", "0", "viewnum", "0", "audit_stat", "1", "ctime", time(ImServer.now()),
                    "user_info", user(c.jid));
            if (in.has("channels")) {
                JsonArray channels = new JsonArray();
                for (JsonElement id : in.getAsJsonArray("channels")) {
                    // a school's channel (its id is the school's) carries the school's name
                    String school = null;
                    synchronized (store) {
                        for (Store.Account u : store.accounts.values()) {
                            if (u.attrs.containsKey("school") && u.attrs.containsKey("school_id")
                                    && id.getAsString().equals(String.valueOf(Store.toInt(u.attrs.get("school_id"))))) school = StandInServer.attr(u, "school");
                        }
                    }
                    JsonObject info = channelInfos.get(id.getAsString());
                    channels.add(obj("channel_id", id.getAsString(), "channel_type", school != null ? "1" : "0",
                            "title", school != null ? school : info != null ? s(info, "title") : null));
                }
                st.add("channels", channels);
            }
            Store.Account a = store.account(c.jid);
            if (a != null && a.attrs.containsKey("school_id")) st.addProperty("school_id", Store.toInt(a.attrs.get("school_id")));
            stories.add(st);
            // the owner's buddies hear of the new story (1005003)
            List<String> buddies = new ArrayList<String>();
            synchronized (store) {
                if (a != null) buddies.addAll(a.buddies.keySet());
            }
            for (String b : buddies) notice(c.jid, b, "20000005", 1005003, obj("storyinfo", st, "userinfo", user(c.jid)));
            return succ("info", st);
        }
        if (p.equals("banner") && c.method.equals("PUT")) {
            JsonObject banner = c.json();
            banner.addProperty("banner_id", String.valueOf(nextId++));
            banners.add(banner);
            return succ("info", banner);
        }
        if (p.equals("channel") && c.method.equals("PUT")) {
            JsonObject info = c.json();
            channelInfos.put(s(info, "channel_id"), info);
            return succ("info", info);
        }
        if (p.equals("index")) {
            List<JsonObject> mine = byJid(stories, c.jid);
            int views = 0;
            for (JsonObject st : mine) views += i(st, "viewnum");
            JsonObject my = obj("storynum", String.valueOf(mine.size()), "viewnum", views, "user_info", user(c.jid));
            if (c.has("hot")) {
                int pg = num(c.q("page"), 1);
                JsonArray all = newestFirst(stories), list = new JsonArray();
                for (int k = (pg - 1) * 20; k < all.size() && k < pg * 20; k++) list.add(all.get(k));
                return succ("banners", banners, "my_story", my, "list", list, "all_channel_switch", 1);
            }
            Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
            for (JsonObject st : stories) {
                Integer n = counts.get(s(st, "jid"));
                counts.put(s(st, "jid"), n == null ? 1 : n + 1);
            }
            JsonArray hot = new JsonArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) hot.add(obj("jid", e.getKey(), "storynum", String.valueOf(e.getValue())));
            return succ("my_story", my, "hot_user", hot);
        }
        if ((seg[0].equals("user") || p.startsWith("v2/user/")) && seg.length >= 2 && !c.has("rand")) {
            String jid = seg[seg.length - 1];
            List<JsonObject> theirs = byJid(stories, jid);
            if (c.has("stat")) {
                Map<String, List<JsonObject>> byDate = new LinkedHashMap<String, List<JsonObject>>();
                for (JsonObject st : theirs) {
                    String date = s(st, "ctime").substring(0, 10);
                    if (!byDate.containsKey(date)) byDate.put(date, new ArrayList<JsonObject>());
                    byDate.get(date).add(st);
                }
                JsonArray list = new JsonArray();
                String first = null;
                for (Map.Entry<String, List<JsonObject>> e : byDate.entrySet()) {
                    if (first == null) first = e.getKey();
                    JsonArray res = new JsonArray();
                    for (JsonObject st : e.getValue()) res.add(s(st, "thumbnail") != null ? s(st, "thumbnail") : s(st, "res"));
                    list.add(obj("jid", jid, "cdate", e.getKey(), "storynum", String.valueOf(e.getValue().size()), "reslist", res));
                }
                return succ("first_date", first, "list", list, "user_info", user(jid), "get_priv", 1, "pref_story_stranger", 1);
            }
            if (c.has("storyid")) {
                // a page before (order -1) or after (order 1) the given story
                int at = num(c.q("storyid"), 0);
                boolean earlier = !"1".equals(c.q("order"));
                List<JsonObject> page = new ArrayList<JsonObject>();
                for (JsonObject st : theirs) if (earlier ? i(st, "story_id") < at : i(st, "story_id") > at) page.add(st);
                theirs = page;
            }
            return succ("list", newestFirst(theirs), "user_info", user(jid), "get_priv", 1);
        }
        if (seg[0].equals("res") && seg.length >= 3) {
            JsonObject st = find(stories, "story_id", seg[2]);
            // a story that no longer exists: a success with no info, which the app reads as deleted
            if (st == null) return succ();
            Set<String> visitors = set(storyVisitors, seg[2]);
            if (c.has("visit")) {
                JsonArray friends = new JsonArray(), guests = new JsonArray();
                Store.Account owner = store.account(s(st, "jid"));
                for (String v : visitors) {
                    JsonObject vis = obj("jid", v, "mtime", visitTimes.get(seg[2] + "/" + v), "userinfo", user(v));
                    if (owner != null && owner.buddies.containsKey(v)) friends.add(vis);
                    else guests.add(vis);
                }
                return succ("friend_list", friends, "guest_list", guests, "viewnum", s(st, "viewnum"));
            }
            if (c.jid != null && !c.jid.equals(s(st, "jid")) && visitors.add(c.jid)) {
                bump(st, "viewnum", 1);
                visitTimes.put(seg[2] + "/" + c.jid, time(ImServer.now()));
            }
            String target = seg[2] + "/20000005/" + s(st, "jid");
            JsonArray likers = new JsonArray();
            for (String j : set(goods, target)) likers.add(user(j));
            JsonArray cl = new JsonArray();
            List<JsonObject> cs = comments.get(target);
            if (cs != null) for (JsonObject cm : cs) cl.add(cm);
            JsonObject info = st.deepCopy();
            info.addProperty("my_good_value", set(goods, target).contains(c.jid) ? 1 : 0);
            return succ("info", info, "good_list", likers, "comment_list", cl, "post_priv", 1, "talk_priv", 1);
        }
        if (seg[0].equals("res") && seg.length == 2 && c.method.equals("DELETE")) {
            JsonObject st = find(stories, "story_id", seg[1]);
            if (st == null || !s(st, "jid").equals(c.jid)) return null;
            stories.remove(st);
            return succ();
        }
        if (seg[0].equals("school") && seg.length >= 2) {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject st : stories) if (seg[1].equals(s(st, "school_id"))) list.add(st);
            return succ("list", page(list, "story_id", num(c.q("last_storyid"), 0), num(c.q("limit"), 20)));
        }
        if (p.equals("res") && (c.has("hot") || c.has("rand"))) {
            List<JsonObject> list = new ArrayList<JsonObject>(stories);
            if (c.has("hot")) {
                Collections.sort(list, new Comparator<JsonObject>() {
                    public int compare(JsonObject a, JsonObject b) {
                        return i(b, "goodnum") - i(a, "goodnum");
                    }
                });
            } else {
                Collections.shuffle(list);
            }
            JsonArray a = new JsonArray();
            for (JsonObject st : list) a.add(st);
            return succ("list", a);
        }
        if (p.equals("res") && c.has("icon")) {
            if (c.method.equals("PUT")) icons.add(c.json());
            return succ("list", icons);
        }
        if (p.equals("user") && c.has("rand")) {
            List<String> jids = new ArrayList<String>();
            for (JsonObject st : stories) if (!jids.contains(s(st, "jid")) && !s(st, "jid").equals(c.jid)) jids.add(s(st, "jid"));
            Collections.shuffle(jids);
            JsonArray a = new JsonArray();
            for (String j : jids) a.add(user(j));
            return succ("list", a);
        }
        if (seg[0].equals("channel")) {
            Map<String, List<JsonObject>> byChannel = new LinkedHashMap<String, List<JsonObject>>();
            for (JsonObject st : stories) {
                if (!st.has("channels")) continue;
                for (JsonElement ch : st.getAsJsonArray("channels")) {
                    String id = s(ch.getAsJsonObject(), "channel_id");
                    if (!byChannel.containsKey(id)) byChannel.put(id, new ArrayList<JsonObject>());
                    byChannel.get(id).add(st);
                }
            }
            if (seg.length >= 2 && seg[1].length() > 0) {
                List<JsonObject> list = byChannel.containsKey(seg[1]) ? byChannel.get(seg[1]) : new ArrayList<JsonObject>();
                return succ("list", page(list, "story_id", num(c.q("story_id"), 0), 20), "channel_info", channel(seg[1], list));
            }
            if (c.has("schools")) {
                // a school channel per school that users set in their profiles; the caller's own apart
                JsonArray list = new JsonArray();
                JsonObject mine = null;
                synchronized (store) {
                    Set<String> seen = new LinkedHashSet<String>();
                    for (Store.Account a : store.accounts.values()) {
                        if (!a.attrs.containsKey("school_id") || !a.attrs.containsKey("school")) continue;
                        String id = String.valueOf(Store.toInt(a.attrs.get("school_id")));
                        if (!seen.add(id)) continue;
                        JsonObject ch = channel(id, byChannel.containsKey(id) ? byChannel.get(id) : new ArrayList<JsonObject>());
                        ch.addProperty("channel_type", "1");
                        ch.addProperty("title", new String(a.attrs.get("school"), Store.UTF_8));
                        Store.Account me = store.account(c.jid);
                        if (me != null && me.attrs.containsKey("school_id") && id.equals(String.valueOf(Store.toInt(me.attrs.get("school_id"))))) mine = ch;
                        else list.add(ch);
                    }
                }
                return num(c.q("page"), 1) > 1 ? succ("list", new JsonArray()) : succ("list", list, "my_school_channel", mine);
            }
            JsonArray channels = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : byChannel.entrySet()) channels.add(channel(e.getKey(), e.getValue()));
            return succ("list", channels, "all_school_switch", 1);
        }
        return null;
    }

    /** A channel with the counts of its stories and what the back office named it. */
    JsonObject channel(String id, List<JsonObject> stories) {
        int good = 0, view = 0;
        for (JsonObject st : stories) {
            good += i(st, "goodnum");
            view += i(st, "viewnum");
        }
        JsonObject ch = obj("channel_id", id, "storynum", String.valueOf(stories.size()),
                "goodnum", String.valueOf(good), "viewnum", String.valueOf(view));
        JsonObject info = channelInfos.get(id);
        if (info != null) for (Map.Entry<String, JsonElement> e : info.entrySet()) if (!ch.has(e.getKey())) ch.add(e.getKey(), e.getValue());
        return ch;
    }

    static List<JsonObject> byJid(List<JsonObject> list, String jid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : list) if (jid != null && jid.equals(s(o, "jid"))) out.add(o);
        return out;
    }

    // ---- app: comments, likes, lists, share, redirect

    private JsonObject app(StandInServer.Call c, String p) {
        String[] seg = p.split("/");
        if (p.startsWith("forceupgrade")) return succ("switch", 0);
        if (seg[0].equals("comment") && seg.length >= 4) {
            String target = seg[1] + "/" + seg[2] + "/" + seg[3];
            List<JsonObject> list = comments.get(target);
            if (list == null) comments.put(target, list = new ArrayList<JsonObject>());
            JsonObject st = "20000005".equals(seg[2]) ? find(stories, "story_id", seg[1]) : null;
            if (c.method.equals("PUT")) {
                JsonObject in = c.json();
                JsonObject cm = obj("commentid", nextId++, "comment", s(in, "comment"), "ctime", time(ImServer.now()),
                        "fromjid", c.jid, "user_info", user(c.jid), "audit_stat", 0);
                list.add(cm);
                if (st != null) {
                    bump(st, "commentnum", 1);
                    notice(c.jid, s(st, "jid"), "20000005", 1005002, obj("storyinfo", st, "userinfo", user(c.jid),
                            "commentinfo", obj("commentid", i(cm, "commentid"), "comment", s(cm, "comment"), "auditStat", 0)));
                }
                return succ("info", cm);
            }
            if (c.method.equals("DELETE") && seg.length >= 5) {
                JsonObject cm = find(list, "commentid", seg[4]);
                if (cm == null || !c.jid.equals(s(cm, "fromjid")) && !c.jid.equals(seg[3])) return null;
                list.remove(cm);
                if (st != null) bump(st, "commentnum", -1);
                return succ();
            }
            return succ("list", page(list, "commentid", num(c.q("last_commentid"), 0), num(c.q("limit"), 20)));
        }
        if (seg[0].equals("good") && seg.length >= 4) {
            String target = seg[1] + "/" + seg[2] + "/" + seg[3];
            Set<String> likers = set(goods, target);
            if (c.has("info")) {
                JsonArray users = new JsonArray();
                for (String j : likers) users.add(user(j));
                return succ("users", users);
            }
            boolean changed = i(c.json(), "value") == 1 ? likers.add(c.jid) : likers.remove(c.jid);
            JsonObject st = "20000005".equals(seg[2]) ? find(stories, "story_id", seg[1]) : null;
            if (st != null && changed) {
                st.addProperty("goodnum", likers.size());
                if (likers.contains(c.jid)) notice(c.jid, s(st, "jid"), "20000005", 1005001, obj("storyinfo", st, "userinfo", user(c.jid)));
            }
            return succ("goodnum", likers.size());
        }
        if (seg[0].equals("blacklist")) {
            // the components the user is banned from, and until when
            JsonArray list = new JsonArray();
            String jid = seg.length > 1 ? seg[1] : c.jid;
            synchronized (store) {
                Map<String, String> bans = store.bans.get(jid);
                if (bans != null) for (Map.Entry<String, String> e : bans.entrySet()) list.add(obj("jid", jid, "appid", e.getKey(), "expire_date", e.getValue()));
            }
            return succ("list", list);
        }
        if (p.startsWith("share")) {
            JsonObject in = c.method.equals("PUT") ? c.json() : obj("from", c.q("from"), "path", c.q("path"));
            String id = String.valueOf(nextId++);
            shares.put(id, in);
            return succ("share_url", server.baseUrl() + "web/share/" + id);
        }
        if (p.startsWith("redirect")) return redirect(c);
        if (p.startsWith("v2/resource")) {
            if (c.method.equals("PUT")) filters.add(c.json());
            return succ("list", filters, "t", now());
        }
        if (p.isEmpty() && c.has("list")) {
            JsonArray list = new JsonArray();
            synchronized (store) {
                for (String[] a : store.apps) {
                    list.add(obj("appid", a[0], "appkey", a[0], "type", a[1], "orderval", list.size() + 1, "name", a[2], "intro", a[3], "status", 1));
                }
            }
            return succ("list", list);
        }
        return null;
    }

    private JsonObject redirect(StandInServer.Call c) {
        String to = c.has("redirect_url") ? c.q("redirect_url") : c.q("url");
        return to == null ? null : obj("Location", to);
    }

    // ---- network (school forum)

    private JsonObject bbs(StandInServer.Call c, String p) {
        String[] seg = p.split("/");
        int[] m = members.get(c.jid);
        if (p.startsWith("org")) {
            if (c.has("entry")) return entry(c.jid);
            if (p.equals("org/") && c.method.equals("PUT")) {
                JsonObject in = c.json();
                JsonObject org = obj("org_id", nextId++, "cname", s(in, "cname"), "alias", s(in, "cname"),
                        "org_type", i(in, "org_type"), "is_open", 0, "is_token_ok", 0, "token_type", -1, "total_count", 1,
                        "open_count", OPEN_COUNT, "left_count", OPEN_COUNT - 1, "lng", s(in, "lng"), "lat", s(in, "lat"));
                orgs.add(org);
                members.put(c.jid, new int[]{i(org, "org_id"), 0, 10});
                return succ("user_stat", 10, "org_info", org, "user_add_org_token", 0, "default_tokens", new JsonArray());
            }
            if (p.equals("org")) {
                String query = c.q("query");
                JsonArray list = new JsonArray();
                for (JsonObject org : orgs) {
                    if (query == null || s(org, "cname").contains(query)) list.add(obj("org_id", s(org, "org_id"), "cname", s(org, "cname"), "alias", s(org, "alias")));
                }
                return succ("list", list);
            }
            int orgId = num(seg.length > 1 ? seg[1] : null, 0);
            JsonObject org = find(orgs, "org_id", String.valueOf(orgId));
            if (org == null) return null;
            List<JsonObject> questions = tokens.get(String.valueOf(orgId));
            if (c.has("apply")) {
                if (i(org, "is_open") == 1) {
                    members.put(c.jid, new int[]{orgId, 0, questions == null ? 14 : 12});
                } else {
                    // a new school opens once enough members applied; its waiting members then pick a department
                    members.put(c.jid, new int[]{orgId, 0, 10});
                    bump(org, "total_count", 1);
                    bump(org, "left_count", -1);
                    if (i(org, "left_count") == 0) {
                        org.addProperty("is_open", 1);
                        for (int[] w : members.values()) if (w[0] == orgId && w[2] == 10) w[2] = 14;
                    }
                }
                return entry(c.jid);
            }
            int[] me = members.get(c.jid);
            if (c.has("join")) {
                // the answer was checked by the client: right lets the user in, wrong bars answering again
                if (me == null || me[0] != orgId || me[2] != 12) return null;
                me[2] = "1".equals(s(c.json(), "result")) ? 14 : 13;
                return succ("user_stat", me[2]);
            }
            if (c.has("token")) {
                JsonObject t = c.json();
                if (questions == null) tokens.put(String.valueOf(orgId), questions = new ArrayList<JsonObject>());
                t.addProperty("token_id", String.valueOf(nextId++));
                for (JsonElement e : t.has("choices") ? t.getAsJsonArray("choices") : new JsonArray()) {
                    JsonObject ch = e.getAsJsonObject();
                    ch.addProperty("choice_id", String.valueOf(nextId++));
                    if (i(ch, "is_right") == 1) t.addProperty("answer", s(ch, "choice_id"));
                }
                questions.add(t);
                org.addProperty("is_token_ok", 1);
                org.addProperty("token_type", i(t, "token_type"));
                return succ();
            }
            if (c.has("havetoken")) {
                noToken.add(c.jid);
                return succ();
            }
            if (c.has("quit")) {
                members.remove(c.jid);
                if (i(org, "is_open") == 0) {
                    bump(org, "total_count", -1);
                    bump(org, "left_count", 1);
                }
                return succ();
            }
            if (c.has("deptlist")) {
                JsonArray list = new JsonArray();
                for (JsonObject d : depts) if (i(d, "org_id") == orgId) list.add(d);
                return succ("list", list);
            }
            if (c.has("dept")) {
                JsonObject d = obj("dept_id", nextId++, "dept_cname", s(c.json(), "dept_cname"), "org_id", orgId);
                depts.add(d);
                members.put(c.jid, new int[]{orgId, i(d, "dept_id"), 20});
                return succ("user_stat", 20, "dept_info", d);
            }
            return succ();
        }
        if (seg[0].equals("user") && c.has("dept") && seg.length > 1) {
            JsonObject d = find(depts, "dept_id", seg[1]);
            if (d == null) return null;
            members.put(c.jid, new int[]{i(d, "org_id"), i(d, "dept_id"), 20});
            return succ("user_stat", 20);
        }
        if (seg[0].equals("user")) {
            if (c.has("mybbscount")) {
                Set<String> replied = new LinkedHashSet<String>();
                for (JsonObject r : replies) if (c.jid.equals(s(r.getAsJsonObject("user_info"), "jid"))) replied.add(s(r, "bbs_id"));
                return succ("bbscount", byAuthor(posts, c.jid).size(), "reply_bbscount", replied.size());
            }
            if (c.has("mybbs")) return succ("list", voted(page(byAuthor(posts, c.jid), "bbs_id", 0, num(c.q("limit"), 20)), c.jid));
            if (c.has("myreplybbs")) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject r : replies) {
                    JsonObject post = find(posts, "bbs_id", s(r, "bbs_id"));
                    if (post != null && !list.contains(post) && c.jid.equals(s(r.getAsJsonObject("user_info"), "jid"))) list.add(post);
                }
                return succ("list", voted(page(list, "bbs_id", 0, num(c.q("limit"), 20)), c.jid));
            }
            if (c.has("medal")) {
                // the likes less the dislikes that the user's posts and replies in the school got
                String jid = seg.length > 1 ? seg[1] : c.jid;
                int count = 0;
                for (JsonObject o : byAuthor(posts, jid)) if (i(o, "org_id") == num(c.q("orgid"), i(o, "org_id"))) count += i(o, "head_count");
                for (JsonObject o : byAuthor(replies, jid)) if (i(o, "org_id") == num(c.q("orgid"), i(o, "org_id"))) count += i(o, "head_count");
                return succ("userinfo", user(jid), "all_medal_list", new JsonArray(), "list", new JsonArray(), "head_count", count);
            }
            return null;
        }
        if (seg[0].equals("ad")) return succ("list", new JsonArray());
        if (seg[0].equals("bbs")) {
            // ids after "bbs/": a post is found by its own id, the third one
            if (seg.length == 3 && c.method.equals("PUT")) {
                JsonObject in = c.json();
                JsonObject post = obj("bbs_id", nextId++, "org_id", num(seg[1], 0), "channel_id", num(seg[2], 0),
                        "title", s(in, "title"), "content", s(in, "content") == null ? "" : s(in, "content"), "bbs_type", i(in, "bbs_type"),
                        "lng", s(in, "lng"), "lat", s(in, "lat"), "reply_count", 0, "head_count", 0, "ctime", time(ImServer.now()),
                        "mtime", now(), "audit_stat", 0, "bbs_stat", 0, "user_info", user(c.jid));
                post.add("pics", in.has("pics") ? in.get("pics") : new JsonArray());
                if (in.has("vote_options")) {
                    JsonArray opts = in.getAsJsonArray("vote_options");
                    for (int k = 0; k < opts.size(); k++) opts.get(k).getAsJsonObject().addProperty("option_id", k + 1);
                    post.add("vote_options", opts);
                }
                posts.add(post);
                return succ("bbs_info", post);
            }
            if (seg.length == 3 && c.method.equals("GET")) {
                int org = num(seg[1], 0), channel = num(seg[2], 0);
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject post : posts) if (i(post, "org_id") == org && (channel == 0 || channel == org || i(post, "channel_id") == channel)) list.add(post);
                if (c.has("listhot")) {
                    Collections.sort(list, new Comparator<JsonObject>() {
                        public int compare(JsonObject a, JsonObject b) {
                            return i(a, "head_count") + i(a, "reply_count") - i(b, "head_count") - i(b, "reply_count");
                        }
                    });
                }
                int limit = num(c.q("limit"), 20);
                return succ("list", voted(page(list, "bbs_id", c.has("listhot") ? 0 : num(c.q("bbsid"), 0), limit), c.jid),
                        "page", obj("bbsid", num(c.q("bbsid"), 0), "limit", limit, "offset", num(c.q("offset"), 0), "size", list.size()));
            }
            if (seg.length == 2 && c.has("hot")) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject post : posts) if (i(post, "org_id") == num(seg[1], 0)) list.add(post);
                String date = c.q("date");
                if (date == null || date.length() == 0) date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
                return succ("date", date, "list", voted(page(list, "bbs_id", 0, 10), c.jid));
            }
            if (seg.length < 4) return null;
            JsonObject post = find(posts, "bbs_id", seg[3]);
            if (post == null) return null;
            if (c.has("reply")) {
                JsonObject in = c.json();
                JsonObject r = obj("reply_id", nextId++, "bbs_id", i(post, "bbs_id"), "org_id", i(post, "org_id"),
                        "channel_id", i(post, "channel_id"), "content", s(in, "content"), "lng", s(in, "lng"),
                        "lat", s(in, "lat"), "ctime", time(ImServer.now()), "audit_stat", 0, "head_count", 0,
                        "floor_count", i(post, "reply_count") + 1, "user_info", user(c.jid),
                        "at_jid", s(in, "at_jid"), "at_replyid", s(in, "at_replyid"));
                replies.add(r);
                bump(post, "reply_count", 1);
                post.addProperty("mtime", now());
                String owner = s(post.getAsJsonObject("user_info"), "jid");
                notice(c.jid, owner, "20000002", 1001001, bbsNotice(post, r));
                JsonObject to = find(replies, "reply_id", s(in, "at_replyid"));
                if (to != null && !s(to.getAsJsonObject("user_info"), "jid").equals(owner)) {
                    JsonObject n = bbsNotice(post, r);
                    n.addProperty("my_reply", s(to, "content"));
                    notice(c.jid, s(to.getAsJsonObject("user_info"), "jid"), "20000002", 1001002, n);
                }
                return succ("reply_id", i(r, "reply_id"));
            }
            if (c.has("info")) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject r : replies) if (s(r, "bbs_id").equals(seg[3])) list.add(r);
                int offset = num(c.q("offset"), 0), limit = num(c.q("limit"), 20);
                JsonArray a = new JsonArray();
                for (int k = offset; k < list.size() && a.size() < limit; k++) a.add(headed(list.get(k), "reply/" + s(list.get(k), "reply_id"), c.jid));
                return succ("info", voted(post, c.jid), "reply", a, "page", obj("offset", offset, "limit", limit, "size", list.size()));
            }
            if (c.has("good")) {
                String target = seg.length > 4 && seg[4].length() > 0 ? "reply/" + seg[4] : "bbs/" + seg[3];
                JsonObject item = target.startsWith("reply") ? find(replies, "reply_id", seg[4]) : post;
                if (item != null) {
                    // good: 1 likes, -1 dislikes, 0 takes the user's vote back
                    int vote = Integer.signum(num(s(c.json(), "good"), 0));
                    Map<String, Integer> byJid = heads.get(target);
                    if (byJid == null) heads.put(target, byJid = new LinkedHashMap<String, Integer>());
                    Integer was = vote == 0 ? byJid.remove(c.jid) : byJid.put(c.jid, vote);
                    item.addProperty("head_count", i(item, "head_count") + vote - (was == null ? 0 : was));
                    if (item == post && vote == 1 && (was == null || was != 1)) {
                        JsonObject n = bbsNotice(post, null);
                        n.addProperty("comment_count", i(post, "head_count"));
                        notice(c.jid, s(post.getAsJsonObject("user_info"), "jid"), "20000002", 1001004, n);
                    }
                }
                return succ();
            }
            if (c.has("vote") && seg.length > 4) {
                if (!set(votes, seg[3]).add(c.jid)) return null;
                set(votes, seg[3] + "/" + seg[4]).add(c.jid);
                JsonObject n = bbsNotice(post, null);
                n.addProperty("vote_count", votes.get(seg[3]).size());
                notice(c.jid, s(post.getAsJsonObject("user_info"), "jid"), "20000002", 1001003, n);
                return succ();
            }
            if (c.has("voteinfo")) {
                // voteid 0 asks for the voters of every option, each with its option_id
                JsonArray users = new JsonArray();
                int asked = num(c.q("voteid"), 0);
                for (JsonElement e : post.has("vote_options") ? post.getAsJsonArray("vote_options") : new JsonArray()) {
                    int option = i(e.getAsJsonObject(), "option_id");
                    if (asked != 0 && asked != option) continue;
                    for (String j : set(votes, seg[3] + "/" + option)) {
                        JsonObject u = user(j);
                        u.addProperty("option_id", option);
                        u.addProperty("voteid", String.valueOf(option));
                        users.add(u);
                    }
                }
                return succ("list", users, "page", obj("voteid", c.q("voteid"), "totalcount", users.size(), "limit", num(c.q("limit"), 20)));
            }
            if (c.method.equals("DELETE")) {
                JsonObject mine = seg.length > 4 ? find(replies, "reply_id", seg[4]) : post;
                if (mine == null || !c.jid.equals(s(mine.getAsJsonObject("user_info"), "jid"))) return null;
                if (mine == post) posts.remove(post);
                else {
                    replies.remove(mine);
                    bump(post, "reply_count", -1);
                }
                return succ();
            }
        }
        return null;
    }

    /** Posts as the user sees them: the user's own like (is_head); a poll's option counts, voters and own choice. */
    private JsonArray voted(JsonArray list, String jid) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) a.add(voted(e.getAsJsonObject(), jid));
        return a;
    }

    private JsonObject voted(JsonObject post, String jid) {
        JsonObject copy = headed(post, "bbs/" + s(post, "bbs_id"), jid);
        if (!post.has("vote_options")) return copy;
        JsonArray result = new JsonArray(), users = new JsonArray();
        int mine = 0;
        for (JsonElement e : post.getAsJsonArray("vote_options")) {
            int option = i(e.getAsJsonObject(), "option_id");
            Set<String> voters = set(votes, s(post, "bbs_id") + "/" + option);
            result.add(obj("option_id", option, "count", voters.size()));
            for (String j : voters) {
                JsonObject u = user(j);
                users.add(obj("jid", j, "nickname", s(u, "nickname"), "avatar", s(u, "avatar"), "option_id", option));
                if (j.equals(jid)) mine = option;
            }
        }
        copy.add("vote_details", obj("result", result, "user_list", users, "my_option_id", mine));
        return copy;
    }

    /** A post or reply as the user sees it: is_head is the user's own vote on it (1, 0 or -1). */
    private JsonObject headed(JsonObject item, String target, String jid) {
        JsonObject copy = item.deepCopy();
        Integer vote = heads.containsKey(target) ? heads.get(target).get(jid) : null;
        copy.addProperty("is_head", vote == null ? 0 : vote);
        return copy;
    }

    /** The body of a forum notice about a post (and the reply that caused it). */
    private JsonObject bbsNotice(JsonObject post, JsonObject reply) {
        JsonObject by = reply == null ? null : reply.getAsJsonObject("user_info");
        return obj("org_id", i(post, "org_id"), "channel_id", i(post, "channel_id"), "bbs_jid", s(post.getAsJsonObject("user_info"), "jid"),
                "bbs_id", i(post, "bbs_id"), "reply_id", reply == null ? 0 : i(reply, "reply_id"), "bbs_title", s(post, "title"), "userinfo", by);
    }

    private JsonObject entry(String jid) {
        int[] m = members.get(jid);
        if (m == null) return succ("user_stat", 0);
        JsonObject org = find(orgs, "org_id", String.valueOf(m[0]));
        JsonObject dept = find(depts, "dept_id", String.valueOf(m[1]));
        // the school's own board (its id is the school's, listing all its posts), then one per department
        JsonArray channels = new JsonArray();
        channels.add(obj("channel_id", m[0], "parent_id", 0, "org_id", m[0], "name", s(org, "cname"), "is_open", 1));
        for (JsonObject d : depts) {
            if (i(d, "org_id") == m[0]) channels.add(obj("channel_id", i(d, "dept_id"), "parent_id", 0, "org_id", m[0], "name", s(d, "dept_cname"), "is_open", 1));
        }
        JsonArray questions = new JsonArray();
        if (tokens.containsKey(String.valueOf(m[0]))) for (JsonObject t : tokens.get(String.valueOf(m[0]))) questions.add(t);
        return succ("user_stat", dept == null ? m[2] : 20, "org_info", org, "dept_info", dept, "tokens", questions,
                "channels", channels, "default_tokens", new JsonArray(), "user_add_org_token", noToken.contains(jid) ? 1 : 0);
    }

    static List<JsonObject> byAuthor(List<JsonObject> list, String jid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : list) if (jid != null && jid.equals(s(o.getAsJsonObject("user_info"), "jid"))) out.add(o);
        return out;
    }

    // ---- photo

    private JsonObject photo(StandInServer.Call c, String p) {
        String[] seg = p.split("/");
        Set<String> blocked = set(blacklists, "photo/" + c.jid);
        if (p.startsWith("res") && c.has("publish")) {
            JsonObject in = c.json();
            JsonArray tags = new JsonArray();
            if (in.has("tags")) {
                for (JsonElement t : in.getAsJsonArray("tags")) tags.add(obj("tag", t.getAsString(), "tagid", String.valueOf(nextId++), "goodnum", 0, "fromjid", c.jid));
            }
            JsonObject ph = obj("groupid", String.valueOf(nextId++), "jid", c.jid, "feed_from", 0, "show_tpl", s(in, "show_tpl"),
                    "location", s(in, "location"), "lng", s(in, "lng"), "lat", s(in, "lat"), "ctime", now(),
                    "tags", tags, "res", in.has("res") ? in.get("res") : new JsonArray(), "userinfo", user(c.jid));
            photos.add(ph);
            JsonArray list = new JsonArray();
            list.add(ph);
            return succ("list", list, "myprofile", profile(c.jid), "page", obj("lastgroupid", i(ph, "groupid"), "limit", 1));
        }
        if (p.isEmpty() || p.equals("/")) {
            int limit = num(c.q("limit"), 20), last = num(c.q("lastgroupid"), 0);
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject ph : photos) {
                if (c.has("list") ? s(ph, "jid").equals(c.q("jid")) : !blocked.contains(s(ph, "jid"))) list.add(ph);
            }
            JsonArray a = page(list, "groupid", last, limit);
            JsonObject pg = obj("lastgroupid", a.size() == 0 ? 0 : i(a.get(a.size() - 1).getAsJsonObject(), "groupid"), "limit", limit);
            if (c.has("list")) return succ("list", a, "page", pg, "profile", profile(c.q("jid")), "tags", likedTags(c.q("jid")));
            return succ("list", a, "page", pg, "myprofile", profile(c.jid));
        }
        if (seg[0].equals("res") && seg.length >= 3 && !c.method.equals("DELETE")) {
            JsonObject ph = find(photos, "groupid", seg[2]);
            if (ph == null) return null;
            if (c.has("info")) return succ("info", ph);
            if (c.has("good")) {
                JsonObject in = c.json();
                String tag = s(in, "tag");
                JsonObject t = find(toList(ph.getAsJsonArray("tags")), "tag", tag);
                boolean good = "1".equals(s(in, "good"));
                if (t == null && good && tag != null) {
                    t = obj("tag", tag, "tagid", String.valueOf(nextId++), "goodnum", 0, "fromjid", c.jid);
                    ph.getAsJsonArray("tags").add(t);
                }
                int deleted = 0;
                if (t != null) {
                    Set<String> likers = set(goods, "photo/" + seg[2] + "/" + s(t, "tagid"));
                    if (good ? likers.add(c.jid) : likers.remove(c.jid)) {
                        t.addProperty("goodnum", likers.size());
                        if (good) notice(c.jid, s(ph, "jid"), "20000004", 1004001, obj("time", now(), "groupinfo", ph, "taginfo", t, "userinfo", user(c.jid)));
                    }
                    if (likers.isEmpty() && !good) {
                        ph.getAsJsonArray("tags").remove(t);
                        deleted = 1;
                    }
                }
                return succ("deleted", deleted);
            }
        }
        if (seg[0].equals("res") && seg.length >= 2 && c.method.equals("DELETE")) {
            JsonObject ph = find(photos, "groupid", seg[1]);
            if (ph == null || !c.jid.equals(s(ph, "jid"))) return null;
            if (seg.length >= 3) {
                ph.getAsJsonArray("tags").remove(find(toList(ph.getAsJsonArray("tags")), "tagid", seg[2]));
            } else {
                photos.remove(ph);
            }
            return succ();
        }
        if (seg[0].equals("rank")) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Integer> e : ranked()) {
                list.add(obj("jid", e.getKey(), "goodnum", e.getValue(), "rank", list.size() + 1, "userinfo", user(e.getKey()),
                        "tags", likedTags(e.getKey())));
            }
            return succ("list", list);
        }
        if (seg[0].equals("blacklist")) return blacklist(c, blocked, seg);
        if (seg[0].equals("tag")) {
            Set<String> names = new LinkedHashSet<String>();
            for (JsonObject ph : photos) for (JsonElement t : ph.getAsJsonArray("tags")) names.add(s(t.getAsJsonObject(), "tag"));
            JsonArray list = new JsonArray();
            for (String n : names) list.add(n);
            return succ("list", list);
        }
        return null;
    }

    /** The tags a user's photos were liked for (shown on the user's page and rank row). */
    private JsonArray likedTags(String jid) {
        JsonArray tags = new JsonArray();
        for (JsonObject ph : photos) {
            if (!s(ph, "jid").equals(jid)) continue;
            for (JsonElement t : ph.getAsJsonArray("tags")) if (i(t.getAsJsonObject(), "goodnum") > 0) tags.add(t);
        }
        return tags;
    }

    /** Photo posters by the likes their tags got, most first. */
    private List<Map.Entry<String, Integer>> ranked() {
        Map<String, Integer> byJid = new LinkedHashMap<String, Integer>();
        for (JsonObject ph : photos) {
            int n = 0;
            for (JsonElement t : ph.getAsJsonArray("tags")) n += i(t.getAsJsonObject(), "goodnum");
            Integer old = byJid.get(s(ph, "jid"));
            byJid.put(s(ph, "jid"), (old == null ? 0 : old) + n);
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<Map.Entry<String, Integer>>(byJid.entrySet());
        Collections.sort(ranked, new Comparator<Map.Entry<String, Integer>>() {
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        return ranked;
    }

    /** A user's photo profile: the user and their likes and place in the rank (0: not ranked). */
    private JsonObject profile(String jid) {
        int good = 0, rank = 0;
        List<Map.Entry<String, Integer>> ranked = ranked();
        for (int k = 0; k < ranked.size(); k++) {
            if (ranked.get(k).getKey().equals(jid)) {
                good = ranked.get(k).getValue();
                rank = k + 1;
            }
        }
        return obj("userinfo", user(jid), "rankinfo", obj("goodnum", good, "rank_week", rank));
    }

    private JsonObject blacklist(StandInServer.Call c, Set<String> blocked, String[] seg) {
        if (c.has("list")) {
            JsonArray list = new JsonArray();
            for (String j : blocked) list.add(user(j));
            return succ("list", list);
        }
        if (seg.length < 2) return null;
        if (c.method.equals("DELETE")) blocked.remove(seg[1]);
        else blocked.add(seg[1]);
        return succ();
    }

    static List<JsonObject> toList(JsonArray a) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : a) list.add(e.getAsJsonObject());
        return list;
    }

    // ---- radar2 (chance)

    private JsonObject chance(StandInServer.Call c, String p) {
        String[] seg = p.split("/");
        if (p.equals("talk") && c.has("match")) {
            JsonObject in = c.json();
            Store.Account me = store.account(c.jid);
            if (me != null) {
                me.lng = dbl(in, "lng");
                me.lat = dbl(in, "lat");
            }
            if (waiting == null || waiting.equals(c.jid)) {
                waiting = c.jid;
                return succ();
            }
            String other = waiting;
            waiting = null;
            JsonObject m = obj("match_time", time(ImServer.now()), "complete_time", time(ImServer.now() + 24 * 3600),
                    "complete_hint", 0, "familiarity", 0, "lng", s(in, "lng"), "lat", s(in, "lat"));
            matches.put(pair(c.jid, other), m);
            return succ("match", view(m, other));
        }
        if (seg.length < 2) return null;
        JsonObject m = matches.get(pair(c.jid, seg[1]));
        if (m == null) return null;
        if (c.has("match")) return succ("match", view(m, seg[1]));
        if (c.has("familiarity")) m.addProperty("familiarity", i(m, "familiarity") + Math.max(0, i(c.json(), "sendnum")));
        if (c.has("completehint")) m.addProperty("complete_hint", 1);
        return succ("match_time", s(m, "match_time"), "complete_time", s(m, "complete_time"), "familiarity", i(m, "familiarity"));
    }

    static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "/" + b : b + "/" + a;
    }

    private JsonObject view(JsonObject m, String other) {
        JsonObject v = m.deepCopy();
        v.add("useinfo", user(other));
        return v;
    }

    // ---- adrift (bottles)

    private JsonObject drift(StandInServer.Call c, String p) {
        String[] seg = p.split("/");
        Set<String> blocked = set(blacklists, "drift/" + c.jid);
        if (c.has("publish") && seg.length >= 2) {
            JsonObject in = c.json();
            // the places the bottle has drifted to: where it was thrown, when the thrower's place is known
            JsonArray path = new JsonArray();
            if (s(in, "city") != null && s(in, "city").length() > 0) path.add(s(in, "city"));
            JsonObject box = obj("boxid", String.valueOf(nextId++), "jid", c.jid, "md5", seg[1], "icon_md5", s(in, "icon_md5"),
                    "size", s(in, "size"), "seconds", s(in, "seconds"), "path", path, "goodnum", "0", "visitnum", "0",
                    "sendnum", "1", "reportednum", "0", "expire_time", time(ImServer.now() + 24 * 3600),
                    "city", s(in, "city"), "lat", s(in, "lat"), "lng", s(in, "lng"), "ctime", time(ImServer.now()), "userinfo", user(c.jid));
            boxes.add(box);
            return succ("info", box);
        }
        if (p.equals("box/") || p.equals("box")) {
            if (c.has("conf")) {
                return succ("config", obj("default_boxnum", 3, "max_boxnum", 10, "local_drift_seconds", 10, "goodnum", 0, "response_addboxnum", 1));
            }
            List<JsonObject> mine = byJid(boxes, c.jid);
            if (c.has("list")) return succ("list", page(mine, "boxid", num(c.q("boxid"), 0), num(c.q("limit"), 20)));
            if (c.has("boxinfos")) {
                JsonArray list = new JsonArray();
                // param: [{"jid":..,"md5":..}] of the bottles the client holds
                JsonElement param = c.q("param") == null ? null : JsonParser.parseString(c.q("param"));
                if (param != null && param.isJsonArray()) {
                    for (JsonElement e : param.getAsJsonArray()) {
                        JsonObject b = find(boxes, "md5", s(e.getAsJsonObject(), "md5"));
                        if (b != null) list.add(b);
                    }
                }
                return succ("list", list);
            }
            int good = 0;
            JsonObject best = null;
            for (JsonObject b : mine) {
                good += i(b, "goodnum");
                if (best == null || i(b, "goodnum") > i(best, "goodnum")) best = b;
            }
            int defeat = defeat(good);
            if (c.has("rank")) return succ("show", mine.isEmpty() ? 0 : 1, "goodnum", good, "defeat", defeat);
            // pick up a bottle: the newest one thrown by someone else, live, not yet picked by this user
            Set<String> seen = set(picked, c.jid);
            JsonObject found = null;
            for (int k = boxes.size() - 1; k >= 0; k--) {
                JsonObject b = boxes.get(k);
                if (!c.jid.equals(s(b, "jid")) && !seen.contains(s(b, "boxid")) && !blocked.contains(s(b, "jid"))
                        && s(b, "expire_time").compareTo(time(ImServer.now())) > 0) {
                    found = b;
                    break;
                }
            }
            if (found != null) seen.add(s(found, "boxid"));
            JsonObject box = obj("boxinfo", found, "current_status", found == null ? 0 : 1,
                    "next_status", found == null ? 0 : 1, "empty_hint", found == null ? 1 : 0);
            return succ("rankinfo", obj("defeat", defeat, "boxinfo", best), "box", box);
        }
        if (seg.length < 2) return null;
        // box/{jid}?blacklist blocks that thrower; box/{jid}/{md5}?good|visit|report; box/{md5}?republish, DELETE box/{md5}
        if (c.has("blacklist")) {
            blocked.add(seg[1]);
            return succ();
        }
        JsonObject box = find(boxes, "md5", seg[seg.length - 1]);
        if (box == null) return null;
        if (c.has("good")) {
            if (set(goods, "box/" + s(box, "md5")).add(c.jid)) bump(box, "goodnum", 1);
        } else if (c.has("visit")) {
            bump(box, "visitnum", 1);
        } else if (c.has("report")) {
            bump(box, "reportednum", 1);
        } else if (c.has("republish")) {
            if (!c.jid.equals(s(box, "jid"))) return null;
            box.addProperty("expire_time", time(ImServer.now() + 24 * 3600));
            bump(box, "sendnum", 1);
            return succ("info", box);
        } else if (c.method.equals("DELETE")) {
            if (!c.jid.equals(s(box, "jid"))) return null;
            boxes.remove(box);
        }
        return succ();
    }

    /** Percent of bottle throwers with fewer likes in total. */
    private int defeat(int good) {
        Map<String, Integer> byJid = new LinkedHashMap<String, Integer>();
        for (JsonObject b : boxes) {
            Integer old = byJid.get(s(b, "jid"));
            byJid.put(s(b, "jid"), (old == null ? 0 : old) + i(b, "goodnum"));
        }
        int below = 0;
        for (int n : byJid.values()) if (n < good) below++;
        return byJid.isEmpty() ? 0 : below * 100 / byJid.size();
    }

    // ---- tv

    private JsonObject tv(StandInServer.Call c, String p) {
        String[] seg = p.split("/");
        if (p.startsWith("res") && c.has("publish")) {
            JsonObject in = c.json();
            JsonObject clip = obj("tvid", nextId++, "jid", c.jid, "orgid", 0, "res_path", s(in, "res_path"), "img_path", s(in, "img_path"),
                    "lng", s(in, "lng"), "lat", s(in, "lat"), "location", s(in, "location"), "goodnum", 0, "visitnum", 0,
                    "ctime", time(ImServer.now()), "userinfo", user(c.jid));
            clips.add(clip);
            return succ("info", clip, "tvnum", byJid(clips, c.jid).size());
        }
        if (p.startsWith("res") && c.has("config")) return succ("config", obj("max_seconds", 10));
        if (p.startsWith("res") && c.has("list")) return succ("list", newestFirst(clips));
        if (seg[0].equals("user") && seg.length >= 2) {
            return succ("user_info", user(seg[1]), "list", page(byJid(clips, seg[1]), "tvid", num(c.q("tvid"), 0), num(c.q("limit"), 20)));
        }
        if (seg[0].equals("res") && seg.length >= 2) {
            JsonObject clip = find(clips, "tvid", seg[1]);
            if (clip == null) return null;
            if (c.has("good")) {
                if (set(goods, "tv/" + seg[1]).add(c.jid)) bump(clip, "goodnum", 1);
            } else if (c.has("visit")) {
                bump(clip, "visitnum", 1);
            } else if (c.method.equals("DELETE")) {
                if (!c.jid.equals(s(clip, "jid"))) return null;
                clips.remove(clip);
            }
            return succ("goodnum", i(clip, "goodnum"), "tvnum", byJid(clips, s(clip, "jid")).size());
        }
        return null;
    }

    // ---- red (VIP broadcast to the sender's buddies)

    private JsonObject red(StandInServer.Call c) {
        JsonObject in = c.json();
        String body = s(in, "message_body");
        byte[] bytes = Store.utf8(body);
        if (i(in, "body_bin") == 1 && body != null) {
            try {
                bytes = java.util.Base64.getDecoder().decode(body);
            } catch (IllegalArgumentException e) {
                // not base64: sent as text
            }
        }
        Store.Account me = store.account(c.jid);
        if (me == null) return null;
        List<String> fans;
        synchronized (store) {
            fans = new ArrayList<String>(me.buddies.keySet());
        }
        String extra = s(in, "message_extra");
        for (String fan : fans) {
            server.im.deliver(c.jid, fan, null, i(in, "message_type"), bytes, extra == null ? null : Store.utf8(extra));
        }
        return succ();
    }
}
