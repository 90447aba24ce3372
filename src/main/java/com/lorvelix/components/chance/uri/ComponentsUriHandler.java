/*
 * Routes in-app URIs by their path to screens of several features. Paths under /h5 carry actions
 * from web pages: share invitation, loading a new URL, opening a profile, closing the page. A
 * second if/else chain opens feature screens, parses numeric query parameters for forum links,
 * resolves an advertisement URL asynchronously, and records TCAgent events tagged with the current
 * user's gender and age. getIntent returns null for every URI.
 */
package com.lorvelix.components.chance.uri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvelix.components.bbs.controller.activity.BBSDetailActivity;
import com.lorvelix.components.bbs.controller.activity.BBSEntranceActivity;
import com.lorvelix.components.bbs.controller.activity.MainActivity;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.chance.ui.activity.NotifyActivity;
import com.lorvelix.components.chance.ui.activity.SearchFriendsActivity;
import com.lorvelix.components.common.db.data.OperationNotifyMsg;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.drift.ui.v2.activity.DriftActivity;
import com.lorvelix.connection.MsgCounter;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.ui.activity.InviteContactActivity;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.QDWebViewActivity;
import com.lorvelix.utils.Base64Encoder;
import com.lorvelix.utils.DateUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.uri.UriDispatcher;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ComponentsUriHandler implements UriDispatcher.UriHandler {
    private static final String TAG = "ComponentsUriHandler";
    public static final String PATH_H5_PREFIX = "/h5";
    public static final String PATH_H5_INVITE_FRIEND = "/h5/invite_friend";
    public static final String PATH_H5_FORWARD = "/h5/forward";
    public static final String PATH_H5_USERPAGE = "/h5/userpage";
    public static final String PATH_H5_QUIT = "/h5/quit";
    private static final String PATH_BBS_DETAIL = "/bbs/detail";
    private static final String PATH_BBS_CREATE = "/bbs/createbbs";

    @Override
    public void doUri(Uri u, Context context) {
        String path = u.getPath();
        LogUtil.verbose(TAG, "uri.getPath():" + path);
        // The /h5 checks are separate ifs, but none of those paths equal a path in the chain
        // below, so at most one action runs per URI.
        if (path.startsWith(PATH_H5_PREFIX)) {
            if (path.equals(PATH_H5_INVITE_FRIEND)) {
                LogUtil.verbose(TAG, "doUri getQuery:" + u.getQuery());
                String openId = "20000006";

                // The three query values arrive Base64-encoded and become text with the platform
                // default charset; the "content" value is passed on as the share image.
                String desc = new String(Base64Encoder.decode(u.getQueryParameter("desc")));
                String title = new String(Base64Encoder.decode(u.getQueryParameter("title")));
                String share_image = new String(Base64Encoder.decode(u.getQueryParameter("content")));

                InviteContactActivity.launch(context, openId, desc, title, share_image);
            }
            if (path.equals(PATH_H5_FORWARD)) {
                String url = u.getQueryParameter("url");
                if (!TextUtils.isEmpty(url)) {
                    // Forwarding only works when the caller is a QDWebViewActivity; any other
                    // context ignores the URL.
                    if (context instanceof QDWebViewActivity) {
                        ((QDWebViewActivity) context).loadNewUrl(url);
                    }
                }
            }
            if (path.equals(PATH_H5_USERPAGE)) {
                String jid = u.getQueryParameter("jid");
                if (!TextUtils.isEmpty(jid)) {
                    ProfileActivity.start2(context, jid, null);
                }
            }
            if (path.equals(PATH_H5_QUIT)) {
                // Closes the calling page; a non-Activity context does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }
        // Both screens are started, and NotifyActivity, started second, ends up above
        // SearchFriendsActivity.
        if (u.getPath().equals("/chance")) {
            Intent intent = new Intent();
            intent.setClass(context, SearchFriendsActivity.class);
            context.startActivity(intent);
            Intent intent2 = new Intent();
            intent2.setClass(context, NotifyActivity.class);
            context.startActivity(intent2);

            Map<String, String> map = new HashMap<>();
            // Any gender other than "m" is reported as "female".
            map.put("gender", CurrentUser.getUserInfo().gender.equals("m") ? "male" : "female");
            map.put("age", "" + DateUtils.getAge(CurrentUser.getUserInfo().birthday));
            TCAgent.onEvent(context, "radar_run", "radar_msg", map);
        } else if (u.getPath().equals("/bbs_open_org")) {
            Intent intent = new Intent();
            intent.setClass(context, BBSEntranceActivity.class);
            context.startActivity(intent);
        } else if (u.getPath().equals("/bbs")) {
            // The matching mailbox's unread count is first subtracted from the global MsgCounter,
            // unless noremind is 1, and only then set to 0. Zeroing first would lose the amount to
            // subtract.
            MailBox mbox = MailBox.queryByMailIdType("20000002", 3);
            if (mbox != null) {
                if (mbox.noremind != 1) {
                    MsgCounter.getInstance().reduceNum(mbox.unread);
                }
            }
            if (mbox != null) {
                MailBox.updateUnread(mbox.mail_id, mbox.mail_type, 0);
            }

            Intent intent = new Intent();
            intent.setClass(context, BBSEntranceActivity.class);
            intent.putExtra("page", 1);
            context.startActivity(intent);
            Map<String, String> map = new HashMap<>();
            map.put("gender", CurrentUser.getUserInfo().gender.equals("m") ? "male" : "female");
            map.put("age", "" + DateUtils.getAge(CurrentUser.getUserInfo().birthday));
            TCAgent.onEvent(context, "bbs_run", "bbs_msg", map);
        } else if (u.getPath().equals("/bbs_guide_org")) {
            Intent intent = new Intent();
            intent.setClass(context, BBSEntranceActivity.class);
            context.startActivity(intent);
        } else if (u.getPath().equals("/bbs_ad")) {
            OperationNotifyMsg adMsg = null;
            final String shareUrl;
            try {
                // body is URL-decoded as UTF-8 and parsed with Gson; a syntax error leaves adMsg
                // null, so nothing opens.
                String body = URLDecoder.decode(u.getQueryParameter("body"), "utf-8");
                Gson gson = new GsonBuilder().create();
                adMsg = gson.fromJson(body, OperationNotifyMsg.class);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (adMsg != null && adMsg.params != null) {
                // Copied into a final local so the anonymous callback below can read it.
                shareUrl = adMsg.params.shareUrl;
                RequestData rquestData = new RequestData();
                // The real page address is fetched from key and url; only a non-empty result opens
                // a web page, flagged just_close and carrying the share URL.
                rquestData.getRealADUrl(adMsg.params.key,adMsg.params.url,new UICallBack<String>(){
                    @Override
                    public void onUICallBack(String result) {
                        if(!TextUtils.isEmpty(result)){
                            Intent intent = new Intent(context, QDWebViewActivity.class);
                            intent.putExtra("url", result);
                            intent.putExtra("share_url", shareUrl);
                            intent.putExtra("just_close",true);
                            context.startActivity(intent);
                        }
                    }
                });

            }
        } else if (u.getPath().equals("/drift")) {
            // Opens DriftActivity through its start helper with 1, while /drift_main below uses a
            // plain intent; both log the same event.
            DriftActivity.start(context, 1);
            Map<String, String> map = new HashMap<>();
            map.put("gender", CurrentUser.getUserInfo().gender.equals("m") ? "male" : "female");
            map.put("age", "" + DateUtils.getAge(CurrentUser.getUserInfo().birthday));
            TCAgent.onEvent(context, "drift_run", "drift_msg", map);
        } else if (u.getPath().equals("/story")) {
            // Nothing is opened for stories.
        } else if (u.getPath().equals(PATH_BBS_DETAIL)) {
            String orgId = u.getQueryParameter("orgid");
            String bbsId = u.getQueryParameter("bbsid");
            String channelId = u.getQueryParameter("channelid");
            // All three ids must be present and parse as int, otherwise a toast is shown. For
            // orgid=12&bbsid=7&channelid=3 and a local organisation of 12, BBSDetailActivity opens
            // with channel_id 3 and subject_id 7.
            if(!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(bbsId) && !TextUtils.isEmpty(channelId)){
                Intent intent = new Intent();
                int orid;
                int bid;
                int cid;
                try {
                    orid = Integer.parseInt(orgId);
                    bid = Integer.parseInt(bbsId);
                    cid = Integer.parseInt(channelId);
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "参数错误！", Toast.LENGTH_LONG).show();
                    return;
                }
                // The link opens only when the locally stored entry's organisation id equals
                // orgid; a missing entry or organisation gets the same toast as a mismatch.
                if(EntryModel.getInstance().getLocalEntry() != null && EntryModel.getInstance().getLocalEntry().orgInfo != null && EntryModel.getInstance().getLocalEntry().orgInfo.id == orid){
                    intent.setClass(context, BBSDetailActivity.class);
                    intent.putExtra("channel_id", cid);
                    intent.putExtra("subject_id", bid);
                    context.startActivity(intent);
                }else{
                    Toast.makeText(context, "你还不属于该组织！", Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(context, "参数错误！", Toast.LENGTH_LONG).show();
            }
        } else if (u.getPath().equals(PATH_BBS_CREATE)) {
            String orgId = u.getQueryParameter("orgid");
            String channelId = u.getQueryParameter("channelid");
            // Same checks as the detail link, minus the bbs id; on success MainActivity opens on
            // page 4 with the organisation and channel.
            if(!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(channelId)){
                Intent intent = new Intent();
                int orid;
                int cid;
                try {
                    orid = Integer.parseInt(orgId);
                    cid = Integer.parseInt(channelId);
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "参数错误！", Toast.LENGTH_LONG).show();
                    return;
                }
                if(EntryModel.getInstance().getLocalEntry() != null && EntryModel.getInstance().getLocalEntry().orgInfo != null && EntryModel.getInstance().getLocalEntry().orgInfo.id == orid){
                    intent.setClass(context, MainActivity.class);
                    intent.putExtra("org_id", orid);
                    intent.putExtra("channel_id", cid);
                    intent.putExtra("page", 4);
                    context.startActivity(intent);
                }else{
                    Toast.makeText(context, "你还不属于该组织！", Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(context, "参数错误！", Toast.LENGTH_LONG).show();
            }
        } else if (u.getPath().equals("/drift_main")) {
            Intent intent = new Intent();
            intent.setClass(context, DriftActivity.class);
            context.startActivity(intent);
            Map<String, String> map = new HashMap<>();
            map.put("gender", CurrentUser.getUserInfo().gender.equals("m") ? "male" : "female");
            map.put("age", "" + DateUtils.getAge(CurrentUser.getUserInfo().birthday));
            TCAgent.onEvent(context, "drift_run", "drift_msg", map);
        }else if(u.getPath().equals("/photo")){
            Intent intent = new Intent();
            // Fully qualified because the photo feature's NotifyActivity shares its simple name
            // with the imported chance one.
            intent.setClass(context, com.lorvelix.components.photo.controller.activity.NotifyActivity.class);
            context.startActivity(intent);
        }
    }

    public Intent getIntent(Uri u, Context context) {
        return null;
    }
}
