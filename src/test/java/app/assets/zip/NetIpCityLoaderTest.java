package app.assets.zip;

import static org.junit.Assert.assertEquals;

import app.core.strings.StringDecoder;
import app.core.strings.StringDecoder2;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// The loader's URL and JSON keys are hidden strings: the test's decoders hand out its own values for them
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetIpCityLoaderTest.Decoder.class, NetIpCityLoaderTest.Decoder2.class},
        instrumentedPackages = "app.core.strings")
public class NetIpCityLoaderTest {
    static final Map<String, String> strings = new HashMap<>();

    @Implements(StringDecoder.class)
    public static class Decoder {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return strings.getOrDefault("1:" + key, "");
        }
    }

    @Implements(StringDecoder2.class)
    public static class Decoder2 {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return strings.getOrDefault("2:" + key, "");
        }
    }

    @Test
    public void loadsCityAndIp() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/city", exchange -> {
            byte[] answer = "{\"data\":{\"city\":\"Hangzhou\"},\"ip\":\"198.51.100.7\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            strings.put("2:112", "http://127.0.0.1:" + server.getAddress().getPort() + "/city");
            strings.put("1:33", "data");
            strings.put("2:250", "city");
            strings.put("1:40", "ip");
            NetIpCityLoader loader = new NetIpCityLoader();
            loader.requestCityInfo();
            for (int i = 0; i < 100 && loader.getIp().isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertEquals("Hangzhou", loader.getCity());
            assertEquals("198.51.100.7", loader.getIp());
        } finally {
            server.stop(0);
        }
    }
}
