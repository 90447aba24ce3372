package com.lorvelix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.db.model.BlackUserInfo;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.UserRequester;
import com.lorvelix.protocol.model.AddBuddyReq;
import com.lorvelix.protocol.model.DeliverMsgReq;
import com.lorvelix.protocol.model.GetMessagesReq;
import com.lorvelix.protocol.model.GetMessagesResp;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.ui.activity.TransitMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import qd.protocol.messages.qd_message;

/** One-to-one chat (C jobs), the app logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    private SingleMsgActivity openChat(String jid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleMsgActivity.class);
        intent.putExtra("jid", jid);
        return AppRunner.start(SingleMsgActivity.class, intent);
    }

    @Test
    public void typedTextIsStoredShownAndDelivered() throws Exception {
        ChatSupport s = new ChatSupport();
        s.loginApp();
        ChatSupport.Peer b = s.peer();
        SingleMsgActivity chat = openChat(b.jid);

        ((EditText) chat.findViewById(R.id.input_edit)).setText("hello B");
        chat.findViewById(R.id.image_btn).performClick();
        AppRunner.settle(1500);

        List<QdOneMsg> stored = QdOneMsg.queryMsgList(b.jid, 0, 20);
        assertEquals(1, stored.size());
        assertTrue(ChatSupport.shows((ListView) chat.findViewById(R.id.msg_list), "hello B"));
        List<qd_message> inbox = new GetMessagesResp(b.call(new GetMessagesReq(0, 20))).qdmsgs;
        assertEquals("hello B", inbox.get(inbox.size() - 1).message_body.a());
    }

    @Test
    public void receivedMessageIsFetchedAndShownInTheOpenChat() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        SingleMsgActivity chat = openChat(b.jid);

        b.call(new DeliverMsgReq("hi A".getBytes("UTF-8"), "{\"uuid\":\"peer-1\"}", 1, b.jid, a, null));
        AppRunner.settle(2000);

        assertEquals("hi A", QdOneMsg.queryLast(b.jid).content);
        assertTrue(ChatSupport.shows((ListView) chat.findViewById(R.id.msg_list), "hi A"));
    }

    @Test
    public void historyShowsWhatArrivedWhileTheChatWasClosed() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        b.call(new DeliverMsgReq("earlier".getBytes("UTF-8"), "{\"uuid\":\"peer-2\"}", 1, b.jid, a, null));
        AppRunner.settle(1500);

        SingleMsgActivity chat = openChat(b.jid);

        assertTrue(ChatSupport.shows((ListView) chat.findViewById(R.id.msg_list), "earlier"));
    }

    @Test
    public void panelMuteReachesTheServerAndComesBackWithTheBuddyList() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        s.befriend(b, a);
        SingleMsgActivity chat = openChat(b.jid);

        ChatSupport.tapPanelItem(chat, 4);
        AppRunner.settle(1000);
        UserRequester.getInstance().loadBuddyList();
        AppRunner.settle(1500);

        assertEquals(1, UserInfo.queryUserInfoByJid(b.jid).mute);
    }

    @Test
    public void panelClearHistoryEmptiesTheChat() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        s.befriend(b, a);
        b.call(new DeliverMsgReq("to clear".getBytes("UTF-8"), "{\"uuid\":\"peer-3\"}", 1, b.jid, a, null));
        AppRunner.settle(1500);
        SingleMsgActivity chat = openChat(b.jid);

        ChatSupport.tapPanelItem(chat, 7);
        ChatSupport.confirmDialog();

        chat.finish();

        assertEquals(0, QdOneMsg.queryMsgList(b.jid, 0, 20).size());
        assertFalse(ChatSupport.shows((ListView) openChat(b.jid).findViewById(R.id.msg_list), "to clear"));
    }

    @Test
    public void addBuddyFromAStrangerChatSendsTheRequest() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        SingleMsgActivity chat = openChat(b.jid);

        chat.findViewById(R.id.add_buddy_btn).performClick();
        AppRunner.settle(1500);

        List<qd_message> inbox = new GetMessagesResp(b.call(new GetMessagesReq(0, 20))).qdmsgs;
        assertEquals(6, (int) inbox.get(0).message_type);
        assertEquals(a, inbox.get(0).sender_jid);
    }

    @Test
    public void buddyRequestIsApprovedFromItsBubble() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        b.call(new AddBuddyReq(a, "", 0, "hello"));
        AppRunner.settle(1500);
        SingleMsgActivity chat = openChat(b.jid);

        ChatSupport.clickInRow((ListView) chat.findViewById(R.id.msg_list), null, R.id.approve_buddy);
        AppRunner.settle(1000);

        List<qd_message> inbox = new GetMessagesResp(b.call(new GetMessagesReq(0, 20))).qdmsgs;
        assertEquals(7, (int) inbox.get(inbox.size() - 1).message_type);
        assertEquals(a, inbox.get(inbox.size() - 1).sender_jid);
    }

    @Test
    public void longPressDeleteRemovesTheMessage() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        b.call(new DeliverMsgReq("delete me".getBytes("UTF-8"), "{\"uuid\":\"peer-4\"}", 1, b.jid, a, null));
        AppRunner.settle(1500);
        SingleMsgActivity chat = openChat(b.jid);
        ListView list = (ListView) chat.findViewById(R.id.msg_list);

        ChatSupport.longPressBubble(list, "delete me");
        ChatSupport.pickMenuItem(1);

        assertEquals(0, QdOneMsg.queryMsgList(b.jid, 0, 20).size());
        assertFalse(ChatSupport.shows(list, "delete me"));
    }

    @Test
    public void longPressForwardOpensThePickerWithTheText() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        b.call(new DeliverMsgReq("pass it on".getBytes("UTF-8"), "{\"uuid\":\"peer-5\"}", 1, b.jid, a, null));
        AppRunner.settle(1500);
        SingleMsgActivity chat = openChat(b.jid);

        ChatSupport.longPressBubble((ListView) chat.findViewById(R.id.msg_list), "pass it on");
        ChatSupport.pickMenuItem(2);

        Activity picker = AppRunner.next(chat, 3000);
        assertEquals(TransitMsgActivity.class, picker.getClass());
        assertEquals("pass it on", ((TransitMsgContent) picker.getIntent().getSerializableExtra("trans_msg_content")).content);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void strangerIsIgnoredFirstThenBlocked() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        b.call(new DeliverMsgReq("hey".getBytes("UTF-8"), "{\"uuid\":\"peer-6\"}", 1, b.jid, a, null));
        AppRunner.settle(1500);

        SingleMsgActivity chat = openChat(b.jid);
        chat.findViewById(R.id.btn_ignore).performClick();
        AppRunner.settle(500);
        assertTrue(chat.isFinishing());
        assertEquals(0, QdOneMsg.queryMsgList(b.jid, 0, 20).size());

        chat = openChat(b.jid);
        chat.findViewById(R.id.btn_ignore).performClick();
        ChatSupport.pickMenuItem(0);
        UserRequester.getInstance().getDislikes(s.callback());

        boolean blocked = false;
        for (BlackUserInfo user : (List<BlackUserInfo>) s.next()) {
            blocked |= b.jid.equals(user.jid);
        }
        assertTrue(blocked);
    }

    @Test
    public void failedMessageIsResentFromItsBubble() throws Exception {
        ChatSupport s = new ChatSupport();
        s.loginApp();
        ChatSupport.Peer b = s.peer();
        SingleMsgActivity chat = openChat(b.jid);
        ((EditText) chat.findViewById(R.id.input_edit)).setText("try again");
        chat.findViewById(R.id.image_btn).performClick();
        AppRunner.settle(1500);
        chat.finish();
        // as a login marks what was still sending when the connection dropped
        QdOneMsg sent = QdOneMsg.queryLast(b.jid);
        QdOneMsg.updateMsgStatus(sent.rowid, 2, System.currentTimeMillis() / 1000);

        ChatSupport.clickInRow((ListView) openChat(b.jid).findViewById(R.id.msg_list), "try again", R.id.message_state_failed);
        ChatSupport.confirmDialog();

        List<qd_message> inbox = new GetMessagesResp(b.call(new GetMessagesReq(0, 20))).qdmsgs;
        assertEquals(2, inbox.size());
        assertEquals("try again", inbox.get(1).message_body.a());
    }
}
