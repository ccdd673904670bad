// Stand-in for one of the project's hidden-string decoders: it decodes nothing and returns an empty value.
package app.text;

public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(byte[] bytes, int key) {
        return "";
    }
}
