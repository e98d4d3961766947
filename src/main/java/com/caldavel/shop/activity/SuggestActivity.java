/*
 * Lets the user send feedback with a problem type, text, optional contact details and up to three
 * photos. Photos come through the trailing add tile mLastView: it opens a camera-or-gallery
 * chooser, onActivityResult receives the image, and addImg compresses it and puts a thumbnail
 * ahead of the tile, keeping imgs in step with the tiles in mLlUpflie. Submitting runs check, then
 * updateImgs uploads any photos and passes the returned picture name to suggest, which sends the
 * encoded request and closes the screen on success. mImageFile is saved across recreation so a
 * camera result can still find its file.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.ResaultBean;
import com.caldavel.shop.bean.databean.UpAvatarBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AdapterUi;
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

import rx.functions.Action1;

public class SuggestActivity extends BaseActivity implements ImageSelectView.OnSelectedListener {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right_text)
    TextView mIvRightText;
    @BindView(R.id.rb_buy_problem)
    RadioButton mRbBuyProblem;
    @BindView(R.id.rb_post_problem)
    RadioButton mRbPostProblem;
    @BindView(R.id.rb_after_problem)
    RadioButton mRbAfterProblem;
    @BindView(R.id.rb_other_problem)
    RadioButton mRbOtherProblem;
    @BindView(R.id.rg_problem_type)
    RadioGroup mRgProblemType;
    @BindView(R.id.et_suggest)
    EditText mEtSuggest;
    @BindView(R.id.ll_upflie)
    LinearLayout mLlUpflie;
    @BindView(R.id.et_contact_way)
    EditText mEtContactWay;
    /**
     * Stays last in mLlUpflie while fewer than three images are held and is removed when the third
     * arrives.
     */
    private ImageSelectView mLastView;
    /**
     * Null until a radio button is checked; check() refuses to submit while it is null.
     */
    private ProblemType mProblemType;
    /**
     * File handed to the chooser for a camera shot; onActivityResult reads it back for request
     * code 0.
     */
    private File mImageFile;
    private LinearLayout.LayoutParams mParams;
    /**
     * Paths of the compressed images, in the same order as their tiles; never more than three.
     */
    private ArrayList<String> imgs = new ArrayList<>();

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, SuggestActivity.class);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Restores the camera file path saved in onSaveInstanceState, so a photo taken while the
        // activity was recreated can still be found.
        if (savedInstanceState != null && savedInstanceState.getString("image_file") != null) {
            mImageFile = new File(savedInstanceState.getString("image_file"));
        }
        mTvTitle.setText(R.string.my_feedback);
        mIvRightText.setText(R.string.submit);
        mRgProblemType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.rb_after_problem:
                        mProblemType = ProblemType.AFTER_PROBLEM;
                        break;
                    case R.id.rb_buy_problem:
                        mProblemType = ProblemType.BUY_PROBLEM;
                        break;
                    case R.id.rb_other_problem:
                        mProblemType = ProblemType.OTHER_PROBLEM;
                        break;
                    case R.id.rb_post_problem:
                        mProblemType = ProblemType.POST_PROBLEM;
                        break;
                }
            }
        });
        final int margin = getResources().getDimensionPixelSize(R.dimen.img_margin_size);
        // Width and height both come from AdapterUi.getViewRealWH, so every tile is square, and
        // all tiles share this size and right margin.
        int wh = AdapterUi.getViewRealWH(3, margin, margin);
        mParams = new LinearLayout.LayoutParams(wh, wh);
        mParams.setMargins(0, 0, margin, 0);
        mLastView = new ImageSelectView(this);
        mLastView.setDefImage();
        mLastView.setImageRes(R.drawable.add_photo);
        mLastView.setOnSelectedListener(this);
        mLastView.setLayoutParams(mParams);

        mLlUpflie.addView(mLastView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from either source are ignored once three images are held.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {//相机
                if (imgs.size() < 3) {
                    // The camera writes into mImageFile, which showChooseDialog set before the
                    // chooser opened.
                    addImg(mImageFile.getAbsolutePath());
                }
            } else if (requestCode == 1) {//图库
                if (imgs.size() < 3) {
                    // The gallery returns a content URI, which is resolved here to a file path.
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
        // Each opening creates a new file named by FileUtils.getImageTimeName, so each camera shot
        // gets its own path.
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
                // check() runs before any submission, so getProblemTypeText never receives a null
                // type.
                if (check()) {
                    updateImgs();
                }
                break;
        }
    }


    private void suggest(String picture) {
        String suggest = mEtSuggest.getText().toString().trim();
        String contactWay = mEtContactWay.getText().toString().trim();
        // type carries the numeric code from getProblemTypeText and opinion the trimmed text;
        // picture and contact_way are added only when non-empty, so blank values are left out
        // rather than sent empty.
        EncodingUtils eu = EncodingUtils.initInstance().put("type",
                getProblemTypeText(mProblemType)).put(
                "opinion", suggest);
        if (!TextUtils.isEmpty(picture)) {
            eu.put("picture", picture);
        }
        if (!TextUtils.isEmpty(contactWay)) {
            eu.put("contact_way", contactWay);
        }
        // The parameters are turned into JSON and wrapped by PostIdRequestDataUtils, whose
        // AESdata, id, timestamp and sign become the request arguments.
        PostIdRequestDataUtils pip = PostIdRequestDataUtils.getInstance(eu.params2Json
                ());
        ApiUtils.request(ApiUtils.getApiInterface().suggest(
                pip.AESdata, pip.id, pip.timestamp, pip.sign), new
                BaseSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(String str) {
                        // On success the screen confirms and closes; errors go to BaseSubscriber's
                        // handling.
                        ToastManager.showShort(mContext, R.string.submit_success);
                        finish();
                    }
                });
    }

    private void updateImgs() {
        // With no images the upload is skipped and the feedback goes out with no picture.
        if (!imgs.isEmpty()) {
            showProgress("", getString(R.string.hint_submit_wait));
            ApiUtils.uploadSuggestImgs(imgs, new BaseSubscriber<UpAvatarBean>() {
                                           @Override
                                           public void onError(Throwable e) {
                                               hideProgress();
                                               // the upload result arrives as JSON in the error message
                                               try {
                                                   Type type = new TypeToken<ResaultBean<UpAvatarBean>>() {
                                                   }
                                                           .getType();
                                                   ResaultBean<UpAvatarBean> resaultBean = (ResaultBean<UpAvatarBean>) ParseJson.parse(
                                                           e.getMessage(), type);
                                                   setData(resaultBean.getData(), resaultBean.getCode());
                                               } catch (Exception e1) {
                                                   super.onError(e);
                                               }
                                           }
                                       }
            );
        } else {
            suggest(null);
        }
    }

    private void setData(UpAvatarBean str, int code) {
        // Code 1 or 142 counts as a successful upload, and the server's picture name is sent with
        // the feedback; any other code only shows a failure toast and nothing is submitted.
        if (code == 1 || code == 142) {
            suggest(str.getPicName());
        } else {
            ToastManager.showShort(mContext, R.string.upload_img_faild);
        }

    }

    private boolean check() {
        if (mProblemType == null) {
            ToastManager.showShort(mContext, R.string.suggest_problem_type);
            return false;
        } else if (TextUtils.isEmpty(mEtSuggest.getText().toString().trim())) {
            ToastManager.showShort(mContext, R.string.suggest_problem_content);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onSelected(View view) {
        // The add tile opens the chooser only while fewer than three images are held; any other
        // tile opens PhotoActivity at that tile's index in mLlUpflie with the full path list,
        // using a shared-element transition on Android 5.0 and later.
        if (view == mLastView && 3 > imgs.size()) {
            showChooseDialog();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, view,
                        "sharedView");
                startActivity(PhotoActivity.newIntent(this, PhotoActivity.FILE,
                        mLlUpflie.indexOfChild(view), imgs), options.toBundle());
            } else {
                startActivity(PhotoActivity.newIntent(this, PhotoActivity.FILE,
                        mLlUpflie.indexOfChild(view), imgs));
            }
        }
    }

    private void addImg(String path) {
        if (imgs.size() < 3) {
            if (mLlUpflie != null) {
                // Compression finishes later in a callback, so the limit and the layout are
                // checked again there; a missing output file is reported and the image dropped.
                AndriodUtils.onCompressImage(mContext, 341, path, new Action1<String>() {
                    @Override
                    public void call(String path) {
                        File file = new File(path);
                        if (!file.exists()) {
                            ToastManager.showShort(mContext, getString(R.string.img_zip_faild));
                            return;
                        }
                        if (imgs.size() < 3) {
                            if (mLlUpflie != null) {
                                imgs.add(path);
                                int count = mLlUpflie.getChildCount();
                                // Trace: with two images the row is [img, img, add], so count is
                                // 3, the add tile is removed, count drops to 2, and the third
                                // image is appended at the end. With one image the row is [img,
                                // add], count is 2, and the new tile goes in at index 1, just
                                // before the add tile.
                                if (count == 3 && mLlUpflie.indexOfChild(mLastView) != -1) {
                                    --count;
                                    mLlUpflie.removeView(mLastView);
                                }
                                if (count < 3) {
                                    ImageSelectView view = new ImageSelectView(mContext);
                                    view.setOnSelectedListener(SuggestActivity.this);
                                    view.setLayoutParams(mParams);
                                    view.setFileImagePath(path);
                                    if (imgs.size() == 3) {
                                        mLlUpflie.addView(view);
                                    } else {
                                        mLlUpflie.addView(view, count - 1);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDelete(View view) {
        // Removes the tile and the first matching path from imgs, then puts the add tile back at
        // the end if it had been removed, so more images can be chosen again.
        ImageSelectView v = (ImageSelectView) view;
        mLlUpflie.removeView(view);
        imgs.remove(v.getPath());
        if (imgs.size() < 3 && mLlUpflie.indexOfChild(mLastView) == -1) {
            mLlUpflie.addView(mLastView);
        }
    }

    enum ProblemType {
        BUY_PROBLEM, POST_PROBLEM, AFTER_PROBLEM, OTHER_PROBLEM
    }

    /**
     * Maps the type to the code sent as type: 1 to 4 in declaration order, with 4 as the fallback.
     */
    private int getProblemTypeText(ProblemType type) {
        switch (type) {
            case BUY_PROBLEM:
                return 1;
            case POST_PROBLEM:
                return 2;
            case AFTER_PROBLEM:
                return 3;
            case OTHER_PROBLEM:
                return 4;
            default:
                return 4;
        }
    }

    @Override
    public int getResId() {
        return R.layout.activity_suggest;
    }
}
