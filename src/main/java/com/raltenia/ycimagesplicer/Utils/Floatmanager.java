/*
 * Shows one draggable floating view over other apps through WindowManager, either an inflated
 * LinearLayout or a reused ImageView. init must run first: it stores the context, window manager,
 * inflater and ImageView and resets the shared position. show, showball, the touch listeners,
 * hasOp and openOp all rely on those statics. The size list acts as a one-entry guard, so a second
 * show or showball is ignored until remove clears it. Both views share one LayoutParams, so a
 * dragged position carries over between shows until init resets it.
 */
package com.raltenia.ycimagesplicer.Utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Floatmanager {
    private static Context context;
    private static WindowManager windowManager;
    private static LayoutInflater inflater;
    /**
     * TYPE_APPLICATION_OVERLAY requires Android 8.0 or later, and FLAG_NOT_FOCUSABLE lets key
     * input pass through to the app underneath.
     */
    private static WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT);
    /**
     * Callbacks kept from the latest show or showball call: clicklistner receives the inflated
     * layout once, and clicklistner02 receives 0 on each tap.
     */
    private static clicklistner clicklistner;
    private static clicklistner02 clicklistner02;


    private static ImageView imageView;
    private static LinearLayout floatingBall;

    // 定义监听器接口
    public interface clicklistner {
        void click(View view);
    }

    public interface clicklistner02 {
        void click(int view);
    }


    /**
     * Holds one "0" entry while a floating view is attached and is empty otherwise.
     */
    private static List<String> size = new ArrayList<String>();

    /**
     * True when nothing is shown, meaning the guard list is empty.
     */
    public static boolean getSize() {
        return size.size() == 0;
    }

    /**
     * Tries to remove both views because the guard does not record which one was added. Removing
     * the view that was never attached throws, and that exception is caught.
     */
    public static void remove() {
        if (!getSize()) {
            try {
                windowManager.removeView(floatingBall);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                windowManager.removeView(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared unconditionally, so a later show still works even if a removal failed.
        size.clear();
    }

    public static void init(Context context1) {
        context = context1;
        inflater = LayoutInflater.from(context);
        // Resets the shared position to (0, 100) from the top-start corner on every init,
        // discarding any dragged position.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 100;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A single ImageView is created here and reused by every showball call.
        imageView = new ImageView(context1);
    }

    public static void show(int layout1, final clicklistner clicklistner1) {
        // Returns silently if any floating view is already showing, including one added by
        // showball.
        if (size.size() != 0) {
            return;
        }
        clicklistner = clicklistner1;
        floatingBall = (LinearLayout) inflater.inflate(layout1, null);
        floatingBall.setOnTouchListener(new FloatingBallTouchListener());
        windowManager.addView(floatingBall, layoutParams);
        // Called once, right after the view is added, handing the inflated layout to the caller so
        // it can wire handlers onto child views. Touches on the layout itself only drag it.
        clicklistner.click(floatingBall);
        size.add("0");
    }

    public static void showball(int layout1, final clicklistner02 clicklistner1) {
        if (size.size() != 0) {
            return;
        }
        clicklistner02 = clicklistner1;
        // Here layout1 is used as a drawable resource id, not a layout.
        imageView.setImageResource(layout1);
        imageView.setOnTouchListener(new FloatingBallTouchListener02());
        windowManager.addView(imageView, layoutParams);
        size.add("0");
    }


    /**
     * Moves the window by the finger's raw-screen offset from where the touch began. For example,
     * from position (0,100), a finger moving from (300,500) to (340,450) gives (40,50).
     */
    private static class FloatingBallTouchListener implements View.OnTouchListener {
        private int initialX;
        private int initialY;
        private float initialTouchX;
        private float initialTouchY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 记录悬浮球的初始位置
                    initialX = layoutParams.x;
                    initialY = layoutParams.y;
                    // 记录手指的初始触摸点
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // 计算手指相对初始触摸点的位移
                    int deltaX = (int) (event.getRawX() - initialTouchX);
                    int deltaY = (int) (event.getRawY() - initialTouchY);
                    // 更新悬浮球的位置
                    layoutParams.x = initialX + deltaX;
                    layoutParams.y = initialY + deltaY;
                    windowManager.updateViewLayout(floatingBall, layoutParams);
                    return true;
                // Consumes the release without a callback; clicks only come through the views the
                // caller wired in show.
                case MotionEvent.ACTION_UP:
                    return true;
            }
            return false;
        }
    }


    /**
     * Same drag logic for the ImageView, plus tap detection on release.
     */
    private static class FloatingBallTouchListener02 implements View.OnTouchListener {
        private int initialX;
        private int initialY;
        private float initialTouchX;
        private float initialTouchY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 记录悬浮球的初始位置
                    initialX = layoutParams.x;
                    initialY = layoutParams.y;
                    // 记录手指的初始触摸点
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // 计算手指相对初始触摸点的位移
                    int deltaX = (int) (event.getRawX() - initialTouchX);
                    int deltaY = (int) (event.getRawY() - initialTouchY);
                    // 更新悬浮球的位置
                    layoutParams.x = initialX + deltaX;
                    layoutParams.y = initialY + deltaY;
                    windowManager.updateViewLayout(imageView, layoutParams);
                    return true;
                case MotionEvent.ACTION_UP:
                    // 如果手指抬起时没有移动，则认为是点击事件
                    if (initialTouchX == event.getRawX() && initialTouchY == event.getRawY()) {
                        clicklistner02.click(0);
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Returns false before init. From Android 6.0 it asks Settings.canDrawOverlays; on 4.4 to 5.x
     * it calls AppOpsManager.checkOp through reflection; below 4.4 it assumes the permission is
     * granted.
     */
    public static boolean hasOp() {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {    //6.0 才用动态权限
            return Settings.canDrawOverlays(context);
        }

        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // A missing AppOpsManager is treated as permitted.
            if (appOpsMgr == null)
                return true;
            try {
                Class<?> contextClass = Class.forName("android.content.Context");
                Field appOpsServiceField = contextClass.getDeclaredField("APP_OPS_SERVICE");
                appOpsServiceField.setAccessible(true);

                // Reads a static field, so the object argument passed to get is ignored.
                Object value = appOpsServiceField.get(contextClass);
                if (value instanceof String) {
                    String strAppOpsService = (String) value;
                    Method getSysServiceMtd = contextClass.getMethod("getSystemService", String.class);
                    Object appOps = getSysServiceMtd.invoke(context, strAppOpsService);

                    Class<?> appOpsMgrClass = Class.forName("android.app.AppOpsManager");
                    Field fieldModeAllowed = appOpsMgrClass.getDeclaredField("MODE_ALLOWED");
                    fieldModeAllowed.setAccessible(true);

                    Method checkOp = appOpsMgrClass.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                    Object mode = checkOp.invoke(appOps, 24, Binder.getCallingUid(), context.getPackageName());  //24 : OP_ID_SYSTEM_ALERT_WINDOW
                    int modeAllowedValue = fieldModeAllowed.getInt(appOpsMgrClass);
                    // Permitted only when the returned mode equals MODE_ALLOWED; any other mode,
                    // or a failure in the reflection, gives false.
                    result = ((Integer) mode).intValue() == modeAllowedValue;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Opens the system overlay-permission screen for this package, and does nothing before init.
     * FLAG_ACTIVITY_NEW_TASK is required because the stored context may not be an Activity.
     */
    public static void openOp() {
        if (context != null) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


}
