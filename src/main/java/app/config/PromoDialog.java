package app.config;

import android.content.Context;
import android.view.View;

/** After a failed payment: pay again with channel 11 (close listener) or 10 (secondary listener), or give up (cancel). */
public class PromoDialog extends PopupDialog {
    public PromoDialog(Context context) {
        super(context, 0, "");
    }

    public void setCancelListener(View.OnClickListener listener) {
        setCancelPayListener(listener);
    }

    public void setCloseListener(View.OnClickListener listener) {
        setSecondaryPayListener(listener);
    }

    public void setSecondaryListener(View.OnClickListener listener) {
        setPrimaryPayListener(listener);
    }
}
