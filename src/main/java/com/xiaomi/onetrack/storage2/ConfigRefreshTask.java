/*
 * Runnable that calls RemoteConfigManager.refreshConfigIfNeeded on whatever thread runs it.
 */
package com.xiaomi.onetrack.storage2;

/**
 * 按需刷新全局配置
 */
public class ConfigRefreshTask implements Runnable {
    @Override
    public void run() {
        RemoteConfigManager.refreshConfigIfNeeded();
    }
}
