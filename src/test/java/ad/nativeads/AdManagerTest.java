/*
 * Checks AdManager, the singleton that stands between the game and its ad sources. A
 * RecordingSource registered as the only source logs each load, open and close it is asked for. A
 * registered callback and listener log state changes and events into one list, so the order of
 * strings shows the order of calls. Because AdManager is shared across tests, setUp resets
 * AppGlobals and clears the manager's ads and sources before registering fresh recorders. Each
 * test then adds ads, drives them and compares the logs.
 */
package ad.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /** A network that records what the core asks of it. */
    static class RecordingSource extends AdSource {
        /**
         * One entry per request, as "load", "open" or "close" with the ad key; the no-op overrides
         * leave everything else unrecorded.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The host passed to the last openAD, kept so the test can check which host the manager
         * hands on.
         */
        ActivityHost host;

        @Override public void checkAD(AdInfo adInfo) { }
        @Override public void clearTimeOutAd(AdInfo adInfo) { }
        @Override public String getName() { return "net"; }
        /**
         * closeAD also releases the ad, so a close runs the ad's release path as well as being
         * logged.
         */
        @Override public void closeAD(AdInfo adInfo) { calls.add("close " + adInfo.getAdKey()); adInfo.release(); }
        @Override public void loadAD(AdInfo adInfo) { calls.add("load " + adInfo.getAdKey()); }
        @Override public void openAD(AdInfo adInfo, ActivityHost host) { calls.add("open " + adInfo.getAdKey()); this.host = host; }
        @Override public void openSplash(String id, String adName, String adType, String s) { }
        @Override public void loadAdSource(NativeAdData nativeAdData) { }
    }

    final List<String> events = new ArrayList<>();
    RecordingSource source;
    AdManager manager;

    /**
     * Builds an AdInfo from a key and a type only.
     */
    static AdInfo ad(String key, String type) {
        HashMap<String, String> values = new HashMap<>();
        values.put(AdInfo.KEY_KEY, key);
        // the type is read under a hidden key, "" here (as are the app id and slot id)
        values.put("", type);
        return new AdInfo(values);
    }

    @Before
    public void setUp() {
        AppGlobals.appContext = null; // each test's app follows its own activities (AppLifecycle)
        AppGlobals.init(RuntimeEnvironment.getApplication());
        manager = AdManager.getInstance();
        // The singleton keeps ads and sources from earlier tests; clearing them leaves this test's
        // source as the only one.
        manager.ads.clear();
        manager.sources.clear();
        source = new RecordingSource();
        manager.addSource(source);
        // Each state change logs the state and ad type, and the listener below logs the
        // game-facing events, so one list interleaves both.
        manager.registerCallback(new AdManager.AdEventCallback() {
            @Override public void onAdStateChange(AdInfo adInfo, AdRegistry adType, ReportData data) {
                events.add("state " + adInfo.getAdState() + " " + adType);
            }
            @Override public void onAdEvent(AdInfo adInfo, int action) { events.add("event " + action); }
            @Override public void onAdPrepared(AdInfo adInfo) { events.add("prepared"); }
            @Override public void onAdDismiss(AdInfo adInfo) { events.add("dismiss"); }
        });
        manager.registerListener(new AdManager.AdListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdClicked() { events.add("clicked"); }
            @Override public void onAdProgress(int playTime) { }
            @Override public void onAdShow() { events.add("show"); }
        });
    }

    // The game's request goes to the ad's source with the program's activity host, and the events the handlers
    // report on the AdInfo come back to the game's callbacks.
    @Test
    public void showByKeyOpensOnSourceAndEventsReachCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Handing the activity to the manager reaches the source, whose activity field must still
        // hold it after the start event.
        manager.activityOnCreate(activity);
        new app.lifecycle.service.LifecycleServiceImpl().onActivityStart(activity); // a start destroys no source
        assertSame(activity, source.activity);
        AdInfo banner = ad("b1", "banner");
        manager.addAd(banner);

        // A known key opens the ad on its source with the AdActivityHost singleton, whose activity
        // is the one passed in, and leaves the ad in STATE_LOADING.
        assertTrue(manager.showAdByKey("b1"));
        assertEquals("[open b1]", source.calls.toString());
        assertSame(AdActivityHost.getInstance(), source.host);
        assertSame(activity, source.host.getActivity());
        assertEquals(AdInfo.STATE_LOADING, banner.getAdState());

        // Each step logs its state before the matching listener event. After the click, the list
        // holds a state with an empty name, event 1 and a single dismiss, even though release is
        // called twice, so the second release logs nothing.
        banner.markLoaded();
        banner.markShown();
        banner.reportClick();
        banner.reportClose();
        banner.release();
        banner.release();
        assertEquals("[state loaded TYPE_BANNER, prepared, loaded, state shown TYPE_BANNER, show,"
                + " state clicked TYPE_BANNER, clicked, state  TYPE_BANNER, event 1, dismiss]", events.toString());
    }

    // The rules the game's calls rest on: unknown keys, readiness, what a refresh loads, closing once.
    @Test
    public void readinessRefreshAndClose() {
        // Unknown keys are neither shown nor ready, and with no ads registered sendIfReady reports
        // false.
        assertFalse(manager.showAdByKey("none"));
        assertFalse(manager.canShowAd("none"));
        assertFalse(AssetConfigLoader.getInstance().sendIfReady());

        AdInfo idle = ad("a", "reward");
        AdInfo loaded = ad("b", "reward");
        manager.addAd(idle);
        manager.addAd(loaded);
        // Only b goes through loading to loaded, so only b can be shown.
        loaded.markLoading();
        loaded.markLoaded();
        assertTrue(manager.canShowAd("b"));
        assertFalse(manager.canShowAd("a"));

        // Once ads exist, sendIfReady succeeds and asks the source to load only the idle ad a, not
        // the already loaded b.
        assertTrue(AssetConfigLoader.getInstance().sendIfReady());
        assertEquals("[load a]", source.calls.toString());

        // An error is logged as state error with a null ad type, the last event in the list.
        loaded.reportError("e", "m", "1", "d");
        assertEquals("[state error null]", events.subList(events.size() - 1, events.size()).toString());
        // The second close of b does not reach the source again.
        manager.closeAd("b");
        manager.closeAd("b");
        assertEquals("[load a, close b]", source.calls.toString());
        // An unknown id gives null.
        assertNull(manager.getAd(99999));

        // back in front, the splash ad is opened
        manager.addAd(ad("s", "splash"));
        // Coming to the foreground opens the splash ad through the source, after the earlier load
        // and close.
        manager.onAppForeground();
        assertEquals("[load a, close b, open s]", source.calls.toString());
    }
}
