package com.ctabutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The frame of an ad's call-to-action button: it makes the button's text view and colours the text and the button.
 */
public class CtaButtonLayout extends FrameLayout {
    private TextView buttonView;

    public CtaButtonLayout(Context context) {
        super(context);
    }

    public CtaButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView createView() {
        if (buttonView == null) {
            buttonView = new TextView(getContext());
            buttonView.setGravity(Gravity.CENTER);
            addView(buttonView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return buttonView;
    }

    public void setTextColor(int color) {
        createView().setTextColor(color);
    }

    public void setButtonColor(int color) {
        createView().setBackgroundColor(color);
    }
}
