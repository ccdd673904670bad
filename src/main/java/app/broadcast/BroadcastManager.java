/*
 * Keeps at most one install receiver registered on the given context, plus a string map that every
 * instance shares. register creates the receiver for one package and listener and registers it for
 * a single action. unregister releases and detaches it and clears the field, so a later register
 * can create a fresh receiver.
 */
package app.broadcast;

import android.content.Context;
import android.content.IntentFilter;

import app.download.InstallListener;
import app.download.InstallReceiver;
import app.util.Logger;
import strings.StringDecoder2;
import strings.StringTable;

import java.util.concurrent.ConcurrentHashMap;

public class BroadcastManager {
    public Context context;
    public InstallReceiver receiver;
    /**
     * Static, so get, put and remove on any instance see the same entries; ConcurrentHashMap
     * throws NullPointerException for null keys, and put also throws for a null value.
     */
    public static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    public BroadcastManager(Context context) {
        this.context = context;
    }

    public String get(String key) {
        return cache.get(key);
    }

    public void put(String key, String value) {
        cache.put(key, value);
    }

    public void remove(String key) {
        cache.remove(key);
    }

    /**
     * 注册广播
     */
    public void register(String pkg, InstallListener listener) {
        Logger.debugLong(StringTable.decode(new byte[]{}, 179), StringTable.decode(new byte[]{}, 8));
        // A second register while a receiver exists is ignored, so the first package and listener
        // stay in effect until unregister runs.
        if (receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringTable.decode(new byte[]{}, 16));
        receiver = new InstallReceiver(pkg);
        receiver.setListener(listener);
        context.registerReceiver(receiver, filter);
    }

    /**
     * 注销广播
     */
    public void unregister() {
        Logger.debugLong(StringTable.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 98));
        try {
            if (receiver != null) {
                // Release comes before unregisterReceiver; if either throws, the catch only logs
                // it and receiver stays non-null, so a later register still returns early.
                receiver.release();
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            Logger.error(StringTable.decode(new byte[]{}, 179), StringDecoder2.decode(new byte[]{}, 58), e);
        }
    }

}
