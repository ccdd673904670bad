// Stand-in for one of the project's hidden-string decoders: it decodes nothing and returns an empty value.
package strings.codec.runtime.core.decode;

public final class StringCipher {
    private StringCipher() {
    }

    public static String decode(byte[] bytes, int key) {
        return "";
    }
}
