/*
 * Drives the Wallpaper service and its engine the way Android does, with a BitmapSurfaceHolder in
 * place of the screen, and checks what reaches the scene and the render thread. setUp creates a
 * fresh service for each test and pulls out its private scene by reflection. Settings are changed
 * by committing SharedPreferences, and the analytics stub's events and user properties show which
 * changes the wallpaper saw. Thread tests poll the holder's frame count against a deadline instead
 * of sleeping for a fixed time.
 */
package com.fenvivia.livewallpaper.fireworks.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;

import com.fenvivia.livewallpaper.fireworks.renderer.AlphaCalc;
import com.fenvivia.livewallpaper.fireworks.renderer.CircleRenderer;
import com.fenvivia.livewallpaper.fireworks.renderer.ClassicBurst;
import com.fenvivia.livewallpaper.fireworks.renderer.DecayBurst;
import com.fenvivia.livewallpaper.fireworks.renderer.DecayRenderer;
import com.fenvivia.livewallpaper.fireworks.renderer.EulerRenderer;
import com.fenvivia.livewallpaper.fireworks.renderer.FadingBurst;
import com.fenvivia.livewallpaper.fireworks.renderer.LogSpiralRenderer;
import com.fenvivia.livewallpaper.fireworks.renderer.PiSpiralRenderer;
import com.fenvivia.livewallpaper.fireworks.renderer.RippleBurst;
import com.fenvivia.livewallpaper.fireworks.renderer.ScaledRenderer;
import com.fenvivia.livewallpaper.fireworks.renderer.SpiralRenderer;
import com.fenvivia.livewallpaper.fireworks.renderer.SpreadBurst;
import com.fenvivia.livewallpaper.fireworks.renderer.SqrtRenderer;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

/** The Wallpaper service as Android starts it, its settings and patterns, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * Exact pixel colours the tests expect: TORONTO over most of the default background, and
     * SUNSET at the middle of background code 3.
     */
    private static final int TORONTO = Color.rgb(16, 24, 64);
    private static final int SUNSET = Color.rgb(128, 48, 16);

    private Wallpaper wallpaper;
    private FireworkScene scene;
    /**
     * The stub ignores its context, so null yields the app's own instance. lastEvent reads only
     * the newest event, so events left by earlier tests do no harm.
     */
    private final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(null);

    @Before
    public void setUp() throws Exception {
        wallpaper = Robolectric.setupService(Wallpaper.class);
        scene = field(wallpaper, "scene");
    }

    @Test
    public void engineDrawsFireworksOverTheScrolledBackground() throws Exception {
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(480, 800);
        WallpaperService.Engine engine = startEngine(holder);
        // An xOffset of 0.5 with a step of 0.5 is the middle page; draw turns it into a shift of
        // 0.5 x 480 = 240 px to the left.
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, -240, 0);
        awaitFrames(holder, 10);
        // The engine is destroyed before the pixels are read, so the render thread no longer
        // writes into the bitmap.
        engine.onDestroy();

        int background = 0;
        int gold = 0;
        for (int x = 0; x < 480; x++) {
            for (int y = 0; y < 800; y++) {
                int pixel = holder.bitmap.getPixel(x, y);
                background += pixel == TORONTO ? 1 : 0;
                // Gold is a loose match for the default primary #FFD700 (red 255, green 215, blue
                // 0), since anti-aliased edges need not hit it exactly.
                gold += Color.red(pixel) > 200 && Color.green(pixel) > 150 && Color.blue(pixel) < 100 ? 1 : 0;
            }
        }
        // More than half of the 480 x 800 = 384,000 pixels must be the plain background colour.
        assertTrue(background > 480 * 800 / 2);
        assertTrue(gold > 0);

        // Offset 0.5 shifts the two-screen background by half a screen; with none the frame is black.
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Drawn straight onto the scene with no fireworks, so only the background shows. This
        // relies on the offset of 0.5 and the width of 480 set above.
        scene.fireworks.clear();
        scene.background = Bitmap.createBitmap(960, 800, Bitmap.Config.ARGB_8888);
        scene.background.eraseColor(Color.RED);
        scene.background.setPixel(239, 0, Color.GREEN);
        // At a shift of 240 px, column 240 lands at frame x 0 and column 239 falls just off the
        // left edge, so blue, not green, must show.
        scene.background.setPixel(240, 0, Color.BLUE);
        scene.draw(new Canvas(frame));
        assertEquals(Color.BLUE, frame.getPixel(0, 0));
        scene.background = null;
        scene.draw(new Canvas(frame));
        assertEquals(Color.BLACK, frame.getPixel(0, 0));
    }

    @Test
    public void invisibilityPausesAndDestroyStopsTheRenderThread() throws Exception {
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(48, 80);
        WallpaperService.Engine engine = startEngine(holder);
        awaitFrames(holder, 3);
        // Settings changed on the main thread while frames are drawn stop no frame.
        for (int count = 1; count <= 20; count++) {
            Wallpaper.preferences.edit().putString("firework_count", String.valueOf(count)).commit();
            Thread.sleep(5);
        }
        awaitFrames(holder, holder.frames + 3);

        engine.onVisibilityChanged(false);
        // The first sleep lets a frame already under way finish; no frame may follow in the next
        // 300 ms.
        Thread.sleep(100);
        int paused = holder.frames;
        Thread.sleep(300);
        assertEquals(paused, holder.frames);
        engine.onVisibilityChanged(true);
        awaitFrames(holder, paused + 3);

        RenderThread thread = field(engine, "renderThread");
        engine.onDestroy();
        // Checked right after onDestroy, so the engine must wait for the thread to end, not merely
        // ask it to stop.
        assertFalse(thread.isAlive());
    }

    @Test
    public void patternCodesPickTheTablesRendererAndAreTracked() throws Exception {
        // Both arrays are indexed by pattern code. Code 12's name is empty, so its event is the
        // bare prefix and its user property is an empty string.
        Class<?>[] renderers = {CircleRenderer.class, DecayRenderer.class, ScaledRenderer.class,
                ClassicBurst.class, RippleBurst.class, SpiralRenderer.class, EulerRenderer.class,
                LogSpiralRenderer.class, PiSpiralRenderer.class, SqrtRenderer.class, DecayBurst.class,
                FadingBurst.class, SpreadBurst.class};
        String[] names = {"CIRCLE_ONE", "CIRCLE_TWO", "CIRCLE_THREE", "CIRCLE_FOUR", "CIRCLE_FIVE",
                "SPIRAL_ONE", "SPIRAL_TWO", "SPIRAL_THREE", "SPIRAL_FOUR", "SPIRAL_FIVE", "SPIRAL_SIX",
                "SPIRAL_SEVEN", ""};
        // The bounds checks below expect relaunches within 480 x 800, the size set here.
        Wallpaper.screenWidth = 480;
        Wallpaper.screenHeight = 800;
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int code = 12; code >= 0; code--) {
            setPreference("firework_pattern", String.valueOf(code));
            assertEquals(renderers[code], scene.renderer.getClass());
            assertEquals("firework_pattern_" + names[code], lastEvent());
            assertEquals(names[code], analytics.getUserProperty("firework_pattern"));

            // Each renderer advances time by 4 and, past 200, relaunches the firework on the screen.
            Firework firework = new Firework(-1000, -1000, 8);
            firework.setTime(100);
            scene.renderer.draw(canvas, firework);
            assertEquals(104, firework.getTime(), 0);
            firework.setTime(198);
            scene.renderer.draw(canvas, firework);
            assertEquals(0, firework.getTime(), 0);
            assertTrue(firework.getX() >= 0 && firework.getX() < 480);
            assertTrue(firework.getY() >= 0 && firework.getY() < 800);

            // The first ring of a new firework shows at the firework.
            Bitmap ring = Bitmap.createBitmap(401, 401, Bitmap.Config.ARGB_8888);
            scene.renderer.draw(new Canvas(ring), new Firework(200, 200, 1));
            assertFalse("code " + code, ring.sameAs(Bitmap.createBitmap(401, 401, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void backgroundIsLoadedCroppedAndScaledToTwoScreens() {
        Wallpaper.screenWidth = 480;
        Wallpaper.screenHeight = 800;
        setPreference("background", "3");
        // Two screens wide (2 x 480 = 960) and one screen high, so an offset from 0 to 1 can
        // scroll across a full extra screen.
        assertEquals(960, scene.background.getWidth());
        assertEquals(800, scene.background.getHeight());
        assertEquals(SUNSET, scene.background.getPixel(500, 400));
        assertEquals("background_sunset", lastEvent());

        Wallpaper.preferences.edit().putString("background", "9").commit();
        assertNull(wallpaper.loadBackground());
    }

    @Test
    public void centerCropKeepsTheLargestCentredRectOfTheAspect() {
        // Too wide, too tall and exact: 80 x 30 keeps width 60 from left 10, 60 x 100 keeps height
        // 30 from top 35, and 60 x 30 is kept whole.
        assertEquals(new Rect(10, 0, 70, 30), CropUtils.centerCropRect(80, 30, 2f));
        assertEquals(new Rect(0, 35, 60, 65), CropUtils.centerCropRect(60, 100, 2f));
        assertEquals(new Rect(0, 0, 60, 30), CropUtils.centerCropRect(60, 30, 2f));
    }

    @Test
    public void alphaIsCappedThenFalls() {
        // Pins the fade: a full 255 at times 0 and 114, about 88 (within 1) at 200, and strictly
        // between the two at 150.
        assertEquals(255, AlphaCalc.computeAlpha(0));
        assertEquals(255, AlphaCalc.computeAlpha(114));
        assertEquals(88, AlphaCalc.computeAlpha(200), 1);
        assertTrue(AlphaCalc.computeAlpha(150) < 255 && AlphaCalc.computeAlpha(150) > AlphaCalc.computeAlpha(200));
    }

    @Test
    public void colourSettingsAndRandomModeColourTheScene() {
        setPreference("color_primary", "#30FF30");
        setPreference("color_secondary", "#3090FF");
        assertEquals(Color.parseColor("#30FF30"), scene.pointColor);
        assertEquals(Color.parseColor("#3090FF"), scene.circleColor);

        // Random mode overrides the set colours. Switching it off restores them from the
        // preferences, which still hold them.
        Wallpaper.preferences.edit().putBoolean("random_color_mode", true).commit();
        assertNotEquals(Color.parseColor("#30FF30"), scene.pointColor);
        assertNotEquals(Color.parseColor("#3090FF"), scene.circleColor);
        Wallpaper.preferences.edit().putBoolean("random_color_mode", false).commit();
        assertEquals(Color.parseColor("#30FF30"), scene.pointColor);
        assertEquals(Color.parseColor("#3090FF"), scene.circleColor);
    }

    @Test
    public void countAndSizeRespawnAndResizeTheFireworks() {
        // Pattern 5 is set first, so the count change below can be seen to keep SpiralRenderer
        // rather than reset the pattern.
        setPreference("firework_pattern", "5");
        setPreference("firework_size", "10");
        for (Firework firework : scene.fireworks) {
            assertEquals(10, firework.getTrailLength());
        }
        assertEquals("firework_size_10", lastEvent());

        setPreference("firework_count", "5");
        assertEquals(5, scene.fireworks.size());
        for (Firework firework : scene.fireworks) {
            assertEquals(10, firework.getTrailLength());
        }
        assertEquals(SpiralRenderer.class, scene.renderer.getClass());
        assertEquals("firework_count_5", lastEvent());
        assertEquals("5", analytics.getUserProperty("firework_count"));
    }

    @Test
    public void fpsSettingReachesTheRunningRenderThread() throws Exception {
        WallpaperService.Engine engine = startEngine(new BitmapSurfaceHolder(48, 80));
        setPreference("fps", "60");
        RenderThread thread = field(engine, "renderThread");
        assertEquals(60, (int) field(thread, "fps"));
        assertEquals("fps_60", lastEvent());
        engine.onDestroy();
    }

    private WallpaperService.Engine startEngine(BitmapSurfaceHolder holder) {
        int width = holder.bitmap.getWidth();
        int height = holder.bitmap.getHeight();
        WallpaperService.Engine engine = wallpaper.onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }

    /**
     * Polls every 10 ms for up to 10 s, so a slow machine still passes and a stalled thread fails
     * the assertion instead of hanging.
     */
    private static void awaitFrames(BitmapSurfaceHolder holder, int frames) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (holder.frames < frames && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(holder.frames >= frames);
    }

    /**
     * commit writes synchronously. Callers assert on the scene at once, so they rely on the change
     * listener having run by the time it returns.
     */
    private static void setPreference(String key, String value) {
        Wallpaper.preferences.edit().putString(key, value).commit();
    }

    private String lastEvent() {
        List<String> events = analytics.getEvents();
        return events.get(events.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
