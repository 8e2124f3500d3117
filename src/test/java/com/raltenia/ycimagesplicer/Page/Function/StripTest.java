/*
 * Tests the two strip screens, Subtitle_Spl and LongPic_Spl, which lay out the pictures from the
 * pics extra as child ImageViews of one ViewGroup: adding from the picture picker, replacing a
 * tapped picture, saving the strip as one image, sharing it when the isshare flag is set, and the
 * twelve-picture cap. Both screens run the same strip routine with their own view ids and expected
 * record type.
 */
package com.raltenia.ycimagesplicer.Page.Function;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.raltenia.ycimagesplicer.Enity.Bitmap_save;
import com.raltenia.ycimagesplicer.ImageSpApplication;
import com.raltenia.ycimagesplicer.R;
import com.raltenia.ycimagesplicer.greenDao.Bitmap_saveDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static com.raltenia.ycimagesplicer.Fixtures.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StripTest {

    /**
     * The paths go in as one String array extra.
     */
    private static Activity open(Class<? extends Activity> cls, String... pics) {
        Intent intent = new Intent(app(), cls).putExtra("pics", pics);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Drawable drawable(ViewGroup strip, int i) {
        return ((ImageView) strip.getChildAt(i)).getDrawable();
    }

    @Test
    public void verticalStripAddsReplacesAndSaves() throws Exception {
        strip(Subtitle_Spl.class, R.id.subtitle_spl_lin01, R.id.subtitle_spl_add, R.id.subtitle_spl_titlebar, "竖图拼接");
    }

    @Test
    public void horizontalStripAddsReplacesAndSaves() throws Exception {
        strip(LongPic_Spl.class, R.id.long_pic_lin01, R.id.long_pic_add, R.id.look_pic_titlebar, "横图拼接");
    }

    /**
     * The picker lists newest first, so its rows are yellow (age 4) 0, blue 1, green 2 and red 3.
     * The strip starts as red, green; pick(1) appends blue; tapping child 0 and pick(0) replaces
     * red with yellow, leaving yellow, green, blue from top to bottom.
     */
    private void strip(Class<? extends Activity> cls, int lin, int add, int bar, String type) throws Exception {
        String red = picture("red", Color.RED, 100, 50, 1).getPath();
        String green = picture("green", Color.GREEN, 100, 100, 2).getPath();
        picture("blue", Color.BLUE, 100, 25, 3);
        picture("yellow", Color.YELLOW, 50, 100, 4);
        Activity activity = open(cls, red, green);
        ViewGroup strip = activity.findViewById(lin);
        // Pictures load off the main thread, so the test waits until both children have drawables.
        waitFor(() -> strip.getChildCount() == 2 && drawable(strip, 0) != null && drawable(strip, 1) != null);

        activity.findViewById(add).performClick();
        pick(1);
        assertEquals("添加成功", toast());
        assertEquals(3, strip.getChildCount());
        Drawable old = drawable(strip, 0);
        strip.getChildAt(0).performClick();
        pick(0);
        // Waits for the appended picture to load and for child 0 to show a drawable other than
        // red's.
        waitFor(() -> drawable(strip, 2) != null && drawable(strip, 0) != old);

        ((ViewGroup) activity.findViewById(bar)).getChildAt(2).performClick();
        waitFor(activity::isFinishing);
        assertEquals("保存成功！", toast());
        List<Bitmap_save> saved = ImageSpApplication.getInstance().queryAll(Bitmap_save.class, Bitmap_saveDao.Properties.Id, 1);
        assertEquals(1, saved.size());
        assertEquals(type, saved.get(0).getType());
        // Without the isshare flag saving starts no activity.
        assertNull(started());
        assertTrue(saved.get(0).getTitle().startsWith("截图"));
        assertTrue(saved.get(0).getImgpath().startsWith(app().getFilesDir().getPath()));
        Bitmap image = BitmapFactory.decodeFile(saved.get(0).getImgpath());
        int height = 0;
        // The saved image must match the strip on screen: at the middle of each child's bounds it
        // has that child's colour, its height is the children's heights summed, and its width is
        // ImageSpApplication.mWidth.
        int[] colors = {Color.YELLOW, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            height += strip.getChildAt(i).getHeight();
            int y = strip.getChildAt(i).getTop() + strip.getChildAt(i).getHeight() / 2;
            assertEquals("picture " + i, colors[i], image.getPixel(image.getWidth() / 2, y));
        }
        assertEquals(ImageSpApplication.mWidth, image.getWidth());
        assertEquals(height, image.getHeight());
        // Green at 100 x 100 shows taller than blue at 100 x 25, so each child's height depends on
        // its own picture's size.
        assertTrue(strip.getChildAt(1).getHeight() > strip.getChildAt(2).getHeight());
    }

    @Test
    public void tickedShareBoxSharesTheSavedStrip() throws Exception {
        // With isshare set, saving also starts a chooser around a send intent whose stream is the
        // FileProvider URI of the saved file, under the package name plus .fileprovider as
        // authority.
        ImageSpApplication.getInstance().setBooleanData("isshare", true);
        Activity activity = open(LongPic_Spl.class, picture("red", Color.RED, 100, 50, 1).getPath());
        ViewGroup strip = activity.findViewById(R.id.long_pic_lin01);
        waitFor(() -> strip.getChildCount() == 1 && drawable(strip, 0) != null);
        ((ViewGroup) activity.findViewById(R.id.look_pic_titlebar)).getChildAt(2).performClick();
        waitFor(activity::isFinishing);
        String path = ImageSpApplication.getInstance().queryAll(Bitmap_save.class, Bitmap_saveDao.Properties.Id, 1).get(0).getImgpath();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(FileProvider.getUriForFile(app(), app().getPackageName() + ".fileprovider", new File(path)),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void addStopsAtTwelvePictures() throws Exception {
        String red = picture("red", Color.RED, 40, 40, 1).getPath();
        String[] eleven = new String[11];
        // Eleven copies of one path leave room for exactly one more picture.
        Arrays.fill(eleven, red);
        for (Class<? extends Activity> cls : Arrays.asList(Subtitle_Spl.class, LongPic_Spl.class)) {
            Activity activity = open(cls, eleven);
            boolean vertical = cls == Subtitle_Spl.class;
            ViewGroup strip = activity.findViewById(vertical ? R.id.subtitle_spl_lin01 : R.id.long_pic_lin01);
            int add = vertical ? R.id.subtitle_spl_add : R.id.long_pic_add;
            activity.findViewById(add).performClick();
            // Confirming the picker with nothing ticked adds nothing.
            pick();
            assertEquals(11, strip.getChildCount());
            activity.findViewById(add).performClick();
            pick(0);
            assertEquals(12, strip.getChildCount());
            // At twelve, add only shows a toast and opens no picker, so the latest dialog is still
            // the closed one from before.
            activity.findViewById(add).performClick();
            assertEquals("已经有12张图片了！", toast());
            assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
            assertEquals(12, strip.getChildCount());
        }
    }
}
