/*
 * A Paint with anti-aliasing, stroke width 3 and round caps, so drawn points come out as small
 * round dots.
 */
package com.fenvivia.livewallpaper.fireworks.lwp;

import android.graphics.Paint;

/**
 * The paint of the renderers' points and circles: smooth, and points wide enough to see.
 */
public final class FireworkPaint extends Paint {
    public FireworkPaint() {
        super(Paint.ANTI_ALIAS_FLAG);
        setStrokeWidth(3);
        setStrokeCap(Paint.Cap.ROUND);
    }
}
