/*
 * Drives the order and after-sale screens under Robolectric, placing orders through the real cart
 * and checkout screens. Each order then moves through states set on the server through OrderRoutes
 * (ship, review, send back) or through the app's own signed API (pay password, receipt). Each test
 * first calls buyer(), which signs in and seeds the address, balance and pay password that order()
 * and pay() rely on. Between steps the tests wait with App.run and runUntil, because taps are
 * throttled and results arrive asynchronously. They read bills back from the server while holding
 * its lock, to check the status each screen action produced.
 */
package com.caldavel.shop.order;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.AfterSaleDetailsActivity;
import com.caldavel.shop.activity.CommentActivity;
import com.caldavel.shop.activity.CommentDetailsActivity;
import com.caldavel.shop.activity.ConfirmOrderActivity;
import com.caldavel.shop.activity.InvoiceActivity;
import com.caldavel.shop.activity.ReturnsActivity;
import com.caldavel.shop.activity.DeliveryInfoActivity;
import com.caldavel.shop.activity.OrderDetailsActivity;
import com.caldavel.shop.activity.PaySucceedActivity;
import com.caldavel.shop.activity.MyorderAcrivity;
import com.caldavel.shop.activity.ShoppingCartActivity;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.UserDataManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shophost.App;
import shophost.ShopRunner;
import shopstub.OrderRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static shophost.App.home;
import static shophost.App.next;
import static shophost.App.open;
import static shophost.App.signIn;

/** The order and after-sale jobs, each from the launcher activity, with orders made through the cart's checkout. */
@RunWith(ShopRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OrderTest {
    /**
     * A single default address; its name and mobile are what the order details must show later.
     */
    private static final String ADDRESS = "[{\"adid\": \"1\", \"truename\": \"张三\", \"mobile\": \"13900000001\", "
            + "\"province\": \"北京\", \"city\": \"北京\", \"area\": \"朝阳\", \"address\": \"建国路1号\", \"default\": 1}]";

    @After
    public void logOut() {
        // Clears the signed-in user after every test so the next test's buyer starts its own
        // session.
        UserDataManager.getInstance().logOut();
    }

    // ---------------------------------------------------------------- helpers

    /** The user's bill with this number on the server, as JSON. */
    private static JSONObject bill(String phone, String billno) throws Exception {
        // Reads while holding the server object's monitor, as order() does, so the orders array is
        // read consistently.
        synchronized (ShopRunner.server()) {
            for (JsonElement e : ShopRunner.server().user(phone).getAsJsonArray("orders")) {
                if (e.getAsJsonObject().get("billno").getAsString().equals(billno)) return new JSONObject(e.toString());
            }
        }
        // No bill with that number gives null, which is how a deleted order is recognised.
        return null;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void toastIs(String text) {
        // Waits for the toast instead of reading it at once, since it appears after the request
        // returns; the failure shows the last toast.
        assertTrue("toast " + toast(), App.runUntil(() -> text.equals(toast())));
    }

    /** Waits out ClickUtils' guard against double taps (800 ms) and clicks. */
    private static void click(View view) {
        // 900 ms is longer than the 800 ms double-tap guard, so the earlier click can't swallow
        // this one; the 500 ms after lets the click's work run.
        App.run(900);
        view.performClick();
        App.run(500);
    }

    /** Clicks a view and lets the main looper run, as ButterKnife takes one click a frame. */
    private static void press(View view) {
        view.performClick();
        App.run(100);
    }

    /** Taps the shown view with this text in a dialog's window. */
    private static void tapIn(Dialog dialog, String text) {
        View view = App.find(dialog.getWindow().getDecorView(), text);
        // Fails with the missing text instead of a NullPointerException; the loop then climbs to
        // the parent that has a click listener.
        assertTrue("no \"" + text + "\" in the dialog", view != null);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** The texts of the shown text views under view. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible view hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Empty texts are skipped; the rest are collected depth first, in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * A new signed-in user with an address, 100000 yuan and the pay password 123456 (set through the app's own API).
     */
    private static String buyer() throws Exception {
        // The balance is seeded as 10000000 while the comment says 100000 yuan, so amounts are in
        // hundredths: a 99.00 order takes 9900 off.
        String phone = signIn();
        App.seed(phone, "addresses", ADDRESS);
        App.seed(phone, "balance", "10000000");
        // The pay password is set through the same signed request the app builds, so the
        // checkout's password prompt accepts "123456".
        PostIdRequestDataUtils p = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("pwd", "123456").params2Json());
        ApiUtils.getApiInterface().setpaypwd(p.AESdata, p.id, p.timestamp, p.sign).toBlocking().first();
        return phone;
    }

    /**
     * Puts the goods ("gid option") into the user's cart and checks the cart out from the main screen's cart icon,
     * paying with the balance, or with WeChat, whose answer never comes, so the order stays unpaid. Returns the new
     * bill's number; the screens the checkout asked for (the payment's success) are passed over.
     */
    private static String order(Activity main, String phone, boolean paid, String... goods) throws Exception {
        // Each goods string must be a gid and an option split by one space; "106 银色" becomes
        // {"id": "1", "gid": "106", "option": "银色", "number": 1}, and later goods get ids 2, 3 and
        // on.
        StringBuilder cart = new StringBuilder("[");
        for (int i = 0; i < goods.length; i++) {
            String[] g = goods[i].split(" ");
            cart.append(i == 0 ? "" : ",").append("{\"id\": \"").append(i + 1).append("\", \"gid\": \"").append(g[0])
                    .append("\", \"option\": \"").append(g[1]).append("\", \"number\": 1}");
        }
        App.seed(phone, "cart", cart.append("]").toString());
        Activity cartScreen = open(main, R.id.iv_buycar);
        assertTrue(cartScreen instanceof ShoppingCartActivity);
        // The cart's checkout button leads to the confirm screen, whose commit button opens the
        // PayTypeDialog fragment.
        click(cartScreen.findViewById(R.id.tv_operator));
        Activity confirm = next();
        assertTrue(confirm instanceof ConfirmOrderActivity);
        click(confirm.findViewById(R.id.tv_commit));
        Dialog dialog = App.fragmentDialog(confirm, "PayTypeDialog");
        // Ticking the balance pays from it; choosing WeChat leaves the order unpaid since no
        // answer ever comes back.
        dialog.findViewById(paid ? R.id.cb_use_balance : R.id.rl_wechat_pay).performClick();
        dialog.findViewById(R.id.tv_pay).performClick();
        App.run(1000);
        // Only the balance payment asks for the pay password.
        if (paid) App.enterPayPwd("123456");
        // Empties the queue of started activities, such as the payment's success screen, so the
        // caller's next look at that queue sees only what it starts itself.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // passed over
        }
        JsonObject user = ShopRunner.server().user(phone);
        synchronized (ShopRunner.server()) {
            // New orders are taken as appended at the end of the user's orders array, so the last
            // one is the order just made.
            JsonElement last = user.getAsJsonArray("orders").get(user.getAsJsonArray("orders").size() - 1);
            return last.getAsJsonObject().get("billno").getAsString();
        }
    }

    /** The page of a tab screen's pager (orders, after-sale) at index tab, selected by tapping its tab. */
    private static View tab(Activity screen, String title, int index) {
        View tab = App.find(screen.findViewById(R.id.tab_FindFragment_titlea), title);
        while (!tab.isClickable()) tab = (View) tab.getParent();
        tab.performClick();
        App.run(1500);
        ViewPager pager = screen.findViewById(R.id.viewpagera);
        // The selected page must match the index the caller expects for that title.
        assertEquals(index, pager.getCurrentItem());
        // The page's view is taken from the fragment the adapter returns for that index.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Taps the shown view with this text under view, or its nearest ancestor that takes taps. */
    private static void tapText(Object under, String text) {
        // Accepts an activity, searched from its window's decor view, or any view.
        View root = under instanceof Activity ? ((Activity) under).getWindow().getDecorView() : (View) under;
        View view = App.find(root, text);
        assertTrue("no \"" + text + "\" in " + texts(root), view != null);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** The row (a child of its list) that shows this text. */
    private static View row(View page, String text) {
        View view = App.find(page, text);
        assertTrue("no \"" + text + "\" in " + texts(page), view != null);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Pays from an order's details: the pay button, then the balance in the pay dialog. */
    private static void pay(Activity details) {
        click(details.findViewById(R.id.tv_pay));
        Dialog dialog = App.fragmentDialog(details, "PayTypeDialog");
        // Always pays from the balance; the caller then enters the pay password.
        dialog.findViewById(R.id.cb_use_balance).performClick();
        dialog.findViewById(R.id.tv_pay).performClick();
        App.run(1000);
    }

    /** Ships the bill, as the shop does, and confirms its receipt through the app's own API. */
    private static void received(String phone, String billno) throws Exception {
        // Shipping goes straight to the server's order routes; the receipt is confirmed through
        // the app's signed API, so the order reaches its finished state without the screens.
        OrderRoutes.ship(ShopRunner.server(), phone, billno);
        PostIdRequestDataUtils p = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("billno", billno).params2Json());
        ApiUtils.getApiInterface().confirmreceipt(p.AESdata, p.id, p.timestamp, p.sign).toBlocking().first();
    }

    /** Adds a picture from the gallery through the add cell (the last one) of the screen's picture row. */
    private static void pickPicture(Activity screen) throws Exception {
        ViewGroup pictures = screen.findViewById(R.id.ll_pics);
        int before = pictures.getChildCount();
        // The last cell of the picture row is the add cell; its image opens a BottomDialog whose
        // neutral button starts the gallery pick.
        pictures.getChildAt(before - 1).findViewById(R.id.iv_image).performClick();
        App.run(300);
        App.fragmentDialog(screen, "BottomDialog").findViewById(R.id.tv_neutral).performClick();
        Intent picker = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        Shadows.shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, App.pickedPicture());
        // Waits until the picked picture adds one cell to the row.
        assertTrue(App.runUntil(() -> pictures.getChildCount() == before + 1));
    }

    /** Comes back to a screen whose later screen closed, as the system resumes it. */
    private static void back(Activity to) {
        // A pause then resume makes the screen run its resume work again, as when the system
        // brings it back.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(to);
        instrumentation.callActivityOnResume(to);
        App.run(1500);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void ordersAreListedByStatusPageByPageAndAnEmptyStatusShowsItsEmptyView() throws Exception {
        String phone = buyer();
        Activity main = home();
        // One unpaid order and one paid order of eleven goods; the paid one is the newer.
        order(main, phone, false, "106 银色");
        String paid = order(main, phone, true, "101 灰色", "101 米白", "102 原木", "103 白色", "103 黑色", "104 银色", "105 白色",
                "106 白色", "107 黑色", "108 黑色", "109 黑色");

        Activity mine = open(main, R.id.iv_my);
        Activity orders = open(mine, R.id.tv_more_order);
        assertTrue(orders instanceof MyorderAcrivity);
        View all = tab(orders, "全部", 0);
        assertTrue(App.runUntil(() -> texts(all).contains("运动手表")));
        assertTrue(texts(all).containsAll(Arrays.asList("卡达维尔旗舰店", "To ship", "布艺三人沙发")));
        RecyclerView list = all.findViewById(R.id.rv_recycview);
        // The all tab lists two orders: the paid one shown first with "To ship", the unpaid one at
        // position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        list.scrollToPosition(1);
        App.run(200);
        // The second row is only bound after scrolling to it.
        assertTrue(texts(all).toString(), texts(all).containsAll(Arrays.asList("待支付", "电热水壶")));

        View toPay = tab(orders, "待付款", 1);
        assertTrue(texts(toPay).toString(), texts(toPay).containsAll(Arrays.asList("电热水壶", "立即付款", "Cancel order")));
        // The to-pay tab holds the unpaid kettle only.
        assertFalse(texts(toPay).contains("布艺三人沙发"));

        View toReceive = tab(orders, "待收货", 3);
        // Before shipping, the to-receive tab shows its empty view.
        assertTrue(texts(toReceive).toString(), texts(toReceive).contains("No orders yet"));

        // After shipping, the order leaves the to-ship tab and appears in to-receive with tracking
        // and receipt buttons.
        OrderRoutes.ship(ShopRunner.server(), phone, paid);
        View toShip = tab(orders, "待发货", 2);
        assertTrue(texts(toShip).contains("No orders yet"));
        View received = tab(orders, "待收货", 3);
        assertTrue(App.runUntil(() -> texts(received).containsAll(Arrays.asList("布艺三人沙发", "Track delivery", "Confirm receipt"))));
    }

    @Test
    public void anUnpaidOrderIsPaidFromItsDetailsWithTheBalanceAndAnotherIsCancelledWithAReason() throws Exception {
        String phone = buyer();
        Activity main = home();
        // Two unpaid orders, both paid with WeChat, which never answers.
        String kettle = order(main, phone, false, "106 银色");
        String earbuds = order(main, phone, false, "108 黑色");

        Activity orders = open(open(main, R.id.iv_my), R.id.ll_obligation);
        View toPay = tab(orders, "待付款", 1);
        tapText(row(toPay, "电热水壶"), "立即付款");
        Activity details = next();
        assertTrue(details instanceof OrderDetailsActivity);
        assertTrue(App.texts(details).containsAll(Arrays.asList("To pay", "电热水壶", "张三", "13900000001", kettle)));

        pay(details);
        // A wrong password is refused and the bill's status stays at 1.
        App.enterPayPwd("654321");
        toastIs("Wrong payment password");
        assertEquals(1, bill(phone, kettle).getInt("bill_status"));
        pay(details);
        App.enterPayPwd("123456");
        Activity paid = next();
        assertTrue(paid instanceof PaySucceedActivity);
        assertEquals("¥99.00", ((TextView) paid.findViewById(R.id.tv_pay_money)).getText().toString());
        assertEquals(2, bill(phone, kettle).getInt("bill_status"));
        // The right password moves it to status 2 and takes 99.00, 9900 hundredths, from the
        // balance: 10000000 - 9900.
        assertEquals(10000000 - 9900, ShopRunner.server().user(phone).get("balance").getAsLong());

        // Coming back to the orders screen reloads it, and the paid kettle has left the to-pay
        // tab.
        back(orders);
        View again = tab(orders, "待付款", 1);
        assertFalse(texts(again).contains("电热水壶"));
        tapText(row(again, "蓝牙耳机"), "Cancel order");
        App.run(300);
        Dialog cancel = App.fragmentDialog(orders, "cancel_order");
        // Confirming without a reason is refused; the third reason is then stored on the bill with
        // status 4.
        cancel.findViewById(R.id.tv_conform).performClick();
        assertEquals("Please choose a reason for cancelling", toast());
        cancel.findViewById(R.id.rb_reason_3).performClick();
        cancel.findViewById(R.id.tv_conform).performClick();
        toastIs("Order cancelled");
        // The cancelled order leaves the to-pay tab empty.
        assertTrue(App.runUntil(() -> texts(again).contains("No orders yet")));
        JSONObject closed = bill(phone, earbuds);
        assertEquals(4, closed.getInt("bill_status"));
        assertEquals("Found a better price elsewhere", closed.getString("cancel_reason"));
    }

    @Test
    public void aShippedOrdersReceiptIsConfirmedFromItsDetailsAndTheFinishedOrderDeleted() throws Exception {
        String phone = buyer();
        Activity main = home();
        // Two goods in one paid order, shipped at once.
        String billno = order(main, phone, true, "101 灰色", "103 白色");
        OrderRoutes.ship(ShopRunner.server(), phone, billno);

        Activity orders = open(open(main, R.id.iv_my), R.id.ll_wait_receive);
        View toReceive = tab(orders, "待收货", 3);
        row(toReceive, "布艺三人沙发").performClick();
        Activity details = next();
        // The details show the shipped state, both goods, their count, the 3158.00 total, the
        // balance as payment method and the receipt button.
        assertTrue(App.texts(details).toString(), App.texts(details).containsAll(Arrays.asList("已发货", "布艺三人沙发", "护眼台灯",
                "2 items in total", "3158.00", "Balance", "Confirm receipt")));

        // The third button confirms receipt after the dialog's "Confirm"; the bill then has status
        // 3 and the screen shows "Completed".
        details.findViewById(R.id.tv_btn3).performClick();
        tapIn(ShadowDialog.getLatestDialog(), "Confirm");
        assertTrue(App.runUntil(() -> App.texts(details).contains("Completed")));
        assertEquals(3, bill(phone, billno).getInt("bill_status"));

        // Deleting the finished order closes the details and removes the bill from the server, so
        // bill() returns null.
        tapText(details, "Delete order");
        tapIn(ShadowDialog.getLatestDialog(), "Confirm");
        assertTrue(App.runUntil(details::isFinishing));
        assertEquals(null, bill(phone, billno));
    }

    @Test
    public void aShippedOrdersLogisticsShowItsCarrierAndTrail() throws Exception {
        String phone = buyer();
        Activity main = home();
        String billno = order(main, phone, true, "107 黑色");
        OrderRoutes.ship(ShopRunner.server(), phone, billno);
        // The tracking number is whatever the shipment stored on the bill.
        String code = bill(phone, billno).getJSONObject("shipment").getString("logistic_code");

        Activity orders = open(open(main, R.id.iv_my), R.id.ll_wait_receive);
        tapText(row(tab(orders, "待收货", 3), "智能手机"), "Track delivery");
        Activity delivery = next();
        assertTrue(delivery instanceof DeliveryInfoActivity);
        List<String> texts = App.texts(delivery);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Courier: 顺丰快递", "Tracking No.: " + code,
                "【深圳】顺丰快递 已揽收", "商家已发货，等待顺丰快递揽收")));
        // The trail is listed newest first: the pickup line comes above the earlier shipping line.
        assertTrue(texts.indexOf("【深圳】顺丰快递 已揽收") < texts.indexOf("商家已发货，等待顺丰快递揽收"));
    }

    @Test
    public void anInvoiceAskedForWhenPayingIsIssuedWithTheShipmentAndViewed() throws Exception {
        String phone = buyer();
        Activity main = home();
        String billno = order(main, phone, false, "106 银色");
        Activity orders = open(open(main, R.id.iv_my), R.id.ll_obligation);
        tapText(row(tab(orders, "待付款", 1), "电热水壶"), "立即付款");
        Activity details = next();

        // peekNextStartedActivity keeps the invoice screen's request intent without taking it off
        // the queue, so next() can still open the screen; the same intent is later used to deliver
        // the screen's result back to the details.
        details.findViewById(R.id.ll_use_bill).performClick();
        Intent request = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity invoice = next();
        assertTrue(invoice instanceof InvoiceActivity);
        // The invoice content defaults to the goods' category.
        assertEquals("家电", ((TextView) invoice.findViewById(R.id.sp_spinner)).getText().toString());
        invoice.findViewById(R.id.rb_personage_invoice).performClick();
        // Confirming checks the fields in order: first the title, then the email; only with both
        // filled does the screen finish.
        press(invoice.findViewById(R.id.tv_conform));
        assertEquals("Invoice title", toast());
        ((EditText) invoice.findViewById(R.id.et_title)).setText("张三");
        press(invoice.findViewById(R.id.tv_conform));
        assertEquals("Email for the invoice", toast());
        ((EditText) invoice.findViewById(R.id.et_email)).setText("zhangsan@example.com");
        press(invoice.findViewById(R.id.tv_conform));
        assertTrue(invoice.isFinishing());
        // The invoice's result is handed to the details by hand, which then shows the personal
        // invoice.
        Shadows.shadowOf(details).receiveResult(request, Activity.RESULT_OK, Shadows.shadowOf(invoice).getResultIntent());
        assertEquals("Personal", ((TextView) details.findViewById(R.id.tv_use_bill)).getText().toString());
        // no invoice after all, then the personal one again with what was typed
        for (int type : new int[]{R.id.rb_no_invoice, R.id.rb_personage_invoice}) {
            details.findViewById(R.id.ll_use_bill).performClick();
            Activity again = next();
            again.findViewById(type).performClick();
            press(again.findViewById(R.id.tv_conform));
            Shadows.shadowOf(details).receiveResult(request, Shadows.shadowOf(again).getResultCode(), Shadows.shadowOf(again).getResultIntent());
            assertEquals(type == R.id.rb_no_invoice ? "No invoice" : "Personal", ((TextView) details.findViewById(R.id.tv_use_bill)).getText().toString());
        }
        pay(details);
        App.enterPayPwd("123456");
        assertTrue(next() instanceof PaySucceedActivity);
        // The invoice title is stored on the bill's first line after payment.
        assertEquals("张三", bill(phone, billno).getJSONArray("lines").getJSONObject(0).getJSONObject("invoice_info").getString("title"));

        OrderRoutes.ship(ShopRunner.server(), phone, billno);
        // After shipping, the reloaded details show the invoice; "View invoice" starts an
        // ACTION_VIEW whose URL must serve a decodable image.
        back(orders);
        row(tab(orders, "待收货", 3), "电热水壶").performClick();
        Activity shipped = next();
        assertTrue(App.texts(shipped).toString(), App.texts(shipped).containsAll(Arrays.asList("个人电子发票", "张三", "家电")));
        tapText(shipped, "View invoice");
        App.run(1000);
        Intent view = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        try (InputStream in = new URL(view.getData().toString()).openStream()) {
            assertTrue(BitmapFactory.decodeStream(in) != null);
        }
    }

    @Test
    public void aReceivedOrderIsCommentedWithAPictureAndTheCommentRead() throws Exception {
        String phone = buyer();
        Activity main = home();
        // The order is paid, shipped and received before the orders screen opens, so it sits in
        // the finished tab.
        received(phone, order(main, phone, true, "103 白色"));
        Activity orders = open(open(main, R.id.iv_my), R.id.ll_wait_evaluate);
        tapText(row(tab(orders, "已完成", 4), "护眼台灯"), "Review");
        Activity comment = next();
        assertTrue(comment instanceof CommentActivity);
        // An empty comment is refused; with a picture and text it is posted and the screen closes.
        press(comment.findViewById(R.id.tv_conform));
        assertEquals("Please write a comment", toast());
        pickPicture(comment);
        ((EditText) comment.findViewById(R.id.et_comment)).setText("光线柔和不刺眼");
        press(comment.findViewById(R.id.tv_conform));
        assertTrue(App.runUntil(comment::isFinishing));
        assertEquals("Comment posted", toast());

        back(orders);
        tapText(row(tab(orders, "已完成", 4), "护眼台灯"), "View review");
        Activity mine = next();
        assertTrue(mine instanceof CommentDetailsActivity);
        assertTrue(App.texts(mine).toString(), App.texts(mine).contains("光线柔和不刺眼"));
        @SuppressWarnings("unchecked")
        List<String> urls = (List<String>) mine.findViewById(R.id.ll_imgs).getTag();
        assertEquals(1, urls.size());
        try (InputStream in = new URL(urls.get(0)).openStream()) {
            assertTrue(BitmapFactory.decodeStream(in) != null);
        }
    }

    @Test
    public void aReturnIsAppliedForWithAPictureReviewedPostedBackAndTheShopsParcelReceived() throws Exception {
        String phone = buyer();
        Activity main = home();
        String billno = order(main, phone, true, "104 银色");
        received(phone, billno);
        Activity orders = open(open(main, R.id.iv_my), R.id.ll_wait_evaluate);
        tapText(row(tab(orders, "已完成", 4), "双门冰箱"), "After-sale");
        Activity returns = next();
        assertTrue(returns instanceof ReturnsActivity);
        // All fields except the picture are filled, so the first submit is refused for want of a
        // picture.
        returns.findViewById(R.id.rb_quality).performClick();
        ((EditText) returns.findViewById(R.id.et_problem)).setText("冰箱不制冷");
        ((EditText) returns.findViewById(R.id.et_contacts_name)).setText("张三");
        ((EditText) returns.findViewById(R.id.et_contacts_way)).setText("13900000001");
        press(returns.findViewById(R.id.iv_right_text));
        assertEquals("Please add at least one picture", toast());
        pickPicture(returns);
        press(returns.findViewById(R.id.iv_right_text));
        assertTrue(App.runUntil(returns::isFinishing));
        assertEquals("Submitted", toast());

        Activity afterSale = open(open(main, R.id.iv_my), R.id.ll_after_sale);
        View all = tab(afterSale, "全部", 0);
        // The after-sale list shows the return under review with the bill number and price.
        assertTrue(texts(all).toString(), texts(all).containsAll(Arrays.asList(billno, "双门冰箱", "¥2599.00", "Under review")));
        row(all, "双门冰箱").performClick();
        Activity details = next();
        assertTrue(App.texts(details).toString(), App.texts(details).containsAll(Arrays.asList("Application No.: " + billno, "冰箱不制冷")));

        // The server approves after-sale record "1", the first one this user has, with a note; the
        // details then show the shop's return address.
        OrderRoutes.review(ShopRunner.server(), phone, "1", true, "请寄回商品");
        row(tab(afterSale, "处理中", 1), "双门冰箱").performClick();
        Activity approved = next();
        assertTrue(App.texts(approved).toString(), App.texts(approved).containsAll(Arrays.asList("Review passed", "请寄回商品",
                "Delivery address: 广东省深圳市南山区科技园1号")));
        approved.findViewById(R.id.sp_spinner).performClick();
        // The carrier list is a private ListPopupWindow read by reflection; item 2 selects the
        // carrier that the tracking line must show with the number.
        Field field = AfterSaleDetailsActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        ListView carriers = ((ListPopupWindow) field.get(approved)).getListView();
        carriers.performItemClick(carriers.getAdapter().getView(2, null, carriers), 2, 0);
        ((EditText) approved.findViewById(R.id.et_post_number)).setText("YT1234567890");
        approved.findViewById(R.id.tv_submit).performClick();
        toastIs("Submitted");
        assertTrue(App.runUntil(() -> App.texts(approved).contains("圆通快递:YT1234567890")));

        // The shop sends a parcel back; reloading shows "Seller shipped" and its delivery trail.
        OrderRoutes.sendBack(ShopRunner.server(), phone, "1");
        back(afterSale);
        row(tab(afterSale, "处理中", 1), "双门冰箱").performClick();
        Activity sent = next();
        assertTrue(App.texts(sent).toString(), App.texts(sent).contains("Seller shipped"));
        Activity parcel = open(sent, R.id.tv_seller_logistics);
        assertTrue(parcel instanceof DeliveryInfoActivity);
        assertTrue(App.texts(parcel).toString(), App.texts(parcel).containsAll(Arrays.asList("Courier: 顺丰快递", "【深圳】顺丰快递 已揽收")));
        // Confirming that parcel's receipt completes the after-sale.
        sent.findViewById(R.id.tv_conform).performClick();
        toastIs("Submitted");
        assertTrue(App.runUntil(() -> App.texts(sent).contains("After-sale completed")));
    }
}
