/*
 * A WebView that draws its own horizontal ProgressBar as a child and drives it from a
 * WebChromeClient set in the constructor. Progress below 100 shows and updates the bar; 100 hides
 * it and tells an optional OnLoadedListener. The inner client also sends JavaScript console output
 * to Log and shows alert text as a toast instead of a dialog. onScrollChanged moves the bar to the
 * scroll offset, so it stays at the top of the visible area while the page scrolls. Setting
 * another WebChromeClient replaces this one, and the bar and the listener then stop updating.
 */
package com.caldavel.shop.view.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.caldavel.shop.R;
import com.caldavel.shop.utils.ToastManager;

/**
 * 带有进度条的webview
 *
 */

public class ProgressWebView extends WebView {
    private static final String TAG = "ProgressWebView";

    private OnLoadedListener mOnLoadedListener;
    private Context context;
    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The horizontal style gives a flat determinate bar, not a spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 10px high at (0,0) in the WebView's absolute coordinates; onScrollChanged later edits x
        // and y.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10, 0, 0);
        progressBar.setLayoutParams(lp);
        Drawable drawable = getResources().getDrawable(R.drawable.wevbview_progressbar);
        progressBar.setProgressDrawable(drawable);
        addView(progressBar);
        // The progress, console and alert handling below all depend on this client staying
        // installed.
        setWebChromeClient(new WebChromeClient());
    }

    public void setOnLoadedListener(OnLoadedListener mOnLoadedListener) {
        this.mOnLoadedListener = mOnLoadedListener;
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.d(TAG,"newProgress" + newProgress);
            // At 100 the bar hides and the listener fires; a page that reaches 100 more than once
            // fires it each time.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
                if(mOnLoadedListener != null){
                    mOnLoadedListener.onLoaded();
                }
            } else {
                // A new load after a finished one brings the hidden bar back.
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            //修改log输出源
            Log.d(TAG, "webview console " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId()
                    + " : " + consoleMessage.message());

            //打印完log后，这里返回true不再进行打印
            return true;
        }

        /**
         * result.cancel() closes the page's pending alert right away, and returning true keeps the
         * WebView from opening its own dialog.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            //修改js alert源
            ToastManager.showShort(context, message);
            //如果返回false，则使用WebView原生alert显示
            result.cancel();
            return true;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The scroll offsets become the bar's position, so it moves along with the content and
        // stays pinned at the top of the view.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnLoadedListener{
        void onLoaded();
    }

}
