/*
 * Runs ExitCountdownWorker.doWork directly, after AdSdkBridge has been initialised with the
 * application and a null config. It checks that the work succeeds and that, once the main looper
 * has run, the latest dialog is showing with the exit text.
 */
package app.ui.notify.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.tz.csyxdj.mig.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.UUID;

import ad.bridge.host.AdSdkBridge;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExitCountdownWorkerTest {
    @Test
    public void theWorkShowsTheExitDialogOverTheActivityInFront() {
        AdSdkBridge.instance().init(RuntimeEnvironment.getApplication(), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Random id, empty input data, no tags, run attempt 0 and null executors and factories;
        // this is enough because doWork is called directly, not through WorkManager.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, null, null, null, null, null);

        ListenableWorker.Result result = new ExitCountdownWorker(activity, params).doWork();
        // Runs what doWork posted to the main looper before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ListenableWorker.Result.success(), result);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The text view R.id.jzt must hold the string R.string.gug.
        assertEquals(activity.getString(R.string.gug), ((TextView) dialog.findViewById(R.id.jzt)).getText().toString());
    }
}
