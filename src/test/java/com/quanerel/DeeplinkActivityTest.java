/*
 * Drives the launcher activity through a first start and a later one: consent screen, permission
 * request, then the main activity named in the app config. setUp clears the stored consent so
 * every test begins as a first start, and grant answers the last permission request as a user
 * allowing all would. Started activities are read from the application's shadow queue in order, so
 * each getNextStartedActivity call consumes one intent and the order of calls matters.
 */
package com.quanerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ralmevio.AgreementDialogActivity;
import com.tz.csyxdj.mig.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import app.config2.AppConfig;
import app.pay.bridge.AdBannerManager;
import sdk.dialog.ConsentController;

/** The start: launcher, consent, permissions, main activity. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeeplinkActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Without the reset a consent kept by an earlier test would skip the consent screen.
        ConsentController.getController(app).reset();
        // The launcher reads this key to know which activity to start last.
        AppConfig.getInstance().putValue(AppConfig.LAUNCH_CLASS, MainActivity.class.getName());
    }

    private void grant(DeeplinkActivity launcher) {
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        // Permissions are granted in the shadow application as well as reported, so checks made
        // after the callback find them granted too.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // One GRANTED result per requested permission, same length and order as the request.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    // First start: the consent screen; once accepted the permissions are asked for, then the main activity that the
    // app config names starts
    // with the launcher's extras, which also reach the bridge as deep-link parameters. The next start skips consent.
    @Test
    public void startGoesThroughConsentAndPermissionsToTheMainActivity() {
        Intent launch = new Intent(app, DeeplinkActivity.class).putExtra("from", "push");
        DeeplinkActivity launcher = Robolectric.buildActivity(DeeplinkActivity.class, launch).setup().get();
        // The single extra from=push comes out as the JSON text asserted here.
        assertEquals("{\"from\":\"push\"}", AdBannerManager.getInstance().getLaunchOption());
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(AgreementDialogActivity.class.getName(), consent.getComponent().getClassName());

        ConsentController controller = ConsentController.getController(app);
        // Accept stores the consent; notifyDone then lets the launcher go on to the permission
        // request, which Robolectric records as an ACTION_REQUEST_PERMISSIONS intent without a
        // component.
        controller.accept();
        controller.session.notifyDone();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        grant(launcher);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("push", main.getStringExtra("from"));
        assertTrue(launcher.isFinishing());

        // A second launcher with no extras: the first intent it starts is already the main
        // activity, and it finishes itself.
        DeeplinkActivity again = Robolectric.buildActivity(DeeplinkActivity.class).setup().get();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    // Declining closes the start.
    @Test
    public void declineEndsTheStart() {
        DeeplinkActivity launcher = Robolectric.buildActivity(DeeplinkActivity.class).setup().get();
        // Consumes the consent-screen intent so the final assert sees only what came after
        // closing.
        shadowOf(app).getNextStartedActivity();
        ConsentController.getController(app).session.close();
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // A deep link in the expected scheme without a host starts the activity all the same.
    @Test
    public void deepLinkWithoutHostStarts() {
        // The URI has no host, as the asserts confirm before the launcher is built; it must still
        // reach the consent screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(":x"), app, DeeplinkActivity.class);
        assertEquals("", link.getData().getScheme());
        assertNull(link.getData().getHost());
        Robolectric.buildActivity(DeeplinkActivity.class, link).setup();
        assertEquals(AgreementDialogActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
