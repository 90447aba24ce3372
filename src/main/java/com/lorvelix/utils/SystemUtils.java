package com.lorvelix.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lorvelix.qdapp.QDApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Screen metrics, device ids and app/system state.
 */
public class SystemUtils {

    private static final String TAG = "SystemUtils";

    /**
     * Audio messages up to this many seconds grow their bubble; longer ones keep the widest.
     */
    private static final int AUDIO_MAX_SECONDS = 60;

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The density scale as a whole number: 1 for hdpi and below, 2 for xhdpi, 3 for xxhdpi.
     */
    public static int getDensityInt(Context context) {
        return (int) context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidthPixels(context);
    }

    /**
     * The full display height, system bars included.
     */
    public static int getRealScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Meizu phones report their bottom SmartBar through Build.hasSmartBar(); others have none.
     */
    public static boolean hasSmartBar() {
        try {
            return (Boolean) Build.class.getMethod("hasSmartBar").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A random id made on first use and kept in "qdconfig", so it stays the same for this install.
     */
    public static synchronized String getDeviceUuid() {
        Context context = QDApplication.getContext();
        String uuid = PrefsUtils.getString(context, "qdconfig", "device_uuid");
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            PrefsUtils.putString(context, "qdconfig", "device_uuid", uuid);
        }
        return uuid;
    }

    /**
     * Whether one of this app's processes is what the user sees now.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppOnTop() {
        return isAppInForeground(QDApplication.getContext());
    }

    public static boolean isAnotherAppOnTop() {
        return !isAppOnTop();
    }

    public static boolean isScreenOn2() {
        PowerManager pm = (PowerManager) QDApplication.getContext().getSystemService(Context.POWER_SERVICE);
        return pm.isInteractive();
    }

    /**
     * Bubble width for an audio message of length seconds: from 70dp for 1 second up to 60% of
     * the screen width at 60 seconds and above; -1 (keep the layout's width) for no length.
     */
    public static int getLengthForLevel(int length, Context context) {
        if (length <= 0) {
            return -1;
        }
        int min = dpToPx(context, 70);
        int max = getScreenWidthPixels(context) * 6 / 10;
        int seconds = Math.min(length, AUDIO_MAX_SECONDS);
        return min + (max - min) * (seconds - 1) / (AUDIO_MAX_SECONDS - 1);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Memory the system still has free, in bytes.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }

    public static void logMemoryUsage(String where) {
        Runtime rt = Runtime.getRuntime();
        LogUtil.verbose(TAG, where + " max memory:" + rt.maxMemory() + ", used memory:" + (rt.totalMemory() - rt.freeMemory()));
    }

    /**
     * A meta-data value from the manifest's application element, null when absent.
     */
    public static String getMetaDataValue(String name) {
        Context context = QDApplication.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null || meta.get(name) == null) {
                return null;
            }
            return String.valueOf(meta.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean hasQQ() {
        return isInstalled("com.tencent.mobileqq");
    }

    public static boolean hasWeChat() {
        return isInstalled("com.tencent.mm");
    }

    private static boolean isInstalled(String packageName) {
        try {
            QDApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * The current time in the given SimpleDateFormat pattern.
     */
    public static String formatDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
