/*
 * Scrolls text items across a set of horizontal rows. Each added item becomes a TextView in a
 * random row, which must differ from the previous row. onLayout parks the view just off one screen
 * edge, and a 10-second linear translation carries it across and off the other edge, where it is
 * removed. While the soft flag is set, items are queued instead and get replayed in order once it
 * clears. show and hide fade the whole layout in or out.
 */
package com.caldavel.shop.view.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldavel.shop.utils.AndriodUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class XCDanmuView extends RelativeLayout {

  /**
   * Height each item is centred within, inside its row's share of the layout height.
   */
  private int mItemHeight;// 每一项的高度
  private int mRowNum = 5;// 显示多少行
  private int[] mSpeeds = {5000, 5600, 6200, 6800, 7400};// 速度
  /**
   * With a single entry the random pick always lands on index 0.
   */
  private int[] mColors = {0xFF000000};// 颜色
  private int mEnlargeCount = 5;
  private Context mContext;
  private int mPoolNum = 15;
  private XCDirection mDirection = XCDirection.FROM_RIGHT_TO_LEFT;// 滚动的方向
  public enum XCAction {
    SHOW, HIDE
  }

  public enum XCDirection {
    FROM_RIGHT_TO_LEFT, FORM_LEFT_TO_RIGHT,
  }

  private Random mRandom;

  private int mScreenWidth;
  private List<SpannableStringBuilder> mWaitData;
  /**
   * While true, addData queues items in mWaitData instead of showing them.
   */
  private boolean isShowSoft;
  /**
   * Last fade requested; it starts null, so the first show or hide always runs.
   */
  private XCAction mCrrent;

  public XCDanmuView(final Context context) {
    this(context, null, 0);
  }

  public XCDanmuView(final Context context, final AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public XCDanmuView(final Context context, final AttributeSet attributeSet, int i) {
    super(context, attributeSet, i);
    this.mContext = context;
    this.init();
  }

  private void init() {
    this.mWaitData = new ArrayList<>();
    this.mScreenWidth = getScreenWidth();
    this.mItemHeight = AndriodUtils.dip2px(mContext, 25);
    this.mRandom = new Random();
  }

  public synchronized void setShowSoft(boolean showSoft) {
    // 这里需要转交上次的弹幕数据
    if (showSoft == isShowSoft) {
      return;
    }
    // The flag is cleared before the flush, so the addData calls below create views instead of
    // queuing the items again.
    isShowSoft = showSoft;
    if (!isShowSoft) {
      // 这个时候需要重新添加数据
      if (!this.mWaitData.isEmpty()) {
        for (int i = 0; i < this.mWaitData.size(); i++) {
          this.addData(this.mWaitData.get(i));
        }
        this.mWaitData.clear();
      }
    }
  }

  public void setDirection(XCDirection mDirection) {
    this.mDirection = mDirection;
  }

  // 添加数据 来一个添加一个
  public void addData(SpannableStringBuilder danmu) {
    if (isShowSoft) {
      // An item already in the queue, by List.contains, is not queued a second time.
      if (!this.mWaitData.contains(danmu)) {
        this.mWaitData.add(danmu);
      }
    } else {
      createDanmuView(danmu);
    }
  }

  private TextView generateView() {
    TextView child = new TextView(mContext);
    child.setTextColor(0xFF000000);
    child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    child.setGravity(Gravity.CENTER);
    int randomColor = mRandom.nextInt(mColors.length);
    child.setTextColor(mColors[randomColor]);
    child.setLayoutParams(
            new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return child;
  }

  /**
   * lastRow starts at 0, so the first item never lands in row 0.
   */
  int lastRow = 0;

  public void createDanmuView(SpannableStringBuilder danmu) {
    final TextView textView = this.generateView();
    int row;
    addView(textView);
    textView.setText(danmu);
    // 避免与上一条弹幕同一行
    row = mRandom.nextInt(100) % mRowNum;
    while (row == lastRow) {
      row = mRandom.nextInt(100) % mRowNum;
    }
    LayoutParams params = (LayoutParams) textView.getLayoutParams();
    // Example: a 500 px tall view gives 100 px rows; with mItemHeight at 75 px, row 2 gets
    // topMargin 200 + 12 = 212.
    int itemHeight = this.getHeight() / mRowNum;
    params.topMargin = (itemHeight * row) + (itemHeight - mItemHeight) / 2;
    lastRow = row;

    textView.setClickable(true);
    textView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Toast toast = Toast.makeText(mContext, textView.getText(), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 50);
        toast.show();
      }
    });
    // Each item removes itself when its animation ends, so finished items do not pile up as
    // children.
    transtionAnim(textView, new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        XCDanmuView.this.removeView(textView);
      }
    });

  }


  /**
   * Sums the ceiling of each character's width, so 7.2 and 7.8 give 8 + 8 = 16; null or empty text
   * gives 0.
   */
  public static int getTextWidth(Paint paint, String text) {
    int iRet = 0;
    if (text != null && text.length() > 0) {
      int len = text.length();
      float[] widths = new float[len];
      paint.getTextWidths(text, widths);
      for (int j = 0; j < len; j++) {
        iRet += (int) Math.ceil(widths[j]);
      }
    }
    return iRet;
  }

  private void transtionAnim(final TextView textView, Animator.AnimatorListener listenerAdapter) {
    int textWidth = getTextWidth(textView.getPaint(), textView.getText().toString());
    ViewPropertyAnimator animate;
    // Travel is screen width plus text width, so an item starting just past one edge fully clears
    // the other. The duration is fixed at 10 s, so longer text moves more pixels per second.
    if (mDirection == XCDirection.FROM_RIGHT_TO_LEFT) {
      animate = textView.animate().translationXBy(-(mScreenWidth + textWidth));
    } else {
      animate = textView.animate().translationXBy(mScreenWidth + textWidth);
    }
    animate.setDuration(1000 * 10l);
    animate.setInterpolator(new LinearInterpolator());
    animate.setListener(listenerAdapter);
    animate.start();
  }

  public void hide() {
    switchAnimation(XCAction.HIDE);
  }

  public void show() {
    switchAnimation(XCAction.SHOW);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // leftMargin is never set by this class, so every child is moved. Right-to-left items start
    // with their left edge at the screen width, and left-to-right items end at x 0. Their
    // topMargin picks the row, and the translation animation moves them from there.
    super.onLayout(changed, l, t, r, b);
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      LayoutParams params = (LayoutParams) child.getLayoutParams();
      if (params.leftMargin <= 0) {// 如果还没有开始的话
        if (mDirection == XCDirection.FORM_LEFT_TO_RIGHT) {
          child.layout(-child.getMeasuredWidth(), params.topMargin, 0, params.topMargin + child.getMeasuredHeight());
        } else {
          child.layout(mScreenWidth, params.topMargin, mScreenWidth + child.getMeasuredWidth(),
                  params.topMargin + child.getMeasuredHeight());
        }
      }
    }
  }


  private void switchAnimation(final XCAction action) {
    // A repeat of the last requested action is ignored, so a second hide during a fade does not
    // restart it.
    if (action == this.mCrrent) {
      return;
    }
    this.mCrrent = action;
    AlphaAnimation animation;
    if (action == XCAction.HIDE) {
      animation = new AlphaAnimation(1f, 0f);
      animation.setDuration(400);
    } else {
      animation = new AlphaAnimation(0f, 1f);
      animation.setDuration(1000);
      setVisibility(VISIBLE);
    }
    this.startAnimation(animation);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Hide sets GONE only after its 400 ms fade; show is made visible before its 1000 ms fade.
        if (action == XCAction.HIDE) {
          setVisibility(GONE);
        } else {
          setVisibility(VISIBLE);
        }
      }
    });
  }

  /**
   * Full display width in pixels, not this view's width; it serves as both the start offset and
   * part of the travel distance.
   */
  private int getScreenWidth() {
    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics outMetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(outMetrics);
    return outMetrics.widthPixels;
  }

}
