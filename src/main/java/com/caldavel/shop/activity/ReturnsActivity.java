/*
 * Lets the user apply for after-sale service for the bid passed in the intent. The user picks a
 * reason, writes a description with a length counter out of 500, enters a contact name and mobile
 * number, and attaches one to three images. Images arrive from the camera or gallery through
 * onActivityResult, are compressed by addImg and shown as tiles in mLlPics ahead of a trailing add
 * tile, mLastView; onDelete and onSelected keep the tiles and the imgs list in step. Submitting
 * runs check() and uploads the images, then reads the upload outcome in onError. On an accepted
 * code it sends the form with the returned picture name, posts an order-change event and closes.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.ResaultBean;
import com.caldavel.shop.bean.databean.UpAvatarBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.FileUtils;
import com.caldavel.shop.utils.ParseJson;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.view.view.ImageSelectView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.regex.Pattern;

import rx.functions.Action1;

public class ReturnsActivity extends BaseActivity implements ImageSelectView.OnSelectedListener {

    private static final String PARAM_BID = "bid";

    /**
     * bid is read back in initData and sent unchanged as the form's bid field.
     */
    public static Intent newIntent(Activity activity, String bid) {
        Intent intent = new Intent(activity, ReturnsActivity.class);
        intent.putExtra(PARAM_BID, bid);
        return intent;
    }

    @BindView(R.id.iv_right_icon)
    ImageView mIvRightIcon;
    @BindView(R.id.iv_right_text)
    TextView mIvRightText;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rb_quality)
    RadioButton mRbQuality;
    @BindView(R.id.rb_other)
    RadioButton mRbOther;
    @BindView(R.id.rg_problem_type)
    RadioGroup mRgProblemType;
    @BindView(R.id.et_problem)
    EditText mEtProblem;
    @BindView(R.id.tv_problem_size)
    TextView mTvProblemSize;
    @BindView(R.id.ll_pics)
    LinearLayout mLlPics;
    @BindView(R.id.et_contacts_name)
    EditText mEtContactsName;
    @BindView(R.id.et_contacts_way)
    EditText mEtContactsWay;

    /**
     * Shared size and right margin for every image tile, computed once in initData.
     */
    private LinearLayout.LayoutParams mParams;
    /**
     * File the camera photo is expected in: chosen when the chooser opens, read when the camera
     * result arrives, and saved across recreation.
     */
    private File mImageFile;
    /**
     * The add tile: it sits after the image tiles while fewer than three images are attached, and
     * tapping it opens the chooser.
     */
    private ImageSelectView mLastView;
    /**
     * Paths of compressed images, in the same order as their tiles; addImg never lets it exceed
     * three.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    String bid;
    /**
     * Stays null until a radio button is checked, and check() refuses to submit while it is null.
     */
    String reason;

    @Override
    public int getResId() {
        return R.layout.activity_returns;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Restores the camera target path so a photo result still finds its file if the activity
        // was recreated while the camera was open.
        if (savedInstanceState != null && savedInstanceState.getString("image_file") != null) {
            mImageFile = new File(savedInstanceState.getString("image_file"));
        }
        bid = getIntent().getStringExtra(PARAM_BID);

        mTvTitle.setText(R.string.apply_after_sale);
        mIvRightText.setText(R.string.submit);

        mRgProblemType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Stores the localized label of the chosen button, so the reason sent is that
                // string rather than an ID; any other ID leaves reason unchanged.
                switch (checkedId) {
                    case R.id.rb_quality:
                        reason = getString(R.string.quality);
                        break;
                    case R.id.rb_other:
                        reason = getString(R.string.other);
                        break;
                }
            }
        });

        int marginSize = getResources().getDimensionPixelSize(R.dimen.img_margin_size);
        // Three tiles and three right margins fill the screen width less 32dp. For example, a 1080
        // px screen where 32dp is 96 px, with a 24 px margin, gives (1080 - 96 - 72) / 3 = 304 px
        // per side.
        int size = (AndriodUtils.getScreenWidth(mContext) - AndriodUtils.dip2px(mContext, 32.0F) - marginSize * 3) / 3;
        mParams = new LinearLayout.LayoutParams(size, size);
        mParams.setMargins(0, 0, marginSize, 0);

        // The add tile starts as the only child of mLlPics; image tiles are later inserted before
        // it.
        mLastView = new ImageSelectView(this);
        mLastView.setDefImage();
        mLastView.setImageRes(R.drawable.add_photo);
        mLastView.setOnSelectedListener(this);
        mLastView.setLayoutParams(mParams);
        mLlPics.addView(mLastView);

        mEtProblem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Past 500 characters the counter stops updating and keeps its last value.
                if (s.length() <= 500)
                    mTvProblemSize.setText(s.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved, and only after the chooser has been opened at least once.
        if (mImageFile != null) {
            outState.putString("image_file", mImageFile.getAbsolutePath());
        }
    }

    private void showChooseDialog() {
        // A new file is chosen on every open, so the field always points at the most recent
        // request.
        mImageFile = FileUtils.getImageFile(FileUtils.getImageTimeName());
        AndriodUtils.showChooseDialog(mContext, getSupportFragmentManager(), mImageFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            String imagePath;
            // 0: photo taken into mImageFile, 1: image picked from the gallery
            if (requestCode == 0) {
                // The limit is checked here and again in addImg, so a result that arrives when
                // three images are already attached is ignored.
                if (imgs.size() < 3) {
                    imagePath = mImageFile.getAbsolutePath();
                    addImg(imagePath);
                }
            } else if (requestCode == 1) {
                if (imgs.size() < 3) {
                    // The gallery result's URI is turned into a file path before compression.
                    imagePath = AndriodUtils.getImageAbsolutePath(mContext, data.getData());
                    addImg(imagePath);
                }
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_right_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_text:
                // Validation runs first; only a valid form starts the image upload, and the upload
                // result in turn triggers the form submission.
                if (check()) {
                    updateImgs();
                }
                break;
        }
    }

    private void updateImgs() {
        showProgress("", getString(R.string.hint_submit_wait));
        // All of imgs goes up in one call before the form is sent, because the form needs the
        // picture name the upload returns.
        ApiUtils.uploadAfterSaleImgs(imgs, new BaseSubscriber<UpAvatarBean>() {

            // the upload result is delivered as the error message and parsed here
            @Override
            public void onError(Throwable e) {
                hideProgress();
                // If the message cannot be parsed into the expected bean, the exception falls back
                // to the base subscriber's normal error handling.
                try {
                    Type type = new TypeToken<ResaultBean<UpAvatarBean>>() {
                    }.getType();
                    ResaultBean<UpAvatarBean> bean = (ResaultBean<UpAvatarBean>) ParseJson.parse(e.getMessage(), type);
                    setData(bean.getData(), bean.getCode());
                } catch (Exception exception) {
                    super.onError(e);
                }
            }
        });
    }

    private void setData(UpAvatarBean bean, int code) {
        switch (code) {
            // Codes 1 and 142 both count as a successful upload; any other code shows an upload
            // failure and nothing is submitted.
            case 1:
            case 142:
                submit(bean.getPicName());
                break;
            default:
                ToastManager.showShort(mContext, R.string.upload_img_faild);
                break;
        }
    }

    private void submit(String picUrl) {
        String content = mEtProblem.getText().toString().trim();
        String name = mEtContactsName.getText().toString().trim();
        String mobile = mEtContactsWay.getText().toString().trim();
        // The form fields are collected into JSON and wrapped by PostIdRequestDataUtils, whose
        // AESdata, id, timestamp and sign fields are passed as separate arguments.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(
                EncodingUtils.initInstance()
                        .put("reason", reason)
                        .put("content", content)
                        .put("name", name)
                        .put("mobile", mobile)
                        .put("type",1)
                        .put("bid", bid)
                        .put("picUrl", picUrl)
                        .params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().applyAfterSale(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // Posts the BUS_ORDER_CHANGE tag with an empty payload so RxBus subscribers to
                // that tag are notified, then closes the screen.
                RxBus.get().post("BUS_ORDER_CHANGE", "");
                ToastManager.showShort(mContext, R.string.submit_success);
                finish();
            }
        });
    }

    /**
     * Checks the fields in screen order and stops at the first failure with one toast. Text fields
     * are trimmed, so input made only of spaces counts as empty.
     */
    private boolean check() {
        if (reason == null) {
            ToastManager.showShort(mContext, R.string.please_choose_reason);
            return false;
        }
        String content = mEtProblem.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastManager.showShort(mContext, R.string.please_input_reason_content);
            return false;
        }
        String name = mEtContactsName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastManager.showShort(mContext, R.string.please_input_contacts_name);
            return false;
        }
        String mobile = mEtContactsWay.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastManager.showShort(mContext, R.string.please_input_contacts_way);
            return false;
        }
        // The number must be 11 digits: "1", then a digit from 3 to 9, then 9 more digits. For
        // example, 13812345678 passes and 12345678901 fails.
        String regex_telphone = "^1[3-9]\\d{9}$";
        if (!Pattern.matches(regex_telphone, mobile)) {
            ToastManager.showShort(mContext, R.string.hint_input_valid_phone);
            return false;
        }
        // At least one image is required, so the upload always has something to send.
        if (imgs.isEmpty()) {
            ToastManager.showShort(mContext, R.string.need_min_one_pic);
            return false;
        }
        return true;
    }

    @Override
    public void onSelected(View view) {
        // Tapping the add tile with fewer than three images opens the chooser. Any other tile
        // opens PhotoActivity at that tile's position in mLlPics, which matches its index in imgs
        // because image tiles keep the list's order ahead of the add tile.
        if (view == mLastView && 3 > imgs.size()) {
            showChooseDialog();
        } else {
            // The shared-element transition on the tapped view is used only from Lollipop on,
            // where makeSceneTransitionAnimation is available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivity(PhotoActivity.newIntent(this, PhotoActivity.FILE, mLlPics.indexOfChild(view), imgs), ActivityOptions.makeSceneTransitionAnimation(this, view, "sharedView").toBundle());
            } else {
                startActivity(PhotoActivity.newIntent(this, PhotoActivity.FILE, mLlPics.indexOfChild(view), imgs));
            }
        }
    }

    private void addImg(String imagePath) {
        // Returns early when three images are attached or the views are unbound, so nothing is
        // compressed needlessly.
        if (imgs.size() >= 3 || mLlPics == null) {
            return;
        }
        // Compression reports its output path through the callback, and a missing output file is
        // treated as failure.
        AndriodUtils.onCompressImage(mContext, 341, imagePath, new Action1<String>() {
            @Override
            public void call(String path) {
                if (!new File(path).exists()) {
                    ToastManager.showShort(mContext, getString(R.string.img_zip_faild));
                    return;
                }

                // Repeated inside the callback because the list or the views may have changed by
                // the time it runs.
                if (imgs.size() >= 3 || mLlPics == null) {
                    return;
                }

                imgs.add(path);
                // With only the add tile present (one child), the first image goes to index 0 and
                // the second to index 1, each before the add tile. With two images plus the add
                // tile there are three children, so the add tile is removed and the third image is
                // appended, leaving exactly three image tiles.
                int childCount = mLlPics.getChildCount();
                if (childCount == 3) {
                    int indexOfChild = mLlPics.indexOfChild(mLastView);
                    if (indexOfChild != -1) {
                        childCount--;
                        mLlPics.removeView(mLastView);
                    }
                }

                if (childCount < 3) {
                    ImageSelectView selectView = new ImageSelectView(mContext);
                    selectView.setOnSelectedListener(ReturnsActivity.this);
                    selectView.setLayoutParams(mParams);
                    selectView.setFileImagePath(path);

                    // With three images the add tile is gone, so the tile is appended; otherwise
                    // it goes at the last index, just before the add tile.
                    if (imgs.size() == 3) {
                        mLlPics.addView(selectView);
                    } else {
                        mLlPics.addView(selectView, childCount - 1);
                    }
                }
            }
        });
    }

    @Override
    public void onDelete(View view) {
        ImageSelectView selectView = (ImageSelectView) view;
        mLlPics.removeView(view);
        // Removal is by path and drops the first equal entry in imgs.
        imgs.remove(selectView.getPath());
        // Once there are fewer than three images, the add tile is appended again if it had been
        // removed, so it always ends up last.
        if (imgs.size() < 3) {
            int indexOfChild = mLlPics.indexOfChild(mLastView);
            if (indexOfChild == -1) {
                mLlPics.addView(mLastView);
            }
        }
    }
}
