/*
 * Tests EventStore's retry rule for pings and the null answers of CipherUtil's decrypt helpers;
 * shouldRetry is called with now, an earlier time and a try count.
 */
package com.xiaomi.onetrack.storage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.crypto.CipherUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    @Test
    public void pingIsRetriedAfterTheStageDelayAndDroppedAfterFourTries() {
        // The app context is set up before the store is fetched.
        AppContextHolder.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        EventStore store = EventStore.getInstance();
        // With now at 10,000,000 ms: no tries retries at once; after one, 999 ms is too soon and
        // 1000 ms is enough; after two, 14,999 ms is still too soon; after three, 900,000 ms is
        // enough; after four, even 10,000,000 ms is refused.
        long now = 10_000_000L;
        assertTrue(store.shouldRetry(now, now, 0));
        assertFalse(store.shouldRetry(now, now - 999, 1));
        assertTrue(store.shouldRetry(now, now - 1000, 1));
        assertFalse(store.shouldRetry(now, now - 14_999, 2));
        assertTrue(store.shouldRetry(now, now - 900_000, 3));
        assertFalse(store.shouldRetry(now, 0, 4));
    }

    // A stored text that can't be decrypted (here no cipher can be had) answers null, as the byte helpers do.
    @Test
    public void aFailedDecryptionAnswersNull() {
        assertNull(CipherUtil.decryptFromBase64("AAAA", "k"));
        assertNull(CipherUtil.decryptHex("00", "k"));
    }
}
