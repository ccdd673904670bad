package app.assets.zip;

import android.util.Base64;

/**
 * Base64 text for the kit: decode gives null for text that is not Base64.
 */
public final class Base64Codec {

    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
