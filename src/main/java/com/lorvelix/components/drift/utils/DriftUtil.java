/*
 * Static helpers for the drift screens. They parse and reformat time strings with
 * SimpleDateFormat, turn a deadline into countdown labels or stop checks, and build relative
 * Chinese timestamps from epoch milliseconds. They also handle small UI and file tasks: a custom
 * toast, temporary view locking, nickname masking and writing a bitmap to disk. Each parsing
 * method catches failures, logs them and returns a fixed fallback (0, an empty string, "0:00" or
 * false) instead of throwing. The hour-and-minute checks treat under a whole minute as stopped,
 * while the display variants add a lifetime from DriftEngine and count seconds.
 */
package com.lorvelix.components.drift.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.components.drift.R;
import com.lorvelix.components.drift.engine.DriftEngine;
import com.lorvelix.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DriftUtil {

  private static String TAG = "DriftUtil";

  /**
   * Builds a file: URI string from a plain path and logs it.
   */
  public static String getFileUri(String path) {
    String result = Uri.fromFile(new File(path)).toString();
    LogUtil.debug(TAG, "getFileUri : " + result);

    return result;
  }

  /**
   * Returns the epoch milliseconds of str read with the given pattern in the default time zone, or
   * 0 when parsing fails.
   */
  public static long getTime(String str, String formatter) {
    SimpleDateFormat sdf = new SimpleDateFormat(formatter);
    long ms = 0;
    try {
      Date date = sdf.parse(str);
      ms = date.getTime();
    } catch (Exception e) {
      LogUtil.logError(TAG, "getTime", e);
    }

    return ms;
  }

  /**
   * Reparses str from oldFormatter and writes it with newFormatter; an unparseable string yields
   * an empty result.
   */
  public static String getNewTimeFormat(String str, String oldFormatter, String newFormatter) {
    SimpleDateFormat sdf = new SimpleDateFormat(oldFormatter);
    String result = "";
    try {
      Date date = sdf.parse(str);

      SimpleDateFormat sdf2 = new SimpleDateFormat(newFormatter);
      result = sdf2.format(date);
    } catch (Exception e) {
      LogUtil.logError(TAG, "getNewTimeFormat", e);
    }

    return result;
  }

  public static String getTimeDiffFormNow(String str, String formatter, boolean restartable) {
    SimpleDateFormat sdf = new SimpleDateFormat(formatter);
    String result = "";
    try {
      Date date = sdf.parse(str);
      // Integer division truncates the millisecond gap to whole seconds before it becomes a
      // double.
      double diff = (date.getTime() - System.currentTimeMillis())
          / (1000);

      double hourDiff = diff / 3600f;
      // Example: 5400 seconds gives hourDiff 1.5, hour 1, minute 30. 1800 seconds gives hour 0,
      // minute 30. 30 seconds gives hour 0, minute 0.
      int hour = (int) Math.floor(hourDiff);
      int minute = (int) Math.floor((hourDiff - hour) * 60f);
      // A past deadline and one under a minute away both produce the stopped text; restartable
      // only picks the variant that offers another drift.
      if (hourDiff <= 0) {
        if (restartable) {
          result += "已停止，再次漂流";
        } else {
          result += "已停止漂流";
        }
      } else if (hour <= 0 && minute <= 0) {
        if (restartable) {
          result += "已停止，再次漂流";
        } else {
          result += "已停止漂流";
        }
      } else {
        // Under an hour only minutes are shown; otherwise hours and minutes are shown, with
        // minutes zero-padded, so 1 hour 5 minutes reads 1小时05分.
        if (hour == 0 && minute > 0) {
          result += "还可漂流" + (minute < 10 ? ("0" + minute) : (minute + "")) + "分";
        } else {
          result += "还可漂流" + hour + "小时" + (minute < 10 ? ("0" + minute) : (minute + "")) + "分";
        }
      }
    } catch (Exception e) {
      LogUtil.logError(TAG, "getTimeDiffFormNow", e);
    }

    return result;
  }

  /**
   * Uses the same thresholds as getTimeDiffFormNow without the text: true once less than a whole
   * minute remains, false on a parse failure.
   */
  public static boolean checkIfStop(String str, String formatter) {
    SimpleDateFormat sdf = new SimpleDateFormat(formatter);
    boolean result = false;
    try {
      Date date = sdf.parse(str);
      double diff = (date.getTime() - System.currentTimeMillis())
          / (1000);

      double hourDiff = diff / 3600f;
      int hour = (int) Math.floor(hourDiff);
      int minute = (int) Math.floor((hourDiff - hour) * 60f);
      if (hourDiff <= 0) {
        result = true;
      } else if (hour <= 0 && minute <= 0) {
        result = true;
      } else {
        result = false;
      }
    } catch (Exception e) {
      LogUtil.logError(TAG, "getTimeDiffFormNow", e);
    }

    return result;
  }

  public static boolean checkIfStopDisplay(String str, String formatter) {
    SimpleDateFormat sdf = new SimpleDateFormat(formatter);
    boolean result = false;
    try {
      Date date = sdf.parse(str);
      // The deadline is the parsed time plus DriftEngine's getBottleMaxRemainSeconds value
      // converted to milliseconds.
      double diff = (date.getTime() + (DriftEngine.getInstance().getBottleMaxRemainSeconds() * 1000) - System
          .currentTimeMillis()) / (1000);

      int seconds = (int) diff;

      // True once less than one whole second remains.
      if (seconds <= 0) {
        result = true;
      }
    } catch (Exception e) {
      LogUtil.logError(TAG, "getMinutesDiffFormNow", e);
    }

    return result;
  }

  public static String getMinutesDiffFormNow(String str, String formatter) {
    SimpleDateFormat sdf = new SimpleDateFormat(formatter);
    String result = "0:00";
    try {
      Date date = sdf.parse(str);
      // Uses the same deadline as checkIfStopDisplay, the parsed time plus the engine's
      // remaining-seconds value.
      double diff = (date.getTime() + (DriftEngine.getInstance().getBottleMaxRemainSeconds() * 1000) - System
          .currentTimeMillis()) / (1000);

      // Example: 125 seconds left gives minute 2 and 125 % 60 = 5, shown as 2:05. 45 seconds gives
      // 0:45, and 7 seconds gives 0:07.
      int minute = (int) Math.floor(diff / 60f);
      int seconds = (int) diff;

      if (seconds <= 0) {
        result = "0:00";
      } else if (seconds <= 59) {
        result = "0:" + (seconds < 10 ? ("0" + seconds) : seconds);
      } else {
        result = minute + ":" + (seconds % 60 < 10 ? ("0" + (seconds % 60)) : (seconds % 60));
      }
    } catch (Exception e) {
      LogUtil.logError(TAG, "getMinutesDiffFormNow", e);
    }

    return result;
  }

  /**
   * Builds a relative label for epoch milliseconds l against the current time, using the default
   * calendar and time zone.
   */
  public static String getFormatTime(long l) {
    StringBuilder builder = new StringBuilder();
    long now = System.currentTimeMillis();

    Calendar time = Calendar.getInstance();
    time.setTimeInMillis(l);

    int targetYear = time.get(Calendar.YEAR);
    int targetMonth = getMonthFormCalendar(time.get(Calendar.MONTH));
    int targetDay = time.get(Calendar.DAY_OF_MONTH);

    int targetHour = time.get(Calendar.HOUR_OF_DAY);
    int targetMinute = time.get(Calendar.MINUTE);
    int targetSecond = time.get(Calendar.SECOND);

    time.setTimeInMillis(now);

    int year = time.get(Calendar.YEAR);
    int month = getMonthFormCalendar(time.get(Calendar.MONTH));
    int day = time.get(Calendar.DATE);

    int hour = time.get(Calendar.HOUR_OF_DAY);
    int minute = time.get(Calendar.MINUTE);
    int second = time.get(Calendar.SECOND);

    // On the same day, the same minute shows seconds ago (at least 1) and the same hour shows the
    // minute difference. Any other time shows H:mm with the hour unpadded, such as 9:05.
    if (targetYear == year && targetMonth == month && targetDay == day) {
      if (targetHour == hour) {
        if (targetMinute == minute) {
          int targetS = second - targetSecond;
          builder.append((targetS < 1 ? 1 : targetS)).append("秒前");
        } else {
          builder.append(minute - targetMinute).append("分钟前");
        }
      } else {
        builder.append(targetHour).append(":");
        if (targetMinute >= 10) {
          builder.append(targetMinute);
        } else {
          builder.append("0" + targetMinute);
        }
      }
    } else {
      // Other days try yesterday and the day before via the month-aware helpers, then fall back to
      // month and day, adding the year only when it differs.
      if (targetYear == year) {
        if (isYesterDay(targetYear, targetMonth, targetDay, year, month, day)) {
          builder.append("昨天");
        } else if (isAfterYesterDay(targetYear, targetMonth, targetDay, year, month, day)) {
          builder.append("前天");
        } else {
          builder.append(targetMonth).append("月").append(targetDay).append("日");
        }
      } else {
        if (isYesterDay(targetYear, targetMonth, targetDay, year, month, day)) {
          builder.append("昨天");
        } else if (isAfterYesterDay(targetYear, targetMonth, targetDay, year, month, day)) {
          builder.append("前天");
        } else {
          builder.append(targetYear).append("年").append(targetMonth).append("月").append(targetDay)
              .append("日");
        }
      }
    }
    return builder.toString();
  }

  /**
   * Maps Calendar's zero-based month to 1 through 12; any other value gives 0.
   */
  public static int getMonthFormCalendar(int i) {
    int month = 0;
    switch (i) {
      case 0:
        month = 1;
        break;
      case 1:
        month = 2;
        break;
      case 2:
        month = 3;
        break;
      case 3:
        month = 4;
        break;
      case 4:
        month = 5;
        break;
      case 5:
        month = 6;
        break;
      case 6:
        month = 7;
        break;
      case 7:
        month = 8;
        break;
      case 8:
        month = 9;
        break;
      case 9:
        month = 10;
        break;
      case 10:
        month = 11;
        break;
      case 11:
        month = 12;
        break;
      default:
        break;
    }

    return month;
  }

  /**
   * True when the end date is exactly one day after the start, with months numbered 1 to 12. Month
   * ends are checked by month length, so day 30 of month 4 followed by day 1 of month 5 qualifies.
   */
  public static boolean isYesterDay(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
    boolean isEnd = false;
    // 需要判断下是否是跨年。  ==》 12月31号的下一天是 1月1号.2015/12/31 +1 =2016/1/1
    if ((startYear == endYear) && (startMonth == endMonth)) {
      if (startDay + 1 == endDay) {
        isEnd = true;
      }
    } else if ((startYear == endYear) && (startMonth + 1 == endMonth)) {
      if (startMonth == 1 || startMonth == 3 || startMonth == 5 || startMonth == 7
          || startMonth == 8 || startMonth == 10 || startMonth == 12) {
        if (startDay == 31 && endDay == 1) {
          isEnd = true;
        }
      } else if (startMonth == 4 || startMonth == 6 || startMonth == 9 || startMonth == 11) {
        if (startDay == 30 && endDay == 1) {
          isEnd = true;
        }
      } else if (startMonth == 2) {
        // 判断闰年
        int day = 28;
        // Leap rule: divisible by 4 but not by 100, or divisible by 400. Start and end share a
        // year on this branch.
        if (endYear % 4 == 0 && endYear % 100 != 0) {
          day = 29;
        } else if (endYear % 400 == 0) {
          day = 29;
        }
        if ((startDay == day && endDay == 1)) {
          isEnd = true;
        }
      }
    } else if (startYear + 1 == endYear) {
      if ((startMonth == 12) && (endMonth == 1) && (startDay == 31) && (endDay == 1)) {
        isEnd = true;
      }
    }
    return isEnd;
  }

  // 是否是前天
  public static boolean isAfterYesterDay(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
    // Follows isYesterDay's structure for a two-day gap. At a month end, either the last day to
    // day 2 or the day before it to day 1 matches.
    boolean isEnd = false;
    // 需要判断下是否是跨年。 ==》 12月31号的下一天是 1月1号.2015/12/31 +1 =2016/1/1
    if ((startYear == endYear) && (startMonth == endMonth)) {
      if (startDay + 2 == endDay) {
        isEnd = true;
      }
    } else if ((startYear == endYear) && (startMonth + 1 == endMonth)) {
      if (startMonth == 1 || startMonth == 3 || startMonth == 5 || startMonth == 7 || startMonth == 8
          || startMonth == 10 || startMonth == 12) {
        if (startDay == 31 && endDay == 2) { // 二号的前天是三十一号
          isEnd = true;
        } else if (startDay == 30 && endDay == 1) { // 一号的前天是三十号
          isEnd = true;
        }
      } else if (startMonth == 4 || startMonth == 6 || startMonth == 9 || startMonth == 11) {
        if (startDay == 30 && endDay == 2) {
          isEnd = true;
        } else if (startDay == 29 && endDay == 1) { // 一号的前天是二十九号
          isEnd = true;
        }
      } else if (startMonth == 2) {
        // 判断闰年
        int day = 29;
        // The leap year is taken from startYear here. A non-leap February gives 28, so day 27 to
        // month 3 day 1, or day 28 to day 2, matches.
        if (startYear % 4 == 0 && startYear % 100 != 0) {
          day = 29;
        } else if (startYear % 400 == 0) {
          day = 29;
        } else {
          day = 28;
        }
        if ((startDay == day && endDay == 2) || (startDay == day - 1 && endDay == 1)) {
          isEnd = true;
        }
      }
    } else if (startYear + 1 == endYear) {
      if ((startMonth == 12) && (endMonth == 1)) {
        if ((startDay == 31) && (endDay == 2)) {
          isEnd = true;
        } else if (startDay == 30 && endDay == 1) {
          isEnd = true;
        }

      }
    }
    return isEnd;
  }

  /**
   * Shows a short custom toast centered with a vertical offset of minus 40 dp. The text, subtext
   * and icon are filled into the same inflated layout after show() is called.
   */
  public static void showToast(Activity activity, int icon, String toastText, String secondText){
    LayoutInflater inflater = activity.getLayoutInflater();
    View layout = inflater.inflate(R.layout.drift_record_toast_layout,
            (ViewGroup) activity.findViewById(R.id.record_toast_root_layout));

    Toast toast = new Toast(activity);
    toast.setView(layout);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, -SystemTool.dip2px(activity, 40));
    toast.show();

    if(!TextUtils.isEmpty(toastText)) {
      TextView text = (TextView) layout.findViewById(R.id.record_toast_text);
      text.setText(toastText);
    }

    // The subtext view is made visible only when secondText is non-empty.
    if(!TextUtils.isEmpty(secondText)) {
      TextView subtext = (TextView) layout.findViewById(R.id.record_toast_subtext);
      subtext.setText(secondText);
      subtext.setVisibility(View.VISIBLE);
    }

    // An icon of 0 hides the icon view instead of setting a resource.
    if(icon != 0) {
      ImageView iconImg = (ImageView) layout.findViewById(R.id.record_toast_icon);
      iconImg.setImageResource(icon);
    } else {
      ImageView iconImg = (ImageView) layout.findViewById(R.id.record_toast_icon);
      iconImg.setVisibility(View.GONE);
    }

  }

  /**
   * Disables the view and re-enables it after delayMilliseconds through its message queue, so it
   * ignores clicks for that span.
   */
  public static void lockView(final View view, final int delayMilliseconds) {
    view.setEnabled(false);
    view.postDelayed(new Runnable() {
      @Override
      public void run() {
        view.setEnabled(true);
      }
    }, delayMilliseconds);
  }

    /**
     * Drops one trailing 市 character from a city name; null or empty input is returned unchanged.
     */
    public static String getCity(String city){
        if(!TextUtils.isEmpty(city)){
            if(city.endsWith("市")){
                return city.substring(0,city.length()-1);
            }else{
                return city;
            }
        }else{
            return city;
        }
    }

  /**
   * Masks a nickname across two views. The first character goes into firstTxt, and endTxt gets one
   * asterisk for names of up to two characters or two for longer ones. Nothing happens if the name
   * is empty or either view is null.
   */
  public static void hideNickname(String name, TextView firstTxt, TextView endTxt) {
    if (!TextUtils.isEmpty(name) && firstTxt != null && endTxt != null) {
      if (name.length() <= 2) {
        endTxt.setText("*");
      } else {
        endTxt.setText("**");
      }
      firstTxt.setText(name.substring(0, 1));
    }
  }

  /**
   * Only maps null or empty to an empty string; any other name is returned unmasked.
   */
  public static String hideNickname(String name){
    if(TextUtils.isEmpty(name)){
      return "";
    }else{
      return name;
    }

  }

    /**
     * Names longer than 9 characters keep their first 9 and gain three dots, so a 12-character
     * name comes back as 9 characters plus "...".
     */
    public static String shortenNickname(String name){
        if(TextUtils.isEmpty(name)){
            return "";
        }else{
            if(name.length() > 9)
                return name.substring(0, 9)+"...";
            else
                return name;
        }
    }

  /**
   * Returns the result of compress, or false if the stream cannot be opened. Failures to close the
   * stream are only logged.
   */
  public static boolean saveBitmap(Bitmap bitmap, String fileName,
                                   Bitmap.CompressFormat format, int quality) {
    File f = new File(fileName);
    BufferedOutputStream outputStream = null;
    try {
      outputStream=new BufferedOutputStream(new FileOutputStream(f));
    } catch (Exception e) {
      LogUtil.logError(TAG, "BufferedOutputStream", e);
      return false;
    }

    boolean dore = bitmap.compress(format, quality,
        outputStream);
    // flush buffered data to the file before its length is read
    if (outputStream != null) {
      try {
        outputStream.close();
      } catch (IOException e) {
        LogUtil.logError(TAG, "BufferedOutputStream", e);
      }
    }
    if (dore) {
      long len = f.length();
      LogUtil.verbose(TAG, "saveBitmap fileName: " + fileName + " file length: " + len);
    }else{
      LogUtil.verbose(TAG, "saveBitmap compress failed");
    }
    return dore;
  }

    /**
     * False for a null or empty name without touching the file system.
     */
    public static boolean fileExists(String fileName) {
        return !TextUtils.isEmpty(fileName) && new File(fileName).exists();
    }

}
