/*
 * Offers a single static encrypt; any failure in the digest, cipher or encoding is thrown to the
 * caller as Exception.
 */
package com.caldavel.shop.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * data = Base64_NO_WRAP(AES/ECB/PKCS5Padding(key = MD5(UTF-8 token) as 16 raw bytes, UTF-8 plaintext JSON))
 */
public class AESUtils {

    public static String encrypt(String data, String key) throws Exception {
        // MD5 always yields 16 bytes, which makes this AES-128.
        byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        // NO_WRAP keeps the output on one line, with no newlines.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
