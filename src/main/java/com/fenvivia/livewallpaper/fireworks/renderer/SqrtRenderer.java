/*
 * Draws a burst whose angles step as i * sqrt(i) degrees, with a radius that falls with the square
 * root of i / 8 and grows with the ring index and time. Each call advances the firework's clock,
 * so repeated calls expand and fade it.
 */
package com.fenvivia.livewallpaper.fireworks.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fenvivia.livewallpaper.fireworks.lwp.Firework;
import com.fenvivia.livewallpaper.fireworks.lwp.FireworkPaint;
import com.fenvivia.livewallpaper.fireworks.lwp.Wallpaper;

public final class SqrtRenderer implements Renderer {
  private final Paint pointPaint = new FireworkPaint();
  private final Paint circlePaint = new FireworkPaint();
  private int spread = 2;

  public void setSpread(int spread) {
    this.spread = spread;
  }

  @Override public void draw(Canvas canvas, Firework firework) {
    firework.advanceTime(4);

    // Past 200 the clock restarts at 0 at a random screen position.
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

        // i / 8 is integer division: for i from 10 to 15 it is 1, and since i is at least 10 it
        // never reaches 0. Ring 2 starts at i 14, so time 100 and spread 2 give a radius of 100 *
        // 2 / 4 = 50 at about 52.4 degrees.
        randomX = (float) (basePointX
            + firework.getTime() / Math.sqrt(i / 8) * j / (spread * 2) * Math.cos(Math.toRadians(i * Math.sqrt(i)))
            + Math.random() * 2 - 4);
        randomY = (float) (basePointY
            + firework.getTime() / Math.sqrt(i / 8) * j / (spread * 2) * Math.sin(Math.toRadians(i * Math.sqrt(i)))
            + Math.random() * 2 - 4);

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
