// Stand-in for one of the project's hidden-string decoders: it decodes nothing and returns an empty value.
package stringcodec.runtime.core.impl.decode;

public final class StringTable {
    private StringTable() {
    }

    public static String decode(byte[] bytes, int key) {
        return "";
    }
}
