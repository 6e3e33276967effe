/*
 * Generates one 1024-bit RSA key pair on first request and returns its parts as lowercase hex
 * strings. Each getter calls ensureKeyPair, extracts a BigInteger through a KeyFactory key spec,
 * and hex-encodes its two's-complement bytes at two digits per byte. The getters differ only in
 * which leading bytes they skip: the modulus and primes drop byte 0, the private exponent keeps at
 * most the last 128 bytes, and the public exponent keeps all bytes. On a caught exception the
 * error is logged and an empty or partial string is returned.
 */
package br.com.sollavex.android.porting.posweb.components.c2java.infrastructure;

import android.util.Log;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

public class SecurityResolver {

    private static final String TAG = "SecurityResolver";
    /**
     * Created once and reused, so every getter reports parts of the same key.
     */
    private KeyPair keyPair;
    /**
     * Non-null only after getInstance succeeds; it serves as the "generated" flag for
     * ensureKeyPair and the getters.
     */
    private KeyPairGenerator keyPairGenerator;

    private void ensureKeyPair() {
        // If RSA is unavailable the generator stays null, so each later getter retries generation
        // and returns an empty string.
        if (keyPairGenerator == null) {
            generateKeyPair();
        }
    }

    private void generateKeyPair() {
        try {
            keyPairGenerator= KeyPairGenerator.getInstance("RSA");
            if (keyPairGenerator != null) {
                // 1024 bits gives a 128-byte modulus and two primes of about 64 bytes each.
                keyPairGenerator.initialize(1024);
                keyPair = keyPairGenerator.genKeyPair();
            }
        } catch(NoSuchAlgorithmException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    public String getPrivateExponent2() {

        StringBuffer buf = new StringBuffer();

        ensureKeyPair();

        if (keyPairGenerator != null) {
            // The cast holds for keys from an RSA generator, whose private key is an
            // RSAPrivateKey.
            RSAPrivateKey privateKey= (RSAPrivateKey) keyPair.getPrivate();
            if (privateKey != null) {
                try {
                    KeyFactory factory= KeyFactory.getInstance("RSA");
                    // RSAPrivateCrtKeySpec exposes the modulus, the private exponent and the
                    // primes; getKeySpec throws InvalidKeySpecException if the key cannot be given
                    // in that form.
                    RSAPrivateCrtKeySpec privKeySpec= factory.getKeySpec(privateKey, RSAPrivateCrtKeySpec.class);

                    // BigInteger.toByteArray is big-endian two's complement, so a value whose top
                    // bit is set gets an extra leading zero byte.
                    byte[] buffer = privKeySpec.getPrivateExponent().toByteArray();

                    int len = buffer.length;
                    int lti = 0;
                    int maxIdx = len;
                    // Keeps only the last 128 bytes: a 129-byte array with a sign byte gives lti =
                    // 1 and 256 hex digits, while an array of 128 bytes or fewer is kept whole
                    // with no padding.
                    if (len > 128) {
                        lti = len - 128;
                    }

                    int b, i;

                    for (i = lti; i < maxIdx; i++) {
                        b = buffer[i] & 0xFF;
                        // Adding 0x100 forces three hex digits, so substring(1) yields two with
                        // any leading zero: byte 0x0a gives "10a", then "0a".
                        buf.append(Integer.toHexString(b + 0x100).substring(1));
                    }
                } catch (NoSuchAlgorithmException|InvalidKeySpecException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
        return buf.toString();
    }

    public String getPrimeP2() {
        StringBuffer buf = new StringBuffer();

        ensureKeyPair();

        if (keyPairGenerator != null) {
            RSAPrivateKey privateKey= (RSAPrivateKey) keyPair.getPrivate();
            if (privateKey != null) {
                try {
                    KeyFactory factory= KeyFactory.getInstance("RSA");
                    RSAPrivateCrtKeySpec privKeySpec= factory.getKeySpec(privateKey, RSAPrivateCrtKeySpec.class);

                    byte[] buffer = privKeySpec.getPrimeP().toByteArray();

                    int len = buffer.length;
                    int i, b;

                    // Starts at index 1, dropping the first byte; for a 512-bit prime with its top
                    // bit set, that byte is the zero sign byte, leaving 64 bytes or 128 hex
                    // digits.
                    for (i = 1; i < len; i++) {
                        b = buffer[i] & 0xFF;
                        buf.append(Integer.toHexString(b + 0x100).substring(1));
                    }
                } catch (NoSuchAlgorithmException|InvalidKeySpecException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
        return buf.toString();
    }

    public String getPrivateModulus() {
        StringBuffer buf = new StringBuffer();

        ensureKeyPair();
        if (keyPairGenerator != null) {
            RSAPrivateKey privateKey= (RSAPrivateKey) keyPair.getPrivate();
            if (privateKey != null) {
                try {
                    KeyFactory factory= KeyFactory.getInstance("RSA");
                    RSAPrivateCrtKeySpec privKeySpec = factory.getKeySpec(privateKey, RSAPrivateCrtKeySpec.class);

                    byte[] buffer = privKeySpec.getModulus().toByteArray();

                    int len = buffer.length;
                    int i, b;
                    // Same skip of byte 0: a 1024-bit modulus is 129 bytes with the sign byte,
                    // leaving 128 bytes and 256 hex digits.
                    for (i = 1; i < len; i++) {
                        b= buffer[i] & 0xFF;
                        buf.append(Integer.toHexString(b + 0x100).substring(1));
                    }
                } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
        return buf.toString();
    }

    public String getPrimeQ2() {
        StringBuffer buf = new StringBuffer();

        ensureKeyPair();

        if (keyPairGenerator != null) {
            RSAPrivateKey privateKey= (RSAPrivateKey) keyPair.getPrivate();
            if (privateKey != null) {
                try {
                    KeyFactory factory= KeyFactory.getInstance("RSA");
                    RSAPrivateCrtKeySpec privKeySpec= factory.getKeySpec(privateKey, RSAPrivateCrtKeySpec.class);

                    byte[] buffer = privKeySpec.getPrimeQ().toByteArray();

                    int len = buffer.length;
                    int i, b;

                    // Same first-byte skip as the other prime.
                    for (i = 1; i < len; i++) {
                        b= buffer[i] & 0xFF;
                        buf.append(Integer.toHexString(b + 0x100).substring(1));
                    }
                } catch (NoSuchAlgorithmException|InvalidKeySpecException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }

        return buf.toString();
    }

    public String getPublicExponent2() {
        StringBuffer buf= new StringBuffer();

        ensureKeyPair();

        if (keyPairGenerator != null) {
            RSAPublicKey publicKey= (RSAPublicKey) keyPair.getPublic();
            if (publicKey != null) {
                try {
                    KeyFactory factory= KeyFactory.getInstance("RSA");
                    RSAPublicKeySpec pubKeySpec= factory.getKeySpec(publicKey, RSAPublicKeySpec.class);

                    byte[] buffer= pubKeySpec.getPublicExponent().toByteArray();

                    int len= buffer.length;
                    int i, b;
                    // Starts at 0 because a small exponent has no sign byte to drop; for example,
                    // 65537 is the bytes 01 00 01, giving "010001".
                    for (i= 0; i < len; i++) {
                        b= buffer[i] & 0xFF;
                        buf.append(Integer.toHexString(b + 0x100).substring(1));
                    }
                } catch (NoSuchAlgorithmException|InvalidKeySpecException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }

        return buf.toString();
    }

    public String getPublicModulus() {
        StringBuffer buf= new StringBuffer();

        ensureKeyPair();

        if (keyPairGenerator != null) {
            RSAPublicKey publicKey= (RSAPublicKey) keyPair.getPublic();
            if (publicKey != null) {
                try {
                    KeyFactory factory= KeyFactory.getInstance("RSA");
                    RSAPublicKeySpec pubKeySpec= factory.getKeySpec(publicKey, RSAPublicKeySpec.class);

                    byte[] buffer= pubKeySpec.getModulus().toByteArray();

                    int len= buffer.length;
                    int i, b;
                    // Drops byte 0 as getPrivateModulus does, so both modulus strings match.
                    for (i= 1; i < len; i++) {
                        b= buffer[i] & 0xFF;
                        buf.append(Integer.toHexString(b + 0x100).substring(1));
                    }
                } catch (NoSuchAlgorithmException|InvalidKeySpecException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }

        return buf.toString();
    }
}
