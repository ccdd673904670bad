/*
 * Keeps a small process-wide cache of ad infos keyed by a long id. A put replaces any entry with
 * the same key and appends it at the end, so list order runs from oldest to newest and trimming
 * the front drops the oldest.
 */
package app.ads.core;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdCache {

    public static class Entry {
        public long key;
        public BaseAdInfo info;

        public Entry(long k, BaseAdInfo i) {
            key = k;
            info = i;
        }

        public BaseAdInfo getInfo() {
            return info;
        }

    }
    /**
     * This static list is unsynchronized, and put may swap in a new list, so callers should not
     * keep a reference to it across calls.
     */
    public static List<Entry> entries = new ArrayList<>();

    public static BaseAdInfo getAdInfo(long id) {
        int index = findIndex(id);
        if (index < 0) return null;
        return entries.get(index).getInfo();
    }
    public static int findIndex(long key) {
        for (int i = 0; i < entries.size(); i++){
            Entry entry = entries.get(i);
            if (entry != null && entry.key == key) {
                return i;
            }
        }
        return -1;
    }
    public static void put(long id, BaseAdInfo adInfo){
        int index = findIndex(id);
        if (index >= 0) {
            entries.remove(index);
        }
        entries.add(new Entry(id, adInfo));
        // Once 20 entries are cached, drop the oldest 10
        if (entries.size() >= 20) {
            // With 20 entries, subList(10, 20) keeps the ten newest; it is copied because subList
            // is only a view of the old list.
            entries = new ArrayList<>(entries.subList(10, entries.size()));
        }
    }
}
