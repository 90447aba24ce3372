package com.lorvelix.protocol.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.io.ByteString;

import com.lorvelix.network.socket.SocketClient;
import com.lorvelix.network.socket.SocketListener;
import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.protocol.model.GetUserReq;
import com.lorvelix.protocol.model.LoginReq;
import com.lorvelix.protocol.model.MsgReq;
import com.lorvelix.protocol.model.PingReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import qd.protocol.messages.qd_login_req;
import qd.protocol.messages.qd_login_res;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

/**
 * The socket frames: a request encoded by MsgReq, read back by SocketClient and Protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Test
    public void loginRequestComesBackThroughTheSocketAsAnEqualMailer() throws IOException {
        LoginReq req = new LoginReq("123456", "pw", "2.1.2", "android", "jid", "10001", "dev-1", true);
        final byte[] frame = req.encode();

        // A peer on this machine sends the frame back as it is.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread() {
            @Override
            public void run() {
                try {
                    Socket peer = server.accept();
                    peer.getOutputStream().write(frame);
                    peer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        final List<byte[]> received = new ArrayList<byte[]>();
        SocketClient client = new SocketClient(new SocketListener() {
            public void onConnected() {
            }

            public void onData(byte[] data) {
                received.add(data);
            }

            public void onClosed() {
            }
        });
        client.connect("127.0.0.1", server.getLocalPort());
        client.receiveLoop();
        client.close();
        server.close();

        assertEquals(1, received.size());
        qd_login_req login = new qd_login_req.Builder().server_ram("123456")
                .secret_ram(ByteString.of(MessageCrypto.encrypt("123456".getBytes(), "pw")))
                .device_id("dev-1").app_version("2.1.2").platform("android").auto_login(true).build();
        qd_mailer expected = Protocol.composeQdMailer(req.getSeriId(),
                new qd_request.Builder().qd_login(login).build(), 100001, "10001", "jid", null, null, null);
        assertEquals(expected, Protocol.compostToMsg(received.get(0)));
    }

    @Test
    public void frameWhoseHeaderArrivesByteByByteIsReadWhole() throws Exception {
        final byte[] frame = new GetUserReq("10002", 0).encode();
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread() {
            @Override
            public void run() {
                try {
                    Socket peer = server.accept();
                    peer.setTcpNoDelay(true);
                    peer.getOutputStream().write(frame, 0, 1);
                    Thread.sleep(300);
                    peer.getOutputStream().write(frame, 1, frame.length - 1);
                    peer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        final List<byte[]> received = new ArrayList<byte[]>();
        SocketClient client = new SocketClient(new SocketListener() {
            public void onConnected() {
            }

            public void onData(byte[] data) {
                received.add(data);
            }

            public void onClosed() {
            }
        });
        client.connect("127.0.0.1", server.getLocalPort());
        client.receiveLoop();
        client.close();
        server.close();

        assertEquals(1, received.size());
        assertEquals(100004, Protocol.compostToMsg(received.get(0)).mailer_type.intValue());
    }

    @Test(expected = IllegalStateException.class)
    public void replyLackingARequiredFieldFailsToBuild() throws IOException {
        // The constructor does not check REQUIRED fields; decoding goes through build(), which does.
        byte[] bytes = qd_login_res.ADAPTER.encode(new qd_login_res(1000, null, null, null, null, null));
        qd_login_res.ADAPTER.decode(bytes);
    }

    @Test
    public void frameUnderAnotherKeyDoesNotDecrypt() {
        qd_mailer mailer = new qd_mailer.Builder().mailer_type(200000).mailer_serial(7L).build();
        byte[] data = MessageCrypto.encrypt(qd_mailer.ADAPTER.encode(mailer), "not-the-session-key");
        assertNull(Protocol.compostToMsg(data));
    }

    @Test
    public void sendQueueOrderPutsPingsThenLowSerialsFirst() {
        MsgReq later = new GetUserReq("10002", 0);
        MsgReq early = new GetUserReq(4, "10003");
        MsgReq ping = new PingReq();
        List<MsgReq> queue = new ArrayList<MsgReq>(Arrays.asList(later, early, ping));
        Collections.sort(queue);
        assertEquals(Arrays.asList(ping, early, later), queue);
    }
}
