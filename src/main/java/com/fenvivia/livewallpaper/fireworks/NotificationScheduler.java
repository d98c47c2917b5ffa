/*
 * Posts and schedules the app's reminder notification: scheduleNotification sets a wake-up alarm
 * that broadcasts to NotificationAlarmReceiver, and showNotification builds a notification whose
 * tap opens MainActivity.
 */
package com.fenvivia.livewallpaper.fireworks;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import com.fenvivia.livewallpaper.fireworks.ui.NotificationAlarmReceiver;
import com.fenvivia.livewallpaper.fireworks.ui.main.MainActivity;

public final class NotificationScheduler {
    private final Context context;

    public NotificationScheduler(Context context) {
        this.context = context;
    }

    public void showNotification() {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back a MainActivity already in the task, clearing
        // activities above it, rather than starting another copy.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        intent.addFlags(flags);
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notif_firework)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Checkout the new awesome firework patterns")
                .setContentIntent(activity)
                .setAutoCancel(true);

        Notification notification;
        // API 16 added setPriority and build, so older versions fall back to getNotification.
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.setPriority(Notification.PRIORITY_MAX).build();
        } else {
            notification = builder.getNotification();
        }

        // The fixed id 9 makes each new post replace the previous one instead of adding another.
        NotificationManagerCompat.from(context).notify(9, notification);
    }

    public void scheduleNotification(long delay) {
        Intent notificationIntent = new Intent(context, NotificationAlarmReceiver.class);
        // A fixed request code 2 with an equal intent yields the same PendingIntent, so
        // AlarmManager.set replaces any earlier alarm, and each app start pushes the reminder out
        // again.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        long futureInMillis = System.currentTimeMillis() + delay;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
    }
}
