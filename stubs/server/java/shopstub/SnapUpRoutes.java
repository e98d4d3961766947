// Endpoints of the shop server stand-in for snap-ups and group buying.
//
// A snap-up ("queue") runs on a goods item from its queue_start_date to its queue_end_date. A user joins it by ordering
// and paying the item at its queue price (queue/confirmorder, queue/gopay): that makes an entry under the user's
// "queue_joins" (id, gid, billno, package_num, package_price, is_get, helpers, end), which the user's enrolments
// (queue/join) list too. Speed-up packages move an entry up the queue: bought for it (buy/package, through Money.pay),
// or taken from the user's own ("packages", one item each, e.g. from friends' help) a few (use/package) or all
// (queue/speeduse) at a time; each is logged under the user's "package_income" or "package_consume". Friends who
// helped an entry (on a page shared outside the app) stand under its "helpers". When an entry's round ends, the
// entries of that item with the most packages (the earliest first among equals) get it, queue_num of them. Other
// shoppers' entries come from the seed ("queue_entries").
//
// A group ("pin tuan") on a group-buy item ("group_goods") is opened by one user and joined by others, each ordering
// and paying the group price as a snap-up order is, with a "groupid" (empty to open one). It is full at group_num
// members; one that ends short of that has failed. Seeded groups come from "groups" (end_in: seconds from the start).
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import shopstub.ShopServer.ApiError;
import shopstub.ShopServer.Handler;
import shopstub.ShopServer.Req;

import static shopstub.ShopServer.lng;
import static shopstub.ShopServer.map;
import static shopstub.ShopServer.now;
import static shopstub.ShopServer.num;
import static shopstub.ShopServer.page;
import static shopstub.ShopServer.pick;
import static shopstub.ShopServer.str;

public final class SnapUpRoutes {
    private final ShopServer s;
    private static long next = 1;

    private SnapUpRoutes(ShopServer s) {
        this.s = s;
    }

    static void register(ShopServer s, Map<String, Handler> routes) {
        SnapUpRoutes q = new SnapUpRoutes(s);
        // the seed's snap-up-only goods ("queue_goods") are goods like the others, their times relative to the start
        for (JsonObject g : s.list("queue_goods")) {
            g.addProperty("queue_start_date", now() + lng(g, "queue_start_in"));
            g.addProperty("queue_end_date", now() + lng(g, "queue_end_in"));
            s.db.getAsJsonArray("goods").add(g);
        }
        for (JsonObject g : s.list("groups")) g.addProperty("end_time", now() + lng(g, "end_in"));
        routes.put("queue/listcid", q::listByCategory);
        routes.put("queue/detail", q::detail);
        routes.put("queue/confirmorder", q::confirmOrder);
        routes.put("queue/gopay", q::pay);
        routes.put("buy/package", q::buyPackage);
        routes.put("use/package", r -> {
            q.usePackages(r, r.i("num", 0));
            return "ok";
        });
        routes.put("queue/speeduse", r -> dataText("changeNum", q.usePackages(r, q.array(r.user(), "packages").size())));
        routes.put("help/otherslist", r -> list(map(page(q.array(q.entry(r.user(), r.s("bid")), "helpers"), r),
                h -> pick(h, "package_num", "nickname", "avatar"))));
        routes.put("queue/result", q::result);
        routes.put("package/details", q::packages);
        routes.put("group/list", q::groupList);
        routes.put("group/detail", q::groupDetail);
        routes.put("group/join", q::myGroups);
        // goods details tell a signed-in user whether they are in the item's queue or one of its groups, and show
        // a group-buy item's open groups
        Handler details = routes.get("auction/bmdetail");
        routes.put("auction/bmdetail", r -> q.withQueueAndGroups((JsonObject) details.handle(r), r));
    }

    /** A reply whose data the app reads as JSON text holding {"data": {key: n}} (SnapUpActivity). */
    private static String dataText(String key, long n) {
        JsonObject data = new JsonObject();
        data.addProperty(key, n);
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out.toString();
    }

    private static JsonObject list(JsonArray items) {
        JsonObject out = new JsonObject();
        out.add("list", items);
        return out;
    }

    private List<JsonObject> array(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static void append(JsonObject o, String key, JsonObject item) {
        if (!o.has(key)) o.add(key, new JsonArray());
        o.getAsJsonArray(key).add(item);
    }

    // ---------------------------------------------------------------- snap-ups

    private JsonObject item(String gid) throws ApiError {
        JsonObject g = s.goods(gid);
        if (g == null) throw new ApiError(121, "goods do not exist");
        return g;
    }

    private static boolean running(JsonObject g) {
        long now = now();
        return num(g, "is_queue") == 1 && lng(g, "queue_start_date") <= now && now < lng(g, "queue_end_date");
    }

    /** The user's entry in the item's queue, or null. */
    private JsonObject entryOf(JsonObject user, String gid) {
        for (JsonObject e : array(user, "queue_joins")) {
            if (gid.equals(str(e, "gid"))) return e;
        }
        return null;
    }

    /** The user's entry with this id; 123 when there is none. */
    private JsonObject entry(JsonObject user, String bid) throws ApiError {
        for (JsonObject e : array(user, "queue_joins")) {
            if (bid.equals(str(e, "id"))) return e;
        }
        throw new ApiError(123, "no such snap-up order");
    }

    /** Everyone's entries in the item's queue, first place first, each with uid, nickname and avatar. */
    private List<JsonObject> ranking(String gid) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject e : s.list("queue_entries")) {
            if (gid.equals(str(e, "gid"))) all.add(e);
        }
        for (JsonObject u : s.list("users")) {
            JsonObject e = entryOf(u, gid);
            if (e == null) continue;
            JsonObject o = e.deepCopy();
            o.add("uid", u.get("id"));
            o.add("nickname", u.get("nickname"));
            o.add("avatar", u.get("avatar"));
            all.add(o);
        }
        all.sort(Comparator.comparingLong((JsonObject e) -> -lng(e, "package_num")).thenComparingLong(e -> lng(e, "time")));
        return all;
    }

    /** Running snap-ups of a category ("0" for all). */
    private Object listByCategory(Req r) {
        String cid = r.s("cid");
        List<JsonObject> found = s.goodsWhere(g -> running(g) && ("0".equals(cid) || cid.equals(str(g, "cid"))));
        return list(map(page(found, r), g -> pick(g, "id", "title", "price", "pictures", "is_queue", "queue_price",
                "queue_num", "snum", "queue_start_date")));
    }

    /** An item's snap-up as the user sees it: their place (entry, packages, helpers), the speed tiers, the queue. */
    private Object detail(Req r) throws ApiError {
        JsonObject g = item(r.s("gid"));
        JsonObject e = r.user == null ? null : entryOf(r.user, r.s("gid"));
        JsonObject detail = pick(g, "gid=id", "title", "price", "queue_price", "pictures", "queue_num", "queue_end_date");
        detail.addProperty("id", e == null ? "" : str(e, "id"));
        detail.addProperty("package_num", e == null ? 0 : lng(e, "package_num"));
        if (e != null) detail.addProperty("queue_end_date", lng(e, "end"));
        JsonObject out = new JsonObject();
        out.add("detail", detail);
        out.addProperty("human", e == null ? 0 : array(e, "helpers").size());
        out.addProperty("package", r.user == null ? 0 : array(r.user, "packages").size());
        out.add("max_get_num", s.db.getAsJsonObject("snapup").get("max_get_num"));
        out.addProperty("isEnroll", e == null ? 0 : 1);
        out.addProperty("s_time", now());
        out.add("speed", s.db.getAsJsonObject("snapup").get("speed").deepCopy());
        out.add("list", map(ranking(str(g, "id")), o -> pick(o, "billno", "uid", "nickname", "avatar", "package_num")));
        return out;
    }

    /**
     * A bill for a snap-up (its queue price) or, with a groupid, for opening or joining a group (the group price, as
     * the bill's sell price). Answered as QiOrderActivity reads it; 213 (with the bill) when there is no default
     * address to ship to.
     */
    private Object confirmOrder(Req r) throws ApiError {
        JsonObject me = r.user();
        JsonObject g = item(r.s("gid"));
        boolean group = r.data.has("groupid");
        long price;
        JsonObject line = new JsonObject();
        line.add("gid", g.get("id"));
        line.addProperty("option", r.s("option"));
        if (group) {
            JsonObject gg = groupGoods(str(g, "id"));
            if (gg == null) throw new ApiError(121, "no group buying on these goods");
            if (!r.s("groupid").isEmpty()) checkOpen(group(r.s("groupid")), me);
            price = lng(gg, "group_price");
            line.addProperty("number", Math.max(1, r.i("number", 1)));
        } else {
            checkJoinable(g, me);
            price = lng(g, "queue_price");
            line.addProperty("number", 1);
        }
        line.addProperty("deal_price", price);
        JsonObject address = Orders.defaultAddress(me);
        List<JsonObject> lines = new ArrayList<>();
        lines.add(line);
        JsonObject bill = Orders.add(s, me, group ? 4 : 2, address == null ? "" : str(address, "adid"), lines);
        if (group) bill.addProperty("groupid", r.s("groupid"));
        JsonObject out = new JsonObject();
        out.add("bid", bill.get("billno"));
        if (address != null) out.add("default", pick(address, "adid", "truename", "mobile", "province", "city", "area", "address"));
        JsonObject goods = pick(g, "gid=id", "title", "pictures", "sell_price", "queue_price");
        goods.addProperty("type", 0);
        if (group) goods.addProperty("sell_price", price);
        out.add("goods", goods);
        JsonObject wealth = new JsonObject();
        wealth.addProperty("wallet", lng(me, "balance"));
        wealth.addProperty("guobi", lng(me, "gold"));
        wealth.addProperty("guobi_max", 0);
        out.add("wealth", wealth);
        if (address == null) {
            ApiError e = new ApiError(213, "no shipping address");
            e.data = out;
            throw e;
        }
        return out;
    }

    private void checkJoinable(JsonObject g, JsonObject me) throws ApiError {
        if (num(g, "is_queue") != 1 || now() >= lng(g, "queue_end_date")) throw new ApiError(177, "snap-up has ended");
        if (now() < lng(g, "queue_start_date")) throw new ApiError(175, "snap-up has not started");
        if (entryOf(me, str(g, "id")) != null) throw new ApiError(193, "already in this snap-up queue");
    }

    /** Pays a snap-up or group bill: the user joins the queue or the group (opening it when its id is empty). */
    private Object pay(Req r) throws Exception {
        JsonObject me = r.user();
        JsonObject bill = Orders.find(me, r.s("bid"));
        if (num(bill, "bill_status") != Orders.UNPAID) throw new ApiError(124, "order already paid");
        JsonObject line = bill.getAsJsonArray("lines").get(0).getAsJsonObject();
        JsonObject g = item(str(line, "gid"));
        boolean group = bill.has("groupid");
        if (group && !str(bill, "groupid").isEmpty()) checkOpen(group(str(bill, "groupid")), me);
        if (!group) checkJoinable(g, me);
        Money.pay(r, me, Orders.amount(bill), 0, str(g, "title"));
        bill.addProperty("bill_status", Orders.PAID);
        if (group) {
            joinGroup(me, bill, line);
        } else {
            JsonObject e = new JsonObject();
            e.addProperty("id", "E" + next++);
            e.add("gid", g.get("id"));
            e.add("billno", bill.get("billno"));
            e.addProperty("package_num", 0);
            e.addProperty("package_price", 0);
            e.addProperty("is_get", 0);
            e.add("helpers", new JsonArray());
            e.add("end", g.get("queue_end_date"));
            e.addProperty("time", System.nanoTime());
            append(me, "queue_joins", e);
            g.addProperty("snum", lng(g, "snum") + 1);
        }
        JsonObject info = new JsonObject();
        info.add("billno", bill.get("billno"));
        throw Money.paid(info);
    }

    private void logPackages(JsonObject me, String kind, int type, long amount) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("amount", amount);
        o.addProperty("time", now());
        append(me, kind, o);
    }

    /** Buys num packages for an entry (package_price cents each) and puts them to work on it. */
    private Object buyPackage(Req r) throws Exception {
        JsonObject me = r.user();
        JsonObject e = entry(me, r.s("bid"));
        if (now() >= lng(e, "end")) throw new ApiError(177, "snap-up has ended");
        int n = r.i("num", 0);
        if (n <= 0) throw new ApiError(190, "no speed-up packages chosen");
        long cents = n * lng(s.db.getAsJsonObject("snapup"), "package_price");
        Money.pay(r, me, cents, 0, "加速包");
        e.addProperty("package_price", lng(e, "package_price") + cents);
        e.addProperty("package_num", lng(e, "package_num") + n);
        logPackages(me, "package_income", 2, n);
        logPackages(me, "package_consume", 2, n);
        return "ok";
    }

    /** Moves n of the user's own packages onto an entry; 190 when they hold fewer (or n is not positive). */
    private long usePackages(Req r, long n) throws ApiError {
        JsonObject me = r.user();
        JsonObject e = entry(me, r.s("bid"));
        if (now() >= lng(e, "end")) throw new ApiError(177, "snap-up has ended");
        if (n <= 0 || array(me, "packages").size() < n) throw new ApiError(190, "not enough speed-up packages");
        for (int i = 0; i < n; i++) me.getAsJsonArray("packages").remove(0);
        e.addProperty("package_num", lng(e, "package_num") + n);
        logPackages(me, "package_consume", 2, n);
        return n;
    }

    /** An entry's result: who gets the item (once the round is over) and whether the user does; fid pages on. */
    private Object result(Req r) throws ApiError {
        JsonObject me = r.user();
        JsonObject e = r.s("bid").isEmpty() ? entryOf(me, r.s("fid")) : entry(me, r.s("bid"));
        if (e == null) throw new ApiError(123, "no such snap-up order");
        JsonObject g = item(str(e, "gid"));
        List<JsonObject> winners = settle(me, e);
        boolean got = num(e, "is_get") == 1;
        JsonObject detail = pick(g, "gid=id", "fid=id", "title", "pictures", "price", "queue_price");
        detail.add("id", e.get("id"));
        detail.addProperty("is_get", got ? 1 : 0);
        detail.addProperty("queue_num", String.valueOf(num(g, "queue_num")));
        JsonObject out = list(map(page(winners, r), w -> {
            JsonObject o = pick(w, "billno", "nickname", "avatar");
            o.addProperty("uid", str(w, "uid"));
            o.addProperty("package_num", String.valueOf(lng(w, "package_num")));
            return o;
        }));
        out.add("detail", detail);
        return out;
    }

    /**
     * Settles the user's entry once its round is over, whichever screen asks first (its result, the enrolment lists):
     * is_get tells whether it is among the winners, the item's queue_num first places of the ranking, and a lost
     * entry's payment (its bill and the packages bought for it) goes back to the balance, once. Returns the winners,
     * none while the round runs.
     */
    private List<JsonObject> settle(JsonObject user, JsonObject e) throws ApiError {
        if (now() < lng(e, "end")) return new ArrayList<>();
        JsonObject g = item(str(e, "gid"));
        List<JsonObject> ranked = ranking(str(g, "id"));
        List<JsonObject> winners = ranked.subList(0, Math.min(ranked.size(), num(g, "queue_num")));
        boolean got = false;
        for (JsonObject w : winners) got |= str(w, "id").equals(str(e, "id"));
        e.addProperty("is_get", got ? 1 : 0);
        if (!got && !e.has("refunded")) {
            long cents = lng(e, "package_price");
            try {
                JsonObject bill = Orders.find(user, str(e, "billno"));
                cents += Orders.amount(bill);
                bill.addProperty("bill_status", Orders.CLOSED);
            } catch (ApiError noBill) {
                // an entry that came without a bill (a seed's) paid only for its packages
            }
            Money.balance(user, cents, str(g, "title"), 9);
            e.addProperty("refunded", cents);
        }
        return winners;
    }

    /** Settles the user's entry as settle does (AuctionRoutes lists the enrolments); true when it got the item. */
    static boolean settle(ShopServer s, JsonObject user, JsonObject e) throws ApiError {
        new SnapUpRoutes(s).settle(user, e);
        return num(e, "is_get") == 1;
    }

    /** The packages the user holds, and a page of what came in (type 1) or went out (type 2), newest first. */
    private Object packages(Req r) throws ApiError {
        JsonObject me = r.user();
        JsonObject out = new JsonObject();
        out.addProperty("package", String.valueOf(array(me, "packages").size()));
        List<JsonObject> income = array(me, "package_income"), consume = array(me, "package_consume");
        Collections.reverse(income);
        Collections.reverse(consume);
        out.add("income", map(r.i("type", 1) == 1 ? page(income, r) : new ArrayList<>(), o -> o));
        out.add("consume", map(r.i("type", 1) == 2 ? page(consume, r) : new ArrayList<>(), o -> o));
        return out;
    }

    // ---------------------------------------------------------------- groups

    private JsonObject groupGoods(String gid) {
        for (JsonObject gg : s.list("group_goods")) {
            if (gid.equals(str(gg, "gid"))) return gg;
        }
        return null;
    }

    private JsonObject group(String id) throws ApiError {
        for (JsonObject grp : s.list("groups")) {
            if (id.equals(str(grp, "id"))) return grp;
        }
        throw new ApiError(121, "no such group");
    }

    private boolean full(JsonObject grp) {
        return array(grp, "members").size() >= num(groupGoods(str(grp, "gid")), "group_num");
    }

    private boolean member(JsonObject grp, JsonObject user) {
        for (JsonObject m : array(grp, "members")) {
            if (str(m, "uid").equals(str(user, "id"))) return true;
        }
        return false;
    }

    private void checkOpen(JsonObject grp, JsonObject me) throws ApiError {
        if (full(grp)) throw new ApiError(192, "group is full");
        if (now() >= lng(grp, "end_time")) throw new ApiError(194, "group has ended");
        if (member(grp, me)) throw new ApiError(187, "already in this group");
    }

    private void joinGroup(JsonObject me, JsonObject bill, JsonObject line) {
        JsonObject grp;
        if (str(bill, "groupid").isEmpty()) {
            grp = new JsonObject();
            grp.addProperty("id", "G" + next++);
            grp.add("gid", line.get("gid"));
            grp.addProperty("end_time", now() + 86400);
            s.db.getAsJsonArray("groups").add(grp);
            bill.add("groupid", grp.get("id"));
        } else {
            grp = s.list("groups").stream().filter(x -> str(x, "id").equals(str(bill, "groupid"))).findFirst().get();
        }
        JsonObject m = pick(me, "uid=id", "nickname", "avatar");
        m.add("billno", bill.get("billno"));
        m.addProperty("bid", lng(line, "id"));
        append(grp, "members", m);
    }

    /** Group-buy items of a category ("0" for all). */
    private Object groupList(Req r) {
        String cid = r.s("cid");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject gg : s.list("group_goods")) {
            JsonObject g = s.goods(str(gg, "gid"));
            if (g == null || !("0".equals(cid) || cid.equals(str(g, "cid")))) continue;
            JsonObject o = pick(g, "id", "title", "price");
            for (String k : new String[]{"group_image", "group_price", "group_num"}) o.add(k, gg.get(k));
            items.add(o);
        }
        return list(map(page(items, r), o -> o));
    }

    /** A group: the goods at the group price and its members, the opener first. */
    private Object groupDetail(Req r) throws ApiError {
        JsonObject grp = group(r.s("groupid"));
        JsonObject g = item(str(grp, "gid"));
        JsonObject detail = pick(g, "id", "title", "price", "pictures");
        detail.add("group_price", groupGoods(str(g, "id")).get("group_price"));
        JsonObject out = new JsonObject();
        out.add("detail", detail);
        boolean over = !full(grp) && now() >= lng(grp, "end_time");
        out.add("user", map(array(grp, "members"), m -> {
            JsonObject o = pick(m, "uid", "nickname", "avatar");
            o.addProperty("bid", lng(m, "bid"));
            o.addProperty("is_over", over ? 1 : 0);
            o.add("end_time", grp.get("end_time"));
            o.add("group_num", groupGoods(str(grp, "gid")).get("group_num"));
            return o;
        }));
        out.addProperty("s_time", now());
        return out;
    }

    /** The user's groups: type 1 still gathering, 2 full, 3 failed (ended short). */
    private Object myGroups(Req r) throws ApiError {
        JsonObject me = r.user();
        int type = r.i("type", 1);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject grp : s.list("groups")) {
            if (!member(grp, me)) continue;
            int state = full(grp) ? 2 : now() >= lng(grp, "end_time") ? 3 : 1;
            if (state != type) continue;
            JsonObject g = s.goods(str(grp, "gid"));
            JsonObject gg = groupGoods(str(grp, "gid"));
            JsonObject o = pick(g, "gid=id", "title", "price", "sell_price", "pictures");
            for (JsonObject m : array(grp, "members")) {
                if (str(m, "uid").equals(str(me, "id"))) o.add("billno", m.get("billno"));
            }
            o.add("id", grp.get("id"));
            o.add("group_id", grp.get("id"));
            o.addProperty("package_price", 0);
            o.addProperty("is_get", state == 2 ? 1 : 0);
            o.add("queue_price", gg.get("group_price"));
            o.add("queue_num", gg.get("group_num"));
            mine.add(o);
        }
        JsonObject out = list(map(page(mine, r), o -> o));
        out.addProperty("s_time", now());
        return out;
    }

    /** Adds to goods details: isEnroll (in the item's queue, or with type 3 in one of its open groups), the groups. */
    private JsonObject withQueueAndGroups(JsonObject o, Req r) {
        String gid = r.s("gid");
        if (r.user != null && entryOf(r.user, gid) != null) o.addProperty("isEnroll", 1);
        JsonObject gg = groupGoods(gid);
        if (gg == null) return o;
        o.add("group_price", gg.get("group_price"));
        o.add("group_num", gg.get("group_num"));
        List<JsonObject> open = new ArrayList<>();
        boolean in = false;
        for (JsonObject grp : s.list("groups")) {
            if (!gid.equals(str(grp, "gid")) || full(grp) || now() >= lng(grp, "end_time")) continue;
            in |= r.user != null && member(grp, r.user);
            JsonObject leader = array(grp, "members").get(0);
            JsonObject row = pick(leader, "avatar", "nickname");
            row.add("id", grp.get("id"));
            row.addProperty("snum", array(grp, "members").size() - 1);
            row.add("end_time", grp.get("end_time"));
            open.add(row);
        }
        o.add("group", map(open, x -> x));
        if (r.i("type", 0) == 3) o.addProperty("isEnroll", in ? 1 : 0);
        return o;
    }
}
