/*
 * Hashes a string with a MessageDigest algorithm named by a decoded string and renders the digest
 * as hex text. hashString builds the text through byteToHex and the hexDigits table. digestHex
 * formats each byte with Integer.toHexString instead.
 */
package app.assets.zip;

import java.security.MessageDigest;

import app.guard.strings.codec.decoder.StringDecoder;
import app.guard.strings.codec.decoder.StringDecoder2;

public final class Md5Util {
    /**
     * Sixteen entries, indexed by a nibble value from 0 to 15.
     */
    public static final String[] hexDigits = {StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 123)};

    public static String byteToHex(byte b) {
        int d1 = b;
        // Adding 256 maps a negative byte into 0 to 255; -1 becomes 255, which splits into 15 and
        // 15 for the high and low digit.
        if (d1 < 0) {
            d1 += 256;
        }
        int d2 = d1 / 16;
        int d3 = d1 % 16;
        return hexDigits[d2] + hexDigits[d3];
    }

    public static String hashString(String message) {
        String s = null;
        try {
            // A null message throws here, so null is returned; if the digest step fails instead,
            // this unhashed copy of the message is returned.
            s = new String(message);
            MessageDigest md = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 224));
            s = bytesToHex(md.digest(s.getBytes()));
        } catch (Exception e) {
        }
        return s;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            md5str.append(byteToHex(bytes[i]));
        }
        return md5str.toString();
    }
    public static String digestHex(String s) {
        try {
            byte[] bytes = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{87, 19, 38}, 26)).digest(s.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // OR-ing with -256 sets the upper 24 bits, so toHexString always gives eight
                // digits and substring(6) keeps the last two; byte 5 gives ffffff05, then 05.
                hex.append(Integer.toHexString(b & 255 | -256).substring(6));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null input, yields the empty string.
            return "";
        }
    }
}
