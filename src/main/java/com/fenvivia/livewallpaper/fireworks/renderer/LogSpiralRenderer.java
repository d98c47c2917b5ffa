/*
 * Draws a burst whose points follow a logarithmic twist: each point's angle is i * log10(i)
 * degrees, and its radius shrinks with log10(i) while growing with the ring index. The firework's
 * clock is advanced on each call, so repeated calls expand and fade the burst.
 */
package com.fenvivia.livewallpaper.fireworks.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fenvivia.livewallpaper.fireworks.lwp.Firework;
import com.fenvivia.livewallpaper.fireworks.lwp.FireworkPaint;
import com.fenvivia.livewallpaper.fireworks.lwp.Wallpaper;

public final class LogSpiralRenderer implements Renderer {
    private final Paint pointPaint = new FireworkPaint();
    private final Paint circlePaint = new FireworkPaint();
    private int spread = 2;

    public void setSpread(int spread) {
        this.spread = spread;
    }

    @Override
    public void draw(Canvas canvas, Firework firework) {
        // Time rises by 4 per call; past 200 the burst restarts at time 0 at a random screen
        // position.
        firework.advanceTime(4);

        if (firework.getTime() > 200) {
            firework.setTime(0);
            firework.setX((float) (Wallpaper.screenWidth * Math.random()));
            firework.setY((float) (Wallpaper.screenHeight * Math.random()));
            pointPaint.setAlpha(255);
            circlePaint.setAlpha(255);
        }

        float basePointX = firework.getX();
        float basePointY = firework.getY();

        double pointDist = 4;
        int spreadLength = firework.getTrailLength();
        float randomX;

        float randomY;
        int a = AlphaCalc.computeAlpha(firework.getTime());
        pointPaint.setAlpha(a);
        circlePaint.setAlpha(a);
        for (int j = 0; j < spreadLength; j++) {
            // Together with the loop increment the angle advances by 11 degrees per step.
            for (int i = j * j; i < j * j + 360; i++) {
                i += 10;

                if (pointDist <= 0) {
                    pointDist = 4;
                }

                pointDist--;

                // The first i of ring j is j*j + 10, so log10(i) is at least 1 and never zero.
                // Time 100, ring 2, spread 2 and i 14 give a radius of about 21.8 at about 16
                // degrees; ring 0 always has radius 0.
                randomX = (float) (basePointX + firework.getTime() / Math.log10(i) * j / (spread * 4) * Math.cos(Math.toRadians(i * Math.log10(i))) + Math.random() * 2 - 4);
                randomY = (float) (basePointY + firework.getTime() / Math.log10(i) * j / (spread * 4) * Math.sin(Math.toRadians(i * Math.log10(i))) + Math.random() * 2 - 4);

                // Only trails longer than 7 rings get circles.
                if (j == 7 || j == 8) {
                    canvas.drawCircle(randomX, randomY, 1, circlePaint);
                } else {
                    canvas.drawPoint(randomX, randomY, pointPaint);
                }
            }
        }

    }

    public void setColors(int pointColor, int circleColor) {
        pointPaint.setColor(pointColor);
        circlePaint.setColor(circleColor);
    }
}
