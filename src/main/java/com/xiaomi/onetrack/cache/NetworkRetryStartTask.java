/*
 * Runnable that sets the flag NetworkRetryHandler.getRegistered returns for its handler to true.
 */
package com.xiaomi.onetrack.cache;

/**
 * 标记上传处理器已收到网络状态
 */
public class NetworkRetryStartTask implements Runnable {
    public final NetworkRetryHandler handler;

    public NetworkRetryStartTask(NetworkRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // The flag is only ever set to true here; nothing in this task clears it.
        NetworkRetryHandler.getRegistered(handler).set(true);
    }
}
