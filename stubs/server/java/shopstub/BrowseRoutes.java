// The shop server stand-in's browse endpoints: goods details, comments, search, shops, houses, topics,
// favourites and share data (see ShopServer).
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static shopstub.ShopServer.lng;
import static shopstub.ShopServer.map;
import static shopstub.ShopServer.num;
import static shopstub.ShopServer.page;
import static shopstub.ShopServer.pick;
import static shopstub.ShopServer.str;

final class BrowseRoutes {
    private final ShopServer s;

    private BrowseRoutes(ShopServer s) {
        this.s = s;
    }

    static void register(ShopServer s, Map<String, ShopServer.Handler> routes) {
        BrowseRoutes b = new BrowseRoutes(s);
        routes.put("auction/bmdetail", b::details);
        routes.put("enroll/recommend", b::recommend);
        routes.put("goods/comment", b::comments);
        routes.put("search/page", b::hotKeys);
        routes.put("search/goods", b::search);
        routes.put("shop/index", b::shop);
        routes.put("shop/search", b::shopSearch);
        routes.put("home/house", b::houses);
        routes.put("theme/list", b::topic);
        routes.put("goods/collect", b::collect);
        routes.put("goods/mycollect", b::favourites);
        routes.put("user/appshare", b::share);
        routes.put("activity/details", b::promotion);
    }

    /** A goods item or a house (type 2) by id, with its seeded "details" merged in; code 173 (off the shelf) if none. */
    private JsonObject item(String id) throws ShopServer.ApiError {
        JsonObject g = s.goods(id);
        int type = 0;
        if (g == null) {
            for (JsonObject h : s.list("houses")) {
                if (str(h, "id").equals(id)) g = h;
            }
            type = 2;
        }
        if (g == null) throw new ShopServer.ApiError(173, "goods off the shelf");
        JsonObject o = g.deepCopy();
        o.addProperty("type", type);
        JsonObject extra = s.db.getAsJsonObject("details").getAsJsonObject(id);
        if (extra != null) {
            for (Map.Entry<String, JsonElement> e : extra.entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
        }
        return o;
    }

    private static boolean isFavourite(ShopServer.Req r, String gid) {
        return r.user != null && r.user.getAsJsonArray("favourites").contains(new JsonPrimitive(gid));
    }

    /** Goods details: pictures, prices, options, product info, shop, the first comments and the favourite flag. */
    private Object details(ShopServer.Req r) throws Exception {
        String gid = r.s("gid");
        JsonObject g = item(gid);
        JsonObject o = pick(g, "id", "title", "pictures", "content", "option_attribute", "type", "price", "sell_price",
                "queue_price", "queue_num", "stock", "is_queue", "queue_end_date", "attr");
        JsonObject shop = shopOf(g);
        o.addProperty("m_short_name", str(shop, "name"));
        o.addProperty("isCollect", isFavourite(r, gid) ? 1 : 0);
        o.addProperty("isEnroll", 0);
        o.addProperty("s_time", ShopServer.now());
        JsonObject product = pick(g, "brand");
        product.addProperty("m_short_name", str(shop, "name"));
        for (JsonObject c : s.list("categories")) {
            if (str(c, "cid").equals(str(g, "cid"))) product.addProperty("name", str(c, "name"));
        }
        o.add("productBean", product);
        JsonObject shopBean = pick(shop, "mid", "logo");
        shopBean.addProperty("goodsNum", String.valueOf(s.goodsWhere(x -> str(x, "mid").equals(str(shop, "mid"))).size()));
        o.add("shop", shopBean);
        List<JsonObject> comments = commentsOf(gid);
        o.add("comment", map(comments.subList(0, Math.min(2, comments.size())),
                c -> pick(c, "avatar", "nickname", "comment", "pictures")));
        return o;
    }

    private JsonObject shopOf(JsonObject g) {
        for (JsonObject m : s.list("shops")) {
            if (str(m, "mid").equals(str(g, "mid"))) return m;
        }
        return new JsonObject();
    }

    /** A promotion ("activity") that a home banner of type 3 opens; code 173 if there is none with that id. */
    private Object promotion(ShopServer.Req r) throws ShopServer.ApiError {
        for (JsonObject p : s.list("promotions")) {
            if (str(p, "id").equals(r.s("id"))) return pick(p, "title", "picture", "content");
        }
        throw new ShopServer.ApiError(173, "no such promotion");
    }

    /** Related goods: the recommended ones. */
    private Object recommend(ShopServer.Req r) {
        JsonObject out = new JsonObject();
        out.add("list", map(s.goodsWhere(g -> num(g, "recommend") == 1), g -> pick(g, "id", "title", "pictures", "sell_price")));
        return out;
    }

    private List<JsonObject> commentsOf(String gid) {
        return s.list("comments").stream().filter(c -> str(c, "gid").equals(gid)).collect(Collectors.toList());
    }

    /** One page of a goods item's comments, oldest first. */
    private Object comments(ShopServer.Req r) {
        JsonObject out = new JsonObject();
        out.add("comment", map(page(commentsOf(r.s("gid")), r),
                c -> pick(c, "nickname", "avatar", "region", "comment", "pictures", "reg_date")));
        return out;
    }

    /** Hot keywords as {"list": {"1": k1, ...}}. */
    private Object hotKeys(ShopServer.Req r) {
        JsonObject list = new JsonObject();
        JsonArray keys = s.db.getAsJsonArray("hot_keywords");
        for (int i = 0; i < keys.size(); i++) list.add(String.valueOf(i + 1), keys.get(i));
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /**
     * Goods whose title, description or category name holds the keyword; or the goods of a category (cid) or of a
     * shortcut menu of the older home tab (type).
     */
    private Object search(ShopServer.Req r) {
        if (r.data.has("cid")) return sorted(inCategory(r.s("cid"), r.i("p_cid", 0) == 1), r);
        if (r.data.has("type")) return sorted(menu(r.i("type", 0)), r);
        String key = r.s("keyword").trim();
        List<String> cids = s.list("categories").stream().filter(c -> str(c, "name").contains(key))
                .map(c -> str(c, "cid")).collect(Collectors.toList());
        return sorted(key.isEmpty() ? new ArrayList<>() : s.goodsWhere(g -> str(g, "title").contains(key)
                || str(g, "content").contains(key) || cids.contains(str(g, "cid"))), r);
    }

    /** The goods of a first-level category (p_cid 1; "0" is all goods) or else of a second-level one. */
    private List<JsonObject> inCategory(String cid, boolean top) {
        if (top) return s.goodsWhere(g -> cid.equals("0") || str(g, "cid").equals(cid));
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject c : s.list("subcategories")) {
            if (!str(c, "cid").equals(cid)) continue;
            for (JsonElement gid : c.getAsJsonArray("goods")) goods.add(s.goods(gid.getAsString()));
        }
        return goods;
    }

    /** Menu 0 new goods (newest first), 1 goods on a snap-up, 2 recommended goods. */
    private List<JsonObject> menu(int type) {
        if (type == 1) return s.goodsWhere(g -> num(g, "is_queue") == 1);
        if (type == 2) return s.goodsWhere(g -> num(g, "recommend") == 1);
        List<JsonObject> goods = s.goodsWhere(g -> true);
        Collections.reverse(goods);
        return goods;
    }

    /**
     * A page of goods for tab 1 all (seed order), 2 new (newest first), 3 sales or 4 price; sort 2 is ascending,
     * anything else descending.
     */
    private static JsonObject sorted(List<JsonObject> goods, ShopServer.Req r) {
        int tab = r.i("tab", 1);
        if (tab == 2) {
            Collections.reverse(goods);
        } else if (tab > 2) {
            Comparator<JsonObject> by = Comparator.comparingLong(g -> lng(g, tab == 3 ? "snum" : "sell_price"));
            goods.sort(r.i("sort", 1) == 2 ? by : by.reversed());
        }
        JsonObject out = new JsonObject();
        out.add("list", map(page(goods, r),
                g -> pick(g, "id", "title", "pictures", "price", "sell_price", "queue_price", "is_queue", "queue_num")));
        return out;
    }

    /** A shop's header; code 7 (no data) for an unknown shop. */
    private Object shop(ShopServer.Req r) throws ShopServer.ApiError {
        for (JsonObject m : s.list("shops")) {
            if (str(m, "mid").equals(r.s("mid"))) {
                JsonObject out = new JsonObject();
                out.add("shop", pick(m, "logo", "banner", "slogan"));
                return out;
            }
        }
        throw new ShopServer.ApiError(7, "no such shop");
    }

    private Object shopSearch(ShopServer.Req r) {
        String mid = r.s("mid");
        return sorted(s.goodsWhere(g -> str(g, "mid").equals(mid)), r);
    }

    /** The houses on sale, with the server time for their countdowns. */
    private Object houses(ShopServer.Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("s_time", ShopServer.now());
        JsonArray banner = s.db.getAsJsonObject("banners").getAsJsonArray("house");
        out.add("banner", banner == null ? new JsonArray() : banner.deepCopy());
        out.add("list", map(page(s.list("houses"), r),
                h -> pick(h, "id", "title", "content", "price", "sell_price", "queue_num", "queue_end_date")));
        return out;
    }

    /** A topic's name and picture and a page of its goods; code 7 (no data) for an unknown topic. */
    private Object topic(ShopServer.Req r) throws ShopServer.ApiError {
        for (JsonObject t : s.list("topics")) {
            if (!str(t, "tid").equals(r.s("tid"))) continue;
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement gid : t.getAsJsonArray("goods")) goods.add(s.goods(gid.getAsString()));
            JsonObject out = pick(t, "name", "image");
            out.add("banner", new JsonArray());
            out.add("list", map(page(goods, r), g -> {
                JsonObject o = pick(g, "gid=id", "title", "pictures", "sell_price", "price", "queue_price", "queue_num", "is_queue");
                o.add("tid", t.get("tid"));
                return o;
            }));
            return out;
        }
        throw new ShopServer.ApiError(7, "no such topic");
    }

    /** Toggles a favourite of the signed-in user; the reply is code 132 (added) or 133 (taken back). */
    private Object collect(ShopServer.Req r) throws ShopServer.ApiError {
        JsonObject user = r.user();
        String gid = r.s("gid");
        item(gid);
        JsonArray favourites = user.getAsJsonArray("favourites");
        JsonPrimitive id = new JsonPrimitive(gid);
        if (!user.has("favourite_times")) user.add("favourite_times", new JsonObject());
        if (favourites.remove(id)) {
            user.getAsJsonObject("favourite_times").remove(gid);
            throw new ShopServer.ApiError(133, "removed from favourites");
        }
        favourites.add(id);
        user.getAsJsonObject("favourite_times").addProperty(gid, ShopServer.now());
        throw new ShopServer.ApiError(132, "added to favourites");
    }

    /** A page of the signed-in user's favourites, newest first. */
    private Object favourites(ShopServer.Req r) throws ShopServer.ApiError {
        JsonObject user = r.user();
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement gid : user.getAsJsonArray("favourites")) {
            JsonObject o = item(gid.getAsString());
            JsonObject row = pick(o, "gid=id", "title", "pictures", "price=sell_price");
            JsonElement time = user.has("favourite_times") ? user.getAsJsonObject("favourite_times").get(gid.getAsString()) : null;
            row.addProperty("time", time == null ? 0 : time.getAsLong());
            row.addProperty("isExpire", 0);
            items.add(0, row);
        }
        JsonObject out = new JsonObject();
        out.add("list", map(page(items, r), o -> o));
        return out;
    }

    /** What a share shows: type 3 a goods item (gid), type 1 the signed-in user's invitation. */
    private Object share(ShopServer.Req r) throws ShopServer.ApiError {
        JsonObject out = new JsonObject();
        int type = r.i("type", 0);
        String base = s.url().replace("/v4/", "");
        if (type == 3) {
            JsonObject g = item(r.s("gid"));
            out.addProperty("title", str(g, "title"));
            out.addProperty("content", str(g, "content"));
            out.addProperty("link", base + "/share/goods?gid=" + str(g, "id"));
            out.addProperty("picture", str(g, "pictures").split("\\|")[0]);
        } else if (type == 1) {
            JsonObject user = r.user();
            out.addProperty("title", str(user, "nickname") + " 邀请你来逛逛");
            out.addProperty("content", "注册即得新人礼包");
            out.addProperty("link", base + "/share/invite?uid=" + str(user, "id"));
            out.addProperty("picture", base + "/img/invite.png");
        } else {
            throw new ShopServer.ApiError(0, "unknown share type " + type);
        }
        return out;
    }
}
