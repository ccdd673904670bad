/*
 * Counts and passes on reported events through one shared instance. handleEvent reacts only to one
 * fixed event type with a non-null map: it first bumps two counters kept in KvStore, each keyed by
 * a fixed prefix plus a value taken from the map, then passes the event to the listener. Passing
 * on needs setAllowedEvents and setListener to have been called first, but counting happens either
 * way.
 */
package analytics.sdk.core;

import android.text.TextUtils;

import app.assets.zip.Log2;
import app.assets.zip.KvStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  ClassName: EventReporter
 *  Description: 事件上报
 */
public class EventReporter {

    /**
     * Built on the first getInstance call and returned to every later caller.
     */
    public static EventReporter instance;

    /**
     * Null until setAllowedEvents gets a non-empty list; it keeps the caller's own list object.
     */
    public ArrayList<String> allowedEvents;

    /**
     * Null until set; a later null argument keeps the earlier listener.
     */
    public StatisticsManager.EventCallback listener;

    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * Sets the events that are passed on to the listener; an empty list is ignored.
     * @param events
     */
    public void setAllowedEvents(ArrayList<String> events) {
        // The list is logged before the size check, so ignored lists are logged too.
        String debugLogged = analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 56) + String.valueOf(events);
        Log2.debugLogged(analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 110), debugLogged);
        // A null list also keeps the earlier list; no call here ever clears it.
        if (events != null && events.size() > 0) {
            this.allowedEvents = events;
        }
    }

    /**
     * Sets the listener that receives the allowed events.
     * @param listener
     */
    public void setListener(StatisticsManager.EventCallback listener) {
        String debugLogged = analytics.security.text.codec.runtime.StringDecoder.decode(new byte[]{}, 219) + listener;
        Log2.debugLogged(analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 179), debugLogged);
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Both counters are updated before the listener check, so counts grow even when nothing is
     * passed on.
     */
    public void handleEvent(String type, HashMap<String, String> values) {
        String debugLogged = analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 70) + type + analytics.security.text.codec.runtime.StringDecoder.decode(new byte[]{}, 100) + values;
        Log2.debugLogged(analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 131), debugLogged);
        // The fixed string is on the left, so a null type gives false instead of throwing.
        if (analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 231).equals(type) && values != null) {
            countByKeyValue(values);
            countIfFlagged(values);
            // Since type already equals the fixed name, the allowed list must contain that same
            // name for the listener to be called.
            if (allowedEvents != null && allowedEvents.contains(type) && listener != null) {
                listener.onEvent(type, values);
            }
        }
    }

    /**
     * Increments the stored count for the value under one of the event's keys.
     * @param values
     */
    public final void countByKeyValue(HashMap<String, String> values) {
        String debugLogged = analytics.security.text.codec.runtime.StringDecoder.decode(new byte[]{}, 85) + values;
        Log2.debugLogged(analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 47), debugLogged);
        // If the map lacks this key, countKey is null and the stored key ends in "null", so all
        // such events share one counter.
        String countKey = values.get(analytics.security.text.codec.runtime.StringDecoder.decode(new byte[]{}, 162));
        // Read, add one, write back. For example, a stored 4 becomes 5, and a missing entry reads
        // as 0 and is saved as 1.
        int count = KvStore.getInt(analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 62) + countKey, 0);
        count += 1;
        KvStore.putInt(analytics.security.text.codec.runtime.StringDecoder.decode(new byte[]{}, 241) + countKey, count);
    }

    /**
     * Increments the stored count unless the checked value is empty or the excluded one.
     * @param values
     */
    public final void countIfFlagged(HashMap<String, String> values) {
        String debugLogged = analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 44) + values;
        Log2.debugLogged(analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 116), debugLogged);
        String countKey = values.get(analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 227));
        String flag = values.get(analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 67));
        // A null or empty flag, or the one excluded value, leaves the counter untouched.
        if (!TextUtils.isEmpty(flag) && !analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 50).equals(flag)) {
            int count = KvStore.getInt(analytics.security.text.codec.runtime.StringDecoder.decode(new byte[]{}, 4) + countKey, 0);
            count += 1;
            KvStore.putInt(analytics.security.text.codec.runtime.StringCipher.decode(new byte[]{}, 157) + countKey, count);
        }
    }
}
