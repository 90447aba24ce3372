/*
 * Handles events from the peer network for LanChatManager. onReceive decodes each payload as a
 * mailer, sends type 1 to onMessage and type 2 to onMemberChange, then marks the connection key
 * online once the sender has a cached profile. onDisconnected drops keys. onConnected sends the
 * current user's profile, with an avatar thumbnail, to the newly connected keys, and that profile
 * is what lets the other side list this user.
 */
package com.lorvelix.group;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.core.NotifierRegistry;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peer.log.Logger;
import com.a.bluetooth.PeerNetwork;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import qd.protocol.p2pmsg.qd_p2p_mailer;
import qd.protocol.p2pmsg.qd_p2p_member_change;
import qd.protocol.p2pmsg.qd_p2p_user_info;

class LanMailListener implements PeerNetwork.DataListener {

    final LanChatManager manager;


    LanMailListener(LanChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(String key, byte[] data) {
        try {
            qd_p2p_mailer mailer = qd_p2p_mailer.ADAPTER.decode(data);
            switch (mailer.type) {
                case 1:
                    manager.onMessage(mailer.message);
                    break;
                case 2:
                    manager.onMemberChange(mailer.member_change);
                    break;
                default:
                    break;
            }
            // Runs after dispatch, so a member change from a new peer fills userInfoByJid first. A
            // jid already mapped to some key is not added again, and notifier4167 fires only when
            // the map changes.
            if (!this.manager.senderByKey.containsValue(mailer.sender_id) && this.manager.userInfoByJid.containsKey(mailer.sender_id)) {
                this.manager.senderByKey.put(key, mailer.sender_id);
                NotifierRegistry.getInstance().notifier4167.sendNotify(null);
            }


        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException(e);
        }
    }

    @Override
    public void onDisconnected(List<String> keys) {
        for (int i = 0; i < keys.size(); i++) {
            // Only keys recorded as online trigger notifier4167; other keys are ignored.
            if (manager.senderByKey.containsKey(keys.get(i))) {
                manager.senderByKey.remove(keys.get(i));
                NotifierRegistry.getInstance().notifier4167.sendNotify(null);
            }
        }
    }

    // 向新连接的设备发送自己的资料（含头像缩略图）
    @Override
    public void onConnected(List<String> keys) {
        byte[] avatar = null;
        // With no local thumbnail yet, the cached download of the profile avatar is recompressed
        // as JPEG at quality 30 into a new cache file. That file's path is saved to the user
        // profile, so later connections reuse it.
        if (TextUtils.isEmpty(CurrentUser.getUserInfo().local_thumbal_avatar)) {
            File avatarFile = ImageLoader.getInstance().getDiskCache().get(MediaManager.buildDownloadUrl(CurrentUser.getUserInfo().avatar, true, "avatar"));
            if (avatarFile != null && avatarFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
                if (bitmap != null) {
                    File targetFile = manager.createAvatarFile();
                    try {
                        FileOutputStream out = new FileOutputStream(targetFile);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
                        } finally {
                            out.close();
                        }
                        CurrentUser.getUserInfo().local_thumbal_avatar = targetFile.getAbsolutePath();
                        UserInfo.saveOrUpdate(CurrentUser.getUserInfo());
                        // Reads back the file just written; any failure leaves avatar null, and
                        // the profile is then sent without one.
                        avatar = manager.readAvatarBytes();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            try {
                avatar = manager.readAvatarBytes();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }


        qd_p2p_user_info.Builder uerInfoBuilder = new qd_p2p_user_info.Builder();
        uerInfoBuilder.jid(CurrentUser.getUserInfo().jid).nickname(CurrentUser.getUserInfo().nickname);
        // Gender falls back to "m" when it is empty.
        if (!TextUtils.isEmpty(CurrentUser.getUserInfo().gender)) {
            uerInfoBuilder.gender(CurrentUser.getUserInfo().gender);
        } else {
            uerInfoBuilder.gender("m");
        }
        if (avatar != null) {
            uerInfoBuilder.avatar(app.io.ByteString.of(avatar));
        }

        List<qd_p2p_user_info> items = new ArrayList<qd_p2p_user_info>();
        items.add(uerInfoBuilder.build());
        qd_p2p_member_change change = new qd_p2p_member_change.Builder().users(items).type(0).build();
        qd_p2p_mailer mailer1 = new qd_p2p_mailer.Builder().sender_id(CurrentUser.getUserInfo().jid).member_change(change).type(2).build();
        // Sent only to the newly connected keys, as mailer type 2 carrying a member change of type
        // 0.
        this.manager.mailer.sendTo(keys, qd_p2p_mailer.ADAPTER.encode(mailer1), null);
    }
}
