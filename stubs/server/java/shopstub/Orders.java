// The users' orders on the shop server stand-in, shared by the areas that sell (the cart, qipa goods, snap-ups): a
// bill (billno) of one or more lines, each a goods item with its option, number and price in cents, kept under the
// user's "orders". bill_status follows the app's order screens: 1 to pay, 2 to ship, 6 to receive, 3 finished,
// 4 closed (cancelled unpaid).
// A cart checkout (CartRoutes, bill type 4) also gives its bill consignee, consignee_phone, consignee_address (the
// address when ordered), payType (0 own money, 1 Alipay, 3 WeChat), coupon (cents off, cid the user's coupon),
// wallet and guobi (balance cents and coins paid) and, once paid, pay_time; and each line m_short_name, option,
// guobi_max, remark, invoice (1 asked for) with invoice_info {title, email, nsrsbh, dzdh, yhmczh}.
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import shopstub.ShopServer.ApiError;

import static shopstub.ShopServer.lng;
import static shopstub.ShopServer.num;
import static shopstub.ShopServer.pick;
import static shopstub.ShopServer.str;

final class Orders {
    static final int UNPAID = 1, PAID = 2, SHIPPED = 6, DONE = 3, CLOSED = 4;
    private static long next = 1;

    private Orders() {
    }

    /** Adds an unpaid bill of type (the app's order type) to the user's orders; each line names gid and deal_price. */
    static synchronized JsonObject add(ShopServer s, JsonObject user, int type, String aid, List<JsonObject> lines) {
        JsonObject bill = new JsonObject();
        bill.addProperty("billno", String.format("B%d%04d", ShopServer.now(), next++));
        bill.addProperty("type", type);
        bill.addProperty("bill_status", UNPAID);
        bill.addProperty("aid", aid);
        bill.addProperty("time", ShopServer.now());
        JsonArray out = new JsonArray();
        for (JsonObject line : lines) {
            JsonObject goods = s.goods(str(line, "gid"));
            JsonObject l = goods == null ? new JsonObject() : ShopServer.pick(goods, "gid=id", "title", "pictures", "mid");
            for (String k : line.keySet()) l.add(k, line.get(k).deepCopy());
            l.addProperty("id", String.valueOf(next++));
            out.add(l);
        }
        bill.add("lines", out);
        if (!user.has("orders")) user.add("orders", new JsonArray());
        user.getAsJsonArray("orders").add(bill);
        return bill;
    }

    /**
     * The user's bill with this number, or else the one holding the line with this id (screens opened from the order
     * list pay by the line's id); 123 when there is none.
     */
    static JsonObject find(JsonObject user, String billno) throws ApiError {
        if (user.has("orders")) {
            for (JsonElement e : user.getAsJsonArray("orders")) {
                if (billno.equals(str(e.getAsJsonObject(), "billno"))) return e.getAsJsonObject();
            }
        }
        return ofLine(user, billno);
    }

    /** The user's bill that holds the line with this id (the app's order id, OrderBean's id); 123 when there is none. */
    static JsonObject ofLine(JsonObject user, String id) throws ApiError {
        if (user.has("orders")) {
            for (JsonElement e : user.getAsJsonArray("orders")) {
                for (JsonElement l : e.getAsJsonObject().getAsJsonArray("lines")) {
                    if (id.equals(str(l.getAsJsonObject(), "id"))) return e.getAsJsonObject();
                }
            }
        }
        throw new ApiError(123, "order does not exist");
    }

    /**
     * The user's default address, or null. Addresses are kept under the user's "addresses" as AddressBean.ListBean
     * has them: adid, truename, mobile, province, city, area, address, default (1 for the default one).
     */
    static JsonObject defaultAddress(JsonObject user) {
        if (user.has("addresses")) {
            for (JsonElement e : user.getAsJsonArray("addresses")) {
                if (lng(e.getAsJsonObject(), "default") == 1) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's address adid that a checkout or a payment sends the bill to; 120 (a pay answer) when there is none. */
    static JsonObject address(JsonObject user, String adid) throws ApiError {
        if (user.has("addresses")) {
            for (JsonElement e : user.getAsJsonArray("addresses")) {
                if (adid.equals(str(e.getAsJsonObject(), "adid"))) return e.getAsJsonObject();
            }
        }
        throw Money.payError(120, "address does not exist");
    }

    /** Sends the bill to the address: its aid, and the consignee's name, phone and address as they are now. */
    static void shipTo(JsonObject bill, JsonObject address) {
        bill.addProperty("aid", str(address, "adid"));
        bill.addProperty("consignee", str(address, "truename"));
        bill.addProperty("consignee_phone", str(address, "mobile"));
        bill.addProperty("consignee_address", String.join(" ", str(address, "province"), str(address, "city"),
                str(address, "area"), str(address, "address")));
    }

    /** Gives the line the remark and invoice (with its invoice_info when 1) that asked holds for it; none when null. */
    static void ask(JsonObject line, JsonObject asked) {
        if (asked == null) asked = new JsonObject();
        line.addProperty("remark", str(asked, "remark"));
        line.addProperty("invoice", num(asked, "invoice"));
        if (num(asked, "invoice") == 1) line.add("invoice_info", pick(asked, "title", "email", "nsrsbh", "dzdh", "yhmczh"));
    }

    /** What the bill costs in cents: each line's deal_price times its number, less its coupon. */
    static long amount(JsonObject bill) {
        long sum = 0;
        for (JsonElement e : bill.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            sum += lng(l, "deal_price") * Math.max(1, lng(l, "number"));
        }
        return sum - lng(bill, "coupon");
    }
}
