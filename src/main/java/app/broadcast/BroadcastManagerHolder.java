/*
 * Lazily creates one process-wide holder whose constructor fetches a manager from ByteDecoder's
 * singleton; the three query methods forward to that manager and rely on the constructor having
 * filled it.
 */
package app.broadcast;

import lastSentB.started.lastSentA.ByteDecoder;
import lastSentB.started.lastSentA.Placeholder;

public class BroadcastManagerHolder {
    public static volatile BroadcastManagerHolder instance;
    public Placeholder manager;

    public BroadcastManagerHolder() {
        initManager();
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully constructed
     * holder, and the lock lets only one thread construct it.
     */
    public static BroadcastManagerHolder getInstance() {
        if (instance == null) {
            synchronized (BroadcastManagerHolder.class) {
                if (instance == null) {
                    instance = new BroadcastManagerHolder();
                }
            }
        }
        return instance;

    }

     /**
      * Calling this again replaces the manager with whatever ByteDecoder returns at that moment.
      */
     public void initManager() {
        manager = ByteDecoder.getInstance().getManager();
     }

    public boolean checkValue(String value) {
        return manager.hasValue(value);
    }

    public boolean isSupported(String pkg) {
        return manager.isSupported(pkg);
    }

    public boolean checkKey(String key) {
        return manager.hasKey(key);
    }
}
