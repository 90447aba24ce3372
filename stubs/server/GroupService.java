// Stand-in for the app's backend (see StandInServer): the service sub-protocols carried in a
// 100019 request, groups (receiver "10000001", gp_mailer) and pay (receiver "10000005",
// pay_mailer). Pay never takes money: a certificate is refused and a consume finds no diamonds.
package server;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lorvelix.utils.Base64Encoder;
import com.lorvelix.utils.Md5Utils;
import com.lorvelix.utils.Rc4Cipher;

import qd.protocol.messages.*;

class GroupService {
    /** How long a lights-off vote stays open, and how long the lights stay off once it passes (seconds). */
    static final int VOTE_WAIT = 60, BLACKOUT = 600;

    private final ImServer im;
    private final Store store;
    private final String jid;

    GroupService(ImServer im, String jid) {
        this.im = im;
        this.store = im.store;
        this.jid = jid;
    }

    byte[] handle(String serviceId, byte[] request) throws IOException {
        if ("10000005".equals(serviceId)) {
            return pay(pay_mailer.ADAPTER.decode(request));
        }
        gp_mailer req = gp_mailer.ADAPTER.decode(request);
        gp_request q = req.request;
        gp_response.Builder r = new gp_response.Builder();
        switch (req.mailer_type) {
            case 100001:
                r.check_in(new gp_check_in_res.Builder().result(0).build());
                break;
            case 100002: {
                Store.Group g = store.newGroup();
                g.set.put("name", Store.utf8(q.create_group.name));
                g.set.put("owner", Store.utf8(jid));
                g.set.put("type", Store.i32(q.create_group.type == null ? 0 : q.create_group.type));
                g.members.put(jid, new LinkedHashMap<String, byte[]>());
                for (String m : q.create_group.members) {
                    if (store.account(m) != null) g.members.put(m, new LinkedHashMap<String, byte[]>());
                }
                r.create_group(new gp_create_group_res.Builder().result(0).id(g.id).build());
                break;
            }
            case 100003: {
                Store.Group g = member(q.get_group.group.id);
                gp_get_group_res.Builder b = new gp_get_group_res.Builder().result(g == null ? 1 : 0).timestamp(ImServer.now());
                if (g != null) b.group(group(g, true));
                r.get_group(b.build());
                break;
            }
            case 100004: {
                List<gp_group> list = new ArrayList<gp_group>();
                boolean members = Boolean.TRUE.equals(q.get_group_list.fetch_members);
                for (Store.Group g : store.groups.values()) {
                    if (g.members.containsKey(jid)) list.add(group(g, members));
                }
                r.get_group_list(new gp_get_group_list_res.Builder().result(0).groups(list).timestamp(ImServer.now()).build());
                break;
            }
            case 100005: {
                Store.Group g = member(q.add_member.group_id);
                if (g != null) {
                    for (String m : q.add_member.member_ids) {
                        if (store.account(m) != null && !g.members.containsKey(m)) g.members.put(m, new LinkedHashMap<String, byte[]>());
                    }
                }
                r.add_member(new gp_add_member_res.Builder().result(g == null ? 1 : 0).build());
                break;
            }
            case 100006: {
                Store.Group g = member(q.delete_member.group_id);
                boolean owner = g != null && jid.equals(new String(g.set.get("owner"), Store.UTF_8));
                if (owner) {
                    for (String m : q.delete_member.member_ids) {
                        g.members.remove(m);
                    }
                }
                r.delete_member(new gp_delete_member_res.Builder().result(owner ? 0 : 1).build());
                break;
            }
            case 100007: {
                Store.Group g = member(q.quit_group.group_id);
                if (g != null) g.members.remove(jid);
                r.quit_group(new gp_quit_group_res.Builder().result(g == null ? 1 : 0).build());
                break;
            }
            case 100008: {
                Store.Group g = member(q.update_group.group.id);
                if (g != null) {
                    for (gp_kv kv : q.update_group.group.set) {
                        // top and mute are each member's own setting
                        boolean own = "top".equals(kv.key) || "mute".equals(kv.key);
                        (own ? g.members.get(jid) : g.set).put(kv.key, kv.value == null ? new byte[0] : kv.value.toByteArray());
                        // a new name is told to the other members as message 1012, as the renamer's own row holds it
                        if ("name".equals(kv.key)) post(g, notice(1012, "{\"group_name\":" + ImServer.quote(new String(g.set.get("name"), Store.UTF_8))
                                + ",\"jid\":\"" + jid + "\",\"nickname\":" + ImServer.quote(store.account(jid).nickname()) + "}"), false);
                    }
                }
                r.update_group(new gp_update_group_res.Builder().result(g == null ? 1 : 0).build());
                break;
            }
            case 100009: {
                Store.Group g = member(q.update_member.group_id);
                if (g != null) {
                    for (gp_member m : q.update_member.members) {
                        Map<String, byte[]> attrs = g.members.get(m.id);
                        if (attrs == null) continue;
                        for (gp_kv kv : m.set) {
                            attrs.put(kv.key, kv.value == null ? new byte[0] : kv.value.toByteArray());
                        }
                    }
                }
                r.update_member(new gp_update_member_res.Builder().result(g == null ? 1 : 0).build());
                break;
            }
            case 100010: {
                gp_deliver_message_req dm = q.deliver_message;
                Store.Group g = member(dm.group_id);
                if (g != null) {
                    qd_service_message.Builder m = new qd_service_message.Builder().message_body(dm.message_body)
                            .message_type(dm.message_type);
                    if (dm.message_extra != null) m.message_extra(dm.message_extra);
                    post(g, m, false);
                }
                r.deliver_message(new gp_deliver_message_res.Builder().result(g == null ? 1 : 0).timestamp(ImServer.now()).build());
                break;
            }
            case 100011: {
                // a proposal opens a vote of VOTE_WAIT seconds, told to the members as message 1009
                Store.Group g = member(q.propose_blackout.group_id);
                if (g != null && ImServer.now() - g.voteTime >= VOTE_WAIT) {
                    g.voters.clear();
                    g.voteTime = ImServer.now();
                    g.voters.add(jid);
                    post(g, notice(1009, "{\"wait\":" + VOTE_WAIT + ",\"vote\":1}"), false);
                    passVote(g);
                }
                r.propose_blackout(new gp_propose_blackout_res.Builder().result(g == null ? 1 : 0).build());
                break;
            }
            case 100012: {
                Store.Group g = member(q.accept_blackout.group_id);
                boolean open = g != null && ImServer.now() - g.voteTime < VOTE_WAIT;
                if (open) {
                    g.voters.add(jid);
                    passVote(g);
                }
                r.accept_blackout(new gp_accept_blackout_res.Builder().result(open ? 0 : 1).build());
                break;
            }
            case 100013: {
                Store.Group g = member(q.end_blackout.group_id);
                if (g != null) g.set.put("state", Store.i32(0));
                r.end_blackout(new gp_end_blackout_res.Builder().result(g == null ? 1 : 0).build());
                break;
            }
            case 100014: {
                // a group QR names the member who made it (jid) and the time, and carries the group in
                // a token only that member's password opens: RC4(md5(jid:time:pwd), "QRCode_" + gid),
                // Base64, URL-encoded
                String inviter = null, token = null;
                int time = 0;
                for (gp_kv kv : q.join_group.set) {
                    if (kv.value == null) continue;
                    if ("jid".equals(kv.key)) inviter = kv.value.utf8();
                    if ("encrypted_string".equals(kv.key)) token = kv.value.utf8();
                    if ("time".equals(kv.key)) time = Store.toInt(kv.value.toByteArray());
                }
                Store.Account a = store.account(inviter);
                Store.Group g = null;
                if (a != null && token != null) {
                    String key = Md5Utils.md5(inviter + ":" + time + ":" + a.pwd);
                    String text = new String(Rc4Cipher.decrypt(Base64Encoder.decode(URLDecoder.decode(token, "UTF-8")), key), Store.UTF_8);
                    Store.Group named = text.startsWith("QRCode_") ? im.parseGroup(text.substring(7)) : null;
                    if (named != null && named.members.containsKey(inviter)) g = named;
                }
                if (g != null && !g.members.containsKey(jid)) g.members.put(jid, new LinkedHashMap<String, byte[]>());
                gp_join_group_res.Builder b = new gp_join_group_res.Builder().result(g == null ? 1 : 0);
                if (g != null) b.group_id(g.id);
                r.join_group(b.build());
                break;
            }
            default:
                break;
        }
        return gp_mailer.ADAPTER.encode(new gp_mailer.Builder().mailer_type(req.mailer_type + 100000)
                .mailer_serial(req.mailer_serial).response(r.build()).build());
    }

    private byte[] pay(pay_mailer req) {
        pay_response.Builder r = new pay_response.Builder();
        if (req.mailer_type == 100001) {
            r.pay_certify(new pay_certify_res.Builder().result(1).diamond_pay(0).diamond_remain(0).build());
        } else if (req.mailer_type == 100002) {
            r.pay_consume(new pay_consume_res.Builder().result(1).diamond_consume(0).diamond_remain(0).build());
        } else if (req.mailer_type == 100003) {
            r.create_payment(new pay_create_payment_res.Builder().result(0)
                    .transaction_id(Store.randomDigits(16)).build());
        }
        return pay_mailer.ADAPTER.encode(new pay_mailer.Builder().mailer_type(req.mailer_type + 100000)
                .mailer_serial(req.mailer_serial).response(r.build()).build());
    }

    /**
     * The vote passes once more than half the members joined: the lights go off for BLACKOUT seconds,
     * told to every member as message 1010.
     */
    private void passVote(Store.Group g) {
        if (g.voters.size() * 2 > g.members.size()) {
            g.voters.clear();
            g.voteTime = 0;
            g.set.put("state", Store.i32(1));
            g.set.put("blackout_end_time", Store.i32(ImServer.now() + BLACKOUT));
            post(g, notice(1010, "{\"duration\":" + BLACKOUT + "}"), true);
        }
    }

    /** A group notice of the type with the JSON body. */
    private static qd_service_message.Builder notice(int type, String body) {
        return new qd_service_message.Builder().message_body(Store.bytes(Store.utf8(body))).message_type(type);
    }

    /** A message of this user's in the group's log, and the notify to the members (this user too, or not). */
    private void post(Store.Group g, qd_service_message.Builder m, boolean toSender) {
        g.log.add(m.message_id((long) g.log.size() + 1).sender_jid(jid).message_time(ImServer.now()).message_state(0)
                .sender_nickname(store.account(jid).nickname()).build());
        for (String member : g.members.keySet()) {
            if (toSender || !member.equals(jid)) {
                im.notifyUser(member, "{\"service_id\":\"10000001\",\"refer_to\":\"" + g.id + "\"}");
            }
        }
    }

    /** The group, when this user is one of its members. */
    private Store.Group member(Long id) {
        Store.Group g = id == null ? null : store.groups.get(id);
        return g != null && g.members.containsKey(jid) ? g : null;
    }

    private gp_group group(Store.Group g, boolean withMembers) {
        Map<String, byte[]> set = new LinkedHashMap<String, byte[]>(g.set);
        set.put("member_count", Store.i32(g.members.size()));
        set.put("max_member_count", Store.i32(500));
        set.put("last_message_id", Store.i64(g.log.size()));
        // the lights come back on when the blackout's time is up
        if (set.containsKey("blackout_end_time") && Store.toInt(set.get("blackout_end_time")) <= ImServer.now()) {
            set.put("state", Store.i32(0));
        }
        for (String own : new String[]{"top", "mute"}) {
            if (g.members.get(jid).containsKey(own)) set.put(own, g.members.get(jid).get(own));
        }
        gp_group.Builder b = new gp_group.Builder().id(g.id).set(kvs(set));
        if (withMembers) {
            List<gp_member> members = new ArrayList<gp_member>();
            for (Map.Entry<String, Map<String, byte[]>> e : g.members.entrySet()) {
                Store.Account a = store.account(e.getKey());
                Map<String, byte[]> kv = new LinkedHashMap<String, byte[]>();
                kv.put("nickname", Store.utf8(a.nickname()));
                if (a.attrs.containsKey("avatar")) kv.put("avatar", a.attrs.get("avatar"));
                kv.putAll(e.getValue());
                members.add(new gp_member.Builder().id(e.getKey()).set(kvs(kv)).build());
            }
            b.members(members);
        }
        return b.build();
    }

    private static List<gp_kv> kvs(Map<String, byte[]> map) {
        List<gp_kv> list = new ArrayList<gp_kv>();
        for (Map.Entry<String, byte[]> e : map.entrySet()) {
            list.add(new gp_kv.Builder().key(e.getKey()).value(Store.bytes(e.getValue())).build());
        }
        return list;
    }
}
