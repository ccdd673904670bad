// Stand-in for one of the project's hidden-string decoders: it decodes nothing and returns an empty value.
package common.strings;

public final class TextDecoder {
    private TextDecoder() {
    }

    public static String decode(byte[] bytes, int key) {
        return "";
    }
}
