/*
 * Shows a single web page in a WebView, with the page URL and the header text passed in as intent
 * extras. The extras are built by newIntent and read back in init under the same keys. JavaScript
 * is turned on, and every link the page follows is loaded inside this same WebView. The back key
 * steps back through the page history before it falls through to the normal activity behaviour,
 * and the back icon closes the screen directly.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    /**
     * Intent extra keys that newIntent writes and init reads; the two must stay the same.
     */
    public static final String H5_URL = "H5_URL";
    public static final String TAG = "WebViewActivity";
    public static final String TITLE = "TITLE";
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTitle;

    private String mH5Url;

    @Override
    public int getResId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        init();
    }

    private void init() {
        // A missing extra yields null here, and loadUrl then receives that null.
        mH5Url = getIntent().getStringExtra(H5_URL);
        String title = getIntent().getStringExtra(TITLE);
        mTitle.setText(title);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(false);
        settings.setSupportZoom(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(mH5Url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when the WebView has history is the key consumed; otherwise super handles back as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            // Sets the cache mode before going back so the previous page is fetched again rather
            // than shown from cache. Nothing resets this setting, so all later loads in this
            // WebView also skip the cache.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // The id check guards against a view other than the back icon reaching this handler.
        if (view.getId() == R.id.iv_back) {
            this.finish();
        }
    }

    public static Intent newIntent(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(H5_URL, url);
        intent.putExtra(TITLE, title);
        return intent;
    }
}
