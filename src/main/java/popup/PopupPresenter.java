/*
 * Contract for presenters that show an ad record's popup and report its lifecycle and button taps
 * through ActionCallback.
 */
package popup;

import android.view.View;

import app.ads.download.AdRecord;

public interface PopupPresenter {
    void show(AdRecord adRecord, ActionCallback actionCallback);
    void dismiss();

    interface ActionCallback {
        void onShow();
        void onDismiss();
        void onOpenClick(View view);
        void onCancelClick(View view);
    }
}
