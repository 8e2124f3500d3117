/*
 * Drives MainActivity's home tab under Robolectric. Each test builds the activity with start(),
 * then acts on the tile list, the two switches or the share box. It then asserts on values in the
 * application store, toasts, dialogs and started intents. The helpers share the ctl and act
 * fields, so start() must run before tiles(), tile(), sw() or resume(). resume() replays the
 * activity's resume checks after a test changes a permission or a stored value from outside. The
 * store is reached through d(), so a test can preset "yepe" before a tap and read it back
 * afterwards.
 */
package com.raltenia.ycimagesplicer.Page;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.*;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvenex.photolib.PlaygroundActivity;
import com.alvenex.photolib.SpickingSDK;
import com.chu.mylibrary.CustomView.MySwitchView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.huxq17.floatball.libarary.FloatBallManager;
import com.raltenia.ycimagesplicer.*;
import com.raltenia.ycimagesplicer.Page.Function.*;
import com.raltenia.ycimagesplicer.Utils.LiveWallpaperService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.util.Arrays;

import static android.graphics.Color.*;
import static com.raltenia.ycimagesplicer.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Kept so that resume() pauses and resumes the same activity that start() built, not a fresh
     * one.
     */
    private ActivityController<MainActivity> ctl;
    private MainActivity act;

    /**
     * setup() runs create, start and resume; idle() then drains work the activity posted, so views
     * and data are settled before a test asserts.
     */
    private void start() {
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        act = ctl.get();
        idle();
    }

    /**
     * Passes through onPause and onResume so the activity rereads state changed behind its back,
     * such as a granted permission or a stored flag.
     */
    private void resume() {
        ctl.pause().resume();
        idle();
    }

    /**
     * Returns the application singleton whose integer and boolean store the tests preset and read.
     */
    private static ImageSpApplication d() {
        return ImageSpApplication.getInstance();
    }

    /**
     * A RecyclerView creates view holders only during layout. The list is therefore measured at an
     * exact width of 1080 with a height spec of 0, which is UNSPECIFIED, and then laid out at its
     * measured height. Without this, findViewHolderForAdapterPosition can give null.
     */
    private RecyclerView tiles() {
        RecyclerView rv = act.findViewById(R.id.home_function);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /**
     * Clicks the tile at an adapter position; a position outside the laid-out rows has no holder,
     * and the click then fails with a NullPointerException.
     */
    private void tile(int position) {
        tiles().findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private MySwitchView sw(int id) {
        return act.findViewById(id);
    }
    /**
     * started() can give null (see puzzleNeedsTwoPictures), and then this throws instead of
     * returning a name.
     */
    private static String startedClass() {
        return started().getComponent().getClassName();
    }

    /**
     * Counts windows whose layout type is TYPE_APPLICATION_OVERLAY, the type the FloatBallManager
     * stub uses from API 26 on; the cast assumes every added view carries
     * WindowManager.LayoutParams.
     */
    private static long overlays() {
        ShadowWindowManagerImpl wm = Shadow.extract(app().getSystemService(WindowManager.class));
        return wm.getViews().stream().filter(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type
                == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY).count();
    }

    /**
     * FloatBallManager holds its ball in a static field, and show() returns early while one is
     * held. Without this hook, a ball from one test could carry into the next and skew overlays().
     */
    @After
    public void hideBall() {
        FloatBallManager.hide();
    }

    @Test
    public void startShowsHomeAndSwitchesTabs() {
        start();
        ViewGroup bar = act.findViewById(R.id.set_turntable_titlebar);
        // The title bar's second child holds the title text.
        assertEquals("图片拼接器", ((TextView) bar.getChildAt(1)).getText().toString());
        RecyclerView rv = tiles();
        String[] titles = {"历史图库", "竖图拼接", "横图拼接", "拼接图片"};
        for (int i = 0; i < 4; i++) {
            TextView t = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(com.chu.mylibrary.R.id.mylib_recyle01_title);
            assertEquals(titles[i], t.getText().toString());
        }
        // The float ball switch, wallpaper switch and share box must all be shown on the home tab.
        for (int id : new int[]{R.id.home_sw1, R.id.main_wall, R.id.home_ishare}) assertTrue(act.findViewById(id).isShown());
        BottomNavigationView nav = act.findViewById(R.id.navigation);
        // Selecting the settings tab hides the tile list and shows the settings list; selecting
        // home reverses both.
        nav.setSelectedItemId(R.id.id_menu_set);
        idle();
        assertFalse(rv.isShown());
        assertTrue(act.findViewById(R.id.set_items).isShown());
        nav.setSelectedItemId(R.id.id_menu_main);
        idle();
        assertTrue(rv.isShown());
        assertFalse(act.findViewById(R.id.set_items).isShown());
    }

    @Test
    public void counterGateOpensAtOnceOrThroughTheAd() {
        start();
        // With a positive stored value the tap passes at once: 2 becomes 1, no toast shows and the
        // gallery page starts.
        d().setIntegerData("yepe", 2);
        tile(0);
        assertEquals(1, d().getIntegerData("yepe"));
        assertNull(toast());
        assertEquals(Look_Pic.class.getName(), startedClass());
        // At 0 the tap still opens the page, but only after the thank-you toast. The value ends
        // between 0 and 2: 0 less one is -1, and adding 1 to 3 gives 0 to 2.
        d().setIntegerData("yepe", 0);
        tile(0);
        assertEquals("感谢支持！", toast());
        int left = d().getIntegerData("yepe");
        assertTrue("-1 plus 1 to 3: " + left, left >= 0 && left <= 2);
        assertEquals(Look_Pic.class.getName(), startedClass());
    }

    @Test
    public void verticalAndHorizontalHandThePicksOn() throws Exception {
        // In the expected lists b comes before a, so in the picker index 0 is b and index 1 is a.
        String a = picture("a", RED, 40, 30, 1).getAbsolutePath(), b = picture("b", GREEN, 40, 30, 2).getAbsolutePath();
        start();
        // 10 keeps the value positive across both taps, so the gate tested above lets each through
        // at once.
        d().setIntegerData("yepe", 10);
        tile(1);
        // Storage is not granted yet, so the vertical tile asks with a dialog first.
        assertEquals("是否允许我们获取存储权限", shadowOf(dialog()).getTitle().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        // Picks are handed on in pick order, b then a, under the "pics" extra.
        pick(0, 1);
        Intent in = started();
        assertEquals(Subtitle_Spl.class.getName(), in.getComponent().getClassName());
        assertEquals(Arrays.asList(b, a), Arrays.asList(in.getStringArrayExtra("pics")));
        // Once storage is granted, the horizontal tile goes straight to the picker with no dialog.
        grantStorage();
        tile(2);
        pick(0);
        in = started();
        assertEquals(LongPic_Spl.class.getName(), in.getComponent().getClassName());
        assertArrayEquals(new String[]{b}, in.getStringArrayExtra("pics"));
    }

    @Test
    public void puzzleNeedsTwoPictures() throws Exception {
        String a = picture("a", RED, 40, 30, 1).getAbsolutePath(), b = picture("b", GREEN, 40, 30, 2).getAbsolutePath();
        grantStorage();
        start();
        d().setIntegerData("yepe", 10);
        tile(3);
        // A single pick is refused with a toast, and nothing starts.
        pick(1);
        assertEquals("请选择两张以上的图片", toast());
        assertNull(started());
        tile(3);
        pick(0, 1);
        assertEquals(PlaygroundActivity.class.getName(), startedClass());
        // The puzzle screen receives its paths through the static SpickingSDK.imgpaths list rather
        // than an intent extra.
        assertEquals(Arrays.asList(b, a), SpickingSDK.imgpaths);
    }

    @Test
    public void titleMenuCredits() {
        start();
        d().setIntegerData("yepe", 1);
        ((ViewGroup) act.findViewById(R.id.set_turntable_titlebar)).getChildAt(2).performClick();
        assertEquals("感谢支持！", toast());
        assertEquals(6, d().getIntegerData("yepe"));
        assertEquals(17, d().getIntegerData("oiye"));
    }

    @Test
    public void floatBallSwitch() {
        ShadowSettings.setCanDrawOverlays(false);
        start();
        sw(R.id.home_sw1).performClick();
        // Without overlay permission, switching on asks first; the negative answer leaves both the
        // switch and "float01" off.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(sw(R.id.home_sw1).isChecked());
        assertFalse(d().getBooleanData("float01"));
        sw(R.id.home_sw1).performClick();
        // The positive answer opens the overlay permission screen and already stores "float01" as
        // true. The ball only appears on the next resume, once permission exists.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started().getAction());
        assertTrue(d().getBooleanData("float01"));
        ShadowSettings.setCanDrawOverlays(true);
        resume();
        assertEquals(1L, overlays());
        assertTrue(sw(R.id.home_sw1).isChecked());
        // With permission held, each toggle adds or removes exactly one overlay window at once,
        // with no dialog.
        sw(R.id.home_sw1).performClick();
        assertEquals(0L, overlays());
        assertFalse(d().getBooleanData("float01"));
        sw(R.id.home_sw1).performClick();
        assertEquals(1L, overlays());
        assertTrue(d().getBooleanData("float01"));
    }

    @Test
    public void floatBallResumeWithoutPermissionClears() {
        ShadowSettings.setCanDrawOverlays(true);
        start();
        sw(R.id.home_sw1).performClick();
        // Revoking permission while "float01" is true makes the next resume clear both the flag
        // and the switch.
        ShadowSettings.setCanDrawOverlays(false);
        resume();
        assertFalse(d().getBooleanData("float01"));
        assertFalse(sw(R.id.home_sw1).isChecked());
    }

    /** The host ignores clear(); Android returns to the default wallpaper. */
    @Implements(WallpaperManager.class)
    public static class Clearing extends ShadowWallpaperManager {
        @Implementation
        protected void clearWallpaper(int which, int userId) {
            reset();
        }
    }

    @Test
    @Config(shadows = Clearing.class)
    public void wallpaperSwitch() throws Exception {
        start();
        sw(R.id.main_wall).performClick();
        // Declining the dialog leaves the switch off.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(sw(R.id.main_wall).isChecked());
        grantStorage();
        sw(R.id.main_wall).performClick();
        // With storage granted, the positive answer goes straight to the live wallpaper chooser.
        press(AlertDialog.BUTTON_POSITIVE);
        assertChooser(started());
        // The chooser does not run here, so the test sets the component itself, as a user's pick
        // would. Android requires SET_WALLPAPER_COMPONENT for setWallpaperComponent, hence the
        // grant first.
        shadowOf(app()).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager wm = WallpaperManager.getInstance(app());
        wm.setWallpaperComponent(new ComponentName(app(), LiveWallpaperService.class));
        resume();
        assertTrue(sw(R.id.main_wall).isChecked());
        // Turning the switch off clears the wallpaper, so the next resume shows it unchecked.
        sw(R.id.main_wall).performClick();
        assertNull(wm.getWallpaperInfo());
        resume();
        assertFalse(sw(R.id.main_wall).isChecked());
    }

    @Test
    public void wallpaperPermissionResumeBranches() {
        start();
        sw(R.id.main_wall).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // Without storage, confirming requests READ_EXTERNAL_STORAGE instead of opening the
        // chooser.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        // Takes whatever was started so far; the next call must then give null, showing that no
        // chooser was launched.
        started();
        assertNull(started());
        // Resuming while the request is still ungranted shows the warning toast and leaves the
        // switch off.
        resume();
        assertEquals("权限没开启！", toast());
        assertFalse(sw(R.id.main_wall).isChecked());
        sw(R.id.main_wall).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // Granting between the confirm and the resume makes that resume open the chooser and mark
        // the switch on.
        grantStorage();
        resume();
        assertChooser(started());
        assertTrue(sw(R.id.main_wall).isChecked());
    }

    /**
     * Checks that the intent is the live wallpaper chooser with LiveWallpaperService named as its
     * component.
     */
    private static void assertChooser(Intent in) {
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, in.getAction());
        ComponentName c = in.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LiveWallpaperService.class.getName(), c.getClassName());
    }

    @Test
    public void shareBoxIsStoredAndShownOnResume() {
        start();
        android.widget.CheckBox box = act.findViewById(R.id.home_ishare);
        box.performClick();
        assertTrue(d().getBooleanData("isshare"));
        // The box is reloaded from the store on resume, so a value changed behind the activity's
        // back wins over the box's own checked state.
        d().setBooleanData("isshare", false);
        resume();
        assertFalse(box.isChecked());
    }
}
