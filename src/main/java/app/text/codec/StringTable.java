// Stand-in for one of the project's hidden-string decoders: it decodes nothing and returns an empty value.
package app.text.codec;

public final class StringTable {
    private StringTable() {
    }

    public static String decode(byte[] bytes, int key) {
        return "";
    }
}
