/*
 * Lazily created singleton that keeps a counter, a name and a URL as strings in KvStore under
 * fixed keys. getInstance ignores its Context argument.
 */
package app.stats.upload;

import android.content.Context;

import app.assets.zip.KvStore;

public class PrefsStore {
    public static PrefsStore instance;

    public static PrefsStore getInstance(Context context) {
        if (null == instance) {
            instance = new PrefsStore();
        }
        return instance;
    }


    public void setCounter(int tView) {
        // The int is stored as its decimal string, so 5 is saved as "5".
        KvStore.putString(app.text.crypt.codec.impl.StringDecoder.decode(new byte[]{}, 220), tView + "");
    }

    public String getName() {
        // Returns an empty string when no name has been stored.
        return KvStore.getString(app.text.crypt.codec.impl.StringCipher.decode(new byte[]{}, 27), "");
    }

    public void setName(String text) {
        // Appending "" turns a null argument into the text "null" instead of storing null.
        KvStore.putString(app.text.crypt.codec.impl.StringCipher.decode(new byte[]{}, 224), text + "");
    }
    public String getUrl() {
        return KvStore.getString(app.text.crypt.codec.impl.StringDecoder.decode(new byte[]{}, 58), "");
    }

    public void setUrl(String text) {
        KvStore.putString(app.text.crypt.codec.impl.StringCipher.decode(new byte[]{}, 137), text + "");
    }
}
