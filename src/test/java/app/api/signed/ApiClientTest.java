package app.api.signed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.config2.AppConfig;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ApiClientTest {
    @Test
    public void aRedeemedKeyGivesItsTokenToTheCallerAndTheListener() throws Exception {
        String[] asked = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            asked[0] = exchange.getRequestURI().getRawQuery();
            byte[] reply = "{\"message\":\"ok\",\"token\":\"t-1\",\"domain\":\"d\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            AppConfig.getInstance().putValue(ApiClient.SERVER_URL, "");
            assertFalse(ApiClient.isEnabled());
            AppConfig.getInstance().putValue(ApiClient.SERVER_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/redeem?key=");
            assertTrue(ApiClient.isEnabled());
            String[] tokens = new String[3];
            ApiClient.setListener((domain, token, message) -> {
                tokens[0] = domain;
                tokens[1] = token;
                tokens[2] = message;
            });
            CountDownLatch done = new CountDownLatch(1);
            ApiClient.ApiResult[] result = new ApiClient.ApiResult[1];
            ApiClient.requestAsync("AB 12", r -> {
                result[0] = r;
                done.countDown();
            });

            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertEquals("key=AB+12", asked[0]);
            assertEquals("t-1", result[0].token);
            assertEquals("ok", result[0].message);
            assertEquals("d", tokens[0]);
            assertEquals("t-1", tokens[1]);
        } finally {
            server.stop(0);
        }
    }
}
