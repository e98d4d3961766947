// Endpoints of the shop server stand-in for the wallet, coins and exchange, rebates and phone top-up.
package shopstub;

import java.util.Map;

import shopstub.ShopServer.Handler;

public final class WalletRoutes {
    private WalletRoutes() {
    }

    static void register(ShopServer s, Map<String, Handler> routes) {
    }
}
