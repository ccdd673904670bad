// Stands in for the MiMo ad SDK's post-install popup styles: each style makes the project's presenter for it.
package com.miui.zeus.mimo.sdk.activate;

import popup.DialogPopup;
import popup.PopupPresenter;
import popup.ViewPopup;

public enum ActivatePopupStyleType {
    POPUP_A,
    POPUP_B;

    public static ActivatePopupStyleType typeOf(String style) {
        for (ActivatePopupStyleType type : values()) {
            if (type.name().equals(style)) {
                return type;
            }
        }
        return POPUP_A;
    }

    public PopupPresenter create() {
        return this == POPUP_A ? new DialogPopup() : new ViewPopup();
    }
}
