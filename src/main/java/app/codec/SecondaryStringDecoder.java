// Stand-in for one of the project's hidden-string decoders: it decodes nothing and returns an empty value.
package app.codec;

public final class SecondaryStringDecoder {
    private SecondaryStringDecoder() {
    }

    public static String decode(byte[] bytes, int key) {
        return "";
    }
}
