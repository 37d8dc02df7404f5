/*
 * Turns a string into URL-safe text by AES-encrypting it with a fixed key and Base64-encoding the
 * result. decode reverses these steps and parses the recovered text as JSON into a map.
 */
package com.talvevo.util;

import org.bouncycastle.util.encoders.UrlBase64;
import com.talvevo.util.security.AESCoder;

import java.util.HashMap;

public class URLCoder {
    private static final String KEY = "YOUR_16_BYTE_KEY";

    public static String encode(String plain) throws Exception {
        return new String(UrlBase64.encode(AESCoder.encrypt(plain.getBytes(), KEY.getBytes())));
    }

    public static HashMap<String, String> decode(String cipher) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        // Null or empty input returns an empty map without any decryption.
        if (cipher != null && !"".equals(cipher)) {
            String plaintext = new String(AESCoder.decrypt(UrlBase64.decode(cipher.getBytes()), KEY.getBytes()));
            map = StringUtil.getMapFromJson(plaintext);
        }
        return map;
    }
}
