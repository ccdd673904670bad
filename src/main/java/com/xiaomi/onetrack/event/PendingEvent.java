/*
 * An Event built from raw strings: the constructor fills the name, category, plugin id and
 * creation time, parses the payload string into a JSONObject, and reads the priority from
 * ConfigManager by event name, category and a decoded key, with a default of 1.
 */
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.storage2.ConfigManager;
import com.xiaomi.onetrack.util.Logger;

import protect.strings.runtime.codec.text.StringDecoder;
import protect.strings.runtime.codec.text.StringDecoder2;

import org.json.JSONObject;

public class PendingEvent extends Event {
    private static final String TAG = null;

    public PendingEvent(String eventName, String pluginId, String category, String payload) {
        try {
            setEventName(eventName);
            setCategory(category);
            setPluginId(pluginId);
            setCreatedAt(System.currentTimeMillis());
            setPayload(new JSONObject(payload));
            // Steps run in order, so a failure leaves the earlier fields set. For example, invalid
            // payload JSON stops at setPayload, leaving the payload null and the priority 0, so
            // isValid returns false.
            setPriority(ConfigManager.getInstance().getInt(eventName, category, StringDecoder2.decode(new byte[]{}, 56), 1));
        } catch (Exception exception) {
            // Exceptions are logged, not rethrown, so construction always completes.
            Logger.error(StringDecoder2.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 216) + exception.toString());
        }
    }
}
