package app.ad.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import lib.strings.StringTable;

/**
 * PopupWindow subclass that can hand dismiss() over to a listener,
 * depending on the name of the calling method.
 */
public class DismissablePopup extends PopupWindow {

    public DismissListener listener;

    public DismissablePopup(Context context) {
        super(context);
    }

    public DismissablePopup(View contentView) {
        super(contentView);
    }

    @Override
    public void dismiss() {
        // Look at the method that called dismiss()
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        if (stackTrace.length >= 2) {
            String callerMethod = stackTrace[1].getMethodName();
            if (StringTable.decode(new byte[]{}, 233).equals(callerMethod)) {
                // A set listener takes over instead of the normal dismiss
                DismissListener l = listener;
                if (l != null) {
                    l.onDismissed();
                    return;
                }
            }
        }
        callSuperDismiss();
    }

    /**
     * Call the parent's dismiss() method directly.
     */
    public final void callSuperDismiss() {
        super.dismiss();
    }

    public void setDismissCallback(DismissListener listener) {
        this.listener = listener;
    }

    /**
     * Listener for dismiss interception.
     */
    public interface DismissListener {
        void onDismissed();
    }
}
