// Endpoints of the shop server stand-in for orders and after-sale, over the bills of Orders. A bill moves from unpaid
// (paid here through qipa/batchpay, or closed by a cancel) to paid, to shipped when the shop ships it (ship, the
// shop's own action on its side: a dated shipment with its carrier's trail, bill "shipment"; invoices asked for are
// issued with it), to finished when the user confirms its receipt. A finished line can be commented on once (the
// comment goes to the goods' "comments", pictures uploaded under its comment id) and taken to after-sale: the user's
// "aftersales" cases {id, bid (the line), status as AfterSaleDetailsActivity numbers them: 3 under review, 4 approved
// (the user posts the goods back to the shop's after-sale address), 5 refused, 0 the shop waits for them, 2 the shop
// sent its parcel back, 6 received by the user}; the shop's steps are its own actions (review, sendBack). A shop's
// carrier and after-sale address are the seed's "shop_logistics". Times are seconds; the app reads order details only
// from its error path, so they are answered with code 101 and data.
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import shopstub.ShopServer.ApiError;
import shopstub.ShopServer.Handler;
import shopstub.ShopServer.Req;

import static shopstub.ShopServer.lng;
import static shopstub.ShopServer.num;
import static shopstub.ShopServer.pick;
import static shopstub.ShopServer.str;

public final class OrderRoutes {
    /** The code of an answer that carries data the app reads from its error path. */
    private static final int WITH_DATA = 101;
    /** After-sale can be asked for within a week of the receipt (MyOrderAdapter, OrderDetailsActivity). */
    private static final long AFTER_SALE_DAYS = 7 * 86400L;

    private final ShopServer s;

    private OrderRoutes(ShopServer s) {
        this.s = s;
    }

    static void register(ShopServer s, Map<String, Handler> routes) {
        OrderRoutes o = new OrderRoutes(s);
        routes.put("user/allorders", r -> o.orders(r, "allOrders", b -> true));
        routes.put("user/myorder", r -> {
            // the list's status: 1 to pay, 4 to ship, 2 to receive, 3 finished
            int status = new int[]{0, Orders.UNPAID, Orders.SHIPPED, Orders.DONE, Orders.PAID}[r.i("status", 1)];
            return o.orders(r, "list", b -> num(b, "bill_status") == status);
        });
        routes.put("order/detailsbatch", r -> {
            JsonObject bill = Orders.find(r.user(), r.s("billno"));
            JsonArray list = new JsonArray();
            for (JsonElement l : bill.getAsJsonArray("lines")) list.add(o.details(r.user(), bill, l.getAsJsonObject()));
            throw withData("list", list);
        });
        routes.put("user/orderdetails", r -> {
            // a line by its id (bid), or the bill of the auction it was won in (pid)
            for (JsonObject l : lines(r.user(), b -> true)) {
                JsonObject bill = l.getAsJsonObject("bill");
                if (r.s("bid").isEmpty() ? !r.s("pid").isEmpty() && str(bill, "pid").equals(r.s("pid")) : str(l, "id").equals(r.s("bid"))) {
                    throw withData("details", o.details(r.user(), bill, line(bill, str(l, "id"))));
                }
            }
            throw new ApiError(123, "order does not exist");
        });
        routes.put("user/cancelorder", r -> {
            JsonObject bill = bill(r);
            if (num(bill, "bill_status") != Orders.UNPAID) throw new ApiError(125, "order cannot be cancelled");
            bill.addProperty("bill_status", Orders.CLOSED);
            bill.addProperty("cancel_reason", r.s("reason"));
            return "ok";
        });
        routes.put("user/deleteorder", r -> {
            JsonObject bill = bill(r);
            int status = num(bill, "bill_status");
            if (status != Orders.DONE && status != Orders.CLOSED && !expired(bill)) throw new ApiError(124, "order is still open");
            r.user().getAsJsonArray("orders").remove(bill);
            return "ok";
        });
        routes.put("user/confirmreceipt", r -> {
            JsonObject bill = bill(r);
            if (num(bill, "bill_status") != Orders.SHIPPED) throw new ApiError(124, "order is not on its way");
            bill.addProperty("bill_status", Orders.DONE);
            bill.addProperty("confirm_time", ShopServer.now());
            return "ok";
        });
        routes.put("qipa/batchpay", o::pay);
        routes.put("user/logistics", r -> {
            JsonObject bill = Orders.ofLine(r.user(), r.s("id"));
            if (!bill.has("shipment")) throw new ApiError(3, "not shipped yet");
            JsonObject out = pick(bill.getAsJsonObject("shipment"), "name", "logistic_code", "list");
            out.add("picture", line(bill, r.s("id")).get("pictures"));
            return out;
        });
        routes.put("user/einvoicepage", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("content", o.invoiceContent(r.s("gid")));
            return out;
        });
        routes.put("generate/invoice", o::askInvoice);
        routes.put("bill/invoice", r -> {
            for (JsonObject l : lines(r.user(), b -> true)) {
                if (!r.s("invoice_id").isEmpty() && str(l, "invoice_id").equals(r.s("invoice_id"))) {
                    JsonObject out = new JsonObject();
                    out.addProperty("url", s.imageUrl("invoice-" + r.s("invoice_id") + ".png"));
                    return out;
                }
            }
            throw new ApiError(184, "no invoice");
        });
        routes.put("user/commentpage", o::commentId);
        routes.put("upload/showimage", o::commentPictures);
        routes.put("user/comment", o::comment);
        routes.put("bill/comment", o::myComment);
        routes.put("upload/aftersale", r -> {
            r.user();
            String names = r.form.getOrDefault("pic[]", "");
            if (names.isEmpty()) throw new ApiError(216, "no picture");
            // ReturnsActivity reads the upload's answer from its error path only: code 142 (as 1 would) with the names
            ApiError e = new ApiError(142, "uploaded");
            JsonObject data = new JsonObject();
            data.addProperty("picName", names);
            e.data = data;
            throw e;
        });
        routes.put("aftersale/apply", o::applyAfterSale);
        routes.put("aftersales/records", o::afterSales);
        routes.put("aftersales/details", r -> {
            JsonObject out = new JsonObject();
            out.add("info", afterSale(r.user(), r.s("id"), r.s("bid")));
            return out;
        });
        routes.put("buy/logistics", r -> {
            JsonObject a = afterSale(r.user(), r.s("id"), "");
            if (num(a, "status") != 4) throw new ApiError(124, "not waiting for the goods");
            if (r.s("shipper_code").isEmpty() || r.s("logistic_code").isEmpty()) throw new ApiError(2, "carrier missing");
            a.addProperty("shipper_code_buy", r.s("shipper_code"));
            a.addProperty("logistic_code_buy", r.s("logistic_code"));
            a.addProperty("buy_delivery_time", ShopServer.now());
            a.addProperty("status", 0);
            return "ok";
        });
        routes.put("aftersales/logistics", o::afterSaleLogistics);
        routes.put("aftersales/confirmreceipt", r -> {
            JsonObject a = afterSale(r.user(), r.s("id"), "");
            if (num(a, "status") != 2) throw new ApiError(124, "nothing sent back yet");
            a.addProperty("status", 6);
            a.addProperty("buy_rec_time", ShopServer.now());
            return "ok";
        });
    }

    // ---------------------------------------------------------------- the shop's own actions

    /** The shop ships the user's paid bill: a dated shipment with the carrier's trail; asked-for invoices are issued. */
    public static void ship(ShopServer s, String phone, String billno) throws ApiError {
        synchronized (s) {
            JsonObject bill = Orders.find(s.user(phone), billno);
            if (num(bill, "bill_status") != Orders.PAID) throw new ApiError(124, "bill is not waiting to ship");
            JsonObject shipment = shipment(s, str(firstLine(bill), "mid"), "商家已发货");
            bill.add("shipment", shipment);
            bill.addProperty("bill_status", Orders.SHIPPED);
            for (JsonElement e : bill.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                if (num(l, "invoice") == 1 && !l.has("invoice_id")) l.addProperty("invoice_id", billno + l.get("id").getAsString());
            }
        }
    }

    /** The shop reviews the user's after-sale case: approved with its after-sale address, or refused; message to the user. */
    public static void review(ShopServer s, String phone, String id, boolean approved, String message) throws ApiError {
        synchronized (s) {
            JsonObject a = afterSale(s.user(phone), id, "");
            if (num(a, "status") != 3) throw new ApiError(124, "already reviewed");
            a.addProperty("status", approved ? 4 : 5);
            a.addProperty("audit_time", ShopServer.now());
            a.addProperty("audit_content", message);
            if (approved) {
                for (JsonObject shop : s.list("shop_logistics")) {
                    if (str(shop, "mid").equals(str(a, "mid"))) for (String k : new String[]{"address", "contacts", "postalcode", "phone"}) a.add(k, shop.get(k));
                }
            }
        }
    }

    /** The shop receives the goods the user posted back and sends its parcel back: a dated shipment with a trail. */
    public static void sendBack(ShopServer s, String phone, String id) throws ApiError {
        synchronized (s) {
            JsonObject a = afterSale(s.user(phone), id, "");
            if (num(a, "status") != 0) throw new ApiError(124, "the goods have not been posted back");
            a.addProperty("receive_time", ShopServer.now());
            JsonObject shipment = shipment(s, str(a, "mid"), "售后商品已寄回");
            a.add("shipment", shipment);
            a.add("shipper_code", shipment.get("shipper_code"));
            a.add("logistic_code", shipment.get("logistic_code"));
            a.addProperty("delivery_time", ShopServer.now());
            a.addProperty("status", 2);
        }
    }

    /** A parcel the shop mid hands its carrier now: carrier, tracking number and the trail so far, oldest first. */
    private static JsonObject shipment(ShopServer s, String mid, String what) {
        JsonObject carrier = new JsonObject();
        for (JsonObject shop : s.list("shop_logistics")) {
            if (str(shop, "mid").equals(mid)) carrier = shop;
        }
        long now = ShopServer.now();
        JsonObject o = pick(carrier, "shipper_code", "name=carrier");
        o.addProperty("logistic_code", String.format("%s%010d", str(carrier, "shipper_code").substring(0, 2), now % 10000000000L));
        o.addProperty("time", now);
        JsonArray list = new JsonArray();
        list.add(step(now, what + "，等待" + str(carrier, "carrier") + "揽收"));
        list.add(step(now, "【" + str(carrier, "city") + "】" + str(carrier, "carrier") + " 已揽收"));
        o.add("list", list);
        return o;
    }

    private static JsonObject step(long time, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000)));
        o.addProperty("status", status);
        return o;
    }

    // ---------------------------------------------------------------- orders

    private static JsonObject firstLine(JsonObject bill) {
        return bill.getAsJsonArray("lines").get(0).getAsJsonObject();
    }

    /** An unpaid bill is past due a day after it was made (MyOrderAdapter and OrderDetailsActivity show it so). */
    private static boolean expired(JsonObject bill) {
        return num(bill, "bill_status") == Orders.UNPAID && ShopServer.now() - lng(bill, "time") >= 86400;
    }

    /** The bill a request names by billno, or by one of its lines' id. */
    private static JsonObject bill(Req r) throws ApiError {
        return r.s("billno").isEmpty() ? Orders.ofLine(r.user(), r.s("id")) : Orders.find(r.user(), r.s("billno"));
    }

    private static JsonObject line(JsonObject bill, String id) {
        for (JsonElement e : bill.getAsJsonArray("lines")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The lines of the user's bills that pass the test, newest bill first. */
    private static List<JsonObject> lines(JsonObject user, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray bills = user.has("orders") ? user.getAsJsonArray("orders") : new JsonArray();
        for (int i = bills.size() - 1; i >= 0; i--) {
            JsonObject bill = bills.get(i).getAsJsonObject();
            if (!test.test(bill)) continue;
            for (JsonElement l : bill.getAsJsonArray("lines")) {
                JsonObject o = l.getAsJsonObject().deepCopy();
                o.add("bill", bill);
                out.add(o);
            }
        }
        return out;
    }

    /** A page (currentPage from 1, perPage) of the lines of the bills that pass the test, as OrderBean has them. */
    private Object orders(Req r, String key, Predicate<JsonObject> test) throws ApiError {
        List<JsonObject> all = lines(r.user(), test);
        int pp = r.i("perPage", 10), from = (r.i("currentPage", 1) - 1) * pp;
        JsonArray list = new JsonArray();
        for (JsonObject l : all.subList(Math.min(Math.max(from, 0), all.size()), Math.min(Math.max(from, 0) + pp, all.size()))) {
            JsonObject bill = l.getAsJsonObject("bill");
            JsonObject o = pick(l, "id", "gid", "mid", "m_short_name", "title", "pictures", "deal_price", "after_sale", "show");
            o.add("number", l.get("number"));
            o.add("billno", bill.get("billno"));
            if (bill.has("pid")) o.add("pid", bill.get("pid"));
            o.add("type", bill.get("type"));
            o.add("bill_status", bill.get("bill_status"));
            o.add("time", bill.get("time"));
            o.addProperty("confirm_time", lng(bill, "confirm_time"));
            if (bill.has("shipment")) o.add("logistic_code", bill.getAsJsonObject("shipment").get("logistic_code"));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add(key, list);
        out.addProperty("timeS", ShopServer.now());
        return out;
    }

    /**
     * A line as OrderDetailsActivity reads it (DetailsBean): while unpaid, wallet and guobi are what the user holds
     * and guobi_max the coins the bill takes; once paid, the balance and (on the first line) the coins it took.
     */
    private JsonObject details(JsonObject user, JsonObject bill, JsonObject l) {
        JsonObject o = pick(l, "id", "gid", "mid", "title", "pictures", "m_short_name", "remark", "number", "deal_price",
                "after_sale", "show");
        o.add("status", bill.get("bill_status"));
        for (String k : new String[]{"billno", "type", "time", "consignee", "consignee_phone", "consignee_address", "coupon"}) {
            o.add(k, bill.get(k));
        }
        o.add("adid", bill.get("aid"));
        o.addProperty("payType", str(bill, "payType"));
        o.addProperty("goods_type", 0);
        boolean unpaid = num(bill, "bill_status") == Orders.UNPAID;
        long goldMax = 0;
        for (JsonElement e : bill.getAsJsonArray("lines")) goldMax += lng(e.getAsJsonObject(), "guobi_max");
        o.addProperty("guobi_max", goldMax);
        o.addProperty("wallet", unpaid ? lng(user, "balance") : lng(bill, "wallet"));
        o.addProperty("guobi", unpaid ? lng(user, "gold") : l == firstLine(bill) ? lng(bill, "guobi") : 0);
        o.addProperty("confirm_time", lng(bill, "confirm_time"));
        if (bill.has("shipment")) {
            o.add("logistic", bill.getAsJsonObject("shipment").get("logistic_code"));
            o.add("logistic_time", bill.getAsJsonObject("shipment").get("time"));
        }
        if (num(l, "invoice") == 1) {
            JsonObject info = l.getAsJsonObject("invoice_info");
            o.addProperty("invoice", str(info, "nsrsbh").isEmpty() ? "个人电子发票" : "单位电子发票");
            o.add("invoice_title", info.get("title"));
            o.addProperty("invoice_content", invoiceContent(str(l, "gid")));
            if (l.has("invoice_id")) o.add("invoice_id", l.get("invoice_id"));
        }
        return o;
    }

    private static ApiError withData(String key, JsonElement value) {
        ApiError e = new ApiError(WITH_DATA, "order details");
        JsonObject data = new JsonObject();
        data.add(key, value);
        data.addProperty("s_time", ShopServer.now());
        e.data = data;
        return e;
    }

    /**
     * Pays an unpaid bill from its details (OrderDetailsActivity's batch pay): to the address aid, with the coupon cid
     * (one the bill held and is not named again goes back to the user) and each line's remark and invoice from list.
     * The shop's own money pays it at once (101); what is left to Alipay or WeChat Pay gets their answer and the bill
     * stays unpaid. Nothing changes unless it is paid.
     */
    private Object pay(Req r) throws Exception {
        JsonObject user = r.user();
        JsonObject bill;
        try {
            bill = Orders.find(user, r.s("billno"));
        } catch (ApiError e) {
            throw Money.payError(e.code, e.getMessage());
        }
        if (num(bill, "bill_status") != Orders.UNPAID || expired(bill)) throw Money.payError(124, "order status has changed");
        JsonObject address = Orders.address(user, r.s("aid"));
        long total = 0, goldMax = 0;
        for (JsonElement e : bill.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            total += lng(l, "deal_price") * Math.max(1, lng(l, "number"));
            goldMax += lng(l, "guobi_max");
        }
        JsonObject coupon = null;
        for (JsonElement e : user.has("coupons") ? user.getAsJsonArray("coupons") : new JsonArray()) {
            if (!r.s("cid").isEmpty() && str(e.getAsJsonObject(), "id").equals(r.s("cid"))) coupon = e.getAsJsonObject();
        }
        if (!r.s("cid").isEmpty()) {
            if (coupon == null || lng(coupon, "finish_amount") > total) throw Money.payError(134, "coupon is not valid");
            if (num(coupon, "used") == 1 && !r.s("cid").equals(str(bill, "cid"))) throw Money.payError(135, "coupon already used");
            if (lng(coupon, "end_time") <= ShopServer.now()) throw Money.payError(136, "coupon expired");
        }
        long off = coupon == null ? 0 : Math.min(total, lng(coupon, "amount"));
        long balance = lng(user, "balance"), gold = lng(user, "gold");
        try {
            Money.pay(r, user, total - off, goldMax, str(firstLine(bill), "title"));
        } catch (ApiError e) {
            if (e.raw != null) bill.addProperty("payType", r.i("payType", 0));
            throw e;
        }
        for (JsonElement e : user.has("coupons") ? user.getAsJsonArray("coupons") : new JsonArray()) {
            if (str(e.getAsJsonObject(), "id").equals(str(bill, "cid"))) e.getAsJsonObject().addProperty("used", 0);
        }
        bill.remove("cid");
        if (coupon != null) {
            coupon.addProperty("used", 1);
            bill.addProperty("cid", str(coupon, "id"));
        }
        bill.addProperty("coupon", off);
        Orders.shipTo(bill, address);
        JsonArray asked = r.data.has("list") ? r.data.getAsJsonArray("list") : new JsonArray();
        for (JsonElement e : asked) {
            JsonObject a = e.getAsJsonObject(), l = line(bill, str(a, "bid"));
            if (l != null) Orders.ask(l, a);
        }
        bill.addProperty("payType", r.i("payType", 0));
        bill.addProperty("wallet", balance - lng(user, "balance"));
        bill.addProperty("guobi", gold - lng(user, "gold"));
        bill.addProperty("bill_status", Orders.PAID);
        bill.addProperty("pay_time", ShopServer.now());
        JsonObject info = pick(bill, "billno");
        info.addProperty("amount", total - off);
        throw Money.paid(info);
    }

    // ---------------------------------------------------------------- invoices

    /** What the invoices of a goods item are made out for: its category. */
    private String invoiceContent(String gid) {
        JsonObject goods = s.goods(gid);
        for (JsonObject c : s.list("categories")) {
            if (goods != null && str(c, "cid").equals(str(goods, "cid"))) return str(c, "name");
        }
        return "";
    }

    /**
     * Asks for the invoice of a paid line (bid) or of the bill's lines (billno): issued at once once shipped, else with
     * the shipment. The app reads the answer from its error path: 101 with the request noted.
     */
    private Object askInvoice(Req r) throws ApiError {
        JsonObject bill = r.s("billno").isEmpty() ? Orders.ofLine(r.user(), r.s("bid")) : Orders.find(r.user(), r.s("billno"));
        int status = num(bill, "bill_status");
        if (status != Orders.PAID && status != Orders.SHIPPED && status != Orders.DONE) throw new ApiError(124, "order is not paid");
        if (r.s("title").isEmpty() || r.s("email").isEmpty()) throw new ApiError(2, "title and email needed");
        List<JsonObject> asked = new ArrayList<>();
        for (JsonElement e : bill.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            if (r.s("billno").isEmpty() && !str(l, "id").equals(r.s("bid"))) continue;
            if (l.has("invoice_id")) throw new ApiError(185, "invoice already issued");
            asked.add(l);
        }
        for (JsonObject l : asked) {
            l.addProperty("invoice", 1);
            l.add("invoice_info", pick(r.data, "title", "email", "nsrsbh", "dzdh", "yhmczh"));
            if (status != Orders.PAID) l.addProperty("invoice_id", str(bill, "billno") + str(l, "id"));
        }
        ApiError e = new ApiError(WITH_DATA, "invoice asked for");
        e.data = pick(bill, "billno");
        throw e;
    }

    // ---------------------------------------------------------------- comments

    /** The finished line bid of the user's orders; 123 when there is none, 124 while its bill is not finished. */
    private static JsonObject finishedLine(JsonObject user, String bid) throws ApiError {
        JsonObject bill = Orders.ofLine(user, bid);
        if (num(bill, "bill_status") != Orders.DONE) throw new ApiError(124, "order is not finished");
        return line(bill, bid);
    }

    /** The id under which the comment on a finished line takes its pictures; 214 once commented. */
    private Object commentId(Req r) throws ApiError {
        JsonObject l = finishedLine(r.user(), r.s("bid"));
        if (num(l, "show") == 1) throw new ApiError(214, "comment already posted");
        if (!l.has("cmt_id")) l.addProperty("cmt_id", "c" + str(l, "id"));
        JsonObject out = new JsonObject();
        out.add("id", l.get("cmt_id"));
        return out;
    }

    private static JsonObject lineOfComment(JsonObject user, String cmtId) throws ApiError {
        for (JsonObject l : lines(user, b -> true)) {
            if (str(l, "cmt_id").equals(cmtId)) return line(l.getAsJsonObject("bill"), str(l, "id"));
        }
        throw new ApiError(3, "no such comment");
    }

    /** Keeps the uploaded pictures (pic[]) for the comment cmtId, at most 3. */
    private Object commentPictures(Req r) throws ApiError {
        JsonObject l = lineOfComment(r.user(), r.s("cmtId"));
        String names = r.form.getOrDefault("pic[]", "");
        if (names.isEmpty()) throw new ApiError(216, "no picture");
        String all = str(l, "cmt_pictures").isEmpty() ? names : str(l, "cmt_pictures") + "|" + names;
        if (all.split("\\|").length > 3) throw new ApiError(215, "too many pictures");
        l.addProperty("cmt_pictures", all);
        JsonObject out = new JsonObject();
        out.addProperty("picName", names);
        return out;
    }

    /** Posts the comment id on the line bid, with its pictures, among the goods' comments. */
    private Object comment(Req r) throws ApiError {
        JsonObject user = r.user();
        JsonObject l = finishedLine(user, r.s("bid"));
        if (num(l, "show") == 1) throw new ApiError(214, "comment already posted");
        if (!r.s("id").equals(str(l, "cmt_id"))) throw new ApiError(3, "no such comment");
        if (r.s("comment").trim().isEmpty()) throw new ApiError(2, "empty comment");
        JsonObject c = pick(user, "nickname", "avatar");
        c.add("gid", l.get("gid"));
        c.add("bid", l.get("id"));
        c.addProperty("region", str(Orders.ofLine(user, r.s("bid")), "consignee_address").split(" ")[0]);
        c.addProperty("comment", r.s("comment").trim());
        List<String> urls = new ArrayList<>();
        for (String name : str(l, "cmt_pictures").split("\\|")) if (!name.isEmpty()) urls.add(s.imageUrl(name));
        c.addProperty("pictures", String.join("|", urls));
        c.addProperty("reg_date", String.valueOf(ShopServer.now()));
        s.db.getAsJsonArray("comments").add(c);
        l.addProperty("show", 1);
        return "ok";
    }

    /** The user's own comment on the line bid. */
    private Object myComment(Req r) throws ApiError {
        Orders.ofLine(r.user(), r.s("bid"));
        for (JsonObject c : s.list("comments")) {
            if (str(c, "bid").equals(r.s("bid"))) return pick(c, "nickname", "avatar", "region", "comment", "pictures", "reg_date");
        }
        throw new ApiError(7, "not commented yet");
    }

    // ---------------------------------------------------------------- after-sale

    /** The user's after-sale case id, or the newest one of the line bid; 3 when there is none. */
    private static JsonObject afterSale(JsonObject user, String id, String bid) throws ApiError {
        JsonObject found = null;
        for (JsonElement e : user.has("aftersales") ? user.getAsJsonArray("aftersales") : new JsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (id.isEmpty() ? str(a, "bid").equals(bid) : str(a, "id").equals(id)) found = a;
        }
        if (found == null) throw new ApiError(3, "no such after-sale case");
        return found;
    }

    /** Asks for after-sale of a finished line (bid) within a week of its receipt, with pictures picUrl uploaded before. */
    private Object applyAfterSale(Req r) throws ApiError {
        JsonObject user = r.user();
        JsonObject bill = Orders.ofLine(user, r.s("bid"));
        JsonObject l = finishedLine(user, r.s("bid"));
        if (ShopServer.now() > lng(bill, "confirm_time") + AFTER_SALE_DAYS) throw new ApiError(183, "after-sale not allowed");
        if (num(l, "after_sale") == 1) throw new ApiError(182, "after-sale already requested");
        for (String k : new String[]{"reason", "content", "name", "mobile", "picUrl"}) {
            if (r.s(k).trim().isEmpty()) throw new ApiError(2, k + " missing");
        }
        if (!user.has("aftersales")) user.add("aftersales", new JsonArray());
        JsonArray cases = user.getAsJsonArray("aftersales");
        JsonObject a = pick(r.data, "reason", "content", "name", "mobile", "type", "picUrl", "bid");
        a.addProperty("id", String.valueOf(cases.size() + 1));
        a.add("billno", bill.get("billno"));
        for (String k : new String[]{"mid", "title", "pictures", "deal_price"}) a.add(k, l.get(k));
        a.addProperty("status", 3);
        a.addProperty("time", ShopServer.now());
        cases.add(a);
        l.addProperty("after_sale", 1);
        return "ok";
    }

    /** A page (currentPage, perPage) of the user's cases, newest first: type 1 all, 2 those still open. */
    private Object afterSales(Req r) throws ApiError {
        List<JsonObject> found = new ArrayList<>();
        JsonArray cases = r.user().has("aftersales") ? r.user().getAsJsonArray("aftersales") : new JsonArray();
        for (int i = cases.size() - 1; i >= 0; i--) {
            JsonObject a = cases.get(i).getAsJsonObject();
            if (r.i("type", 1) == 1 || (num(a, "status") != 5 && num(a, "status") != 6)) found.add(a);
        }
        int pp = r.i("perPage", 10), from = Math.max(0, (r.i("currentPage", 1) - 1) * pp);
        JsonArray list = new JsonArray();
        for (JsonObject a : found.subList(Math.min(from, found.size()), Math.min(from + pp, found.size()))) {
            list.add(pick(a, "id", "billno", "title", "pictures", "deal_price", "time", "status"));
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** Both parcels of a case: the one the user posted back (named by its carrier) and the one the shop sent. */
    private Object afterSaleLogistics(Req r) throws ApiError {
        JsonObject a = afterSale(r.user(), r.s("id"), "");
        JsonObject out = pick(a, "picture=pictures");
        if (a.has("logistic_code_buy")) {
            JsonObject buyer = pick(a, "logistic_code=logistic_code_buy", "buyer_name=shipper_code_buy");
            JsonArray list = new JsonArray();
            list.add(step(lng(a, "buy_delivery_time"), "买家已寄出"));
            if (a.has("receive_time")) list.add(step(lng(a, "receive_time"), "卖家已签收"));
            buyer.add("list", list);
            out.add("buyerLogistics", buyer);
        }
        if (a.has("shipment")) {
            out.add("sellerLogistics", pick(a.getAsJsonObject("shipment"), "logistic_code", "seller_name=name", "list"));
        }
        return out;
    }
}
