/*
 * Runs a lottery board of eight prize cells laid around a 3x3 grid with a center button. Tapping
 * the center sends a draw request, and the returned prize is matched to a cell. setLuckyIndex then
 * starts a background thread that repeatedly sleeps and posts drawUp to the UI thread, moving the
 * highlight one cell around the ring per tick. The tick interval shortens while spinning and
 * lengthens again once tryToStop names the target cell. drawUp ends the loop when the interval is
 * back at DEFAULT_SPEED and the highlight reaches that cell, and the thread then posts onDrawEnd
 * with the drawn prize.
 */
package com.caldavel.shop.view.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.DrawBean;
import com.caldavel.shop.bean.databean.DrawPageBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;

import java.util.List;

import rx.functions.Action1;

public class LuckyMonkeyPanelView extends FrameLayout {

    private static final int MIN_SPEED = 50;//最小间隔时间
    private static final int DEFAULT_SPEED = 150;//默认间隔时间

    private PanelItemView itemView1;
    private PanelItemView itemView2;
    private PanelItemView itemView3;
    private PanelItemView itemView4;
    private PanelItemView itemView6;
    private PanelItemView itemView7;
    private PanelItemView itemView8;
    private PanelItemView itemView9;
    /**
     * Cells in visiting order around the grid edge: the top row left to right, down the right
     * column, the bottom row right to left, then up to the left middle cell. The center cell is
     * not part of the ring.
     */
    private PanelItemView[] itemViewArr = new PanelItemView[8];
    private ImageView bg_1, iv_lotto;
    /**
     * This is the highlighted position in itemViewArr; drawUp wraps it from 7 back to 0.
     */
    private int currentIndex = 0;
    //已经转动总格数
    private int currentTotal = 0;
    //停留的格子
    private int stayIndex = 0;
    /**
     * Written on the UI thread and read by the spin thread's loop; setting it false ends the loop
     * at its next check, which detachment also does.
     */
    private boolean isGameRunning = false;
    private boolean isTryToStop = false;//准备停止
    private int currentSpeed = DEFAULT_SPEED;

    public LuckyMonkeyPanelView(@NonNull Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyMonkeyPanelView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defAttr) {
        super(context, attrs, defAttr);
        inflate(context, R.layout.view_lucky_mokey_panel, this);
        setupView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isGameRunning = false;
    }

    /**
     * 设置桌面属性
     */
    private void setupView() {
        bg_1 = findViewById(R.id.bg_1);
        iv_lotto = findViewById(R.id.iv_lotto);
        itemView1 = findViewById(R.id.item1);
        itemView2 = findViewById(R.id.item2);
        itemView3 = findViewById(R.id.item3);
        itemView4 = findViewById(R.id.item4);
        itemView6 = findViewById(R.id.item6);
        itemView7 = findViewById(R.id.item7);
        itemView8 = findViewById(R.id.item8);
        itemView9 = findViewById(R.id.item9);
        itemViewArr[0] = itemView1;
        itemViewArr[1] = itemView2;
        itemViewArr[2] = itemView3;
        itemViewArr[3] = itemView6;
        itemViewArr[4] = itemView9;
        itemViewArr[5] = itemView8;
        itemViewArr[6] = itemView7;
        itemViewArr[7] = itemView4;
        iv_lotto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGameRunning) return;
                lotto();
            }
        });
    }

    private List<DrawPageBean.ListBean> mData;

    public void setData(List<DrawPageBean.ListBean> data) {
        // Exactly nine entries are required. Ring position i holds entry i for i below 4 and entry
        // i+1 from 4 up (ring 4 is item9 with entry 5), while entry 4 supplies only the center
        // button's picture.
        if (data == null || data.size() != 9) return;
        mData = data;
        if (null == itemView1) {
            return;
        }
        itemView1.setGiftData(data.get(0));
        itemView2.setGiftData(data.get(1));
        itemView3.setGiftData(data.get(2));
        itemView6.setGiftData(data.get(3));
        itemView9.setGiftData(data.get(5));
        itemView8.setGiftData(data.get(6));
        itemView7.setGiftData(data.get(7));
        itemView4.setGiftData(data.get(8));
        AndriodUtils.onLoadHttpImage(getContext(), data.get(4).getPicture(), iv_lotto);
    }

    private boolean isDraw = false;

    private synchronized void lotto() {
        // isDraw blocks a second request while one is pending; both callbacks clear it, so a
        // failed request still allows another tap.
        if (isDraw) {
            return;
        }
        isDraw = true;
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance();
        ApiUtils.request(ApiUtils.getApiInterface().draw(instance.id, instance.timestamp, instance.sign)
                , new BaseSubscriber<DrawBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isDraw = false;
                    }

                    @Override
                    public void onNext(DrawBean data) {
                        isDraw = false;
                        if (null == data) {
                            return;
                        }
                        mLucky = data.getInfo();
                        int index = getIndex(data.getInfo());
                        // A prize that matches no cell ends the draw at once through the listener,
                        // with no spin.
                        if (index < 0) {
                            if (mListener != null)
                                mListener.onDrawEnd(mLucky);
                            return;
                        }
                        setLuckyIndex(index);
                    }
                });
    }

    private DrawPageBean.ListBean mLucky;  //抽中奖

    /**
     * 设置转盘停留的哪一格
     *
     * @param index 停留的格子
     */
    public void setLuckyIndex(final int index) {
        // A call made while the wheel is already spinning is ignored.
        if (isGameRunning) {
            return;
        }
        startGame();
        // The wheel spins with no target until the AndriodUtils.onSleep callback, given 2000,
        // hands the index to tryToStop; only then does the slowdown begin.
        AndriodUtils.onSleep(2000, new Action1() {
            @Override
            public void call(Object o) {
                tryToStop(index);
            }
        });
    }

    private int getIndex(DrawPageBean.ListBean data) {
        for (int i = 0; i < itemViewArr.length; i++) {
            if (null == itemViewArr[i]) {
                continue;
            }
            // Returns the first matching ring position, or -1 if none matches; the result indexes
            // itemViewArr, not the data list.
            if (itemViewArr[i].dataEquals(data)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 设置大小
     */

    public void initSelfSize() {
        Rect globalRect = new Rect();
        ((ViewGroup) getParent()).getLocalVisibleRect(globalRect);
        ViewGroup.LayoutParams params = getLayoutParams();
        // The view becomes a square two thirds as wide as the parent's visible right edge: for
        // 1000 px, 1000 / 3 = 333, and times 2 gives 666. This needs the view to already have a
        // parent and layout params.
        int size = globalRect.right / 3 * 2;
        params.width = size;
        params.height = size;
        setLayoutParams(params);
    }

    /**
     * 获得刷新的中间间隔时间
     */
    private long getInterruptTime() {
        // Called once per tick by the spin thread before it sleeps. Before a stop is requested,
        // the interval stays 150 until currentTotal reaches 8 (one lap), then drops by 10 each
        // tick to the floor of 50, reached at currentTotal 17. After tryToStop, each tick adds 10
        // up to 150, so going from 50 back to DEFAULT_SPEED takes ten ticks. startGame does not
        // clear currentTotal, so later spins count on from the previous total.
        currentTotal++;
        if (isTryToStop) {
            currentSpeed += 10;
            if (currentSpeed > DEFAULT_SPEED) {
                currentSpeed = DEFAULT_SPEED;
            }
        } else {
            int count = currentTotal / itemViewArr.length;
            if (count > 0) {
                currentSpeed -= 10;
            }
            if (currentSpeed < MIN_SPEED) {
                currentSpeed = MIN_SPEED;
            }
        }
        return currentSpeed;
    }

    public boolean isGameRunning() {
        return isGameRunning;
    }


    public void startGame() {

        isGameRunning = true;
        isTryToStop = false;
        // Resets the speed and the stop request but not currentIndex, so a new spin continues from
        // the last highlighted cell.
        currentSpeed = DEFAULT_SPEED;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isGameRunning) {
                    try {
                        Thread.sleep(getInterruptTime());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Cell focus changes must happen on the UI thread, so each tick posts drawUp
                    // instead of calling it here.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            drawUp();
                        }
                    });
                }
                // Runs once after the loop exits, whether drawUp or detachment ended it, and
                // reports mLucky.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null)
                            mListener.onDrawEnd(mLucky);
                    }
                });
            }
        }).start();
    }

    private synchronized void drawUp() {
        // Ticks posted before the stop was reached still arrive afterwards; this check keeps them
        // from moving the highlight past the target cell.
        if (isTryToStop && currentSpeed == DEFAULT_SPEED && stayIndex == currentIndex && !isGameRunning) {
            return;
        }
        int startIndex = currentIndex;
        currentIndex++;

        if (currentIndex >= itemViewArr.length) {
            currentIndex = 0;
        }
        itemViewArr[startIndex].setFocus(false);
        itemViewArr[currentIndex].setFocus(true);
        // Stopping needs three things at once: a stop request, the interval back at 150, and the
        // highlight on stayIndex. With stayIndex 3, for example, the highlight keeps circling at
        // 150 ms ticks until it lands on ring position 3.
        if (isTryToStop && currentSpeed == DEFAULT_SPEED && stayIndex == currentIndex) {
            isGameRunning = false;
        }
    }

    /**
     * Only records the target; drawUp reads it on later ticks, so the wheel may pass the target
     * cell several times while still slowing.
     */
    public void tryToStop(int index) {
        stayIndex = index;
        isTryToStop = true;
    }

    private OnDrawEndListener mListener;

    public void setListener(OnDrawEndListener listener) {
        mListener = listener;
    }

    public interface OnDrawEndListener {
        void onDrawEnd(DrawPageBean.ListBean data);
    }

}
