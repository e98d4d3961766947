package com.caldavel.shop.auction;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import com.caldavel.shop.activity.LettersActivity;
import com.caldavel.shop.activity.LoginFlowActivity;
import com.caldavel.shop.activity.OrderDetailsActivity;
import com.caldavel.shop.activity.PricingActivity;
import com.caldavel.shop.activity.PricingRecordActivity;
import com.caldavel.shop.activity.ViewActivity;
import com.caldavel.shop.bean.home.BaoMingBean;
import com.caldavel.shop.im.ChatAdapter;
import com.caldavel.shop.im.ImUtils;
import com.caldavel.shop.im.message.Message;
import com.caldavel.shop.im.message.TextMessage;
import com.caldavel.shop.im.message.VoiceMessage;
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
import static org.junit.Assert.assertTrue;

/** The auction and qipa jobs, each from the launcher activity against the shop server and Tencent IM stand-ins. */
@RunWith(ShopRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AuctionTest {
    @After
    public void logOut() {
        UserDataManager.getInstance().logOut();
        ImUtils.imLogout();
    }

    /** A user on the server with a wallet and auction coins, as a seed would have them. */
    private static String user(String phone) throws Exception {
        if (phone == null) phone = String.valueOf(13900000000L + System.nanoTime() % 90000000L);
        ShopRunner.server().login(phone);
        JsonObject u = ShopRunner.server().user(phone);
        synchronized (ShopRunner.server()) {
            u.addProperty("balance", 100000);
            u.addProperty("pabi", 100000);
        }
        return phone;
    }

    private static JsonObject server(String phone) {
        return ShopRunner.server().user(phone);
    }

    /** Opens the room from the join dialog over the home screen (nothing in the app shows that dialog yet). */
    private static Activity room(String pid) {
        Activity home = App.home();
        ToPricingDialog dialog = new ToPricingDialog(home);
        dialog.setData(Collections.singletonList(new Gson().fromJson("{pid: '" + pid + "'}", BaoMingBean.PjBean.class)));
        dialog.show();
        dialog.findViewById(R.id.tv_go).performClick();
        Activity room = App.next();
        assertTrue(room instanceof PricingActivity);
        return room;
    }

    /** Opens the room again through the app's deep link (the join dialog shows once a room). */
    private static Activity revisit(String pid) {
        Robolectric.buildActivity(ViewActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("caldavel://shop/pricing?pid=" + pid))).setup();
        Activity room = App.next();
        assertTrue(room instanceof PricingActivity);
        return room;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The chat rows of the room: each message's summary, with "me: " before one's own. */
    private static List<String> chat(Activity room) {
        ChatAdapter adapter = (ChatAdapter) ((ListView) room.findViewById(R.id.list)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Message m = adapter.getItem(i);
            if (m instanceof TextMessage || m instanceof VoiceMessage) out.add((m.isSelf() ? "me: " : "") + m.getSummary());
        }
        return out;
    }

    // ---------------------------------------------------------------- 2. join

    @Test
    public void aMemberJoinsARoomFromTheJoinDialogPayingTheDeposit() throws Exception {
        String founder = user(null);
        String pid = AuctionRoutes.open(ShopRunner.server(), founder, "107", 3600);
        String phone = App.signIn();
        user(phone);

        Activity room = room(pid);
        assertEquals("¥2999.00", text(room, R.id.tv_market_price));
        assertEquals("2699.00", text(room, R.id.tv_price));
        assertTrue(text(room, R.id.tv_countdown).matches("00:5\\d:\\d\\d"));
        assertEquals(server(founder).get("nickname").getAsString(), text(room, R.id.tv_title));
        assertEquals("Join and pay deposit", text(room, R.id.tv_upprice));

        room.findViewById(R.id.tv_upprice).performClick();
        assertTrue(App.runUntil(() -> "Joined".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Bid (1 beans)", text(room, R.id.tv_upprice));
        assertEquals(100000 - 1000, server(phone).get("balance").getAsLong());
        // the founder and this member in the room's group
        assertTrue(App.runUntil(() -> "1 people".equals(text(room, R.id.tv_review_count))));
    }

    /** Runs the app until the condition holds, at most ms. */
    private static boolean until(long ms, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (App.runUntil(condition)) return true;
        }
        return false;
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static Dialog shownDialog() {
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
        AuctionRoutes.join(ShopRunner.server(), phone, pid);
        String me = server(phone).get("nickname").getAsString();
        String other = server(founder).get("nickname").getAsString();

        Activity room = room(pid);
        room.findViewById(R.id.tv_upprice).performClick();
        assertEquals("Raise the price 1 times?", text(room, R.id.tv_upprice));
        App.run(900);
        room.findViewById(R.id.tv_upprice).performClick();
        assertTrue(App.runUntil(() -> "2698.00".equals(text(room, R.id.tv_price))));
        assertEquals(me, text(room, R.id.tv_record_nickname1));
        assertEquals("Price down to ¥2698.00", text(room, R.id.tv_record_price1));
        assertTrue(App.runUntil(() -> "My bids: 1, cost 1, beans left 9999".equals(text(room, R.id.tv_my_pricing_info))));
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
        assertTrue(rows.indexOf(other) < rows.indexOf(me));
        assertTrue(rows.containsAll(java.util.Arrays.asList("Price down to ¥2696.00", "2 bids", "Price down to ¥2698.00", "1 bids")));
        records.finish();

        // coins spent elsewhere meanwhile: the server refuses the bid and the room offers a recharge
        synchronized (ShopRunner.server()) {
            server(phone).addProperty("pabi", 5);
        }
        App.run(900);
        room.findViewById(R.id.tv_upprice).performClick();
        App.run(900);
        room.findViewById(R.id.tv_upprice).performClick();
        assertTrue(App.runUntil(() -> shownDialog() instanceof PublicDialog));
        assertTrue(App.find(shownDialog().getWindow().getDecorView(), "Not enough beans, please recharge") != null);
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
        App.tap(room, "发送");
        assertTrue(App.runUntil(() -> chat(room).contains("me: 有人出价吗")));

        // voice: back to the voice button, held for a second
        App.run(900);
        room.findViewById(R.id.iv_switch).performClick();
        assertEquals("Hold to talk", text(room, R.id.tv_switch));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View talk = room.findViewById(R.id.tv_switch);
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
        android.content.Intent order = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(pid, order.getStringExtra("ORDER_PID"));
        // the winner's order, and the other member's deposit back
        JsonObject bill = server(phone).getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(pid, bill.get("pid").getAsString());
        assertEquals(100000, server(founder).get("balance").getAsLong());

        // a guest who opens the ended room sees who won and opens the winner's letter
        logOut();
        Activity guest = revisit(pid);
        assertTrue(until(10000, () -> shownDialog() instanceof PublicDialog));
        Dialog result = shownDialog();
        assertTrue(App.find(result.getWindow().getDecorView(), "Price reached zero: " + me + " won with 2000 bids") != null);
        App.find(result.getWindow().getDecorView(), "View thank-you letters").performClick();
        Activity letter = App.next();
        assertTrue(letter instanceof LettersActivity);
        assertTrue(App.texts(letter).containsAll(java.util.Arrays.asList("智能手机", "¥0.00", "¥2999.00", "2 joined", me)));
    }
}
