/*
 * RSA helpers: encrypt with the built-in or property-supplied public key and return Base64,
 * decrypt Base64 input block by block with that same public key, and decrypt hex-text input with a
 * private key from the caller. For the private-key path, ASCII_To_BCD packs the hex text into
 * bytes and splitArray cuts them into modulus-sized blocks before each block is decrypted. Both
 * public-key methods catch every exception and return null.
 */
package com.caldavel.shop.utils;

import Decoder.BASE64Encoder;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 类说明 : Rsa加解密
 */
public class Rsa {
    private static final String ALGORITHM = "RSA";
    // 公钥
    private static final String RSA_PUBLICE = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2Hid5ymteqSoFs50VkdPxM2pb\n" +
            "1TwvFpS5RyKDlMN9irpkuBO0RH2Yb2dSDOk0OO9ASxN7vpQ+LUfhIeocbCgR9P6O\n" +
            "/jR2gtAgAbc4wbdcSi58pydGtWrL/LBGhDSl9aOMQpfRyaiDzlLPEPy4cMOE4jkI\n" +
            "1iD3TocsEymDO5eU6wIDAQAB";
    // The key in use: the setting shop.rsa.public replaces the default above
    private static final String RSA_PUBLIC_KEY = System.getProperty("shop.rsa.public", RSA_PUBLICE);

    /**
     * <p>
     * BASE64字节数组转换为字符串
     * </p>
     *
     * @param key
     * @return
     * @throws Exception
     */
    public static String encryptBASE64(byte[] key) throws Exception {
        return (new BASE64Encoder()).encodeBuffer(key);
    }

    // 获取X509公钥
    private static PublicKey getPublicKeyFromX509(String algorithm,
                                                  String bysKey) throws NoSuchAlgorithmException, Exception {
        // Base64.DEFAULT decoding skips the line breaks inside the key text, leaving the X.509
        // SubjectPublicKeyInfo bytes.
        byte[] decodedKey = Base64.decode(bysKey, Base64.DEFAULT);

        X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);

        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);

        return keyFactory.generatePublic(x509);
    }

    // 进行公钥加密
    public static String encryptByPublic(String content) {
        try {

            // 获取公钥
            PublicKey publicKey = Rsa.getPublicKeyFromX509(
                    "RSA", RSA_PUBLIC_KEY);
            // PKCS#1 v1.5 padding limits one doFinal call to modulus bytes minus 11, for example
            // 117 bytes for a 1024-bit key; longer content throws, which is logged, and null is
            // returned.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            byte[] bytes = null;

            bytes = content.getBytes("UTF-8");

            byte[] doFinal = cipher.doFinal(bytes);

            // NO_WRAP keeps the Base64 output on a single line.
            return new String(android.util.Base64.encode(doFinal,
                    android.util.Base64.NO_WRAP));
        } catch (Exception e) {
            Log.e("520it", "报异常了", e);
        }
        return null;
    }

    // 进行私钥解密
    public static String decryptByPrivateKey(String content2,
                                             RSAPrivateKey privateKey) throws Exception {

        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // Block size in bytes; a 1024-bit modulus gives 128.
        int modulusSize = privateKey.getModulus().bitLength() / 8;

        String strContent = "";
        byte[] asciitocontent = content2.getBytes();
        // Input is hex text with two characters per byte, so 256 hex characters give 128 bytes,
        // one block.
        byte[] content = ASCII_To_BCD(asciitocontent, asciitocontent.length);
        System.err.println(content.length);
        byte bcd[] = content;

        byte btSource[][] = splitArray(bcd, modulusSize);
        for (int i = 0; i < btSource.length; i++) {
            byte btDecrypted[] = cipher.doFinal(btSource[i]);
            // Each block's plaintext is decoded with the platform charset and appended in order.
            strContent = strContent + new String(btDecrypted);
        }
        return strContent;
    }

    /**
     * Cuts data into chunks of len bytes; every chunk is allocated at full length, so a short last
     * chunk ends in zeros; for example, 300 bytes with len 128 give 128, 128, and 44 data bytes
     * followed by 84 zeros.
     */
    public static byte[][] splitArray(byte[] data, int len) {
        int x = data.length / len;
        int y = data.length % len;
        int z = 0;
        if (y != 0) {
            z = 1;
        }
        byte[][] arrays = new byte[x + z][];
        byte[] arrB;
        for (int i = 0; i < x + z; i++) {
            arrB = new byte[len];
            if (i == x + z - 1 && y != 0) {
                System.arraycopy(data, i * len, arrB, 0, y);
            } else {
                System.arraycopy(data, i * len, arrB, 0, len);
            }
            arrays[i] = arrB;
        }
        return arrays;
    }

    /**
     * Packs two hex characters into each byte, with the first in the high nibble; for example,
     * "3F" gives 0x3F.
     */
    public static byte[] ASCII_To_BCD(byte[] ascii, int asc_len) {

        // 奇数长度时最后一个字符只占高四位
        byte[] bcd = new byte[(asc_len + 1) / 2];
        int j = 0;
        for (int i = 0; i < ((asc_len + 1) / 2); i++) {
            bcd[i] = (byte) asc_to_bcd(ascii[j++]);
            // The second character's value is added to the first one shifted left by 4, and the
            // byte cast keeps the low 8 bits.
            bcd[i] = (byte) (((j >= asc_len) ? 0x00 : asc_to_bcd(ascii[j++])) + (bcd[i] << 4));
        }
        return bcd;
    }

    public static String decryptByPublic(String content2) {


        try {
            PublicKey publicKey = Rsa.getPublicKeyFromX509(
                    "RSA", RSA_PUBLIC_KEY);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            cipher.init(Cipher.DECRYPT_MODE, publicKey);

            InputStream ins;
            // Input is Base64 of cipher blocks joined end to end; each 128-byte read is decrypted
            // on its own, and the plaintexts are joined before UTF-8 decoding, so a character
            // split across blocks still decodes.
            ins = new ByteArrayInputStream(android.util.Base64.
                    decode(content2, android.util.Base64.DEFAULT));
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            // rsa解密的字节大小最多是128，将需要解密的内容，按128位拆开解密
            byte[] buf = new byte[128];
            int bufl;
            while ((bufl = ins.read(buf)) != -1) {
                byte[] block = null;

                // A short final read is copied into an array of exact size, so doFinal sees only
                // real bytes.
                if (buf.length == bufl) {
                    block = buf;
                } else {
                    block = new byte[bufl];
                    for (int i = 0; i < bufl; i++) {
                        block[i] = buf[i];
                    }
                }

                writer.write(cipher.doFinal(block));
            }
            return new String(writer.toByteArray(), "utf-8");
        } catch (Exception e) {
            // Any failure, such as a bad key, bad Base64 or a bad block, gives null.
            return null;
        }
    }

    /**
     * Maps 0-9, A-F and a-f to 0 through 15; any other byte is treated like a digit, asc minus 48,
     * so 'G' (71) gives 23.
     */
    public static byte asc_to_bcd(byte asc) {
        byte bcd;

        if ((asc >= '0') && (asc <= '9'))
            bcd = (byte) (asc - '0');
        else if ((asc >= 'A') && (asc <= 'F'))
            bcd = (byte) (asc - 'A' + 10);
        else if ((asc >= 'a') && (asc <= 'f'))
            bcd = (byte) (asc - 'a' + 10);
        else
            bcd = (byte) (asc - 48);
        return bcd;
    }
}
