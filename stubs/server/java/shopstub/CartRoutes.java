// Endpoints of the shop server stand-in for cart, addresses, coupons and checkout. A user's cart is kept under the
// user's "cart" as lines {id, gid, option, number}; addresses under "addresses" (see Orders.defaultAddress); coupons
// under "coupons" as CouponBean has them {id, name, content, amount, finish_amount, end_time, type_fid, fid}, plus
// "cid" and "mid" for one taken from a shop and "used" once a checkout spent it. The shops' coupons on offer are the
// seed's "merchant_coupons" {id, mid, name, content, amount, finish_amount, start_time, end_time}, and the coupons
// the shop's offers give are its "coupon_offers" {type, name, amount} (type 2: inviting a friend). Amounts are cents,
// times seconds. A checkout (cart/gopay) makes one bill of its lines through Orders and pays it through Money.
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import shopstub.ShopServer.ApiError;
import shopstub.ShopServer.Handler;
import shopstub.ShopServer.Req;

import static shopstub.ShopServer.lng;
import static shopstub.ShopServer.map;
import static shopstub.ShopServer.num;
import static shopstub.ShopServer.page;
import static shopstub.ShopServer.pick;
import static shopstub.ShopServer.str;

public final class CartRoutes {
    /** The most of one goods item a cart line may hold (AddCartDialog and the cart offer 1 to 100). */
    private static final int MAX_NUMBER = 100;

    private final ShopServer s;

    private CartRoutes(ShopServer s) {
        this.s = s;
    }

    static void register(ShopServer s, Map<String, Handler> routes) {
        CartRoutes c = new CartRoutes(s);
        routes.put("shopcart/add", c::add);
        routes.put("my/shopcart", c::cart);
        routes.put("shopcart/updatenum", c::setNumber);
        routes.put("shopcart/del", c::delete);
        routes.put("user/addresslist", r -> {
            JsonObject out = new JsonObject();
            out.add("list", array(r.user(), "addresses").deepCopy());
            return out;
        });
        routes.put("user/addaddress", c::addAddress);
        routes.put("user/editaddress", c::editAddress);
        routes.put("user/setdefaultaddr", c::setDefaultAddress);
        routes.put("user/deladdress", c::deleteAddress);
        routes.put("default/address", r -> {
            JsonObject out = new JsonObject();
            out.add("default", Orders.defaultAddress(r.user()));
            return out;
        });
        routes.put("coupon/list", c::coupons);
        routes.put("coupon/merchant", c::merchantCoupons);
        routes.put("coupon/get", c::takeCoupon);
        routes.put("coupon/info", c::couponInfo);
        routes.put("cart/gopay", c::checkout);
    }

    /** The user's array under key, made empty if the user has none yet. */
    private static JsonArray array(JsonObject user, String key) {
        if (!user.has(key)) user.add(key, new JsonArray());
        return user.getAsJsonArray(key);
    }

    /** The element of the array whose key is value, or null. */
    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A new id for the user's array: one more than the largest there. */
    private static String nextId(JsonArray array, String key) {
        long max = 0;
        for (JsonElement e : array) max = Math.max(max, lng(e.getAsJsonObject(), key));
        return String.valueOf(max + 1);
    }

    private String shopName(String mid) {
        for (JsonObject m : s.list("shops")) {
            if (str(m, "mid").equals(mid)) return str(m, "name");
        }
        return "";
    }

    // ---------------------------------------------------------------- cart

    /** Adds number of a goods item with an option; the same item and option again adds to its line. 173 if off the shelf. */
    private Object add(Req r) throws ApiError {
        JsonObject goods = s.goods(r.s("gid"));
        if (goods == null) throw new ApiError(173, "goods off the shelf");
        JsonArray cart = array(r.user(), "cart");
        JsonObject line = null;
        for (JsonElement e : cart) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "gid").equals(r.s("gid")) && str(l, "option").equals(r.s("option"))) line = l;
        }
        long number = (line == null ? 0 : lng(line, "number")) + r.l("number", 1);
        checkNumber(goods, number);
        if (line == null) {
            line = new JsonObject();
            line.addProperty("id", nextId(cart, "id"));
            line.addProperty("gid", r.s("gid"));
            line.addProperty("option", r.s("option"));
            cart.add(line);
        }
        line.addProperty("number", number);
        return "ok";
    }

    /** 3 for a number out of 1..100, 122 for more than the stock. */
    private static void checkNumber(JsonObject goods, long number) throws ApiError {
        if (number < 1 || number > MAX_NUMBER) throw new ApiError(3, "number out of range");
        if (goods.has("stock") && number > lng(goods, "stock")) throw new ApiError(122, "out of stock");
    }

    /** The cart's lines with their goods as CartBean.ListBean has them; a line whose goods are gone has isValid 0. */
    private Object cart(Req r) throws ApiError {
        JsonArray list = new JsonArray();
        for (JsonElement e : array(r.user(), "cart")) list.add(view(e.getAsJsonObject()));
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    private JsonObject view(JsonObject line) {
        JsonObject o = pick(line, "id", "gid", "number", "attribute=option");
        JsonObject goods = s.goods(str(line, "gid"));
        if (goods != null) {
            o.add("mid", goods.get("mid"));
            o.addProperty("m_short_name", shopName(str(goods, "mid")));
            for (String k : new String[]{"title", "pictures", "sell_price", "guobi_max"}) {
                if (goods.has(k)) o.add(k, goods.get(k));
            }
        }
        o.addProperty("isValid", goods == null ? 0 : 1);
        return o;
    }

    private Object setNumber(Req r) throws ApiError {
        JsonObject line = find(array(r.user(), "cart"), "id", r.s("id"));
        if (line == null) throw new ApiError(3, "no such cart line");
        JsonObject goods = s.goods(str(line, "gid"));
        if (goods == null) throw new ApiError(173, "goods off the shelf");
        checkNumber(goods, r.l("number", 0));
        line.addProperty("number", r.l("number", 0));
        return "ok";
    }

    /** type 1: the line id; type 2: the lines "id|id|..."; type 3: the whole cart. */
    private Object delete(Req r) throws ApiError {
        JsonArray cart = array(r.user(), "cart");
        int type = r.i("type", 0);
        if (type == 3) {
            r.user().add("cart", new JsonArray());
            return "ok";
        }
        if (type != 1 && type != 2) throw new ApiError(3, "unknown type");
        List<String> ids = Arrays.asList(r.s("id").split("\\|"));
        for (String id : ids) {
            if (find(cart, "id", id) == null) throw new ApiError(3, "no such cart line " + id);
        }
        for (String id : ids) cart.remove(find(cart, "id", id));
        return "ok";
    }

    // ---------------------------------------------------------------- addresses

    /** The address fields from the request; 3 for an empty name or a phone that is not 11 digits. */
    private static JsonObject addressOf(Req r) throws ApiError {
        if (r.s("truename").trim().isEmpty() || !r.s("mobile").matches("\\d{11}")) throw new ApiError(3, "name or phone missing");
        JsonObject a = new JsonObject();
        for (String k : new String[]{"truename", "mobile", "province", "city", "area", "address"}) a.addProperty(k, r.s(k));
        return a;
    }

    /** Adds an address; the user's first one becomes the default. */
    private Object addAddress(Req r) throws ApiError {
        JsonArray addresses = array(r.user(), "addresses");
        JsonObject a = addressOf(r);
        a.addProperty("adid", nextId(addresses, "adid"));
        a.addProperty("default", addresses.size() == 0 ? 1 : 0);
        addresses.add(a);
        return "ok";
    }

    private JsonObject address(Req r) throws ApiError {
        JsonObject a = find(array(r.user(), "addresses"), "adid", r.s("id"));
        if (a == null) throw new ApiError(120, "address does not exist");
        return a;
    }

    private Object editAddress(Req r) throws ApiError {
        JsonObject a = address(r);
        JsonObject fields = addressOf(r);
        for (String k : fields.keySet()) a.add(k, fields.get(k));
        return "ok";
    }

    private Object setDefaultAddress(Req r) throws ApiError {
        JsonObject chosen = address(r);
        for (JsonElement e : array(r.user(), "addresses")) e.getAsJsonObject().addProperty("default", 0);
        chosen.addProperty("default", 1);
        return "ok";
    }

    /** Deletes an address; when it was the default, the first one left becomes the default. */
    private Object deleteAddress(Req r) throws ApiError {
        JsonObject a = address(r);
        JsonArray addresses = array(r.user(), "addresses");
        addresses.remove(a);
        if (num(a, "default") == 1 && addresses.size() > 0) addresses.get(0).getAsJsonObject().addProperty("default", 1);
        return "ok";
    }

    // ---------------------------------------------------------------- coupons

    /** Whether the coupon can still be spent: not used and not past its end. */
    private static boolean usable(JsonObject coupon) {
        return num(coupon, "used") == 0 && lng(coupon, "end_time") > ShopServer.now();
    }

    /** A page of the user's coupons: type 1 those that can be spent, type 2 the expired or used ones. */
    private Object coupons(Req r) throws ApiError {
        boolean valid = r.i("type", 1) == 1;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array(r.user(), "coupons")) {
            if (usable(e.getAsJsonObject()) == valid) found.add(e.getAsJsonObject());
        }
        JsonObject out = new JsonObject();
        out.add("list", map(page(found, r), c -> pick(c, "id", "name", "content", "amount", "finish_amount", "end_time",
                "type_fid", "fid")));
        return out;
    }

    private List<JsonObject> offered(String mid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.list("merchant_coupons")) {
            long now = ShopServer.now();
            if ((mid == null || str(c, "mid").equals(mid)) && lng(c, "start_time") <= now && lng(c, "end_time") > now) out.add(c);
        }
        return out;
    }

    /** A page of a shop's coupons on offer (MerChantCouponListBean; type_fid 1: can be taken). */
    private Object merchantCoupons(Req r) {
        JsonObject out = new JsonObject();
        out.add("list", map(page(offered(r.s("mid")), r), c -> {
            JsonObject o = pick(c, "id", "name", "start_time", "end_time", "content", "amount", "finish_amount");
            o.addProperty("type_fid", 1);
            o.addProperty("fid", 0);
            return o;
        }));
        return out;
    }

    /** Takes a shop's coupon into the user's coupons; 300 if already taken, 134 if not on offer. */
    private Object takeCoupon(Req r) throws ApiError {
        JsonObject offer = null;
        for (JsonObject c : offered(null)) {
            if (str(c, "id").equals(r.s("cid"))) offer = c;
        }
        if (offer == null) throw new ApiError(134, "coupon is not valid");
        JsonArray mine = array(r.user(), "coupons");
        if (find(mine, "cid", r.s("cid")) != null) throw new ApiError(300, "coupon already taken");
        JsonObject c = pick(offer, "cid=id", "mid", "name", "content", "amount", "finish_amount", "end_time");
        c.addProperty("id", "m" + r.s("cid"));
        mine.add(c);
        return "ok";
    }

    /** The amount of the coupon that an offer of the type gives; 211 (no data) when the shop has no such offer. */
    private Object couponInfo(Req r) throws ApiError {
        for (JsonObject o : s.list("coupon_offers")) {
            if (num(o, "type") == r.i("type", 0)) return pick(o, "amount");
        }
        throw new ApiError(211, "no data");
    }

    // ---------------------------------------------------------------- checkout

    /**
     * Checks out the cart (type 1) or its lines ids "id|id" (type 2) to the address aid, with the coupon cid: one bill
     * (Orders type 4) of the lines at their sell prices, with the invoice and remark the request's list gives per
     * goods. The shop's own money pays it at once (101) and the bill is paid; what is left to Alipay or WeChat Pay
     * gets their answer and the bill stays unpaid. Either way the lines leave the cart and the coupon is spent. A
     * refused payment (wrong pay password, short balance, bad coupon or address) makes no bill.
     */
    private Object checkout(Req r) throws Exception {
        JsonObject user = r.user();
        JsonObject address = Orders.address(user, r.s("aid"));
        JsonArray cart = array(user, "cart");
        List<JsonObject> chosen = new ArrayList<>();
        if (r.i("type", 1) == 1) {
            for (JsonElement e : cart) chosen.add(e.getAsJsonObject());
        } else {
            for (String id : r.s("ids").split("\\|")) {
                JsonObject line = find(cart, "id", id);
                if (line == null) throw Money.payError(3, "no such cart line " + id);
                chosen.add(line);
            }
        }
        if (chosen.isEmpty()) throw Money.payError(3, "nothing to check out");
        JsonArray asked = r.data.has("list") ? r.data.getAsJsonArray("list") : new JsonArray();
        List<JsonObject> lines = new ArrayList<>();
        long total = 0, goldMax = 0;
        for (JsonObject c : chosen) {
            JsonObject goods = s.goods(str(c, "gid"));
            if (goods == null) throw Money.payError(173, "goods off the shelf");
            JsonObject l = pick(view(c), "gid", "mid", "m_short_name", "title", "pictures", "option=attribute", "number",
                    "deal_price=sell_price", "guobi_max");
            JsonObject extra = null;
            for (JsonElement e : asked) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "gid").equals(str(c, "gid")) && str(a, "option").equals(str(c, "option"))) extra = a;
            }
            Orders.ask(l, extra);
            total += lng(l, "deal_price") * lng(l, "number");
            goldMax += lng(l, "guobi_max");
            lines.add(l);
        }
        JsonObject coupon = null;
        if (!r.s("cid").isEmpty()) {
            coupon = find(array(user, "coupons"), "id", r.s("cid"));
            if (coupon == null) throw Money.payError(134, "coupon is not valid");
            if (num(coupon, "used") == 1) throw Money.payError(135, "coupon already used");
            if (lng(coupon, "end_time") <= ShopServer.now()) throw Money.payError(136, "coupon expired");
            String mid = str(coupon, "mid"), fid = str(coupon, "fid");
            boolean fits = lng(coupon, "finish_amount") <= total
                    && (mid.isEmpty() || lines.stream().anyMatch(l -> str(l, "mid").equals(mid)))
                    && (!"1".equals(str(coupon, "type_fid")) || lines.stream().anyMatch(l -> str(l, "gid").equals(fid)));
            if (!fits) throw Money.payError(134, "coupon is not valid");
        }
        long off = coupon == null ? 0 : Math.min(total, lng(coupon, "amount"));
        long balance = lng(user, "balance"), gold = lng(user, "gold");
        try {
            Money.pay(r, user, total - off, goldMax, str(lines.get(0), "title"));
        } catch (ApiError e) {
            if (e.raw == null) throw e;
            bill(user, r, address, lines, coupon, off, chosen, balance, gold, false);
            throw e;
        }
        JsonObject bill = bill(user, r, address, lines, coupon, off, chosen, balance, gold, true);
        JsonObject info = pick(bill, "billno");
        info.addProperty("amount", total - off);
        throw Money.paid(info);
    }

    /** Makes the bill of a checkout (see Orders), spends its coupon and takes its lines out of the cart. */
    private JsonObject bill(JsonObject user, Req r, JsonObject address, List<JsonObject> lines, JsonObject coupon, long off,
                            List<JsonObject> chosen, long balanceBefore, long goldBefore, boolean paid) {
        JsonObject bill = Orders.add(s, user, 4, str(address, "adid"), lines);
        Orders.shipTo(bill, address);
        bill.addProperty("payType", r.i("payType", 0));
        bill.addProperty("coupon", off);
        bill.addProperty("wallet", balanceBefore - lng(user, "balance"));
        bill.addProperty("guobi", goldBefore - lng(user, "gold"));
        if (coupon != null) {
            bill.addProperty("cid", str(coupon, "id"));
            coupon.addProperty("used", 1);
        }
        if (paid) {
            bill.addProperty("bill_status", Orders.PAID);
            bill.addProperty("pay_time", ShopServer.now());
        }
        for (JsonObject c : chosen) array(user, "cart").remove(c);
        return bill;
    }
}
