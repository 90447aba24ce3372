package com.lorvelix.components.story;

import android.provider.Settings;

import com.lorvelix.AppRunner;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.connection.RequestQueue;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.group.RegEngine;
import com.lorvelix.model.CurrentUser;

import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.model.AddBuddyReq;
import com.lorvelix.protocol.model.ApproveBuddyReq;
import com.lorvelix.protocol.model.GetMessagesReq;
import com.lorvelix.protocol.model.GetMessagesResp;
import com.lorvelix.protocol.model.InitLoginReq;
import com.lorvelix.protocol.model.InitLoginResp;
import com.lorvelix.protocol.model.LoginReq;
import com.lorvelix.protocol.model.MsgReq;
import com.lorvelix.protocol.model.UpdateUserReq;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_message;
import server.StandInServer;

/**
 * The story, editor and GIF tests' users: the app's user signed up and logged in through
 * RegEngine and LoginEngine; another user's calls made as plain HTTP with their jid.
 */
public class StorySupport {
    private static int serial = (int) (System.nanoTime() % 100000);

    public final StandInServer server;
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(8);

    public StorySupport() throws Exception {
        server = AppRunner.server();
    }

    private ResultCallback callback() {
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

    private Object next() throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            AppRunner.settle(0);
            Object result = results.poll(100, TimeUnit.MILLISECONDS);
            if (result != null) {
                return result;
            }
        }
        return "timeout";
    }

    /** Signs a new mobile up as the registration screens do; returns its jid. */
    public String register(String mobile) throws Exception {
        RegEngine.getInstance().requestVerifyCode(mobile, "sms_down", "reg", callback());
        next();
        RegEngine.getInstance().requestVerifyCodeExt(mobile, "sms_down", "reg", server.store.smsCode(mobile), 0, callback());
        next();
        RegEngine.getInstance().registerAccount(mobile, "pwd", true, callback());
        return ((JSONObject) next()).getString("jid");
    }

    public static synchronized String newMobile() {
        return String.format("0086137%08d", serial++);
    }

    /**
     * A new user, logged in as LoginActivity does after an earlier user logged out, and taken up
     * as MainActivity does on start; returns the jid.
     */
    public String loginApp() throws Exception {
        CurrentUser.logout();
        String mobile = newMobile();
        register(mobile);
        return loginApp(mobile);
    }

    /** As loginApp(), for a mobile already signed up. */
    public String loginApp(String mobile) throws Exception {
        CurrentUser.logout();
        RequestQueue.getInstance();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device1");
        LoginEngine.getInstance().doLogin(RuntimeEnvironment.getApplication(), null, mobile, "pwd", false, callback());
        Object r = next();
        if (!"ok".equals(r)) {
            throw new AssertionError("login: " + r);
        }
        AppRunner.settle(300);
        CurrentUser.refreshUserInfo();
        return CurrentUser.getUser().jid;
    }

    /** What has reached another user's inbox, read on a socket session of their own. */
    public List<qd_message> inbox(String jid) throws Exception {
        return new GetMessagesResp(session(jid, new GetMessagesReq(0, 20))).qdmsgs;
    }

    /** Makes two users who are not logged in to the app buddies: the first asks, the second approves. */
    public void befriend(String first, String second) throws Exception {
        session(first, new AddBuddyReq(second, "", 2, ""));
        session(second, new ApproveBuddyReq(first));
    }

    /** Sets a user's school, as the profile's school screen saves it. */
    public void setSchool(String jid, int schoolId, String school) throws Exception {
        session(jid, new UpdateUserReq(schoolId, school));
    }

    /** A request sent on a socket session of the user's own; returns the reply. */
    public qd_mailer session(String jid, MsgReq req) throws Exception {
        Socket socket = new Socket("127.0.0.1", server.socketPort());
        try {
            socket.setSoTimeout(10000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            String serverRam = new InitLoginResp(call(socket, in, new InitLoginReq("123456"))).serverRam;
            call(socket, in, new LoginReq(serverRam, "pwd", "2.1.2", "android", "jid", jid, "dev2", false));
            return call(socket, in, req);
        } finally {
            socket.close();
        }
    }

    private static qd_mailer call(Socket socket, DataInputStream in, MsgReq req) throws Exception {
        socket.getOutputStream().write(req.encode());
        while (true) {
            byte[] payload = new byte[in.readInt() - 4];
            in.readFully(payload);
            qd_mailer m = Protocol.compostToMsg(payload);
            if (m.mailer_type < 300000 && m.mailer_serial.equals(req.getSeriId())) {
                return m;
            }
        }
    }

    /** A call to the mod server made as the given user; returns the reply. */
    public JSONObject call(String jid, String method, String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + "mod/" + path).openConnection();
        conn.setRequestMethod(method);
        conn.setRequestProperty("X-Qudian-Jid", jid);
        if (body != null) {
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return new JSONObject(bytes.toString("UTF-8"));
    }

    /** Another user's story, published as the app's sender publishes one; returns its id. */
    public String publish(String jid, String res, String channel) throws Exception {
        upload(res);
        String body = "{\"res\":\"" + res + "\",\"thumbnail\":\"" + res + "\",\"type\":0,\"ext_type\":\"jpg\""
                + (channel != null ? ",\"channels\":[\"" + channel + "\"]" : "") + "}";
        return call(jid, "PUT", "api/story/res/?publish", body).getJSONObject("info").getString("story_id");
    }

    /** An 8x8 JPEG stored on the server under the key, as the sender's upload stores a picture. */
    public void upload(String key) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", jpeg);
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + "files/" + key).openConnection();
        conn.setRequestMethod("PUT");
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(jpeg.toByteArray());
        out.close();
        conn.getResponseCode();
    }
}
