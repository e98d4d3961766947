/*
 * Turns JSON text into beans with one lazily created Gson instance that both parse overloads
 * share. It also pulls a nested object out of raw JSON with org.json. Empty or null input makes
 * every method return null instead of throwing.
 */
package com.caldavel.shop.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

public class ParseJson {
    static Gson sGson;

    /**
     * 将json数据转化为JavaBean
     */
    public static <T> T parse(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        if (sGson == null) {
            sGson = new Gson();
        }
        // Unlike the Type overload, malformed JSON here lets Gson's exception reach the caller.
        return sGson.fromJson(json, cls);
    }

    /**
     * 将json数据转化为JavaBean
     */
    public static <T> T parse(String json, Type cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        if (sGson == null) {
            sGson = new Gson();
        }
        try {
            return sGson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * json中key对应的对象; json为空、不是对象或没有该对象时返回null
     */
    public static JSONObject parseObjectForKey(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // optJSONObject gives null when the key is missing or its value is not an object.
            // JSONException arises only when the whole text isn't a JSON object.
            return new JSONObject(json).optJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
