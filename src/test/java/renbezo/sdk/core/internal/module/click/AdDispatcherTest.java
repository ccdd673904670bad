/*
 * Exercises AdDispatcher's click handling against Robolectric's package manager and activity
 * starts. Each case takes a separate route: landing pages through WebViewActivity with a
 * one-second click guard, and validated deeplinks held to the ad's package. Installed apps open by
 * launcher intent. Market links wait for the install broadcast. Download ads run the
 * download-and-install chain. A Reporter subclass records each AdEvent in order instead of sending
 * it. Assertions on that list pin both the route taken and its sequence. DownloadTaskTest helpers
 * count receivers and feed download states.
 */
package renbezo.sdk.core.internal.module.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.ads.core.AdCache;
import app.ads.download.PopupManager;
import app.analytics.tracking.MonitorUrlReporter;
import app.download.DownloadTaskTest;
import app.download.InstallManager;
import app.util.AppGlobals;
import app.util.StorageDirs;

@RunWith(RobolectricTestRunner.class)
public class AdDispatcherTest {
    /**
     * report is overridden to only collect events. The copy-on-write list lets events added off
     * the test thread be read safely while the click test polls.
     */
    static class Reporter extends MonitorUrlReporter<BaseAdInfo> {
        final List<AdEvent> events = new CopyOnWriteArrayList<>();

        Reporter(Context context) {
            super(context, "test");
        }

        @Override
        public void report(AdEvent event, BaseAdInfo info) {
            events.add(event);
        }
    }

    Application app;
    ShadowApplication shadowApp;
    Reporter reporter;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // AppGlobals is cleared before init so the current Robolectric application replaces one
        // kept from an earlier test.
        AppGlobals.appContext = null;
        AppGlobals.init(app);
        reporter = new Reporter(app);
    }

    /**
     * Polls every 10 ms for up to 5 s, because some starts happen asynchronously. It returns null
     * on timeout, so the assertion fails instead of the test hanging.
     */
    private Intent awaitStarted() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        Intent started;
        while ((started = shadowApp.getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return started;
    }

    /**
     * Builds a bare ad whose only settings are the package name and the download-ad flag; each
     * case adds the rest.
     */
    private static BaseAdInfo ad(String packageName, boolean download) {
        BaseAdInfo ad = new BaseAdInfo();
        ad.packageName = packageName;
        ad.appDownloadAd = download;
        return ad;
    }

    @Test
    public void clickOpensTheLandingPageOncePerSecond() throws Exception {
        BaseAdInfo ad = ad(null, false);
        ad.id = 7;
        ad.landingPageUrl = "http://127.0.0.1/landing";
        AdDispatcher<BaseAdInfo> dispatcher = new AdDispatcher<>(app, reporter);
        // TYPE_BUTTON is a clickable area for a plain landing-page ad.
        assertTrue(dispatcher.checkClickable(ad, ClickAreaType.TYPE_BUTTON));

        dispatcher.handleClickEvent(ad, ClickAreaType.TYPE_BUTTON);
        // Comes within the same second as the first click, so it is dropped. Only one page starts,
        // and the reporter gets one H5 launch event.
        dispatcher.handleClickEvent(ad, ClickAreaType.TYPE_PICTURE);
        Intent page = awaitStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Clicking stores the ad in AdCache under its id, 7, the same instance.
        assertSame(ad, AdCache.getAdInfo(7));
        assertEquals(ClickEventType.DEFAULT, ad.getClickEventType());
        // Gives a dropped second click time to surface before asserting none started.
        Thread.sleep(100);
        assertNull(shadowApp.getNextStartedActivity());
        assertEquals(List.of(AdEvent.APP_H5_LAUNCH_START), reporter.events);

        // Moving the last click more than 1000 ms into the past lets the next click pass the
        // guard. The null click area is accepted here too.
        dispatcher.lastClickTime -= 1001;
        dispatcher.handleClickEvent(ad, null);
        assertNotNull(awaitStarted());
    }

    @Test
    public void opensDeeplinksAndInstalledAppsAndWaitsForMarketInstalls() {
        AdDispatcher<BaseAdInfo> dispatcher = new AdDispatcher<>(app, reporter);

        // a deeplink with validation info that resolves in its own package: the validator opens it
        BaseAdInfo link = ad("com.example.game", false);
        link.deeplink = "game://open";
        link.validationInfo = "v1";
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.game";
        info.activityInfo.name = "com.example.game.Open";
        // The resolve info is registered only for the intent restricted to com.example.game. The
        // assertions below prove the dispatcher resolved and started it with that package set.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("game://open")).setPackage("com.example.game"), info);
        dispatcher.handleClick(link);
        Intent opened = shadowApp.getNextStartedActivity();
        assertEquals(Uri.parse("game://open"), opened.getData());
        assertEquals("com.example.game", opened.getPackage());

        // an installed app without a deeplink: launched by its package
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.app";
        shadowOf(app.getPackageManager()).installPackage(installed);
        ComponentName main = new ComponentName("com.example.app", "com.example.app.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        dispatcher.handleClick(ad("com.example.app", true));
        assertEquals(main, shadowApp.getNextStartedActivity().getComponent());
        // The deeplink and the package launch each add one success event, in click order.
        assertEquals(List.of(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME), reporter.events);

        // a market link while the market app is too old: nothing opens, the install is awaited
        BaseAdInfo market = ad("com.example.new", true);
        market.floatCardData = "market://details?id=com.example.new";
        dispatcher.handleClick(market);
        assertNull(shadowApp.getNextStartedActivity());
        // Two receivers stay registered while the install is awaited.
        assertEquals(2, DownloadTaskTest.receivers(app));
        // the hidden action and scheme are "": an install broadcast of that shape names the package
        app.sendBroadcast(new Intent("").setData(Uri.parse("com.example.new")));
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 follows the two launch events. Reporting the install also unregisters both
        // receivers, leaving 0.
        assertEquals(AdEvent.APP_INSTALL_SUCCESS, reporter.events.get(2));
        assertEquals(0, DownloadTaskTest.receivers(app));

        // a deeplink naming another app's activity opens none outside the installed ad's own package
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.other", "com.other.Secret"));
        BaseAdInfo foreign = ad("com.example.app", true);
        // The intent URI names com.other's activity. The started intent keeps only the ad's
        // package and has no component, so com.other.Secret cannot open.
        foreign.deeplink = "intent:#Intent;component=com.other/.Secret;end";
        foreign.validationInfo = "v1";
        dispatcher.handleClick(foreign);
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals("com.example.app", started.getPackage());
        assertNull(started.getComponent());
    }

    @Test
    public void downloadAdDownloadsKeepsTheAdForThePopupAndInstalls() throws Exception {
        DownloadTaskTest.Downloads downloads = new DownloadTaskTest.Downloads(app);
        // InstallManager is reset so that a singleton from another test cannot watch this
        // download.
        InstallManager.instance = null;
        AdDispatcher<BaseAdInfo> dispatcher = new AdDispatcher<>(app, reporter);
        BaseAdInfo ad = ad("com.example.fresh", true);
        ad.actionUrl = "http://127.0.0.1/fresh.apk";
        dispatcher.handleClick(ad);
        // One click enqueues exactly one DownloadManager request.
        assertEquals(1, shadowOf(downloads).getRequestCount());

        DownloadTaskTest.observe(app, downloads, DownloadManager.STATUS_RUNNING);
        // On RUNNING, PopupManager holds a separate copy of the ad with its download start time
        // set. removeAd also takes it out.
        BaseAdInfo kept = PopupManager.getInstance().removeAd("com.example.fresh");
        assertNotSame(ad, kept);
        assertTrue(kept.getDownloadStartTime() > 0);
        // A failed download reports APP_DOWNLOAD_FAIL right after APP_START_DOWNLOAD.
        DownloadTaskTest.observe(app, downloads, DownloadManager.STATUS_FAILED);
        assertEquals(List.of(AdEvent.APP_START_DOWNLOAD, AdEvent.APP_DOWNLOAD_FAIL), reporter.events);

        // the stand-ins make the APK's path the download folder's own: a file stands there instead
        dispatcher.handleClick(ad);
        File apk = new File(StorageDirs.getExternalDir(app));
        // delete succeeds only if that folder is empty. The new empty file then gives the
        // SUCCESSFUL state something to install, which adds DOWNLOAD_SUCCESS and INSTALL_START.
        assertTrue(apk.delete() && apk.createNewFile());
        DownloadTaskTest.observe(app, downloads, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(List.of(AdEvent.APP_START_DOWNLOAD, AdEvent.APP_DOWNLOAD_FAIL, AdEvent.APP_DOWNLOAD_SUCCESS,
                AdEvent.APP_INSTALL_START), reporter.events);

        // once installed, the downloaded APK is removed
        app.sendBroadcast(new Intent("").setData(Uri.parse("com.example.fresh")));
        shadowOf(Looper.getMainLooper()).idle();
        // Index 4 follows the four download and install-start events.
        assertEquals(AdEvent.APP_INSTALL_SUCCESS, reporter.events.get(4));
        long end = System.currentTimeMillis() + 5000;
        // The APK is deleted off the main thread, so existence is polled for up to 5 s.
        while (apk.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(!apk.exists());
    }
}
