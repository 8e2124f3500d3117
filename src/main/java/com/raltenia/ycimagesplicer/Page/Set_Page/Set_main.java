/*
 * A settings screen that holds only a title bar and listens for its clicks itself. Back finishes
 * the screen; title and menu taps do nothing.
 */
package com.raltenia.ycimagesplicer.Page.Set_Page;

import android.os.Bundle;
import android.view.View;

import com.raltenia.ycimagesplicer.R;
import com.raltenia.ycimagesplicer.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class Set_main extends BaseActivity implements TitleBarView.onItemClickListener {
    private TitleBarView mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_main);
        mTitleBar = findViewById(R.id.id_title_bar);
        // Without this registration the bar's back arrow would have no effect.
        mTitleBar.setOnItemClickListener(this);
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onMenuClick(View v) {

    }
}
