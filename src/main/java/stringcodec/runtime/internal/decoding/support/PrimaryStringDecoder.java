// Stand-in for one of the project's hidden-string decoders: it decodes nothing and returns an empty value.
package stringcodec.runtime.internal.decoding.support;

public final class PrimaryStringDecoder {
    private PrimaryStringDecoder() {
    }

    public static String decode(byte[] bytes, int key) {
        return "";
    }
}
