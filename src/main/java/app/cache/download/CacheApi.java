/*
 * Cache contract implemented by DiskCache and handed to CacheManager's constructor.
 */
package app.cache.download;

public interface CacheApi {
    public boolean remove(String key, boolean commitEdit);
    public String get(String key);
    public String peek(String key);
}
