/*
 * Shows an activation prompt for an ad record in a modal Dialog over the topmost live activity and
 * closes it once the record's exposure time has passed. show builds the popup view and wires its
 * open and cancel buttons, plus the dialog's show and dismiss events, to the caller's
 * ActionCallback. It then sizes the window and displays it. The dialog is kept in a field so that
 * dismiss, the delayed timer or a dismissIf(true) from the event registry can close it. Each new
 * instance registers itself with EventRegistry.
 */
package popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import app.ads.core.ActivityTracker;
import app.ads.core.DismissCallback;
import app.ads.core.EventRegistry;
import app.ads.download.AdRecord;
import app.device.DeviceUtils;
import app.util.AppGlobals;
import app.util.ResourceIds;
import app.util.ActivityUtils;
import codec.strings.StringDecoder2;
import codec.strings.StringTable;

public class DialogPopup implements PopupPresenter, DismissCallback {

    /**
     * Set by show and cleared by dismiss; null while nothing is on screen.
     */
    public Dialog dialog;

    public DialogPopup() {
        EventRegistry.getInstance().register(this);
    }

    @Override
    public void dismissIf(boolean shouldDismiss) {
        // A false argument is ignored, so registry events can ask to close without checking state
        // first.
        if (shouldDismiss) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Only a dialog that is still showing is dismissed and released. Dismissing fires the
        // OnDismissListener set in show, which reports onDismiss to the callback.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public final void setDialogSize(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (attrs == null) {
            return;
        }
        // Width is the shortest screen side minus 12dp on each side. For example, with a 1080px
        // side and 12dp at 36px, the width is 1080 - 72 = 1008px.
        int w = DeviceUtils.getMinScreenSize(AppGlobals.getApplication()) - DeviceUtils.dp2px(AppGlobals.getApplication(), 12.0F) * 2;
        attrs.width = w;
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attrs);
    }

    @Override
    public void show(AdRecord adRecord, ActionCallback callback) {
        if (adRecord == null) {
            return;
        }
        // Nothing is shown if no top activity is tracked or ActivityUtils reports it gone.
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity != null && !ActivityUtils.isActivityGone(activity)) {
            ActivatePopupStyleViewA popup = ActivatePopupStyleViewA.a(activity);
            popup.setTitle(buildTitle(adRecord));
            popup.setClickCancelBtn(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onCancelClick(v);
                    }
                }
            });
            popup.setClickOpenBtn(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onOpenClick(v);
                    }
                }
            });
            // Auto-close timer posted on the popup view. After getPopExposedMillis it calls
            // dismiss, which closes whatever dialog the field holds at that moment.
            popup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, adRecord.getPopExposedMillis());
            // The dialog's theme is a resource id looked up by ResourceIds from a decoded name.
            dialog = new Dialog(activity, ResourceIds.getResourceIdTwo(StringTable.decode(new byte[]{}, 255)));
            dialog.setContentView(popup);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (callback != null) {
                        callback.onShow();
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }
            });
            // Sizing is applied before show, so the window opens at its final width.
            setDialogSize(dialog);
            // Outside touches and the back key cannot close it, leaving the buttons via the
            // callback, the timer or dismiss.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Joins two decoded strings, the brand and two more decoded strings. TextUtils.isEmpty turns a
     * null or empty brand into "" so the text "null" never appears.
     */
    public final String buildTitle(AdRecord adRecord) {
        return new StringBuilder(StringTable.decode(new byte[]{}, 153)).append(StringTable.decode(new byte[]{}, 25)).append(TextUtils.isEmpty(adRecord.getBrand()) ? "" : adRecord.getBrand()).append(StringDecoder2.decode(new byte[]{}, 99)).append(StringDecoder2.decode(new byte[]{}, 70)).toString();
    }
}
