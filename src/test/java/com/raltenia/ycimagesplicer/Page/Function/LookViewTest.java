/*
 * Opens the Look_View pager as a user does, by tapping a cell in the Look_Pic gallery and starting
 * the viewer from the intent that tap produced, then checks the time label, sharing, deletion and
 * renaming against the stored records. Gallery helpers and TODAY come from LookPicTest.
 */
package com.raltenia.ycimagesplicer.Page.Function;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raltenia.ycimagesplicer.Enity.Bitmap_save;
import com.raltenia.ycimagesplicer.Handle.HandleData;
import com.raltenia.ycimagesplicer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

import static com.raltenia.ycimagesplicer.Fixtures.*;
import static com.raltenia.ycimagesplicer.Page.Function.LookPicTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LookViewTest {
    /**
     * Building the viewer from the started intent gives it the extras the gallery sent, such as
     * the tapped record's id.
     */
    private static Look_View tap(int rows, int pos) throws InterruptedException {
        Look_Pic gallery = open(rows);
        cell(gallery, pos, R.id.custom_recyle01_re01).performClick();
        Look_View v = Robolectric.buildActivity(Look_View.class, started()).setup().get();
        idle();
        return v;
    }

    private static String time(Look_View v) {
        return ((TextView) v.findViewById(R.id.look_view_time)).getText().toString();
    }

    private static ViewPager pager(Look_View v) {
        return v.findViewById(R.id.look_view_viewpager);
    }

    @Test
    public void opensOnTappedPictureWithItsTime() throws Exception {
        saved("a", TODAY + " 10:00:00");
        saved("b", TODAY + " 09:00:00");
        saved("c", TODAY + " 08:00:00");
        // Row 2 is b, the day's second picture; the pager holds pictures only, no headers, so b is
        // page 1 of 3.
        Look_View v = tap(6, 2);
        assertEquals(3, pager(v).getAdapter().getCount());
        assertEquals(1, pager(v).getCurrentItem());
        assertEquals(TODAY + " 09:00:00", time(v));
        pager(v).setCurrentItem(2);
        assertEquals(TODAY + " 08:00:00", time(v));
    }

    @Test
    public void shareSendsCurrentPicture() throws Exception {
        saved("a", TODAY + " 10:00:00");
        saved("b", TODAY + " 09:00:00");
        // Row 2 is b at 09:00.
        Look_View v = tap(5, 2);
        freshFileProvider();
        v.findViewById(R.id.look_view_share).performClick();
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/b.png"));
    }

    @Test
    public void deleteRemovesPictureAndClosesAfterTheLast() throws Exception {
        Bitmap_save a = saved("a", TODAY + " 10:00:00");
        Bitmap_save b = saved("b", TODAY + " 09:00:00");
        Look_View v = tap(5, 2);
        // Deletion needs no confirm dialog: one click and a pass of the main looper remove the
        // file and the record.
        v.findViewById(R.id.look_view_delte).performClick();
        idle();
        assertFalse(new File(b.getImgpath()).exists());
        assertEquals(a.getId(), records().get(0).getId());
        assertEquals(1, records().size());
        // The pager drops to one page showing a's time; deleting that last picture then finishes
        // the viewer.
        assertEquals(1, pager(v).getAdapter().getCount());
        assertEquals(a.getTime(), time(v));
        assertFalse(v.isFinishing());
        v.findViewById(R.id.look_view_delte).performClick();
        idle();
        assertFalse(new File(a.getImgpath()).exists());
        assertTrue(records().isEmpty());
        assertTrue(v.isFinishing());
    }

    @Test
    public void renameStoresNewTitleAndTime() throws Exception {
        String old = HandleData.getorTime(5) + " 10:00:00";
        Bitmap_save a = saved("a", old);
        // With one picture the rows are a header, that picture and two more headers, so row 1 is
        // a.
        Look_View v = tap(4, 1);
        v.findViewById(R.id.look_view_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("重命名", menu.getMenu().getItem(0).getTitle().toString());
        // The popup's first item is run through its shadowed listener, which opens an edit dialog
        // holding the current title.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        AlertDialog edit = dialog();
        EditText text = (EditText) shadowOf(edit).getView();
        assertEquals(a.getTitle(), text.getText().toString());
        text.setText("新名字");
        press(AlertDialog.BUTTON_POSITIVE);
        Bitmap_save stored = records().get(0);
        assertEquals("新名字", stored.getTitle());
        // Times are stored as zero-padded yyyy-MM-dd HH:mm:ss of fixed width, so string order is
        // time order: the renamed record's time must be later than the one from five days back.
        assertTrue(stored.getTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(stored.getTime().compareTo(old) > 0);
    }
}
