/*
 * Runnable for a scheduled config request: it first sets the key's entry in the shared switch map
 * to false, then requests that same key's cloud config, in that order.
 */
package com.xiaomi.onetrack.storage2;

/**
 * 执行已安排的配置请求
 */
public class HandlerMessageTask implements Runnable {
    public final CloudConfigManager.UploadHandler handler;
    public final String key;

    public HandlerMessageTask(CloudConfigManager.UploadHandler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        CloudConfigManager.getSwitches().put(key, false);
        CloudConfigManager.requestConfig(key);
    }
}
