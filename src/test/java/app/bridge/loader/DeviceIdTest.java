package app.bridge.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.assets.zip.KvStore;
import app.util.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    @Test
    public void keepsTheIdThatTheClientProvidesOnceTheFirstTryHasPassed() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        KvStore.init(app);
        AppGlobals.init(app);
        DeviceId id = new DeviceId();

        // the first call without an id only counts the try
        id.updateId("", false);
        assertEquals(1, id.retryCount);

        // the id's store keys are hidden strings, so the test reads the fields
        id.refreshId("client-id");
        assertEquals(UUID.nameUUIDFromBytes("client-id".getBytes()).toString(), id.uuid);
        assertFalse(id.isValid(""));

        // without a client id, the id comes from the device's own facts
        DeviceId fallback = new DeviceId();
        fallback.resolveFallbackIds();
        assertTrue(fallback.isValid(fallback.uuid));
        assertFalse(fallback.source.isEmpty());
    }
}
