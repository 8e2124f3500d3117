/*
 * Shows a two-button dialog as an overlay view added straight to the WindowManager instead of
 * through an Activity. init must run first to store the context and window manager in static
 * fields; until then system_Dialog only shows a warning toast and returns. Each call inflates a
 * fresh layout and adds it with the one shared set of layout params. Cancel removes that view,
 * while confirm passes the view and window manager to the caller's listener, and the view stays on
 * screen unless the listener removes it.
 */
package com.raltenia.ycimagesplicer.Handle;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltenia.ycimagesplicer.R;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class Dialog_Custom {
    private static Context mcontext;
    private static WindowManager windowManager;
    /**
     * One params object serves every dialog; an overlay window of this type can only be added once
     * the app holds the draw-over-other-apps permission.
     */
    private static WindowManager.LayoutParams layoutParams =
            new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,//宽度自适应
                    WindowManager.LayoutParams.WRAP_CONTENT,//高度自适应
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,//悬浮窗属性，始终在所有窗口上面
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,//不获取焦点，可以接受touch事件
                    PixelFormat.TRANSLUCENT); //透明
    /**
     * Calling this again replaces both the stored context and the window manager taken from it.
     */
    public static void init(Context mcontext) {
        Dialog_Custom.mcontext = mcontext;
        windowManager=(WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);
    }

    public static void system_Dialog(String title, String text, String cancel, String ok, onClickListner listener) {
        if (mcontext == null) {
            ToastUtil.warning("还没初始化");
            return;
        }

        View view = LayoutInflater.from(mcontext).inflate(R.layout.chucenterd, null);
        // The view is attached before its texts are set, so the setText calls below update the
        // window already on screen.
        windowManager.addView(view, layoutParams);

        TextView title_ = view.findViewById(R.id.chucenterd_title);
        TextView text_ = view.findViewById(R.id.chucenterd_text);
        TextView cancel_ = view.findViewById(R.id.tv_cancel);
        TextView ok_ = view.findViewById(R.id.tv_ok);
        text_.setText(text);
        title_.setText(title);
        cancel_.setText(cancel);
        ok_.setText(ok);
        cancel_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener captures its own view, so Cancel closes only the dialog this call
                // created.
                windowManager.removeView(view);
            }
        });

        ok_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not remove the view; the listener gets the view and manager so it
                // can call removeView itself.
                listener.confirm(view, windowManager);
            }
        });
    }

    public interface onClickListner {
        void confirm(View view, WindowManager windowManager);
    }
}
