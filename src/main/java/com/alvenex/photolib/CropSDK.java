/*
 * Launches the ImageCrop activity and hands it the image paths and a result callback through
 * static fields, since crop keeps them in CropSDK.imgpaths and CropSDK.onResult_cropListener; the
 * listener receives a success flag and a Bitmap.
 */
package com.alvenex.photolib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alvenex.photolib.Sample.ImageCrop;

import java.util.ArrayList;
import java.util.List;

public class CropSDK {
    public static OnResult_CropListener onResult_cropListener;
    public static List<String> imgpaths =new ArrayList<>();
    public interface OnResult_CropListener{
        void onResult(boolean isSuc, Bitmap bitmap);
    }

    public static void crop(Context context,List<String> imgpaths,OnResult_CropListener onResult_cropListener){
        Intent intent = new Intent(context, ImageCrop.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A non-empty list replaces the stored static one, while any non-null list, even an empty
        // one, is also sent as the string-array extra imgpaths.
        if (imgpaths != null){
            if (imgpaths.size()>0){
                CropSDK.imgpaths =imgpaths;
            }
            intent.putExtra("imgpaths",imgpaths.toArray(new String[imgpaths.size()]));
        }
        CropSDK.onResult_cropListener = onResult_cropListener;
        context.startActivity(intent);
    }
}
