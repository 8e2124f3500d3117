/*
 * Tests the Spicling screen, which shows the picture whose path arrives in the pics extra: sharing
 * it, making it again through the picture picker and PlaygroundActivity, saving it from the title
 * bar and saving on back. Native graphics mode gives bitmaps real pixels, so widths and colours
 * can be checked.
 */
package com.raltenia.ycimagesplicer.Page.Function;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvenex.photolib.PlaygroundActivity;
import com.raltenia.ycimagesplicer.Enity.Bitmap_save;
import com.raltenia.ycimagesplicer.ImageSpApplication;
import com.raltenia.ycimagesplicer.R;
import com.raltenia.ycimagesplicer.greenDao.Bitmap_saveDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import static com.raltenia.ycimagesplicer.Fixtures.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpiclingTest {

    /**
     * Writes a 60 x 90 magenta bitmap to the app's files as temp01 and passes its path, so a width
     * of 60 later tells the original from a replacement.
     */
    private static Spicling open() {
        Bitmap puzzle = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        puzzle.eraseColor(Color.MAGENTA);
        String path = ImageSpApplication.getInstance().saveBitmpToAPPFile(puzzle, "temp01");
        Intent intent = new Intent(app(), Spicling.class).putExtra("pics", path);
        return Robolectric.buildActivity(Spicling.class, intent).setup().get();
    }

    private static List<Bitmap_save> saved() {
        return ImageSpApplication.getInstance().queryAll(Bitmap_save.class, Bitmap_saveDao.Properties.Id, 1);
    }

    private static Bitmap shown(Spicling activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.spilce_content)).getDrawable()).getBitmap();
    }

    @Test
    public void showsResplicesSharesAndSaves() throws Exception {
        // The picker lists newer pictures first, so blue (age 2) is row 0 and red row 1, and
        // pick(0, 1) takes both.
        picture("red", Color.RED, 100, 50, 1);
        picture("blue", Color.BLUE, 100, 50, 2);
        Spicling activity = open();
        assertEquals(60, shown(activity).getWidth());
        assertEquals(Color.MAGENTA, shown(activity).getPixel(30, 45));

        activity.findViewById(R.id.spilce_share).performClick();
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("temp01.png"));

        activity.findViewById(R.id.spilce_re).performClick();
        pick(0, 1);
        Intent puzzle = started();
        assertEquals(PlaygroundActivity.class.getName(), puzzle.getComponent().getClassName());
        // The started intent is replayed into a real PlaygroundActivity; its save button finishes
        // it, and the shown picture is then no longer the 60-wide original.
        PlaygroundActivity playground = Robolectric.buildActivity(PlaygroundActivity.class, puzzle).setup().get();
        idle();
        playground.findViewById(com.alvenex.photolib.R.id.save).performClick();
        assertTrue(playground.isFinishing());
        Bitmap result = shown(activity);
        assertNotEquals(60, result.getWidth());
        File temp = new File(app().getFilesDir(), "temp01.png");
        // temp01.png is rewritten off the main thread, so the test waits until the file decodes
        // with the new width.
        waitFor(() -> {
            Bitmap written = BitmapFactory.decodeFile(temp.getPath());
            return written != null && written.getWidth() == result.getWidth();
        });

        ((ViewGroup) activity.findViewById(R.id.spilce_titlebar)).getChildAt(2).performClick();
        // Title-bar child 2 saves off the main thread and then finishes; the record's type, title
        // prefix and file size are checked next.
        waitFor(activity::isFinishing);
        assertEquals("保存成功！", toast());
        assertEquals(1, saved().size());
        assertEquals("拼接图片", saved().get(0).getType());
        assertTrue(saved().get(0).getTitle().startsWith("拼接图片"));
        Bitmap file = BitmapFactory.decodeFile(saved().get(0).getImgpath());
        assertEquals(result.getWidth(), file.getWidth());
        assertEquals(result.getHeight(), file.getHeight());
    }

    @Test
    public void firstBackSavesSecondBackOnlyLeaves() throws Exception {
        Spicling activity = open();
        // The first back starts a save, and the activity finishes only once it is done, storing
        // the 60-wide original.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        waitFor(activity::isFinishing);
        assertEquals(1, saved().size());
        assertEquals(60, BitmapFactory.decodeFile(saved().get(0).getImgpath()).getWidth());

        Spicling again = open();
        again.onBackPressed();
        // A second back right after the first finishes at once; the save begun by the first still
        // lands, and the pause shows no further record follows.
        again.onBackPressed();
        assertTrue(again.isFinishing());
        waitFor(() -> saved().size() == 2);
        Thread.sleep(300);
        assertEquals(2, saved().size());
    }
}
