/*
 * Connects PwdLoginActivity's layout views to its fields and sends clicks from seven of them to
 * onViewClicked, then undoes both in unbind. The constructor looks up each view by id under
 * source, casts it to the field's type and assigns it. Clickable views are also kept in private
 * fields so unbind can remove their listeners. unbind nulls target first, so any later call
 * throws.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class PwdLoginActivity_ViewBinding implements Unbinder {
    /**
     * This activity receives the bindings. A null here means unbind has already run.
     */
    private PwdLoginActivity target;

    /**
     * Each of these holds one clickable view found in the constructor. They are kept only so
     * unbind can detach its listener and drop the reference.
     */
    private View view2131296444;
    private View view2131297294;
    private View view2131296304;
    private View view2131296659;
    private View view2131296662;
    private View view2131296661;
    private View view2131297046;

    @UiThread
    public PwdLoginActivity_ViewBinding(PwdLoginActivity target) {
        // By default the search root is the window's decor view, so any view in the activity's
        // content can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PwdLoginActivity_ViewBinding(final PwdLoginActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredView fails with this description if the id is absent under
        // source. castView then checks that the view is the field's declared type.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view2131296444 = view;
        // Clicks reach onViewClicked through ButterKnife's debouncing listener, which drops a
        // click that follows another too closely. This comes on top of the ClickUtils.check gate
        // used inside the activity for some buttons.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are found and cast in one call and are not kept, because
        // unbind only has to null the activity field.
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        target.mEtParsword = Utils.findRequiredViewAsType(source, R.id.et_parsword, "field 'mEtParsword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_pass, "field 'mTvPass' and method 'onViewClicked'");
        target.mTvPass = Utils.castView(view, R.id.tv_pass, "field 'mTvPass'", TextView.class);
        view2131297294 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
        target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", TextView.class);
        view2131296304 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_login_phone, "field 'mLlLoginPhone' and method 'onViewClicked'");
        target.mLlLoginPhone = Utils.castView(view, R.id.ll_login_phone, "field 'mLlLoginPhone'", LinearLayout.class);
        view2131296659 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_login_wechat, "field 'mLlLoginWechat' and method 'onViewClicked'");
        target.mLlLoginWechat = Utils.castView(view, R.id.ll_login_wechat, "field 'mLlLoginWechat'", LinearLayout.class);
        view2131296662 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_login_qq, "field 'mLlLoginQq' and method 'onViewClicked'");
        target.mLlLoginQq = Utils.castView(view, R.id.ll_login_qq, "field 'mLlLoginQq'", LinearLayout.class);
        view2131296661 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ll_login_pwd is bound as a field but gets no listener, because it is not among the ids
        // in the activity's @OnClick list.
        target.mLlLoginPwd = Utils.findRequiredViewAsType(source, R.id.ll_login_pwd, "field 'mLlLoginPwd'", LinearLayout.class);
        target.mEtCheckCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'mEtCheckCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_auto_code, "field 'mTvAutoCode' and method 'onViewClicked'");
        target.mTvAutoCode = Utils.castView(view, R.id.tv_auto_code, "field 'mTvAutoCode'", ImageView.class);
        view2131297046 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRlCheckCode = Utils.findRequiredViewAsType(source, R.id.rl_check_code, "field 'mRlCheckCode'", RelativeLayout.class);
        target.mHonS = Utils.findRequiredViewAsType(source, R.id.hon_s, "field 'mHonS'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PwdLoginActivity target = this.target;
        // A second unbind, or one after a failed bind, is rejected with this exception instead of
        // touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so the guard above holds even if a later
        // step throws.
        this.target = null;

        // Nulling every activity field releases the views so they are not held after the bindings
        // are cleared.
        target.mIvBack = null;
        target.mEtPhone = null;
        target.mEtParsword = null;
        target.mTvPass = null;
        target.mBtnLogin = null;
        target.mLlLoginPhone = null;
        target.mLlLoginWechat = null;
        target.mLlLoginQq = null;
        target.mLlLoginPwd = null;
        target.mEtCheckCode = null;
        target.mTvAutoCode = null;
        target.mRlCheckCode = null;
        target.mHonS = null;

        // Each clickable view loses its listener before its reference is dropped, so a late click
        // cannot reach the activity. The order among these views does not matter.
        view2131296444.setOnClickListener(null);
        view2131296444 = null;
        view2131297294.setOnClickListener(null);
        view2131297294 = null;
        view2131296304.setOnClickListener(null);
        view2131296304 = null;
        view2131296662.setOnClickListener(null);
        view2131296662 = null;
        view2131296659.setOnClickListener(null);
        view2131296659 = null;
        view2131296661.setOnClickListener(null);
        view2131296661 = null;
        view2131297046.setOnClickListener(null);
        view2131297046 = null;
    }
}
