/*
 * Decrypts Base64 ciphertext with a key string padded to 16 bytes, using the same bytes as key and
 * IV. Algorithm and transformation names are resolved at call time, and failures return null or ""
 * rather than throwing.
 */
package app.assets.zip;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.strings.StringDecoder2;

public class StringCrypto {
	public static Charset charset = charsetOf(StringDecoder2.decode(new byte[]{}, 182));

	// The charset of a hidden name; the platform's default while the name reads empty, so that the class loads
	private static Charset charsetOf(String name) {
		try {
			return Charset.forName(name);
		} catch (IllegalArgumentException e) {
			return Charset.defaultCharset();
		}
	}

	static {
		StringDecoder2.decode(new byte[]{}, 200);
		StringDecoder2.decode(new byte[]{}, 222);
	}

	// Cuts or pads the key to 16 bytes, padding with '0'
	public static byte[] padKey(String key){

		// A key shorter than 16 bytes is filled with 0x30, e.g. "abc" becomes a, b, c and then 13
		// of those bytes. A null key throws, which decrypt catches.
		byte[] realKey = key.getBytes(charset);
		byte[] paddedKey = new byte[16];
		for(int i=0;i<16;i++){

			if(realKey.length>i){

				paddedKey[i] = realKey[i];
			}
			else{

				int a = 0x30;
				paddedKey[i] = (byte)a;
			}
		}

		return paddedKey;
	}

	// The padded key is used as the IV as well
	public static byte[] decrypt(byte[] encrypted , String key) {
		try {


			byte[] realKey = padKey(key);
			SecretKeySpec skeySpec = new SecretKeySpec(realKey, StringDecoder2.decode(new byte[]{}, 97));

			Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 241));
			AlgorithmParameterSpec spec  = new IvParameterSpec(realKey);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, spec);

			// Any failure, such as a wrong key, bad padding or an unknown algorithm, is caught and
			// gives null.
			byte[] original = cipher.doFinal(encrypted);

			return original;
		} catch (Throwable ex) {

			ex.printStackTrace();
			return null;
		}
	}


	/**
	 * The argument holds Base64 ciphertext. Empty input, bad Base64 (IllegalArgumentException,
	 * caught) or a failed decryption all give "".
	 */
	public static String decryptString(String plainText , String key) {
		if(TextUtils.isEmpty(plainText)){

			return "";
		}
		try{

			byte[] encrypted = Base64.decode(plainText.getBytes(), Base64.NO_WRAP);
			if(encrypted!=null){

				encrypted = decrypt(encrypted,key);
				if(encrypted!=null){

					// The plaintext is decoded with the platform default charset, not with the
					// class's charset field.
					return new String(encrypted);
				}
			}
		}
		catch (Exception e){


		}

		return "";
	}
}
