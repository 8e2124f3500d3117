// Stand-in for the YY view SDK's toast helper (com.youyi.yyviewsdklibrary), which no registry serves.
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    private static Context sContext;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void warning(String text) {
        show(text);
    }

    public static void success(String text) {
        show(text);
    }

    public static void info(String text) {
        show(text);
    }

    public static void err(String text) {
        show(text);
    }

    // Callers may be on worker threads: the toast is always made on the main thread.
    private static void show(final String text) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
