/*
 * Checks that an ad result loads the remote config when the KvStore flag under "" is 1, retrying a
 * failed request, and that no request is made when the flag is 0 or the placement is empty. serve
 * replaces the HttpClientManager singleton with one whose getSync counts attempts and returns a
 * bare response on the first call and a 200 with the given body on later calls; tearDown clears
 * that singleton. The loaded fields are then read back from AppConfig and KvStore.
 */
package app.remote.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import ad.bridge.host.AdSdkBridge;
import app.assets.zip.KvStore;
import app.config2.AppConfig;
import app.request.HttpClientManager;
import app.request.HttpResponse;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RemoteConfigClientTest {
    private final AtomicInteger attempts = new AtomicInteger();

    // The config server's answers: the first attempt fails, the next one gives the config.
    private void serve(final String answer) {
        HttpClientManager.instance = new HttpClientManager() {
            @Override
            public HttpResponse getSync(String url) {
                HttpResponse response = new HttpResponse();
                // incrementAndGet returns 1 on the first call, so only that attempt gets a
                // response with no code or body set.
                if (attempts.incrementAndGet() > 1) {
                    response.setCode(200);
                    response.setBody(answer);
                }
                return response;
            }
        };
    }

    @After
    public void tearDown() {
        HttpClientManager.instance = null;
    }

    @Test
    public void theFirstAdResultLoadsTheRemoteConfigRetryingAFailedRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KvStore.init(app);
        AdSdkBridge.instance().init(app, null);
        // the "load on ad result" flag and the config's field are hidden names, which read as "" here
        KvStore.putInt("", 1);
        serve("{\"\":[{\"speed\":3,\"mode\":\"fast\"}]}");

        RemoteConfigLoader.getInstance().start();
        AdSdkBridge.instance().onResult("banner", "ad-1");
        // Polls at most 100 times, 50 ms apart, about five seconds, until the config's mode
        // reaches AppConfig.
        for (int i = 0; i < 100 && !"fast".equals(AppConfig.getInstance().getValue("mode")); i++) {
            Thread.sleep(50);
        }

        // Two attempts: the failed one and the retry that got the config.
        assertEquals(2, attempts.get());
        assertEquals("fast", AppConfig.getInstance().getValue("mode"));
        // speed ends up in KvStore as an int, while mode is read from AppConfig.
        assertEquals(3, KvStore.getInt("speed", 0));
    }

    @Test
    public void withoutTheFlagOrAPlacementNothingIsRequested() throws Exception {
        KvStore.init(RuntimeEnvironment.getApplication());
        serve("{}");
        RemoteConfigClient client = new RemoteConfigClient();
        client.registerListener();
        KvStore.putInt("", 0);
        AdSdkBridge.instance().onResult("banner", "ad-1");
        KvStore.putInt("", 1);
        AdSdkBridge.instance().onResult("", "ad-1");
        // The sleep leaves time for any request sent from another thread before the attempts are
        // counted.
        Thread.sleep(200);
        assertEquals(0, attempts.get());
    }
}
