package com.raltenia.ycimagesplicer.Utils;

import android.os.Build;

/**
 * Device facts for the feedback mail and the default nickname.
 */
public class PhoneUtil {

    /** 手机型号 */
    public static String getModel() {
        // These read build constants and need no permission.
        return Build.MODEL;
    }

    /** Android 系统版本，如 "13" */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 手机品牌 */
    public static String getBrand() {
        return Build.BRAND;
    }
}
