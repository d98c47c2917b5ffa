/*
 * Draws one firework per call as rings of jittered samples, and restarts it at a random screen
 * spot once its time passes 200. Its radius grows at two thirds of the time, minus a pull-back
 * that shrinks on later rings. Rings 5 and 6 are radius-1 circles in the second colour and the
 * rest are points in the first, all at AlphaCalc's alpha for the time.
 */
package com.fenvivia.livewallpaper.fireworks.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fenvivia.livewallpaper.fireworks.lwp.Firework;
import com.fenvivia.livewallpaper.fireworks.lwp.FireworkPaint;
import com.fenvivia.livewallpaper.fireworks.lwp.Wallpaper;

public final class RippleBurst implements Renderer {
    private final Paint pointPaint;
    private final Paint circlePaint;
    private int spread;

    public RippleBurst() {
        this.spread = 2;
        this.pointPaint = new FireworkPaint();
        this.circlePaint = new FireworkPaint();
    }

    @Override
    public void draw(final Canvas canvas, final Firework firework) {
        firework.advanceTime(4.0);
        if (firework.getTime() > 200.0) {
            firework.setTime(0);
            firework.setX((float) (Math.random() * Wallpaper.screenWidth));
            firework.setY((float) (Math.random() * Wallpaper.screenHeight));
            pointPaint.setAlpha(255);
            circlePaint.setAlpha(255);
        }
        final float x = firework.getX(), y = firework.getY();
        final int duration = firework.getTrailLength();
        final int alpha = AlphaCalc.computeAlpha(firework.getTime());
        this.pointPaint.setAlpha(alpha);
        this.circlePaint.setAlpha(alpha);
        // Cycles 3, 2, 1, 0 across all rings and samples without resetting per ring.
        double counter = 4.0;
        int ringOffset = 0;
        for (int i = 0; i < duration; ++i) {
            // each step advances the angle by 11 degrees, starting 10 degrees past i * i
            for (int j = i*i; j < i*i+360; j++) {
                j += 10;
                if (counter <= 0.0) counter = 4.0;
                --counter;
                final double cos = Math.cos(Math.toRadians(j));
                final double sin = Math.sin(Math.toRadians(j));
                // At time 150 the base radius is 100, so these fireworks open more slowly than
                // bursts that use the raw time.
                final double radius = firework.getTime()/1.5;
                // On ring 0 with counter 3 this is about 1.10, which times spread * 512 = 1024
                // pulls back about 1130. Counter 0 gives no pull-back, and max stops ring 0 from
                // dividing by zero.
                final double falloff = counter / Math.E / Math.max(ringOffset, 1);
                // y1 recomputes the same value as radius, so x and y share one radius; random * 2
                // - 4 shifts each point 2 to 4 pixels toward lower x and y.
                final float x1 = (float) ((radius - spread * 512 * falloff) * cos + x + Math.random() * 2.0 - 4.0),
                        y1 = (float) ((firework.getTime()/1.5 - falloff * (spread * 512)) * sin + y + Math.random() * 2.0 - 4.0);
                if (i==5 || i==6) canvas.drawCircle(x1, y1, 1.0f, circlePaint);
                else canvas.drawPoint(x1, y1, pointPaint);
            }
            ringOffset += i + 2;
        }
    }

    public void setColors(final int pointColor, final int circleColor) {
        pointPaint.setColor(pointColor);
        circlePaint.setColor(circleColor);
    }
}
