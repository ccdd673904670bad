/*
 * Persists a list of AdRecord in a PrefsStore as a single string, together with an int count and a
 * last download time, each under its own decoded key. saveRecords merges new records into the
 * loaded list, sorts by record time, and writes the string and the size. removeRecord rewrites
 * both after dropping one match. isEmpty and getRecordCount read only the stored int and never
 * load the list.
 */
package app.ads.download;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.util.Logger;
import app.util.PrefsStore;

import com.google.gson.reflect.TypeToken;
import lib.text.StringDecoder;
import lib.text.StringDecoder2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadRecordStore {
    /**
     * Created lazily by getPrefStore and shared by every method; the lazy creation is not
     * synchronized.
     */
    public static PrefsStore prefs;
    /**
     * Null or empty input writes nothing. With overwriteExisting, stored records sharing an adId
     * with an incoming one are removed first: stored ids 1 at t5 and 2 at t9 plus incoming 2 at t7
     * become 1 at t5 and 2 at t7. Without it, both copies of id 2 are kept. When nothing is stored
     * yet, the caller's own list is sorted and written.
     */
    public static void saveRecords(List<AdRecord> adRecords, boolean overwriteExisting) {
        if (adRecords == null || adRecords.isEmpty()) {
            return;
        }
        List<AdRecord> loadedRecords = loadRecords();
        List<AdRecord> allRecords;
        if (loadedRecords != null) {
            allRecords = loadedRecords;
            if (overwriteExisting) {
                List<AdRecord> staleRecords = new ArrayList<>();
                for (AdRecord incoming : adRecords) {
                    int existingIndex = indexOfRecord(allRecords, incoming);
                    if (existingIndex != -1) {
                        staleRecords.add(allRecords.get(existingIndex));
                    }
                }
                allRecords.removeAll(staleRecords);
            }
            allRecords.addAll(adRecords);
        } else {
            allRecords = adRecords;
        }

        // Orders by ascending record time. Collections.sort is stable, so records with equal times
        // keep their merged order.
        Collections.sort(allRecords, new Comparator<AdRecord>() {
            @Override
            public int compare(AdRecord lhs, AdRecord rhs) {
                if (lhs.getRecordTime() == rhs.getRecordTime()) {
                    return 0;
                } else if (lhs.getRecordTime() < rhs.getRecordTime()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        PrefsStore p = getPrefStore();
        p.putString(StringDecoder.decode(new byte[]{}, 3), GsonHolder.b().iiiI1I1(allRecords));
        int size = allRecords.size();


        p.putInt(StringDecoder.decode(new byte[]{}, 255), size);


    }

    /**
     * Returns null when nothing is stored or when converting the stored string fails; the failure
     * is logged rather than thrown.
     */
    public static List<AdRecord> loadRecords() {
        PrefsStore p = getPrefStore();
        String content = p.getString(StringDecoder2.decode(new byte[]{}, 174), null);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        List<AdRecord> adRecords = null;
        try {
            adRecords = (List<AdRecord>) GsonHolder.b().iii11I1(content, new TypeToken<List<AdRecord>>() {
            }.getType());
        } catch (Exception e) {
            String message = e.getMessage();
            Logger.errorLong(StringDecoder.decode(new byte[]{}, 1), message);
        }
        return adRecords;
    }

    public static void saveDownloadTime(long time) {
        PrefsStore p = getPrefStore();
        p.putLong(StringDecoder.decode(new byte[]{}, 2), time);
    }

    public static boolean isEmpty() {
        return getRecordCount() == 0;
    }

    /**
     * Matches on adId only and returns the first match or -1; null entries are skipped, but the
     * record argument must not be null.
     */
    public static int indexOfRecord(List<AdRecord> records, AdRecord record) {
        for (int i = 0; i < records.size(); i++) {
            AdRecord current = records.get(i);
            if (current != null && current.getAdId() == record.getAdId()) {
                return i;
            }
        }
        return -1;
    }

    public static long getLastDownloadTime() {
        PrefsStore p = getPrefStore();
        return p.getLong(StringDecoder2.decode(new byte[]{}, 8), 0L);
    }

    /**
     * Clears the whole store, so the record list, count and last download time all go together.
     */
    public static void clearRecords() {
        getPrefStore().clear();
    }

    /**
     * Returns the first non-null entry, which after saveRecords is the one with the earliest
     * record time, or null if none exists.
     */
    public static AdRecord getFirstRecord() {
        List<AdRecord> records = loadRecords();
        if (records == null || records.isEmpty()) {
            return null;
        }
        int nonNullIndex = -1;
        for (int i = 0; i < records.size(); i++) {
            AdRecord adRecord = records.get(i);
            if (adRecord != null) {
                nonNullIndex = i;
                break;
            }
        }
        if (nonNullIndex == -1) {
            return null;
        }
        return records.get(nonNullIndex);

    }

    public static void removeRecord(AdRecord record) {
        // Trusts the stored count. If it reads 0, the list is never loaded, even if a list string
        // is present.
        if (isEmpty()) {
            return;
        }
        List<AdRecord> records = loadRecords();
        if (records == null || records.isEmpty()) {
            // Resets the count when no list can be loaded, so later calls return early through
            // isEmpty.
            getPrefStore().putInt(StringDecoder2.decode(new byte[]{}, 75), 0);
            return;
        }
        // Only the first record with the same adId is removed; any later duplicates stay.
        int index = indexOfRecord(records, record);
        if (index == -1) {
            return;
        }
        records.remove(index);
        PrefsStore p = getPrefStore();
        p.putString(StringDecoder.decode(new byte[]{}, 107), GsonHolder.b().iiiI1I1(records));
        int size = records.size();


        p.putInt(StringDecoder2.decode(new byte[]{}, 141), size);


    }

    /**
     * Returns 0 when no count has been written.
     */
    public static int getRecordCount() {
        PrefsStore p = getPrefStore();
        return p.getInt(StringDecoder2.decode(new byte[]{}, 59), 0);
    }

    public static PrefsStore getPrefStore() {
        if (prefs == null){
            prefs = new PrefsStore(StringDecoder.decode(new byte[]{}, 178));
        }
        return prefs;
    }
}
