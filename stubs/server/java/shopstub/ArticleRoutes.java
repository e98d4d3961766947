// Endpoints of the shop server stand-in for articles and categories: the article list, details and related goods,
// each user's collected and liked articles, taking back several goods favourites at once, and the category tree of
// the category screens and the older home tab (see ShopServer).
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopstub.ShopServer.ApiError;
import shopstub.ShopServer.Handler;
import shopstub.ShopServer.Req;

import static shopstub.ShopServer.map;
import static shopstub.ShopServer.num;
import static shopstub.ShopServer.page;
import static shopstub.ShopServer.pick;
import static shopstub.ShopServer.str;

public final class ArticleRoutes {
    private final ShopServer s;

    private ArticleRoutes(ShopServer s) {
        this.s = s;
    }

    static void register(ShopServer s, Map<String, Handler> routes) {
        ArticleRoutes a = new ArticleRoutes(s);
        routes.put("article/list", a::list);
        routes.put("article/detail", a::detail);
        routes.put("article/goods", a::goods);
        routes.put("article/mycollect", a::mine);
        routes.put("article/collect", r -> a.toggle(r, "article_collects", "collect"));
        routes.put("article/like", r -> a.toggle(r, "article_likes", "like"));
        routes.put("goods/batchcancel", a::batchCancel);
        routes.put("home/type", a::categories);
        routes.put("home/list", a::mall);
    }

    /** A page of the articles of a category ("0" or none: all), with the article categories. */
    private Object list(Req r) {
        String cid = r.s("cid");
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject a : s.list("articles")) {
            if (cid.isEmpty() || cid.equals("0") || cid.equals(str(a, "cid"))) in.add(a);
        }
        JsonObject out = new JsonObject();
        out.add("list", map(page(in, r), a -> {
            JsonObject o = pick(a, "id", "title", "describe", "picture");
            o.addProperty("view", str(a, "view"));
            o.addProperty("like", str(a, "like"));
            return o;
        }));
        out.add("category", map(s.list("article_categories"), c -> pick(c, "id", "name")));
        return out;
    }

    /** The seeded article itself (its counts change), or code 173 (removed). */
    private JsonObject article(String id) throws ApiError {
        for (JsonObject a : s.list("articles")) {
            if (str(a, "id").equals(id)) return a;
        }
        throw new ApiError(173, "article removed");
    }

    /** The user's list (collects or likes) of article ids, made on first use. */
    private static JsonArray ids(JsonObject user, String key) {
        if (!user.has(key)) user.add(key, new JsonArray());
        return user.getAsJsonArray(key);
    }

    /** An article read: its content, counts and whether the signed-in user collected and liked it; counts a view. */
    private Object detail(Req r) throws ApiError {
        JsonObject a = article(r.s("id"));
        a.addProperty("view", num(a, "view") + 1);
        JsonObject out = new JsonObject();
        out.add("detail", pick(a, "id", "picture", "title", "content", "like", "collect", "time"));
        JsonPrimitive id = new JsonPrimitive(str(a, "id"));
        out.addProperty("isCollect", r.user != null && ids(r.user, "article_collects").contains(id));
        out.addProperty("isLike", r.user != null && ids(r.user, "article_likes").contains(id));
        return out;
    }

    /** A page of the goods an article names. */
    private Object goods(Req r) throws ApiError {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement gid : article(r.s("id")).getAsJsonArray("goods")) goods.add(s.goods(gid.getAsString()));
        JsonObject out = new JsonObject();
        out.add("list", map(page(goods, r), g -> pick(g, "gid=id", "title", "pictures", "price", "sell_price")));
        return out;
    }

    /** A page of the signed-in user's collected (type 1) or liked (type 2) articles, newest first. */
    private Object mine(Req r) throws ApiError {
        JsonArray ids = ids(r.user(), r.i("type", 1) == 2 ? "article_likes" : "article_collects");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject a = article(id.getAsString());
            rows.add(0, pick(a, "aid=id", "title", "picture", "view", "like"));
        }
        JsonObject out = new JsonObject();
        out.add("list", map(page(rows, r), o -> o));
        return out;
    }

    /**
     * Collects (article/collect, type 2: an article) or likes an article for the signed-in user, or takes it back;
     * the reply is code 132 (added) or 133 (taken back), as for goods favourites.
     */
    private Object toggle(Req r, String key, String count) throws ApiError {
        JsonObject user = r.user();
        if (key.equals("article_collects") && r.i("type", 2) != 2) throw new ApiError(0, "unknown collect type");
        JsonObject a = article(r.s("aid"));
        JsonArray ids = ids(user, key);
        JsonPrimitive id = new JsonPrimitive(str(a, "id"));
        if (ids.remove(id)) {
            a.addProperty(count, num(a, count) - 1);
            throw new ApiError(133, "taken back");
        }
        ids.add(id);
        a.addProperty(count, num(a, count) + 1);
        throw new ApiError(132, "added");
    }

    /** Takes the goods (gid: a list) out of the signed-in user's favourites. */
    private Object batchCancel(Req r) throws ApiError {
        JsonObject user = r.user();
        JsonElement gids = r.data.get("gid");
        if (gids == null || !gids.isJsonArray()) throw new ApiError(0, "gid: a list of goods ids");
        int removed = 0;
        for (JsonElement gid : gids.getAsJsonArray()) {
            if (user.getAsJsonArray("favourites").remove(gid)) removed++;
            if (user.has("favourite_times")) user.getAsJsonObject("favourite_times").remove(gid.getAsString());
        }
        return String.valueOf(removed);
    }

    /** A first-level category's second-level ones. */
    private JsonArray subcategories(String cid, String... keys) {
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject c : s.list("subcategories")) {
            if (str(c, "p_cid").equals(cid)) in.add(c);
        }
        return map(in, c -> pick(c, keys));
    }

    /** A page of the first-level categories, each with its second-level ones (every type gets the seed's one tree). */
    private Object categories(Req r) {
        JsonObject out = new JsonObject();
        out.add("category", map(page(s.list("categories"), r), c -> {
            JsonObject o = pick(c, "cid", "name", "ico");
            o.add("list", subcategories(str(c, "cid"), "cid", "name", "ico"));
            return o;
        }));
        return out;
    }

    /** The older home tab: the home banner and the categories, each with its second-level ones. */
    private Object mall(Req r) {
        JsonObject out = new JsonObject();
        JsonArray banner = s.db.getAsJsonObject("banners").getAsJsonArray("home");
        out.add("banner", banner == null ? new JsonArray() : banner.deepCopy());
        out.add("category", map(s.list("categories"), c -> {
            JsonObject o = pick(c, "cid", "name");
            o.add("list", subcategories(str(c, "cid"), "cid", "name"));
            return o;
        }));
        return out;
    }
}
