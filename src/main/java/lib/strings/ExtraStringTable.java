// Stand-in for one of the project's hidden-string decoders: it decodes nothing and returns an empty value.
package lib.strings;

public final class ExtraStringTable {
    private ExtraStringTable() {
    }

    public static String decode(byte[] bytes, int key) {
        return "";
    }
}
