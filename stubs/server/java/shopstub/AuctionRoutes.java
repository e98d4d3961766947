// Endpoints of the shop server stand-in for auctions and qipa goods.
//
// An auction ("pricing") room sells one goods item at a falling price. Whoever opens a room (gid, maxMan, duration)
// or joins one pays the deposit from the wallet. Each bid of num steps costs num * bid_fee auction coins ("pabi") and
// takes num * bid_drop cents off the price. When the time is up, or at once when the price reaches 0, the member with
// the most bids wins and gets an order for the goods at the price reached, less the deposit; the other members get
// their deposits back and may crack an egg (a price of their own for the goods) and open a red packet (balance).
// Every bid is also a group system notice of the room's IM group (the push the room reads: the bid and the ranking);
// Tencent's service would take it from this server, and the Tencent IM stand-in fetches it from im/notices.
//
// Qipa goods are daily deals shown one at a time (qipa_daily a day); they, and goods bought at once from their
// details, are ordered with qipa/confirmorder (an unpaid bill in Orders) and paid with qipa/gopay (Money.pay).
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import shopstub.ShopServer.ApiError;
import shopstub.ShopServer.Handler;
import shopstub.ShopServer.Req;

import static shopstub.ShopServer.lng;
import static shopstub.ShopServer.map;
import static shopstub.ShopServer.num;
import static shopstub.ShopServer.page;
import static shopstub.ShopServer.pick;
import static shopstub.ShopServer.str;

public final class AuctionRoutes {
    /** The app's codes: enrolled (as a "paid" answer), not finished, no data, registration full / closed, ended. */
    private static final int ENROLLED = 101, NOT_FINISHED = 138, NO_DATA = 211, FULL = 163, CLOSED = 164,
            ENDED = 140, ALREADY = 159, NO_GOODS = 121, NO_ADDRESS = 213, NO_PABI = 170;
    private final ShopServer s;
    private final Random random = new Random();

    private AuctionRoutes(ShopServer s) {
        this.s = s;
    }

    static void register(ShopServer s, Map<String, Handler> routes) {
        new AuctionRoutes(s).put(routes);
    }

    private void put(Map<String, Handler> routes) {
        routes.put("open/roompage", this::roomPage);
        routes.put("auction/enroll", this::enroll);
        routes.put("auction/pjdetail", this::detail);
        routes.put("auction/postbid", this::bid);
        routes.put("auction/result", this::result);
        routes.put("get/bidlist", this::bidList);
        routes.put("auction/crackegg", this::egg);
        routes.put("auction/redpacket", this::redPacket);
        routes.put("auction/goegg", this::order);
        routes.put("user/goodnews", this::goodNews);
        routes.put("express/news", this::letters);
        routes.put("im/tempsgi", this::guest);
        routes.put("im/applychat", this::applyChat);
        routes.put("im/notices", this::notices);
        routes.put("queue/join", this::myJoins);
        routes.put("queue/list", this::saleList);
        routes.put("qipa/goods", this::qipaGoods);
        routes.put("qipa/goodsdetails", this::qipaDetails);
        routes.put("qipa/confirmorder", this::confirmOrder);
        routes.put("qipa/gopay", r -> pay(r, Orders.find(r.user(), r.s("bid"))));
        routes.put("qipa/virtualpay", r -> pay(r, Orders.find(r.user(), r.s("bid"))));
        routes.put("auction/gopay", r -> {
            JsonObject bill = orderOf(r.user(), room(r.s("pid")));
            if (bill == null) throw fail(123, "order does not exist");
            Orders.shipTo(bill, Orders.address(r.user(), r.s("aid")));
            return pay(r, bill);
        });
        // a room (type 5) and its winner's letter (type 2) are shared by the room's pid, as the other types are
        Handler share = routes.get("user/appshare");
        routes.put("user/appshare", r -> r.i("type", 0) == 5 || r.i("type", 0) == 2 ? share(r) : share.handle(r));
    }

    private Object share(Req r) throws ApiError {
        JsonObject room = room(r.s("pid"));
        JsonObject goods = goods(str(room, "gid"));
        boolean letter = r.i("type", 0) == 2;
        String winner = letter ? winner(room) : null;
        JsonObject out = new JsonObject();
        out.addProperty("title", winner == null ? str(goods, "title")
                : str(userById(winner), "nickname") + " 拍得 " + str(goods, "title"));
        out.addProperty("content", String.format("%s ¥%.2f", winner == null ? "当前价" : "成交价", lng(room, "current") / 100.0));
        out.addProperty("link", s.url().replace("/v4/", "") + (letter ? "/share/letter?pid=" : "/share/pricing?pid=")
                + str(room, "pid"));
        out.addProperty("picture", str(goods, "pictures").split("\\|")[0]);
        return out;
    }

    // ---------------------------------------------------------------- what another member's device does (tests)

    /** The user with this phone opens a room for gid lasting seconds, as auction/enroll would; returns its pid. */
    public static String open(ShopServer s, String phone, String gid, long seconds) throws Exception {
        return call(s, phone, "auction/enroll", "{\"gid\":\"" + gid + "\",\"maxMan\":20,\"duration\":" + seconds + "}");
    }

    /** The user with this phone joins the room, as auction/enroll would. */
    public static void join(ShopServer s, String phone, String pid) throws Exception {
        call(s, phone, "auction/enroll", "{\"pid\":\"" + pid + "\"}");
    }

    /** The user with this phone bids num steps in the room, as auction/postbid would. */
    public static void bid(ShopServer s, String phone, String pid, int num) throws Exception {
        call(s, phone, "auction/postbid", "{\"pid\":\"" + pid + "\",\"num\":" + num + "}");
    }

    private static String call(ShopServer s, String phone, String path, String json) throws Exception {
        synchronized (s) {
            Req r = new Req(new HashMap<>());
            r.user = s.user(phone);
            r.data = new com.google.gson.Gson().fromJson(json, JsonObject.class);
            Map<String, Handler> routes = new HashMap<>();
            new AuctionRoutes(s).put(routes);
            try {
                routes.get(path).handle(r);
                return "";
            } catch (ApiError e) {
                if (e.code != ENROLLED) throw e;
                return str(e.data.getAsJsonObject(), "pid");
            }
        }
    }

    // ---------------------------------------------------------------- rooms

    /** A new room's price (the goods' sell price), coin cost a bid, and empty members, bids and notices. */
    private void fill(JsonObject room, JsonObject goods) {
        room.addProperty("current", lng(goods, "sell_price"));
        room.addProperty("bid_fee", lng(s.db.getAsJsonObject("auction_rules"), "bid_fee"));
        for (String list : new String[]{"members", "bids", "notices"}) room.add(list, new JsonArray());
        for (String map : new String[]{"deposits", "ranks", "eggs", "packets"}) room.add(map, new JsonObject());
    }

    /** A goods item, or a phone top-up option (mobile_charges) taken as one: rooms are opened for both. */
    private JsonObject goods(String gid) {
        JsonObject goods = s.goods(gid);
        if (goods != null || !s.db.has("mobile_charges")) return goods;
        for (JsonObject c : s.list("mobile_charges")) {
            if (!str(c, "gid").equals(gid)) continue;
            JsonObject o = pick(c, "id=gid", "price", "sell_price");
            o.addProperty("title", "话费充值 ¥" + lng(c, "price") / 100);
            o.addProperty("type", 1);
            return o;
        }
        return null;
    }

    private JsonObject room(String pid) throws ApiError {
        for (JsonObject room : s.list("auctions")) {
            if (str(room, "pid").equals(pid)) return room;
        }
        throw fail(NO_GOODS, "no such auction");
    }

    private static boolean member(JsonObject room, JsonObject user) {
        return user != null && room.getAsJsonArray("members").contains(new JsonPrimitive(str(user, "id")));
    }

    private static boolean ended(JsonObject room) {
        return lng(room, "current") == 0 || ShopServer.now() >= lng(room, "endtime");
    }

    private JsonObject userById(String id) {
        for (JsonObject u : s.list("users")) {
            if (str(u, "id").equals(id)) return u;
        }
        return new JsonObject();
    }

    /** Moves cents in and out of the wallet (Money.balance), with the reason type the balance screens show. */
    private static void balance(JsonObject user, long cents, String title, int type) throws ApiError {
        Money.balance(user, cents, title);
        JsonArray log = user.getAsJsonArray("wallet_log");
        log.get(log.size() - 1).getAsJsonObject().addProperty("type", type);
    }

    /** A failure the screens read as a status JSON (its data is not empty, so the app gets the raw reply). */
    private ApiError fail(int code, String msg) {
        return Money.payError(code, msg);
    }

    /** The bidders, most bids first (the earlier of equal counts first): "uid|count|avatar|nickname|time|city". */
    private List<String> ranking(JsonObject room) {
        List<Map.Entry<String, JsonElement>> ranks = new ArrayList<>(room.getAsJsonObject("ranks").entrySet());
        ranks.sort(Comparator.<Map.Entry<String, JsonElement>>comparingLong(e -> -lng(e.getValue().getAsJsonObject(), "count"))
                .thenComparingLong(e -> lng(e.getValue().getAsJsonObject(), "time")));
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : ranks) {
            JsonObject u = userById(e.getKey());
            JsonObject rank = e.getValue().getAsJsonObject();
            out.add(String.join("|", e.getKey(), str(rank, "count"), str(u, "avatar"), str(u, "nickname"),
                    str(rank, "time"), region(u)));
        }
        return out;
    }

    /** Where the user is, as bids and posts show it: the city of the default address, else empty. */
    static String region(JsonObject user) {
        JsonObject address = Orders.defaultAddress(user);
        return address == null ? "" : str(address, "city");
    }

    /** The bid records, newest first, each the JSON text the app parses as a BidBean. */
    private static List<String> bidRecords(JsonObject room) {
        List<String> out = new ArrayList<>();
        for (JsonElement b : room.getAsJsonArray("bids")) out.add(b.toString());
        Collections.reverse(out);
        return out;
    }

    /** The winner's id once the room has ended and someone bid, else null; settles the room the first time. */
    private String winner(JsonObject room) throws ApiError {
        if (!ended(room)) return null;
        List<String> ranking = ranking(room);
        String winner = ranking.isEmpty() ? null : ranking.get(0).split("\\|")[0];
        if (!room.has("settled")) {
            room.addProperty("settled", true);
            for (Map.Entry<String, JsonElement> d : room.getAsJsonObject("deposits").entrySet()) {
                JsonObject u = userById(d.getKey());
                long deposit = d.getValue().getAsLong();
                if (d.getKey().equals(winner)) {
                    JsonObject line = pick(goods(str(room, "gid")), "gid=id", "title", "pictures");
                    line.addProperty("deal_price", Math.max(0, lng(room, "current") - deposit));
                    line.addProperty("number", 1);
                    Orders.add(s, u, 1, "", Collections.singletonList(line)).addProperty("pid", str(room, "pid"));
                } else {
                    balance(u, deposit, "Deposit refund", 4);
                }
            }
        }
        return winner;
    }

    // ---------------------------------------------------------------- endpoints

    /** The page for opening a room: whether to show its guide (the first time only). */
    private Object roomPage(Req r) throws ApiError {
        JsonObject out = new JsonObject();
        out.addProperty("isShowGuid", !r.user().has("guide_room"));
        r.user().addProperty("guide_room", 1);
        return out;
    }

    /** Opens a room ({gid, maxMan, duration}) or joins one ({pid}), paying the deposit; 101 with {pid} when done. */
    private Object enroll(Req r) throws Exception {
        JsonObject user = r.user();
        long deposit = lng(s.db.getAsJsonObject("auction_rules"), "deposit");
        JsonObject room;
        if (!r.s("pid").isEmpty()) {
            room = room(r.s("pid"));
            if (member(room, user)) throw fail(ALREADY, "already enrolled");
            if (ended(room)) throw fail(ENDED, "auction has ended");
            if (room.getAsJsonArray("members").size() >= num(room, "maxMan")) throw fail(FULL, "auction is full");
            balance(user, -deposit, "Deposit payment", 7);
        } else {
            JsonObject goods = goods(r.s("gid"));
            if (goods == null) throw fail(NO_GOODS, "goods do not exist");
            if (r.i("maxMan", 0) < 2 || r.l("duration", 0) <= 0) throw fail(CLOSED, "no places or no time");
            balance(user, -deposit, "Deposit payment", 7);
            room = new JsonObject();
            room.addProperty("pid", String.valueOf(5001 + s.db.getAsJsonArray("auctions").size()));
            room.addProperty("gid", r.s("gid"));
            room.addProperty("founder", str(user, "id"));
            room.addProperty("maxMan", r.i("maxMan", 0));
            room.addProperty("duration", r.l("duration", 0));
            room.addProperty("start", ShopServer.now());
            room.addProperty("endtime", ShopServer.now() + r.l("duration", 0));
            fill(room, goods);
            s.db.getAsJsonArray("auctions").add(room);
        }
        room.getAsJsonArray("members").add(str(user, "id"));
        room.getAsJsonObject("deposits").addProperty(str(user, "id"), deposit);
        ApiError done = new ApiError(ENROLLED, "enrolled");
        JsonObject data = new JsonObject();
        data.addProperty("pid", str(room, "pid"));
        done.data = data;
        throw done;
    }

    /** The room: goods, founder, price, the viewer's coins and enrolment, ranking and bid records. */
    private Object detail(Req r) throws ApiError {
        JsonObject room = room(r.s("pid"));
        winner(room);
        JsonObject goods = goods(str(room, "gid"));
        JsonObject founder = userById(str(room, "founder"));
        JsonObject detail = pick(goods, "gid=id", "pname=title", "pictures", "price");
        detail.addProperty("aid", str(room, "founder"));
        detail.addProperty("bid_fee", lng(room, "bid_fee"));
        detail.addProperty("endtime", lng(room, "endtime"));
        JsonObject f = pick(founder, "nickname", "avatar");
        f.addProperty("region", region(founder));
        JsonObject out = new JsonObject();
        out.add("detail", detail);
        out.add("founder", f);
        out.addProperty("currentPrice", lng(room, "current"));
        out.addProperty("pabi", r.user == null ? 0 : lng(r.user, "pabi"));
        out.addProperty("isEnroll", member(room, r.user) ? 1 : 0);
        out.addProperty("isSelf", r.user != null && str(r.user, "id").equals(str(room, "founder")) ? 1 : 0);
        out.addProperty("isShowGuid", r.user != null && !r.user.has("guide_pricing"));
        if (r.user != null) r.user.addProperty("guide_pricing", 1);
        out.addProperty("s_time", ShopServer.now());
        out.add("list", strings(ranking(room)));
        out.add("bidList", strings(bidRecords(room)));
        return out;
    }

    private static JsonArray strings(List<String> list) {
        JsonArray out = new JsonArray();
        for (String x : list) out.add(x);
        return out;
    }

    /** A bid of num steps: coins are taken, the price falls, and the room's members hear of it. */
    private Object bid(Req r) throws Exception {
        JsonObject user = r.user();
        JsonObject room = room(r.s("pid"));
        int n = r.i("num", 0);
        if (!member(room, user)) throw fail(CLOSED, "not enrolled");
        if (ended(room)) throw fail(ENDED, "auction has ended");
        if (n <= 0) throw fail(CLOSED, "no bid");
        long cost = n * lng(room, "bid_fee");
        // an empty 170 reaches the room as its text, which opens the recharge dialog
        if (lng(user, "pabi") < cost) throw new ApiError(NO_PABI, "not enough pabi");
        JsonObject spent = Money.count(user, "pabi", -cost, NO_PABI, 4);
        long price = Math.max(0, lng(room, "current") - n * lng(s.db.getAsJsonObject("auction_rules"), "bid_drop"));
        room.addProperty("current", price);
        JsonObject rank = room.getAsJsonObject("ranks").getAsJsonObject(str(user, "id"));
        if (rank == null) {
            rank = new JsonObject();
            room.getAsJsonObject("ranks").add(str(user, "id"), rank);
        }
        rank.addProperty("count", lng(rank, "count") + n);
        rank.addProperty("time", ShopServer.now());
        JsonObject record = pick(user, "nickname", "avatar");
        record.addProperty("region", region(user));
        record.addProperty("price", price);
        record.addProperty("bid_num", lng(rank, "count"));
        spent.addProperty("bid_num", n);
        record.addProperty("time", ShopServer.now());
        room.getAsJsonArray("bids").add(record);
        JsonObject push = new JsonObject();
        push.add("bid", record);
        push.add("list", strings(ranking(room)));
        JsonObject notice = new JsonObject();
        notice.addProperty("seq", room.getAsJsonArray("notices").size() + 1);
        notice.addProperty("data", Base64.getEncoder().encodeToString(push.toString().getBytes(StandardCharsets.UTF_8)));
        room.getAsJsonArray("notices").add(notice);
        winner(room);
        JsonObject out = new JsonObject();
        out.addProperty("pabi", lng(user, "pabi"));
        return out;
    }

    /** The winner once the room has ended; "not finished" (138) before, "no data" when no one bid. */
    private Object result(Req r) throws ApiError {
        JsonObject room = room(r.s("pid"));
        if (!ended(room)) throw new ApiError(NOT_FINISHED, "not finished");
        String winner = winner(room);
        if (winner == null) throw new ApiError(NO_DATA, "no bids");
        JsonObject u = userById(winner);
        JsonObject out = pick(u, "uid=id", "nickname", "avatar");
        out.addProperty("price", lng(room, "current"));
        out.addProperty("bidNum", lng(room.getAsJsonObject("ranks").getAsJsonObject(winner), "count"));
        return out;
    }

    /** A page of the bid records, newest first. */
    private Object bidList(Req r) throws ApiError {
        JsonObject out = new JsonObject();
        out.add("list", strings(page(bidRecords(room(r.s("pid"))), r)));
        return out;
    }

    /** A member who did not win cracks the room's egg once: a price of their own for the goods. */
    private Object egg(Req r) throws ApiError {
        JsonObject user = r.user();
        JsonObject room = loser(r);
        JsonObject eggs = room.getAsJsonObject("eggs");
        if (!eggs.has(str(user, "id"))) {
            long price = lng(goods(str(room, "gid")), "sell_price");
            eggs.addProperty(str(user, "id"), price * (50 + random.nextInt(41)) / 100);
        }
        JsonObject out = new JsonObject();
        out.addProperty("price", eggs.get(str(user, "id")).getAsLong());
        return out;
    }

    /** A member who did not win opens the room's red packet once: an amount added to the balance. */
    private Object redPacket(Req r) throws ApiError {
        JsonObject user = r.user();
        JsonObject room = loser(r);
        JsonObject packets = room.getAsJsonObject("packets");
        if (packets.has(str(user, "id"))) throw fail(ALREADY, "red packet already opened");
        long amount = 100 + random.nextInt(901);
        packets.addProperty(str(user, "id"), amount);
        balance(user, amount, "Red packet", 12);
        JsonObject out = new JsonObject();
        out.addProperty("amount", amount);
        return out;
    }

    private JsonObject loser(Req r) throws ApiError {
        JsonObject room = room(r.s("pid"));
        if (!member(room, r.user())) throw fail(CLOSED, "not enrolled");
        if (!ended(room)) throw fail(NOT_FINISHED, "not finished");
        if (str(r.user(), "id").equals(winner(room))) throw fail(ALREADY, "the winner has an order");
        return room;
    }

    /**
     * The order of a room's goods (type 1 egg, 2 group price, 3 the win): the winner's order made at the end, or a
     * new one at the cracked egg's price or the goods' group price; its bill number.
     */
    private Object order(Req r) throws ApiError {
        JsonObject user = r.user();
        JsonObject room = room(r.s("pid"));
        JsonObject made = orderOf(user, room);
        if (made != null) return str(made, "billno");
        if (r.i("type", 0) == 3) throw fail(NO_DATA, "no win");
        long price = r.i("type", 0) == 1 ? lng(room.getAsJsonObject("eggs"), str(user, "id"))
                : lng(goods(str(room, "gid")), "group_price");
        if (price <= 0) throw fail(NO_DATA, "no price");
        loser(r);
        JsonObject line = pick(goods(str(room, "gid")), "gid=id", "title", "pictures");
        line.addProperty("deal_price", price);
        line.addProperty("number", 1);
        JsonObject bill = Orders.add(s, user, 1, "", Collections.singletonList(line));
        bill.addProperty("pid", str(room, "pid"));
        return str(bill, "billno");
    }

    /** The user's order of the room's goods (the win, or an egg's or the group price's), or null. */
    private static JsonObject orderOf(JsonObject user, JsonObject room) {
        if (user.has("orders")) {
            for (JsonElement e : user.getAsJsonArray("orders")) {
                if (str(e.getAsJsonObject(), "pid").equals(str(room, "pid"))) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The winner's letter: the goods, the deal, the winner and the bidders (code 1); only the goods (211) when no
     * one won (yet); both arrive at the letter screen as raw replies.
     */
    private Object goodNews(Req r) throws ApiError {
        JsonObject room = room(r.s("pid"));
        JsonObject goods = goods(str(room, "gid"));
        String winner = winner(room);
        JsonObject info = pick(goods, "gid=id", "pname=title", "price");
        info.addProperty("goods_image_url", str(goods, "pictures").split("\\|")[0]);
        if (winner == null) {
            ApiError e = new ApiError(NO_DATA, "no winner");
            e.data = info;
            throw e;
        }
        JsonObject u = userById(winner);
        info.addProperty("deal_price", lng(room, "current"));
        info.addProperty("auction_num", lng(room.getAsJsonObject("ranks").getAsJsonObject(winner), "count"));
        info.addProperty("nickname", str(u, "nickname"));
        info.addProperty("avatar", str(u, "avatar"));
        JsonArray bidders = new JsonArray();
        for (String rank : ranking(room)) {
            String[] p = rank.split("\\|", -1);
            JsonObject b = new JsonObject();
            b.addProperty("avatar", p[2]);
            b.addProperty("nickname", p[3]);
            b.addProperty("region", p[5]);
            b.addProperty("bid_num", Long.parseLong(p[1]));
            bidders.add(b);
        }
        JsonObject out = new JsonObject();
        out.add("info", info);
        out.add("bidList", bidders);
        out.addProperty("join", room.getAsJsonArray("members").size());
        return out;
    }

    /** The letters: the rooms that ended with a winner, newest first. */
    private Object letters(Req r) throws ApiError {
        List<JsonObject> won = new ArrayList<>();
        for (JsonObject room : s.list("auctions")) {
            String winner = winner(room);
            if (winner == null) continue;
            JsonObject goods = goods(str(room, "gid"));
            JsonObject o = pick(userById(winner), "nickname", "avatar");
            o.addProperty("pid", str(room, "pid"));
            o.addProperty("gid", str(room, "gid"));
            o.addProperty("pictures", str(goods, "pictures").split("\\|")[0]);
            o.addProperty("price", lng(goods, "price"));
            o.addProperty("deal_price", lng(room, "current"));
            o.addProperty("time", Math.min(lng(room, "endtime"), ShopServer.now()));
            won.add(0, o);
        }
        Req paging = new Req(r.form);
        paging.data.addProperty("cp", r.i("currentPage", 1));
        paging.data.addProperty("pp", r.i("perPage", 10));
        JsonObject out = new JsonObject();
        out.add("list", map(page(won, paging), o -> o));
        return out;
    }

    /** Lifts a member's mute in the room's group; the IM stand-in mutes no one, so there is nothing else to do. */
    private Object applyChat(Req r) throws ApiError {
        if (!member(room(r.s("pid")), r.user())) throw fail(CLOSED, "not enrolled");
        return "";
    }

    /** IM credentials for a guest: an identifier of the form g_<number> and its sig. */
    private Object guest(Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("imname", "g_" + (100000 + random.nextInt(900000)));
        out.addProperty("imsig", Long.toHexString(random.nextLong()));
        return out;
    }

    /**
     * The group system notices of a room's group after seq `after` (for the Tencent IM stand-in, as Tencent's
     * service would have them from this server); with after < 0 only the newest seq, to start from.
     */
    private Object notices(Req r) throws ApiError {
        JsonArray all = room(r.s("group")).getAsJsonArray("notices");
        long after = r.l("after", -1);
        JsonArray list = new JsonArray();
        for (int i = (int) Math.max(after, 0); after >= 0 && i < all.size(); i++) list.add(all.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("seq", all.size());
        out.add("list", list);
        return out;
    }

    // ---------------------------------------------------------------- snap-up lists of this area

    /**
     * The user's snap-up enrolments (kept under the user's "queue_joins": id, billno, gid, package_price, is_get),
     * type 1 those of running snap-ups, 2 those that have ended, 3 the won and 4 the lost of them (an ended round is
     * settled here as its result page would settle it); each with its goods; "no data" past the last.
     */
    private Object myJoins(Req r) throws ApiError {
        JsonObject user = r.user();
        int type = r.i("type", 1);
        List<JsonObject> joins = new ArrayList<>();
        if (user.has("queue_joins")) {
            for (JsonElement e : user.getAsJsonArray("queue_joins")) {
                JsonObject j = e.getAsJsonObject();
                JsonObject goods = s.goods(str(j, "gid"));
                if (goods == null) continue;
                boolean running = ShopServer.now() < lng(j, "end");
                if (running != (type == 1)) continue;
                if (!running && SnapUpRoutes.settle(s, user, j) != (type == 3) && type != 2) continue;
                JsonObject o = pick(goods, "title", "pictures", "price", "sell_price", "queue_price", "queue_num");
                for (String k : j.keySet()) o.add(k, j.get(k).deepCopy());
                joins.add(o);
            }
        }
        if (page(joins, r).isEmpty()) throw new ApiError(NO_DATA, "no enrolments");
        JsonObject out = new JsonObject();
        out.add("list", map(page(joins, r), o -> o));
        return out;
    }

    /**
     * The special-price list: running snap-ups (qgList) a page at a time with code 188, the last page with the
     * recommended goods (tjList) as 189, only those as 153 when no snap-up runs; with recent deals and unread count.
     */
    private Object saleList(Req r) throws ApiError {
        long now = ShopServer.now();
        List<JsonObject> running = s.goodsWhere(g -> num(g, "is_queue") == 1 && lng(g, "queue_start_date") <= now
                && lng(g, "queue_end_date") > now);
        List<JsonObject> pageOf = page(running, r);
        boolean last = r.i("cp", 1) * r.i("pp", 10) >= running.size();
        JsonObject data = new JsonObject();
        data.add("qgList", map(pageOf, g -> pick(g, "id", "title", "pictures", "price", "queue_price", "queue_num")));
        data.add("tjList", last ? map(s.goodsWhere(g -> num(g, "recommend") == 1),
                g -> pick(g, "id", "title", "pictures", "price", "sell_price", "queue_price", "is_queue", "queue_num"))
                : new JsonArray());
        JsonArray deals = new JsonArray();
        for (JsonObject room : s.list("auctions")) {
            String winner = winner(room);
            if (winner == null) continue;
            JsonObject deal = pick(userById(winner), "nickname");
            deal.addProperty("pname", str(goods(str(room, "gid")), "title"));
            deal.addProperty("deal_price", lng(room, "current"));
            deals.add(deal);
        }
        data.add("bill", deals);
        int unread = 0;
        if (r.user != null) {
            for (JsonElement m : r.user.getAsJsonArray("messages")) {
                if (num(m.getAsJsonObject(), "read") == 0) unread++;
            }
        }
        data.addProperty("unread", unread);
        data.addProperty("s_time", now);
        ApiError e = new ApiError(running.isEmpty() ? 153 : last ? 189 : 188, "sale list");
        e.data = data;
        throw e;
    }

    // ---------------------------------------------------------------- qipa goods and their orders

    private JsonObject qipa(String id) throws ApiError {
        for (JsonObject q : s.list("qipa_goods")) {
            if (str(q, "id").equals(id)) return q;
        }
        throw fail(NO_GOODS, "goods do not exist");
    }

    /** Today's next qipa goods for the user, with how many more the day has; "no data" once they are used up. */
    private Object qipaGoods(Req r) throws ApiError {
        JsonObject user = r.user();
        String today = LocalDate.now().toString();
        if (!today.equals(str(user, "qipa_day"))) {
            user.addProperty("qipa_day", today);
            user.addProperty("qipa_seen", 0);
        }
        long seen = lng(user, "qipa_seen");
        long daily = lng(s.db, "qipa_daily");
        List<JsonObject> all = s.list("qipa_goods");
        if (seen >= daily || all.isEmpty()) throw new ApiError(NO_DATA, "no more today");
        user.addProperty("qipa_seen", seen + 1);
        JsonObject out = pick(all.get((int) (seen % all.size())), "id", "title", "pictures", "m_short_name", "sell_price");
        out.addProperty("remain", daily - seen - 1);
        return out;
    }

    private Object qipaDetails(Req r) throws ApiError {
        r.user();
        JsonObject q = qipa(r.s("id"));
        JsonObject details = pick(q, "id", "title", "pictures", "content", "option_attribute", "price", "sell_price", "attr");
        JsonObject product = pick(q, "brand", "m_short_name");
        details.add("productBean", product);
        JsonObject out = new JsonObject();
        out.add("details", details);
        return out;
    }

    /**
     * An unpaid order of a qipa goods item ({id}) or of shop goods bought at once ({gid}), number of them with the
     * option: its bill number, the default address, the goods and what the user can pay with; 213 (with the same
     * data) when the user has no address yet.
     */
    private Object confirmOrder(Req r) throws ApiError {
        JsonObject user = r.user();
        JsonObject goods = r.s("id").isEmpty() ? s.goods(r.s("gid")) : qipa(r.s("id"));
        if (goods == null) throw fail(NO_GOODS, "goods do not exist");
        JsonObject line = pick(goods, "gid=id", "title", "pictures", "option=option_attribute");
        if (!r.s("option").isEmpty()) line.addProperty("option", r.s("option"));
        line.addProperty("deal_price", lng(goods, "sell_price"));
        line.addProperty("number", Math.max(1, r.i("number", 1)));
        JsonObject bill = Orders.add(s, user, 1, "", Collections.singletonList(line));
        JsonObject g = pick(goods, "gid=id", "title", "type", "sell_price", "queue_price");
        g.addProperty("pictures", str(goods, "pictures").split("\\|")[0]);
        JsonObject wealth = new JsonObject();
        wealth.addProperty("wallet", lng(user, "balance"));
        wealth.addProperty("guobi", lng(user, "gold"));
        wealth.addProperty("guobi_max", goldMax(bill));
        JsonObject out = new JsonObject();
        out.addProperty("bid", str(bill, "billno"));
        JsonObject address = Orders.defaultAddress(user);
        out.add("default", address == null ? null : address.deepCopy());
        out.add("goods", g);
        out.add("wealth", wealth);
        if (address == null) {
            ApiError e = new ApiError(NO_ADDRESS, "no address");
            e.data = out;
            throw e;
        }
        return out;
    }

    /** Coins (a cent each) pay at most a tenth of a qipa order. */
    private static long goldMax(JsonObject bill) {
        return Orders.amount(bill) / 10;
    }

    /**
     * Pays an unpaid order through Money.pay: a qipa order by its bid (qipa/gopay ships it to aid, qipa/virtualpay tops
     * up mobile), or the order of the room pid (auction/gopay, a won auction's).
     */
    private Object pay(Req r, JsonObject bill) throws Exception {
        JsonObject user = r.user();
        if (lng(bill, "bill_status") != Orders.UNPAID) throw fail(124, "order status has changed");
        int logged = user.has("wallet_log") ? user.getAsJsonArray("wallet_log").size() : 0;
        Money.pay(r, user, Orders.amount(bill), goldMax(bill), "Order " + str(bill, "billno"));
        // an order payment, as the balance screens tell it
        if (user.has("wallet_log") && user.getAsJsonArray("wallet_log").size() > logged) {
            user.getAsJsonArray("wallet_log").get(logged).getAsJsonObject().addProperty("type", 4);
        }
        bill.addProperty("bill_status", Orders.PAID);
        for (String k : new String[]{"aid", "mobile", "remark"}) {
            if (!r.s(k).isEmpty()) bill.addProperty(k, r.s(k));
        }
        throw Money.paid(pick(bill, "billno"));
    }
}
