/*
 * Builds string constants at class load by running byte arrays through decode; the static blocks
 * call decode and discard the result. decode reverses a chained XOR in place and returns the same
 * array.
 */
package app.assets.zip;

public class EncodedStrings {
    public static final String TEXT_00 = new String(decode(new byte[]{}, 0));
    public static final String TEXT_01 = new String(decode(new byte[]{}, 38));
    public static final String TEXT_02 = new String(decode(new byte[]{}, 159));

    static {
        new String(decode(new byte[]{}, 132));
    }

    public static final String TEXT_03 = new String(decode(new byte[]{}, 112));

    static {
        new String(decode(new byte[]{}, 112));
    }

    public static final String TEXT_04 = new String(decode(new byte[]{}, 46));
    public static final String TEXT_05 = new String(decode(new byte[]{}, 143));
    public static final String TEXT_06 = new String(decode(new byte[]{}, 84));

    static {
        new String(decode(new byte[]{}, 90));
    }

    public static byte[] decode(byte[] bytes, Integer key) {
        // It works from the last byte down to index 1, XORing each byte with the one before it,
        // then XORs byte 0 with the key's low 8 bits; for {1,3} and key 5, byte 1 becomes 3^1=2
        // and byte 0 becomes 1^5=4, giving {4,2}.
        for (int i = bytes.length - 1; i > 0; i--) {
            bytes[i] ^= bytes[i - 1];
        }
        if (bytes.length > 0) {
            bytes[0] ^= key.byteValue();
        }
        return bytes;
    }
}
