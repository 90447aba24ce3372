package server;

import android.provider.Settings;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.connection.RequestQueue;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.group.RegEngine;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.model.AddBuddyReq;
import com.lorvelix.protocol.model.ApproveBuddyReq;
import com.lorvelix.protocol.model.DeliverMsgReq;
import com.lorvelix.protocol.model.GetMessagesReq;
import com.lorvelix.protocol.model.GetMessagesResp;
import com.lorvelix.protocol.model.InitLoginReq;
import com.lorvelix.protocol.model.InitLoginResp;
import com.lorvelix.protocol.model.LoginReq;
import com.lorvelix.protocol.model.LoginResp;
import com.lorvelix.protocol.model.MsgReq;
import com.lorvelix.protocol.model.QdError;
import com.lorvelix.qdapp.QDApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app against the stand-in backend: registration through RegEngine, login through
 * LoginEngine, and two socket sessions at once through the app's request classes and codec (the
 * app's engines are singletons, one client per process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = QDApplication.class)
public class StandInServerTest {

    private StandInServer server;
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0, 0);
        System.setProperty("lorvelix.server", server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("lorvelix.server");
    }

    private ResultCallback callback() {
        return new ResultCallback() {
            public void onResp(Object respInfo) {
                results.add(respInfo);
            }

            public void onError(Object errInfo) {
                results.add(errInfo instanceof QdError ? errInfo : "error:" + errInfo);
            }

            public void onCancel() {
            }
        };
    }

    /** Waits for a callback, running what the app posts to the main thread meanwhile. */
    private Object next() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Object result = results.poll(100, TimeUnit.MILLISECONDS);
            if (result != null) {
                return result;
            }
        }
        return "timeout";
    }

    /** Sign-up as RegValidateCodeActivity and RegUploadContactsActivity run it; returns the jid. */
    private String register(String mobile, String pwd, String code) throws Exception {
        RegEngine.getInstance().requestVerifyCode(mobile, "sms_down", "reg", callback());
        assertTrue(next() instanceof JSONObject);
        RegEngine.getInstance().requestVerifyCodeExt(mobile, "sms_down", "reg",
                code != null ? code : server.store.smsCode(mobile), 0, callback());
        Object voucher = next();
        if (voucher instanceof String) {
            return (String) voucher;
        }
        RegEngine.getInstance().registerAccount(mobile, pwd, true, callback());
        return ((JSONObject) next()).getString("jid");
    }

    /** A socket session speaking through the app's MsgReq classes. */
    private class Client {
        final Socket socket;
        final DataInputStream in;
        final List<qd_mailer> pushes = new ArrayList<>();

        Client() throws Exception {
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

        qd_mailer call(MsgReq req) throws Exception {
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

        qd_mailer login(String loginType, String id, String pwd) throws Exception {
            String serverRam = new InitLoginResp(call(new InitLoginReq("123456"))).serverRam;
            return call(new LoginReq(serverRam, pwd, "2.1.2", "android", loginType, id, "dev", false));
        }

        /** Waits for the 300000 notify, then fetches the inbox from the start. */
        List<qd_message> fetchAfterNotify() throws Exception {
            if (pushes.isEmpty()) {
                pushes.add(read());
            }
            assertEquals(300000, (int) pushes.remove(0).mailer_type);
            return new GetMessagesResp(call(new GetMessagesReq(0, 20))).qdmsgs;
        }
    }

    @Test
    public void twoUsers_registerLogInBefriendAndChat() throws Exception {
        String jidA = register("008613800000001", "pwdA", null);
        String jidB = register("008613800000002", "pwdB", null);
        Client a = new Client();
        Client b = new Client();
        assertEquals(jidA, new LoginResp(a.login("phone", "008613800000001", "pwdA")).senderId);
        assertEquals(jidB, new LoginResp(b.login("jid", jidB, "pwdB")).senderId);

        a.call(new AddBuddyReq(jidB, "B", 0, "hello, it's A"));
        List<qd_message> request = b.fetchAfterNotify();
        assertEquals(6, (int) request.get(0).message_type);
        assertEquals(jidA, request.get(0).sender_jid);
        b.call(new ApproveBuddyReq(jidA));
        List<qd_message> approved = a.fetchAfterNotify();
        assertEquals(7, (int) approved.get(0).message_type);

        qd_mailer sent = a.call(new DeliverMsgReq("hi B".getBytes("UTF-8"), "{\"uuid\":\"u1\"}", 1, jidA, jidB));
        assertEquals(0, (int) sent.response_set.qd_deliver_message.qd_result);
        List<qd_message> inbox = b.fetchAfterNotify();
        qd_message text = inbox.get(inbox.size() - 1);
        assertEquals(1, (int) text.message_type);
        assertEquals("hi B", text.message_body.utf8());
        assertEquals("{\"uuid\":\"u1\"}", text.message_extra.utf8());
        // a fetch pages strictly after the given id
        assertEquals(0, new GetMessagesResp(b.call(new GetMessagesReq(inbox.size(), 20))).qdmsgs.size());
    }

    @Test
    public void wrongCodeOrPassword_isRefused() throws Exception {
        assertTrue(register("008613800000003", "pwd", "000000").startsWith("error:"));
        register("008613800000003", "pwd", null);
        // what IMService sets up before a login: the queue on the main thread, and a device id
        RequestQueue.getInstance();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device1");

        LoginEngine.getInstance().doLogin(RuntimeEnvironment.getApplication(), null, "008613800000003",
                "not the password", false, callback());

        assertEquals(1005, ((QdError) next()).errorId.intValue());
    }
}
