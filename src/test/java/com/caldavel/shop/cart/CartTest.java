/*
 * Drives the cart, address, coupon and checkout flows through the UI and checks both the screens
 * and the per-user records held by ShopRunner.server(). Tests sign in and seed records such as
 * cart, addresses, coupons and balance as JSON strings with App.seed. They then work the screens
 * through the helpers and read the records back with state(). click waits past a double-tap guard,
 * back replays pause and resume on a screen whose later screen closed, and checkout and pay walk
 * from the cart icon into the pay dialog. The user is logged out after each test.
 */
package com.caldavel.shop.cart;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.AddressManagerActivity;
import com.caldavel.shop.activity.ConfirmOrderActivity;
import com.caldavel.shop.activity.CouponActivity;
import com.caldavel.shop.activity.NewdiziActivity;
import com.caldavel.shop.activity.PaySucceedActivity;
import com.caldavel.shop.activity.ShoppingCarActivity;
import com.caldavel.shop.activity.ShoppingCartActivity;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.UserDataManager;
import com.caldavel.shop.view.InfoItemView;
import com.caldavel.shop.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import shophost.App;
import shophost.ShopRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static shophost.App.home;
import static shophost.App.next;
import static shophost.App.open;
import static shophost.App.signIn;
import static shophost.App.tap;

/** The cart, address, coupon and checkout jobs, each from the launcher activity against the shop server stand-in. */
@RunWith(ShopRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CartTest {
    /**
     * One address for 张三 with default 1, seeded so the confirm screen has an address; the checkout
     * test expects its parts shown as "北京 北京 朝阳 建国路1号".
     */
    private static final String ADDRESS = "[{\"adid\": \"1\", \"truename\": \"张三\", \"mobile\": \"13900000001\", "
            + "\"province\": \"北京\", \"city\": \"北京\", \"area\": \"朝阳\", \"address\": \"建国路1号\", \"default\": 1}]";

    @After
    public void logOut() {
        UserDataManager.getInstance().logOut();
    }

    // ---------------------------------------------------------------- helpers

    /** The JSON of what the user keeps on the server under key, or "null". */
    private static String state(String phone, String key) {
        // Reads while holding the server object's monitor, the same lock as any code that
        // synchronizes on it. String.valueOf turns an absent key into "null", which the pay test
        // compares against before any order exists.
        synchronized (ShopRunner.server()) {
            return String.valueOf(ShopRunner.server().user(phone).get(key));
        }
    }

    /**
     * Builds one cart line in JSON with a space after each colon and comma; e.g. line("2", "103",
     * "白色", 3) gives {"id": "2", "gid": "103", "option": "白色", "number": 3}, and the quantity test
     * removes the spaces to match the stored form.
     */
    private static String line(String id, String gid, String option, int number) {
        return "{\"id\": \"" + id + "\", \"gid\": \"" + gid + "\", \"option\": \"" + option + "\", \"number\": " + number + "}";
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast is text. */
    private static void toastIs(String text) {
        // Waits as long as App.runUntil allows rather than checking once, because toasts appear
        // only after the request answers; the failure message carries the latest toast seen.
        assertTrue("toast " + toast(), App.runUntil(() -> text.equals(toast())));
    }

    /** Taps the shown view with this text in a dialog's window. */
    private static void tapIn(Dialog dialog, String text) {
        // A missing text fails with every text in the dialog, empty ones included, to show what
        // was there instead.
        View view = App.find(dialog.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in the dialog " + dialog + " " + texts(dialog.getWindow().getDecorView()));
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** The row (a child of its list) that shows this text. */
    private static View row(Activity activity, String text, int listId) {
        // Climbs from the text until the parent is the list with listId, so the returned view is
        // the list's direct child; its buttons are then found within that row only.
        View view = App.find(activity.getWindow().getDecorView(), text);
        while (((View) view.getParent()).getId() != listId) view = (View) view.getParent();
        return view;
    }

    /** Waits out ClickUtils' guard against double taps (800 ms) and clicks. */
    private static void click(View view) {
        // 900 ms is past the 800 ms guard, so a click right after an earlier one is not ignored;
        // the 500 ms after it lets the click's work settle.
        App.run(900);
        view.performClick();
        App.run(500);
    }

    /** Comes back to a screen whose later screen closed, as the system resumes it. */
    private static void back(Activity to) {
        // Pausing then resuming the screen runs its resume code, which the address tests need so
        // the list is read again after a form finished.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(to);
        instrumentation.callActivityOnResume(to);
        // Lets the reload started on resume finish before the screen is read.
        App.run(1500);
    }

    /** Sets the signed-in user's pay password through the app's own API. */
    private static void setPayPwd(String pwd) {
        // Builds the signed request from the pwd parameter with the app's own encoders, so the
        // server stores the pay password as the app would send it.
        PostIdRequestDataUtils p = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("pwd", pwd).params2Json());
        // toBlocking().first() waits for the answer, so the password is set before the test goes
        // on.
        ApiUtils.getApiInterface().setpaypwd(p.AESdata, p.id, p.timestamp, p.sign).toBlocking().first();
    }

    /** From the home screen's cart icon, checks the whole cart out. */
    private static Activity checkout() {
        // tv_operator checks out outside edit mode; click waits out the double-tap guard first.
        // The started screen must be the order confirmation.
        Activity cart = open(home(), R.id.iv_buycar);
        assertTrue(String.valueOf(cart), cart instanceof ShoppingCartActivity);
        click(cart.findViewById(R.id.tv_operator));
        Activity confirm = next();
        assertTrue(String.valueOf(confirm), confirm instanceof ConfirmOrderActivity);
        return confirm;
    }

    /** Commits the order and picks how to pay in the pay dialog. */
    private static void pay(Activity confirm, int... choices) {
        // Commits the order, then clicks the given ids in the PayTypeDialog in order (the balance
        // checkbox, Alipay or WeChat row) before its pay button. The 1000 ms lets the pay request
        // start.
        click(confirm.findViewById(R.id.tv_commit));
        Dialog dialog = App.fragmentDialog(confirm, "PayTypeDialog");
        for (int id : choices) dialog.findViewById(id).performClick();
        dialog.findViewById(R.id.tv_pay).performClick();
        App.run(1000);
    }

    /**
     * Unlike a filtered list, this keeps empty texts too; it serves the failure message of tapIn.
     */
    private static List<String> texts(View view) {
        List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Fails unless exactly one order was stored, then returns it.
     */
    private static JSONObject onlyOrder(String phone) throws Exception {
        JSONArray orders = new JSONArray(state(phone, "orders"));
        assertEquals(1, orders.length());
        return orders.getJSONObject(0);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void aGoodsItemGoesIntoTheCartWithItsOptionAndNumberAndTheBadgeCountsIt() throws Exception {
        String phone = signIn();
        Activity opened = open(home(), "布艺三人沙发");
        tap(opened, "加入购物车");
        App.run(500);
        // turned while the options show, the rebuilt screen closes the dialog, which lost its options
        Activity goods = App.recreate(opened);
        assertNull(App.fragmentDialog(goods, "AddCartDialog"));
        tap(goods, "加入购物车");
        App.run(500);
        Dialog dialog = App.fragmentDialog(goods, "AddCartDialog");
        tapIn(dialog, "米白");
        // The quantity starts at 1, so two plus taps give 3 before tv_pay confirms; the 100 ms
        // between taps lets each click take effect.
        for (int id : new int[]{R.id.iv_plus, R.id.iv_plus, R.id.tv_pay}) {
            dialog.findViewById(id).performClick();
            App.run(100);
        }
        toastIs("Added to cart");
        // v_has_add is looked up inside rl_action_details_root, so only the marker of this details
        // view is checked.
        assertEquals(View.VISIBLE, goods.findViewById(R.id.rl_action_details_root).findViewById(R.id.v_has_add).getVisibility());

        Activity mine = open(home(), R.id.iv_my);
        // One cart line shows as "1" although it holds 3 items.
        assertEquals("1", ((TextView) mine.findViewById(R.id.tv_buycar_count)).getText().toString());
        Activity cart = open(mine, R.id.tv_buycar);
        assertTrue(App.texts(cart).containsAll(Arrays.asList("布艺三人沙发", "米白", "3", "¥2999.00", "Total: ¥8997.00")));
        JSONObject line = new JSONArray(state(phone, "cart")).getJSONObject(0);
        assertEquals("101 米白 3", line.getString("gid") + " " + line.getString("option") + " " + line.getInt("number"));
    }

    /**
     * Five seeded lines hold 1 + 2 + 1 + 1 + 1 = 6 items for ¥4514.00. One more lamp gives 7 items
     * and ¥4673.00, so a lamp costs 4673.00 − 4514.00 = ¥159.00. Edit mode then deletes one line,
     * then two, then the rest, and the stored cart shrinks from 5 lines to 4, 2 and [].
     */
    @Test
    public void theCartChangesAQuantityAndDeletesOneSeveralAndAllAndTheTotalsFollow() throws Exception {
        String phone = signIn();
        App.seed(phone, "cart", "[" + line("1", "101", "灰色", 1) + "," + line("2", "103", "白色", 2) + ","
                + line("3", "106", "银色", 1) + "," + line("4", "108", "黑色", 1) + "," + line("5", "109", "黑色", 1) + "]");
        Activity cart = open(home(), R.id.iv_buycar);
        assertTrue(App.texts(cart).containsAll(Arrays.asList("Total: ¥4514.00", "Check out (6)")));

        row(cart, "护眼台灯", R.id.ll_goods).findViewById(R.id.iv_plus).performClick();
        assertTrue(App.texts(cart).containsAll(Arrays.asList("Total: ¥4673.00", "Check out (7)")));
        // The stored line must reach number 3; its compact form has no spaces, hence the replace.
        assertTrue(App.runUntil(() -> state(phone, "cart").contains(line("2", "103", "白色", 3).replace(" ", ""))));

        tap(cart, "Edit");
        // In edit mode iv_select marks a row for deletion and tv_operator deletes the marked rows
        // after the Confirm dialog.
        click(row(cart, "布艺三人沙发", R.id.ll_goods).findViewById(R.id.iv_select));
        click(cart.findViewById(R.id.tv_operator));
        tapIn(ShadowDialog.getLatestDialog(), "Confirm");
        assertTrue(App.runUntil(() -> !App.texts(cart).contains("布艺三人沙发")));
        assertEquals(4, new JSONArray(state(phone, "cart")).length());

        // Done then Edit again starts a fresh selection for the next deletion.
        tap(cart, "Done");
        App.run(100);
        tap(cart, "Edit");
        click(row(cart, "电热水壶", R.id.ll_goods).findViewById(R.id.iv_select));
        click(row(cart, "蓝牙耳机", R.id.ll_goods).findViewById(R.id.iv_select));
        click(cart.findViewById(R.id.tv_operator));
        tapIn(ShadowDialog.getLatestDialog(), "Confirm");
        assertTrue(App.runUntil(() -> !App.texts(cart).contains("电热水壶")));
        assertEquals(2, new JSONArray(state(phone, "cart")).length());

        tap(cart, "Done");
        App.run(100);
        // The check-all box is looked up inside ll_bottom. Outside edit mode the two remaining
        // lines count 4 items, the lamp's 3 among them, for ¥1276.00.
        cart.findViewById(R.id.ll_bottom).findViewById(R.id.cb_check_all).performClick();
        assertTrue(App.texts(cart).toString(), App.texts(cart).containsAll(Arrays.asList("Total: ¥1276.00", "Check out (4)")));

        tap(cart, "Edit");
        App.run(100);
        // Check-all in edit mode marks every remaining line, so the delete empties the cart and
        // the screen shows No goods yet.
        cart.findViewById(R.id.ll_bottom).findViewById(R.id.cb_check_all).performClick();
        click(cart.findViewById(R.id.tv_operator));
        tapIn(ShadowDialog.getLatestDialog(), "Confirm");
        assertTrue(App.runUntil(() -> App.texts(cart).contains("No goods yet")));
        assertEquals("[]", state(phone, "cart"));
    }

    /**
     * The Address item of the user info screen opens the address manager. A new form rejects a
     * missing name, then a bad phone, and two saved addresses follow, the first becoming Default.
     * An edit changes the street, tapping 李四's row makes it default, and deleting 张三 leaves one
     * stored address for 李四 with default 1.
     */
    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeletedAndANameAndPhoneAreRequired() throws Exception {
        String phone = signIn();
        Activity info = open(open(home(), R.id.iv_my), R.id.iv_avatar);
        View item = App.find(info.getWindow().getDecorView(), "Address");
        while (!(item instanceof InfoItemView)) item = (View) item.getParent();
        // The Address label belongs to an InfoItemView, found by climbing parents, and its rl_item
        // child takes the click.
        item.findViewById(R.id.rl_item).performClick();
        Activity manager = next();
        assertTrue(manager instanceof AddressManagerActivity);

        Activity form = open(manager, "新增收货地址");
        assertTrue(form instanceof NewdiziActivity);
        tap(form, "Save");
        // Saving with every field empty reports the name first; the phone check comes only once a
        // name is set.
        assertEquals("Enter contact name", toast());
        App.run(100);
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        tap(form, "Save");
        assertEquals("Enter a valid phone number", toast());
        App.run(100);
        // A null name keeps the 张三 already typed, so the first address belongs to 张三.
        fill(form, null, "13900000001", "长安街1号");
        // The manager reloads on resume, so each saved address shows once the form has closed.
        back(manager);
        fill(open(manager, "新增收货地址"), "李四", "13900000002", "中山路2号");
        back(manager);
        List<String> texts = App.texts(manager);
        // The shown address joins the first picked province, city and county with the street
        // without spaces, e.g. 北京北京昌平长安街1号.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张三", "北京北京昌平长安街1号", "Default", "李四", "Set as default")));

        row(manager, "张三", R.id.rv_recycview).findViewById(R.id.tv_edit).performClick();
        Activity edit = next();
        assertEquals("张三", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_address)).setText("长安街9号");
        // The edit form opened pre-filled with 张三, so only the street changes; the list then shows
        // 长安街9号 instead of 1号.
        tap(edit, "Save");
        App.run(1000);
        back(manager);
        assertTrue(App.texts(manager).contains("北京北京昌平长安街9号"));

        // Tapping a whole row makes that address the default; 张三 then offers Set as default.
        row(manager, "李四", R.id.rv_recycview).performClick();
        App.run(1000);
        assertEquals("Default", ((TextView) row(manager, "李四", R.id.rv_recycview).findViewById(R.id.iv_select)).getText().toString());
        assertEquals("Set as default", ((TextView) row(manager, "张三", R.id.rv_recycview).findViewById(R.id.iv_select)).getText().toString());

        row(manager, "张三", R.id.rv_recycview).findViewById(R.id.tv_delete).performClick();
        tapIn(ShadowDialog.getLatestDialog(), "Confirm");
        App.run(1000);
        assertFalse(App.texts(manager).contains("张三"));
        JSONArray addresses = new JSONArray(state(phone, "addresses"));
        assertEquals(1, addresses.length());
        assertEquals("李四 1", addresses.getJSONObject(0).getString("truename") + " " + addresses.getJSONObject(0).getInt("default"));
    }

    /** Fills the address form (the name too unless null), picks the first province, city and county, and saves. */
    private static void fill(Activity form, String name, String mobile, String address) {
        // Name is set only when given, so a form can keep a name typed earlier.
        if (name != null) ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) form.findViewById(R.id.et_address)).setText(address);
        form.findViewById(R.id.tv_region).performClick();
        // The region picker opens three list dialogs in turn (province, city, county), and each
        // time the first item is picked; the 100 ms lets the next dialog appear.
        for (int i = 0; i < 3; i++) {
            ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // performItemClick needs the row view, so it is built by the adapter for position 0.
            items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
            App.run(100);
        }
        tap(form, "Save");
        App.run(1000);
        assertEquals("保存成功", toast());
        // A saved form finishes itself, which the back() calls that follow rely on.
        assertTrue(form.isFinishing());
    }

    /**
     * Balance is kept in cents: ¥1000000 minor units less ¥397.00 = 39700 gives 960300. Two lamps
     * at ¥159.00 plus item 106 make ¥417.00, and the coupon's amount 2000 takes off ¥20.00 for
     * ¥397.00. A wrong pay password stores no order and keeps the balance; the right one pays,
     * stores bill_status 2, marks the coupon used and empties the cart.
     */
    @Test
    public void anOrderWithACouponIsPaidWithTheBalanceAndTheRightPayPassword() throws Exception {
        String phone = signIn();
        setPayPwd("123456");
        App.seed(phone, "balance", "1000000");
        App.seed(phone, "addresses", ADDRESS);
        App.seed(phone, "coupons", "[{\"id\": \"7\", \"name\": \"满100减20\", \"content\": \"全场通用\", \"amount\": 2000, "
                + "\"finish_amount\": 10000, \"end_time\": 4102444800}]");
        App.seed(phone, "cart", "[" + line("1", "103", "白色", 2) + "," + line("2", "106", "银色", 1) + "]");
        Activity confirm = checkout();
        assertTrue(App.texts(confirm).containsAll(Arrays.asList("张三", "13900000001", "北京 北京 朝阳 建国路1号", "Total: ¥417.00")));

        confirm.findViewById(R.id.ll_use_coupon).performClick();
        // The coupon screen's start intent is read before next() takes it, so the result can be
        // delivered to confirm as the answer to that same request.
        Intent request = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity coupons = next();
        assertTrue(coupons instanceof CouponActivity);
        tap(coupons, "满100减20");
        coupons.findViewById(R.id.iv_back).performClick();
        // The chosen coupon comes back as the coupon screen's result intent, delivered by hand
        // with RESULT_OK.
        Shadows.shadowOf(confirm).receiveResult(request, Activity.RESULT_OK, Shadows.shadowOf(coupons).getResultIntent());
        assertTrue(App.texts(confirm).containsAll(Arrays.asList("-¥20.00", "Total: ¥397.00")));

        pay(confirm, R.id.cb_use_balance);
        // enterPayPwd types into the pay password prompt that pay() brought up.
        App.enterPayPwd("654321");
        toastIs("Wrong payment password");
        assertEquals("null", state(phone, "orders"));
        assertEquals("1000000", state(phone, "balance"));

        // Paying again goes through the same commit and pay dialog, now with the right password.
        pay(confirm, R.id.cb_use_balance);
        App.enterPayPwd("123456");
        Activity paid = next();
        assertTrue(paid instanceof PaySucceedActivity);
        assertEquals("¥397.00", ((TextView) paid.findViewById(R.id.tv_pay_money)).getText().toString());
        assertEquals("960300", state(phone, "balance"));
        JSONObject bill = onlyOrder(phone);
        assertEquals(2, bill.getInt("bill_status"));
        assertEquals(2000, bill.getInt("coupon"));
        assertEquals(2, bill.getJSONArray("lines").length());
        assertEquals(1, new JSONArray(state(phone, "coupons")).getJSONObject(0).getInt("used"));
        assertEquals("[]", state(phone, "cart"));
    }

    /**
     * Paying with Alipay ends in a Payment failed toast, and confirm stays open. The one stored
     * order keeps bill_status 1 and records payType 1.
     */
    @Test
    public void anOrderPaidWithAlipayStaysUnpaidAndTheAppSaysSo() throws Exception {
        String phone = signIn();
        App.seed(phone, "addresses", ADDRESS);
        App.seed(phone, "cart", "[" + line("1", "106", "银色", 1) + "]");
        Activity confirm = checkout();
        pay(confirm, R.id.rl_alipay);
        // the served Alipay SDK finds no Alipay app and no cashier to reach, and answers that the payment failed
        assertTrue(App.runUntil(() -> "Payment failed".equals(toast())) || App.runUntil(() -> "Payment failed".equals(toast())));
        assertFalse(confirm.isFinishing());
        JSONObject bill = onlyOrder(phone);
        assertEquals(1, bill.getInt("bill_status"));
        assertEquals(1, bill.getInt("payType"));
    }

    /**
     * Paying with WeChat hands the request on, and a cancel answer brings a Payment cancelled
     * toast. The stored order keeps bill_status 1 with payType 3.
     */
    @Test
    public void weChatsAnswerToAPayRequestReachesThePayingScreenAndTheOrderStaysUnpaid() throws Exception {
        String phone = signIn();
        App.seed(phone, "addresses", ADDRESS);
        App.seed(phone, "cart", "[" + line("1", "106", "银色", 1) + "]");
        Activity confirm = checkout();
        pay(confirm, R.id.rl_wechat_pay);
        // the served WeChat SDK hands the pay request to WeChat; WeChat answers that the user cancelled
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        toastIs("Payment cancelled");
        assertFalse(confirm.isFinishing());
        JSONObject bill = onlyOrder(phone);
        assertEquals(1, bill.getInt("bill_status"));
        assertEquals(3, bill.getInt("payType"));
    }

    /** Answers the app's pay request as WeChat does: it opens the app's pay callback with a pay answer of errCode. */
    private static void weChatAnswers(int errCode) {
        // Builds the pay answer with only errCode set, packed into the bundle that WeChat would
        // send.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        // Targets the app's own package and its WXPayEntryActivity, which the test expects to
        // start.
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The token key goes into the bundle beside the answer, as the test sends it.
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // follow() yields the activity that send started; it must be the pay callback.
        assertTrue(App.follow() instanceof WXPayEntryActivity);
    }

    /**
     * Of three seeded coupons only id 1 is listed as valid. Its finish_amount 10000 shows as
     * 满100.0可用 and its amount 2000 as 20.00, both in cents. The one with end_time 1600000000 and
     * the one with used 1 appear only on the expired list, which does not show the valid coupon.
     */
    @Test
    public void theCouponsListTheValidOnesAndTheExpiredOrUsedOnes() throws Exception {
        String phone = signIn();
        App.seed(phone, "coupons", "[{\"id\": \"1\", \"name\": \"满100减20\", \"content\": \"全场通用\", \"amount\": 2000, "
                + "\"finish_amount\": 10000, \"end_time\": 4102444800},"
                + "{\"id\": \"2\", \"name\": \"过期券\", \"content\": \"全场通用\", \"amount\": 500, \"finish_amount\": 0, \"end_time\": 1600000000},"
                + "{\"id\": \"3\", \"name\": \"已用券\", \"content\": \"全场通用\", \"amount\": 500, \"finish_amount\": 0, \"end_time\": 4102444800, \"used\": 1}]");
        Activity coupons = open(open(open(home(), R.id.iv_my), R.id.tv_my_wallet), R.id.rl_coupon);
        assertTrue(coupons instanceof CouponActivity);
        List<String> texts = App.texts(coupons);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("满100减20", "满100.0可用", "20.00")));
        assertFalse(texts.contains("过期券") || texts.contains("已用券"));

        // tv_review_more opens the list of expired and used coupons.
        Activity expired = open(coupons, R.id.tv_review_more);
        assertTrue(App.texts(expired).containsAll(Arrays.asList("Expired coupons", "过期券", "已用券")));
        assertFalse(App.texts(expired).contains("满100减20"));
    }

    /**
     * The shop-grouped cart is built directly and shows 2 × ¥2999.00 = ¥5998.00 for the sofa line.
     * Its Coupons dialog offers ¥50.00 and ¥10.00 coupons. Tapping a 领取 button claims one, and it
     * shows 已领取 and becomes the user's first stored coupon.
     */
    @Test
    public void theFullerCartShowsItsLinesAndAShopsCouponsOneOfWhichIsTaken() throws Exception {
        String phone = signIn();
        App.seed(phone, "cart", "[" + line("1", "101", "灰色", 2) + "]");
        Activity cart = Robolectric.buildActivity(ShoppingCarActivity.class, ShoppingCarActivity.Companion.newIntent(home())).setup().get();
        App.run(1500);
        assertTrue(App.texts(cart).containsAll(Arrays.asList("卡达维尔旗舰店", "布艺三人沙发", "灰色", "2", "¥5998.00")));

        tap(cart, "Coupons");
        App.run(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View taken = App.find(dialog.getWindow().getDecorView(), "¥50.00");
        assertTrue(taken != null && App.find(dialog.getWindow().getDecorView(), "¥10.00") != null);
        // tapIn climbs to the first clickable ancestor of the first 领取 label found.
        tapIn(dialog, "领取");
        toastIs("领取成功!");
        assertTrue(App.find(dialog.getWindow().getDecorView(), "已领取") != null);
        // The claimed coupon is stored for the user under the name 店铺满减券.
        assertEquals("店铺满减券", new JSONArray(state(phone, "coupons")).getJSONObject(0).getString("name"));
    }
}
