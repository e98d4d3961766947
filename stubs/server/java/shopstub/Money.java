// A user's money on the shop server stand-in, shared by every area that takes or gives it. A user's "balance",
// "frozen" balance and "rebate" are cents; "gold" (coins, "guobi"), "pabi" (auction coins) and "exp" are counts. Every
// movement of the balance is logged under the user's "wallet_log", and of coins under "gold_log" / "pabi_log". The shop's own money (coins and balance) is paid
// for real, with the 6-digit pay password checked. Alipay (payType 1) and WeChat Pay (payType 3) are billing services,
// not rebuilt here: the stand-in answers with an order string or a pay request for the served SDKs, which no one ever
// pays, so what was to be paid stays unpaid.
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import shopstub.ShopServer.ApiError;
import shopstub.ShopServer.Req;

import static shopstub.ShopServer.lng;
import static shopstub.ShopServer.str;

final class Money {
    /** The pay answer's code for "paid" (PayUtlis.ctrlInfo reads 1 and 101 as success). */
    static final int PAID = 101;

    private Money() {
    }

    /** Checks the pay password: 128 when none is set, 129 when it is wrong. */
    static void checkPayPwd(JsonObject user, String pwd) throws Exception {
        if (!user.has("paypwd")) throw payError(128, "pay password not set");
        if (!AccountRoutes.hash(pwd).equals(str(user, "paypwd"))) throw payError(129, "wrong pay password");
    }

    /** Adds cents (negative to take) to the balance and logs it under title; 131 when the balance is short. */
    static void balance(JsonObject user, long cents, String title) throws ApiError {
        balance(user, cents, title, cents > 0 ? -1 : 8);
    }

    /**
     * As balance(user, cents, title), logged with the reason type the balance details show (style 1 income with type
     * 1 to 13 or -1 "other", style 0 spending with type 1 to 8, -1 and 8 when not told); returns the log entry.
     */
    static JsonObject balance(JsonObject user, long cents, String title, int type) throws ApiError {
        if (cents == 0) return null;
        long now = lng(user, "balance") + cents;
        if (now < 0) throw payError(131, "not enough balance");
        user.addProperty("balance", now);
        if (!user.has("wallet_log")) user.add("wallet_log", new JsonArray());
        JsonObject entry = new JsonObject();
        entry.addProperty("id", String.valueOf(user.getAsJsonArray("wallet_log").size() + 1));
        entry.addProperty("title", title);
        entry.addProperty("amount", cents);
        entry.addProperty("time", ShopServer.now());
        entry.addProperty("style", cents > 0 ? 1 : 0);
        entry.addProperty("type", type);
        user.getAsJsonArray("wallet_log").add(entry);
        return entry;
    }

    /** Adds n (negative to take) to a count such as "gold" or "pabi"; shortCode (171 coins, 170 beans) when short. */
    static void count(JsonObject user, String key, long n, int shortCode) throws ApiError {
        long now = lng(user, key) + n;
        if (now < 0) throw payError(shortCode, "not enough " + key);
        user.addProperty(key, now);
    }

    /**
     * As count, for coins ("gold"), auction coins ("pabi") or experience ("exp"), logged under the user's "<key>_log"
     * as the coin records show it: style 1 income or 0 spending, the reason type (MyrmbAdapter's titles), amount and time; returns the
     * entry, or null when n is 0.
     */
    static JsonObject count(JsonObject user, String key, long n, int shortCode, int type) throws ApiError {
        if (n == 0) return null;
        count(user, key, n, shortCode);
        if (!user.has(key + "_log")) user.add(key + "_log", new JsonArray());
        JsonObject entry = new JsonObject();
        entry.addProperty("style", n > 0 ? 1 : 0);
        entry.addProperty("type", type);
        entry.addProperty("amount", Math.abs(n));
        entry.addProperty("time", ShopServer.now());
        user.getAsJsonArray(key + "_log").add(entry);
        return entry;
    }

    /**
     * Pays cents for what title names, as the request asks (useGold, useYue, payPwd, payType): coins first, one coin
     * a cent and at most goldMax, then the balance. Returns once the shop's own money covered it all; the caller then
     * marks what was bought as paid and answers paid(...). Throws the billing service's answer when something is left
     * for Alipay or WeChat Pay, and 131 when it is left for no one. Nothing is taken unless all is paid.
     */
    static void pay(Req r, JsonObject user, long cents, long goldMax, String title) throws Exception {
        long gold = r.i("useGold", 0) == 1 ? Math.min(Math.min(lng(user, "gold"), goldMax), cents) : 0;
        long yue = r.i("useYue", 0) == 1 ? Math.min(lng(user, "balance"), cents - gold) : 0;
        if (gold > 0 || yue > 0) checkPayPwd(user, r.s("payPwd"));
        long rest = cents - gold - yue;
        if (rest > 0) throw billing(r.i("payType", 0), rest, title);
        count(user, "gold", -gold, 171, 3);
        balance(user, -yue, title);
    }

    /** The pay answer for a paid purchase: code 101 with data, which the app reads as a status JSON. */
    static ApiError paid(JsonObject info) {
        ApiError e = new ApiError(PAID, "paid");
        e.data = info;
        return e;
    }

    /** A pay failure that reaches the screen as a status JSON (PayUtlis.ctrlInfo shows its ErrorInfo text). */
    static ApiError payError(int code, String msg) {
        ApiError e = new ApiError(code, msg);
        JsonObject data = new JsonObject();
        data.addProperty("reason", msg);
        e.data = data;
        return e;
    }

    /** What Alipay's or WeChat's order service would hand the app for cents left to pay; no one ever pays it. */
    private static ApiError billing(int payType, long cents, String title) {
        String tradeNo = "T" + System.nanoTime();
        if (payType == 1) {
            ApiError e = new ApiError(0, "alipay");
            e.raw = "alipay_sdk=shop-stub&app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + tradeNo
                    + "&total_amount=" + String.format("%.2f", cents / 100.0) + "&subject=" + title + "&sign=unsigned";
            return e;
        }
        if (payType == 3) {
            JsonObject req = new JsonObject();
            req.addProperty("appid", "wx0000000000000000");
            req.addProperty("partnerid", "1900000000");
            req.addProperty("prepayid", "wx" + tradeNo);
            req.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            req.addProperty("timestamp", String.valueOf(ShopServer.now()));
            req.addProperty("package", "Sign=WXPay");
            req.addProperty("sign", "unsigned");
            ApiError e = new ApiError(0, "wechat");
            e.raw = req.toString();
            return e;
        }
        return payError(131, "not enough balance");
    }
}
