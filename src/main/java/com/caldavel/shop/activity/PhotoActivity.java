/*
 * Shows a full-screen, swipeable viewer for a list of image paths or URLs passed in the launching
 * intent, starting at a given index and showing a "current/total" counter. The TYPE extra decides
 * whether PhotoAdapter loads each entry as a local file or over the network. Network images also
 * get a long-press menu offering to save. Tapping a photo goes through onBackPressed. If no list
 * is given, the screen finishes at once.
 */
package com.caldavel.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.view.dialog.BottomDialog;
import com.caldavel.shop.view.view.PhotoViewPager;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

//显示大图的Activity
public class PhotoActivity extends BaseActivity {

    /**
     * Intent extra keys: TAG carries the string list, INDEX the start position, and TYPE one of
     * FILE, URL or PRODUCT.
     */
    public static final String TAG = "tag";
    private static final String INDEX = "index";
    public static final String TYPE = "type";
    @BindView(R.id.vp_page)
    PhotoViewPager mVpPage;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_close)
    TextView mTvClose;
    @BindView(R.id.rl_info)
    RelativeLayout mRlInfo;
    private ArrayList<String> list;
    /**
     * Image source type from the TYPE extra, defaulting to FILE; FILE is the only value loaded
     * from disk.
     */
    private int mInt;
    /**
     * Start page from the intent; onBackPressed compares the current page with it.
     */
    private int mIndex;
    private boolean isShowInfo = true;

    public PhotoActivity() {
    }

    @Override
    public int getResId() {
        return R.layout.activity_photo;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        init();
    }

    /**
     * Stores the flag and shows rl_info or sets it to GONE, so it takes no layout space while
     * hidden.
     */
    private void setShowInfo(boolean showInfo) {
        isShowInfo = showInfo;
        if (isShowInfo) {
            mRlInfo.setVisibility(View.VISIBLE);
        } else {
            mRlInfo.setVisibility(View.GONE);
        }
    }

    private void init() {

        list = getIntent().getStringArrayListExtra(TAG);
        // A null or empty list finishes immediately and returns before the pager is set up.
        if (list == null || list.isEmpty()) {
            finish();
            return;
        }
        mInt = getIntent().getIntExtra(TYPE, FILE);
        PhotoAdapter pagerAdapter = new PhotoAdapter(list);
        mVpPage.setAdapter(pagerAdapter);
        mIndex = getIntent().getIntExtra(INDEX, 0);
        mVpPage.setCurrentItem(mIndex);
        // The counter is one-based; for example, start index 2 of 5 images shows "3/5".
        mTvCount.setText((mIndex + 1) + "/" + list.size());
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mVpPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates the counter on each page change, but only while mTvClose and the list
                // are non-null.
                if (mTvClose != null && list != null)
                    mTvCount.setText((position + 1) + "/" + list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Uses the default back handling for PRODUCT images or when still on the starting page;
        // after paging away from the start, it calls finish() directly.
        if (mInt == PRODUCT || mIndex == mVpPage.getCurrentItem()) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    /**
     * 启动当前Activity
     */
    public static Intent newIntent(Context context, @TYPE int fileOrUrl, int index,
                                   ArrayList<String> list) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra(TYPE, fileOrUrl);
        intent.putExtra(INDEX, index);
        intent.putStringArrayListExtra(TAG, list);
        return intent;
    }

    private void onSaveImage(String imageUrl) {
    }

    /**
     * Source-only retention: tooling checks the annotation, and it does not exist at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FILE, URL, PRODUCT})
    @interface TYPE {
    }

    public static final int FILE = 0;
    public static final int URL = 1;
    public static final int PRODUCT = 2;

    /**
     * Pages over the image list. Each page view is its own key object, which isViewFromObject
     * matches by identity and destroyItem removes.
     */
    public class PhotoAdapter extends PagerAdapter {

        private List<String> mList;

        public PhotoAdapter(List<String> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with a null root and then added to the container; the returned view is the
            // key the pager passes back later.
            PhotoView inflate = (PhotoView) LayoutInflater.from(container.getContext()).inflate(R.layout.photo_item, null);
            // Only FILE entries are read as local paths; URL and PRODUCT both load over HTTP and
            // offer the save menu.
            if (mInt == FILE) {
                AndriodUtils.onLoadImage(container.getContext(), new File(mList.get(position)), inflate);
            } else {
                final String url = mList.get(position);
                AndriodUtils.onLoadHttpImage(container.getContext(), url, inflate);
                // A long press opens a bottom sheet whose positive choice dismisses it and passes
                // this page's URL to onSaveImage. Returning true consumes the press.
                inflate.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AndriodUtils.showBottomDialog("保存到本地", "取消", "",
                                getSupportFragmentManager(), new BottomDialog.BaseBottomDialogListener() {
                                    @Override
                                    public void onPositiveChick(DialogFragment fragment) {
                                        fragment.dismiss();
                                        onSaveImage(url);
                                    }

                                    @Override
                                    public void onNeutralChick(DialogFragment fragment) {
                                        fragment.dismiss();
                                    }
                                });
                        return true;
                    }
                });
            }
            // A tap on the photo acts like the back key, so it follows onBackPressed's rules.
            inflate.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    onBackPressed();
                }
            });
            container.addView(inflate);
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
