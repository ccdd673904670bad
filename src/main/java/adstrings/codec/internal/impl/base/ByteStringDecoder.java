// Stand-in for one of the project's hidden-string decoders: it decodes nothing and returns an empty value.
package adstrings.codec.internal.impl.base;

public final class ByteStringDecoder {
    private ByteStringDecoder() {
    }

    public static String decode(byte[] bytes, int key) {
        return "";
    }
}
