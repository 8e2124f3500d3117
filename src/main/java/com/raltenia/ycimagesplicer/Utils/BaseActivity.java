/*
 * Base activity that registers each instance with ImageSpApplication on create and unregisters it
 * on destroy. It also sets FinalData.isapp true while an activity is resumed and false once it is
 * paused.
 */
package com.raltenia.ycimagesplicer.Utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.raltenia.ycimagesplicer.ImageSpApplication;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageSpApplication.getInstance().addActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FinalData.isapp = true;
    }
    @Override
    public void onPause() {
        super.onPause();
        FinalData.isapp = false;
    }


    @Override
    protected void onDestroy() {
        ImageSpApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
