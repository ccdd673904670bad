/*
 * Checks that DeviceInfo.collect and ProviderInfo.getJoinedIds return results even when no id
 * provider answers. After that first failed query ProviderInfo.queryAllowed is false, so
 * fetchProviderId returns null and does not re-enable querying. The static AppGlobals and
 * ProviderInfo fields are reset first so that earlier tests cannot decide the outcome.
 */
package device.info;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Test
    public void collectsAndAsksTheIdProviderOnlyOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.appContext = null;
        AppGlobals.init(app);
        ProviderInfo.providerId = null;
        ProviderInfo.queryAllowed = true;

        assertNotNull(DeviceInfo.collect(app));
        assertNotNull(ProviderInfo.getJoinedIds(app));
        // no provider answered: the id stays unknown and is not asked for again
        assertFalse(ProviderInfo.queryAllowed);
        assertNull(ProviderInfo.fetchProviderId(app));
        assertFalse(ProviderInfo.queryAllowed);
    }
}
