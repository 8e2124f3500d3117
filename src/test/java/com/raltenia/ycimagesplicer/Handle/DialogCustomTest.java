/*
 * Checks that Dialog_Custom.system_Dialog adds one overlay view to the window manager showing the
 * given title, text and cancel label, that its confirm button hands the listener that overlay and
 * the window manager without removing it, and that its cancel button removes the overlay.
 */
package com.raltenia.ycimagesplicer.Handle;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltenia.ycimagesplicer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static com.raltenia.ycimagesplicer.Fixtures.app;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DialogCustomTest {
    @Test
    public void overlayShowsAndItsButtonsWork() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        List<Object> confirmed = new ArrayList<>();
        Dialog_Custom.system_Dialog("标题", "正文", "不要", "好的", (view, manager) -> {
            confirmed.add(view);
            confirmed.add(manager);
        });
        // The shadow of the window manager lists the views added to it, which is how the overlay
        // is found.
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        List<View> views = shadow.getViews();
        assertEquals(1, views.size());
        View overlay = views.get(0);
        assertEquals("标题", ((TextView) overlay.findViewById(R.id.chucenterd_title)).getText().toString());
        assertEquals("正文", ((TextView) overlay.findViewById(R.id.chucenterd_text)).getText().toString());
        assertEquals("不要", ((TextView) overlay.findViewById(R.id.tv_cancel)).getText().toString());
        overlay.findViewById(R.id.tv_ok).performClick();
        assertEquals(2, confirmed.size());
        assertSame(overlay, confirmed.get(0));
        assertSame(wm, confirmed.get(1));
        // Confirm leaves the overlay in place; taking it down is left to the listener, which here
        // only records its arguments.
        assertEquals(1, shadow.getViews().size());
        overlay.findViewById(R.id.tv_cancel).performClick();
        assertTrue(shadow.getViews().isEmpty());
    }
}
