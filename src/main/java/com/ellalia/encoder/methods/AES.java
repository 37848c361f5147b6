package com.ellalia.encoder.methods;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES as the API speaks it: the key text's UTF-8 bytes cut or zero-padded to the key size, the
 * cipher text in standard Base64.
 */
public class AES {

    public enum Method {
        // PKCS#7 padding on 16-byte blocks is what Java names PKCS5Padding.
        AES_ECB_PKCS7PADDING("AES/ECB/PKCS5Padding");

        final String transformation;

        Method(String transformation) {
            this.transformation = transformation;
        }
    }

    public enum Key {
        SIZE_128(16);

        final int bytes;

        Key(int bytes) {
            this.bytes = bytes;
        }
    }

    public static String encrypt(String message, String key, Method method, Key size) throws Exception {
        Cipher cipher = Cipher.getInstance(method.transformation);
        cipher.init(Cipher.ENCRYPT_MODE, secret(key, size));
        return Base64.getEncoder().encodeToString(cipher.doFinal(message.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String message, String key, Method method, Key size) throws Exception {
        Cipher cipher = Cipher.getInstance(method.transformation);
        cipher.init(Cipher.DECRYPT_MODE, secret(key, size));
        return new String(cipher.doFinal(Base64.getDecoder().decode(message)), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec secret(String key, Key size) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), size.bytes), "AES");
    }
}
