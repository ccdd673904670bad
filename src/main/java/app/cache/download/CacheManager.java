/*
 * Builds one process-wide CacheManager on first init, wiring a DiskCache under an internal storage
 * directory to a ResourceDownloader and passing both to the PreloadManager constructor.
 * getInstance returns null until init has run.
 */
package app.cache.download;

import android.content.Context;

import app.util.StorageDirs;
import guard.strings.StringUnscrambler;

public  class CacheManager extends PreloadManager {
    /**
     * Volatile so a thread reading it outside the lock in init or getInstance sees a fully
     * constructed manager.
     */
    public static volatile CacheManager cacheManager;


    public CacheManager(CacheApi cacheApi, DownloadBase downloadBase) {
        super(cacheApi, downloadBase);
    }

    public static CacheManager getInstance() {
        return cacheManager;
    }


    public static void init(Context context) {
        if (cacheManager == null) {
            synchronized (CacheManager.class) {
                if (cacheManager == null) {
                    // The size cap is 100 * 1024 * 1024 = 104,857,600 bytes; DiskCache.open
                    // returns null on IOException, so the manager can be built with a null cache.
                    DiskCache cache = DiskCache.open(StorageDirs.getInternalDir(context,
                            StringUnscrambler.decode(new byte[]{}, 78)), 100 * 1024 * 1024);
                    ResourceDownloader downloader = new ResourceDownloader(context);
                    cacheManager = new CacheManager(cache, downloader);
                }
            }
        }
    }
}
