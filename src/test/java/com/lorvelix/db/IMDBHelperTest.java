package com.lorvelix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorvelix.components.drift.db.dao.DriftBottleDAO;
import com.lorvelix.components.drift.db.entity.DriftBottle;
import com.lorvelix.db.model.HistorySearch;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.Snapshot;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.SaveRet;
import com.lorvelix.protocol.model.GetUserResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.io.ByteString;
import qd.protocol.messages.qd_get_user_res;
import qd.protocol.messages.qd_kv;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_response;

/**
 * The user databases opened by IMDBHelper.init, used through the models' and DAOs' own methods.
 */
@RunWith(RobolectricTestRunner.class)
public class IMDBHelperTest {

    private static void signIn(String jid) {
        Context context = RuntimeEnvironment.getApplication();
        IMDBHelper.init(context, jid);
    }

    @Test
    public void oneMsgIsSavedQueriedUpdatedAndDeleted() {
        signIn("amy");
        SaveRet ret = QdOneMsg.save(new QdOneMsg("m1", "bob", 1000L, 1, QdOneMsg.DIRECT_OTHER, 1, "hi"));
        assertTrue(ret.isNew);
        // The same msgid in the same direction is not stored twice.
        SaveRet again = QdOneMsg.save(new QdOneMsg("m1", "bob", 2000L, 1, QdOneMsg.DIRECT_OTHER, 1, "hi"));
        assertFalse(again.isNew);
        assertEquals(ret.rowid, again.rowid);

        List<QdOneMsg> list = QdOneMsg.queryMsgList("bob", 0, 10);
        assertEquals(1, list.size());
        QdOneMsg msg = list.get(0);
        assertEquals(ret.rowid, msg.rowid);
        assertEquals("m1", msg.msgid);
        assertEquals("hi", msg.content);
        assertEquals(1000L, msg._time);

        assertTrue(QdOneMsg.updateMsgStatus(ret.rowid, 4, 0));
        assertEquals(4, QdOneMsg.queryByRid(ret.rowid).stat);

        assertTrue(QdOneMsg.deleteMsgByRid(ret.rowid));
        assertNull(QdOneMsg.queryByRid(ret.rowid));
    }

    private static QdGroupMsg groupMsg(int direct, int stat, String content) {
        QdGroupMsg msg = new QdGroupMsg();
        msg.gid = 7;
        msg.msgid = "g1";
        msg.jid = "bob";
        msg.direct = direct;
        msg.stat = stat;
        msg.msgtype = 1;
        msg.content = content;
        msg._time = 1000L;
        return msg;
    }

    @Test
    public void sentGroupMsgOverwritesOnlyItsInvalidSentRow() {
        signIn("gus");
        long received = QdGroupMsg.save(groupMsg(QdGroupMsg.DIRECT_OTHER, 4, "theirs")).rowid;
        long sent = QdGroupMsg.save(groupMsg(QdGroupMsg.DIRECT_MINE, -1, "")).rowid;

        QdGroupMsg.save(groupMsg(QdGroupMsg.DIRECT_MINE, 4, "mine"));
        assertEquals("mine", QdGroupMsg.queryByRid(sent).content);
        assertEquals(4, QdGroupMsg.queryByRid(sent).stat);
        assertEquals("theirs", QdGroupMsg.queryByRid(received).content);
    }

    @Test
    public void fetchedUserKeepsStoredCareAndPins() {
        signIn("una");
        UserInfo buddy = new UserInfo();
        buddy.jid = "bob";
        buddy.nickname = "B";
        buddy.care = 1;
        buddy.pin_ids = "p1";
        UserInfo.saveOrUpdate(Arrays.asList(buddy));

        qd_get_user_res res = new qd_get_user_res.Builder().qd_result(0).user_attributes(Arrays.asList(
                new qd_kv.Builder().qd_key("jid").qd_value(ByteString.encodeUtf8("bob")).build(),
                new qd_kv.Builder().qd_key("nickname").qd_value(ByteString.encodeUtf8("Bobby")).build())).build();
        UserInfo.saveOrUpdate(new GetUserResp(new qd_mailer.Builder().mailer_type(200000).mailer_serial(1L)
                .response_set(new qd_response.Builder().qd_get_user(res).build()).build()));
        UserInfo stored = UserInfo.queryUserInfoByJid("bob");
        assertEquals("Bobby", stored.nickname);
        assertEquals(1, stored.care);
        assertEquals("p1", stored.pin_ids);
    }

    @Test
    public void snapshotSendingFlagIsStoredAsTextAndReset() {
        signIn("ann");
        Snapshot snapshot = new Snapshot();
        snapshot.local_res_path = "/sdcard/a.jpg";
        snapshot.is_sending = true;
        assertTrue(Snapshot.save(snapshot));
        // Rows still marked as sending are hidden until reSetSendState clears the flag.
        assertTrue(Snapshot.getUnSuccessSnapshot().isEmpty());

        Snapshot.reSetSendState();
        List<Snapshot> list = Snapshot.getUnSuccessSnapshot();
        assertEquals(1, list.size());
        assertFalse(list.get(0).is_sending);
        assertEquals("/sdcard/a.jpg", list.get(0).local_res_path);
    }

    @Test
    public void driftBottleDaoSavesUpdatesAndDeletes() {
        signIn("ada");
        DriftBottle bottle = new DriftBottle();
        bottle.md5 = "abc";
        bottle.city = "X";
        assertTrue(DriftBottleDAO.saveOrUpdate(bottle) > 0);

        bottle.city = "Y";
        bottle.opened = true;
        assertEquals(-1, DriftBottleDAO.saveOrUpdate(bottle));
        DriftBottle stored = DriftBottleDAO.queryByMd5("abc");
        assertEquals("Y", stored.city);
        assertTrue(stored.opened);
        assertEquals(1, DriftBottleDAO.queryAllBottles().size());

        assertTrue(DriftBottleDAO.deleteBottlesByMd5("abc"));
        assertNull(DriftBottleDAO.queryByMd5("abc"));
    }

    private static long search(String jid, long time) {
        HistorySearch search = new HistorySearch();
        search.history_id = jid;
        search.content = jid;
        search._time = time;
        return HistorySearch.saveOrUpdate(search);
    }

    @Test
    public void oldestOfElevenSearchesSearchedAgainMovesToTop() {
        signIn("ida");
        for (int i = 0; i <= 10; i++) {
            search("j" + i, i);
        }
        long rowid = search("j0", 11);
        assertEquals("j0", HistorySearch.queryallBytime().get(0).content);
        assertEquals(rowid, HistorySearch.queryByIdType("j0").rowid);
    }

    @Test
    public void secondUserDoesNotSeeFirstUsersRows() {
        signIn("alice");
        QdOneMsg.save(new QdOneMsg("m1", "carol", 1000L, 1, QdOneMsg.DIRECT_OTHER, 1, "hi"));
        DriftBottle bottle = new DriftBottle();
        bottle.md5 = "abc";
        DriftBottleDAO.save(bottle);

        signIn("bob");
        assertTrue(QdOneMsg.queryMsgList("carol", 0, 10).isEmpty());
        assertNull(DriftBottleDAO.queryByMd5("abc"));

        signIn("alice");
        assertEquals(1, QdOneMsg.queryMsgList("carol", 0, 10).size());
        assertEquals("abc", DriftBottleDAO.queryByMd5("abc").md5);
    }
}
