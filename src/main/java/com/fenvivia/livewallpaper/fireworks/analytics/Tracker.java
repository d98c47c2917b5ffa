/*
 * Sends settings choices to Firebase Analytics through one shared anonymous implementation: every
 * method logs an empty-parameter event named after the setting and its value, and records the
 * value as a user property named after the setting.
 */
package com.fenvivia.livewallpaper.fireworks.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenvivia.livewallpaper.fireworks.FireworkApp;

public interface Tracker {
  Tracker INSTANCE = new Tracker() {
    // Read when INSTANCE is first initialized, which needs FireworkApp.instance to be set, so
    // Tracker must not be touched before the application's onCreate.
    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(FireworkApp.getInstance());

    @Override public void logFireworkPattern(int pattern) {
      // Values outside 0 to 11 leave the name empty, producing the event firework_pattern_ and an
      // empty property.
      String patternName = "";
      switch (pattern) {
        case 0:
          patternName = "CIRCLE_ONE";
          break;
        case 1:
          patternName = "CIRCLE_TWO";
          break;
        case 2:
          patternName = "CIRCLE_THREE";
          break;
        case 3:
          patternName = "CIRCLE_FOUR";
          break;
        case 4:
          patternName = "CIRCLE_FIVE";
          break;
        case 5:
          patternName = "SPIRAL_ONE";
          break;
        case 6:
          patternName = "SPIRAL_TWO";
          break;
        case 7:
          patternName = "SPIRAL_THREE";
          break;
        case 8:
          patternName = "SPIRAL_FOUR";
          break;
        case 9:
          patternName = "SPIRAL_FIVE";
          break;
        case 10:
          patternName = "SPIRAL_SIX";
          break;
        case 11:
          patternName = "SPIRAL_SEVEN";
          break;
      }

      // Pattern 6 logs firework_pattern_SPIRAL_TWO; the value becomes part of the event name, so
      // it must fit Firebase's event name rules.
      analytics.logEvent(String.format("%s_%s", "firework_pattern", patternName), new Bundle());
      analytics.setUserProperty("firework_pattern", patternName);
    }

    @Override public void logBackground(String backgroundName) {
      // The caller's string is appended unchanged after an underscore, so the event name is
      // background_ followed by the name as given.
      analytics.logEvent(String.format("%s_%s", "background", backgroundName), new Bundle());
      analytics.setUserProperty("background", backgroundName);
    }

    @Override public void logFireworkSize(String fireworkSize) {
      analytics.logEvent(String.format("%s_%s", "firework_size", fireworkSize), new Bundle());
      analytics.setUserProperty("firework_size", fireworkSize);
    }

    @Override public void logFireworkCount(String fireworkCount) {
      analytics.logEvent(String.format("%s_%s", "firework_count", fireworkCount), new Bundle());
      analytics.setUserProperty("firework_count", fireworkCount);
    }

    @Override public void logFps(String fps) {
      analytics.logEvent(String.format("%s_%s", "fps", fps), new Bundle());
      analytics.setUserProperty("fps", fps);
    }
  };

  void logFireworkPattern(int pattern);

  void logBackground(String backgroundName);

  void logFireworkSize(String fireworkSize);

  void logFireworkCount(String fireworkCount);

  void logFps(String fps);
}
