// Endpoints of the shop server stand-in for the wallet, coins and exchange, rebates and phone top-up.
package shopstub;

import com.google.gson.JsonObject;

import java.util.Map;

import shopstub.ShopServer.Handler;

import static shopstub.ShopServer.lng;

public final class WalletRoutes {
    private WalletRoutes() {
    }

    static void register(ShopServer s, Map<String, Handler> routes) {
        routes.put("get/balance", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("wallet", lng(r.user(), "balance"));
            out.addProperty("guobi", lng(r.user(), "gold"));
            out.addProperty("pabi", lng(r.user(), "pabi"));
            return out;
        });
    }
}
