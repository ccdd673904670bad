package ads.rewardvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.download.CacheApi;
import app.cache.download.CacheManager;
import app.util.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdPresenterTest {
    private HttpServer server;
    private String base;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        AppGlobals.appContext = null;
        AppGlobals.init(RuntimeEnvironment.getApplication());
        CacheManager.cacheManager = null;
        CacheManager.init(RuntimeEnvironment.getApplication());
        CacheManager.getInstance().store = new FileCache(RuntimeEnvironment.getApplication().getCacheDir());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean missing = exchange.getRequestURI().getPath().startsWith("/missing");
            byte[] body = "bytes".getBytes("UTF-8");
            exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!missing) {
                    out.write(body);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // The disk cache keys its entries by a hash whose algorithm name is a hidden string ("" here), which it can't
    // compute; this cache keeps each resource in a file named after the url's position in a list instead.
    static class FileCache implements CacheApi {
        final File dir;
        final List<String> urls = new ArrayList<>();

        FileCache(File dir) {
            this.dir = dir;
        }

        File file(String url, String suffix) {
            if (!urls.contains(url)) {
                urls.add(url);
            }
            return new File(dir, "res" + urls.indexOf(url) + suffix);
        }

        @Override
        public String get(String url) {
            return file(url, ".tmp").getPath();
        }

        @Override
        public String peek(String url) {
            File done = file(url, "");
            return done.isFile() ? done.getPath() : null;
        }

        @Override
        public boolean remove(String url, boolean commit) {
            return commit && file(url, ".tmp").renameTo(file(url, ""));
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private RewardVideoAd.RewardVideoLoadListener recorder() {
        return new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
                events.add("request");
            }

            @Override
            public void onAdLoadSuccess() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                events.add("failed " + code);
            }
        };
    }

    private BaseAdInfo ad(long id, String image) {
        BaseAdInfo info = new BaseAdInfo();
        info.id = id;
        info.assetImageUrl = base + image;
        info.iconUrl = base + "/icon" + id;
        info.videoUrl = base + "/video" + id;
        return info;
    }

    // Runs the main looper until the events hold the wanted one
    private void await(String event) throws Exception {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    @Test
    public void loadsTheResourcesThenShowsTheAdInTheRewardActivity() throws Exception {
        RewardVideoAdPresenter presenter = new RewardVideoAdPresenter();
        presenter.loadListener = recorder();
        BaseAdInfo info = ad(5, "/image5");
        // the ad list as the ad-list request hands it on
        presenter.processAdList(Collections.singletonList(info));
        await("loaded");
        assertEquals("request", events.get(0));
        assertTrue(new File(info.getImgLocalPath()).isFile());
        assertTrue(new File(info.getIconLocalPath()).isFile());
        assertTrue(new File(info.getVideoLocalPath()).isFile());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoAd.RewardVideoInteractionListener listener = new RewardVideoAd.RewardVideoInteractionListener() {
        };
        presenter.showAd(activity, listener);
        assertSame(listener, RewardVideoAdManager.getInstance().getInteractionListener(5));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
        RewardVideoAdActivity shown = Robolectric.buildActivity(RewardVideoAdActivity.class, started).setup().get();
        ViewGroup content = shown.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof VideoView);
    }

    @Test
    public void failsOnNoAdOrAMissingResourceOnlyAndSucceedsOnce() throws Exception {
        RewardVideoAdPresenter presenter = new RewardVideoAdPresenter();
        presenter.loadListener = recorder();
        presenter.processAdList(new ArrayList<BaseAdInfo>());
        await("failed 2001");

        events.clear();
        presenter.processAdList(Collections.singletonList(ad(6, "/missing6")));
        await("failed 3000");

        // another ad's download failing or finishing touches neither this load nor its one success
        events.clear();
        presenter.processAdList(Collections.singletonList(ad(7, "/image7")));
        await("loaded");
        CacheManager.getInstance().notifyRemoved(base + "/other");
        CacheManager.getInstance().notifyAdded(base + "/other");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[request, loaded]", events.toString());
    }
}
