/*
 * Checks NoticeDialogManager's update notice. With "99.1" stored as the latest version,
 * CacheServiceImpl.showNotice shows a tip dialog over an overlay dialog, titled with that version.
 * Putting the notice off with the negative button brings back a different tip dialog after one
 * second of main-looper time. With "0" stored, checkVersion shows nothing. In forced mode the
 * tip's negative button is hidden. Dialogs are read through static accessors that take the
 * manager.
 */
package app.stats.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.config2.AppConfig;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NoticeDialogManagerTest {
    @Test
    public void aNewerVersionShowsTheUpdateNoticeThatComesBackWhenPutOff() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Stored before showNotice so the check compares against "99.1".
        AppConfig.getInstance().putValue(NoticeDialogManager.LATEST_VERSION, "99.1");
        NoticeDialogManager manager = NoticeDialogManager.getInstance();
        // Unforced keeps the negative button visible so it can be clicked below.
        manager.setForced(false);

        new CacheServiceImpl().showNotice(activity);
        AlertDialog tip = (AlertDialog) NoticeDialogManager.getTipDialog(manager);
        assertTrue(tip.isShowing());
        assertTrue(NoticeDialogManager.getOverlayDialog(manager).isShowing());
        assertEquals("99.1", shadowOf(tip).getTitle().toString());

        tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(tip.isShowing());
        // Advances simulated time by a second so that the re-show queued by putting the notice off
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog again = NoticeDialogManager.getTipDialog(manager);
        // The returning notice is a new dialog, not the dismissed one shown again.
        assertNotSame(tip, again);
        assertTrue(again.isShowing());
    }

    @Test
    public void noNoticeForTheSameVersionAndNoPuttingOffWhenForced() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new manager rather than the singleton, so the tip left by the other test is not seen.
        NoticeDialogManager manager = new NoticeDialogManager();
        AppConfig.getInstance().putValue(NoticeDialogManager.LATEST_VERSION, "0");
        manager.checkVersion(activity);
        assertNull(NoticeDialogManager.getTipDialog(manager));

        manager.setForced(true);
        NoticeDialogManager.showUpdateDialog(manager, activity, "update", "2.0", 0);
        AlertDialog tip = (AlertDialog) NoticeDialogManager.getTipDialog(manager);
        assertTrue(tip.isShowing());
        // Forced mode hides the button, so the notice cannot be put off.
        assertEquals(View.GONE, tip.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }
}
