/*
 * Runs the engine through the calls the system makes, in the system's order: create, surface
 * changed and visible, then invisible, surface destroyed and destroy. While visible, the render
 * thread draws for a second into the test holder's bitmap. Everything is shut down before the
 * bitmap is written, so no frame is being drawn while it is compressed.
 */
package com.fenvivia.livewallpaper.fireworks.lwp;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: plays the phone's part for the live wallpaper. Robolectric creates the app from the
 * manifest; this creates the Wallpaper service and its engine, hands the engine a 480 x 800
 * surface, lets it draw for a second and writes the last frame to target/wallpaper.png.
 * Run it with: mvn -q test -Dtest=WallpaperStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperStart {
    @Test
    public void start() throws Exception {
        Wallpaper wallpaper = Robolectric.setupService(Wallpaper.class);
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(480, 800);
        WallpaperService.Engine engine = wallpaper.onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
        engine.onVisibilityChanged(true);
        // At the default 30 fps this gives about 30 frames, the count printed below.
        Thread.sleep(1000);
        engine.onVisibilityChanged(false);
        engine.onSurfaceDestroyed(holder);
        engine.onDestroy();
        wallpaper.onDestroy();

        // A relative path, so the file lands under the directory the test runs from.
        File png = new File("target/wallpaper.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            holder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started the Fireworks wallpaper on a 480 x 800 surface, drew " + holder.frames
                + " frames in a second and wrote the last one to " + png.getAbsolutePath());
    }
}
