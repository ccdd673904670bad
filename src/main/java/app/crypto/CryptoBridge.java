/*
 * Encodes text as Base64 of its UTF-8 bytes and decodes it back, through one shared instance.
 * Empty or null input gives an empty string in both directions.
 */
package app.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes and decodes the names under which packed assets and modules are kept (Base64 text).
 */
public final class CryptoBridge {
    private static final CryptoBridge SHARED = new CryptoBridge();

    public static CryptoBridge shared() {
        return SHARED;
    }

    public String encrypt(String plain, boolean urlSafe) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        // NO_WRAP keeps the output on one line; URL_SAFE also swaps the + and / of the standard
        // alphabet for - and _.
        int flags = urlSafe ? Base64.URL_SAFE | Base64.NO_WRAP : Base64.NO_WRAP;
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), flags);
    }

    public String decrypt(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return "";
        }
        try {
            // A - or _ can only come from the URL-safe alphabet, so either one selects URL_SAFE;
            // text with neither is read with the standard alphabet.
            int flags = encoded.contains("-") || encoded.contains("_") ? Base64.URL_SAFE : Base64.DEFAULT;
            return new String(Base64.decode(encoded, flags), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
