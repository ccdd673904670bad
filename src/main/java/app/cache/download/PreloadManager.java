/*
 * Coordinates URL preloading: load records a URL in names and hands it, with the store's value for
 * it, to the DownloadBase transport. The Transport callback registered in the constructor takes
 * the URL back off names, removes it from the store and tells every registered Listener through
 * notifyAdded or notifyRemoved. names keeps the same URL from reaching the transport twice while
 * it is pending, and callbacks holds the listeners the notify methods walk.
 */
package app.cache.download;

import android.text.TextUtils;

import app.util.Logger;
import stringcodec.core.text.data.decode.StringDecoder2;
import stringcodec.core.text.data.decode.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class PreloadManager {
    /**
     * 缓存模块{@link CacheApi}
     */
    public CacheApi store;

    /**
     * 负责预加载下载的模块{@link DownloadBase}
     */
    public DownloadBase transport;

    /**
     * 保存正在缓存的url列表，用于防止重复缓存
     */
    public List<String> names;

    // 预加载状态回调
    public CopyOnWriteArraySet<Listener> callbacks;

    /**
     * 预加载状态回调接口
     */
    public interface Listener {

        void onAdded(String url);

        void onRemoved(String url);
    }

    /**
     * 下载模块的回调，移除相应的记录
     */
    public Transport listener = new Transport() {
        // Clears the pending entry so the URL can be loaded again; a true result from
        // store.remove(url, true) fires onAdded on listeners, a false one fires onRemoved.
        @Override
        public void remove(String url) {
            names.remove(url);
            if (store.remove(url, true)) {
                notifyAdded(url);
            } else {
                notifyRemoved(url);
            }
        }

        @Override
        public void removeWithPriority(String url, int priority) {
            // Unlike remove, the store result is ignored and listeners always get onRemoved;
            // priority is not read.
            names.remove(url);
            store.remove(url, false);
            notifyRemoved(url);
        }
    };

    public PreloadManager(CacheApi cacheApi, DownloadBase transport) {
        store = cacheApi;
        this.transport = transport;
        names = new ArrayList<>();
        callbacks = new CopyOnWriteArraySet<>();
        // Registering listener here is what routes the transport's remove callbacks back into
        // names, store and callbacks.
        this.transport.setListener(listener);
    }

    /**
     * 根据url开启预下载
     * 检测到为同一个文件时，不会重复下载
     */
    public void load(String url, boolean isVideo) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // For example, two load calls for the same url before the transport calls back: the second
        // returns here, so only one download starts.
        if (names.contains(url)) {
            return;
        }
        names.add(url);
        Logger.debugAll(StringTable.decode(new byte[]{}, 38));
        // The store is queried first and its result goes to the transport along with the url and
        // isVideo.
        transport.download(url, store.get(url), isVideo);
    }

    /**
     * 移除回调
     */
    public synchronized void removeCallback(Listener call) {
        callbacks.remove(call);
    }

    /**
     * 添加回调
     */
    public synchronized void addCallback(Listener call) {
        callbacks.add(call);
    }

    public final synchronized void notifyAdded(String url) {
        Logger.debugAll(StringTable.decode(new byte[]{}, 251));
        // callbacks is copy-on-write, so this loop runs over a snapshot and listeners added or
        // removed meanwhile do not disturb it; null entries are skipped.
        for (Listener callback : callbacks) {
            if (callback != null) {
                callback.onAdded(url);
            }
        }
    }

    public final synchronized void notifyRemoved(String url) {
        Logger.errorLong(StringDecoder2.decode(new byte[]{}, 41),
                StringTable.decode(new byte[]{}, 87) + url);
        for (Listener callback : callbacks) {
            if (callback != null) {
                callback.onRemoved(url);
            }
        }
    }

    /**
     * url 为空时返回 null，否则交给缓存模块查询
     */
    public String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return store.peek(url);
    }

    /**
     * Shorthand for load with isVideo set to false.
     */
    public void preload(String url) {
        load(url, false);
    }
}
