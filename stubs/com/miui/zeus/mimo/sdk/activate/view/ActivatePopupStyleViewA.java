// Stands in for the MiMo ad SDK's post-install popup view, style A: a title with an open and a cancel button.
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds its title, cancel and open views in code, stacked vertically in that order; a(activity)
 * just makes a new one, and the setters only set the text and the click listeners.
 */
public class ActivatePopupStyleViewA extends LinearLayout {
    private final TextView title;
    private final Button cancelBtn;
    private final Button openBtn;

    public ActivatePopupStyleViewA(Context context) {
        super(context);
        setOrientation(VERTICAL);
        title = new TextView(context);
        cancelBtn = new Button(context);
        openBtn = new Button(context);
        addView(title);
        addView(cancelBtn);
        addView(openBtn);
    }

    public static ActivatePopupStyleViewA a(Activity activity) {
        return new ActivatePopupStyleViewA(activity);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setClickOpenBtn(OnClickListener listener) {
        openBtn.setOnClickListener(listener);
    }

    public void setClickCancelBtn(OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }
}
