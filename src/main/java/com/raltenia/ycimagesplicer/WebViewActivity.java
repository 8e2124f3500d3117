/*
 * Both extras are optional: without "title" the bar keeps its layout's title, and without "url"
 * the page stays blank. The menu icon is hidden, and title and menu taps are ignored. The WebView
 * is destroyed in onDestroy, before the superclass call, so it is torn down while the activity
 * still exists.
 */
package com.raltenia.ycimagesplicer;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltenia.ycimagesplicer.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Shows the page of the "url" extra under a title bar carrying the "title" extra; the bar's back
 * closes the screen.
 */
public class WebViewActivity extends BaseActivity implements TitleBarView.onItemClickListener {
    private TitleBarView mIdTitleBar;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mWebView = findViewById(R.id.webView);

        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        if (title != null) {
            mIdTitleBar.setTitle(title);
        }
        // The menu icon is hidden because onMenuClick does nothing.
        mIdTitleBar.showIvMenu(false);
        mIdTitleBar.setOnItemClickListener(this);

        // JavaScript and DOM storage are turned on so that pages relying on scripts or
        // localStorage work.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Links open inside this screen instead of a browser.
        mWebView.setWebViewClient(new WebViewClient());
        if (url != null) {
            // Loading starts only after the client is set, so the first page already opens in this
            // WebView.
            mWebView.loadUrl(url);
        }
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

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The null check covers an onCreate that failed before the view was found.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
