/*
 * Drives DownloadTask, InstallManager and BroadcastManager under Robolectric, using a
 * DownloadManager subclass that registers itself as a system service and answers every query with
 * one row holding its status field. observe sets that status and then calls each content observer
 * registered for the empty URI, standing in for the download manager's change notices. Calls
 * records every listener callback as a string, so a test compares the whole sequence at once.
 * setUp re-initialises the app globals and creates the Downloads instance before each test, so the
 * tasks enqueue into it.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.broadcast.BroadcastManager;
import app.util.AppGlobals;
import app.util.DigestHasher;
import app.util.StorageDirs;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    // The code asks for DownloadManager and its columns under hidden names; the stand-ins make them "".
    public static class Downloads extends DownloadManager {
        /**
         * The status every query reports; observe sets it before notifying, so the task's next
         * query reads it.
         */
        public int status;

        // Serves itself as the context's "" service.
        public Downloads(Context context) {
            super(context);
            ((ShadowContextImpl) Shadow.extract(((ContextWrapper) context).getBaseContext())).setSystemService("", this);
        }

        @Override
        public Cursor query(Query query) {
            // A new single-row cursor per query; its only column is named "", so looking that
            // column up by name reaches the status.
            MatrixCursor cursor = new MatrixCursor(new String[]{""});
            cursor.addRow(new Object[]{status});
            return cursor;
        }
    }

    static class Calls implements InstallListener {
        /**
         * A thread-safe list, so callbacks added from another thread can be read while the test
         * compares them.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        public void onDownloadStart() { calls.add("downloadStart"); }
        public void onDownloadProgress(int progress) { calls.add("downloadProgress " + progress); }
        public void onPause(DownloadTask task) { calls.add("pause"); }
        public void onProgress(DownloadTask task, int progress) { calls.add("progress " + progress); }
        public void onError(DownloadTask task, String path) { calls.add("error " + path); }
        public void onStatusChanged(DownloadTask task, int status) { calls.add("status " + status); }
        public void onCancel(DownloadTask task) { calls.add("cancel"); }
        public void onInstallStart() { calls.add("installStart"); }
        public void onInstallSuccess() { calls.add("installSuccess"); }
    }

    // the receivers registered on the app but OneTrack's, which the application sets up as it starts
    public static int receivers(Application app) {
        int count = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // A receiver class under com.xiaomi.onetrack. counts 0 and any other counts 1.
            count += w.broadcastReceiver.getClass().getName().startsWith("com.xiaomi.onetrack.") ? 0 : 1;
        }
        return count;
    }

    Application app;
    Downloads downloads;
    Calls calls = new Calls();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppGlobals.appContext = null;
        AppGlobals.init(app);
        downloads = new Downloads(app);
    }

    public static void observe(Context context, Downloads downloads, int status) {
        downloads.status = status;
        // onChange is called directly on the test's thread with selfChange false and a null URI.
        for (ContentObserver observer : shadowOf(context.getContentResolver()).getContentObservers(Uri.parse(""))) {
            observer.onChange(false, null);
        }
    }

    @Test
    public void downloadsThroughDownloadManagerAndInstallsTheFile() throws Exception {
        String url = "http://127.0.0.1/game.apk";
        BaseAdInfo ad = new BaseAdInfo();
        ad.actionUrl = url;
        ad.packageName = "com.example.game";
        // Clearing the singleton makes getInstance build a new manager, so no task from an earlier
        // test is handed back.
        InstallManager.instance = null;
        DownloadTask task = InstallManager.getInstance().obtainTask(app, ad, calls);
        // obtainTask has already enqueued the request, and the shadow keeps it under the task's
        // downloadId.
        DownloadManager.Request request = shadowOf(downloads).getRequest(task.downloadId);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        assertEquals("com.example.game", shadowOf(request).getTitle().toString());

        observe(app, downloads, DownloadManager.STATUS_RUNNING);
        observe(app, downloads, DownloadManager.STATUS_RUNNING);
        observe(app, downloads, DownloadManager.STATUS_PAUSED);
        observe(app, downloads, DownloadManager.STATUS_SUCCESSFUL);
        // under the decoder stand-ins the digest and the name parts are "": the APK's path is the folder's own
        String path = StorageDirs.getExternalDir(app) + DigestHasher.hashString(url);
        // The four reports above are expected to give four callbacks in this order: cancel and
        // status 100 for the two RUNNING reports, pause for PAUSED, and error with the file's path
        // for SUCCESSFUL.
        assertEquals(List.of("cancel", "status 100", "pause", "error " + path), calls.calls);
        assertEquals(path, task.filePath);
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, task.status);
        // asked again from another screen: that screen's listener hears the new download
        Calls later = new Calls();
        assertSame(task, InstallManager.getInstance().obtainTask(app, ad, later));
        // The second obtainTask returns the same task but enqueues a new request, so two requests
        // have been made.
        assertEquals(2, shadowOf(downloads).getRequestCount());
        observe(app, downloads, DownloadManager.STATUS_RUNNING);
        // The task's listener is now the later Calls, which hears cancel for a RUNNING report, as
        // the first listener did.
        assertEquals(List.of("cancel"), later.calls);

    }

    @Test
    public void usesTheCachedFileAndReportsFailures() throws Exception {
        String url = "http://127.0.0.1/cached.apk";
        // the stand-ins make the cached APK's path the download folder's own: a file stands there instead
        String cached = StorageDirs.getExternalDir(app) + DigestHasher.hashString(url);
        // delete returns true only if something stands at the path, here the download folder;
        // createNewFile then puts an empty file there, which the task takes as the cached APK.
        assertTrue(new File(cached).delete() && new File(cached).createNewFile());
        DownloadTask task = new DownloadTask(app);
        task.setListener(calls);
        task.startDownload(url, "com.example.cached");
        task.startDownload("", "com.example.nourl");
        // The cached file makes the first call report error with its path, and the empty URL
        // reports progress -100; neither enqueues, so the request count stays 0.
        assertEquals(List.of("error " + cached, "progress -100"), calls.calls);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        calls.calls.clear();
        assertTrue(new File(cached).delete());
        task.startDownload("http://127.0.0.1/broken.apk", null);
        observe(app, downloads, DownloadManager.STATUS_FAILED);
        // A FAILED report reaches the listener as progress -100.
        assertEquals(List.of("progress -100"), calls.calls);
        // No content observer is left on the empty URI after the failure.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Uri.parse("")).isEmpty());
    }

    @Test
    public void broadcastManagerKeepsOneInstallReceiverAndReleasesIt() {
        BroadcastManager manager = new BroadcastManager(app);
        manager.register("com.example.game", calls);
        InstallReceiver receiver = manager.receiver;
        manager.register("com.example.other", calls);
        // A second register keeps the first receiver and adds no registration with the app.
        assertSame(receiver, manager.receiver);
        assertSame(calls, receiver.listener);
        assertEquals(1, receivers(app));

        manager.unregister();
        // unregister drops the receiver from the manager, clears its listener and removes its
        // registration with the app.
        assertNull(manager.receiver);
        assertNull(receiver.listener);
        assertEquals(0, receivers(app));
    }
}
