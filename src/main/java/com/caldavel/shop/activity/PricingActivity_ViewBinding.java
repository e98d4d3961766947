/*
 * Looks up every view that PricingActivity uses by its layout id, stores each one in the
 * activity's matching field, and attaches one click handler to fourteen of them that forwards to
 * the activity's onViewClicked. The constructor does all lookups at once, and unbind undoes them,
 * so the two must be called in that order and unbind only once. Between the two calls, this object
 * and the activity share the view references. Non-clickable views are written only into the
 * activity, while clickable ones are also kept here so their listeners can be removed later.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;
import com.caldavel.shop.im.widget.ChatInput;
import com.caldavel.shop.im.widget.CircleImageView;
import com.caldavel.shop.im.widget.VoiceSendingView;
import com.caldavel.shop.view.RecyclerViewBanner;
import com.caldavel.shop.view.view.HeartDetectView;
import com.caldavel.shop.view.view.TimeView;
import com.caldavel.shop.view.view.XCDanmuView;

/**
 * Implements ButterKnife's Unbinder, so the activity can hold this object and call unbind when its
 * views are no longer needed.
 */
public class PricingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind, and that null is what makes a second
   * unbind call fail.
   */
  private PricingActivity target;

  /**
   * Each of these fourteen fields holds the same view object as the activity's matching clickable
   * field (ivBackView is mIvBack, and so on). They are kept only so unbind can remove the
   * listeners after the activity's fields have been cleared.
   */
  private View ivBackView;
  private View ivTopShareView;
  private View tvTopRuleView;
  private View llVoiceView;
  private View ivGoodsDetailsView;
  private View tvGoRechargeView;
  private View ivShare2View;
  private View llReviewRecordView;
  private View ivCtrlReduceView;
  private View ivCtrlPlusView;
  private View ivSwitchView;
  private View tvSwitchView;
  private View tvUpriceView;
  private View rlRootView;

  /**
   * Must run on the main thread after the activity's content view has been set, because every
   * lookup below searches the window's decor view.
   */
  @UiThread
  public PricingActivity_ViewBinding(PricingActivity target) {
    // Uses the whole window tree as the search root, so any id in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PricingActivity_ViewBinding(final PricingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this description if the id is absent
    // from source, so a layout without iv_back cannot be bound at all. The description names both
    // the field and the click method, since both depend on this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    // castView checks the found view against the declared class and reports a mismatch with the
    // field description instead of failing later at first use.
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // Keeps a second reference so unbind can still reach this view after target.mIvBack is set to
    // null.
    ivBackView = view;
    // The debouncing listener drops repeat clicks that arrive too soon after the previous one and
    // only then calls doClick. The anonymous class captures the final target parameter, so the
    // view keeps the activity reachable until the listener is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound click goes to this single method, so onViewClicked has to tell the sources
        // apart by the id of p0.
        target.onViewClicked(p0);
      }
    });
    // For views with no click handler, the find and the type check are combined into one call, and
    // no extra reference is kept here.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_top_share, "field 'mIvTopShare' and method 'onViewClicked'");
    target.mIvTopShare = Utils.castView(view, R.id.iv_top_share, "field 'mIvTopShare'", ImageView.class);
    ivTopShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_top_rule, "field 'mTvTopRule' and method 'onViewClicked'");
    target.mTvTopRule = Utils.castView(view, R.id.tv_top_rule, "field 'mTvTopRule'", TextView.class);
    tvTopRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Custom view types, such as this banner, must be what the layout actually inflates for this
    // id, or the type check fails.
    target.mRvbBanner = Utils.findRequiredViewAsType(source, R.id.rvb_banner, "field 'mRvbBanner'", RecyclerViewBanner.class);
    target.mIvVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'mIvVoice'", ImageView.class);
    target.mTvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'mTvVoice'", TextView.class);
    target.mIvVoiceUnread = Utils.findRequiredViewAsType(source, R.id.iv_voice_unread, "field 'mIvVoiceUnread'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_voice, "field 'mLlVoice' and method 'onViewClicked'");
    target.mLlVoice = Utils.castView(view, R.id.ll_voice, "field 'mLlVoice'", LinearLayout.class);
    llVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mXcdDanmu = Utils.findRequiredViewAsType(source, R.id.xcd_danmu, "field 'mXcdDanmu'", XCDanmuView.class);
    view = Utils.findRequiredView(source, R.id.iv_goods_details, "field 'mIvGoodsDetails' and method 'onViewClicked'");
    target.mIvGoodsDetails = Utils.castView(view, R.id.iv_goods_details, "field 'mIvGoodsDetails'", ImageView.class);
    ivGoodsDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mLlCurrentPrice = Utils.findRequiredViewAsType(source, R.id.ll_current_price, "field 'mLlCurrentPrice'", LinearLayout.class);
    target.mTvReviewCount = Utils.findRequiredViewAsType(source, R.id.tv_review_count, "field 'mTvReviewCount'", TextView.class);
    target.mTvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'mTvMarketPrice'", TextView.class);
    target.mTvMyPricingInfo = Utils.findRequiredViewAsType(source, R.id.tv_my_pricing_info, "field 'mTvMyPricingInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_recharge, "field 'mTvGoRecharge' and method 'onViewClicked'");
    target.mTvGoRecharge = Utils.castView(view, R.id.tv_go_recharge, "field 'mTvGoRecharge'", TextView.class);
    tvGoRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share2, "field 'mIvShare2' and method 'onViewClicked'");
    // This clickable view is cast to HeartDetectView even though its field name suggests an image,
    // so the layout entry for iv_share2 must inflate that class.
    target.mIvShare2 = Utils.castView(view, R.id.iv_share2, "field 'mIvShare2'", HeartDetectView.class);
    ivShare2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvTuzi = Utils.findRequiredViewAsType(source, R.id.iv_tuzi, "field 'mIvTuzi'", ImageView.class);
    target.mTvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'mTvCountdown'", TimeView.class);
    target.mIvPricerAvatar = Utils.findRequiredViewAsType(source, R.id.iv_pricer_avatar, "field 'mIvPricerAvatar'", CircleImageView.class);
    target.mTvPricerName = Utils.findRequiredViewAsType(source, R.id.tv_pricer_name, "field 'mTvPricerName'", TextView.class);
    target.mTvPricerCount = Utils.findRequiredViewAsType(source, R.id.tv_pricer_count, "field 'mTvPricerCount'", TextView.class);
    target.mTvPricerPre = Utils.findRequiredViewAsType(source, R.id.tv_pricer_pre, "field 'mTvPricerPre'", TextView.class);
    target.mTvPricerPrice = Utils.findRequiredViewAsType(source, R.id.tv_pricer_price, "field 'mTvPricerPrice'", TextView.class);
    target.mTvPricerBefore = Utils.findRequiredViewAsType(source, R.id.tv_pricer_before, "field 'mTvPricerBefore'", TextView.class);
    // The field mTvReviewRecord receives the LinearLayout with id ll_review_record, so its
    // declared type in the activity must accept a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_review_record, "field 'mTvReviewRecord' and method 'onViewClicked'");
    target.mTvReviewRecord = Utils.castView(view, R.id.ll_review_record, "field 'mTvReviewRecord'", LinearLayout.class);
    llReviewRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two record rows bind six views each, with suffixes 1 and 2. Both rows must exist in the
    // layout even when the activity only shows the empty placeholder bound further down.
    target.mIvRecordAvatar1 = Utils.findRequiredViewAsType(source, R.id.iv_record_avatar1, "field 'mIvRecordAvatar1'", CircleImageView.class);
    target.mTvRecordNickname1 = Utils.findRequiredViewAsType(source, R.id.tv_record_nickname1, "field 'mTvRecordNickname1'", TextView.class);
    target.mTvRecordCity1 = Utils.findRequiredViewAsType(source, R.id.tv_record_city1, "field 'mTvRecordCity1'", TextView.class);
    target.mTvRecordCount1 = Utils.findRequiredViewAsType(source, R.id.tv_record_count1, "field 'mTvRecordCount1'", TextView.class);
    target.mTvRecordPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_record_price1, "field 'mTvRecordPrice1'", TextView.class);
    target.mTvRecordTime1 = Utils.findRequiredViewAsType(source, R.id.tv_record_time1, "field 'mTvRecordTime1'", TextView.class);
    target.mIvRecordAvatar2 = Utils.findRequiredViewAsType(source, R.id.iv_record_avatar2, "field 'mIvRecordAvatar2'", CircleImageView.class);
    target.mTvRecordNickname2 = Utils.findRequiredViewAsType(source, R.id.tv_record_nickname2, "field 'mTvRecordNickname2'", TextView.class);
    target.mTvRecordCity2 = Utils.findRequiredViewAsType(source, R.id.tv_record_city2, "field 'mTvRecordCity2'", TextView.class);
    target.mTvRecordCount2 = Utils.findRequiredViewAsType(source, R.id.tv_record_count2, "field 'mTvRecordCount2'", TextView.class);
    target.mTvRecordPrice2 = Utils.findRequiredViewAsType(source, R.id.tv_record_price2, "field 'mTvRecordPrice2'", TextView.class);
    target.mTvRecordTime2 = Utils.findRequiredViewAsType(source, R.id.tv_record_time2, "field 'mTvRecordTime2'", TextView.class);
    target.mLlContentRoot = Utils.findRequiredViewAsType(source, R.id.ll_content_root, "field 'mLlContentRoot'", LinearLayout.class);
    // The reduce and plus controls are both HeartDetectView instances and, like every clickable
    // view here, share the one onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.iv_ctrl_reduce, "field 'mIvCtrlReduce' and method 'onViewClicked'");
    target.mIvCtrlReduce = Utils.castView(view, R.id.iv_ctrl_reduce, "field 'mIvCtrlReduce'", HeartDetectView.class);
    ivCtrlReduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCtrlCount = Utils.findRequiredViewAsType(source, R.id.tv_ctrl_count, "field 'mTvCtrlCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_ctrl_plus, "field 'mIvCtrlPlus' and method 'onViewClicked'");
    target.mIvCtrlPlus = Utils.castView(view, R.id.iv_ctrl_plus, "field 'mIvCtrlPlus'", HeartDetectView.class);
    ivCtrlPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSurpassCount = Utils.findRequiredViewAsType(source, R.id.tv_surpass_count, "field 'mTvSurpassCount'", TextView.class);
    target.mRlCtrl = Utils.findRequiredViewAsType(source, R.id.rl_ctrl, "field 'mRlCtrl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'mIvSwitch' and method 'onViewClicked'");
    target.mIvSwitch = Utils.castView(view, R.id.iv_switch, "field 'mIvSwitch'", ImageView.class);
    ivSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'mTvSwitch' and method 'onViewClicked'");
    target.mTvSwitch = Utils.castView(view, R.id.tv_switch, "field 'mTvSwitch'", TextView.class);
    tvSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id is tv_upprice, while the kept reference is named tvUpriceView; the two are linked
    // only by this assignment.
    view = Utils.findRequiredView(source, R.id.tv_upprice, "field 'mTvUpprice' and method 'onViewClicked'");
    target.mTvUpprice = Utils.castView(view, R.id.tv_upprice, "field 'mTvUpprice'", TextView.class);
    tvUpriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlChat = Utils.findRequiredViewAsType(source, R.id.rl_chat, "field 'mRlChat'", LinearLayout.class);
    target.mVoiceSending = Utils.findRequiredViewAsType(source, R.id.voice_sending, "field 'mVoiceSending'", VoiceSendingView.class);
    target.mInputPanel = Utils.findRequiredViewAsType(source, R.id.input_panel, "field 'mInputPanel'", ChatInput.class);
    target.mLlRecord1 = Utils.findRequiredViewAsType(source, R.id.ll_record1, "field 'mLlRecord1'", LinearLayout.class);
    target.mLlRecord2 = Utils.findRequiredViewAsType(source, R.id.ll_record2, "field 'mLlRecord2'", LinearLayout.class);
    target.mRlRecordEmpty = Utils.findRequiredViewAsType(source, R.id.rl_record_empty, "field 'mRlRecordEmpty'", RelativeLayout.class);
    // The root layout is itself clickable, so taps on empty areas of the screen also reach
    // onViewClicked with rl_root as the source.
    view = Utils.findRequiredView(source, R.id.rl_root, "field 'mRlRoot' and method 'onViewClicked'");
    target.mRlRoot = Utils.castView(view, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
    rlRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The final lookup; once it returns, every activity field listed in unbind has been assigned.
    target.mRlPriceInfo = Utils.findRequiredViewAsType(source, R.id.rl_price_info, "field 'mRlPriceInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local first, so the activity can still be cleared after the field
    // itself is nulled.
    PricingActivity target = this.target;
    // A second unbind call, or one made after a failed construction left target null, throws here
    // rather than clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulls the field before the clearing steps, so even if a later step throws, this binding
    // already counts as cleared.
    this.target = null;

    // Sets each of the 56 activity fields to null, so code that touches a view after unbind meets
    // a null instead of a detached view.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvTopShare = null;
    target.mTvTopRule = null;
    target.mRvbBanner = null;
    target.mIvVoice = null;
    target.mTvVoice = null;
    target.mIvVoiceUnread = null;
    target.mLlVoice = null;
    target.mXcdDanmu = null;
    target.mIvGoodsDetails = null;
    target.mTvPrice = null;
    target.mLlCurrentPrice = null;
    target.mTvReviewCount = null;
    target.mTvMarketPrice = null;
    target.mTvMyPricingInfo = null;
    target.mTvGoRecharge = null;
    target.mIvShare2 = null;
    target.mIvTuzi = null;
    target.mTvCountdown = null;
    target.mIvPricerAvatar = null;
    target.mTvPricerName = null;
    target.mTvPricerCount = null;
    target.mTvPricerPre = null;
    target.mTvPricerPrice = null;
    target.mTvPricerBefore = null;
    target.mTvReviewRecord = null;
    target.mIvRecordAvatar1 = null;
    target.mTvRecordNickname1 = null;
    target.mTvRecordCity1 = null;
    target.mTvRecordCount1 = null;
    target.mTvRecordPrice1 = null;
    target.mTvRecordTime1 = null;
    target.mIvRecordAvatar2 = null;
    target.mTvRecordNickname2 = null;
    target.mTvRecordCity2 = null;
    target.mTvRecordCount2 = null;
    target.mTvRecordPrice2 = null;
    target.mTvRecordTime2 = null;
    target.mLlContentRoot = null;
    target.mIvCtrlReduce = null;
    target.mTvCtrlCount = null;
    target.mIvCtrlPlus = null;
    target.mTvSurpassCount = null;
    target.mRlCtrl = null;
    target.mIvSwitch = null;
    target.mTvSwitch = null;
    target.mTvUpprice = null;
    target.mRlChat = null;
    target.mVoiceSending = null;
    target.mInputPanel = null;
    target.mLlRecord1 = null;
    target.mLlRecord2 = null;
    target.mRlRecordEmpty = null;
    target.mRlRoot = null;
    target.mRlPriceInfo = null;

    // Removing each listener breaks the link from the view to the anonymous listener, and from it
    // to the activity, for views that might outlive this binding.
    ivBackView.setOnClickListener(null);
    // Drops the local reference once its listener is gone, so this object no longer holds any
    // views.
    ivBackView = null;
    ivTopShareView.setOnClickListener(null);
    ivTopShareView = null;
    tvTopRuleView.setOnClickListener(null);
    tvTopRuleView = null;
    llVoiceView.setOnClickListener(null);
    llVoiceView = null;
    ivGoodsDetailsView.setOnClickListener(null);
    ivGoodsDetailsView = null;
    tvGoRechargeView.setOnClickListener(null);
    tvGoRechargeView = null;
    ivShare2View.setOnClickListener(null);
    ivShare2View = null;
    llReviewRecordView.setOnClickListener(null);
    llReviewRecordView = null;
    ivCtrlReduceView.setOnClickListener(null);
    ivCtrlReduceView = null;
    ivCtrlPlusView.setOnClickListener(null);
    ivCtrlPlusView = null;
    ivSwitchView.setOnClickListener(null);
    ivSwitchView = null;
    tvSwitchView.setOnClickListener(null);
    tvSwitchView = null;
    tvUpriceView.setOnClickListener(null);
    tvUpriceView = null;
    // The root view is handled last, in the same order as the bindings were made in the
    // constructor.
    rlRootView.setOnClickListener(null);
    rlRootView = null;
  }
}
