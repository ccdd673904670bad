package ad.feed.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.bridge.host.AdSdkBridge;
import ad.nativeads.AdInfo;
import ad.nativeads.AdManager;
import ad.nativeads.AdActivityHost;
import ad.nativeads.AdRegistry;
import ad.nativeads.ReportData;
import app.assets.zip.KvStore;
import app.net.model.JsonParams;
import app.preload.task.Preloader;

@RunWith(RobolectricTestRunner.class)
public class BridgeHubTest {
    final List<String> loads = new ArrayList<>();
    final List<String> states = new ArrayList<>();
    Activity activity;

    static AdInfo ad(String key, String appId) {
        HashMap<String, String> values = new HashMap<>();
        values.put(AdInfo.KEY_KEY, key);
        // the app id is read under a hidden key, "" here, as are the type and slot id: an ad with an app id has
        // that as its type too, and one without is of the type and slot id ""
        values.put("", appId);
        return new AdInfo(values);
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        KvStore.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkBridge.instance().init(activity, null);
        AdSdkBridge.instance().setCurrentActivity(activity);
        AdActivityHost.getInstance().setActivity(activity);
        BridgeHub.instance = null;
        MiMoSdkInitializer.instance = null;
        AdManager manager = AdManager.getInstance();
        manager.ads.clear();
        manager.sources.clear();
        manager.registerCallback(new AdManager.AdEventCallback() {
            @Override public void onAdStateChange(AdInfo adInfo, AdRegistry type, ReportData data) {
                states.add(adInfo.getAdKey() + " " + adInfo.getAdState() + " " + data.code);
            }
            @Override public void onAdEvent(AdInfo adInfo, int action) { }
            @Override public void onAdPrepared(AdInfo adInfo) { }
            @Override public void onAdDismiss(AdInfo adInfo) { }
        });
        // the MiMo network's ad server (its address is a hidden string): records each ad-list request and has no ad
        Preloader.instance = new Preloader() {
            @Override public void execute(JsonParams params) {
                loads.add(params.name);
                params.executor.onAdsLoaded(new ArrayList<>());
            }
        };
    }

    @After
    public void tearDown() {
        Preloader.instance = null;
    }

    // The program's ad core hands its ads to the mediation source; they wait in BridgeHub until the SDK's init has
    // ended, then run through their handler.
    @Test
    public void adsWaitForSdkInitThenRun() {
        AdManager manager = AdManager.getInstance();
        manager.init();
        manager.activityOnCreate(activity);
        AdInfo queued = ad("q", "");
        manager.addAd(queued);
        manager.refreshAds();
        assertEquals(1, BridgeHub.getInstance().pending.size());
        assertTrue(loads.isEmpty());

        AdInfo splash = ad("s", "app-1");
        ((com.synovan.adapter.MediationAdapter) manager.getSource(splash)).openSplash(splash, "");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MiMoSdkInitializer.getInstance().isInitialized());
        assertEquals(0, BridgeHub.getInstance().pending.size());
        // the splash (slot "app-1", its app id under the same hidden key) and the feed ad asked the MiMo network
        assertEquals("[app-1, ]", loads.toString());
        assertEquals("[s error 204, q error 2001]", states.toString());
    }

    // A failed init is reported on the waiting ads as a failure (not run as if it had worked), and a later request
    // tries the init again.
    @Test
    public void failedInitReportsWaitingAdsAndAllowsRetry() {
        BridgeHub hub = BridgeHub.getInstance();
        AdInfo queued = ad("q", "");
        hub.enqueue(queued);
        hub.submit(ad("s", ""), "");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MiMoSdkInitializer.getInstance().isInitialized());
        assertTrue(loads.isEmpty());
        assertEquals("[s error 400, q error 400]", states.toString());
        assertEquals(0, hub.pending.size());
        assertFalse(hub.initRequested);

        hub.sendReport("", "app-2", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MiMoSdkInitializer.getInstance().isInitialized());
        // the report's ad ran through its handler: the splash network had no ad for it
        assertEquals("[s error 400, q error 400,  error 204]", states.toString());
    }
}
