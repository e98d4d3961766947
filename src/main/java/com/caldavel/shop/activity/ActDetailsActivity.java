/*
 * Shows one promotion. The id from the launching intent is packed by EncodingUtils into a single
 * parameter, and getActDetails fetches the bean. onNext puts the server title in the title bar and
 * loads a small HTML page, built from the picture and the content, into the WebView. The layout is
 * the shared activity_webview, and ActDetailsActivity_ViewBinding fills the view fields and routes
 * the back arrow to onViewClicked.
 */
package com.caldavel.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.ActDetailsBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.EncodingUtils;

/**
 * One promotion activity: its title in the title bar, then its picture and its (HTML) content.
 */
public class ActDetailsActivity extends BaseActivity {
    private static final String PARAMS_ID = "PARAMS_ID";

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.web_view)
    WebView mWebView;

    /**
     * Callers must start the screen through this so that PARAMS_ID carries the id initData reads;
     * without the extra the id reads back as null.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, ActDetailsActivity.class);
        intent.putExtra(PARAMS_ID, id);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Placeholder title until the response arrives; it stays if the server title is empty.
        mTvTitle.setText(R.string.act_details);
        String params = EncodingUtils.initInstance().put("id", getIntent().getStringExtra(PARAMS_ID)).getBase64();
        ApiUtils.request(ApiUtils.getApiInterface().getActDetails(params), new BaseSubscriber<ActDetailsBean>() {
            @Override
            public void onNext(ActDetailsBean bean) {
                // mWebView becomes null when the bindings are cleared, so a response arriving
                // after that is dropped.
                if (bean == null || mWebView == null) return;
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    mTvTitle.setText(bean.getTitle());
                }
                // The picture goes first, above the content, and the style rule shrinks wide
                // images to the screen width. For example, picture "a.jpg" and content "<p>x</p>"
                // give a body of <img src="a.jpg"/><p>x</p>; a null content adds nothing.
                String picture = TextUtils.isEmpty(bean.getPicture()) ? "" : "<img src=\"" + bean.getPicture() + "\"/>";
                String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>"
                        + "<style>img{max-width:100%;height:auto}</style></head><body>"
                        + picture + (bean.getContent() == null ? "" : bean.getContent()) + "</body></html>";
                mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
