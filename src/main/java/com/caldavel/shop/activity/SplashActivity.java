/*
 * Shows a swipeable series of full-screen intro images and then opens the main screen. initData
 * picks the images, either file paths from Config.NEW_ADV_PATH or three bundled drawables, feeds
 * them to SplashAdapter, and tracks page changes in mCurrentPage while recolouring the dot
 * indicator. The main screen is opened, and this activity finished, from the skip button, from a
 * tap on the last page's image, or from a long enough left swipe while the last page is shown.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.MainActivity;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.cons.Config;
import com.caldavel.shop.utils.AndriodUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
    /**
     * Each colour becomes one round dot drawable in initData, which is then shared by every dot.
     */
    private static final int DEFAULT_UNSELECTED_COLOR = 0xFFFFFF00;
    private static final int DEFAULT_SELECTED_COLOR = Color.WHITE;
    @BindView(R.id.ll_dot)
    LinearLayout mLlDot;
    @BindView(R.id.vp_pager)
    ViewPager mVpPager;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;
    /**
     * Starts at 0 to match the pager's first page; the touch listener compares it with the last
     * index.
     */
    private int mCurrentPage = 0;
    private SplashAdapter mAdapter;

    private GradientDrawable mUnselectedDrawable;
    private GradientDrawable mSelectedDrawable;


    @Override
    public int getResId() {
        // Window setup sits beside the layout request because Android accepts requestWindowFeature
        // only before content is added to the window.
        SplashActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SplashActivity.this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_splash1;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initData();
    }


    protected void initData() {
        mUnselectedDrawable = generateDefaultDrawable(DEFAULT_UNSELECTED_COLOR);
        mSelectedDrawable = generateDefaultDrawable(DEFAULT_SELECTED_COLOR);
        // An empty list counts the same as null. The fallback holds drawable ids, so the adapter's
        // items are either String paths or Integer ids.
        List data = generData();
        if (null != data && !data.isEmpty()) {
            mAdapter = new SplashAdapter(data);
        } else {
            List<Integer> d = new ArrayList<>();
            d.add(R.drawable.adv1);
            d.add(R.drawable.adv2);
            d.add(R.drawable.adv3);
            mAdapter = new SplashAdapter(d);
        }
        mVpPager.setAdapter(mAdapter);
        mVpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                switchIndicator(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });
        mVpPager.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float endX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        WindowManager wm = (WindowManager) SplashActivity.this.getApplicationContext()
                                .getSystemService(SplashActivity.this.WINDOW_SERVICE);
                        Point p = new Point();
                        wm.getDefaultDisplay().getSize(p);
                        // Example: on a 1080-pixel-wide display the threshold is 1080 / 4 = 270,
                        // so going down at x=900 and lifting at x=600 (a 300-pixel left swipe) on
                        // the last page opens the main screen.
                        int width = p.x;

                        // a swipe left of at least a quarter screen on the last page opens the main screen
                        if (mCurrentPage == mAdapter.getCount() - 1 && startX - endX >= width / 4) {
                            startMain();
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still pages
                // normally.
                return false;
            }
        });
    }

    private List<String> generData() {
        // Otherwise the configured path string is split into image locations by
        // AndriodUtils.splitImgUrl.
        return TextUtils.isEmpty(Config.NEW_ADV_PATH) ? null : AndriodUtils.splitImgUrl(Config.NEW_ADV_PATH);
    }

    private void switchIndicator(int position) {
        // Each dot is cast to AppCompatImageView; the selected position gets the selected drawable
        // and every other dot the unselected one. With no dots nothing happens.
        if (mLlDot != null && mLlDot.getChildCount() > 0) {
            for (int i = 0; i < mLlDot.getChildCount(); i++) {
                ((AppCompatImageView) mLlDot.getChildAt(i)).setImageDrawable(i == position ? mSelectedDrawable :
                        mUnselectedDrawable);
            }
        }
    }

    private GradientDrawable generateDefaultDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        // The dot is 10 dp square in device pixels, and a corner radius equal to the side rounds
        // it into a circle.
        int size = AndriodUtils.dip2px(mContext, 10);
        drawable.setSize(size, size);
        drawable.setCornerRadius(size);
        drawable.setColor(color);
        return drawable;
    }

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, SplashActivity.class);
    }

    private void startMain() {
        startActivity(new Intent(mContext, MainActivity.class));
        // Finishing drops the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    @OnClick(R.id.tv_skip)
    public void onViewClicked() {
        startMain();
    }

    class SplashAdapter extends PagerAdapter {
        private List mData;

        public SplashAdapter(List data) {
            this.mData = data;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object o = mData.get(position);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // A path whose file is missing leaves the ImageView blank, but the page still appears.
            if (o instanceof String) {
                File file = new File((String) o);
                if (file.exists()) {
                    AndriodUtils.onLoadImage(mContext, file, imageView);
                }
            } else if (o instanceof Integer) {
                imageView.setImageResource((Integer) o);
            }

            container.addView(imageView);
            // Only the last page's image opens the main screen on a tap.
            if (position == getCount() - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startMain();
                    }
                });
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return null == mData ? 0 : mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // matches a page to its view.
            return view == object;
        }
    }
}
