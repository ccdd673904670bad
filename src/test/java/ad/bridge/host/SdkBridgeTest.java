package ad.bridge.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.tz.csyxdj.mig.MainActivity;
import com.welnofen.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.download.DownloadRecordStore;
import app.assets.zip.KvStore;
import app.config.GameSdk;
import app.messaging.core.api.registry.listener.AppLifecycleListener;
import app.pay.sdk.core.messaging.DataCenter;
import app.stats.upload.CacheServiceImpl;
import app.stats.upload.StatsClient;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, instrumentedPackages = "ad.bridge.host") // its own sandbox: the start leaves the analytics singletons set
public class SdkBridgeTest {
    @Test
    public void theStartReachesEveryRegisteredServiceThroughOneType() {
        Application app = RuntimeEnvironment.getApplication();
        KvStore.init(app);
        SparseArray<Object> lifecycle = new ServiceRegistry().getServiceMap().get(AppLifecycleListener.class);
        assertEquals(3, lifecycle.size());

        SdkBridge.initWithConfig(app, new ReportConfig.Builder().setVerbose(true).build());

        assertTrue(AdSdkBridge.instance().isDebugMode());
        // AssetDownloader hands the start on to the pay core
        assertNotNull(GameSdk.getInstance2().getApplication());
        // the real-name service is the spending record of the minors' limit
        assertTrue(DataCenter.authHandler instanceof CacheServiceImpl);
        int before = StatsClient.getInstance().total;
        DataCenter.authHandler.record(600);
        assertEquals(before + 600, DataCenter.authHandler.getCount());
    }

    // The start attaches each registered service once and sets the popup queue going (it reads the records kept for
    // a restart); a service hears each activity callback as itself.
    @Test
    public void theStartAttachesTheServicesRunsThePopupQueueAndPassesEachCallback() throws Exception {
        DownloadRecordStore.prefs = null;
        List<String> heard = new ArrayList<>();
        SparseArray<Object> lifecycle = ServiceRegistry.serviceMap.get(AppLifecycleListener.class);
        lifecycle.put(9, new AppLifecycleListener() {
            @Override
            public void onAttachBaseContext(Application application, Context base) {
                heard.add(base == application.getBaseContext() ? "attach" : "attach?");
            }

            @Override
            public void onActivityCreate(Activity activity) {
                heard.add("create");
            }

            @Override
            public void onActivityStart(Activity activity) {
                heard.add("start");
            }

            @Override
            public void onActivityResume(Activity activity) {
                heard.add("resume");
            }

            @Override
            public void onActivityPause(Activity activity) {
                heard.add("pause");
            }

            @Override
            public void onActivityDestroy(Activity activity) {
                heard.add("destroy");
            }
        });
        try {
            Robolectric.buildActivity(MainActivity.class).setup().pause();
        } finally {
            lifecycle.remove(9);
        }
        // MainActivity's first resume starts the SDK parts (AdBannerManager.init), so the attach comes after create
        assertEquals("[create, attach, resume, pause]", heard.toString());
        for (int i = 0; i < 500 && DownloadRecordStore.prefs == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(DownloadRecordStore.prefs);
    }
}
