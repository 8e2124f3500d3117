/*
 * Checks that FloatTool.onActivityResult, given a cancelled result for request 5004, sets
 * CanShowFloat from the current overlay permission rather than from the result code, and shows a
 * toast when permission is missing.
 */
package com.raltenia.ycimagesplicer.Utils;

import android.app.Activity;

import com.raltenia.ycimagesplicer.Fixtures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FloatToolTest {
    @Test
    public void aCancelledSettingsResultFollowsTheOverlayPermission() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowSettings.setCanDrawOverlays(true);
        FloatTool.onActivityResult(5004, Activity.RESULT_CANCELED, null, activity);
        assertTrue(FloatTool.CanShowFloat);
        ShadowSettings.setCanDrawOverlays(false);
        // The same cancelled result now clears the flag, because permission is gone.
        FloatTool.onActivityResult(5004, Activity.RESULT_CANCELED, null, activity);
        assertFalse(FloatTool.CanShowFloat);
        assertEquals("权限没开，不能正常使用此功能！", Fixtures.toast());
    }
}
