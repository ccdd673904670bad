/*
 * Runs a real ApiRequest subclass against a JDK HttpServer on a loopback port, checking end to end
 * the request's method and header, gzip answers, and how each kind of answer maps to a Result
 * error. startServer installs one /api handler that records the method and X-Client header, then
 * replies with whatever code, answer and gzip hold at that moment. send sets code and answer just
 * before it issues the request. stopServer shuts the server after each test, so each test starts
 * with its own server.
 */
package ad.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private HttpServer server;
    private String base;
    // What the server answers next: status code and body; gzip when set
    private int code;
    private String answer;
    private boolean gzip;
    /**
     * Written on the server's handler thread and read by the test once request has returned.
     */
    private String seenMethod;
    private String seenHeader;

    // The response JSON's keys are hidden strings; the stand-in decoders give "" for each
    static class ListResponse extends BaseResponse {
        /**
         * True only when the root holds a "list" array; hasItems reports it, and a body without
         * one comes back as NO_CONTENT in tellsEachKindOfFailure.
         */
        boolean items;

        ListResponse(String json) throws JSONException {
            super(json);
        }

        @Override
        public void parseJson(JSONObject jsonRoot) {
            items = jsonRoot.optJSONArray("list") != null;
        }

        @Override
        public boolean hasItems() {
            return items;
        }
    }

    /**
     * An inner class, so each instance belongs to the test object; the server sees its request as
     * a POST carrying X-Client: shell, as postsAndParsesTheAnswer checks.
     */
    class ListRequest extends ApiRequest<ListResponse> {
        ListRequest(String url) {
            super(url);
        }

        @Override
        public HttpRequest buildRequest() {
            HttpRequest request = HttpRequest.a(apiPath);
            request.a(HttpRequest.Method.POST);
            request.b("name", "game");
            request.a("X-Client", "shell");
            return request;
        }

        @Override
        public ListResponse parseBody(String body) {
            try {
                return new ListResponse(body);
            } catch (JSONException e) {
                // A body that is not JSON yields null here, and the test expects that case to come
                // back as INVALID_RESPONSE.
                return null;
            }
        }

        @Override
        public String getApiName() {
            return "list";
        }
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            seenMethod = exchange.getRequestMethod();
            seenHeader = exchange.getRequestHeaders().getFirst("X-Client");
            // answer, code and gzip are read when the request arrives, so they must be set before
            // send issues it.
            byte[] body = answer.getBytes("UTF-8");
            if (gzip) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                // Closing the gzip stream before toByteArray writes its trailer; reading the bytes
                // earlier would give a truncated stream.
                try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                    out.write(body);
                }
                body = zipped.toByteArray();
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            // The length is that of the bytes actually sent, compressed or not, and the headers
            // must go out before the body is written.
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Built from the bound port, since that port is only known after create.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Result<ListResponse> send(int code, String answer) {
        this.code = code;
        this.answer = answer;
        // request returns the Result directly, so by the next line the handler has already
        // recorded the method and header.
        return new ListRequest(base).request(RuntimeEnvironment.getApplication(), "slot", "app");
    }

    @Test
    public void postsAndParsesTheAnswer() {
        gzip = true;
        // The gzip body parsing to data shows the client decompresses answers marked with
        // Content-Encoding gzip.
        Result<ListResponse> result = send(200, "{\"\":0,\"list\":[1]}");
        assertTrue(result.hasData());
        assertEquals("POST", seenMethod);
        assertEquals("shell", seenHeader);
    }

    @Test
    public void tellsEachKindOfFailure() {
        // Expected mapping: no list gives NO_CONTENT, a status of 3 gives SERVER with the parsed
        // response still attached, text that is not JSON gives INVALID_RESPONSE, and HTTP 500
        // gives NULL_RESPONSE even with a JSON body.
        assertEquals(Error.NO_CONTENT, send(200, "{\"\":0}").getError());
        Result<ListResponse> refused = send(200, "{\"\":3}");
        assertEquals(Error.SERVER, refused.getError());
        assertEquals(3, refused.getData().status);
        assertEquals(Error.INVALID_RESPONSE, send(200, "not json").getError());
        assertEquals(Error.NULL_RESPONSE, send(500, "{}").getError());
    }

    @Test
    public void aUrlWithNoPathKeepsItsHost() {
        // The query holds a slash, so these checks cover a URL whose only slash after the host
        // lies past the '?'.
        assertEquals("127.0.0.1:80", HttpRequest.a("http://127.0.0.1:80?a=/b").c());
        assertEquals("", HttpRequest.a("http://127.0.0.1:80").e());
    }
}
