/*
 * A name and value pair of strings built on android.util.Pair that rejects null parts.
 */
package ad.http.request;

import android.util.Pair;

import text.codec.StringDecoder2;

public class StringPair extends Pair<String, String> {
    /**
     * The superclass constructor runs first. After that, a null name or value throws
     * IllegalArgumentException, while empty strings are accepted.
     */
    public StringPair(String first, String second) {
        super(first, second);
        if (first == null) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[0], 89));
        } else if (second == null) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[0], 236));
        }
    }

    public String getName() {
        return this.first;
    }

    public String getValue() {
        return this.second;
    }
}
