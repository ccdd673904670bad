/*
 * Checks DeviceUtils against packages installed into Robolectric's package manager. It covers
 * presence, version code and version name lookups, density conversions at xhdpi, installing an APK
 * through a content URI, and launching an app by package name.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    /**
     * Adds a package whose version name is "v" plus the code, with its enabled flag as given, so
     * each lookup has a known answer.
     */
    private static void install(Application app, String name, int versionCode, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = versionCode;
        info.versionName = "v" + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.enabled = enabled;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void answersPackageQueriesAndConvertsDensity() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.other.game", 7, true);
        install(app, "com.other.off", 3, false);

        assertTrue(DeviceUtils.isPackageInstalled(app, "com.other.game"));
        assertFalse(DeviceUtils.isPackageInstalled(app, "com.missing"));
        assertEquals(7, DeviceUtils.getPackageVersionCode(app, "com.other.game"));
        // The version code lookup gives -1 for a missing package.
        assertEquals(-1, DeviceUtils.getPackageVersionCode(app, "com.missing"));
        // It gives -2 for a package that is installed but disabled.
        assertEquals(-2, DeviceUtils.getPackageVersionCode(app, "com.other.off"));
        assertEquals("v7", DeviceUtils.getVersionName(app, "com.other.game"));
        assertNull(DeviceUtils.getVersionName(app, "com.missing"));

        // density 2: rounded to the nearest pixel / dp
        assertEquals(21, DeviceUtils.dp2px(app, 10.3f));
        assertEquals(8, DeviceUtils.px2dp(app, 15f));
    }

    @Test
    public void installsApkThroughFileProviderAndLaunchesApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), "game.apk");
        // Three bytes are enough, since only the started intent is checked.
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{1, 2, 3});
        }
        ShadowApplication shadowApp = shadowOf(app);

        DeviceUtils.installApk(app, apk.getPath());
        Intent install = shadowApp.getNextStartedActivity();
        Uri data = install.getData();
        assertEquals("content", data.getScheme());
        // The URI's authority is the app's own package name, which the FileProvider lookup must
        // match.
        assertEquals(app.getPackageName(), data.getAuthority());
        // The read grant lets the receiving activity open the content URI, and NEW_TASK is needed
        // to start an activity from a non-activity context.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The app's own package has a launchable activity here, so the launch succeeds.
        assertTrue(DeviceUtils.launchApp(app, app.getPackageName()));
        assertEquals(app.getPackageName(), shadowApp.getNextStartedActivity().getComponent().getPackageName());
        assertFalse(DeviceUtils.launchApp(app, "com.missing"));
        // A failed launch must start nothing.
        assertNull(shadowApp.getNextStartedActivity());
    }
}
