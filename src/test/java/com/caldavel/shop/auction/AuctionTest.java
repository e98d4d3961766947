/*
 * Drives the app's auction rooms and qipa goods through whole user flows under Robolectric. Each
 * test seeds users, rooms and bids on the shared server from ShopRunner.server() and
 * AuctionRoutes, then clicks through activities and dialogs. It asserts both on-screen texts and
 * the server's JSON user records. Helpers create funded users, open a room by the join dialog or
 * by deep link, read texts, find edit fields and the showing dialog, and wait on the main looper
 * through App.runUntil. Every direct edit of server state is made while holding the server
 * object's monitor.
 */
package com.caldavel.shop.auction;

import android.Manifest;
import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.DepositActivity;
import com.caldavel.shop.activity.LettersActivity;
import com.caldavel.shop.activity.LettersListActivity;
import com.caldavel.shop.activity.MeetActivity;
import com.caldavel.shop.activity.MyBaoMingActivity;
import com.caldavel.shop.activity.PaySucceedActivity;
import com.caldavel.shop.activity.QiOrderActivity;
import com.caldavel.shop.activity.QipaDetailsActivity;
import com.caldavel.shop.activity.SetPassActivity;
import com.caldavel.shop.activity.LoginFlowActivity;
import com.caldavel.shop.activity.OrderDetailsActivity;
import com.caldavel.shop.activity.PricingActivity;
import com.caldavel.shop.activity.PricingRecordActivity;
import com.caldavel.shop.activity.ViewActivity;
import com.caldavel.shop.bean.databean.CrackEgg;
import com.caldavel.shop.bean.databean.RedWars;
import com.caldavel.shop.bean.home.BaoMingBean;
import com.caldavel.shop.fragment.PricingFragment;
import com.caldavel.shop.im.ChatAdapter;
import com.caldavel.shop.im.ImUtils;
import com.caldavel.shop.im.message.Message;
import com.caldavel.shop.im.message.TextMessage;
import com.caldavel.shop.im.message.VoiceMessage;
import com.caldavel.shop.pickerview.wheel.WheelView;
import com.caldavel.shop.utils.PinActivityUtils;
import com.caldavel.shop.utils.UserDataManager;
import com.caldavel.shop.view.dialog.PricingLuckerDialog;
import com.caldavel.shop.view.dialog.PublicDialog;
import com.caldavel.shop.view.dialog.ToPricingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import shophost.App;
import shophost.ShopRunner;
import shopstub.AuctionRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The auction and qipa jobs, each from the launcher activity against the shop server and Tencent IM stand-ins. */
@RunWith(ShopRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AuctionTest {
    /**
     * Runs after every test, failing ones too, and clears both the app login and the IM login so
     * neither carries into the next test's App.signIn.
     */
    @After
    public void logOut() {
        UserDataManager.getInstance().logOut();
        ImUtils.imLogout();
    }

    /** A user on the server with a wallet and auction coins, as a seed would have them. */
    private static String user(String phone) throws Exception {
        // With no phone given, one is built from 13900000000 plus nanoTime modulo 90000000, which
        // keeps it at 11 digits between 13900000000 and 13989999999; a remainder of 12345678 gives
        // 13912345678.
        if (phone == null) phone = String.valueOf(13900000000L + System.nanoTime() % 90000000L);
        ShopRunner.server().login(phone);
        JsonObject u = ShopRunner.server().user(phone);
        // The same monitor guards every direct edit of server state in this class, so these writes
        // don't interleave with other holders of that lock.
        synchronized (ShopRunner.server()) {
            // These two seeds are the baselines later assertions subtract from: 100000 - 1000
            // after a deposit, and 100000 - 10 after one bid, which the room shows as 9999 beans
            // left.
            u.addProperty("balance", 100000);
            u.addProperty("pabi", 100000);
        }
        return phone;
    }

    /** The user's default address, as a seed would have it. */
    private static void address(String phone) {
        // Seeds one default address; the qipa order screen is later checked for province, city,
        // area and street joined without separators, exactly as given here.
        App.seed(phone, "addresses", "[{adid: '1', truename: '张三', mobile: '13800138000', province: '上海市', city: '上海市',"
                + " area: '浦东新区', address: '世纪大道 1 号', default: 1}]");
    }

    private static JsonObject server(String phone) {
        return ShopRunner.server().user(phone);
    }

    /** Opens the room from the join dialog over the home screen (nothing in the app shows that dialog yet). */
    private static Activity room(String pid) {
        // Shows the join dialog over the home screen with one entry that carries only the pid,
        // then taps its go button; the room is whatever activity that tap started, and the test
        // fails if it is not a PricingActivity.
        Activity home = App.home();
        ToPricingDialog dialog = new ToPricingDialog(home);
        // Gson's lenient parsing accepts the unquoted key and single-quoted value, so the pid is
        // spliced straight into the JSON text.
        dialog.setData(Collections.singletonList(new Gson().fromJson("{pid: '" + pid + "'}", BaoMingBean.PjBean.class)));
        dialog.show();
        dialog.findViewById(R.id.tv_go).performClick();
        Activity room = App.next();
        assertTrue(room instanceof PricingActivity);
        return room;
    }

    /** Opens the room again through the app's deep link (the join dialog shows once a room). */
    private static Activity revisit(String pid) {
        // setup() drives the deep-link activity through create, start and resume, so it handles
        // the link before App.next reads the activity it started.
        Robolectric.buildActivity(ViewActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("caldavel://shop/pricing?pid=" + pid))).setup();
        Activity room = App.next();
        assertTrue(room instanceof PricingActivity);
        return room;
    }

    /** Asserts that the screen shows these texts. */
    private static void shows(Activity activity, String... texts) {
        // containsAll ignores order and repeats; the assertion message is the full list of shown
        // texts, so a failure shows what was on screen.
        List<String> shown = App.texts(activity);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(texts)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The chat rows of the room: each message's summary, with "me: " before one's own. */
    private static List<String> chat(Activity room) {
        // Reads the adapter rather than the row views, so messages scrolled out of view still
        // count.
        ChatAdapter adapter = (ChatAdapter) ((ListView) room.findViewById(R.id.list)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Message m = adapter.getItem(i);
            // Only text and voice messages are kept, and any other message type is skipped; a
            // voice message appears as its summary, which the tests compare to "[Voice]".
            if (m instanceof TextMessage || m instanceof VoiceMessage) out.add((m.isSelf() ? "me: " : "") + m.getSummary());
        }
        return out;
    }

    // ---------------------------------------------------------------- 2. join

    @Test
    public void aMemberJoinsARoomFromTheJoinDialogPayingTheDeposit() throws Exception {
        // A founder opens a room for goods "107" with a duration of 3600, and a second, signed-in
        // user joins it through the dialog.
        String founder = user(null);
        String pid = AuctionRoutes.open(ShopRunner.server(), founder, "107", 3600);
        String phone = App.signIn();
        user(phone);

        Activity room = room(pid);
        assertEquals("¥2999.00", text(room, R.id.tv_market_price));
        assertEquals("2699.00", text(room, R.id.tv_price));
        // The pattern accepts any countdown from 00:50:00 to 00:59:59.
        assertTrue(text(room, R.id.tv_countdown).matches("00:5\\d:\\d\\d"));
        assertEquals(server(founder).get("nickname").getAsString(), text(room, R.id.tv_title));
        assertEquals("Join and pay deposit", text(room, R.id.tv_upprice));

        room.findViewById(R.id.tv_upprice).performClick();
        assertTrue(App.runUntil(() -> "Joined".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Bid (1 beans)", text(room, R.id.tv_upprice));
        // The deposit is 1000 from the balance, so 100000 becomes 99000.
        assertEquals(100000 - 1000, server(phone).get("balance").getAsLong());
        // the room's group: its members on this device, and the join in the chat
        assertTrue(App.runUntil(() -> "1 people".equals(text(room, R.id.tv_review_count))));
        shows(room, server(phone).get("nickname").getAsString() + " joined the room");
    }

    /** Runs the app until the condition holds, at most ms. */
    private static boolean until(long ms, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Uses wall-clock time, not the looper clock: App.runUntil can return false after its own
        // limit, so it is retried until ms of real time have passed. until(15000, ...) leaves room
        // for the result that shows 10 s after the price reaches zero.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (App.runUntil(condition)) return true;
        }
        return false;
    }

    private static EditText editText(View view) {
        // Depth-first search that returns the first EditText in child order, or null if there is
        // none; for a view that is not a group, the loop condition fails at once.
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static Dialog shownDialog() {
        // The latest dialog may already be dismissed, so it counts only while it is still showing;
        // instanceof checks on the result stay false until a new dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    // ---------------------------------------------------------------- 3. bid

    @Test
    public void aBidLowersThePriceTakesTheCoinsAndShowsInTheBidListAndNeedsEnoughCoins() throws Exception {
        String founder = user(null);
        String pid = AuctionRoutes.open(ShopRunner.server(), founder, "107", 3600);
        String phone = App.signIn();
        user(phone);
        // This member joins on the server, so the room opens with the bid button instead of the
        // deposit button.
        AuctionRoutes.join(ShopRunner.server(), phone, pid);
        String me = server(phone).get("nickname").getAsString();
        String other = server(founder).get("nickname").getAsString();

        Activity room = room(pid);
        // The first tap only asks for confirmation; the second tap, 900 ms of looper time later,
        // places the bid.
        room.findViewById(R.id.tv_upprice).performClick();
        assertEquals("Bid for 1 beans?", text(room, R.id.tv_upprice));
        App.run(900);
        room.findViewById(R.id.tv_upprice).performClick();
        // Each bid lowers the price by 1.00, so 2699.00 becomes 2698.00.
        assertTrue(App.runUntil(() -> "2698.00".equals(text(room, R.id.tv_price))));
        assertEquals(me, text(room, R.id.tv_record_nickname1));
        assertEquals("Price down to ¥2698.00", text(room, R.id.tv_record_price1));
        assertTrue(App.runUntil(() -> "My bids: 1, cost 1, beans left 9999".equals(text(room, R.id.tv_my_pricing_info))));
        // One bid costs 10 pabi, which the room counts as one bean: 99990 pabi reads as 9999 beans
        // left.
        assertEquals(100000 - 10, server(phone).get("pabi").getAsLong());

        // another member's bids reach the room through its group
        AuctionRoutes.bid(ShopRunner.server(), founder, pid, 2);
        assertTrue(App.runUntil(() -> "2696.00".equals(text(room, R.id.tv_price))));
        assertEquals(other, text(room, R.id.tv_pricer_name));
        assertEquals("Bid 2 times", text(room, R.id.tv_pricer_count));
        App.run(900);
        Activity records = App.open(room, R.id.ll_review_record);
        assertTrue(records instanceof PricingRecordActivity);
        List<String> rows = App.texts(records);
        // The bid records list the founder, who bid last, above this member.
        assertTrue(rows.indexOf(other) < rows.indexOf(me));
        assertTrue(rows.containsAll(java.util.Arrays.asList("Price down to ¥2696.00", "2 bids", "Price down to ¥2698.00", "1 bids")));
        records.finish();

        // coins spent elsewhere meanwhile: the server refuses the bid and the room offers a recharge
        synchronized (ShopRunner.server()) {
            // Sets pabi to 5, below the 10 one bid takes, so the next confirmed bid must be
            // refused.
            server(phone).addProperty("pabi", 5);
        }
        App.run(900);
        room.findViewById(R.id.tv_upprice).performClick();
        App.run(900);
        room.findViewById(R.id.tv_upprice).performClick();
        assertTrue(App.runUntil(() -> shownDialog() instanceof PublicDialog));
        assertTrue(App.find(shownDialog().getWindow().getDecorView(), "Not enough beans, please recharge") != null);
        // The refused bid leaves both the price and the coins as they were.
        assertEquals("2696.00", text(room, R.id.tv_price));
        assertEquals(5, server(phone).get("pabi").getAsLong());
    }

    // ---------------------------------------------------------------- 4. chat

    @Test
    public void membersChatWithTextAndVoiceAndAGuestReadsButIsSentToLogInToTakePart() throws Exception {
        String founder = user(null);
        String pid = AuctionRoutes.open(ShopRunner.server(), founder, "107", 3600);
        String phone = App.signIn();
        user(phone);
        AuctionRoutes.join(ShopRunner.server(), phone, pid);
        Activity room = room(pid);

        // text: from the voice button to the keyboard, then the chat
        room.findViewById(R.id.iv_switch).performClick();
        assertEquals("Chat room", text(room, R.id.tv_switch));
        App.run(900);
        room.findViewById(R.id.tv_switch).performClick();
        assertTrue(App.runUntil(() -> room.findViewById(R.id.input_panel).getVisibility() == View.VISIBLE));
        editText(room.findViewById(R.id.input_panel)).setText("有人出价吗");
        // The send button is found by its label, so a change to that label breaks this step.
        App.tap(room, "发送");
        assertTrue(App.runUntil(() -> chat(room).contains("me: 有人出价吗")));

        // voice: back to the voice button, held for a second
        App.run(900);
        room.findViewById(R.id.iv_switch).performClick();
        assertEquals("Hold to talk", text(room, R.id.tv_switch));
        // RECORD_AUDIO is granted before the press, so pressing the button can start recording.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View talk = room.findViewById(R.id.tv_switch);
        // Down and up share one down time; the up event's time is read after App.run(1200), so the
        // press spans the time that App.run let pass.
        long down = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        App.run(1200);
        talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(App.runUntil(() -> chat(room).contains("me: [Voice]")));
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_voice).getVisibility());

        // a guest reads the room's chat, cannot write, and a tap on the room's button asks for a login
        logOut();
        Activity guest = revisit(pid);
        assertTrue(App.runUntil(() -> chat(guest).containsAll(java.util.Arrays.asList("有人出价吗", "[Voice]"))));
        // The guest sees the chat written above but gets no input panel, and the room's button
        // leads to the login flow.
        assertEquals(View.GONE, guest.findViewById(R.id.input_panel).getVisibility());
        guest.findViewById(R.id.tv_upprice).performClick();
        assertTrue(App.next() instanceof LoginFlowActivity);
    }

    // ---------------------------------------------------------------- 5. the end

    @Test
    public void atPriceZeroTheWinnerGetsTheLuckyDialogAndOthersTheResultAndTheWinnersLetter() throws Exception {
        String founder = user(null);
        String pid = AuctionRoutes.open(ShopRunner.server(), founder, "107", 3600);
        String phone = App.signIn();
        user(phone);
        AuctionRoutes.join(ShopRunner.server(), phone, pid);
        // 2000 bids by this member take the price from 2699.00 to 699.00 before the room is
        // opened.
        AuctionRoutes.bid(ShopRunner.server(), phone, pid, 2000);
        String me = server(phone).get("nickname").getAsString();
        Activity room = room(pid);
        assertEquals("699.00", text(room, R.id.tv_price));

        // the founder's bid takes the price to 0, which ends the auction; the room shows the result 10 s later
        AuctionRoutes.bid(ShopRunner.server(), founder, pid, 699);
        assertTrue(App.runUntil(() -> "0.00".equals(text(room, R.id.tv_price))));
        assertEquals("Calculating the result…", text(room, R.id.tv_upprice));
        assertTrue(until(15000, () -> shownDialog() instanceof PricingLuckerDialog));
        Dialog lucky = shownDialog();
        assertEquals("Sold for ¥0.00", ((TextView) lucky.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Auction ended", text(room, R.id.tv_upprice));
        lucky.findViewById(R.id.iv_chajia).performClick();
        // getNextStartedActivity takes the order intent off the queue, so its class and ORDER_PID
        // extra are checked without starting it.
        android.content.Intent order = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(pid, order.getStringExtra("ORDER_PID"));
        // the winner's order, and the other member's deposit back
        JsonObject bill = server(phone).getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(pid, bill.get("pid").getAsString());
        // The founder ends back at 100000, so the 1000 deposit was returned.
        assertEquals(100000, server(founder).get("balance").getAsLong());

        // a guest who opens the ended room sees who won and opens the winner's letter
        logOut();
        Activity guest = revisit(pid);
        assertTrue(until(10000, () -> shownDialog() instanceof PublicDialog));
        Dialog result = shownDialog();
        // The result names this member and the 2000 bids placed above.
        assertTrue(App.find(result.getWindow().getDecorView(), "Price reached zero: " + me + " won with 2000 bids") != null);
        App.find(result.getWindow().getDecorView(), "View thank-you letters").performClick();
        Activity letter = App.next();
        assertTrue(letter instanceof LettersActivity);
        shows(letter, "智能手机", "¥0.00", "¥2999.00", "2 joined", me);

        // the letters list (nothing opens it) leads to the same letter
        Activity letters = Robolectric.buildActivity(LettersListActivity.class).setup().get();
        assertTrue(App.runUntil(() -> App.texts(letters).containsAll(java.util.Arrays.asList(me, "¥2999.00", "¥0.00"))));
    }

    @Test
    public void theWinnerPaysTheWonOrderFromTheRoomsResultWithTheBalanceAndThePayPassword() throws Exception {
        String phone = App.signIn();
        user(phone);
        address(phone);
        // The balance is raised to 1000000 so it covers whatever deal price the order gets.
        synchronized (ShopRunner.server()) {
            server(phone).addProperty("balance", 1000000);
        }
        setPayPassword("123456");
        // A duration of 3 makes the room end soon, and the founder is a fresh user created inline.
        String pid = AuctionRoutes.open(ShopRunner.server(), user(null), "107", 3);
        AuctionRoutes.join(ShopRunner.server(), phone, pid);
        AuctionRoutes.bid(ShopRunner.server(), phone, pid, 3);

        // in the room when the time is up: the result, and from it the won order, shipped to an address picked there
        revisit(pid);
        // No price-zero bid is placed; the result dialog is awaited for up to 10 s of real time.
        assertTrue(until(10000, () -> shownDialog() instanceof PricingLuckerDialog));
        shownDialog().findViewById(R.id.iv_chajia).performClick();
        Activity order = App.next();
        assertTrue(order instanceof OrderDetailsActivity);
        order.findViewById(R.id.ll_address).performClick();
        // peekNextStartedActivity leaves the address request queued, so App.next can still start
        // it; the peeked intent is then used to hand the picked address back to the order screen.
        Intent request = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity addresses = App.next();
        App.tap(addresses, "张三");
        Shadows.shadowOf(order).receiveResult(request, Activity.RESULT_OK, Shadows.shadowOf(addresses).getResultIntent());
        // The bill and the balance are read before paying; the later assertions read bill_status
        // on this same object and compare the balance against the one read here.
        JsonObject bill = server(phone).getAsJsonArray("orders").get(0).getAsJsonObject();
        long balance = server(phone).get("balance").getAsLong();
        order.findViewById(R.id.tv_pay).performClick();
        App.run(300);
        Dialog types = App.fragmentDialog(order, "PayTypeDialog");
        types.findViewById(R.id.cb_use_balance).performClick();
        types.findViewById(R.id.tv_pay).performClick();
        App.enterPayPwd("123456");
        assertTrue(App.next() instanceof PaySucceedActivity);
        assertEquals(2, bill.get("bill_status").getAsInt());
        long deal = bill.getAsJsonArray("lines").get(0).getAsJsonObject().get("deal_price").getAsLong();
        assertTrue(deal > 0);
        // The balance must drop by exactly the first line's deal_price.
        assertEquals(balance - deal, server(phone).get("balance").getAsLong());
    }

    // ---------------------------------------------------------------- 1. open a room

    @Test
    public void aRoomIsOpenedForAPhoneTopUpWithADurationPayingTheDepositFromTheWallet() throws Exception {
        // Reaches the phone top-up screen from the home screen through the "my" tab.
        String phone = App.signIn();
        user(phone);
        Activity top = App.open(App.open(App.home(), R.id.iv_my), R.id.tv_recharge_phone);
        // Waits until a view with id 101 exists, then selects it before committing.
        assertTrue(App.runUntil(() -> top.findViewById(101) != null));
        top.findViewById(101).performClick();
        Activity opened = App.open(top, R.id.tv_commit);
        // turned while the time dialog shows, the rebuilt screen closes the dialog, which lost its builder
        opened.findViewById(R.id.rl_set_time).performClick();
        App.run(300);
        Activity deposit = App.recreate(opened);
        assertNull(App.fragmentDialog(deposit, "HOURS_MIN"));
        assertTrue(deposit instanceof DepositActivity);
        // The rebuilt screen keeps its defaults, 15 people and "Time: 1:0".
        assertEquals("15 people", text(deposit, R.id.tv_set_count));
        assertEquals("Time: 1:0", text(deposit, R.id.tv_set_time));

        // two hours and the minute wheel's fourth row, 15 minutes
        deposit.findViewById(R.id.rl_set_time).performClick();
        App.run(300);
        DialogFragment time = (DialogFragment) ((FragmentActivity) deposit).getSupportFragmentManager().findFragmentByTag("HOURS_MIN");
        ((WheelView) time.getDialog().findViewById(R.id.hour)).setCurrentItem(2);
        ((WheelView) time.getDialog().findViewById(R.id.minute)).setCurrentItem(3);
        time.getDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("Time: 2:15", text(deposit, R.id.tv_set_time));
        App.run(900);
        deposit.findViewById(R.id.tv_pay).performClick();
        // Paying from the wallet finishes the deposit screen; the activity it started is the new
        // room.
        assertTrue(App.runUntil(deposit::isFinishing));
        assertEquals("Sponsored", ShadowToast.getTextOfLatestToast());

        Activity room = App.next();
        assertTrue(room instanceof PricingActivity);
        assertEquals(100000 - 1000, server(phone).get("balance").getAsLong());
        // A 2:15 duration shows as 02:10:00 to 02:14:59 once some time has passed.
        assertTrue(text(room, R.id.tv_countdown).matches("02:1[0-4]:\\d\\d"));
        assertEquals("Bid (1 beans)", text(room, R.id.tv_upprice));
    }

    // ---------------------------------------------------------------- 6. my enrolments

    @Test
    public void myEnrolmentsListTheRunningSnapUpsAndTheHistoryTheEndedOnes() throws Exception {
        String phone = App.signIn();
        synchronized (ShopRunner.server()) {
            // Seeds one running enrolment whose end lies far in the future; package_price is in
            // cents, so 500 shows as ¥5.00.
            server(phone).add("queue_joins", new Gson().toJsonTree(Collections.singletonList(
                    new Gson().fromJson("{id: 'j1', billno: 'B100', gid: '103', package_price: 500, is_get: 0, end: 9999999999}",
                            JsonObject.class))));
        }
        Activity joins = App.open(App.open(App.home(), R.id.iv_my), R.id.tv_into);
        assertTrue(joins instanceof MyBaoMingActivity);
        List<String> texts = App.texts(joins);
        assertTrue(texts.containsAll(java.util.Arrays.asList("My participation", "护眼台灯", "¥99.00", "¥199.00", "¥5.00")));

        // The history screen is opened by its link text.
        Activity history = App.open(joins, "查看历史参与>");
        assertEquals("Past participation", text(history, R.id.tv_title));
        // The running enrolment is not listed in the history, which shows its empty-list text
        // instead.
        assertFalse(App.texts(history).contains("护眼台灯"));
        shows(history, "No registrations yet");
    }

    // ---------------------------------------------------------------- 7. qipa goods

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's height: the buy bar must be on screen
    public void aQipaGoodsIsOrderedFromItsDetailsAndPaidWithTheBalanceOnceThePayPasswordIsRight() throws Exception {
        String phone = App.signIn();
        user(phone);
        address(phone);
        // The pay password is set before ordering, and pay() then enters a wrong one and the right
        // one.
        setPayPassword("123456");

        Activity meet = App.open(App.home(), "Meet goods");
        assertTrue(meet instanceof MeetActivity);
        shows(meet, "青花瓷茶具", "¥199.00");
        Activity details = App.open(meet, "青花瓷茶具");
        assertTrue(details instanceof QipaDetailsActivity);
        shows(details, "青花瓷茶具", "¥599.0", "¥199.0");

        View buy = details.findViewById(R.id.tv_commit);
        int[] at = new int[2];
        buy.getLocationInWindow(at);
        // The buy button must be shown, and its bottom edge must lie within the window's decor
        // view, not only be laid out.
        assertTrue(buy.isShown() && at[1] + buy.getHeight() <= details.getWindow().getDecorView().getHeight());
        buy.performClick();
        App.run(300);
        Dialog options = App.fragmentDialog(details, "AddCartDialog");
        App.find(options.getWindow().getDecorView(), "八件套").performClick();
        options.findViewById(R.id.tv_pay).performClick();
        Activity order = App.next();
        assertTrue(order instanceof QiOrderActivity);
        shows(order, "张三", "13800138000", "上海市上海市浦东新区世纪大道 1 号", "青花瓷茶具", "八件套", "¥199.00");

        // A wrong password brings a toast and takes nothing from the balance.
        pay(order, "654321");
        assertTrue(App.runUntil(() -> "Wrong payment password".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(100000, server(phone).get("balance").getAsLong());
        App.run(900);
        pay(order, "123456");
        assertTrue(App.runUntil(order::isFinishing));
        assertTrue(App.follow() instanceof PaySucceedActivity);
        // ¥199.00 is 19900 in balance units, so 100000 becomes 80100.
        assertEquals(100000 - 19900, server(phone).get("balance").getAsLong());
        JsonObject bill = server(phone).getAsJsonArray("orders").get(0).getAsJsonObject();
        // bill_status 2 is what both paying tests expect once payment succeeds.
        assertEquals(2, bill.get("bill_status").getAsInt());
        assertEquals("八件套", bill.getAsJsonArray("lines").get(0).getAsJsonObject().get("option").getAsString());
    }

    /** Pays the order with the balance and this pay password. */
    private static void pay(Activity order, String pwd) {
        // Opens the pay-type dialog, chooses the balance, confirms, waits for the password
        // AlertDialog, fills its first EditText and presses the positive button; it asserts
        // nothing about the outcome.
        order.findViewById(R.id.tv_pay).performClick();
        App.run(300);
        Dialog types = App.fragmentDialog(order, "PayTypeDialog");
        types.findViewById(R.id.cb_use_balance).performClick();
        types.findViewById(R.id.tv_pay).performClick();
        assertTrue(App.runUntil(() -> shownDialog() instanceof AlertDialog));
        AlertDialog dialog = (AlertDialog) shownDialog();
        editText(dialog.getWindow().getDecorView()).setText(pwd);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void setPayPassword(String pwd) {
        // Opens the password screen with mode 1, enters the same password twice with 500 ms
        // between, and then requires the screen to finish.
        Activity set = Robolectric.buildActivity(SetPassActivity.class,
                SetPassActivity.newIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        for (int i = 0; i < 2; i++) {
            ((TextView) set.findViewById(R.id.gpv_pwd)).setText(pwd);
            App.run(500);
        }
        assertTrue(App.runUntil(set::isFinishing));
    }

    // ---------------------------------------------------------------- the special-price list (nothing hosts it)

    @Test
    public void theSpecialPriceListShowsTheRunningSnapUpsAndThenTheRecommendedGoods() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the wait for
        // the list texts begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PricingFragment()).commitNow();
        assertTrue(App.runUntil(() -> App.texts(host).containsAll(java.util.Arrays.asList("护眼台灯", "运动手表", "布艺三人沙发"))));
    }

    // ---------------------------------------------------------------- the egg and the red packet (nothing opens them)

    @Test
    public void aMemberWhoLostCracksAnEggForAPriceOfTheirOwnAndOpensARedPacketIntoTheBalance() throws Exception {
        String founder = user(null);
        String pid = AuctionRoutes.open(ShopRunner.server(), founder, "107", 3600);
        String phone = App.signIn();
        user(phone);
        AuctionRoutes.join(ShopRunner.server(), phone, pid);
        // The founder's 2699 bids take the price from 2699.00 to zero, which leaves this member as
        // a member who lost.
        AuctionRoutes.bid(ShopRunner.server(), founder, pid, 2699);
        // The egg and red-packet dialogs are shown directly through PinActivityUtils for this
        // room, with no room screen opened.
        PinActivityUtils room = new PinActivityUtils(App.home(), pid);

        // One-element arrays let the callbacks store the chosen egg and packet for the assertions
        // after them.
        CrackEgg[] egg = new CrackEgg[1];
        room.showPaintedEgg(chosen -> egg[0] = chosen);
        Dialog eggs = shownDialog();
        eggs.findViewById(R.id.iv_egg2).performClick();
        // The reveal button appears after the egg's animation, so this waits up to 8 s of real
        // time.
        assertTrue(until(8000, () -> eggs.findViewById(R.id.iv_btn).getVisibility() == View.VISIBLE));
        eggs.findViewById(R.id.iv_btn).performClick();
        // Prices are in cents: the egg must fall between 134950 (half of 2699.00) and 242910 (nine
        // tenths of it).
        assertTrue(egg[0].getPrice() >= 269900 / 2 && egg[0].getPrice() <= 269900 * 9 / 10);
        assertEquals(String.format("¥%.2f", egg[0].getPrice() / 100.0), text(eggs, R.id.tv_egg_text));

        RedWars[] packet = new RedWars[1];
        room.showRedWars(0, chosen -> packet[0] = chosen);
        Dialog packets = shownDialog();
        packets.findViewById(R.id.iv_pkg1).performClick();
        assertTrue(until(8000, () -> packets.findViewById(R.id.iv_btn).getVisibility() == View.VISIBLE));
        packets.findViewById(R.id.iv_btn).performClick();
        assertEquals(String.format("¥%.2f", packet[0].getAmount() / 100.0), text(packets, R.id.tv_pkg_text));
        // the deposit back and the packet
        assertEquals(100000 + packet[0].getAmount(), server(phone).get("balance").getAsLong());
    }
}
