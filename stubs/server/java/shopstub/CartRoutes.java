// Endpoints of the shop server stand-in for cart, addresses, coupons and checkout.
package shopstub;

import java.util.Map;

import shopstub.ShopServer.Handler;

public final class CartRoutes {
    private CartRoutes() {
    }

    static void register(ShopServer s, Map<String, Handler> routes) {
    }
}
