/*
 * Static helpers called from UI code: a contact dialog leading to a prefilled feedback email,
 * opening the in-app web page screen, a store page or store search, other activities and browser
 * links, rendering a view to a bitmap, decoding an image file, and formatting a duration for a
 * timer display. Several methods build an Intent and start it from the given context. The feedback
 * path copies the address to the clipboard before launching the mail app. The bitmap path first
 * lays the view out at the stored screen width, then draws it onto a transparent canvas of its
 * measured size.
 */
package com.raltenia.ycimagesplicer.Handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.raltenia.ycimagesplicer.ImageSpApplication;
import com.raltenia.ycimagesplicer.R;
import com.raltenia.ycimagesplicer.Utils.PhoneUtil;
import com.raltenia.ycimagesplicer.WebViewActivity;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

public class HandleFunction01 {
    /**
     * Only the confirm button leads anywhere; the cancel listener is empty, so cancelling adds
     * nothing beyond what the dialog itself does.
     */
    public static void feedback(Context context) {
        YYSDK.getInstance().showSure(context,
                "联系我们",
                "我们的邮箱：support@mail.example",
                "取消",
                "现在去发邮件",
                true,
                true,
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        sendMail(context);
                    }
                },
                new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                });
    }

    private static void sendMail(Context context) {
        try {
            // The address is copied first so the user still has it when no mail app handles the
            // intent; that failure lands in the catch and only shows a warning.
            ImageSpApplication.getInstance().CopyToClipboard("support@mail.example");
            ToastUtil.success("邮箱地址复制成功！");
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // Body lists device model and Android version, followed by the app's question-text
            // resource.
            String mailbody = "【手机品牌】" + PhoneUtil.getModel() + "\n【手机版本】: Android" + PhoneUtil.getSystemVersion() + "\n"
                    + ImageSpApplication.getContext().getString(R.string.qsn);
            intent.setData(Uri.parse("mailto:support@mail.example"));
            // Subject is the app name in 《》 marks followed by the device brand.
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + PhoneUtil.getBrand());
            intent.putExtra(Intent.EXTRA_TEXT, mailbody);
            // NEW_TASK lets this start even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.warning("出错了");
            e.printStackTrace();
        }
    }

    /**
     * Wraps a string resource in 《》 title marks, e.g. the name X becomes 《X》.
     */
    private static String getString(int res) {
        return "《" + ImageSpApplication.getContext().getString(res) + "》";
    }

    /**
     * Label and address travel as the extras title and url; the receiving activity has to read
     * these same keys.
     */
    public static void Jump_web(Context context, String type, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", type);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Devices YYPerUtils reports as Xiaomi get a store search by app name, others get the store
     * details page for this package; in both branches a failed start is caught and shown as an
     * error toast.
     */
    public static void go_new(Context context) {
        // 判断是否是小米手机
        if (YYPerUtils.isXiaoMi()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + context.getString(R.string.app_name)));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.err("搜索失败");
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.err("搜索失败");
            }
        }

    }

    /**
     * NEW_TASK is added only when the context is not an Activity, since starting an activity from
     * any other context needs that flag.
     */
    public static <T> void Jump_Common(Context context, Class<T> vclass) {
        Intent intent = new Intent(context, vclass);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The view is laid out first so its width and height are not zero; the bitmap then takes the
     * measured size, i.e. the stored screen width by the content height.
     */
    public static Bitmap loadBitmapFromView(View v) {
        //若为xml布局，如果不设置宽高，则控件的长宽为0，绘制出来的是空白图片
        //但即使设置了，也没有效，因此将View的长宽重设为全屏即可
        layoutView(v);
        int width = v.getWidth();
        int height = v.getHeight();
        // If measurement still leaves a zero width or height, createBitmap throws
        // IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        // Areas the view does not paint stay see-through.
        c.drawColor(Color.TRANSPARENT);

        v.layout(0, 0, width, height);
        v.draw(c);
        return bmp;
    }

    /**
     * Width is forced to the app's stored screen width exactly, while height is measured from the
     * content, then the view is laid out at the measured size.
     */
    private static void layoutView(View v) {
        int width = ImageSpApplication.mWidth;
        int height = ImageSpApplication.mHeight;
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // AT_MOST caps the height at 10000 px, so content taller than that is cut off.
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    public static Bitmap convertBitmapTo(String bm) {
        // Decodes the file at this path; BitmapFactory returns null when the file is missing or
        // cannot be decoded.
        return BitmapFactory.decodeFile(bm);
    }

    public static void openUrlInBrowser(Context context, String mUrl) {
        Uri webpage = Uri.parse(mUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // Starts only if some activity can open the link; otherwise nothing happens and no message
        // is shown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Returns two builders: [0] holds hh:mm:ss and [1] the two-digit hundredths, e.g. 3723456 ms
     * gives 3723 s, so 01:02:03, and 372345 % 100 = 45 hundredths.
     */
    public static StringBuilder[] getTimeFormat(long millis) {
        long seconds = millis / 1000;
        int second = (int) (seconds % 60);
        int minute = (int) ((seconds / 60) % 60);
        // Hours are not wrapped at 24, so 100 hours shows as three digits.
        int hour = (int) (seconds / 3600);
        // Hundredths come from the part under one second, e.g. 1999 ms gives 199 % 100 = 99.
        int centiseconds = (int) (millis / 10 % 100);
        StringBuilder[] mStrings = {new StringBuilder(), new StringBuilder()};
        if (hour < 10) {
            mStrings[0].append('0').append(String.valueOf(hour));
        } else {
            mStrings[0].append(String.valueOf(hour));
        }
        mStrings[0].append(':');

        if (minute < 10) {
            mStrings[0].append('0').append(String.valueOf(minute));
        } else {
            mStrings[0].append(String.valueOf(minute));
        }
        mStrings[0].append(':');


        if (second < 10) {
            mStrings[0].append('0').append(String.valueOf(second));
        } else {
            mStrings[0].append(String.valueOf(second));
        }

        if (centiseconds < 10) {
            mStrings[1].append('0').append(centiseconds);
        } else {
            mStrings[1].append(centiseconds);
        }
        return mStrings;
    }
}
