/*
 * Settings screen whose actions branch on the clicked view's id in onViewClicked. Clearing the
 * cache runs two folder deletions in a background task and shows a toast when they finish. Logout
 * asks for confirmation first, shows progress, calls the server, then clears the user data and
 * posts the logout event.
 */
package com.caldavel.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.BuildConfig;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.DataCleanManager;
import com.caldavel.shop.utils.FileUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.utils.UserDataManager;
import com.hwangjr.rxbus.RxBus;

import java.io.File;

/**
 * Settings: clear cache, version, user agreement and log out.
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_clear_cache)
    TextView mTvClearCache;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;
    @BindView(R.id.tv_logout)
    TextView mTvLogout;

    public static Intent newIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    public int getResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.setting);
        // The shown version is the build's VERSION_NAME inserted into the current_version_x format
        // string.
        mTvVersion.setText(AndriodUtils.formatText(R.string.current_version_x, BuildConfig.VERSION_NAME));
    }

    /**
     * Empties the app cache directory (Glide's disk cache lives there) and the downloaded images
     * off the main thread.
     */
    private void clearCache() {
        // The cache directory is the task's input, and the callback's toast runs once the
        // deletions have returned true.
        runAsyncTask(getCacheDir(), (File dir) -> {
            DataCleanManager.deleteFolderFile(dir.getAbsolutePath(), false);
            DataCleanManager.deleteFolderFile(FileUtils.getImagePath().getAbsolutePath(), false);
            return true;
        }, done -> ToastManager.showShort(mContext, R.string.toast_clear_cache));
    }

    /**
     * The local session ends even when the server call fails. MainActivity handles the "logout"
     * event: it logs out of IM, closes the other screens and opens the login flow.
     */
    private void logout() {
        showProgress("", getString(R.string.loading));
        // The no-argument form builds only id, timestamp and sign, which is all the logout call
        // takes.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance();
        ApiUtils.request(ApiUtils.getApiInterface().logout(instance.id, instance.timestamp, instance.sign),
                new BaseSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // Sending errors to onNext gives failure and success a single path, so the
                        // progress dialog is hidden either way.
                        onNext(null);
                    }

                    @Override
                    public void onNext(String s) {
                        hideProgress();
                        // The local user data is cleared before the event is posted, so handlers
                        // of "logout" already see a logged-out state.
                        UserDataManager.getInstance().logOut();
                        RxBus.get().post("logout", "");
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.tv_clear_cache, R.id.tv_version, R.id.tv_agreement, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_clear_cache:
                clearCache();
                break;
            case R.id.tv_version:
                startActivity(VersionDescActivity.newIntent(mContext));
                break;
            case R.id.tv_agreement:
                // The agreement screen receives its title text and the string resource holding the
                // agreement.
                startActivity(UserAgreementActivity.newIntent(mContext, getString(R.string.user_agreement_title),
                        R.string.user_agreement));
                break;
            case R.id.tv_logout:
                // Logout starts only from the confirm button. No action is passed for cancel.
                AndriodUtils.showSubmitDialog(mContext, getString(R.string.cancel), getString(R.string.confirm),
                        getString(R.string.hint_logout), null, v -> logout());
                break;
        }
    }
}
