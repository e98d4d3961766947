/*
 * Binds the views of an AfterSaleDetailsActivity layout into the activity's fields and sends
 * clicks on five of them to its onViewClicked(View) method. unbind undoes all of this. The
 * constructor looks up each id under a root view and casts it to the field's type. If a view is
 * absent or has the wrong type, ButterKnife fails and the error names the field from the
 * description string. The five clickable views are also kept in this object's own fields so unbind
 * can detach their listeners. unbind may run only once after construction, because a second call
 * throws.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;
import com.caldavel.shop.view.TaskProgressView;

public class AfterSaleDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this object fills. unbind sets it to null, which is how a repeated
     * unbind is detected.
     */
    private AfterSaleDetailsActivity target;

    /**
     * Views that have click listeners attached. They are kept only so unbind can remove those
     * listeners. Each is assigned in the constructor right after its view is found.
     */
    private View view2131296444;
    private View view2131297436;
    private View view2131297083;
    private View view2131297405;
    private View view2131297108;

    @UiThread
    public AfterSaleDetailsActivity_ViewBinding(AfterSaleDetailsActivity target) {
        // Uses the window's decor view as the lookup root. Every bound id must therefore already
        // be in the activity's content hierarchy, so the content view has to be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AfterSaleDetailsActivity_ViewBinding(final AfterSaleDetailsActivity target, View source) {
        this.target = target;

        View view;
        // A clickable view is first found as a plain View and then cast for the field. The same
        // instance both fills the field and receives the listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view2131296444 = view;
        // DebouncingOnClickListener suppresses a rapid repeat click. All five clickable views
        // forward to the same onViewClicked, which has to tell them apart by the View it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLlAuditorInfo = Utils.findRequiredViewAsType(source, R.id.ll_auditor_info, "field 'mLlAuditorInfo'", LinearLayout.class);
        target.mRlReceiveInfo = Utils.findRequiredViewAsType(source, R.id.rl_receive_info, "field 'mRlReceiveInfo'", LinearLayout.class);
        // mRlPostName is looked up without a type cast, so the field receives it as a plain View.
        target.mRlPostName = Utils.findRequiredView(source, R.id.rl_post_name, "field 'mRlPostName'");
        target.mSpSpinner = Utils.findRequiredViewAsType(source, R.id.sp_spinner, "field 'mSpSpinner'", TextView.class);
        target.mEtPostName = Utils.findRequiredViewAsType(source, R.id.et_post_name, "field 'mEtPostName'", EditText.class);
        target.mEtPostNumber = Utils.findRequiredViewAsType(source, R.id.et_post_number, "field 'mEtPostNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
        target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
        view2131297436 = view;
        // Same forwarding as the back view. Submitting and going back share one handler and differ
        // only in the passed view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'mTvOrderCode'", TextView.class);
        target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTvOrderTime'", TextView.class);
        target.mTpvProgress = Utils.findRequiredViewAsType(source, R.id.tpv_progress, "field 'mTpvProgress'", TaskProgressView.class);
        target.mTvProblem = Utils.findRequiredViewAsType(source, R.id.tv_problem, "field 'mTvProblem'", TextView.class);
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
        target.mTvReceiveAddress = Utils.findRequiredViewAsType(source, R.id.tv_receive_address, "field 'mTvReceiveAddress'", TextView.class);
        target.mTvReceiveName = Utils.findRequiredViewAsType(source, R.id.tv_receive_name, "field 'mTvReceiveName'", TextView.class);
        target.mTvReceivePhone = Utils.findRequiredViewAsType(source, R.id.tv_receive_phone, "field 'mTvReceivePhone'", TextView.class);
        target.mTvReceiveCode = Utils.findRequiredViewAsType(source, R.id.tv_receive_code, "field 'mTvReceiveCode'", TextView.class);
        target.mLlBuyerEdit = Utils.findRequiredViewAsType(source, R.id.ll_buyer_edit, "field 'mLlBuyerEdit'", LinearLayout.class);
        target.mTvBuyerCode = Utils.findRequiredViewAsType(source, R.id.tv_buyer_code, "field 'mTvBuyerCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_buyer_logistics, "field 'mTvBuyerLogistics' and method 'onViewClicked'");
        target.mTvBuyerLogistics = Utils.castView(view, R.id.tv_buyer_logistics, "field 'mTvBuyerLogistics'", TextView.class);
        view2131297083 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLlBuyerShow = Utils.findRequiredViewAsType(source, R.id.ll_buyer_show, "field 'mLlBuyerShow'", LinearLayout.class);
        target.mLlBuyerInfo = Utils.findRequiredViewAsType(source, R.id.ll_buyer_info, "field 'mLlBuyerInfo'", LinearLayout.class);
        target.mTvSellerCode = Utils.findRequiredViewAsType(source, R.id.tv_seller_code, "field 'mTvSellerCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_seller_logistics, "field 'mTvSellerLogistics' and method 'onViewClicked'");
        target.mTvSellerLogistics = Utils.castView(view, R.id.tv_seller_logistics, "field 'mTvSellerLogistics'", TextView.class);
        view2131297405 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The description string names the field mTvComform, so if the tv_conform view is missing,
        // the error reports that field name.
        view = Utils.findRequiredView(source, R.id.tv_conform, "field 'mTvComform' and method 'onViewClicked'");
        target.mTvComform = Utils.castView(view, R.id.tv_conform, "field 'mTvComform'", TextView.class);
        view2131297108 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLlSellerInfo = Utils.findRequiredViewAsType(source, R.id.ll_seller_info, "field 'mLlSellerInfo'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied and cleared before anything else. A second call then finds null and
        // throws instead of nulling the fields twice.
        AfterSaleDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views, so code that touches
        // them after unbinding hits null.
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mLlAuditorInfo = null;
        target.mRlReceiveInfo = null;
        target.mRlPostName = null;
        target.mSpSpinner = null;
        target.mEtPostName = null;
        target.mEtPostNumber = null;
        target.mTvSubmit = null;
        target.mTvOrderCode = null;
        target.mTvOrderTime = null;
        target.mTpvProgress = null;
        target.mTvProblem = null;
        target.mTvMessage = null;
        target.mTvReceiveAddress = null;
        target.mTvReceiveName = null;
        target.mTvReceivePhone = null;
        target.mTvReceiveCode = null;
        target.mLlBuyerEdit = null;
        target.mTvBuyerCode = null;
        target.mTvBuyerLogistics = null;
        target.mLlBuyerShow = null;
        target.mLlBuyerInfo = null;
        target.mTvSellerCode = null;
        target.mTvSellerLogistics = null;
        target.mTvComform = null;
        target.mLlSellerInfo = null;

        // Removing each listener breaks the chain from the view, through the anonymous listener,
        // back to the activity. The held view fields are then nulled too.
        view2131296444.setOnClickListener(null);
        view2131296444 = null;
        view2131297436.setOnClickListener(null);
        view2131297436 = null;
        view2131297083.setOnClickListener(null);
        view2131297083 = null;
        view2131297405.setOnClickListener(null);
        view2131297405 = null;
        view2131297108.setOnClickListener(null);
        view2131297108 = null;
    }
}
