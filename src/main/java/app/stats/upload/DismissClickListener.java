/*
 * Click handler that closes any open tip and overlay dialogs of a NoticeDialogManager, then
 * schedules a DelayedDismiss one second later to show the update dialog again. It carries the
 * manager, context and version string, which DelayedDismiss reads through its listener field.
 */
package app.stats.upload;

import android.content.Context;
import android.view.View;

import app.assets.zip.Log2;
import app.assets.zip.ThreadUtils;

public class DismissClickListener implements View.OnClickListener {
    public final String newVersion;
    public final Context context;
    public final NoticeDialogManager manager;

    public DismissClickListener(NoticeDialogManager manager, Context context, String newVersion) {
        this.manager = manager;
        this.context = context;
        this.newVersion = newVersion;
    }

    @Override
    public void onClick(View v) {
        Log2.debugTagged(app.text.crypt.codec.impl.StringCipher.decode(new byte[]{}, 54), app.text.crypt.codec.impl.StringCipher.decode(new byte[]{}, 177));
        // Each dialog is checked for null before use, since either one may not exist when the
        // click happens.
        if (NoticeDialogManager.getTipDialog(this.manager) != null) {
            NoticeDialogManager.getTipDialog(this.manager).dismiss();
        }
        if (NoticeDialogManager.getOverlayDialog(this.manager) != null) {
            NoticeDialogManager.getOverlayDialog(this.manager).cancel();
        }
        // The 1000 ms delay makes DelayedDismiss run after the dismiss and cancel calls above have
        // been issued.
        ThreadUtils.postDelayed(new DelayedDismiss(this), 1000L);
    }
}
