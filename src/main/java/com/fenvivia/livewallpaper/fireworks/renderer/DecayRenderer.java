package com.fenvivia.livewallpaper.fireworks.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fenvivia.livewallpaper.fireworks.lwp.Firework;
import com.fenvivia.livewallpaper.fireworks.lwp.FireworkPaint;
import com.fenvivia.livewallpaper.fireworks.lwp.Wallpaper;

public final class DecayRenderer implements Renderer {
  private final Paint pointPaint = new FireworkPaint();
  private final Paint circlePaint = new FireworkPaint();
  private int spread = 2;

  @Override public void draw(Canvas canvas, Firework firework) {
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

        // The radius is time * pointDist / j (1 on ring 0), so inner rings spread widest. For
        // example, time 100 and pointDist 3 give 150 on ring 2 and 50 on ring 6.
        randomX = (float) (basePointX + firework.getTime() * pointDist / Math.max(j, 1) * Math.cos(Math.toRadians(i)) + Math
            .random() * 2 - 4);
        randomY = (float) (basePointY + firework.getTime() * pointDist / Math.max(j, 1) * Math.sin(Math.toRadians(i)) + Math
            .random() * 2 - 4);

        if (j == 7 || j == 8) {
          circlePaint.setAlpha(Math.max(a, 0));
          canvas.drawCircle(randomX, randomY, 2, circlePaint);
        } else {
          canvas.drawPoint(randomX, randomY, pointPaint);
        }
        // a drops by one per point, 33 per ring, so by ring 7 the circles are drawn at least 231
        // below the frame's alpha, and not below 0. Points keep the alpha set once above.
        a--;
      }
    }
  }

  public void setColors(int pointColor, int circleColor) {
    pointPaint.setColor(pointColor);
    circlePaint.setColor(circleColor);
  }
}
