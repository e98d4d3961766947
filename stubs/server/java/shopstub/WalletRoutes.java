// Endpoints of the shop server stand-in for the wallet, coins and exchange, rebates and phone top-up.
// A user's records: "wallet_log" (Money.balance), "gold_log" and "pabi_log" (Money.count: coins and auction coins,
// {style 1 income or 0 spending, type, amount, time}; pabi spending also has bid_num), "withdrawals", "recharges"
// (billing requests, never paid), "gold_orders" (exchanges), "rebates" ({type label, amount cents, time}; "rebate" is
// their total) and "topups". Auction coins are kept in tenths, as the screens show them (pabi / 10).
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import shopstub.ShopServer.ApiError;
import shopstub.ShopServer.Handler;
import shopstub.ShopServer.Req;

import static shopstub.ShopServer.lng;
import static shopstub.ShopServer.map;
import static shopstub.ShopServer.pick;
import static shopstub.ShopServer.str;

public final class WalletRoutes {
    /** The least a withdrawal may take, in cents. */
    static final long CASH_LIMIT = 1000;
    /** The payout service's fee on a withdrawal: a rate, at least the minimum (cents). */
    static final double CASH_FEE_RATE = 0.01;
    static final long CASH_MIN_FEE = 200;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final ShopServer s;

    private WalletRoutes(ShopServer s) {
        this.s = s;
    }

    static void register(ShopServer s, Map<String, Handler> routes) {
        WalletRoutes w = new WalletRoutes(s);
        routes.put("get/balance", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("wallet", lng(r.user(), "balance"));
            out.addProperty("guobi", lng(r.user(), "gold"));
            out.addProperty("pabi", lng(r.user(), "pabi"));
            return out;
        });
        routes.put("user/getwallet", WalletRoutes::wallet);
        routes.put("user/mywallet", WalletRoutes::myWallet);
        routes.put("user/property", WalletRoutes::property);
        routes.put("wallet/list", WalletRoutes::walletList);
        routes.put("withdraw/plan", WalletRoutes::plan);
        routes.put("withdraw/apply", WalletRoutes::apply);
        routes.put("withdraw/applydetails", WalletRoutes::cashDetails);
        routes.put("user/recharge", WalletRoutes::recharge);
        routes.put("pabi/recharge", WalletRoutes::pabiRecharge);
        routes.put("user/goldschedule", WalletRoutes::goldSchedule);
        routes.put("pabi/detail", WalletRoutes::pabiDetail);
        routes.put("get/goldlist", r -> out("list", map(ShopServer.page(s.list("gold_goods"), r),
                g -> pick(g, "id", "title", "pictures", "price", "sell_guobi"))));
        routes.put("gold/goodsdetail", w::goldDetail);
        routes.put("gold/exchangepay", w::exchange);
        routes.put("gold/mylist", r -> out("list", map(ShopServer.page(newestFirst(r.user(), "gold_orders"), r),
                o -> pick(o, "id", "title", "pictures", "guobi"))));
        routes.put("gold/billdetail", WalletRoutes::goldOrderDetail);
        routes.put("gold/delbill", WalletRoutes::deleteGoldOrder);
        routes.put("user/myrebate", WalletRoutes::rebates);
        routes.put("mobile/index", w::charges);
        routes.put("topup/pay", w::topUp);
    }

    // ---------------------------------------------------------------- balance

    /** The wallet's figures (WalletActivity); the auction room (PricingActivity) reads its auction coins here too. */
    private static Object wallet(Req r) throws ApiError {
        JsonObject me = r.user();
        JsonObject out = new JsonObject();
        out.addProperty("rebate", lng(me, "rebate"));
        out.addProperty("balance", lng(me, "balance"));
        out.addProperty("gold", lng(me, "gold"));
        out.addProperty("pabi", lng(me, "pabi"));
        out.addProperty("package", size(me, "packages"));
        out.addProperty("coupon", size(me, "coupons"));
        return out;
    }

    /** The remaining balance and coins as SnapUpActivity reads them: the data is JSON text with them under "data". */
    private static Object myWallet(Req r) throws ApiError {
        JsonObject figures = new JsonObject();
        figures.addProperty("wallet", lng(r.user(), "balance"));
        figures.addProperty("guobi", lng(r.user(), "gold"));
        figures.addProperty("pabi", lng(r.user(), "pabi"));
        return out("data", figures).toString();
    }

    private static Object property(Req r) throws ApiError {
        JsonObject info = new JsonObject();
        info.addProperty("wallet", lng(r.user(), "balance"));
        info.addProperty("wallet_freeze", lng(r.user(), "frozen"));
        return out("info", info);
    }

    /** Balance movements, newest first, type 1 the income (recharges and refunds), type 2 the spending. */
    private static Object walletList(Req r) throws ApiError {
        boolean income = r.i("type", 1) == 1;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : newestFirst(r.user(), "wallet_log")) {
            if ((lng(e, "amount") > 0) != income) continue;
            JsonObject o = pick(e, "style", "type", "time", "w_billno");
            o.addProperty("amount", Math.abs(lng(e, "amount")));
            found.add(o);
        }
        return pageOf(found, r.i("currentPage", 1), r.i("perPage", 10));
    }

    // ---------------------------------------------------------------- withdraw

    /** The whole balance can be withdrawn to an Alipay account: 136 with none, 140 below the limit. */
    private static Object plan(Req r) throws ApiError {
        JsonObject me = r.user();
        JsonObject data = new JsonObject();
        data.addProperty("wallet", lng(me, "balance"));
        data.addProperty("refund", 0);
        data.addProperty("overflow", lng(me, "balance"));
        data.addProperty("limit", CASH_LIMIT);
        if (lng(me, "balance") <= 0) throw withData(136, "no balance to withdraw", data);
        if (lng(me, "balance") < CASH_LIMIT) throw withData(140, "below the withdrawal limit", data);
        return data;
    }

    /** Moves the whole balance to frozen until the payout, after the SMS code sent to the user's phone. */
    private static Object apply(Req r) throws Exception {
        JsonObject me = r.user();
        plan(r);
        if (r.s("account").isEmpty() || r.s("name").isEmpty()) throw new ApiError(3, "account and name needed");
        AccountRoutes.useSms(str(me, "mobile"), r.s("smscode"));
        long amount = lng(me, "balance");
        String billno = "W" + ShopServer.now() + (1000 + RANDOM.nextInt(9000));
        Money.balance(me, -amount, "withdrawal", 3).addProperty("w_billno", billno);
        me.addProperty("frozen", lng(me, "frozen") + amount);
        JsonObject w = new JsonObject();
        w.addProperty("billno", billno);
        w.addProperty("account", r.s("account"));
        w.addProperty("name", r.s("name"));
        w.addProperty("amount", amount);
        w.addProperty("status", 1);
        w.addProperty("time", ShopServer.now());
        w.addProperty("transferFee", Math.max(CASH_MIN_FEE, Math.round(amount * CASH_FEE_RATE)));
        w.addProperty("transferMinFee", CASH_MIN_FEE);
        w.addProperty("transferRate", CASH_FEE_RATE);
        add(me, "withdrawals", w);
        return "ok";
    }

    /** A withdrawal to an account answers 157 with its details (CashDetailsActivity reads them from the raw reply). */
    private static Object cashDetails(Req r) throws ApiError {
        for (JsonObject w : list(r.user(), "withdrawals")) {
            if (str(w, "billno").equals(r.s("billno"))) throw withData(157, "withdrawal to account", w.deepCopy());
        }
        throw new ApiError(7, "no such withdrawal");
    }

    // ---------------------------------------------------------------- recharge

    /** A balance recharge is billing only: the request is kept unpaid and Alipay's or WeChat's answer handed back. */
    private static Object recharge(Req r) throws Exception {
        JsonObject me = r.user();
        long amount = r.l("amount", 0);
        if (amount <= 0) throw new ApiError(3, "amount needed");
        keepRecharge(me, "balance", amount, r.i("payType", 0));
        r.data.remove("useYue");
        Money.pay(r, me, amount, 0, "recharge");
        throw new ApiError(3, "unreachable: with no coins and no balance the billing service answers");
    }

    /** Auction coins: bought by billing (left unpaid), or with the balance (payType 4) and the pay password. */
    private static Object pabiRecharge(Req r) throws Exception {
        JsonObject me = r.user();
        long amount = r.l("amount", 0);
        if (amount <= 0) throw new ApiError(3, "amount needed");
        if (r.i("payType", 0) == 4) {
            r.data.addProperty("useYue", 1);
            r.data.addProperty("payPwd", r.s("pwd"));
        } else {
            keepRecharge(me, "pabi", amount, r.i("payType", 0));
        }
        Money.pay(r, me, amount, 0, "auction coins");
        long pabi = 10 * coins(amount / 100);
        Money.count(me, "pabi", pabi, 170, 6);
        me.addProperty("pabi_recharged", lng(me, "pabi_recharged") + pabi);
        throw Money.paid(out("pabi", new JsonPrimitive(lng(me, "pabi"))));
    }

    /** The auction coins yuan buy, as the recharge screen offers them: 10 a yuan, more for each 368, 158 and 68. */
    private static long coins(long yuan) {
        long rest = yuan % 368;
        return 275 * (yuan / 368) + 79 * (rest / 158) + 20 * (rest % 158 / 68) + 10 * yuan;
    }

    private static void keepRecharge(JsonObject me, String what, long amount, int payType) {
        JsonObject o = new JsonObject();
        o.addProperty("what", what);
        o.addProperty("amount", amount);
        o.addProperty("payType", payType);
        o.addProperty("paid", 0);
        o.addProperty("time", ShopServer.now());
        add(me, "recharges", o);
    }

    // ---------------------------------------------------------------- coin records

    /** Coin records; earned is what the user ever got: the coins held and those spent. */
    private static Object goldSchedule(Req r) throws ApiError {
        JsonObject me = r.user();
        long spent = 0;
        for (JsonObject e : list(me, "gold_log")) {
            if (lng(e, "style") == 0) spent += lng(e, "amount");
        }
        JsonObject out = pageOf(newestFirst(me, "gold_log"), r.i("currentPage", 1), r.i("perPage", 10));
        out.addProperty("gold", lng(me, "gold"));
        out.addProperty("earned", lng(me, "gold") + spent);
        return out;
    }

    private static Object pabiDetail(Req r) throws ApiError {
        JsonObject me = r.user();
        JsonObject out = pageOf(newestFirst(me, "pabi_log"), r.i("cp", 1), r.i("pp", 10));
        out.addProperty("pabi", lng(me, "pabi"));
        out.addProperty("recharge", lng(me, "pabi_recharged"));
        return out;
    }

    // ---------------------------------------------------------------- coin exchange

    private JsonObject goldGoods(String gid) throws ApiError {
        for (JsonObject g : s.list("gold_goods")) {
            if (str(g, "id").equals(gid)) return g;
        }
        throw new ApiError(7, "no such goods");
    }

    /** A goods item and the coins of the signed-in user (0 for guests). */
    private Object goldDetail(Req r) throws ApiError {
        JsonObject out = out("info", pick(goldGoods(r.s("gid")), "title", "pictures", "description", "price",
                "sell_guobi", "exchangeNum", "expire_date"));
        out.addProperty("guobi", r.user == null ? 0 : lng(r.user, "gold"));
        return out;
    }

    /** Spends the coins for a card of the goods: 179 without a bound phone, 171 with too few coins. */
    private Object exchange(Req r) throws ApiError {
        JsonObject me = r.user();
        JsonObject g = goldGoods(r.s("gid"));
        if (str(me, "mobile").isEmpty()) throw new ApiError(179, "bind a phone first");
        long coins = lng(g, "sell_guobi");
        // without data, so that the screen shows the code's text
        if (lng(me, "gold") < coins) throw new ApiError(171, "not enough gold coins");
        Money.count(me, "gold", -coins, 171, 1);
        g.addProperty("exchangeNum", lng(g, "exchangeNum") + 1);
        JsonObject o = pick(g, "gid=id", "title", "pictures", "price", "expire_date");
        o.addProperty("id", "B" + ShopServer.now() + (1000 + RANDOM.nextInt(9000)));
        o.addProperty("billno", str(o, "id"));
        o.addProperty("guobi", coins);
        o.addProperty("card_no", String.valueOf(1000_0000_0000_0000L + (RANDOM.nextLong() & Long.MAX_VALUE) % 9000_0000_0000_0000L));
        o.addProperty("card_pwd", String.format("%06d", RANDOM.nextInt(1000000)));
        o.addProperty("time", ShopServer.now());
        add(me, "gold_orders", o);
        return "ok";
    }

    /** An exchange order; its coins are sent in tenths, as the order details read them (guobi / 10). */
    private static Object goldOrderDetail(Req r) throws ApiError {
        JsonObject o = goldOrder(r.user(), r.s("bid")).deepCopy();
        o.addProperty("guobi", lng(o, "guobi") * 10);
        return out("info", o);
    }

    private static Object deleteGoldOrder(Req r) throws ApiError {
        r.user().getAsJsonArray("gold_orders").remove(goldOrder(r.user(), r.s("bid")));
        return "ok";
    }

    private static JsonObject goldOrder(JsonObject me, String bid) throws ApiError {
        for (JsonObject o : list(me, "gold_orders")) {
            if (str(o, "id").equals(bid)) return o;
        }
        throw new ApiError(7, "no such order");
    }

    // ---------------------------------------------------------------- rebates and phone top-up

    private static Object rebates(Req r) throws ApiError {
        JsonObject out = out("list", map(ShopServer.page(newestFirst(r.user(), "rebates"), r), o -> o));
        out.addProperty("totalRebates", lng(r.user(), "rebate"));
        return out;
    }

    /** The top-up options keyed by gid; the app reads them from the raw reply (code 1 with an object for a String). */
    private Object charges(Req r) {
        JsonObject data = new JsonObject();
        for (JsonObject c : s.list("mobile_charges")) data.add(str(c, "gid"), pick(c, "gid", "price", "sell_price"));
        return data;
    }

    /** Tops up the phone for the option's sell price, paid as the request asks (see Money.pay). */
    private Object topUp(Req r) throws Exception {
        JsonObject me = r.user();
        JsonObject charge = null;
        for (JsonObject c : s.list("mobile_charges")) {
            if (str(c, "gid").equals(r.s("gid"))) charge = c;
        }
        if (charge == null) throw new ApiError(7, "no such top-up");
        if (!r.s("mobile").matches("1\\d{10}")) throw new ApiError(3, "invalid phone");
        int logged = size(me, "wallet_log");
        Money.pay(r, me, lng(charge, "sell_price"), 0, "phone top-up");
        if (size(me, "wallet_log") > logged) list(me, "wallet_log").get(logged).addProperty("type", 5);
        JsonObject t = pick(charge, "gid", "price", "sell_price");
        t.addProperty("mobile", r.s("mobile"));
        t.addProperty("time", ShopServer.now());
        add(me, "topups", t);
        throw Money.paid(t.deepCopy());
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject out(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static ApiError withData(int code, String msg, JsonElement data) {
        ApiError e = new ApiError(code, msg);
        e.data = data;
        return e;
    }

    private static List<JsonObject> list(JsonObject user, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (user.has(key)) {
            for (JsonElement e : user.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> newestFirst(JsonObject user, String key) {
        List<JsonObject> out = list(user, key);
        Collections.reverse(out);
        return out;
    }

    private static JsonObject pageOf(List<JsonObject> all, int cp, int pp) {
        int from = (cp - 1) * pp;
        return out("list", map(from < 0 || from >= all.size() ? new ArrayList<>()
                : all.subList(from, Math.min(all.size(), from + pp)), o -> o));
    }

    private static int size(JsonObject user, String key) {
        return user.has(key) ? user.getAsJsonArray(key).size() : 0;
    }

    private static void add(JsonObject user, String key, JsonObject item) {
        if (!user.has(key)) user.add(key, new JsonArray());
        user.getAsJsonArray(key).add(item);
    }
}
