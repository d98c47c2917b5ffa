/*
 * Draws a burst whose radius depends on time and the cycling pointDist but not on the ring index,
 * so every ring covers the same radii and only its starting angle j*j + 10 differs. Each call
 * advances the firework's clock.
 */
package com.fenvivia.livewallpaper.fireworks.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fenvivia.livewallpaper.fireworks.lwp.Firework;
import com.fenvivia.livewallpaper.fireworks.lwp.FireworkPaint;
import com.fenvivia.livewallpaper.fireworks.lwp.Wallpaper;

public final class ScaledRenderer implements Renderer {
  private final Paint pointPaint = new FireworkPaint();
  private final Paint circlePaint = new FireworkPaint();
  /**
   * No setter exists here, so the divisor toRadians(2) is about 0.0349.
   */
  private int spread = 2;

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

        // Radius is time * pointDist / toRadians(spread), about 28.6 * time * pointDist: time 10
        // with pointDist 1 already reaches about 286, while pointDist 0 keeps a point at the
        // centre. Jitter lies in [-4, 0).
        randomX = (float) (firework.getTime() * pointDist / Math.toRadians(spread) * Math.cos(Math.toRadians(i * Math.PI))
            + basePointX + Math.random() * 4 - 4);
        randomY = (float) (firework.getTime() * pointDist / Math.toRadians(spread) * Math.sin(Math.toRadians(i * Math.PI))
            + basePointY + Math.random() * 4 - 4);

        // Rings 7 and 9 use circles; ring 8 stays as points.
        if (j == 7 || j == 9) {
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
