/*
 * Ignores the intent's contents: every broadcast it gets builds a NotificationScheduler on the
 * receiving context and shows the reminder.
 */
package com.fenvivia.livewallpaper.fireworks.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvivia.livewallpaper.fireworks.NotificationScheduler;

/**
 * Receives the alarm that NotificationScheduler arms and shows the reminder.
 */
public final class NotificationAlarmReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    new NotificationScheduler(context).showNotification();
  }
}
