package com.lorvelix.components.vip;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.common.ComponentSupport;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.group.SnapshotSender;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.db.model.UGCSender;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.model.AddBuddyReq;
import com.lorvelix.protocol.model.GetMessagesReq;
import com.lorvelix.protocol.model.GetMessagesResp;
import com.lorvelix.protocol.model.InitLoginReq;
import com.lorvelix.protocol.model.InitLoginResp;
import com.lorvelix.protocol.model.LoginReq;
import com.lorvelix.protocol.model.MsgReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_message;

/** A VIP's snap to all fans (J38), the app logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A fan: another user's socket session, speaking through the app's request classes. */
    static class Fan {
        final Socket socket;
        final DataInputStream in;

        Fan(StorySupport s, String jid) throws Exception {
            socket = new Socket("127.0.0.1", s.server.socketPort());
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
            String serverRam = new InitLoginResp(call(new InitLoginReq("123456"))).serverRam;
            call(new LoginReq(serverRam, "pwd", "2.1.2", "android", "jid", jid, "dev2", false));
        }

        qd_mailer call(MsgReq req) throws Exception {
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
    }

    @Test
    public void vipSnapReachesTheFans() throws Exception {
        StorySupport s = new StorySupport();
        String me = ComponentSupport.loginNewUser(s);
        CurrentUser.getUserInfo().vip_jid = "8888";
        String fanJid = s.register(StorySupport.newMobile());
        Fan fan = new Fan(s, fanJid);
        fan.call(new AddBuddyReq(me, "fan", 0, "a fan"));
        UserRequester.getInstance().approveBuddy(fanJid, "fan", new ResultCallback() {
            public void onResp(Object o) {
            }

            public void onError(Object o) {
            }

            public void onCancel() {
            }
        });
        run(1000);

        Bitmap bitmap = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = File.createTempFile("pic", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // what the editor's sender picker hands on with its VIP row ticked (SendersExportListener):
        // the picture it exported and its thumbnail
        SnapshotSender.getInstance().sendWithRecipients(new ArrayList<UGCSender>(), false, new ArrayList<String>(), true,
                5, file.getPath(), file.getPath(), (byte) 0, null);
        run(3000);

        List<qd_message> inbox = new GetMessagesResp(fan.call(new GetMessagesReq(0, 20))).qdmsgs;
        qd_message snap = inbox.get(inbox.size() - 1);
        assertEquals(me, snap.sender_jid);
        // a timed picture snap
        assertEquals(21, (int) snap.message_type);
    }
}
