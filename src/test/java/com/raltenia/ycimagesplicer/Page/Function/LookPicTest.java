/*
 * Drives the Look_Pic gallery under Robolectric: records are stored with Fixtures.saved, the
 * activity loads them into a grid of day headers and picture cells, and the tests tap, long-press
 * and tick cells, then check headers, span sizes, started intents, toasts, files and stored
 * records. The list fills off the main thread, so every test opens the gallery through open, which
 * waits for the expected row count. LookViewTest reuses these static helpers to reach the viewer
 * through a tap here.
 */
package com.raltenia.ycimagesplicer.Page.Function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenia.ycimagesplicer.Enity.Bitmap_save;
import com.raltenia.ycimagesplicer.Handle.HandleData;
import com.raltenia.ycimagesplicer.ImageSpApplication;
import com.raltenia.ycimagesplicer.R;
import com.raltenia.ycimagesplicer.greenDao.Bitmap_saveDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.raltenia.ycimagesplicer.Fixtures.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LookPicTest {
    /**
     * Date part of the times given to saved; each time is this or another getorTime date, then a
     * space and HH:mm:ss.
     */
    static final String TODAY = HandleData.getorTime(0);

    /**
     * The row count is three header rows plus one per picture, as every test here shows: one
     * picture gives 4, five pictures give 8.
     */
    static Look_Pic open(int rows) throws InterruptedException {
        Look_Pic a = Robolectric.buildActivity(Look_Pic.class, new Intent(app(), Look_Pic.class)).setup().get();
        RecyclerView rv = a.findViewById(R.id.look_pic_list);
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
        return a;
    }

    /**
     * Measures and lays the list out at 320 x 4000 so each row of these short lists is bound to a
     * view holder before the lookup; a row with no holder would make
     * findViewHolderForAdapterPosition return null.
     */
    static <T extends View> T cell(Activity a, int pos, int id) {
        idle();
        RecyclerView rv = a.findViewById(R.id.look_pic_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    static List<Bitmap_save> records() {
        return ImageSpApplication.getInstance().queryAll(Bitmap_save.class, Bitmap_saveDao.Properties.Time, 1);
    }

    static boolean ticked(Activity a, int pos) {
        return ((CheckBox) cell(a, pos, R.id.custom_recyle01_is)).isChecked();
    }

    /**
     * A long press on a cell enters select mode, on the first given position or on row 1 when none
     * is given, and then each position's box is tapped; with no positions only the mode is
     * entered.
     */
    private static void select(Look_Pic a, int... positions) {
        cell(a, positions.length > 0 ? positions[0] : 1, R.id.custom_recyle01_re01).performLongClick();
        idle();
        for (int p : positions) {
            cell(a, p, R.id.custom_recyle01_is).performClick();
        }
    }

    @Test
    public void groupsByDayWithHeadersNewestFirstAndTapOpensViewer() throws Exception {
        saved("t1", TODAY + " 09:00:00");
        Bitmap_save t2 = saved("t2", TODAY + " 10:00:00");
        Bitmap_save y = saved("y", HandleData.getorTime(1) + " 23:00:00");
        saved("e1", HandleData.getorTime(30) + " 10:00:00");
        Bitmap_save e2 = saved("e2", HandleData.getorTime(2) + " 08:00:00");
        // Rows 0, 3 and 5 are headers, and within a day the later time comes first, so t2 sits at
        // row 1 above t1, and e2 from two days back sits at row 6 above e1 from thirty days back.
        Look_Pic a = open(8);
        RecyclerView rv = a.findViewById(R.id.look_pic_list);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) rv.getLayoutManager()).getSpanSizeLookup();
        String[] names = {"今天", null, null, "昨天", null, "更早", null, null};
        for (int i = 0; i < 8; i++) {
            TextView head = cell(a, i, R.id.cus_time);
            assertEquals(names[i], head.isShown() ? head.getText().toString() : null);
            // A header row spans 4 columns, a picture cell 1.
            assertEquals(names[i] == null ? 1 : 4, spans.getSpanSize(i));
        }
        // Each pair is a tapped row and the record id the viewer intent must carry as
        // imgpathposition.
        long[][] taps = {{1, t2.getId()}, {4, y.getId()}, {6, e2.getId()}};
        for (long[] tap : taps) {
            cell(a, (int) tap[0], R.id.custom_recyle01_re01).performClick();
            Intent next = started();
            assertEquals(Look_View.class.getName(), next.getComponent().getClassName());
            assertEquals(tap[1], next.getLongExtra("imgpathposition", 0));
        }
    }

    @Test
    public void selectModeSelectAllAndBack() throws Exception {
        saved("a", TODAY + " 10:00:00");
        saved("b", HandleData.getorTime(1) + " 10:00:00");
        // Rows are a header, a at 1, a header, b at 3 and the empty third header at 4.
        Look_Pic a = open(5);
        View bar = a.findViewById(R.id.look_pic_lin01);
        select(a);
        assertEquals(View.VISIBLE, bar.getVisibility());
        CheckBox all = a.findViewById(R.id.look_pic_all);
        all.performClick();
        assertEquals("取消全选", all.getText().toString());
        assertTrue(ticked(a, 1) && ticked(a, 3));
        all.performClick();
        assertEquals("全选", all.getText().toString());
        assertFalse(ticked(a, 1) || ticked(a, 3));
        // The first back only leaves select mode, hiding the bar and the boxes; the second
        // finishes the activity.
        a.onBackPressed();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, cell(a, 1, R.id.custom_recyle01_is).getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptySelectionWarns() throws Exception {
        saved("a", TODAY + " 10:00:00");
        Look_Pic a = open(4);
        // Ticking row 1 and tapping its box again leaves select mode on with nothing ticked.
        select(a, 1);
        cell(a, 1, R.id.custom_recyle01_is).performClick();
        // With nothing ticked, delete, share and save each show a toast and bring no dialog, no
        // started activity and no new record.
        a.findViewById(R.id.look_pic_delte).performClick();
        assertEquals("请选择要删除的图片！", toast());
        assertNull(ShadowAlertDialog.getLatestDialog());
        a.findViewById(R.id.look_pic_share).performClick();
        assertEquals("请选择要分享的图片！", toast());
        assertNull(started());
        a.findViewById(R.id.look_saveb).performClick();
        assertEquals("请选择要保存在本地的图片！", toast());
        assertEquals(1, records().size());
    }

    @Test
    public void deleteRemovesTickedFilesAndRecords() throws Exception {
        Bitmap_save keep = saved("a", TODAY + " 10:00:00");
        Bitmap_save gone = saved("b", TODAY + " 09:00:00");
        Look_Pic a = open(5);
        // Row 1 is a at 10:00 and row 2 is b at 09:00, so only b is ticked and deleted once the
        // dialog is confirmed.
        select(a, 2);
        a.findViewById(R.id.look_pic_delte).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(gone.getImgpath()).exists());
        assertTrue(new File(keep.getImgpath()).exists());
        assertEquals(keep.getId(), records().get(0).getId());
        assertEquals(1, records().size());
        // One picture fewer leaves 4 rows, and the delete also ends select mode.
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.look_pic_list)).getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.look_pic_lin01).getVisibility());
    }

    @Test
    public void shareSendsTickedPicturesInOneIntent() throws Exception {
        saved("a", TODAY + " 10:00:00");
        saved("b", TODAY + " 09:00:00");
        saved("c", TODAY + " 08:00:00");
        Look_Pic a = open(6);
        // Rows 1 and 3 are a and c, skipping b at row 2.
        select(a, 1, 3);
        // FileProvider keeps roots from an earlier test's data dir, so they are cleared before the
        // share builds its URIs.
        freshFileProvider();
        a.findViewById(R.id.look_pic_share).performClick();
        // The started intent is a chooser wrapping the send intent, which carries both URIs in one
        // list.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertTrue(uris.toString().contains("/a.png") && uris.toString().contains("/c.png"));
    }

    @Test
    public void saveCopiesTickedPicturesToGallery() throws Exception {
        saved("a", TODAY + " 10:00:00");
        saved("b", TODAY + " 09:00:00");
        Look_Pic a = open(5);
        select(a, 2);
        a.findViewById(R.id.look_saveb).performClick();
        // Saving completes off the main thread, so the success toast is polled for.
        waitFor(() -> "保存成功，去图库查看吧！".equals(ShadowToast.getTextOfLatestToast()));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertFalse(new File(dir, "a.png").exists());
        // Only the ticked b is copied into the shared Pictures folder, and that path is handed to
        // the media scanner.
        assertTrue(new File(dir, "b.png").exists() && ShadowMediaScannerConnection.getSavedPaths().contains(dir + "/b.png"));
    }
}
