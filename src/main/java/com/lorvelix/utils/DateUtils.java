package com.lorvelix.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Birthday, age and chat time-tip helpers. Birthdays are "yyyy-M-d" strings; message times
 * (_time) are epoch seconds.
 */
public class DateUtils {

    /**
     * Two messages further apart than this (seconds) get a time row between them.
     */
    private static final long TIME_TIP_GAP = 5 * 60;

    private static final String[] ASTROS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * First day of the next sign in each month: before it the month's first sign applies.
     */
    private static final int[] ASTRO_EDGE = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * "1995-5-20" or "1995-05-20" split into year, month and day; null for empty text.
     */
    public static String[] splitDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        return date.trim().split("-");
    }

    public static String[] formatDate(String date) {
        return splitDate(date);
    }

    /**
     * The birthday string the app stores, not zero-padded: (1995, 5, 20) gives "1995-5-20".
     */
    public static String formatDate(int year, int month, int day) {
        return year + "-" + month + "-" + day;
    }

    public static long toMillis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Full years from the birthday to today; 0 when the birthday cannot be read.
     */
    public static Integer getAge(String birthday) {
        String[] parts = splitDate(birthday);
        if (parts == null || parts.length < 3) {
            return 0;
        }
        try {
            return getAge(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getAge(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age < 0 ? 0 : age;
    }

    public static String getAstro(int month, int day) {
        if (month < 1 || month > 12) {
            return "";
        }
        return day < ASTRO_EDGE[month - 1] ? ASTROS[month - 1] : ASTROS[month];
    }

    public static String getAstro(String birthday) {
        String[] parts = splitDate(birthday);
        if (parts == null || parts.length < 3) {
            return "";
        }
        try {
            return getAstro(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String getConstellation(String birthday) {
        return getAstro(birthday);
    }

    public static int getHour(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static boolean isSameDay(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A countdown in seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05".
     */
    public static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * True for the first message (no previous time) or when more than five minutes (times in
     * seconds) lie between the previous message and this one.
     */
    public static boolean isTimeTipNeeded(Long prevTime, Long time) {
        return prevTime == null || time - prevTime > TIME_TIP_GAP;
    }

    public static boolean isTimeGap(Long prevTime, long time) {
        return isTimeTipNeeded(prevTime, time);
    }

    public static boolean needShowTime(Long prevTime, Long time) {
        return isTimeTipNeeded(prevTime, time);
    }
}
