/*
 * Builds its view in code as a vertical layout with a price line and three buttons, all of them
 * hidden at first. Each set*Listener attaches a click handler and shows its button, or hides the
 * button again when given null, and applyStyle chooses where the window sits.
 */
package app.config;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tz.csyxdj.mig.R;

/** Asks which channel to pay an order with: channel 10 (primary) or 11 (secondary); a channel without a listener is not offered. */
public class PopupDialog extends Dialog {
    public final TextView messageView;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final Button cancelButton;

    public PopupDialog(Context context, int amount, String productName) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels, e.g. 32 px at density 2.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        // The line stays empty when there is neither a price nor a name. The amount is in cents:
        // 650 with "Gem" gives "Gem 6.50", and 650 with a null name gives "6.50".
        if (amount > 0 || (productName != null && productName.length() > 0)) {
            messageView.setText((productName == null ? "" : productName + " ") + String.format("%.2f", amount / 100.0f));
        }
        layout.addView(messageView);
        primaryButton = addButton(layout, context.getString(R.string.pay_channel_10));
        secondaryButton = addButton(layout, context.getString(R.string.pay_channel_11));
        // Cancel also starts hidden, so a dialog without a cancel listener offers no cancel
        // button.
        cancelButton = addButton(layout, context.getString(android.R.string.cancel));
        setContentView(layout);
    }

    private static Button addButton(LinearLayout layout, String text) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setVisibility(View.GONE);
        layout.addView(button);
        return button;
    }

    private static void listen(Button button, View.OnClickListener listener) {
        button.setOnClickListener(listener);
        // Visibility follows the listener, so passing null both clears the handler and removes the
        // button from the layout.
        button.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    public void setPrimaryPayListener(View.OnClickListener listener) {
        listen(primaryButton, listener);
    }

    public void setSecondaryPayListener(View.OnClickListener listener) {
        listen(secondaryButton, listener);
    }

    public void setCancelPayListener(View.OnClickListener listener) {
        listen(cancelButton, listener);
    }

    // Style 1 shows the dialog at the bottom of the screen, any other in the middle.
    public void applyStyle(int style) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(style == 1 ? Gravity.BOTTOM : Gravity.CENTER);
        }
    }
}
