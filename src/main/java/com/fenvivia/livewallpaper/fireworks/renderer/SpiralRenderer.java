package com.fenvivia.livewallpaper.fireworks.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fenvivia.livewallpaper.fireworks.lwp.Firework;
import com.fenvivia.livewallpaper.fireworks.lwp.FireworkPaint;
import com.fenvivia.livewallpaper.fireworks.lwp.Wallpaper;

public final class SpiralRenderer implements Renderer {
  private final Paint pointPaint = new FireworkPaint();
  private final Paint circlePaint = new FireworkPaint();
  private float spread = 2.5f;

  @Override public void draw(Canvas canvas, Firework firework) {
    firework.advanceTime(4);

    if (firework.getTime() > 200) {
      firework.setTime(0);
      firework.setX((float) (Wallpaper.screenWidth * Math.random()));
      firework.setY((float) (Wallpaper.screenHeight * Math.random()));
      pointPaint.setAlpha(255);
      circlePaint.setAlpha(255);
    }

    float pointspiralCenterX = firework.getX();
    float pointspiralCenterY = firework.getY();

    double pointDist = 4;
    int n = firework.getTrailLength();
    float randomX;

    float randomY;
    int alpha = AlphaCalc.computeAlpha(firework.getTime());
    pointPaint.setAlpha(alpha);
    circlePaint.setAlpha(alpha);
    // ringOffset grows by j + 2 after each ring, giving 0, 2, 5, 9, 14 and 20 for rings 0 to 5.
    int ringOffset = 0;
    for (int j = 0; j < n; j++) {
      // Together with the loop increment the angle advances by 11 degrees per step.
      for (int i = j * j; i < j * j + 360; i++) {
        i += 10;

        if (pointDist <= 0) {
          pointDist = 4;
        }

        pointDist--;
        // The radius is time - 2.5 * 1024 * pointDist / e / ringOffset (1 on ring 0). Ring 5 with
        // pointDist 3 gives time - 141, and a negative radius puts the point on the opposite side.
        randomX = (float) (pointspiralCenterX + (firework.getTime()
            - spread * 1024.0F * (pointDist / Math.E / Math.max(ringOffset, 1))) * Math.cos(Math.toRadians(i)) + Math
            .random() * 2 - 4);
        randomY = (float) (pointspiralCenterY + (firework.getTime() - spread * 1024.0F * (pointDist / Math.E / Math.max(ringOffset, 1))) * Math.sin(
            Math.toRadians(i)) + Math.random() * 2 - 4);

        // Rings 5 and 6 are drawn as radius-2 circles, so a trail length of 5 or less draws points
        // only.
        if (j == 5 || j == 6) {
          canvas.drawCircle(randomX, randomY, 2, circlePaint);
        } else {
          canvas.drawPoint(randomX, randomY, pointPaint);
        }
      }
      ringOffset += j + 2;
    }
  }

  public void setColors(int pointColor, int circleColor) {
    pointPaint.setColor(pointColor);
    circlePaint.setColor(circleColor);
  }
}
