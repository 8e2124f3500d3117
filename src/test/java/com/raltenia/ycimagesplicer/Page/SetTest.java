/*
 * Opens MainActivity's settings tab before each test and checks its six rows: their texts and
 * icons, and what tapping each one does. The taps cover a contact dialog that copies an address
 * and starts a mail intent, a market link that changes with the manufacturer, and two web pages.
 * They also cover two info dialogs and an exit button that finishes every open screen. Each row
 * has two click targets, the row body and the arrow image, and the tests use both to show they
 * lead to the same action.
 */
package com.raltenia.ycimagesplicer.Page;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltenia.ycimagesplicer.AD.ADSDK;
import com.raltenia.ycimagesplicer.MainActivity;
import com.raltenia.ycimagesplicer.R;
import com.raltenia.ycimagesplicer.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;

import static com.raltenia.ycimagesplicer.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetTest {
    private MainActivity activity;
    private RecyclerView items;

    @Before
    public void openSetTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bottom bar's settings item is clicked by its view id, the same id that HomeTest
        // selects as a menu item.
        activity.findViewById(R.id.id_menu_set).performClick();
        idle();
        items = activity.findViewById(R.id.set_items);
    }

    /**
     * Scrolling and idling let the list lay the row out; a row outside the laid-out range has no
     * holder, and this then throws on null.
     */
    private View row(int position, int id) {
        items.scrollToPosition(position);
        idle();
        return items.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void rowsInOrderWithIconsAndArrow() {
        String[] titles = {"问题反馈", "检测更新", "隐私政策", "服务协议", "个人信息收集清单", "第三方信息共享清单"};
        assertEquals(titles.length, items.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) row(i, com.chu.mylibrary.R.id.chu_recyle01_t1)).getText().toString());
            ImageView icon = (ImageView) row(i, com.chu.mylibrary.R.id.chu_recyle01_img1);
            // Rows 0 to 3 show an icon with a drawable, while the last two hide theirs with GONE;
            // every row keeps its arrow.
            assertEquals(i < 4 ? View.VISIBLE : View.GONE, icon.getVisibility());
            if (i < 4) assertNotNull(icon.getDrawable());
            assertEquals(View.VISIBLE, row(i, com.chu.mylibrary.R.id.chu_recyle01_img2).getVisibility());
        }
    }

    @Test
    public void feedbackSendsMail() {
        // The arrow and the row body both open the contact dialog; the first dialog is dismissed
        // so that dialog() then finds the second.
        row(0, com.chu.mylibrary.R.id.chu_recyle01_img2).performClick();
        assertEquals("联系我们", shadowOf(dialog()).getTitle().toString());
        dialog().dismiss();
        row(0, com.chu.mylibrary.R.id.chu_recyle01_lin1).performClick();
        // Confirming copies the support address to the clipboard, shows a toast and starts a
        // SENDTO mail intent.
        press(AlertDialog.BUTTON_POSITIVE);
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@mail.example", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邮箱地址复制成功！", toast());
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        // The subject is the app name in book brackets followed by the device brand; the body
        // holds the model and the Android release and ends with the qsn string.
        assertEquals("《图片拼接器》" + android.os.Build.BRAND, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(android.os.Build.MODEL) && body.contains("Android" + android.os.Build.VERSION.RELEASE));
        assertTrue(body, body.endsWith(app().getString(R.string.qsn)));
    }

    @Test
    public void checkUpdateOpensMarket() {
        // With the default manufacturer, the market link points at the app's package details.
        row(1, com.chu.mylibrary.R.id.chu_recyle01_lin1).performClick();
        assertEquals("market://details?id=com.raltenia.ycimagesplicer", started().getDataString());
        // With a Xiaomi manufacturer, the link becomes a market search by app name instead.
        ShadowBuild.setManufacturer("Xiaomi");
        row(1, com.chu.mylibrary.R.id.chu_recyle01_img2).performClick();
        assertEquals("market://search?q=图片拼接器", started().getDataString());
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, as
        // none does here. The app's failure path then runs: nothing starts and a toast shows.
        shadowOf(app()).checkActivities(true);
        row(1, com.chu.mylibrary.R.id.chu_recyle01_lin1).performClick();
        assertNull(started());
        assertEquals("搜索失败", toast());
    }

    @Test
    public void privacyAndServicePagesOpenInWebView() {
        String[] titles = {"《隐私政策》", "《服务协议》"};
        String[] pages = {"/private.html", "/server.html"};
        for (int i = 0; i < 2; i++) {
            // Row 2 is opened by its body and row 3 by its arrow, so both targets are covered.
            row(2 + i, i == 0 ? com.chu.mylibrary.R.id.chu_recyle01_lin1 : com.chu.mylibrary.R.id.chu_recyle01_img2).performClick();
            // Robolectric does not launch the started activity by itself, so its intent is fed to
            // a fresh WebViewActivity.
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started()).setup().get();
            ArrayList<View> found = new ArrayList<>();
            web.getWindow().getDecorView().findViewsWithText(found, titles[i], View.FIND_VIEWS_WITH_TEXT);
            assertFalse(titles[i], found.isEmpty());
            // The loaded URL is HOST, a slash, appFlag, then the page path.
            assertEquals(ADSDK.HOST + "/" + ADSDK.appFlag + pages[i],
                    shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void infoListsShowTheirDialogs() {
        row(4, com.chu.mylibrary.R.id.chu_recyle01_lin1).performClick();
        assertEquals("个人信息收集清单", shadowOf(dialog()).getTitle().toString());
        row(5, com.chu.mylibrary.R.id.chu_recyle01_img2).performClick();
        assertEquals("第三方信息共享清单", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void exitClosesEveryScreen() {
        // A web page is opened first so that the exit has a second activity to finish.
        row(2, com.chu.mylibrary.R.id.chu_recyle01_lin1).performClick();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started()).setup().get();
        // Clicking set_b1 must leave both the main activity and the web page finishing.
        activity.findViewById(R.id.set_b1).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(web.isFinishing());
    }
}
