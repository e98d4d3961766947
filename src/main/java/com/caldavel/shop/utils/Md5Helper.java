/*
 * Hashes strings to MD5 hex text.
 */
package com.caldavel.shop.utils;

import java.security.MessageDigest;

public class Md5Helper {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes.
     */
    public static String toMD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff makes the signed byte 0..255 and %02x keeps a leading zero, so each
                // byte gives two characters and the result is 32 long.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
