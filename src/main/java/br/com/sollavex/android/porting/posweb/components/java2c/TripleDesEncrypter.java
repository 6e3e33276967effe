package br.com.sollavex.android.porting.posweb.components.java2c;

import android.content.SharedPreferences;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.hexutil.HexUtil;

/**
 * Triple DES (ECB, no padding) with the key that the setting "TRIPLE_DES_KEY" holds in hex. There
 * is no key in the code: without the setting, or with data the cipher refuses, the result is null.
 */
final class TripleDesEncrypter {

    private TripleDesEncrypter() {
    }

    static byte[] tripleDesEncrypt(byte[] data, SharedPreferences settings) {
        // With no key setting, no cipher is built.
        String key = settings.getString("TRIPLE_DES_KEY", null);
        if (key == null) {
            return null;
        }
        try {
            // With no padding, the data length must be a multiple of 8 bytes. Otherwise doFinal
            // throws and null is returned.
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            // A DESede key must be 16 or 24 bytes (32 or 48 hex digits). Any other length makes
            // init throw, which gives null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HexUtil.codec.hexToBytes(key.toUpperCase()), "DESede"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
