package com.caldavel.shop.cons;

/**
 * Run-time flags shared between screens; HomeActivity loads most of them from ShareUtils at start-up.
 */
public class Config {
    public static boolean IS_FIRST_OPEN;
    public static String NEW_ADV_PATH;
    public static String NEW_SPLASH_PATH;
    public static boolean HAS_NEW_ADV;
    public static long LAST_SPLASH_TIME;
    public static long LAST_ADV_TIME;
    public static boolean UPGRADE;
    public static boolean ISSHOW_UPGRADE;
    public static boolean HAS_PAY_PWD;
    public static boolean HAS_NEW_MOMENT;
}
