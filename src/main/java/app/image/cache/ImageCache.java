/*
 * Gets the bitmap for an image URL through the app-wide preload cache. If the cache already
 * resolves the URL to a file, that file is decoded at once. Otherwise a listener waits for the
 * cache to add or remove that URL, and the cache is asked to load it. Either way the result
 * reaches the callback on the main thread, as onSuccess with the bitmap or as onError with an
 * empty message.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.cache.download.CacheManager;
import app.cache.download.PreloadManager;
import app.util.MainThreadUtils;

/**
 * Loads an ad's image through the app's preload cache (downloaded once, read from disk after) and hands the bitmap
 * to the callback on the main thread.
 */
public class ImageCache {
    private static final ImageCache instance = new ImageCache();

    public interface Callback {
        void onSuccess(String url, Bitmap bitmap);

        void onError(String url, String error);
    }

    public static ImageCache sharedInstance() {
        return instance;
    }

    /**
     * The listener is added before cache.load, so an add that happens during the load is not
     * missed.
     */
    public void load(Context context, final String url, final Callback callback) {
        final PreloadManager cache = CacheManager.getInstance();
        if (cache.resolveUrl(url) != null) {
            decode(cache, url, callback);
            return;
        }
        cache.addCallback(new PreloadManager.Listener() {
            @Override
            public void onAdded(String added) {
                // Events for other URLs are passed over; the listener removes itself on the first
                // match, so it acts only once.
                if (TextUtils.equals(added, url)) {
                    cache.removeCallback(this);
                    decode(cache, url, callback);
                }
            }

            @Override
            public void onRemoved(String removed) {
                if (TextUtils.equals(removed, url)) {
                    cache.removeCallback(this);
                    // A removed URL is reported as an error, through a null bitmap.
                    post(url, null, callback);
                }
            }
        });
        cache.load(url, false);
    }

    private void decode(PreloadManager cache, String url, Callback callback) {
        String path = cache.resolveUrl(url);
        // decodeFile returns null for an unreadable or non-image file, and post turns that into
        // onError.
        post(url, path == null ? null : BitmapFactory.decodeFile(path), callback);
    }

    /**
     * Every result passes through here, so callbacks always run on the main thread.
     */
    private void post(final String url, final Bitmap bitmap, final Callback callback) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    callback.onSuccess(url, bitmap);
                } else {
                    callback.onError(url, "");
                }
            }
        });
    }
}
