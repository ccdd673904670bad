/*
 * Builds an Event from a name, category, plugin id and JSON string, then expands one array inside
 * that JSON into a list of Record objects. The constructor stores the parsed JSON as payload,
 * reads the priority from ConfigManager and parses a nested object. It then strips the array from
 * that object. A failure anywhere in the constructor is logged and leaves records null.
 */
package com.xiaomi.onetrack.storage.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.storage2.ConfigManager;
import com.xiaomi.onetrack.util.Logger;

import lib.strings.codec.runtime.decoder.StringDecoder;
import lib.strings.codec.runtime.decoder.StringDecoder2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 一批事件，将事件 JSON 中的条目解析为 Record 列表
 */
public class EventBatch extends Event {
    private static final String NULL_TAG = null;
    private List<Record> records = null;

    public EventBatch(String eventName, String data, String tag, String attach) {
        try {
            setEventName(eventName);
            setCategory(tag);
            setPluginId(data);
            setCreatedAt(System.currentTimeMillis());
            // Invalid JSON throws here and skips every step below, so payload, priority and
            // records all stay unset.
            JSONObject payload = new JSONObject(attach);
            JSONObject items = payload.getJSONObject(StringDecoder.decode(new byte[]{}, 98));
            setPayload(payload);
            setPriority(ConfigManager.getInstance().getInt(eventName, tag, StringDecoder.decode(new byte[]{}, 58), 0));
            parseRecords(items);
            // This must run after parseRecords because it deletes the array being read. The nested
            // object belongs to the stored payload, so the payload loses that key too.
            removeItemsKey(items);
        } catch (Exception e) {
            Logger.warn(StringDecoder2.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 213) + e.toString());
        }
    }


    private void removeItemsKey(JSONObject json) {
        if (json == null) {
            return;
        }

        if (json.has(EventKeys.KEY_EXTRA)) {
            json.remove(EventKeys.KEY_EXTRA);
        }
    }

    public List<Record> getRecords() {
        return records;
    }

    public void parseRecords(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            JSONArray items = json.optJSONArray(EventKeys.KEY_EXTRA);
            // A missing or empty array leaves records as it was, which is null unless it was set
            // earlier.
            if (items != null && items.length() > 0) {
                List<Record> ret = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    String item = items.optString(i);
                    if (TextUtils.isEmpty(item)) {
                        continue;
                    }

                    // Items that match one marker but not another get a random UUID appended after
                    // one of two separators, which keeps such names distinct from each other.
                    if (item.contains(StringDecoder2.decode(new byte[]{}, 196)) && !item.contains(StringDecoder2.decode(new byte[]{}, 222))) {
                        if (item.contains(StringDecoder.decode(new byte[]{}, 105))) {
                            item = item + StringDecoder2.decode(new byte[]{}, 22) + UUID.randomUUID().toString();
                        } else {
                            item = item + StringDecoder2.decode(new byte[]{}, 166) + UUID.randomUUID().toString();
                        }
                    }

                    // Each Record takes the event name as content, the category as tag, the
                    // creation time as time and the plugin id as data. Type and count keep their
                    // defaults.
                    Record record = new Record();
                    record.setContent(getEventName());
                    record.setTag(getCategory());
                    record.setTime(getCreatedAt());
                    record.setData(getPluginId());
                    record.setName(item);
                    ret.add(record);
                }
                // The list is assigned only after the loop finishes, so a throw partway through
                // keeps the previous value.
                this.records = ret;
            }
        } catch (Throwable t) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 26) + t.getMessage());
        }
    }
}
