// Stand-in for one of the project's hidden-string decoders: it decodes nothing and returns an empty value.
package app.protect.text.codec.impl;

public final class StringDecoder2 {
    private StringDecoder2() {
    }

    public static String decode(byte[] bytes, int key) {
        return "";
    }
}
