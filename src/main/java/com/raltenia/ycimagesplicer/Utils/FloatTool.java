package com.raltenia.ycimagesplicer.Utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class FloatTool {

    /**
     * Set only by the methods below, so it keeps its last value across calls and stays false below
     * Android 6.0.
     */
    public static boolean CanShowFloat = false;

    private static final int REQUEST_OVERLAY = 5004;

    @TargetApi(Build.VERSION_CODES.M)
    public static void RequestOverlayPermission(Activity activity) {
        // Below Android 6.0 nothing happens and CanShowFloat is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {    //6.0 才用动态权限
            if (!Settings.canDrawOverlays(activity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, REQUEST_OVERLAY);
            } else {
                CanShowFloat = true;
            }
        }
    }

    /**
     * 在onActivityResult中做权限判断
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        if (requestCode == REQUEST_OVERLAY) {
            // The settings screen reports a result other than RESULT_OK even when the permission
            // was granted there, so the flag follows the permission and the user is warned only
            // if it is still missing.
            if(resultCode == Activity.RESULT_OK){
                CanShowFloat = true;
            }else{
                CanShowFloat = Settings.canDrawOverlays(activity);
                if (!CanShowFloat) {
                    ToastUtil.warning("权限没开，不能正常使用此功能！");
                }
            }
        }
    }

}
