// Stand-in for the ad service: shows no ad and reports at once; its addresses point at this machine.
package com.raltenia.ycimagesplicer.AD;

import android.app.Activity;

public class ADSDK {
    /** Release channel; empty in this build. */
    public static String nowCheckVersion = "";
    public static boolean mIsGDT = false;
    public static String HOST = "http://localhost";
    /** The app's folder in the page paths under HOST. */
    public static String appFlag = "ycimagesplicer";

    private static final ADSDK INSTANCE = new ADSDK();

    public interface OnADFinishListener {
        void result(boolean finish);
    }

    public static ADSDK getInstance() {
        return INSTANCE;
    }

    public void showAD(Activity activity, boolean show, OnADFinishListener listener) {
        listener.result(false);
    }
}
