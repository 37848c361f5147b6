/*
 * Encodes and decodes the API's text fields with AES in ECB mode, PKCS7 padding and a 128-bit key
 * taken from App, and switches the Bluetooth adapter on or off. encrypt and decrypt mirror each
 * other: encrypt turns every '+' of the AES output into '-', and decrypt turns each '-' back into
 * '+' before decoding, so the two must change together.
 */
package com.ellalia;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;

import com.ellalia.encoder.Encoder;
import com.ellalia.encoder.methods.AES;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The API's field encoding, shared by every screen: the same steps as ActLogin's own encrypt and
 * decrypt.
 */
public class ActBase {

    public static String encrypt(String strToEncode) {
        String encryptText;
        try {
            strToEncode = strToEncode.trim();
            encryptText = Encoder
                    .BuilderAES()
                    .message(strToEncode)
                    .method(AES.Method.AES_ECB_PKCS7PADDING)
                    .key(App.ENCRYPT_DECRYPT_KEY)
                    .keySize(AES.Key.SIZE_128)
                    .encrypt();
            // replaceAll takes a regular expression, so the plus must be escaped; an output such
            // as "ab+c" leaves here as "ab-c".
            encryptText = encryptText.replaceAll("\\+", "-");
            encryptText = encryptText.trim();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null input that fails at trim, gives an empty string
            // instead of an exception.
            return "";
        }
        return encryptText;
    }

    public static String decrypt(String strToDecode) {
        String decryptText;
        try {
            strToDecode = strToDecode.trim();
            // Restores the '+' that encrypt replaced; in the replacement text "\\+" stands for a
            // literal plus, so "ab-c" becomes "ab+c" again.
            strToDecode = strToDecode.replaceAll("-", "\\+");
            if (Build.VERSION.SDK_INT >= 33) {
                URLDecoder.decode(strToDecode.trim(), StandardCharsets.UTF_8);
            }
            decryptText = Encoder
                    .BuilderAES()
                    .message(strToDecode)
                    .method(AES.Method.AES_ECB_PKCS7PADDING)
                    .key(App.ENCRYPT_DECRYPT_KEY)
                    .keySize(AES.Key.SIZE_128)
                    .decrypt();
            decryptText = decryptText.trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return decryptText;
    }

    /**
     * Turns Bluetooth on or off, for the printer.
     */
    public static void setBluetooth(boolean enable) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter has nothing to switch, so the call does nothing.
        if (bluetoothAdapter == null) {
            return;
        }
        // The adapter is only touched when its state differs from the one asked for, so repeated
        // calls with the same flag do nothing.
        if (enable && !bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        } else if (!enable && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        }
    }
}
