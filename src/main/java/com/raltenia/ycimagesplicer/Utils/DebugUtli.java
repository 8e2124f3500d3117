/*
 * Tests FLAG_DEBUGGABLE in the app's flags to report a debuggable build; any exception, such as a
 * null context, yields false.
 */
package com.raltenia.ycimagesplicer.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtli {
    public static boolean isDebugVersion(Context context) {
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
