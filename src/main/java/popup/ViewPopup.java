/*
 * Shows the activation prompt as an OverlayWindow over the top activity rather than as a dialog,
 * with the record's icon and title. The onShow and onDismiss events come from the view attaching
 * to and detaching from its window, so they follow the overlay's real lifetime. The exposure time
 * is handed to OverlayWindow.create. dismiss hides the overlay and drops the reference. Each
 * instance registers with EventRegistry so that dismissIf(true) closes it.
 */
package popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import app.ad.popup.OverlayWindow;
import app.ads.core.ActivityTracker;
import app.ads.core.DismissCallback;
import app.ads.core.EventRegistry;
import app.ads.download.AdRecord;
import app.util.ActivityUtils;
import codec.strings.StringDecoder2;
import codec.strings.StringTable;

public class ViewPopup implements PopupPresenter, DismissCallback {
    /**
     * The overlay currently shown, or null after dismiss.
     */
    public OverlayWindow popup;

    public ViewPopup() {
        EventRegistry.getInstance().register(this);
    }

    @Override
    public void dismissIf(boolean shouldDismiss) {
        if (shouldDismiss) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (popup != null) {
            popup.hide();
            popup = null;
        }
    }

    @Override
    public void show(AdRecord adRecord, ActionCallback callback) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        // No popup is created when there is no live top activity.
        if (activity == null || ActivityUtils.isActivityGone(activity)) {
            return;
        }
        ActivatePopupStyleViewB popupView = ActivatePopupStyleViewB.a(activity);
        popupView.setImage(adRecord.getIconUrl());
        popupView.setTitle(buildTitle(adRecord));
        popupView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpenClick(v);
                }
            }
        });
        popupView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelClick(v);
                }
            }
        });
        // Lifecycle callbacks are tied to window attachment, so onDismiss fires however the
        // overlay goes away.
        popupView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        // The record's exposure time is passed to the overlay along with the view.
        popup = OverlayWindow.create(popupView, adRecord.getPopExposedMillis());
        popup.show();
    }

    public final String buildTitle(AdRecord adRecord) {
        // Same layout as the dialog title: decoded prefix strings, the brand (empty if null or
        // empty), then decoded suffix strings.
        return new StringBuilder(StringTable.decode(new byte[]{}, 236)).append(StringDecoder2.decode(new byte[]{23}, 53)).append(TextUtils.isEmpty(adRecord.getBrand()) ? "" : adRecord.getBrand()).append(StringDecoder2.decode(new byte[]{65}, 99)).append(StringTable.decode(new byte[]{}, 32)).toString();
    }
}
