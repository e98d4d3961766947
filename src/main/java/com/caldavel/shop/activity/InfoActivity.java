/*
 * Profile editing screen: it fills a container with rows for avatar, nickname, birthday, gender
 * and address, and each row opens a picker, dialog or activity when tapped. Birthday and gender
 * choices are sent to the server and are written to the row and to UserDataManager only on
 * success. The avatar goes through a chain of activity results: camera (0) or gallery (1) leads to
 * a crop (2) into a head file, and the crop result uploads that file. mImageFile and cropName
 * carry the file names across these steps. A server call also decides whether showGuide runs.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.UpAvatarBean;
import com.caldavel.shop.bean.databean.WalletBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.pickerview.GenderPickerDialog;
import com.caldavel.shop.pickerview.TimePickerDialog;
import com.caldavel.shop.pickerview.data.Type;
import com.caldavel.shop.pickerview.listener.OnDateSetListener;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.FileUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.utils.UserDataManager;
import com.caldavel.shop.view.InfoItemView;

import java.io.File;

public class InfoActivity extends BaseActivity implements View.OnClickListener{


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    private TimePickerDialog mDateDialog;
    private GenderPickerDialog mGenderDialog;
    private InfoItemView mAvatar;
    private InfoItemView mNickname;
    private InfoItemView birthday;
    private InfoItemView gender;

    public static Intent newIntent(Activity activity) {
        Intent intent = new Intent(activity, InfoActivity.class);

        return intent;
    }


    //跳转到修改用户名字
    public static final int REQUEST_CODE_SETNAME = 10;

    @Override
    public int getResId() {
        return R.layout.activity_info;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The camera may return after this activity was recreated, so the capture path saved in
        // onSaveInstanceState is restored here. Without it, mImageFile would be null when the
        // camera result arrives.
        if (savedInstanceState != null && savedInstanceState.getString("image_file") != null) {
            mImageFile = new File(savedInstanceState.getString("image_file"));
        }
        mTvTitle.setText(R.string.info_title);
        // The dialogs are built once here and reused by the row click handlers.
        initDateDialog();
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        UserDataManager instance = UserDataManager.getInstance();


        mAvatar = new InfoItemView(mContext);
        mLlContainer.addView(mAvatar);
        // The avatar row shows the stored avatar with empty text, and tapping it starts the image
        // chooser.
        mAvatar.getItemView(R.drawable.avatar_icon, getString(R.string.info_avatar), "", instance.getAvatar(), 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择图片的对话框
                showChooseDialog();
            }
        });



        mNickname = new InfoItemView(mContext);
        mLlContainer.addView(mNickname);
        mNickname.getItemView(R.drawable.nickname_icon, getString(R.string.info_nickname), instance.getNickname(), null, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns with REQUEST_CODE_SETNAME so the new nickname can be read back from
                // UserDataManager.
                startActivityForResult(ChangeNameActivity.newIntent(mContext), REQUEST_CODE_SETNAME);
            }
        });

        birthday = new InfoItemView(mContext);
        mLlContainer.addView(birthday);
        birthday.getItemView(R.drawable.birthday_icon, getString(R.string.info_birthday), instance.getBirthday(), null, 1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isAdded stops a second tap from showing a dialog that is already open. The
                // gender row uses the same check.
                if (mDateDialog.isAdded()) return;
                // The picker opens on the stored birthday each time.
                mDateDialog.setDefault(UserDataManager.getInstance().getBirthday());
                mDateDialog.show(getSupportFragmentManager(), "year_month_day");
            }
        });

        gender =  new InfoItemView(mContext);
        mLlContainer.addView(gender);
        int sex = instance.getSex();
        String genderTxt = "";
        // 1 maps to the boy label, 0 to the girl label, and any other value to the other label.
        if (sex == 1) {
            genderTxt = getString(R.string.gender_boy);
        } else if (sex == 0) {
            genderTxt = getString(R.string.gender_girl);
        }else{
            genderTxt = getString(R.string.gender_other);
        }
        gender.getItemView(R.drawable.gender_icon, getString(R.string.info_gender), genderTxt,
               null, 2, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mGenderDialog.isAdded()) return;
                        mGenderDialog.show(getSupportFragmentManager(), "mGenderDialog");
                    }
                });

        InfoItemView address = new InfoItemView(mContext);
        mLlContainer.addView(address);
        address.getItemView(R.drawable.address_icon, getString(R.string.info_address), "", null,
                1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(AddressManagerActivity.newIntent(mContext, false));
                    }
                });

        loadGuide();

    }

    private void loadGuide(){
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance();
        // The request carries the id, timestamp and sign from PostIdRequestDataUtils. Errors are
        // only printed, and the guide is shown only for a non-null response whose isShowGuid is
        // true.
        ApiUtils.request(ApiUtils.getApiInterface().infoPage(instance.id, instance.timestamp, instance.sign), new BaseSubscriber<WalletBean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(WalletBean walletBean) {
                if(walletBean==null){
                    return;
                }
                boolean showGuid = walletBean.isShowGuid();
                if(showGuid){
                    showGuide();
                }
            }
        });
    }
    public void showGuide() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mImageFile != null) {
            outState.putString("image_file", mImageFile.getAbsolutePath());
        }
    }

    //选择图片对框框
    private void showChooseDialog() {
        // A new time-named file is made each time the dialog opens and kept in the field, so the
        // camera result can find the capture.
        mImageFile = FileUtils.getImageFile(FileUtils.getImageTimeName());
        AndriodUtils.showChooseDialog(mContext, getSupportFragmentManager(), mImageFile);
    }


    private GenderPickerDialog.OnCheckedListener mListener = new GenderPickerDialog.OnCheckedListener() {
        @Override
        public void checked(String checkText, int type) {
            // Picking the stored value again sends no request.
            if (UserDataManager.getInstance().getSex() != type)
                setSex(checkText, type);
        }

    };

    private void initDateDialog() {
        mGenderDialog = GenderPickerDialog.newIntance().setOnCheckedListener(mListener);
        // Dates range from 1 ms after the epoch to the moment the dialog is built, so no future
        // birthday can be picked. The chosen time is formatted as yyyy-MM-dd before saving.
        mDateDialog = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setMaxMillseconds(System.currentTimeMillis())
                .setMinMillseconds(1L)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog picker, long millsecond) {
                        String date = AndriodUtils.getFormatTime("yyyy-MM-dd", millsecond);
                        setBirthday(date);
                    }
                })
                .build();
    }


    private File mImageFile;
    /**
     * Set when a crop is launched and read when its result arrives, so the crop output and the
     * uploaded file are the same head file.
     */
    String cropName;

    // requestCode 0: camera, 1: gallery, 2: crop
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any request are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SETNAME) {
                if (mNickname != null)
                    mNickname.setRightText(UserDataManager.getInstance().getNickname());
            } else if (requestCode == 0) {
                cropName = FileUtils.getImageTimeName();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri data1 = FileProvider.getUriForFile(mContext, "com.caldavel.shop.fileprovider", mImageFile);
                    startActivityForResult(AndriodUtils.getCrop(data1, FileUtils.getHeadFile(cropName)), 2);
                } else {
                    startActivityForResult(AndriodUtils.getCrop(Uri.fromFile(mImageFile), FileUtils.getHeadFile(cropName)), 2);
                }
            } else if (requestCode == 1) {
                cropName = FileUtils.getImageTimeName();
                // The content URI returned by the gallery is cropped directly, without copying.
                startActivityForResult(AndriodUtils.getCrop(data.getData(), FileUtils.getHeadFile(cropName)), 2);
            } else if (requestCode == 2) {
                // The progress dialog is dismissed on error, on a null response and after a
                // successful update.
                final ProgressDialog dialog = AndriodUtils.getDialog(this);
                dialog.setMessage(getString(R.string.hint_submit_wait));
                dialog.show();
                ApiUtils.onUpdateHeadImage(FileUtils.getHeadFile(cropName), new BaseSubscriber<UpAvatarBean>() {
                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(UpAvatarBean upAvatarBean) {
                        if(upAvatarBean==null){
                            dialog.dismiss();
                            return;
                        }
                        // The picture name from the server is loaded into the avatar row with a
                        // default placeholder and stored in UserDataManager.
                        String head = upAvatarBean.getPicName();
                        AndriodUtils.onLoadHttpImage(mContext, head, mAvatar.getIvItemRightIcon(), R.drawable.default_avatar);
                        UserDataManager.getInstance().setAvatar(head);
                        dialog.dismiss();
                    }
                });
            }
        }
    }


    private void setBirthday(final String time) {
        // An unchanged date sends no request.
        if (TextUtils.equals(time, UserDataManager.getInstance().getBirthday()))
            return;
        // The field goes into a JSON body that PostIdRequestDataUtils turns into AESdata, sent
        // along with the id, timestamp and sign.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("birthday", time)
                .params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().setBirthday(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // The row text and the stored value change only after the server answers through
                // onNext.
                ToastManager.showShort(mContext,R.string.toast_set_success);
                birthday.setRightText(time);
                UserDataManager.getInstance().setBirthday(time);
            }
        });
    }


    private void setSex(final String sexText, final int i) {
        // Same request shape as setBirthday, with sex as an integer. The label shown is the text
        // the gender dialog passed in.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("sex", Integer.valueOf(i))
                .params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().setSex(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {
                ToastManager.showShort(mContext,R.string.toast_set_success);
                gender.setRightText(sexText);
                UserDataManager.getInstance().setSex(i);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
