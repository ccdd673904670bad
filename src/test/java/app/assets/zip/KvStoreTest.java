/*
 * Exercises KvStore's typed put, get, remove and contains over MMKV, and LaunchTimeTracker's use
 * of the store for launch times. The tracker is initialised after a first-launch time has been
 * stored, so its first time comes from the store while its last time belongs to the current run.
 */
package app.assets.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class KvStoreTest {
    @Test
    public void keepsValuesAfterInitAndTracksLaunchTimes() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        KvStore.init(app);
        // Taken before any writes, so the tracker's last launch time can be checked to be no
        // earlier than this.
        long before = System.currentTimeMillis();

        KvStore.putString("name", "v");
        KvStore.putInt("count", 3);
        KvStore.putLong("time", 7L);
        KvStore.putBoolean("flag", true);
        assertEquals("v", KvStore.getString("name", null));
        assertEquals(3, KvStore.getInt("count", 0));
        assertEquals(7L, KvStore.getLong("time", 0));
        assertTrue(KvStore.getBoolean("flag", false));
        // a value read as another type gives the default, as MMKV does
        assertEquals(5, KvStore.getInt("name", 5));
        KvStore.remove("name");
        assertFalse(KvStore.contains("name"));
        // Reading through getMMKV shows that KvStore writes to the same MMKV instance it exposes.
        assertEquals(3, KvStore.getMMKV().getInt("count", 0));

        // the first launch time comes from the store once it is there
        KvStore.putLong(StringDecoder.decode(new byte[]{}, 234), 1000L);
        LaunchTimeTracker tracker = LaunchTimeTracker.getTracker();
        tracker.init();
        assertEquals(1000L, tracker.firstLaunchTime);
        assertTrue(tracker.lastLaunchTime >= before);
        // With the first launch at 1000 ms after the epoch, the elapsed time since then is about
        // now minus 1000, so at least before minus 1000.
        assertTrue(tracker.elapsedMillisSinceFirst() >= before - 1000L);
        // Less than one whole second has passed since init set the last launch time, so the count
        // is 0.
        assertEquals(0, tracker.elapsedSecondsSinceLast());
    }
}
