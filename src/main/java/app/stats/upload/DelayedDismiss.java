/*
 * Runnable that reopens the update dialog for the version held by a DismissClickListener, reading
 * the manager, context and version back from that listener's public fields.
 */
package app.stats.upload;

import app.ui.notify.exit.TimeFormatter;

public class DelayedDismiss implements Runnable {
    public final DismissClickListener listener;

    public DelayedDismiss(DismissClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The same 120 goes to formatDuration, giving 0 hours, 2 minutes, 0 seconds, and is also
        // the dialog's last argument.
        NoticeDialogManager.showUpdateDialog(this.listener.manager, this.listener.context, app.text.crypt.codec.impl.StringDecoder.decode(new byte[]{}, 244) + TimeFormatter.formatDuration(120) + app.text.crypt.codec.impl.StringCipher.decode(new byte[]{}, 191), this.listener.newVersion, 120);
    }
}
