/*
 * Robolectric tests, on a 360dp-wide and 2000dp-tall screen, of the discover tab's articles, an
 * article's details and goods, collecting articles and goods, the category screens and the mall
 * tab. Several pager pages keep their views at once, so page() reads the texts of a single page:
 * it picks the fragment whose argument matches, including nested fragments. only() then narrows
 * those texts to the names under test while keeping screen order.
 */
package com.caldavel.shop.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.ArticleDetailsActivity;
import com.caldavel.shop.activity.ArticleGoodsActivity;
import com.caldavel.shop.activity.CategoryActivity;
import com.caldavel.shop.activity.FirstCategoryActivity;
import com.caldavel.shop.activity.LoginFlowActivity;
import com.caldavel.shop.activity.MenusActivity;
import com.caldavel.shop.activity.MyCollectActivity;
import com.caldavel.shop.activity.SubCategoryActivity;
import com.caldavel.shop.adapter.AllCateEvent;
import com.caldavel.shop.fragment.FindFragment;
import com.caldavel.shop.fragment.MallFragment;
import com.caldavel.shop.utils.UserDataManager;
import com.google.gson.JsonArray;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import shophost.App;
import shophost.ShopRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static shophost.App.host;
import static shophost.App.next;
import static shophost.App.open;
import static shophost.App.signIn;
import static shophost.App.tap;

/** The article and category jobs against the shop server stand-in. */
@RunWith(ShopRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ArticleTest {
    @After
    public void logOut() {
        UserDataManager.getInstance().logOut();
    }

    /** The texts under the pager page (a fragment of the activity) whose argument key has this value. */
    private static List<String> page(FragmentActivity activity, String key, Object value) {
        List<String> out = new ArrayList<>();
        for (Fragment f : all(activity.getSupportFragmentManager().getFragments())) {
            // value.equals needs the argument's type too: "cid" is matched with strings such as
            // "0", and PARAM_TYPE with boxed ints. A matching fragment without a view adds
            // nothing, because collect ignores null.
            if (f.getArguments() != null && value.equals(f.getArguments().get(key))) collect(f.getView(), out);
        }
        return out;
    }

    /**
     * Depth first, with each parent before its children.
     */
    private static List<Fragment> all(List<Fragment> fragments) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : fragments) {
            out.add(f);
            out.addAll(all(f.getChildFragmentManager().getFragments()));
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Only non-empty texts are taken, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static List<String> only(List<String> texts, String... wanted) {
        List<String> out = new ArrayList<>(texts);
        // retainAll keeps the order and any repeats. For example, texts [A, x, C, A] with wanted A
        // and C give [A, C, A].
        out.retainAll(Arrays.asList(wanted));
        return out;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The three article titles the article checks filter on.
     */
    private static final String[] ARTICLES = {"小户型客厅这样布置", "厨房小家电选购指南", "通勤数码三件套"};

    @Test
    public void articlesByCategoryAndAnArticlesDetailsWithItsGoods() {
        FragmentActivity find = host(new FindFragment());
        assertTrue(App.texts(find).containsAll(Arrays.asList("发现", "全部", "装修攻略", "好物推荐")));
        // Page "0" must list all three articles in this order.
        assertEquals(Arrays.asList(ARTICLES), only(page(find, "cid", "0"), ARTICLES));
        ((ViewPager) find.findViewById(R.id.vp_pager)).setCurrentItem(2);
        // Gives page "2" time to load after the switch. Only the last two articles must be on it.
        App.run(1500);
        assertEquals(Arrays.asList("厨房小家电选购指南", "通勤数码三件套"), only(page(find, "cid", "2"), ARTICLES));

        tap(find, "小户型客厅这样布置");
        Activity details = next();
        assertTrue(details instanceof ArticleDetailsActivity);
        assertTrue(App.texts(details).containsAll(Arrays.asList("小户型客厅这样布置", "浅色沙发让空间更通透。", "餐桌靠墙摆放，留出走道。")));
        // text, the picture named in brackets, text
        assertEquals(3, ((LinearLayout) details.findViewById(R.id.ll_content_root)).getChildCount());

        // a guest who collects is sent to log in
        details.findViewById(R.id.tv_collect).performClick();
        // A guest tapping collect is sent to LoginFlowActivity.
        assertTrue(App.follow() instanceof LoginFlowActivity);

        Activity goods = open(details, R.id.tv_about_goods);
        assertTrue(goods instanceof ArticleGoodsActivity);
        assertTrue(App.texts(goods).containsAll(Arrays.asList("相关商品", "布艺三人沙发", "¥2999.00", "¥3999.00", "实木餐桌")));
        // The goods screen lists the article's goods only. A product that appears elsewhere is
        // absent.
        assertFalse(App.texts(goods).contains("双门冰箱"));
    }

    @Test
    public void aCollectedArticleIsInMyCollectsUntilTakenBack() throws Exception {
        String phone = signIn();
        FragmentActivity find = host(new FindFragment());
        tap(find, "厨房小家电选购指南");
        Activity details = next();
        TextView collect = details.findViewById(R.id.tv_collect);
        // The count is read from the label first. After the tap, the label must be selected and
        // one higher, and the error_code_132 toast must show.
        int before = Integer.parseInt(collect.getText().toString());
        collect.performClick();
        assertTrue(App.runUntil(collect::isSelected));
        assertEquals(String.valueOf(before + 1), collect.getText().toString());
        assertEquals(string(R.string.error_code_132), ShadowToast.getTextOfLatestToast());

        FragmentActivity mine = (FragmentActivity) Robolectric.buildActivity(MyCollectActivity.class,
                MyCollectActivity.Companion.newIntent(details, 1)).setup().get();
        App.run(1500);
        assertEquals(Collections.singletonList("厨房小家电选购指南"), only(page(mine, "PARAM_TYPE", 1), ARTICLES));
        // nothing liked yet
        assertEquals(Collections.emptyList(), only(page(mine, "PARAM_TYPE", 2), ARTICLES));

        mine.findViewById(R.id.btn_collect_delete).performClick();
        assertTrue(App.runUntil(() -> string(R.string.error_code_133).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(Collections.emptyList(), only(page(mine, "PARAM_TYPE", 1), ARTICLES));
        // Deleting must empty both the page and the user's article_collects on the server.
        assertEquals(0, ShopRunner.server().user(phone).getAsJsonArray("article_collects").size());
    }

    @Test
    public void severalFavouriteGoodsAreTakenBackAtOnce() throws Exception {
        String phone = signIn();
        // The user's favourites are seeded by adding three goods ids straight to the server-side
        // JSON before the screen loads.
        JsonArray favourites = ShopRunner.server().user(phone).getAsJsonArray("favourites");
        favourites.add("101");
        favourites.add("104");
        favourites.add("107");
        Activity mine = Robolectric.buildActivity(MyCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class)).setup().get();
        App.run(1500);
        assertTrue(App.texts(mine).containsAll(Arrays.asList("¥2999.00", "¥2599.00", "¥2699.00")));

        tap(mine, "编辑");
        RecyclerView grid = mine.findViewById(R.id.rv_recycview);
        // Once in edit mode, clicking the first two grid rows selects them, and the delete label
        // shows the count of 2.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        assertTrue(App.texts(mine).contains("删除(2)"));
        mine.findViewById(R.id.ll_collect_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        tapIn(confirm.getWindow().getDecorView(), string(R.string.confirm));
        assertTrue(App.runUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        App.run(1000);
        // the newest first: 107 and 104 were taken back
        assertEquals(1, grid.getAdapter().getItemCount());
        // Only "101" may be left on the server.
        assertEquals("[\"101\"]", favourites.toString());
    }

    private static void tapIn(View root, String text) {
        // Climbs from the view holding the text to the first ancestor with a click listener,
        // because the text view of the dialog button may not be the view that takes the click.
        View view = App.find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    @Test
    public void allCategoriesShowTheFirstAndSecondLevelAndASecondLevelsGoods() {
        Activity main = App.home();
        // what the "all categories" entry of a category page's header posts
        EventBus.getDefault().post(new AllCateEvent());
        // The event must open FirstCategoryActivity with the first level and the second level of
        // its first entry.
        Activity cate = next();
        assertTrue(cate instanceof FirstCategoryActivity);
        assertTrue(App.texts(cate).containsAll(Arrays.asList("分类", "家居", "家电", "数码", "沙发", "桌几", "灯具")));

        tap(cate, "家电");
        // After a first-level tap, the second level must show only that entry's children.
        App.run(300);
        List<String> texts = App.texts(cate);
        assertTrue(texts.containsAll(Arrays.asList("大家电", "厨房电器")));
        assertFalse(texts.contains("沙发"));

        Activity sub = open(cate, "大家电");
        assertTrue(sub instanceof SubCategoryActivity);
        assertEquals("大家电", ((TextView) sub.findViewById(R.id.tv_title)).getText().toString());
        // The page with cid "21" must hold only its own two goods.
        assertEquals(Arrays.asList("双门冰箱", "滚筒洗衣机"), only(page((FragmentActivity) sub, "cid", "21"), "双门冰箱", "滚筒洗衣机", "电热水壶"));
        ((ViewPager) sub.findViewById(R.id.vp_pager)).setCurrentItem(1);
        App.run(1500);
        // After switching the pager, page "22" must hold only its one product.
        assertEquals(Collections.singletonList("电热水壶"), only(page((FragmentActivity) sub, "cid", "22"), "双门冰箱", "电热水壶"));
        // Finishes the main screen that App.home() opened.
        main.finish();
    }

    @Test
    public void theOlderHomeTabListsTheGoodsOfACategoryItsSubCategoriesAndMenus() {
        FragmentActivity mall = host(new MallFragment());
        assertTrue(App.texts(mall).containsAll(Arrays.asList(string(R.string.all), "家居", "家电", "数码")));
        // The "0" page of the mall tab lists goods from more than one category.
        assertTrue(page(mall, "cid", "0").containsAll(Arrays.asList("布艺三人沙发", "双门冰箱")));

        ((ViewPager) mall.findViewById(R.id.vp_pager)).setCurrentItem(1);
        App.run(1500);
        List<String> home = page(mall, "cid", "1");
        // Page "1" shows its sub-categories with their goods and leaves out goods of the other
        // categories.
        assertTrue(home.containsAll(Arrays.asList("沙发", "桌几", "灯具", "布艺三人沙发", "实木餐桌", "护眼台灯")));
        assertFalse(home.contains("双门冰箱"));

        Activity sofa = open(mall, "沙发");
        assertTrue(sofa instanceof CategoryActivity);
        assertEquals("沙发", ((TextView) sofa.findViewById(R.id.tv_title)).getText().toString());
        // A sub-category screen shows its own title and only its own goods.
        assertEquals(Collections.singletonList("布艺三人沙发"), only(App.texts(sofa), "布艺三人沙发", "实木餐桌"));

        Activity menu = open(mall, R.id.ll_newgoods);
        assertTrue(menu instanceof MenusActivity);
        // The menu screen takes its title from the newgoods string.
        assertEquals(string(R.string.newgoods), ((TextView) menu.findViewById(R.id.tv_title)).getText().toString());
        // the newest first
        assertEquals(Arrays.asList("运动手表", "蓝牙耳机"), only(App.texts(menu), "运动手表", "蓝牙耳机"));
    }
}
