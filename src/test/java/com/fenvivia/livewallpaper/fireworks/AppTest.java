/*
 * Checks, under Robolectric, what the app does from its start to the reminder. Robolectric builds
 * FireworkApp from the manifest and runs its onCreate before each test, so the singleton, the ad
 * id and an armed alarm already exist when a test begins. The tests then fire that alarm, open the
 * settings screen and change a preference, and read the results back through Robolectric shadows
 * and the analytics stub.
 */
package com.fenvivia.livewallpaper.fireworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;

import com.fenvivia.livewallpaper.fireworks.lwp.Wallpaper;
import com.fenvivia.livewallpaper.fireworks.ui.NotificationAlarmReceiver;
import com.fenvivia.livewallpaper.fireworks.ui.main.MainActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The app's start, the reminder, the settings screen and the version. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The application Robolectric created for this test, and a shadow that records every alarm set
     * through the alarm service.
     */
    private final FireworkApp app = (FireworkApp) RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void startArmsOneReminderAlarm48HoursAhead() {
        assertSame(app, FireworkApp.getInstance());
        assertNotNull(MobileAds.getInitializedAppId());
        // A second onCreate on top of the automatic one must still leave exactly one alarm, so
        // re-arming replaces the earlier alarm rather than adding another.
        app.onCreate();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // With a one-minute tolerance, the trigger must fall 172,800,000 ms (48 hours) from now,
        // give or take 60,000 ms.
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(Math.abs(ahead - TimeUnit.HOURS.toMillis(48)) < TimeUnit.MINUTES.toMillis(1));
        assertEquals(NotificationAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void alarmPostsReminderThatOpensTheSettings() {
        // Fires the alarm armed by the automatic start. The broadcast reaches the receiver only
        // once the main looper runs.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(9);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.ic_notif_firework, notification.getSmallIcon().getResId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void settingChangedOnTheScreenReachesTheRunningWallpaper() {
        // The system holds the running service; so does this test, as the preferences hold their
        // listeners weakly.
        Wallpaper wallpaper = Robolectric.setupService(Wallpaper.class);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Eight preferences, as many as the keys WallpaperSettings reads.
        assertEquals(8, activity.getPreferenceScreen().getPreferenceCount());

        ListPreference count = (ListPreference) activity.findPreference("firework_count");
        // setValue persists the value, and the wallpaper's preference listener sees it once the
        // looper idles. The analytics user property it sets shows that the running wallpaper got
        // the change.
        count.setValue("8");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8", FirebaseAnalytics.getInstance(app).getUserProperty("firework_count"));
        wallpaper.onDestroy();
    }

    @Test
    public void versionNameIsTheManifests() {
        assertEquals("1.0", app.getVersionName());
    }
}
