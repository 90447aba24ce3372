/*
 * Turns epoch-millisecond or epoch-second values into display strings, using fixed patterns,
 * labels relative to now, or a pattern chosen by whether the time falls today, yesterday, this
 * year or earlier, with most patterns read from string resources. The second-based entry points
 * multiply by 1000 and delegate to the millisecond versions. The private isToday, isYesterday and
 * isThisYear checks compare the local calendar year and day of year. Every Context-taking
 * formatter treats a time of 0 as absent and returns an empty string.
 */
package com.lorvelix.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorvelix.qdhuoxing.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {

    /**
     * dateTimeFormat backs formatDateTime and dateFormat parses formatStoryDate's input; methods
     * below that declare a local timeFormat read the local, not this field.
     */
    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * timePattern is a string resource id whose text becomes the SimpleDateFormat pattern, so the
     * output follows whatever pattern the current resources hold.
     */
    public static String formatByPattern(Context context,int timePattern, long time) {
        String showTime = "";
        if(time == 0)
            return showTime;
        String timeFormat = context.getString(timePattern);
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        showTime = format.format(date);
        return showTime;
    }

    public static String formatSmartDate(Context context, long timeInSecond) {
        // Seconds are scaled to milliseconds, e.g. 1,500 s becomes 1,500,000 ms; an input of 0
        // stays 0 and yields an empty string.
        return formatDayLabel(context, timeInSecond * 1000);
    }

    public static String formatSmartTime(Context context, long timeInSecond,boolean is24) {
        return formatClockTime(context,timeInSecond * 1000,is24);
    }

    public static String formatRelativeSeconds(Context context, long timeInSecond) {
        return formatRelativeTime(context, timeInSecond * 1000);
    }

    public static String formatRelativeTime(Context context, long time) {
        String showTime = "";
        if(time == 0)
            return showTime;
        long now = System.currentTimeMillis();
        // Day numbers come from dividing epoch millis by 86,400,000, so day boundaries fall at UTC
        // midnight rather than local midnight.
        long today = now/86400000;
        long day = time/86400000;
        // Thresholds run smallest first, and a future time gives a negative difference, so it also
        // takes this first label.
        if(now - time < 60000) {
            showTime = "刚刚";
        } else if(now - time < 3600000) {
            // Integer division truncates: a time 150,000 ms ago gives 150,000 / 60,000 = 2
            // minutes.
            showTime = (now - time)/60000 + "分钟前";
        } else if(now - time < 3600000 * 24) {
            showTime = (now - time)/3600000 + "小时前";
        } else if(today - day < 30) {
            // Reached only when the difference is at least 24 hours, so the UTC day count is at
            // least 1; 30 or more days falls through to the fixed month label.
            showTime = (int)(today - day) + "天前";
        } else
            showTime = "一个月前";
        return showTime;
    }

    /**
     * The same local day uses the today pattern for the chosen clock style, and the previous day
     * of the same year uses the yesterday pattern. Anything else is built by hand as
     * year%100/month/day without zero padding.
     */
    public static String formatChatTime(Context context, long time, boolean is24) {
        String showTime = "";
        if(time == 0)
            return showTime;
        Calendar calendar1 = Calendar.getInstance();
        int currentYear = calendar1.get(Calendar.YEAR);
        int currentDay = calendar1.get(Calendar.DAY_OF_YEAR);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, hence month + 1 below; year % 100 drops the century, so
        // a year ending in 05 prints as 5.
        int month =calendar.get(Calendar.MONTH);
        int day =calendar.get(Calendar.DATE);
        int nowDay = calendar.get(Calendar.DAY_OF_YEAR);

        String tmpShowTime = "";
        context.getString(R.string.time_format_date);
        if(currentYear == year) {
            if(nowDay == currentDay) {
                tmpShowTime = is24?context.getString(R.string.msg_time_format_today_24):context.getString(R.string.msg_time_format_today_12);
            } else if(currentDay == nowDay + 1) {
                tmpShowTime = context.getString(R.string.mail_time_format_yesterday);
            } else {
                return (year % 100) + "/" + (month + 1) + "/" + day;
            }
            Date date = new Date(time);
            SimpleDateFormat format = new SimpleDateFormat(tmpShowTime);
            showTime = format.format(date);
            if(showTime.contains("/")) {
            }
            // The replacement only has an effect when the locale renders the marker as AM or PM.
            if(!is24) {
                showTime = showTime.replace("AM", "上午").replace("PM", "下午");
            }
        } else {
            showTime = (year % 100) + "/" + (month + 1) + "/" + day;
        }
        return showTime;
    }

    /**
     * 格式化来之什么时候
     */
    public static String formatDayLabel(Context context, long time) {
        String showTime = "";
        if(time == 0)
            return showTime;
        Calendar calendar1 = Calendar.getInstance();
        int currentYear = calendar1.get(Calendar.YEAR);
        int currentMonth = calendar1.get(Calendar.MONTH);
        int currentDay = calendar1.get(Calendar.DAY_OF_YEAR);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int nowDay = calendar.get(Calendar.DAY_OF_YEAR);

        String timeFormat = context.getString(R.string.time_format_date);
        // Checks run in order: today, yesterday, two days back, another year, then another month
        // of this year. A time in the current month that matches none of the first three keeps the
        // default date pattern.
        if(currentYear == year && nowDay == currentDay) {
            timeFormat = context.getString(R.string.time_format_today);
        } else if(currentYear == year && currentDay == nowDay + 1) {
            timeFormat = context.getString(R.string.time_format_yesterday);
        } else if(currentYear == year && currentDay == nowDay + 2) {
            timeFormat = context.getString(R.string.time_format_pre_day);
        } else if(currentYear != year) {
            timeFormat = context.getString(R.string.time_format_year);
        } else if(month != currentMonth) {
            timeFormat = context.getString(R.string.time_format_month);
        }
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        showTime = format.format(date);
        return showTime;
    }

    public static String formatClockTime(Context context, long time, boolean is24) {
        String showTime = "";
        if(time == 0)
            return showTime;
        Calendar calendar1 = Calendar.getInstance();
        int currentYear = calendar1.get(Calendar.YEAR);
        int currentDay = calendar1.get(Calendar.DAY_OF_YEAR);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int nowDay = calendar.get(Calendar.DAY_OF_YEAR);

        String timeFormat = is24? context.getString(R.string.msg_time_format_other_24):context.getString(R.string.msg_time_format_other_12);
        // Only a matching local year and day of year select the today pattern; any other time
        // keeps the other pattern chosen above.
        if(currentYear == year && nowDay == currentDay) {
            timeFormat = is24?context.getString(R.string.msg_time_format_today_24):context.getString(R.string.msg_time_format_today_12);
        }
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        showTime = format.format(date);

        if(!is24) {
            showTime = showTime.replace("AM", "上午").replace("PM", "下午");
        }
        return showTime;
    }

    public static String formatFriendlyTime(Context context, long time) {
        String showTime = "";
        if(time == 0)
            return showTime;
        String defaultTimeFormat = context.getString(R.string.msg_time_format_other_12);
        String timeFormat = defaultTimeFormat;

        // A time on today's local date returns a relative label once its difference is under 24
        // hours, bypassing the pattern path; a future time gives a negative difference and takes
        // the first label.
        if(isToday(time)) {
            long now = System.currentTimeMillis();
            long today = now/86400000;
            long day = time/86400000;
            if(now - time < 60000) {
                return "刚刚";
            } else if(now - time < 3600000) {
                return (now - time)/60000 + "分钟前";
            } else if(now - time < 3600000 * 24) {
                return (now - time)/3600000 + "小时前";
            }
        } else if(isYesterday(time)) {
            timeFormat = context.getString(R.string.msg_time_format_yesterday);
        } else if(isThisYear(time)) {
            timeFormat = context.getString(R.string.time_format_month_12);
        }

        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        showTime = format.format(date).replace("AM","上午").replace("PM","下午");
        return showTime;
    }

    public static String formatStoryDate(String date){
        // Input is expected as yyyy-MM-dd. An empty or unparsable string gives 0, which is not
        // today, so the epoch's month and day are formatted in the local zone.
        long time = parseTimeMillis(dateFormat, date);
        if(isToday(time)) {
            return "今日故事";
        }
        return formatMillis(new SimpleDateFormat("MM月dd日"), time);
    }

    /**
     * True when the year and day of year match the current local calendar, meaning the same local
     * date.
     */
    private static boolean isToday(long time) {
        Calendar calendar1 = Calendar.getInstance();
        int currentYear = calendar1.get(Calendar.YEAR);
        int currentDay = calendar1.get(Calendar.DAY_OF_YEAR);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int nowDay = calendar.get(Calendar.DAY_OF_YEAR);

        if(currentYear == year && nowDay == currentDay) {
            return true;
        }
        return false;
    }

    private static boolean isYesterday(long time) {
        Calendar calendar1 = Calendar.getInstance();
        int currentYear = calendar1.get(Calendar.YEAR);
        int currentDay = calendar1.get(Calendar.DAY_OF_YEAR);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int nowDay = calendar.get(Calendar.DAY_OF_YEAR);

        // Requires the same year, so on the first day of a year the previous year's last day is
        // not reported as yesterday.
        if(currentYear == year && nowDay == currentDay - 1) {
            return true;
        }
        return false;
    }

    private static boolean isThisYear(long time) {
        Calendar calendar1 = Calendar.getInstance();
        int currentYear = calendar1.get(Calendar.YEAR);
        int currentDay = calendar1.get(Calendar.DAY_OF_YEAR);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int nowDay = calendar.get(Calendar.DAY_OF_YEAR);

        if(currentYear == year) {
            return true;
        }
        return false;
    }

    /**
     * Parses with the given format and returns milliseconds. Null or empty input skips parsing,
     * and a parse failure is printed; both leave 0. The Timestamp wrap returns the same
     * millisecond value as the Date.
     */
    private static long parseTimeMillis(SimpleDateFormat format, String dateTime) {
        long time = 0;
        try {
            if (!TextUtils.isEmpty(dateTime)) {
                Date date = format.parse(dateTime);
                Timestamp tsp = new Timestamp(date.getTime());
                time = tsp.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String formatMillis(SimpleDateFormat format, long millis) {
        Date date = new Date(millis);
        return format.format(date);
    }

    /**
     * Uses the shared yyyy-MM-dd HH:mm:ss pattern in the default time zone; unlike the Context
     * methods, 0 is formatted rather than turned into an empty string.
     */
    public static String formatDateTime(long timestamp) {
        Date date = new Date(timestamp);
        return dateTimeFormat.format(date);
    }
}
