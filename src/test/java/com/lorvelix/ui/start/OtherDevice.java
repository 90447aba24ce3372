package com.lorvelix.ui.start;

import com.lorvelix.AppRunner;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.model.DeliverMsgReq;
import com.lorvelix.protocol.model.InitLoginReq;
import com.lorvelix.protocol.model.InitLoginResp;
import com.lorvelix.protocol.model.LoginReq;
import com.lorvelix.protocol.model.LoginResp;
import com.lorvelix.protocol.model.MsgReq;

import java.io.DataInputStream;
import java.net.Socket;

import qd.protocol.messages.qd_mailer;

/**
 * A second phone on the stand-in server: a bare socket session that speaks through the app's
 * request classes (the app's engines are singletons, one client per process).
 */
public class OtherDevice {

    private final Socket socket;
    private String jid;

    /** Logs in a mobile (with the country code, as LoginActivity sends it) on this device. */
    public OtherDevice(String mobile, String pwd) throws Exception {
        socket = new Socket("127.0.0.1", AppRunner.server().socketPort());
        socket.setSoTimeout(10000);
        String serverRam = new InitLoginResp(call(new InitLoginReq("123456"))).serverRam;
        jid = new LoginResp(call(new LoginReq(serverRam, pwd, "2.1.2", "android", "phone", mobile,
                "device2", false))).senderId;
    }

    /**
     * Sends a text message of a type to a user's inbox of a service (null: chat), with the extra
     * bytes that the app's sender of that service adds (c_parameter).
     */
    public void sendText(String to, String serviceId, int type, String text, byte[] extra) throws Exception {
        call(new DeliverMsgReq(text.getBytes("UTF-8"), extra, type, jid, to, serviceId));
    }

    public void close() throws Exception {
        socket.close();
    }

    private qd_mailer call(MsgReq req) throws Exception {
        socket.getOutputStream().write(req.encode());
        DataInputStream in = new DataInputStream(socket.getInputStream());
        while (true) {
            byte[] payload = new byte[in.readInt() - 4];
            in.readFully(payload);
            qd_mailer m = Protocol.compostToMsg(payload);
            if (m.mailer_serial.equals(req.getSeriId())) {
                return m;
            }
        }
    }
}
