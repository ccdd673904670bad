package ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

import app.cache.download.CacheApi;
import app.cache.download.CacheManager;
import app.util.AppGlobals;

/**
 * For the ad tests: the app's globals and preload cache set up, a local server for the ads' images and videos
 * (a path that starts with /missing answers 404), and the events that listeners record.
 */
public class AdResources {
    public final HttpServer server;
    public final String base;
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public AdResources() throws Exception {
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

    public void stop() {
        server.stop(0);
    }

    // Runs the main looper, its clock going with real time, until the events hold the wanted one
    public void await(String event) throws Exception {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    // The disk cache keys its entries by a hash whose algorithm name is a hidden string ("" here), which it can't
    // compute; this cache keeps each resource in a file named after the url's position in a list instead.
    static class FileCache implements CacheApi {
        final File dir;
        final List<String> urls = new ArrayList<>();

        FileCache(File dir) {
            this.dir = dir;
        }

        synchronized File file(String url, String suffix) {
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
}
