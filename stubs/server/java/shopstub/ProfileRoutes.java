// Endpoints of the shop server stand-in for the my page, profile and feedback.
package shopstub;

import java.util.Map;

import shopstub.ShopServer.Handler;

public final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static void register(ShopServer s, Map<String, Handler> routes) {
    }
}
