package com.lorvelix.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;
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
import android.os.Looper;
import java.time.Duration;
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
                return grid.getAdapter().getCount() > 0 && grid.getChildCount() > 0;
            }
        }, 3000)) {
            throw new AssertionError("the album lists no photo");
        }
        Views.tapRow(grid, 0);
    }

    /**
     * The row of the list that shows the text and has the view {@code id} (either may be null/0), the
     * last such row first, as the list draws it once a user has scrolled to it.
     */
    public static View row(ListView list, String text, int id) {
        for (int i = list.getCount() - 1; i >= 0; i--) {
            list.setSelection(i);
            AppRunner.settle(0);
            for (int c = list.getChildCount() - 1; c >= 0; c--) {
                View row = list.getChildAt(c);
                if ((text == null || Views.withText(row, text) != null) && (id == 0 || row.findViewById(id) != null)) {
                    return row;
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The text as the list shows it on screen. */
    public static View shown(ListView list, String text) {
        return Views.onScreen(Views.withText(row(list, text, 0), text));
    }

    /** The text as the list shows it on screen, once it has come in (within five seconds). */
    public static View shownOnceIn(final ListView list, final String text) throws Exception {
        waitUntil(new Condition() {
            public boolean holds() {
                return shows(list, text);
            }
        }, 5000);
        return shown(list, text);
    }

    /**
     * From the background screen the chat's panel opened: a gallery photo, clipped and set; whether
     * the server then keeps a background under {@code key} (user/peer or user/gid).
     */
    @SuppressWarnings("unchecked")
    public boolean setsBackground(Activity chat, final String key) throws Exception {
        Activity bg = AppRunner.next(chat, 3000);
        Views.tap(bg.findViewById(R.id.set_bg_change));
        Intent pickIntent = shadowOf(bg).getNextStartedActivity();
        Activity picker = AppRunner.start(PickerAlbumActivity.class, pickIntent);
        pickFirstPhoto(picker);
        shadowOf(bg).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Activity clip = AppRunner.next(bg, 3000);
        Views.tap(clip.findViewById(R.id.btn_set));
        final Field bgs = StandInServer.class.getDeclaredField("chatBgs");
        bgs.setAccessible(true);
        boolean kept = waitUntil(new Condition() {
            public boolean holds() throws Exception {
                return ((Map<String, String>) bgs.get(server)).containsKey(key);
            }
        }, 5000);
        // the clip screen closes and hands the picture back to the background screen
        final Activity clipped = clip;
        waitUntil(new Condition() {
            public boolean holds() {
                return clipped.isFinishing();
            }
        }, 3000);
        // the background screen gets the picture as it was cut, a file it can read
        String cut = shadowOf(clip).getResultIntent().getStringExtra("path");
        if (cut == null || !new File(cut).isFile()) {
            throw new AssertionError("the clip screen hands back " + cut);
        }
        shadowOf(bg).receiveResult(clip.getIntent(), shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        AppRunner.settle(500);
        return kept;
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

    /** Long-presses the view {@code id} in the last row that has one, as the list shows it. */
    public static void longPressInLastRow(ListView list, int id) {
        Views.onScreen(row(list, null, id).findViewById(id)).performLongClick();
        AppRunner.settle(300);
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

    /** Opens the chat's detail panel with the title bar's button and taps item {@code index}, whose icon and label show. */
    public static void tapPanelItem(Activity chat, int index) {
        Views.tap(chat.findViewById(R.id.right_btn));
        // the panel slides down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ViewGroup grid = (ViewGroup) chat.findViewById(R.id.single_detail_view).findViewById(R.id.msg_detail_layout);
        View cell = grid.getChildAt(index);
        Views.onScreen(cell.findViewById(R.id.grid_layout_iv));
        Views.onScreen(cell.findViewById(R.id.grid_layout_tv));
        Views.tap(cell);
        AppRunner.settle(300);
    }

    /** The chat shows a background picture of its own, not the default one. */
    public static void showsBackground(Activity chat) throws Exception {
        final ImageView bg = (ImageView) chat.findViewById(R.id.message_activity_background);
        final Drawable.ConstantState plain = chat.getResources().getDrawable(R.drawable.chat_bg_default).getConstantState();
        if (!waitUntil(new Condition() {
            public boolean holds() {
                return bg.getDrawable() != null && bg.getDrawable().getConstantState() != plain;
            }
        }, 5000)) {
            throw new AssertionError("the chat keeps its default background");
        }
        Views.onScreen(bg);
    }

    /** Opens the input bar's panel (under the keyboard on a phone) as a user does: a tap in the input field. */
    public static void openEmojiPanel(Activity chat) {
        // the input ignores taps closer than 500 ms to the last (the clock starts at 0 here)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // a finger on the field focuses it before the tap lands
        Views.onScreen(chat.findViewById(R.id.input_edit)).requestFocus();
        Views.tap(chat.findViewById(R.id.input_edit));
        AppRunner.settle(300);
    }

    /** In a stranger's chat, the bar's "chat" button brings the input back. */
    public static void chatWithStranger(final Activity chat) throws Exception {
        final View bar = chat.findViewById(R.id.btn_chat);
        final View input = chat.findViewById(R.id.input_edit);
        if (!waitUntil(new Condition() {
            public boolean holds() {
                frame(chat);
                return bar.isShown() && !input.isShown();
            }
        }, 5000) && input.isShown()) {
            // the chat was not taken for a stranger's
            return;
        }
        Views.tap(bar);
        waitUntil(new Condition() {
            public boolean holds() {
                frame(chat);
                return input.isShown() && !bar.isShown();
            }
        }, 5000);
    }

    /** 100 ms pass and the screen is drawn once more, which moves its view animations on. */
    static void frame(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = activity.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Taps OK in the dialog the screen showed last. */
    public static void confirmDialog() {
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        AppRunner.settle(1000);
    }

    /** Long-presses the bubble that shows the text, as the list shows it. */
    public static void longPressBubble(ListView list, String text) {
        shown(list, text).performLongClick();
        AppRunner.settle(300);
    }

    /** Picks row {@code index} of the menu dialog the screen showed last. */
    public static void pickMenuItem(int index) {
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog);
        AppRunner.settle(0);
        menu.performItemClick(Views.onScreen(menu.getChildAt(index - menu.getFirstVisiblePosition())), index, index);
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


    /** Taps the view {@code id} in the row that shows the text (any row when null), as the list draws it. */
    public static void clickInRow(ListView list, String text, int id) {
        Views.tap(row(list, text, id).findViewById(id));
        AppRunner.settle(500);
    }
}
