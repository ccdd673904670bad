// Stand-in for one of the project's hidden-string decoders: it decodes nothing and returns an empty value.
package decoder.runtime.core.strings.table;

public final class StringTable {
    private StringTable() {
    }

    public static String get(byte[] bytes, int key) {
        return "";
    }
}
