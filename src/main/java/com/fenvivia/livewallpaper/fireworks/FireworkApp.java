/*
 * Application subclass that, on each process start, publishes itself through a static field,
 * initializes the Mobile Ads SDK and schedules a reminder notification 48 hours ahead.
 */
package com.fenvivia.livewallpaper.fireworks;

import android.app.Application;
import android.content.pm.PackageManager;

import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.TimeUnit;

public final class FireworkApp extends Application {

  public static FireworkApp instance;

  public static FireworkApp getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set before the ads and scheduling calls so that getInstance, which Tracker.INSTANCE relies
    // on, stops returning null once onCreate has run.
    instance = this;
    MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
    new NotificationScheduler(this).scheduleNotification(TimeUnit.HOURS.toMillis(48));
  }

  public String getVersionName() {
    String packageName = getPackageName();
    String versionName = "";
    try {
      versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionName;
  }
}
