package com.lorvelix.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lorvelix.db.model.ChatSettingData;
import com.lorvelix.db.model.ConfigData;
import com.lorvelix.db.model.NotifyNum;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.StoryMsg;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.utils.avatar.AssetAvatarUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 用于处理消息发送通知条对应内容
 */

public class NotificationHelper {
    private static NotificationHelper instance;
    public static String currentChatKey = null;
    private int requestCode = 1;
    private Context context;

    public static NotificationHelper getInstance(){
        synchronized (NotificationHelper.class) {
            if (instance == null) {
                instance = new NotificationHelper();
            }
            return instance;
        }
    }

    private NotificationHelper(){

    }

    public void setContext(Context context){
        this.context = context;
    }

    /**
     *
     * @param isGroup   是否群聊
     * @param jid       消息对应的对方jid，用于点击进入后能够进入到指定的私聊界面
     * @param fromUid   消息发送方uid
     * @param title     通知条标题
     * @param msgType   消息类型，根据不同类型消息会在通知条内显示不同的内容
     * @param response  消息对应的content字符串
     * @param notifyNum 未读消息数量
     * @param fromAvatar 消息发送方头像
     * @param vd        随手拍消失时间(秒)
     */
    public void showMessageNotification(boolean isGroup, String jid, String fromUid, String title, int msgType, String response, int notifyNum, Integer fromAvatar, int vd) {
        showMessageNotificationWithUri(isGroup, jid, fromUid, title, msgType, response, notifyNum, fromAvatar, null, false,vd);
    }
    public void showMessageNotificationWithUri(boolean isGroup, String jid, String fromUid, String title, int msgType, String response, int notifyNum, Integer fromAvatar, String uri, boolean isSystemMsg,int vd) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(nm == null) return;
        if(!CurrentUser.getUserInfo().isValid() || CurrentUser.getUserInfo().mute == 1) return;
        if (CurrentUser.getUserInfo().mute == 2){
            int hour = DateUtils.getHour(System.currentTimeMillis());
            if (hour < 8 || hour > 22)
                return;
        }

        String key = null;
        int type = 0;
        if (isGroup) {
            key = "group_" + jid;
            type = 1;
        } else {
            key = "p2p_" + jid;
            type = 0;
        }
        ChatSettingData info = ChatSettingData.getChatSettingData(jid, type);
        if (info != null && info.mute == 1)
            return;
        if (key.equals(currentChatKey))
            return;
        NotifyNum num = NotifyNum.querySingle(key);
        if(num == null){
            num = new NotifyNum();
            num._key = key;
            num._num = notifyNum;
        }else{
            num._num = num._num+notifyNum;
        }
        NotifyNum.saveOrUpdate(num);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        if (isGroup) {
            builder.setContentTitle(MessageHelper.getGroupName(Long.parseLong(jid)));
        } else {
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(jid, true);
            if (userInfo != null) {
                title = userInfo.getDispalyNick();
            }
            builder.setContentTitle(title);
        }
        builder.setContentText(buildNotifyText(isGroup, fromUid, num._num, title, msgType, response, fromAvatar, isSystemMsg,vd));
        builder.setSmallIcon(R.drawable.icon);
        builder.setWhen(System.currentTimeMillis());
        if (shouldPlaySound()) {
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.im_msg_push));
        }
        if (shouldVibrate()) {
            //震动参数是个数组，依次表示暂停与持续的时间
            long[] longs = {0, 200, 250, 200};
            builder.setVibrate(longs);
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
        Intent intent;
        if (isGroup) {
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("gid", Long.parseLong(jid));
        } else {
            if (isSystemMsg){
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("type",3);
                intent.putExtra("jid",jid);
                intent.putExtra("nick",title);
            }else {
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("type",0);
                intent.putExtra("jid",jid);
                intent.putExtra("nick",title);
            }
        }
        if (!TextUtils.isEmpty(uri)) {
            intent.setData(Uri.parse(uri));
        }
        requestCode++;
        LogUtil.v("NotificationManager", "mReqCode:" + requestCode);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        int id;
        if (isGroup) {
            id = -Integer.parseInt(jid);
        } else {
            id = Integer.parseInt(jid);
        }
        nm.notify(id, notification);
    }

    public void showJsonNotification(String text) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(nm == null)return;
        if(!CurrentUser.getUserInfo().isValid() || CurrentUser.getUserInfo().mute == 1) return;
        if (CurrentUser.getUserInfo().mute == 2){
            int hour = DateUtils.getHour(System.currentTimeMillis());
            if (hour < 8 || hour > 22)
                return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle("伙星");
        JSONObject json = JsonUtils.toJsonObject(text);
        if (null == json)
            return;
        text = json.optString("text");
        if(TextUtils.isEmpty(text))return;
        builder.setContentText(text);
        builder.setSmallIcon(R.drawable.icon);
        builder.setWhen(System.currentTimeMillis());
        if (shouldPlaySound()) {
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.im_msg_push));
        }
        if (shouldVibrate()) {
            //震动参数是个数组，依次表示暂停与持续的时间
            long[] longs = {0, 200, 250, 200};
            builder.setVibrate(longs);
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
        Intent intent;
        intent = new Intent(context, MainActivity.class);
        intent.putExtra("type", 5);
        requestCode++;
        LogUtil.v("NotificationManager", "mReqCode:" + requestCode);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        nm.notify(0, notification);
    }

    private String buildNotifyText(boolean isGroup, String fromUid, int notifyNum, String chatName, int msgType, String response, Integer fromAvatar, boolean isSystemMsg, int vd) {
        boolean hasContentPermission = CurrentUser.getUserInfo().show_preview == 1;
        StringBuilder ret = new StringBuilder();
        if (notifyNum > 1) {
            if (isSystemMsg){
                if (msgType == MsgType.MSG_COMPONENTS_PHOTO_PRISE){
                    ret.append("获得" + notifyNum + "个新的赞");
                } else {
                    ret.append("有" + notifyNum + "条新通知");
                }
            } else {
                ret.append("发了" + notifyNum + "条新消息");
            }
        } else {
            String fromAlias = chatName;
            if (isGroup && fromAvatar != null) {
                String alias = AssetAvatarUtils.getInstance().getAvatarName(fromAvatar);
                if (!TextUtils.isEmpty(alias))
                    fromAlias = alias;
            }
            if(isSystemMsg){
                ret.append(response);
            }else {
                if (msgType == 1) {
                    if(hasContentPermission) {
                        ret.append(response);
                    }else {
                        ret.append("发了一条新消息");
                    }
                } else if (msgType == 1001) {
                    ret.append(fromAlias).append(":");
                    if(hasContentPermission) {
                        ret.append(response);
                    }else {
                        ret.append("发了一条新消息");
                    }
                } else if (msgType == 2 || msgType == 1002) {
                    ret.append(fromAlias).append("发了一张照片");
                }else if (msgType == 12 || msgType == 1014){
                    ret.append(fromAlias).append("发了一张UGC消息");
                } else if (msgType == 18 || msgType == 1019) {
                    if (msgType == 18)
                        ret.append("给你");
                    else if (msgType == 1019)
                        ret.append(fromAlias);
                    ret.append("发了一个GIF");
                    JSONObject msg = MessageHelper.parseJson(response);
                    if(msg != null && msg.optInt("type")!=4) {
                        ret.append("表情");
                    }
                    if (msg != null) {
                        String desc = msg.optString("desc");
                        if(!TextUtils.isEmpty(desc)){
                            ret.append("(").append(desc).append(")");
                        }
                    }
                } else if (msgType == 13 || msgType == 1015) {
                    ret.append(fromAlias).append("发了一个自定义表情");
                } else if (msgType == 4 || msgType == 1004) {
                    ret.append(fromAlias).append("发了一段视频");
                } else if (msgType == 3 || msgType == 1003) {
                    ret.append(fromAlias).append("发了一段语音");
                }else if(msgType==1006){
                    ret.append(MessageHelper.getGroupMsgTextFromJson(context,msgType,response));
                }else if(msgType==1007){
                    ret.append(MessageHelper.getGroupMsgTextFromJson(context,msgType,response));
                }else if(msgType==1008){
                    ret.append(MessageHelper.getGroupMsgTextFromJson(context,msgType,response));
                }else if(msgType==1013){
                    ret.append(MessageHelper.getGroupMsgTextFromJson(context,msgType,response));
                }else if(msgType==1010){
                    ret.append(MessageHelper.getGroupMsgTextFromJson(context,msgType,response));
                }else if(msgType==1011){
                    ret.append(MessageHelper.getGroupMsgTextFromJson(context,msgType,response));
                }else if(msgType==1009){
                    ret.append(MessageHelper.getGroupMsgTextFromJson(context,msgType,response));
                }else if (msgType == 7) {
                    ret.append("通过了你的好友请求");
                } else if (msgType == 6) {
                    ret.append("请求你加为好友");
                } else if (msgType == 19 || msgType == 1020) {
                    ret.append("你收到一条名片消息");
                } else if(msgType == 21 || msgType == 1023){
                    if(msgType == 21)
                        ret.append("给你");
                    else ret.append(fromAlias);
                    ret.append("发了一个随手拍").append(buildDisappearSuffix(vd));
                } else if(msgType == 22 || msgType == 1024){
                    if(msgType == 22)
                        ret.append("给你");
                    else ret.append(fromAlias);
                    ret.append("发了一个随手拍视频").append(buildDisappearSuffix(vd));
                } else if(msgType == 27 || msgType == 1029){
                    if(msgType == 27)
                        ret.append("给你");
                    else ret.append(fromAlias);
                    ret.append("发了一个随手拍GIF").append(buildDisappearSuffix(vd));
                } else if(msgType == 24 || msgType == 25 || msgType == 28){
                    ret.append(fromAlias).append("在看你的随手拍");
                    if(msgType == 25)
                        ret.append("视频");
                    else if(msgType == 28)
                        ret.append("GIF");
                    ret.append("时截屏了!");
                }else if (msgType == 29 || msgType == 1031){
                    LogUtil.v("WLTest","notify content:" + response);
                    Gson gson = new Gson();
                    StoryMsg storyMsg = gson.fromJson(response, StoryMsg.class);
                    boolean sendMyself = storyMsg.jid.equals(fromUid);
                    ret.append(fromAlias);
                    if (msgType == 29)
                        ret.append("给你");
                    if (!sendMyself)
                        ret.append("转");
                    ret.append("发了一个随手拍");
                    if (storyMsg.type.equals("3"))
                        ret.append("GIF");
                    else if(storyMsg.type.equals("2"))
                        ret.append("视频");
                } else {
                    ret.append("发了一条消息");
                }
            }
        }
        return ret.toString();
    }

    private String buildDisappearSuffix(int vd) {
        String ret = "";
        if(vd<=60&&vd>0){
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            if(vd==60){
                sb.append("1分钟");
            }else{
                sb.append(vd).append("秒");
            }
            sb.append("后消失").append(")");
            ret = sb.toString();
        }
        return ret;
    }

    private boolean shouldPlaySound() {
        return ConfigData.querySound();
    }

    private boolean shouldVibrate() {
        return ConfigData.queryVibration();
    }

    public void clearAllNotifications() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(nm!=null) {
            NotifyNum.clearAll();
            nm.cancelAll();
        }
    }
    public void cancelNotification(String jid, int type){
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(nm!=null) {
            NotifyNum.clear(jid);
            nm.cancel(type);
        }
    }
}
