// Stand-in for one of the project's hidden-string decoders: it decodes nothing and returns an empty value.
package app.support.strings;

public final class StringDecoder2 {
    private StringDecoder2() {
    }

    public static String decodeString(byte[] bytes, int key) {
        return "";
    }
}
