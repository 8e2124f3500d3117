/*
 * Starts PlaygroundActivity, which reads its input from the static imgpaths and reports through
 * the static onResultListener, so spicking must run before that activity starts; no intent extras
 * are sent.
 */
package com.alvenex.photolib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class SpickingSDK {
    public static OnResultListener onResultListener;
    public static List<String> imgpaths = new ArrayList<>();
    /**
     * 第一个值 代表是否成功----->成功时后面的是拼好的 Bitmap，失败时是提示文字
     */
    public interface OnResultListener{
        public void onResult(boolean isSuc, Object obj);
    }

    public static void spicking(Context context,List<String> imgpaths,OnResultListener onResultListener) {
        Intent intent = new Intent(context, PlaygroundActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A null or empty list leaves the previously stored paths in place.
        if (imgpaths != null){
            if (imgpaths.size()>0){
                SpickingSDK.imgpaths =imgpaths;
            }
        }
        SpickingSDK.onResultListener =onResultListener;
        context.startActivity(intent);
    }
}
