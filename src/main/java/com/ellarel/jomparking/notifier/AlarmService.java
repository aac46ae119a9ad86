package com.ellarel.jomparking.notifier;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules and cancels the parking-expiry reminder, which Notifier receives.
 */
public class AlarmService {

    private final Context context;
    private final AlarmManager alarmManager;

    public AlarmService(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /** Fires Notifier the given number of seconds from now; id tells reminders apart. */
    public void startAlarm(int seconds, int id) {
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, pendingIntent(id));
    }

    public void cancelAlarm(int id) {
        alarmManager.cancel(pendingIntent(id));
    }

    private PendingIntent pendingIntent(int id) {
        return PendingIntent.getBroadcast(context, id, new Intent(context, Notifier.class), 0);
    }
}
