package sdk.dialog;

import android.content.Context;

import app.assets.zip.KvStore;

/**
 * The consent controller: whether the user accepted the agreement, kept across starts, and the session of the
 * consent screen that is showing, which hears whether the user went on (notifyDone) or left (close).
 */
public class ConsentController {
    private static final String KEY_ACCEPTED = "agreement_accepted";
    private static ConsentController controller;

    public interface Session {
        void notifyDone();

        void close();
    }

    public Session session;

    public static synchronized ConsentController getController(Context context) {
        if (controller == null) {
            KvStore.init(context.getApplicationContext());
            controller = new ConsentController();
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
