/*
 * Contract for the pattern renderers: draw advances and paints one firework, and setColors sets
 * the point and circle colors.
 */
package com.fenvivia.livewallpaper.fireworks.renderer;

import android.graphics.Canvas;

import com.fenvivia.livewallpaper.fireworks.lwp.Firework;

public interface Renderer {
  void draw(Canvas canvas, Firework firework);

  void setColors(int pointColor, int circleColor);
}
