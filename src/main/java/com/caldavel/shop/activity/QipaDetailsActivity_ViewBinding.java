/*
 * Binds the views of a QipaDetailsActivity layout to the activity's fields and sends clicks on six
 * of them to its onViewClicked method. The constructor looks up each view by resource id in a
 * source view, casts it to the field's type and writes it straight into the activity, so those
 * fields must be visible from this package. Each clickable view is also kept in this object's own
 * fields so that unbind can later detach its listener. After unbind runs, all the activity's bound
 * view fields are null, and a second call throws.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;
import com.caldavel.shop.view.RecyclerViewBanner;
import com.caldavel.shop.view.view.HeaderViewPager;

public class QipaDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, and that null is how a repeated unbind call is
     * detected.
     */
    private QipaDetailsActivity target;

    /**
     * Views that got click listeners. Each is set once in the constructor and kept only so unbind
     * can clear its listener.
     */
    private View view2131296444;
    private View view2131297326;
    private View view2131297143;
    private View view2131297101;
    private View view2131297037;
    private View view2131297105;

    @UiThread
    public QipaDetailsActivity_ViewBinding(QipaDetailsActivity target) {
        // With no explicit source, the window's decor view is searched, so this form works only
        // after the activity's content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QipaDetailsActivity_ViewBinding(final QipaDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class. The quoted text names the field in that error message.
        target.mIvRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_right_icon, "field 'mIvRightIcon'", ImageView.class);
        target.mIvRightText = Utils.findRequiredViewAsType(source, R.id.iv_right_text, "field 'mIvRightText'", TextView.class);
        // The shared local view is overwritten by each clickable lookup, so it is copied into its
        // own field right after the cast, before the next lookup replaces it.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view2131296444 = view;
        // A debouncing listener keeps a quick double tap from reaching onViewClicked twice. Every
        // click target forwards the tapped view itself, so onViewClicked must tell them apart by
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvbBanner = Utils.findRequiredViewAsType(source, R.id.rvb_banner, "field 'mRvbBanner'", RecyclerViewBanner.class);
        target.mRlBanner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'mRlBanner'", RelativeLayout.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvOrigPrice = Utils.findRequiredViewAsType(source, R.id.tv_orig_price, "field 'mTvOrigPrice'", TextView.class);
        target.mTvStartPrice = Utils.findRequiredViewAsType(source, R.id.tv_start_price, "field 'mTvStartPrice'", TextView.class);
        target.mLlIsGuarantee = Utils.findRequiredViewAsType(source, R.id.ll_is_guarantee, "field 'mLlIsGuarantee'", LinearLayout.class);
        target.mLlIsMail = Utils.findRequiredViewAsType(source, R.id.ll_is_mail, "field 'mLlIsMail'", LinearLayout.class);
        target.mLlIsAftersale = Utils.findRequiredViewAsType(source, R.id.ll_is_aftersale, "field 'mLlIsAftersale'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_product_info, "field 'mTvProductInfo' and method 'onViewClicked'");
        target.mTvProductInfo = Utils.castView(view, R.id.tv_product_info, "field 'mTvProductInfo'", TextView.class);
        view2131297326 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_details, "field 'mTvDetails' and method 'onViewClicked'");
        target.mTvDetails = Utils.castView(view, R.id.tv_details, "field 'mTvDetails'", TextView.class);
        view2131297143 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvDetailsLine = Utils.findRequiredViewAsType(source, R.id.tv_details_line, "field 'mTvDetailsLine'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_comment, "field 'mTvComment' and method 'onViewClicked'");
        target.mTvComment = Utils.castView(view, R.id.tv_comment, "field 'mTvComment'", TextView.class);
        view2131297101 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvCommentLine = Utils.findRequiredViewAsType(source, R.id.tv_comment_line, "field 'mTvCommentLine'", TextView.class);
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
        target.mHvpContainer = Utils.findRequiredViewAsType(source, R.id.hvp_container, "field 'mHvpContainer'", HeaderViewPager.class);
        view = Utils.findRequiredView(source, R.id.tv_add2buycar, "field 'mTvAdd2buycar' and method 'onViewClicked'");
        target.mTvAdd2buycar = Utils.castView(view, R.id.tv_add2buycar, "field 'mTvAdd2buycar'", TextView.class);
        view2131297037 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onViewClicked'");
        target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
        view2131297105 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This is the last lookup. If any earlier required id is missing, the constructor throws
        // before this point and the later fields stay unassigned.
        target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QipaDetailsActivity target = this.target;
        // Calling unbind a second time reaches this check with a null target and throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared first, and the local copy keeps the activity reachable for the
        // resets below.
        this.target = null;

        // Resets every activity field that the constructor assigned, so the activity no longer
        // refers to these views.
        target.mIvRightIcon = null;
        target.mIvRightText = null;
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mRvbBanner = null;
        target.mRlBanner = null;
        target.mTvName = null;
        target.mTvOrigPrice = null;
        target.mTvStartPrice = null;
        target.mLlIsGuarantee = null;
        target.mLlIsMail = null;
        target.mLlIsAftersale = null;
        target.mTvProductInfo = null;
        target.mTvDetails = null;
        target.mTvDetailsLine = null;
        target.mTvComment = null;
        target.mTvCommentLine = null;
        target.mViewpager = null;
        target.mHvpContainer = null;
        target.mTvAdd2buycar = null;
        target.mTvCommit = null;
        target.mLlBottom = null;

        // The anonymous listeners capture the final target, so removing them cuts the link from
        // each view back to the activity.
        view2131296444.setOnClickListener(null);
        view2131296444 = null;
        view2131297326.setOnClickListener(null);
        view2131297326 = null;
        view2131297143.setOnClickListener(null);
        view2131297143 = null;
        view2131297101.setOnClickListener(null);
        view2131297101 = null;
        view2131297037.setOnClickListener(null);
        view2131297037 = null;
        view2131297105.setOnClickListener(null);
        view2131297105 = null;
    }
}
