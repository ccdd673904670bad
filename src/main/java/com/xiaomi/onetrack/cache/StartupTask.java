/*
 * Starts the handler held by the given ConnectivityReceiver and, if the network is connected,
 * queues uploads of types 0, 1 and 2, each after its configured delay.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.storage2.TrackConfig;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

import protect.strings.runtime.decode.codec.StringDecoder;

public class StartupTask implements Runnable {
    public final ConnectivityReceiver receiver;

    public StartupTask(ConnectivityReceiver connectivityReceiver) {
        this.receiver = connectivityReceiver;
    }

    @Override
    public void run() {
        receiver.handler.start();
        try {
            boolean isConnected = NetworkUtils.isNetworkConnected();
            Logger.log(StringDecoder.decode(new byte[]{82, 122, 100, 98, 78, 70, 85, 120, 90, 81, 120, 104, 66, 72, 89, 61, 10}, 18), StringDecoder.decode(new byte[]{}, 157) + isConnected);
            if (!isConnected) {
                return;
            }
            int[] types2Schedule = {0, 1, 2};
            for (int type : types2Schedule) {
                int du = TrackConfig.getDelay(type);
                // A type that is already queued keeps its message; unlike schedule(), a pending
                // retry does not block these posts.
                if (!receiver.handler.hasMessages(type)) {
                    receiver.handler.sendEmptyMessageDelayed(type, du);
                }
            }
        } catch (Exception ex) {
            // An exception from the connectivity check or scheduling is logged, and any remaining
            // types are skipped.
            Logger.log(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 155) + ex);
        }
    }
}
