/*
 * Binds RanksActivity's views. The constructor finds each view by id in a source view, casts it
 * and writes it into the activity's package-visible field. For iv_right_icon, iv_back and tv_exp,
 * it also installs a click listener that forwards to onViewClicked. Those three views are kept in
 * this object's fields so unbind can remove their listeners. unbind clears the target, every
 * assigned view field and the three listeners, and it throws if called a second time.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;
import com.caldavel.shop.im.widget.CircleImageView;

public class RanksActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, and that null is how a repeated unbind call is
     * detected.
     */
    private RanksActivity target;

    /**
     * Clickable views, kept only so unbind can detach their listeners. Each is assigned once in
     * the constructor.
     */
    private View view2131296541;
    private View view2131296444;
    private View view2131297161;

    @UiThread
    public RanksActivity_ViewBinding(RanksActivity target) {
        // Without an explicit source, the decor view of the activity's window is searched, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RanksActivity_ViewBinding(final RanksActivity target, View source) {
        this.target = target;

        View view;
        // Each clickable view is found without a type, then cast separately so that a type
        // mismatch names the field in the error. It is stored in its field before the shared local
        // view is reused for the next lookup.
        view = Utils.findRequiredView(source, R.id.iv_right_icon, "field 'mIvRightIcon' and method 'onViewClicked'");
        target.mIvRightIcon = Utils.castView(view, R.id.iv_right_icon, "field 'mIvRightIcon'", ImageView.class);
        view2131296541 = view;
        // The debouncing listener keeps a rapid double tap from calling onViewClicked twice. The
        // tapped view is passed on, and onViewClicked switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view2131296444 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The layout must hold a CircleImageView under this id, or the typed lookup throws.
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
        target.mIvRank = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'mIvRank'", ImageView.class);
        target.mTvRankText = Utils.findRequiredViewAsType(source, R.id.tv_rank_text, "field 'mTvRankText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_exp, "field 'mTvExp' and method 'onViewClicked'");
        target.mTvExp = Utils.castView(view, R.id.tv_exp, "field 'mTvExp'", TextView.class);
        view2131297161 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mIvTequan1 = Utils.findRequiredViewAsType(source, R.id.iv_tequan1, "field 'mIvTequan1'", ImageView.class);
        target.mTvTequan1 = Utils.findRequiredViewAsType(source, R.id.tv_tequan1, "field 'mTvTequan1'", TextView.class);
        target.mRlTequan1 = Utils.findRequiredViewAsType(source, R.id.rl_tequan1, "field 'mRlTequan1'", RelativeLayout.class);
        target.mIvTequan2 = Utils.findRequiredViewAsType(source, R.id.iv_tequan2, "field 'mIvTequan2'", ImageView.class);
        target.mTvTequan2 = Utils.findRequiredViewAsType(source, R.id.tv_tequan2, "field 'mTvTequan2'", TextView.class);
        target.mRlTequan2 = Utils.findRequiredViewAsType(source, R.id.rl_tequan2, "field 'mRlTequan2'", RelativeLayout.class);
        target.mIvTequan3 = Utils.findRequiredViewAsType(source, R.id.iv_tequan3, "field 'mIvTequan3'", ImageView.class);
        target.mTvTequan3 = Utils.findRequiredViewAsType(source, R.id.tv_tequan3, "field 'mTvTequan3'", TextView.class);
        target.mRlTequan3 = Utils.findRequiredViewAsType(source, R.id.rl_tequan3, "field 'mRlTequan3'", RelativeLayout.class);
        target.mRlLock1 = Utils.findRequiredViewAsType(source, R.id.rl_lock1, "field 'mRlLock1'", RelativeLayout.class);
        target.mRlLock2 = Utils.findRequiredViewAsType(source, R.id.rl_lock2, "field 'mRlLock2'", RelativeLayout.class);
        target.mRlLock3 = Utils.findRequiredViewAsType(source, R.id.rl_lock3, "field 'mRlLock3'", RelativeLayout.class);
        target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mPbProgress'", ProgressBar.class);
        target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
        target.mTvStartExp = Utils.findRequiredViewAsType(source, R.id.tv_start_exp, "field 'mTvStartExp'", TextView.class);
        target.mTvEndExp = Utils.findRequiredViewAsType(source, R.id.tv_end_exp, "field 'mTvEndExp'", TextView.class);
        // This is the last lookup. A missing earlier id throws before this line, leaving this
        // field and the others after the failure unassigned.
        target.mIvCurrentIcon = Utils.findRequiredViewAsType(source, R.id.iv_current_icon, "field 'mIvCurrentIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RanksActivity target = this.target;
        // A second unbind finds the target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Resets every activity field that the constructor assigned, so the activity no longer
        // holds these views.
        target.mIvRightIcon = null;
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mIvAvatar = null;
        target.mIvRank = null;
        target.mTvRankText = null;
        target.mTvExp = null;
        target.mIvTequan1 = null;
        target.mTvTequan1 = null;
        target.mRlTequan1 = null;
        target.mIvTequan2 = null;
        target.mTvTequan2 = null;
        target.mRlTequan2 = null;
        target.mIvTequan3 = null;
        target.mTvTequan3 = null;
        target.mRlTequan3 = null;
        target.mRlLock1 = null;
        target.mRlLock2 = null;
        target.mRlLock3 = null;
        target.mPbProgress = null;
        target.mTvProgress = null;
        target.mTvStartExp = null;
        target.mTvEndExp = null;
        target.mIvCurrentIcon = null;

        // The anonymous listeners capture the final target, so clearing them removes each view's
        // path back to the activity.
        view2131296541.setOnClickListener(null);
        view2131296541 = null;
        view2131296444.setOnClickListener(null);
        view2131296444 = null;
        view2131297161.setOnClickListener(null);
        view2131297161 = null;
    }
}
