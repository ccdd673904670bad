/*
 * Caches one identifier per process behind a lazily created singleton and fetches it from up to
 * three sources. DeviceInfoUtils is used when DeviceInfo reports support; otherwise
 * IdProviderOaidHelper is tried, then SettingsOaidHelper. All fetching runs under the instance
 * lock, and once a non-empty value is cached it is returned with no lookup. Each uncached attempt
 * counts toward a limit of three, after which the cached value, possibly empty, comes back without
 * further lookups.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceInfoUtils;
import com.xiaomi.onetrack.util.EmulatorUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.oaid.helpers.IdProviderOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.SettingsOaidHelper;

import protection.runtime.strings.codec.decoder.StringDecoder;

public class OaidManager {

    private static final String TAG = "";
    private static volatile OaidManager instance;
    private final int maxRetries = 3;
    private volatile int retryCount = 0;
    private volatile boolean oaidLimited = false;
    private volatile String oaid = "";

    public OaidManager() {
    }

    /**
     * Double-checked locking: the volatile instance field makes the constructed object visible to
     * threads that skip the lock.
     */
    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    private boolean isRetryExhausted() {
        return retryCount >= maxRetries;
    }

    /**
     * On an emulator, debug builds throw IllegalStateException and other builds log and return
     * empty, without touching the cache or the attempt counter.
     */
    public String getOaid(Context context) {
        synchronized (this) {
            if (EmulatorUtils.isEmulator()) {
                if (Logger.isDebug) {
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 107));
                }
                Logger.error(TAG, StringDecoder.decode(new byte[]{}, 127));
                return "";
            }

            if (oaid != null && !oaid.equals("")) {
                return oaid;
            }

            if (isRetryExhausted()) {
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 199));
                return oaid;
            }

            // When supported, the DeviceInfoUtils result is stored even if null or empty, and the
            // helpers are skipped. An empty result lets later calls retry until the third attempt.
            if (DeviceInfo.isSupported()) {
                oaid = DeviceInfoUtils.getOaid(context);
                retryCount++;
                return oaid;
            }

            String str = new IdProviderOaidHelper().getOaid(context);
            if (str != null && !str.equals("")) {
                oaid = str;
                retryCount++;
                return str;
            }

            str = new SettingsOaidHelper().getOaid(context);
            if (str != null && !str.equals("")) {
                oaid = str;
                retryCount++;
                return str;
            }

            // If both helpers come back empty the attempt still counts, so after three such calls
            // every later call returns the empty value at once.
            retryCount++;
            return oaid;
        }
    }
}
