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
import com.lorvelix.protocol.model.AddBuddyReq;
import com.lorvelix.protocol.model.GetMessagesReq;
import com.lorvelix.protocol.model.GetMessagesResp;
import com.lorvelix.ui.ugc.UgcJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_message;

/** A VIP's snap to all fans (J38), the app logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void vipSnapReachesTheFans() throws Exception {
        StorySupport s = new StorySupport();
        String me = ComponentSupport.loginNewUser(s);
        CurrentUser.getUserInfo().vip_jid = "8888";
        String fanJid = s.register(StorySupport.newMobile());
        s.session(fanJid, new AddBuddyReq(me, "fan", 0, "a fan"));
        UserRequester.getInstance().approveBuddy(fanJid, "fan", new ResultCallback() {
            public void onResp(Object o) {
            }

            public void onError(Object o) {
            }

            public void onCancel() {
            }
        });
        UgcJobsTest.run(1000);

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
        UgcJobsTest.run(3000);

        List<qd_message> inbox = new GetMessagesResp(s.session(fanJid, new GetMessagesReq(0, 20))).qdmsgs;
        qd_message snap = inbox.get(inbox.size() - 1);
        assertEquals(me, snap.sender_jid);
        // a timed picture snap
        assertEquals(21, (int) snap.message_type);
    }
}
