/*
 * Lazily created singleton that forwards event dispatch and deeplink opening to the fetcher held
 * in DataCenter. When that fetcher is absent, dispatchEvent does nothing and open only writes a
 * debug log.
 */
package app.pay.bridge;

import android.content.Context;

import app.pay.sdk.core.messaging.DataCenter;
import app.assets.link.callback.LinkFetchCallback;
import app.assets.zip.Log2;
import app.text.decode.StringDecoder2;

public class DeeplinkManager {

    public interface Callback {
    }
    public static DeeplinkManager instance = null;
    public int maxRetries;
    public String deeplinkUrl;

    public DeeplinkManager() {
        StringDecoder2.decode(new byte[]{}, 178);
        // Handed to the fetcher's start call in open as its first argument.
        this.maxRetries = 100;
        this.deeplinkUrl = null;
    }

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static DeeplinkManager getInstance() {
        if (instance == null) {
            instance = new DeeplinkManager();
        }

        return instance;
    }
    public void dispatchEvent(boolean flag, String str) {
        if (DataCenter.fetcher != null) {
            DataCenter.fetcher.dispatchEvent(flag, str);
        }
    }
    public void open(Context context, String deeplink) {
        if (DataCenter.fetcher != null) {
            DataCenter.fetcher.open(context, deeplink);
            // Start runs only after the fetcher has been given the deeplink, and it gets an empty
            // callback, so nothing here observes its outcome.
            DataCenter.fetcher.start(this.maxRetries, new LinkFetchCallback() {
            });
        } else {
            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 78));
        }

    }

    public void setCallback(final Callback callback) {
    }

    public String getDeeplinkUrl() {
        return this.deeplinkUrl;
    }
}
