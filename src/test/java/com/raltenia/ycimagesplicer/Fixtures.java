package com.raltenia.ycimagesplicer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.core.content.FileProvider;

import com.raltenia.ycimagesplicer.Enity.Bitmap_save;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: pictures in the shared Pictures folder, dialogs, toasts and waiting. */
public final class Fixtures {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Fixtures() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Writes a solid w x h PNG into the shared Pictures folder; a later age is listed first. */
    public static File picture(String name, int color, int w, int h, int age) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder may not exist yet in a fresh sandbox, and the output stream below cannot
        // create it.
        dir.mkdirs();
        // External storage is re-pointed on every call so the file lands under FileProvider's
        // external-path root.
        storage();
        File file = new File(dir, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Times are milliseconds from a fixed base, one second per age step: age 2 gives
        // 1_000_000_002_000, a second after age 1. The long literal keeps age * 1000 from
        // overflowing int.
        file.setLastModified(1_000_000_000_000L + age * 1000L);
        return file;
    }

    /** Puts the Pictures folder inside external storage as on a device (FileProvider's external-path). */
    public static void storage() {
        // External storage becomes the Pictures folder's parent, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        try {
            freshFileProvider();
        } catch (ReflectiveOperationException e) {
            // Rethrown unchecked so callers need no throws clause and the test simply fails.
            throw new AssertionError(e);
        }
    }

    /** Stores a saved picture as the save screens do: a PNG in the app's files and its record. */
    public static Bitmap_save saved(String name, String time) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        String path = ImageSpApplication.getInstance().saveBitmpToAPPFile(bitmap, name);
        // A null id lets the database assign one when the record is inserted.
        Bitmap_save record = new Bitmap_save(null, path, time, "截图" + time, "竖图拼接");
        ImageSpApplication.getInstance().insertData(record);
        return record;
    }

    /** FileProvider keeps the roots of the first test's data dir: call before a test shares a file. */
    public static void freshFileProvider() throws ReflectiveOperationException {
        // Reads a private static field by name; if the library renames it, NoSuchFieldException is
        // thrown here.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static AlertDialog dialog() {
        // Pending posts run first, so a dialog shown by a posted task is found.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue("a dialog shows", dialog != null && dialog.isShowing());
        return dialog;
    }

    /** Clicks a button (AlertDialog.BUTTON_POSITIVE, _NEGATIVE) of the latest dialog. */
    public static void press(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    /** Ticks the rows of the picker at these positions (newest picture first) and confirms. */
    public static void pick(int... rows) {
        List<CheckBox> boxes = new ArrayList<>();
        // Boxes are gathered in depth-first view order, which is taken as row order. A row past
        // the last box throws IndexOutOfBoundsException; no rows confirms with nothing ticked.
        collect(dialog().getWindow().getDecorView(), boxes);
        for (int row : rows) {
            // A click toggles, so a row listed twice ends unticked.
            boxes.get(row).performClick();
        }
        press(AlertDialog.BUTTON_POSITIVE);
    }

    private static void collect(View view, List<CheckBox> out) {
        if (view instanceof CheckBox) {
            out.add((CheckBox) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    public static Intent started() {
        // Each call takes the intent off the queue, so a second call sees the next one, or null.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Runs what is posted to the main thread, delayed posts of up to 600 ms included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Waits, up to 10 s, for work on other threads until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms make the 10 s, and each round also advances the main clock 600 ms.
        // The final check lets a condition met on the last round pass.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("condition reached in time", condition.getAsBoolean());
    }
}
