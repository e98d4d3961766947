/*
 * Robolectric tests of registration, SMS and password login, the image code, password set, change
 * and reset, phone binding, WeChat and QQ sign-in, and logout. The helpers type into views and
 * click, then call App.run, and they read SMS codes and image codes back from AccountRoutes so a
 * flow can finish without a phone. Every account uses a fresh number from newPhone, and logOut
 * runs after each test so no session leaks into the next.
 */
package com.caldavel.shop.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldavel.shop.MainActivity;
import com.caldavel.shop.R;
import com.caldavel.shop.activity.BindOrCheckActivity;
import com.caldavel.shop.activity.ForgetPasswordActivity;
import com.caldavel.shop.activity.HomeActivity;
import com.caldavel.shop.activity.LoginFlowActivity;
import com.caldavel.shop.activity.PwdLoginActivity;
import com.caldavel.shop.activity.SafeActivity;
import com.caldavel.shop.activity.SetPassActivity;
import com.caldavel.shop.utils.ShareUtils;
import com.caldavel.shop.utils.UserDataManager;
import com.caldavel.shop.view.dialog.NewGiftDialog;
import com.caldavel.shop.wxapi.WXEntryActivity;
import com.tencent.TIMManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import cn.sharesdk.tencent.qq.QQ;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicLong;

import shophost.App;
import shophost.ShopRunner;
import shopstub.AccountRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account jobs against the shop server stand-in. */
@RunWith(ShopRunner.class)
public class AccountTest {
    /**
     * The start value is 13900000000 plus System.nanoTime() % 90000000, so it varies between runs.
     * For example, a nanoTime of 123456789 gives 13933456789. incrementAndGet makes the first
     * number handed out 13933456790.
     */
    private static final AtomicLong PHONES = new AtomicLong(13900000000L + System.nanoTime() % 90000000L);

    static String newPhone() {
        return String.valueOf(PHONES.incrementAndGet());
    }

    /**
     * Casting to TextView covers the EditText fields too.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * After the click, App.run(300) gives the work the click queued time to run before the next
     * step.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        App.run(300);
    }

    /**
     * Null when no toast has been shown since the last reset.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Asks the login flow for an SMS code for the phone and types the code the stand-in sent. */
    static void smsStep(Activity flow, String phone) {
        // The code field is only filled once ll_step2 is visible, which is after the server
        // accepted the phone. The step ends when the flow finishes.
        type(flow, R.id.et_phone, phone);
        click(flow, R.id.tv_next);
        assertTrue(App.runUntil(() -> flow.findViewById(R.id.ll_step2).getVisibility() == View.VISIBLE));
        type(flow, R.id.pet_input, AccountRoutes.smsCode(phone));
        click(flow, R.id.tv_commit);
        assertTrue(App.runUntil(flow::isFinishing));
    }

    /** Registers a new user through the login flow and returns the phone. */
    static String register() {
        String phone = newPhone();
        smsStep(loginFlow(1), phone);
        return phone;
    }

    static Activity home() {
        // Clears KEY_IS_FIRST_OPEN so the launch skips the guide and lands on the main screen.
        ShareUtils.putShare("KEY_IS_FIRST_OPEN", false);
        return App.launch(HomeActivity.class);
    }

    /**
     * The type goes unchanged to LoginFlowActivity.newIntent. register() and the registration
     * tests use 1, and the login tests use 6. setup() brings the activity to resumed, so its views
     * exist.
     */
    static Activity loginFlow(int type) {
        return Robolectric.buildActivity(LoginFlowActivity.class,
                LoginFlowActivity.newIntent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The password login, opened from the SMS login flow. */
    static Activity pwdLogin() {
        click(loginFlow(6), R.id.ll_login_pwd);
        return App.follow();
    }

    /**
     * Called while the user from register() is still logged in. The password is typed into both
     * fields, and the step ends when SetPassActivity finishes.
     */
    static void setLoginPwd(String pwd) {
        Activity set = Robolectric.buildActivity(SetPassActivity.class,
                SetPassActivity.newIntent(RuntimeEnvironment.getApplication(), 2)).setup().get();
        type(set, R.id.et_pwd, pwd);
        type(set, R.id.et_repwd, pwd);
        click(set, R.id.tv_commit);
        assertTrue(App.runUntil(set::isFinishing));
    }

    /** Fills in and sends the change password form; returns it once the server answered. */
    static Activity changePwd(Activity change, String old, String pwd) {
        type(change, R.id.et_older_pwd, old);
        type(change, R.id.et_pwd, pwd);
        type(change, R.id.et_repwd, pwd);
        // Cleared so a success toast left from an earlier step cannot end the wait below.
        ShadowToast.reset();
        click(change, R.id.tv_commit);
        assertTrue(App.runUntil(() -> string(R.string.edit_pwd_success).equals(toast())));
        // The extra 500 ms lets whatever follows the success run before callers look at the screen
        // or the session, such as finishing or, after a login password change, logging out.
        App.run(500);
        return change;
    }

    @After
    public void logOut() {
        UserDataManager.getInstance().logOut();
    }

    @Test
    public void anSmsCodeIsSentOnlyToAValidPhone() {
        Activity flow = loginFlow(1);
        // With an empty phone, the first toast asks for a phone. An 11-digit number the app
        // rejects gets the second toast, and the null check shows that no code was sent for it.
        click(flow, R.id.tv_next);
        assertEquals(string(R.string.hint_input_phone), toast());
        type(flow, R.id.et_phone, "12345678901");
        click(flow, R.id.tv_next);
        assertEquals(string(R.string.hint_input_valid_phone), toast());
        assertNull(AccountRoutes.smsCode("12345678901"));

        String phone = newPhone();
        type(flow, R.id.et_phone, phone);
        click(flow, R.id.tv_next);
        assertTrue(App.runUntil(() -> AccountRoutes.smsCode(phone) != null));
        // Step two shows the phone the code was sent to.
        assertEquals(phone, text(flow, R.id.tv_phone));
    }

    @Test
    public void aNewUserRegistersGetsTheGiftAndLogsInAgainBySmsCode() {
        Activity main = home();
        assertTrue(main instanceof MainActivity);
        click(main, R.id.iv_my);
        Activity my = App.follow();
        click(my, R.id.tv_register);
        Activity flow = App.follow();
        String phone = newPhone();
        smsStep(flow, phone);

        UserDataManager user = UserDataManager.getInstance();
        assertTrue(user.isLogin());
        assertEquals(phone, user.getMobile());
        // Registration also logs in the user's identifier with TIMManager.
        assertEquals(user.getIdentifier(), TIMManager.getInstance().getLoginUser());
        assertTrue(App.runUntil(() -> ShadowDialog.getLatestDialog() instanceof NewGiftDialog));
        Dialog gift = ShadowDialog.getLatestDialog();
        gift.findViewById(R.id.btn_gift).performClick();
        // The gift button must end with getIsNew() turning 0.
        assertTrue(App.runUntil(() -> user.getIsNew() == 0));

        user.logOut();
        click(main, R.id.iv_my);
        click(App.follow(), R.id.tv_login);
        // A second SMS login for the same phone goes through the same flow as registration,
        // reached this time from tv_login.
        smsStep(App.follow(), phone);
        assertTrue(user.isLogin());
        App.run(1500);
        // 1500 ms after the second login, the gift dialog from registration must not be showing.
        assertFalse(gift.isShowing());
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheImageCodeIsAskedForAfterTwo() {
        String phone = register();
        setLoginPwd("secret1");
        UserDataManager.getInstance().logOut();
        Activity login = pwdLogin();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_parsword, "wrong11");
        click(login, R.id.btn_login);
        // The first wrong password gets the error_code_114 toast.
        assertTrue(App.runUntil(() -> string(R.string.error_code_114).equals(toast())));
        // The image code before the second attempt, which may be null. The second failure must
        // show rl_check_code and issue a different code.
        String before = AccountRoutes.lastCaptcha();
        App.run(800);
        click(login, R.id.btn_login);
        assertTrue(App.runUntil(() -> login.findViewById(R.id.rl_check_code).getVisibility() == View.VISIBLE));
        assertTrue(App.runUntil(() -> AccountRoutes.lastCaptcha() != null && !AccountRoutes.lastCaptcha().equals(before)));

        type(login, R.id.et_parsword, "secret1");
        // The right password plus the image code AccountRoutes issued last must log in.
        type(login, R.id.et_check_code, AccountRoutes.lastCaptcha());
        App.run(800);
        click(login, R.id.btn_login);
        assertTrue(App.runUntil(() -> UserDataManager.getInstance().isLogin()));
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        String phone = register();
        UserDataManager.getInstance().logOut();
        Activity login = pwdLogin();
        // tv_pass opens the reset screen. The new password is then tried on the same login screen,
        // which is still open.
        click(login, R.id.tv_pass);
        Activity forget = App.follow();
        type(forget, R.id.phone_yans, phone);
        click(forget, R.id.sen_yanzheng);
        assertTrue(App.runUntil(() -> AccountRoutes.smsCode(phone) != null));
        type(forget, R.id.msm_yanss, AccountRoutes.smsCode(phone));
        type(forget, R.id.new_password, "newpass1");
        type(forget, R.id.xinpassword, "newpass1");
        click(forget, R.id.tv_conform);
        assertTrue(App.runUntil(forget::isFinishing));

        type(login, R.id.et_phone, phone);
        type(login, R.id.et_parsword, "newpass1");
        click(login, R.id.btn_login);
        assertTrue(App.runUntil(() -> UserDataManager.getInstance().isLogin()));
    }

    @Test
    public void theSafetyScreenSetsAndChangesBothPasswordsAndResetsThePayPassword() {
        String phone = register();
        Activity main = home();
        click(main, R.id.iv_my);
        click(App.follow(), R.id.tv_safe);
        Activity safe = App.follow();
        // The label comes from the server, so the test waits until it shows set_pay_pwd, meaning
        // no pay password exists yet.
        assertTrue(App.runUntil(() -> string(R.string.set_pay_pwd).equals(text(safe, R.id.tv_change_paypwd))));
        click(safe, R.id.tv_change_paypwd);
        Activity setPay = App.follow();
        // The same digits are typed twice into gpv_pwd. The screen must finish after the second
        // time.
        type(setPay, R.id.gpv_pwd, "123456");
        type(setPay, R.id.gpv_pwd, "123456");
        assertTrue(App.runUntil(setPay::isFinishing));
        click(safe, R.id.tv_change_pwd);
        Activity setPwd = App.follow();
        type(setPwd, R.id.et_pwd, "secret1");
        type(setPwd, R.id.et_repwd, "secret1");
        click(setPwd, R.id.tv_commit);
        assertTrue(App.runUntil(setPwd::isFinishing));

        // A new SafeActivity reads the labels again. Both must now offer a change instead of a
        // set.
        Activity safe2 = Robolectric.buildActivity(SafeActivity.class, SafeActivity.newIntent(main)).setup().get();
        assertTrue(App.runUntil(() -> string(R.string.change_pay_pwd).equals(text(safe2, R.id.tv_change_paypwd))
                && string(R.string.change_login_pwd).equals(text(safe2, R.id.tv_change_pwd))));
        click(safe2, R.id.tv_change_paypwd);
        // Changes the pay password from 123456 to 654321.
        assertTrue(changePwd(App.follow(), "123456", "654321").isFinishing());
        // Opened with 3, as the test name says, for the pay-password reset by SMS to 111111.
        Activity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, ForgetPasswordActivity.newIntent(main, 3)).setup().get();
        click(forget, R.id.sen_yanzheng);
        assertTrue(App.runUntil(() -> AccountRoutes.smsCode(phone) != null));
        type(forget, R.id.msm_yanss, AccountRoutes.smsCode(phone));
        type(forget, R.id.new_password, "111111");
        type(forget, R.id.xinpassword, "111111");
        click(forget, R.id.tv_conform);
        assertTrue(App.runUntil(forget::isFinishing));

        click(safe2, R.id.tv_change_pwd);
        // The login password is changed last, because it ends the session.
        changePwd(App.follow(), "secret1", "secret2");
        // a changed login password ends the session: the app opens the password login
        assertFalse(UserDataManager.getInstance().isLogin());
        assertTrue(App.follow() instanceof PwdLoginActivity);
    }

    @Test
    public void aSocialUserBindsANewPhoneChangesItAndLinksAnotherToIt() {
        // A code of "wx" followed by a new number gives a WeChat user not seen before. An empty
        // mobile means no phone is bound yet.
        wechatLogin(loginFlow(6), "wx" + newPhone());
        UserDataManager user = UserDataManager.getInstance();
        assertEquals("", user.getMobile());
        Activity safe = Robolectric.buildActivity(SafeActivity.class, SafeActivity.newIntent(loginFlow(6))).setup().get();
        String first = newPhone();
        click(safe, R.id.tv_bind_phone);
        // The first binding passes no password. setText(null) leaves et_parsword empty.
        verifyPhone(App.follow(), first, null);
        assertEquals(first, user.getMobile());

        setLoginPwd("secret1");
        String second = newPhone();
        click(safe, R.id.tv_bind_phone);
        // Changing the bound phone now also passes the login password set just before.
        assertTrue(App.runUntil(() -> verifyPhone(App.follow(), second, "secret1")));
        assertEquals(second, user.getMobile());

        user.logOut();
        // A second WeChat user chooses tv_old_account and links to the account of the second
        // phone, using its password.
        wechatLogin(loginFlow(6), "wx" + newPhone());
        Activity choose = Robolectric.buildActivity(BindOrCheckActivity.class,
                BindOrCheckActivity.newIntent(safe, "", user.getNickname(), user.getId())).setup().get();
        click(choose, R.id.tv_old_account);
        verifyPhone(App.follow(), second, "secret1");
        assertEquals(second, user.getMobile());
    }

    /** Fills in the phone screen; an SMS code is asked for when it shows the send button. */
    static boolean verifyPhone(Activity verify, String phone, String pwd) {
        type(verify, R.id.et_phone, phone);
        type(verify, R.id.et_parsword, pwd);
        // The SMS round trip happens only when tv_send_sms is visible.
        if (verify.findViewById(R.id.tv_send_sms).getVisibility() == View.VISIBLE) {
            click(verify, R.id.tv_send_sms);
            assertTrue(App.runUntil(() -> AccountRoutes.smsCode(phone) != null));
            type(verify, R.id.et_sms_code, AccountRoutes.smsCode(phone));
        }
        click(verify, R.id.tv_commit);
        assertTrue(App.runUntil(verify::isFinishing));
        // Always returns true, so the call can sit inside a runUntil condition.
        return true;
    }

    /** Taps WeChat on the login screen and answers as WeChat does, with the auth code of a WeChat user. */
    static void wechatLogin(Activity login, String code) {
        click(login, R.id.ll_login_wechat);
        // Builds the answer WeChat sends back. A SendAuth.Resp with the code is written into a
        // bundle with the wx_token_key entry set and sent to this app's own package through
        // MMessageActV2. WXEntryActivity must open from it, and the login must complete.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        assertTrue(App.follow() instanceof WXEntryActivity);
        assertTrue(App.runUntil(() -> UserDataManager.getInstance().isLogin()));
        App.run(1000);
    }

    @Test
    public void weChatAndQqSignInsEndInTheAppsOwnLogin() {
        String code = "wx" + newPhone();
        wechatLogin(loginFlow(6), code);
        UserDataManager user = UserDataManager.getInstance();
        // The same code must sign in the same user id again, this time from the password login
        // screen.
        String id = user.getId();
        assertTrue(user.getNickname().startsWith("微信"));
        user.logOut();
        wechatLogin(pwdLogin(), code);
        assertEquals(id, user.getId());

        user.logOut();
        // Nothing is sent back for QQ. The test only waits for the login and checks that the
        // nickname equals QQ.NAME.
        click(loginFlow(6), R.id.ll_login_qq);
        assertTrue(App.runUntil(user::isLogin));
        assertEquals(QQ.NAME, user.getNickname());
    }

    @Test
    public void settingsLogOutAndAnExpiredSessionLogsOutToo() {
        String phone = register();
        Activity main = home();
        click(main, R.id.iv_my);
        click(App.follow(), R.id.tv_setting);
        Activity setting = App.follow();
        click(setting, R.id.tv_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirms the dialog by the text of its button. The app must then log out and open
        // LoginFlowActivity.
        tap(confirm.getWindow().getDecorView(), string(R.string.confirm));
        assertTrue(App.runUntil(() -> !UserDataManager.getInstance().isLogin()));
        assertTrue(App.follow() instanceof LoginFlowActivity);

        smsStep(loginFlow(6), phone);
        // Ends the phone's session on the server. The next SafeActivity must then log the app out
        // and show the error_code_6 toast.
        AccountRoutes.expire(ShopRunner.server(), phone);
        Robolectric.buildActivity(SafeActivity.class, SafeActivity.newIntent(main)).setup();
        assertTrue(App.runUntil(() -> !UserDataManager.getInstance().isLogin()));
        assertEquals(string(R.string.error_code_6), toast());
    }

    /**
     * Walks the tree depth first and clicks every TextView whose text matches, not only the first.
     * contentEquals compares against any CharSequence.
     */
    static void tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tap(((ViewGroup) view).getChildAt(i), text);
        }
    }

    @Test
    public void aWrongSmsCodeOrATakenPhoneRegistersNobody() {
        String phone = newPhone();
        Activity flow = loginFlow(1);
        type(flow, R.id.et_phone, phone);
        click(flow, R.id.tv_next);
        assertTrue(App.runUntil(() -> AccountRoutes.smsCode(phone) != null));
        // Picks a code that can never match: "0000", or "1111" when the real code is "0000".
        type(flow, R.id.pet_input, AccountRoutes.smsCode(phone).equals("0000") ? "1111" : "0000");
        click(flow, R.id.tv_commit);
        assertTrue(App.runUntil(() -> string(R.string.error_code_106).equals(toast())));
        assertFalse(UserDataManager.getInstance().isLogin());

        String taken = register();
        UserDataManager.getInstance().logOut();
        Activity again = loginFlow(1);
        type(again, R.id.et_phone, taken);
        click(again, R.id.tv_next);
        // A registered phone gets the error_code_108 toast, and step two stays hidden.
        assertTrue(App.runUntil(() -> string(R.string.error_code_108).equals(toast())));
        assertEquals(View.GONE, again.findViewById(R.id.ll_step2).getVisibility());
    }
}
