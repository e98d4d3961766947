// Endpoints of the shop server stand-in for orders and after-sale.
package shopstub;

import java.util.Map;

import shopstub.ShopServer.Handler;

public final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(ShopServer s, Map<String, Handler> routes) {
    }
}
