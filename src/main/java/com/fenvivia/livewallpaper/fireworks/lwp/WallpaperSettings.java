/*
 * Reads each setting from Wallpaper.preferences at every call, so no value is cached. List values
 * are stored as strings and parsed with Integer.parseInt, which throws NumberFormatException on a
 * non-numeric value. Colours go through Color.parseColor, which throws IllegalArgumentException on
 * a string it can't read. getBackground returns the raw code for its caller to interpret.
 */
package com.fenvivia.livewallpaper.fireworks.lwp;

import android.graphics.Color;

/**
 * Reads the wallpaper's settings from Wallpaper.preferences at each call, with the defaults of
 * res/xml/wallpaper_settings.xml. ListPreference values are strings.
 */
final class WallpaperSettings {
    int getFireworkPattern() {
        return Integer.parseInt(Wallpaper.preferences.getString("firework_pattern", "0"));
    }

    boolean isRandomColorMode() {
        return Wallpaper.preferences.getBoolean("random_color_mode", false);
    }

    int getPrimaryColor() {
        return Color.parseColor(Wallpaper.preferences.getString("color_primary", "#FFD700"));
    }

    int getSecondaryColor() {
        return Color.parseColor(Wallpaper.preferences.getString("color_secondary", "#FF3030"));
    }

    int getFireworkCount() {
        return Integer.parseInt(Wallpaper.preferences.getString("firework_count", "3"));
    }

    int getFireworkSize() {
        return Integer.parseInt(Wallpaper.preferences.getString("firework_size", "8"));
    }

    int getFps() {
        return Integer.parseInt(Wallpaper.preferences.getString("fps", "30"));
    }

    String getBackground() {
        return Wallpaper.preferences.getString("background", "0");
    }
}
