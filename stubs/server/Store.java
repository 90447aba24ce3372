// Stand-in for the app's backend (see StandInServer): the in-memory data that the app's own
// requests fill, shared by the socket IM server and the HTTP routes.
package server;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.io.ByteString;
import qd.protocol.messages.qd_message;
import qd.protocol.messages.qd_service_message;

public class Store {
    static final Charset UTF_8 = Charset.forName("UTF-8");
    static final SecureRandom RANDOM = new SecureRandom();

    public static class Account {
        public final String jid;
        public String mobile;
        public String pwd;
        /** get_user attributes as the client sent them (UTF-8 strings or 4-byte ints). */
        final Map<String, byte[]> attrs = new LinkedHashMap<String, byte[]>();
        /** buddy jid -> this user's attributes for that buddy (alias, top, mute ...). */
        final Map<String, Map<String, byte[]>> buddies = new LinkedHashMap<String, Map<String, byte[]>>();
        /** jids that asked this user to be their buddy. */
        final Set<String> requests = new LinkedHashSet<String>();
        final Set<String> dislikes = new LinkedHashSet<String>();
        double lng, lat;
        /** The city the phone named for its last location, if it did. */
        String city;
        /** Until when (unix seconds) the account is banned: its logins get error 1018. */
        public int bannedUntil;

        Account(String jid) {
            this.jid = jid;
        }

        public String nickname() {
            byte[] v = attrs.get("nickname");
            return v == null ? "" : new String(v, UTF_8);
        }
    }

    public static class Group {
        final long id;
        final Map<String, byte[]> set = new LinkedHashMap<String, byte[]>();
        /** member jid -> member attributes (self_nickname ...). */
        final Map<String, Map<String, byte[]>> members = new LinkedHashMap<String, Map<String, byte[]>>();
        final List<qd_service_message> log = new ArrayList<qd_service_message>();
        /** The members who joined the lights-off vote under way, and when it began (unix seconds). */
        final Set<String> voters = new LinkedHashSet<String>();
        int voteTime;

        Group(long id) {
            this.id = id;
        }
    }

    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<String, String> jidByMobile = new HashMap<String, String>();
    /** mobile -> the code of the last SMS "sent" to it. */
    final Map<String, String> smsCodes = new HashMap<String, String>();
    /** registration voucher -> mobile. */
    final Map<String, String> vouchers = new LinkedHashMap<String, String>();
    /** jid + "/" + service id -> inbox. */
    final Map<String, List<qd_message>> inboxes = new HashMap<String, List<qd_message>>();
    final Map<Long, Group> groups = new LinkedHashMap<Long, Group>();
    /** stored files by key. */
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** The users' advice sent from the Me tab's advice page, in the order it came. */
    final List<String> advice = new ArrayList<String>();
    /** The components the server publishes in the app list, in list order: appid, type, name, intro. */
    final List<String[]> apps = new ArrayList<String[]>();
    /** Component bans set by the operator: jid -> appid -> the day the ban ends (yyyy-MM-dd). */
    final Map<String, Map<String, String>> bans = new HashMap<String, Map<String, String>>();
    /** The newest app version (im/d's "lv"), and the oldest one that may still log in (null: any). */
    public volatile String latestVersion = "2.1.2";
    public volatile String minVersion;
    /** The newest version's package as the operator put it up, served at cdn/lorvelix.apk (null: none). */
    public volatile byte[] latestPackage;
    private long nextJid = 100001;
    private long nextGroup = 500001;

    {
        apps.add(new String[]{"20000000", "native", "Radar", "Meet someone nearby"});
        apps.add(new String[]{"20000002", "native", "School", "Your school's board"});
        apps.add(new String[]{"20000001", "native", "Drift bottle", "Throw a clip, pick one up"});
        apps.add(new String[]{"20000003", "native", "TV", "Clips shot nearby"});
        apps.add(new String[]{"20000004", "native", "Photos", "Photos and their likes"});
    }

    /** Only digits count; a leading 00 or + before the country code is dropped. */
    static String normalizeMobile(String mobile) {
        String digits = mobile == null ? "" : mobile.replaceAll("[^0-9]", "");
        return digits.startsWith("00") ? digits.substring(2) : digits;
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static byte[] utf8(String s) {
        return s == null ? new byte[0] : s.getBytes(UTF_8);
    }

    static byte[] i32(int v) {
        return ByteBuffer.allocate(4).putInt(v).array();
    }

    static byte[] i64(long v) {
        return ByteBuffer.allocate(8).putLong(v).array();
    }

    static int toInt(byte[] v) {
        return v != null && v.length == 4 ? ByteBuffer.wrap(v).getInt() : 0;
    }

    static ByteString bytes(byte[] v) {
        return ByteString.of(v == null ? new byte[0] : v);
    }

    /** The SMS code sent to a mobile (what the user reads on the phone). */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(normalizeMobile(mobile));
    }

    public synchronized Account account(String jid) {
        return jid == null ? null : accounts.get(jid);
    }

    /**
     * A number typed without its country code is that of the account whose number is it after the code the app put
     * in front of it (four digits, 0086 or 0001, of which a leading 00 is dropped), whichever country that is.
     */
    synchronized Account accountByMobile(String mobile) {
        String digits = normalizeMobile(mobile), jid = jidByMobile.get(digits);
        for (String m : jidByMobile.keySet()) {
            if (jid == null && m.endsWith(digits) && m.length() - digits.length() <= 4) jid = jidByMobile.get(m);
        }
        return account(jid);
    }

    /** Creates the account of a mobile, or sets the new password of an existing one. */
    synchronized Account register(String mobile, String pwd) {
        Account a = accountByMobile(mobile);
        if (a == null) {
            a = new Account(String.valueOf(nextJid++));
            a.mobile = normalizeMobile(mobile);
            a.attrs.put("cellphone", utf8(a.mobile));
            accounts.put(a.jid, a);
            jidByMobile.put(a.mobile, a.jid);
        }
        a.pwd = pwd;
        return a;
    }

    /** Bars a user from a component until the given day (yyyy-MM-dd), as the operator does. */
    public synchronized void ban(String jid, String appid, String untilDay) {
        Map<String, String> byApp = bans.get(jid);
        if (byApp == null) {
            bans.put(jid, byApp = new LinkedHashMap<String, String>());
        }
        byApp.put(appid, untilDay);
    }

    synchronized Group newGroup() {
        Group g = new Group(nextGroup++);
        groups.put(g.id, g);
        return g;
    }

    synchronized List<qd_message> inbox(String jid, String serviceId) {
        String key = jid + "/" + (serviceId == null || serviceId.length() == 0 ? "10000000" : serviceId);
        List<qd_message> box = inboxes.get(key);
        if (box == null) {
            box = new ArrayList<qd_message>();
            inboxes.put(key, box);
        }
        return box;
    }
}
