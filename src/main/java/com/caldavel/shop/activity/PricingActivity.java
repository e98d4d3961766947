/*
 * Runs one live bidding room where the price only moves down: it loads the auction detail, shows
 * the current price, the leader, the latest two bids and the user's own bid count, and lets the
 * user enrol, choose a number of bids and post them. A chat presenter joins the room's IM group
 * and reports back through the ChatView callbacks, which are forwarded to an embedded chat
 * fragment; server pushes arrive in pingNiti and update price, ranks and records. When the
 * countdown view ends, a short second countdown runs, then the result is fetched and shown as a
 * win dialog or an end dialog. mData, mCurPrice, isEnd and isZero are shared by click handlers,
 * the push path and timers, and many handlers return early until mData has been loaded.
 */
package com.caldavel.shop.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.PingNitiBean;
import com.caldavel.shop.bean.ShareData;
import com.caldavel.shop.bean.databean.PJDetailBean;
import com.caldavel.shop.bean.databean.PinResultBean;
import com.caldavel.shop.bean.databean.PostbidBean;
import com.caldavel.shop.bean.databean.RanksBean;
import com.caldavel.shop.bean.databean.WalletBean;
import com.caldavel.shop.fragment.PingChatFragment;
import com.caldavel.shop.im.ChatPresenter;
import com.caldavel.shop.im.FileUtil;
import com.caldavel.shop.im.ImUtils;
import com.caldavel.shop.im.RecorderUtil;
import com.caldavel.shop.im.callback.ChatView;
import com.caldavel.shop.im.message.FileMessage;
import com.caldavel.shop.im.message.ImageMessage;
import com.caldavel.shop.im.message.Message;
import com.caldavel.shop.im.message.TextMessage;
import com.caldavel.shop.im.message.VideoMessage;
import com.caldavel.shop.im.message.VoiceMessage;
import com.caldavel.shop.im.widget.ChatInput;
import com.caldavel.shop.im.widget.CircleImageView;
import com.caldavel.shop.im.widget.VoiceSendingView;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.ClickUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.FontsOverride;
import com.caldavel.shop.utils.ParseJson;
import com.caldavel.shop.utils.PinActivityUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ShareSdkUtils;
import com.caldavel.shop.utils.SoundPlayUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.utils.UserDataManager;
import com.caldavel.shop.utils.db.DBManager;
import com.caldavel.shop.view.RecyclerViewBanner;
import com.caldavel.shop.view.dialog.PublicDialog;
import com.caldavel.shop.view.dialog.ToPricingDialog;
import com.caldavel.shop.view.view.HeartDetectView;
import com.caldavel.shop.view.view.TimeView;
import com.caldavel.shop.view.view.XCDanmuView;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMSoundElem;
import com.tencent.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class PricingActivity extends BaseActivity implements ChatView {

	/**
	 * Filled in by Butter Knife from the layout returned by getResId; mRlChat, mRlCtrl and
	 * mTvUpprice are the views the auction state changes most often.
	 */
	@BindView(R.id.iv_back) ImageView mIvBack;
	@BindView(R.id.tv_title) TextView mTvTitle;
	@BindView(R.id.iv_share2) HeartDetectView mIvShare2;
	@BindView(R.id.iv_pricer_avatar) CircleImageView mIvPricerAvatar;
	@BindView(R.id.tv_pricer_name) TextView mTvPricerName;
	@BindView(R.id.iv_goods_details) ImageView mIvGoodsDetails;
	@BindView(R.id.iv_top_share) ImageView mIvTopShare;
	@BindView(R.id.tv_top_rule) TextView mTvTopRule;
	@BindView(R.id.rl_price_info) RelativeLayout mRlPriceInfo;
	@BindView(R.id.tv_price) TextView mTvPrice;
	@BindView(R.id.tv_pricer_pre) TextView mTvPricerPre;
	@BindView(R.id.ll_current_price) LinearLayout mLlCurrentPrice;
	@BindView(R.id.tv_pricer_price) TextView mTvPricerPrice;

	@BindView(R.id.tv_pricer_before) TextView mTvPricerBefore;
	@BindView(R.id.tv_pricer_count) TextView mTvPricerCount;
	@BindView(R.id.rl_record_empty) RelativeLayout mRlRecordEmpty;
	@BindView(R.id.iv_record_avatar1) CircleImageView mIvRecordAvatar1;
	@BindView(R.id.tv_record_nickname1) TextView mTvRecordNickname1;
	@BindView(R.id.tv_record_time1) TextView mTvRecordTime1;
	@BindView(R.id.tv_record_price1) TextView mTvRecordPrice1;
	@BindView(R.id.tv_record_city1) TextView mTvRecordCity1;
	@BindView(R.id.tv_record_count1) TextView mTvRecordCount1;
	@BindView(R.id.ll_record1) LinearLayout mLlRecord1;
	@BindView(R.id.iv_record_avatar2) CircleImageView mIvRecordAvatar2;
	@BindView(R.id.tv_record_nickname2) TextView mTvRecordNickname2;
	@BindView(R.id.tv_record_time2) TextView mTvRecordTime2;
	@BindView(R.id.tv_record_price2) TextView mTvRecordPrice2;
	@BindView(R.id.tv_record_city2) TextView mTvRecordCity2;
	@BindView(R.id.tv_record_count2) TextView mTvRecordCount2;
	@BindView(R.id.ll_record2) LinearLayout mLlRecord2;
	@BindView(R.id.ll_review_record) LinearLayout mTvReviewRecord;
	@BindView(R.id.tv_review_count) TextView mTvReviewCount;
	@BindView(R.id.rl_chat) LinearLayout mRlChat;
	@BindView(R.id.tv_switch) TextView mTvSwitch;
	@BindView(R.id.iv_switch) ImageView mIvSwitch;
	@BindView(R.id.tv_go_recharge) TextView mTvGoRecharge;
	@BindView(R.id.tv_my_pricing_info) TextView mTvMyPricingInfo;
	@BindView(R.id.tv_upprice) TextView mTvUpprice;
	@BindView(R.id.voice_sending) VoiceSendingView mVoiceSending;
	@BindView(R.id.input_panel) ChatInput mInputPanel;
	@BindView(R.id.iv_ctrl_plus) HeartDetectView mIvCtrlPlus;
	@BindView(R.id.iv_ctrl_reduce) HeartDetectView mIvCtrlReduce;
	@BindView(R.id.tv_ctrl_count) TextView mTvCtrlCount;
	@BindView(R.id.tv_surpass_count) TextView mTvSurpassCount;
	@BindView(R.id.rl_ctrl) RelativeLayout mRlCtrl;
	@BindView(R.id.tv_market_price) TextView mTvMarketPrice;
	@BindView(R.id.tv_countdown) TimeView mTvCountdown;
	@BindView(R.id.rvb_banner) RecyclerViewBanner mRvbBanner;
	@BindView(R.id.xcd_danmu) XCDanmuView mXcdDanmu;
	@BindView(R.id.tv_voice) TextView mTvVoice;
	@BindView(R.id.ll_voice) LinearLayout mLlVoice;
	@BindView(R.id.iv_voice) ImageView mIvVoice;
	@BindView(R.id.iv_voice_unread) ImageView mIvVoiceUnread;
	@BindView(R.id.iv_tuzi) ImageView mIvTuzi;
	@BindView(R.id.rl_root) RelativeLayout mRlRoot;
	@BindView(R.id.ll_content_root) LinearLayout mLlContentRoot;

	/**
	 * Found by container id or added in initData; the ChatView callbacks below forward chat events
	 * to it.
	 */
	PingChatFragment mFragChat;
	/**
	 * True while the bottom switch is in hold-to-talk mode; initState sets it from enrolment and
	 * ivSwitchClick toggles it for enrolled users.
	 */
	private boolean isVoice;
	private String mPid;
	/**
	 * Cost of one bid in the server's unit; the UI divides it by 10 for display, so a step of 20
	 * shows as 2.
	 */
	private int mStepPrice;
	/**
	 * Starts at Integer.MAX_VALUE so the first Math.min in upPricingData takes the pushed price
	 * even before setData has run; divided by 100 for display.
	 */
	private int mCurPrice = Integer.MAX_VALUE;
	/**
	 * Auction end time from the detail; setData subtracts S_time from it to start the countdown
	 * and paresRankInfo receives it.
	 */
	private long endTime;
	private List<String> mSlideImgs;
	/**
	 * Both flags come from the launching intent; isFull blocks enrolment and isFaqi opens the
	 * share sheet once the detail loads.
	 */
	private boolean isFull = false;
	private boolean isFaqi;
	private static final String IS_FULL = "IS_FULL";
	private static final String IS_FAQI = "IS_FAQI";
	public static final String PID = "pid";
	/**
	 * Keeps the chat panel sizing in onWindowFocusChanged to the first focus gain.
	 */
	private boolean isInit;
	private boolean isPlay = true;
	private SoundPlayUtils soundPool;
	/**
	 * Highest bid count reported for the logged-in user; Math.max keeps it from shrinking when an
	 * older ranking arrives.
	 */
	private int mMyCount;
	/**
	 * Current rank-one entry; upPricingData compares its bid count with pushed leaders to detect
	 * stale pushes.
	 */
	private RanksBean mFirstBean;
	private boolean isShowCtrl = false;
	private boolean isShowChat = false;
	/**
	 * Set while chatAnim runs, so taps during the 500 ms slide are dropped.
	 */
	private boolean isAnimating = false;
	private boolean isGuide;
	/**
	 * Set by pricingEnd; afterwards checkPrice and uppriceClick refuse bids, back leaves without
	 * confirmation, and the next countdown end fetches the result.
	 */
	private boolean isEnd = false;
	/**
	 * Set when the price reaches zero; blocks uppriceClick and picks the zero-price text in
	 * showPricerDialog.
	 */
	private boolean isZero;
	/**
	 * Latest bids, newest first; updateRecord trims it to the two rows it shows.
	 */
	private List<PingNitiBean.BidBean> mRecords;
	/**
	 * Highest bid count seen for rank one, used by showCtrl to suggest how many bids overtake the
	 * leader.
	 */
	private int maxCount;
	private ChatPresenter presenter;
	private Uri fileUri;
	CountDownTimer mTimer;
	/**
	 * Wall-clock millis of the last bid post and the last push; pushTime stays 0 until the first
	 * push.
	 */
	private long uppriceTime, pushTime;
	private Toast pSuccessToast;
	private PublicDialog dialog;
	/**
	 * Last keyboard state passed to reLayoutBanner, so only changes trigger work.
	 */
	boolean isShowSoft;
	private PJDetailBean mData;
	/**
	 * Kept so onResume can detach the previous listener before adding a new one.
	 */
	private View.OnLayoutChangeListener mLayoutListener;
	/**
	 * Builds the launch intent; without an IS_FAQI extra initData reads isFaqi as false.
	 */
	public static Intent newIntent(Activity activity, String pid, boolean isFull) {
		Intent intent = new Intent(activity, PricingActivity.class);
		intent.putExtra(PID, pid);
		intent.putExtra(IS_FULL, isFull);
		return intent;
	}

	/**
	 * Same as above, plus isFaqi; when true and no guide is shown, setData opens the share sheet
	 * after the detail loads.
	 */
	public static Intent newIntent(Activity activity, String pid, boolean isFull, boolean isFaqi) {
		Intent intent = new Intent(activity, PricingActivity.class);
		intent.putExtra(PID, pid);
		intent.putExtra(IS_FULL, isFull);
		intent.putExtra(IS_FAQI, isFaqi);
		return intent;
	}

	@Override
	public int getResId() {
		return R.layout.activity_pricing;
	}

	/**
	 * Unregisters from the bus and cancels the watchdog timer first, so neither can reach the
	 * activity or restart the presenter after teardown; presenter is assumed set, since initData
	 * creates it.
	 */
	@Override protected void onDestroy() {
		RxBus.get().unregister(this);
		if (mTimer != null) {
			mTimer.cancel();
		}
		presenter.stop();
		if (mTvCountdown != null) {
			mTvCountdown.stopTime();
		}
		DBManager.getInstance(mContext).closeDB();
		super.onDestroy();
	}

	/**
	 * Sizes the chat panel on the first focus gain, when window positions are known: its height is
	 * the distance from the price info's top to the screen bottom and its bottom margin is the
	 * negative of that, so it sits fully off screen. With a 1920 px screen and the price info at
	 * y=700, height is 1220 and margin -1220; chatAnim then slides the margin between -1220 and 0.
	 */
	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (!isInit) {
				isInit = true;
				int[] pos = new int[2];
				mRlPriceInfo.getLocationInWindow(pos);
				int bottom = AndriodUtils.getScreenHeight(mContext) - pos[1];

				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRlChat.getLayoutParams();
				lp.bottomMargin = -bottom;
				lp.height = bottom;
				mRlChat.setLayoutParams(lp);
			}
		}
	}

	/**
	 * Replaces the layout listener on every resume so one listener is attached at a time; keyboard
	 * changes are ignored until mData has loaded.
	 */
	@Override protected void onResume() {
		super.onResume();
		if (mLayoutListener != null) {
			getWindow().getDecorView().removeOnLayoutChangeListener(mLayoutListener);
		}
		mLayoutListener = new View.OnLayoutChangeListener() {
			@Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if (mData == null) {
					return;
				}
				Rect rect = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
				// The keyboard counts as hidden when the layout bottom exceeds the visible frame
				// bottom by at most 150 px: bottom 1920 with frame 1900 gives 20, hidden; frame
				// 1100 gives 820, shown.
				if (bottom != 0 && oldBottom != 0 && bottom - rect.bottom <= 150) {
					//键盘消失
					mXcdDanmu.setShowSoft(false);
					//键盘隐藏，调用自动回滚函数
					reLayoutBanner(false);
				} else {
					//键盘显示
					reLayoutBanner(true);
					mXcdDanmu.setShowSoft(true);
				}
			}
		};
		getWindow().getDecorView().addOnLayoutChangeListener(mLayoutListener);
	}

	/**
	 * 重新布局banner
	 *
	 * @param isShowSoft 是否显示软键盘
	 */
	private void reLayoutBanner(boolean isShowSoft) {
		// Repeated layout passes with the same keyboard state return here; the banner is refreshed
		// only when the keyboard goes away.
		if (this.isShowSoft == isShowSoft) {
			return;
		}
		this.isShowSoft = isShowSoft;
		if (isShowSoft) {
			//显示键盘后无需重新布局banner
			return;
		}
		Log.w(TAG, "reLayoutBanner 执行");
		mRvbBanner.requestRefrush();
	}

	/**
	 * initData must run first because it creates mFragChat, the presenter and mDialogUtils, which
	 * initListener, loadData and later callbacks use.
	 */
	@Override public void initData(@Nullable Bundle savedInstanceState) {
		RxBus.get().register(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		initData();
		initListener();
		loadData();
	}

	private void initData() {
		mRecords = new ArrayList<>();
		// On the recorder's time limit the recording is ended and sent through endSendVoice, just
		// as when the finger is lifted.
		recorder = new RecorderUtil(new RecorderUtil.OnTimeOutListener() {
			@Override
			public void onTimeOut() {
				ToastManager.showShort(mContext, R.string.max_voice_time);
				endSendVoice();
			}
		});
		FontsOverride.setTypeface(mTvPrice);

		// Reuses a fragment the fragment manager restored after recreation instead of adding a
		// second copy.
		mFragChat = (PingChatFragment) getSupportFragmentManager().findFragmentById(R.id.frag_chat);
		if (mFragChat == null) {
			mFragChat = new PingChatFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.frag_chat, mFragChat).commit();
		}
		mVoiceMessages = new ArrayList<>();
		mPid = getIntent().getStringExtra(PID);
		ToPricingDialog.putPid(mPid);
		isFull = getIntent().getBooleanExtra(IS_FULL, false);
		isFaqi = getIntent().getBooleanExtra(IS_FAQI, false);
		mInputPanel.setChatView(this);
		mInputPanel.setVisibility(View.GONE);
		mLlVoice.setVisibility(View.GONE);
		soundPool = SoundPlayUtils.newInstance(mContext);
		mDialogUtils = new PinActivityUtils(mContext, mPid);
		presenter = new ChatPresenter(this, mPid);
		// Starts the IM session; results come back through mCtrlListener.
		presenter.start(mCtrlListener);

		mIvShare2.setAniScale(1.2f);
		mIvShare2.startAnim();
	}

	/**
	 * Receives IM setup results: a group-join error with code 10010 shows the room-closed toast
	 * and finishes, other errors are only logged, and success asks the presenter for messages.
	 */
	private ImUtils.OnCtrlListener mCtrlListener = new ImUtils.OnCtrlListener() {
		@Override
		public void onError(ImUtils.ErrorType type, int code, String msg) {
			Log.e(TAG, AndriodUtils.formatText(R.string.im_error_info, type, code, msg));
			if (type == ImUtils.ErrorType.JoinGroupError && code == 10010) {
				ToastManager.showShort(mContext, R.string.im_room_close);
				finish();
			}
		}

		@Override
		public void onSuccess() {
			presenter.getMessage(null);
		}
	};

	private void initListener() {
		// The countdown end is handled in two passes. The first end, with isEnd false, restarts
		// the countdown with 4 and shows the calculating text, which sets isEnd; when that short
		// countdown ends, isEnd is true and pinEnd fetches the result. If setData or a zero-price
		// push already called pricingEnd, the next end goes straight to the result.
		mTvCountdown.setOnEndTimeListener(new TimeView.OnEndTimeListener() {
			@Override
			public void interval(View v, long interval, long total) {
			}

			@Override
			public void endTime() {
				if (mData == null) {
					return;
				}
				if (isEnd) {
					pricingEnd(R.string.text_pricing_end);
					//拍卖结束
					pinEnd();
				} else {
					//倒计时结束，等待计算结果
					mTvCountdown.reStart(4);
					pricingEnd(R.string.text_pricing_cacl_resault);
				}
			}
		});

		// In text mode this returns false, so the tv_switch click reaches onViewClicked and
		// toggles chat; in voice mode it consumes every event, so press records, release sends and
		// no click fires. Recording starts only if requestAudio returns true.
		mTvSwitch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isVoice) {
					return false;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (mInputPanel.requestAudio(mContext)) {
						startSendVoice();
					}
					break;
				case MotionEvent.ACTION_UP:
					endSendVoice();
					break;
				default:
					break;
				}
				return true;
			}
		});

		// Chat fragment callbacks: text goes to the danmu strip, voice messages join the queue
		// that handlerVoiceMessage shows.
		mFragChat.setMessageListener(new PingChatFragment.TextMessageListener() {
			@Override
			public void textMessage(SpannableStringBuilder text) {
				mXcdDanmu.addData(text);
			}

			@Override
			public void voiceMessage(VoiceMessage voiceMessage) {
				if (voiceMessage == null || isFinishing()) {
					return;
				}
				mVoiceMessages.add(voiceMessage);
				handlerVoiceMessage();
			}
		});

		// Long-press repeat for the plus button: once held for 1500 ms, each MOVE event at least
		// 50 ms after the previous repeat adds one bid and is consumed. Repeats come from MOVE
		// events alone, and DOWN and UP return false so a plain tap still reaches onViewClicked.
		View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
			long downTime;
			long lastEventTime;
			boolean isDepress;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downTime = System.currentTimeMillis();
					isDepress = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					isDepress = false;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE && isLongClick()) {
					if (v.getId() == R.id.iv_ctrl_plus) {
						pricesClick(v, true);
					}
					return true;
				}
				return false;
			}


			// With DOWN at t=0, moves at 1490 (too early), 1510 (fires), 1540 (30 ms later,
			// skipped) and 1561 (fires) add two bids.
			public boolean isLongClick() {
				long currentTimeMillis = System.currentTimeMillis();
				if (currentTimeMillis - downTime >= 1500) {
					if (currentTimeMillis - lastEventTime >= 50) {
						lastEventTime = currentTimeMillis;
						return true;
					}
				}
				return false;
			}
		};
		mIvCtrlPlus.setOnTouchListener(mOnTouchListener);
	}

	/**
	 * Received voice messages in arrival order; the head is the one the voice bar shows and plays.
	 */
	private List<VoiceMessage> mVoiceMessages;

	/**
	 * 处理语音消息
	 */
	private void handlerVoiceMessage() {
		// With more than one queued, the head is dropped if canRemove allows and the next one is
		// shown; otherwise the head gets a listener that removes it later and reruns this method,
		// and its holder is started. A lone message stays. The bar then shows the head's read dot
		// and the duration of its first element, cast to TIMSoundElem.
		if (mVoiceMessages.isEmpty()) {
			return;
		}
		VoiceMessage voiceMessage = mVoiceMessages.get(0);

		if (mVoiceMessages.size() > 1) {
			if (voiceMessage.canRemove()) {
				mVoiceMessages.remove(voiceMessage);
				voiceMessage = mVoiceMessages.get(0);
			} else {
				voiceMessage.setListener(new VoiceMessage.RequestListener() {
					@Override
					public void onRemove(VoiceMessage voiceMessage) {
						if (mVoiceMessages.contains(voiceMessage)) {
							mVoiceMessages.remove(voiceMessage);
							handlerVoiceMessage();
						}
					}
				});
				voiceMessage.startVoiceMessageHodler();
			}
		}

		if (mIvVoiceUnread == null) {
			return;
		}

		if (voiceMessage.isReaded()) {
			mIvVoiceUnread.setVisibility(View.GONE);
		} else {
			mIvVoiceUnread.setVisibility(View.VISIBLE);
		}
		mLlVoice.setVisibility(View.VISIBLE);
		mTvVoice.setText(((TIMSoundElem) voiceMessage.getMessage().getElement(0)).getDuration() + "’");
	}

	//拍卖结束
	/**
	 * The auction is over (bids are refused from now on); shows the end phase's text on the bid button.
	 */
	private void pricingEnd(int text) {
		// Used for both the calculating pause and the final end, so bidding stops at the first of
		// them.
		isEnd = true;
		mTvUpprice.setText(text);
	}

	/**
	 * Asks for the result with userType "1" for enrolled users and "2" otherwise; while the error
	 * message is "138" it retries after 1000 ms each time, and other errors go to BaseSubscriber.
	 */
	private void pinEnd() {
		String userType = mData.getIsEnroll() == 1 ? "1" : "2";
		String encode = EncodingUtils.initInstance().put("pid", mPid).put("userType", userType).getBase64();
		ApiUtils.request(ApiUtils.getApiInterface().pinResult(encode), new BaseSubscriber<PinResultBean>() {
			@Override public void onError(Throwable e) {
				if ("138".equals(e.getMessage())) {
					AndriodUtils.onSleep(1000, new Action1() {
						@Override public void call(Object o) {
							pinEnd();
						}
					});
				} else {
					super.onError(e);
				}
			}

			@Override public void onNext(PinResultBean pinResultBean) {
				ctrlPinResult(pinResultBean);
			}
		});
	}

	private PinActivityUtils mDialogUtils;
	private PinResultBean mResultBean;

	/**
	 * The winner branch needs login, enrolment and a uid match; the winner hears the luck sound
	 * and gets the difference dialog with the winning price divided by 100 (1250 is formatted from
	 * 12.5). Everyone else gets showPricerDialog.
	 */
	private void ctrlPinResult(PinResultBean pinResultBean) {
		mResultBean = pinResultBean;
		if (mResultBean == null) {
			return;
		}
		if (mData == null) {
			return;
		}
		showEnd();
		if (UserDataManager.getInstance().isLogin() && mData.getIsEnroll() == 1) {
			if (TextUtils.equals(UserDataManager.getInstance().getId(), mResultBean.getUid())) {
				//中奖用户
				if (mData == null || mData.getDetail() == null) {
					return;
				}
				String formatText = AndriodUtils.formatText(R.string.pinged_text, AndriodUtils.getDecimal(mResultBean.getPrice() / 100D));
				PinActivityUtils.OrderBean orderBean = generBean(mResultBean.getPrice(), PinActivityUtils.OrderState.Luck, formatText);
				soundPool.play(SoundPlayUtils.ID_LUCK);
				mDialogUtils.showChaJia(orderBean);
			} else {
				showPricerDialog(mResultBean);
			}
		} else {
			showPricerDialog(mResultBean);
		}
	}


	/**
	 * Copies name, first picture URL ("" when there is none) and market price from the detail when
	 * present; pid, winning price, text and state are set in every case.
	 */
	private PinActivityUtils.OrderBean generBean(int price, PinActivityUtils.OrderState state, String txt) {
		PinActivityUtils.OrderBean bean = new PinActivityUtils.OrderBean();
		if (mData != null && mData.getDetail() != null) {
			bean.goodsName = mData.getDetail().getPname();
			List<String> slideImgs = AndriodUtils.splitImgUrl(mData.getDetail().getPictures());
			bean.goodsUrl = slideImgs == null || slideImgs.isEmpty() ? "" : slideImgs.get(0);
			bean.price = mData.getDetail().getPrice();
		}
		bean.contentText = txt;
		bean.pid = mPid;
		bean.luckPrice = price;
		bean.mState = state;
		return bean;
	}

	/**
	 * An empty pid shows a toast and stops, leaving mData null so most handlers stay inert. Guests
	 * send a base64 pid; logged-in users send the AES payload with id, timestamp and sign. Both
	 * paths share one subscriber that hides progress and calls setData.
	 */
	private void loadData() {
		if (TextUtils.isEmpty(mPid)) {
			ToastManager.showShort(mContext, R.string.need_info);
			return;
		}
		showProgress("", getString(R.string.loading));
		BaseSubscriber<PJDetailBean> subscriber = new BaseSubscriber<PJDetailBean>() {

			@Override public void onError(Throwable e) {
				hideProgress();
				super.onError(e);
			}

			@Override public void onNext(PJDetailBean pjDetailBean) {
				hideProgress();
				setData(pjDetailBean);
			}
		};
		if (!UserDataManager.getInstance().isLogin()) {
			String encode = EncodingUtils.initInstance().put("pid", mPid).getBase64();
			ApiUtils.request(ApiUtils.getApiInterface().pjdetail(encode), subscriber);
		} else {
			PostIdRequestDataUtils dataUtils = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("pid", mPid).params2Json());
			ApiUtils.request(ApiUtils.getApiInterface().pjdetail(dataUtils.AESdata, dataUtils.id, dataUtils.timestamp, dataUtils.sign), subscriber);
		}
	}

	/**
	 * 初始化状态
	 */
	private void initState() {
		// Enrolled users get voice mode and the per-bid label, e.g. step 20 shows 2. Others get
		// text mode and a label for full, too late, or enrol; too late means endtime minus S_time
		// under 300, the same units given to the countdown. setData calls this before mStepPrice
		// is read from the new detail.
		if (mData != null && mData.getIsEnroll() == 1) {
			isVoice = true;
			switchVoice();
			mTvUpprice.setText(AndriodUtils.formatText(R.string.upprice_x_dou, mStepPrice / 10));
		} else {
			isVoice = false;
			switchVoice();
			if (isFull) {
				//停止报名
				mTvUpprice.setText(R.string.bm_has_full);
			} else {
				if (mData.getDetail() != null && (mData.getDetail().getEndtime() - mData.getS_time()) < 5 * 60) {
					mTvUpprice.setText(R.string.bm_timeout);
				} else {
					mTvUpprice.setText(R.string.into_and_deposit1);
				}
			}
		}
	}

	/**
	 * Applies a loaded detail in order: state, banner, price, step, countdown, bid records, ranks,
	 * leader card, then guide or share.
	 */
	private void setData(PJDetailBean data) {
		if (data == null) {
			return;
		}
		mData = data;
		if (mData.getFounder() != null) {
			mTvTitle.setText(mData.getFounder().getNickname());
		}
		initState();
		initBanner();
		//价格
		mCurPrice = data.getCurrentPrice();
		mTvPrice.setText(AndriodUtils.getDecimal(mCurPrice / 100D));
		if (data.getDetail() != null) {
			//每次加价费用
			mStepPrice = data.getDetail().getBid_fee();
			//市场价
			mTvMarketPrice.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(data.getDetail().getPrice() / 100D)));
			// Rewritten here because initState ran before mStepPrice held this detail's step.
			if (isVoice) {
				mTvUpprice.setText(AndriodUtils.formatText(R.string.upprice_x_dou, mStepPrice / 10));
			}
			//结束时间
			endTime = data.getDetail().getEndtime();
			// A price already at zero on load starts a 5-unit countdown in the calculating state,
			// so its end goes straight to pinEnd.
			if (data.getCurrentPrice() == 0) {
				isZero = true;
				mTvCountdown.reStart(5);
				pricingEnd(R.string.text_pricing_cacl_resault);
			} else {
				// Counts down from the server's current time to the end time.
				mTvCountdown.reStart(endTime - data.getS_time());
			}
		}
		// Each bid arrives as a JSON string; the parsed list replaces mRecords.
		if (data.getBidList() != null && !data.getBidList().isEmpty()) {
			List<String> bidList = data.getBidList();
			List<PingNitiBean.BidBean> records = new ArrayList<>();
			for (int i = 0; i < bidList.size(); i++) {
				PingNitiBean.BidBean bidBean = ParseJson.parse(bidList.get(i), PingNitiBean.BidBean.class);
				records.add(bidBean);
			}
			mRecords = records;
		}
		updateRecord();

		// Rank is index plus one; the first entry sets the leader and maxCount, and an entry with
		// the user's uid raises mMyCount. Math.max keeps both counts from going down.
		if (data.getList() != null && !data.getList().isEmpty()) {
			for (int i = 0; i < data.getList().size(); i++) {
				String s = data.getList().get(i);
				RanksBean bean = mDialogUtils.paresRankInfo(s, i + 1, mPid, endTime);
				if (mData != null) {
					//第一名
					if (i == 0) {
						maxCount = Math.max(bean.getUppriceNum(), maxCount);
						mFirstBean = bean;
					}
					// 当前登录并且为自己的名次
					if (UserDataManager.getInstance().isLogin() && TextUtils.equals(UserDataManager.getInstance().getId(), bean.getUid())) {
						mMyCount = Math.max(bean.getUppriceNum(), mMyCount);
					}
				}
			}
		}
		initRanks();
		// The guide takes precedence; a share requested through isFaqi is skipped while the guide
		// shows.
		if (mData != null && mData.isIsShowGuid()) {
			isGuide = true;
			mDialogUtils.showGuideDetails(mIvTopShare, mIvGoodsDetails, mLlCurrentPrice, mTvGoRecharge);
		} else if (isFaqi) {
			share();
		}
	}

	/**
	 * 更新拍卖记录
	 */
	private void updateRecord() {
		// Shows the newest two bids; times are seconds multiplied by 1000 and formatted as
		// HH:mm:ss, prices are divided by 100. With two or more, the list is trimmed to those two,
		// so [c, b, a] becomes [c, b] and later inserts at 0 or 1 stay short. With one bid, row
		// two and the review link turn invisible but keep their space.
		if (mData == null) {
			return;
		}
		if (mRecords == null) {
			mRecords = new ArrayList<>();
		}
		if (mRecords.isEmpty()) {
			mRlRecordEmpty.setVisibility(View.VISIBLE);
		} else {
			mRlRecordEmpty.setVisibility(View.GONE);
			PingNitiBean.BidBean bean1 = mRecords.get(0);
			mTvRecordNickname1.setText(bean1.getNickname());
			mTvRecordTime1.setText(AndriodUtils.getFormatTime("HH:mm:ss", bean1.getTime() * 1000L));
			mTvRecordPrice1.setText(AndriodUtils.formatText(R.string.down_to_price, AndriodUtils.getDecimal(bean1.getPrice() / 100D)));
			mTvRecordCity1.setText(bean1.getRegion());
			mTvRecordCount1.setText(AndriodUtils.formatText(R.string.pricing_count, bean1.getBid_num()));
			AndriodUtils.onLoadHttpImage(mContext, bean1.getAvatar(), mIvRecordAvatar1);
			if (mRecords.size() > 1) {
				mLlRecord2.setVisibility(View.VISIBLE);
				mTvReviewRecord.setVisibility(View.VISIBLE);
				PingNitiBean.BidBean bean2 = mRecords.get(1);
				mTvRecordNickname2.setText(bean2.getNickname());
				mTvRecordTime2.setText(AndriodUtils.getFormatTime("HH:mm:ss", bean2.getTime() * 1000L));
				mTvRecordPrice2.setText(AndriodUtils.formatText(R.string.down_to_price, AndriodUtils.getDecimal(bean2.getPrice() / 100D)));
				mTvRecordCity2.setText(bean2.getRegion());
				mTvRecordCount2.setText(AndriodUtils.formatText(R.string.pricing_count, bean2.getBid_num()));
				AndriodUtils.onLoadHttpImage(mContext, bean2.getAvatar(), mIvRecordAvatar2);
				mRecords.clear();
				mRecords.add(bean1);
				mRecords.add(bean2);
			} else {
				mLlRecord2.setVisibility(View.INVISIBLE);
				mTvReviewRecord.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Splits the picture field into URLs; the banner's switch callback loads the URL at the shown
	 * position into the recycled image view.
	 */
	private void initBanner() {
		if (mData == null || mData.getDetail() == null) {
			return;
		}
		mSlideImgs = AndriodUtils.splitImgUrl(mData.getDetail().getPictures());
		mRvbBanner.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mRvbBanner.setRvBannerData(mSlideImgs);
		mRvbBanner.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {
			@Override
			public void switchBanner(int pos, AppCompatImageView image) {
				AndriodUtils.onLoadHttpImage(mContext, mSlideImgs.get(pos), image);
			}

		});
	}

	PublicDialog backDialog;

	/**
	 * Built once with a confirm action that finishes the activity; later calls show the same
	 * dialog again.
	 */
	private void showBackDialog() {
		if (backDialog == null) {
			backDialog = AndriodUtils.showSubmitDialog(mContext, getString(R.string.cancel), getString(R.string.confirm), getString(R.string.pricing_back_hint), null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			backDialog.show();
		}
	}

	/**
	 * Back is consumed: confirmation while the auction runs, immediate finish after it ends.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isEnd) {
				showBackDialog();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@OnClick({
			R.id.iv_back, R.id.iv_share2, R.id.rl_root, R.id.tv_switch, R.id.iv_switch, R.id.tv_go_recharge
			, R.id.tv_top_rule, R.id.tv_upprice, R.id.iv_goods_details, R.id.iv_top_share, R.id.iv_ctrl_reduce
			, R.id.iv_ctrl_plus, R.id.ll_review_record, R.id.ll_voice
	})
	public void onViewClicked(View view) {
		// Most taps pass ClickUtils.check first; plus and reduce call pricesClick directly so
		// quick repeated taps count. tv_switch clicks arrive only in text mode, because its touch
		// listener consumes events in voice mode.
		switch (view.getId()) {
		//返回
		case R.id.iv_back:
			if (!isEnd) {
				showBackDialog();
			} else {
				finish();
			}
			break;
		//分享
		case R.id.iv_share2:
		case R.id.iv_top_share:
			if (ClickUtils.check(view.getId())) {
				share();
			}
			break;
		//点击context
		case R.id.rl_root:
			closeState();
			break;
		//语音文字切换
		case R.id.iv_switch:
			if (ClickUtils.check(view.getId())) {
				ivSwitchClick();
			}
			break;
		//前往充值
		case R.id.tv_go_recharge:
			if (ClickUtils.check())
				startActivityForResult(RechargeActivity.newIntent(mContext, 2, true), RECHARGE_REQUEST_CODE);
			break;
		//加价
		case R.id.tv_upprice:
			if (ClickUtils.check(view.getId())) {
				uppriceClick();
			}
			break;
		case R.id.tv_switch:
			if (ClickUtils.check(view.getId())) {
				tvSwitchClick();
			}
			break;
		//规则
		case R.id.tv_top_rule:
			if (ClickUtils.check(view.getId())) {
				pricingRule();
			}
			break;
		//商品详情
		case R.id.iv_goods_details:
			if (ClickUtils.check() && mData != null && mData.getDetail() != null) {
				startActivity(ActionDetailsActivity.Companion.newIntent(mContext, mData.getDetail().getGid()));
			}
			break;
		//减少次数
		case R.id.iv_ctrl_reduce:
			pricesClick(mIvCtrlPlus, false);
			break;
		//增加次数
		case R.id.iv_ctrl_plus:
			pricesClick(mIvCtrlPlus, true);
			break;
		case R.id.ll_review_record:
			if (ClickUtils.check())
				startActivity(PricingRecordActivity.newIntent(mContext, mPid));
			break;
		case R.id.ll_voice:
			if (!mVoiceMessages.isEmpty()) {
				mIvVoiceUnread.setVisibility(View.GONE);
				// Plays the head of the voice queue, passing the icon's drawable, cast to
				// AnimationDrawable, for the playback animation, and clears the unread dot.
				AnimationDrawable animationDrawable = (AnimationDrawable) mIvVoice.getDrawable();
				mVoiceMessages.get(0).playAudio(animationDrawable);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches share data for this pid and opens the share sheet when it arrives.
	 */
	private void share() {
		ApiUtils.loadShareData(5, mPid, new BaseSubscriber<ShareData>() {
			@Override
			public void onNext(ShareData shareData) {
				ShareSdkUtils.showShare(getSupportFragmentManager(), shareData);
			}
		});
	}

	/**
	 * 点击空处
	 */
	private void closeState() {
		// A tap on the background closes the input mode, slides an open chat panel back to minus
		// its height, and hides the bid control.
		if (mInputPanel != null) {
			mInputPanel.setInputMode(ChatInput.InputMode.NONE);
		}
		if (isShowChat) {
			isShowChat = false;
			mInputPanel.setVisibility(View.GONE);
			chatAnim(0, -mRlChat.getHeight());
		}
		if (isShowCtrl) {
			hideCtrl();
		}
	}

	/**
	 * 显示或隐藏聊天区
	 */
	private void tvSwitchClick() {
		// Text mode only; isShowChat flips before the animation so chatAnim's end handler reads
		// the new value.
		if (isVoice) {
			return;
		}
		isShowChat = !isShowChat;

		if (isShowChat) {
			chatAnim(-mRlChat.getHeight(), 0);
		} else {
			chatAnim(0, -mRlChat.getHeight());
		}
	}

	/**
	 * Animates mRlChat's bottom margin from one value to the other over 500 ms. When the slide
	 * ends the input panel is visible only if chat is open and the user is enrolled, so guests can
	 * read but not type.
	 */
	private void chatAnim(int from, int to) {
		if (isAnimating) {
			return;
		}
		isAnimating = true;
		Animator valueAnimator = AndriodUtils.getAnimInt(from, to, new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (mRlChat == null) {
					return;
				}
				int value = (int) animation.getAnimatedValue();
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRlChat.getLayoutParams();
				layoutParams.bottomMargin = value;
				mRlChat.setLayoutParams(layoutParams);
			}
		});
		valueAnimator.setDuration(500);
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				isAnimating = false;
				if (isShowChat && mData != null && mData.getIsEnroll() == 1) {
					mInputPanel.setVisibility(View.VISIBLE);
				} else {
					mInputPanel.setVisibility(View.GONE);
				}
			}
		});
		valueAnimator.start();
	}

	/**
	 * 切换到文字|语音
	 */
	private void ivSwitchClick() {
		// Only enrolled users can switch between voice and text.
		if (mData != null && mData.getIsEnroll() == 1) {
			isVoice = !isVoice;
			switchVoice();
		} else {
			return;
		}
	}

	private void switchVoice() {
		if (isVoice) {
			mIvSwitch.setImageResource(R.drawable.icon_keybord);
			mTvSwitch.setText(R.string.hold_voice);
		} else {
			mIvSwitch.setImageResource(R.drawable.icon_voice);
			mTvSwitch.setText(R.string.chat_room);
		}
	}

	/**
	 * 加价点击
	 */
	private void uppriceClick() {
		// Checks run in order: zero price, no data, chat open and ended each do nothing. Guests go
		// to login. Enrolled users see the control on the first tap and post the bid on the
		// second. Others enrol unless the auction is full or the countdown has under 300000 ms (5
		// minutes) left, in which case the label changes instead.
		if (isZero) {
			return;
		}
		if (mData == null) {
			return;
		}
		if (isShowChat) {
			return;
		}
		if (isEnd) {
			return;
		}
		if (!UserDataManager.getInstance().isLogin()) {
			startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN));
		} else {
			//已报名
			if (mData.getIsEnroll() == 1) {
				if (isShowCtrl) {
					upprice();
				} else {
					showCtrl();
				}
			} else {
				//未满员
				if (!isFull) {
					if (mData == null || mData.getDetail() == null) {
						return;
					}
					if (mTvCountdown != null && mTvCountdown.getDiff() < 5 * 60 * 1000) {
						mTvUpprice.setText(R.string.bm_timeout);
						return;
					}
					baoming();
				}
			}
		}
	}

	/**
	 * 报名
	 */
	private void baoming() {
		// On success the detail is marked enrolled locally and initState switches to voice mode
		// and the bid label without reloading.
		showProgress("", getString(R.string.loading));
		ApiUtils.intoPricing(mPid, new ApiUtils.OnIntoStateListener() {
			@Override
			public void payState(String msg, boolean isPaySuccess) {
				hideProgress();
				ToastManager.showShort(mContext, msg);
				if (!isPaySuccess) {
					return;
				}
				if (mData != null) {
					mData.setIsEnroll(1);
				}
				initState();
			}
		});
	}

	/**
	 * 显示加价控制条
	 */
	private void showCtrl() {
		// Suggests enough bids to pass the leader by one: maxCount 7 and mMyCount 3 give 5;
		// mMyCount 9 gives -1, clamped to 1; no leader count gives 1. The surpass hint shows when
		// the count is above 1 or the leader has no bids. The button shows count times step over
		// 10: 5 × 20 / 10 = 10. The plus-button guide follows the detail guide.
		isShowCtrl = true;
		mRlCtrl.setVisibility(View.VISIBLE);
		//显示信息
		if (maxCount != 0) {
			mSelectCount = maxCount - mMyCount + 1;
		} else {
			mSelectCount = 1;
		}
		if (mSelectCount < 1) {
			mSelectCount = 1;
		}
		if (mSelectCount > 1 || mFirstBean == null || mFirstBean.getUppriceNum() == 0) {
			mTvSurpassCount.setText(AndriodUtils.formatText(R.string.surpass_count, mSelectCount));
		} else {
			mTvSurpassCount.setText("");
		}
		mTvCtrlCount.setText(mSelectCount + "");
		mTvUpprice.setText(AndriodUtils.formatText(R.string.upprice_confirm, mSelectCount * mStepPrice / 10));
		if (isGuide) {
			mDialogUtils.showGuidePlus(mIvCtrlPlus);
		}
	}

	/**
	 * 隐藏控制条
	 */
	private void hideCtrl() {
		// Restores the per-bid label, e.g. step 20 shows 2.
		isShowCtrl = false;
		mRlCtrl.setVisibility(View.GONE);
		mTvUpprice.setText(AndriodUtils.formatText(R.string.upprice_x_dou, mStepPrice / 10));
	}

	/**
	 * 出价
	 */
	private void upprice() {
		// Posts the chosen count for this pid with a signed payload; an error equal to the
		// error_code_170 string opens the recharge dialog, other errors go to BaseSubscriber.
		// Success arms the push watchdog, updates the balance, resets the count, hides the
		// control, and shows the toast and sound.
		if (checkPrice()) {
			PostIdRequestDataUtils dataUtils = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
					.put("num", mSelectCount)
					.put("pid", mPid)
					.params2Json());
			ApiUtils.request(
					ApiUtils.getApiInterface().postbid(
							dataUtils.AESdata, dataUtils.id, dataUtils.timestamp, dataUtils.sign)
					, new BaseSubscriber<PostbidBean>() {
						@Override public void onError(Throwable e) {
							if (getString(R.string.error_code_170).equals(e.getMessage())) {
								showRechargeDialog();
								return;
							}
							super.onError(e);
						}

						@Override
						public void onNext(PostbidBean postbidBean) {
							ctrlUpprice();
							if (mData != null) {
								// Balance drops locally by count times step, e.g. 500 - 5 × 20 =
								// 400, so checkPrice sees it before any wallet reload; mMyCount is
								// unchanged here and grows only when a pushed ranking reports it.
								long pabi = mData.getPabi() - mSelectCount * mStepPrice;
								mData.setPabi(pabi);
								mTvMyPricingInfo.setText(AndriodUtils.formatText(R.string.my_pricing_info, mMyCount, mMyCount * mStepPrice / 10, mData.getPabi() / 10));
							}
							mSelectCount = 1;
							mTvCtrlCount.setText("1");
							hideCtrl();
							showPricingSuccess();
							soundPool.play(SoundPlayUtils.ID_UPPRICE);
						}
					});
		}
	}

	/**
	 * 出价后5秒内未收到推送时，重新启动聊天以加载最新数据
	 */
	private void ctrlUpprice() {
		// If the last push is more than 5000 ms away from this bid, or no push has come (pushTime
		// 0), a one-shot 5 s timer restarts the presenter; pingNiti cancels it when a push
		// arrives. A push 2 s before the bid arms no timer.
		uppriceTime = System.currentTimeMillis();
		if (Math.abs(pushTime - uppriceTime) > 5000) {
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new CountDownTimer(5000, 5000) {
				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					if (presenter != null) {
						presenter.start(mCtrlListener);
					}
				}
			};
			mTimer.start();
		}
	}

	private void showPricingSuccess() {
		// The toast is built once from layout_toast and shown again on later bids.
		if (pSuccessToast == null) {
			View view = View.inflate(mContext, R.layout.layout_toast, null);
			TextView tvText = (TextView) view.findViewById(R.id.chapterName);
			tvText.setText(R.string.upprice_success);

			pSuccessToast = new Toast(mContext);
			pSuccessToast.setGravity(Gravity.CENTER, 0, 0);
			pSuccessToast.setView(view);
			pSuccessToast.setDuration(Toast.LENGTH_SHORT);
			pSuccessToast.show();
		} else {
			pSuccessToast.show();
		}
	}

	/**
	 * 规则
	 */
	private void pricingRule() {
		AndriodUtils.showImgDialog(mContext, R.drawable.bg_pricing_rule);
	}

	@Override
	public void showMessage(TIMMessage msg) {
		if (mFragChat != null) {
			mFragChat.showMessage(msg);
		}
	}

	@Override
	public void showMessage(List<TIMMessage> msg) {
		if (mFragChat != null) {
			mFragChat.showMessage(msg);
		}
	}

	@Override
	public void clearAllMessage() {
		if (mFragChat != null) {
			mFragChat.clearAllMessage();
		}
	}


	@Override
	public void onSendMessageSuccess(TIMMessage msg) {
		if (mFragChat != null) {
			mFragChat.onSendMessageSuccess(msg);
		}
	}

	@Override
	public void onSendMessageFail(int code, String desc, TIMMessage msg) {
		// Only the failure is forwarded; nothing is resent here. Code 10017 from an enrolled user
		// triggers cancelShutUp.
		Log.w(TAG, "sendMessageFail:" + code + "," + desc);
		if (mFragChat != null) {
			mFragChat.onSendMessageFail(code, desc, msg);
		}
		if (10017 == code) {
			//被禁言，自动取消禁言
			if (mData != null && mData.getIsEnroll() == 1) {
				cancelShutUp();
			}
		}
	}

	private void setChatInput(int type) {
		if (mInputPanel == null) {
			return;
		}
		if (type == 0 && mData != null && mData.getIsEnroll() == 1) {
			mInputPanel.setVisibility(View.VISIBLE);
		} else {
			mInputPanel.setVisibility(View.GONE);
		}

	}

	@Override
	public void sendImage() {
		Intent intent_album = new Intent("android.intent.action.GET_CONTENT");
		intent_album.setType("image/*");
		this.startActivityForResult(intent_album, IMAGE_STORE);
	}

	@Override
	public void sendPhoto() {
		Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent_photo.resolveActivity(getPackageManager()) != null) {
			File tempFile = FileUtil.getTempFile(FileUtil.FileType.IMG);
			if (tempFile != null) {
				fileUri = Uri.fromFile(tempFile);
			}
			intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			startActivityForResult(intent_photo, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		}
	}

	@Override
	public void sendText() {
		Message message = new TextMessage(mContext, mInputPanel.getText());
		presenter.sendMessage(message.getMessage());
		mInputPanel.setText("");
		mInputPanel.setInputMode(ChatInput.InputMode.NONE);
	}

	@Override
	public void sendFile() {
		Intent intent_file = new Intent("android.intent.action.GET_CONTENT");
		intent_file.setType("*/*");
		this.startActivityForResult(intent_file, FILE_CODE);
	}

	private RecorderUtil recorder;

	@Override
	public void startSendVoice() {
		mVoiceSending.setVisibility(View.VISIBLE);
		mVoiceSending.showRecording();
		recorder.startRecording();
	}

	@Override
	public void endSendVoice() {
		if (mVoiceSending == null || isFinishing()) {
			return;
		}
		if (mVoiceSending.getVisibility() == View.GONE) {
			return;
		}
		mVoiceSending.release();
		mVoiceSending.setVisibility(View.GONE);
		recorder.stopRecording();
		if (recorder.getTimeInterval() < 1L) {
			//表示时间太短了
			ToastManager.showShort(mContext, getResources().getString(R.string.chat_audio_too_short));
		} else {
			Message message = new VoiceMessage(mContext, recorder.getTimeInterval(), recorder.getFilePath());
			presenter.sendMessage(message.getMessage());
		}
	}

	@Override
	public void sendVideo(String path) {
		Message message = new VideoMessage(mContext, path);
		presenter.sendMessage(message.getMessage());
	}

	@Override
	public void showDraft(TIMMessageDraft draft) {
		// Appends the draft's text to whatever is already in the input.
		mInputPanel.getText().append(TextMessage.getString(draft.getElems(), mContext));
	}

	/**
	 * Records the push time and cancels the watchdog before the finishing check; malformed numbers
	 * in a push are reported to the analytics agent with the raw payload instead of crashing.
	 */
	@Override public void pingNiti(String result) {
		Log.i(TAG, result);
		// 记录推送时间
		pushTime = System.currentTimeMillis();
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (isFinishing()) {
			return;
		}
		PingNitiBean pingNitiBean = ParseJson.parse(result, PingNitiBean.class);
		try {
			upPricingData(pingNitiBean);
		} catch (NumberFormatException e) {
			MobclickAgent.reportError(mContext, "服务器推送的数据异常:" + result);
		}
	}

	/**
	 * Group tips go to the fragment, then the viewer count is refreshed.
	 */
	@Override public void groupMsg(TIMGroupTipsElem tips) {
		if (mFragChat != null) {
			mFragChat.groupMsg(tips);
		}
		getGroupNumb();
	}

	/**
	 * 获取群成员数并显示围观人数
	 */
	private void getGroupNumb() {
		// Shows a viewer count derived from the group's member count: radmmom is pid mod 20,
		// raised to at least 5, and stays 5 for a non-numeric pid. For 10 members and pid "123":
		// 123 mod 20 = 3, raised to 5; 10 × (0.1 + 1.5) = 16, plus 5 gives 21. One member or none
		// is shown as is.
		List<String> id = new ArrayList<>();
		id.add(mPid);
		TIMGroupManager.getInstance().getGroupDetailInfo(id, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
			@Override public void onError(int i, String s) {

			}

			@Override public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfoList) {
				if (timGroupDetailInfoList == null || timGroupDetailInfoList.isEmpty()) {
					return;
				}
				if (mTvReviewCount != null && !isFinishing()) {
					TIMGroupDetailInfo timGroupDetailInfo = timGroupDetailInfoList.get(0);
					int radmmom = 5;
					try {
						radmmom = Integer.parseInt(mPid) % 20;
						if (radmmom < 5) {
							radmmom = 5;
						}
					} catch (NumberFormatException ignored) {
					}
					long num = timGroupDetailInfo.getMemberNum() > 1 ? (((long) Math.round(timGroupDetailInfo.getMemberNum() * ((timGroupDetailInfo.getMemberNum() / 100.0) + 1.5)) + radmmom)) : timGroupDetailInfo.getMemberNum();
					mTvReviewCount.setText(AndriodUtils.formatText(R.string.x_ren, num));
				}
			}
		});
	}

	@Override
	public void cancelSendVoice() {

	}

	@Override
	public void sending() {

	}

	/**
	 * Synchronized so pushes are applied one at a time. A pushed leader with fewer bids than the
	 * stored leader marks the push stale: its bid is filed second and price and ranks stay as they
	 * are.
	 */
	private synchronized void upPricingData(PingNitiBean pingNitiBean) {
		if (isFinishing()) {
			return;
		}
		if (pingNitiBean == null) {
			return;
		}
		boolean isNewRecord = true;
		// 更新用户出价名次信息
		if (pingNitiBean.getList() != null) {
			List<String> items = pingNitiBean.getList();
			for (int i = 0; i < items.size(); i++) {
				RanksBean bean = mDialogUtils.paresRankInfo(items.get(i), i + 1, mPid, endTime);
				if (bean == null) {
					continue;
				}
				if (i == 0) {
					maxCount = Math.max(bean.getUppriceNum(), maxCount);
					// 第一名改变
					if (mFirstBean == null) {
						mFirstBean = bean;
					} else {
						// Stored leader at 6 bids: a push with 5 is stale, a push with 6 or 7
						// replaces the leader.
						if (mFirstBean.getUppriceNum() <= bean.getUppriceNum()) {
							mFirstBean = bean;
						} else {
							isNewRecord = false;
						}
					}
				}
				// 当前登录并且为自己的名次
				if (UserDataManager.getInstance().isLogin()
						&& TextUtils.equals(UserDataManager.getInstance().getId(), bean.getUid())) {
					mMyCount = Math.max(bean.getUppriceNum(), mMyCount);
				}
			}
			Log.e(TAG, "is new record " + isNewRecord);
		}
		// 更新用户出价记录和价格信息
		if (pingNitiBean.getBid() != null) {
			PingNitiBean.BidBean bid = pingNitiBean.getBid();
			// A zero price starts a 10-unit countdown in the calculating state, and isZero blocks
			// further bids.
			if (bid.getPrice() == 0) {
				//0元拍
				isZero = true;
				mTvCountdown.reStart(10);
				pricingEnd(R.string.text_pricing_cacl_resault);
			}
			if (isNewRecord) {
				// The shown price only goes down: min(1200, 1150) gives 1150, then min(1150, 1300)
				// keeps 1150.
				int price = Math.min(mCurPrice, bid.getPrice());
				mTvPrice.setText(AndriodUtils.getDecimal(price / 100D));
				mCurPrice = price;
				mRecords.add(0, bid);
			} else {
				// A stale bid goes behind the newest one; with no records it is dropped.
				if (!mRecords.isEmpty()) {
					mRecords.add(1, bid);
				}
			}
			updateRecord();
		}
		if (isNewRecord) {
			initRanks();
		}
	}

	/**
	 * Fills the leader card. With no leader yet, the founder's name, avatar and region plus the
	 * detail's aid uid form a placeholder, and mCurPrice is reset from the detail. A leader with
	 * no bids on a detail whose isSelf is 1 shows the sponsor text without a price; otherwise the
	 * text says "your" or "he" by uid. The user's line shows bid count, count times step over 10,
	 * and balance over 10.
	 */
	private void initRanks() {
		if (mData == null) {
			return;
		}
		if (mFirstBean == null && mData != null) {
			PJDetailBean.FounderBean founder = mData.getFounder();
			RanksBean tempBean = new RanksBean();
			if (founder != null) {
				tempBean.setNickname(founder.getNickname());
				tempBean.setAvatar(founder.getAvatar());
				tempBean.setCity(founder.getRegion());
			}
			if (mData.getDetail() != null) {
				tempBean.setUid(mData.getDetail().getAid());
			}
			mCurPrice = mData.getCurrentPrice();
			mFirstBean = tempBean;
		}
		if (mFirstBean.getUppriceNum() == 0 && mData.getIsSelf() == 1) {
			//赞助
			mTvPricerPre.setText(R.string.pricer_price_text_our);
			mTvPricerPrice.setVisibility(View.GONE);
			mTvPricerBefore.setVisibility(View.GONE);
		} else {
			mTvPricerPrice.setVisibility(View.VISIBLE);
			mTvPricerBefore.setVisibility(View.VISIBLE);
			if (UserDataManager.getInstance().isLogin() && TextUtils.equals(mFirstBean.getUid(), UserDataManager.getInstance().getId())) {
				//用户出的价
				mTvPricerPre.setText(AndriodUtils.formatText(R.string.pricer_price_text_pre, getString(R.string.your)));
			} else {
				mTvPricerPre.setText(AndriodUtils.formatText(R.string.pricer_price_text_pre, getString(R.string.he)));
			}
		}
		//头像
		AndriodUtils.onLoadHttpImage(mContext, mFirstBean.getAvatar(), mIvPricerAvatar, R.drawable.default_avatar);
		//用户名
		mTvPricerName.setText(mFirstBean.getNickname());
		//价格
		mTvPricerPrice.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(mCurPrice / 100D)));
		if (mFirstBean.getUppriceNum() == 0) {
			//赞助
			mTvPricerCount.setText(R.string.sponsor);
		} else {
			//出价次数
			mTvPricerCount.setText(AndriodUtils.formatText(R.string.pricing_count_, mFirstBean.getUppriceNum()));
		}
		//我的出价情况
		mTvMyPricingInfo.setText(AndriodUtils.formatText(R.string.my_pricing_info, mMyCount, mMyCount * mStepPrice / 10, mData.getPabi() / 10));
	}

	private void cancelShutUp() {
		// Sends pid and the user's IM identifier in a signed payload; errors are only printed and
		// success does nothing further.
		PostIdRequestDataUtils dataUtils = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("pid", mPid).put("account", UserDataManager.getInstance().getIdentifier()).params2Json());
		ApiUtils.request(ApiUtils.getApiInterface().cancelShutUp(dataUtils.AESdata, dataUtils.id, dataUtils.timestamp, dataUtils.sign), new BaseSubscriber<String>() {
			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * Distinct request codes let onActivityResult route each returning activity.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	//本地图片
	private static final int IMAGE_STORE = 200;
	//文件
	private static final int FILE_CODE = 300;
	//预览图片
	private static final int IMAGE_PREVIEW = 400;
	//充值
	private static final int RECHARGE_REQUEST_CODE = 500;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			//图片
			if (resultCode == RESULT_OK && fileUri != null) {
				String imagePath = fileUri.getPath();
				showImagePreview(imagePath);
			}
		} else if (requestCode == IMAGE_STORE) {
			//本地图片
			if (resultCode == RESULT_OK && data != null) {
				String imagePath = FileUtil.getFilePath(mContext, data.getData());
				showImagePreview(imagePath);
			}
		} else if (requestCode == FILE_CODE) {
			//发送文件
			if (resultCode == RESULT_OK) {
				String filePath = FileUtil.getFilePath(mContext, data.getData());
				sendFile(filePath);
			}
		} else if (requestCode == IMAGE_PREVIEW) {
			//发送预览过之后的文件
			if (resultCode == RESULT_OK) {
				boolean isOri = data.getBooleanExtra("isOri", false);
				String path = data.getStringExtra("path");
				File file = new File(path);
				if (file.exists() && file.length() > 0) {
					if (file.length() > 10 * 1024 * 1024) {
						ToastManager.showShort(mContext, getString(R.string.chat_file_too_large));
					} else {
						Message message = new ImageMessage(mContext, path, isOri);
						presenter.sendMessage(message.getMessage());
					}
				} else {
					ToastManager.showShort(mContext, getString(R.string.chat_file_not_exist));
				}
			}
		} else if (requestCode == RECHARGE_REQUEST_CODE) {
			loadWallet();
		}
	}

	/**
	 * 加载钱包信息
	 */
	private void loadWallet() {
		// Replaces the local balance with the wallet's and refreshes the user's bid line.
		ApiUtils.wallet(new BaseSubscriber<WalletBean>() {
			@Override public void onNext(WalletBean walletBean) {
				if (mData != null) {
					mData.setPabi(walletBean.getPabi());
					mTvMyPricingInfo.setText(AndriodUtils.formatText(R.string.my_pricing_info, mMyCount, mMyCount * mStepPrice / 10, mData.getPabi() / 10));
				}
			}
		});
	}

	//显示发送图片预览
	private void showImagePreview(String path) {
		// A path that could not be resolved is ignored.
		if (path == null) {
			return;
		}
		startActivityForResult(ImagePreviewActivity.newIntent(mContext, path), IMAGE_PREVIEW);
	}

	//发送文件
	private void sendFile(String path) {
		// Same 10485760-byte limit as images, but here an existing empty file is still sent.
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (file.exists()) {
			if (file.length() > 10 * 1024 * 1024) {
				ToastManager.showShort(mContext, getString(R.string.chat_file_too_large));
			} else {
				Message message = new FileMessage(mContext, path);
				presenter.sendMessage(message.getMessage());
			}
		} else {
			ToastManager.showShort(mContext, getString(R.string.chat_file_not_exist));
		}
	}

	/**
	 * Bids in the control; reset to 1 after each successful post.
	 */
	private int mSelectCount = 1;

	/**
	 * Steps the count by one; 0 is allowed and only negatives are rejected, while checkPrice
	 * refuses 0 at posting time. Only increases are checked against the balance: balance 100, step
	 * 20, count 5 → 6 × 20 = 120 > 100 opens recharge instead.
	 */
	private void pricesClick(View view, boolean is) {
		if (mData == null || mData.getIsEnroll() != 1) {
			return;
		}
		int tempCount;
		if (is) {
			tempCount = mSelectCount + 1;
		} else {
			tempCount = mSelectCount - 1;
		}
		if (tempCount < 0) {
			return;
		}
		if (mData.getPabi() < mStepPrice * tempCount && is) {
			showRechargeDialog();
			return;
		}
		soundPool.play(SoundPlayUtils.ID_CLICK);
		mSelectCount = tempCount;
		mTvCtrlCount.setText(mSelectCount + "");
		mTvUpprice.setText(AndriodUtils.formatText(R.string.upprice_confirm, mSelectCount * mStepPrice / 10));
	}

	/**
	 * 充值
	 */
	PublicDialog rechargeDialog;

	/**
	 * Built once with a confirm action that opens recharge under RECHARGE_REQUEST_CODE; later
	 * calls show it only when it is not already showing.
	 */
	private void showRechargeDialog() {
		if (rechargeDialog == null) {
			rechargeDialog = AndriodUtils.showSubmitDialog(mContext, getString(R.string.cancel), getString(R.string.go_recharge), getString(R.string.hint_need_recharge_padou), null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(RechargeActivity.newIntent(mContext, 2, true), RECHARGE_REQUEST_CODE);
				}
			});
		} else if (!rechargeDialog.isShowing()) {
			rechargeDialog.show();
		}
	}

	/**
	 * 检查信息
	 *
	 * @return 通过
	 */
	private boolean checkPrice() {
		// Ended, no data and a non-positive count fail silently; not enrolled shows a toast; a
		// balance below count times step opens recharge.
		if (isEnd) {
			return false;
		}
		if (mData == null) {
			return false;
		}
		if (mSelectCount <= 0) {
			return false;
		}
		if (mData.getIsEnroll() != 1) {
			ToastManager.showShort(mContext, R.string.toast_not_baoming);
			return false;
		}
		if (mData.getPabi() < mSelectCount * mStepPrice) {
			showRechargeDialog();
			return false;
		}
		return true;
	}

	private void showEnd() {
	}

	/**
	 * The winner's own uid gets no dialog here. Text depends on isZero; enrolled users see only
	 * the confirm button, others also get a cancel button that opens the letters screen. The
	 * dialog closes itself after 5000 ms if still showing.
	 */
	private void showPricerDialog(PinResultBean pinResultBean) {
		if (pinResultBean == null) {
			return;
		}
		if (TextUtils.equals(pinResultBean.getUid(), UserDataManager.getInstance().getId())) {
			return;
		}
		PublicDialog.Builder builder = new PublicDialog.Builder(mContext);
		String content;
		if (isZero) {
			content = AndriodUtils.formatText(R.string.pricing_end_zero, pinResultBean.getNickname(), pinResultBean.getBidNum());
		} else {
			content = AndriodUtils.formatText(R.string.pricing_end_timeout, pinResultBean.getNickname(), pinResultBean.getBidNum());
		}
		boolean isBaoming = mData != null && mData.getIsEnroll() == 1;
		dialog = builder.setContent(content)
				.setType(isBaoming ? PublicDialog.Builder.ShowEnum.CONFORM : PublicDialog.Builder.ShowEnum.CANCEL_CONFORM)
				.setCancel(getString(R.string.review_letters))
				.setConform(getString(R.string.i_know))
				.setCancelListenr(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(LettersActivity.newIntent(mContext, mPid));
					}
				}).build();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override public void onDismiss(DialogInterface dialog) {
			}
		});
		dialog.show();
		int time = 5 * 1000;
		AndriodUtils.onSleep(time, new Action1() {
			@Override public void call(Object o) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
}
