/*
 * Tests the real-name registration screen against a local HTTP server that records each request
 * body and replies with whatever JSON the current test put in answer. setUp prepares the SDK
 * singletons, starts the server and stores its URL and a token under StatsClient's keys, so a
 * click on the register view sends the form there. fillForm builds a resumed activity with a full
 * form, and settle lets the background request and its main-thread callbacks finish before the
 * asserts. The three tests cover a server success, a server refusal and a form stopped before any
 * request.
 */
package com.melvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.tz.csyxdj.mig.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import ad.bridge.host.AdSdkBridge;
import app.assets.zip.KvStore;
import app.config.GameSdk;
import app.config2.AppConfig;
import app.stats.upload.StatsClient;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RealNameRegisterActivityTest {
    /**
     * Created in setUp and stopped in tearDown, so each test gets its own server and port.
     */
    private HttpServer server;
    /**
     * Filled by the server's thread and read by the test thread with a timed poll; capacity 4 is
     * enough because each test sends at most one request, and add would throw if it were full.
     */
    private final BlockingQueue<String> requests = new ArrayBlockingQueue<>(4);
    /**
     * Volatile because the server's handler thread reads it while the test thread sets it before
     * the click.
     */
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KvStore.init(app);
        AdSdkBridge.instance().init(app, null);
        GameSdk.getInstance2().init(app);
        // Port 0 lets the system pick a free port on the loopback address; the real port is read
        // back from getAddress when the server URL is stored.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                // The body is decoded as UTF-8 and queued before any reply is written, so the test
                // can parse it as JSON and check the fields the form sent.
                requests.add(body.toString(StandardCharsets.UTF_8.name()));
            }
            byte[] reply = answer.getBytes(StandardCharsets.UTF_8);
            // A positive length sends the reply with a fixed Content-Length equal to its UTF-8
            // byte count.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        AppConfig.getInstance().putValue(StatsClient.SERVER_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfig.getInstance().putValue(StatsClient.TOKEN, "app-token");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * setup() takes the activity through create, start and resume, so all views exist; only the
     * name varies, both password fields match and the agreement box is ticked.
     */
    private RealNameRegisterActivity fillForm(String name) {
        RealNameRegisterActivity activity = Robolectric.buildActivity(RealNameRegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.fzg)).setText(name);
        ((EditText) activity.findViewById(R.id.oyq)).setText("secret");
        ((EditText) activity.findViewById(R.id.drb)).setText("secret");
        ((EditText) activity.findViewById(R.id.hyr)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.yqp)).setText("110101199003074514");
        ((CheckBox) activity.findViewById(R.id.aki)).setChecked(true);
        return activity;
    }

    /**
     * Twenty rounds of a 50 ms real sleep and a one-second advance of the paused main looper: the
     * sleeps give the network thread about one second of wall time, and each advance runs any
     * callbacks it posted to the main thread.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void aRegisteredNameCertifiesThePlayer() throws Exception {
        // Code 0 is the answer this test treats as a success.
        answer = "{\"code\":0}";
        String[] certified = new String[1];
        // The one-element array lets the lambda keep the name it was called with.
        GameSdk.getInstance2().setCCertificationListener(name -> certified[0] = name);
        GameSdk.getInstance2().openCertification(null);
        RealNameRegisterActivity activity = fillForm("Zhang San");

        activity.findViewById(R.id.tv_realname_register).performClick();
        // poll waits up to five seconds for the server to receive the posted body.
        JSONObject sent = new JSONObject(requests.poll(5, TimeUnit.SECONDS));
        settle();

        assertEquals("Zhang San", sent.getString("name"));
        assertEquals("110101199003074514", sent.getString("idNumber"));
        assertEquals("app-token", sent.getString("token"));
        assertEquals("Zhang San", certified[0]);
        assertTrue(GameSdk.getInstance2().isCertificationed());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedRegistrationShowsTheServersMessage() throws Exception {
        // A non-zero code with a message; the toast is only checked to end with the message, so
        // any prefix the screen adds is allowed.
        answer = "{\"code\":3,\"message\":\"id taken\"}";
        RealNameRegisterActivity activity = fillForm("Li Si");

        activity.findViewById(R.id.tv_realname_register).performClick();
        // The body is not checked here; the poll only waits until the request has reached the
        // server before settling.
        requests.poll(5, TimeUnit.SECONDS);
        settle();

        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("id taken"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void confirmingTheAgreementKeepsAFormThatFailsItsCheckOpen() {
        // An empty name and, below, an unticked agreement box make the click ask for agreement
        // first through an alert dialog.
        RealNameRegisterActivity activity = fillForm("");
        ((CheckBox) activity.findViewById(R.id.aki)).setChecked(false);

        activity.findViewById(R.id.tv_realname_register).performClick();
        // Pressing the positive button confirms the agreement; idle then runs what that posted,
        // and the empty name must still keep the screen open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
    }
}
