// Stand-in for MobTech ShareSDK: sharing and sign-in complete locally, with no network.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/** The signed-in account of a platform. */
public class PlatformDb {
    private final Map<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    void clear() {
        values.clear();
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserIcon() {
        return get("icon");
    }
}
