/*
 * Schedules and cancels wake-up alarms that start IMService with a given intent action, using the
 * application context from QDApplication. The intent always targets IMService and the request code
 * is always 0, so an alarm is identified by its action alone. Scheduling the same action twice
 * replaces the earlier alarm, and cancelling by action finds it.
 */
package com.lorvelix.utils;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.service.IMService;

public class AlarmUtil {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void scheduleAlarm(String action, long time) {
        Intent alarmIntent = new Intent(QDApplication.getContext(), IMService.class);
        alarmIntent.setAction(action);
        // FLAG_CANCEL_CURRENT drops any existing PendingIntent for this action, so the alarm below
        // carries a fresh intent.
        PendingIntent pendingIntent = PendingIntent.getService(QDApplication.getContext(), 0, alarmIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager am = (AlarmManager) QDApplication.getContext().getSystemService(Context.ALARM_SERVICE);
        // From API 19 an alarm set with set may fire late, so setExact keeps the requested time;
        // RTC_WAKEUP reads time as wall-clock milliseconds and wakes the device.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            am.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    public static void cancelAlarm(String action) {
        if (QDApplication.getContext() != null) {
            Intent alarmIntent = new Intent(QDApplication.getContext(), IMService.class);
            alarmIntent.setAction(action);
            // Flags 0 rebuild a PendingIntent for the same service and action, which
            // AlarmManager.cancel matches against the scheduled alarm.
            PendingIntent pendingIntent = PendingIntent.getService(QDApplication.getContext(), 0, alarmIntent, 0);
            AlarmManager am = (AlarmManager) QDApplication.getContext().getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent);
        }
    }

    public static void cancelAlarmSafely(String action) {
        if (QDApplication.getContext() != null) {
            Intent alarmIntent = new Intent(QDApplication.getContext(), IMService.class);
            alarmIntent.setAction(action);
            PendingIntent pendingIntent = PendingIntent.getService(QDApplication.getContext(), 0, alarmIntent, 0);
            if (pendingIntent != null) {
                AlarmManager am = (AlarmManager) QDApplication.getContext().getSystemService(Context.ALARM_SERVICE);
                am.cancel(pendingIntent);
            }
        }
    }
}
