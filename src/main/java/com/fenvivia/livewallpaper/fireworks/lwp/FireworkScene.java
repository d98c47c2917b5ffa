/*
 * Holds what each frame shows and turns settings into drawing state. The constructor reads
 * WallpaperSettings once; after that the setters replace the renderer, colours, firework list or
 * size as settings change, each under the object's monitor. draw takes that same monitor, so a
 * frame never sees a half-replaced renderer or a list being refilled. The renderer draws every
 * firework in turn, over the background bitmap or over black when there is none.
 */
package com.fenvivia.livewallpaper.fireworks.lwp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.fenvivia.livewallpaper.fireworks.renderer.CircleRenderer;
import com.fenvivia.livewallpaper.fireworks.renderer.ClassicBurst;
import com.fenvivia.livewallpaper.fireworks.renderer.DecayBurst;
import com.fenvivia.livewallpaper.fireworks.renderer.DecayRenderer;
import com.fenvivia.livewallpaper.fireworks.renderer.EulerRenderer;
import com.fenvivia.livewallpaper.fireworks.renderer.FadingBurst;
import com.fenvivia.livewallpaper.fireworks.renderer.LogSpiralRenderer;
import com.fenvivia.livewallpaper.fireworks.renderer.PiSpiralRenderer;
import com.fenvivia.livewallpaper.fireworks.renderer.Renderer;
import com.fenvivia.livewallpaper.fireworks.renderer.RippleBurst;
import com.fenvivia.livewallpaper.fireworks.renderer.ScaledRenderer;
import com.fenvivia.livewallpaper.fireworks.renderer.SpiralRenderer;
import com.fenvivia.livewallpaper.fireworks.renderer.SpreadBurst;
import com.fenvivia.livewallpaper.fireworks.renderer.SqrtRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * What the wallpaper shows: the background and the fireworks, drawn through the current pattern's
 * renderer. The settings listener changes it on the main thread while RenderThread draws it, so
 * its methods hold its lock.
 */
final class FireworkScene {
    /**
     * Volatile because onSurfaceChanged replaces it without the lock. draw reads it once into a
     * local, so a null set between the check and the use can't reach drawBitmap.
     */
    volatile Bitmap background;
    final List<Firework> fireworks = new ArrayList<>();
    Renderer renderer;
    int pointColor;
    int circleColor;
    int fireworkSize;
    private final Wallpaper wallpaper;

    FireworkScene(Wallpaper wallpaper) {
        this.wallpaper = wallpaper;
        WallpaperSettings settings = new WallpaperSettings();
        fireworkSize = settings.getFireworkSize();
        // The renderer must exist before setColors runs, because setColors passes the colours on
        // to it.
        setRendererStyle(settings.getFireworkPattern());
        if (settings.isRandomColorMode()) {
            // Two separate draws, so the points and the circles get independent random colours.
            setColors(new RandomColor().getColor(), new RandomColor().getColor());
        } else {
            setColors(settings.getPrimaryColor(), settings.getSecondaryColor());
        }
        spawnFireworks(settings.getFireworkCount());
    }

    /** The pattern codes of the settings' list, 0 to 12; 0 and any other code give CircleRenderer. */
    synchronized void setRendererStyle(int pattern) {
        // For example, code 5 gives SpiralRenderer, while 13 or -1 give CircleRenderer.
        switch (pattern) {
            case 1: renderer = new DecayRenderer(); break;
            case 2: renderer = new ScaledRenderer(); break;
            case 3: renderer = new ClassicBurst(); break;
            case 4: renderer = new RippleBurst(); break;
            case 5: renderer = new SpiralRenderer(); break;
            case 6: renderer = new EulerRenderer(); break;
            case 7: renderer = new LogSpiralRenderer(); break;
            case 8: renderer = new PiSpiralRenderer(); break;
            case 9: renderer = new SqrtRenderer(); break;
            case 10: renderer = new DecayBurst(); break;
            case 11: renderer = new FadingBurst(); break;
            case 12: renderer = new SpreadBurst(); break;
            default: renderer = new CircleRenderer(); break;
        }
        // A fresh renderer knows no colours, so the current ones are handed over and a pattern
        // change keeps them. In the constructor this first passes zeros, which setColors then
        // replaces.
        renderer.setColors(pointColor, circleColor);
    }

    /** Sets the colours of the points and of the circles. */
    synchronized void setColors(int pointColor, int circleColor) {
        this.pointColor = pointColor;
        this.circleColor = circleColor;
        renderer.setColors(pointColor, circleColor);
    }

    /** Replaces the fireworks with count new ones at random spots of the screen. */
    synchronized void spawnFireworks(int count) {
        // Cleared first, so a count of 0 leaves no fireworks. New fireworks start at time 0, at
        // points in [0, screenWidth) x [0, screenHeight).
        fireworks.clear();
        for (int i = 0; i < count; i++) {
            fireworks.add(new Firework((float) (Wallpaper.screenWidth * Math.random()),
                    (float) (Wallpaper.screenHeight * Math.random()), fireworkSize));
        }
    }

    /** Sets the number of rings of every firework, now and spawned later. */
    synchronized void setFireworkSize(int size) {
        fireworkSize = size;
        for (Firework firework : fireworks) {
            firework.setTrailLength(size);
        }
    }

    /** Loads the background for the new size and spreads the fireworks over the screen. */
    void onSurfaceChanged(int width, int height) {
        // Runs outside the lock. Respawning with the same count redraws every position from the
        // current screen statics.
        background = wallpaper.loadBackground();
        spawnFireworks(fireworks.size());
    }

    /** One frame: the background, scrolled by the launcher's offset, then every firework. */
    synchronized void draw(Canvas canvas) {
        Bitmap bitmap = background;
        if (bitmap == null) {
            canvas.drawColor(Color.BLACK);
        } else {
            // An offset of 0.5 on a 480 px screen draws the bitmap at x = -240, so its column 240
            // appears at the left edge.
            canvas.drawBitmap(bitmap, -Wallpaper.xOffset * Wallpaper.screenWidth, 0, null);
        }
        for (Firework firework : fireworks) {
            // Each call also steps that firework's time and may relaunch it, as the renderer tests
            // check, so one frame is one step for every firework.
            renderer.draw(canvas, firework);
        }
    }
}
