/*
 * RSA public-key encryption helpers. encryptWithDefaultKey builds a cipher from a decoded
 * transformation and provider, loads a built-in Base64 X.509 key through loadPublicKey, and
 * encrypts. encryptWithKey takes DER key bytes from the caller and parses them with
 * parsePublicKey. Both catch every exception, log it and return null, so callers must handle null.
 * DeviceIdentity uses encryptWithDefaultKey to wrap its per-request key.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.codec.text.decoder.StringDecoder;
import stringguard.runtime.codec.text.decoder.StringDecoder2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/*
 * 基于RSA加密工具类
 */
public class RsaCipher {
    public static final String PUBLIC_KEY = null;
    private static final String KEY_PREFIX = null;
    private static final String KEY_SUFFIX = null;
    private static final String CIPHER_TRANSFORMATION = null;
    private static final String PROVIDER_NAME = null;
    public static byte[] encryptWithDefaultKey(byte[] digests) throws Exception {
        byte[] digests2;
        try {
            Cipher instance = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 59));
            // Mode 1 is Cipher.ENCRYPT_MODE. The key text is Base64, which loadPublicKey decodes.
            instance.init(1, loadPublicKey(StringDecoder.decode(new byte[]{}, 16)));
            digests2 = instance.doFinal(digests);
        } catch (Exception e) {
            Logger.error(Logger.tag(StringDecoder.decode(new byte[]{}, 86)), StringDecoder.decode(new byte[]{}, 7), e);
            digests2 = null;
        }
        return digests2;
    }
    /**
     * Expects raw DER X.509 SubjectPublicKeyInfo bytes, not Base64 text, and casts the result to
     * an RSA key.
     */
    private static RSAPublicKey parsePublicKey(byte[] digests) throws Exception {
        return (RSAPublicKey) KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 128)).generatePublic(new X509EncodedKeySpec(digests));
    }
    /**
     * No provider is named here, so the platform default is used. Bad key bytes also end in a
     * logged null.
     */
    public static byte[] encryptWithKey(byte[] keyBytes, byte[] data) {
        try {
            Cipher instance = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 49));
            instance.init(1, parsePublicKey(keyBytes));
            return instance.doFinal(data);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 224), e);
            return null;
        }
    }
    /**
     * 加载公钥字符串并生成公钥
     */
    private static RSAPublicKey loadPublicKey(String content) throws Exception {
        // From API 28 the KeyFactory is requested without a provider; below that a decoded
        // provider name is passed. In both cases the Base64 content is decoded into an X.509 spec.
        return (RSAPublicKey) (Build.VERSION.SDK_INT >= 28 ? KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 122)) : KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 89))).generatePublic(new X509EncodedKeySpec(Base64Helper.decode(content)));
    }


}
