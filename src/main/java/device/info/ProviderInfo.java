/*
 * Supplies two values to DeviceInfo: a system-info JSON object and an id read from a content
 * provider. buildSystemInfo stores the SDK level, the joined channel ids and two fixed entries. It
 * stops adding entries at the first failure, logs that failure, and still returns the partial
 * object. fetchProviderId keeps providerId and queryAllowed in static fields shared by every
 * caller. After the first attempt, even a failed one, it only returns the cached value, which may
 * be null.
 */
package device.info;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.AppGlobals;
import app.util.Logger;
import app.device.ChannelReader;

import java.util.List;

import org.json.JSONObject;

import strings.codec.text.decode.impl.StringDecoder;
import strings.codec.text.decode.impl.StringDecoder2;

public class ProviderInfo {
    /**
     * Cached provider id; stays null until a provider reply yields a non-empty JSON string.
     */
    public static String providerId = null;
    /**
     * Set to false by the first query, so the provider is asked at most once while the class stays
     * loaded.
     */
    public static boolean queryAllowed = true;

    public static JSONObject buildSystemInfo(Context context) {
        JSONObject js = new JSONObject();
        String sdkKey = StringDecoder2.decode(new byte[]{}, 213);
        // Records the first Throwable so later puts are skipped and only that one error is logged.
        Throwable failure = null;
        try {
            js.put(sdkKey, Build.VERSION.SDK_INT);
        } catch (Throwable th) {
            failure = th;
        }
        // Channel ids and the two fixed entries are added only if storing the SDK level succeeded.
        if (failure == null) {
            String channelKey = StringDecoder2.decode(new byte[]{}, 131);
            try {
                js.put(channelKey, getJoinedIds(context));
                js.put(StringDecoder.decode(new byte[]{}, 160), 522);
                js.put(StringDecoder2.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 114));
            } catch (Throwable th) {
                failure = th;
            }
        }
        if (failure != null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 184), failure);
        }
        // The full object is logged only when AppGlobals reports that logging is enabled.
        if (AppGlobals.isLoggable()) {
            String message = StringDecoder.decode(new byte[]{}, 222) + js.toString();
            Logger.infoLong(StringDecoder.decode(new byte[]{}, 111), message);
        }
        return js;
    }

    public static String getJoinedIds(Context context) {
        List<String> allChannelIds = ChannelReader.getChannelList(context);
        String ret = null;
        // Returns null for a null or empty list; otherwise joins ids in list order with a decoded
        // separator, so [a, b, c] becomes a, separator, b, separator, c.
        if (allChannelIds != null && allChannelIds.size() > 0) {
            boolean isFirst = true;
            for (String id : allChannelIds) {
                if (isFirst) {
                    ret = id;
                    isFirst = false;
                } else {
                    ret = ret + StringDecoder.decode(new byte[]{}, 186) + id;
                }
            }
        }
        return ret;
    }

    // Queries the content provider only once and caches the returned id.
    public static String fetchProviderId(Context context) {
        // Queries only when no id is cached yet and no earlier attempt has been made.
        if (TextUtils.isEmpty(providerId) && queryAllowed) {
            // Cleared before the query, so an exception or an empty reply still prevents any
            // retry.
            queryAllowed = false;
            ContentResolver contentResolver = context.getContentResolver();
            ContentProviderClient contentProviderClient = null;
            Exception failure = null;
            try {
                contentProviderClient = contentResolver.acquireContentProviderClient(Uri.parse(StringDecoder2.decode(new byte[]{}, 86)));
            } catch (Exception e2) {
                failure = e2;
            }
            // If acquiring the client throws, the call is skipped. If it returns null instead, the
            // call below throws NullPointerException, which is caught and logged.
            if (failure == null) {
                String method = StringDecoder2.decode(new byte[]{}, 17);
                try {
                    // The reply bundle carries a JSON string under a decoded key; its decoded id
                    // field becomes providerId only when that string is non-empty.
                    String j = contentProviderClient.call(method, "", new Bundle()).getString(StringDecoder.decode(new byte[]{}, 85));
                    if (!TextUtils.isEmpty(j)) {
                        providerId = new JSONObject(j).getString(StringDecoder.decode(new byte[]{}, 8));
                    }
                } catch (Exception e2) {
                    failure = e2;
                } catch (Throwable th) {
                    if (contentProviderClient != null) {
                        // close() is used from API level 24; older levels call release() instead.
                        if (Build.VERSION.SDK_INT >= 24) {
                            contentProviderClient.close();
                        } else {
                            contentProviderClient.release();
                        }
                    }
                    throw th;
                }
            }
            if (failure != null) {
                try {
                    Logger.error(StringDecoder.decode(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 72), failure);
                } catch (Throwable th) {
                    if (contentProviderClient != null) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            contentProviderClient.close();
                        } else {
                            contentProviderClient.release();
                        }
                    }
                    throw th;
                }
            }
            // On the normal path, the client is released once, after the call and any logging.
            if (contentProviderClient != null) {
                if (Build.VERSION.SDK_INT >= 24) {
                    contentProviderClient.close();
                } else {
                    contentProviderClient.release();
                }
            }
        }
        return providerId;
    }
}
