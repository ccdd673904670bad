package app.cache.download;

/**
 * 下载模块的回调接口
 */
public interface Transport {

    /**
     * @param url 被移除url
     */
    void remove(String url);

    /**
     * @param url 被移除url
     */
    void removeWithPriority(String url, int priority);

}
