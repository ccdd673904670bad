/*
 * Runs real downloads end to end under Robolectric on API 35. A local HttpServer serves the bytes,
 * the web page activity's download listener asks the user with a dialog, and NotificationHelper
 * shows progress and a final notification; it is installed as the static instance and given the
 * platform NotificationManager by hand. Each test polls getFile while idling the main looper until
 * the file appears or ten seconds pass, then hands the notification's content intent to
 * NotificationReceiver and checks that the started activity opens the downloaded file. tearDown
 * empties FileProvider's static path cache after every test.
 */
package app.notify.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.receiver.NotificationReceiver;
import com.selnobex.WebPageActivity;
import com.sun.net.httpserver.HttpServer;
import com.tz.csyxdj.mig.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NotificationHelperTest {
    @After
    public void tearDown() throws Exception {
        // FileProvider keeps the paths of the first app it served; the next test has another files folder
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible and then read with get(null).
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    // A download from the web page's download listener: the file comes from a 127.0.0.1 server, its progress and end
    // reach the notification, and a tap on it opens the file.
    @Test
    public void aDownloadFromThePageIsShownAndOpenedFromItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new CopyOnWriteArrayList<>();
        // The subclass records each progress report before passing it on, so the last report can
        // be checked after the download.
        NotificationHelper helper = new NotificationHelper(app) {
            public void updateProgress(int progress, String name) {
                heard.add(progress + " " + name);
                super.updateProgress(progress, name);
            }
        };
        NotificationHelper.instance = helper;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the helper looks its manager up under a hidden service name, which reads as "" here
        helper.notificationManager = manager;
        byte[] apk = new byte[100_000];
        // Port 0 lets the system choose a free port, and a backlog of 0 leaves the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The declared length equals the body's, 100000 bytes, so the client reads the whole
            // file before the exchange closes.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        try {
            // the page's download listener asks first
            WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class).setup().get();
            WebView webView = page.findViewById(R.id.c7o);
            shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "", apk.length);
            ShadowDialog.getLatestDialog().onBackPressed(); // put off with the back key: asks again next time
            // Runs the work the dismissal posted to the main thread before the listener is called
            // again.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "", apk.length);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            long end = System.currentTimeMillis() + 10000;
            // The download runs off the main thread; each pass sleeps 20 ms and runs posted
            // main-looper work, ending when getFile returns a file or after ten seconds.
            while (helper.getFile(url) == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop(0);
        }
        // The last report is 100 for this URL, so the download's end reached the notification.
        assertEquals("100 " + url, heard.get(heard.size() - 1));
        File file = helper.getFile(url);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // The notification is looked up under the id the helper derives from the URL.
        int id = helper.toNotificationId(url);
        Notification shown = shadowOf(manager).getNotification(id);
        // getSavedIntent gives the intent wrapped in the PendingIntent, which is handed straight
        // to the receiver instead of being sent.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        new NotificationReceiver().onReceive(app, tap);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue(opened.getData().getPath().endsWith(file.getName()));
        // Handling the tap removes the URL from notificationIds and cancels its notification.
        assertFalse(helper.notificationIds.containsKey(url));
        assertEquals(null, shadowOf(manager).getNotification(id));
        // The mask keeps only the immutable flag, so the check holds whatever other flags are set.
        assertEquals(PendingIntent.FLAG_IMMUTABLE, shadowOf(shown.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE);
    }

    // Two downloads from the page run one after another: each ends with its own file's notification, whose tap opens it.
    @Test
    public void twoDownloadsEndWithTheirOwnNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationHelper helper = NotificationHelper.instance = new NotificationHelper(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        helper.notificationManager = manager;
        helper.showNotification("t", "s", "http://127.0.0.1/x", 0, 3); // type 3 before any other notification
        // The notification is already posted under the URL's id.
        assertTrue(shadowOf(manager).getNotification(helper.toNotificationId("http://127.0.0.1/x")) != null);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(300); // a slow server: the second download is asked for while the first runs
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, 1000);
            exchange.getResponseBody().write(new byte[1000]);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String[] urls = {base + "/a.apk", base + "/b.apk"};
        try {
            WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class).setup().get();
            for (String url : urls) {
                shadowOf((WebView) page.findViewById(R.id.c7o)).getDownloadListener().onDownloadStart(url, "", "", "", 1000);
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // Runs what the click posted to the main thread before the next URL is asked for.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5); // the file's name is taken from the clock
            }
            long end = System.currentTimeMillis() + 10000;
            // The loop ends only when both files exist or ten seconds have passed.
            while ((helper.getFile(urls[0]) == null || helper.getFile(urls[1]) == null) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop(0);
        }
        for (String url : urls) {
            File file = helper.getFile(url);
            Notification shown = shadowOf(manager).getNotification(helper.toNotificationId(url));
            // Each URL has its own notification id, so each tap must open that URL's file, not the
            // one downloaded last.
            new NotificationReceiver().onReceive(app, shadowOf(shown.contentIntent).getSavedIntent());
            assertTrue(shadowOf(app).getNextStartedActivity().getData().getPath().endsWith(file.getName()));
        }
    }
}
