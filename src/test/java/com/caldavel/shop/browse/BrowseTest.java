/*
 * Drives the app's browsing screens through the shophost App helpers. Each test starts at the home
 * screen, opens further screens by tapping a shown text or a view id, and asserts on the texts
 * gathered from the view tree. page() finds a result list fragment by its TYPE_MENU argument and
 * collect() walks its views depth-first. only() then keeps just the wanted names in the order
 * shown, so a sort order can be checked while prices and labels are ignored. The user is logged
 * out after every test, so a sign-in never carries over.
 */
package com.caldavel.shop.browse;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.ActionDetailsActivity;
import com.caldavel.shop.activity.CollectActivity;
import com.caldavel.shop.activity.CommentListActivity;
import com.caldavel.shop.activity.HouseActivity;
import com.caldavel.shop.activity.HouseDetailsActivity;
import com.caldavel.shop.activity.HouseInfoActivity;
import com.caldavel.shop.activity.LoginFlowActivity;
import com.caldavel.shop.activity.PhotoActivity;
import com.caldavel.shop.activity.SearchActivity;
import com.caldavel.shop.activity.ShopsActivity;
import com.caldavel.shop.activity.TopicActivity;
import com.caldavel.shop.adapter.EmptyAdapter;
import com.caldavel.shop.utils.ShareUtils;
import com.caldavel.shop.utils.UserDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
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

/** The browse jobs, each from the launcher activity against the shop server stand-in. */
@RunWith(ShopRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BrowseTest {
    /**
     * Runs after every test, so the favourites test's sign-in cannot turn the guest test into a
     * signed-in one.
     */
    @After
    public void logOut() {
        UserDataManager.getInstance().logOut();
    }

    /**
     * Opens the screen reached from the view showing title on a fresh home screen, which is how
     * each goods item is reached from the home list.
     */
    private static Activity goods(String title) {
        return open(home(), title);
    }

    /** The texts of a result page (TYPE_MENU 1..4) of the search or shop screen. */
    private static List<String> page(Activity activity, int menu) {
        // Goes through every fragment of the support manager, and the first whose arguments hold
        // TYPE_MENU equal to menu is the page. getInt gives 0 when the key is absent, so only
        // menus other than 0 pick out a page reliably; tests use 1 (default results) and 4 (price
        // order).
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("TYPE_MENU") == menu) {
                List<String> out = new ArrayList<>();
                collect(f.getView(), out);
                return out;
            }
        }
        // No page matched; only() then fails on the null when it copies the list.
        return null;
    }

    /**
     * Pre-order walk: a view's own text is added before its children's, so out follows the
     * on-screen tree order that the sort assertions compare.
     */
    private static void collect(View view, List<String> out) {
        // Empty texts are skipped so blank labels do not fill the list; EditText counts too, being
        // a TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Filters texts down to the wanted names, keeping order and duplicates; e.g. [A, ¥1, B, A]
     * with wanted A, B gives [A, B, A].
     */
    private static List<String> only(List<String> texts, String... wanted) {
        // Copies first so the caller's list is not changed by retainAll.
        List<String> out = new ArrayList<>(texts);
        out.retainAll(Arrays.asList(wanted));
        return out;
    }

    /**
     * The sofa's details show sell and list price, shop name and goods count, a loaded banner, one
     * product picture and four other goods. The spec tab adds its texts, and a comment picture
     * opens full screen.
     */
    @Test
    public void aGoodsItemFromTheHomeListShowsItsDetailsAndAPictureFullScreen() {
        Activity goods = goods("布艺三人沙发");
        assertTrue(goods instanceof HouseDetailsActivity);
        List<String> texts = App.texts(goods);
        assertTrue(texts.containsAll(Arrays.asList("布艺三人沙发", "¥2999.00", "¥3999.00", "卡达维尔旗舰店", "9 goods", "坐着很舒服")));
        View action = goods.findViewById(R.id.rl_action_details_root);
        // The banner's first child must already hold children, meaning its pages were built from
        // the loaded pictures.
        assertTrue(((ViewGroup) ((ViewGroup) action.findViewById(R.id.rvb_banner)).getChildAt(0)).getChildCount() > 0);
        assertEquals(1, ((LinearLayout) action.findViewById(R.id.ll_product_imgs)).getChildCount());
        assertEquals(4, ((LinearLayout) goods.findViewById(R.id.ll_other_goods)).getChildCount());

        // The spec texts appear only after this tab is tapped, so they are checked afterwards.
        tap(goods, "规格参数");
        assertTrue(App.texts(goods).containsAll(Arrays.asList("卡达维尔", "家居", "材质", "棉麻")));

        // the first comment's picture
        ((ViewGroup) goods.findViewById(R.id.ll_imgs)).getChildAt(0).performClick();
        // next() yields the activity that the picture click started; "1/1" shows the comment
        // carries exactly one picture.
        Activity photo = next();
        assertTrue(photo instanceof PhotoActivity);
        assertEquals("1/1", ((TextView) photo.findViewById(R.id.tv_count)).getText().toString());
    }

    /**
     * Builds the details screen directly with goods id 999; the asserts expect that id to bring up
     * the empty page with the content and share button hidden.
     */
    @Test
    public void goodsThatAreOffTheShelfShowTheEmptyPage() {
        Activity goods = Robolectric.buildActivity(HouseDetailsActivity.class,
                ActionDetailsActivity.Companion.newIntent(home(), "999")).setup().get();
        // Gives the details request time to answer before the visibility checks.
        App.run(1500);
        assertEquals(View.VISIBLE, goods.findViewById(R.id.fl_empty_root).getVisibility());
        assertEquals(View.GONE, goods.findViewById(R.id.rl_details_content_root).getVisibility());
        // the share button is hidden, and its word takes no room on screen with it
        assertEquals(View.GONE, goods.findViewById(R.id.iv_more).getVisibility());
        // App.find searches the whole decor view, so the Share label is found even inside a hidden
        // parent, and its width must be 0.
        assertEquals(0, App.find(goods.getWindow().getDecorView(), "Share").getWidth());
    }

    /**
     * A phone-height screen lays out only part of the list, so scrolling drives paging: 10 rows
     * load first, scrolling to row 9 (the tenth) loads 2 more for 12, and scrolling to row 11
     * loads nothing further.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theCommentsPageLoadsTheNextPageAtItsEnd() {
        Activity comments = open(goods("布艺三人沙发"), "查看全部");
        assertTrue(comments instanceof CommentListActivity);
        RecyclerView list = comments.findViewById(R.id.rv_recycview);
        EmptyAdapter<?> adapter = (EmptyAdapter<?>) list.getAdapter();
        assertEquals(10, adapter.getCount());
        list.scrollToPosition(9);
        App.run(1500);
        assertEquals(12, adapter.getCount());
        list.scrollToPosition(11);
        App.run(1500);
        assertEquals(12, adapter.getCount());
    }

    /**
     * A keyword of two spaces must neither be saved to history nor return the fridge. Tapping the
     * hot keyword 家电 fills the box, and searching lists three appliances and records 家电 as
     * history. Each tap on the price header re-sorts page 4, the second tap reversing the first.
     */
    @Test
    public void searchByHotKeywordSortsByPriceBothWaysAndABlankKeywordSearchesNothing() {
        Activity search = open(home(), R.id.iv_search);
        assertTrue(search instanceof SearchActivity);
        EditText box = search.findViewById(R.id.search);
        box.setText("  ");
        // The view with id cancel is what starts the search here, both for typed and for hot
        // keywords.
        search.findViewById(R.id.cancel).performClick();
        App.run(1000);
        assertEquals("", ShareUtils.getShare("KEY_SEARCH_HISTORY", ""));
        assertTrue(only(page(search, 1), "双门冰箱").isEmpty());

        // The box is emptied first so the hot keyword tap shows it put exactly 家电 in the box.
        box.setText("");
        tap(search, "家电");
        assertEquals("家电", box.getText().toString());
        search.findViewById(R.id.cancel).performClick();
        App.run(1500);
        assertEquals(Arrays.asList("双门冰箱", "滚筒洗衣机", "电热水壶"), only(page(search, 1), "双门冰箱", "滚筒洗衣机", "电热水壶"));
        assertEquals("家电", ShareUtils.getShare("KEY_SEARCH_HISTORY", ""));

        // The price header switches to the page whose TYPE_MENU is 4.
        search.findViewById(R.id.ll_price).performClick();
        App.run(1500);
        assertEquals(Arrays.asList("电热水壶", "滚筒洗衣机", "双门冰箱"), only(page(search, 4), "双门冰箱", "滚筒洗衣机", "电热水壶"));
        search.findViewById(R.id.ll_price).performClick();
        App.run(1500);
        assertEquals(Arrays.asList("双门冰箱", "滚筒洗衣机", "电热水壶"), only(page(search, 4), "双门冰箱", "滚筒洗衣机", "电热水壶"));
    }

    /**
     * A searched sofa shows its sell price ¥2999.00 in the results. The list price ¥3999.00 and
     * any "Limited to" text must appear nowhere on the screen.
     */
    @Test
    public void aSearchResultShowsTheSellPriceAsTheHomeListDoes() {
        Activity search = open(home(), R.id.iv_search);
        ((EditText) search.findViewById(R.id.search)).setText("沙发");
        // Starts the search for the typed keyword, as in the hot keyword test.
        search.findViewById(R.id.cancel).performClick();
        App.run(1500);
        List<String> texts = page(search, 1);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("布艺三人沙发", "¥2999.00")));
        // not on a snap-up: no list price and no limit shown
        List<String> shown = App.texts(search);
        assertFalse(shown.toString(), shown.contains("¥3999.00"));
        assertFalse(shown.toString(), shown.stream().anyMatch(text -> text.startsWith("Limited to")));
    }

    /**
     * The shop is reached from a goods item; its default page holds all nine names, matching the
     * "9 goods" on the details screen. The price order puts 电热水壶, 护眼台灯 and 布艺三人沙发 in that
     * sequence.
     */
    @Test
    public void aShopShowsItsSloganAndGoodsSortedByPrice() {
        Activity shop = open(goods("布艺三人沙发"), "进店逛逛");
        assertTrue(shop instanceof ShopsActivity);
        assertTrue(App.texts(shop).containsAll(Arrays.asList("卡达维尔旗舰店", "家居、家电与数码好物")));
        assertEquals(9, only(page(shop, 1), "布艺三人沙发", "实木餐桌", "护眼台灯", "双门冰箱", "滚筒洗衣机", "电热水壶",
                "智能手机", "蓝牙耳机", "运动手表").size());
        shop.findViewById(R.id.ll_price).performClick();
        App.run(1500);
        assertEquals(Arrays.asList("电热水壶", "护眼台灯", "布艺三人沙发"), only(page(shop, 4), "布艺三人沙发", "护眼台灯", "电热水壶"));
    }

    /**
     * Goes from the home houses entry to a house's details and then its more-info screen, which
     * lists orientation and sales address but no 户型图 heading.
     */
    @Test
    public void housesListDetailsAndInfo() {
        Activity houses = open(home(), R.id.ll_sjcz);
        assertTrue(houses instanceof HouseActivity);
        assertTrue(App.texts(houses).containsAll(Arrays.asList("城南两居室", "湖畔三居室")));
        Activity house = open(houses, "城南两居室");
        assertTrue(house instanceof HouseDetailsActivity);
        assertTrue(App.texts(house).toString(), App.texts(house).containsAll(Arrays.asList("城南两居室", "两室一厅", "89m²", "地铁口，近学校")));
        Activity info = open(house, R.id.tv_house_more);
        assertTrue(info instanceof HouseInfoActivity);
        List<String> texts = App.texts(info);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("朝向", "南北", "售楼地址", "城南大道 8 号")));
        assertFalse(texts.contains("户型图"));
    }

    /**
     * The home view with id ll_content_root opens a topic listing three goods, and a goods name
     * there opens its details.
     */
    @Test
    public void aTopicShowsItsGoods() {
        Activity topic = open(home(), R.id.ll_content_root);
        assertTrue(topic instanceof TopicActivity);
        assertTrue(App.texts(topic).toString(), App.texts(topic).containsAll(Arrays.asList("品质家居", "布艺三人沙发", "实木餐桌", "护眼台灯")));
        assertTrue(open(topic, "实木餐桌") instanceof HouseDetailsActivity);
    }

    /**
     * A signed-in user favourites the table and gets a toast and the Favourited label. The table
     * then shows in the favourites list under the mine screen, and tapping again removes it.
     */
    @Test
    public void aFavouriteIsListedAndTakenBack() throws Exception {
        signIn();
        Activity goods = goods("实木餐桌");
        tap(goods, "Favourite");
        App.run(1000);
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(App.texts(goods).contains("Favourited"));

        Activity mine = open(home(), R.id.iv_my);
        Activity favourites = open(mine, R.id.ll_collection);
        assertTrue(favourites instanceof CollectActivity);
        assertTrue(App.texts(favourites).contains("实木餐桌"));

        // The earlier goods screen was never finished, so it can still be tapped after the
        // favourites list was opened.
        tap(goods, "Favourited");
        App.run(1000);
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(App.texts(goods).contains("Favourite"));
    }

    @Test
    public void aGuestWhoFavouritesIsAskedToSignIn() {
        Activity goods = goods("实木餐桌");
        tap(goods, "Favourite");
        assertTrue(next() instanceof LoginFlowActivity);
    }

    /**
     * More opens a dialog fragment tagged share, and the WeChat option removes that fragment. The
     * ShareDialog log tag must record a message starting with success share.
     */
    @Test
    public void shareHandsTheServersShareDataToTheShareService() {
        Activity goods = goods("布艺三人沙发");
        goods.findViewById(R.id.iv_more).performClick();
        App.run(1500);
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                ((FragmentActivity) goods).getSupportFragmentManager().findFragmentByTag("share");
        dialog.getDialog().findViewById(R.id.rl_share_wx).performClick();
        App.run(500);
        assertNull(((FragmentActivity) goods).getSupportFragmentManager().findFragmentByTag("share"));
        boolean shared = false;
        // ORs over every log item under the tag, so one matching message anywhere is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareDialog")) shared |= item.msg.startsWith("success share");
        assertTrue(shared);
    }
}
