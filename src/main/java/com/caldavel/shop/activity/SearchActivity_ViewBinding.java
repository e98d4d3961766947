/*
 * Attaches the search screen's views to the fields of a SearchActivity and sends clicks on nine of
 * those views to its onViewClicked(View). The constructor looks up every view under a root view,
 * stores it in the matching field and adds a debounced click listener where one is needed. It also
 * keeps each clicked view in a field of its own, so that unbind can later null the activity's
 * fields and remove those listeners. unbind may run only once for each binding object.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;
import com.caldavel.shop.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it stays set until unbind, and null then means the bindings have
     * been cleared.
     */
    private SearchActivity target;
    /**
     * Each of these nine fields holds one view that got a click listener, because unbind needs the
     * view itself to detach that listener after the activity's own field has been nulled.
     */
    private View view2131296315;
    private View view2131297045;
    private View view2131297269;
    private View view2131296543;
    private View view2131296706;
    private View view2131296520;
    private View view2131296456;
    private View view2131296457;
    private View view2131296684;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // Butter Knife's findRequiredViewAsType looks up and casts in one call, and throws
        // IllegalStateException naming the quoted field if the id is not found under source.
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", EditText.class);
        // The lookup and the cast are split here because the same view is needed three times: for
        // the field, for the listener and for the field unbind uses.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onViewClicked'");
        target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", Button.class);
        view2131296315 = view;
        // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
        // after the first click has run, so a quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All nine listeners call the same onViewClicked, which has to tell the views
                // apart by the view it is passed.
                target.onViewClicked(p0);
            }
        });
        target.mLlHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'mLlHistory'", LinearLayout.class);
        target.mTflHistory = Utils.findRequiredViewAsType(source, R.id.tfl_history, "field 'mTflHistory'", TagFlowLayout.class);
        target.mTflLayout = Utils.findRequiredViewAsType(source, R.id.tfl_layout, "field 'mTflLayout'", TagFlowLayout.class);
        target.mLlKeys = Utils.findRequiredViewAsType(source, R.id.ll_keys, "field 'mLlKeys'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_all, "field 'mTvAll' and method 'onViewClicked'");
        target.mTvAll = Utils.castView(view, R.id.tv_all, "field 'mTvAll'", TextView.class);
        view2131297045 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_newgoods, "field 'mTvNewgoods' and method 'onViewClicked'");
        target.mTvNewgoods = Utils.castView(view, R.id.tv_newgoods, "field 'mTvNewgoods'", TextView.class);
        view2131297269 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The sales-volume and price text views get no listener; only their icons and the
        // LinearLayouts that hold them react to clicks.
        target.mTvSalesVolume = Utils.findRequiredViewAsType(source, R.id.tv_sales_volume, "field 'mTvSalesVolume'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_sales_volume, "field 'mIvSalesVolume' and method 'onViewClicked'");
        target.mIvSalesVolume = Utils.castView(view, R.id.iv_sales_volume, "field 'mIvSalesVolume'", ImageView.class);
        view2131296543 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sales_volume, "field 'mLlSalesVolume' and method 'onViewClicked'");
        target.mLlSalesVolume = Utils.castView(view, R.id.ll_sales_volume, "field 'mLlSalesVolume'", LinearLayout.class);
        view2131296706 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_price, "field 'mIvPrice' and method 'onViewClicked'");
        target.mIvPrice = Utils.castView(view, R.id.iv_price, "field 'mIvPrice'", ImageView.class);
        view2131296520 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onViewClicked'");
        target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
        view2131296456 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear_history, "field 'mIvClearHistory' and method 'onViewClicked'");
        target.mIvClearHistory = Utils.castView(view, R.id.iv_clear_history, "field 'mIvClearHistory'", ImageView.class);
        view2131296457 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_price, "field 'mLlPrice' and method 'onViewClicked'");
        target.mLlPrice = Utils.castView(view, R.id.ll_price, "field 'mLlPrice'", LinearLayout.class);
        view2131296684 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views bound without listeners are only stored, so unbind just nulls their fields.
        target.mVpPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mVpPager'", ViewPager.class);
        target.mLlResault = Utils.findRequiredViewAsType(source, R.id.ll_resault, "field 'mLlResault'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and cleared before any work is done, so a second unbind call hits the
        // check and throws instead of touching nulled views.
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to its view tree.
        target.mSearch = null;
        target.mCancel = null;
        target.mLlHistory = null;
        target.mTflHistory = null;
        target.mTflLayout = null;
        target.mLlKeys = null;
        target.mTvAll = null;
        target.mTvNewgoods = null;
        target.mTvSalesVolume = null;
        target.mIvSalesVolume = null;
        target.mLlSalesVolume = null;
        target.mTvPrice = null;
        target.mIvPrice = null;
        target.mIvClear = null;
        target.mIvClearHistory = null;
        target.mLlPrice = null;
        target.mVpPager = null;
        target.mLlResault = null;

        // Each anonymous listener captures target, so removing it keeps the views from holding on
        // to the activity after unbinding.
        view2131296315.setOnClickListener(null);
        view2131296315 = null;
        view2131297045.setOnClickListener(null);
        view2131297045 = null;
        view2131297269.setOnClickListener(null);
        view2131297269 = null;
        view2131296543.setOnClickListener(null);
        view2131296543 = null;
        view2131296706.setOnClickListener(null);
        view2131296706 = null;
        view2131296520.setOnClickListener(null);
        view2131296520 = null;
        view2131296456.setOnClickListener(null);
        view2131296456 = null;
        view2131296457.setOnClickListener(null);
        view2131296457 = null;
        view2131296684.setOnClickListener(null);
        view2131296684 = null;
    }
}
