// Endpoints of the shop server stand-in for auctions and qipa goods.
package shopstub;

import java.util.Map;

import shopstub.ShopServer.Handler;

public final class AuctionRoutes {
    private AuctionRoutes() {
    }

    static void register(ShopServer s, Map<String, Handler> routes) {
    }
}
