/*
 * Serves one image and one 404 from a local HTTP server, then drives CacheManager's transport
 * directly and checks the Listener callbacks: onAdded after a successful download, onRemoved after
 * each failed one. Callbacks go into a blocking queue because they may arrive on another thread,
 * and each poll waits up to 10 s. The static cacheManager is cleared before each test, so init
 * builds a new manager with no earlier callbacks.
 */
package app.cache.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
    private HttpServer server;
    private String base;
    /**
     * Each callback adds one line, and the test polls them in arrival order.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img.png", exchange -> {
            byte[] body = "image-bytes".getBytes("UTF-8");
            // The length is sent so the client reads exactly the 11 body bytes of "image-bytes".
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.createContext("/missing.png", exchange -> {
            // A length of -1 means no body, so the 404 ends the exchange at once.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        CacheManager.cacheManager = null;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds a listener that turns each callback into an "added url" or "removed url" line in
     * events.
     */
    private PreloadManager.Listener recorder() {
        return new PreloadManager.Listener() {
            @Override
            public void onAdded(String url) {
                events.add("added " + url);
            }

            @Override
            public void onRemoved(String url) {
                events.add("removed " + url);
            }
        };
    }

    @Test
    public void downloadsAreReportedThroughTheCallbacks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager.init(context);
        CacheManager manager = CacheManager.getInstance();
        manager.addCallback(recorder());

        // a downloaded resource is written to the path the cache handed out
        File target = new File(context.getCacheDir(), "img");
        manager.transport.download(base + "/img.png", target.getPath(), false);
        assertEquals("added " + base + "/img.png", events.poll(10, TimeUnit.SECONDS));
        // The file holds exactly the served body, which shows the download wrote to the path it
        // was given.
        assertEquals("image-bytes", new String(Files.readAllBytes(target.toPath()), "UTF-8"));

        // a failed download is reported, and a later request for it downloads again
        String missing = base + "/missing.png";
        manager.transport.download(missing, new File(context.getCacheDir(), "m").getPath(), false);
        assertEquals("removed " + missing, events.poll(10, TimeUnit.SECONDS));
        // The same failing URL is requested again and reported again, so a failure is not
        // remembered as done.
        manager.transport.download(missing, new File(context.getCacheDir(), "m").getPath(), false);
        assertEquals("removed " + missing, events.poll(10, TimeUnit.SECONDS));

        // no url: nothing is loaded and nothing is resolved
        manager.preload("");
        // An empty preload adds no name, and a null URL resolves to null.
        assertNull(manager.resolveUrl(null));
        assertTrue(manager.names.isEmpty());
    }
}
