/*
 * Loads one image from disk into a crop view, lets the user pick a free or fixed-ratio crop
 * window, and reports the outcome once before closing. Each crop button's index in MODE_IDS is
 * also its row in RATIOS, and selectMode uses that index for both the ratio and the button
 * highlight. Success, cancel and a failed load all go through result, which calls the static
 * CropSDK listener if one is set and then finishes.
 */
package com.alvenex.photolib.Sample;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvenex.photolib.CropSDK;
import com.alvenex.photolib.R;
import com.edmodo.cropper.CropImageView;

/**
 * Crops the first of the paths in the "imgpaths" extra, free or at a fixed ratio, and reports the
 * result through CropSDK.onResult_cropListener.
 */
public class ImageCrop extends AppCompatActivity implements View.OnClickListener {
    /**
     * Must stay the same length and order as RATIOS, because selectMode indexes both arrays with
     * the same index.
     */
    private static final int[] MODE_IDS = {R.id.imgcrop1, R.id.imgcrop2, R.id.imgcrop3, R.id.imgcrop4,
            R.id.imgcrop5, R.id.imgcrop6, R.id.imgcrop7, R.id.imgcrop8, R.id.imgcrop9};
    // x:y of each mode in MODE_IDS order; 0:0 is the free crop window.
    private static final int[][] RATIOS = {{0, 0}, {1, 1}, {3, 4}, {4, 3}, {9, 16}, {16, 9}, {2, 3}, {3, 2}, {4, 5}};

    private CropImageView mCropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_crop);
        mCropImageView = findViewById(R.id.imgcrop_cropmageView);
        findViewById(R.id.imageccrop_ok).setOnClickListener(this);
        findViewById(R.id.imageccrop_close).setOnClickListener(this);
        for (int id : MODE_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        Bitmap bitmap = null;
        // Only the first path is used; any further paths are ignored.
        String[] paths = getIntent().getStringArrayExtra("imgpaths");
        if (paths != null && paths.length > 0) {
            bitmap = BitmapFactory.decodeFile(paths[0]);
        }
        // A missing extra, an empty array or a file that cannot be decoded all report failure and
        // close before the crop view is used.
        if (bitmap == null) {
            result(false, null);
            return;
        }
        mCropImageView.setImageBitmap(bitmap);
        // The screen opens in free mode with the first button highlighted.
        selectMode(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imageccrop_ok) {
            result(true, mCropImageView.getCroppedImage());
        } else if (id == R.id.imageccrop_close) {
            result(false, null);
        } else {
            // Maps the tapped view back to its mode index; ids that are not crop buttons match
            // nothing and are ignored.
            for (int i = 0; i < MODE_IDS.length; i++) {
                if (MODE_IDS[i] == id) {
                    selectMode(i);
                }
            }
        }
    }

    private void selectMode(int index) {
        // A zero x marks the free mode, whose 0:0 entry cannot be used as a ratio. For example,
        // index 2 sets a fixed 3:4 window.
        if (RATIOS[index][0] == 0) {
            mCropImageView.setFixedAspectRatio(false);
        } else {
            mCropImageView.setAspectRatio(RATIOS[index][0], RATIOS[index][1]);
            mCropImageView.setFixedAspectRatio(true);
        }
        // Only the chosen button gets the highlight colour; all the other buttons are set back to
        // white.
        for (int i = 0; i < MODE_IDS.length; i++) {
            ((TextView) findViewById(MODE_IDS[i])).setTextColor(i == index ? Color.parseColor("#FFC107") : Color.WHITE);
        }
    }

    /**
     * When no listener is set, the result is dropped, but the activity still closes.
     */
    private void result(boolean isSuc, Bitmap bitmap) {
        if (CropSDK.onResult_cropListener != null) {
            CropSDK.onResult_cropListener.onResult(isSuc, bitmap);
        }
        finish();
    }
}
