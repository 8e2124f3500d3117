/*
 * Keeps app settings and flags as static get/set pairs over the private SharedPreferences file
 * "DataUtil_1", plus a few values held only in static fields. Each setter writes one key with
 * commit(), which writes synchronously before returning, and the matching getter reads the same
 * key with a fixed default. A key that was never set therefore reads as that default, which
 * differs per pair. The in-memory values (auto ID, the two text maps, the location data, the bean
 * and the OCR result) are shared across the process and start over when it restarts. Some
 * accessors return early on a null context; the others throw NullPointerException on one.
 */
package com.raltenia.ycimagesplicer.Utils;

import android.content.Context;

import com.youyi.yyhttplibrary.Bean.AppInfoBean;

import java.util.HashMap;
import java.util.Map;

import static android.content.Context.MODE_PRIVATE;

public class DataUtil {

    /**
     * Held in memory only, unlike the preference-backed values; it stays null until setAutoID is
     * called.
     */
    private static String autoID01;

    /**
     * Key-to-text maps filled through the add/remove methods below. Both getters return these same
     * instances, so any change a caller makes to a returned map changes the shared state.
     */
    private static Map<String, String> autoNoticText = new HashMap<>();
    private static Map<String, String> autoScreenText = new HashMap<>();

    /**
     * The location fields start as empty strings and 0.0 until the Set/set methods below store a
     * value.
     */
    private static String city01 = "";

    private static String locationDetail01 = "";

    private static double longitude01;

    private static double latitude01;

    /**
     * Public mutable statics with no accessors here, so any class can read or replace them
     * directly.
     */
    public static AppInfoBean nowNoicBean;

    public static String OCRResult;

    /**
     * commit() blocks until the write reaches storage, and its boolean success result is discarded
     * by every setter in this class.
     */
    public static void setFisrtData(Context context, boolean is) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setFisrtData", is).commit();
    }

    public static boolean getFisrtData(Context context) {
        // Defaults to true, so a fresh install reads as a first run until setFisrtData(context,
        // false) has been stored.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setFisrtData", true);
    }

    public static void setCarWhiteVoice(Context context, boolean is) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setCarWhiteVoice", is).commit();
    }

    public static boolean getCarWhiteVoice(Context context) {
        // Both voice flags default to true when they have never been written.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setCarWhiteVoice", true);
    }

    public static void setCarBlackVoice(Context context, boolean is) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setCarBlackVoice", is).commit();
    }

    public static boolean getCarBlackVoice(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setCarBlackVoice", true);
    }


    public static void setKnowRecord(Context context, boolean is) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setKnowRecord", is).commit();
    }

    public static boolean getKnowRecord(Context context) {
        // Defaults to false, unlike the voice flags above.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setKnowRecord", false);
    }


    public static String getSign(Context context) {
        // The default literal is lowercased on every call before it is returned.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("getSign", "YOUR_SIGN_KEY".toLowerCase());
    }

    public static void setUserRetist(Context context, boolean is) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setUserRetist", is).commit();
    }

    public static boolean getUserRetist(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setUserRetist", false);
    }

    /**
     * This group of accessors is guarded: a null context turns the write into a no-op instead of
     * throwing.
     */
    public static void setGDT(Context context, boolean is) {
        if (context == null)
            return;
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setGDT", is).commit();
    }

    /**
     * A null context yields false, which is also the stored default, so callers cannot tell the
     * two cases apart.
     */
    public static boolean getGDT(Context context) {
        if (context == null)
            return false;
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setGDT", false);
    }

    public static void setLocked(Context context, boolean is) {
        if (context == null)
            return;
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setLocked", is).commit();
    }

    /**
     * Same guard as getGDT: false for a null context or an unset key.
     */
    public static boolean getLocked(Context context) {
        if (context == null)
            return false;
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setLocked", false);
    }

    public static void setLockOCR(Context context, boolean is) {
        if (context == null)
            return;
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setLockOCR", is).commit();
    }

    public static boolean getLockOCR(Context context) {
        if (context == null)
            return false;
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setLockOCR", false);
    }


    public static void setSupportHuaWerOCR(Context context, boolean is) {
        if (context == null)
            return;
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setSupportHuaWerOCR", is).commit();
    }

    /**
     * Returns false on a null context, and also when the key has never been stored.
     */
    public static boolean getSupportHuaWerOCR(Context context) {
        if (context == null)
            return false;
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setSupportHuaWerOCR", false);
    }


    public static void setFloat(Context context, boolean is) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("AutoFloat", is).commit();
    }

    /**
     * Reads the key "AutoFloat", not a key named after the method, and defaults to true.
     */
    public static boolean getFloat(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("AutoFloat", true);
    }


    public static void setNickName(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setNickName", value).commit();
    }

    /**
     * A null context returns "". An unset key falls back to PhoneUtil.getBrand(), which is
     * evaluated on every call, even when a stored name exists.
     */
    public static String getNickName(Context context) {
        if (context == null)
            return "";
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setNickName", PhoneUtil.getBrand());
    }

    public static void setRecentBackFile(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setRecentBackFile", value).commit();
    }

    /**
     * Returns an empty string when no file has been recorded.
     */
    public static String getRecentBackFile(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setRecentBackFile", "");
    }

    public static void setFre(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("voice_fre", value).commit();
    }

    /**
     * Speed, volume (voice) and frequency are all stored as strings that default to "50", so
     * callers must parse them.
     */
    public static String getFre(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("voice_fre", "50");
    }

    public static void setAPPID(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setAPPID", value).commit();
    }

    public static String getAPPID(Context context) {
        // Returns the stored ID or the fixed literal default shown.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setAPPID", "YOUR_APP_ID");
    }


    public static void setSpsID(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setSpsID", value).commit();
    }

    public static String getSpsID(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setSpsID", "YOUR_SPLASH_ID");
    }


    public static void setCallNum(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setCallNum", value).commit();
    }

    public static String getCallNum(Context context) {
        // Returns an empty string when no number has been stored.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setCallNum", "");
    }

    public static void setSpeed(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("voice_speed", value).commit();
    }

    public static String getSpeed(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("voice_speed", "50");
    }

    public static void setVoice(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("voice_voice", value).commit();
    }

    public static String getVoice(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("voice_voice", "50");
    }

    public static void setLanguage(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("voice_language", value).commit();
    }

    public static String getLanguage(Context context) {
        // Defaults to "mandarin" when no language has been saved.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("voice_language", "mandarin");
    }

    public static void setQuietTime(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("voice_quiet_time", value).commit();
    }

    public static String getQuietTime(Context context) {
        // Both the quiet time and the stop time default to the string "3000".
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("voice_quiet_time", "3000");
    }

    public static void setStopTime(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("voice_stop_time", value).commit();
    }

    public static String getStopTime(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("voice_stop_time", "3000");
    }


    /**
     * Builds a per-entry key by prefixing. For example, value "home" with value1 "x" stores "x"
     * under "setDirectDatahome". A null value appends the text "null" to the prefix.
     */
    public static void setDirectData(Context context, String value, String value1) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setDirectData" + value, value1).commit();
    }

    /**
     * Returns null when nothing is stored for that suffix, unlike most getters here, which have
     * non-null defaults.
     */
    public static String getDirectData(Context context, String value) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setDirectData" + value, null);
    }

    /**
     * Same prefix scheme with "FloatData", so the two families of keys never collide.
     */
    public static void setFloatData(Context context, String value, String value1) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("FloatData" + value, value1).commit();
    }

    public static String getFloatData(Context context, String value) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("FloatData" + value, null);
    }


    public static void setAutoReplyNum(Context context, String value, int num) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putInt("setAutoReplyNum" + value, num).commit();
    }

    /**
     * Per-key int that defaults to 200 when unset. For example, getAutoReplyNum(ctx, "a") reads
     * the key "setAutoReplyNum" + "a".
     */
    public static int getAutoReplyNum(Context context, String value) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getInt("setAutoReplyNum" + value, 200);
    }


    /**
     * Memory only: the value is lost when the process ends.
     */
    public static void setAutoID(String value) {
        autoID01 = value;
    }

    public static String getAutoID() {
        return autoID01;
    }

    public static void setPhoneNum(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setPhoneNum", value).commit();
    }

    public static String getPhoneNum(Context context) {
        // Returns null when no phone number has been saved.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setPhoneNum", null);
    }


    /**
     * Null keys or values are silently dropped, and a repeated key replaces the earlier text.
     */
    public static void addNoticTextAutoList(String key, String value) {
        if (key == null || value == null)
            return;
        autoNoticText.put(key, value);
    }

    /**
     * Removing a key that is absent leaves the map unchanged.
     */
    public static void removeNoticTextAutoList(String key) {
        if (key == null)
            return;
        autoNoticText.remove(key);
    }

    public static Map<String, String> getNoticTextAutoList() {
        return autoNoticText;
    }


    /**
     * Same rules as the notice map: nulls are ignored and duplicate keys are overwritten.
     */
    public static void addScreenTextAutoList(String key, String value) {
        if (key == null || value == null)
            return;
        autoScreenText.put(key, value);
    }

    public static void removeScreenTextAutoList(String key) {
        if (key == null)
            return;
        autoScreenText.remove(key);
    }

    public static Map<String, String> getScreenTextAutoList() {
        return autoScreenText;
    }


    /**
     * Coordinates are kept only in memory, and 0.0 cannot be told apart from a real zero reading.
     */
    public static void SetLongtitude(double value01) {
        longitude01 = value01;
    }

    public static double GetLongtitude() {
        return longitude01;
    }

    public static void setLatitude(double value01) {
        latitude01 = value01;
    }

    public static double GetLatitude() {
        return latitude01;
    }

    /**
     * Stored in city01, which starts as an empty string.
     */
    public static void SetLocationName(String value01) {
        city01 = value01;
    }

    public static String GetLocationName() {
        return city01;
    }


    public static void SetLocationDetail(String value01) {
        locationDetail01 = value01;
    }

    public static String GetLocationDetail() {
        return locationDetail01;
    }


    public static void setHasShowGuide(Context context, boolean is) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setHasShowGuide", is).commit();
    }

    public static boolean getHasShowGuide(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setHasShowGuide", false);
    }

    public static void setPermission(Context context, boolean is) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setPermission", is).commit();
    }

    public static boolean getPermission(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setPermission", false);
    }


    public static void setFisrtTip(Context context, boolean is) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setFisrtTip", is).commit();
    }

    public static boolean getFisrtTip(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setFisrtTip", true);
    }

    public static void setHasLock(Context context, boolean is) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setHasLock", is).commit();
    }

    public static boolean getHasLock(Context context) {
        // Defaults to true, unlike getLocked, which defaults to false; the two use separate keys.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setHasLock", true);
    }



    public static void setFirstKnowCikuTip(Context context, boolean is) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setFirstKnowCikuTip", is).commit();
    }

    /**
     * Each of the three first-know tip flags defaults to true until false is stored explicitly.
     */
    public static boolean getFirstKnowCikuTip(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setFirstKnowCikuTip", true);
    }


    public static void setFirstKnowReplyTip(Context context, boolean is) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setFirstKnowReplyTip", is).commit();
    }

    public static boolean getFirstKnowReplyTip(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setFirstKnowReplyTip", true);
    }


    public static void setFirstKnowQuestionTip(Context context, boolean is) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setFirstKnowQuestionTip", is).commit();
    }

    public static boolean getFirstKnowQuestionTip(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setFirstKnowQuestionTip", true);
    }


    /**
     * Stored under the key "getUserID", which the getter also reads; the getter returns null when
     * the key is unset.
     */
    public static void setUserID(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("getUserID", value).commit();
    }

    public static String getUserID(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("getUserID", null);
    }

    public static void setNowADNum(Context context, int value) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putInt("setNowADNum", value).commit();
    }

    /**
     * Defaults to 1 when no count has been stored.
     */
    public static int getNowADNum(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getInt("setNowADNum", 1);
    }

    public static void setUserIDNoPermission(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setUserIDNoPermission", value).commit();
    }

    public static String getUserIDNoPermission(Context context) {
        // The default is built from the current time on every call and is never saved. Until
        // setUserIDNoPermission stores a value, each call returns a different string of the form
        // "<millis>carlife".
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setUserIDNoPermission", System.currentTimeMillis()+"carlife");
    }



}
