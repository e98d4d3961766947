/*
 * Reads and writes typed values in the private SharedPreferences file "tagalog" through the
 * application context from GlobalContext. Every write uses apply, so it is asynchronous, and every
 * read returns the given default when the key is absent.
 */
package com.caldavel.shop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldavel.shop.GlobalContext;
import com.caldavel.shop.bean.databean.GoodsBean;

public class ShareUtils {

    /**
     * Writes six goods fields through one editor, so a single apply stores them together under
     * fixed keys.
     */
    public static void putGoodsBean(GoodsBean bean) {
        Context context = GlobalContext.getContext();
        SharedPreferences.Editor editor = context.getSharedPreferences("tagalog", Context.MODE_PRIVATE).edit();
        editor.putInt("KEY_GOODS_COUNT", bean.getRemain())
                .putString("KEY_GOODS_GID", bean.getId())
                .putString("KEY_GOODS_TITLE", bean.getTitle())
                .putInt("KEY_GOODS_PRICE", bean.getSell_price())
                .putString("KEY_GOODS_URL", bean.getPictures())
                .putString("KEY_GOODS_SUPPLIER", bean.getM_short_name()).apply();
    }

    public static void putShare(String key, String value) {
        Context context = GlobalContext.getContext();
        SharedPreferences.Editor editor = context.getSharedPreferences("tagalog", Context.MODE_PRIVATE).edit();
        editor.putString(key, value).apply();
    }

    public static void putShare(String key, boolean value) {
        Context context = GlobalContext.getContext();
        SharedPreferences.Editor editor = context.getSharedPreferences("tagalog", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value).apply();
    }

    public static void clear() {
        Context context = GlobalContext.getContext();
        SharedPreferences.Editor editor = context.getSharedPreferences("tagalog", Context.MODE_PRIVATE).edit();
        // Removes every key in "tagalog", including the goods fields and any value stored through
        // putShare.
        editor.clear().apply();
    }

    public static void putShareInt(String key, int value) {
        Context context = GlobalContext.getContext();
        SharedPreferences.Editor editor = context.getSharedPreferences("tagalog", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value).apply();
    }

    public static void putShareLong(String key, long value) {
        Context context = GlobalContext.getContext();
        SharedPreferences.Editor editor = context.getSharedPreferences("tagalog", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value).apply();
    }

    public static int getShareInt(String key, int defaultValue) {
        Context context = GlobalContext.getContext();
        SharedPreferences preferences = context.getSharedPreferences("tagalog", Context.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException if the key holds a value of another type,
        // for example one stored through putShare as a String.
        return preferences.getInt(key, defaultValue);
    }

    public static long getShareLong(String key, long defaultValue) {
        Context context = GlobalContext.getContext();
        SharedPreferences preferences = context.getSharedPreferences("tagalog", Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultValue);
    }

    public static boolean getShare(String key, boolean defaultValue) {
        Context context = GlobalContext.getContext();
        SharedPreferences preferences = context.getSharedPreferences("tagalog", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    public static String getShare(String key, String defaultValue) {
        Context context = GlobalContext.getContext();
        SharedPreferences preferences = context.getSharedPreferences("tagalog", Context.MODE_PRIVATE);
        // Returns defaultValue, which may be null, when the key has never been written or after
        // clear.
        return preferences.getString(key, defaultValue);
    }
}
