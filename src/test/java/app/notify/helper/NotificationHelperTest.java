package app.notify.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.receiver.NotificationReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NotificationHelperTest {
    @After
    public void tearDown() throws Exception {
        // FileProvider keeps the paths of the first app it served; the next test has another files folder
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void aFinishedDownloadIsOpenedFromItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationHelper helper = new NotificationHelper(app);
        NotificationHelper.instance = helper;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the helper looks its manager up under a hidden service name, which reads as "" here
        helper.notificationManager = manager;
        String url = "http://127.0.0.1/game.apk";

        helper.showNotification("game", "downloading", url, 0, 2);
        int id = helper.toNotificationId(url);
        Notification shown = shadowOf(manager).getNotification(id);
        assertNotNull(shown);

        File apk = new File(app.getFilesDir(), "game.apk");
        apk.createNewFile();
        helper.onDownloadComplete(apk, url);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        new NotificationReceiver().onReceive(app, tap);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened.getData());
        assertFalse(helper.notificationIds.containsKey(url));
        assertEquals(null, shadowOf(manager).getNotification(id));
        assertEquals(PendingIntent.FLAG_IMMUTABLE, shadowOf(shown.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE);
    }
}
