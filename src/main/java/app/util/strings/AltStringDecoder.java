// Stand-in for one of the project's hidden-string decoders: it decodes nothing and returns an empty value.
package app.util.strings;

public final class AltStringDecoder {
    private AltStringDecoder() {
    }

    public static String decode(byte[] bytes, int key) {
        return "";
    }
}
