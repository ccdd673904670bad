/*
 * Walks an array inside the given JSON object and decides, entry by entry, whether to queue a
 * delayed message on CloudConfigManager's handler. For each non-empty key it compares the entry's
 * server version with the version stored in ConfigManager. It also checks whether a request is
 * allowed and whether the key is already flagged in the shared switches map. Setting that flag
 * after sending keeps a key from being queued twice until something else clears it.
 */
package com.xiaomi.onetrack.storage2;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import stringprotect.runtime.core.decode.impl.StringTable;
import stringprotect.runtime.core.decode.impl.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对服务端版本较新、允许请求且尚未安排的条目，随机延迟后发送消息
 */
public final class EventScheduleTask implements Runnable {
    public final JSONObject events;

    public EventScheduleTask(JSONObject jSONObject) {
        this.events = jSONObject;
    }

    @Override
    public void run() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 144), StringTable.decode(new byte[]{}, 16));
        JSONArray optJSONArray = this.events.optJSONArray(StringDecoder2.decode(new byte[]{}, 179));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                // A null element gives an empty key, which the next check skips, so optJSONObject
                // is non-null inside that branch.
                String optString = optJSONObject == null ? "" : optJSONObject.optString(StringTable.decode(new byte[]{}, 184));
                Logger.debug(StringDecoder2.decode(new byte[]{}, 128), StringTable.decode(new byte[]{}, 76) + optString);
                if (!TextUtils.isEmpty(optString)) {
                    int serverVersion = optJSONObject == null ? 0 : optJSONObject.optInt(StringDecoder2.decode(new byte[]{}, 4));
                    int localVersion = ConfigManager.getInstance().getIntValue(optString);
                    boolean shouldRequest = CloudConfigManager.shouldRequest(optString);
                    boolean scheduled = CloudConfigManager.getSwitches().containsKey(optString) && CloudConfigManager.getSwitches().get(optString).booleanValue();
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 25) + localVersion + StringDecoder2.decode(new byte[]{}, 46) + serverVersion + StringDecoder2.decode(new byte[]{}, 206) + shouldRequest + StringTable.decode(new byte[]{}, 10) + scheduled);
                    // Example: server 5, local 3, request allowed and not flagged sends a message.
                    // Server 0, or server equal to local, sends nothing.
                    if (serverVersion > 0 && serverVersion > localVersion && shouldRequest && !scheduled) {
                        Message obtain = Message.obtain();
                        obtain.what = 0;
                        obtain.obj = optString;
                        // The delay is uniform in [0, 1,800,000) ms, which is up to 30 minutes.
                        long random = (long) (Math.random() * 1800000.0d);
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 231) + random + StringTable.decode(new byte[]{}, 75));
                        CloudConfigManager.getHandler().sendMessageDelayed(obtain, random);
                        // Flagged only after the send, so a later run on the same key finds
                        // scheduled true and skips it.
                        CloudConfigManager.getSwitches().put(optString, true);
                    }
                }
            }
        }
    }
}
