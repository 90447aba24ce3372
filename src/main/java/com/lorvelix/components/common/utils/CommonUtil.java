/*
 * Helpers for screens built on the component models: distance text from the device's last location
 * to a point, time strings from the server date format or from epoch milliseconds, clickable links
 * in a TextView, and user avatars and names looked up from the current user or the user cache. The
 * three string time parsers share one static date format, yyyy-MM-dd HH:mm:ss. Avatar loading may
 * finish on another thread, and the image is set on the main thread through MainThreadPoster.
 */
package com.lorvelix.components.common.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.common.widget.QDURLSpan;
import com.lorvelix.components.common.widget.TouchSpannableListener;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.group.MediaManager;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.utils.GeoUtil;
import com.lorvelix.utils.TimeFormatter;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

    private static SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String getDistanceString(Double targetLa, Double targetLon, boolean englishUnit) {
        String distanceStr = "";
        // With no known device latitude, a fixed placeholder string is returned and no distance is
        // computed.
        if (null == LocationEngine.getInstance().latitude)
            return "未知";
        else {
            StringBuilder distanceAppend = new StringBuilder();
            float distance = GeoUtil.getDistance(LocationEngine.getInstance().latitude, LocationEngine.getInstance().longitude, targetLa, targetLon);
            // Under 1000 the value stays in metres, so 523.456 becomes 523.45 with a metre unit;
            // the decimals are cut, not rounded.
            if (distance < 1000) {
                // keep two decimal places
                distance = (int) (distance * 100) / 100f;
                if (englishUnit) {
                    distanceAppend.append(distance)
                            .append("m");
                } else {
                    distanceAppend.append(distance)
                            .append("米");
                }
            } else {
                // From 1000 up the value is converted to kilometres and cut to two decimals:
                // 1234.567 becomes 1.23 with a kilometre unit.
                distance = (int) (distance / 1000 * 100) / 100f;
                if (englishUnit) {
                    distanceAppend.append(distance)
                            .append("km");
                } else {
                    distanceAppend.append(distance)
                            .append("公里");
                }
            }
            distanceStr = distanceAppend.toString();
        }
        return distanceStr;
    }

    public static String getFormatTime(Context context, String time) {
        try {
            // The server time string is parsed with the shared format; a string that does not
            // match makes the method return null.
            long messageTime = mFormat.parse(time).getTime();
            return TimeFormatter.formatChatTime(context, messageTime, true);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getStoryFormatTime(Context context, String time) {
        try {
            long messageTime = mFormat.parse(time).getTime();
            return TimeFormatter.formatFriendlyTime(context, messageTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static long getTimeByCTime(String ctime, Context context) {
        long time = 0;
        try {
            // On a parse failure the result stays 0, which is the epoch instant, not an error
            // value.
            time = mFormat.parse(ctime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getFormatTimeByMillionSecond(long time, String outFormat) {
        // Elapsed seconds decide the label: under 1 second, under a minute, under an hour, under
        // 72 hours, or older, which uses outFormat.
        long timeMinus = System.currentTimeMillis() - time;
        long sec = timeMinus / 1000;
        StringBuilder builder = new StringBuilder();
        // A time in the future gives a negative difference and also falls into this fixed
        // one-second label.
        if (sec < 1) {
            builder.append("1秒前");
        } else if (sec < 60) {
            builder.append(sec).append("秒前");
        } else if (sec < 60 * 60) {
            builder.append((int) (sec / 60)).append("分钟前");
        } else if (sec >= 60 * 60 && sec < 72 * 60 * 60) {

            Calendar currentCalendar = Calendar.getInstance();
            Calendar messageCalendar = Calendar.getInstance();
            messageCalendar.setTimeInMillis(time);
            // Different calendar day: the window for yesterday ends at the current hour plus 24
            // hours. At 10:00, a message 26 hours old has 93600 seconds, below 122400, so it is
            // labelled yesterday; 50 hours old falls in the plus-48 window for the day before.
            if (currentCalendar.get(Calendar.DAY_OF_MONTH) != messageCalendar.get(Calendar.DAY_OF_MONTH)) {
                if (sec < (currentCalendar.get(Calendar.HOUR_OF_DAY) + 24) * 60 * 60) {
                    builder.append("昨天");
                } else if (sec < (currentCalendar.get(Calendar.HOUR_OF_DAY) + 48) * 60 * 60) {
                    builder.append("前天");
                } else {
                    SimpleDateFormat format = new SimpleDateFormat(outFormat);
                    Date d1 = new Date(time);
                    builder.append(format.format(d1));
                }
            } else {
                int hour = messageCalendar.get(Calendar.HOUR_OF_DAY);
                // Same calendar day gives a 12-hour time: hours 0 to 12 keep their value with the
                // first prefix, and 13 to 23 subtract 12, so 14:05 gives the second prefix with
                // 2:05.
                if (hour <= 12) {
                    builder.append("上午 ").append(hour).append(":");
                } else {
                    builder.append("下午 ").append(hour - 12).append(":");
                }

                int minute = messageCalendar.get(Calendar.MINUTE);
                // Minutes below 10 get a leading zero, so 7 shows as 07.
                if (minute < 10) {
                    builder.append("0");
                }
                builder.append(minute);
            }
        } else {
            // 72 hours or more uses the caller's date pattern, built per call.
            SimpleDateFormat format = new SimpleDateFormat(outFormat);
            Date d1 = new Date(time);
            builder.append(format.format(d1));
        }
        return builder.toString();
    }

    public static void setSpannable(Context context, TextView textView) {
        CharSequence text = EmoticonManager.getInstance(context).toSpannableScaled(textView.getText(), textView.getTextSize());
        SpannableString spannableString =  new SpannableString(text);
        String regex = "((http:\\/\\/|ftp:\\/\\/|https:\\/\\/)?)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(\\/[a-zA-Z0-9\\&%_\\./-~-]*)?";
        Pattern pattern = Pattern.compile(regex);
        // Matching runs on the emoticon-converted text, the same text the SpannableString copies,
        // so match offsets line up with span positions.
        Matcher matcher = pattern.matcher(text);
        int index;
        while (matcher.find()) {
            String url = matcher.group();
            index = matcher.start();
            spannableString.setSpan(new QDURLSpan(url),index,index+url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString);
        // The shared touch listener lets the link spans respond to touches.
        textView.setOnTouchListener(TouchSpannableListener.getInstance());
    }

    /**
     * 大头像加载
     *
     * @param jid
     * @param view
     */
    public static void displayAvatar(String jid, ImageView view) {
        // The default image is set first so the view shows it while the lookup runs, and it stays
        // if the lookup fails or is cancelled.
        view.setImageResource(R.drawable.global_default_boy_g);
        // jid must be non-null; the current user's avatar comes from local storage with no network
        // request.
        if (jid.equals(CurrentUser.getUser().jid)) {
            BitmapUtils.displayLocalAvatar(view);
        } else {
            UserRequester.getInstance().getUser(jid, 0, new ResultCallback() {
                @Override
                public void onResp(Object o) {
                    if (o != null && o instanceof UserInfo) {
                        final UserInfo info = (UserInfo) o;
                        // The callback may arrive off the main thread, so the image load is posted
                        // to the main thread.
                        MainThreadPoster.post(new Runnable() {

                            @Override
                            public void run() {
                                ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(info.avatar, true, "avatar"), view);
                            }
                        });
                    }
                }

                @Override
                public void onError(Object o) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }


    /**
     * 活动中显示的自己 实体类
     *
     * @return
     */
    public static ComponentUserInfo getMyComponentUserInfo() {
        ComponentUserInfo info = new ComponentUserInfo();
        info.jid = CurrentUser.getUser().jid;
        // jid is always set; nickname, avatar and gender stay null when the current user has no
        // profile loaded.
        if (CurrentUser.getUserInfo() != null) {
            info.nickname = CurrentUser.getUserInfo().nickname;
            info.avatar = CurrentUser.getUserInfo().avatar;
            info.gender = CurrentUser.getUserInfo().gender;
        }
        return info;
    }

    public static  String getDisplayName(String jid, String defaultName) {
        String displayName = defaultName;
        if(!TextUtils.isEmpty(jid)){
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(jid, true);
            // The default is kept when jid is null or empty, or when the cache has no entry for
            // it.
            if(userInfo!=null){
                displayName = userInfo.getDispalyNick();
            }
        }
        return displayName;
    }

    public static String getDisplayAvatar(String jid, String defaultAvatar) {
        String avatar = defaultAvatar;
        if(!TextUtils.isEmpty(jid)){
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(jid, true);
            if(userInfo!=null){
                // A cached entry replaces the default even when its avatar is null, so this can
                // return null despite a non-null default.
                avatar = userInfo.avatar;
            }
        }
        return avatar;
    }
}
