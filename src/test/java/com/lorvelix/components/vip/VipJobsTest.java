package com.lorvelix.components.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorvelix.AppRunner;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.common.ComponentSupport;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.model.AddBuddyReq;
import com.lorvelix.protocol.model.GetMessagesReq;
import com.lorvelix.protocol.model.GetMessagesResp;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.UGCCameraActivity;
import com.lorvelix.ui.activity.UGCEditActivity;
import com.lorvelix.ui.start.Views;
import com.lorvelix.ui.ugc.UgcJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import qd.protocol.messages.qd_message;

/** A VIP's snap to all fans from the editor's sender picker, the app logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

        // the editor's send arrow, the sender picker's VIP row, send
        UGCEditActivity editor = UgcJobsTest.edit(new Intent().putExtra("path", UgcJobsTest.picture()));
        UgcJobsTest.send(editor, R.id.vip_contioner);

        List<qd_message> inbox = new GetMessagesResp(s.session(fanJid, new GetMessagesReq(0, 20))).qdmsgs;
        qd_message snap = inbox.get(inbox.size() - 1);
        assertEquals(me, snap.sender_jid);
        // a timed picture snap
        assertEquals(21, (int) snap.message_type);
        // and the send is done: Main's camera button opens the camera, with no failed send to retry
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        UgcJobsTest.run(300);
        Views.tap(main.findViewById(R.id.right_btn));
        assertEquals(UGCCameraActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
