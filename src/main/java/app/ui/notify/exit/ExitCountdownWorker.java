/*
 * WorkManager worker that logs a message and then posts work that shows a dialog with a title and
 * a quit button; tapping the button ends the process. doWork returns success right after posting,
 * without waiting for the dialog. The dialog is attached to the current activity from AdSdkBridge
 * and is skipped if that activity is missing, finishing or destroyed. Its layout is inflated with
 * the context passed in.
 */
package app.ui.notify.exit;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tz.csyxdj.mig.R;

import ad.bridge.host.AdSdkBridge;
import app.assets.zip.Log2;
import app.assets.zip.ThreadUtils;

public class ExitCountdownWorker extends Worker {
    public ExitCountdownWorker(Context context, WorkerParameters params) {
        super(context, params);
        // decoded value is discarded
        app.text.crypt.codec.impl.StringDecoder.decode(new byte[]{}, 165);
    }

    /**
     * Static helper used by the anonymous Runnable in doWork to reach the instance method.
     */
    public static void callShowExitDialog(ExitCountdownWorker worker, Context context) {
        worker.showExitDialog(context);
    }

    @Override
    public Result doWork() {
        Log2.debugTagged(app.text.crypt.codec.impl.StringCipher.decode(new byte[]{}, 227), app.text.crypt.codec.impl.StringDecoder.decode(new byte[]{}, 160));

        // doWork runs on a WorkManager background thread, so the dialog work is handed to
        // ThreadUtils.post instead of being done here.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // getActivity() supplies the context for inflation, while showExitDialog looks up
                // getCurrentActivity() separately for the dialog itself.
                ExitCountdownWorker.callShowExitDialog(ExitCountdownWorker.this, AdSdkBridge.instance().getActivity());
            }
        });

        return Result.success();
    }

    public final void showExitDialog(Context context) {
        Activity activity = AdSdkBridge.instance().getCurrentActivity();
        // Showing a dialog on a missing, finishing or destroyed activity would fail, so these
        // cases return without a dialog.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        Dialog dialog = new Dialog(activity, R.style.jjy);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.m41, null);


        TextView tvTitle = dialogView.findViewById(R.id.jzt);
        View btnQuit = dialogView.findViewById(R.id.yd6);

        tvTitle.setText(context.getString(R.string.gug));

        btnQuit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator animator =  ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f).setDuration(300);
                animator.start();
                System.exit(0);
            }
        });

        dialog.setContentView(dialogView);
        // Neither the back key nor a touch outside closes the dialog, so the quit button is the
        // only way to close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The window is resized after show(). For example, on a screen 1080 px wide the width
        // becomes 864 px and the height wraps the content.
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
