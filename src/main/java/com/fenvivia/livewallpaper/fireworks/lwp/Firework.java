/*
 * Mutable state of one firework: its burst point, elapsed burst time and ring count, which
 * renderers read and rewrite as they draw. Nothing here bounds or resets any of it.
 */
package com.fenvivia.livewallpaper.fireworks.lwp;

/**
 * One firework: where it bursts, how far its burst has run, and how many rings its trail has.
 */
public final class Firework {
    /**
     * Starts at 0. advanceTime adds to it and setTime overwrites it, and no upper limit is kept
     * here.
     */
    private double time;
    private float x;
    private float y;
    private int trailLength;

    public Firework(float x, float y, int trailLength) {
        this.x = x;
        this.y = y;
        this.trailLength = trailLength;
    }

    public void advanceTime(double step) {
        time += step;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getTrailLength() {
        return trailLength;
    }

    public void setTrailLength(int trailLength) {
        this.trailLength = trailLength;
    }
}
