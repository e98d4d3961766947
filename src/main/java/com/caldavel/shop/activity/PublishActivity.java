/*
 * Lets the user write a post, with a length counter, and attach up to three images, then publishes
 * it. Images come from the launch intent, or from the camera or gallery through onActivityResult.
 * addImg compresses each one and keeps it both as a file path in imgs and as an ImageSelectView
 * tile in mLlPics, with an add-photo tile at the end while fewer than three are attached.
 * Submitting validates the text, uploads any images, and passes the returned picture name to
 * commit, which sends the signed request. imgs and the tile row must change together, because a
 * tile's position is used as its index into imgs when a photo is opened.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.UpAvatarBean;
import com.caldavel.shop.cons.Config;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.network.ErrorInfo;
import com.caldavel.shop.utils.AdapterUi;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.ClickUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.FileUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.view.view.ImageSelectView;

import java.io.File;
import java.util.ArrayList;

import rx.functions.Action1;

public class PublishActivity extends BaseActivity implements ImageSelectView.OnSelectedListener {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right_text)
    TextView mIvRightText;
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.tv_comment_size)
    TextView mTvCommentSize;
    @BindView(R.id.ll_pics)
    LinearLayout mLlPics;
    @BindView(R.id.tv_conform)
    Button mTvConform;
    /**
     * Paths of the compressed images, in the order their tiles appear; at most three.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Intent extra key for an image path to attach at launch.
     */
    private static final String PATH = "path";
    /**
     * Square layout params shared by every tile, so all tiles get the same size and right margin.
     */
    private LinearLayout.LayoutParams mParams;
    /**
     * The add-photo tile. Tapping it opens the image chooser, and it is taken out of the row while
     * three images are attached.
     */
    private ImageSelectView mLastView;
    /**
     * The file the camera result is read from under request code 0. It is saved in
     * onSaveInstanceState so the path survives the activity being recreated while the camera is
     * open.
     */
    private File mImageFile;

    public static Intent newIntent(Activity context, String path) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra(PATH, path);
        return intent;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getString("image_file") != null) {
            // Restores the camera target saved by onSaveInstanceState.
            mImageFile = new File(savedInstanceState.getString("image_file"));
        }
        mTvTitle.setText(R.string.publish);
        // The layout's own confirm button is hidden; the right-hand title text acts as submit.
        mTvConform.setVisibility(View.GONE);
        mIvRightText.setText(R.string.submit);
        String path = getIntent().getStringExtra(PATH);
        int marginRight = getResources().getDimensionPixelSize(R.dimen.img_margin_size);
        int imgWidth = AdapterUi.getViewRealWH(3, marginRight);
        mParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        mParams.setMargins(0, 0, marginRight, 0);
        mLastView = new ImageSelectView(this);
        mLastView.setDefImage();
        mLastView.setImageRes(R.drawable.add_photo);
        mLastView.setOnSelectedListener(this);
        mLastView.setLayoutParams(mParams);
        // The row starts with only the add tile, so the first image is inserted at index 0, before
        // it.
        mLlPics.addView(mLastView);

        if (!TextUtils.isEmpty(path)) {
            addImg(path);
        }
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Past 500 characters the counter keeps its last text, so typing one character at
                // a time leaves it at 500/500.
                if (s.length() > 500) {
                    return;
                }
                mTvCommentSize.setText(s.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Both cases check the three-image limit again. Code 0 takes the file prepared in
        // showChooseDialog, and code 1 resolves the picked content URI to a file path.
        switch (requestCode) {
            case 0:
                if (imgs.size() < 3)
                    addImg(mImageFile.getAbsolutePath());
                break;
            case 1:
                if (imgs.size() < 3)
                    addImg(AndriodUtils.getImageAbsolutePath(mContext, data.getData()));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getResId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mImageFile != null) {
            outState.putString("image_file", mImageFile.getAbsolutePath());
        }
    }

    private void showChooseDialog() {
        // A fresh, time-named file is prepared each time the chooser opens and handed to it;
        // onActivityResult later reads the same file.
        mImageFile = FileUtils.getImageFile(FileUtils.getImageTimeName());
        AndriodUtils.showChooseDialog(mContext, getSupportFragmentManager(), mImageFile);
    }

    @OnClick({R.id.iv_back, R.id.iv_right_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_text:
                // Empty or whitespace-only text stops here with a toast, before ClickUtils.check
                // is consulted.
                if (!check()) {
                    return;
                }
                if (!ClickUtils.check())
                    return;
                uploadImg();
                break;
        }
    }

    private boolean check() {
        String comment = mEtComment.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastManager.showShort(mContext, R.string.toast_need_publish_content);
            return false;
        }
        return true;
    }

    /**
     * Line breaks become spaces, so "a\nb" is sent as "a b". PostIdRequestDataUtils turns the JSON
     * of comment and optional picture into the AESdata, id, timestamp and sign sent to publish.
     * Success sets Config.HAS_NEW_MOMENT and closes the screen.
     */
    private void commit(String picName) {
        String comment = mEtComment.getText().toString().replaceAll("\n", " ");
        EncodingUtils encodingUtils = EncodingUtils.initInstance().put("comment", comment);
        // Without images no picture field is sent, only the comment.
        if (!TextUtils.isEmpty(picName)) {
            encodingUtils.put("picture", picName);
        }
        PostIdRequestDataUtils postIdUtils = PostIdRequestDataUtils.getInstance(encodingUtils.params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().publish(postIdUtils.AESdata, postIdUtils.id, postIdUtils.timestamp, postIdUtils.sign), new BaseSubscriber<String>() {
            @Override
            public void onNext(String str) {
                ToastManager.showShort(mContext, R.string.publish_success);
                Config.HAS_NEW_MOMENT = true;
                finish();
            }
        });
    }

    /**
     * With images, a progress dialog covers the upload, and commit runs only when a non-null
     * result arrives. With no images, the post is sent straight away.
     */
    private void uploadImg() {
        if (!imgs.isEmpty()) {
            showProgress("", getString(R.string.hint_submit_wait));
            ApiUtils.upLoadPublishImgs(imgs, new BaseSubscriber<UpAvatarBean>() {
                @Override
                public void onError(Throwable e) {
                    hideProgress();
                    ErrorInfo.TEXT_PART_SUCCESS.equals(e.getMessage());
                    super.onError(e);
                }

                @Override
                public void onNext(UpAvatarBean s) {
                    hideProgress();
                    if (s != null) {
                        commit(s.getPicName());
                    }
                }
            });
        } else {
            commit(null);
        }
    }

    @Override
    public void onSelected(View v) {
        // The add tile opens the chooser while fewer than three images are attached. An image tile
        // opens PhotoActivity at its own position, which matches its index in imgs because the add
        // tile, when present, sits last.
        if (v == mLastView && 3 > imgs.size()) {
            showChooseDialog();
        } else {
            // The shared-element transition named sharedView needs API 21, so older devices start
            // PhotoActivity without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(PublishActivity.this, v, "sharedView");
                startActivity(PhotoActivity.newIntent(this, PhotoActivity.FILE, mLlPics.indexOfChild(v), imgs), activityOptions.toBundle());
            } else {
                startActivity(PhotoActivity.newIntent(this, PhotoActivity.FILE, mLlPics.indexOfChild(v), imgs));
            }
        }
    }

    /**
     * The limit is checked before compressing and again when the compressed path arrives, because
     * more images may have been added between the two checks.
     */
    private void addImg(String path) {
        if (imgs.size() < 3 && mLlPics != null) {
            AndriodUtils.onCompressImage(mContext, 341, path, new Action1<String>() {
                @Override
                public void call(String imagePath) {
                    if (imgs.size() >= 3 || mLlPics == null) {
                        return;
                    }
                    File imgFile = new File(imagePath);
                    // A missing output file means compression failed; the user is told and nothing
                    // is added.
                    if (!imgFile.exists()) {
                        ToastManager.showShort(mContext, getString(R.string.img_zip_faild));
                        return;
                    }
                    imgs.add(imagePath);
                    int childCount = mLlPics.getChildCount();
                    // When the row has three children and one is the add tile (that is, two
                    // images), the add tile is removed to make room for the third.
                    if (childCount == 3 && mLlPics.indexOfChild(mLastView) != -1) {
                        --childCount;
                        mLlPics.removeView(mLastView);
                    }
                    // With one image the row is [image, add] and childCount is 2, so the new tile
                    // goes in at index 1, before the add tile. With two images the add tile is
                    // removed and the third tile is appended, leaving three image tiles.
                    if (childCount < 3) {
                        ImageSelectView iSV = new ImageSelectView(mContext);
                        iSV.setOnSelectedListener(PublishActivity.this);
                        iSV.setLayoutParams(mParams);
                        iSV.setFileImagePath(imagePath);
                        if (imgs.size() == 3) {
                            mLlPics.addView(iSV);
                        } else {
                            mLlPics.addView(iSV, --childCount);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDelete(View v) {
        ImageSelectView iSV = (ImageSelectView) v;
        mLlPics.removeView(v);
        imgs.remove(iSV.getPath());
        if (imgs.size() < 3 && mLlPics.indexOfChild(mLastView) == -1) {
            mLlPics.addView(mLastView);
        }
    }
}
