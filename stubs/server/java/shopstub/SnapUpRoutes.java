// Endpoints of the shop server stand-in for snap-ups and group buying.
package shopstub;

import java.util.Map;

import shopstub.ShopServer.Handler;

public final class SnapUpRoutes {
    private SnapUpRoutes() {
    }

    static void register(ShopServer s, Map<String, Handler> routes) {
    }
}
