/*
 * Encrypts and decrypts whole byte arrays with AES, building a new Cipher on each call from the
 * raw key bytes.
 */
package com.talvevo.util.security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESCoder {
    private static final String ALGORITHM = "AES";

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] doFinal(int mode, byte[] data, byte[] key) throws Exception {
        // The bare algorithm name leaves the mode and padding to the provider's defaults; a key
        // that is not 16, 24 or 32 bytes long makes init throw.
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, new SecretKeySpec(key, ALGORITHM));
        return cipher.doFinal(data);
    }
}
