/*
 * Shows a modal, non-cancelable dialog holding an indeterminate spinner above a status line, built
 * in code with sizes scaled by screen density. The single static dialog field holds the current
 * HUD. showWithStatus first dismisses whatever that field holds, so at most one HUD is tracked at
 * a time, and dismiss clears the field before it closes the window.
 */
package com.chu.mylibrary.CustomView.svprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal progress view: a spinner above a status text. Only one shows at a time.
 */
public class SVProgressHUD {
    private static Dialog dialog;

    public static void showWithStatus(Context context, String status) {
        dismiss();
        // A finishing activity can no longer host a window, so nothing is shown; the previous HUD
        // has already been dismissed by this point.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        // Density converts dp to px. At density 2, the 20 dp padding becomes 40 px and the 120 dp
        // minimum width becomes 240 px.
        float d = context.getResources().getDisplayMetrics().density;

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (20 * d);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (120 * d));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(10 * d);
        box.setBackground(bg);

        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        box.addView(bar, new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d)));

        TextView text = new TextView(context);
        text.setText(status);
        text.setTextColor(Color.WHITE);
        text.setTextSize(14);
        text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (12 * d);
        box.addView(text, lp);

        Dialog hud = new Dialog(context);
        // The title feature must be requested before setContentView, or the dialog throws.
        hud.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hud.setContentView(box);
        hud.setCancelable(false);
        hud.setCanceledOnTouchOutside(false);
        Window window = hud.getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded box visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The dialog is stored before show, so any later dismiss call finds it.
        dialog = hud;
        hud.show();
    }

    public static void dismiss() {
        Dialog hud = dialog;
        // The field is cleared first, so a second dismiss, or the one at the start of
        // showWithStatus, does nothing even if closing the window throws.
        dialog = null;
        if (hud == null) return;
        try {
            if (hud.isShowing()) hud.dismiss();
        } catch (IllegalArgumentException e) {
            // The window went away with its activity.
        }
    }
}
