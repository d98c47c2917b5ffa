/*
 * Draws a burst whose ring radius grows with the ring index and whose angles are stretched by e,
 * advancing the firework's clock on each call so it expands and fades. Rings 7 and 8 use the
 * second paint as radius-1 circles.
 */
package com.fenvivia.livewallpaper.fireworks.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fenvivia.livewallpaper.fireworks.lwp.Firework;
import com.fenvivia.livewallpaper.fireworks.lwp.FireworkPaint;
import com.fenvivia.livewallpaper.fireworks.lwp.Wallpaper;

public final class EulerRenderer implements Renderer {
  private final Paint pointPaint = new FireworkPaint();
  private final Paint circlePaint = new FireworkPaint();
  private int spread = 2;

  public void setSpread(int spread) {
    this.spread = spread;
  }

  @Override public void draw(Canvas canvas, Firework firework) {
    // Time rises by 4 per call; past 200 the burst restarts at time 0 at a random screen position.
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
      // Together with the loop increment the angle advances by 11 steps each time.
      for (int i = j * j; i < j * j + 360; i++) {
        i += 10;

        if (pointDist <= 0) {
          pointDist = 4;
        }

        pointDist--;

        // Scaling i by e makes successive points about 29.9 degrees apart instead of 11.
        double angle = Math.toRadians(i * Math.E);
        // Radius is time / e * j / (spread * 4), so ring 0 sits on the centre; time 100, ring 3
        // and spread 2 give about 13.8. Jitter falls in [-4, -2).
        randomX = (float) (basePointX
            + firework.getTime() / Math.E * j / (spread * 4) * Math.cos(angle)
            + Math.random() * 2 - 4);
        randomY = (float) (basePointY
            + firework.getTime() / Math.E * j / (spread * 4) * Math.sin(angle) + Math.random() * 2
            - 4);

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
