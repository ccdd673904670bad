/*
 * Stores each order as a JSON string in one private SharedPreferences file, keyed by the order's
 * title. save writes or overwrites an entry, findOrder reads it back, fetchData hands over a paid
 * order once by deleting it, loadResults lists the paid ones, and requestAsync reads one off the
 * caller's thread. prefs() needs GameSdk's application to be set.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.core.record.callback.RecordCallback;
import app.core.record.model.RecordDetail;
import app.core.record.model.RecordInfo;

/** The pay orders kept on the device, by order number; a paid order stays "unshipped" until the game takes it. */
public class RequestManager {
    private static final String PREFS = "pay_orders";
    /**
     * An extra map key stored beside the order fields; it holds the time of the first save in
     * milliseconds.
     */
    private static final String CREATE_TIME = "createTime";
    private static RequestManager instance;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return GameSdk.getInstance2().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void save(ConfigSettings order) {
        HashMap<String, String> map = ConfigSettings.toMap(order);
        // The earlier entry is read only for its creation time, so resaving an order, e.g. after a
        // status change, keeps the original createTime and replaces everything else.
        HashMap<String, String> stored = read(prefs().getString(order.getTitle(), null));
        String created = stored == null ? null : stored.get(CREATE_TIME);
        map.put(CREATE_TIME, created != null ? created : String.valueOf(System.currentTimeMillis()));
        prefs().edit().putString(order.getTitle(), new JSONObject(map).toString()).apply();
    }

    public synchronized ConfigSettings findOrder(String orderNo) {
        HashMap<String, String> map = read(prefs().getString(orderNo, null));
        return map == null ? null : new ConfigSettings(map);
    }

    // Takes a paid order off the unshipped list and gives its record; null when there is none.
    public synchronized RecordInfo fetchData(String orderNo) {
        HashMap<String, String> map = read(prefs().getString(orderNo, null));
        // Missing, unreadable and unpaid orders all give null and stay stored; only a paid order
        // is removed, so a second call for it returns null.
        if (map == null || new ConfigSettings(map).getStatus() != 0) {
            return null;
        }
        // apply writes to disk in the background, but the in-memory prefs change at once, so a
        // following read no longer sees the order.
        prefs().edit().remove(orderNo).apply();
        return toRecord(map);
    }

    // The paid orders not yet taken by the game.
    public synchronized List<RecordDetail> loadResults() {
        List<RecordDetail> results = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            // Entries that are not valid JSON are skipped instead of failing the whole list.
            HashMap<String, String> map = read(String.valueOf(entry.getValue()));
            if (map != null && new ConfigSettings(map).getStatus() == 0) {
                results.add(toRecord(map));
            }
        }
        return results;
    }

    // The records can be read once the pay SDK has its application.
    public boolean isVersionSupported() {
        return GameSdk.getInstance2().getApplication() != null;
    }

    // Hands the record of a stored order to the callback, off the calling thread; nothing when there is no such order.
    public void requestAsync(final String orderNo, final RecordCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map;
                // Only the read holds the lock; building the record and running the callback
                // happen outside it, on the new thread.
                synchronized (RequestManager.this) {
                    map = read(prefs().getString(orderNo, null));
                }
                if (map != null) {
                    RecordDetail record = toRecord(map);
                    // The same record is passed as both arguments.
                    callback.onRecord(record, record);
                }
            }
        }).start();
    }

    private static HashMap<String, String> read(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString gives each value as text, matching the all-string maps that
                // ConfigSettings reads.
                map.put(key, object.optString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Maps the stored fields onto a record: title to orderId, limit to productId, flags to price,
     * priority to payType, detail to extra and tag to kind.
     */
    private static RecordDetail toRecord(HashMap<String, String> map) {
        ConfigSettings order = new ConfigSettings(map);
        RecordDetail record = new RecordDetail();
        record.orderId = order.getTitle();
        record.productId = order.getLimit();
        record.price = order.getFlags();
        record.payType = order.getPriority();
        record.extra = order.getDetail();
        record.status = order.getStatus();
        record.kind = order.tag;
        try {
            // A missing or non-numeric createTime leaves the record's default value.
            record.createTime = Long.parseLong(map.get(CREATE_TIME));
        } catch (NumberFormatException ignored) {
        }
        return record;
    }
}
