// Stand-in for one of the project's hidden-string decoders: it decodes nothing and returns an empty value.
package ad.common.text.strings.codec;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] bytes, int key) {
        return "";
    }
}
