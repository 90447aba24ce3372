package com.lorvelix.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import com.lorvelix.ui.activity.PickerAlbumActivity;
import com.lorvelix.ui.start.Views;
import com.lorvelix.ui.ugc.Gallery;
import com.lorvelix.utils.AlbumManager;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import static org.robolectric.Shadows.shadowOf;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvelix.AppRunner;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.connection.RequestQueue;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.group.UserRequester;
import com.lorvelix.group.RegEngine;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.model.AddBuddyReq;
import com.lorvelix.protocol.model.InitLoginReq;
import com.lorvelix.protocol.model.InitLoginResp;
import com.lorvelix.protocol.model.LoginReq;
import com.lorvelix.protocol.model.MsgReq;
import com.lorvelix.qdhuoxing.R;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import qd.protocol.messages.qd_mailer;
import server.StandInServer;

/**
 * The chat tests' users: accounts registered through RegEngine, the app's user logged in through
 * LoginEngine, the other side a socket session that speaks through the app's request classes.
 */
public class ChatSupport {
    private static int serial = (int) (System.nanoTime() % 100000);

    final StandInServer server;
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(8);

    public ChatSupport() throws Exception {
        server = AppRunner.server();
    }

    /** Whether a row of the list, as its adapter draws it, shows the text. */
    public static boolean shows(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view or one of its children shows the text. */
    public static boolean shows(View view, String text) {
        return Views.withText(view, text) != null;
    }

    static synchronized String newMobile() {
        return String.format("0086139%08d", serial++);
    }

    public ResultCallback callback() {
        return new ResultCallback() {
            public void onResp(Object respInfo) {
                results.add(respInfo == null ? "ok" : respInfo);
            }

            public void onError(Object errInfo) {
                results.add("error:" + errInfo);
            }

            public void onCancel() {
            }
        };
    }

    /** Waits for a callback, letting the app's main thread run meanwhile. */
    public Object next() throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            AppRunner.settle(0);
            Object result = results.poll(100, TimeUnit.MILLISECONDS);
            if (result != null) {
                return result;
            }
        }
        return "timeout";
    }

    /** One photo in the device's gallery, as the album screens list it. */
    public static void galleryWithAPhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Gallery.show(photo.getPath());
        AlbumManager.getInstance().getAlbumGroups(true);
    }

    /** Waits for the album picker to list the gallery and taps its first photo. */
    public static void pickFirstPhoto(Activity picker) throws Exception {
        final GridView grid = (GridView) picker.findViewById(R.id.picker_images_gridview);
        if (!waitUntil(new Condition() {
            public boolean holds() {
                return grid.getAdapter().getCount() > 0;
            }
        }, 3000)) {
            throw new AssertionError("the album lists no photo");
        }
        grid.performItemClick(null, 0, 0);
    }

    /**
     * From the background screen the chat's panel opened: a gallery photo, clipped and set; whether
     * the server then keeps a background under {@code key} (user/peer or user/gid).
     */
    @SuppressWarnings("unchecked")
    public boolean setsBackground(Activity chat, final String key) throws Exception {
        Activity bg = AppRunner.next(chat, 3000);
        bg.findViewById(R.id.set_bg_change).performClick();
        Intent pickIntent = shadowOf(bg).getNextStartedActivity();
        Activity picker = AppRunner.start(PickerAlbumActivity.class, pickIntent);
        pickFirstPhoto(picker);
        shadowOf(bg).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Activity clip = AppRunner.next(bg, 3000);
        clip.findViewById(R.id.btn_set).performClick();
        final Field bgs = StandInServer.class.getDeclaredField("chatBgs");
        bgs.setAccessible(true);
        return waitUntil(new Condition() {
            public boolean holds() throws Exception {
                return ((Map<String, String>) bgs.get(server)).containsKey(key);
            }
        }, 5000);
    }

    /** A blank picture of the given size as JPEG bytes. */
    public static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A media message's body as the sender packs it: [json length][json][picture bytes]. */
    public static byte[] mediaBody(String json, byte[] picture) throws Exception {
        byte[] head = json.getBytes("UTF-8");
        return ByteBuffer.allocate(4 + head.length + picture.length).putInt(head.length).put(head).put(picture).array();
    }

    /** Waits until a message from the peer is stored, as the app fetches it after the notify. */
    public static void waitForMessageFrom(final String jid) throws Exception {
        if (!waitUntil(new Condition() {
            public boolean holds() {
                return QdOneMsg.queryLast(jid) != null;
            }
        }, 5000)) {
            throw new AssertionError("no message from " + jid);
        }
    }

    /** Long-presses the view {@code id} in the last row that has one, as the list draws it. */
    public static void longPressInLastRow(ListView list, int id) {
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && row.findViewById(id) != null) {
                row.findViewById(id).performLongClick();
                AppRunner.settle(300);
                return;
            }
        }
        throw new AssertionError("no row has the view");
    }

    /** What a test waits for. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Lets the app run in short settles until the condition holds, at most {@code maxMillis}. */
    public static boolean waitUntil(Condition condition, long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            AppRunner.settle(100);
        }
        return true;
    }

    /** Sign-up as the registration screens run it; returns the jid. */
    String register(String mobile, String pwd) throws Exception {
        RegEngine.getInstance().requestVerifyCode(mobile, "sms_down", "reg", callback());
        next();
        RegEngine.getInstance().requestVerifyCodeExt(mobile, "sms_down", "reg", server.store.smsCode(mobile), 0, callback());
        next();
        RegEngine.getInstance().registerAccount(mobile, pwd, true, callback());
        return ((JSONObject) next()).getString("jid");
    }

    /** Registers a user and logs the app in as it, as LoginActivity does; returns the jid. */
    public String loginApp() throws Exception {
        String mobile = newMobile();
        String jid = register(mobile, "pwd");
        login(mobile);
        return jid;
    }

    /** Logs the app in as a registered user, as LoginActivity does. */
    public void login(String mobile) throws Exception {
        // a user signs out before another signs in on the same device
        CurrentUser.logout();
        RequestQueue.getInstance();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device1");
        LoginEngine.getInstance().doLogin(RuntimeEnvironment.getApplication(), null, mobile, "pwd", false, callback());
        Object r = next();
        if (!"ok".equals(r)) {
            throw new AssertionError("login: " + r);
        }
        // what the app fetches after a login (profile, buddies, inbox, groups) settles first
        AppRunner.settle(2000);
    }

    /** Another user, registered and logged in on its own socket. */
    public Peer peer() throws Exception {
        String mobile = newMobile();
        String jid = register(mobile, "pwd");
        Peer p = new Peer(jid);
        String serverRam = new InitLoginResp(p.call(new InitLoginReq("123456"))).serverRam;
        p.call(new LoginReq(serverRam, "pwd", "2.1.2", "android", "jid", jid, "dev2", false));
        return p;
    }

    public class Peer {
        public final String jid;
        final Socket socket;
        final DataInputStream in;
        public final List<qd_mailer> pushes = new ArrayList<qd_mailer>();

        Peer(String jid) throws Exception {
            this.jid = jid;
            socket = new Socket("127.0.0.1", server.socketPort());
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
        }

        qd_mailer read() throws Exception {
            int total = in.readInt();
            byte[] payload = new byte[total - 4];
            in.readFully(payload);
            return Protocol.compostToMsg(payload);
        }

        public qd_mailer call(MsgReq req) throws Exception {
            socket.getOutputStream().write(req.encode());
            while (true) {
                qd_mailer m = read();
                if (m.mailer_type >= 300000) {
                    pushes.add(m);
                } else if (m.mailer_serial.equals(req.getSeriId())) {
                    return m;
                }
            }
        }
    }

    /** The peer asks the app's user to be buddies and the app approves, as the request bubble does. */
    public void befriend(Peer p, String appJid) throws Exception {
        p.call(new AddBuddyReq(appJid, "", 0, "hello"));
        AppRunner.settle(800);
        UserRequester.getInstance().approveBuddy(p.jid, "", callback());
        next();
        AppRunner.settle(800);
    }

    /** Opens the chat's detail panel with the title bar's button and taps item {@code index}. */
    public static void tapPanelItem(Activity chat, int index) {
        chat.findViewById(R.id.right_btn).performClick();
        AppRunner.settle(300);
        ViewGroup grid = (ViewGroup) chat.findViewById(R.id.single_detail_view).findViewById(R.id.msg_detail_layout);
        grid.getChildAt(index).performClick();
        AppRunner.settle(300);
    }

    /** Taps OK in the dialog the screen showed last. */
    public static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        AppRunner.settle(1000);
    }

    /** Long-presses the bubble that shows the text, as the list draws it. */
    public static void longPressBubble(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View bubble = Views.withText(list.getAdapter().getView(i, null, list), text);
            if (bubble != null) {
                bubble.performLongClick();
                AppRunner.settle(300);
                return;
            }
        }
        throw new AssertionError("no bubble shows " + text);
    }

    /** Picks row {@code index} of the menu dialog the screen showed last. */
    public static void pickMenuItem(int index) {
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog);
        menu.performItemClick(null, index, index);
        AppRunner.settle(1000);
    }

    /** The first view of the type in the tree, the root included. */
    public static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    /** Clicks the view {@code id} in the row that shows the text (any row when null), as the list draws it. */
    public static void clickInRow(ListView list, String text, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ((text == null || Views.withText(row, text) != null) && row.findViewById(id) != null) {
                row.findViewById(id).performClick();
                AppRunner.settle(500);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
