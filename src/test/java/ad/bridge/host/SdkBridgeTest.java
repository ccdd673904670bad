package ad.bridge.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.SparseArray;

import com.welnofen.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.assets.zip.KvStore;
import app.config.GameSdk;
import app.messaging.core.api.registry.listener.AppLifecycleListener2;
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
        SparseArray<Object> lifecycle = new ServiceRegistry().getServiceMap().get(AppLifecycleListener2.class);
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
}
