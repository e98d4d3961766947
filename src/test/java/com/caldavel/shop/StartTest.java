/*
 * Robolectric tests of what happens from HomeActivity onwards: the guide on first open and home on
 * later opens, the tabs and badges filled from the server, a real touch on a home-bar label, the
 * upgrade dialog that appears once per day, the splash service saving images, and pressing back
 * twice to exit. Most tests start through startAgain, so they land on the main screen with the
 * first-open flag already cleared.
 */
package com.caldavel.shop;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.caldavel.shop.activity.HomeActivity;
import com.caldavel.shop.activity.SearchActivity;
import com.caldavel.shop.activity.SplashActivity;
import com.caldavel.shop.bean.databean.LoginBean;
import com.caldavel.shop.utils.Service.LoadSplashService;
import com.caldavel.shop.utils.ShareUtils;
import com.caldavel.shop.utils.UserDataManager;
import com.caldavel.shop.view.dialog.UpgradeDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import shophost.App;
import shophost.ShopRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start jobs, each from the launcher activity against the shop server stand-in. */
@RunWith(ShopRunner.class)
public class StartTest {

    /**
     * Sets KEY_IS_FIRST_OPEN to false before launching, so the guide is skipped. Only the
     * upgrade-dialog and splash-service tests pass true to be granted WRITE_EXTERNAL_STORAGE.
     */
    private static Activity startAgain(boolean storage) {
        ShareUtils.putShare("KEY_IS_FIRST_OPEN", false);
        if (storage) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return App.launch(HomeActivity.class);
    }

    @Test
    public void firstStartShowsTheGuideAndLaterStartsGoHome() {
        // Launched without startAgain, so KEY_IS_FIRST_OPEN is not cleared and the launch is
        // expected to show SplashActivity.
        Activity guide = App.launch(HomeActivity.class);
        assertTrue(guide instanceof SplashActivity);
        guide.findViewById(R.id.tv_skip).performClick();
        assertTrue(App.follow() instanceof MainActivity);

        // After the guide has been skipped once, a plain launch must go straight to MainActivity.
        assertTrue(App.launch(HomeActivity.class) instanceof MainActivity);
    }

    @Test
    public void homeShowsTheServersTabsPagesCartBadgeAndUnreadDot() throws Exception {
        // the seeded user has a line in the cart and an unread message
        UserDataManager.getInstance().saveData(new Gson().fromJson(ShopRunner.server().login("13800000000"), LoginBean.class));
        Activity main = startAgain(false);

        List<String> texts = App.texts(main);
        // Locates the first tab title and expects the next four tab titles to follow it directly.
        // If the title is missing, indexOf gives -1 and subList throws instead of failing an
        // assertion.
        int first = texts.indexOf("精品推荐");
        assertEquals(texts.subList(first, first + 5), java.util.Arrays.asList("精品推荐", "家居", "家电", "数码", "即将开抢"));
        assertTrue(texts.contains("布艺三人沙发"));
        // These two views are the cart badge and the unread dot the seeded user should get.
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_has_add).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_unread).getVisibility());

        ViewPager pager = main.findViewById(R.id.vp_pager);
        pager.setCurrentItem(2);
        // Runs for 1500 ms after switching pages so the new page can load its goods before its
        // texts are read.
        App.run(1500);
        assertTrue(App.texts(main).contains("双门冰箱"));
        pager.setCurrentItem(4);
        App.run(1500);
        assertTrue(App.texts(main).containsAll(java.util.Arrays.asList("电热水壶", "限量50份")));
        // This class has no @After, so the login saved at the start is cleared here.
        UserDataManager.getInstance().logOut();
    }

    @Test
    public void theHomeBarsImageButtonsSayWhatTheyOpenAndATouchOnAWordOpensIt() {
        Activity main = startAgain(false);
        assertTrue(App.texts(main).containsAll(java.util.Arrays.asList("Messages", "Search", "Me", "Cart")));

        // a finger on the word, as a user taps it: the touch goes through the window to the view under it
        View word = App.find(main.getWindow().getDecorView(), "Search");
        // The centre of the word in window coordinates. For example, at (100, 40) with a width of
        // 60 and a height of 20, the touch lands at (130, 50).
        int[] at = new int[2];
        word.getLocationInWindow(at);
        float x = at[0] + word.getWidth() / 2f;
        float y = at[1] + word.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // A down at that point and an up 50 ms later, both sent through the decor view. Normal
        // dispatch then picks whatever view is under the point, unlike performClick on the label
        // itself.
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        App.run(100);
        assertTrue(App.follow() instanceof SearchActivity);
    }

    @Test
    public void aNewerVersionShowsTheUpgradeDialogOnceADay() {
        Activity main = startAgain(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first launch with storage granted must leave an UpgradeDialog showing.
        assertTrue(dialog instanceof UpgradeDialog && dialog.isShowing());
        dialog.dismiss();
        main.finish();

        startAgain(true);
        // Counts every UpgradeDialog shown across both launches. A count of 1 means the second
        // launch on the same day showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof UpgradeDialog).count());
    }

    @Test
    public void theSplashServiceStoresTheNextStartsImages() {
        startAgain(true);
        // The service the launch asked for is fetched here and then created and started by hand
        // through Robolectric.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        Robolectric.buildService(LoadSplashService.class, started).create().startCommand(0, 1);

        // the splash and the ads are saved apart
        assertTrue(App.runUntil(() -> ShareUtils.getShare("KEY_ADV_HASNEW", false) && !ShareUtils.getShare("KEY_SPLASH_URL", "").isEmpty()));
        // KEY_SPLASH_URL must hold the path of a file that was written.
        assertTrue(new File(ShareUtils.getShare("KEY_SPLASH_URL", "")).exists());
        // KEY_ADV_URL holds paths joined by '|'. The pipe is escaped because split takes a regex.
        // Each assertion uses its path as the failure message.
        for (String path : ShareUtils.getShare("KEY_ADV_URL", "").split("\\|")) {
            assertTrue(path, new File(path).exists());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        Activity main = startAgain(false);
        // The same key event is used for both presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first press only shows the toast and keeps the activity. The second press, sent
        // straight after, finishes it.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
