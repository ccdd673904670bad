/*
 * Adapts DiskLruCache to CacheApi by handing out file paths instead of streams. get starts an
 * edit, creates the entry's temporary file and returns its path for another component to fill;
 * remove later commits or aborts that edit; peek returns the path of a committed entry. Started
 * editors are held in openEntries under the caller's raw id, so each get must be paired with a
 * remove for the same id.
 */
package app.cache.download;

import com.jakewharton.disklrucache.DiskLruCache;

import app.util.Logger;
import app.util.DigestHasher;
import guard.strings.StringDecoder;
import guard.strings.StringUnscrambler;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCache implements CacheApi {
    public DiskLruCache cache;
    /**
     * Editors started by get, waiting for remove to commit or abort them.
     */
    public ConcurrentHashMap<String, DiskLruCache.Editor> openEntries = new ConcurrentHashMap<>();


    public static DiskCache open(String path, long maxSize) {
        try {
            DiskCache diskCache = new DiskCache();
            // One value per entry, so every entry has a single file at index 0, which is why the
            // paths below end in ".0" and ".0.tmp".
            diskCache.cache = DiskLruCache.open(new File(path), 1, 1, maxSize);
            return diskCache;
        } catch (IOException e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 130), StringUnscrambler.decode(new byte[]{}, 255), e);
        }
        return null;
    }

    @Override
    public String get(String id) {
        try {
            if (cache == null)
                return null;
            // DiskLruCache returns null here while another edit of the same key is in progress, so
            // a second get before remove yields null.
            DiskLruCache.Editor entry = cache.edit(toKey(id));
            if (entry == null) {
                return null;
            }
            // A second get for an id already registered returns null rather than handing out the
            // same path twice.
            if (openEntries.putIfAbsent(id, entry) != null) {
                return null;
            }
            // the entry's file is created here and filled by the downloader; commit makes it the clean file
            entry.newOutputStream(0).close();
            // The returned path is DiskLruCache's dirty file for value 0; after a download writes
            // into it, remove(id, true) commits it into the readable ".0" file.
            return new File(cache.getDirectory(), toKey(id) + ".0.tmp").getPath();
        } catch (IOException e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 142), e);
        }
        return null;
    }

    @Override
    public String peek(String id) {
        String str = null;
        try {
            if (cache == null)
                return null;
            // A snapshot exists only for committed entries, so ids still being downloaded return
            // null.
            DiskLruCache.Snapshot snapshot = cache.get(toKey(id));
            if (snapshot != null) {
                str = new File(cache.getDirectory(), toKey(id) + ".0").getPath();
                // Only the path is needed, so the snapshot is closed at once.
                snapshot.close();
                // The lookup is recorded in the cache journal; flush writes it out so the entry's
                // recent use is kept.
                cache.flush();
            }
        } catch (IOException e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 190), StringUnscrambler.decode(new byte[]{}, 3), e);
        }
        return str;
    }

    @Override
    public boolean remove(String id, boolean commitEdit) {
        DiskLruCache.Editor entry = openEntries.get(id);
        openEntries.remove(id);
        if (entry != null) {
            try {
                // Commit publishes whatever was written to the temp file; abort discards it.
                if (commitEdit) {
                    entry.commit();
                } else {
                    entry.abort();
                }
                if (cache == null) {
                    return false;
                }
                cache.flush();
                return true;
            } catch (IOException e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 45), e);
            } catch (IllegalStateException e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 167), StringUnscrambler.decode(new byte[]{}, 155), e);
            }
            return false;
        }
        // No open edit for this id, so there is nothing to finish and the call counts as success.
        return true;
    }

    /**
     * get, peek and remove must map an id identically, since the returned paths are built from
     * this hashed key.
     */
    public final String toKey(String id) {
        return DigestHasher.hashString(id);
    }
}
