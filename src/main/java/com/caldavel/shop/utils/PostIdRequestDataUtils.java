/*
 * Builds the shared request auth fields: user id, a timestamp in seconds, an MD5 sign over id +
 * token + timestamp, and, when data is given, that data AES-encrypted with the token. One static
 * instance is refilled on every getInstance call, so each call overwrites the values from the one
 * before.
 */
package com.caldavel.shop.utils;

import android.text.TextUtils;

public class PostIdRequestDataUtils {

    public String AESdata;
    public String id;
    public String sign;
    public long timestamp;

    private static PostIdRequestDataUtils instance;

    private PostIdRequestDataUtils() {
    }

    /**
     * @param data string 加密之前的数据,若不需要加密则传null即可
     */
    public static PostIdRequestDataUtils getInstance(String data) {
        if (instance == null) {
            instance = new PostIdRequestDataUtils();
        }
        instance.init(data);
        return instance;
    }

    public static PostIdRequestDataUtils getInstance() {
        if (instance == null) {
            instance = new PostIdRequestDataUtils();
        }
        instance.init(null);
        return instance;
    }


    private void init(String data) {

        UserDataManager instance = UserDataManager.getInstance();
        id = instance.getId();
        String token = instance.getToken();

        // Milliseconds divided by 1000 with integer division, so the fraction of a second is
        // dropped.
        timestamp = System.currentTimeMillis() / 1000;
        sign = Md5Helper.toMD5(id + token + timestamp);
        // Cleared first, so skipped or failed encryption leaves null rather than the value from an
        // earlier call.
        AESdata = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                AESdata = AESUtils.encrypt(data, token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
