/*
 * Runnable that requests the cloud config for the single key given at construction.
 */
package com.xiaomi.onetrack.storage2;

/**
 * 请求一个键的云端配置
 */
public class KeyRequestTask implements Runnable {
    public final String key;

    public KeyRequestTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        CloudConfigManager.requestConfig(key);
    }
}
