// Endpoints of the shop server stand-in for the my page, profile and feedback.
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopstub.ShopServer.ApiError;
import shopstub.ShopServer.Handler;
import shopstub.ShopServer.Req;

import static shopstub.ShopServer.lng;
import static shopstub.ShopServer.str;

public final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static void register(ShopServer s, Map<String, Handler> routes) {
        routes.put("user/mypage", ProfileRoutes::myPage);
        routes.put("user/personalcenter", r -> {
            r.user();
            JsonObject out = new JsonObject();
            out.addProperty("isShowGuid", false);
            return out;
        });
        routes.put("upload/avatarimage", r -> {
            JsonObject user = r.user();
            user.addProperty("avatar", s.imageUrl(picture(r, "pic")));
            JsonObject out = new JsonObject();
            out.addProperty("picName", str(user, "avatar"));
            return out;
        });
        routes.put("user/setnickname", r -> set(r, "nickname"));
        routes.put("user/setsex", r -> set(r, "sex"));
        routes.put("user/setbirthday", r -> set(r, "birthday"));
        // the pictures of a feedback; the app takes this answer on its error path, where it accepts code 1 or 142
        routes.put("upload/feedimage", r -> {
            ApiError kept = new ApiError(142, "uploaded");
            JsonObject names = new JsonObject();
            names.addProperty("picName", picture(r, "pic[]"));
            kept.data = names;
            throw kept;
        });
        routes.put("user/suggest", r -> {
            JsonObject user = r.user();
            if (r.s("opinion").trim().isEmpty()) throw new ApiError(0, "no feedback text");
            JsonObject f = ShopServer.pick(r.data, "type", "opinion", "contact_way");
            List<String> urls = new ArrayList<>();
            for (String name : r.s("picture").split("\\|")) {
                if (!name.isEmpty()) urls.add(s.imageUrl(name));
            }
            f.addProperty("picture", String.join("|", urls));
            f.addProperty("time", ShopServer.now());
            if (!user.has("feedback")) user.add("feedback", new JsonArray());
            user.getAsJsonArray("feedback").add(f);
            return "";
        });
    }

    /**
     * The my page's counts from the user's state: orders by bill_status (Orders), finished bills with a line not yet
     * commented (a line's "show" is 1 once commented), lines under after-sale ("after_sale" 1), enrolments and
     * favourites.
     */
    private static Object myPage(Req r) throws ApiError {
        JsonObject user = r.user();
        int[] byStatus = new int[8];
        int comment = 0, afterSale = 0;
        for (JsonElement e : array(user, "orders")) {
            JsonObject bill = e.getAsJsonObject();
            int status = (int) lng(bill, "bill_status");
            if (status >= 0 && status < byStatus.length) byStatus[status]++;
            boolean toComment = false;
            for (JsonElement l : array(bill, "lines")) {
                toComment |= lng(l.getAsJsonObject(), "show") != 1;
                if (lng(l.getAsJsonObject(), "after_sale") == 1) afterSale++;
            }
            if (status == Orders.DONE && toComment) comment++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("title", str(user, "title"));
        out.addProperty("needPay", byStatus[Orders.UNPAID]);
        out.addProperty("waitDeliver", byStatus[Orders.PAID]);
        out.addProperty("waitReceive", byStatus[Orders.SHIPPED]);
        out.addProperty("needComment", comment);
        out.addProperty("afterSale", afterSale);
        out.addProperty("enrollNum", array(user, "enrolments").size());
        out.addProperty("collectNum", array(user, "favourites").size());
        return out;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** Sets one of the user's profile fields to the value sent. */
    private static Object set(Req r, String key) throws ApiError {
        JsonObject user = r.user();
        if (r.s(key).isEmpty()) throw new ApiError(0, "no " + key);
        user.add(key, r.data.get(key).deepCopy());
        return "";
    }

    /** The names of the pictures uploaded under the form name (ShopServer's multipart reader keeps them); 216 when none. */
    private static String picture(Req r, String name) throws ApiError {
        r.user();
        String names = r.form.getOrDefault(name, "");
        if (names.isEmpty()) throw new ApiError(216, "no picture");
        return names;
    }
}
