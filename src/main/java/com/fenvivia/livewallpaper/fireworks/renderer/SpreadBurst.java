/*
 * Draws one firework per call as rings of jittered dots, and restarts it at a random screen spot
 * once its time passes 200. Each ring's radius is the time minus a phase ratio scaled by 2560 and
 * divided by the ring offset. Rings 5 and 6 are circles in the second colour and the rest are
 * points in the first, all at AlphaCalc's alpha for the current time.
 */
package com.fenvivia.livewallpaper.fireworks.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fenvivia.livewallpaper.fireworks.lwp.Firework;
import com.fenvivia.livewallpaper.fireworks.lwp.FireworkPaint;
import com.fenvivia.livewallpaper.fireworks.lwp.Wallpaper;

public final class SpreadBurst implements Renderer {
    private final Paint pointPaint;
    private final Paint circlePaint;
    /**
     * A float, so spread * 1024 gives 2560 here.
     */
    private float spread;

    public SpreadBurst() {
        this.spread = 2.5f;
        this.pointPaint = new FireworkPaint();
        this.circlePaint = new FireworkPaint();
    }

    @Override
    public void draw(final Canvas canvas, final Firework firework) {
        firework.advanceTime(4.0);
        if (firework.getTime() > 200.0) {
            firework.setTime(0);
            firework.setX((float)(Math.random() * Wallpaper.screenWidth));
            firework.setY((float)(Math.random() * Wallpaper.screenHeight));
            this.pointPaint.setAlpha(255);
            this.circlePaint.setAlpha(255);
        }
        final float centerX = firework.getX();
        final float centerY = firework.getY();
        final int duration = firework.getTrailLength();
        int ringOffset = 0;
        // Cycles 3, 2, 1, 0 and carries over between rings, so ring 1 starts at phase 2 after ring
        // 0's 33 samples.
        double phase = 4.0;
        final int computeAlpha = AlphaCalc.computeAlpha(firework.getTime());
        this.pointPaint.setAlpha(computeAlpha);
        this.circlePaint.setAlpha(computeAlpha);
        for (int i = 0; i < duration; ++i) {
            // each step advances the angle by 11 degrees, starting 10 degrees past i * i
            for (int j = i * i; j < i * i + 360; j++) {
                j += 10;
                if (phase <= 0.0) {
                    phase = 4.0;
                }
                --phase;
                final double cos = Math.cos(Math.toRadians(j));
                final double sin = Math.sin(Math.toRadians(j));
                // hypot(phase, phase + 7) keeps the ratio small: phase 3 gives 3 / 10.44, phase 2
                // gives 2 / 9.22, and phase 1 gives 1 / 8.06.
                final double shiftedPhase = phase + 7.0;
                // On ring 0 these pull the radius back by about 736, 555 and 318 pixels for phase
                // 3, 2 and 1, and by nothing for phase 0. Ring 1, with offset 2, halves those
                // values.
                final float px = (float)((firework.getTime() - phase / Math.hypot(phase, shiftedPhase) / Math.max(ringOffset, 1) * (this.spread * 1024.0f)) * cos + centerX + Math.random() * 2.0 - 4.0);
                final float py = (float)((firework.getTime() - phase / Math.hypot(phase, shiftedPhase) / Math.max(ringOffset, 1) * (this.spread * 1024.0f)) * sin + centerY + Math.random() * 2.0 - 4.0);
                if (i == 5 || i == 6) {
                    canvas.drawCircle(px, py, 2.0f, this.circlePaint);
                }
                else {
                    canvas.drawPoint(px, py, this.pointPaint);
                }
            }
            ringOffset += i + 2;
        }
    }

    public void setColors(final int pointColor, final int circleColor) {
        this.pointPaint.setColor(pointColor);
        this.circlePaint.setColor(circleColor);
    }
}
