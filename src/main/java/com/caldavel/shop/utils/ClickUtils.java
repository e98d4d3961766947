package com.caldavel.shop.utils;

/**
 * Drops repeated clicks: a click within INTERVAL ms of the last accepted one is refused when it
 * is on the same view id, or always for check() without an id.
 */
public class ClickUtils {
    private static final long INTERVAL = 800;
    private static final int NO_ID = 0;
    private static long sLastTime;
    private static int sLastId = NO_ID;

    public static boolean check() {
        return check(NO_ID);
    }

    public static boolean check(int id) {
        long now = System.currentTimeMillis();
        if ((id == NO_ID || id == sLastId) && now - sLastTime < INTERVAL) {
            return false;
        }
        sLastId = id;
        sLastTime = now;
        return true;
    }
}
