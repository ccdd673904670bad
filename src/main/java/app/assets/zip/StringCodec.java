/*
 * Converts between strings and Base64 text through Base64Codec, using the platform default charset
 * for the bytes.
 */
package app.assets.zip;

public final class StringCodec {

    public static String decode(String error) {
        byte[] formatted = Base64Codec.decode(error);
        // A null decode result becomes an empty string.
        if (formatted != null) {
            return new String(formatted);
        }
        return "";
    }

    public static String encode(String message) {
        byte[] processed = message.getBytes();
        return Base64Codec.encode(processed);
    }
}
