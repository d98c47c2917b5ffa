/*
 * Runs the fireworks live wallpaper. The service owns one FireworkScene, and two things share it:
 * the render thread that each engine starts, and a preference listener that pushes setting changes
 * into the scene and logs them through the tracker. onCreate must run before anything else touches
 * the scene or the static preferences, because both are set there. Each engine's onSurfaceChanged
 * records a surface size in preferences and copies it into the static screenWidth and
 * screenHeight, which loadBackground and the burst renderers read. loadBackground crops and scales
 * a bundled image to twice the screen width by the screen height.
 */
package com.fenvivia.livewallpaper.fireworks.lwp;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fenvivia.livewallpaper.fireworks.R;
import com.fenvivia.livewallpaper.fireworks.analytics.Tracker;

import java.io.InputStream;

public final class Wallpaper extends WallpaperService {
    /**
     * Static and set in onCreate, so engines and the listener share one instance; it stays null
     * until the service has been created.
     */
    public static SharedPreferences preferences;
    /**
     * Holds the size stored in preferences, which need not match the current surface; it stays 0
     * until the first onSurfaceChanged.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Holds only the most recently created engine, so an fps change reaches just that engine's
     * render thread.
     */
    static FireworksEngine engine;
    /**
     * Raw xOffset from the last onOffsetsChanged, which the platform reports from 0 to 1 across
     * home pages.
     */
    static float xOffset;
    Tracker tracker;
    private FireworkScene scene;
    private WallpaperSettings settings;
    /**
     * Runs once per changed key and reads the new value back through settings. It relies on scene
     * being non-null, which holds because onCreate builds the scene before registering this
     * listener.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
            if (key.equals("background")) {
                scene.background = Wallpaper.this.loadBackground();
            }
            if (key.equals("firework_pattern")) {
                scene.setRendererStyle(settings.getFireworkPattern());
                tracker.logFireworkPattern(settings.getFireworkPattern());
            }
            if (key.equals("random_color_mode")) {
                if (settings.isRandomColorMode()) {
                    // Two separate RandomColor instances supply the primary and the secondary
                    // colour.
                    scene.setColors(new RandomColor().getColor(), new RandomColor().getColor());
                } else {
                    scene.setColors(settings.getPrimaryColor(), settings.getSecondaryColor());
                }
            }
            if (key.equals("color_primary") || key.equals("color_secondary")) {
                scene.setColors(settings.getPrimaryColor(), settings.getSecondaryColor());
            }
            if (key.equals("firework_count")) {
                scene.spawnFireworks(settings.getFireworkCount());
                scene.setRendererStyle(settings.getFireworkPattern());
                tracker.logFireworkCount(String.valueOf(settings.getFireworkCount()));
            }
            if (key.equals("firework_size")) {
            	scene.setFireworkSize(settings.getFireworkSize());
                tracker.logFireworkSize(String.valueOf(settings.getFireworkSize()));
            }
            if (key.equals("fps")) {
            	// engine is null before the first onCreateEngine, and renderThread is null after
            	// the engine's onDestroy, so this check keeps a late change from failing.
            	if (engine != null && engine.renderThread != null) {
                  engine.renderThread.setFps(settings.getFps());
                  tracker.logFps(String.valueOf(settings.getFps()));
                }
            }
        }
    };

    /**
     * Tracker and settings need no Context, so they are ready here; the scene needs the service as
     * its Context and is built in onCreate.
     */
    public Wallpaper() {
        this.tracker = Tracker.INSTANCE;
        this.settings = new WallpaperSettings();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Wallpaper.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.scene = new FireworkScene(this);
        Log.d("Wallpaper", "onCreate");
        // Registered only after the scene exists, so no callback can see a null scene.
        Wallpaper.preferences.registerOnSharedPreferenceChangeListener(this.preferenceListener);
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no change arrives while the service is shutting down.
        Wallpaper.preferences.unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
        super.onDestroy();
        Log.d("Wallpaper", "onDestroy");
    }

    @Override
    public Engine onCreateEngine() {
        return Wallpaper.engine = new FireworksEngine();
    }
    
    @SuppressLint("NewApi")
	public Bitmap loadBackground() {
        // Stays 0 when the setting matches none of "0" to "6"; opening resource 0 then throws, the
        // catch swallows it, and the method returns null.
        int resId = 0;
        final String background = this.settings.getBackground();
        if (background.equals("0")) {
            resId = R.drawable.c_toronto_c_0;
            this.tracker.logBackground("toronto");
        }
        else if (background.equals("1")) {
            resId = R.drawable.c_trees_c_0;
            this.tracker.logBackground("trees");
        }
        else if (background.equals("2")) {
            resId = R.drawable.c_milky_way_c_0;
            this.tracker.logBackground("milky_way");
        }
        else if (background.equals("3")) {
            resId = R.drawable.c_sunset_c_0;
            this.tracker.logBackground("sunset");
        }
        else if (background.equals("4")) {
            resId = R.drawable.c_frankfurt_c_0;
            this.tracker.logBackground("frankfurt");
        }
        else if (background.equals("5")) {
            resId = R.drawable.c_melbourne_c_0;
            this.tracker.logBackground("melbourne");
        }
        else if (background.equals("6")) {
            resId = R.drawable.c_star_constellation_night_sky_c_0;
            this.tracker.logBackground("star_constellation_night_sky");
        }
        Bitmap scaledBitmap = null;
        // try-with-resources closes the stream on every path, including when decoding throws.
        try (InputStream stream = this.getResources().openRawResource(resId)) {
            final BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(stream, false);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // A second decode reads only the bounds, giving the image's full size without its
            // pixels, because the stream already belongs to the region decoder.
            final BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(this.getResources(), resId, boundsOptions);

            // The target is twice the screen width by the screen height. For a 1080 by 2340 screen
            // that is 2160 by 2340, a ratio of about 0.92, and the crop rectangle is requested in
            // that ratio before scaling.
            final float aspectRatio = (float)(Wallpaper.screenWidth * 2) / Wallpaper.screenHeight;
            final Bitmap region = decoder.decodeRegion(CropUtils.centerCropRect(boundsOptions.outWidth, boundsOptions.outHeight, aspectRatio), options);
            // createScaledBitmap rejects a size of 0, so before onSurfaceChanged has set the
            // screen size this throws and the method returns null.
            scaledBitmap = Bitmap.createScaledBitmap(region, Wallpaper.screenWidth * 2, Wallpaper.screenHeight, true);
            // Only the scaled copy is kept; the full-size region and the decoder are released at
            // once to free their memory.
            region.recycle();
            decoder.recycle();
        }
        catch (Exception ex) {
        }
        return scaledBitmap;
    }

    class FireworksEngine extends Engine {
        /**
         * Created in onCreate and set to null in onDestroy; the preference listener reaches it
         * through the static engine field.
         */
        private RenderThread renderThread;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Log.d("WallpaperEngine", "onCreate");
            // With readAgain false, the XML defaults are written only if they were never applied,
            // so user choices survive and getFps below has a value.
            PreferenceManager.setDefaultValues(Wallpaper.this.getBaseContext(), R.xml.wallpaper_settings, false);
            // The thread draws the service's shared scene, so every engine shows the same
            // fireworks.
            this.renderThread = new RenderThread(surfaceHolder, Wallpaper.this.scene);
            this.renderThread.setFps(Wallpaper.this.settings.getFps());
            this.renderThread.start();
            this.setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            Log.d("WallpaperEngine", "onDestroy");
            // requestStop only asks the thread to end. Joining waits until it has exited, so it
            // cannot draw on a surface that is being torn down, and only then is the field
            // cleared.
            this.renderThread.requestStop();
            joinThread(this.renderThread);
            this.renderThread = null;
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            Log.d("WallpaperEngine", "onVisibilityChanged: " + (visible ? "visible" : "invisible"));
            // When hidden, the thread is paused rather than stopped; resuming picks up the same
            // scene.
            if (visible) {
                this.renderThread.resumeRendering();
                return;
            }
            this.renderThread.pauseRendering();
        }

        @Override
        public void onTouchEvent(final MotionEvent motionEvent) {
            super.onTouchEvent(motionEvent);
        }

        @Override
        public void onOffsetsChanged(final float xOffset, final float yOffset, final float xOffsetStep, final float yOffsetStep, final int xPixelOffset, final int yPixelOffset) {
            Wallpaper.xOffset = xOffset;
        }

        @Override
        public void onSurfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);
            Log.d("WallpaperEngine", "onSurfaceChanged: width: " + width + ", height: " + height);
            // The stored size is replaced only when the new height is larger. A 2340-tall portrait
            // size therefore survives a turn to a 1080-tall landscape surface, and the screen
            // fields stay 1080 by 2340.
            if (Wallpaper.preferences.getInt("height", 0) < height) {
                Wallpaper.preferences.edit().putInt("width", width).apply();
                Wallpaper.preferences.edit().putInt("height", height).apply();
            }
            Wallpaper.screenWidth = Wallpaper.preferences.getInt("width", 0);
            Wallpaper.screenHeight = Wallpaper.preferences.getInt("height", 0);
            // The scene is sized from the stored values, not from this call's width and height.
            Wallpaper.this.scene.onSurfaceChanged(Wallpaper.screenWidth, Wallpaper.screenHeight);
        }

        @Override
        public void onSurfaceDestroyed(final SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            this.renderThread.requestStop();
            // Stops the whole service after asking the render thread to end, without waiting for
            // it to finish.
            Wallpaper.this.stopSelf();
        }

        // keeps waiting for the thread to finish, ignoring interrupts
        private void joinThread(Thread t) {
            boolean retry = true;
            while (retry) {
                try {
                    t.join();
                    retry = false;
                } catch (InterruptedException ignored) {
                }
            }
        }
    }
}
