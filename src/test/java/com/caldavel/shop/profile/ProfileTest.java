/*
 * Robolectric tests, run under ShopRunner, that drive the shop app's profile area end to end: the
 * my page and the older me tab, the profile editors, feedback, settings and web screens, browser
 * deep links and the upgrade download. Most tests sign in through App, then fetch that user's
 * JsonObject from ShopRunner.server() and either seed it with orders, favourites or cart lines
 * before a screen reads it, or read it back after a screen saves. Screens are reached by clicking
 * views, dialogs are found by polling the shown dialogs, and results from the camera, crop,
 * gallery and name screens are fed back by hand. The @Before and @After hooks share one piece of
 * static state, FileProvider's folder cache, and the @After also signs the user out.
 */
package com.caldavel.shop.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Instrumentation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldavel.shop.BuildConfig;
import com.caldavel.shop.MainActivity;
import com.caldavel.shop.R;
import com.caldavel.shop.activity.ActionDetailsActivity;
import com.caldavel.shop.activity.LoginFlowActivity;
import com.caldavel.shop.activity.ChangeBirthdayActivity;
import com.caldavel.shop.activity.ChangeGenderActivity;
import com.caldavel.shop.activity.ChangeNameActivity;
import com.caldavel.shop.activity.HomeActivity;
import com.caldavel.shop.activity.HouseDetailsActivity;
import com.caldavel.shop.activity.InfoActivity;
import com.caldavel.shop.activity.MyCollectActivity;
import com.caldavel.shop.activity.MyInfoActivity;
import com.caldavel.shop.activity.MyIntoAcrivity;
import com.caldavel.shop.activity.MyorderAcrivity;
import com.caldavel.shop.activity.OrderDetailsActivity;
import com.caldavel.shop.activity.PhotoActivity;
import com.caldavel.shop.activity.PricingActivity;
import com.caldavel.shop.activity.ServiceCenterActivity;
import com.caldavel.shop.activity.SettingActivity;
import com.caldavel.shop.activity.ShoppingCarActivity;
import com.caldavel.shop.activity.ViewActivity;
import com.caldavel.shop.activity.WebViewActivity;
import com.caldavel.shop.activity.SuggestActivity;
import com.caldavel.shop.fragment.MyFragment;
import com.caldavel.shop.pickerview.wheel.WheelView;
import com.caldavel.shop.view.dialog.UpgradeDialog;
import com.caldavel.shop.view.view.ProgressWebView;
import com.caldavel.shop.utils.ShareUtils;
import com.caldavel.shop.utils.UserDataManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import shophost.App;
import shophost.SharedStorage;
import shophost.ShopRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The my page, profile, feedback, settings pages, web pages, deep links and upgrade jobs against the shop server stand-in. */
@RunWith(ShopRunner.class)
public class ProfileTest {

    @Before
    public void mountStorage() {
        // a phone's shared storage, where the app keeps its pictures and downloads
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Cleared here as well as in logOut, so the cache is empty when this test builds its first
        // FileProvider URI, whatever ran before it.
        forgetFileProviderFolders();
    }

    @After
    public void logOut() {
        // Without this the UserDataManager singleton would carry the signed-in user into the next
        // test, and tests such as the logged-out my page one expect to start signed out.
        UserDataManager.getInstance().logOut();
        forgetFileProviderFolders();
    }

    /** Each test starts the app afresh on a new device, but FileProvider keeps the folders it maps in a static cache. */
    private static void forgetFileProviderFolders() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Casts to TextView, so the id must name a TextView or one of its subclasses, such as an
     * EditText.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The my page, opened from the home screen's "my" button. */
    private static Activity myPage() {
        return App.open(App.home(), R.id.iv_my);
    }

    /** Clicks the view and lets the screen settle (ButterKnife takes one click per looper turn). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        App.run(200);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The screen of the showing dialog, the latest first, that has a view the test accepts; waits for it. (Screens
     * that earlier tests left open may show dialogs of their own, such as the new-user gift on a sign-in.)
     */
    private static View dialogWith(Predicate<View> test) {
        // A one-slot array, because the lambda below cannot assign a local variable.
        View[] found = new View[1];
        // Fails the test if App.runUntil returns false before any dialog passes the check.
        assertTrue(App.runUntil(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Walks from the end of the list to the start, so when several dialogs match, the one
            // shown last wins.
            for (int i = shown.size() - 1; i >= 0; i--) {
                View screen = shown.get(i).getWindow().getDecorView();
                // The assignment stores the match, and a decor view is never null, so this returns
                // true and stops the polling as soon as a showing dialog passes the check.
                if (shown.get(i).isShowing() && test.test(screen)) return (found[0] = screen) != null;
            }
            return false;
        }));
        return found[0];
    }

    /** Taps the text on a showing dialog (or its nearest ancestor that takes taps). */
    private static void tapInDialog(String text) {
        // Finds the first showing dialog that holds the text, then the view with that text inside
        // it.
        View view = App.find(dialogWith(screen -> App.find(screen, text) != null), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        App.run(200);
    }

    /** A picture as a camera would take it. */
    private static byte[] photo(int width, int height) {
        // A solid-colour ARGB_8888 bitmap of the given size; tests later check only its width
        // times height, not its pixels.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90, so the bytes are real image data that BitmapFactory and the crop
        // step can decode back to the same size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static byte[] read(InputStream in) throws Exception {
        // The try-with-resources closes the stream it was handed, so callers can pass openStream()
        // or openInputStream() inline.
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // With a non-empty buffer, read returns -1 at the end and never 0, so the > 0 test
            // stops exactly at the end of the stream.
            for (int n; (n = i.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /** Answers the activity's last request for a result, as the started screen would. */
    private static void answer(Activity activity, Intent result) {
        // This takes the pending request off the queue, so a test that needs to inspect the
        // request must peek at it before calling this.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // The request's own intent is passed back with RESULT_OK, so the activity sees its
        // original request code; result may be null when the answer carries no data, as with the
        // camera.
        Shadows.shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void myPageShowsTheOrderCountsFavouritesAndEnrolmentsFromTheServer() throws Exception {
        // The JsonObject is the server's record for the signed-in user, and edits to it are what
        // the my page loads.
        JsonObject user = ShopRunner.server().user(App.signIn());
        // Six orders in four bill_status values; the assertions below expect two to pay, one each
        // to ship, receive and comment, and one in after-sale, from the line flagged after_sale:1.
        user.add("orders", new JsonParser().parse("[{bill_status:1,lines:[{}]},{bill_status:1,lines:[{}]},{bill_status:2,lines:[{}]},"
                + "{bill_status:6,lines:[{}]},{bill_status:3,lines:[{show:1},{show:0,after_sale:1}]},{bill_status:3,lines:[{show:1}]}]"));
        user.add("favourites", new JsonParser().parse("[\"1\",\"2\",\"3\"]"));
        user.add("enrolments", new JsonParser().parse("[{pid:\"1\"}]"));
        user.add("cart", new JsonParser().parse("[{gid:\"1\",number:1},{gid:\"2\",number:2}]"));

        Activity my = myPage();
        assertTrue(my instanceof MyInfoActivity);
        assertEquals("2", text(my, R.id.tv_obligation_count));
        assertEquals("1", text(my, R.id.tv_wait_post_count));
        assertEquals("1", text(my, R.id.tv_wait_receive_count));
        assertEquals("1", text(my, R.id.tv_wait_evaluate_count));
        assertEquals("1", text(my, R.id.tv_after_sale_count));
        assertEquals("1", text(my, R.id.tv_into_count));
        assertEquals("3", text(my, R.id.tv_collect_count));
        assertEquals("2", text(my, R.id.tv_buycar_count));
        // Checked because a count badge can be hidden, as the older tab's zero to-ship count
        // shows.
        assertEquals(View.VISIBLE, my.findViewById(R.id.tv_obligation_count).getVisibility());
    }

    @Test
    public void signingInFromTheLoggedOutMyPageShowsTheProfileOnReturn() throws Exception {
        Activity my = myPage();
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_un_login).getVisibility());
        click(my, R.id.tv_login);
        // App.next() is expected to return the login screen the click started.
        assertTrue(App.next() instanceof LoginFlowActivity);
        App.signIn();
        // the login screen closes and the system resumes the my page
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(my);
        instrumentation.callActivityOnResume(my);
        App.run(500);
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.ll_un_login).getVisibility());
    }

    @Test
    public void theOlderMeTabShowsTheCountsAndInviteCouponAndOpensTheOrderTabsAndItsOtherScreens() throws Exception {
        JsonObject user = ShopRunner.server().user(App.signIn());
        // Three orders: one to pay, one with bill_status 6 and one with bill_status 3 whose line
        // has show:0.
        user.add("orders", new JsonParser().parse("[{bill_status:1,lines:[{}]},{bill_status:6,lines:[{}]},"
                + "{bill_status:3,lines:[{show:0}]}]"));
        // The fragment is hosted in a bare FragmentActivity, without the home screen around it.
        FragmentActivity tab = App.host(new MyFragment());
        assertEquals("邀请好友赢5元抵扣券", text(tab, R.id.tv_invite_price));
        assertEquals("1", text(tab, R.id.tv_obligation_count));
        // No order here has bill_status 2, and the to-ship badge is expected to be hidden rather
        // than to show 0.
        assertEquals(View.GONE, tab.findViewById(R.id.tv_wait_post_count).getVisibility());
        assertEquals("1", text(tab, R.id.tv_wait_receive_count));
        assertEquals("1", text(tab, R.id.tv_wait_evaluate_count));

        // each order entry opens the orders on its tab (0 all, 1 to pay, 2 to ship, 3 to receive, 4 to comment)
        int[] entries = {R.id.tv_more_order, R.id.ll_obligation, R.id.ll_wait_post, R.id.ll_wait_receive, R.id.ll_wait_evaluate};
        // The index in entries is the pager tab the orders screen is expected to open on, so the
        // array order matters.
        for (int i = 0; i < entries.length; i++) {
            Activity orders = App.open(tab, entries[i]);
            assertTrue(orders instanceof MyorderAcrivity);
            assertEquals(i, ((ViewPager) orders.findViewById(R.id.viewpagera)).getCurrentItem());
        }
        assertTrue(App.open(tab, R.id.tv_buycar) instanceof ShoppingCarActivity);
        assertTrue(App.open(tab, R.id.tv_into) instanceof MyIntoAcrivity);
        assertTrue(App.open(tab, R.id.ll_collection) instanceof MyCollectActivity);
    }

    @Test
    public void theProfileChangesTheAvatarFromAPhotoTheNicknameGenderAndBirthday() throws Exception {
        JsonObject user = ShopRunner.server().user(App.signIn());
        Activity info = App.open(myPage(), R.id.iv_avatar);
        assertTrue(info instanceof InfoActivity);
        // One resolver is used both to write the camera's photo and to read what the crop step is
        // handed.
        ContentResolver resolver = info.getContentResolver();

        // the camera writes its photo where the app's FileProvider lets it; the crop reads it and writes the square
        App.tap(info, string(R.string.info_avatar));
        tapInDialog("拍照");
        // Peeked, not taken, so answer can still take this request and hand its result back.
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(info).peekNextStartedActivityForResult();
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.caldavel.shop.fileprovider", shot.getScheme() + "://" + shot.getAuthority());
        // The content URI can be written only because the app's FileProvider maps it to a file.
        try (OutputStream out = resolver.openOutputStream(shot)) {
            out.write(photo(640, 480));
        }
        answer(info, null);
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(info).peekNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop must be handed the whole camera photo: 640 × 480 = 307200 pixels decoded from
        // the URI in its data.
        assertEquals(640 * 480, areaOf(read(resolver.openInputStream(crop.intent.getData()))));
        byte[] square = photo(300, 300);
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output is written through the URI's path as a plain file, unlike the camera's
        // content URI.
        try (OutputStream out = new FileOutputStream(cropped.getPath())) {
            out.write(square);
        }
        answer(info, null);
        // The upload runs after the crop result, so this waits until UserDataManager holds an
        // avatar URL.
        assertTrue(App.runUntil(() -> !TextUtils.isEmpty(UserDataManager.getInstance().getAvatar())));
        String avatar = user.get("avatar").getAsString();
        assertEquals(avatar, UserDataManager.getInstance().getAvatar());
        // Byte for byte, what the server serves at the avatar URL must be the 300 × 300 square the
        // crop wrote.
        assertArrayEquals(square, read(new URL(avatar).openStream()));

        // a nickname of 2 to 6 characters
        App.tap(info, string(R.string.info_nickname));
        // Expected to be the nickname screen the tap started.
        Activity name = App.next();
        ((TextView) name.findViewById(R.id.etit_name)).setText("小");
        click(name, R.id.iv_right_text);
        assertEquals(string(R.string.hint_nickname_rule), ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        ((TextView) name.findViewById(R.id.etit_name)).setText("小明同学");
        click(name, R.id.iv_right_text);
        assertTrue(App.runUntil(name::isFinishing));
        // Hands the finished name screen's result code back to the profile, matched by the intent
        // it was started with, as the system would on finish.
        Shadows.shadowOf(info).receiveResult(ChangeNameActivity.newIntent(info), Shadows.shadowOf(name).getResultCode(), null);
        assertEquals("小明同学", user.get("nickname").getAsString());
        assertNotNull(App.find(info.getWindow().getDecorView(), "小明同学"));

        // gender and birthday from their pickers
        App.tap(info, string(R.string.info_gender));
        ((WheelView) dialogWith(screen -> screen.findViewById(R.id.gender) != null).findViewById(R.id.gender)).setCurrentItem(0);
        tapInDialog("确定");
        assertTrue(App.runUntil(() -> App.find(info.getWindow().getDecorView(), string(R.string.gender_girl)) != null));
        assertEquals(0, user.get("sex").getAsInt());

        App.tap(info, string(R.string.info_birthday));
        // turned while the picker shows, the rebuilt screen closes it, as it lost its range and callback
        Activity rotated = App.recreate(info);
        // The picker is shown as a fragment dialog tagged year_month_day; after the rebuild none
        // is expected.
        assertNull(App.fragmentDialog(rotated, "year_month_day"));
        // The picker is reopened on the rebuilt screen, because the old activity no longer shows
        // it.
        App.tap(rotated, string(R.string.info_birthday));
        pickFirstOfMay1990();
        assertTrue(App.runUntil(() -> App.find(rotated.getWindow().getDecorView(), "1990-05-01") != null));
        assertEquals("1990-05-01", user.get("birthday").getAsString());
    }

    /** Turns the date picker shown last to 1990-05-01 and confirms. */
    private static void pickFirstOfMay1990() {
        // Fills a separate list, as the one inside the check is thrown away on each poll.
        List<WheelView> wheels = new ArrayList<>();
        collectWheels(dialogWith(screen -> {
            List<WheelView> found = new ArrayList<>();
            collectWheels(screen, found);
            // Three wheels tell the date picker apart from other dialogs that may still be
            // showing.
            return found.size() == 3;
        }), wheels);
        // The year wheel is taken to start at 1970, so 1990 is item 1990 − 1970 = 20.
        wheels.get(0).setCurrentItem(1990 - 1970);
        // Months count from 0, so item 4 is May; day item 0 is the 1st.
        wheels.get(1).setCurrentItem(4);
        wheels.get(2).setCurrentItem(0);
        tapInDialog("确定");
    }

    @Test
    public void theGenderAndBirthdayScreensThatNothingOpensSaveToo() throws Exception {
        JsonObject user = ShopRunner.server().user(App.signIn());
        // A bare activity, used only as the Context that the newIntent factories need.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The Companion call is how Java reaches a factory in a Kotlin companion object.
        Activity gender = Robolectric.buildActivity(ChangeGenderActivity.class, ChangeGenderActivity.Companion.newIntent(host)).setup().get();
        click(gender, R.id.rb_girl);
        click(gender, R.id.iv_right_text);
        assertTrue(App.runUntil(gender::isFinishing));
        // The girl button saves sex 0, the same value the profile's gender picker saves.
        assertEquals(0, user.get("sex").getAsInt());

        Activity birthday = Robolectric.buildActivity(ChangeBirthdayActivity.class, ChangeBirthdayActivity.Companion.newIntent(host)).setup().get();
        assertEquals("生日", text(birthday, R.id.tv_title));
        // Saving before any date is picked shows the prompt toast and saves nothing.
        click(birthday, R.id.iv_right_text);
        assertEquals("请选择您的生日!", ShadowToast.getTextOfLatestToast());
        click(birthday, R.id.ll_birthday);
        pickFirstOfMay1990();
        assertEquals("1990-05-01", text(birthday, R.id.tv_birthday));
        click(birthday, R.id.iv_right_text);
        assertTrue(App.runUntil(birthday::isFinishing));
        assertEquals("1990-05-01", user.get("birthday").getAsString());
    }

    private static int areaOf(byte[] picture) {
        // Fails with a NullPointerException if the bytes do not decode to a bitmap.
        Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        return bitmap.getWidth() * bitmap.getHeight();
    }

    private static void collectWheels(View view, List<WheelView> out) {
        // Depth-first and in child order, so the date picker's wheels come out as year, month and
        // day, which pickFirstOfMay1990 relies on.
        if (view instanceof WheelView) out.add((WheelView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectWheels(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void feedbackIsSentWithATypeTextPictureAndContactButNotWithoutText() throws Exception {
        JsonObject user = ShopRunner.server().user(App.signIn());
        Activity suggest = App.open(myPage(), R.id.ll_feedback);
        assertTrue(suggest instanceof SuggestActivity);
        // The problem type is chosen first, so the only thing missing is the text.
        click(suggest, R.id.rb_post_problem);
        click(suggest, R.id.iv_right_text);
        assertEquals(string(R.string.suggest_problem_content), ShadowToast.getTextOfLatestToast());
        // With no text, the toast is shown and nothing reaches the server, so the user record has
        // no feedback key yet.
        assertFalse(user.has("feedback"));

        // a picture picked from the gallery
        ViewGroup pictures = suggest.findViewById(R.id.ll_upflie);
        pictures.getChildAt(0).findViewById(R.id.iv_image).performClick();
        tapInDialog("从相册选择");
        // The picture goes in the app's cache folder and is returned as a file URI in the result
        // data, as a gallery app might return it.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            out.write(photo(800, 600));
        }
        answer(suggest, new Intent().setData(Uri.fromFile(picked)));
        // One picture plus the add slot makes two children; the picture sits first, since tapping
        // child 0 now opens the viewer.
        assertTrue(App.runUntil(() -> pictures.getChildCount() == 2));
        pictures.getChildAt(0).findViewById(R.id.iv_image).performClick();
        Activity photo = App.follow();
        assertTrue(photo instanceof PhotoActivity);
        // 1/1 shows the viewer is on the first of one picture.
        assertEquals("1/1", text(photo, R.id.tv_count));

        ((TextView) suggest.findViewById(R.id.et_suggest)).setText("快递太慢了");
        ((TextView) suggest.findViewById(R.id.et_contact_way)).setText("13800000001");
        click(suggest, R.id.iv_right_text);
        assertTrue(App.runUntil(suggest::isFinishing));
        assertEquals(string(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        JsonObject sent = user.getAsJsonArray("feedback").get(0).getAsJsonObject();
        // The problem type chosen above is sent as type 2.
        assertEquals(2, sent.get("type").getAsInt());
        assertEquals("快递太慢了", sent.get("opinion").getAsString());
        assertEquals("13800000001", sent.get("contact_way").getAsString());
        // The uploaded picture must decode to the full 800 × 600 = 480000 pixels of the picked
        // photo.
        assertEquals(800 * 600, areaOf(read(new URL(sent.get("picture").getAsString()).openStream())));
    }

    @Test
    public void settingsOpenTheVersionNotesAndAgreementAndTheServiceCentreAndAWebPageShow() throws Exception {
        App.signIn();
        Activity settings = App.open(myPage(), R.id.tv_setting);
        assertTrue(settings instanceof SettingActivity);
        Activity version = App.open(settings, R.id.tv_version);
        assertEquals(string(R.string.version_desc), text(version, R.id.tv_title));
        // The version screen shows the name the build was made with.
        assertEquals(BuildConfig.VERSION_NAME, text(version, R.id.tv_version));
        Activity agreement = App.open(settings, R.id.tv_agreement);
        assertEquals(string(R.string.user_agreement_title), text(agreement, R.id.tv_title));
        assertEquals(string(R.string.user_agreement), text(agreement, R.id.tv_content));

        // nothing opens these two in this version: they start from their intents
        Activity service = Robolectric.buildActivity(ServiceCenterActivity.class, ServiceCenterActivity.newIntent(settings)).setup().get();
        App.run(200);
        assertEquals("客服中心", text(service, R.id.tv_title));
        RecyclerView rows = service.findViewById(R.id.recycview);
        // Five rows are expected in the list once it has laid out.
        assertEquals(5, rows.getChildCount());
        // The first row is expected to use its left-side layout and the second its right-side one.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.ll_left).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.ll_right).getVisibility());
        click(service, R.id.iv_back);
        assertTrue(service.isFinishing());

        // Both pages sit under the server's base URL; link is the address clicked inside the
        // first.
        String page = ShopRunner.server().url() + "help.html", link = ShopRunner.server().url() + "help2.html";
        Activity web = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.newIntent(settings, page, "帮助中心")).setup().get();
        assertEquals("帮助中心", text(web, R.id.tv_title));
        ProgressWebView view = web.findViewById(R.id.web_view);
        ShadowWebView shown = Shadows.shadowOf((WebView) view);
        assertEquals(page, shown.getLastLoadedUrl());
        // At 40 percent the first child of the web view, its progress bar, is expected to show,
        // and at 100 to be hidden.
        shown.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
        shown.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, view.getChildAt(0).getVisibility());
        // a link opens in the same page
        assertTrue(shown.getWebViewClient().shouldOverrideUrlLoading(view, link));
        assertEquals(link, shown.getLastLoadedUrl());
    }

    /** Opens the link as a browser would: the system picks the activity whose intent filter takes it. */
    private static Intent link(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Flags 0 picks the best match from the manifest's intent filters, which must be
        // ViewActivity.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(ViewActivity.class.getName(), found.activityInfo.name);
        // ViewActivity is expected to finish straight away, having started the screen the link
        // names.
        assertTrue(Robolectric.buildActivity(ViewActivity.class, view).setup().get().isFinishing());
        // Takes the start off the application's queue, so each call returns the screen its own
        // link opened.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void deepLinksOpenTheMainScreenAnAuctionRoomAGoodsItemAndAnOrder() {
        Intent auction = link("caldavel://shop/pricing?pid=7");
        assertEquals(PricingActivity.class.getName(), auction.getComponent().getClassName());
        // The pid query value arrives as the pricing screen's PID extra.
        assertEquals("7", auction.getStringExtra(PricingActivity.PID));
        Intent order = link("caldavel://shop/orderDetails?pid=9");
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        // Likewise pid arrives as ORDER_PID on the order details screen.
        assertEquals("9", order.getStringExtra("ORDER_PID"));

        Intent goods = link("caldavel://shop/goodDetails?gid=101");
        // the goods details screen the app opens for a goods item (ActionDetailsActivity.newIntent)
        assertEquals(HouseDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra(ActionDetailsActivity.Companion.getGID()));

        // With the first-open flag false, the home screen is expected to hand off to MainActivity
        // after its delay.
        ShareUtils.putShare("KEY_IS_FIRST_OPEN", false);
        Intent home = link("caldavel://shop/main");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        // Runs the app for 2500, long enough for that delayed hand-off to start MainActivity.
        App.run(2500);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = {SharedStorage.Folders.class, SharedStorage.Downloads.class})
    public void theUpgradeDownloadsTheNewVersionAndTheReceiverHandsItToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the app starts, so the download may write to shared storage.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        App.home();
        // The upgrade dialog is expected to show on its own once the home screen opens.
        View upgrade = dialogWith(screen -> screen.findViewById(R.id.btn_upgrade) != null);
        upgrade.findViewById(R.id.btn_upgrade).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download request is expected to be queued.
        assertTrue(App.runUntil(() -> Shadows.shadowOf(downloads).getRequestCount() == 1));
        // Once the download starts, the upgrade dialog is expected to be closed.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpgradeDialog && d.isShowing()));

        App.download();
        Intent install = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the package through the app's FileProvider authority.
        assertEquals("com.caldavel.shop.fileprovider", install.getData().getAuthority());
        String url = Shadows.shadowOf(Shadows.shadowOf(downloads).getRequest(0)).getUri().toString();
        // The URL is the failure message, so a wrong address shows in the report.
        assertTrue(url, url.endsWith("/apk/shop-4.3.0.apk"));
        // The installer must read the same bytes that the server serves at the download URL.
        assertArrayEquals(read(new URL(url).openStream()), read(app.getContentResolver().openInputStream(install.getData())));
    }
}
