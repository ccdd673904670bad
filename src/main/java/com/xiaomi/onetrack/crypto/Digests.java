/*
 * Static helpers that hash strings or byte arrays with MessageDigest and render the result as
 * hexadecimal. String inputs become bytes through getBytes with a decoded charset name. Those
 * bytes go to one of three private digest getters, which pass decoded algorithm names to
 * getDigest, and then to encodeHex. digestToHex instead names its algorithm directly and formats
 * through BigInteger, and hashString routes through it.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.codec.text.decoder.StringDecoder;
import stringguard.runtime.codec.text.decoder.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/*
 * 信息摘要工具类
 */
public class Digests {
    private static final String DEFAULT_TEXT = StringDecoder.decode(new byte[]{}, 151);
    /**
     * Indexed by a 4-bit value from 0 to 15, one character per nibble.
     */
    private static final char[] HEX_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Wraps the checked NoSuchAlgorithmException in an unchecked RuntimeException that keeps only
     * the message, so callers need no throws clause.
     */
    public static MessageDigest getDigest(String str) {
        try {
            return MessageDigest.getInstance(str);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
    /**
     * The string is encoded with a decoded charset name before the primary digest runs. If the
     * charset is unknown, getBytes returns null and that null is passed on.
     */
    public static byte[] hashBytes(String str) {
        return digestPrimary(getBytes(str, StringDecoder2.decode(new byte[]{}, 4)));
    }


    public static byte[] hashBytesAlt(String str) {
        return digestSecondary(getBytes(str, StringDecoder.decode(new byte[]{}, 39)));
    }

    public static String digestHex(String str) {
        return encodeHex(digestBytes(str), true);
    }

    public static String hashHex(String str) {
        return encodeHex(hashBytes(str), true);
    }

    public static String hashHexFromBytes(String str) {
        return encodeHex(hashBytesAlt(str), true);
    }

    private static MessageDigest getDigestInstance() {
        return getDigest(StringDecoder2.decode(new byte[]{}, 29));
    }

    /**
     * Digests raw bytes with no charset step, then renders lowercase hex.
     */
    public static String hashBytesNestedHex(byte[] data) {
        return encodeHex(digestSecondary(data), true);
    }

    private static MessageDigest getPrimaryDigest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 8));
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(StringDecoder2.decode(new byte[]{}, 183));
    }

    public static String bytesToHex(byte[] data) {
        return encodeHex(digestPrimary(data), true);
    }

    public static byte[] digestBytes(String str) {
        return getDigestInstance().digest(getBytes(str, StringDecoder.decode(new byte[]{}, 82)));
    }

    public static byte[] digestSecondary(byte[] data) {
        return getSecondaryDigest().digest(data);
    }

    public static byte[] digestPrimary(byte[] data) {
        return getPrimaryDigest().digest(data);
    }

    /**
     * Null input gives "" without hashing. BigInteger(1, ...) reads the digest as a positive
     * number, so the formatted text has no minus sign.
     */
    public static String digestToHex(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 218));
            instance.update(data);
            return String.format(StringDecoder2.decode(new byte[]{}, 129), new BigInteger(1, instance.digest())).toLowerCase();
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm name, is logged and turned into "".
            Logger.error(StringDecoder2.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 127) + e);
            return "";
        }
    }

    /**
     * Returns null both for null input and for an unsupported charset name. Callers hand that null
     * straight to a digest.
     */
    private static byte[] getBytes(String str, String charsetName) {
        if (str == null) {
            return null;
        }
        try {
            return str.getBytes(charsetName);
        } catch (UnsupportedEncodingException unused) {
            return null;
        }
    }

    /**
     * Null or empty input returns "" without hashing. Otherwise it uses the platform default
     * charset, unlike the other string methods, which name one.
     */
    public static String hashString(String str) {
        String str2 = "";
        if (TextUtils.isEmpty(str)) {
            return str2;
        }
        return digestToHex(str.getBytes());
    }


    /**
     * True selects lowercase digits. The output is always twice as long as the input, and an empty
     * array gives "".
     */
    public static String encodeHex(byte[] data, boolean z) {
        return new String(encodeHexChars(data, z ? HEX_LOWER : HEX_UPPER));
    }
    // 每个字节拆成高4位和低4位, 各对应一个十六进制字符
    private static char[] encodeHexChars(byte[] data, char[] digits) {
        int length = data.length;
        char[] out = new char[(length << 1)];
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            int i3 = i + 1;
            // Masking with 240 before the unsigned shift keeps negative bytes in range. For
            // example, 0x3C gives digits[3] and digits[12], "3c", and -1 (0xFF) gives 15 and 15,
            // "ff".
            out[i] = digits[(data[i2] & 240) >>> 4];
            i = i3 + 1;
            out[i3] = digits[data[i2] & 15];
        }
        return out;
    }
}
