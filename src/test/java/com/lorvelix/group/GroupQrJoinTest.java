package com.lorvelix.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorvelix.AppRunner;
import com.lorvelix.chat.ChatSupport;
import com.lorvelix.protocol.model.DeliverMsgReq;
import com.lorvelix.protocol.model.GroupCreateReq;
import com.lorvelix.protocol.model.GroupCreateResp;
import com.lorvelix.protocol.model.GroupGetReq;
import com.lorvelix.protocol.model.GroupGetResp;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.start.Views;
import com.lorvelix.ui.activity.GroupMsgActivity;
import com.lorvelix.ui.activity.ImagePagerActivity;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.ui.view.phoneview.PhotoView;
import com.lorvelix.utils.Base64Encoder;
import com.lorvelix.utils.Md5Utils;
import com.lorvelix.utils.QrCodeUtils;
import com.lorvelix.utils.Rc4Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.Arrays;

/** A group's QR code, sent as a photo, is scanned in the full-screen viewer (real pixels). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupQrJoinTest {

    /** The QR card a member's app makes for its group (QrCodeUtils.buildQrContent), as a JPEG. */
    private static byte[] groupQr(String member, String pwd, long gid) throws Exception {
        String time = "" + System.currentTimeMillis() / 1000;
        String token = URLEncoder.encode(Base64Encoder.encode(Rc4Cipher.encrypt(("QRCode_" + gid).getBytes("UTF-8"),
                Md5Utils.md5(member + ":" + time + ":" + pwd))), "UTF-8");
        BitMatrix matrix = new QRCodeWriter().encode(QrCodeUtils.groupQrDir + member + "/" + time + "/" + token,
                BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    @Test
    public void groupQrInAPhotoJoinsTheGroup() throws Exception {
        // the device plays the scan sound
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(300, 0);
            }
        });
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        ChatSupport.Peer c = s.peer();
        long gid = new GroupCreateResp(b.call(new GroupCreateReq("", Arrays.asList(c.jid), null))).gid;
        byte[] photo = ChatSupport.mediaBody("{\"url\":\"qr-1.jpg\"}", groupQr(b.jid, "pwd", gid));
        b.call(new DeliverMsgReq(photo, "{\"uuid\":\"peer-qr\",\"thumbmessage\":1}", 2, b.jid, a, null));
        ChatSupport.waitForMessageFrom(b.jid);
        Intent chatIntent = new Intent(RuntimeEnvironment.getApplication(), SingleMsgActivity.class);
        chatIntent.putExtra("jid", b.jid);
        SingleMsgActivity chat = AppRunner.start(SingleMsgActivity.class, chatIntent);

        ChatSupport.clickInRow((ListView) chat.findViewById(R.id.msg_list), null, R.id.message_layout);
        final Activity pager = AppRunner.next(chat, 3000);
        assertEquals(ImagePagerActivity.class, pager.getClass());
        ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() {
                PhotoView photo = (PhotoView) ChatSupport.find(pager.findViewById(R.id.pager), PhotoView.class);
                return photo != null && photo.getDrawable() != null;
            }
        }, 5000);
        Views.onScreen(ChatSupport.find(pager.findViewById(R.id.pager), PhotoView.class)).performLongClick();
        ChatSupport.pickMenuItem(2);

        Activity group = AppRunner.next(pager, 5000);
        assertEquals(GroupMsgActivity.class, group.getClass());
        assertEquals(gid, ((GroupMsgActivity) group).getGroupId());
        assertTrue(new GroupGetResp(c.call(new GroupGetReq(gid))).group.member.contains(a));
    }
}
