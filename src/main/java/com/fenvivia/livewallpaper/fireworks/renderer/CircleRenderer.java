/*
 * Draws a burst as concentric rings of jittered points around the firework's position, moving the
 * firework's clock forward on each call so the burst widens and fades over repeated frames. The
 * paints and spread are instance fields, so every firework drawn through one instance shares its
 * colors.
 */
package com.fenvivia.livewallpaper.fireworks.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fenvivia.livewallpaper.fireworks.lwp.Firework;
import com.fenvivia.livewallpaper.fireworks.lwp.FireworkPaint;
import com.fenvivia.livewallpaper.fireworks.lwp.Wallpaper;

public final class CircleRenderer implements Renderer {
    private final Paint pointPaint = new FireworkPaint();
    private final Paint circlePaint = new FireworkPaint();
    private int spread = 2;

    public void setSpread(int spread) {
        this.spread = spread;
    }

    @Override
    public void draw(Canvas canvas, Firework firework) {
        // Time rises by 4 per call; once past 200 the burst restarts at time 0 at a random spot on
        // the screen.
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
        // Alpha stays 255 while time is at most 114, then drops by about 2 per time unit.
        int alpha = AlphaCalc.computeAlpha(firework.getTime());
        pointPaint.setAlpha(alpha);
        circlePaint.setAlpha(alpha);
        for (int j = 0; j < spreadLength; j++) {
            // Together with the loop increment the angle advances by 11 degrees per step.
            for (int i = j * j; i < j * j + 360; i++) {
                i += 10;

                // pointDist cycles 3, 2, 1, 0 and carries over between rings, so every fourth
                // point lands on the centre.
                if (pointDist <= 0) {
                    pointDist = 4;
                }

                pointDist--;

                // Radius is time * pointDist / (spread * 2): time 100, pointDist 3 and spread 2
                // give 75; the jitter adds from -4 to 11 on each axis.
                randomX = (float) (basePointX + firework.getTime() * pointDist / (spread * 2) * Math.cos(Math.toRadians(i)) + Math.random() * 15 - 4);
                randomY = (float) (basePointY + firework.getTime() * pointDist / (spread * 2) * Math.sin(Math.toRadians(i)) + Math.random() * 15 - 4);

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
