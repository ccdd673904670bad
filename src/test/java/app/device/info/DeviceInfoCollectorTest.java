/*
 * Checks under Robolectric that the device-info collector returns JSON for the device, the app, a
 * named package and all of them together, and returns null for a null context or an empty package
 * name. The test re-initialises the app globals and sets the installed package's versionCode to
 * 42, so the app info can be recognised by value. holds scans every top-level value of a
 * JSONObject for one equal to the given value.
 */
package app.device.info;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.DeviceUtils;
import app.util.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoCollectorTest {

    private static boolean holds(JSONObject o, Object value) {
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            // opt returns the stored object as is, so a boxed Integer 42 matches only an equal
            // Integer; a Long 42 would not be equal.
            if (value.equals(o.opt(keys.next()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void collectsTheJsonThatTheDeviceReportSends() {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared before init so the globals are set up from this test's Application.
        AppGlobals.appContext = null;
        AppGlobals.init(app);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 42;

        assertNotNull(DeviceInfoCollector.collectDeviceInfo(app));
        assertTrue(holds(DeviceInfoCollector.collectAppInfo(app), 42));
        // A package that isn't installed still yields an object, with -1 among its values.
        assertTrue(holds(DeviceInfoCollector.collectPackageInfo(app, "com.missing"), -1));
        assertNull(DeviceInfoCollector.collectAppInfo(null));
        assertNull(DeviceInfoCollector.collectPackageInfo(app, ""));
        assertTrue(holds(DeviceInfoCollector.collectFullInfo(app), DeviceUtils.getUserAgent()));
    }
}
