/*
 * checkVersion reads the newest version name from the app config, compares it with the installed
 * versionName, and calls showUpdateDialog only when the config's one is higher. showUpdateDialog
 * tears down any earlier notice, builds the overlay and tip dialogs into the singleton's fields,
 * and shows them through show, which reopens whichever of the two is not up. The forced flag must
 * be set before showUpdateDialog runs, since it decides whether a cancel button is built and
 * wired. One main-thread handler carries the delayed reshow, and dismiss clears it so a replaced
 * notice cannot come back.
 */
package app.stats.upload;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.config2.AppConfig;

/**
 * The update notice: a dimmed overlay over the game and a tip dialog above it. Unless the update is forced, the tip
 * can be put off (DismissClickListener), and it comes back after the given number of seconds.
 */
public class NoticeDialogManager {
    // app config values: the newest version and what its notice says
    public static final String LATEST_VERSION = "latest_version";
    public static final String UPDATE_NOTICE = "update_notice";
    private static NoticeDialogManager instance;

    /**
     * Bound to the main looper, so the delayed reshow runs on the UI thread whatever thread called
     * showUpdateDialog.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog tipDialog;
    private Dialog overlayDialog;
    private boolean forced;

    public static synchronized NoticeDialogManager getInstance() {
        if (instance == null) {
            instance = new NoticeDialogManager();
        }
        return instance;
    }

    /**
     * Static getters for the current dialogs; each is null until the first notice is built.
     */
    public static Dialog getTipDialog(NoticeDialogManager manager) {
        return manager.tipDialog;
    }

    public static Dialog getOverlayDialog(NoticeDialogManager manager) {
        return manager.overlayDialog;
    }

    /**
     * Read only while a notice is built; changing it later leaves a notice already built as it is.
     */
    public void setForced(boolean forced) {
        this.forced = forced;
    }

    // Shows the update notice when the config names a newer version than the installed one.
    public void checkVersion(Context context) {
        String latest = AppConfig.getInstance().getValue(LATEST_VERSION);
        // An empty or missing config value means no update is announced.
        if (TextUtils.isEmpty(latest)) {
            return;
        }
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // Built with 0 seconds, so the notice shows once with no scheduled reshow.
        if (compareVersions(latest, installed) > 0) {
            showUpdateDialog(this, context, AppConfig.getInstance().getValue(UPDATE_NOTICE), latest, 0);
        }
    }

    // Compares dotted version names part by part as numbers.
    public static int compareVersions(String a, String b) {
        // A null version has no parts, so each of its parts reads as 0: compareVersions(null,
        // "1.0") is -1 and compareVersions(null, "0") is 0.
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        // Missing trailing parts count as 0, so "1.2" equals "1.2.0"; parts compare as numbers, so
        // "1.10" beats "1.9" because 10 > 9 at the second part.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parsePart(pa[i]) : 0;
            int vb = i < pb.length ? parsePart(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        try {
            // Non-digits are stripped first, so "2-beta" reads as 2; a part with no digits, or one
            // too long for an int, throws and reads as 0.
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void showUpdateDialog(final NoticeDialogManager manager, final Context context, String message, String newVersion, int seconds) {
        // Closes the previous notice and cancels its pending reshow before the new dialogs replace
        // the fields.
        manager.dismiss();
        Dialog overlay = new Dialog(context);
        // The overlay ignores Back and fills the screen with black at alpha 128 of 255, dimming
        // the game behind it.
        overlay.setCancelable(false);
        Window window = overlay.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        manager.overlayDialog = overlay;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(newVersion)
                .setMessage(message)
                .setCancelable(false);
        // A forced notice gets no cancel button, and with setCancelable(false) the user has no way
        // to close it.
        if (!manager.forced) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        AlertDialog tip = builder.create();
        manager.tipDialog = tip;
        // The overlay is shown before the tip, so the tip window sits above the dim layer.
        manager.show();
        if (!manager.forced) {
            // AlertDialog.getButton only returns a button once the dialog has been shown, hence
            // this comes after show; a listener set straight on the button replaces the dialog's
            // own click handling, so the tip no longer closes by itself and DismissClickListener
            // decides what a tap does.
            Button later = tip.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (later != null) {
                later.setOnClickListener(new DismissClickListener(manager, context, newVersion));
            }
        }
        // With seconds above 0 the notice is shown again later, e.g. 30 gives a 30000 ms delay;
        // multiplying by 1000L keeps the math in long, and show skips a dialog that is already up.
        if (seconds > 0) {
            manager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    manager.show();
                }
            }, seconds * 1000L);
        }
    }

    // Shows the notice built last, if it is not up.
    public void show() {
        // A dismissed Dialog can be shown again, which the delayed reshow relies on; the overlay
        // goes first so the tip stays on top.
        if (overlayDialog != null && !overlayDialog.isShowing()) {
            overlayDialog.show();
        }
        if (tipDialog != null && !tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    private void dismiss() {
        // The handler carries nothing but the reshow in this class, so clearing everything on it
        // cancels exactly that.
        handler.removeCallbacksAndMessages(null);
        // The fields keep the dismissed dialogs until showUpdateDialog replaces them, so a call to
        // show in between would bring them back.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        if (overlayDialog != null) {
            overlayDialog.dismiss();
        }
    }
}
