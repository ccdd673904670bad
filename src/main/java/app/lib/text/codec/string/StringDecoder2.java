// Stand-in for one of the project's hidden-string decoders: it decodes nothing and returns an empty value.
package app.lib.text.codec.string;

public final class StringDecoder2 {
    private StringDecoder2() {
    }

    public static String iIIi1iIi(byte[] bytes, int key) {
        return "";
    }
}
