package com.fenvivia.livewallpaper.fireworks.renderer;

public final class AlphaCalc {

  // Fades the firework out as its time grows, capped at fully opaque.
  public static int computeAlpha(double time) {
    // This equals 480 - 1.96 * time. It stays at the full 255 up to time 114 and drops to 88 at
    // time 200.
    int alpha = (int) ((255 - time * 1.96f) + 225);
    if (alpha > 255) {
      alpha = 255;
    }
    return alpha;
  }
}
