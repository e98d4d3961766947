// Endpoints of the shop server stand-in for articles and categories.
package shopstub;

import java.util.Map;

import shopstub.ShopServer.Handler;

public final class ArticleRoutes {
    private ArticleRoutes() {
    }

    static void register(ShopServer s, Map<String, Handler> routes) {
    }
}
