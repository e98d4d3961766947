package com.caldavel.shop.utils;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the JSON request parameters: initInstance().put(k, v)... then params2Json() for the
 * signed (AES) requests or getBase64() for the plain "data" field. Null values are left out.
 */
public class EncodingUtils {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Object> mParams = new LinkedHashMap<>();

    private EncodingUtils() {
    }

    public static EncodingUtils initInstance() {
        return new EncodingUtils();
    }

    public EncodingUtils put(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    public String params2Json() {
        return GSON.toJson(mParams);
    }

    public String getBase64() {
        return Base64.encodeToString(params2Json().getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    public static String getRSA(String s) {
        return Rsa.encryptByPublic(s);
    }
}
