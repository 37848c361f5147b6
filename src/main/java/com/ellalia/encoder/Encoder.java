/*
 * Collects the message, cipher method, key text and key size in a builder, then hands them
 * straight to AES to encrypt or decrypt.
 */
package com.ellalia.encoder;

import com.ellalia.encoder.methods.AES;

/**
 * Entry point of the API's text encoding: Encoder.BuilderAES().message(..).method(..).key(..)
 * .keySize(..) then encrypt() or decrypt().
 */
public class Encoder {

    public static Builder BuilderAES() {
        return new Builder();
    }

    /**
     * Each setter returns the same builder, so the calls chain; a value that is never set stays
     * null and is passed to AES as null.
     */
    public static class Builder {
        private String message;
        private AES.Method method;
        private String key;
        private AES.Key keySize;

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder method(AES.Method method) {
            this.method = method;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder keySize(AES.Key keySize) {
            this.keySize = keySize;
            return this;
        }

        public String encrypt() throws Exception {
            return AES.encrypt(message, key, method, keySize);
        }

        /**
         * Reads the message field as cipher text, so the same builder can decrypt once message()
         * is set to encrypt()'s output.
         */
        public String decrypt() throws Exception {
            return AES.decrypt(message, key, method, keySize);
        }
    }
}
