/*
 * Symmetric encryption helpers built on javax.crypto: a shared KeyGenerator set up once in the
 * static block makes 128-bit keys, encrypt and decrypt run a Cipher over raw byte keys, and string
 * wrappers add encoding layers around them. The Base64 and hex pairs go through encryptBytes or
 * decryptWithStringKey, which turn String keys into bytes with the platform default charset, so
 * both sides must encode a key string the same way. Cipher failures are logged and returned as
 * null instead of thrown. hashSorted stands apart and reorders characters before hashing with
 * Digests.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.Logger;

import protect.strings.runtime.codec.impl.StringDecoder;
import protect.strings.runtime.codec.impl.StringDecoder2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
    private static KeyGenerator keyGenerator;
    private final static String PRELOADED_TEXT;
    private final static String PRELOADED_WORD;
    private final static String PRELOADED_LABEL;

    static {
        // The generator is set to 128-bit keys, so generateKey returns 16-byte arrays; a failure
        // here is only logged and leaves keyGenerator null.
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, 187));
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger.e(Logger.tag(StringDecoder.decode(new byte[]{}, 27)), StringDecoder2.decode(new byte[]{}, 70), e);
        }
        PRELOADED_TEXT = StringDecoder2.decode(new byte[]{}, 107);
        PRELOADED_WORD = StringDecoder.decode(new byte[]{}, 164);
        PRELOADED_LABEL = StringDecoder2.decode(new byte[]{}, 161);
    }

    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Cipher mode 2 is DECRYPT_MODE; on any failure this logs the exception plus the message and
     * key lengths and returns null.
     */
    public static byte[] decrypt(byte[] message, byte[] key) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 124));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 95));
            cipher.init(2, skeySpec);
            return cipher.doFinal(message);
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 149), e);
            Logger.e(StringDecoder2.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 234) + message.length + StringDecoder.decode(new byte[]{}, 59) + key.length);
            return null;
        }
    }

    // Parses a hex string, two characters per byte.
    private static byte[] hexToBytes(String value) {
        // Null or empty input yields null rather than an empty array.
        if (value == null || value.length() < 1) {
            return null;
        }
        byte[] bytes = new byte[(value.length() / 2)];
        for (int i = 0; i < value.length() / 2; i++) {
            // Each pair is high nibble times 16 plus low nibble, e.g. "a3" gives 10*16+3 = 163,
            // stored as byte -93; an odd trailing character is dropped, and a non-hex character
            // throws NumberFormatException out of this method.
            bytes[i] = (byte) ((Integer.parseInt(value.substring(i * 2, (i * 2) + 1), 16) * 16) + Integer.parseInt(value.substring((i * 2) + 1, (i * 2) + 2), 16));
        }
        return bytes;
    }

    public static String decryptFromBase64(String content, String decryptionKey) {
        // Flag 10 is Base64.URL_SAFE | NO_WRAP, the same flags encryptToBase64 uses, so text made
        // there decodes here.
        byte[] decrypted = decryptWithStringKey(Base64.decode(content, 10), decryptionKey);
        return decrypted != null ? new String(decrypted) : null;
    }

    /**
     * Both text and key use the platform default charset, as toBytes does on the decrypt side.
     */
    private static byte[] encryptBytes(String value, String encryptionKey) {
        return encrypt(value.getBytes(), encryptionKey.getBytes());
    }

    public static byte[] encrypt(byte[] clear, byte[] encryptionKey) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(encryptionKey, StringDecoder.decode(new byte[]{}, 181));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 173));
            // Mode 1 is ENCRYPT_MODE; on failure null is returned, and the encryptTo* wrappers
            // hand that result straight to their encoders.
            cipher.init(1, skeySpec);
            return cipher.doFinal(clear);
        } catch (Exception e) {
            Logger.e(Logger.tag(StringDecoder2.decode(new byte[]{}, 142)), StringDecoder.decode(new byte[]{}, 28), e);
            return null;
        }
    }

    private static byte[] decryptWithStringKey(byte[] source, String symmetricKeyStr) {
        try {
            // A null key string gives a null byte array, which makes SecretKeySpec throw inside
            // the try, so the method logs and returns null.
            byte[] symmetricKey = toBytes(symmetricKeyStr);
            SecretKeySpec skeySpec = new SecretKeySpec(symmetricKey, StringDecoder.decode(new byte[]{}, 126));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 218));
            cipher.init(2, skeySpec);
            return cipher.doFinal(source);
        } catch (Exception e) {
            Logger.e(Logger.tag(StringDecoder.decode(new byte[]{}, 135)), StringDecoder2.decode(new byte[]{}, 36), e);
            return null;
        }
    }

    private static byte[] toBytes(String key) {
        if (key != null) {
            return key.getBytes();
        }
        return null;
    }

    public static String decryptHex(String cipherText, String decKey) {
        // hexToBytes runs before decryptWithStringKey's try, so malformed hex reaches the caller
        // as an exception instead of null.
        byte[] decrypted = decryptWithStringKey(hexToBytes(cipherText), decKey);
        return decrypted != null ? new String(decrypted) : null;
    }

    public static String encryptToBase64(String content, String encKey) {
        return Base64.encodeToString(encryptBytes(content, encKey), 10);
    }

    public static String encryptToHex(String content, String encKey) {
        return Digests.encodeHex(encryptBytes(content, encKey), true);
    }

    // Reorders the characters of the input before hashing it.
    public static String hashSorted(String plainString) {
        String digest = "";
        try {
            // The character order after the swap pass depends only on the input, so equal inputs
            // always give the same digest.
            String input = plainString + KeyStoreCipher.DEFAULT_VALUE;
            char[] tc = input.toCharArray();
            for (int i = 0; i < tc.length; i++) {
                for (int j = 0; j < tc.length - 1; j++) {
                    if (tc[i] < tc[j]) {
                        char temp = tc[i];
                        tc[i] = tc[j];
                        tc[j] = temp;
                    }
                }
            }
            // This is the only assignment to digest, so if hashing throws, the method returns the
            // empty initial value.
            digest = Digests.hashString(new String(tc));
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 26), digest + StringDecoder2.decode(new byte[]{}, 74));
        }
        return digest;
    }
}
