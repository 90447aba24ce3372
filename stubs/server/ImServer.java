// Stand-in for the app's backend (see StandInServer): the socket IM server. Frames are
// [u32 total][RC4(qd_mailer)] (a leading "qd" makes the header 6 bytes), a total of 0 is a ping,
// and the session key it hands out is the protocol's default key, so one key serves every frame.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.codec.MessageCrypto;

import qd.protocol.messages.*;

public class ImServer {
    static final String KEY = Protocol.getDefaultKey();

    final Store store;
    final ServerSocket serverSocket;
    final List<Conn> conns = new CopyOnWriteArrayList<Conn>();
    /** Where a client too old to log in gets the new version (error 1000's download_url). */
    String downloadUrl;

    ImServer(Store store, int port) throws IOException {
        this.store = store;
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "im-accept");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) {
            c.close();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Conn c = new Conn(serverSocket.accept());
                conns.add(c);
                Thread t = new Thread(c, "im-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** Sends a 300000 push with the given notify JSON to every connection of a user. */
    void notifyUser(String jid, String notifyJson) {
        notifyUser(jid, notifyJson, null);
    }

    /** As above, the push carrying a message's content itself (online states, text effects). */
    void notifyUser(String jid, String notifyJson, byte[] content) {
        qd_message_notify n = new qd_message_notify.Builder().notify_content(Store.bytes(Store.utf8(notifyJson)))
                .message_content(Store.bytes(content)).build();
        qd_mailer m = new qd_mailer.Builder().mailer_type(300000).mailer_serial(0L)
                .notify_set(new qd_notify.Builder().message_notify(n).build()).build();
        for (Conn c : conns) {
            if (jid.equals(c.jid)) {
                c.send(m);
            }
        }
    }

    /**
     * A user is logged in on one device at a time: a login from another device sends the older
     * sessions the relogin notify (300001) and drops them.
     */
    void kickOut(String jid, String deviceId, String newLoginIp) {
        qd_mailer m = new qd_mailer.Builder().mailer_type(300001).mailer_serial(0L)
                .notify_set(new qd_notify.Builder().relogin_notify(new qd_relogin_notify.Builder()
                        .new_login_ip(newLoginIp).build()).build()).build();
        for (Conn c : conns) {
            if (jid.equals(c.jid) && !deviceId.equals(c.deviceId)) {
                c.jid = null;
                c.send(m);
                c.close();
            }
        }
    }

    /** Whether a dotted version ("2.1.2") is older than another. */
    static boolean older(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    /** Appends a message to a user's inbox of a service and pushes the notify. */
    void deliver(String from, String to, String serviceId, int type, byte[] body, byte[] extra) {
        String service = serviceId == null || serviceId.length() == 0 ? "10000000" : serviceId;
        synchronized (store) {
            Store.Account sender = store.account(from);
            List<qd_message> box = store.inbox(to, service);
            qd_message.Builder b = new qd_message.Builder().message_body(Store.bytes(body)).message_type(type)
                    .message_id((long) box.size() + 1).sender_jid(from).message_time(now())
                    .sender_nickname(sender == null ? "" : sender.nickname());
            if (extra != null) b.message_extra(Store.bytes(extra));
            box.add(b.build());
        }
        notifyUser(to, "{\"service_id\":\"" + service + "\"}");
    }

    class Conn implements Runnable {
        final Socket socket;
        OutputStream out;
        String jid;
        String deviceId;
        String serverRam;

        Conn(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                while (true) {
                    byte[] head = new byte[4];
                    in.readFully(head, 0, 2);
                    boolean flag = head[0] == 'q' && head[1] == 'd';
                    if (flag) {
                        in.readFully(head, 0, 4);
                    } else {
                        in.readFully(head, 2, 2);
                    }
                    int total = ByteBuffer.wrap(head).getInt();
                    if (total == 0) {
                        write(new byte[4]);
                        continue;
                    }
                    byte[] payload = new byte[total - (flag ? 6 : 4)];
                    in.readFully(payload);
                    qd_mailer req = qd_mailer.ADAPTER.decode(MessageCrypto.decrypt(payload, KEY));
                    send(handle(req));
                }
            } catch (Exception e) {
                // the client went away or sent what is no mailer: drop the connection
            } finally {
                close();
            }
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void send(qd_mailer m) {
            byte[] data = MessageCrypto.encrypt(qd_mailer.ADAPTER.encode(m), KEY);
            write(ByteBuffer.allocate(data.length + 4).putInt(data.length + 4).put(data).array());
        }

        /** One write() per frame: the client reads the first two bytes with a single read(). */
        synchronized void write(byte[] frame) {
            try {
                if (out != null) {
                    out.write(frame);
                    out.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        qd_mailer handle(qd_mailer req) throws IOException {
            qd_response.Builder r = new qd_response.Builder();
            String sender = null;
            int type = req.mailer_type;
            qd_request q = req.request_set;
            if (type == 100000) {
                serverRam = Store.randomDigits(8);
                r.qd_init_login(new qd_init_login_res.Builder().client_ram(q.qd_init_login.client_ram)
                        .server_ram(serverRam).build());
            } else if (type == 100001) {
                Store.Account a = "phone".equals(req.sender_type) ? store.accountByMobile(req.sender_id)
                        : store.account(req.sender_id);
                byte[] secret = a == null || serverRam == null ? null
                        : MessageCrypto.encrypt(Store.utf8(serverRam), a.pwd);
                if (store.minVersion != null && older(q.qd_login.app_version, store.minVersion)) {
                    r.qd_error(new qd_error.Builder().qd_error_id(1000).qd_error_desc("version too old")
                            .download_url(downloadUrl).build());
                } else if (secret == null || !Arrays.equals(secret, q.qd_login.secret_ram.toByteArray())) {
                    r.qd_error(error(1005, "wrong account or password"));
                } else if (a.bannedUntil > now()) {
                    r.qd_error(new qd_error.Builder().qd_error_id(1018).qd_error_desc("account banned")
                            .expire_in(a.bannedUntil - now()).build());
                } else {
                    kickOut(a.jid, q.qd_login.device_id, socket.getInetAddress().getHostAddress());
                    jid = a.jid;
                    deviceId = q.qd_login.device_id;
                    sender = a.jid;
                    r.qd_login(new qd_login_res.Builder().server_timestamp(now()).session_key(KEY).build());
                }
            } else if (jid == null || q == null) {
                r.qd_error(error(1000, "not logged in"));
            } else {
                synchronized (store) {
                    handleLoggedIn(req, q, r);
                }
            }
            qd_mailer.Builder m = new qd_mailer.Builder().mailer_type(type + 100000).mailer_serial(req.mailer_serial)
                    .receiver_id(req.receiver_id).receiver_type(req.receiver_type).service_id(req.service_id)
                    .response_set(r.build());
            if (sender != null) m.sender_id(sender);
            return m.build();
        }

        private void handleLoggedIn(qd_mailer req, qd_request q, qd_response.Builder r) throws IOException {
            Store.Account me = store.account(jid);
            switch (req.mailer_type) {
                case 100002:
                    jid = null;
                    r.qd_logout(new qd_logout_res.Builder().qd_result(0).build());
                    break;
                case 100003:
                    for (qd_kv kv : q.qd_update_user.user_attributes) {
                        me.attrs.put(kv.qd_key, kv.qd_value == null ? new byte[0] : kv.qd_value.toByteArray());
                    }
                    r.qd_update_user(new qd_update_user_res.Builder().qd_result(0).build());
                    break;
                case 100004: {
                    String who = q.qd_get_user.user_jid;
                    Store.Account a = store.account(who == null || who.length() == 0 ? jid : who);
                    if (a == null) {
                        r.qd_error(error(1, "no such user"));
                    } else {
                        Map<String, byte[]> kv = new LinkedHashMap<String, byte[]>(a.attrs);
                        // the settings a user has not set yet, and the score of a new user: 0, a shown preview
                        for (String key : new String[] {"pref_message", "pref_story_comment", "pref_story_view",
                                "pref_story_stranger", "school_id", "show_preview", "mute", "score"}) {
                            if (!kv.containsKey(key)) kv.put(key, Store.i32("show_preview".equals(key) ? 1 : 0));
                        }
                        kv.put("jid", Store.utf8(a.jid));
                        kv.put("is_buddy", Store.i32(me.buddies.containsKey(a.jid) ? 1 : 0));
                        r.qd_get_user(new qd_get_user_res.Builder().qd_result(0).user_attributes(kvs(kv)).build());
                    }
                    break;
                }
                case 100005: {
                    Store.Account to = store.account(q.qd_add_buddy.buddy_jid);
                    if (to == null) {
                        r.qd_error(error(1, "no such user"));
                        break;
                    }
                    Map<String, byte[]> mine = new LinkedHashMap<String, byte[]>();
                    for (qd_kv kv : q.qd_add_buddy.buddy_attributes) {
                        if (!"note".equals(kv.qd_key)) mine.put(kv.qd_key, kv.qd_value == null ? new byte[0] : kv.qd_value.toByteArray());
                    }
                    to.requests.add(jid);
                    String body = "{\"jid\":\"" + jid + "\",\"nickname\":" + quote(me.nickname()) + "}";
                    deliver(jid, to.jid, null, 6, Store.utf8(body), null);
                    r.qd_add_buddy(new qd_add_buddy_res.Builder().qd_result(0).build());
                    break;
                }
                case 100006: {
                    Store.Account from = store.account(q.qd_approve_buddy.buddy_jid);
                    if (from == null || !me.requests.remove(from.jid)) {
                        r.qd_error(error(1, "no buddy request"));
                        break;
                    }
                    me.buddies.put(from.jid, new LinkedHashMap<String, byte[]>());
                    from.buddies.put(jid, new LinkedHashMap<String, byte[]>());
                    String body = "{\"jid\":\"" + jid + "\",\"nickname\":" + quote(me.nickname()) + "}";
                    deliver(jid, from.jid, null, 7, Store.utf8(body), null);
                    r.qd_approve_buddy(new qd_approve_buddy_res.Builder().qd_result(0).build());
                    break;
                }
                case 100007: {
                    Map<String, byte[]> mine = me.buddies.get(q.qd_update_buddy.buddy_jid);
                    if (mine != null) {
                        for (qd_kv kv : q.qd_update_buddy.buddy_attributes) {
                            mine.put(kv.qd_key, kv.qd_value == null ? new byte[0] : kv.qd_value.toByteArray());
                        }
                    }
                    r.qd_update_buddy(new qd_update_buddy_res.Builder().qd_result(0).build());
                    break;
                }
                case 100008:
                    for (String b : q.qd_delete_buddy.buddy_jids) {
                        me.buddies.remove(b);
                    }
                    r.qd_delete_buddy(new qd_delete_buddy_res.Builder().qd_result(0).build());
                    break;
                case 100009: {
                    List<qd_buddy> list = new ArrayList<qd_buddy>();
                    for (Map.Entry<String, Map<String, byte[]>> e : me.buddies.entrySet()) {
                        Store.Account b = store.account(e.getKey());
                        Map<String, byte[]> kv = new LinkedHashMap<String, byte[]>();
                        for (String k : new String[]{"avatar", "gender", "birthday", "vip_type"}) {
                            if (b.attrs.containsKey(k)) kv.put(k, b.attrs.get(k));
                        }
                        kv.put("self_nickname", Store.utf8(b.nickname()));
                        kv.putAll(e.getValue());
                        list.add(new qd_buddy.Builder().buddy_jid(b.jid).buddy_attributes(kvs(kv)).build());
                    }
                    r.qd_get_buddy_list(new qd_get_buddy_list_res.Builder().qd_result(0).buddies(list).build());
                    break;
                }
                case 100014:
                    me.dislikes.addAll(q.qd_add_dislike.dislike_jids);
                    r.qd_add_dislike(new qd_add_dislike_res.Builder().qd_result(0).build());
                    break;
                case 100015:
                    me.dislikes.removeAll(q.qd_delete_dislike.dislike_jids);
                    r.qd_delete_dislike(new qd_delete_dislike_res.Builder().qd_result(0).build());
                    break;
                case 100016:
                    r.qd_get_dislikes(new qd_get_dislikes_res.Builder().qd_result(0).dislikes(users(me.dislikes)).build());
                    break;
                case 100017: {
                    qd_deliver_message_req dm = q.qd_deliver_message;
                    if (store.account(req.receiver_id) == null) {
                        r.qd_deliver_message(new qd_deliver_message_res.Builder().qd_result(1).server_timestamp(now()).build());
                        break;
                    }
                    if (dm.message_type == 2001) {
                        // buddy events (online state, text effects) are pushed as they come, not kept
                        notifyUser(req.receiver_id, "{\"service_id\":\"10000000\"}", dm.message_body.toByteArray());
                        r.qd_deliver_message(new qd_deliver_message_res.Builder().qd_result(0).server_timestamp(now()).build());
                        break;
                    }
                    deliver(jid, req.receiver_id, req.service_id, dm.message_type, dm.message_body.toByteArray(),
                            dm.c_parameter == null ? null : dm.c_parameter.toByteArray());
                    r.qd_deliver_message(new qd_deliver_message_res.Builder().qd_result(0).server_timestamp(now()).build());
                    break;
                }
                case 100018: {
                    List<qd_message> box = store.inbox(jid, req.service_id);
                    long after = q.qd_get_messages.message_id;
                    Integer count = q.qd_get_messages.message_id_offset;
                    List<qd_message> page = new ArrayList<qd_message>();
                    for (qd_message m : box) {
                        if (m.message_id > after && (count == null || count <= 0 || page.size() < count)) page.add(m);
                    }
                    r.qd_get_messages(new qd_get_messages_res.Builder().last_message_id((long) box.size())
                            .messages(page).build());
                    break;
                }
                case 100019:
                    r.qd_service(new qd_service_res.Builder().response(Store.bytes(
                            new GroupService(ImServer.this, jid).handle(req.receiver_id, q.qd_service.request.toByteArray()))).build());
                    break;
                case 100020: {
                    List<qd_service_envelope> envs = new ArrayList<qd_service_envelope>();
                    for (qd_service_envelope env : q.qd_get_service_messages.service_envelopes) {
                        Store.Group g = parseGroup(env.refer_to);
                        List<qd_service_message> page = new ArrayList<qd_service_message>();
                        long after = env.message_id == null ? 0 : env.message_id;
                        int count = env.message_offset == null || env.message_offset <= 0 ? Integer.MAX_VALUE : env.message_offset;
                        if (g != null && g.members.containsKey(jid)) {
                            for (qd_service_message m : g.log) {
                                if (m.message_id > after && page.size() < count) page.add(m);
                            }
                        }
                        long last = g == null ? 0 : g.log.size();
                        envs.add(new qd_service_envelope.Builder().refer_to(env.refer_to).last_message_id(last)
                                // the unread messages the batch leaves out before its first one
                                .unread_message_count(page.isEmpty() ? 0 : (int) (page.get(0).message_id - after - 1))
                                .messages(page).build());
                    }
                    r.qd_get_service_messages(new qd_get_service_messages_res.Builder().result(0)
                            .service_envelopes(envs).timestamp(now()).build());
                    break;
                }
                case 100021:
                    me.lng = q.qd_location.longitude;
                    me.lat = q.qd_location.latitude;
                    if (q.qd_location.country_city_code != null) me.city = q.qd_location.country_city_code;
                    r.qd_location(new qd_location_res.Builder().result(0).build());
                    break;
                case 100022:
                    r.qd_get_user_list(new qd_get_user_list_res.Builder().result(0).user_list(users(q.qd_get_user_list.jids)).build());
                    break;
                case 100023: {
                    // the contacts in common: my buddies who are buddies of every user asked about
                    List<qd_contact> common = new ArrayList<qd_contact>();
                    List<String> others = q.qd_get_user_relatedness.jids;
                    for (String b : new ArrayList<String>(me.buddies.keySet())) {
                        boolean shared = !others.isEmpty();
                        for (String o : others) {
                            Store.Account other = store.account(o);
                            shared &= other != null && !b.equals(o) && other.buddies.containsKey(b);
                        }
                        Store.Account a = store.account(b);
                        if (shared && a != null) common.add(new qd_contact.Builder().jid(b).nickname(a.nickname()).build());
                    }
                    r.qd_get_user_relatedness(new qd_get_user_relatedness_res.Builder().result(0)
                            .contact_total(common.size()).contacts(common).build());
                    break;
                }
                case 100024: {
                    boolean ok = q.qd_update_user_password.old_password.equals(me.pwd);
                    if (ok) me.pwd = q.qd_update_user_password.new_password;
                    r.qd_update_user_password(new qd_update_user_password_res.Builder().result(ok ? 0 : 1).build());
                    break;
                }
                case 100025: {
                    List<qd_kv> found = new ArrayList<qd_kv>();
                    for (qd_kv kv : q.qd_get_user_id.kvs) {
                        String phone = kv.qd_value == null ? "" : kv.qd_value.utf8();
                        Store.Account a = store.accountByMobile(phone);
                        if (a != null) found.add(new qd_kv.Builder().qd_key(phone).qd_value(Store.bytes(Store.utf8(a.jid))).build());
                    }
                    r.qd_get_user_id(new qd_get_user_id_res.Builder().result(0).kvs(found).build());
                    break;
                }
                case 100026:
                    r.qd_get_contact_delinks(new qd_get_contact_delinks_res.Builder().result(0).build());
                    break;
                case 100027:
                    r.qd_get_user_commons(new qd_get_user_commons_res.Builder().result(0).build());
                    break;
                default:
                    r.qd_error(error(1, "unsupported request"));
            }
        }
    }

    static String quote(String s) {
        return new com.google.gson.JsonPrimitive(s).toString();
    }

    Store.Group parseGroup(String id) {
        try {
            return store.groups.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static qd_error error(int id, String desc) {
        return new qd_error.Builder().qd_error_id(id).qd_error_desc(desc).build();
    }

    static List<qd_kv> kvs(Map<String, byte[]> map) {
        List<qd_kv> list = new ArrayList<qd_kv>();
        for (Map.Entry<String, byte[]> e : map.entrySet()) {
            list.add(new qd_kv.Builder().qd_key(e.getKey()).qd_value(Store.bytes(e.getValue())).build());
        }
        return list;
    }

    List<qd_user> users(java.util.Collection<String> jids) {
        List<qd_user> list = new ArrayList<qd_user>();
        for (String j : new LinkedHashSet<String>(jids)) {
            Store.Account a = store.account(j);
            if (a == null) continue;
            Map<String, byte[]> kv = new LinkedHashMap<String, byte[]>();
            kv.put("nickname", Store.utf8(a.nickname()));
            if (a.attrs.containsKey("avatar")) kv.put("avatar", a.attrs.get("avatar"));
            list.add(new qd_user.Builder().jid(j).result(0).set(kvs(kv)).build());
        }
        return list;
    }
}
