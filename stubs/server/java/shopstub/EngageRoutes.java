// Endpoints of the shop server stand-in for sign-in, tasks, lottery, invites, moments and messages.
package shopstub;

import java.util.Map;

import shopstub.ShopServer.Handler;

public final class EngageRoutes {
    private EngageRoutes() {
    }

    static void register(ShopServer s, Map<String, Handler> routes) {
    }
}
