/*
 * Lets the user place one text comment on an image and forward that image to a list of recipients.
 * onCreate reads the message and recipient list from the intent, restores any saved comment from
 * its JSON array and loads the image. sendComment turns the on-screen comment into a position
 * relative to the image size. Then, for message type 2, sendToBuddies sends one message per
 * recipient and openChatAfterSend decides where to go next. The handler registered on notifier4120
 * in onCreate is removed in onDestroy, so the two calls must stay paired.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.UGCSender;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.ImageComment;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.MessageManager;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.ui.tools.TagCommentHelper;
import com.lorvelix.utils.FileUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageTransitCommentActivity extends ImageBaseCommentActivity {

    /**
     * Message being forwarded; its isThumb flag, comment JSON, resPath and msgtype drive
     * everything below.
     */
    private TransitMsgContent msgContent;
    private String resPath;
    private ImageComment imageComment;
    /**
     * Holds at most one comment object after sendComment; null means the image is sent without a
     * comment.
     */
    private JSONArray comments;
    /**
     * Recipients; an entry with utype 1 goes through the group engine with its uid parsed as a
     * long group id, and any other goes through MessageManager as a single user.
     */
    private List<UGCSender> buddyList = new ArrayList<>();
    /**
     * Set from the not_to_main extra; when true, openChatAfterSend skips notifier4114 for a single
     * recipient.
     */
    private boolean notToMain = false;
    private boolean thumb = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageComment = new ImageComment();
        Gson gson = new Gson();
        if (getIntent() != null) {
            msgContent = (TransitMsgContent) getIntent().getSerializableExtra("msg");
            thumb = msgContent.isThumb;
            buddyList = (List<UGCSender>) getIntent().getSerializableExtra("buddylist");
            try {
                // A missing or empty comment string leaves comments null; malformed JSON is only
                // logged, with the same result.
                if (!TextUtils.isEmpty(msgContent.comment)) {
                    comments = new JSONArray(msgContent.comment);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if (comments != null) {
            // Only the first element is read, matching the single-element array that sendComment
            // writes.
            JSONObject obj = comments.optJSONObject(0);
            imageComment = new ImageComment(obj);
            restoreComment(imageComment.x, imageComment.y, imageComment.text);
        }
        resPath = msgContent.resPath;
        loadImage(resPath);
        NotifierRegistry.getInstance().notifier4120.registerObserver(mHandler);
        if (getIntent().getExtras() != null) {
            notToMain = getIntent().getExtras().getBoolean("not_to_main", false);
        }
    }

    @Override
    public void sendComment() {
        String text = getCommentText();
        // Empty text sets comments to null, so a comment restored from the original message is not
        // sent again.
        if (!TextUtils.isEmpty(text)) {
            imageComment.text = text;
            PointF pointF = getCommentPosition();
            int[] size = getImageSize();
            // The pixel position is converted against the image width and height by
            // TagCommentHelper rather than kept in screen pixels.
            imageComment.x = TagCommentHelper.toRatioLogged((int) pointF.x, size[0]);
            imageComment.y = TagCommentHelper.toRatio((int) pointF.y, size[1]);
            comments = new JSONArray();
            comments.put(imageComment.toJson());
        } else {
            comments = null;
        }

        // Only msgtype 2 sends anything; for any other type the method neither sends nor leaves
        // the activity.
        switch (msgContent.msgtype) {
            case 2:
                sendToBuddies();
                openChatAfterSend();
                break;
            default:
                break;
        }

    }

    protected void sendToBuddies() {
        // One message per recipient; the same comments array is passed unchanged to each.
        for (UGCSender buddy : buddyList) {
            boolean isDestroy = MessageHelper.isUserAutoDestroy(UserInfo.queryUserInfoByJid(buddy.uid));

            if (buddy.utype == 1) {
                long gid = Long.parseLong(buddy.uid);
                GroupInfo groupInfo = GroupInfoCache.getInstance().getGroup(gid, true);
                // With thumb set, the image at resPath is sent as an image message; otherwise a
                // photo message is built against the current user's directory and handed to
                // resendCachedFile.
                if (thumb) {
                    QdGroupMsg msg = GroupMessageEngine.getInstance().sendImageMsg(resPath, gid, groupInfo.stat, comments);
                    GroupMessageEngine.getInstance().sendMsgContent(msg, "", null);
                } else {
                    String path = FileUtils.getUserDir(CurrentUser.getUser().jid);
                    String[] jids = new String[]{String.valueOf(gid)};
                    QdGroupMsg msg = GroupMessageEngine.getInstance().sendPhotoMsg(path, resPath, jids, gid, groupInfo.stat, false, comments);
                    GroupMessageEngine.getInstance().resendCachedFile(msg);
                }
            } else {
                if (thumb) {
                    QdOneMsg msg = MessageManager.getInstance().createImageMsg(resPath, comments, buddy.uid, isDestroy);
                    MessageManager.getInstance().sendImageMsg(msg, "", null);
                } else {
                    // For a single user, the local image lists both the recipient and the current
                    // user as jids.
                    String[] jids = new String[]{buddy.uid, CurrentUser.getUser().jid};
                    String path = FileUtils.getUserDir(CurrentUser.getUser().jid);
                    QdOneMsg msg = MessageManager.getInstance().createLocalImageMsg(path, resPath, jids, comments, buddy.uid, isDestroy,false);
                    MessageManager.getInstance().sendImgMsg(msg, jids, null);
                }
            }
        }
    }

    private void openChatAfterSend() {
        // Several recipients trigger notifier4120 and close without opening a chat. Exactly one
        // opens that group or user chat. A null or empty list does nothing and leaves the activity
        // open.
        if (buddyList != null && buddyList.size() > 1) {
            NotifierRegistry.getInstance().notifier4120.sendNotify();
            finish();
        } else if (buddyList != null && buddyList.size() == 1) {
            if (!notToMain) {
                NotifierRegistry.getInstance().notifier4114.sendNotify();
            }
            UGCSender buddy = buddyList.get(0);
            if (buddy.utype == 1) {
                Intent intent = new Intent(this, GroupMsgActivity.class);
                intent.putExtra("gid", Long.parseLong(buddy.uid));
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SingleMsgActivity.class);
                intent.putExtra("jid", buddy.uid);
                intent.putExtra("nick", buddy.uname);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so the handler stops receiving notifications once the activity
        // is destroyed.
        NotifierRegistry.getInstance().notifier4120.unRegisterObserver(mHandler);
        super.onDestroy();
    }
}
