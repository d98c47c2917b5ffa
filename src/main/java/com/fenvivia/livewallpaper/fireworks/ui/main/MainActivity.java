/*
 * Only inflates R.xml.wallpaper_settings. It registers no listener, so the preferences themselves
 * write each change to storage.
 */
package com.fenvivia.livewallpaper.fireworks.ui.main;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.fenvivia.livewallpaper.fireworks.R;

/**
 * The settings screen: its preferences land in the default SharedPreferences that the wallpaper
 * listens to.
 */
public final class MainActivity extends PreferenceActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.wallpaper_settings);
  }
}
