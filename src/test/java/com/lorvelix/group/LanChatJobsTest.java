package com.lorvelix.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.db.model.QdLanMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.start.Views;
import com.lorvelix.chat.ChatSupport;
import android.view.View;
import com.lorvelix.ui.activity.LanChatActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.me.Session;
import com.lorvelix.ui.view.MsgLanView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.io.ByteString;
import qd.protocol.p2pmsg.p2p_address_relation;
import qd.protocol.p2pmsg.p2p_package;
import qd.protocol.p2pmsg.qd_p2p_mailer;
import qd.protocol.p2pmsg.qd_p2p_member_change;
import qd.protocol.p2pmsg.qd_p2p_message;
import qd.protocol.p2pmsg.qd_p2p_user_info;

/** Chat with a phone nearby over Bluetooth, no network. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LanChatJobsTest.Radio.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LanChatJobsTest {

    private static final String PHONE = "00:11:22:33:44:01";
    private static final String PEER = "00:11:22:33:44:02";

    /**
     * The phone's Bluetooth stack: an RFCOMM link the app opens to a device is made as the
     * framework makes it, and its far end is handed to the test, which plays the other phone.
     */
    @Implements(BluetoothDevice.class)
    public static class Radio extends ShadowBluetoothDevice {
        static final BlockingQueue<BluetoothSocket> links = new LinkedBlockingQueue<BluetoothSocket>();

        @RealObject
        BluetoothDevice device;

        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            BluetoothSocket link = reflector(DeviceReflector.class, device).createInsecureRfcommSocketToServiceRecord(uuid);
            links.add(link);
            return link;
        }
    }

    @ForType(BluetoothDevice.class)
    interface DeviceReflector {
        @Direct
        BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException;
    }

    /** The next packet the app wrote on the link (a 4-byte little-endian length first). */
    private static p2p_package read(InputStream in) throws Exception {
        DataInputStream data = new DataInputStream(in);
        for (int i = 0; i < 100 && in.available() < 4; i++) {
            Session.settle(50);
        }
        assertTrue("nothing on the link", in.available() >= 4);
        byte[] head = new byte[4];
        data.readFully(head);
        byte[] body = new byte[ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt()];
        data.readFully(body);
        return p2p_package.ADAPTER.decode(body);
    }

    /** Writes a packet as the other phone's app frames it. */
    private static void write(OutputStream out, int type, byte[] payload) throws IOException {
        byte[] pkg = p2p_package.ADAPTER.encode(new p2p_package.Builder().type(type).from_address(PEER).data(ByteString.of(payload)).build());
        out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(pkg.length).array());
        out.write(pkg);
        out.flush();
    }

    /**
     * On a phone without Bluetooth (runs after the test below, whose chat still runs): the
     * "no net" entry opens the chat, and the buddy tab then asks for Bluetooth.
     */
    @Test
    public void withoutBluetoothTheChatStillOpens() throws Exception {
        Session.user("008613900000903");
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        Views.tap(((View) main.findViewById(R.id.tab_me).getParent()).findViewById(R.id.tab_buddy));
        Session.settle(300);
        Views.tap(main.findViewById(R.id.buddy_no_net_layout));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        LanChatActivity lan = (LanChatActivity) AppRunner.next(main, 2000);
        assertTrue(((TextView) Views.onScreen(lan.findViewById(R.id.actionbar_title))).getText().toString().startsWith("无网聊天"));

        main = AppRunner.start(MainActivity.class, new Intent());
        Views.tap(((View) main.findViewById(R.id.tab_me).getParent()).findViewById(R.id.tab_buddy));
        Session.settle(300);
        assertEquals("请开启蓝牙", ((TextView) Views.onScreen(main.findViewById(R.id.buddy_no_net_switch))).getText().toString());
    }

    /**
     * From the buddy tab's "no net" entry, Bluetooth is turned on and a phone nearby is found
     * and linked; a text typed here goes out on the link, and the other phone's text shows in the
     * list and is stored.
     */
    @Test
    public void textsGoBothWaysWithAPhoneNearby() throws Exception {
        String theirJid = Session.register("008613900000901", "pwd");
        String myJid = Session.user("008613900000902");
        // as signed up, with a nick
        UserInfo me = CurrentUser.getUserInfo();
        me.nickname = "Lin";
        Session.Result named = new Session.Result();
        UserRequester.getInstance().updateUserInfo(me, named);
        named.await();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setAddress(PHONE);

        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        Views.tap(((View) main.findViewById(R.id.tab_me).getParent()).findViewById(R.id.tab_buddy));
        Session.settle(300);
        Views.tap(main.findViewById(R.id.buddy_no_net_layout));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        LanChatActivity lan = (LanChatActivity) AppRunner.next(main, 2000);
        // the app asked for Bluetooth; the system reports it on
        assertTrue(adapter.isEnabled());
        lan.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        Session.settle(800);

        // discovery finds the other phone (paired, running the app) and the app links to it
        BluetoothDevice peer = adapter.getRemoteDevice(PEER);
        shadowOf(peer).setName("qd1.8" + PEER);
        shadowOf(peer).setBondState(BluetoothDevice.BOND_BONDED);
        lan.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
        Session.settle(200);
        BluetoothSocket link = Radio.links.poll(5, TimeUnit.SECONDS);
        assertNotNull(link);
        InputStream fromApp = shadowOf(link).getOutputStreamSink();
        OutputStream toApp = shadowOf(link).getInputStreamFeeder();

        // the two phones tell each other whom they are linked to, then the other phone's user
        assertEquals(1, (int) read(fromApp).type);
        write(toApp, 1, p2p_address_relation.ADAPTER.encode(new p2p_address_relation.Builder().build()));
        qd_p2p_mailer card = qd_p2p_mailer.ADAPTER.decode(read(fromApp).data.toByteArray());
        assertEquals(myJid, card.member_change.users.get(0).jid);
        List<qd_p2p_user_info> them = Collections.singletonList(new qd_p2p_user_info.Builder().jid(theirJid).nickname("Neighbour").gender("f").build());
        write(toApp, 0, qd_p2p_mailer.ADAPTER.encode(new qd_p2p_mailer.Builder().sender_id(theirJid).type(2)
                .member_change(new qd_p2p_member_change.Builder().type(0).users(them).build()).build()));
        TextView title = (TextView) lan.findViewById(R.id.actionbar_title);
        for (int i = 0; i < 60 && !title.getText().toString().endsWith("(2)"); i++) {
            Session.settle(100);
        }
        assertEquals("无网聊天(2)", title.getText().toString());

        // a text typed here arrives on the link
        MsgLanView input = (MsgLanView) ((ViewGroup) lan.findViewById(R.id.other_frame)).getChildAt(0);
        ((EditText) Views.onScreen(input.getChildAt(0))).setText("hello nearby");
        Views.tap(input.getChildAt(1));
        qd_p2p_message sent = qd_p2p_mailer.ADAPTER.decode(read(fromApp).data.toByteArray()).message;
        assertEquals("hello nearby", sent.message_body.utf8());
        assertEquals(myJid, sent.sender_jid);

        // the other phone's text shows in the list and is stored
        write(toApp, 0, qd_p2p_mailer.ADAPTER.encode(new qd_p2p_mailer.Builder().sender_id(theirJid).type(1)
                .message(new qd_p2p_message.Builder().message_type(1001).message_body(ByteString.encodeUtf8("hi from next door"))
                        .message_time((int) (System.currentTimeMillis() / 1000)).sender_jid(theirJid)
                        .sender_nickname("Neighbour").message_id(1L).build()).build()));
        ListView list = lan.getMessageList();
        QdLanMsg shown = null;
        for (int i = 0; i < 60 && shown == null; i++) {
            Session.settle(100);
            for (int j = 0; j < list.getAdapter().getCount(); j++) {
                Object row = list.getAdapter().getItem(j);
                if (row instanceof QdLanMsg && "hi from next door".equals(((QdLanMsg) row).content)) {
                    shown = (QdLanMsg) row;
                }
            }
        }
        assertNotNull(shown);
        // the row shows the text under the sender's name
        View row = ChatSupport.row(list, "hi from next door", 0);
        Views.onScreen(Views.withText(row, "hi from next door"));
        Views.onScreen(row.findViewById(R.id.name));
        QdLanMsg stored = QdLanMsg.queryMsgList(0, 20).get(0);
        assertEquals("hi from next door", stored.content);
        assertEquals(theirJid, stored.jid);
        assertEquals(1, stored.direct);
    }
}
