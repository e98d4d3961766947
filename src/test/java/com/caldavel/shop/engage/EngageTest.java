/*
 * Drives the app's engagement screens under Robolectric against the server that
 * ShopRunner.server() exposes, with one user job per test. Each test signs a user in and shapes
 * that user's JSON record on the server directly (gold, sign-in streak, invitations, messages). It
 * then walks the screens from the home screen through App.open and next. Finally it checks both
 * what the views show and what the same server record now holds, since the tests read that object
 * back after the app has acted. Helpers find texts, wait for dialogs and tap the clickable
 * ancestor of a text. The @After hook logs out so no session carries into the next test.
 */
package com.caldavel.shop.engage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.AddressManagerActivity;
import com.caldavel.shop.activity.DrawRecordActivaty;
import com.caldavel.shop.activity.ExpActivity;
import com.caldavel.shop.activity.ImageActivity;
import com.caldavel.shop.activity.InfoActivity;
import com.caldavel.shop.activity.InviteFriendActivity;
import com.caldavel.shop.activity.InviteListActivaty;
import com.caldavel.shop.activity.LottoActivity;
import com.caldavel.shop.activity.MessageActivity;
import com.caldavel.shop.activity.MomentsActivity;
import com.caldavel.shop.activity.MyMsgActivity;
import com.caldavel.shop.activity.PublishActivity;
import com.caldavel.shop.activity.RanksActivity;
import com.caldavel.shop.activity.SelfMsgActivity;
import com.caldavel.shop.activity.SetPassActivity;
import com.caldavel.shop.activity.SigninActivity;
import com.caldavel.shop.activity.SysMsgActivity;
import com.caldavel.shop.activity.TaskCenterActivity;
import com.caldavel.shop.bean.databean.DrawPageBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.UserDataManager;
import com.caldavel.shop.view.TaskProgressView;
import com.caldavel.shop.view.dialog.ShareDialog;
import com.caldavel.shop.view.dialog.SigninDialog;
import com.caldavel.shop.view.view.PanelItemView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import shophost.App;
import shophost.ShopRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static shophost.App.home;
import static shophost.App.next;
import static shophost.App.open;
import static shophost.App.signIn;
import static shophost.App.texts;

/** The sign-in, task, lottery, invitation, moments and message jobs, each from the launcher activity. */
@RunWith(ShopRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class EngageTest {
    /**
     * Runs after every test so the UserDataManager singleton's signed-in user is cleared before
     * the next test signs its own user in.
     */
    @After
    public void logOut() {
        UserDataManager.getInstance().logOut();
    }

    /**
     * Returns the server's live record for the phone: the tests write fields into it to set up
     * state and later read it back to see what the app changed, as with the gold going from 100 to
     * 105 after a sign-in.
     */
    private static JsonObject user(String phone) {
        return ShopRunner.server().user(phone);
    }

    /**
     * Both overloads cast the found view to TextView, so the id must name a TextView under the
     * activity or view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The user's sign-in streak: its first day, signed on date. */
    private static void signedIn(JsonObject user, LocalDate date) {
        // A streak of day 1 dated yesterday makes today's sign-in its second day ("2 days in a
        // row"); dated today, the user counts as already signed in, which keeps the sign-in out of
        // the way of the other tests.
        JsonObject signin = new JsonObject();
        signin.addProperty("day", 1);
        signin.addProperty("date", date.toString());
        user.add("signin", signin);
    }

    /** The "my" screen, opened from the home screen's top bar. */
    private static Activity my() {
        return open(home(), R.id.iv_my);
    }

    private static Dialog shownDialog() {
        // Waits until the latest dialog exists and is actually showing, because dialogs are opened
        // after asynchronous work and a dismissed earlier dialog could still be the latest one.
        App.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void tapIn(Dialog dialog, String text) {
        // The text is often in a child TextView of the clickable row, so the loop below climbs
        // parents until it reaches the view that has a click listener.
        View view = App.find(dialog.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Gives the click's follow-up work time to run before the caller checks its effects.
        App.run(300);
    }

    @Test
    public void aDailySignInRaisesTheProgressAndCoinsOnceADay() throws Exception {
        // Starts the user at 100 gold with yesterday's streak day, so the sign-in below adds the
        // day's 5 coins: 100 + 5 = 105.
        JsonObject user = user(signIn());
        user.addProperty("gold", 100);
        signedIn(user, LocalDate.now().minusDays(1));

        Activity my = my();
        // The sign-in screen is reached through the right-hand text of the "my" screen's title
        // bar.
        Activity screen = open(my, R.id.tv_right_text);
        assertTrue(screen instanceof SigninActivity);
        TaskProgressView progress = screen.findViewById(R.id.tpv_progress);
        // Before signing in, the progress bar has 8 steps and none of them filled, despite the
        // streak's day 1.
        assertEquals(8, progress.getMaxProgress());
        assertEquals(0, progress.getCurrProgress());
        assertEquals("100", text(screen, R.id.tv_glob_count));

        screen.findViewById(R.id.tv_signin).performClick();
        // The reward dialog reports the continued streak and the coins won for today.
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof SigninDialog);
        assertEquals("Signed in 2 days in a row", ((TextView) dialog.findViewById(R.id.tv_signin_days)).getText().toString());
        assertEquals("+5 gold coins", ((TextView) dialog.findViewById(R.id.tv_signin_golb)).getText().toString());
        dialog.dismiss();
        // Only after the dialog is dismissed and the looper has run do the progress bar and the
        // coin count refresh.
        App.run(300);
        assertEquals(1, progress.getCurrProgress());
        assertEquals("105", text(screen, R.id.tv_glob_count));
        // The server record holds the same 105 coins, so the reward was booked on the server and
        // not just shown on the screen.
        assertEquals(105, user.get("gold").getAsLong());

        // Finishing and reopening the screen makes it reload from the server, which must now
        // report today as signed: the button reads "Signed in" and is disabled, so a second reward
        // the same day isn't possible.
        screen.finish();
        Activity again = open(my, R.id.tv_right_text);
        assertEquals("Signed in", text(again, R.id.tv_signin));
        assertFalse(again.findViewById(R.id.tv_signin).isEnabled());

        // the wallet's coin records list the sign-in's coins
        Activity coins = open(open(my, R.id.tv_my_wallet), R.id.rl_golb);
        assertTrue(App.texts(coins).containsAll(Arrays.asList("Daily sign-in", "+5")));
        assertEquals(1, ((TaskProgressView) again.findViewById(R.id.tpv_progress)).getCurrProgress());
        assertEquals("105", text(again, R.id.tv_glob_count));
    }

    /** The action button of the task named name on the task centre. */
    private static TextView taskButton(Activity tasks, String name) {
        // Only the rows the RecyclerView has laid out are searched; the class's tall 2000dp screen
        // qualifier lets more of the task list be laid out at once.
        RecyclerView list = tasks.findViewById(R.id.recycview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_task_name);
            if (title != null && name.contentEquals(title.getText())) return list.getChildAt(i).findViewById(R.id.tv_do_something);
        }
        // The failure lists every shown text so a renamed or missing task is easy to see.
        throw new AssertionError("no task " + name + " in " + texts(tasks));
    }

    @Test
    public void theExperienceRecordsListATaskRewardAndALotteryDrawOfExperienceNewestFirst() throws Exception {
        JsonObject user = user(signIn());
        // Enough gold for the repeated paid draws below; the sign-in dated today keeps the daily
        // sign-in out of the records.
        user.addProperty("gold", 100000);
        signedIn(user, LocalDate.now());
        // Claims the reward of task 13 through the signed, encrypted request the app itself
        // builds, bypassing the task-centre screen.
        PostIdRequestDataUtils task = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("id", 13).params2Json());
        ApiUtils.getApiInterface().getTaskWards(task.AESdata, task.id, task.timestamp, task.sign).toBlocking().first();
        // draws until a prize of experience (half of them are)
        DrawPageBean.ListBean prize;
        // Each draw needs a new signed request; the loop keeps drawing while the prize has type 1
        // (gold coins) and stops at the first prize of another type, whose reward is experience.
        do {
            PostIdRequestDataUtils draw = PostIdRequestDataUtils.getInstance();
            prize = ApiUtils.getApiInterface().draw(draw.id, draw.timestamp, draw.sign).toBlocking().first().getData().getInfo();
        } while (prize.getType() == 1);

        // The experience screen is built straight from its own intent instead of being navigated
        // to.
        Activity exp = Robolectric.buildActivity(ExpActivity.class, ExpActivity.newIntent(home())).setup().get();
        String drawn = "Lucky draw +" + prize.getReward();
        // Waits for both records to appear; the draw came after the task reward, so the
        // newest-first order puts its line above the reward's line.
        assertTrue(App.runUntil(() -> texts(exp).containsAll(Arrays.asList(drawn, "Task reward +5"))));
        assertTrue(texts(exp).indexOf(drawn) < texts(exp).indexOf("Task reward +5"));
    }

    @Test
    public void aDoneTasksRewardIsReceivedAndTheOtherTasksOpenTheirScreens() throws Exception {
        JsonObject user = user(signIn());
        // Signed in today, so the daily sign-in task is done and its button offers "Claim".
        signedIn(user, LocalDate.now());

        Activity tasks = open(my(), R.id.tv_task);
        assertTrue(tasks instanceof TaskCenterActivity);
        assertEquals("Claim", taskButton(tasks, "每日签到").getText().toString());
        // Claiming shows the award dialog; the user had no gold or exp fields before, so the
        // server now holds exactly the awarded 10 gold and 5 exp.
        taskButton(tasks, "每日签到").performClick();
        Dialog dialog = shownDialog();
        assertEquals("+10", ((TextView) dialog.findViewById(R.id.tv_award_golb)).getText().toString());
        assertEquals("+5", ((TextView) dialog.findViewById(R.id.tv_award_exp)).getText().toString());
        assertEquals(10, user.get("gold").getAsLong());
        assertEquals(5, user.get("exp").getAsLong());
        dialog.dismiss();
        // After the dialog closes, the list reloads and the same task's button turns to "Done",
        // and the screen's totals show the new 10 and 5.
        assertTrue(App.runUntil(() -> "Done".contentEquals(taskButton(tasks, "每日签到").getText())));
        assertEquals("10", text(tasks, R.id.tv_golb));
        assertEquals("5", text(tasks, R.id.tv_exp));

        // A LinkedHashMap keeps the tasks in this order, so any failure points at the first task
        // whose screen is wrong.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("上传头像", InfoActivity.class);
        screens.put("添加收货地址", AddressManagerActivity.class);
        screens.put("设置支付密码", SetPassActivity.class);
        screens.put("邀请好友", InviteFriendActivity.class);
        for (Map.Entry<String, Class<?>> task : screens.entrySet()) {
            assertEquals("Go", taskButton(tasks, task.getKey()).getText().toString());
            taskButton(tasks, task.getKey()).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // activity its own click started; the task name is the assertion's message.
            Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(task.getKey(), task.getValue().getName(), started.getComponent().getClassName());
        }
        // Opens the screen through the text of the jb_introduce string instead of a view id.
        assertTrue(open(tasks, RuntimeEnvironment.getApplication().getString(R.string.jb_introduce)) instanceof ImageActivity);
    }

    @Test
    public void theLotteryStopsOnTheDrawnPrizeRecordsItAndAPaidDrawNeedsCoins() throws Exception {
        JsonObject user = user(signIn());
        // 100 gold, shown as the wallet line, next to the one free draw of the day.
        user.addProperty("gold", 100);
        Activity lotto = open(my(), R.id.tv_lotto);
        assertTrue(lotto instanceof LottoActivity);
        assertTrue(texts(lotto).containsAll(Arrays.asList("My gold coins: 100", "1 free draws left today")));

        // The first draw uses the free one and costs no coins.
        lotto.findViewById(R.id.iv_lotto).performClick();
        Dialog dialog = shownDialog();
        // The server appends each draw to the user's "draws" array, so exactly one record must
        // exist now.
        JsonArray draws = user.getAsJsonArray("draws");
        assertEquals(1, draws.size());
        JsonObject won = draws.get(0).getAsJsonObject();
        int type = won.get("type").getAsInt(), reward = won.get("amount").getAsInt();
        // The expected text is built from that record: type 1 with amount 20 gives "20 gold
        // coins", any other type with amount 20 gives "20 exp".
        String prize = reward + (type == 1 ? " gold coins" : " exp");
        assertEquals("Congratulations, you won " + prize, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        List<DrawPageBean.ListBean> focused = new ArrayList<>();
        // The eight prize cells, ids item1 to item9 without item5; exactly one of them may show
        // its overlay when the wheel stops.
        for (int id : new int[]{R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item6, R.id.item7, R.id.item8, R.id.item9}) {
            PanelItemView cell = lotto.findViewById(id);
            if (cell.findViewById(R.id.overlay).getVisibility() == View.VISIBLE) {
                // The prize a cell shows is kept in its private mData field, read here by
                // reflection to compare it with the server's record.
                Field data = PanelItemView.class.getDeclaredField("mData");
                data.setAccessible(true);
                focused.add((DrawPageBean.ListBean) data.get(cell));
            }
        }
        assertEquals(1, focused.size());
        assertEquals(type, focused.get(0).getType());
        assertEquals(reward, focused.get(0).getReward());
        // Gold prizes are added to the balance: type 1 with a reward of 30 gives 100 + 30 = 130;
        // any other prize leaves it at 100.
        long gold = 100 + (type == 1 ? reward : 0);
        assertEquals(gold, user.get("gold").getAsLong());
        // With the free draw spent, the screen now quotes the paid price of 20 coins a draw.
        assertTrue(texts(lotto).containsAll(Arrays.asList("My gold coins: " + gold, "20 gold coins per draw")));
        dialog.dismiss();

        Activity records = open(lotto, R.id.iv_review_cord);
        assertTrue(records instanceof DrawRecordActivaty);
        assertTrue(texts(records).containsAll(Arrays.asList("Lucky draw prize", prize)));

        // 5 coins is below the 20 a paid draw costs, so the draw is refused with a toast, the
        // balance stays at 5 and no second record is added.
        user.addProperty("gold", 5);
        lotto.findViewById(R.id.iv_lotto).performClick();
        assertTrue(App.runUntil(() -> "Not enough gold coins".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(5, user.get("gold").getAsLong());
        assertEquals(1, draws.size());
    }

    @Test
    public void inviteFriendsSharesTheInvitationListsTheInviteesAndShowsTheRanks() throws Exception {
        // Signing in three users leaves the last one, me, as the app's current user; the first two
        // are made its invitees below.
        JsonObject first = user(signIn()), second = user(signIn());
        JsonObject me = user(signIn());
        me.addProperty("exp", 150);
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject friend : new JsonObject[]{first, second}) {
            // An invitee is linked by the inviter's id and a join time in seconds, as the server
            // record stores it.
            friend.addProperty("inviter", me.get("id").getAsString());
            friend.addProperty("invited_at", now);
        }

        Activity my = my();
        Activity invite = open(my, R.id.tv_invite);
        assertTrue(invite instanceof InviteFriendActivity);
        List<String> shown = texts(invite);
        // The invite screen's summary: two invitees, their reward totals and the inviter's own
        // name with the invitation count.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("2 people", "100", "50 beans earned",
                me.get("nickname").getAsString(), "2 invited")));

        invite.findViewById(R.id.tv_invite).performClick();
        // The share dialog opens as a fragment tagged "share" after a delay, hence the longer
        // wait.
        App.run(1000);
        DialogFragment share = (DialogFragment) ((FragmentActivity) invite).getSupportFragmentManager().findFragmentByTag("share");
        // The content to share is held in ShareDialog's private shareParams field, read by
        // reflection to check the title and that the link carries this user's id.
        Field params = ShareDialog.class.getDeclaredField("shareParams");
        params.setAccessible(true);
        Platform.ShareParams content = (Platform.ShareParams) params.get(share);
        assertEquals("邀你一起逛卡达维尔", content.getTitle());
        assertTrue(content.getUrl().endsWith("/share/invite?uid=" + me.get("id").getAsString()));
        share.getDialog().findViewById(R.id.rl_share_wx).performClick();
        App.run(300);
        boolean shared = false;
        // Success of the share is seen only in the log, so every "ShareDialog" log line is scanned
        // for one starting with "success share".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareDialog")) shared |= item.msg.startsWith("success share");
        assertTrue(shared);

        // The invitees list opens from the count row and names both invitees.
        Activity list = open(invite, R.id.ll_invite_count);
        assertTrue(list instanceof InviteListActivaty);
        assertTrue(texts(list).containsAll(Arrays.asList("2人", first.get("nickname").getAsString(), second.get("nickname").getAsString())));

        Activity ranks = open(my, R.id.tv_glory);
        assertTrue(ranks instanceof RanksActivity);
        // The ranks screen shows the member level for the 150 exp set above and the exp still
        // needed for the next level.
        assertTrue(texts(ranks).containsAll(Arrays.asList("白银会员", "Exp: 150", "350 exp to the next level")));
    }

    @Test
    public void theInviteRanksLoadTheirNextPageAtTheEndOfTheListAndEndWithTheLastInviter() throws Exception {
        // eleven more inviters, one invitee each: the newest of them ranks last
        String last = null;
        // Each pass signs in an inviter and then its invitee; after the loop the current user is
        // the last invitee, and no earlier user has invitees.
        for (int i = 0; i < 11; i++) {
            JsonObject inviter = user(signIn());
            user(signIn()).addProperty("inviter", inviter.get("id").getAsString());
            last = inviter.get("nickname").getAsString();
        }
        Activity invite = open(my(), R.id.tv_invite);
        RecyclerView rows = invite.findViewById(R.id.rv_recycview);
        // Waits for the first page of at least ten rows before paging.
        assertTrue(App.runUntil(() -> rows.getAdapter().getItemCount() >= 10));
        int count = 0;
        // Scrolling to the last row asks for the next page; the loop ends when a scroll adds no
        // rows or after five tries.
        for (int i = 0; i < 5 && count != rows.getAdapter().getItemCount(); i++) {
            count = rows.getAdapter().getItemCount();
            rows.scrollToPosition(count - 1);
            App.run(500);
        }
        // A final scroll and short run make sure the last row is bound, so its view holder exists
        // before its name is read.
        rows.scrollToPosition(count - 1);
        App.run(100);
        assertEquals(last, text(rows.findViewHolderForAdapterPosition(count - 1).itemView, R.id.tv_name));
    }

    /** Taps the publish button of the moments and the publish type (camera, picture) on the dialog it shows. */
    private static void publishType(Activity moments, int type) {
        // The publish dialog is a fragment tagged "PublishDialog"; type is the id of its camera or
        // picture row.
        moments.findViewById(R.id.iv_publish).performClick();
        App.run(300);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) moments).getSupportFragmentManager().findFragmentByTag("PublishDialog");
        dialog.getDialog().findViewById(type).performClick();
        App.run(300);
    }

    @Test
    public void aPostWithAPictureShowsInTheMomentsAndAnEmptyOneIsRefused() throws Exception {
        signIn();
        // Both permissions and a mounted external storage are needed before the camera and picture
        // choices will start anything.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = home();
        Activity moments = open(main, "Moments");
        assertTrue(moments instanceof MomentsActivity);
        // The moments list must already show a seeded post before anything is published.
        assertTrue(texts(moments).contains("新沙发到家了"));

        // the camera hands back no data: the photo is in the file the app gave it
        publishType(moments, R.id.rl_publish_camera);
        // The camera intent is answered with RESULT_OK and null data, which must still lead on to
        // the publish screen.
        Intent camera = Shadows.shadowOf(moments).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Shadows.shadowOf(moments).receiveResult(camera, Activity.RESULT_OK, null);
        Activity photo = next();
        assertTrue(photo instanceof PublishActivity);
        photo.finish();

        publishType(moments, R.id.rl_publish_img);
        // The gallery pick is answered with App.pickedPicture(), after which the picture row
        // reaches two children.
        Intent picker = Shadows.shadowOf(moments).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        Shadows.shadowOf(moments).receiveResult(picker, Activity.RESULT_OK, App.pickedPicture());
        Activity publish = next();
        assertTrue(publish instanceof PublishActivity);
        ViewGroup pictures = publish.findViewById(R.id.ll_pics);
        assertTrue(App.runUntil(() -> pictures.getChildCount() == 2));

        // Publishing with no text is refused with a toast; after the text is set it goes through,
        // closes the screen and reports "Published".
        publish.findViewById(R.id.iv_right_text).performClick();
        assertEquals("Please write something", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_comment)).setText("客厅换新啦");
        App.run(100);
        publish.findViewById(R.id.iv_right_text).performClick();
        assertTrue(App.runUntil(publish::isFinishing));
        assertEquals("Published", ShadowToast.getTextOfLatestToast());

        Activity again = open(main, "Moments");
        // Reopening the moments puts the new post first in the list.
        RecyclerView list = again.findViewById(R.id.rv_recycview);
        View post = list.getChildAt(0);
        assertEquals("客厅换新啦", ((TextView) post.findViewById(R.id.tv_content)).getText().toString());
        @SuppressWarnings("unchecked")
        List<String> urls = (List<String>) post.findViewById(R.id.ll_imgs).getTag();
        assertEquals(1, urls.size());
        // The local file the publish screen uploaded is read through its private imgs field and
        // compared byte for byte with what the post's URL serves, so the upload must arrive
        // intact.
        Field imgs = PublishActivity.class.getDeclaredField("imgs");
        imgs.setAccessible(true);
        byte[] uploaded = Files.readAllBytes(new File(((List<String>) imgs.get(publish)).get(0)).toPath());
        try (InputStream in = new URL(urls.get(0)).openStream()) {
            assertArrayEquals(uploaded, in.readAllBytes());
        }
    }

    @Test
    public void messagesAreListedReadAndCleared() throws Exception {
        JsonObject user = user(signIn());
        // Two unread messages are appended with ids "1" and "2" when the array starts empty, and a
        // creation time in seconds.
        JsonArray messages = user.getAsJsonArray("messages");
        for (String content : new String[]{"订单已发货", "优惠券到账"}) {
            JsonObject m = new JsonObject();
            m.addProperty("id", String.valueOf(messages.size() + 1));
            m.addProperty("content", content);
            m.addProperty("read", 0);
            m.addProperty("created_at", System.currentTimeMillis() / 1000);
            messages.add(m);
        }
        Activity main = home();
        // Unread messages show the red dot on the home screen's message icon.
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_unread).getVisibility());

        Activity center = open(main, R.id.iv_message);
        assertTrue(center instanceof MessageActivity);
        // The message centre counts both unread messages, and its activity list holds two items.
        assertEquals("2", text(center, R.id.tv_my_msg_new));
        Activity activities = open(center, R.id.rl_action_msg);
        assertTrue(activities instanceof MyMsgActivity);
        assertEquals(2, ((RecyclerView) activities.findViewById(R.id.rv_recycview)).getAdapter().getItemCount());
        Activity system = open(center, R.id.rl_sys_msg);
        assertTrue(system instanceof SysMsgActivity);
        // The system messages page shows a message the test never seeded.
        assertTrue(texts(system).contains("系统将于今晚 2:00 维护"));

        Activity mine = open(center, R.id.rl_my_msg);
        assertTrue(mine instanceof SelfMsgActivity);
        assertTrue(texts(mine).containsAll(Arrays.asList("订单已发货", "优惠券到账")));
        // Opening the personal messages marks them read on the server, and the home screen's dot
        // then disappears.
        assertTrue(App.runUntil(() -> main.findViewById(R.id.v_unread).getVisibility() == View.GONE));
        assertEquals(1, messages.get(0).getAsJsonObject().get("read").getAsInt());

        // The title bar's right button asks to clear all messages; after "Confirm" the server's
        // array is empty and the list drops its texts.
        mine.findViewById(R.id.iv_right_text).performClick();
        tapIn(shownDialog(), "Confirm");
        assertTrue(App.runUntil(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, user.getAsJsonArray("messages").size());
        assertTrue(App.runUntil(() -> !texts(mine).contains("订单已发货")));
    }
}
