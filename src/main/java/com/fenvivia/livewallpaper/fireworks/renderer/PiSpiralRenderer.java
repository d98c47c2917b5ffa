/*
 * Draws a burst whose points step by i * pi degrees, about 34.6 degrees apart, with a radius that
 * grows with the ring index and time. Each call advances the firework's clock, so repeated calls
 * expand and fade it.
 */
package com.fenvivia.livewallpaper.fireworks.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fenvivia.livewallpaper.fireworks.lwp.Firework;
import com.fenvivia.livewallpaper.fireworks.lwp.FireworkPaint;
import com.fenvivia.livewallpaper.fireworks.lwp.Wallpaper;

public final class PiSpiralRenderer implements Renderer {
  private final Paint pointPaint = new FireworkPaint();
  private final Paint circlePaint = new FireworkPaint();
  private int spread = 2;

  public void setSpread(int spread) {
    this.spread = spread;
  }

  @Override public void draw(Canvas canvas, Firework firework) {
    firework.advanceTime(4);

    // Past 200 the clock restarts at 0 and the burst moves to a random screen position.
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
    // Read once after the advance and reset, so alpha and every radius in this call use one value.
    double time = firework.getTime();
    int alpha = AlphaCalc.computeAlpha(time);
    pointPaint.setAlpha(alpha);
    circlePaint.setAlpha(alpha);
    for (int j = 0; j < spreadLength; j++) {
      // Together with the loop increment the angle advances by 11 steps each time.
      for (int i = j * j; i < j * j + 360; i++) {
        i += 10;

        if (pointDist <= 0) {
          pointDist = 4;
        }

        pointDist--;

        // The same random offset is applied to both coordinates.
        double offset = Math.random() * 4 - 4;
        // Radius is time / pi * j / (spread * 3): time 100, ring 3 and spread 2 give about 15.9,
        // and ring 0 collapses to the centre. The offset lies in [-4, 0).
        randomX = (float) (basePointX
            + time / Math.PI * j / (spread * 3) * Math.cos(Math.toRadians(i * Math.PI))
            + offset);
        randomY = (float) (basePointY
            + time / Math.PI * j / (spread * 3) * Math.sin(Math.toRadians(i * Math.PI))
            + offset);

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
