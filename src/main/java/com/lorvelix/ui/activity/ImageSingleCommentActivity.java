/*
 * Adds a comment to an image and sends it either as a new image message or as a comment on an
 * existing message. onCreate reads the mode from intent extras. sendComment builds an ImageComment
 * from the base view's text and position, then either sends a one-to-one image at once (ugc_mode
 * 3) or hands off to submitComment, which runs CommentSendTask. The task chooses between
 * one-to-one (mail_type 0) and group (mail_type 1) messages, and by is_thumb between resending the
 * image with the comment and attaching the comment to message rid.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.ImageComment;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.MessageManager;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.ui.tools.TagCommentHelper;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;

import org.json.JSONArray;

/**
 * 图片评论
 */
public class ImageSingleCommentActivity extends ImageBaseCommentActivity {

    private String path;
    private int ugcMode = 0;

    private String jid = "";

    private String text = "";

    private JSONArray commentJson = null;

    private boolean isSending = false;

    private ImageComment comment;

    private int type = 1;

    private String extraText = "";

    private long rid = 0;
    private int mailType;

    private int from;

    private boolean isThumb = false;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comment = new ImageComment();
        if (getIntent() != null) {
            // The defaults are type 1, rid 0 and mail_type -1; the last two make submitComment
            // return without sending.
            type = getIntent().getIntExtra("type", 1);
            rid = getIntent().getLongExtra("rid", 0);
            mailType = getIntent().getIntExtra("mail_type", -1);
            from = getIntent().getIntExtra("from", 0);
            isThumb = getIntent().getBooleanExtra("is_thumb", false);
        }

        // ugc_mode and jid are read only for type 1; otherwise ugcMode stays 0 and the comment
        // goes through submitComment.
        if (type == 1) {
            ugcMode = getIntent().getIntExtra("ugc_mode", 0);
            jid = getIntent().getStringExtra("jid");
        }

        path = getIntent().getStringExtra("path");
        loadImage(path);


    }

    @Override
    public void sendComment() {
        if (comment == null) {
            comment = new ImageComment();
        }
        text = getCommentText();
        PointF p = getCommentPosition();
        int[] size = getImageSize();
        // The pixel position is passed to TagCommentHelper together with the image view's width
        // and height, so the result depends on the view having been laid out.
        comment.x = TagCommentHelper.toRatioLogged((int) p.x, size[0]);
        comment.y = TagCommentHelper.toRatio((int) p.y, size[1]);
        comment.text = text;

        commentJson = new JSONArray();
        commentJson.put(comment.toJson());
        // With empty text, commentJson is null, so images sent below carry no comment array.
        if (TextUtils.isEmpty(text)) {
            commentJson = null;
        }

        if (ugcMode != 0) {
            // Only mode 3 sends; any other non-zero mode does nothing. The recipient array holds
            // the peer jid followed by the current user's jid.
            if (ugcMode == 3) {
                String[] jidArray = new String[]{jid, CurrentUser.getUser().jid};
                //单发消息
                String dirName = FileUtils.getUserDir(CurrentUser.getUser().jid);
                QdOneMsg qdMessage = MessageManager.getInstance().createLocalImageMsg(dirName, path, jidArray, commentJson, jid, false, false);
                MessageManager.getInstance().sendImgMsg(qdMessage, jidArray, null);
                onImageSent();
            }
        } else {
            submitComment();
        }
    }

    final void onImageSent() {
        // When from is 1, the screen only notifies and closes. Any other value opens the
        // one-to-one chat for this jid, titled with the alias or, if that is empty, the nickname,
        // and then notifies and closes.
        if (from == 1) {
            NotifierRegistry.getInstance().notifier4120.sendNotify();
            finish();
        } else {
            Intent intent = new Intent(this, SingleMsgActivity.class);
            intent.putExtra("jid", jid);
            UserInfo userInfo = UserInfo.queryUserInfoByJid(jid);
            if (userInfo != null) {
                intent.putExtra("nick", TextUtils.isEmpty(userInfo.alias) ? userInfo.nickname : userInfo.alias);
            }
            startActivity(intent);
            NotifierRegistry.getInstance().notifier4114.sendNotify();
            finish();
        }
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        //判断是否有评论内容
        String text = this.text;

        // Missing rid or mail_type extras end the submission silently.
        if (rid == 0 || mailType == -1) {
            return;
        }
        LogUtil.verbose("ImageCommentActivity", "comment>>x:" + comment.x + ", y:" + comment.y + ", desc:" + text);
        comment.text = text;

        if (TextUtils.isEmpty(text)) {
            // An empty comment is passed on as null to the send calls; sendComment recreates the
            // object on its next call.
            comment = null;
        }

        new CommentSendTask().execute();
    }

    class CommentSendTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPostExecute(Integer integer) {
            handleResult(integer);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Runs off the main thread. With is_thumb, the original message is looked up by rid
            // only to find its recipient or group, and the image at path is sent as a new message
            // with commentJson; otherwise the comment is attached to message rid with a callback.
            // A mail_type other than 0 or 1 sends nothing.
            if (mailType == 0) {
                if (isThumb) {
                    LogUtil.verbose("ImageCommentActivity", "mJid :" + jid);
                    QdOneMsg message = QdOneMsg.queryByRid(rid);
                    final String to = message.jid;
                    UserInfo info = UserInfoCache.getInstance().getUserInfo(to, true);
                    // The recipient's user info decides the flag passed to createImageMsg as
                    // isSecretMsg.
                    boolean isSecretMsg = MessageHelper.isUserAutoDestroy(info);
                    QdOneMsg qdMessage = MessageManager.getInstance().createImageMsg(path, commentJson, to, isSecretMsg);
                    MessageManager.getInstance().sendImageMsg(qdMessage, "", new SendCallback(ImageSingleCommentActivity.this));
                } else {
                    MessageManager.getInstance().sendComment(rid, comment, new CommentCallback(ImageSingleCommentActivity.this));
                }
            } else if (mailType == 1) {
                if (isThumb) {
                    QdGroupMsg message = QdGroupMsg.queryByRid(rid);
                    GroupInfo group = GroupInfoCache.getInstance().getGroup(message.gid, true);
                    QdGroupMsg qdMessage = GroupMessageEngine.getInstance().sendImageMsg(path, group.gid, group.stat, commentJson);

                    GroupMessageEngine.getInstance().sendMsgContent(qdMessage, "", null);
                } else {
                    GroupMessageEngine.getInstance().addCommentToMsg(rid, comment, new GroupCommentCallback(ImageSingleCommentActivity.this));
                }
            }
            // The result is always null; handleResult passes it on to AsyncTask's own
            // onPostExecute.
            return null;
        }

        protected void handleResult(Integer integer) {
            super.onPostExecute(integer);
        }
    }

}
