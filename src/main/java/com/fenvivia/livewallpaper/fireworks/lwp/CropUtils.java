/*
 * Computes the centred crop rect of a given width-to-height aspect inside an image of the given
 * size.
 */
package com.fenvivia.livewallpaper.fireworks.lwp;

import android.graphics.Rect;

final class CropUtils {
    private CropUtils() {}

    /** The largest rect of the given aspect (width / height) centred in a width x height image. */
    static Rect centerCropRect(int width, int height, float aspectRatio) {
        // Too wide: keep the full height and trim the sides, so 80 x 30 at aspect 2 keeps width 60
        // from left 10. Otherwise trim top and bottom, so 60 x 100 keeps height 30 from top 35.
        if (width > height * aspectRatio) {
            int cropWidth = Math.round(height * aspectRatio);
            int left = (width - cropWidth) / 2;
            return new Rect(left, 0, left + cropWidth, height);
        }
        int cropHeight = Math.round(width / aspectRatio);
        int top = (height - cropHeight) / 2;
        return new Rect(0, top, width, top + cropHeight);
    }
}
