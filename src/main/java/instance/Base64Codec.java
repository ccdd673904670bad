package instance;

import okhttp3.MediaType;

/**
 * The code's content-type parser; hands the work on to okhttp3.MediaType.parse (null when the text is no type).
 */
public class Base64Codec {
    public static MediaType decode(String contentType) {
        return MediaType.parse(contentType);
    }
}
