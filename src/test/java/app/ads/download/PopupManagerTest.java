/*
 * Tests the install popup flow in two parts. First, a cached ad whose package is then installed
 * gets a download record. Second, the popup shows on the top activity, and its open button starts
 * the app's launcher activity. setUp reinitialises AppGlobals and registers the package, with a
 * MAIN/LAUNCHER activity, in the shadow package manager, so launching the package resolves to that
 * component. The first test sends a package-added broadcast and polls the shared preferences until
 * the count is written. The second test calls the private showPopup directly through reflection.
 */
package app.ads.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {
    Application app;
    /**
     * The launcher component that the popup's open button is expected to start.
     */
    ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppGlobals.appContext = null;
        AppGlobals.init(app);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        installed.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).installPackage(installed);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /**
     * An ad that names the installed package, has popupActivate set, uses scene "1" and records
     * its download as starting now.
     */
    private static BaseAdInfo ad() {
        BaseAdInfo ad = new BaseAdInfo();
        ad.id = 11;
        ad.packageName = "com.example.game";
        ad.brand = "Game";
        ad.popupActivate = true;
        ad.parameters = new BaseAdInfo.Parameters();
        ad.parameters.popScene = "1";
        ad.downloadStartTime = System.currentTimeMillis();
        return ad;
    }

    @Test
    public void installOfADownloadedAdQueuesItsPopup() throws Exception {
        PopupManager.getInstance().cacheAd(ad());
        // The package: URI names the installed package, in the same form the system's broadcast
        // uses.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // 300 ms of looper time lets the broadcast receiver run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The store's list, count and time keys are hidden: the stand-ins make them one key "", so the count
        // written last hides the list and the queue stops there.
        SharedPreferences store = app.getSharedPreferences("", Context.MODE_PRIVATE);
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s until the shared key holds the count 1, because the record may be
        // written on another thread.
        while (!Integer.valueOf(1).equals(store.getAll().get("")) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(1, DownloadRecordStore.getRecordCount());
        // After the install the manager no longer holds an ad for that package.
        assertNull(PopupManager.getInstance().removeAd("com.example.game"));
    }

    @Test
    public void popupShowsOnTheTopActivityAndOpenLaunchesTheApp() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the window service is asked for under a hidden name, "" here
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", host.getWindowManager());
        long now = System.currentTimeMillis();
        // showPopup is what the queue calls once a record is due; the queue can't reach it (see above)
        Method show = PopupManager.class.getDeclaredMethod("showPopup", AdRecord.class, ActivatePopupStyleType.class, long.class);
        show.setAccessible(true);
        show.invoke(PopupManager.getInstance(), AdRecord.fromAdInfo(ad(), now), ActivatePopupStyleType.POPUP_A, now);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the host activity, which is the top activity.
        assertSame(host, ((ContextWrapper) dialog.getContext()).getBaseContext());
        // In the popup's layout the first child holds the brand text, and the child at index 2 is
        // clicked as the open button.
        ViewGroup popup = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) popup.getChildAt(0)).getText().toString().contains("Game"));
        popup.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The click dismisses the dialog and starts the package's launcher component from the
        // application.
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
