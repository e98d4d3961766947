/*
 * Lets the user write a comment on an order (the bid extra), attach up to three pictures and
 * submit it. initData sets up a row that holds an add-picture tile and asks the server for a
 * comment id. Pictures from camera or gallery come back through onActivityResult; addImg
 * compresses each one and shows it as a tile before the add tile, and onDelete removes tiles.
 * Submitting runs check, then uploadImg, which uploads any pictures under the comment id and only
 * then calls commit to send the text. The imgs list and the tiles in mLlPics must stay in the same
 * order, because a tile's position is used as its picture index.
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

import com.hwangjr.rxbus.RxBus;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.CommentIDBean;
import com.caldavel.shop.bean.databean.UpAvatarBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.network.ErrorInfo;
import com.caldavel.shop.utils.AdapterUi;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.FileUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.view.view.ImageSelectView;

import java.io.File;
import java.util.ArrayList;

import rx.functions.Action1;

public class CommentActivity extends BaseActivity implements ImageSelectView.OnSelectedListener {
    private static final String BID = "bid";
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.tv_comment_size)
    TextView mTvCommentSize;
    @BindView(R.id.ll_pics)
    LinearLayout mLlPics;
    @BindView(R.id.tv_conform)
    Button mTvConform;
    private String mBid;
    /**
     * Target file for a camera picture; onSaveInstanceState keeps it across recreation so the
     * result can still find it.
     */
    private File mImageFile;
    private LinearLayout.LayoutParams mParams;
    /**
     * The add-picture tile; it sits last in mLlPics while fewer than three pictures are present.
     */
    private ImageSelectView mLastView;
    /**
     * Paths of the compressed pictures, at most three, in the same order as their tiles.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Comment id from the server; it stays empty until loadCommentId succeeds, and check blocks
     * submission until then.
     */
    private String mCommentId;

    public static Intent newIntent(Activity context, String bid) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(BID, bid);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_comment;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Restores the pending camera file so that a result delivered after the activity was
        // recreated still has a path.
        if (savedInstanceState != null && savedInstanceState.getString("image_file") != null) {
            mImageFile = new File(savedInstanceState.getString("image_file"));
        }
        mTvTitle.setText(R.string.comment);
        mBid = getIntent().getStringExtra(BID);
        int mLeftPadding = getResources().getDimensionPixelSize(R.dimen.img_margin_size);
        // Each tile is a W by W square with a right margin of mLeftPadding.
        int W = AdapterUi.getViewRealWH(3, mLeftPadding);
        mParams = new LinearLayout.LayoutParams(W, W);
        mParams.setMargins(0, 0, mLeftPadding, 0);
        mLastView = new ImageSelectView(this);
        mLastView.setDefImage();
        mLastView.setImageRes(R.drawable.add_photo);
        mLastView.setOnSelectedListener(this);
        mLastView.setLayoutParams(mParams);
        mLlPics.addView(mLastView);
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter updates only up to 500 characters; past that it keeps showing its
                // last value.
                if (s.length() <= 500)
                    mTvCommentSize.setText(s.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loadCommentId();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 reads the file prepared in showChooseDialog; code 1 resolves the returned
        // Uri to a file path. Both are ignored once three pictures exist.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (imgs.size() < 3) {
                    addImg(mImageFile.getAbsolutePath());
                }
            } else if (requestCode == 1) {
                if (imgs.size() < 3) {
                    String path = AndriodUtils.getImageAbsolutePath(mContext, data.getData());
                    addImg(path);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mImageFile != null) {
            outState.putString("image_file", mImageFile.getAbsolutePath());
        }
    }

    private void showChooseDialog() {
        // Creates the file that request code 0 later reads and keeps it in mImageFile before the
        // chooser opens.
        mImageFile = FileUtils.getImageFile(FileUtils.getImageTimeName());
        AndriodUtils.showChooseDialog(mContext, getSupportFragmentManager(), mImageFile);
    }

    private void loadCommentId() {
        // Without a bid nothing is requested, and check then stops submission at its bid test.
        if (TextUtils.isEmpty(mBid)) {
            return;
        }
        PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance(EncodingUtils
                .initInstance()
                .put("bid", mBid)
                .params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().commentpage(util.AESdata, util.id, util.timestamp, util.sign),
                new BaseSubscriber<CommentIDBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(CommentIDBean commentIDBean) {
                        // A null response leaves mCommentId unset, so submission stays blocked.
                        if (null != commentIDBean) {
                            mCommentId = commentIDBean.getId();
                        }
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.tv_conform})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_conform:
                if (check()) {
                    uploadImg();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Tests run in this order: bid, comment id, trimmed text; the first failure shows its toast
     * and returns false.
     */
    private boolean check() {
        if (TextUtils.isEmpty(mBid)) {
            ToastManager.showShort(mContext, R.string.toast_need_order_id);
            return false;
        }
        if (TextUtils.isEmpty(mCommentId)) {
            ToastManager.showShort(mContext, R.string.toast_need_comment_id);
            return false;
        }
        if (TextUtils.isEmpty(mEtComment.getText().toString().trim())) {
            ToastManager.showShort(mContext, R.string.toast_need_comment_content);
            return false;
        }
        return true;
    }

    /**
     * Sends the trimmed text with the bid and comment id; on success it posts BUS_ORDER_CHANGE on
     * RxBus so that subscribers can refresh, then closes the screen. On an error the screen stays
     * open.
     */
    private void commit(){
        String commentStr = mEtComment.getText().toString().trim();
        PostIdRequestDataUtils idRequestDataUtils = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("bid", mBid)
                .put("id", mCommentId)
                .put("comment", commentStr)
                .params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().sendComment(idRequestDataUtils.AESdata, idRequestDataUtils.id, idRequestDataUtils.timestamp, idRequestDataUtils.sign), new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String string) {
                RxBus.get().post("BUS_ORDER_CHANGE", "");
                ToastManager.showShort(mContext, R.string.comment_success);
                finish();
            }
        });
    }

    /**
     * Pictures go first: commit runs only after the upload succeeds, and with no pictures it runs
     * right away.
     */
    private void uploadImg() {

        if (!imgs.isEmpty()) {
            showProgress("", getString(R.string.hint_submit_wait));
            ApiUtils.onUpdateImages(imgs, mCommentId, new BaseSubscriber<UpAvatarBean>() {
                @Override
                public void onError(Throwable e) {
                    // An upload error hides the progress dialog and does not send the text.
                    hideProgress();
                    ErrorInfo.TEXT_PART_SUCCESS.equals(e.getMessage());
                    super.onError(e);
                }

                @Override
                public void onNext(UpAvatarBean avataBean) {
                    hideProgress();
                    commit();
                }
            });

        } else {
            commit();
        }
    }

    @Override
    public void onSelected(View v) {
        // The add tile opens the chooser while there are fewer than three pictures. Any other tile
        // opens PhotoActivity at its own position in the row, which matches its picture index
        // because the add tile is last.
        if (v == mLastView && 3 > imgs.size()) {
            showChooseDialog();
        } else {
            // From API 21, the tapped tile is used as a shared element named sharedView for the
            // transition.
            if (Build.VERSION.SDK_INT >= 21) {
                Bundle translateBundle =
                        ActivityOptions.makeSceneTransitionAnimation(this, v, "sharedView").toBundle();
                startActivity(PhotoActivity.newIntent(this, PhotoActivity.FILE, mLlPics.indexOfChild(v), imgs),
                        translateBundle);
            } else {
                startActivity(PhotoActivity.newIntent(this, PhotoActivity.FILE, mLlPics.indexOfChild(v), imgs));
            }
        }
    }

    private void addImg(String path) {
        if (3 <= imgs.size() || null == mLlPics) {
            return;
        }
        // Compresses the picture and adds the output path in the callback; if the output file is
        // missing, a toast is shown and nothing is added.
        AndriodUtils.onCompressImage(mContext, 341, path, new Action1<String>() {
            @Override
            public void call(String s) {
                File file = new File(s);
                if (!file.exists()) {
                    ToastManager.showShort(mContext, getString(R.string.img_zip_faild));
                    return;
                }
                // Checked again because compression finishes later, and the limit or the binding
                // may have changed in the meantime.
                if (3 <= imgs.size() || null == mLlPics) {
                    return;
                }
                imgs.add(s);
                int mCurrentSize = mLlPics.getChildCount();
                // the add button is dropped once the third picture is added
                if (mCurrentSize == 3 && -1 != mLlPics.indexOfChild(mLastView)) {
                    mCurrentSize--;
                    mLlPics.removeView(mLastView);
                }
                // Trace: with only the add tile, the first picture gives count 1 and goes in at
                // index 0; the second gives count 2 and goes in at index 1; the third gives count
                // 3, so the add tile is removed, count becomes 2 and the new tile is appended at
                // the end.
                if (3 > mCurrentSize) {
                    ImageSelectView cardImg = new ImageSelectView(mContext);
                    cardImg.setOnSelectedListener(CommentActivity.this);
                    cardImg.setLayoutParams(mParams);
                    cardImg.setFileImagePath(s);
                    if (imgs.size() == 3) {
                        mLlPics.addView(cardImg);
                    } else {
                        mLlPics.addView(cardImg, mCurrentSize - 1);
                    }
                }
            }
        });
    }

    @Override
    public void onDelete(View v) {
        // Removes the tile and its path, then puts the add tile back at the end once there is
        // room; the removal finds the path by the tile's path string.
        ImageSelectView selectView = (ImageSelectView) v;
        mLlPics.removeView(v);
        imgs.remove(selectView.getPath());
        if (3 > imgs.size() && -1 == mLlPics.indexOfChild(mLastView)) {
            mLlPics.addView(mLastView);
        }
    }

}
