// Stand-in for one of the project's hidden-string decoders: it decodes nothing and returns an empty value.
package app.crypto.strings.core.decoder;

public final class DecodeAesUtil {
    private DecodeAesUtil() {
    }

    public static String decode(byte[] bytes, int key) {
        return "";
    }
}
