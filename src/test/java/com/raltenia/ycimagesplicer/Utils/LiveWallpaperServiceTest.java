/*
 * Binds LiveWallpaperService as the system would, attaches a 320 by 480 system wallpaper engine
 * through the wallpaper service interface and captures the engine through a bare connection. It
 * then checks that the engine's surface canvas recorded a color fill followed by a bitmap.
 */
package com.raltenia.ycimagesplicer.Utils;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.*;
import android.os.*;
import android.service.wallpaper.*;
import android.view.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import static com.raltenia.ycimagesplicer.Fixtures.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** LEGACY: the host's canvases record what is drawn; its native surfaces get no pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LiveWallpaperServiceTest {
    @Test
    public void engineDrawsTheWallpaperOnItsNewSurface() throws Exception {
        LiveWallpaperService svc = Robolectric.setupService(LiveWallpaperService.class);
        // A one-slot array lets the anonymous connection hand the engine out, since locals
        // captured by an inner class must be effectively final.
        IWallpaperEngine[] engine = new IWallpaperEngine[1];
        // Only attachEngine does anything; the other callbacks are empty because this test needs
        // only the engine.
        IWallpaperConnection conn = new IWallpaperConnection.Stub() {
            public void attachEngine(IWallpaperEngine e, int display) { engine[0] = e; }
            public void engineShown(IWallpaperEngine e) { }
            public ParcelFileDescriptor setWallpaper(String name) { return null; }
            public void onWallpaperColorsChanged(WallpaperColors c, int display) { }
            public void onLocalWallpaperColorsChanged(RectF a, WallpaperColors c, int display) { }
        };
        IWallpaperService.Stub.asInterface(svc.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
                .attach(conn, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER,
                        false, 320, 480, new Rect(), 0, WallpaperManager.FLAG_SYSTEM, null);
        // The engine is created from a posted message, so the main looper must run before
        // engine[0] is set.
        idle();
        // The engine wrapper keeps the Engine in its private mEngine field, which is read here by
        // reflection.
        WallpaperService.Engine e = ReflectionHelpers.getField(engine[0], "mEngine");
        SurfaceHolder holder = e.getSurfaceHolder();
        // Creating the surface toggles the engine visible and back, as the system does.
        assertEquals("draw color -16777216\nBitmap", shadowOf(holder.lockCanvas()).getDescription());
    }
}
