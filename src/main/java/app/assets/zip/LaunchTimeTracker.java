/*
 * Keeps first and latest launch times from KvStore and reports time elapsed since each. init must
 * run before the elapsed methods, because both fields start at zero. init writes the current time
 * as the first launch when the stored value is zero. It always overwrites the last launch with
 * now, so elapsedSecondsSinceLast measures from the init call.
 */
package app.assets.zip;

import app.core.strings.StringDecoder;
import app.core.strings.StringDecoder2;
import app.sdk.core.util.base.Singleton;

public class LaunchTimeTracker extends Singleton {
    public long firstLaunchTime;
    public long lastLaunchTime;

    public static LaunchTimeTracker getTracker() {
        return (LaunchTimeTracker) Singleton.getInstance(LaunchTimeTracker.class);
    }

    public int elapsedSecondsSinceLast() {
        long curTime = System.currentTimeMillis();
        // A clock at or before the stored time gives 0 rather than a negative value; 5,500 ms
        // later gives 5 seconds after integer division.
        if (curTime > lastLaunchTime) {
            return (int) ((curTime - lastLaunchTime) / 1000);
        } else {
            return 0;
        }
    }

    public long elapsedMillisSinceFirst() {
        long curTime = System.currentTimeMillis();
        if (curTime > firstLaunchTime) {
            return curTime - firstLaunchTime;
        } else {
            return 0;
        }
    }

    public void init() {
        long curTime = System.currentTimeMillis();
        if (0 == (firstLaunchTime = KvStore.getLong(StringDecoder.decode(new byte[]{}, 234), 0))) {
            KvStore.putLong(StringDecoder2.decode(new byte[]{}, 77), curTime);
            firstLaunchTime = curTime;
        }

        long lastTime = KvStore.getLong(StringDecoder2.decode(new byte[]{}, 40), 0);

        KvStore.putLong(StringDecoder2.decode(new byte[]{}, 50), curTime);
        lastLaunchTime = curTime;
    }
}
