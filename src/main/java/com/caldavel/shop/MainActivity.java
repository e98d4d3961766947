package com.caldavel.shop;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.caldavel.shop.activity.FirstCategoryActivity;
import com.caldavel.shop.activity.LoginFlowActivity;
import com.caldavel.shop.activity.MessageActivity;
import com.caldavel.shop.activity.MyInfoActivity;
import com.caldavel.shop.activity.PublishActivity;
import com.caldavel.shop.activity.PwdLoginActivity;
import com.caldavel.shop.activity.SearchActivity;
import com.caldavel.shop.adapter.AllCateEvent;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.HomeMsgBean;
import com.caldavel.shop.bean.databean.UpgradeBean;
import com.caldavel.shop.cons.Config;
import com.caldavel.shop.fragment.HomeCateJiaJuFragment;
import com.caldavel.shop.fragment.HomeFragment;
import com.caldavel.shop.fragment.MallFragment;
import com.caldavel.shop.im.ImUtils;
import com.caldavel.shop.im.LoginHelper;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.AppManager;
import com.caldavel.shop.utils.DataCleanManager;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.FileUtils;
import com.caldavel.shop.utils.PermissionUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.Service.CompleteReceiver;
import com.caldavel.shop.utils.Service.LastingService;
import com.caldavel.shop.utils.Service.LoadSplashService;
import com.caldavel.shop.utils.ShareUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.utils.UserDataManager;
import com.caldavel.shop.view.dialog.NewGiftDialog;
import com.caldavel.shop.view.dialog.UpgradeDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.List;

import rx.functions.Action1;

/**
 * Hosts the home fragment and the top bar. It owns the bus registration, the download-complete
 * receiver and the LastingService binding, all released in onDestroy.
 */
public class MainActivity extends BaseActivity {
    public static final String FRAGMENT_INDEX = "FRAGMENT_INDEX";
    @BindView(R.id.iv_message)
    ImageView mIvMessage;
    @BindView(R.id.v_unread)
    View mVUnread;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.iv_my)
    ImageView mIvMy;
    @BindView(R.id.activity_main)
    LinearLayout mActivityMain;
    /**
     * 首页Fragment
     */
    private HomeFragment mMall;
    /**
     * Fragment的管理器
     */
    private FragmentManager mManager;
    private int mUnread = 0;

    private UpgradeBean mUpgradeBean;

    LoginHelper mLoginHelper;
    private CompleteReceiver completeReceiver;

    private UpgradeDialog upgradeDialog;

    public static final String IMGAE_FILE = "IMGAE_FILE";
    private File mImageFile;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mLoginHelper = new LoginHelper(this);
        mLoginHelper.cacheLogin();
        //注册bus
        RxBus.get().register(this);
        EventBus.getDefault().register(this);
        mImageFile = FileUtils.getImageFile(FileUtils.getImageTimeName());
        completeReceiver = new CompleteReceiver();
        // The receiver is created and registered before upgrade(), since ctlUpgrade hands this
        // same instance to UpgradeDialog.
        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        init(savedInstanceState);
        upgrade();

        // If storage permission is missing, request 333 is started and the splash service starts
        // later from onRequestPermissionsResult once it is granted.
        if (requestPermission(333)) {//获取启动页
            startService(new Intent(mContext, LoadSplashService.class));
        }
        // BIND_AUTO_CREATE creates the service if it is not running; the binding lasts until
        // unbindService in onDestroy.
        bindService(new Intent(mContext, LastingService.class), conn, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        EventBus.getDefault().unregister(this);
        mLoginHelper.onDestory();
        DataCleanManager.deleteFolderFile(FileUtils.getImagePath().getAbsolutePath(), false);
        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // only logged so the rest of teardown still runs.
        try {
            unregisterReceiver(completeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        unbindService(conn);
        super.onDestroy();
    }

    private void init(Bundle savedInstanceState) {
        mManager = getSupportFragmentManager();
        FragmentManager.enableDebugLogging(true);
        // Only a fresh start adds the home fragment here; after recreation the saved state goes
        // through onRestoreFragment instead.
        if (savedInstanceState == null) {
            mMall = new HomeFragment();
            mManager.beginTransaction().add(R.id.content, mMall, HomeFragment.class.getName()).commit();
        } else {
            onRestoreFragment(savedInstanceState);
        }

    }

    /**
     * 终止线程时恢复Fragment
     *
     * @param savedInstanceState 状态保存
     */
    private void onRestoreFragment(Bundle savedInstanceState) {
        Fragment fragment = mManager.findFragmentByTag(HomeFragment.class.getName());
        FragmentTransaction transaction = mManager.beginTransaction();
        // A new HomeFragment is always created and kept in mMall, so refresh() in onResume acts on
        // the fragment added here.
        mMall = new HomeFragment();
        if (fragment != null) transaction.remove(fragment);
        transaction.add(R.id.content, mMall, mMall.getClass().getName()).commit();
    }

    public void upgrade() {
        // The flag is cleared before the request, so the check runs at most once while it stays
        // false, even if the request fails.
        if (Config.UPGRADE) {
            Config.UPGRADE = false;
            String json = EncodingUtils.initInstance().put("type", 1)
                    .put("version", AndriodUtils.getVersion(mContext)).getBase64();
            ApiUtils.request(ApiUtils.getApiInterface().upgrade(json), new BaseSubscriber<UpgradeBean>() {

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(UpgradeBean mUpgradeBean) {
                    showUpgradeDialog(mUpgradeBean);
                }
            });
        }

    }

    private void showUpgradeDialog(UpgradeBean mUpgradeBean) {
        this.mUpgradeBean = mUpgradeBean;
        // The dialog needs storage write access; without it, request 222 is started and
        // onRequestPermissionsResult calls ctlUpgrade with the saved mUpgradeBean.
        if (AndriodUtils.hasPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ctlUpgrade(mUpgradeBean);
        } else if (requestPermission(222)) {
            ctlUpgrade(mUpgradeBean);
        }
    }

    /**
     * Returns true only when storage write permission is already held; otherwise it starts a
     * request tagged requestTag and returns false.
     */
    private boolean requestPermission(int requestTag) {
        if (!AndriodUtils.hasPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            AndriodUtils.permission(mContext, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestTag);
            return false;
        }
        return true;
    }

    private void ctlUpgrade(UpgradeBean mUpgradeBean) {
        // One dialog is reused across calls; each call replaces its data and dismiss listener.
        if (upgradeDialog == null) {
            upgradeDialog = new UpgradeDialog(mContext, completeReceiver);
        }

        upgradeDialog.setUpgrade(mUpgradeBean);
        upgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Config.ISSHOW_UPGRADE = false;
            }
        });
        upgradeDialog.show();
        // ISSHOW_UPGRADE stays true until the dialog is dismissed; the show time is stored in
        // milliseconds.
        Config.ISSHOW_UPGRADE = true;
        ShareUtils.putShareLong("KEY_LAST_SHOW_UPGRADE_TIME", System.currentTimeMillis());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.requestPermissionsResult(requestCode, permissions, grantResults, new PermissionUtils.PermissionListener() {
            @Override
            public void onGranted() {
                // 555 posts "1" or "0" on BUS_TO_MOMENT, 222 resumes the upgrade dialog, 333
                // starts the splash service. Only 555 reports a denial.
                if (requestCode == 555) {
                    RxBus.get().post("BUS_TO_MOMENT", "1");
                } else if (requestCode == 222) {
                    ctlUpgrade(mUpgradeBean);
                } else if (requestCode == 333) {
                    startService(new Intent(mContext, LoadSplashService.class));
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                if (requestCode == 555) {
                    RxBus.get().post("BUS_TO_MOMENT", "0");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 returns from the camera with the photo at mImageFile; code 1 returns from the
        // picker with the image URI in data. Cancelled results and other codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {//拍照
                startActivity(PublishActivity.newIntent(mContext, mImageFile.getAbsolutePath()));
            } else if (requestCode == 1) {//选择照片
                startActivity(PublishActivity.newIntent(mContext, AndriodUtils.getImageAbsolutePath(mContext, data.getData())));
            }
        }
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("hjz", "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("hjz", "onServiceDisconnected  A");
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a toast and opens a 2000 ms window; a press inside it exits.
        // Presses at t and t+1500 exit, at t and t+2500 the toast shows again. mExitTime starts at
        // 0, so the first press never exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastManager.showShort(this, "再按一次退出");
                mExitTime = System.currentTimeMillis();
            } else {
                AppManager.getAppManager().AppExit(GlobalContext.getContext());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long mExitTime;

    @Override
    public int getResId() {
        return R.layout.activity_main;
    }

    /**
     * The "all categories" entry of a category page's header (HomeCateFurntureAdapter) opens the category screen.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void allCate(AllCateEvent event) {
        startActivity(FirstCategoryActivity.Companion.newIntent(mContext, 2));
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("BUS_TO_PRICING")})
    public void toPricing(String result) {
        AppManager.getAppManager().goHome();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("BUS_MSG_READ")})
    public void msgRead(String result) {
        mUnread = 0;
        // mVUnread is null once the view bindings are cleared.
        if (mVUnread != null) mVUnread.setVisibility(View.GONE);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("logout")})
    public void logout(String result) {
        // Local user data is cleared and the app returns home before a login screen opens;
        // "CHANGE_PWD" opens the password login, any other value the login flow with 6.
        mUnread = 0;
        UserDataManager.getInstance().logOut();
        AppManager.getAppManager().goHome();
        mLoginHelper.imLogout();
        if (TextUtils.equals("CHANGE_PWD", result)) {
            startActivity(PwdLoginActivity.newIntent(mContext));
        } else {
            startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN));
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("BUS_TAG_LOGIN")})
    public void login(String result) {
        AppManager.getAppManager().goHome();
        ImUtils.imLogin(UserDataManager.getInstance().getIdentifier(),
                UserDataManager.getInstance().getUserSig(), new ImUtils.OnCtrlListener() {
                    @Override
                    public void onError(ImUtils.ErrorType errorType, int code, String msg) {
                        Log.e(TAG, "错误类型:" + errorType + ",错误代码:" + code + ",错误描述:" + msg);
                    }

                    @Override
                    public void onSuccess() {
                        ImUtils.setImNickName(UserDataManager.getInstance().getNickname());
                        ImUtils.setImFace(UserDataManager.getInstance().getAvatar());
                    }
                });
        // The gift dialog appears after 1000 ms; showNewGift checks login and isNew again, since
        // either can change during the wait.
        if (UserDataManager.getInstance().isLogin() && UserDataManager.getInstance().getIsNew() == 1) {
            AndriodUtils.onSleep(1000L, new Action1() {
                @Override
                public void call(Object o) {
                    showNewGift();
                }
            });
        }
    }


    private NewGiftDialog mGiftDialog;

    /**
     * 如果是新用户，显示 新手
     */
    private void showNewGift() {
        if (UserDataManager.getInstance().isLogin() && UserDataManager.getInstance().getIsNew() == 1) {
            if (mGiftDialog == null) {
                mGiftDialog = new NewGiftDialog(mContext);
            }
            mGiftDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked again at click time, since the user may log out while the
                    // dialog is open.
                    if (UserDataManager.getInstance().isLogin()) {
                        loadGift();
                    }
                }
            });
            mGiftDialog.show();
        }
    }

    /**
     * 新手礼包
     */
    private void loadGift() {
        PostIdRequestDataUtils ins = PostIdRequestDataUtils.getInstance();
        // id, timestamp and sign come from PostIdRequestDataUtils, the same triple sent with
        // homeMsg.
        ApiUtils.request(ApiUtils.getApiInterface().gift(ins.id, ins.timestamp, ins.sign), new BaseSubscriber<String>() {

            @Override
            public void onNext(String s) {
                ToastManager.showShort(mContext, R.string.toast_gift_success);
                // Clearing isNew stops the gift dialog from showing after later logins.
                UserDataManager.getInstance().setIsNew(0);
            }

        });
    }

    //--------------------------msg-----------------------
    private void loadMsg() {
        // When logged out no request is made; mUnread and the dot keep their current state.
        if (!UserDataManager.getInstance().isLogin()) return;

        PostIdRequestDataUtils ins = PostIdRequestDataUtils.getInstance();
        ApiUtils.request(ApiUtils.getApiInterface().homeMsg(ins.id, ins.timestamp, ins.sign), new BaseSubscriber<HomeMsgBean>() {
            @Override
            public void onNext(HomeMsgBean bean) {
                // A null bean or a count of 0 hides the dot; mUnread is only updated for positive
                // counts and is passed on to MessageActivity.
                if (bean != null && bean.getUnread() > 0) {
                    mUnread = bean.getUnread();
                    mVUnread.setVisibility(View.VISIBLE);
                } else {
                    mVUnread.setVisibility(View.GONE);
                }
            }
        });
    }

    //--------------------------resume-----------------------
    boolean isResume;

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // The home fragment and the unread count refresh each time the screen returns to the
        // front.
        if (mMall != null) {
            mMall.refresh();
        }
        loadMsg();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @OnClick({R.id.iv_message, R.id.iv_search, R.id.iv_my})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                startActivity(SearchActivity.newIntent(mContext));
                break;
            case R.id.iv_my:
                startActivity(MyInfoActivity.Companion.newIntent(mContext));
                break;
            case R.id.iv_message:
                // Messages need a login; otherwise the login flow opens with the same 6 used after
                // logout.
                if (UserDataManager.getInstance().isLogin()) {
                    startActivity(MessageActivity.newIntent(mContext, mUnread));
                } else {
                    startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN));
                }
                break;
        }
    }
}
