/*
 * Drives the snap-up queue, speed-up pack, snap-up result, my-snap-ups and group-buy screens with
 * Robolectric under ShopRunner. Each test checks both what the screen shows and the server-side
 * user JSON that the flow changes. The helpers shopper, inQueue, packages and log write seed state
 * straight into the object returned by ShopRunner.server().user(...), so assertions read that same
 * live object after the app's requests act on it. Navigation helpers build on each other:
 * lampDetails reaches a goods page from the home tab, lampSnapUp goes on through that page's
 * dialog, and payWithBalance finishes any pay-type dialog with a password.
 */
package com.caldavel.shop.snapup;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.FriendsListActivity;
import com.caldavel.shop.activity.GoodsDetailsTuanAndQiangActivity;
import com.caldavel.shop.activity.GroupDetailsActivity;
import com.caldavel.shop.activity.MyIntoAcrivity;
import com.caldavel.shop.activity.PaySucceedActivity;
import com.caldavel.shop.activity.QiOrderActivity;
import com.caldavel.shop.activity.QiangListActivity;
import com.caldavel.shop.activity.QiangMoreActivity;
import com.caldavel.shop.activity.SnapUpActivity;
import com.caldavel.shop.activity.SnapupPackageActivity;
import com.caldavel.shop.activity.SnapupResultActivity;
import com.caldavel.shop.fragment.PinTuanFragment;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.UserDataManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import shophost.App;
import shophost.ShopRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static shophost.App.home;
import static shophost.App.next;
import static shophost.App.open;

/** The snap-up and group-buying jobs against the shop server stand-in. */
@RunWith(ShopRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SnapUpTest {
    /**
     * The pay password that shopper sets through setpaypwd; tests pass it to payWithBalance to
     * succeed, or pass a different string to check refusal.
     */
    private static final String PWD = "123456";

    @After
    public void logOut() {
        // Clears the signed-in user held by UserDataManager, so the App.signIn in the next test
        // starts from a signed-out app.
        UserDataManager.getInstance().logOut();
    }

    /** A signed-in shopper with this balance (cents) and a default address, as a seed would have them, and a pay password. */
    private static JsonObject shopper(long balance) throws Exception {
        // The returned object is the server's live record for this user, so later reads of
        // balance, packages and queue entries see what the app's requests changed.
        JsonObject me = ShopRunner.server().user(App.signIn());
        me.addProperty("balance", balance);
        JsonObject address = new JsonObject();
        address.addProperty("adid", "1");
        address.addProperty("truename", "张三");
        // The address reuses the account's own mobile number; it is the only address and is
        // flagged default, and the order screen is expected to show its recipient name without any
        // choice being made.
        address.addProperty("mobile", me.get("mobile").getAsString());
        address.addProperty("province", "浙江省");
        address.addProperty("city", "杭州市");
        address.addProperty("area", "西湖区");
        address.addProperty("address", "文三路 1 号");
        address.addProperty("default", 1);
        JsonArray addresses = new JsonArray();
        addresses.add(address);
        me.add("addresses", addresses);
        // Sets the pay password through the app's own API interface, using the encrypted id,
        // timestamp and sign that PostIdRequestDataUtils builds; toBlocking().first() waits for
        // the reply, so later pay steps find the password already set.
        PostIdRequestDataUtils p = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("pwd", PWD).params2Json());
        ApiUtils.getApiInterface().setpaypwd(p.AESdata, p.id, p.timestamp, p.sign).toBlocking().first();
        return me;
    }

    /** The shopper's place in the queue of a goods item, ending endIn seconds from now, as a seed would have it. */
    private static JsonObject inQueue(JsonObject me, String gid, long endIn) {
        JsonObject entry = new JsonObject();
        // The entry id and billno are built from the goods id and the user id; for example, gid
        // 103 and user id 7 give T103-7 and BT103-7, so each user has its own entry per goods
        // item.
        entry.addProperty("id", "T" + gid + "-" + me.get("id").getAsString());
        entry.addProperty("gid", gid);
        entry.addProperty("billno", "BT" + gid + "-" + me.get("id").getAsString());
        entry.addProperty("package_num", 0);
        entry.add("helpers", new JsonArray());
        // end is in Unix seconds. A negative endIn such as -10 seeds a queue that has already
        // ended, and the result and settlement tests depend on this.
        entry.addProperty("end", System.currentTimeMillis() / 1000 + endIn);
        // nanoTime gives a value that only increases within one run; it is not a clock time.
        entry.addProperty("time", System.nanoTime());
        // The array is created on first use, so several inQueue calls on one user all add to the
        // same queue_joins.
        if (!me.has("queue_joins")) me.add("queue_joins", new JsonArray());
        me.getAsJsonArray("queue_joins").add(entry);
        return entry;
    }

    /** Home, the 家居 tab, its snap-up row of 护眼台灯: the goods details. */
    private static Activity lampDetails() {
        // Page 1 of vp_pager holds the category's snap-up rows, and the 1500 ms run lets that page
        // load its data before the view tree is searched.
        Activity main = home();
        ((ViewPager) main.findViewById(R.id.vp_pager)).setCurrentItem(1);
        App.run(1500);
        // Matching both the id and the exact text singles out one row, because every snap-up row
        // uses tv_qiang_title.
        View title = withId(main.getWindow().getDecorView(), R.id.tv_qiang_title, "护眼台灯");
        while (!title.hasOnClickListeners()) title = (View) title.getParent();
        title.performClick();
        return next();
    }

    /** The snap-up screen of a shopper already in 护眼台灯's queue: its details page says so and links there. */
    private static SnapUpActivity lampSnapUp() {
        Activity goods = lampDetails();
        // For goods the shopper already queues for, tv_commit shows a dialog instead of the
        // options dialog, and that dialog's button with the given text opens SnapUpActivity.
        goods.findViewById(R.id.tv_commit).performClick();
        tapInDialog("查看");
        return (SnapUpActivity) next();
    }

    private static View withId(View view, int id, String text) {
        // Depth-first search that returns the first TextView, in child order, that has this id and
        // exactly this text; it returns null when none matches. contentEquals compares the
        // CharSequence content, so styled text matches too.
        if (view.getId() == id && view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withId(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tapInDialog(String text) {
        // Searches only the most recently shown dialog, so the call must come after the action
        // that opens the wanted dialog.
        View view = App.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        App.run(300);
    }

    /** Pays in the pay-type dialog with the balance, then gives the pay password. */
    private static void payWithBalance(Activity activity, String pwd) {
        // The pay-type dialog is a DialogFragment that appears after a request returns, so the
        // helper waits until its tag is found before touching it.
        App.runUntil(() -> App.fragmentDialog(activity, "PayTypeDialog") != null);
        Dialog payType = App.fragmentDialog(activity, "PayTypeDialog");
        // Ticks balance payment before tapping pay; App.enterPayPwd then types the password into
        // the prompt that follows.
        payType.findViewById(R.id.cb_use_balance).performClick();
        payType.findViewById(R.id.tv_pay).performClick();
        App.enterPayPwd(pwd);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static long balance(JsonObject me) {
        return me.get("balance").getAsLong();
    }

    @Test
    public void joiningASnapUpFromTheHomeListOpensItsQueueWithACountdown() throws Exception {
        JsonObject me = shopper(100000);
        Activity goods = lampDetails();
        goods.findViewById(R.id.tv_commit).performClick();
        App.run(300);
        // The options dialog's pay button leads straight to the snap-up order screen,
        // QiOrderActivity.
        App.fragmentDialog(goods, "AddCartDialog").findViewById(R.id.tv_pay).performClick();
        Activity order = next();
        assertTrue(order instanceof QiOrderActivity);
        assertTrue(App.texts(order).containsAll(Arrays.asList("护眼台灯", "¥99.00", "张三")));
        order.findViewById(R.id.tv_pay).performClick();
        payWithBalance(order, PWD);
        // The price ¥99.00 is 9900 cents, taken from the 100000 seeded: 100000 - 9900 = 90100.
        assertEquals(100000 - 9900, balance(me));

        SnapUpActivity snapUp = (SnapUpActivity) next();
        // A dialog is shown when the snap-up screen opens, and it is dismissed before the screen's
        // texts are read.
        ShadowDialog.getLatestDialog().dismiss();
        List<String> texts = App.texts(snapUp);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("护眼台灯", "Only 20 available", "¥99.00", "¥199.00",
                "0 friends helped", "0 speed-up packs", "Used 0, 5 more to reach 2倍速")));
        assertEquals(6, ((LinearLayout) snapUp.findViewById(R.id.ll_speed)).getChildCount());
        // Joins hours, minutes and seconds into one string; after 1.2 s at least the seconds must
        // differ, which shows the countdown is ticking.
        String time = text(snapUp, R.id.tv_hour) + text(snapUp, R.id.tv_minute) + text(snapUp, R.id.tv_second);
        App.run(1200);
        assertNotEquals(time, text(snapUp, R.id.tv_hour) + text(snapUp, R.id.tv_minute) + text(snapUp, R.id.tv_second));
        assertTrue(text(snapUp, R.id.tv_remain_time_state).startsWith("Speeding up: 1倍速"));
    }

    @Test
    public void packagesAreBoughtWithTheBalanceUsedAndSpentOnTheQueue() throws Exception {
        JsonObject me = shopper(100000);
        // gid 103 is the goods item on the details page that lampSnapUp opens, so the snap-up
        // screen it lands on belongs to this entry.
        JsonObject entry = inQueue(me, "103", 3600);
        me.add("packages", packages(5));
        SnapUpActivity snapUp = lampSnapUp();
        assertEquals("5 speed-up packs", text(snapUp, R.id.tv_my_package));

        // The plus button raises the buy count from 1 to 2, which is why the checks expect 200
        // cents taken and package_num 2.
        snapUp.findViewById(R.id.iv_buy_plus).performClick();
        snapUp.findViewById(R.id.tv_buy_package).performClick();
        tapInDialog("Confirm");
        payWithBalance(snapUp, PWD);
        assertEquals("Speed-up pack bought", ShadowToast.getTextOfLatestToast());
        assertEquals(100000 - 200, balance(me));
        assertEquals(2, entry.get("package_num").getAsInt());

        // ll_count uses one owned pack: the shown count falls from 5 to 4 and the entry's
        // package_num rises from 2 to 3.
        snapUp.findViewById(R.id.ll_count).performClick();
        App.run(1000);
        assertEquals("Speed-up pack used", ShadowToast.getTextOfLatestToast());
        assertEquals("4 speed-up packs", text(snapUp, R.id.tv_my_package));
        assertEquals(3, entry.get("package_num").getAsInt());

        // Using all the rest spends the remaining 4 packs, so packages becomes empty, package_num
        // goes from 3 to 7, and the screen finishes.
        snapUp.findViewById(R.id.tv_conform_use).performClick();
        tapInDialog("Confirm");
        App.run(1000);
        assertEquals("Used 4 speed-up packs", ShadowToast.getTextOfLatestToast());
        assertTrue(snapUp.isFinishing());
        assertEquals(0, me.getAsJsonArray("packages").size());
        assertEquals(7, entry.get("package_num").getAsInt());
    }

    @Test
    public void aWrongPayPasswordBuysNoPackage() throws Exception {
        JsonObject me = shopper(100000);
        JsonObject entry = inQueue(me, "103", 3600);
        SnapUpActivity snapUp = lampSnapUp();
        snapUp.findViewById(R.id.tv_buy_package).performClick();
        tapInDialog("Confirm");
        // 654321 is not PWD, so nothing is charged and the entry gains no pack.
        payWithBalance(snapUp, "654321");
        assertEquals("Wrong payment password", ShadowToast.getTextOfLatestToast());
        assertEquals(100000, balance(me));
        assertEquals(0, entry.get("package_num").getAsInt());
    }

    @Test
    public void friendsWhoHelpedAreListed() throws Exception {
        JsonObject me = shopper(0);
        JsonObject entry = inQueue(me, "103", 3600);
        for (String name : new String[]{"小李", "小赵"}) {
            JsonObject helper = new JsonObject();
            helper.addProperty("nickname", name);
            helper.addProperty("avatar", "");
            // Each helper gave one pack, and the friends list is expected to show it as "1 pcs".
            helper.addProperty("package_num", 1);
            entry.getAsJsonArray("helpers").add(helper);
        }
        SnapUpActivity snapUp = lampSnapUp();
        assertEquals("2 friends helped", text(snapUp, R.id.tv_friend_count));
        Activity friends = open(snapUp, R.id.tv_review_details);
        assertTrue(friends instanceof FriendsListActivity);
        assertTrue(App.texts(friends).containsAll(Arrays.asList("小李", "小赵", "1 pcs")));
    }

    @Test
    public void anEndedSnapUpLeadsToItsResult() throws Exception {
        JsonObject me = shopper(0);
        // An end 10 s in the past with 15 packs; confirming the dialog that the snap-up screen
        // offers leads to the result page.
        inQueue(me, "103", -10).addProperty("package_num", 15);
        lampSnapUp();
        tapInDialog("Confirm");
        Activity result = next();
        assertTrue(result instanceof SnapupResultActivity);
        // The result page loads its ranking after opening, so the test waits for a name in that
        // ranking before reading the texts.
        assertTrue(App.runUntil(() -> App.texts(result).contains("小美")));
        List<String> texts = App.texts(result);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("您的抢购结果: 抢购成功", "限量20份", "15", "12", "阿杰")));
        // The entry with 15 packs must be listed above the one with 12, so the ranking runs from
        // most packs to fewest.
        assertTrue(texts.indexOf("15") < texts.indexOf("12"));
    }

    @Test
    public void myEndedSnapUpsAreSettledInTheWonAndLostTabsWithoutTheirResultPages() throws Exception {
        // Five other users join goods 112 with 5 packs each; this shopper's 112 entry, with no
        // packs, is expected in the lost tab, and its 103 entry with 20 packs in the won tab.
        for (int i = 0; i < 5; i++) inQueue(ShopRunner.server().user(App.signIn()), "112", -10).addProperty("package_num", 5);
        JsonObject me = shopper(0);
        inQueue(me, "103", -10).addProperty("package_num", 20);
        // package_price 200 on the lost entry, with a starting balance of 0, is what makes the
        // final balance check 200 hold.
        inQueue(me, "112", -10).addProperty("package_price", 200);
        Activity mine = Robolectric.buildActivity(MyIntoAcrivity.class,
                MyIntoAcrivity.Companion.newIntent(home(), MyIntoAcrivity.Companion.getTYPE_QIANG())).setup().get();
        App.run(1000);
        // The first fragment holds the snap-up lists; ll_tag_qgcg and ll_tag_qgsb switch to the
        // pages whose tag arguments are 3 and 4.
        Fragment snapUps = ((FragmentActivity) mine).getSupportFragmentManager().getFragments().get(0);
        snapUps.getView().findViewById(R.id.ll_tag_qgcg).performClick();
        assertTrue(App.runUntil(() -> page(snapUps, 3).contains("护眼台灯")));
        assertFalse(page(snapUps, 3).contains("羊毛地毯"));
        snapUps.getView().findViewById(R.id.ll_tag_qgsb).performClick();
        assertTrue(App.runUntil(() -> page(snapUps, 4).contains("羊毛地毯")));
        assertFalse(page(snapUps, 4).contains("护眼台灯"));
        assertEquals(200, balance(me));
    }

    /** The texts of the snap-up list page that asks for this type (tag) in my snap-ups. */
    private static List<String> page(Fragment snapUps, int tag) {
        // Finds the child page whose tag argument matches. It returns an empty list when that page
        // does not exist yet, so the runUntil callers simply try again.
        for (Fragment page : snapUps.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("tag") == tag) return App.texts(page.getView());
        }
        return Arrays.asList();
    }

    @Test
    public void myPackagesShowWhatCameInAndWentOut() throws Exception {
        JsonObject me = shopper(0);
        me.add("packages", packages(3));
        JsonArray income = new JsonArray(), consume = new JsonArray();
        income.add(log(1, 4));
        consume.add(log(2, 1));
        me.add("package_income", income);
        me.add("package_consume", consume);
        // Chains three opens: the "my" button, then the wallet entry, then the package row.
        Activity packages = open(open(open(home(), R.id.iv_my), R.id.tv_my_wallet), R.id.rl_package);
        assertTrue(packages instanceof SnapupPackageActivity);
        // The consumption record (type 2, amount 1) shows as -1; rl_get then switches to the
        // income list, where type 1, amount 4 shows as +4.
        assertTrue(App.runUntil(() -> App.texts(packages).contains("-1")));
        // tv_package_count shows the size of the packages array, 3 here.
        assertEquals("3", text(packages, R.id.tv_package_count));
        packages.findViewById(R.id.rl_get).performClick();
        assertTrue(App.runUntil(() -> App.texts(packages).containsAll(Arrays.asList("好友助力", "+4"))));
    }

    /** n speed-up packages of the shopper's own, as friends' help gives them. */
    private static JsonArray packages(int n) {
        JsonArray out = new JsonArray();
        // Each pack is a type 1 record of amount 1, so n records make a count of n; for example, 5
        // shows as "5 speed-up packs".
        for (int i = 0; i < n; i++) out.add(log(1, 1));
        return out;
    }

    private static JsonObject log(int type, int amount) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("amount", amount);
        // time is in Unix seconds, like the other seeded times.
        o.addProperty("time", System.currentTimeMillis() / 1000);
        return o;
    }

    @Test
    public void aCategorysSnapUpsAndTheMoreList() {
        Activity main = home();
        ((ViewPager) main.findViewById(R.id.vp_pager)).setCurrentItem(1);
        App.run(1500);
        // The category's "More" link lists only that category's snap-ups, so goods from another
        // category must be absent.
        Activity list = open(main, "More");
        assertTrue(list instanceof QiangListActivity);
        assertTrue(App.texts(list).containsAll(Arrays.asList("护眼台灯", "北欧落地灯", "羊毛地毯", "香薰蜡烛", "陶瓷花瓶")));
        assertFalse(App.texts(list).contains("运动手表"));

        // QiangMoreActivity is built directly and lists goods across categories; tv_tag3 switches
        // it to a tab with other goods.
        Activity more = Robolectric.buildActivity(QiangMoreActivity.class, QiangMoreActivity.Companion.newIntent(main)).setup().get();
        App.run(1500);
        assertTrue(App.texts(more).containsAll(Arrays.asList("护眼台灯", "运动手表")));
        more.findViewById(R.id.tv_tag3).performClick();
        assertTrue(App.runUntil(() -> App.texts(more).containsAll(Arrays.asList("电热水壶", "蓝牙耳机"))));
    }

    /** A plain host for the group-buy tab, which nothing in this version hosts. */
    public static class Host extends FragmentActivity {
    }

    @Test
    public void joiningAGroupFillsItAndItIsListedAmongMyGroupsBesideMySnapUps() throws Exception {
        JsonObject me = shopper(1000000);
        inQueue(me, "103", 3600);
        FragmentActivity host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist before the looper runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PinTuanFragment()).commitNow();
        App.run(1500);
        assertTrue(App.texts(host).containsAll(Arrays.asList("双门冰箱", "智能手机", "Group price ¥2499.00", "2-person group")));

        Activity goods = open(host, "智能手机");
        assertTrue(goods instanceof GoodsDetailsTuanAndQiangActivity);
        assertTrue(App.texts(goods).containsAll(Arrays.asList("阿杰", "还差1人成团")));
        TextView left = goods.findViewById(R.id.tv_group_time);
        // The group countdown is empty until data arrives, so the test waits for any text and then
        // checks that it changes within 1.2 s.
        assertTrue(App.runUntil(() -> left.getText().length() > 0));
        String before = left.getText().toString();
        App.run(1200);
        assertNotEquals(before, left.getText().toString());
        goods.findViewById(R.id.tv_group_go).performClick();
        // The group-join dialog's tv_into_go opens the options dialog, where a colour option must
        // be picked before paying.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_into_go).performClick();
        App.run(300);
        Dialog options = App.fragmentDialog(goods, "AddCartDialog");
        App.find(options.getWindow().getDecorView(), "图片色").performClick();
        options.findViewById(R.id.tv_pay).performClick();
        Activity order = next();
        assertTrue(App.texts(order).contains("¥2499.00"));
        order.findViewById(R.id.tv_pay).performClick();
        payWithBalance(order, PWD);
        // ¥2499.00 is 249900 cents, taken from the 1000000 seeded.
        assertEquals(1000000 - 249900, balance(me));
        assertTrue(next() instanceof PaySucceedActivity);

        Activity mine = Robolectric.buildActivity(MyIntoAcrivity.class,
                MyIntoAcrivity.Companion.newIntent(host, MyIntoAcrivity.Companion.getTYPE_GROUP())).setup().get();
        App.run(1500);
        // Only the fragment whose type argument is the group type gets its ll_tag_qgcg tab tapped;
        // other fragments may have no arguments, hence the null check.
        for (Fragment page : ((FragmentActivity) mine).getSupportFragmentManager().getFragments()) {
            if (page.getArguments() != null
                    && page.getArguments().getInt(MyIntoAcrivity.Companion.getPARAM_TYPE()) == MyIntoAcrivity.Companion.getTYPE_GROUP()) {
                page.getView().findViewById(R.id.ll_tag_qgcg).performClick();
            }
        }
        assertTrue(App.runUntil(() -> App.texts(mine).contains("智能手机")));
        Activity group = open(mine, "智能手机");
        assertTrue(group instanceof GroupDetailsActivity);
        assertTrue(App.texts(group).contains("商家正在努力发货，请耐心等待~~"));

        Activity snapUps = Robolectric.buildActivity(MyIntoAcrivity.class,
                MyIntoAcrivity.Companion.newIntent(host, MyIntoAcrivity.Companion.getTYPE_QIANG())).setup().get();
        // The queue entry seeded on goods 103 still appears under the snap-up type, so group
        // orders and snap-ups are listed apart.
        assertTrue(App.runUntil(() -> App.texts(snapUps).contains("护眼台灯")));
    }
}
