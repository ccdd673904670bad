/*
 * Checks that IntentLauncher opens a URI in the activity that resolves it and reports false when
 * there is nothing to open. The test registers a viewer activity with the shadow package manager
 * for a VIEW intent on one URI, calls launch and reads back the intent that Robolectric recorded
 * as started.
 */
package app.intent.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentLaunchTest {
    @Test
    public void launchesTheUriWithTheResolvingPackage() {
        Application app = RuntimeEnvironment.getApplication();
        IntentLauncher launcher = IntentLaunchers.newLauncher();

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("demo://open/page"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.viewer";
        info.activityInfo.name = "com.example.viewer.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, info);

        assertTrue(launcher.launch(app, "demo://open/page", null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("demo://open/page"), started.getData());
        // The started intent is bound to the resolving activity's package rather than left for the
        // system to choose.
        assertEquals("com.example.viewer", started.getPackage());
        // The new-task flag is required when an activity is started from a non-activity context
        // such as the Application passed to launch.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // nothing to launch: no uri and the fallback package is not installed
        assertFalse(launcher.launch(app, "", "com.example.absent"));
        // A failed launch starts no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
