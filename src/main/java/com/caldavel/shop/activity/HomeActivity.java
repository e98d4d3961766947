/*
 * Splash screen: it loads the stored launch flags and paths into the static Config fields, shows a
 * stored splash image over the layout logo if the file exists, fades the logo in over two seconds,
 * then opens MainActivity or SplashActivity and finishes itself. initCinfig must run before the
 * image path is read, and the routing at the end of the animation depends on the flags it loaded.
 * Back presses are swallowed while it runs.
 */
package com.caldavel.shop.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.caldavel.shop.MainActivity;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.cons.Config;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.ShareUtils;

import java.io.File;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.logo_iv)
    ImageView mMLogIv;


    /**
     * requestWindowFeature is only accepted before content is added to the window, so these calls
     * have to run before the layout returned here is set.
     */
    @Override
    public int getResId() {
        /**设置全屏**/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /**设置无标题栏**/
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_splash;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        initCinfig();

        //加载图片
        String url = Config.NEW_SPLASH_PATH;
        // Without a stored path, or if the file is gone, the logo from the layout stays in place.
        if (!TextUtils.isEmpty(url)) {
            File file = new File(url);
            if (file.exists()) {
                AndriodUtils.onLoadImage(mContext, file, mMLogIv);
            }
        }

        donghua();
    }

    private void initCinfig() {
        Config.IS_FIRST_OPEN = ShareUtils.getShare("KEY_IS_FIRST_OPEN", true);
        Config.NEW_ADV_PATH = ShareUtils.getShare("KEY_ADV_URL", "");
        Config.NEW_SPLASH_PATH = ShareUtils.getShare("KEY_SPLASH_URL", "");
        Config.HAS_NEW_ADV = ShareUtils.getShare("KEY_ADV_HASNEW", false);
        Config.LAST_SPLASH_TIME = ShareUtils.getShareLong("KEY_LAST_LOAD_SPLASH_TIME", 0L);
        Config.LAST_ADV_TIME = ShareUtils.getShareLong("KEY_LAST_LOAD_ADV_TIME", 0L);

        long lastTime = ShareUtils.getShareLong("KEY_LAST_SHOW_UPGRADE_TIME", 0L);
        // UPGRADE is true once more than 86,400,000 ms (24 hours) have passed since the stored
        // time, so a device that never stored a time gets true.
        Config.UPGRADE = (System.currentTimeMillis() - lastTime) > 24 * 60 * 60 * 1000L;

    }

    private void donghua() {
        // The keyframes 0, 0.5 and 1 over 2000 ms are written to the logo's alpha on every frame,
        // fading it from invisible to opaque.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 0.5f, 1f);
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                try {
                    mMLogIv.setAlpha(f);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a returning user with no new ad goes straight to MainActivity. Otherwise
                // both flags are cleared in memory and in storage before SplashActivity opens, so
                // the guide appears once per first launch or new ad.
                if (!Config.HAS_NEW_ADV && !Config.IS_FIRST_OPEN) {
                    Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else { //开启第一个引导页
                    Config.IS_FIRST_OPEN = false;
                    Config.HAS_NEW_ADV = false;
                    //持久话
                    ShareUtils.putShare("KEY_IS_FIRST_OPEN", false);
                    ShareUtils.putShare("KEY_ADV_HASNEW", false);

                    startActivity(SplashActivity.newIntent(mContext));
                    finish();
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user cannot leave before the animation routes onward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
