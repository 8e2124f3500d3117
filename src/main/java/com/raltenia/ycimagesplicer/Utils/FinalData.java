/*
 * Process-wide flag that BaseActivity sets true on resume and false on pause.
 */
package com.raltenia.ycimagesplicer.Utils;

public class FinalData {

    public static boolean isapp = false;

}
