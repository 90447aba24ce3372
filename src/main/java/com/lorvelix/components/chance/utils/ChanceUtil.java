/*
 * Helpers for showing avatars, describing chat messages and converting image size limits from dp
 * to pixels. setAvatar chooses among a downloaded image, a gender default drawable and a fallback
 * based on the current user's gender. The friend and self variants only pass it the right fields.
 */
package com.lorvelix.components.chance.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lorvelix.components.chance.R;
import com.lorvelix.components.chance.data.SEX;
import com.lorvelix.components.chance.db.entity.Friend;
import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.CurrentUser;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChanceUtil {

    public static final int MAX_SIZE = 240;
    public static final int MIN_SIZE = 150;

    /**
     * Only a gender parsed as FEMALE gets the female drawable; anything else gets the male one.
     * isRevert swaps the pair, so (female, true) yields m_avator_default.
     */
    public static int getDefaultDrawId(String sex, boolean isRevert) {
        int id = R.drawable.m_avator_default;
        if (SEX.getSexByString(sex) == SEX.FEMALE) {
            id = isRevert ? R.drawable.m_avator_default : R.drawable.f_avator_default;
        } else {
            id = isRevert ? R.drawable.f_avator_default : R.drawable.m_avator_default;
        }
        return id;
    }

    public static int getMyDefaultDrawId() {
        return getDefaultDrawId(CurrentUser.getUserInfo().gender, false);
    }

    public static void setFriendAvatar(Friend friend, ImageView imageView) {
        setAvatar(friend.avatar, friend.gender, imageView);
    }

    public static void setAvatar(String avatar, String gender, ImageView imageView) {
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.getInstance().displayImage(MediaManager.getInstance().getDownloadUrl(avatar, "avatar"), imageView);
        } else if (!TextUtils.isEmpty(gender)) {
            imageView.setImageResource(getDefaultDrawId(gender, false));
        } else {
            // With neither an avatar nor a gender, isRevert true shows the default for the
            // opposite of the current user's gender.
            imageView.setImageResource(getDefaultDrawId(CurrentUser.getUserInfo().gender, true));
        }
    }

    /**
     * 根据不同的消息返回不同文本
     */
    public static String getDesByMsgType(int msgType, String message, int dir) {
        // Type 1000010 keeps the given text, and 1000011 and 1000012 replace it with voice or
        // picture wording, where dir 0 picks the sending form. Any other type yields an empty
        // string.
        switch (msgType) {
            case 1000010:
                break;
            case 1000011:
                message = dir == 0 ? "发送一段语音" : "发来一段语音";
                break;
            case 1000012:
                message = dir == 0 ? "发送一张图片" : "发来一张图片";
                break;
            default:
                message = "";
        }
        return message;
    }

    public static String getSexDes(String sex) {
        // Only the exact string "f" maps to the female pronoun; null or any other value gives the
        // male one.
        return "f".equals(sex) ? "她" : "他";
    }

    public static int getImgMaxSize(Context context) {
        return SystemTool.dip2px(context, MAX_SIZE);
    }

    public static int getImgMinSize(Context context) {
        return SystemTool.dip2px(context, MIN_SIZE);
    }

    public static void setMyAvatar(ImageView imageView) {
        UserInfo userInfo = CurrentUser.getUserInfo();
        setAvatar(userInfo.avatar, userInfo.gender, imageView);
    }
}
