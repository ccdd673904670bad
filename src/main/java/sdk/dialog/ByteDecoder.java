package sdk.dialog;

import android.content.Context;

import app.assets.zip.KvStore;

/**
 * The consent controller: whether the user accepted the agreement, kept across starts, and the session of the
 * consent screen that is showing, which hears whether the user went on (notifyDone) or left (close).
 */
public class ByteDecoder {
    private static final String KEY_ACCEPTED = "agreement_accepted";
    private static ByteDecoder controller;

    public interface Session {
        void notifyDone();

        void close();
    }

    public Session session;

    public static synchronized ByteDecoder getController(Context context) {
        if (controller == null) {
            KvStore.init(context.getApplicationContext());
            controller = new ByteDecoder();
        }
        return controller;
    }

    public boolean isAccepted() {
        return KvStore.getBoolean(KEY_ACCEPTED, false);
    }

    public void accept() {
        KvStore.putBoolean(KEY_ACCEPTED, true);
    }

    public void reset() {
        KvStore.remove(KEY_ACCEPTED);
    }
}
