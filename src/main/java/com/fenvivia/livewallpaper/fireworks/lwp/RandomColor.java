/*
 * Gives opaque colours: each channel is drawn uniformly from 0 to 255 by one shared Random, and
 * alpha is fixed at 255.
 */
package com.fenvivia.livewallpaper.fireworks.lwp;

import android.graphics.Color;

import java.util.Random;

/**
 * An opaque colour picked at random.
 */
final class RandomColor {
    private static final Random RANDOM = new Random();

    int getColor() {
        return Color.rgb(RANDOM.nextInt(256), RANDOM.nextInt(256), RANDOM.nextInt(256));
    }
}
