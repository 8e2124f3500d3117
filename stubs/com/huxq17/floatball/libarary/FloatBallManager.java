// Stand-in for the floatball library (com.huxq17.floatball), which no registry here serves.
package com.huxq17.floatball.libarary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/** One small draggable ball in an overlay window. */
public class FloatBallManager {
    private static WindowManager sWindowManager;
    private static View sBall;

    @SuppressLint("ClickableViewAccessibility")
    public static void show(Context context) {
        if (sBall != null) return;
        Context app = context.getApplicationContext();
        sWindowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        int size = (int) (48 * app.getResources().getDisplayMetrics().density);

        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xCC3F51B5);
        View ball = new View(app);
        ball.setBackground(circle);

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = 0;
        lp.y = app.getResources().getDisplayMetrics().heightPixels / 3;

        ball.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getRawX();
                        downY = e.getRawY();
                        startX = lp.x;
                        startY = lp.y;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        lp.x = startX + (int) (e.getRawX() - downX);
                        lp.y = startY + (int) (e.getRawY() - downY);
                        sWindowManager.updateViewLayout(v, lp);
                        return true;
                }
                return false;
            }
        });
        sWindowManager.addView(ball, lp);
        sBall = ball;
    }

    public static void hide() {
        if (sBall == null) return;
        sWindowManager.removeView(sBall);
        sBall = null;
    }
}
