package app.util;

import decoder.runtime.core.strings.table.StringDecoder2;
import decoder.runtime.core.strings.table.StringTable;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class DigestHasher {

    // Calls the string decoders when the class is loaded; the results are not used
    static {
        StringTable.get(new byte[]{}, 194);
        StringDecoder2.decode(new byte[]{}, 130);
        StringDecoder2.decode(new byte[]{}, 224);
        StringTable.get(new byte[]{}, 59);
        StringDecoder2.decode(new byte[]{}, 249);
        StringDecoder2.decode(new byte[]{}, 194);
        StringDecoder2.decode(new byte[]{}, 47);
        StringTable.get(new byte[]{}, 78);
        StringTable.get(new byte[]{}, 197);
        StringDecoder2.decode(new byte[]{}, 184);
        StringDecoder2.decode(new byte[]{}, 40);
        StringDecoder2.decode(new byte[]{}, 247);
        StringTable.get(new byte[]{}, 248);
        StringTable.get(new byte[]{}, 220);
        StringDecoder2.decode(new byte[]{}, 35);
        StringDecoder2.decode(new byte[]{}, 109);
    }

    /**
     * Hashes a string with the message digest; null is hashed as an empty string.
     */
    public static String hashString(String text) {
        if (text == null) {
            text = "";
        }
        return hashBytes(text.getBytes());
    }

    /**
     * Hashes a byte array with the message digest and returns the formatted digest in lower case,
     * or an empty string on failure.
     */
    public static String hashBytes(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringTable.get(new byte[]{}, 245));
            digest.update(data);
            BigInteger hash = new BigInteger(1, digest.digest());
            String formatString = StringDecoder2.decode(new byte[]{}, 255);
            return String.format(formatString, hash).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

}
