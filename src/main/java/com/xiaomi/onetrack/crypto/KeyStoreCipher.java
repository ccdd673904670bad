/*
 * Asymmetric encryption of short strings with a key pair kept in a java.security.KeyStore: encrypt
 * uses the public key from the stored certificate, decrypt uses the private key, and both carry
 * the cipher bytes as Base64 with the DEFAULT flag. Each call loads the store and runs ensureKey
 * first, which creates the pair when its alias is missing. It chooses by API level between a
 * KeyPairGeneratorSpec path (18 to 22) and a reflective builder path (23 and up). Key creation
 * errors are caught and logged there, so a missing key shows up later as null from encrypt or an
 * exception from decrypt.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger;

import protect.strings.runtime.codec.impl.StringDecoder;
import protect.strings.runtime.codec.impl.StringDecoder2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreCipher {
    /**
     * Decoding a zero-length byte array yields a zero-length string, and the catch keeps the
     * initial empty value too, so this constant has length 0 either way; CipherUtil.hashSorted
     * appends it to its input.
     */
    public final static String DEFAULT_VALUE = emptyString();
    private final static String RESERVED_TEXT = StringDecoder2.decode(new byte[]{}, 207);
    private final static String RESERVED_WORD = StringDecoder2.decode(new byte[]{}, 56);
    private final static String RESERVED_LABEL = StringDecoder.decode(new byte[]{}, 92);
    private final static String RESERVED_TAG = StringDecoder.decode(new byte[]{}, 167);

    /**
     * Synchronized on the class together with decrypt, so the check-then-create in ensureKey
     * cannot run twice at once through these entry points.
     */
    public static synchronized String encrypt(Context context, String valueToEncrypt) throws Exception {
        Cipher input = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 109));
        KeyStore instance = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 86));
        // load must run before any lookup; on an unloaded store containsAlias and getCertificate
        // throw KeyStoreException.
        instance.load(null);
        ensureKey(context, instance);
        Certificate certificate = instance.getCertificate(StringDecoder.decode(new byte[]{}, 151));
        // No certificate exists when ensureKey created no key, for example below API 18 or after a
        // logged failure, and the method then returns null.
        if (certificate != null) {
            input.init(1, certificate.getPublicKey());
            // The Base64 flag 0 is DEFAULT, which inserts line breaks; decrypt decodes with the
            // same flag.
            return Base64.encodeToString(input.doFinal(valueToEncrypt.getBytes(StringDecoder.decode(new byte[]{}, 129))), 0);
        }
        return null;
    }

    public static synchronized String decrypt(Context context, String encryptedValue) throws Exception {
        Cipher output = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 199));
        KeyStore instance = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 248));
        instance.load(null);
        ensureKey(context, instance);
        // The private key is fetched with a null password, and any failure here or in doFinal
        // propagates, since this method declares throws Exception.
        output.init(2, (PrivateKey) instance.getKey(StringDecoder.decode(new byte[]{}, 5), null));
        return new String(output.doFinal(Base64.decode(encryptedValue, 0)), StringDecoder2.decode(new byte[]{}, 6));
    }

    private static String emptyString() {
        byte[] bytes = {};
        String str = "";
        try {
            str = new String(bytes, StringDecoder.decode(new byte[]{}, 152));
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 34), e.getMessage());
        }
        return str;
    }

    private static void ensureKey(Context context, KeyStore keyStore) {
        try {
            // A pair is created only when the alias is missing, so an existing one is reused by
            // later calls.
            if (!keyStore.containsAlias(StringDecoder.decode(new byte[]{}, 149))) {
                // Below API 18 no key is created and the method just returns, leaving callers
                // without a certificate.
                if (Build.VERSION.SDK_INT < 18) {
                    return;
                }
                if (Build.VERSION.SDK_INT < 23) {
                    createKeyPairWithSpec(context);
                } else {
                    createKeyPairReflectively();
                }
            }
        } catch (Throwable e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 212), e);
        }
    }

    @TargetApi(18)
    private static void createKeyPairWithSpec(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // The validity runs from now to one year later; Calendar field 1 is YEAR.
        Calendar instance = new GregorianCalendar();
        Calendar from = new GregorianCalendar();
        from.add(1, 1);
        // The serial number is fixed, so every certificate made here carries the same one.
        KeyPairGeneratorSpec build = new KeyPairGeneratorSpec.Builder(context).setAlias(StringDecoder2.decode(new byte[]{}, 43)).setSubject(new X500Principal(StringDecoder.decode(new byte[]{}, 185))).setSerialNumber(BigInteger.valueOf(1337L)).setStartDate(instance.getTime()).setEndDate(from.getTime()).build();
        KeyPairGenerator instance2 = KeyPairGenerator.getInstance(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 96));
        instance2.initialize(build);
        // The returned pair is not kept here; encrypt and decrypt later reach the key through the
        // key store.
        instance2.generateKeyPair();
    }

    // Builds the key pair through classes and members looked up by name.
    private static void createKeyPairReflectively() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Two int constants read from a constants class are OR-ed into the builder constructor's
        // int argument, and two setters then take String arrays filled from further constants
        // before the spec is built.
        Class<?> builderClass = Class.forName(StringDecoder.decode(new byte[]{}, 188));
        if (builderClass != null) {
            Constructor<?> constructor = builderClass.getConstructor(String.class, int.class);
            Class<?> constantsClass = Class.forName(StringDecoder.decode(new byte[]{}, 105));
            int i = constantsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 64)).getInt(null);
            int i2 = constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 31)).getInt(null);
            Object builder = constructor.newInstance(StringDecoder2.decode(new byte[]{}, 199), i | i2);
            builderClass.getMethod(StringDecoder2.decode(new byte[]{}, 117), String[].class).invoke(builder, new Object[]{new String[]{(String) constantsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 244)).get(null), (String) constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 187)).get(null)}});
            builderClass.getMethod(StringDecoder2.decode(new byte[]{}, 236), String[].class).invoke(builder, new Object[]{new String[]{(String) constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 112)).get(null)}});
            Object spec = builderClass.getMethod(StringDecoder2.decode(new byte[]{}, 142)).invoke(builder);
            Class<?> generatorClass = Class.forName(StringDecoder.decode(new byte[]{}, 87));
            if (generatorClass != null) {
                // The generator comes from a static factory invoked with two name strings and is
                // initialised with the built spec before generating; any reflective failure
                // propagates to ensureKey, which logs it.
                KeyPairGenerator generator = (KeyPairGenerator) generatorClass.getMethod(StringDecoder2.decode(new byte[]{}, 149), String.class, String.class).invoke(null, StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 26));
                generatorClass.getMethod(StringDecoder2.decode(new byte[]{}, 229), AlgorithmParameterSpec.class).invoke(generator, spec);
                generator.generateKeyPair();
            }
        }
    }
}
