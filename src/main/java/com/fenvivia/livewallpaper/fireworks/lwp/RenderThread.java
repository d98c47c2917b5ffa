/*
 * Runs the frame loop. awaitFrame blocks while paused; then each pass locks the holder's canvas,
 * lets the scene draw, posts the canvas and sleeps out the rest of the frame's share of a second.
 * The flags are guarded by this object's monitor, and resume and stop wake a waiting loop. A pause
 * takes hold before the next frame, and an interrupt during wait or sleep ends the thread quietly.
 */
package com.fenvivia.livewallpaper.fireworks.lwp;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws the scene on the holder's surface, frame after frame, at the set fps until stopped.
 */
final class RenderThread extends Thread {
    private final SurfaceHolder holder;
    private final FireworkScene scene;
    private volatile int fps = 30;
    private boolean paused;
    private boolean stopped;

    RenderThread(SurfaceHolder holder, FireworkScene scene) {
        this.holder = holder;
        this.scene = scene;
    }

    void setFps(int fps) {
        this.fps = fps;
    }

    synchronized void requestStop() {
        stopped = true;
        notifyAll();
    }

    synchronized void pauseRendering() {
        paused = true;
    }

    synchronized void resumeRendering() {
        paused = false;
        notifyAll();
    }

    // Waits while paused; false once stopped.
    private synchronized boolean awaitFrame() throws InterruptedException {
        while (paused && !stopped) {
            wait();
        }
        return !stopped;
    }

    @Override
    public void run() {
        try {
            while (awaitFrame()) {
                long start = System.currentTimeMillis();
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    try {
                        scene.draw(canvas);
                    } finally {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
                // At 30 fps the budget is 1000 / 30 = 33 ms. A 10 ms frame sleeps 23 ms, and a
                // frame over 33 ms does not sleep at all.
                long wait = 1000 / fps - (System.currentTimeMillis() - start);
                if (wait > 0) {
                    Thread.sleep(wait);
                }
            }
        } catch (InterruptedException ignored) {
        }
    }
}
