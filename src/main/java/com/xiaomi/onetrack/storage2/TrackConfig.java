/*
 * Global switches deciding whether tracking and uploading may happen. Tracking needs a network
 * connection, and uploading needs both device ids plus an unblocked device. An enabled flag can be
 * set and read across threads, and getDelay picks a per-stage wait from remote config.
 */
package com.xiaomi.onetrack.storage2;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.DeviceIdentity;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger;

import strings.guard.runtime.codec.impl.StringDecoder;
import strings.guard.runtime.codec.impl.StringDecoder2;

/**
 * TrackConfig describes global config for other class,
 * it holds is/not should or could work in current device environment's specific boolean value.
 */
public class TrackConfig {

    private static String tag=StringDecoder.decode(new byte[]{}, 99);;

    private static volatile boolean enabled=false;

    private static volatile boolean active=true;

    public static boolean isTrackAllowed(){
        return NetworkUtils.isNetworkConnected();
    }

    /**
     *  Whether both device ids are available and the device is not restricted.
     */
    public static boolean isUploadAllowed(){
        boolean idsPermitted=false;
        boolean sysPermitted=false;

        try {
            String[] macAndAdId = DeviceIdentity.getInstance().getIds();
            // The first two ids must both be non-empty; a shorter array throws and is caught
            // below.
            idsPermitted = !TextUtils.isEmpty(macAndAdId[0]) && !TextUtils.isEmpty(macAndAdId[1]);
            sysPermitted = !DeviceInfo.isBlocked(tag);
        } catch (Exception e){
            Logger.log(tag, StringDecoder.decode(new byte[]{}, 40), e);
        }

        return idsPermitted && sysPermitted;
    }

    public static synchronized boolean getEnabled() {
        return enabled;
    }

    public static synchronized void setEnabled(boolean b) {
        enabled=b;
    }

    public static int getDelay(int stage) {
        // In debug mode the remote lookup is skipped and the wait is 0.
        if(Logger.debugMode){
            Logger.log(tag, StringDecoder.decode(new byte[]{}, 194));
            return 0;
        }
        int delay = 60000;
        try {
            // Stage n reads entry n + 1, so stage 0 uses entry 1. A missing entry gives null and
            // unboxing it throws, which keeps the 60000 default; a non-Integer value does the
            // same.
            delay = (Integer) RemoteConfigManager.getDelayConfig().get(stage + 1);
        } catch (Exception ignored) {
        }
        Logger.log(tag,StringDecoder2.decode(new byte[]{}, 82) + delay);
        return delay;
    }
}
