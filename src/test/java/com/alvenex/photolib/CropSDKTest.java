/*
 * Runs ImageCrop end to end under Robolectric with native graphics, so bitmaps hold real pixels.
 * Each test starts a crop through CropSDK on a red picture made by Fixtures and checks the intent
 * it launches. It then builds the activity from that intent, and the callback records every (ok,
 * bitmap) pair in results. The assertions check how many callbacks arrived, what they carried, and
 * that the screen finishes itself.
 */
package com.alvenex.photolib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.alvenex.photolib.Sample.ImageCrop;
import com.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.raltenia.ycimagesplicer.Fixtures.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropSDKTest {
    private final List<Object[]> results = new ArrayList<>();

    private ImageCrop open() throws Exception {
        String path = picture("crop", Color.RED, 400, 200, 0).getAbsolutePath();
        CropSDK.crop(app(), Collections.singletonList(path), (ok, bitmap) -> results.add(new Object[]{ok, bitmap}));
        Intent intent = started();
        assertEquals(ImageCrop.class.getName(), intent.getComponent().getClassName());
        // The launch must carry NEW_TASK; the test pins that flag.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ImageCrop crop = Robolectric.buildActivity(ImageCrop.class, intent).setup().get();
        idle();
        return crop;
    }

    @Test
    public void ratioChoicesAndOkHandTheCrop() throws Exception {
        ImageCrop crop = open();
        CropImageView view = crop.findViewById(R.id.imgcrop_cropmageView);
        // imgcrop2 switches to a square crop, which is checked as a 1:1 ratio within 2%.
        crop.findViewById(R.id.imgcrop2).performClick();
        idle();
        RectF square = view.getActualCropRect();
        assertEquals(1f, square.width() / square.height(), 0.02f);
        // imgcrop1 returns to free cropping, where the rect is expected to take the picture's 2:1
        // shape.
        crop.findViewById(R.id.imgcrop1).performClick();
        idle();
        RectF free = view.getActualCropRect();
        assertEquals(2f, free.width() / free.height(), 0.02f);
        crop.findViewById(R.id.imageccrop_ok).performClick();
        // One tap on OK must give exactly one callback.
        assertEquals(1, results.size());
        assertEquals(true, results.get(0)[0]);
        Bitmap out = (Bitmap) results.get(0)[1];
        // The rect is in float image coordinates and the bitmap width is whole pixels, so one
        // pixel of difference is allowed.
        assertEquals(Math.round(free.width()), out.getWidth(), 1);
        // A red centre pixel shows the output was cut from the source picture.
        assertEquals(Color.RED, out.getPixel(out.getWidth() / 2, out.getHeight() / 2));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void closeReportsFalse() throws Exception {
        ImageCrop crop = open();
        crop.findViewById(R.id.imageccrop_close).performClick();
        assertEquals(1, results.size());
        assertEquals(false, results.get(0)[0]);
        assertNull(results.get(0)[1]);
        assertTrue(crop.isFinishing());
    }

    @Test
    public void emptyListReportsFalseAtOnce() throws Exception {
        // A crop session is run and closed first; its callback is dropped so that only the
        // empty-list call's result is counted.
        open().findViewById(R.id.imageccrop_close).performClick();
        results.clear();
        CropSDK.crop(app(), Collections.emptyList(), (ok, bitmap) -> results.add(new Object[]{ok, bitmap}));
        // With no paths, the activity reports false and finishes during setup, before any tap.
        ImageCrop crop = Robolectric.buildActivity(ImageCrop.class, started()).setup().get();
        assertEquals(1, results.size());
        assertEquals(false, results.get(0)[0]);
        assertNull(results.get(0)[1]);
        assertTrue(crop.isFinishing());
    }
}
