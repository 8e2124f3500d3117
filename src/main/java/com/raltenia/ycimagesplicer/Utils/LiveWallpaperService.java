/*
 * Shows a still image and does not animate: the engine repaints only when it becomes visible or
 * when its surface changes. Each repaint locks the surface canvas, clears it to black and scales
 * the current system wallpaper to cover the surface. It then posts the canvas back in a finally
 * block, so a successful lock is always paired with a post even if drawing throws. Failures are
 * logged and never propagate to the system.
 */
package com.raltenia.ycimagesplicer.Utils;

import android.app.WallpaperManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The wallpaper guard: a live wallpaper that shows the current system wallpaper image, so the
 * screen looks unchanged while the app keeps a running service.
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // Each request gets its own engine; an engine holds no state of its own, so all of them
        // draw the same image.
        return new WallEngine();
    }

    class WallEngine extends Engine {

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Nothing repaints the surface between these events, so it is redrawn whenever it
            // comes into view.
            if (visible) {
                drawWallpaper();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // A size change, such as a rotation, invalidates the old frame; it is redrawn only
            // while it can be seen.
            if (isVisible()) {
                drawWallpaper();
            }
        }

        private void drawWallpaper() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                // lockCanvas gives null when the surface is not ready; nothing was locked, so
                // there is nothing to post.
                if (canvas == null) {
                    return;
                }
                // When no wallpaper can be loaded, the frame stays plain black.
                canvas.drawColor(Color.BLACK);
                Drawable drawable = loadWallpaper();
                if (drawable != null) {
                    // Fills the surface keeping the image's proportions, cropping the overflow.
                    int w = canvas.getWidth();
                    int h = canvas.getHeight();
                    int dw = drawable.getIntrinsicWidth();
                    int dh = drawable.getIntrinsicHeight();
                    // Drawables with no intrinsic size, such as a plain colour, report -1 and are
                    // stretched to the surface.
                    if (dw <= 0 || dh <= 0) {
                        drawable.setBounds(0, 0, w, h);
                    } else {
                        // The larger factor makes the image cover both sides. For example, a
                        // 1080×2400 surface and a 1920×1080 image give scale 2.222, sw 4267 and sh
                        // 2400. Then left is -1593 and top is 0, so the image is centred and its
                        // sides are cut off.
                        float scale = Math.max((float) w / dw, (float) h / dh);
                        int sw = Math.round(dw * scale);
                        int sh = Math.round(dh * scale);
                        int left = (w - sw) / 2;
                        int top = (h - sh) / 2;
                        drawable.setBounds(left, top, left + sw, top + sh);
                    }
                    drawable.draw(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (canvas != null) {
                    try {
                        // Caught on its own so that a failure here cannot escape the finally
                        // block.
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * The system wallpaper image; reading it needs storage access, without which the
         * built-in default wallpaper is used.
         */
        private Drawable loadWallpaper() {
            WallpaperManager manager = WallpaperManager.getInstance(LiveWallpaperService.this);
            try {
                Drawable drawable = manager.getDrawable();
                if (drawable == null) {
                    // peekDrawable is tried only when getDrawable returned null.
                    drawable = manager.peekDrawable();
                }
                if (drawable != null) {
                    return drawable;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Reached when both calls above gave null or threw.
                return manager.getBuiltInDrawable();
            } catch (Exception e) {
                e.printStackTrace();
                // With null, drawWallpaper paints only the black background.
                return null;
            }
        }
    }
}
