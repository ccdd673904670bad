/*
 * Lazily created singleton that holds a single listener and forwards a boolean flag to it.
 * setListener must be called before notifyFlag, because notifyFlag calls the listener without
 * checking it for null.
 */
package app.pay.bridge;

import app.text.decode.StringDecoder;

public class FlagNotifier {

    public interface FlagListener {

        void onFlag(boolean flag);
    }
    public static FlagNotifier instance = null;
    public FlagListener listener;

    public FlagNotifier() {
        StringDecoder.decode(new byte[]{}, 18);
        this.listener = null;
    }

    public static FlagNotifier getInstance() {
        if (instance == null) {
            instance = new FlagNotifier();
        }

        return instance;
    }

    public void notifyFlag(boolean flag) {
        this.listener.onFlag(flag);
    }

    public void setListener(FlagListener listener) {
        // Replaces any earlier listener, since only one is kept.
        this.listener = listener;
    }
}
