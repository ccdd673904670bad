/*
 * Starts a local HTTP server whose /echo handler replies with the request method, a colon and the
 * received body, then drives the HttpClientManager singleton against it. The test covers
 * synchronous GET and POST calls and asynchronous POSTs whose responses arrive through a callback.
 * A fresh server is created before each test and stopped after it, so url is only valid between
 * those two methods. Asynchronous answers go into a blocking queue so the test can wait for each
 * one with a timeout.
 */
package app.request;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 makes the system choose a free port, and the chosen port is read back into url
        // after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with the method, then the body that it received
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads until read returns 0 or -1, so a GET without a body echoes as "GET:".
            for (int n; (n = in.read(buf)) > 0; ) {
                received.write(buf, 0, n);
            }
            // A POST of "level=3" is answered with "POST:level=3"; ByteArrayOutputStream.toString
            // decodes with the platform charset.
            byte[] answer = (exchange.getRequestMethod() + ":" + received).getBytes("UTF-8");
            // The exact content length has to be sent before any of the body is written.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getsAndPostsSyncAndAsync() throws Exception {
        HttpClientManager manager = HttpClientManager.getInstance();

        HttpResponse get = manager.getSync(url);
        assertEquals(200, get.getCode());
        assertEquals("GET:", get.getBody());
        assertEquals("GET:", new String(get.getBytes(), "UTF-8"));
        assertEquals("GET:", manager.getSyncText(url).getBody());

        assertEquals("POST:level=3", manager.postString(url, "level=3").getBody());
        assertEquals("POST:abc", manager.postBytes(url, "abc".getBytes("UTF-8")).getBody());

        // Capacity 2 is enough for the two async answers; add throws once the queue is full.
        BlockingQueue<HttpResponse> answers = new ArrayBlockingQueue<>(2);
        // The echo shows that "city" is sent as the POST body.
        manager.postBodyAsync(url, null, answers::add, "city");
        // poll returns null if no callback comes within 10 seconds.
        HttpResponse async = answers.poll(10, TimeUnit.SECONDS);
        assertEquals(200, async.getCode());
        assertEquals("POST:city", async.getBody());

        // A server that is gone: the callback hears the error code
        server.stop(0);
        // With the server stopped the connection fails, and the callback still gets a response,
        // whose code is HttpClientManager.errorCode rather than an HTTP status.
        manager.postBodyAsync(url, null, answers::add, "city");
        assertEquals(HttpClientManager.errorCode, answers.poll(10, TimeUnit.SECONDS).getCode());
    }
}
