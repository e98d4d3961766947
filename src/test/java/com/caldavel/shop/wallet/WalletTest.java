/*
 * Walks the wallet screens (balance, balance details, withdrawal, recharge, gold coins and
 * exchange, rebates, phone top-up and experience) mostly from the launcher's "my" button, checking
 * both screen text and the server-side user record. user(...) signs in a new user, merges a
 * lenient JSON seed into that user's live server record, and remembers the phone number for
 * SMS-code lookups. Tests then assert on that same object after the app's requests change it.
 * Seeded amounts are in cents and shown in yuan; for example, a balance of 12345 shows as 123.45,
 * while the click, rows and shows helpers run the looper so replies arrive before checks.
 */
package com.caldavel.shop.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.BalanceActivity;
import com.caldavel.shop.activity.BalanceDetailsActivity;
import com.caldavel.shop.activity.CashActivity;
import com.caldavel.shop.activity.CashDetailsActivity;
import com.caldavel.shop.activity.ExchangeActivity;
import com.caldavel.shop.activity.ExchangeDetailsActivity;
import com.caldavel.shop.activity.ExchangeOrderActivity;
import com.caldavel.shop.activity.ExchangeOrderListActivity;
import com.caldavel.shop.activity.ExpActivity;
import com.caldavel.shop.activity.GlobActivity;
import com.caldavel.shop.activity.PaySucceedActivity;
import com.caldavel.shop.activity.PhoneRechargeActivity;
import com.caldavel.shop.activity.RebateActivity;
import com.caldavel.shop.activity.RechargeActivity;
import com.caldavel.shop.activity.SetPassActivity;
import com.caldavel.shop.activity.WalletActivity;
import com.caldavel.shop.fragment.ExpDescFragment;
import com.caldavel.shop.fragment.ExpRecordFragment;
import com.caldavel.shop.utils.UserDataManager;
import com.caldavel.shop.view.dialog.BindPhoneDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import shophost.App;
import shophost.ShopRunner;
import shopstub.AccountRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The wallet jobs, each from the launcher activity (MyInfoActivity's wallet entry) against the shop server stand-in. */
@RunWith(ShopRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class WalletTest {
    /**
     * Set by user(...). The SMS-code lookups in AccountRoutes are keyed by it, and the bind-phone
     * test builds a new number from it.
     */
    private String phone;

    @After
    public void logOut() {
        // Signs the user out so the next test's user(...) starts from a signed-out app.
        UserDataManager.getInstance().logOut();
    }

    /** Signs a new user in with this server-side state (a JSON object's keys, as a seed would set them). */
    private JsonObject user(String state) throws Exception {
        // signIn returns the phone number, which is the key of the user's server record.
        phone = App.signIn();
        JsonObject me = ShopRunner.server().user(phone);
        // The merge holds the server object's monitor, so any code that also locks that object
        // never sees a half-applied seed.
        synchronized (ShopRunner.server()) {
            // JsonParser.parse(String) reads leniently, so seeds with bare keys such as {balance:
            // 12345} parse. Each top-level key replaces the same key on the record.
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(state).getAsJsonObject().entrySet()) {
                me.add(e.getKey(), e.getValue());
            }
        }
        return me;
    }

    private static long now() {
        // Unix seconds, the unit that the seeded records' time fields use.
        return System.currentTimeMillis() / 1000;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // 300 ms lets the click's handlers and fast replies run before the caller checks anything.
        App.run(300);
    }

    /** Whether the view with this id comes to show the text (once the screen's request is answered). */
    private static boolean shows(Activity activity, int id, String text) {
        // Returns false if the text never appears within runUntil, so callers wrap it in
        // assertTrue.
        return App.runUntil(() -> text.equals(text(activity, id)));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String string(int id) {
        // Reads the app's own string resources, so the assertions follow the app's wording.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The "my" page, from the launcher's "my" button. */
    private static Activity my() {
        click(App.home(), R.id.iv_my);
        return App.next();
    }

    /** The wallet, from the "my" page's wallet entry. */
    private static Activity wallet() {
        return App.open(my(), R.id.tv_my_wallet);
    }

    /** The texts of the list's rows, in order. */
    private static List<String> rows(View list) {
        App.run(300);
        return App.texts(list);
    }

    /** Taps the shown view with this text in the dialog, or its nearest ancestor that takes taps. */
    private static void tap(Dialog dialog, String text) {
        View view = App.find(dialog.getWindow().getDecorView(), text);
        // Fails with the missing text named, instead of a NullPointerException in the loop below.
        if (view == null) throw new AssertionError("no \"" + text + "\" in the dialog");
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        App.run(300);
    }

    /** Sets the signed-in user's pay password on the app's own pay password screen. */
    private static void setPayPassword(String pwd) {
        // Built directly with mode 1. The password is typed twice, as the entry and then the
        // confirmation, and the screen finishing shows it was accepted.
        Activity set = Robolectric.buildActivity(SetPassActivity.class,
                SetPassActivity.newIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        type(set, R.id.gpv_pwd, pwd);
        type(set, R.id.gpv_pwd, pwd);
        assertTrue(App.runUntil(set::isFinishing));
    }

    // ---------------------------------------------------------------- 1. overview and balance

    @Test
    public void theWalletShowsItsFiguresAndTheBalanceItsFrozenPart() throws Exception {
        // The wallet shows only the usable 123.45, while the balance screen adds the frozen 2500:
        // 123.45 + 25.00 = 148.45. A rebate of 350 shows as ¥3.50, the two coupons show as their
        // count 2, and gold shows as raw 300.
        user("{balance: 12345, frozen: 2500, gold: 300, rebate: 350, coupons: [{}, {}]}");
        Activity wallet = wallet();
        assertTrue(wallet instanceof WalletActivity);
        assertTrue(shows(wallet, R.id.tv_current_balance, "123.45"));
        assertEquals("¥123.45", text(wallet, R.id.tv_balance));
        assertEquals("300", text(wallet, R.id.tv_golb));
        assertEquals("¥3.50", text(wallet, R.id.tv_rebate));
        assertEquals("2", text(wallet, R.id.tv_coupon));

        Activity balance = App.open(wallet, R.id.rl_balance);
        assertTrue(balance instanceof BalanceActivity);
        assertTrue(shows(balance, R.id.tv_total_balance, "148.45"));
        assertEquals("123.45", text(balance, R.id.tv_usable_balance));
        assertEquals("25.00", text(balance, R.id.tv_cash_balance));
    }

    // ---------------------------------------------------------------- 2. balance details

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's height, so the list's first page scrolls
    public void balanceDetailsListIncomeAndSpendingPageByPage() throws Exception {
        JsonArray log = new JsonArray();
        for (int i = 1; i <= 12; i++) {
            // Income record i has amount i × 100 and time now - 100 + i, so record 12 is the
            // newest and the only one with type 10.
            log.add(new JsonParser().parse("{amount: " + i * 100 + ", style: 1, type: " + (i == 12 ? 10 : 1) + ", time: " + (now() - 100 + i) + "}"));
        }
        // The single spending record (style 0, type 4) is the only one that belongs in the
        // spending tab.
        log.add(new JsonParser().parse("{amount: -1200, style: 0, type: 4, time: " + now() + "}"));
        user("{balance: 6600}").add("wallet_log", log);
        Activity details = App.open(App.open(wallet(), R.id.rl_balance), R.id.iv_right_text);
        assertTrue(details instanceof BalanceDetailsActivity);

        RecyclerView income = visibleList(details);
        // the header and the first page of 10, newest first
        assertTrue(App.runUntil(() -> income.getAdapter().getItemCount() == 11));
        // Row 1 is the newest record, i = 12 with type 10, shown as Invitation reward +12.00; row
        // 2 is i = 11 with type 1, shown as Recharge.
        assertEquals(Arrays.asList("Invitation reward", "+12.00"), row(income, 1));
        assertEquals(Arrays.asList("Recharge", "+11.00"), row(income, 2));
        // the end of the list asks for the next page
        row(income, 10);
        // The second page adds the last 2 records, 11 + 2 = 13, and position 12 holds the oldest,
        // 1.00.
        assertTrue(App.runUntil(() -> income.getAdapter().getItemCount() == 13));
        assertEquals(Arrays.asList("Recharge", "+1.00"), row(income, 12));

        ((TabLayout) details.findViewById(R.id.tab_FindFragment_titlea)).getTabAt(1).select();
        App.run(1000);
        RecyclerView spending = visibleList(details);
        // The spending tab holds the header plus its one record, shown as Order payment -12.00.
        assertTrue(App.runUntil(() -> spending.getAdapter().getItemCount() == 2));
        assertTrue(rows(spending).containsAll(Arrays.asList("Order payment", "-12.00")));
    }

    /** The title and amount of the list's row at position, scrolled into view. */
    private static List<String> row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        App.run(200);
        List<String> texts = App.texts(list.findViewHolderForAdapterPosition(position).itemView);
        // Index 0 is taken as the title and index 2 as the amount of the row's texts, following
        // the row layout's text order.
        return Arrays.asList(texts.get(0), texts.get(2));
    }

    /** The list of the balance details page on show. */
    private static RecyclerView visibleList(Activity details) {
        // Pages are found by matching their ORDER_TYPE argument to the pager's current item, not
        // by their position in the fragment manager's list.
        int page = ((ViewPager) details.findViewById(R.id.viewpagera)).getCurrentItem();
        for (Fragment f : ((FragmentActivity) details).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt(BalanceDetailsActivity.ORDER_TYPE) == page) {
                return f.getView().findViewById(R.id.rv_Recyc);
            }
        }
        throw new AssertionError("no page " + page);
    }

    // ---------------------------------------------------------------- 3. withdraw

    /** The withdrawal screen, from the balance screen of the wallet. */
    private static Activity cash(Activity balance) {
        Activity cash = App.open(balance, R.id.tv_cash);
        assertTrue(cash instanceof CashActivity);
        return cash;
    }

    @Test
    public void aWithdrawalMovesTheBalanceToFrozenAndShowsItsDetails() throws Exception {
        user("{balance: 5000}");
        Activity wallet = wallet();
        Activity cash = cash(App.open(wallet, R.id.rl_balance));
        // The account-name row becomes visible only once the screen's data has loaded, so typing
        // waits for it.
        assertTrue(App.runUntil(() -> cash.findViewById(R.id.ll_account_name).getVisibility() == View.VISIBLE));
        assertEquals(phone, text(cash, R.id.et_phone));
        type(cash, R.id.et_ali_name, "张三");
        type(cash, R.id.et_ali_acount, "zs@example.com");
        click(cash, R.id.tv_send_sms);
        // The code the server sent is read back from AccountRoutes by phone number and typed in.
        assertTrue(App.runUntil(() -> AccountRoutes.smsCode(phone) != null));
        type(cash, R.id.et_phone_code, AccountRoutes.smsCode(phone));
        click(cash, R.id.tv_conform);
        assertTrue(App.runUntil(cash::isFinishing));
        assertEquals(string(R.string.cash_seccuss), toast());
        JsonObject me = ShopRunner.server().user(phone);
        // The whole 5000 moves from balance to frozen, so the balance screen then shows usable
        // 0.00 and the frozen part 50.00.
        assertEquals(0, me.get("balance").getAsLong());
        assertEquals(5000, me.get("frozen").getAsLong());

        Activity balance = App.open(wallet, R.id.rl_balance);
        assertTrue(shows(balance, R.id.tv_usable_balance, "0.00"));
        assertEquals("50.00", text(balance, R.id.tv_cash_balance));
        Activity details = App.open(balance, R.id.iv_right_text);
        ((TabLayout) details.findViewById(R.id.tab_FindFragment_titlea)).getTabAt(1).select();
        App.run(1000);
        RecyclerView spending = visibleList(details);
        assertTrue(App.runUntil(() -> spending.getAdapter().getItemCount() == 2));
        assertTrue(rows(spending).containsAll(Arrays.asList("Withdrawal", "-50.00")));
        // Position 1 is the first row after the header, the withdrawal, and tapping it opens
        // CashDetailsActivity.
        spending.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity cashDetails = App.next();
        assertTrue(cashDetails instanceof CashDetailsActivity);
        assertTrue(shows(cashDetails, R.id.tv_money, "50.00"));
        assertEquals("Account: zs@example.com", text(cashDetails, R.id.tv_account));
        // The order id shown must be the billno of the first withdrawal the server recorded.
        assertEquals(me.getAsJsonArray("withdrawals").get(0).getAsJsonObject().get("billno").getAsString(),
                text(cashDetails, R.id.tv_orderid));
    }

    @Test
    public void aWithdrawalNeedsTheLeastAmountTheAccountNameAndTheRightSmsCode() throws Exception {
        JsonObject me = user("{balance: 500}");
        Activity balance = App.open(wallet(), R.id.rl_balance);
        Activity small = cash(balance);
        // With 500 cents the screen toasts insufficient funds as it opens and leaves confirm
        // disabled.
        assertTrue(App.runUntil(() -> string(R.string.toast_not_sufficient_funds_to_cash).equals(toast())));
        assertFalse(small.findViewById(R.id.tv_conform).isEnabled());

        // Raises the balance on the server record before a fresh withdrawal screen is opened, so
        // the new screen loads 5000.
        me.addProperty("balance", 5000);
        Activity cash = cash(balance);
        type(cash, R.id.et_ali_acount, "zs@example.com");
        click(cash, R.id.tv_conform);
        // Confirming checks the name first and then the SMS code, each with its own hint toast.
        assertEquals(string(R.string.hint_input_alipay_name), toast());
        type(cash, R.id.et_ali_name, "张三");
        click(cash, R.id.tv_conform);
        assertEquals(string(R.string.hint_input_msg_code), toast());
        click(cash, R.id.tv_send_sms);
        assertTrue(App.runUntil(() -> AccountRoutes.smsCode(phone) != null));
        // Chooses a code that surely differs from the one sent: if the sent code equals the first
        // literal, the second is typed instead.
        type(cash, R.id.et_phone_code, AccountRoutes.smsCode(phone).equals("0000") ? "1111" : "0000");
        click(cash, R.id.tv_conform);
        assertTrue(App.runUntil(() -> string(R.string.error_code_106).equals(toast())));
        assertFalse(cash.isFinishing());
        // After the code is refused the screen stays open and the balance is untouched.
        assertEquals(5000, me.get("balance").getAsLong());
    }

    // ---------------------------------------------------------------- 4. recharge

    @Test
    public void aRechargeReachesTheBillingServiceAndStaysUnpaid() throws Exception {
        JsonObject me = user("{balance: 1000, pabi: 0}");
        Activity recharge = App.open(App.open(wallet(), R.id.rl_balance), R.id.tv_recharge);
        assertTrue(recharge instanceof RechargeActivity);
        click(recharge, R.id.rb_01);
        // Option rb_01 with WeChat pay creates a bill of 15800 with payType 3.
        click(recharge, R.id.rl_wechat_pay);
        click(recharge, R.id.tv_conform);
        assertTrue(App.runUntil(() -> me.has("recharges")));
        App.run(500);
        JsonObject bill = me.getAsJsonArray("recharges").get(0).getAsJsonObject();
        assertEquals(15800, bill.get("amount").getAsLong());
        assertEquals(3, bill.get("payType").getAsInt());
        // The bill stays unpaid and the balance unchanged, and App.follow() being null shows that
        // no further screen opened.
        assertEquals(0, bill.get("paid").getAsInt());
        assertEquals(1000, me.get("balance").getAsLong());
        assertFalse(recharge.isFinishing());
        assertNull(App.follow());

        // auction coins (PricingActivity, the auction room, opens this screen)
        Activity pabi = Robolectric.buildActivity(RechargeActivity.class,
                RechargeActivity.newIntent(recharge, RechargeActivity.TYPE_PADOU)).setup().get();
        App.run(1000);
        // Under TYPE_PADOU the same screen sells auction coins; rb_20 with Alipay records a "pabi"
        // bill of 600, and pabi stays 0 while it is unpaid.
        click(pabi, R.id.rb_20);
        click(pabi, R.id.rl_alipay);
        click(pabi, R.id.tv_conform);
        assertTrue(App.runUntil(() -> me.getAsJsonArray("recharges").size() == 2));
        App.run(500);
        bill = me.getAsJsonArray("recharges").get(1).getAsJsonObject();
        assertEquals("pabi", bill.get("what").getAsString());
        assertEquals(600, bill.get("amount").getAsLong());
        assertEquals(0, bill.get("paid").getAsInt());
        assertEquals(0, me.get("pabi").getAsLong());
        assertFalse(pabi.isFinishing());
    }

    @Test
    public void auctionCoinsBoughtWithTheBalanceShowInTheirRecords() throws Exception {
        JsonObject me = user("{balance: 1000}");
        // Balance payment asks for a pay password, so one is set first on the app's own screen.
        setPayPassword("123456");
        Activity pabi = Robolectric.buildActivity(RechargeActivity.class,
                RechargeActivity.newIntent(my(), RechargeActivity.TYPE_PADOU)).setup().get();
        App.run(1000);
        click(pabi, R.id.rb_20);
        click(pabi, R.id.rl_balance_pay);
        click(pabi, R.id.tv_conform);
        App.enterPayPwd("123456");
        assertTrue(App.runUntil(pabi::isFinishing));
        Activity paid = App.next();
        assertTrue(paid instanceof PaySucceedActivity);
        // The rb_20 option costs 600: the balance goes from 1000 to 400 and pabi rises to 600.
        assertEquals(400, me.get("balance").getAsLong());
        assertEquals(600, me.get("pabi").getAsLong());

        Activity records = App.open(paid, R.id.tv_order);
        assertTrue(records instanceof GlobActivity);
        // The records screen shows the stored 600 as 60, both in the total and in the "+60" row.
        assertTrue(shows(records, R.id.tv_curr_count, "60"));
        assertTrue(rows(records.findViewById(R.id.recycview)).containsAll(Arrays.asList(string(R.string.recharge), "+60")));
    }

    // ---------------------------------------------------------------- 5. coins and exchange

    @Test
    public void coinRecordsAndAnExchangeThatSpendsCoinsAndCanBeDeleted() throws Exception {
        // A gold_log record with style 1 and type 1 is expected to show as Daily sign-in +600.
        JsonObject me = user("{gold: 600, gold_log: [{style: 1, type: 1, amount: 600, time: " + now() + "}]}");
        Activity coins = App.open(wallet(), R.id.rl_golb);
        assertTrue(coins instanceof GlobActivity);
        assertTrue(App.runUntil(() -> "600".equals(text(coins, R.id.tv_curr_count))));
        assertTrue(rows(coins.findViewById(R.id.recycview)).containsAll(Arrays.asList("Daily sign-in", "+600")));

        Activity mall = App.open(coins, R.id.iv_right_text);
        assertTrue(mall instanceof ExchangeActivity);
        // The exchange list shows each item with its coin price and its money value.
        assertTrue(App.runUntil(() -> rows(mall.findViewById(R.id.rv_recycview)).containsAll(Arrays.asList("50元购物卡", "500 gold coins", "¥50.00"))));
        Activity goods = App.open(mall, "50元购物卡");
        assertTrue(goods instanceof ExchangeDetailsActivity);
        assertTrue(shows(goods, R.id.tv_goods_name, "50元购物卡"));
        Activity confirm = App.open(goods, R.id.tv_commit);
        assertTrue(confirm instanceof ExchangeOrderActivity);
        assertTrue(shows(confirm, R.id.tv_total_jb, "Total: 500 gold coins"));
        click(confirm, R.id.tv_commit);
        tap(ShadowDialog.getLatestDialog(), string(R.string.confirm));
        assertTrue(App.runUntil(confirm::isFinishing));
        // Confirming spends the item's 500 coins: 600 - 500 = 100.
        assertEquals(100, me.get("gold").getAsLong());

        Activity orders = App.next();
        assertTrue(orders instanceof ExchangeOrderListActivity);
        assertTrue(App.runUntil(() -> rows(orders.findViewById(R.id.rv_recycview)).containsAll(Arrays.asList("50元购物卡", "500 gold coins"))));
        Activity order = App.open(orders, "50元购物卡");
        // The card number and billno shown come from the first gold order the server recorded.
        JsonObject bill = me.getAsJsonArray("gold_orders").get(0).getAsJsonObject();
        assertTrue(shows(order, R.id.tv_card_number, bill.get("card_no").getAsString()));
        assertEquals(bill.get("billno").getAsString(), text(order, R.id.tv_order_code));
        assertEquals("500 gold coins", text(order, R.id.tv_need_jb));
        click(order, R.id.tv_order_delete);
        tap(ShadowDialog.getLatestDialog(), string(R.string.confirm));
        assertTrue(App.runUntil(order::isFinishing));
        // Deleting removes the order from gold_orders on the server, leaving it empty.
        assertEquals(0, me.getAsJsonArray("gold_orders").size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's height, so the list's first page scrolls
    public void exchangeOrdersAreListedPageByPage() throws Exception {
        JsonArray orders = new JsonArray();
        for (int i = 1; i <= 12; i++) {
            // Twelve orders, B1 to B12, each costing 500 coins; the twelfth is expected on the
            // first page.
            orders.add(new JsonParser().parse("{id: \"B" + i + "\", title: \"购物卡" + i + "\", pictures: \"\", guobi: 500}"));
        }
        user("{}").add("gold_orders", orders);
        Activity list = App.open(my(), R.id.tv_dh_order);
        assertTrue(list instanceof ExchangeOrderListActivity);
        RecyclerView rows = list.findViewById(R.id.rv_recycview);
        // the first page of 10, newest first; the end of the list asks for the next page
        assertTrue(App.runUntil(() -> App.texts(rows).contains("购物卡12")));
        // Scrolls to the end, waits 300 ms, and then scrolls to the end again, because the
        // adapter's count may have grown once the next page was asked for; the first order must
        // finally appear.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        App.run(300);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        assertTrue(App.runUntil(() -> App.texts(rows).contains("购物卡1")));
    }

    @Test
    public void anExchangeIsRefusedWithTooFewCoinsAndWaitsForABoundPhone() throws Exception {
        JsonObject me = user("{gold: 100}");
        Activity confirm = Robolectric.buildActivity(ExchangeOrderActivity.class,
                ExchangeOrderActivity.newIntent(my(), "301", true)).setup().get();
        App.run(1000);
        // Records how many dialogs are showing, so the check can prove the refusal opened none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(confirm, R.id.tv_commit);
        assertEquals(string(R.string.toast_jb_insufficient), toast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        me.addProperty("gold", 600);
        // An empty mobile makes the exchange reply with error 179; the app then shows
        // BindPhoneDialog and the coins stay at 600.
        me.addProperty("mobile", "");
        Activity again = Robolectric.buildActivity(ExchangeOrderActivity.class,
                ExchangeOrderActivity.newIntent(confirm, "301", true)).setup().get();
        App.run(1000);
        click(again, R.id.tv_commit);
        tap(ShadowDialog.getLatestDialog(), string(R.string.confirm));
        assertTrue(App.runUntil(() -> ShadowDialog.getLatestDialog() instanceof BindPhoneDialog));
        assertEquals(string(R.string.error_code_179), toast());
        assertEquals(600, me.get("gold").getAsLong());

        Dialog bind = ShadowDialog.getLatestDialog();
        // Derives a number that differs from the signed-in phone, so it gets its own SMS code.
        String newPhone = String.valueOf(Long.parseLong(phone) + 50000000L);
        ((TextView) bind.findViewById(R.id.et_phone)).setText(newPhone);
        bind.findViewById(R.id.tv_send_sms).performClick();
        assertTrue(App.runUntil(() -> AccountRoutes.smsCode(newPhone) != null));
        ((TextView) bind.findViewById(R.id.et_sms_code)).setText(AccountRoutes.smsCode(newPhone));
        bind.findViewById(R.id.tv_commit).performClick();
        assertTrue(App.runUntil(() -> !bind.isShowing()));
        // Binding stores the number as the record's mobile, after which the retried exchange goes
        // through and spends 500: 600 - 500 = 100.
        assertEquals(newPhone, me.get("mobile").getAsString());
        click(again, R.id.tv_commit);
        tap(ShadowDialog.getLatestDialog(), string(R.string.confirm));
        assertTrue(App.runUntil(again::isFinishing));
        assertEquals(100, me.get("gold").getAsLong());
    }

    // ---------------------------------------------------------------- 6. rebates

    @Test
    public void theRebatesShowTheirTotalAndRecords() throws Exception {
        user("{rebate: 350, rebates: [{type: 'Friend order rebate', amount: 150, time: " + (now() - 60)
                + "}, {type: 'Invitation rebate', amount: 200, time: " + now() + "}]}");
        Activity rebates = App.open(wallet(), R.id.rl_rebate);
        assertTrue(rebates instanceof RebateActivity);
        // A total of 350 cents shows as 3.5 with one decimal, and the amounts 200 and 150 show as
        // +2.0 and +1.5.
        assertTrue(shows(rebates, R.id.tv_rebate_total1, "3.5"));
        // The newest record comes first, so the rebate dated now comes before the one dated now -
        // 60.
        assertEquals(Arrays.asList("Invitation rebate", "+2.0", "Friend order rebate", "+1.5"),
                only(rows(rebates.findViewById(R.id.rv_recycview)), "Invitation rebate", "+2.0", "Friend order rebate", "+1.5"));
    }

    private static List<String> only(List<String> texts, String... wanted) {
        // Keeps only the wanted strings, in the list's own order, so the assertion checks their
        // order and ignores other texts; repeated strings would all stay.
        List<String> out = new ArrayList<>(texts);
        out.retainAll(Arrays.asList(wanted));
        return out;
    }

    // ---------------------------------------------------------------- 7. phone top-up

    private Activity topUp(String pwd) {
        Activity top = App.open(my(), R.id.tv_recharge_phone);
        assertTrue(top instanceof PhoneRechargeActivity);
        // Waits until a view with id 101 exists, and taps it before buying.
        assertTrue(App.runUntil(() -> top.findViewById(101) != null));
        type(top, R.id.et_phone, "13800138000");
        top.findViewById(101).performClick();
        click(top, R.id.tv_buy);
        assertTrue(App.runUntil(() -> App.fragmentDialog(top, "PayTypeDialog") != null));
        Dialog pay = App.fragmentDialog(top, "PayTypeDialog");
        pay.findViewById(R.id.cb_use_balance).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        App.run(300);
        App.enterPayPwd(pwd);
        return top;
    }

    @Test
    public void aPhoneTopUpIsPaidWithTheBalanceAndThePayPassword() throws Exception {
        JsonObject me = user("{balance: 10000}");
        setPayPassword("123456");
        Activity top = topUp("123456");
        assertTrue(App.runUntil(top::isFinishing));
        assertTrue(App.follow() instanceof PaySucceedActivity);
        // The top-up records a price of 5000 but takes 4980 from the balance: 10000 - 4980 = 5020.
        assertEquals(10000 - 4980, me.get("balance").getAsLong());
        JsonObject done = me.getAsJsonArray("topups").get(0).getAsJsonObject();
        assertEquals("13800138000", done.get("mobile").getAsString());
        assertEquals(5000, done.get("price").getAsLong());
        JsonArray log = me.getAsJsonArray("wallet_log");
        // The payment adds a wallet_log record of type 5 as the last entry.
        assertEquals(5, log.get(log.size() - 1).getAsJsonObject().get("type").getAsInt());
    }

    @Test
    public void aWrongPayPasswordIsRefused() throws Exception {
        JsonObject me = user("{balance: 10000}");
        setPayPassword("123456");
        Activity top = topUp("654321");
        // A wrong password toasts error 129, keeps the screen open, leaves the balance whole and
        // records no top-up.
        assertTrue(App.runUntil(() -> string(R.string.error_code_129).equals(toast())));
        assertFalse(top.isFinishing());
        assertEquals(10000, me.get("balance").getAsLong());
        assertFalse(me.has("topups"));
    }

    // ---------------------------------------------------------------- 8. experience

    @Test
    public void experienceShowsItsRecordsAndDescription() {
        // nothing opens ExpActivity in this version
        Activity exp = Robolectric.buildActivity(ExpActivity.class).setup().get();
        App.run(500);
        // The tab titles are checked as exact strings, in order.
        TabLayout tabs = exp.findViewById(R.id.tl_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("记录", tabs.getTabAt(0).getText().toString());
        assertEquals("介绍", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        App.run(500);
        boolean records = false, description = false;
        // The records fragment only needs a view, while the description fragment's list must hold
        // exactly one child after tab 1 is selected; both flags must be true.
        for (Fragment f : ((FragmentActivity) exp).getSupportFragmentManager().getFragments()) {
            records |= f instanceof ExpRecordFragment && f.getView() != null;
            description |= f instanceof ExpDescFragment && ((RecyclerView) f.getView().findViewById(R.id.rv_recycview)).getChildCount() == 1;
        }
        assertTrue(records && description);
    }
}
